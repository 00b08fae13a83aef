/*
 * Checks the customer service event price bean: the latest started price of an event type on a
 * date, a map of those prices per type, and the listing of a customer's prices, all judged against
 * the customer's own price list of type 16. Prices are written with storeAll and the price list by
 * SQL with a sequence ID, each test in its own transaction with a random customer ID.
 */
package obvatia.dal.customer.serviceevent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.serviceevent.CustomerServiceEventPrice;
import obvatia.dal.Transaction;

/**
 * Customer-specific service event prices: the latest started price per event type, only while the
 * customer's own service event price list (type 16, no general list) is active.
 */
class CustomerServiceEventPriceTest {

	private static IPDCustomerServiceEventPrice pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDCustomerServiceEventPrice.class);
	}

	/**
	 * An unsaved price of an event type, with a start date in yyyy-mm-dd form.
	 */
	private static CustomerServiceEventPrice price(int type, double price, String start) {
		CustomerServiceEventPrice p = new CustomerServiceEventPrice();
		p.setType(type);
		p.setPrice(price);
		p.setStartDate(Date.valueOf(start));
		return p;
	}

	/**
	 * setObject lets the general price list ID be null; the priority is 1 in every row.
	 */
	private static void priceList(long customer, Long generalPriceList, String active, String inactive) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, "
				+ "PRICETYPE, GENERALPRICELIST_ID, PRIORITY, DATEACTIVE, DATEINACTIVE) values (SEQ_PRICELISTPERCUSTOMER.NEXTVAL, ?, 16, ?, 1, ?, ?)")) {
			stmt.setLong(1, customer);
			stmt.setObject(2, generalPriceList);
			stmt.setDate(3, Date.valueOf(active));
			stmt.setDate(4, Date.valueOf(inactive));
			stmt.executeUpdate();
		}
	}

	private static long customerWithPrices(String active, String inactive) throws Exception {
		// Random customer ID that is not inserted into CUSTOMER; only the price list and prices
		// refer to it.
		long customer = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
		priceList(customer, null, active, inactive);
		// Type 1 has 10 from 01-01 and 11 from 04-01; type 2 has 20 from 02-01.
		pd.storeAll(customer, List.of(price(1, 10, "2030-01-01"), price(1, 11, "2030-04-01"), price(2, 20, "2030-02-01")));
		return customer;
	}

	@Test
	void priceOfATypeIsTheLatestStartedWhileThePriceListIsActive() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = customerWithPrices("2030-01-01", "2030-12-31");
			// 03-31 is before type 1's second start, so 10; 12-31, the list's last day, gives 11,
			// so that day is still active.
			assertEquals(10.0, pd.getActivePriceFromCustomerSpecific(customer, 1, Date.valueOf("2030-03-31")).getPrice());
			assertEquals(11.0, pd.getActivePriceFromCustomerSpecific(customer, 1, Date.valueOf("2030-12-31")).getPrice());
			// Type 2 has not started by 01-31; on 2031-01-01 the list is inactive, so null though
			// type 1 prices have started.
			assertNull(pd.getActivePriceFromCustomerSpecific(customer, 2, Date.valueOf("2030-01-31")));
			assertNull(pd.getActivePriceFromCustomerSpecific(customer, 1, Date.valueOf("2031-01-01")));
			return null;
		});
	}

	@Test
	void pricesPerTypeOnADate() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = customerWithPrices("2030-01-01", "2030-12-31");
			Map<Integer, CustomerServiceEventPrice> prices = pd.getAllActivePricesFromCustomerSpecificPerEventType(customer, Date.valueOf("2030-04-01"));
			// On 04-01 both types have a started price, with 11 as type 1's latest; on 01-15 only
			// type 1's first price has started, so type 2 is absent from the map.
			assertEquals(Map.of(1, 11.0, 2, 20.0), prices.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getPrice())));
			assertEquals(Map.of(1, 10.0), pd.getAllActivePricesFromCustomerSpecificPerEventType(customer, Date.valueOf("2030-01-15")).entrySet().stream()
					.collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getPrice())));
			return null;
		});
	}

	@Test
	void aGeneralServiceEventPriceListDoesNotActivateTheCustomerPrices() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
			// A list with general price list 42 is not the customer's own list, so the stored
			// price is not active, while loading by type still returns it.
			priceList(customer, 42L, "2030-01-01", "2030-12-31");
			pd.storeAll(customer, List.of(price(1, 10, "2030-01-01")));
			assertNull(pd.getActivePriceFromCustomerSpecific(customer, 1, Date.valueOf("2030-06-01")));
			assertEquals(1, pd.loadCustomerServiceEventPricesForType(1, customer).size());
			return null;
		});
	}

	@Test
	void activeListingShowsTheCurrentPricePerTypeOnly() throws Exception {
		TestServer.inTransaction(null, () -> {
			// The active listing is checked against dates around the real current date.
			LocalDate today = LocalDate.now();
			long customer = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
			priceList(customer, null, today.minusDays(1).toString(), today.plusYears(1).toString());
			// Prices from a year ago, today and tomorrow: today's supersedes the older one and
			// tomorrow's has not started, so only 11 is listed as active.
			pd.storeAll(customer, List.of(price(1, 10, today.minusYears(1).toString()), price(1, 11, today.toString()),
					price(1, 12, today.plusDays(1).toString())));
			List<CustomerServiceEventPrice> active = pd.getCustomerSpecificServiceEventPricesForCustomer(customer, true);
			assertEquals(List.of(11.0), active.stream().map(CustomerServiceEventPrice::getPrice).collect(Collectors.toList()));
			// The listed price ends on the price list's inactive date, one year from today.
			assertEquals(Date.valueOf(today.plusYears(1)), active.get(0).getEndDate());
			// Without the active filter, all three prices are returned.
			assertEquals(3, pd.getCustomerSpecificServiceEventPricesForCustomer(customer, false).size());
			return null;
		});
	}
}
