/*
 * Inserts an item that sits in a bundle and a link row for it with no bundle set. It then removes
 * the link through the bean and checks both effects with plain statements in the same transaction.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;

/**
 * A bundle link without a bundle is removed, and its item leaves its bundle.
 */
class PDUniqueBundleItemLinkTest {

	@Test
	void aLinkWithoutBundleIsRemoved() throws Exception {
		TestServer.inTransaction(null, () -> {
			long link = id(), item = id();
			execute("insert into UNIQUEITEM (UNIQUEITEM_ID, CURRENTUNIQUEBUNDLE_ID) values (?, ?)", item, id());
			execute("insert into UNIQUEBUNDLEITEMLINK (UNIQUEBUNDLEITEMLINK_ID, UNIQUEITEM_LINK_ID) values (?, ?)", link, item);
			Main.getBean(IPDUniqueBundleItemLink.class).remove(link);
			// The delete finds 0 rows, so remove took the link away.
			assertEquals(0, execute("delete from UNIQUEBUNDLEITEMLINK where UNIQUEBUNDLEITEMLINK_ID = ?", link));
			// The update touches the item only if its current bundle is now null, so a count of 1
			// shows the bundle was cleared.
			assertEquals(1, execute("update UNIQUEITEM set PRIMARYID = 'X' where UNIQUEITEM_ID = ? and CURRENTUNIQUEBUNDLE_ID is null", item));
			return null;
		});
	}
}
