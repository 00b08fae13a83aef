package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A customer for whom a work order reference number is used, with the date on which the work
 * orders of that reference are expected to be complete for the customer.
 */
public class WorkOrderReferenceCustomer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The reference number this record belongs to; null on a new record until set.
	 */
	private WorkOrderReferenceNumber referenceNumber;

	/**
	 * The date the customer's work orders of this reference are expected to be complete; null
	 * until set.
	 */
	private Date expectedCompleteDate;

	private Customer customer;

	public WorkOrderReferenceCustomer() {
		this(-1L);
	}

	public WorkOrderReferenceCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		referenceNumber = null;
		expectedCompleteDate = null;
		customer = null;
	}

	public WorkOrderReferenceNumber getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(WorkOrderReferenceNumber referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public Date getExpectedCompleteDate() {
		return expectedCompleteDate;
	}

	public void setExpectedCompleteDate(Date expectedCompleteDate) {
		this.expectedCompleteDate = expectedCompleteDate;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
