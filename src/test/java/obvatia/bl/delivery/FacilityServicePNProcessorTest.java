/*
 * Sets up a work order line with 5 ordered and 3 filled, priced 12.50 with a 10% discount. It adds
 * a route bulk-pack stop that packed 3 and a sales history row for those 3, tied to the packing
 * note line processed later. The facility-service packing-note processor then runs on a note whose
 * line delivers 5, inside a session for the new business unit and an 'en' language. Finally the
 * history row is read in a separate transaction and must hold quantity 5 and amount 56.25.
 */
package obvatia.bl.delivery;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * A sales line of facility services (merchandise type 4) packed in two steps: the sale booked at
 * the first step grows by what the second step picks, and its amount follows the new quantity.
 */
class FacilityServicePNProcessorTest {

	@Test
	void aSaleAlreadyBookedForTheLineGrowsByTheSecondStepAndItsAmountFollows() throws Exception {
		TestServer.start();
		// The other keys are offsets from id. id itself is reused as the key of the business unit,
		// the bulk-pack stop, the packing note and the language, which sit in different tables or
		// objects.
		long plant = PDSystemSettingTest.plant(), id = NEXT.addAndGet(100);
		long room = id + 1, routeControl = id + 2, workOrder = id + 3, workOrderLine = id + 4, product = id + 5, currency = id + 6, history = id + 7;
		long line = id + 8;
		TestServer.inTransaction(null, () -> {
			// The no-op update returns the number of matched rows. A result of 0 means work order
			// status 10 or 30 is missing and must be inserted. Because of this check, reruns on
			// the same database add no duplicates.
			for (String code : new String[] { "10", "30" }) {
				if (execute("update STATUS set CODE = CODE where STATUSTYPE = 'WO' and CODE = ?", code) == 0) {
					execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) values (?, 'WO', ?)", NEXT.incrementAndGet(), code);
				}
			}
			return null;
		});
		// The cache is reloaded after the statuses are ensured, so the processor works with a
		// cache that includes them.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		// The modulo keeps the code short: id 123456789 gives F3456789.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "F" + id % 10_000_000L, plant);
		sql("insert into CURRENCY (CURRENCY_ID, CODE, INVOICEAMOUNTDECIMALS, EXCHANGERATE) values (?, ?, 2, 1)", currency, "C" + currency % 100_000_000L);
		sql("insert into STOCKROOM (STOCKROOM_ID, CODE, MANAGEDBYBU_ID) values (?, ?, ?)", room, "R" + room, id);
		sql("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE) values (?, ?, 4)", product, "P" + product);
		// The size definition reuses the product key, so SIZEDEFINITION_LINK_ID and
		// SIZEDEFINITION_ID below both point to it.
		sql("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, ?)", product, "S" + product);
		sql("insert into WORKORDER (WORKORDER_ID, WORKORDERNUMBER, PROCESSINGSTOCKROOM_ID) values (?, ?, ?)", workOrder, workOrder, room);
		sql("insert into WORKORDERLINE (WORKORDERLINE_ID, WORKORDER_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITYORDERED, QUANTITYFILLED,"
				+ " SALESPRICE, DISCOUNT) values (?, ?, ?, ?, 5, 3, 12.5, 10)", workOrderLine, workOrder, product, product);
		// The first step packed 3 on the route and booked their sale: 3 x 12.50 less 10% = 33.75.
		sql("insert into ROUTECONTROLBULKPACKSTOP (ROUTECONTROLBULKPACKSTOP_ID, ROUTECONTROL_ID, PRODUCT_ID, SIZEDEFINITION_ID, STOCKROOM_ID,"
				+ " QUANTITYPACKED) values (?, ?, ?, ?, ?, 3)", id, routeControl, product, product, room);
		// PACKINGNOTELINE_ID is the key of the note line processed below. WORKORDERLINE_ID is the
		// seeded work order line. The assertion reads this same row back, so the sale must grow in
		// place instead of being added as a new row.
		sql("insert into GARMENTSALESHISTORY (GARMENTSALESHISTORY_ID, PRODUCT_ID, SIZEDEFINITION_ID, SALESPRICE, QUANTITY, AMOUNT, WORKORDERLINE_ID,"
				+ " PACKINGNOTELINE_ID, DISCOUNTPERCENTAGE, CURRENCY_ID) values (?, ?, ?, 12.5, 3, 33.75, ?, ?, 10, ?)", history, product, product,
				workOrderLine, line, currency);

		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(plant));
		// The dummy session is bound to the plant, then to the business unit and the 'en'
		// language, before processing runs in it.
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		Language language = new Language(id);
		language.setCode("en");
		session.updateCurrentLanguage(language);

		Product p = new Product(product);
		p.setTypeOfMerchandise(4);
		PackingNoteLine pnl = new PackingNoteLine(line);
		pnl.setProduct(p);
		pnl.setSizeDefinition(new SizeDefinition(product));
		pnl.setFinishingMethod(new FinishingMethod(0));
		// The 5 delivered include the 3 already packed and booked, so the sale should go from 3 to
		// 3 + 2 = 5.
		pnl.setDeliveredAmount(5);
		pnl.setStandardAmount(5);
		PackingNote note = new PackingNote(id);
		note.setSalesNote(new WorkOrder(workOrder));
		note.setRouteControl(new RouteControl(routeControl));
		note.setAllPackingNoteLines(List.of(pnl));
		TestServer.inTransaction(session, () -> {
			Main.getBean(FacilityServicePNProcessor.class).processPackingNote(note, null);
			return null;
		});

		// The note delivers 5 in all: the sale holds 5 for 5 x 12.50 less 10% = 56.25.
		assertEquals("5 56.25", TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select QUANTITY, AMOUNT from GARMENTSALESHISTORY"
					+ " where GARMENTSALESHISTORY_ID = ?")) {
				stmt.setLong(1, history);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					// stripTrailingZeros and toPlainString turn a stored 56.2500 into '56.25', so
					// the check does not depend on the column's scale.
					return rs.getInt(1) + " " + rs.getBigDecimal(2).stripTrailingZeros().toPlainString();
				}
			}
		}));
	}
}
