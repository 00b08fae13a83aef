package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * The settings of a customer for the exchange with the garment dispensers of one interface type
 * (3 and 4 Unimat, 6 Walk 'n Closet...) and sequence number: the ID of the object is that of the
 * customer. It says whether the transactions of the wearers are imported, whether each employment
 * must name a dispenser, whether pool items are ordered for the general pool (1), and holds the
 * figures of the last import.
 */
public class CustomerGarmentDispenser extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * Together with the sequence number, it tells which dispenser settings of the customer these
	 * are.
	 */
	private int interfaceI;

	private int sequenceNumber;

	/**
	 * Whether the transactions of the wearers are imported at all; false after a reset.
	 */
	private boolean importWearerTrans;

	/**
	 * When true, every employment must name a dispenser.
	 */
	private boolean useDispenserObligated;

	/**
	 * An int flag rather than a boolean: 1 orders pool items for the general pool and 0 does not.
	 * This class gives no other value a meaning.
	 */
	private int generalPoolOrdering;

	/**
	 * A java.sql.Date, so it holds the day of the last import; null until an import has been
	 * recorded.
	 */
	private Date lastImport;

	/**
	 * The figures of the last import only. They start at 0, and their setters replace them rather
	 * than add to them.
	 */
	private int numberTransImported;

	private int numberErrors;

	public CustomerGarmentDispenser() {
		super();
		fillDefaultValues();
	}

	/**
	 * @param ID the ID of the customer
	 */
	public CustomerGarmentDispenser(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		interfaceI = 0;
		sequenceNumber = 0;
		importWearerTrans = false;
		useDispenserObligated = false;
		generalPoolOrdering = 0;
		lastImport = null;
		numberTransImported = 0;
		numberErrors = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @return the interface type of the dispensers, 0 when not known
	 */
	public int getInterfaceI() {
		return interfaceI;
	}

	public void setInterfaceI(int interfaceI) {
		this.interfaceI = interfaceI;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isImportWearerTrans() {
		return importWearerTrans;
	}

	public void setImportWearerTrans(boolean importWearerTrans) {
		this.importWearerTrans = importWearerTrans;
	}

	public boolean isUseDispenserObligated() {
		return useDispenserObligated;
	}

	public void setUseDispenserObligated(boolean useDispenserObligated) {
		this.useDispenserObligated = useDispenserObligated;
	}

	/**
	 * @return 1 when pool items are ordered for the general pool, else 0
	 */
	public int getGeneralPoolOrdering() {
		return generalPoolOrdering;
	}

	public void setGeneralPoolOrdering(int generalPoolOrdering) {
		this.generalPoolOrdering = generalPoolOrdering;
	}

	public Date getLastImport() {
		return lastImport;
	}

	public void setLastImport(Date lastImport) {
		this.lastImport = lastImport;
	}

	public int getNumberTransImported() {
		return numberTransImported;
	}

	public void setNumberTransImported(int numberTransImported) {
		this.numberTransImported = numberTransImported;
	}

	public int getNumberErrors() {
		return numberErrors;
	}

	public void setNumberErrors(int numberErrors) {
		this.numberErrors = numberErrors;
	}
}
