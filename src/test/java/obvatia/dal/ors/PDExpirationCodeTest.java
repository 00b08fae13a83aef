/*
 * Checks that expiration codes are listed by the system user that stored them: two codes for two
 * users, filtered on one.
 */
package obvatia.dal.ors;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ors.ExpirationCode;
import obvatia.util.SelectionCriteria;

/**
 * The expiration codes listed by the user who stored them.
 */
class PDExpirationCodeTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDExpirationCode pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDExpirationCode.class);
	}

	@Test
	void codesAreFilteredByTheirUser() throws Exception {
		TestServer.inTransaction(null, () -> {
			// Fresh IDs for both codes and the user; the other code belongs to user+1.
			long mine = id(), other = id(), user = id();
			String insert = "insert into EXPIRATIONCODE (EXPIRATIONCODE_ID, CODE, SYSTEMUSER_ID) values (?, ?, ?)";
			execute(insert, mine, "E" + mine, user);
			execute(insert, other, "E" + other, user + 1);
			SelectionCriteria sc = new SelectionCriteria();
			// Filters by the "systemUser" property name, not the SYSTEMUSER_ID column.
			sc.addCondition("systemUser", 1, user, 9);
			List<ExpirationCode> codes = pd.getCollection(sc);
			assertEquals(1, codes.size());
			assertEquals(mine, codes.get(0).getID());
			return null;
		});
	}
}
