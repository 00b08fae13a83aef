/*
 * Exposes customer service event prices by looking up ServiceEventPricesProcessing through
 * Main.getBean on every call and forwarding the arguments unchanged, so all pricing rules live in
 * that bean. Reads run under the class-level AbsTransactional annotation, while the two methods
 * that write prices add doCommit = true. No state is kept between calls.
 */
package obvatia.bl.customer.serviceevent;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.GenericPrice;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ServiceEventMgr extends GenericManager implements IServiceEventMgr {

	/**
	 * Returns only the customer-specific rows; general price-list rows come from
	 * getGeneralServiceEventPricesForCustomer.
	 */
	@Override
	public List<CustomerServiceEventPrice> getCustomerSpecificServiceEventPricesForCustomer(long customerID, boolean showOnlyActive)
					throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).getCustomerSpecificServiceEventPricesForCustomer(
						customerID, showOnlyActive);
	}

	/**
	 * Marked to commit because the processing bean writes every entry back through store, whatever
	 * its db flag.
	 */
	@AbsTransactional(doCommit = true)
	@Override
	public void updateCustomerServiceEventPrices(List<CustomerServiceEventPrice> serviceEventPricesList) throws ServerArchipelException {
		Main.getBean(ServiceEventPricesProcessing.class).updateCustomerServiceEventPrices(serviceEventPricesList);
	}

	@Override
	public List<GeneralServiceEventPrice> getGeneralServiceEventPricesForCustomer(long customerID, boolean showOnlyActive)
					throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).getGeneralServiceEventPricesForCustomer(customerID, showOnlyActive);
	}

	@Override
	public List<CustomerServiceEventPrice> loadCustomerServiceEventPricesForType(int eventType, long customerId)
					throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).loadCustomerServiceEventPricesForType(eventType, customerId);
	}

	/**
	 * Marked to commit; the processing bean creates, stores or removes each entry according to its
	 * 'I', 'U' or 'D' flag and skips any other flag.
	 */
	@AbsTransactional(doCommit = true)
	@Override
	public void saveCustomerServiceEventPrices(List<CustomerServiceEventPrice> customerEventPrices) throws ServerArchipelException {
		Main.getBean(ServiceEventPricesProcessing.class).saveCustomerServiceEventPrices(customerEventPrices);
	}

	/**
	 * The result is the customer-specific or the general price, whichever the processing bean
	 * ranks first, or null when neither exists.
	 */
	@Override
	public GenericPrice getCurrentServiceEventPrice(long customerId, int eventType) throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).getCurrentServiceEventPrice(customerId, eventType);
	}

	@Override
	public Map<Integer, GenericPrice> getCurrentServiceEventPricesMap(long customerId) throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).getCurrentServiceEventPricesMap(customerId);
	}

	/**
	 * The result maps event types 1 and 2 to either 0 or -1, as computed by the processing bean.
	 */
	@Override
	public Map<Integer, Integer> getSpecificPrioritiesForServiceEventPrices(CustomerGeneral cg) throws ServerArchipelException {
		return Main.getBean(ServiceEventPricesProcessing.class).getSpecificPrioritiesForServiceEventPrices(cg);
	}

}
