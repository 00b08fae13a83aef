/*
 * Persistence contract for DeliveryHistory records keyed by customer, product, size, route, stop,
 * plant and date. It offers unique lookups, allocation queries, reallocation and bulk updates,
 * quantity and average queries, and plant-wide recalculation processes. Several operations come as
 * overloads that add a flag such as getClean or isFinal, a stop ID or a user ID.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.delivery.DeliveryHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.delivery.DTODeliveredAmountPerStatusCode;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDDeliveryHistory extends IPersistenceDelegate<DeliveryHistory> {

	/**
	 * isFinal is a short here, while other methods in this interface take it as a boolean.
	 */
	public PersistentObject getUnique(long customerID, long productID, long sizeID, long routeID,
											 long stopID, long plantID, java.sql.Date date, long startShift, long endShift, short isFinal)
			throws ServerArchipelException;

	/**
	 * The same unique lookup with a leading getClean flag. Both overloads return PersistentObject,
	 * whereas findDH returns DeliveryHistory.
	 */
	public PersistentObject getUnique(boolean getClean, long customerID, long productID, long sizeID, long routeID,
									  long stopID, long plantID, java.sql.Date date, long startShift, long endShift, short isFinal)
			throws ServerArchipelException;

	/**
	 * The first two overloads differ only by stopID. The third selects by filter area, language,
	 * delivery method, final method and isFinal instead of product, size and route.
	 */
	public ArrayList getDeliveriesToAllocate(long customerID, long productID, long sizeID, long routeID, java.sql.Date date) throws ServerArchipelException;

	public ArrayList getDeliveriesToAllocate(long customerID, long productID, long sizeID, long routeID, long stopID, java.sql.Date date) throws ServerArchipelException;

	public ArrayList getDeliveriesToAllocate(long filterAreaID, WebLanguagesDTO langCode, java.sql.Date date, long customerID, long deliveryMethodID, long finalMethodID, boolean isFinal) throws ServerArchipelException;

	public void updateRellocatedDelivery(DeliveryHistory deliveryHistoryActual) throws ServerArchipelException;

	public void updateRellocatedDelivery(DeliveryHistory deliveryHistoryActual, boolean isFinal) throws ServerArchipelException;

	/**
	 * Web variant that takes the logged-in user's ID in addition to the record.
	 */
	public void updateRellocatedDeliveryForWeb(DeliveryHistory deliveryHistoryActual, final long loggedUserID) throws ServerArchipelException;

	public long updateBulkDeliveries(long routeID, java.sql.Date date, long productID, long sizeID, long toBeAllocatedFor, long stopID)  throws ServerArchipelException;

	void updateRellocatedDeliveryDepartment(DeliveryHistory deliveryHistory, final boolean forClean) throws ServerArchipelException;

	public DeliveryHistory findDH(long customerID, long productID, long sizeID, long routeID, long stopID, long plantID, java.sql.Date date) throws ServerArchipelException;

	/**
	 * An update that returns a list of Long values rather than void or a count.
	 */
	public ArrayList<Long> updateDeliveryHistoryForRouteStop(long routeID, java.sql.Date date) throws ServerArchipelException;

	public int findQtyDelivered(long customerID, long departmentID, long distributionPointID, long productID, long sizeID, long finishingMethodID, java.sql.Date fromPreviousDate, java.sql.Date toPreviousDate) throws ServerArchipelException;

	public DeliveryHistory findLastDelivery(long customerID, long productID, long sizeID, long routeID, long maxSizeID, long deliveryMethodID) throws ServerArchipelException;

	public int getAverageAmount(long customerID, long sizeID, long productID, long finalMethodID) throws ServerArchipelException;

	/**
	 * endDate is a long while fromDate and toDate are java.sql.Date, and the private-person
	 * variant below has the same shape.
	 */
	public void updateForClientDeliveryNotesClientResident(long endDate, long customerID, long defaultSize, Date fromDate, Date toDate) throws ServerArchipelException;

	public void updateForClientDeliveryNotesClientPrivatePerson(long endDate, long customerID, long defaultSize, Date fromDate, Date toDate) throws ServerArchipelException;

	public boolean existsDHForFinMethod(long routeControlID) throws ServerArchipelException;

	/**
	 * Declares only SQLException, unlike the two PlantProcess methods below, which also throw
	 * ServerArchipelException.
	 */
	public void processDeliveredQuantitiesPlannedData(final long plantID, final long productID, final long sizeID) throws SQLException;
	
	public void processRecalculateNormStockLevels(final PlantProcess plantProcess) throws SQLException, ServerArchipelException;
	
	public void processRecalculateStandardDeliveries(final PlantProcess plantProcess) throws SQLException, ServerArchipelException;

	public DTODeliveredAmountPerStatusCode getSumDeliveryHistoryForProcessingNote(long customerID, long processingNoteID) throws ServerArchipelException;

}
