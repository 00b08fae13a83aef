/*
 * Ties a customer to a cleanroom batch, along with the distribution point, delivery date, delivery
 * route and reason code that apply to that customer. The content, count content and box quantity
 * records refer to this object, so it sits between the batch and the items packed for the
 * customer. The constructors run fillDefaultValues after super.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Route;
import obvatia.bl.garment.ReasonCode;

import java.sql.Date;

/**
 * A customer of a cleanroom batch: the distribution point its garments go to, the date and route they
 * are delivered on and the reason the batch was created for it.
 */
public class CleanroomBatchCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CleanroomBatch cleanroomBatch;

	/**
	 * Kept as a raw ID number, not an object, and set to -1 by fillDefaultValues, while every
	 * other field starts null.
	 */
	private long customerID;

	private DistributionPoint distributionPoint;

	/**
	 * A java.sql.Date, which carries a day without a time of day, unlike the Timestamp the batch
	 * uses for its creation.
	 */
	private Date deliveryDate;

	private Route deliveryRoute;

	private ReasonCode creationReasonCode;

	public CleanroomBatchCustomer() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatchCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatch = null;
		customerID = -1;
		distributionPoint = null;
		deliveryDate = null;
		deliveryRoute = null;
		creationReasonCode = null;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Route getDeliveryRoute() {
		return deliveryRoute;
	}

	public void setDeliveryRoute(Route deliveryRoute) {
		this.deliveryRoute = deliveryRoute;
	}

	public ReasonCode getCreationReasonCode() {
		return creationReasonCode;
	}

	public void setCreationReasonCode(ReasonCode creationReasonCode) {
		this.creationReasonCode = creationReasonCode;
	}
}
