/*
 * Once for all tests, creates a business unit under a run-dependent plant key, a customer with
 * three contacts, a department and a distribution point. Each test then adds packing notes at that
 * unit and point, with or without a POD row of a given e-mail status. The job query by plant
 * returns only notes whose POD status is 0, while the query by explicit ids returns those notes
 * whatever their POD. The exact-list assertion in the first test holds in any test order, because
 * no other test leaves a note of this plant at status 0.
 */
package obvatia.dal.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNotePod;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dto.delivery.DTOPackingNotePOD;

/**
 * Proof-of-delivery mails of packing notes: the job takes the notes of its plant whose POD waits
 * (e-mail status 0), addressed to the customer's POD contacts; a changed e-mail status takes a note
 * out; chosen notes are taken whatever their POD.
 */
class PDPackingNotePodTest {

	private static IPDPackingNotePod pd;

	private static long plant;

	private static DistributionPoint distributionPoint;

	private static BusinessUnit businessUnit;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPackingNotePod.class);
		// Run-dependent plant key; the business unit carries it, and the notes reach it through
		// their process unit.
		plant = System.nanoTime();
		TestServer.inTransaction(null, () -> {
			businessUnit = new BusinessUnit();
			// Code and customer number are cut from the plant key modulo 10^7 and 10^9, so they
			// stay short while varying per run.
			businessUnit.setCode("POD" + plant % 10_000_000);
			businessUnit.setPlant(new Plant(plant));
			Main.getBean(IPDBusinessUnit.class).create(businessUnit);
			Customer customer = new Customer();
			customer.setNumber(plant % 1_000_000_000);
			customer.setName("Pod customer");
			Main.getBean(IPDCustomer.class).create(customer);
			// Contacts 1 and 3 have POD contact value 2 and contact 2 has value 1. Contact 3's
			// address has surrounding spaces, which the expected address lists show trimmed.
			contact(customer, 1, 2, "a@pod.test");
			contact(customer, 2, 1, "office@pod.test");
			contact(customer, 3, 2, " b@pod.test ");
			Department department = new Department();
			department.setCustomer(customer);
			department.setNumber(1);
			Main.getBean(IPDDepartment.class).create(department);
			distributionPoint = new DistributionPoint();
			distributionPoint.setDepartment(department);
			distributionPoint.setDistributionPointNumber(1);
			Main.getBean(IPDDistributionPoint.class).create(distributionPoint);
			return null;
		});
	}

	private static void contact(Customer customer, int number, int podContact, String email) throws Exception {
		ContactPerson contact = new ContactPerson();
		contact.setCustomer(customer);
		contact.setContactPersonNumber(number);
		contact.setName("Contact " + number);
		contact.setPodContact(podContact);
		contact.setEMail(email);
		Main.getBean(IPDContactPerson.class).create(contact);
	}

	/**
	 * Creates a note in its own transaction and, for a non-null status, writes its POD row by
	 * plain SQL with that e-mail status; null leaves the note without a POD row.
	 */
	private static long packingNote(Integer podEmailStatus) throws Exception {
		return TestServer.inTransaction(null, () -> {
			PackingNote note = new PackingNote();
			note.setProcessBU(businessUnit);
			note.setDistributionPoint(distributionPoint);
			note.setDeliveryDate(Date.valueOf("2026-06-01"));
			long id = Main.getBean(IPDPackingNote.class).create(note);
			if (podEmailStatus != null) {
				try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into PACKINGNOTEPOD (PACKINGNOTE_ID, EMAILSTATUS) values (?, ?)")) {
					stmt.setLong(1, id);
					stmt.setInt(2, podEmailStatus);
					stmt.executeUpdate();
				}
			}
			return id;
		});
	}

	/**
	 * Ids the job query returns for this plant, in result order.
	 */
	private static List<Long> waiting() throws Exception {
		return TestServer.inTransaction(null, () -> pd.retrieveCollectionProofOfDeliveryProcess(plant, null)).stream().map(DTOPackingNotePOD::getID)
				.collect(Collectors.toList());
	}

	@Test
	void jobMailsTheWaitingPodsOfItsPlantToThePodContacts() throws Exception {
		long waiting = packingNote(0);
		long mailed = packingNote(1);
		long withoutPod = packingNote(null);

		List<DTOPackingNotePOD> found = TestServer.inTransaction(null, () -> pd.retrieveCollectionProofOfDeliveryProcess(plant, null));
		assertEquals(List.of(waiting), found.stream().map(DTOPackingNotePOD::getID).collect(Collectors.toList()));
		// The waiting note gets the addresses of the value-2 contacts only, trimmed and joined
		// with "; " in contact-number order.
		assertEquals("a@pod.test; b@pod.test", found.get(0).getEmailAddresses());
		assertTrue(found.get(0).isContanctPersonExists());
		// The next plant key gives an empty list, so the plant filter applies.
		assertTrue(TestServer.inTransaction(null, () -> pd.retrieveCollectionProofOfDeliveryProcess(plant + 1, null)).isEmpty());
		// Repeats through the helper that notes with status 1 or without a POD row are not
		// waiting.
		assertFalse(waiting().contains(mailed) || waiting().contains(withoutPod));
	}

	@Test
	void anEmailStatusChangeTakesTheNoteOutOfTheJob() throws Exception {
		long note = packingNote(0);
		assertTrue(waiting().contains(note));
		TestServer.inTransaction(null, () -> {
			// Status 2 moves the note away from 0, so the job no longer lists it.
			pd.updateEmailStatus(note, 2);
			return null;
		});
		assertFalse(waiting().contains(note));
	}

	@Test
	void chosenNotesAreTakenWhateverTheirPod() throws Exception {
		long mailed = packingNote(1);
		long withoutPod = packingNote(null);

		// Plant -1 with explicit ids: both notes come back, though one is already mailed and one
		// has no POD row.
		List<DTOPackingNotePOD> found = TestServer.inTransaction(null, () -> pd.retrieveCollectionProofOfDeliveryProcess(-1, new long[] { mailed, withoutPod }));
		assertEquals(2, found.size());
		// The first result is the note with a POD row and the second the one without, as the POD
		// info flags show.
		assertTrue(found.get(0).isPodInfoExists());
		assertFalse(found.get(1).isPodInfoExists());
		// For chosen notes every contact's address is listed, including the value-1 office
		// contact, in contact-number order.
		assertEquals("a@pod.test; office@pod.test; b@pod.test", found.get(0).getEmailAddresses());
		// An empty id array gives null, not an empty list.
		assertNull(TestServer.inTransaction(null, () -> pd.retrieveCollectionProofOfDeliveryProcess(-1, new long[0])));
	}

	@Test
	void aLoadedPodKeepsItsInternalNumberWhenStoredAgain() throws Exception {
		long note = packingNote(1);
		String stored = TestServer.inTransaction(null, () -> {
			// The internal number is set by plain SQL, so only load and store touch the POD
			// object; storing must write back what loading read.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("update PACKINGNOTEPOD set INTERNALPODNUMBER = 'IPN-7' where PACKINGNOTE_ID = ?")) {
				stmt.setLong(1, note);
				stmt.executeUpdate();
			}
			PackingNotePod pod = new PackingNotePod(note);
			pd.loadInfo(pod);
			pd.store(pod);
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select INTERNALPODNUMBER from PACKINGNOTEPOD where PACKINGNOTE_ID = ?")) {
				stmt.setLong(1, note);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getString(1);
				}
			}
		});
		assertEquals("IPN-7", stored);
	}
}
