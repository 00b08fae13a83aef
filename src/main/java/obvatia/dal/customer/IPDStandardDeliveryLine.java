/*
 * Declares the persistence contract for StandardDeliveryLine as a child delegate under IPDPOChild.
 * It covers existence checks, matching and overlap queries by customer, plant, product and date,
 * updates of start and end dates, locations and activity, renewal and cancellation runs, and
 * amount sums. Most methods take primitive ids and java.sql.Date and declare
 * ServerArchipelException. prepareStatementRouteStopsForRouteInfoExport and fillAllAmounts instead
 * throw SQLException, so their callers handle the JDBC error directly. Many reads return a raw
 * ArrayList, leaving element types to the callers' casts, while others return typed
 * StandardDeliveryLine lists.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.product.Activity;
import obvatia.dal.IPDPOChild;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.dto.delivery.DTOStandardDeliveryLineLoadParameters;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.FileWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDStandardDeliveryLine extends IPDPOChild<StandardDeliveryLine> {
	public boolean existsActiveLinesForPLPC(long plcpId)throws ServerArchipelException;
	/**
	 * The five-argument overload adds the justsoiling flag and readCount to the customer and date
	 * range.
	 */
	public ArrayList getSDLToInvoice(long customerId, Date from, Date to) throws ServerArchipelException;
	public ArrayList getSDLToInvoice(long customerId, Date from, Date to, boolean justsoiling, int readCount) throws ServerArchipelException;
	/**
	 * Sets the from and to dates and the active flag of one line, chosen by id, in a single call.
	 */
	public void updateSDLLifespan(long sdlId, Date from, Date to, boolean active) throws ServerArchipelException;

	/**
	 * The second overload narrows the schemes to those that hold on a given date.
	 */
	public ArrayList getAllDeliverySchemes(long customerId) throws ServerArchipelException;
	public ArrayList getAllDeliverySchemes(long customerId, Date date) throws ServerArchipelException;

	/**
	 * The exists checks below widen the key from scheme and product, to day, and then to plant,
	 * department and day; each answers true or false without returning lines.
	 */
	public boolean existsStandardDeliveryForDeliveryScheme(long customerId, long standardDeliveryID, long productId) throws ServerArchipelException;
	public boolean existsStandardDeliveryForDeliverySchemeAndDay(long customerId, long standardDeliveryID, long productId, long day) throws ServerArchipelException;

	/**
	 * Checks one standard delivery against one of its lines by the two ids.
	 */
	public boolean existsStandardDeliveryForStandardDeliveryLine(long standardDeliveryID, long standardDeliveryLineId) throws ServerArchipelException;
	public boolean existsStandardDeliveryForDeliverySchemeAndDayAndProduct(long customerId, long standardDeliveryID, long productId, long plantId, long departmentId,
			long day) throws ServerArchipelException;
	public ArrayList getStandardDeliveriesForDeliveryScheme(long customerId, long productId, long plantId) throws ServerArchipelException;
	public List<StandardDeliveryLine> getStandardDeliveriesForDeliverySchemeAndDay(long customerId, long productId,
		long plantID, long dayOfWeek) throws ServerArchipelException;
	/**
	 * Returns a count as an int for one productListPerDistPointId.
	 */
	public int getLineCountPerPLPDP(long productListPerDistPointId)throws ServerArchipelException;

	public ArrayList getAllActiveForStorageScan(long customerId, long productId, long plantId) throws ServerArchipelException;

	/**
	 * Get scheme amount for a date
	 */
	public int getStandardAmount(long customerId, long plantId, long subCodeId, long contactPersonId, Date date, boolean useAverage) throws ServerArchipelException;

	/**
	 * The second overload adds noInvalidDates; both match on customer, plant, subCodeId and
	 * delivery date.
	 */
	public ArrayList getMatchingSDL(long customerId, long plantId, long subCodeId, Date deliveryDate) throws ServerArchipelException;
	public ArrayList getMatchingSDL(long customerId, long plantId, long subCodeId, Date deliveryDate, boolean noInvalidDates) throws ServerArchipelException;
	public int getQtyToBeDeliveredForInscan(long stdDeliveryLineId)throws ServerArchipelException;

	/**
	 * Returns a single line chosen by customer, plant, product, rentStop and a period date.
	 */
	public StandardDeliveryLine getStandardDeliveryLine(long customerId, long plantID, long productId, long rentStop, Date period) throws ServerArchipelException;

	/**
	 * averageBoolean is an int flag, as is freeOfChargeBoolean in the per-date variant below.
	 */
	public ArrayList getSDLinesWithFreeOfCharge(long customerId, long standardDeliveryId,
	long plantID, long productId, long rentStopId, Date dateShort, int averageBoolean) throws ServerArchipelException;

	public ArrayList getSDLinesWithFreeOfChargeInCplPerDate(long customerId, long plantId, long productId,
	long departmentId, long distributionPointId, Date dateFrom, Date dateTo, int freeOfChargeBoolean)throws ServerArchipelException;

	/**
	 * Takes the date on which the customer was lost and returns the lines to record for it.
	 */
	public ArrayList getLinesToRecordLostCustomer(long customerID, Date lostDate)throws ServerArchipelException;

	public int getAmountForStdDeliveryLine(long stdDelLineId, long dayOfWeek)throws ServerArchipelException;

	/**
	 * Writes amountPieces and averagePieces for one line and delivery day together with
	 * dateProduced, and returns an int.
	 */
	public int updateStdDelAmntForAvgCalculation(long stdDelLineId, long customerId, long plantId, long deliveryDayId, int amountPieces,
		int averagePieces, java.sql.Date dateProduced)throws ServerArchipelException;

	public ArrayList<StandardDeliveryLine> loadAll(DTOStandardDeliveryLineLoadParameters dto) throws ServerArchipelException;

	/**
	 * Narrows the inherited loadAll to a typed list of lines for one standard delivery.
	 */
	@Override
	public ArrayList<StandardDeliveryLine> loadAll(long standardDeliveryID) throws ServerArchipelException;

	/**
	 * Returns an array of lists rather than a single list, and takes the line ids as strings.
	 */
	public ArrayList[] getLinesForRouteInfoExport(long customerId, Date date, Date date2, String[] stdDelLineIds)
	throws ServerArchipelException;

	/**
	 * Hands back an open PreparedStatement over the given line ids, so the caller must close it;
	 * failures surface as SQLException.
	 */
	public PreparedStatement prepareStatementRouteStopsForRouteInfoExport(String[] stdDelLineIds)
	throws SQLException;

	/**
	 * For garments this returns the minimum and maximum active dates; the non-garment variant
	 * below returns active and inactive dates instead.
	 */
	public ArrayList getMinMaxDateActiveForExternalRouteOptimizationForGarments(long customerId, long productId)
	throws ServerArchipelException;

	public ArrayList getDateActiveAndInactiveForExternalRouteOptimizationForNonGarments(long customerId, long productId)
	 throws ServerArchipelException;

	/**
	 * Long-running renewal; writes the report lines to log and reports progress through the
	 * listener, and the caller owns both.
	 */
	public long processRenewal(long minCustomerNumber, long maxCustomerNumber, Date fromDate, Date toDate,
		String minProductCode,String maxProductCode, String minClusterCode,  String maxClusterCode, long invoiceFrequencyID, boolean testRun,
		FileWriter log, String statusOk, String statusExists, ProxyCallbackProgressListener proxyPL)
		throws ServerArchipelException;

	/**
	 * There are two getStandardDeliveriesLines overloads. This one keys on a preliminary delivery,
	 * subCodeId and two location strings; the one below keys on plant, subCodeId, day of week and
	 * a Timestamp.
	 */
	public ArrayList getStandardDeliveriesLines(long localPreliminaryDeliveryId, long subCodeId, String location1, String location2, long customerId) throws ServerArchipelException;

	/**
	 * Lists the overlapping lines for one customer, plant, subCodeId and article.
	 */
	public ArrayList getAllOverlapSDL(long customerId, long plantId, long subCodeId, long articleId) throws ServerArchipelException;

	/**
	 * Both the end-date update and the future delete have an overload that also takes an Activity.
	 */
	public void updateStandardDeliveryLineEndDate(long subscriptionId, Date endDate) throws ServerArchipelException;

	public void updateStandardDeliveryLineEndDate(long subscriptionId, Date endDate, Activity activity) throws ServerArchipelException;

	public void updateStartDateForConfirmMountingOrder(long stdDelLineId, Date startDate) throws ServerArchipelException;

	public void updateStandardDeliveryLineLocation(long stdDelLineId, String loc1, String loc2) throws ServerArchipelException;

	public StandardDelivery getStartDeliveryForConfirmMountingOrder(long stdDelLineId) throws ServerArchipelException;

	public ArrayList getStandardDeliveriesLines(long customerId, long plantId, long subCodeId, int dayOfWeek, Timestamp systemTimestamp) throws ServerArchipelException;

	/**
	 * Each range is given as a minimum and a maximum: numbers for departments and distribution
	 * points, and codes for product, size and finishing method.
	 */
	public ArrayList getStandardDeliveriesLinesForCancellation(long customerId, long minDepartmentNumber, long maxDepartmentNumber, long minDistributionPointNumber, long maxDistributionPointNumber,
		String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, String minFinishingMethodCode, String maxFinishingMethodCode) throws ServerArchipelException;

	public void deleteFutureSDLofCustomer(long customerId, Date date) throws ServerArchipelException;

	public void deleteFutureSDLofCustomer(long customerId, Date date, Activity activity) throws ServerArchipelException;

    public StandardDeliveryLine getDeliverySchemeForMountingOrder(long mountingOrderId) throws ServerArchipelException;

	/**
	 * Takes the line to check; storeStandardDeliveryLine below stores one with a date and the
	 * connectedToAV flag.
	 */
	public void checkLifespan(StandardDeliveryLine thisObject) throws ServerArchipelException;

	public void storeStandardDeliveryLine(StandardDeliveryLine thisObject, Date dateShort, boolean connectedToAV) throws ServerArchipelException;

	/**
	 * tempDelStops is a raw ArrayList, and the method name says lines overlapping those stops are
	 * left out.
	 */
	public ArrayList getStandardDeliveriesLinesWithoutOverlappingTempDelStop(long customerId, long distributionPointId, long productId, long plantId,
		Date dateFrom, Date dateTo, ArrayList tempDelStops) throws ServerArchipelException;

	public boolean existsActiveSDLForDepartmentDistributionPoint(long departmentId,	long distributionPointId)   throws ServerArchipelException;

	/**
	 * Pairs with the exists check above, but keys on productListDistributionPointId rather than
	 * departmentId.
	 */
	void inactivateSDLForDepartmentDistributionPoint(long productListDistributionPointId, long distributionPointId)   throws ServerArchipelException;

	public boolean existsLinesForProductListDistributionPoint(long productListDistributionPointId)  throws ServerArchipelException;

	/**
	 * t and firstday are passed through as given.
	 */
	public List<StandardDeliveryLine> getLinesForAddAverageOrders(java.sql.Date sqlShortDate, long t, int firstday)
	 throws ServerArchipelException;

	boolean checkActiveSDLForPNGeneration(long customerId, long productId, long plantId, long locationId, long packingNoteId, Date dataDate) throws ServerArchipelException;

	/**
	 * Pairs with the update below on the same customer, location, department and packing note date
	 * range: one tests the start dates and the other changes them.
	 */
	boolean existsDeliveryStandardLinesStartDate(long customerId, long locationId, long departmentId, Date packingNoteFrom, Date packingNoteTo)throws ServerArchipelException;

	void updateAllDeliveryStandardLinesStartDate(long customerId, long locationId, long departmentId, Date packingNoteFrom, Date packingNoteTo)throws ServerArchipelException;

	String getPackingInstructionsForProduct(long customerId, long locationId, long departmentId, long subCodeId)throws ServerArchipelException;

	/**
	 * Returns nothing and throws SQLException; it works on the passed list together with one line
	 * id.
	 */
	void fillAllAmounts(List<StandardDeliveryLine> forGenerationList, long standardDeliveryLineID)throws SQLException;

	boolean isSDLOnlyNotActive(long currentSdlId, DeliveryVariations dvar, Date currentDate)throws ServerArchipelException;

	public List<StandardDeliveryLine> getMatchingSDLForDeliverypoint(	long deliveryPointID, Date date, long languageID)	throws ServerArchipelException;

	public List<StandardDeliveryLine> getStandardDeliveryLineForPLPD(long locationId,	Date packingNoteToSql, boolean active) throws ServerArchipelException;

	void createNotExistingSDL(long productListPerDistributionPointID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;

	/**
	 * This second getStandardDeliveryLine overload selects by customer, end date and active flag.
	 */
	StandardDeliveryLine getStandardDeliveryLine(long customerId, Date endDate, boolean active) throws ServerArchipelException;

	/**
	 * Sets dateInactive on the customer's lines, with addActivity and dateInActivity passed
	 * alongside.
	 */
	void updateDateInactiveOnStandardDeliveryLines(long customerId, Date dateInactive, boolean addActivity, Date dateInActivity) throws ServerArchipelException;

	public DeliveryScheme getDeliverySchemeByProductSizeDefinitionFinishingMethodDistributionPoint (long productId,long articleGroupSizeDefinitionId, long colorId,	long baseBoxStackId) throws ServerArchipelException;

	/**
	 * Sums the amounts over the date interval into a long rather than an int.
	 */
	public long getAllSDLAmountInInterval(long customerId, long distributionPointId, long productId, long plantId, Date dateShort, Date date2) throws ServerArchipelException;

	ArrayList<StandardDeliveryLine> getAllSDLsFromPLPCMinimal(long cplDeliveryID, Date date) throws ServerArchipelException;

	List<StandardDeliveryLine> getStandardDeliveryLineList(long customerId, Date date)throws ServerArchipelException;

	void updateSDLsForQuitPLPC(Date date, long plpcId) throws ServerArchipelException;

	void updateAmountPerDay(StandardDeliveryLine sdl)throws ServerArchipelException;

	/**
	 * Both sums exclude the current line and are limited to the given delivery scheme ids.
	 */
	int getAmountSumPerCustomerExclCurrentSDL(DTOProductListPerCustomer selectionCriteria, List<Long> deliverySchemeIds)throws ServerArchipelException;
	int getBillQtySumPerCustomerExclCurrentSDL(DTOProductListPerCustomer selectionCriteria, List<Long> deliverySchemeIds)throws ServerArchipelException;

	/**
	 * Returns whether the stored season type differs from seasonTypeCode.
	 */
	boolean checkWhetherSeasonTypeForStandardDeliveryLineChanged(long standardDeliveryLineId, long seasonTypeCode) throws ServerArchipelException;

	void unlinkStandardDeliveryLineFromSeason(long standardDeliveryLineId) throws ServerArchipelException;

	long getStandardDeliveryLinePerPLPCAndSeason(long selectedPLPC)throws ServerArchipelException;

	void inactivateStandardDeliveryLines(long productListPerCustomerId) throws ServerArchipelException;

	StandardDeliveryLine getStandardDeliveryLineForDateAndDeliveryScheme(long customerId, Date date, long deliveryScheme) throws ServerArchipelException;

	ProductListPerCustomer getPLPCForAutosoilUpdate(long sdlId) throws ServerArchipelException;

	int getNoOfDeliverySchemes(long productListPerCustomerId) throws ServerArchipelException;

	/**
	 * Mirrors isCPLDeliverySchemeSameAsPLPC below with the arguments in swapped order, so check
	 * the order at each call.
	 */
	boolean isPLPCDeliverySchemeSameAsCPL(long plpcId, long cplId) throws ServerArchipelException;

	boolean isCPLDeliverySchemeSameAsPLPC(long cplId, long plpcId) throws ServerArchipelException;

	String getLocationFromSDLForPLPC(long plpcId) throws ServerArchipelException;

	/**
	 * Returns a typed list of lines for one department of a customer.
	 */
	List<StandardDeliveryLine> getStandardDeliveriesLinesForDepartment(long customerId, long departmentId) throws ServerArchipelException;

}
