/*
 * Exercises work-order approval, work-order generation for an employment, stock receipts with
 * average purchase pricing, stock moves between rooms and grades, and a remote work-order scan,
 * all against the running test server. The setup runs once and builds the shared world: a currency
 * with rate 1, a country that has it as default currency, the plant moved into that country, a
 * business unit, a supplier, a stock room with one location and a new-garment grade. It then
 * reloads the cache and sets the session's business unit and language. Each test creates its own
 * products, work orders and extra rows with fresh IDs. `statuses` and `value` are package-visible
 * because the wearer inventory tests reuse them.
 */
package obvatia.bl.garment;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservices.wof.IWorkOrderFulfillmentMgr;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.dto.wof.request.WorkOrderRequestDTO;
import obvatia.dto.wof.response.WorkOrderResponseDTO;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.RemoteBridgeProxy;
import obvatia.util.ProxyCallbackProgressListener;

/**
 * Work orders and stock: approval of outstanding work orders with a reason code only, the work
 * order an employment still needs for its inventory, the average purchase price of receipts
 * (order price with transport cost and exchange rate; other receipts at the average), and moving
 * non-unique stock to another stock room or grade, and the scan of a work order at a work-order
 * fulfilment workstation through the remote bridge.
 */
class WorkOrderAndStockTest {

	private static final LocalDate TODAY = LocalDate.now();

	private static Session session;

	/**
	 * These IDs are drawn at class load and are used both as row IDs and as suffixes in codes.
	 */
	private static long bu = id(), currency = id(), supplier = id(), stockRoom = id(), location = id(), grade = id();

	@BeforeAll
	static void createPlantAndStockRoom() throws Exception {
		TestServer.start();
		Plant plant = new Plant(PDSystemSettingTest.plant());
		plant.setCountry(new Country(id()));
		TestServer.inTransaction(null, () -> {
			// The code keeps only the ID's remainder modulo 100,000,000 after "C". The rate of 1
			// is the base against which the foreign currency of rate 2 is tested later.
			execute("insert into CURRENCY (CURRENCY_ID, CODE, EXCHANGERATE) values (?, ?, 1)", currency, "C" + currency % 100_000_000L);
			execute("insert into COUNTRY (COUNTRY_ID, CODE, DEFAULTCURRENCY_ID) values (?, ?, ?)", plant.getCountry().getID(), "K" + currency, currency);
			// Moving the plant into the new country is what gives a receipt without supplier its
			// currency in the plant-currency test.
			execute("update PLANT set COUNTRY_ID = ? where PLANT_ID = ?", plant.getCountry().getID(), plant.getID());
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu, "B" + bu, plant.getID());
			execute("insert into SUPPLIER (SUPPLIER_ID, SUPPLIERNUMBER, CURRENCY_ID) values (?, 1, ?)", supplier, currency);
			execute("insert into STOCKROOM (STOCKROOM_ID, CODE, MANAGEDBYBU_ID) values (?, ?, ?)", stockRoom, "R" + stockRoom, bu);
			execute("insert into STOCKROOMLOCATION (STOCKROOMLOCATION_ID, STOCKROOM_ID, ACTIVE) values (?, ?, 'Y')", location, stockRoom);
			execute("insert into QUALITYGRADE (QUALITYGRADE_ID, CODE, NEWGARMENT, STOCKVALUATIONMETHOD) values (?, ?, 'Y', 2)", grade, "G" + grade % 1_000_000L);
			statuses();
			return null;
		});
		// The cache is reloaded only after all inserts, so it sees the new rows.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		BusinessUnit businessUnit = new BusinessUnit(bu);
		businessUnit.setPlant(plant);
		Language english = new Language(id());
		english.setCode("EN");
		session = Main.getBean(ServerSessionMgr.class).createDummySession(plant);
		// The business unit and the English language are set on the session after it is created
		// from the plant.
		session.updateBusinessUnit(businessUnit);
		session.updateCurrentLanguage(english);
	}

	/** The statuses of work orders and of garments in circulation, unless there. */
	static void statuses() throws Exception {
		// Each entry is a type and a code separated by one space. Each status is inserted only
		// when missing, so repeated calls from either test class create no duplicates.
		for (String status : new String[] { "WO 10", "WO 30", "WO 40", "UI 20" }) {
			String[] typeAndCode = status.split(" ");
			// The cast passes the two strings as the varargs array itself, binding type and code
			// to the two parameters.
			if (value("select STATUS_ID from STATUS where STATUSTYPE = ? and CODE = ?", (Object[]) typeAndCode) == null) {
				execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) values (?, ?, ?)", id(), typeAndCode[0], typeAndCode[1]);
			}
		}
	}

	private static PreparedStatement prepare(String sql, Object... values) throws Exception {
		// Uses the connection of the current transaction, so it only works inside
		// `TestServer.inTransaction`. Parameters are bound from index 1 in the order given.
		PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		return stmt;
	}

	static Object value(String sql, Object... values) throws Exception {
		// Only the first column of the first row is read, and null means no row. Both the result
		// set and the statement are closed.
		try (PreparedStatement stmt = prepare(sql, values); ResultSet rs = stmt.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static <T> T in(Callable<T> work) throws Exception {
		return TestServer.inTransaction(session, work);
	}

	private static double number(String sql, Object... values) throws Exception {
		// Expects a numeric result. A missing row gives null, and `doubleValue` then throws.
		return ((Number) in(() -> value(sql, values))).doubleValue();
	}

	private static String text(String sql, Object... values) throws Exception {
		// A null result comes back as the text "null".
		return String.valueOf(in(() -> value(sql, values)));
	}

	private static String status(long workOrder) throws Exception {
		return text("select S.CODE from WORKORDER W join STATUS S on S.STATUS_ID = W.STATUS_ID where W.WORKORDER_ID = ?", workOrder);
	}

	/** A work order of the employment with the status code, the reason code (0 for none) and one line. */
	private static long workOrder(long employment, String status, long reasonCode, long product, int ordered, int filled) throws Exception {
		long wo = id();
		return in(() -> {
			// The status ID is picked by its code under type WO. A reasonCode of 0 stores null,
			// and the work order number equals its ID.
			execute("insert into WORKORDER (WORKORDER_ID, WORKORDERNUMBER, WEAREREMPLOYMENT_LINK_ID, STATUS_ID, REASONCODE_ID) select ?, ?, ?, STATUS_ID, ?"
					+ " from STATUS where STATUSTYPE = 'WO' and CODE = ?", wo, wo, employment, reasonCode > 0 ? reasonCode : null, status);
			// The line's size ID is the product ID, matching `product`.
			execute("insert into WORKORDERLINE (WORKORDERLINE_ID, WORKORDER_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITYORDERED, QUANTITYFILLED)"
					+ " values (?, ?, ?, ?, ?, ?)", id(), wo, product, product, ordered, filled);
			return wo;
		});
	}

	@Test
	void approvalGivesOutstandingOrdersWithAReasonCodeTheStatusAndTheirLinesTheDiscount() throws Exception {
		long product = id(), reason = id();
		// Only this order has both a reason code and an open quantity (3 ordered, 1 filled). The
		// second is fully filled and the third has no reason code.
		long outstanding = workOrder(id(), "10", reason, product, 3, 1);
		long filled = workOrder(id(), "10", reason, product, 2, 2);
		long noReason = workOrder(id(), "10", 0, product, 2, 0);
		List<String> messages = new ArrayList<>();
		in(() -> {
			Main.getBean(ApproveWorkOrders.class).approveWorkOrders(new ProxyCallbackProgressListener() {
				@Override
				public void setMessage(String msg) {
					messages.add(msg);
				}
			}, new ArrayList<>(List.of(new WorkOrder(outstanding), new WorkOrder(filled), new WorkOrder(noReason))), 8L, 0, 0L, null, true, 12.5, false, false);
			return null;
		});
		// Only the outstanding order with a reason code moves to 30. The other two stay at 10.
		assertEquals("30 10 10", status(outstanding) + " " + status(filled) + " " + status(noReason));
		// Packs two columns into one number: DELIVERFROM 8 times 100 plus DISCOUNT 12.5 gives
		// 812.5.
		assertEquals(812.5, number("select DELIVERFROM * 100 + DISCOUNT from WORKORDERLINE where WORKORDER_ID = ?", outstanding));
		// The failure message shows all messages collected.
		assertTrue(messages.get(messages.size() - 1).startsWith("<1> "), messages.toString());
	}

	@Test
	void theGeneratedWorkOrderOrdersWhatTheActiveLinesLackAfterCirculationAndOpenOrders() throws Exception {
		long wearer = id(), employment = id(), product = id(), other = id();
		in(() -> {
			execute("insert into WEARER (WEARER_ID, CUSTOMER_ID, WEARERNUMBER) values (?, ?, 1)", wearer, id());
			execute("insert into WEAREREMPLOYMENT (WEAREREMPLOYMENT_ID, WEARER_ID, SEQUENCENUMBER) values (?, ?, 1)", employment, wearer);
			String line = "insert into WEARERINVENTORY (WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, DATEACTIVE, DATEINACTIVE,"
					+ " MAXINVENTORY, MAXFREEOFCHARGE, CIRCINVENTORY, FREEOFCHARGEQTY) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			// This line has a maximum of 7 with 2 free, and 1 garment circulating plus 1 free.
			execute(line, id(), employment, product, product, TODAY.minusDays(1), TODAY.plusYears(1), 7, 2, 1, 1);
			// Nothing circulates here, so the generated order is expected to cover all 4.
			execute(line, id(), employment, other, other, TODAY.minusDays(1), TODAY.plusYears(1), 4, 0, 0, 0);
			// This line ends today and gets no generated line.
			execute(line, id(), employment, id(), id(), TODAY.minusYears(1), TODAY, 5, 0, 0, 0);
			// This line's circulation of 3 already equals its maximum, and it gets no generated
			// line.
			return execute(line, id(), employment, id(), id(), TODAY.minusDays(1), TODAY.plusYears(1), 3, 0, 3, 0);
		});
		// Open orders for the same product: 2 still to fill on the status-10 order and 4 on the
		// status-30 order.
		workOrder(employment, "10", 0, product, 3, 1);
		workOrder(employment, "30", 0, product, 4, 0);
		Callable<WorkOrder> generate = () -> Main.getBean(WorkOrderGenerator.class).generateWorkOrderFromWEBService(employment, id(), null, "REF", null, false,
				false, "web", false, 0, -1);
		long wo = in(generate).getID();
		assertEquals("10", status(wo));
		// Only the first product (5) and `other` (4) get lines, listed by quantity, highest first.
		assertEquals("5 " + product + ", 4 " + other, text("select listagg(QUANTITYORDERED || ' ' || PRODUCT_LINK_ID, ', ') within group"
				+ " (order by QUANTITYORDERED desc) from WORKORDERLINE where WORKORDER_ID = ?", wo));
		// A second run in a new transaction gives a work order with ID -1.
		assertEquals(-1, in(generate).getID());
	}

	/** A product with a size of the same ID. */
	private static int product(long product) throws Exception {
		// Returns the insert's row count only so that a caller's lambda can return it as the
		// `Callable` result.
		execute("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE) values (?, ?, 2)", product, "P" + product);
		return execute("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, ?)", product, "S" + product);
	}

	/** Receives quantity against a new purchase order line at price in currency (null: the supplier's); gives the average price. */
	private static double receive(long product, Long currency, int quantity, double price) throws Exception {
		long header = id(), line = id();
		in(() -> {
			// Passing a null currency leaves the header without one. The purchase order line
			// starts with nothing received.
			execute("insert into PURCHASEORDERHEADER (PURCHASEORDERHEADER_ID, PURCHASEORDERNUMBER, SUPPLIER_ID, STOCKROOM_ID, CURRENCY_ID, PURCHASEORDERTYPE)"
					+ " values (?, ?, ?, ?, ?, 0)", header, header, supplier, stockRoom, currency);
			return execute("insert into PURCHASEORDERLINE (PURCHASEORDERLINE_ID, PURCHASEORDERHEADER_ID, LINENUMBER, PRODUCT_ID, SIZEDEFINITION_ID, QUALITYGRADE_ID,"
					+ " QUANTITYORDERED, QUANTITYRECEIVED, PURCHASEPRICE) values (?, ?, 1, ?, ?, ?, ?, 0, ?)", line, header, product, product, grade, quantity, price);
		});
		// The whole quantity goes into the single location of the shared stock room at the shared
		// grade.
		in(() -> Main.getBean(ReceiveItemsInStockProcessing.class).receiveItemIntoStockPO(false, false, null, stockRoom, grade, id(), false, -1,
				Map.of(location, quantity), false, null, header, line, null, null));
		assertEquals(quantity, number("select QUANTITYRECEIVED from PURCHASEORDERLINE where PURCHASEORDERLINE_ID = ?", line));
		return averagePrice(product);
	}

	private static double averagePrice(long product) throws Exception {
		// `value` reads only the first row, so this is the calculation price of the product's
		// newest stock transaction, the one with the highest ID.
		return number("select ST.CALCULATIONPRICE from STOCKTRANSACTION ST join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID"
				+ " = ST.STOCKRESERVATIONPERGRADE_ID join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
				+ " where SDI.PRODUCT_ID = ? order by ST.STOCKTRANSACTION_ID desc", product);
	}

	private static void receiveWithoutOrder(long product, int quantity, double price, long reason) throws Exception {
		// Uses the shared supplier, while the other overload allows -1 for the test without a
		// supplier.
		receiveWithoutOrder(product, quantity, price, reason, supplier);
	}

	private static void receiveWithoutOrder(long product, int quantity, double price, long reason, long supplier) throws Exception {
		in(() -> {
			Main.getBean(ReceiveItemsInStockProcessing.class).receiveItemIntoStockNonUniqueWhenNoPO(stockRoom, product, product, grade, price, 0, reason, false,
					-1, Map.of(location, quantity), supplier, 1, null, -1);
			return null;
		});
	}

	@Test
	void purchaseOrderReceiptsAverageTheirPricesAndOtherReceiptsKeepTheAverage() throws Exception {
		long product = id();
		in(() -> product(product));
		// Traced: 4 at 10 gives 10, and then 6 at 20 gives (4×10 + 6×20) / 10 = 16.
		assertEquals(10, receive(product, null, 4, 10), 0.0001);
		assertEquals(16, receive(product, null, 6, 20), 0.0001);
		// A receipt without an order at 99 leaves the newest average at 16.
		receiveWithoutOrder(product, 10, 99, id());
		assertEquals(16, averagePrice(product), 0.0001);
	}

	@Test
	void aPurchaseOrderReceiptAddsTheTransportCostAndConvertsAForeignPrice() throws Exception {
		long product = id(), foreign = id();
		in(() -> {
			product(product);
			// The supplier charges 10 percent transport on this product.
			execute("insert into SUPPLIERPRODUCT (SUPPLIERPRODUCT_ID, SUPPLIER_ID, PRODUCT_ID, SIZEDEFINITION_ID, TRANSPORTCOSTPERCENTAGE) values (?, ?, ?, ?, 10)",
					id(), supplier, product, product);
			return execute("insert into CURRENCY (CURRENCY_ID, CODE, EXCHANGERATE) values (?, ?, 2)", foreign, "F" + foreign % 100_000_000L);
		});
		// Traced: 10 plus 10 percent gives 11.
		assertEquals(11, receive(product, null, 4, 10), 0.0001);
		// 20 in the currency of rate 2 is 10, plus 10 percent gives 11, and averaging 4 at 11 with
		// 4 at 11 stays 11.
		assertEquals(11, receive(product, foreign, 4, 20), 0.0001);
	}

	@Test
	void movingNonUniqueStockBooksItFromTheLocationIntoTheOtherStockRoomButNotOnATestRun() throws Exception {
		long product = id(), room = id(), to = id(), reason = id();
		in(() -> {
			product(product);
			execute("insert into STOCKROOM (STOCKROOM_ID, CODE, MANAGEDBYBU_ID) values (?, ?, ?)", room, "R" + room, bu);
			// The target location lies in a second stock room of the same business unit and is an
			// overflow location.
			execute("insert into STOCKROOMLOCATION (STOCKROOMLOCATION_ID, STOCKROOM_ID, ACTIVE, OVERFLOWLOCATION) values (?, ?, 'Y', 'Y')", to, room);
			return execute("insert into REASONCODE (REASONCODE_ID, CODE) values (?, ?)", reason, "M" + reason % 1_000_000L);
		});
		receiveWithoutOrder(product, 5, 0, reason);
		String stock = "select listagg(SQ.STOCKROOMLOCATION_ID || ':' || SQ.QTYNONUNIQUE, ' ') from STOCKQUANTITY SQ join STOCKRESERVATIONPERGRADE SRG on"
				+ " SRG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID"
				+ " = SRG.STOCKDEFINITIONPERITEM_ID where SDI.PRODUCT_ID = ? and SQ.QTYNONUNIQUE > 0";
		// The test run goes first, so the assertion after it shows the stock still at the source
		// location. The real move follows.
		for (boolean testRun : new boolean[] { true, false }) {
			in(() -> {
				Main.getBean(MoveStockProcess.class).moveStock(null, stockRoom, room, location, to, "P" + product, "P" + product, "S" + product, "S" + product, 2, 0,
						false, false, -1, false, false, false, false, -1, reason, testRun);
				return null;
			});
			// All 5 are found at one location, with no positive quantity left anywhere else.
			assertEquals((testRun ? location : to) + ":5", text(stock, product));
		}
		// Exactly two transactions of type 93 leave the source location, -5 and +5, so the test
		// run booked none.
		assertEquals("-5 5", text("select listagg(QUANTITY, ' ') within group (order by QUANTITY) from STOCKTRANSACTION where TRANSACTIONTYPE_ID = 93"
				+ " and FROMSTOCKROOMLOCATION_ID = ?", location));
	}

	@Test
	void aReceiptWithoutOrderOrSupplierIsValuedInTheCurrencyOfThePlantsCountry() throws Exception {
		long product = id();
		in(() -> product(product));
		// A supplier of -1 means no supplier, so the currency comes from the plant's country, set
		// up as `currency`.
		receiveWithoutOrder(product, 3, 10, id(), -1);
		assertEquals(String.valueOf(currency), text("select PURCHASECURRENCY_ID from STOCKVALUEAVGPP where PRODUCT_LINK_ID = ?", product));
	}

	@Test
	void movingNonUniqueStockToAnotherGradeBooksItIntoTheReservationOfThatGrade() throws Exception {
		long product = id(), to = id(), reason = id(), used = id();
		in(() -> {
			product(product);
			// The target location is in the same stock room, so only the location and the grade
			// change.
			execute("insert into STOCKROOMLOCATION (STOCKROOMLOCATION_ID, STOCKROOM_ID, ACTIVE, OVERFLOWLOCATION) values (?, ?, 'Y', 'Y')", to, stockRoom);
			// The second grade is not a new-garment grade.
			execute("insert into QUALITYGRADE (QUALITYGRADE_ID, CODE, NEWGARMENT, STOCKVALUATIONMETHOD) values (?, ?, 'N', 2)", used, "U" + used % 1_000_000L);
			return execute("insert into REASONCODE (REASONCODE_ID, CODE) values (?, ?)", reason, "M" + reason % 1_000_000L);
		});
		receiveWithoutOrder(product, 5, 0, reason);
		in(() -> {
			Main.getBean(MoveStockProcess.class).moveCWSStock(null, location, true, "P" + product, "P" + product, "S" + product, "S" + product, 0, 2, false,
					false, false, -1, to, true, true, new QualityGrade(used), reason, false, null, null, false, false, false);
			return null;
		});
		// The %1$s placeholder takes the alias of the table being joined, SQ or ST.
		String reservation = " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = %1$s.STOCKRESERVATIONPERGRADE_ID join"
				+ " STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID where SDI.PRODUCT_ID = ?";
		// All 5 are now at the target location under the used grade.
		assertEquals(to + ":" + used + ":5", text("select listagg(SQ.STOCKROOMLOCATION_ID || ':' || SRG.QUALITYGRADE_ID || ':' || SQ.QTYNONUNIQUE, ' ')"
				+ " from STOCKQUANTITY SQ" + String.format(reservation, "SQ") + " and SQ.QTYNONUNIQUE > 0", product));
		// The move is booked as -5 under the original grade and +5 under the used grade.
		assertEquals("-5:" + grade + " 5:" + used, text("select listagg(ST.QUANTITY || ':' || SRG.QUALITYGRADE_ID, ' ') within group (order by ST.QUANTITY)"
				+ " from STOCKTRANSACTION ST" + String.format(reservation, "ST") + " and ST.TRANSACTIONTYPE_ID = 93", product));
	}

	@Test
	void aWorkOrderScannedThroughTheBridgeAnswersItsCustomersNumberAndName() throws Exception {
		long customer = id(), wo = id(), workstation = id();
		in(() -> {
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME) values (?, ?, ?)", customer, 4711, "Laundry " + customer);
			execute("insert into WORKSTATION (WORKSTATION_ID, CODE, BUSINESSUNIT_ID) values (?, ?, ?)", workstation, "W" + workstation, bu);
			// The work order is status 10, for the new customer and the session's business unit.
			// It is inserted in its own transaction before the remote call.
			return execute("insert into WORKORDER (WORKORDER_ID, WORKORDERNUMBER, CUSTOMER_LINK_ID, BUSINESSUNIT_ID, STATUS_ID) select ?, ?, ?, ?, STATUS_ID"
					+ " from STATUS where STATUSTYPE = 'WO' and CODE = '10'", wo, wo, customer, bu);
		});
		// The bridge connects to the local app server on its configured port.
		IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());
		WorkOrderRequestDTO request = new WorkOrderRequestDTO();
		request.setWorkstationCode("W" + workstation);
		request.setWorkOrderNumber(wo);
		// The proxy sends each call of the interface through `bridge::invoke`. The scan is
		// identified by workstation code and work order number.
		WorkOrderResponseDTO response = RemoteBridgeProxy.newProxy(IWorkOrderFulfillmentMgr.class, bridge::invoke).scanWorkOrder(request);
		assertEquals("4711 Laundry " + customer, response.getCustomerNumber() + " " + response.getCustomerName());
	}
}
