/*
 * Checks the DAO for access rights on dialog fields against rows inserted straight into
 * ACCESSRIGHTFIELDLISTS. Load must fill in the right, user and timestamp of the row that matches
 * both the dialog field and the list. Remove must delete that row and leave its neighbour in the
 * same list. Each test takes fresh IDs from NEXT, and each DAO call runs inside
 * TestServer.inTransaction after TestServer.start has run once for the class.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AccessRightFieldLists;
import obvatia.bl.applicationaccess.FieldsPerDialog;
import obvatia.dal.Transaction;

/**
 * The right to one dialog field within an access rights list: loaded and removed by its dialog
 * field and list.
 */
class PDAccessRightFieldListsTest {

	private static IPDAccessRightFieldLists pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDAccessRightFieldLists.class);
	}

	/**
	 * Inserts one right row; every row gets system user 55, which the load test then expects back.
	 */
	private static void right(long field, long list, int accessRight, Timestamp stamp) throws Exception {
		sql("insert into ACCESSRIGHTFIELDLISTS (FIELDSPERDIALOG_ID, ACCESSRIGHTSLIST_ID, ACCESSRIGHT, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)", field, list,
				accessRight, 55L, stamp);
	}

	/**
	 * Builds a key that holds only the dialog field and the list, the two values that load and
	 * remove are given here.
	 */
	private static AccessRightFieldLists key(long field, long list) {
		AccessRightFieldLists arfl = new AccessRightFieldLists();
		arfl.setFieldsPerDialog(new FieldsPerDialog(field));
		arfl.setAccessRightList_ID(list);
		return arfl;
	}

	/**
	 * Sums the dialog field IDs of a list's rows, so a single remaining row yields its own ID.
	 * With rows field and otherField, removing field leaves otherField; removing nothing leaves
	 * their sum; removing both leaves SQL NULL, which getLong reads as 0.
	 */
	private static long fieldsOf(long list) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select sum(FIELDSPERDIALOG_ID) from ACCESSRIGHTFIELDLISTS where ACCESSRIGHTSLIST_ID = ?")) {
				stmt.setLong(1, list);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getLong(1);
				}
			}
		});
	}

	@Test
	void aFieldRightIsLoadedByItsFieldAndList() throws Exception {
		long list = NEXT.incrementAndGet();
		long field = NEXT.incrementAndGet();
		long otherField = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2021-03-04 05:06:07");
		// A second row in the same list carries right 1, so the assertion for 2 shows that the
		// field, not just the list, picked the row.
		right(otherField, list, 1, stamp);
		right(field, list, 2, stamp);

		AccessRightFieldLists arfl = key(field, list);
		TestServer.inTransaction(null, () -> {
			pd.load(arfl);
			return null;
		});
		assertEquals(2, arfl.getAccessRight());
		assertEquals(55L, arfl.getSystemUserID());
		assertEquals(stamp, arfl.getTimestamp());
	}

	@Test
	void removingAFieldRightRemovesThatRowOnly() throws Exception {
		long list = NEXT.incrementAndGet();
		long field = NEXT.incrementAndGet();
		long otherField = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2021-03-04 05:06:07");
		right(field, list, 1, stamp);
		right(otherField, list, 2, stamp);

		TestServer.inTransaction(null, () -> {
			pd.remove(key(field, list));
			return null;
		});
		assertEquals(otherField, fieldsOf(list));
	}
}
