/*
 * Reads and writes service event prices for one customer and decides which price currently applies
 * per event type. Customer-specific prices come from pdCustomerServiceEventPrice and general
 * price-list prices from pdGeneralServiceEventPrice, both looked up for today's date;
 * calulateCurrentPriceBetween then keeps the one with the lower priority number.
 * getSpecificPrioritiesForServiceEventPrices also asks pdPriceListPerCustomer for the priority of
 * the active customer-specific list to flag each event type's field. The bean holds only the three
 * data-access references, so the methods can be called in any order.
 */
package obvatia.bl.customer.serviceevent;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.GenericPrice;
import obvatia.dal.customer.IPDPriceListPerCustomer;
import obvatia.dal.customer.serviceevent.IPDCustomerServiceEventPrice;
import obvatia.dal.customer.serviceevent.IPDGeneralServiceEventPrice;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;

@Service
public class ServiceEventPricesProcessing implements MethodObject {

	private IPDCustomerServiceEventPrice pdCustomerServiceEventPrice;

	private IPDGeneralServiceEventPrice pdGeneralServiceEventPrice;

	private IPDPriceListPerCustomer pdPriceListPerCustomer;

	public List<CustomerServiceEventPrice> getCustomerSpecificServiceEventPricesForCustomer(long customerID, boolean showOnlyActive)
					throws ServerArchipelException {
		return pdCustomerServiceEventPrice.getCustomerSpecificServiceEventPricesForCustomer(customerID, showOnlyActive);
	}

	/**
	 * There is no null or empty guard here, and every entry goes through store regardless of its
	 * db flag; a null list throws NullPointerException at the loop.
	 */
	public void updateCustomerServiceEventPrices(List<CustomerServiceEventPrice> serviceEventPricesList)
					throws ServerArchipelException {
		for (CustomerServiceEventPrice crp : serviceEventPricesList) {
			pdCustomerServiceEventPrice.store(crp);
		}
	}

	public List<GeneralServiceEventPrice> getGeneralServiceEventPricesForCustomer(long customerID, boolean showOnlyActive)
					throws ServerArchipelException {
		return pdGeneralServiceEventPrice.getGeneralServiceEventPricesForCustomer(customerID, showOnlyActive);
	}

	public List<CustomerServiceEventPrice> loadCustomerServiceEventPricesForType(int eventType, long customerId)
					throws ServerArchipelException {
		return pdCustomerServiceEventPrice.loadCustomerServiceEventPricesForType(eventType, customerId);
	}

	public void saveCustomerServiceEventPrices(List<CustomerServiceEventPrice> customerEventPrices)
					throws ServerArchipelException {

		// A null or empty list is a no-op, so nothing is read from or written to the data layer.
		if (customerEventPrices == null || customerEventPrices.isEmpty()) {
			return;
		}

		for (CustomerServiceEventPrice custEventPrice : customerEventPrices) {

			// 'I' = insert, 'U' = update, 'D' = delete
			switch (custEventPrice.getDbFlag()) {

			case 'I':
				pdCustomerServiceEventPrice.create(custEventPrice);
				break;

			case 'U':

				pdCustomerServiceEventPrice.store(custEventPrice);
				break;

			case 'D':
				pdCustomerServiceEventPrice.remove(custEventPrice.getID());
				break;

			// Any other flag value is skipped without error.
			default:
				break;
			}
		}

	}

	/**
	 * Returns 0 when the given price is customer-specific or the active customer-specific list
	 * outranks it, otherwise -1. Example: a list priority of 3 against a general price with
	 * priority 5 gives 0, while a list priority of 0 gives -1 unless the price is a
	 * CustomerServiceEventPrice.
	 */
	private int getSpecificPriorityForField(GenericPrice price, long customerID) throws ServerArchipelException {

		// 16 is the price list type for customer service event prices
		int customerSpecificListPriority = pdPriceListPerCustomer.getPriorityForActiveCustomerSpecificList(customerID,
						16,
						Date.valueOf(LocalDate.now()));

		if (price instanceof CustomerServiceEventPrice
						|| isCustomerSpecificListHighestPriority(price, customerSpecificListPriority)) {
			return 0;
		} else {
			return -1;
		}

	}

	/**
	 * getSpecificPriorityForField runs once per event type, so the list priority is queried twice.
	 * The returned map always has exactly the keys 1 and 2.
	 */
	public Map<Integer, Integer> getSpecificPrioritiesForServiceEventPrices(CustomerGeneral cg) throws ServerArchipelException {
		// event type 1 increases, event type 2 decreases the circulating inventory
		int specificPriorityForIncreaseCircInventoryField = getSpecificPriorityForField(cg
						.getCurrentPrice(1), cg.getID());
		int specificPriorityForDecreaseCircInventoryField = getSpecificPriorityForField(cg
						.getCurrentPrice(2), cg.getID());

		Map<Integer, Integer> specificPrioritiesMap = new HashMap<>();
		specificPrioritiesMap.put(1,
						specificPriorityForIncreaseCircInventoryField);
		specificPrioritiesMap.put(2,
						specificPriorityForDecreaseCircInventoryField);

		return specificPrioritiesMap;
	}

	public Map<Integer, GenericPrice> getCurrentServiceEventPricesMap(long customerId) throws ServerArchipelException {

		Date currentDate = Date.valueOf(LocalDate.now());
		Map<Integer, CustomerServiceEventPrice> customerPricePerEventTypeMap = pdCustomerServiceEventPrice
						.getAllActivePricesFromCustomerSpecificPerEventType(customerId, currentDate);

		Map<Integer, GeneralServiceEventPrice> generalPricePerEventTypeMap = pdGeneralServiceEventPrice
						.getAllActivePricesFromGeneralPriceListPerEventType(customerId, currentDate);

		Map<Integer, GenericPrice> currentPricePerEventTypeMap = new HashMap<>();

		// This is the union of both key sets, so an event type priced in only one source still
		// appears; the other lookup then yields null and calulateCurrentPriceBetween falls back to
		// the price that exists.
		Set<Integer> allEventTypesKeySet = Stream.of(customerPricePerEventTypeMap.keySet(), generalPricePerEventTypeMap.keySet())
						.flatMap(Collection::stream).collect(Collectors.toSet());

		for (Integer eventType : allEventTypesKeySet) {
			CustomerServiceEventPrice custServiceEventPrice = customerPricePerEventTypeMap.get(eventType);
			GeneralServiceEventPrice generalServiceEventPrice = generalPricePerEventTypeMap.get(eventType);

			currentPricePerEventTypeMap.put(eventType,
							calulateCurrentPriceBetween(generalServiceEventPrice, custServiceEventPrice));
		}
		return currentPricePerEventTypeMap;
	}

	/**
	 * Applies the same selection as getCurrentServiceEventPricesMap but for a single event type,
	 * and returns null when neither source has an active price.
	 */
	public GenericPrice getCurrentServiceEventPrice(long customerId, int eventType) throws ServerArchipelException {

		Date currentDate = Date.valueOf(LocalDate.now());

		GeneralServiceEventPrice generalServiceEventPrice = pdGeneralServiceEventPrice
						.getActivePriceFromGeneralPriceList(customerId, eventType, currentDate);

		CustomerServiceEventPrice custServiceEventPrice = pdCustomerServiceEventPrice.getActivePriceFromCustomerSpecific(customerId,
						eventType, currentDate);

		return calulateCurrentPriceBetween(generalServiceEventPrice, custServiceEventPrice);

	}

	private GenericPrice calulateCurrentPriceBetween(GeneralServiceEventPrice generalServiceEventPrice,
					CustomerServiceEventPrice custServiceEventPrice) {

		// A lower priority number wins and ties go to the general price. Example: customer 2
		// against general 5 returns the customer price, customer 4 against general 4 returns the
		// general price, and two nulls return null.
		if (custServiceEventPrice != null && (generalServiceEventPrice == null
						|| custServiceEventPrice.getPriority() < generalServiceEventPrice.getPriority())) {
			return custServiceEventPrice;
		} else {
			return generalServiceEventPrice;
		}

	}

	private boolean isCustomerSpecificListHighestPriority(GenericPrice generalPrice, int customerSpecificListPriority) {
		// A list priority of 0 never counts as highest; otherwise a missing price or a strictly
		// larger price priority makes the list win.
		return customerSpecificListPriority != 0
						&& (generalPrice == null || customerSpecificListPriority < generalPrice.getPriority());
	}

}
