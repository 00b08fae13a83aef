/*
 * Checks reading, changing and removing the ragged item of an OR pack content line by the line's
 * ID, without touching another line that holds the same ragged item. All steps run in one
 * transaction.
 */
package obvatia.dal.ors;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ors.UniqueORPackRagContents;
import obvatia.bl.scan.RaggedItem;

/**
 * The ragged item of an OR pack content line: read, changed and removed by the ID of the line.
 */
class PDUniqueORPackRagContentsTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDUniqueORPackRagContents pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUniqueORPackRagContents.class);
	}

	@Test
	void theRaggedItemOfALineIsReadChangedAndRemoved() throws Exception {
		TestServer.inTransaction(null, () -> {
			long line = id(), other = id(), item = id(), newItem = id();
			String insert = "insert into UNIQUEORPACKRAGCONTENTS (UNIQUEORPACKCONTENTS_ID, RAGGEDITEM_ID) values (?, ?)";
			execute(insert, line, item);
			// Second line with the same ragged item, so loadAll and remove must go by the line ID,
			// not the item.
			execute(insert, other, item);
			List<UniqueORPackRagContents> rows = pd.loadAll(line);
			assertEquals(1, rows.size());
			assertEquals(item, rows.get(0).getRaggedItem().getID());

			// Row addressed by the line ID alone; load fills in its ragged item.
			UniqueORPackRagContents row = new UniqueORPackRagContents(line);
			pd.load(row);
			assertEquals(item, row.getRaggedItem().getID());
			row.setRaggedItem(new RaggedItem(newItem));
			// Store writes the new item under the same line, so loadAll still finds one row, now
			// newItem.
			pd.store(row);
			assertEquals(newItem, pd.loadAll(line).get(0).getRaggedItem().getID());
			pd.remove(row);
			assertTrue(pd.loadAll(line).isEmpty());
			// The other line's row is still there after the removal.
			assertEquals(1, pd.loadAll(other).size());
			return null;
		});
	}
}
