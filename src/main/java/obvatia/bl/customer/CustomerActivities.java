package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Activity;

import java.sql.Date;

/**
 * An activity a customer is served with (such as garment rental or linen), with the business unit
 * that processes it, the one that invoices it, the internal processing business unit, the
 * invoice frequency and the cut-off date of the last invoice. A customer, an activity and a
 * processing business unit identify the record.
 * <p>
 * The web service marks with the def... flags which of the flags of a request were given, so that
 * an update takes only those.
 */
public class CustomerActivities extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Activity activity;

	private BusinessUnit processBusinessUnit;

	private BusinessUnit invoiceBusinessUnit;

	private BusinessUnit internalProcessingBusinessUnit;

	private InvoiceFrequency invoiceFrequency;

	private Date cutOffDate;

	private boolean finalInvoiceCreated;

	private boolean separateInvoice;

	private boolean includeNotActivityRelCharges;

	private boolean defFinalInvCreate;

	private boolean defSeparateInv;

	private boolean defIncludeNotActiv;

	public CustomerActivities() {
		super();
		fillDefaultValues();
	}

	public CustomerActivities(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A customer activity of a web service request, with which of its flags the request gives.
	 */
	public CustomerActivities(boolean defFinalInvCreate, boolean defSeparateInv, boolean defIncludeNotActiv) {
		// this() runs fillDefaultValues, which clears the def... flags, so they must be set after
		// it and not before.
		this();
		this.defFinalInvCreate = defFinalInvCreate;
		this.defSeparateInv = defSeparateInv;
		this.defIncludeNotActiv = defIncludeNotActiv;
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		activity = null;
		processBusinessUnit = null;
		invoiceBusinessUnit = null;
		internalProcessingBusinessUnit = null;
		invoiceFrequency = null;
		cutOffDate = null;
		finalInvoiceCreated = false;
		separateInvoice = false;
		includeNotActivityRelCharges = false;
		defFinalInvCreate = false;
		defSeparateInv = false;
		defIncludeNotActiv = false;
	}

	/**
	 * @return a copy of the object with the same ID and values (the referenced objects are
	 *         shared)
	 */
	public CustomerActivities makeCopy() {
		// The copy is built with the same ID, and the system user, timestamp and db flag are
		// copied after it, so the copy carries the persistence state of the original.
		CustomerActivities copy = new CustomerActivities(getID());
		copy.setSystemUserID(getSystemUserID());
		copy.setTimestamp(getTimestamp());
		copy.setDbFlag(getDbFlag());
		// References are shared, not cloned: changing the customer, activity, business units,
		// invoice frequency or cut-off date object through the copy changes the original too.
		copy.customer = customer;
		copy.activity = activity;
		copy.processBusinessUnit = processBusinessUnit;
		copy.invoiceBusinessUnit = invoiceBusinessUnit;
		copy.internalProcessingBusinessUnit = internalProcessingBusinessUnit;
		copy.invoiceFrequency = invoiceFrequency;
		copy.cutOffDate = cutOffDate;
		copy.finalInvoiceCreated = finalInvoiceCreated;
		copy.separateInvoice = separateInvoice;
		copy.includeNotActivityRelCharges = includeNotActivityRelCharges;
		// The def... flags are copied as well, so a copy of a request object still tells which
		// flags the request gave.
		copy.defFinalInvCreate = defFinalInvCreate;
		copy.defSeparateInv = defSeparateInv;
		copy.defIncludeNotActiv = defIncludeNotActiv;
		return copy;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}

	public BusinessUnit getInternalProcessingBusinessUnit() {
		return internalProcessingBusinessUnit;
	}

	public void setInternalProcessingBusinessUnit(BusinessUnit internalProcessingBusinessUnit) {
		this.internalProcessingBusinessUnit = internalProcessingBusinessUnit;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	public Date getCutOffDate() {
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}

	public boolean isFinalInvoiceCreated() {
		return finalInvoiceCreated;
	}

	public void setFinalInvoiceCreated(boolean finalInvoiceCreated) {
		this.finalInvoiceCreated = finalInvoiceCreated;
	}

	public boolean isSeparateInvoice() {
		return separateInvoice;
	}

	public void setSeparateInvoice(boolean separateInvoice) {
		this.separateInvoice = separateInvoice;
	}

	/**
	 * @return true when charges that belong to no activity are put on the invoice of this
	 *         activity
	 */
	public boolean isIncludeNotActivityRelCharges() {
		return includeNotActivityRelCharges;
	}

	public void setIncludeNotActivityRelCharges(boolean includeNotActivityRelCharges) {
		this.includeNotActivityRelCharges = includeNotActivityRelCharges;
	}

	/**
	 * The def... flags have no setters; only the request constructor sets them.
	 */
	public boolean isDefFinalInvCreate() {
		return defFinalInvCreate;
	}

	public boolean isDefSeparateInv() {
		return defSeparateInv;
	}

	public boolean isDefIncludeNotActiv() {
		return defIncludeNotActiv;
	}

	@Override
	public String toString() {
		// A missing activity or customer shows as -1, so this works on a record that is not yet
		// filled in.
		return "activity " + (activity != null ? activity.getID() : -1) + " of customer " + (customer != null ? customer.getID() : -1);
	}
}
