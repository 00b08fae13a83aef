/*
 * Checks how the service event price manager chooses, saves and classifies a customer's prices,
 * using a test server. Each test runs inside a single TestServer.inTransaction call. It seeds
 * price lists and general prices through the sql helper, saves customer prices through the
 * manager, and then reads back the current prices, the stored type 1 prices or the map of specific
 * fields. Every helper uses the manager bean that start stores in mgr, so start has to run before
 * any test. Customer and list ids come from PDSystemSettingTest.id, so each run builds its own
 * customers and lists.
 */
package obvatia.bl.customer.serviceevent;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.GenericPrice;
import obvatia.dal.Transaction;

/**
 * Service event prices of a customer: the current price per event type (the customer-specific
 * price only when its list has a lower priority number than the general one), saving the
 * customer's prices by their flag, and which event type fields the customer-specific list decides.
 */
class ServiceEventPricesTest {

	/**
	 * Fixed once when the class loads, so every date window in a run is measured from the same
	 * day, even if the run crosses midnight.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	private static ServiceEventMgr mgr;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// Set once and shared by all helpers and tests; the server is started first because the
		// bean is taken from Main.
		mgr = Main.getBean(ServiceEventMgr.class);
	}

	/**
	 * Runs one update statement, binding the values in order. A null value is passed to setObject
	 * as it stands.
	 */
	private static void sql(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, hence i + 1; a LocalDate is turned into
				// java.sql.Date and every other value is bound unchanged.
				stmt.setObject(i + 1, values[i] instanceof LocalDate ? Date.valueOf((LocalDate) values[i]) : values[i]);
			}
			stmt.executeUpdate();
		}
	}

	/**
	 * Adds one price list of type 16 for the customer, active from a year before TODAY to a year
	 * after, so every date the tests use falls inside it. The tests pass a null general list for
	 * the customer's own list.
	 */
	private static void priceList(long customer, Long generalList, int priority) throws Exception {
		sql("insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, GENERALPRICELIST_ID, PRIORITY, DATEACTIVE, DATEINACTIVE)"
				+ " values (SEQ_PRICELISTPERCUSTOMER.NEXTVAL, ?, 16, ?, ?, ?, ?)", customer, generalList, priority, TODAY.minusYears(1), TODAY.plusYears(1));
	}

	/**
	 * Makes a new customer id and general list id, links them with the given priority and adds one
	 * general price per argument, numbering the types from 1, each starting 100 days ago. For
	 * example, (2, 5, 6) gives type 1 at 5.0 and type 2 at 6.0 on a priority 2 list. No customer
	 * row is inserted; only the id is returned.
	 */
	private static long customerWithGeneralList(int priority, double... pricePerType) throws Exception {
		long customer = id();
		long general = id();
		priceList(customer, general, priority);
		for (int type = 1; type <= pricePerType.length; type++) {
			sql("insert into GENERALSERVICEEVENTPRICE (GENERALSERVICEEVENTPRICE_ID, GENERALPRICELIST_ID, TYPE, PRICE, STARTDATE) values (?, ?, ?, ?, ?)", id(),
					general, type, pricePerType[type - 1], TODAY.minusDays(100));
		}
		return customer;
	}

	private static CustomerServiceEventPrice price(long customer, int type, double price, LocalDate start) {
		CustomerServiceEventPrice p = new CustomerServiceEventPrice();
		p.setCustomerID(customer);
		p.setType(type);
		p.setPrice(price);
		p.setStartDate(Date.valueOf(start));
		// Flag 'I' makes the save below insert the price, as the second test relies on.
		p.setDbFlag('I');
		return p;
	}

	private static List<Double> pricesOfType1(long customer) throws Exception {
		// Sorts by start date and keeps only the price, so assertions compare plain lists in date
		// order, whatever order the load returns.
		return mgr.loadCustomerServiceEventPricesForType(1, customer).stream().sorted(Comparator.comparing(GenericPrice::getStartDate))
				.map(GenericPrice::getPrice).collect(Collectors.toList());
	}

	@Test
	void theCustomerPriceIsCurrentOnlyWhenItsListHasTheLowerPriorityNumber() throws Exception {
		TestServer.inTransaction(null, () -> {
			// General list priority 2 holds type 1 at 5 and type 2 at 6. The customer list,
			// priority 1, then gets type 1 at 4 and type 3 at 7. Because 1 is lower than 2, the
			// customer price wins for type 1; type 2 has only the general price and type 3 only
			// the customer price.
			long customer = customerWithGeneralList(2, 5, 6);
			priceList(customer, null, 1);
			mgr.saveCustomerServiceEventPrices(List.of(price(customer, 1, 4, TODAY.minusDays(10)), price(customer, 3, 7, TODAY.minusDays(10))));
			Map<Integer, GenericPrice> current = mgr.getCurrentServiceEventPricesMap(customer);
			// Prices are mapped out of the values first, so the maps are compared on numbers and
			// not on price objects.
			assertEquals(Map.of(1, 4.0, 2, 6.0, 3, 7.0), current.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getPrice())));
			// Shows that the type 1 entry is the customer's own price object, not a general one
			// carrying the same number.
			assertTrue(current.get(1) instanceof CustomerServiceEventPrice);
			assertEquals(4.0, mgr.getCurrentServiceEventPrice(customer, 1).getPrice());

			// Both lists have priority 2 here. On a tie the customer price 4 is not current and
			// the general price 5 stays.
			long equal = customerWithGeneralList(2, 5);
			priceList(equal, null, 2);
			mgr.saveCustomerServiceEventPrices(List.of(price(equal, 1, 4, TODAY.minusDays(10))));
			assertEquals(5.0, mgr.getCurrentServiceEventPrice(equal, 1).getPrice());
			// No list has a type 9 price, so the lookup yields null.
			assertNull(mgr.getCurrentServiceEventPrice(equal, 9));
			return null;
		});
	}

	@Test
	void savingCustomerPricesFollowsTheFlagOfEachPriceAndUpdatingStoresThemAll() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id();
			// Three type 1 prices, 10, 11 and 12, starting 10, 5 and 0 days ago.
			mgr.saveCustomerServiceEventPrices(List.of(price(customer, 1, 10, TODAY.minusDays(10)), price(customer, 1, 11, TODAY.minusDays(5)),
					price(customer, 1, 12, TODAY)));
			List<CustomerServiceEventPrice> prices = new ArrayList<>(mgr.loadCustomerServiceEventPricesForType(1, customer));
			// After sorting by start date, index 0, 1 and 2 hold 10, 11 and 12.
			prices.sort(Comparator.comparing(GenericPrice::getStartDate));
			prices.get(0).setPrice(10.5);
			prices.get(0).setDbFlag('U');
			prices.get(1).setDbFlag('D');
			// The price changes to 99, but this code sets no flag on it, and the save below leaves
			// 12 stored.
			prices.get(2).setPrice(99);
			prices.add(price(customer, 1, 13, TODAY.plusDays(30)));
			// 'U' stores 10.5, 'D' removes 11 and the new 'I' price adds 13 thirty days ahead,
			// which gives 10.5, 12, 13.
			mgr.saveCustomerServiceEventPrices(prices);
			assertEquals(List.of(10.5, 12.0, 13.0), pricesOfType1(customer));

			// Updating stores the price whatever its flag, so 99 now replaces 12.
			mgr.updateCustomerServiceEventPrices(List.of(prices.get(2)));
			assertEquals(List.of(10.5, 99.0, 13.0), pricesOfType1(customer));
			return null;
		});
	}

	@Test
	void aFieldIsSpecificWhenItsPriceIsTheCustomersOrTheCustomerListOutranksIt() throws Exception {
		TestServer.inTransaction(null, () -> {
			// The customer list has priority 2, and the current prices are set in memory only.
			CustomerGeneral withList = new CustomerGeneral(id());
			priceList(withList.getID(), null, 2);
			GeneralServiceEventPrice better = new GeneralServiceEventPrice();
			better.setPriority(1);
			GeneralServiceEventPrice worse = new GeneralServiceEventPrice();
			worse.setPriority(3);
			withList.setCurrentPrice(1, better);
			withList.setCurrentPrice(2, worse);
			// Type 1's general price, priority 1, outranks the customer list and gets -1. Type 2's
			// general price, priority 3, is outranked and gets 0, which marks the field as
			// specific.
			assertEquals(Map.of(1, -1, 2, 0), mgr.getSpecificPrioritiesForServiceEventPrices(withList));

			CustomerGeneral withoutList = new CustomerGeneral(id());
			// No customer list at all: the customer price alone makes type 1 specific (0), while
			// type 2, with no price set, still appears with -1.
			withoutList.setCurrentPrice(1, new CustomerServiceEventPrice());
			assertEquals(Map.of(1, 0, 2, -1), mgr.getSpecificPrioritiesForServiceEventPrices(withoutList));
			return null;
		});
	}
}
