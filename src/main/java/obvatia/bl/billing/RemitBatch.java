package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A batch of payments of a business unit that are remitted together (REMITBATCH), e.g. the credit card
 * payments settled with the gateway in one batch: its number, date and status, the total entered for
 * it and the amount computed from its AR transactions. Two remit batches are equal when they have
 * the same ID, so the AR transactions of one batch can be grouped by it.
 */
public class RemitBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private long batchNumber;

	private Date batchDate;

	private Status status;

	/**
	 * The total entered for the batch. It is kept apart from the amount computed from its AR
	 * transactions.
	 */
	private double totalAmount;

	private double computedAmount;

	public RemitBatch() {
		super();
		fillDefaultValues();
	}

	public RemitBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Leaves the batch with no business unit, date or status, batch number 0 and both amounts 0.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		batchNumber = 0;
		batchDate = null;
		status = null;
		totalAmount = 0;
		computedAmount = 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the ID counts, so two instances with the same ID are equal even when their other
		// fields differ.
		return obj instanceof RemitBatch && ((RemitBatch) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes the same ID that equals compares. Change both together, or grouping by remit
		// batch breaks.
		return Long.hashCode(getID());
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public Date getBatchDate() {
		return batchDate;
	}

	public void setBatchDate(Date batchDate) {
		this.batchDate = batchDate;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getComputedAmount() {
		return computedAmount;
	}

	public void setComputedAmount(double computedAmount) {
		this.computedAmount = computedAmount;
	}
}
