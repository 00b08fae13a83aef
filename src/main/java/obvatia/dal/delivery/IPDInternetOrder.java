/*
 * Declares InternetOrder persistence on IPersistenceDelegate. It covers collection and detail
 * queries by date, customer, distribution point and web user, line creation and loading, order
 * generation, and bulk delete, clear, skip and revoke operations keyed by ids or id lists. A
 * separate group of methods takes or returns LA DTOs or an LALogFile. Dates are java.sql.Date, the
 * ordering deadline is a java.sql.Time, and every method declares ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.delivery.LALogFile;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.la.LAInternetOrderRequestDTO;
import obvatia.dto.la.LAInternetOrderResponseDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface IPDInternetOrder extends IPersistenceDelegate<InternetOrder> {
	/**
	 * Overload keyed by order date and business unit; the next overload selects by date, customer
	 * and web user instead.
	 */
	public ArrayList<InternetOrder> getCollection(Date dtOrderDate,	long businesUnitId, long LOCALEId, long Order)	throws ServerArchipelException;
	public ArrayList<InternetOrder> getCollection(Date date, long customerID, long webUserID)	throws ServerArchipelException;
	/**
	 * Mirrors the second getCollection overload, keyed by stock count schedule in place of
	 * customer.
	 */
	public ArrayList<InternetOrder> getCollectionForSCS(Date date, long stockCountScheduleID, long webUserID)	throws ServerArchipelException;
	public ArrayList<InternetOrder> getNotProcessedForCustomer(long customerId, long webUserID, boolean newWeb, Date endDate)	throws ServerArchipelException;
	/**
	 * Deletes the customer's past orders that are not processed and hold no quantities.
	 */
	public void deleteObsoleteData(long customerID)	throws ServerArchipelException;
	public ArrayList<InternetOrder> getNotProcessedForDistrPoint(long distrPointId)	throws ServerArchipelException;
	/**
	 * createLine returns nothing; createOrStoreLine below takes the same two arguments plus a
	 * store flag and returns a long.
	 */
	public void createLine(long internetOrderLineInternetOrderId,	InternetOrderLine internetOrderLine) throws ServerArchipelException;
	public void deleteNotProcessedForDistrPoint(long distrPointId, long idBUExternal, long product, long deliveryDay) throws ServerArchipelException;
	public long createOrStoreLine(long internetOrderLineInternetOrderId, InternetOrderLine internetOrderLine, boolean store) throws ServerArchipelException;
	public void loadInternetOrderLineReferenceDetails(InternetOrder stockOrder)	throws ServerArchipelException;
	/**
	 * Takes both the rent and the sale business unit ids together with the current and previous
	 * finishing method ids; the result is an ArrayList of Integer.
	 */
	public ArrayList<Integer> changeFinishingMethod(long idDistrPoint,long departmentId, long rentBUId, long saleBUId, long currentOrderFinMethod, long oldFinMethodId) throws ServerArchipelException;
	public ArrayList<Department> getAllDepartmentsForInternetOrderDate(long onStockDisId, long businessUnitId, Date dateToBeConsidered)	throws ServerArchipelException;
	public void deleteNotProcessedForCustomer(long customerId, long businessUnitId, long finishingMethodId, Date date) throws ServerArchipelException;
	/**
	 * Returns a String and is the only method in this interface with a Locale argument.
	 */
	public String deleteNotConfirmedForCustomer(long customerId, Date delDate, boolean locCM, boolean hasIntOrdersNOTInitialized, long districtId, long onStockDistributionPointId, Locale locale) throws ServerArchipelException;
	public InternetOrder getInternetOrderForDistributionPoint(Date date, long distributionPointID)throws ServerArchipelException;
	public void clearCountsForDepartment(long onStockDistributionPointId,	long businessUnitId, long stockOrderStatusId, Date dtFromDate) throws ServerArchipelException;
	/**
	 * One of three operations on id lists: this one also takes the acting userId,
	 * updateExtendedOrderDeadline takes a deliveryLineItemId, and skipOrders takes only the ids.
	 */
	public void revokeConfirmationPerInternetOrders(List<Long> internetOrderIds, long userId) throws ServerArchipelException;
	public void updateInternetOrdersForWeb(InternetOrder internetOrder)	throws ServerArchipelException;
	public ArrayList<InternetOrder> getConfirmedOrders(long districtId)	throws ServerArchipelException;
	/**
	 * First of two getDetailCollection overloads: this one takes a single date and nine further
	 * values. The next takes a date range and nine further values, several of them booleans, so
	 * argument order must be checked against the overload being called.
	 */
	public ArrayList<InternetOrder> getDetailCollection(Date date,long businessUnitId, long distrPointId, long categoryId, boolean freeIssue, boolean isDistributionPoint, boolean showZeroQuantities,  long customerId, boolean notBlockedPDE, long development)	throws ServerArchipelException;
	public ArrayList<InternetOrder> getDetailCollection(Date datumVan,Date datumTm, long distPointId, long idBUExternal, long deliveryLineItemId, boolean hideZero, boolean isCountedInForView, boolean preparation, long copyFromDate, boolean logProcessing, long locationId) throws ServerArchipelException;
	public ArrayList<InternetOrder> getDetailCollectionForReport(Date orderFromDate, Date orderToDate, long orderBusinessUnit, long distributionPoint, long deliveryLineItemId, boolean hideZero, boolean includeStdAmount, boolean divideAmount, long onStockDistributionPointId, long venoType) throws ServerArchipelException;
	/**
	 * Declared void despite its get prefix; the only non-primitive argument in the signature is
	 * the LALogFile.
	 */
	public void getProcessedOrdersForCustomer(long customerID, LALogFile log)	throws ServerArchipelException;
	public int returnStdAmount(long productId, Date oRDERDate, long distributionPointId, long distPointStkVenoId, int amount) throws ServerArchipelException;
	/**
	 * productCode and sizeCode, when given, replace the product and size of the garment.
	 */
	public void processImportStockCountTransaction(UniqueItem uniqueItem, DistributionPoint stockCountDistributionPoint, Date stockCountDate, String productCode, String sizeCode) throws ServerArchipelException;
	/**
	 * Single-record lookups: this one is keyed by delivery line item and business unit, and the
	 * next by four ids including a finance code.
	 */
	public InternetOrder getInternetOrder(long deliveryLineItemId, long businessUnitId) throws ServerArchipelException;
	public InternetOrderLine getInternetOrderLine(long pAlHistStockOrderLineId, long financeCodeId, long deliveryLineItemId, long productId)	throws ServerArchipelException;
	public ArrayList<String> getCountedInternetOrderCustomersForLogOff(long districtId)	throws ServerArchipelException;
	/**
	 * Generates orders for each date in the list for the distribution points of the customer in
	 * the department number range fromDepartmentNo to toDepartmentNo.
	 */
	public void generateInternetOrders(ArrayList<Date> alTmpInternetOrderDates, long customerID, long stockCountScheduleID, long languageID1, long languageID2, long webUserID, long fromDepartmentNo, long toDepartmentNo, long reportRunID) throws ServerArchipelException;
	public void emailFutureDeliveryQty(long distributionPointID)	throws ServerArchipelException;
	public void resetStockCountOrder(long internetOrderId)	throws ServerArchipelException;
	/**
	 * Returns a java.sql.Time, the only time-of-day value in this interface, and takes dayNumber
	 * as a long.
	 */
	public Time getOrderingDeadlineTimeForInternetOrder(long customerID, long dayNumber, long distributionPointID) throws ServerArchipelException;
	public void updateExtendedOrderDeadline(ArrayList<Long> selectedInternetOrders, long deliveryLineItemId)	throws ServerArchipelException;
	public void skipOrders(List<Long> internetOrderIDs)	throws ServerArchipelException;
	/**
	 * Takes customer, department and distribution point numbers rather than ids, plus a date, and
	 * returns a long.
	 */
	public long generateInternetOrder(long customerNumber, long departmentNumber, long distributionPointNumber, Date dateNewInternetOrders)	throws ServerArchipelException;
	/**
	 * The map's Long keys match the element type of the id list passed in, and each value is a
	 * list of InternetOrderLine.
	 */
	public Map<Long, List<InternetOrderLine>> getIOLsForMultipleIOs(List<Long> internetOrderIDs) throws ServerArchipelException;
	/**
	 * tom is a String and deliveryDayDetermination an int; both are passed with the
	 * WebLanguagesDTO and the web user and customer ids.
	 */
	public ArrayList<InternetOrderLine> getInternetOrderLines(InternetOrder internetOrder, String tom, int deliveryDayDetermination, WebLanguagesDTO weblanguages, long webUserID, long customerId) throws ServerArchipelException;
	public boolean existsPendingWebOrdersForWebuser(long pAIPCLoanFinanceCodeId) throws ServerArchipelException;
	/**
	 * LA counterpart of deleteObsoleteData.
	 */
	public void deleteObsoleteDataForLA(long iToBeKept) throws ServerArchipelException;
	/**
	 * Takes an LAInternetOrderRequestDTO and returns an LAInternetOrderResponseDTO, the request
	 * and response pair of the LA group.
	 */
	public LAInternetOrderResponseDTO getInterntOrderDataforLA(LAInternetOrderRequestDTO dto) throws ServerArchipelException;
}
