package obvatia.bl.customer.serviceevent;

import obvatia.bl.IGenericManager;
import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.GenericPrice;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

/**
 * The operations of the service event manager: the prices of the service events of a customer
 * (type 1 increase, type 2 decrease of the circulating inventory), customer-specific and from the
 * general price lists, and the one of them that is current.
 */
public interface IServiceEventMgr extends IGenericManager {

	List<CustomerServiceEventPrice> getCustomerSpecificServiceEventPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	void updateCustomerServiceEventPrices(List<CustomerServiceEventPrice> serviceEventPricesList) throws ServerArchipelException;

	List<GeneralServiceEventPrice> getGeneralServiceEventPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	/**
	 * eventType is 1 for an increase or 2 for a decrease.
	 */
	List<CustomerServiceEventPrice> loadCustomerServiceEventPricesForType(int eventType, long customerId) throws ServerArchipelException;

	void saveCustomerServiceEventPrices(List<CustomerServiceEventPrice> customerEventPrices) throws ServerArchipelException;

	/**
	 * The result is typed GenericPrice because customer-specific and general service event prices
	 * both extend it.
	 */
	GenericPrice getCurrentServiceEventPrice(long customerId, int eventType) throws ServerArchipelException;

	/**
	 * Values are typed GenericPrice, so they may hold either kind of price.
	 */
	Map<Integer, GenericPrice> getCurrentServiceEventPricesMap(long customerId) throws ServerArchipelException;

	Map<Integer, Integer> getSpecificPrioritiesForServiceEventPrices(CustomerGeneral cg) throws ServerArchipelException;
}
