package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;

import java.sql.Date;

/**
 * A price list of a contract: the general price list of a price type that the customers of the
 * contract are charged by from the start date until the end date, and whether the customer agreed
 * to it; a price list ended by the termination of the contract is marked so.
 */
public class ContractPriceList extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Contract contract;

	private GeneralPriceList generalPriceList;

	private int priceType;

	private boolean agreed;

	private Date startDate;

	private Date endDate;

	private boolean hasBeenTerminated;

	public ContractPriceList() {
		this(-1L);
	}

	public ContractPriceList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new price list is unagreed and not terminated, with no dates and no general list. Both
		// constructors call this, so every new field needs a reset here.
		contract = null;
		generalPriceList = null;
		priceType = 0;
		agreed = false;
		startDate = null;
		endDate = null;
		hasBeenTerminated = false;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public boolean isAgreed() {
		return agreed;
	}

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Null by default; the stored Date itself is returned, so changing it moves this list's end.
	 */
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * False by default; it is true only for a list that the contract's termination ended.
	 */
	public boolean isHasBeenTerminated() {
		return hasBeenTerminated;
	}

	public void setHasBeenTerminated(boolean hasBeenTerminated) {
		this.hasBeenTerminated = hasBeenTerminated;
	}
}
