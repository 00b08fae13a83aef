/*
 * Checks how ConsignmentNoteProcessing builds packing notes for a consignment note, using a test
 * server. setUp creates one business unit and a dummy session around it, makes sure statuses 10,
 * 20 and 30 exist for both types CN and PN, and puts the status map in the application cache.
 * Every test relies on that shared session and map. Each test creates its own customer and
 * consignment note, adds packing notes through addPackingNoteForConsignmentNote and reads back
 * what was stored, each step in a TestServer.inTransaction call of its own.
 */
package obvatia.bl.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProductSettings;
import obvatia.bl.product.Product;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.delivery.IPDConsignmentNote;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.delivery.IPDStatus;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.product.IPDPlantProductSettings;
import obvatia.dto.product.DTOProductForConsNote;
import obvatia.util.SelectionCriteria;

/**
 * Packing notes made for a consignment note: the note is ready (PN 20), an undelivered consignment
 * note (CN 10) becomes partly delivered (CN 20), only open notes (PN 10/20) count as linked, line
 * quantities and the put-up type chosen customer, plant, product in that order.
 */
class ConsignmentNoteProcessingTest {

	/**
	 * The session every processing call runs in; its business unit, plant, language and
	 * workstation come from setUp.
	 */
	private static Session session;

	/**
	 * Status ids by type ("CN", "PN") and then by code ("10", "20", "30"); assertions compare
	 * stored status ids against it.
	 */
	private static ConcurrentMap<String, ConcurrentMap<String, Long>> statuses;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		// One nanoTime value is the base for the plant (id + 1), language (id + 2) and workstation
		// (id + 3). The business unit code keeps "CN" plus at most the last eight digits.
		long id = System.nanoTime();
		BusinessUnit bu = new BusinessUnit();
		bu.setCode("CN" + id % 100_000_000);
		bu.setPlant(new Plant(id + 1));
		// The business unit is created in a transaction of its own before the session is given it.
		TestServer.inTransaction(null, () -> Main.getBean(IPDBusinessUnit.class).create(bu));
		session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		session.updateCurrentLanguage(new Language(id + 2));
		session.setWorkstation(new Workstation(id + 3));
		IPDStatus pdStatus = Main.getBean(IPDStatus.class);
		statuses = TestServer.inTransaction(null, () -> {
			for (String type : new String[] { "CN", "PN" }) {
				for (String code : new String[] { "10", "20", "30" }) {
					// A pair is created only when its code is missing. getOrDefault with an empty
					// map covers a type that has no statuses yet, so rerunning against the same
					// database adds no duplicates.
					if (!pdStatus.getInnitialCollection().getOrDefault(type, new ConcurrentHashMap<>()).containsKey(code)) {
						Status status = new Status();
						status.setStatusType(type);
						status.setCode(code);
						pdStatus.create(status);
					}
				}
			}
			// Read after the loop; the tests look up every CN and PN code of the loop in this map.
			return pdStatus.getInnitialCollection();
		});
		// The application cache gets the same map object the tests read ids from.
		Main.getBean(AppServerCache.class).setStatusesHT(statuses);
	}

	private static Status status(String type, String code) {
		// Builds a detached status carrying both the id from statuses and its code.
		Status status = new Status(statuses.get(type).get(code));
		status.setCode(code);
		return status;
	}

	private static ConsignmentNote consignmentNote(String statusCode) throws Exception {
		Customer customer = new Customer();
		// The customer number keeps the last nine digits of nanoTime, so each note gets a
		// different customer.
		customer.setNumber(System.nanoTime() % 1_000_000_000);
		customer.setName("Consignee");
		TestServer.inTransaction(null, () -> Main.getBean(IPDCustomer.class).create(customer));
		ConsignmentNote note = new ConsignmentNote();
		note.setCustomer(customer);
		note.setStatus(status("CN", statusCode));
		// The first test expects this delivery date on the packing note.
		note.setDeliveryDate(Date.valueOf("2026-04-14"));
		note.setRemark("rush");
		// Created in the session, and the returned note supplies the id the later lookups use.
		return TestServer.inTransaction(session, () -> Main.getBean(ConsignmentNoteProcessing.class).createAndGetConsignmentNote(note));
	}

	private static void addPackingNote(ConsignmentNote note, List<DTOProductForConsNote> products) throws Exception {
		// Each call makes a fresh department, distribution point number 1 and delivery point for
		// the note's customer, so notes added twice to the same consignment note do not share
		// them.
		TestServer.inTransaction(session, () -> {
			Department department = new Department();
			department.setCustomer(note.getCustomer());
			department.setNumber(System.nanoTime() % 1_000_000_000);
			Main.getBean(IPDDepartment.class).create(department);
			DistributionPoint dp = new DistributionPoint();
			dp.setDepartment(department);
			dp.setDistributionPointNumber(1);
			Main.getBean(IPDDistributionPoint.class).create(dp);
			DeliveryPoint deliveryPoint = new DeliveryPoint();
			deliveryPoint.setCustomer(note.getCustomer());
			deliveryPoint.setCode("DP" + System.nanoTime() % 1_000_000);
			Main.getBean(IPDDeliveryPoint.class).create(deliveryPoint);
			// The second argument is passed as null; products can be empty.
			Main.getBean(ConsignmentNoteProcessing.class).addPackingNoteForConsignmentNote(note, null, dp, deliveryPoint.getID(), products);
			return null;
		});
	}

	private static List<PackingNote> packingNotes(long consignmentNoteID) throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		// Selects the packing notes whose CONSIGNMENTNOTEID is the given id; the numbers 1 and 9
		// are passed as given.
		sc.addCondition("CONSIGNMENTNOTEID", 1, consignmentNoteID, 9);
		return TestServer.inTransaction(session, () -> Main.getBean(IPDPackingNote.class).getCollection(sc));
	}

	private static long storedStatusID(ConsignmentNote note) throws Exception {
		// A fresh object with only the id is loaded, so the status is the stored one and not the
		// one the test's note object holds.
		ConsignmentNote stored = new ConsignmentNote(note.getID());
		return TestServer.inTransaction(session, () -> {
			Main.getBean(IPDConsignmentNote.class).load(stored);
			return stored.getStatus().getID();
		});
	}

	@Test
	void packingNoteIsReadyAndMovesAnUndeliveredConsignmentNoteToPartlyDelivered() throws Exception {
		ConsignmentNote note = consignmentNote("10");
		// An undelivered note (CN 10) with no products.
		addPackingNote(note, new ArrayList<>());

		List<PackingNote> made = packingNotes(note.getID());
		// Exactly one packing note is expected. It is ready (PN 20), copies the delivery date,
		// gets the session's business unit as process BU, and the consignment note moves to CN 20.
		assertEquals(1, made.size());
		assertEquals(statuses.get("PN").get("20"), made.get(0).getStatus().getID());
		assertEquals(Date.valueOf("2026-04-14"), made.get(0).getDeliveryDate());
		assertEquals(session.getCurrentBusinessUnit().getID(), made.get(0).getProcessBU().getID());
		assertEquals(statuses.get("CN").get("20"), storedStatusID(note));
	}

	@Test
	void consignmentNoteBeyondUndeliveredKeepsItsStatus() throws Exception {
		ConsignmentNote note = consignmentNote("30");
		addPackingNote(note, new ArrayList<>());
		// A note at CN 30 keeps its status when a packing note is added; the change happens from
		// CN 10.
		assertEquals(statuses.get("CN").get("30"), storedStatusID(note));
	}

	@Test
	void onlyOpenPackingNotesAreLinkedToTheConsignmentNote() throws Exception {
		ConsignmentNote note = consignmentNote("10");
		addPackingNote(note, new ArrayList<>());
		PackingNote done = packingNotes(note.getID()).get(0);
		// The first packing note is set to PN 30 and stored, and then a second one, at PN 20, is
		// added.
		done.setStatus(status("PN", "30"));
		TestServer.inTransaction(session, () -> {
			Main.getBean(IPDPackingNote.class).store(done);
			return null;
		});
		addPackingNote(note, new ArrayList<>());

		List<PackingNote> linked = TestServer.inTransaction(session,
				() -> Main.getBean(ConsignmentNoteProcessing.class).getPackingNotesLinkedToConsignmentNote(note.getID()));
		// Only the second note comes back, so a PN 30 note is not counted as linked.
		assertEquals(1, linked.size());
		assertEquals(statuses.get("PN").get("20"), linked.get(0).getStatus().getID());
	}

	@Test
	void linesDeliverNormalAndCogQuantity() throws Exception {
		DTOProductForConsNote product = new DTOProductForConsNote(System.nanoTime());
		// Normal quantity 5 and cog quantity 2.
		product.setDeliveredQty(5);
		product.setDeliveredCogQty(2);
		ConsignmentNote note = consignmentNote("10");
		addPackingNote(note, List.of(product));

		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("packingNote", 1, packingNotes(note.getID()).get(0).getID(), 9);
		List<PackingNoteLine> lines = TestServer.inTransaction(session, () -> Main.getBean(IPDPackingNoteLine.class).getCollection(sc));
		assertEquals(1, lines.size());
		// Delivered and to be delivered are both 7, the sum of 5 and 2, while the cog quantity 2
		// is also kept on its own.
		assertEquals(7, lines.get(0).getDeliveredAmount());
		assertEquals(7, lines.get(0).getToBeDeliveredAmount());
		assertEquals(2, lines.get(0).getDeliveredCogQty());
	}

	@Test
	void putUpTypeOfTheCustomerThenOfThePlantThenOfTheProduct() throws Exception {
		DTOProductForConsNote product = new DTOProductForConsNote(System.nanoTime());
		product.setProductPutUpType(1);
		// The bean is taken once and used again in later transactions.
		ConsignmentNoteProcessing processing = TestServer.inTransaction(session, () -> Main.getBean(ConsignmentNoteProcessing.class));
		// Only the product's own put-up type is set, so 1 is used.
		assertEquals(1, (int) TestServer.inTransaction(session, () -> processing.getPutUpType(product)));

		PlantProductSettings settings = new PlantProductSettings();
		settings.setPlant(session.getCurrentPlant());
		settings.setProduct(new Product(product.getID()));
		settings.setPutUpType(2);
		// Plant settings for the session's plant and this product, with put-up type 2, take
		// precedence over the product's 1.
		TestServer.inTransaction(session, () -> Main.getBean(IPDPlantProductSettings.class).create(settings));
		assertEquals(2, (int) TestServer.inTransaction(session, () -> processing.getPutUpType(product)));

		// The plpc specific type 3 takes precedence over both the plant's 2 and the product's 1.
		product.setPlpcSpecificPutUpType(3);
		assertEquals(3, (int) TestServer.inTransaction(session, () -> processing.getPutUpType(product)));
	}
}
