/*
 * Bundles the work order data for replacing the garments of a list of replacement selections. The
 * reference number, request date, needed date and reason code come in through the constructor and
 * have getters only, so they are fixed once the object is built. The customer, selections,
 * delivery source, ownership, flag, expected date, remark, priority and phased delivery are filled
 * by setters afterwards.
 */
package obvatia.dto.garment;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;

/**
 * The work order data for replacing the garments of the selections: dates, reason, priority and
 * delivery.
 */
public class DTOWoReplacement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String referenceNumber;

	private Date requestDate;

	private Date neededDate;

	private ReasonCode reasonCode;

	private long customerID;

	/**
	 * Stored by reference, not copied: the getter returns the same list the setter was given, so
	 * later changes the caller makes to it show up here. Null until set.
	 */
	private List<ReplacementRenewal> selections;

	private int deliverFrom;

	private boolean customerOwned;

	/** Above 0: the replaced garments get the automatic replacement flag. */
	private int activateFlag;

	private Date expectedDate;

	private String remark;

	/**
	 * The priority is held as an ID; like customerID, it is 0 until set.
	 */
	private long priorityID;

	private boolean allowPhasedDelivery;

	/**
	 * No other constructor is declared, so every instance must be built with these four values;
	 * none of them is checked for null.
	 */
	public DTOWoReplacement(String referenceNumber, Date requestDate, Date neededDate, ReasonCode reasonCode) {
		this.referenceNumber = referenceNumber;
		this.requestDate = requestDate;
		this.neededDate = neededDate;
		this.reasonCode = reasonCode;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public Date getNeededDate() {
		return neededDate;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public List<ReplacementRenewal> getSelections() {
		return selections;
	}

	public void setSelections(List<ReplacementRenewal> selections) {
		this.selections = selections;
	}

	public int getDeliverFrom() {
		return deliverFrom;
	}

	public void setDeliverFrom(int deliverFrom) {
		this.deliverFrom = deliverFrom;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public int getActivateFlag() {
		return activateFlag;
	}

	public void setActivateFlag(int activateFlag) {
		this.activateFlag = activateFlag;
	}

	public Date getExpectedDate() {
		return expectedDate;
	}

	public void setExpectedDate(Date expectedDate) {
		this.expectedDate = expectedDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getPriorityID() {
		return priorityID;
	}

	public void setPriorityID(long priorityID) {
		this.priorityID = priorityID;
	}

	public boolean isAllowPhasedDelivery() {
		return allowPhasedDelivery;
	}

	public void setAllowPhasedDelivery(boolean allowPhasedDelivery) {
		this.allowPhasedDelivery = allowPhasedDelivery;
	}
}
