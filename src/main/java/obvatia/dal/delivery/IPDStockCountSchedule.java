/*
 * Persistence contract for stock count schedules. Beyond the generic IPersistenceDelegate
 * operations, it offers lookups keyed by customer, department, distribution point and day. It also
 * returns StockCountOrder lists for a count or delivery date filtered by SelectionCriteria, and it
 * acts on pending internet order requests. Several methods return a raw ArrayList, so the element
 * type is fixed only by the implementation and callers must cast. Every method declared here may
 * throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.la.LAReplenishmentScheduleDTO;
import obvatia.dto.la.LAReplenishmentScheduleDeptDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDStockCountSchedule extends IPersistenceDelegate<StockCountSchedule>{
	
	/**
	 * Returns typed Department objects for one customer ID. By contrast,
	 * getAllDeptScheduledForCustomer narrows by a code range and a day and returns an untyped
	 * list.
	 */
	public ArrayList<Department> getAllDeptForCustomer(long customerId) throws ServerArchipelException;

	/**
	 * Returns a raw ArrayList, so callers must know the element type; fromCode and toCode bound
	 * the schedule codes.
	 */
	public ArrayList  getAllDeptScheduledForCustomer(long customerId, String fromCode, String toCode, long dayif) throws ServerArchipelException;

	/**
	 * Returns a raw list for one customer and department pair, so callers cast each element
	 * themselves. By contrast, getAllCountDaysForCustomer returns typed Day objects for the whole
	 * customer.
	 */
	public ArrayList  getScheduledDays(long customerId, long departmentId) throws ServerArchipelException;

	/**
	 * Takes the full combination of customer, distribution point, department and day IDs and
	 * returns a single boolean, so callers cannot tell which existing schedule matched.
	 */
	public boolean isDistribuionPointAlreadyScheduled(long customerId, long distribuionPointId, long deptID, long dayId) throws ServerArchipelException;

	/**
	 * Overload pair: this form takes only the customer and current day, and the next one adds an
	 * int daysAhead. Both return raw lists.
	 */
	public ArrayList getAllSchedulesForCustomerForDay(long customerId, long currentDay) throws ServerArchipelException;

	public ArrayList getAllSchedulesForCustomerForDay(long customerId, long currentDay, int daysAhead) throws ServerArchipelException;
	
	public ArrayList<Day> getAllCountDaysForCustomer(long customerId) throws ServerArchipelException;

	/**
	 * Paired hooks for after-create and after-store, each given the whole StockCountSchedule.
	 * Nothing in this contract invokes them, so the caller decides when they run.
	 */
	public void actionsAfterCreatePO(StockCountSchedule stockCountSchedule) throws ServerArchipelException;

	public void actionsAfterStorePO(StockCountSchedule stockCountSchedule) throws ServerArchipelException;
	
	public List<StockCountOrder> getExpectedStockCountOrders(SelectionCriteria criteria, Date deliveryDate) throws ServerArchipelException;
	
	/**
	 * Returns a single StockCountOrder rather than a list. Its parameter named calendar is a
	 * java.sql.Date like the other date arguments.
	 */
	public StockCountOrder getCustomerOrdersPerCountDateDetails(long customerId, Date calendar) throws ServerArchipelException;

	/**
	 * The notProcessedOnly flag leaves out the orders that are already processed.
	 */
	public List<StockCountOrder> getReceivedAndNotExpectedStockCountOrders(SelectionCriteria criteria, Date deliveryDate, boolean notProcessedOnly)	throws ServerArchipelException;

	/**
	 * Returns StockCountScheduleWeb objects filtered by customer, department and day ID. By
	 * contrast, getAllStockCountSchedulePerCustomerForWeb returns plain StockCountSchedule objects
	 * for the customer alone.
	 */
	public ArrayList<StockCountScheduleWeb> getAllSchedulesForCustomer(long customerId, long deptID, long couDay) throws ServerArchipelException ;

	public ArrayList<StockCountSchedule>  getAllStockCountSchedulePerCustomerForWeb(long customerId) throws ServerArchipelException;

	public boolean existsStockCountScheduleForCustomer(long customerId) throws ServerArchipelException;

	/**
	 * Maps a customer and an int day count to one java.sql.Date. getMostRecentCountDateForCustomer
	 * has the same shape, with historyLength as its int.
	 */
	public Date getNextCountDateForCustomer(long customerId, int noOfDays) throws ServerArchipelException;

	/**
	 * The includeInactive flag exists only on this lookup; the department variant below takes the
	 * customer ID alone.
	 */
	public ArrayList<LAReplenishmentScheduleDTO> getReplenishmentScheduleForCustomerLA(long customerId, boolean includeInactive) throws ServerArchipelException;

	public ArrayList<LAReplenishmentScheduleDeptDTO> getReplenishmentScheduleDeptForCustomerLA(long customerId) throws ServerArchipelException;

	/**
	 * This method and the next both act on internet orders pending for one plant, mobile device
	 * and count date; one updates, the other inserts.
	 */
	public void updateOrdersPendingRequestUpdateInternetOrders(long plantID, String mobileDeviceCode, Date countDate) throws ServerArchipelException;

	public void updateOrdersPendingRequestInsertInternetOrders(long plantID, String mobileDeviceCode, Date countDate) throws ServerArchipelException;
	
	public List<StockCountOrder> getPDAPERLStockCountOrders(SelectionCriteria criteria, Date countDate) throws ServerArchipelException;
	
	/**
	 * Takes no arguments, so any scoping is decided inside the implementation. This differs from
	 * the two pending-request methods above, which are keyed by plant, mobile device code and
	 * count date.
	 */
	public void cancelPendingRequest() throws ServerArchipelException;
	
	/**
	 * Keyed by an internet order ID alone, and answers with a boolean.
	 */
	public boolean existsDeliveryVariationProcessedForIO(long internetOrderID) throws ServerArchipelException;

	/**
	 * Same shape as getExpectedStockCountOrders: SelectionCriteria plus a java.sql.Date, returning
	 * a StockCountOrder list. getSoiledCounts and getAllProcessedInternetOrders follow the same
	 * shape.
	 */
	public List<StockCountOrder> getReceivedWrongDay(SelectionCriteria criteria, Date countDate) throws ServerArchipelException;

	public Date getMostRecentCountDateForCustomer(long customerId, int historyLength) throws ServerArchipelException;

	public List<StockCountOrder> getSoiledCounts(SelectionCriteria criteria, Date countDate) throws ServerArchipelException;

	/**
	 * Returns List<Day>, whereas getAllCountDaysForCustomer returns ArrayList<Day> for the same
	 * customer ID argument.
	 */
	public List<Day> getAllStockCountDaysForCustomer(long customerId) throws ServerArchipelException;
	public List<StockCountOrder> getAllProcessedInternetOrders(SelectionCriteria criteria, Date countDate) throws ServerArchipelException;

	/**
	 * Returns the standard delivery quantity of a product for a customer on the given delivery day
	 */
	public int getStandardDeliveryQuantityForDeliveryDay(int deliveryDay, long customerId, long productId) throws ServerArchipelException;
}
