/*
 * Checks that storing a loaded grid view writes its edited filters back to VIEWFILTER. One of two
 * filters is dropped from the list and the other's value is changed, and afterwards the table must
 * hold exactly the changed value. The rows are set up with plain SQL, the view is loaded and
 * stored in two separate transactions, and filterValues reads the result in a third.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.GridView;
import obvatia.dal.Transaction;

/**
 * A saved view of a grid: stored again with its filters edited.
 */
class PDGridViewTest {

	private static IPDGridView pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDGridView.class);
	}

	/**
	 * Lists the filter values stored for a view in ascending order, so the result can be compared
	 * with a list without depending on row order.
	 */
	private static List<String> filterValues(long view) throws Exception {
		return TestServer.inTransaction(null, () -> {
			List<String> values = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select VALUE from VIEWFILTER where GRIDVIEW_ID = ? order by VALUE")) {
				stmt.setLong(1, view);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						values.add(rs.getString(1));
					}
				}
			}
			return values;
		});
	}

	@Test
	void editedFiltersAreStoredWithTheView() throws Exception {
		long grid = NEXT.incrementAndGet();
		long column = NEXT.incrementAndGet();
		long otherColumn = NEXT.incrementAndGet();
		long view = NEXT.incrementAndGet();
		sql("insert into GRIDCOLUMN (GRIDCOLUMN_ID, GRID_ID, NAME) values (?, ?, ?)", column, grid, "CUSTOMER");
		sql("insert into GRIDCOLUMN (GRIDCOLUMN_ID, GRID_ID, NAME) values (?, ?, ?)", otherColumn, grid, "ROUTE");
		sql("insert into GRIDVIEW (GRIDVIEW_ID, GRID_ID, SHARED_YN, AUTOLOADALLROWS_YN) values (?, ?, 'Y', 'N')", view, grid);
		sql("insert into VIEWFILTER (VIEWFILTER_ID, GRIDVIEW_ID, GRIDCOLUMN_ID, OPERATOR, VALUE) values (?, ?, ?, ?, ?)", NEXT.incrementAndGet(), view, column, 1,
				"1000");
		sql("insert into VIEWFILTER (VIEWFILTER_ID, GRIDVIEW_ID, GRIDCOLUMN_ID, OPERATOR, VALUE) values (?, ?, ?, ?, ?)", NEXT.incrementAndGet(), view, otherColumn,
				1, "R7");

		GridView gridView = new GridView(view);
		TestServer.inTransaction(null, () -> {
			pd.load(gridView);
			return null;
		});
		// Both inserted filters must be loaded before editing, or the removal below would prove
		// nothing.
		assertEquals(2, gridView.getViewFilters().size());
		// Dropping the ROUTE filter leaves the CUSTOMER filter at index 0, the one whose value
		// changes next. The assertion then needs store to delete the dropped row and update the
		// kept one, since an untouched table would give [1000, R7].
		gridView.getViewFilters().removeIf(filter -> filter.getGridColumn().getID() == otherColumn);
		gridView.getViewFilters().get(0).setValue("2000");
		TestServer.inTransaction(null, () -> {
			pd.store(gridView);
			return null;
		});
		assertEquals(List.of("2000"), filterValues(view));
	}
}
