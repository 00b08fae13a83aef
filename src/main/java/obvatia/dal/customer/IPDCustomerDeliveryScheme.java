/*
 * Declares the child-object persistence contract for CustomerDeliveryScheme. It reads, writes and
 * deletes a customer's delivery schemes, delivery days, billing days and route stops. Most methods
 * are keyed by customer id together with a scheme, route, department or day id. Several come as
 * overloads where the longer form adds a parameter such as a department id, a date or a flag. Many
 * results and arguments are raw ArrayLists whose element types the compiler does not check, and
 * every added method declares ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.CustomerDeliverySchemePerWeek;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.scan.DTORouteStopDeliveryScheme;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDCustomerDeliveryScheme extends IPDPOChild<CustomerDeliveryScheme>{

	/**
	 * The from and to scheme ids follow the customer id and are all plain longs, so swapping them
	 * still compiles.
	 */
	public void removeCustomerDeliveryScheme(long customerId,long from_delivery_scheme_id,long to_delivery_scheme_id)throws ServerArchipelException;

	/**
	 * The source customer comes before the target customer and both are longs, so the order must
	 * be kept. selectedSchemes is a raw ArrayList.
	 */
	public boolean storeCustomerDeliverySchemes(long source_customer,long target_customer,ArrayList selectedSchemes,boolean includeStops,Date deactivateFrom)throws ServerArchipelException;

	/**
	 * The second long here is a route stop id, whereas the three-argument overload further down
	 * takes a delivery scheme id in that position.
	 */
	public CustomerDeliverySchemePerWeek getCustomerDeliverySchemePerWeek(long customerId,long routeStopId)throws ServerArchipelException;

	public void deleteCustomerDeliverySchemes(long customerId,long departmentId)throws ServerArchipelException;

	public void deleteCustomerDeliverySchemesForOneCustomer(long customer_id) throws ServerArchipelException;

	public void deleteCustomerDeliveryDays(long customerId,long deliveryDayId)throws ServerArchipelException;

	/**
	 * One of two deleteRouteStops overloads: this one takes a scheme id, and the next one adds a
	 * route id before the scheme id.
	 */
	public void deleteRouteStops(long customerId,long deliverySchemeId)throws ServerArchipelException;

	public void deleteRouteStops(long customerId,long routeId,long schemeId)throws ServerArchipelException;

	public void cleanCustomerAndDepartmentDeliveryDays(long customerId)throws ServerArchipelException;
	
	/**
	 * Here the day is an int, while getCustomerDeliverySchemeForDayAndScheme and
	 * existsOtherBillingDay take it as a long.
	 */
	public ArrayList<DeliveryScheme> getCustomerDeliverySchemeForDay(long customerId, int day, boolean service)throws ServerArchipelException;
	
	/**
	 * Same as the overload above with an extra department id at the end.
	 */
	public ArrayList<DeliveryScheme> getCustomerDeliverySchemeForDay(long customerId, int day, boolean service, long departmentId) throws ServerArchipelException;

	/**
	 * Returns one DeliveryScheme rather than a list.
	 */
	public DeliveryScheme getMaxFreqCustomerDeliverySchemeForDay(long customerId, int day) throws ServerArchipelException;
	
	/**
	 * aDays is a raw ArrayList whose element type this signature does not fix.
	 */
	public void storeDeliveryDays(long customerId,long deliverySchemeId,int day, ArrayList aDays) throws ServerArchipelException;

	/**
	 * One of three loadAllInfo overloads: customer id alone, then with a loadInactive flag, and
	 * then with both the flag and a java.sql.Date. All three return a raw ArrayList.
	 */
	public ArrayList loadAllInfo(long customerId)throws  ServerArchipelException;
	
	public ArrayList loadAllInfo(long customerId,boolean loadInactive, Date date)throws  ServerArchipelException;

	/**
	 * Overloaded further down by a form without the scheme id; both return a typed list of Day.
	 */
	public ArrayList<Day> loadAllDeliveryDays(long customerId, long schemeId)throws ServerArchipelException;
	
	public boolean existsOtherSchemeWithDelivery(long customerId,long schemeId, int day)throws ServerArchipelException;
	
	public List<Long> getDeliverySchemes(long customerId, long departmentId, int day)throws ServerArchipelException;
	
	public void deleteCustomerDeliverySchemesWithoutRouteStop(long fromCustomerId,long toCustomerId, String brand)throws ServerArchipelException;
	
	/**
	 * One of two loadAll overloads; the second form adds an int formfunction after the addAll
	 * flag.
	 */
	public ArrayList loadAll(long customerId, boolean addAll) throws ServerArchipelException;
	
	public ArrayList loadAll(long customerId, boolean addAll, int formfunction) throws ServerArchipelException;
	
	/**
	 * Takes a frequency and a day sum as ints and returns an int. A later overload adds a
	 * department id.
	 */
	public int getNextDeliveryDay(long customerId,long deliverySchemeId,int freq,int sumOfDays)throws ServerArchipelException;
	
	/**
	 * Takes the same parameters as getNextDeliveryDay but returns a boolean.
	 */
	public boolean isCustomerDeliveredOnDay(long customerId,long deliverySchemeId,int freq,int sumOfDays)throws ServerArchipelException;

	public boolean isCustomerDeliverySchemeDefined(long customerId,long deliverySchemeId)throws ServerArchipelException;
	
	public ArrayList getAllDistinctCustomerDeliverySchemes(long customerId)throws ServerArchipelException;

	public String getDeliverySchemeCodeWithHighFreq(long customerId) throws ServerArchipelException;
	
	/**
	 * Differs from the two-argument overload by the onlyForThisCustomer flag and by taking a
	 * delivery scheme id instead of a route stop id.
	 */
	public CustomerDeliverySchemePerWeek getCustomerDeliverySchemePerWeek(long customerId,long deliverySchemeId, boolean onlyForThisCustomer)throws ServerArchipelException;
	
	public ArrayList getCustomerDeliveryDaysForLogForProcessInactivateCustDS(long customerId, boolean include)throws ServerArchipelException;
	
	public void deleteCustomerDeliveryDay(long customer_id, long dayId)throws ServerArchipelException;
	
	public void deleteDeliveryDayAndProductDeliveryDay(long fromCustId, long toCustId)throws ServerArchipelException;
	
	public boolean existsDeliveryDay(long customerId, long deliverySchemeId)throws ServerArchipelException;
	
	/**
	 * Adds a billing flag to the two-argument existsDeliveryDay above.
	 */
	public boolean existsDeliveryDay(long customerId, long deliverySchemeId, boolean billing)throws ServerArchipelException;
	
	/**
	 * The day is a long here, not an int.
	 */
	public boolean existsOtherBillingDay(long customerId, long day)throws ServerArchipelException;
	
	/**
	 * The target scheme id comes before the target route id, and both are longs.
	 */
	public void updateCustomerDeliverySchemsForProcessInactivateCustDS(long customerId,long to_delivery_scheme_id,long to_route_id)throws ServerArchipelException;
	
	public int getNextDeliveryDay(long customerId,long deliverySchemeId,int freq,int sumOfDays, long departmentId)throws ServerArchipelException;
	
	public ArrayList loadAllInfo(long customerId,boolean loadInactive)throws  ServerArchipelException;
	
	/**
	 * Returns a raw ArrayList. orderRouteStops is a flag supplied by the caller alongside the
	 * customer, department, scheme and day.
	 */
	public ArrayList loadRoutes(long customerId,long departmentId,long deliverySchemeId,int day,boolean orderRouteStops) throws  ServerArchipelException;
	
	public ArrayList getRouteStopsForDeliverySchemeAndDay(long customerId,long deliverySchemeId,long deliveryDayId)throws ServerArchipelException;
	
	/**
	 * Takes a java.sql.Date and an onlyRev flag after the customer id.
	 */
	public boolean existsDeliveryDayForMovedInRoute(long customerId, Date fromDeliveryDate, boolean onlyRev)	throws ServerArchipelException;

	public ArrayList getDeliverySchemeForCustomerAndRoute(long customerId, long routeId) throws ServerArchipelException;
	
	public boolean existsDeliveryDayOfTypeOfMerchandise(long customerId, int typeOfMerchandise)throws ServerArchipelException;

	/**
	 * The day is a long here and comes before the scheme id.
	 */
	public CustomerDeliveryScheme getCustomerDeliverySchemeForDayAndScheme(long customerId, long day,long schemeId)throws ServerArchipelException;
	
	public ArrayList<Day> loadAllDeliveryDays(long customerId) throws ServerArchipelException;
	
	public boolean isBillingDayForCustomer(long customerId, int dayOfWeek)  throws ServerArchipelException;
	
	public List<Integer> getAllBillingDaysForCustomer(long customerId) throws ServerArchipelException;
	
	/**
	 * The frequency id comes before the customer id, which is the reverse of most methods here.
	 * The result is a scheme id as a long.
	 */
	public long getCustomerDeliverySchemeIDForFrequency(long frequencyId, long customerId)throws ServerArchipelException;
	
	/**
	 * Takes five arguments in a fixed order: customer id, onlyActive flag, java.sql.Date, agrId
	 * and pickupType flag.
	 */
	public ArrayList<DeliveryScheme> getAllowedCustomerDeliverySchemes(long customerId, boolean onlyActive, Date date , long agrId, boolean pickupType) throws ServerArchipelException;
	
	public List<Day> getCustomerGarmentDeliveryDaysForSimulateInscan(long customerId) throws ServerArchipelException;
	
	/**
	 * Returns ids as a List<Long>; the signature itself places no bound on its size.
	 */
	public List<Long> findFirstTwoMostFrequentCustomerDeliverySchemesIDs(long customerId)throws ServerArchipelException;
	
	/**
	 * Overloaded on the next line by a form without the codeType String.
	 */
	public int getNumberOfDeliveryDaysOfType(long customerId, int customerFrequency, String codeType) throws ServerArchipelException;
	
	public int getNumberOfDeliveryDaysOfType(long customerId, int customerFrequency) throws ServerArchipelException;
	
	public boolean hasCustomerDeliveryScheme(long customerId) throws ServerArchipelException;
	
	/**
	 * Takes a customer id plus a from scheme id and a to scheme id, and returns typed
	 * DTORouteStopDeliveryScheme rows.
	 */
	public List<DTORouteStopDeliveryScheme> getActiveDeliverySchemeAndRouteStop(long customerId,long fromSchemeID,long toSchemeID) throws ServerArchipelException;
	
	/**
	 * The excluded deliveryDay is an int.
	 */
	public List<Integer> getCustomerBillingDaysExceptDay(long customerId,int deliveryDay) throws ServerArchipelException;
	
	/**
	 * Whether the customer of the distribution point is delivered on the day.
	 */
	public boolean isCustomerDeliveredOnDayForECA(int day, long distributionPointID) throws ServerArchipelException;
}
