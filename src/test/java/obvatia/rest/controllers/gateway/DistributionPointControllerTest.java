package obvatia.rest.controllers.gateway;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;

/**
 * The distribution points of a customer over the gateway, a page at a time: without
 * showOnlyActive only the active ones, and the next page goes on in the order of the changes (here
 * the reverse of the numbers).
 */
class DistributionPointControllerTest {

	@Test
	void onlyActivePointsPageByPageInTheOrderOfTheirChanges() throws Exception {
		// customer() also starts the server and makes the session's user known to the REST cache.
		// The points hang off one active department.
		long customer = DepartmentControllerTest.customer(), department = id();
		TestServer.inTransaction(null, () -> {
			execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, ACTIVE) values (?, ?, 1, 'Y')", department, customer);
			for (int number = 1; number <= 3; number++) {
				// The timestamps are the same as for the departments: number 3 is the oldest but
				// inactive, so 2 comes first and 1 next.
				execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, ACTIVE, TIMESTAMP) values (?, ?, ?, ?, ?)", id(),
						department, number, number < 3 ? "Y" : "N", Timestamp.valueOf("2020-01-0" + (4 - number) + " 10:00:00"));
			}
			return null;
		});
		String path = "/gateway/distributionPoints?limit=1&customerNumber=" + customer, first = DepartmentControllerTest.page(path, "distributionPointNumber");
		assertEquals("2 ", first.substring(0, first.indexOf('&')));
		assertEquals("1 ", DepartmentControllerTest.page(path + first.substring(first.indexOf('&')), "distributionPointNumber"));
	}
}
