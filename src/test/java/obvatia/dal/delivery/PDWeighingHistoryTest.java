/*
 * Under one run-dependent id, seeds a distribution point, a private-person client at it, that
 * client's delivery note with gross weight 30 and tare 5, and a weighing history with soil weight
 * 50. Updating the weighing history for the private person then leaves soil 25: the note's net
 * weight, 30 - 5 = 25, is taken off the 50.
 */
package obvatia.dal.delivery;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;

/**
 * The weighing history of a private person's delivery note: a weighing heavier than the note keeps
 * what remains after the note's net weight.
 */
class PDWeighingHistoryTest {

	@Test
	void aPrivatePersonsWeighingLosesTheNetWeightOfTheNote() throws Exception {
		TestServer.start();
		long id = System.nanoTime() % 1_000_000_000_000L;
		Date date = Date.valueOf("2026-03-02");
		TestServer.inTransaction(null, () -> {
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", id, id);
			execute("insert into CLIENTPRIVATEPERSON (CLIENT_ID, DISTRIBUTIONPOINT_ID) values (?, ?)", id, id);
			// Net weight 30 - 5 = 25 is the amount the update removes.
			execute("insert into CLIENTDELIVERYNOTE (CLIENTDELIVERYNOTE_ID, CLIENT_LINK_ID, GROSSWEIGHT, TAREWEIGHT) values (?, ?, 30, 5)", id, id);
			// Customer, department, distribution point and weighing category links all use id, as
			// do the update's key arguments.
			execute("insert into WEIGHINGHISTORY (WEIGHINGHISTORY_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, WEIGHINGCATEGORY_LINK_ID, WEIGHINGDATE, SOILWEIGHT)"
					+ " values (?, ?, ?, ?, ?, ?, 50)", id, id, id, id, id, date);
			return null;
		});

		TestServer.inTransaction(null, () -> {
			// All four key arguments are id, and both dates equal the seeded weighing date.
			Main.getBean(IPDWeighingHistory.class).updateWeighingHistoryForClientPrivatePerson(id, id, id, id, date, date);
			return null;
		});
		double soil = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select SOILWEIGHT from WEIGHINGHISTORY where WEIGHINGHISTORY_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getDouble(1);
				}
			}
		});
		// 50 - 25 = 25.
		assertEquals(25.0, soil);
	}
}
