/*
 * Checks that load fills a ViewColumn from the VIEWCOLUMN row matched by its grid view and grid
 * column keys. The row is inserted directly with a different value in each column, so a swapped
 * mapping between two fields would fail an assertion.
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
import obvatia.bl.applicationaccess.GridColumn;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.ViewColumn;

/**
 * A column of a grid view, loaded by its view and grid column.
 */
class PDViewColumnTest {

	private static IPDViewColumn pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDViewColumn.class);
	}

	@Test
	void aViewColumnIsLoadedByItsViewAndGridColumn() throws Exception {
		long view = NEXT.incrementAndGet();
		long column = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2022-05-06 07:08:09");
		sql("insert into VIEWCOLUMN (GRIDVIEW_ID, GRIDCOLUMN_ID, SEQUENCENUMBER, COLUMNWIDTH, SORTINGPRIORITY, SORTINGORDER, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)", view, column, 3, 120, 2, 1, 44L, stamp);

		// Only the two keys are set before load; the test expects the other fields to be read from
		// the row into this same object.
		ViewColumn viewColumn = new ViewColumn();
		viewColumn.setGridView(new GridView(view));
		viewColumn.setGridColumn(new GridColumn(column));
		TestServer.inTransaction(null, () -> {
			pd.load(viewColumn);
			return null;
		});
		assertEquals(column, viewColumn.getGridColumn().getID());
		assertEquals(3, viewColumn.getSequenceNumber());
		assertEquals(120, viewColumn.getColumnWidth());
		assertEquals(2, viewColumn.getSortingPriority());
		assertEquals(1, viewColumn.getSortingOrder());
		assertEquals(44L, viewColumn.getSystemUserID());
		// The stamp is compared with equals, so it must come back with the same value it was
		// inserted with.
		assertEquals(stamp, viewColumn.getTimestamp());
	}
}
