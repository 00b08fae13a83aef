/*
 * Drives the gateway's wearer-inventory service against the running test server and checks its
 * effects by reading the database back. A customer and one product are created once, and so are
 * the product's size, finishing method, statuses and automatic flag. Each test then creates its
 * own wearer, so no two tests share an inventory line. Service calls run through `in`, each in a
 * transaction with the dummy session. A refusal is asserted through `refused` by its error code
 * only. Results are read with `line` as one SQL string expression, so several columns are compared
 * in a single assertion.
 */
package obvatia.bl.garment;

import static obvatia.bl.garment.WorkOrderAndStockTest.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.rest.dtos.gateway.AddWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryGenericDTO;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.rest.gateway.WearerInventoryService;

/**
 * Adding, increasing and decreasing a wearer's inventory line through the gateway: the limits of
 * the maximum, changes per week derived from it, no change of an ended line, the end of a line
 * decreased to 0 unless work orders are open, and the garments flagged for return on a decrease.
 */
class WearerInventoryChangeTest {

	/**
	 * All active and inactive dates, and the dates expected in the assertions, are built from this
	 * single value taken at class load.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/**
	 * PRODUCT is also used as the ID of the product's size definition and finishing method, and as
	 * the suffix of the codes "P", "S" and "F" that the requests send.
	 */
	private static final long CUSTOMER = id(), PRODUCT = id();

	private static Session session;

	private static WearerInventoryService service;

	/**
	 * Both system settings are written before the session is created and before the cache is
	 * reloaded at the end, so the service runs with them.
	 */
	@BeforeAll
	static void createCustomerAndProduct() throws Exception {
		TestServer.start();
		long plant = PDSystemSettingTest.plant();
		String group = PDSystemSettingTest.group(false);
		PDSystemSettingTest.setting(plant, "CHANGESWEEKRELATEDTOMAX", group, "I", "1", "0", null);
		PDSystemSettingTest.setting(plant, "DEFAULTFLAGRETURNITEMS", group, "I", "1", "0", null);
		session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plant));
		service = Main.getBean(WearerInventoryService.class);
		TestServer.inTransaction(null, () -> {
			// The customer is active from a year ago until ten years ahead, so today falls inside
			// its period.
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, ACTIVE, DATEACTIVE, DATEINACTIVE) values (?, ?, 'Y', ?, ?)", CUSTOMER, CUSTOMER,
					TODAY.minusYears(1), TODAY.plusYears(10));
			execute("insert into PRODUCT (PRODUCT_ID, CODE, ACTIVE, TYPEOFMERCHANDISE) values (?, ?, 'Y', 2)", PRODUCT, "P" + PRODUCT);
			execute("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, ?)", PRODUCT, "S" + PRODUCT);
			execute("insert into FINISHINGMETHOD (FINISHINGMETHOD_ID, CODE) values (?, ?)", PRODUCT, "F" + PRODUCT);
			execute("insert into PRODUCTSIZE (PRODUCT_ID, SIZEDEFINITION_ID) values (?, ?)", PRODUCT, PRODUCT);
			execute("insert into PRODUCTFINISHINGMETHOD (PRODUCT_ID, FINISHINGMETHOD_ID) values (?, ?)", PRODUCT, PRODUCT);
			// The customer's product list links the product, size and finishing method to the
			// customer over the same period.
			execute("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID,"
					+ " DATEACTIVE, DATEINACTIVE) values (?, ?, ?, ?, ?, ?, ?)", id(), CUSTOMER, PRODUCT, PRODUCT, PRODUCT, TODAY.minusYears(1), TODAY.plusYears(10));
			// Makes sure work order status "WO 10" exists, which the work order inserted by the
			// decrease-to-zero test selects by code.
			WorkOrderAndStockTest.statuses();
			// The row with ID 7 is inserted, pointing at a new flag, only when it is absent. An
			// existing row and its flag are kept.
			if (value("select FLAG_ID from AUTOMATICFLAG where AUTOMATICFLAG_ID = 7") == null) {
				long flag = id();
				execute("insert into FLAG (FLAG_ID, CODE) values (?, ?)", flag, "AF" + flag);
				execute("insert into AUTOMATICFLAG (AUTOMATICFLAG_ID, FLAG_ID) values (7, ?)", flag);
			}
			return null;
		});
		// Reloads the server cache after the inserts and settings above are in place.
		Main.getBean(ServerMgr.class).loadAppServerCache();
	}

	/** The column of the wearer's inventory line, or "null" when there is none. */
	private static String line(String column, long wearer) throws Exception {
		// `value` gives the first column of the first row, or null, and `String.valueOf` turns
		// null into "null". The column may be any SQL expression over WI.
		return String.valueOf(TestServer.inTransaction(session, () -> value("select " + column + " from WEARERINVENTORY WI join WEAREREMPLOYMENT WE"
				+ " on WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID where WE.WEARER_ID = ?", wearer)));
	}

	/** A wearer (its number = its ID) with one employment; with maxInventory > 0 a line that has that many garments in circulation. */
	private static long wearer(int maxInventory, LocalDate lineEnd) throws Exception {
		// The IDs are drawn before the transaction, so the lambda captures final values and the
		// method can return the wearer.
		long wearer = id(), employment = id();
		return TestServer.inTransaction(session, () -> {
			execute("insert into WEARER (WEARER_ID, CUSTOMER_ID, WEARERNUMBER, DATEACTIVE, DATEINACTIVE, DUMMYFORPOOL) values (?, ?, ?, ?, ?, 'N')", wearer, CUSTOMER,
					wearer, TODAY.minusYears(1), TODAY.plusYears(10));
			execute("insert into WEAREREMPLOYMENT (WEAREREMPLOYMENT_ID, WEARER_ID, SEQUENCENUMBER, DATEACTIVE, DATEINACTIVE) values (?, ?, 1, ?, ?)", employment,
					wearer, TODAY.minusYears(1), TODAY.plusYears(10));
			// With maxInventory 0 the wearer has an employment but no line, as the add test needs.
			if (maxInventory > 0) {
				// The circulation is set equal to the maximum, and changes per week start at 3. A
				// null lineEnd leaves the line open-ended, and a past date makes it ended.
				execute("insert into WEARERINVENTORY (WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
						+ " DATEINACTIVE, MAXINVENTORY, CIRCINVENTORY, CHANGESPERWEEK) values (?, ?, ?, ?, ?, ?, ?, ?, ?, 3)", id(), employment, PRODUCT, PRODUCT,
						PRODUCT, TODAY.minusYears(1), lineEnd, maxInventory, maxInventory);
			}
			return wearer;
		});
	}

	/**
	 * Fills in the fields that locate the inventory line: customer, wearer, employment sequence 1
	 * (the only one `wearer` creates), product and size codes, and the new maximum.
	 */
	private static <T extends WearerInventoryGenericDTO> T request(T request, long wearer, int maxInventory) {
		request.setCustomerNumber(CUSTOMER);
		request.setWearerNumber(wearer);
		request.setSequenceNumber(1);
		// Only an add request carries the finishing method code.
		if (request instanceof AddWearerInventoryRequestDTO) {
			AddWearerInventoryRequestDTO add = (AddWearerInventoryRequestDTO) request;
			add.setProductCode("P" + PRODUCT);
			add.setSizeCode("S" + PRODUCT);
			add.setFinishingMethodCode("F" + PRODUCT);
			add.setMaxInventory(maxInventory);
		} else {
			// Decrease requests take this branch too, so the cast relies on
			// DecreaseWearerInventoryRequestDTO being an IncreaseWearerInventoryRequestDTO.
			IncreaseWearerInventoryRequestDTO change = (IncreaseWearerInventoryRequestDTO) request;
			change.setProductCode("P" + PRODUCT);
			change.setSizeCode("S" + PRODUCT);
			change.setMaxInventory(maxInventory);
		}
		return request;
	}

	private static <T> T in(Callable<T> call) throws Exception {
		return TestServer.inTransaction(session, call);
	}

	private static String refused(Callable<?> call) {
		// Fails the test if the call returns normally. Otherwise it gives the service's error code
		// for comparison.
		return assertThrows(RestWebServicesException.class, () -> in(call)).getErrorCode();
	}

	@Test
	void anAddedLineGetsHalfItsMaximumAsChangesPerWeekWithinTheLimits() throws Exception {
		long wearer = wearer(0, null);
		// A maximum of 0 and one of 1000 are both refused with the same code.
		assertEquals("WRR031", refused(() -> service.addWearerInventory(request(new AddWearerInventoryRequestDTO(), wearer, 0))));
		assertEquals("WRR031", refused(() -> service.addWearerInventory(request(new AddWearerInventoryRequestDTO(), wearer, 1000))));
		// Neither refusal left a line behind.
		assertEquals("null", line("WI.MAXINVENTORY", wearer));
		// Traced: a maximum of 5 gives 2 changes per week, so half of it is rounded down. The line
		// starts today.
		assertEquals("OK", in(() -> service.addWearerInventory(request(new AddWearerInventoryRequestDTO(), wearer, 5))).getErrorCode());
		assertEquals("5 2 " + TODAY, line("WI.MAXINVENTORY || ' ' || WI.CHANGESPERWEEK || ' ' || to_char(WI.DATEACTIVE, 'YYYY-MM-DD')", wearer));
	}

	@Test
	void anIncreaseRaisesTheMaximumOfAnActiveLineOnly() throws Exception {
		long wearer = wearer(2, TODAY.plusYears(5));
		// Raising 2 to 7 gives 3 changes per week, half of 7 rounded down.
		assertEquals("OK", in(() -> service.increaseWearerInventory(request(new IncreaseWearerInventoryRequestDTO(), wearer, 7))).getErrorCode());
		assertEquals("7 3", line("WI.MAXINVENTORY || ' ' || WI.CHANGESPERWEEK", wearer));
		// This line ended yesterday, so it is no longer active. The refusal leaves its maximum at
		// 2.
		long ended = wearer(2, TODAY.minusDays(1));
		assertEquals("WRR032", refused(() -> service.increaseWearerInventory(request(new IncreaseWearerInventoryRequestDTO(), ended, 7))));
		assertEquals("2", line("WI.MAXINVENTORY", ended));
	}

	@Test
	void aDecreaseToZeroEndsTheLineUnlessAWorkOrderIsOpen() throws Exception {
		long wearer = wearer(4, TODAY.plusYears(5)), wo = id();
		// Asking to "decrease" the maximum of 4 to 5 is refused with the same code as an
		// out-of-range add.
		assertEquals("WRR031", refused(() -> service.decreaseWearerInventory(request(new DecreaseWearerInventoryRequestDTO(), wearer, 5))));
		in(() -> {
			// Opens a work order with status 10 and one line for the product, 1 ordered and 0
			// filled. The insert-select yields one row because the wearer has one employment.
			execute("insert into WORKORDER (WORKORDER_ID, WEAREREMPLOYMENT_LINK_ID, STATUS_ID) select ?, WE.WEAREREMPLOYMENT_ID, S.STATUS_ID from WEAREREMPLOYMENT WE,"
					+ " STATUS S where WE.WEARER_ID = ? and S.STATUSTYPE = 'WO' and S.CODE = '10'", wo, wearer);
			return execute("insert into WORKORDERLINE (WORKORDERLINE_ID, WORKORDER_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITYORDERED, QUANTITYFILLED)"
					+ " values (?, ?, ?, ?, 1, 0)", id(), wo, PRODUCT, PRODUCT);
		});
		// While the work order line is unfilled, the decrease to 0 is refused.
		assertEquals("WRR040", refused(() -> service.decreaseWearerInventory(request(new DecreaseWearerInventoryRequestDTO(), wearer, 0))));
		// The work order keeps status 10, and only the filled quantity changes before the decrease
		// is retried.
		in(() -> execute("update WORKORDERLINE set QUANTITYFILLED = 1 where WORKORDER_ID = ?", wo));
		in(() -> service.decreaseWearerInventory(request(new DecreaseWearerInventoryRequestDTO(), wearer, 0)));
		// The retried decrease sets the maximum to 0 and ends the line today.
		assertEquals("0 " + TODAY, line("WI.MAXINVENTORY || ' ' || to_char(WI.DATEINACTIVE, 'YYYY-MM-DD')", wearer));
	}

	@Test
	void aDecreaseFlagsTheOldestGarmentsAboveTheNewMaximumForReturn() throws Exception {
		long wearer = wearer(5, TODAY.plusYears(5));
		long line = Long.parseLong(line("WI.WEARERINVENTORY_ID", wearer));
		in(() -> {
			// Garment i is issued 9 - i days ago, so sequence 0 is the oldest (9 days) and
			// sequence 4 the newest (5 days).
			for (int i = 0; i < 5; i++) {
				execute("insert into NONUNIQUEITEM (NONUNIQUEITEM_ID, WEARERINVENTORY_ID, SEQUENCENR, ISSUEDATE) values (?, ?, ?, ?)", id(), line, i, TODAY.minusDays(9 - i));
			}
			return null;
		});
		// Lowering 5 to 3 leaves 5 - 3 = 2 garments above the new maximum.
		in(() -> service.decreaseWearerInventory(request(new DecreaseWearerInventoryRequestDTO(), wearer, 3)));
		// Both the decrease-flag quantity and the quantity to be returned become 2.
		assertEquals("3 2 2", line("WI.MAXINVENTORY || ' ' || WI.DECREASEFLAGQTY || ' ' || WI.QTYTOBERETURNED", wearer));
		// The flagged garments are sequences 0 and 1, the two oldest.
		assertEquals("0 1", String.valueOf(in(() -> value("select listagg(SEQUENCENR, ' ') within group (order by SEQUENCENR) from NONUNIQUEITEM"
				+ " where WEARERINVENTORY_ID = ? and FLAG_ID is not null", line))));
	}

	@Test
	void aDecreaseFlagsTheFreeGarmentsAboveTheirMaximumTooAndKeepsTheDispenseCredit() throws Exception {
		long wearer = wearer(5, TODAY.plusYears(5));
		long line = Long.parseLong(line("WI.WEARERINVENTORY_ID", wearer));
		in(() -> {
			for (int i = 0; i < 5; i++) {
				execute("insert into NONUNIQUEITEM (NONUNIQUEITEM_ID, WEARERINVENTORY_ID, SEQUENCENR, ISSUEDATE) values (?, ?, ?, ?)", id(), line, i, TODAY.minusDays(9 - i));
			}
			// The line has 2 free garments against a free maximum of 0, and a dispense credit of
			// 3.
			return execute("update WEARERINVENTORY set FREEOFCHARGEQTY = 2, MAXFREEOFCHARGE = 0, DISPENSECREDIT = 3 where WEARERINVENTORY_ID = ?", line);
		});
		// Traced: lowering 5 to 4 flags 1 garment, and the 2 free garments above their maximum of
		// 0 add 2, giving the 3 asserted below. The dispense credit stays at 3.
		in(() -> service.decreaseWearerInventory(request(new DecreaseWearerInventoryRequestDTO(), wearer, 4)));
		assertEquals("4 3 3", line("WI.MAXINVENTORY || ' ' || WI.DECREASEFLAGQTY || ' ' || WI.DISPENSECREDIT", wearer));
	}
}
