/*
 * Checks container billing lookups: which bill applies to a distribution point and container type
 * on a day, and which customer container rent price applies to a bill on a day. Each test creates
 * a customer with one department and two distribution points and inserts bills by SQL; the rent
 * price test also inserts a customer price list of type 13 and creates prices through the bean.
 */
package obvatia.dal.customer.containerbilling;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.containerbilling.CustomerContainerRentPrice;
import obvatia.dal.Transaction;

/**
 * Container billing per customer, as the (still excluded) container billing processing asks it:
 * the bill of a delivered container's point and type on a day, and its rent price on a day.
 */
class ContainerBillPerCustomerTest {

	/**
	 * Container type of every bill; a lookup for TYPE + 1 finds none.
	 */
	private static final int TYPE = 1;

	/**
	 * IDs set by customerWithPoints, which must run before bill().
	 */
	private long customer, point, otherPoint;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Binds the values in order; every String is parsed as a yyyy-mm-dd date, other values
	 * including null go to setObject unchanged.
	 */
	private static void insert(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i] instanceof String ? Date.valueOf((String) values[i]) : values[i]);
			}
			stmt.executeUpdate();
		}
	}

	private void customerWithPoints() throws Exception {
		customer = id();
		point = id();
		otherPoint = id();
		long department = id();
		insert("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", department, customer);
		// Each point's number is its own ID.
		for (long dip : new long[] { point, otherPoint }) {
			insert("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, ?)", dip, department, dip);
		}
	}

	/**
	 * Inserts a bill for the customer and TYPE and returns its ID; a null point gives a bill for
	 * all the customer's points, as the tests show.
	 */
	private long bill(Long dip, String active, String inactive) throws Exception {
		long bill = id();
		insert("insert into CONTAINERBILLPERCUSTOMER (CONTAINERBILLPERCUSTOMER_ID, CUSTOMER_ID, CONTAINERTYPE_ID, DISTRIBUTIONPOINT_ID, DATEACTIVE, DATEINACTIVE)"
				+ " values (?, ?, ?, ?, ?, ?)", bill, customer, TYPE, dip, active, inactive);
		return bill;
	}

	@Test
	void theBillOfThePointWinsOverTheBillForAllPointsWhileActive() throws Exception {
		IPDContainerBillPerCustomer pd = Main.getBean(IPDContainerBillPerCustomer.class);
		TestServer.inTransaction(null, () -> {
			customerWithPoints();
			long forAll = bill(null, "2030-01-01", null);
			long forPoint = bill(point, "2030-01-01", "2030-06-30");
			// On 06-30 the point bill is still active and chosen over the all-points bill, so its
			// end date counts as active; from 07-01 the all-points bill, which has no end,
			// applies.
			assertEquals(forPoint, pd.getActiveContainerBillPerCustomerIDForDistributionPoint(point, TYPE, Date.valueOf("2030-06-30")));
			assertEquals(forAll, pd.getActiveContainerBillPerCustomerIDForDistributionPoint(point, TYPE, Date.valueOf("2030-07-01")));
			assertEquals(forAll, pd.getActiveContainerBillPerCustomerIDForDistributionPoint(otherPoint, TYPE, Date.valueOf("2030-03-01")));
			// No bill for the type, or a day before the start, yields -1 rather than null.
			assertEquals(-1, pd.getActiveContainerBillPerCustomerIDForDistributionPoint(point, TYPE + 1, Date.valueOf("2030-03-01")));
			assertEquals(-1, pd.getActiveContainerBillPerCustomerIDForDistributionPoint(point, TYPE, Date.valueOf("2029-12-31")));
			return null;
		});
	}

	@Test
	void rentPriceIsTheLatestStartedUnderAnActiveCustomerRentList() throws Exception {
		IPDCustomerContainerRentPrice pd = Main.getBean(IPDCustomerContainerRentPrice.class);
		TestServer.inTransaction(null, () -> {
			customerWithPoints();
			long bill = bill(null, "2030-01-01", null);
			// Price list of type 13 active over 2030; outside it, e.g. on 2031-01-01, no price is
			// returned though both prices have started.
			insert("insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, PRIORITY, DATEACTIVE, DATEINACTIVE)"
					+ " values (SEQ_PRICELISTPERCUSTOMER.NEXTVAL, ?, 13, 1, ?, ?)", customer, "2030-01-01", "2030-12-31");
			// Prices 2.0 from 01-01 and 2.5 from 04-01: on 03-31 the first, from 04-01 the second
			// is the latest started.
			for (String[] row : new String[][] { { "2030-01-01", "2.0" }, { "2030-04-01", "2.5" } }) {
				CustomerContainerRentPrice price = new CustomerContainerRentPrice();
				price.setStartDate(Date.valueOf(row[0]));
				price.setPrice(Double.parseDouble(row[1]));
				pd.createCustomerContainerRentPrice(price, bill);
			}
			assertEquals(2.0, pd.getActivePriceFromCustomerSpecific(bill, Date.valueOf("2030-03-31")).getPrice());
			assertEquals(2.5, pd.getActivePriceFromCustomerSpecific(bill, Date.valueOf("2030-04-01")).getPrice());
			assertNull(pd.getActivePriceFromCustomerSpecific(bill, Date.valueOf("2031-01-01")));
			// loadAll returns both prices of the bill, whatever their dates.
			assertEquals(2, pd.loadAll(bill).size());
			return null;
		});
	}
}
