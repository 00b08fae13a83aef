package obvatia.dal.session;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Update scripts are run in the order of their numbers: an older version whose segments have more
 * digits still sorts first.
 */
class DBToolUtilsTest {

	@Test
	void olderVersionWithLongerSegmentSortsFirst() throws Exception {
		assertTrue(DBToolUtils.convertScriptNameToNumber("Script_1.74.12.1_A.sql") < DBToolUtils.convertScriptNameToNumber("Script_1.75.1.1_B.sql"));
	}
}
