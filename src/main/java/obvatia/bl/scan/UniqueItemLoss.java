package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * The loss of a pool item charged to the customer that had it: when it was lost, when it came back
 * (null while lost) and the invoice that charged the loss (-1 while not invoiced).
 */
public class UniqueItemLoss extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	/**
	 * The customer that had the item when it was lost and that is charged for the loss.
	 */
	private Customer customer;

	private Date lossDate;

	private Date returnedDate;

	private long invoiceHeaderID;

	public UniqueItemLoss() {
		super();
		fillDefaultValues();
	}

	public UniqueItemLoss(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemID = -1;
		customer = null;
		lossDate = null;
		// Stays null while the item is still lost.
		returnedDate = null;
		// -1 while the loss has not been invoiced. Any other value is the ID of the invoice header
		// that charged it.
		invoiceHeaderID = -1;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getLossDate() {
		return lossDate;
	}

	public void setLossDate(Date lossDate) {
		this.lossDate = lossDate;
	}

	public Date getReturnedDate() {
		return returnedDate;
	}

	public void setReturnedDate(Date returnedDate) {
		this.returnedDate = returnedDate;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
