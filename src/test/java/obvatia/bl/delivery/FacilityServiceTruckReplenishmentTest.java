/*
 * Checks FacilityServicePNProcessor.processPackingNote on one packing note built in memory. The
 * sql helper seeds a business unit, a stockroom with an active location, a truck in that
 * stockroom, a route and route control for the truck, the reason code named by the plant setting
 * REASONCODEFORTRUCKSALE, a quality grade and two products. The processor then runs in a session
 * of that business unit. Finally, the type 405 stock transactions in the truck's stockroom are
 * read back as one string of product code and quantity pairs.
 */
package obvatia.bl.delivery;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * A packing note of a type 3 customer whose route packed no stock for it: its facility service
 * lines (merchandise type 4) are booked on the truck of the route, its other lines are not.
 */
class FacilityServiceTruckReplenishmentTest {

	@Test
	void theFacilityServiceLinesOfTheNoteAreBookedOnTheTruck() throws Exception {
		TestServer.start();
		// addAndGet(100) returns the new counter, and the test uses it and the eight ids after it.
		// For example, if NEXT was 1000, id is 1100 and the ids run up to 1108.
		long plant = PDSystemSettingTest.plant(), id = NEXT.addAndGet(100);
		long room = id + 1, location = id + 2, truck = id + 3, route = id + 4, routeControl = id + 5, reason = id + 6, service = id + 7, other = id + 8;
		// The setting's value is "T" plus the reason id, the same code the REASONCODE row below
		// gets, so the setting names that reason code.
		PDSystemSettingTest.setting(plant, "REASONCODEFORTRUCKSALE", PDSystemSettingTest.group(false), "S", "T" + reason, "", null);
		// The business unit code keeps "F" plus the last seven digits of id.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "F" + id % 10_000_000L, plant);
		sql("insert into STOCKROOM (STOCKROOM_ID, CODE, MANAGEDBYBU_ID) values (?, ?, ?)", room, "R" + room, id);
		sql("insert into STOCKROOMLOCATION (STOCKROOMLOCATION_ID, STOCKROOM_ID, ACTIVE) values (?, ?, 'Y')", location, room);
		// Truck, stockroom and location are linked here, and the route and route control below
		// lead to this truck, whose stockroom the final query reads.
		sql("insert into TRUCK (TRUCK_ID, CODE, STOCKROOM_ID, STOCKROOMLOCATION_ID) values (?, ?, ?, ?)", truck, "T" + truck, room, location);
		sql("insert into ROUTE (ROUTE_ID, ROUTENUMBER, TRUCK_ID) values (?, 1, ?)", route, truck);
		sql("insert into ROUTECONTROL (ROUTECONTROL_ID, ROUTE_ID) values (?, ?)", routeControl, route);
		sql("insert into REASONCODE (REASONCODE_ID, CODE) values (?, ?)", reason, "T" + reason);
		sql("insert into QUALITYGRADE (QUALITYGRADE_ID, CODE, PRIORITY, NEWGARMENT) values (?, ?, 0, 'Y')", id, "Q" + id % 1_000_000L);
		for (long product : new long[] { service, other }) {
			// The service product gets merchandise type 4 and the other product type 3. Each also
			// has a size definition with the same id, which line reuses.
			sql("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE) values (?, ?, ?)", product, "P" + product, product == service ? 4 : 3);
			sql("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, ?)", product, "S" + product);
		}
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(plant));
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		// The session's language is given code "en".
		Language language = new Language(id);
		language.setCode("en");
		session.updateCurrentLanguage(language);

		Customer customer = new Customer(id);
		// Customer, department and distribution point exist only in memory and share id; no rows
		// are inserted for them.
		customer.setCustomerType(3);
		Department department = new Department(id);
		department.setCustomer(customer);
		DistributionPoint distributionPoint = new DistributionPoint(id);
		distributionPoint.setDepartment(department);
		PackingNote note = new PackingNote(id);
		note.setDistributionPoint(distributionPoint);
		note.setRouteControl(new RouteControl(routeControl));
		note.setAllPackingNoteLines(List.of(line(service, 4, 3), line(other, 3, 2)));
		TestServer.inTransaction(session, () -> {
			Main.getBean(FacilityServicePNProcessor.class).processPackingNote(note, null);
			return null;
		});

		// Exactly one pair is expected: the service product's code with 3. The type 3 line adds no
		// transaction in the truck's stockroom.
		assertEquals("P" + service + ":3", TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select listagg(P.CODE || ':' || ST.QUANTITY, ' ') from STOCKTRANSACTION ST"
					+ " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = ST.STOCKRESERVATIONPERGRADE_ID join STOCKDEFINITIONPERITEM SDI"
					+ " on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID join PRODUCT P on P.PRODUCT_ID = SDI.PRODUCT_ID"
					+ " where SDI.STOCKROOM_ID = ? and ST.TRANSACTIONTYPE_ID = 405")) {
				// Restricts the query to the truck's stockroom, so rows from other tests'
				// stockrooms are left out.
				stmt.setLong(1, room);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getString(1);
				}
			}
		}));
	}

	private static PackingNoteLine line(long product, int typeOfMerchandise, int delivered) {
		Product p = new Product(product);
		p.setTypeOfMerchandise(typeOfMerchandise);
		// The line id, product id and size definition id are all the product id, and the standard
		// amount equals the delivered amount.
		PackingNoteLine line = new PackingNoteLine(product);
		line.setProduct(p);
		line.setSizeDefinition(new SizeDefinition(product));
		line.setDeliveredAmount(delivered);
		line.setStandardAmount(delivered);
		return line;
	}
}
