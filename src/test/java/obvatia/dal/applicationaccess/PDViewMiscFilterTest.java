/*
 * Checks that a view filter written by storeAll and then changed with store can be loaded back by
 * view and component name. The loop runs the same steps for a short name and for a name longer
 * than 30 characters. Both passes use the same view key, so the two filters differ only by
 * component name.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.ViewMiscFilter;

/**
 * A filter of a grid view on a component: created, stored again and loaded, also when the
 * component's name is longer than the 30 characters the table keeps.
 */
class PDViewMiscFilterTest {

	private static IPDViewMiscFilter pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDViewMiscFilter.class);
	}

	@Test
	void aFilterIsStoredAgainAndLoadedByItsViewAndComponent() throws Exception {
		long view = NEXT.incrementAndGet();
		for (String name : List.of("txtCustomer", "pnlSearchCriteria.txtCustomerNumberFrom")) {
			ViewMiscFilter filter = new ViewMiscFilter();
			filter.setGridView(new GridView(view));
			filter.setComponentName(name);
			filter.setValue("first");
			TestServer.inTransaction(null, () -> {
				// storeAll creates the row with the first value, then store in the same
				// transaction must update that row. The load in a separate transaction therefore
				// expects the second value.
				pd.storeAll(view, List.of(filter), false);
				filter.setValue("second");
				pd.store(filter);
				return null;
			});

			ViewMiscFilter loaded = new ViewMiscFilter();
			loaded.setGridView(new GridView(view));
			loaded.setComponentName(name);
			TestServer.inTransaction(null, () -> {
				pd.load(loaded);
				return null;
			});
			assertEquals("second", loaded.getValue());
		}
	}
}
