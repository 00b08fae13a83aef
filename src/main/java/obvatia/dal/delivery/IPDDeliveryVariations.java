/*
 * Declares the data-access contract for DeliveryVariations on top of IPersistenceDelegate. It
 * covers locking and collection queries, quantity and amount aggregates returned as int or long,
 * existence checks returned as boolean, and bulk update or delete operations that return nothing.
 * Most calls are keyed by plain long ids and java.sql.Date values rather than loaded objects,
 * while some take a PersistentObject, SelectionCriteria or DTO instead. Every method declares
 * ServerArchipelException as its only checked failure, and the declarations impose no call order.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.bl.delivery.DTODistributionPointProduct;
import obvatia.bl.delivery.DTOLockNotProcessedDeliveryVariations;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.scan.DeliveryScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPDDeliveryVariations	extends IPersistenceDelegate<DeliveryVariations> {
	/**
	 * The filter values come bundled in a DTOLockNotProcessedDeliveryVariations, and
	 * retrieveCollection is a separate flag passed beside it. The result is typed as an ArrayList
	 * of DeliveryVariations.
	 */
	public ArrayList<DeliveryVariations> lockNotProcessedDeliveryVariations(DTOLockNotProcessedDeliveryVariations params, boolean retrieveCollection) throws ServerArchipelException;
	public ArrayList<DeliveryVariations> getAllWithPackingNote(SelectionCriteria sc) throws ServerArchipelException;
	public List<DeliveryVariations> getAllWithBulkPackingNote(long lngBulkPackingNoteId)	throws ServerArchipelException;
	@Override
	public long getUnique(DeliveryVariations deliveryVariations) throws ServerArchipelException;
	/**
	 * Accepts the general PersistentObject type rather than DeliveryVariations, as do
	 * updateNotProcessedStockCountDeliveryVariation and both getDeliveryVariationID overloads, so
	 * any persistent record passes the compiler.
	 */
	public int getExistenDeliveryVariationsTotalAmount(PersistentObject po) throws ServerArchipelException;
	public boolean isStockCountFoundFoundForDepartment(long departmentId, Date date)	throws ServerArchipelException;
	/**
	 * Takes 26 positional arguments: four dates, six long ids, three ints for hour, minute and
	 * quantity, and thirteen booleans. Swapping two booleans or two ids still compiles, so
	 * argument order must be checked at each call.
	 */
	public ArrayList getCleanUpCollection(Date fromDate, Date toDate, Date lastActionDate, Date minLastDelivery, long cleanUpOptionId,long departmentId, long businessUnitId, long customerId, long locationId, long districtId, int hour, int minute, int quantityNotProcessed, boolean selectDeactivated, boolean blockOrdering, boolean notProcessedOrders, boolean notApprovedPackSlips, boolean checkVarProcessed, boolean direct, boolean printed, boolean fileComplete, boolean checkConfirmation,boolean checkStandingOrder, boolean closedPDE, boolean checkPLPCRollingDate, boolean additionalCheck)	throws ServerArchipelException;
	public void updateNotProcessedStockCountDeliveryVariation(PersistentObject po)	throws ServerArchipelException;
	public ArrayList getDeliveryVariationsQtyForCompleteSettlement(long distributionPointID,long productID, long sizeID, long finishingMethodID, Date date, int origin,	boolean updateRentQty) throws ServerArchipelException;
	/**
	 * Two overloads share the same first seven parameters; the second adds an int
	 * departmentAction.
	 */
	public int getQuantityOutstandingDeliveryVariations(	long distrPointId, long businessUnitId, long customerId,long	locationId, Date date, Date fromDate, long returnTYpeId) throws ServerArchipelException;
	public int getQuantityOutstandingDeliveryVariations(	long distrPointId, long businessUnitId, long customerId,long	locationId, Date date, Date fromDate, long returnTypeId,int departmentAction) throws ServerArchipelException;
	/**
	 * Keyed by the distribution point id alone, unlike the quantity overloads above.
	 */
	public boolean existsOutstandingDeliveryVariations(	long distrPointId)  throws ServerArchipelException;
	public ArrayList changeFinishingMethod(long distrPointId,long businessUnitId, long customerId, long locationId, long previousFinMethodId,long finMethodId) throws ServerArchipelException;
	public int getDeliveredQty(DeliveryVariations deliveryVariations) throws ServerArchipelException;
	public int getNumberOfDeliveries(DeliveryVariations deliveryVariations)	throws ServerArchipelException;
	public void updateForImportOrdersTVNO(long businessUnitId, long customerId,	long locationId, long departmentId) throws ServerArchipelException;
	/**
	 * Sixteen positional parameters, mostly long ids of the same type, with the
	 * considerReturnTypeAll and considerWeekly flags placed among them. A swapped pair of ids
	 * compiles without complaint.
	 */
	public DeliveryVariations getDeliveryVariationsByUniqueIndex(	long distrPointId, long customerId, long locationId, long productId,	long returnTypeId, boolean considerReturnTypeAll, Date date, int weekNumber, long tkTime, boolean considerWeekly, int quantity, String description,	long reasonId, long reasonDetailId, long financeCodeId, long departmentId) throws ServerArchipelException;
	public DeliveryVariations getDeliveryVariationsForWS(long lngDistributionPointId, long lngDepartmentId, long lngBusinessUnitId, long lngLocationId, Date dtRegistrationDate, String strDescription) throws ServerArchipelException;
	/**
	 * Adds three include flags to a SelectionCriteria query.
	 */
	public ArrayList getCollection(SelectionCriteria criteria, boolean includeDeleted,boolean includeReasonAndReasonDetail, boolean includeFinanceCode) throws ServerArchipelException;
	public int getAmountForAddToDelNote(long deliveryLineItemId, Date date, long locationId, long businessUnitId, long departmentId) throws ServerArchipelException;
	public int getAllDeliveryVariationsProductSum(Date deliveryDate, long businessUnitId, long churchId, long packingNoteTypeId, long churchIdViewPointId)	throws ServerArchipelException;
	/**
	 * Returns DeliveryScan entries rather than DeliveryVariations; all and
	 * retrieveScansWithLoanOnly are two independent booleans.
	 */
	public List<DeliveryScan>  getAllDeliveryVariationScansForOutscanSort(Date deliveryDate, long businessUnitId, long produtId, boolean all, long deliveryLineId, long distributionPointId, long customerId, long packingNoteId, boolean retrieveScansWithLoanOnly)	throws ServerArchipelException;
	/**
	 * Fifteen positional parameters, with four booleans (flag, amountIsQuantity,
	 * productToBeExcluded, useRental) spread between long ids.
	 */
	public List<DeliveryVariations> getDeliveryVariationsInfo(long businessUnitId, Date deliveryDate, boolean flag, long productId, long packingNoteTypeId, boolean amountIsQuantity, long loanTypeId, long churchId, boolean productToBeExcluded, boolean useRental  , long deliveryLineId, long customerId, long vehicleId, long productCategory, long productGroup)	throws ServerArchipelException;
	public int getDeliveryAmountFromUnrelatedLoan(Date deliveryDate, long lngDeliveryLineItemId, long lngLocationId, long lngBusinessUnitId, long lngDepartmentId) throws ServerArchipelException;
	public long getDeliveryVariationID(PersistentObject po) throws ServerArchipelException;
	/**
	 * Differs from the overload above only by the extra long selectFirstInGroup argument.
	 */
	public long getDeliveryVariationID(PersistentObject po, long selectFirstInGroup) throws ServerArchipelException;
	public int getAllDeliveryVariationsPLPCSum(int delDayNB, long businessUnitId, long customerId,long packTypeId, long packLinesETypeId, long departmentId, long locationId) throws ServerArchipelException;
	public int getShortageAndRejectedDeliveryVariationsPLPCSum(long businessUnitId, long customerId, long packTypeId, long departmentId, long locationId, long packNoteId)	throws ServerArchipelException;
	public DeliveryVariations loadAdditionalInfoDeliveryVariations(long deliveryVariationId) throws ServerArchipelException;
	public void updateDeliveryVariationsForWebOrder(long internetOrderId, long departmentId) throws ServerArchipelException;
	public boolean isShortageAndRejectedDeliveryVariationsPLPC(long districtId, long customerId, long businessUnitId, long deliveryDay)	throws ServerArchipelException;
	/**
	 * Returns an untyped HashMap, whereas getAllForPackingNoteLine below declares a String key and
	 * lists of DeliveryVariations as values.
	 */
	public HashMap getShortageAndRejectedPackingNotesFromDeliveryVariationsPLPC(long districtId, long customerId, long businessUnitId, long departmentId)	throws ServerArchipelException;
	public HashMap<String, List<DeliveryVariations>> getAllForPackingNoteLine(ArrayList selectedPackLines) throws ServerArchipelException;
	public ArrayList getAllDeliveryVariationssLoadOpt(SelectionCriteria sc,	boolean detail, boolean finishingMethodDetail, boolean productionDetail) throws ServerArchipelException;
	public void updateProcessedDVNotOnPN(ArrayList alDistId) throws ServerArchipelException;
	/**
	 * Takes the whole DistributionPoint object plus a date, an approval flag and the confirmedBy
	 * text, and returns nothing.
	 */
	public void approveScrutiny(DistributionPoint distributionPoint,	Date date, boolean approval, String confirmedBy) throws ServerArchipelException;
	public ArrayList getFutureAdjustments(long distributionPointID, long productID, long sizeID, long finishingMethodID, int daysFromToday) throws ServerArchipelException;
	public boolean areProcessedSoilForBagTag(long districtId, Date today)	throws ServerArchipelException;
	public void updateDeliveryVariationsForLoadOptimizer(Date date, long businessUnitId, long districtId) throws ServerArchipelException;
	public Date getCauseNoteDeliveryDate(long causeNoteId)	throws ServerArchipelException;
	public int getQuantityOutstandingDeliveryVariationsPerDP(long businessUnitId, long customerId, long locationId, long deliveryLineItemId, Date date, Date todayDate,	int divideFactor) throws ServerArchipelException;
	public int getAmountForAddToCCDPackingNoteLines(CleanCountDelivery cleanCountDelivery) throws ServerArchipelException;
	/**
	 * The parameter named deliveryVariations is typed CleanCountDelivery, the same type that
	 * getAmountForAddToCCDPackingNoteLines takes.
	 */
	public void updateDVForCleanCountDeliveries(CleanCountDelivery deliveryVariations,	long departmentId) throws ServerArchipelException;
	public void updateRentBusinessUnitFromPLPC(ProductListPerCustomer productListPerCustomer, long businessUnitId) throws ServerArchipelException;
	public long getPNForAddToExisting(long businessUnitId, long customerId, long productId, Date deliveryDate) throws ServerArchipelException;
	/**
	 * Counterpart of the next method: this one takes a single date, while the next takes
	 * processCurDate and nextProcDate.
	 */
	public void updateProcessedDeliveryVariationsForMoveStop(long moveStopToDeliveryStopId, Date date)	throws ServerArchipelException;
	public void updateNotProcessedDeliveryVariationsForMoveStop(long moveStopToDeliveryStopId,	Date processCurDate, Date nextProcDate) throws ServerArchipelException;
	public boolean isNegativeDeliveryVariationLinkedToPN(long variationsId) throws ServerArchipelException;
    public DeliveryVariations getDeliveryVariationsForIssuePool(long distributionPointID,	long productID, long sizeID, long finishingMethodID, Date date) throws ServerArchipelException;
    /**
     * Takes two product ids, one for each product kind named in the parameters, plus a delivery
     * line, a rent business unit and a date.
     */
    public ArrayList<DeliveryVariations> getNotProcessedDeliveryVariationsForConversion(
			long deliveryLineId, long rentBusinessUnitId, long deliveryPACKProductId,
			long deliveryPLUCProductId, Date deliveryDate)
			throws ServerArchipelException;
	public void deleteDeliveryVariations(long deliveryVariationsId) throws ServerArchipelException;
    public Date getOldestNegativeDeliveryVariationDate(long businessUnitId, long locationId, long productId, long departmentId, Date date)	throws ServerArchipelException;
	public long getAllDVAmountInInterval(long businessUnitId, long locationId, long productId, long departmentId, Date fromDate, Date today)	throws ServerArchipelException;
	public int getAllOutstandingDeliveryVariationsForDeliveryDate(long businessUnitId, long customerId, long locationId, long finishingMethodId, Date date) throws ServerArchipelException;
    /**
     * Takes a List of Long ids, so a whole selection of packing notes is answered by one boolean.
     */
    public boolean doPackingNotesHaveDeliveryVariations(List<Long> selectedPackNoteIDs) throws ServerArchipelException;
    public void updateDeliveryVariationsAsProcessed(Date deliveryDate, long locationId) throws ServerArchipelException;
	public int getBundleQtyRemainderForDeliverVariation(DTODistributionPointProduct distributionPointProduct, int factor) throws ServerArchipelException;
	
	public boolean existsProcessedDVsForWebOrderLines(long internetOrderId) throws ServerArchipelException;
	public void deleteDeliveryVariationsLinkedToWebOrder(long webOrderID) throws ServerArchipelException;
	/**
	 * The boolean store argument is the only input that separates the two paths this single method
	 * serves.
	 */
	public void createOrStoreDV(DeliveryVariations deliveryVariations, boolean store) throws ServerArchipelException;
	public void updateNotProcessedDeliveryVariationsForTransferCustomer(long currentCustomerId, long currentLocationId,	long newCustomerId, long newLocationId) throws ServerArchipelException;
	/**
	 * The caller passes isAmountZero separately from the DeliveryVariations record it describes.
	 */
	public void updateOtherDVAmountAndDeleteDVORStoreDV(DeliveryVariations deliveryVariations, boolean isAmountZero) throws ServerArchipelException;
	/**
	 * Keyed by distribution point and packing note type; the result is typed as an ArrayList of
	 * DeliveryVariations.
	 */
	public ArrayList<DeliveryVariations> getDeliveryVariationsForDNProcessing(long distributionPointId, long packingNoteTypeId) throws ServerArchipelException;
}
