/*
 * Sets up two packing notes with one line each, then calls the controller's delivered amount
 * update for note id + 1 and reads DELIVEREDAMOUNT back by SQL to see which lines changed. The
 * setup, each update and each read run in transactions of their own.
 */
package obvatia.rest.controllers;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.dal.Transaction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteLineResource;

/**
 * The delivered amounts of /packingNoteLines/updateDeliveredAmount: written for the lines of the
 * packing note whose permission is checked, refused for a line of another note.
 */
class PackingNoteLineControllerTest {

	private static int deliveredAmount(long line) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select DELIVEREDAMOUNT from PACKINGNOTELINE where PACKINGNOTELINE_ID = ?")) {
				stmt.setLong(1, line);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		});
	}

	private static List<PackingNoteLineResource> update(long note, long line, int amount) throws Exception {
		PackingNoteLineResource resource = new PackingNoteLineResource();
		resource.setId(line);
		resource.setDeliveredAmount(amount);
		return TestServer.inTransaction(null, () -> Main.getBean(PackingNoteLineController.class).updateDeliveredQuantityOnPackingNoteLines(List.of(resource), note));
	}

	@Test
	void onlyTheLinesOfTheCheckedNoteAreWritten() throws Exception {
		TestServer.start();
		long id = id();
		TestServer.inTransaction(null, () -> {
			for (String code : new String[] { "30", "40" }) {
				// Adds PN statuses 30 and 40, with ids id + 30 and id + 40, only where no status
				// with that code exists, so repeated runs add no duplicates.
				execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'PN', ? from DUAL where not exists"
						+ " (select 1 from STATUS where STATUSTYPE = 'PN' and CODE = ?)", id + Long.parseLong(code), code, code);
			}
			for (int note = 1; note <= 2; note++) {
				execute("insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER) values (?, ?)", id + note, id + note);
				// Note id + 1 gets line id + 11 and note id + 2 gets line id + 12, both starting
				// at 0.
				execute("insert into PACKINGNOTELINE (PACKINGNOTELINE_ID, PACKINGNOTE_ID, DELIVEREDAMOUNT) values (?, ?, 0)", id + 10 + note, id + note);
			}
			return null;
		});
		// Called after the setup transaction has ended, so the reload can see the inserted rows.
		Main.getBean(ServerMgr.class).loadAppServerCache();

		update(id + 1, id + 11, 3);
		assertEquals(3, deliveredAmount(id + 11));
		// Line id + 12 belongs to note id + 2, so updating it under note id + 1 must throw and
		// leave its amount at 0.
		assertThrows(ServerArchipelException.class, () -> update(id + 1, id + 12, 5));
		assertEquals(0, deliveredAmount(id + 12));
	}
}
