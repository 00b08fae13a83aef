/*
 * Batch job content is kept as mutable fields; both constructors call fillDefaultValues after the
 * superclass constructor, which leaves the batch job and delivery note at -1, all references null
 * and status 0. The batch job and delivery note are stored only as numeric IDs, while the
 * customer, delivery point and workstation are whole objects, so reaching the batch job or the
 * note takes a separate lookup by ID.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

import java.sql.Date;

/**
 * What a batch job holds for a customer: the delivery point and delivery note, the workstation that
 * works it, its status, the date it was stored and the date it is to be delivered.
 */
public class BatchJobContent extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A new content holds -1 here, not 0, until setBatchJobID is called.
	 */
	private long batchJobID;

	private Customer customer;

	private DeliveryPoint deliveryPoint;

	private long deliveryNoteID;

	private Workstation workstation;

	private int status;

	/**
	 * Both dates are java.sql.Date values, unlike the Timestamp in BatchJob, so they map to an SQL
	 * DATE; the setters keep the given object, which the caller can still change.
	 */
	private Date storageDate;

	private Date plannedDeliveryDate;

	public BatchJobContent() {
		super();
		fillDefaultValues();
	}

	public BatchJobContent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batchJobID = -1;
		customer = null;
		deliveryPoint = null;
		deliveryNoteID = -1;
		workstation = null;
		status = 0;
		storageDate = null;
		plannedDeliveryDate = null;
	}

	public long getBatchJobID() {
		return batchJobID;
	}

	public void setBatchJobID(long batchJobID) {
		this.batchJobID = batchJobID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public long getDeliveryNoteID() {
		return deliveryNoteID;
	}

	public void setDeliveryNoteID(long deliveryNoteID) {
		this.deliveryNoteID = deliveryNoteID;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getStorageDate() {
		return storageDate;
	}

	public void setStorageDate(Date storageDate) {
		this.storageDate = storageDate;
	}

	public Date getPlannedDeliveryDate() {
		return plannedDeliveryDate;
	}

	public void setPlannedDeliveryDate(Date plannedDeliveryDate) {
		this.plannedDeliveryDate = plannedDeliveryDate;
	}
}
