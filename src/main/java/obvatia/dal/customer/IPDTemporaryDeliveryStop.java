/*
 * Declares persistence for TemporaryDeliveryStop as a child delegate. It covers the dates of stops
 * for rent, finding, updating and removing stops that overlap a period, and creating automatic
 * stops. It also provides web-service load, store and remove, plus existence checks by product,
 * size, finishing method and distribution point on a date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.TemporaryDeliveryStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDTemporaryDeliveryStop extends IPDPOChild<TemporaryDeliveryStop> {

	public ArrayList allDatesForTemporaryDeliveryStopForRent(long customerId,
	long productID, long sizeID, long finishingMethodID, long distributionPointID, Date fromDate, Date toDate) throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, the same type that removeOverlappingTempStops and
	 * updateOverlappingTempDelStops take.
	 */
	public ArrayList getOverlappingTemporaryDelStops(long customerId, long productId, long plantId,
	long departmentId, Date dateFrom, Date dateTo) throws ServerArchipelException;
	public void removeOverlappingTempStops(ArrayList tempRentStops) throws ServerArchipelException;
	public void updateOverlappingTempDelStops(ArrayList tempStops, Date date,Date date2)throws ServerArchipelException;
	/**
	 * The overload below leaves out articleId; b is passed as given.
	 */
	public void createAutomaticTemporaryStopForCustomer(long customerId, long articleId, Date date, boolean b)throws ServerArchipelException;
	public void createAutomaticTemporaryStopForCustomer(long customerId, Date date, boolean b) throws ServerArchipelException;
	/**
	 * distributionPointID narrows the lines to one distribution point, -1 for any.
	 */
	public boolean hasTempDelStopForRent(long customerId, long productId, long sizeID, long finishingMethodID, long distributionPointID, Date date)throws ServerArchipelException;
	public TemporaryDeliveryStop getTemporaryDeliveryStopForWS(TemporaryDeliveryStop temporaryDeliveryStop)throws ServerArchipelException;
	public void removeWS(TemporaryDeliveryStop temporaryDeliveryStop)throws ServerArchipelException;
	public void storeWS(TemporaryDeliveryStop temporaryDeliveryStop)throws ServerArchipelException;
	/**
	 * Unlike hasTempDelStopForRent, this takes no customer id.
	 */
	public boolean hasTemporaryDeliveryStop(long productID, long sizeID, long finishingMethodID, long distributionPointID, Date date)	throws ServerArchipelException;
	/**
	 * customerId is a String here and plantID an int, unlike the long ids used elsewhere.
	 */
	public void processReceiveIncidentalInventory(String customerId,long amount, Date packingNote,int amountPieces,int plantID, long articleId, long supCode)throws ServerArchipelException;
	boolean hasTempDeliveryStop(long customerId, long supCode, long plantId, long locationId, Date organizationPeriodStart)	throws ServerArchipelException;

}
