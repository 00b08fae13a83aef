/*
 * Checks which web service log entries getCollection returns for selection criteria on application
 * and message ID. Three entries are inserted by SQL, then one criteria object is narrowed step by
 * step and the result IDs compared as sets.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.WebServiceLog;
import obvatia.dal.Transaction;
import obvatia.util.SelectionCriteria;

/**
 * The web service log entries that selection criteria choose.
 */
class PDWebServiceLogTest {

	private static IPDWebServiceLog pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWebServiceLog.class);
	}

	/**
	 * Inserts one log entry with the given ID, message ID and application and return code OK.
	 */
	private static void entry(long id, String messageID, String application) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into WEBSERVICELOG (WEBSERVICELOG_ID, MESSAGEID, APPLICATION, RETURNCODE) values (?, ?, ?, 'OK')")) {
			stmt.setLong(1, id);
			stmt.setString(2, messageID);
			stmt.setString(3, application);
			stmt.executeUpdate();
		}
	}

	/**
	 * Runs the criteria through the bean and collects the IDs of the WebServiceLog results into a
	 * sorted set.
	 */
	private static Set<Long> ids(SelectionCriteria sc) throws Exception {
		Set<Long> ids = new TreeSet<>();
		for (Object o : pd.getCollection(sc)) {
			ids.add(((WebServiceLog) o).getID());
		}
		return ids;
	}

	@Test
	void entriesAreChosenByTheCriteria() throws Exception {
		TestServer.inTransaction(null, () -> {
			long first = id(), second = id(), other = id();
			// The application name is built from the first ID, e.g. APP7 for ID 7; the third entry
			// gets an application of its own.
			String application = "APP" + first;
			entry(first, "M1", application);
			entry(second, "M2", application);
			entry(other, "M1", "OTHER" + other);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("application", 1, application, 9);
			assertEquals(Set.of(first, second), ids(sc));
			// Conditions accumulate on the same criteria: application plus message M1 leave only
			// the first entry, since the other M1 entry has another application.
			sc.addCondition("messageid", 1, "M1", 9);
			assertEquals(Set.of(first), ids(sc));
			return null;
		});
	}
}
