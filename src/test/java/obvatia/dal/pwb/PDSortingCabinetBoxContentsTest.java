/*
 * Checks that storing one contents row of a box does not delete the box's other rows. Two rows are
 * inserted by plain SQL, the bean stores an object matching one of them, and loadAll then reads
 * the whole box back. Each bean call runs in its own TestServer.inTransaction.
 */
package obvatia.dal.pwb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.bl.pwb.SortingCabinetBoxContents;
import obvatia.bl.pwb.UniqueResidentialItem;

/**
 * Contents of a sorting cabinet box: storing one item of a box holding several leaves the others.
 */
class PDSortingCabinetBoxContentsTest {

	/**
	 * Runs once before the test; the bean lookup and the transactions below need the started
	 * server.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void storingOneItemOfABoxKeepsItsOtherItems() throws Exception {
		// The same ID serves as the box key of both rows and as the ID of the contents object
		// built below.
		long box = id();
		sql("insert into SORTINGCABINETBOXCONTENTS (SORTINGCABINETBOX_ID, UNIQUERESIDENTIALITEM_ID) values (?, 11)", box);
		sql("insert into SORTINGCABINETBOXCONTENTS (SORTINGCABINETBOX_ID, UNIQUERESIDENTIALITEM_ID) values (?, 12)", box);
		IPDSortingCabinetBoxContents pd = Main.getBean(IPDSortingCabinetBoxContents.class);
		// The stored object mirrors the second inserted row (box, item 12). A store that rewrote
		// all of the box's rows from this one object would leave only item 12.
		SortingCabinetBoxContents contents = new SortingCabinetBoxContents(box);
		contents.setSortingCabinetBox(new SortingCabinetBox(box));
		contents.setUri(new UniqueResidentialItem(12));

		TestServer.inTransaction(null, () -> {
			pd.store(contents);
			return null;
		});
		// Sorting the loaded item IDs makes the check independent of loadAll's order. The expected
		// [11, 12] shows the row for item 11 survived the store.
		assertEquals(List.of(11L, 12L), TestServer.inTransaction(null, () -> pd.loadAll(box)).stream().map(c -> c.getUri().getID()).sorted()
				.collect(Collectors.toList()));
	}
}
