/*
 * Persistence contract for CleanCountDelivery records. They are read and updated by customer,
 * date, product, size, route and stop, and tied to packing notes and cleanroom batches. Many
 * lookups take an isFinal flag, and some also an includeCC flag, next to the same filter IDs. All
 * methods may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOCleanCountsForPackingNote;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDCleanCountDelivery extends IPersistenceDelegate<CleanCountDelivery> {

	/**
	 * This method and the next take the same seven filters in the same order and return raw
	 * ArrayLists, whose element type the signature does not fix.
	 */
	public ArrayList getAllDeliveryVariationsAndCleanCounts(boolean isFinal, long customerID, java.sql.Date date, long productID, long sizeID, long routeID, long stopID) throws ServerArchipelException;

	public ArrayList getAllRecordsForCleanCountTable(boolean isFinal, long customerID, java.sql.Date date, long productID, long sizeID, long routeID, long stopID) throws ServerArchipelException;

	/**
	 * The filters come in a different order than in the two methods above, with plantID last, so
	 * check argument positions when calling.
	 */
	public List<CleanCountDelivery> getAmountForCleanCount(long cleanCountID, java.sql.Date date, boolean includeCC, boolean isFinal, long customerID, long routeID,
			long stopID, long sizeID, long productID, long plantID)
			throws ServerArchipelException;

	public void updateCleanCounts(List<CleanCountDelivery> cleanCountDeliveries) throws ServerArchipelException;

	public int getAllCleanCountSumForMakeDeliveryNote(java.sql.Date date, long customerID) throws ServerArchipelException;

	public boolean existsCleanCountAndDeliveryNoteForDeliveryVar(java.sql.Date date, long customerID) throws ServerArchipelException;

	public void restoreCleanCounts(long routeControlID) throws ServerArchipelException;

	public int getSumForDP(long customerID, long routeID, long stopID, long productID, java.sql.Date deliveryDate, boolean isFinal, boolean includeCC) throws ServerArchipelException;

	public List<CleanCountDelivery> getCleanCountDeliveriesForWorkstation(long productID, long sizeID, java.sql.Date date) throws ServerArchipelException;

	public void updateCleanCountWithPNForCleanroomBatch(long customerID, long cleanroomID, CleanCountDelivery ccDelivery) throws ServerArchipelException;

	public List<CleanCountDelivery> getCleanCountDeliveriesForCleanroomBatch(long cleanCountID, long productID, java.sql.Date date) throws ServerArchipelException;

	/**
	 * Date here is the imported java.sql.Date, the same type the other methods spell out in full.
	 */
	public List<DTOCleanCountsForPackingNote> getCleanCountsForPackingNotes(long cleanroomID, long customerID, Date date) throws ServerArchipelException;

	public void updateCleanCountWithPN(long cleanroomID, long packingNoteID) throws ServerArchipelException;

	/**
	 * deliveryDate is a long here, not a java.sql.Date like the other date parameters in this
	 * interface.
	 */
	public List<String> getCharges(DTOCleanroomBatchDetails DTOCRDetails, long deliveryDate)  throws ServerArchipelException;
	
}
