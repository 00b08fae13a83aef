/*
 * Checks deleteForInactiveRows on two departments of one route control. Each department has a
 * status row and bulk pack lines of a single kind: per stop for one, per route for the other. The
 * boolean argument picks which kind of lines is checked, true for the stop lines and false for the
 * route lines, as the two rounds show. departmentRows counts the route control's status rows in
 * its own transaction.
 */
package obvatia.dal.billing;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The bulk packing state of the departments of a route control: a department row is removed only
 * when the bulk pack lines of its kind (per stop or per route) hold nothing for it.
 */
class PDRouteControlBPPackDeptTest {

	private static int departmentRows(long routeControl) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from ROUTECONTROLBPPACKDEPT where ROUTECONTROL_ID = ?")) {
				stmt.setLong(1, routeControl);
				try (ResultSet rs = stmt.executeQuery()) {
					// A count(*) query without grouping yields exactly one row, so next is not
					// checked.
					rs.next();
					return rs.getInt(1);
				}
			}
		});
	}

	@Test
	void aDepartmentIsRemovedOnlyWhenItsBulkPackLinesOfTheKindAreGone() throws Exception {
		TestServer.start();
		IPDRouteControlBPPackDept pd = Main.getBean(IPDRouteControlBPPackDept.class);
		long routeControl = id();
		long packedByStop = id();
		long packedByRoute = id();
		for (long department : new long[] { packedByStop, packedByRoute }) {
			PDSystemSettingTest.sql("insert into ROUTECONTROLBPPACKDEPT (ROUTECONTROL_ID, PLANTDEPARTMENT_ID, BULKPACKINGSTATUS) values (?, ?, 1)", routeControl, department);
		}
		PDSystemSettingTest.sql("insert into ROUTECONTROLBULKPACKSTOP (ROUTECONTROLBULKPACKSTOP_ID, ROUTECONTROL_ID, PLANTDEPARTMENT_ID, QUANTITYTOBEPACKED) values (?, ?, ?, 5)",
				id(), routeControl, packedByStop);
		PDSystemSettingTest.sql("insert into ROUTECONTROLBULKPACKING (ROUTECONTROLBULKPACKING_ID, ROUTECONTROL_ID, PLANTDEPARTMENT_ID, QUANTITYTOBEPACKED) values (?, ?, ?, 5)",
				id(), routeControl, packedByRoute);

		// Each department is checked against the kind of lines it has, so both rows stay.
		TestServer.inTransaction(null, () -> {
			pd.deleteForInactiveRows(routeControl, packedByStop, true);
			pd.deleteForInactiveRows(routeControl, packedByRoute, false);
			return null;
		});
		assertEquals(2, departmentRows(routeControl));

		// With the flags swapped, each department is checked against the kind of lines it lacks,
		// so both rows are removed.
		TestServer.inTransaction(null, () -> {
			pd.deleteForInactiveRows(routeControl, packedByStop, false);
			pd.deleteForInactiveRows(routeControl, packedByRoute, true);
			return null;
		});
		assertEquals(0, departmentRows(routeControl));
	}
}
