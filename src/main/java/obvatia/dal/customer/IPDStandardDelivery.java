/*
 * Declares the persistence contract for StandardDelivery on top of the generic
 * IPersistenceDelegate. It covers collection reads by customer, single lookups by customer and a
 * byte selector, transport-article lookups for outscan, consignment notes and stickers, amount
 * sums by date, and a few updates. Most lookups take primitive ids and java.sql.Date. Every method
 * declares ServerArchipelException, so callers handle one checked exception type. Several methods
 * return a raw ArrayList or the base PersistentObject, which leaves the element type or concrete
 * type to the caller's casts.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.DTOGetStandardDelivery;
import obvatia.bl.delivery.DTOStandardDelivery;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.scan.DeliveryScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDStandardDelivery extends IPersistenceDelegate<StandardDelivery> {
	/**
	 * The four getCollection overloads each add filters to the previous one: first justsoiling and
	 * productId, then readCount, then selectionCriteria.
	 */
	public List<StandardDelivery> getCollection(long customerId, boolean active) throws ServerArchipelException;
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId) throws ServerArchipelException;
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount) throws ServerArchipelException;
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount, SelectionCriteria selectionCriteria) throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, so the element type is not fixed here and callers cast what they
	 * read.
	 */
	public ArrayList getAllSequences(long distributionCenterId) throws ServerArchipelException;

	ArrayList<StandardDelivery> getStandardDeliveries(DTOGetStandardDelivery dto) throws ServerArchipelException;

	public List<StandardDelivery> getDeliveryStandardsForPackingNote(long customerId, int dayOfTheWeek, java.sql.Date date) throws ServerArchipelException;

	/**
	 * Returns a long rather than a StandardDelivery, unlike the getDeliveryStandard lookups below.
	 */
	public long getDeliveryStandardForCustomer(long customerId) throws ServerArchipelException;
	/**
	 * The byte i selects which delivery standard of the customer is returned; the three-argument
	 * overload adds the active flag.
	 */
	public StandardDelivery getDeliveryStandard(long customerId, byte i) throws ServerArchipelException;
	public StandardDelivery getDeliveryStandard(long customerId, byte i, boolean active) throws ServerArchipelException;
	public long getFirstProductOfDeliveryStandard(long customerId, byte i) throws ServerArchipelException;

	public long getDeliveryStandardForDistributionPoint(long distributionPointId) throws ServerArchipelException;

	public PersistentObject getStandardDeliveryMinInfoForWeb(long id) throws ServerArchipelException;
	/**
	 * The signature does not say whether the passed line is filled or a new one comes back, so
	 * callers should use the returned reference.
	 */
	public StandardDeliveryLine loadInfoBDE(StandardDeliveryLine sdl) throws ServerArchipelException;

	public String getTransportArticleForLuumakiExport(long customerId, long subCodeId, long contactPersonId, long distributionNfoId) throws ServerArchipelException;

	public TransportArticle getTransportArticleForOutscanScreen(long id)throws ServerArchipelException;


	public int getNoOfTransportArticlesForPrintingStickers(long id) throws ServerArchipelException;

	public int getStandardDelProductAmountSum(long customerId, long productId, long plantId, long departmentId,
		Date date) throws ServerArchipelException;

	List<DeliveryScan> getAllStandardDeliveryScansForOutscanSort(Date date, long routeId,
	long distributionPointId, long locationId, boolean isLuumaki, long t, long linen) throws ServerArchipelException;

	int getAmountStandardDelivery(long customer, Date date, long wearingApparel, long productFamily, long linen) throws ServerArchipelException;

	/**
	 * Returns nothing, so the caller keeps its own reference to persistentObject; the overload
	 * below adds t.
	 */
	void loadDetailsForConsumptionPoint(PersistentObject persistentObject) throws ServerArchipelException;

	void loadDetailsForConsumptionPoint(PersistentObject persistentObject, long t) throws ServerArchipelException;

	/**
	 * Pairs with updateStandardDeliveryPlantDepartmentToNull below, which takes the same customer
	 * and plant ids.
	 */
	void updateStandardDeliveryPlantDepartmentForCustomer(long customerId, long plantId) throws ServerArchipelException;

	ArrayList<Long> getInfoForLog(long id) throws ServerArchipelException;

	PersistentObject getDeliveryStandardforPLPD(long id) throws ServerArchipelException;

	/**
	 * Compare retrieveAllDeliveryStandards, which takes the same DTO and a date plus a
	 * distributionPointId, and returns an ArrayList.
	 */
	List<StandardDelivery> getAllDeliveryStandardsFor(DTOStandardDelivery dto,
		java.sql.Date fromDate) throws ServerArchipelException;

	void updateSDForPlannedData(long standardDeliveryId)throws ServerArchipelException;
	public int noOfCPSameCombinedTransportationNr(long customerId,  int presentatie, long inrichting)throws ServerArchipelException;

	/**
	 * staffBoolean is an int, not a boolean, so the caller passes the flag as a number.
	 */
	public int getLinenReduction(long customer, int staffBoolean)throws ServerArchipelException;

	 ArrayList<StandardDelivery> retrieveAllDeliveryStandards(DTOStandardDelivery dto,
	 java.sql.Date date, long distributionPointId) throws ServerArchipelException;

	 TransportArticle getTransportArticleForOutscanPool(long id) throws ServerArchipelException;

	/**
	 * Takes the same filters as the fullest getCollection plus an orderBy string, but returns a
	 * raw ArrayList.
	 */
	ArrayList dynamicGetCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount, SelectionCriteria selectionCriteria, String orderBy) throws ServerArchipelException;

	public int getStandardDeliveryAmountForIOL(long distributionPointID, int dayOfWeek,
			InternetOrderLine currentIOL) throws ServerArchipelException;

	public void createStandarDeliveryForDP(DistributionPoint distributionPoint)throws ServerArchipelException;

	public TransportArticle getTransportArticleForConsNote(long standardDeliveryLineId)throws ServerArchipelException;

	void updateStandardDeliveryPlantDepartmentToNull(long customerId,
	long plantId) throws ServerArchipelException;

	StandardDelivery getStandardDeliveryDetailsForECA(long distributionPointID) throws ServerArchipelException;
}
