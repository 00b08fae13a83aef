/*
 * Inserts two norms for one new plant department, on days 1 and 2, and loads the day-2 norm
 * through IPDOptimaNorm with only the department and day set. The norm is filled in place, so the
 * assertions read it after the transaction has finished.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.OptimaNorm;
import obvatia.bl.customer.Day;

/**
 * A norm of a plant department on a day, loaded by its two keys.
 */
class PDOptimaNormTest {

	private static IPDOptimaNorm pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDOptimaNorm.class);
	}

	@Test
	void aNormIsLoadedByItsDepartmentAndDay() throws Exception {
		long department = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2021-03-04 05:06:07");
		sql("insert into OPTIMANORM (PLANTDEPARTMENT_ID, DAY_ID, NORMQUANTITY, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)", department, 1L, 50L, 17L,
				stamp);
		// The second row differs from the first in day, quantity and user, so user 18 can only
		// come from the day-2 row.
		sql("insert into OPTIMANORM (PLANTDEPARTMENT_ID, DAY_ID, NORMQUANTITY, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)", department, 2L, 60L, 18L,
				stamp);

		OptimaNorm norm = new OptimaNorm();
		norm.setPlantDepartmentID(department);
		norm.setDay(new Day(2L));
		TestServer.inTransaction(null, () -> {
			pd.load(norm);
			return null;
		});
		assertEquals(18L, norm.getSystemUserID());
		// Both rows share this timestamp, so this check shows the column is read back but not
		// which row was chosen.
		assertEquals(stamp, norm.getTimestamp());
	}
}
