/*
 * Persistence contract for DeliveryNoteRemark objects. It adds checks for linked packing notes and
 * overlapping periods, bulk inactivation for a customer, and lookup by plant and delivery date.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.DeliveryNoteRemark;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDDeliveryNoteRemark extends IPersistenceDelegate<DeliveryNoteRemark> {

	public boolean existsPackingNoteLinkedToDeliveryNoteRemark(long noteRemarkID) throws ServerArchipelException;

	/**
	 * fromPeriod is a java.sql.Date but endPeriod is a long, so the two period bounds use
	 * different types.
	 */
	public void inactivateAllOtherDeliveryNoteRemarks(long customerID, java.sql.Date fromPeriod, long endPeriod) throws ServerArchipelException;

	public boolean existsOverlappingDeliveryNoteRemark(long customerID, Date fromDate, Date toDate, long deliveryNoteRemarkID) throws ServerArchipelException;

	public long getActiveDeliveryNoteRemarkForPlantAndDeliveryDate(long plantID, Date deliveryDate) throws ServerArchipelException;

}
