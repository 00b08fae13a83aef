/*
 * Writes an item and an item link with the same ID and no ragged item. It then loads the link
 * through loadInfo and loadDetails and checks that it carries the item's primary ID.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.UniqueItemLink;

/**
 * The link of a unique item that is no ragged item takes the item's primary ID.
 */
class PDUniqueItemLinkTest {

	@Test
	void aLinkWithoutRaggedItemHasItsItemsPrimaryID() throws Exception {
		TestServer.inTransaction(null, () -> {
			long item = id();
			execute("insert into UNIQUEITEM (UNIQUEITEM_ID, PRIMARYID) values (?, ?)", item, "P" + item);
			// The link row's ID equals the item ID, so the link object built from that ID finds
			// this row.
			execute("insert into UNIQUEITEM_LINK (UNIQUEITEM_LINK_ID, UNIQUEITEM_ID) values (?, ?)", item, item);
			IPDUniqueItemLink pd = Main.getBean(IPDUniqueItemLink.class);
			UniqueItemLink link = new UniqueItemLink(item);
			// Both loaders run in turn on the same object before the check.
			pd.loadInfo(link);
			pd.loadDetails(link);
			assertEquals("P" + item, link.getPrimaryID());
			return null;
		});
	}
}
