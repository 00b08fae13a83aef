/*
 * Inserts three released-contents rows, two for one tub and one for the next tub ID, then loads
 * the first tub's contents through the bean in a transaction. The server started in start serves
 * both the inserts and the read.
 */
package obvatia.dal.scan.tubsorting;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.tubsorting.SortTubReleasedContents;

/**
 * Contents of a released sort tub: loadAll gives the items released with the tub, not those of another.
 */
class PDSortTubReleasedContentsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void loadAllGivesTheItemsReleasedWithTheTub() throws Exception {
		long tub = id();
		// Each row is {tub ID, item ID}: items 1 and 2 go in tub, and item 3 in tub + 1.
		for (long[] row : new long[][] { { tub, 1 }, { tub, 2 }, { tub + 1, 3 } }) {
			sql("insert into SORTTUBRELEASEDCONTENTS (SORTTUBRELEASED_ID, UNIQUEITEM_ID) values (?, ?)", row[0], row[1]);
		}

		List<SortTubReleasedContents> list = TestServer.inTransaction(null, () -> Main.getBean(IPDSortTubReleasedContents.class).loadAll(tub));
		// The sorted item IDs must be exactly 1 and 2; item 3 of the neighbouring tub must not
		// appear.
		assertEquals(List.of(1L, 2L), list.stream().map(SortTubReleasedContents::getUniqueItemID).sorted().collect(Collectors.toList()));
	}
}
