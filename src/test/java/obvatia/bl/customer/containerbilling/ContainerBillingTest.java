/*
 * Exercises ContainerBillingMgr and ContainerBillPerCustomerProcessing on rows inserted with plain
 * SQL, all inside one TestServer transaction per test. Each test first calls customer() for fresh
 * customer, distribution point and container type IDs, then creates a container bill for that
 * customer and type through bill(). It then drives prices, deliveries or rent starts and compares
 * the resulting rows as strings. query() renders each row as its columns joined by spaces, with
 * dates as yyyy-mm-dd and nulls as null; row() builds the expected values in the same form, so
 * whole tables compare in one assertEquals. Before the tests, setup makes sure the stay with type
 * 2 and number 21 exists and looks up its ID as onSite.
 */
package obvatia.bl.customer.containerbilling;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.garment.Stay;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.Transaction;
import obvatia.util.ABSDateUtils;

/**
 * Container billing per customer: current price by list priority and start date, saving prices by
 * flag, rent periods and delivery/return charges written at delivery, rent for containers on site.
 */
class ContainerBillingTest {

	/**
	 * Base for every relative date: bill, price, rent and charge dates are this day plus or minus
	 * days.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	private static ContainerBillingMgr mgr;
	private static ContainerBillPerCustomerProcessing processing;
	/**
	 * ID of the stay with type 2 and number 21, looked up once; a container with this stay counts
	 * as on site in the rent tests.
	 */
	private static long onSite;
	/**
	 * Per-test IDs, since JUnit makes a new instance for each test method by default.
	 */
	private long customer, point, type;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// Inserts the stay only when no row with type 2 and number 21 exists, so repeated runs add
		// none; the ternary yields 0 when the insert is skipped.
		TestServer.inTransaction(null, () -> query("select 1 from STAY where STAYTYPE = 2 and STAYNR = 21").isEmpty()
				? sql("insert into STAY (STAY_ID, STAYTYPE, STAYNR) values (?, 2, 21)", id()) : 0);
		// The cache is loaded after the stay insert so that the lookup below can find the stay.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		onSite = TestServer.inTransaction(null, () -> Main.getBean(AppServerCache.class).getStayID(2, 21, Locale.getDefault()));
		mgr = Main.getBean(ContainerBillingMgr.class);
		processing = Main.getBean(ContainerBillPerCustomerProcessing.class);
	}

	private static PreparedStatement statement(String sql, Object... values) throws Exception {
		PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// LocalDate arguments are bound as java.sql.Date; all other values go to setObject as
			// given.
			stmt.setObject(i + 1, values[i] instanceof LocalDate ? Date.valueOf((LocalDate) values[i]) : values[i]);
		}
		return stmt;
	}

	private static int sql(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = statement(sql, values)) {
			return stmt.executeUpdate();
		}
	}

	private static List<String> query(String sql, Object... values) throws Exception {
		List<String> rows = new ArrayList<>();
		try (PreparedStatement stmt = statement(sql, values); ResultSet rs = stmt.executeQuery()) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					// Date columns go through getDate, so they print as yyyy-mm-dd just as a
					// LocalDate does; a null column prints as null, matching String.valueOf in
					// row().
					row.append(c > 1 ? " " : "").append(rs.getObject(c) instanceof java.util.Date ? rs.getDate(c) : rs.getObject(c));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private void customer() throws Exception {
		customer = id();
		point = id();
		type = id();
		long department = id();
		sql("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", department, customer);
		// The distribution point reaches the customer only through its department.
		sql("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", point, department);
	}

	private ContainerBillPerCustomer bill(LocalDate active, boolean startRent, CustomerContainerPrice... prices) throws Exception {
		ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer();
		cbpc.setCustomer(new Customer(customer));
		cbpc.setContainerType(new ContainerType(type));
		cbpc.setDateActive(Date.valueOf(active));
		for (CustomerContainerPrice price : prices) {
			// Each price goes into the list for its own price type, so rent and delivery prices of
			// one bill stay apart.
			cbpc.getAllPrices(price.getPriceType()).add(price);
		}
		// With startRent true the creation also opens rent periods, as the last test checks.
		mgr.createContainerBillPerCustomer(cbpc, startRent);
		return cbpc;
	}

	private static <P extends CustomerContainerPrice> P price(P price, double value, LocalDate start) {
		price.setPrice(value);
		price.setStartDate(Date.valueOf(start));
		return price;
	}

	private void priceList(Long generalList, int priceType, int priority) throws Exception {
		// The list is active from a year ago to a year ahead; a null general list ID marks the
		// customer's own list in these tests.
		sql("insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, GENERALPRICELIST_ID, PRIORITY, DATEACTIVE, DATEINACTIVE)"
				+ " values (SEQ_PRICELISTPERCUSTOMER.NEXTVAL, ?, ?, ?, ?, ?, ?)", customer, priceType, generalList, priority, TODAY.minusYears(1),
				TODAY.plusYears(1));
	}

	private void generalPrice(String table, long generalList, double price) throws Exception {
		// The general price started 100 days ago, before any customer price used in the tests.
		sql("insert into " + table + " (" + table + "_ID, GENERALPRICELIST_ID, CONTAINERTYPE_ID, PRICE, STARTDATE) values (?, ?, ?, ?, ?)", id(), generalList,
				type, price, TODAY.minusDays(100));
	}

	private Container container(long stay) throws Exception {
		Container container = new Container(id());
		container.setContainerType(new ContainerType(type));
		// The container sits at this test's distribution point with the given stay; a fresh ID as
		// stay puts it anywhere but on site.
		sql("insert into CONTAINER (CONTAINER_ID, CONTAINERTYPE_ID, STAY_ID, DISTRIBUTIONPOINT_ID) values (?, ?, ?, ?)", container.getID(), type, stay, point);
		return container;
	}

	private static List<PackingNoteContainer> lines(Container... containers) {
		return Arrays.stream(containers).map(c -> {
			PackingNoteContainer line = new PackingNoteContainer();
			line.setContainer(c);
			return line;
		}).collect(Collectors.toList());
	}

	private static List<String> rents(Container container) throws Exception {
		// Ordered by ID, so rows appear in the order they were written.
		return query("select CONTAINERBILLPERCUSTOMER_ID, DELIVERYDATE, RETURNDATE from CONTAINERRENT where CONTAINER_ID = ? order by CONTAINERRENT_ID",
				container.getID());
	}

	private static String row(Object... values) {
		return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(" "));
	}

	@Test
	void theCustomerPriceIsCurrentWhileItsListOutranksTheGeneralOneAndHasStarted() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			long general = id();
			// Price types 13 and 14 each get the general list at priority 2, carrying a rent price
			// of 5 and a delivery price of 3.
			priceList(general, 13, 2);
			priceList(general, 14, 2);
			generalPrice("GENERALCONTAINERRENTPRICE", general, 5);
			generalPrice("GENERALCONTAINERDELPRICE", general, 3);
			// The customer's own lists: type 13 at priority 1, ahead of the general 2; type 14 at
			// priority 2, tying with the general list; type 15 at priority 1 with no general list.
			priceList(null, 13, 1);
			priceList(null, 14, 2);
			priceList(null, 15, 1);
			// Customer rent price 4 and delivery price 2, both starting 10 days ago.
			ContainerBillPerCustomer created = bill(TODAY.minusDays(100), false, price(new CustomerContainerRentPrice(), 4, TODAY.minusDays(10)),
					price(new CustomerContainerDelPrice(), 2, TODAY.minusDays(10)));

			ContainerBillPerCustomer cbpc = mgr.loadContainerBillPerCustomer(created.getID());
			// Type 13: the customer list outranks the general one and its price has started, so
			// the current price is 4.
			assertEquals(4.0, cbpc.getCurrentPrice(13).getPrice());
			// Type 14: the tie leaves the general delivery price current instead of the customer's
			// 2.
			assertTrue(cbpc.getCurrentPrice(14) instanceof GeneralContainerDelPrice);
			// Type 15 has a list but no price, so the result is null.
			assertNull(cbpc.getCurrentPrice(15));
			// Eleven days ago the customer rent price had not started yet, so the general price 5
			// applies.
			assertEquals(5.0, mgr.getCurrentContainerPrice(cbpc, ABSDateUtils.fromDateToLong(Date.valueOf(TODAY.minusDays(11))), 13).getPrice());
			// No list exists for type 16, so no price is found.
			assertNull(mgr.getCurrentContainerPrice(cbpc, ABSDateUtils.fromDateToLong(Date.valueOf(TODAY)), 16));
			// Only type 14, where the customer list does not outrank the general one, maps to -1.
			assertEquals(Map.of(13, 0, 14, -1, 15, 0), mgr.getSpecificPriorityForFields(cbpc));
			return null;
		});
	}

	@Test
	void savingCustomerPricesFollowsTheFlagOfEachPrice() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			// Three rent prices, 4.0, 4.2 and 4.4, starting 10 days ago, 5 days ago and today.
			ContainerBillPerCustomer cbpc = bill(TODAY, false, price(new CustomerContainerRentPrice(), 4.0, TODAY.minusDays(10)),
					price(new CustomerContainerRentPrice(), 4.2, TODAY.minusDays(5)), price(new CustomerContainerRentPrice(), 4.4, TODAY));
			List<CustomerContainerPrice> prices = mgr.loadCustomerContainerPrices(13, cbpc.getID());
			// The first price is changed with flag U, the second is flagged D, the third is
			// changed to 9 with no flag, and a new price is added with flag I.
			prices.get(0).setPrice(4.5);
			prices.get(0).setDbFlag('U');
			prices.get(1).setDbFlag('D');
			prices.get(2).setPrice(9);
			CustomerContainerRentPrice added = price(new CustomerContainerRentPrice(), 6, TODAY.plusDays(30));
			added.setDbFlag('I');
			prices.add(added);
			mgr.saveCustomerContainerPrices(13, prices, cbpc);
			// Saving the same list under type 16 leaves nothing to load under 16.
			mgr.saveCustomerContainerPrices(16, prices, cbpc);
			// The update and the insert are kept, the delete is gone and the unflagged change to 9
			// is not saved, leaving 4.5, 4.4 and 6.0.
			assertEquals(List.of(4.5, 4.4, 6.0), mgr.loadCustomerContainerPrices(13, cbpc.getID()).stream().map(GenericPrice::getPrice).collect(Collectors.toList()));
			assertEquals(List.of(), mgr.loadCustomerContainerPrices(16, cbpc.getID()));
			return null;
		});
	}

	@Test
	void aDeliveryClosesThePreviousRentOnTheLastDrivingDateWithContainersReceivedAndARepeatedScanOnSiteReplacesOnlyTodays() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			long cbpc = bill(TODAY.minusDays(100), false).getID();
			// Stops 12, 11 and 9 days ago, with 0, 2 and 0 containers received.
			for (Object[] stop : new Object[][] { { 12, 0 }, { 11, 2 }, { 9, 0 } }) {
				long routeControl = id();
				sql("insert into ROUTECONTROL (ROUTECONTROL_ID, ROUTE_ID, DRIVINGDATE) values (?, 1, ?)", routeControl, TODAY.minusDays((Integer) stop[0]));
				sql("insert into STOP (STOP_ID, ROUTECONTROL_ID, CUSTOMER_LINK_ID, RECEIVEDCNTCOUNT) values (?, ?, ?, ?)", id(), routeControl, customer, stop[1]);
			}
			Container container = container(id());
			// A container of another type and a null line are passed as well; the outscan must
			// pass over both.
			Container otherType = new Container(id());
			otherType.setContainerType(new ContainerType(id()));
			// No rent lines exist yet for the new bill.
			assertFalse(mgr.existBillingLinesForContainerBillPerCustomer(cbpc));

			// Deliveries 14 and 7 days ago: the first rent closes 11 days ago, the last driving
			// date between them whose stop received containers (2), not 9 days ago, where 0 were
			// received.
			processing.createOrUpdateContainerRentAtOutscan(point, Date.valueOf(TODAY.minusDays(14)), lines(container, otherType, null));
			processing.createOrUpdateContainerRentAtOutscan(point, Date.valueOf(TODAY.minusDays(7)), lines(container));
			assertEquals(List.of(row(cbpc, TODAY.minusDays(14), TODAY.minusDays(11)), row(cbpc, TODAY.minusDays(7), null)), rents(container));
			// The container of another type gets no rent.
			assertEquals(List.of(), rents(otherType));
			assertTrue(mgr.existBillingLinesForContainerBillPerCustomer(cbpc));

			// The container is now on site both before and after the scan.
			container.setStay(new Stay(onSite));
			container.setPrevStay(new Stay(onSite));
			// Delivering today closes the 7-day-old rent on its own delivery date and opens one
			// for today; the repeated scan leaves a single row for today.
			processing.createOrUpdateContainerRentAtOutscan(point, Date.valueOf(TODAY), lines(container));
			processing.createOrUpdateContainerRentAtOutscan(point, Date.valueOf(TODAY), lines(container));
			assertEquals(List.of(row(cbpc, TODAY.minusDays(14), TODAY.minusDays(11)), row(cbpc, TODAY.minusDays(7), TODAY.minusDays(7)), row(cbpc, TODAY, null)),
					rents(container));
			return null;
		});
	}

	@Test
	void aDeliveryIsChargedOnceAndThePreviousDeliveryGetsAReturnFeeNotDatedBeforeIt() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			long cbpc = bill(TODAY.minusDays(100), false).getID();
			Container container = container(id());
			// Deliveries 14 days ago and twice today.
			processing.createOrUpdateContainerChargeAtDelivery(point, Date.valueOf(TODAY.minusDays(14)), lines(container));
			processing.createOrUpdateContainerChargeAtDelivery(point, Date.valueOf(TODAY), lines(container));
			processing.createOrUpdateContainerChargeAtDelivery(point, Date.valueOf(TODAY), lines(container));
			// One type 1 row per delivery date, one type 2 row dated on the earlier delivery's
			// date, and no further row for the repeated scan today.
			assertEquals(List.of(row(cbpc, 1, TODAY.minusDays(14)), row(cbpc, 2, TODAY.minusDays(14)), row(cbpc, 1, TODAY)),
					query("select CONTAINERBILLPERCUSTOMER_ID, TYPE, CHARGECREATEDDATE from CONTAINERCHARGE where CONTAINER_ID = ? order by CONTAINERCHARGE_ID",
							container.getID()));
			return null;
		});
	}

	@Test
	void startingRentOpensAPeriodForContainersOnSiteAndMovesOpenPeriodsToTheNewBill() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			Container there = container(onSite);
			Container elsewhere = container(id());
			// Bill active 30 days ago, created with startRent true: the container on site gets an
			// open rent from the bill's active date, and the other container gets none.
			long first = bill(TODAY.minusDays(30), true).getID();
			assertEquals(List.of(row(first, TODAY.minusDays(30), null)), rents(there));
			assertEquals(List.of(), rents(elsewhere));

			ContainerBillPerCustomer second = bill(TODAY, false);
			// A second bill for the same customer and type, updated with true, takes over the open
			// rent, which keeps its delivery date.
			mgr.updateContainerBillPerCustomer(second, true);
			assertEquals(List.of(row(second.getID(), TODAY.minusDays(30), null)), rents(there));
			return null;
		});
	}
}
