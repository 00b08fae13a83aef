/*
 * Checks the customer insurance, locker and service cost price lookups. Each test stores prices
 * with start dates for a random customer ID inside a transaction. It then asks for the price in
 * force on chosen dates, with or without a price type.
 */
package obvatia.dal.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerInsurancePrice;
import obvatia.bl.customer.CustomerLockerPrice;
import obvatia.bl.customer.CustomerServiceCostsPrice;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.IPOPrice;

/** Customer prices in force on a date: the latest start on or before it, per price type. */
class CustomerPriceOnDateTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The ID is drawn from 1,000,000,000 up to but not including 9,000,000,000. No CUSTOMER row is
	 * written by these tests.
	 */
	static long newCustomerID() {
		return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
	}

	private static CustomerInsurancePrice insurance(double price, String start) {
		CustomerInsurancePrice p = new CustomerInsurancePrice();
		p.setPrice(price);
		p.setStartDate(Date.valueOf(start));
		return p;
	}

	private static CustomerLockerPrice locker(int type, double price, String start) {
		CustomerLockerPrice p = new CustomerLockerPrice();
		p.setPricetype(type);
		p.setPrice(price);
		p.setStartDate(Date.valueOf(start));
		return p;
	}

	@Test
	void insurancePriceIsTheLatestStartedOnTheDate() throws Exception {
		long customer = newCustomerID();
		IPDCustomerInsurancePrice pd = Main.getBean(IPDCustomerInsurancePrice.class);
		TestServer.inTransaction(null, () -> {
			// Insurance is 10 from January 1 and 12 from March 1, so February 28 gives 10 and
			// March 1 gives 12.
			pd.storeAll(customer, List.of(insurance(10, "2030-01-01"), insurance(12, "2030-03-01")));
			assertEquals(10.0, pd.getActualPrice(customer, Date.valueOf("2030-02-28")).getPrice());
			assertEquals(12.0, pd.getActualPrice(customer, Date.valueOf("2030-03-01")).getPrice());
			// A date before the first start gives null, and so does a customer ID with no prices
			// stored.
			assertNull(pd.getActualPrice(customer, Date.valueOf("2029-12-31")));
			assertNull(pd.getActualPrice(newCustomerID(), Date.valueOf("2030-03-01")));
			return null;
		});
	}

	@Test
	void lockerPriceIsLookedUpPerPriceType() throws Exception {
		long customer = newCustomerID();
		IPDCustomerLockerPrice pd = Main.getBean(IPDCustomerLockerPrice.class);
		TestServer.inTransaction(null, () -> {
			// Type 1 is 5 from January and 6 from June, and type 2 is 7 from February, so each
			// type keeps its own timeline.
			pd.storeAll(customer, List.of(locker(1, 5, "2030-01-01"), locker(2, 7, "2030-02-01"), locker(1, 6, "2030-06-01")));
			assertEquals(5.0, pd.getActualPrice(customer, Date.valueOf("2030-05-31"), 1).getPrice());
			assertEquals(6.0, pd.getActualPrice(customer, Date.valueOf("2030-06-01"), 1).getPrice());
			assertEquals(7.0, pd.getActualPrice(customer, Date.valueOf("2030-06-01"), 2).getPrice());
			// Type 2 starts on February 1, so January 31 has no type 2 price even though type 1
			// already applies.
			assertNull(pd.getActualPrice(customer, Date.valueOf("2030-01-31"), 2));
			// Deleting the type 1 prices must leave the type 2 price in place.
			pd.deleteAllPrices(customer, 1);
			assertNull(pd.getActualPrice(customer, Date.valueOf("2030-06-01"), 1));
			assertEquals(7.0, pd.getActualPrice(customer, Date.valueOf("2030-06-01"), 2).getPrice());
			return null;
		});
	}

	@Test
	void serviceCostsPriceTakesAnyTypeUnlessOneIsAsked() throws Exception {
		long customer = newCustomerID();
		IPDCustomerServiceCostsPrice pd = Main.getBean(IPDCustomerServiceCostsPrice.class);
		TestServer.inTransaction(null, () -> {
			// Type 0 is 3.0 from January 1 and type 1 is 4.0 from February 1.
			for (Object[] row : new Object[][] { { 0, 3.0, "2030-01-01" }, { 1, 4.0, "2030-02-01" } }) {
				CustomerServiceCostsPrice p = new CustomerServiceCostsPrice();
				p.setCustomer(new Customer(customer));
				p.setPriceType((Integer) row[0]);
				p.setPrice((Double) row[1]);
				p.setStartDate(Date.valueOf((String) row[2]));
				pd.create(p);
			}
			// Without a type, the lookup on February 15 returns 4.0, the latest start across both
			// types.
			IPOPrice any = pd.getActualPrice(customer, Date.valueOf("2030-02-15"));
			assertEquals(4.0, any.getPrice());
			assertEquals(3.0, pd.getActualPrice(customer, Date.valueOf("2030-02-15"), 0).getPrice());
			// On January 15, type 1 has not started, so asking for that type gives null instead of
			// falling back to type 0.
			assertNull(pd.getActualPrice(customer, Date.valueOf("2030-01-15"), 1));
			return null;
		});
	}
}
