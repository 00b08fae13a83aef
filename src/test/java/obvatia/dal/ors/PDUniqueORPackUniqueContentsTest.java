/*
 * Checks the DAO for unique-item rows of OR pack content lines against the test database. Rows are
 * inserted by plain SQL, then read back by line ID, changed and removed through the bean. The
 * server is started and the bean fetched once for all tests, and each test does all its work
 * inside one TestServer.inTransaction call.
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
import obvatia.bl.ors.UniqueORPackUniqueContents;
import obvatia.bl.scan.UniqueItemNonPool;

/**
 * The unique item of an OR pack content line: read, changed and removed by the ID of the line.
 */
class PDUniqueORPackUniqueContentsTest {

	private static IPDUniqueORPackUniqueContents pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUniqueORPackUniqueContents.class);
	}

	@Test
	void theUniqueItemOfALineIsReadChangedAndRemoved() throws Exception {
		TestServer.inTransaction(null, () -> {
			long line = id(), other = id(), item = id(), newItem = id();
			String insert = "insert into UNIQUEORPACKUNIQUECONTENTS (UNIQUEORPACKCONTENTS_ID, UNIQUEITEM_ID) values (?, ?)";
			execute(insert, line, item);
			// A second line with the same item shows that loadAll filters by line ID and not by
			// item. That row must still be there after the first line's row is removed.
			execute(insert, other, item);
			List<UniqueORPackUniqueContents> rows = pd.loadAll(line);
			assertEquals(1, rows.size());
			assertEquals(item, rows.get(0).getUniqueItem().getID());

			// The object holds only the line ID before load, so the line ID alone keys load, store
			// and remove.
			UniqueORPackUniqueContents row = new UniqueORPackUniqueContents(line);
			pd.load(row);
			assertEquals(item, row.getUniqueItem().getID());
			row.setUniqueItem(new UniqueItemNonPool(newItem));
			pd.store(row);
			// The test reads the row again with loadAll instead of trusting the row object, which
			// shows the new item ID reached the table.
			assertEquals(newItem, pd.loadAll(line).get(0).getUniqueItem().getID());
			pd.remove(row);
			assertTrue(pd.loadAll(line).isEmpty());
			assertEquals(1, pd.loadAll(other).size());
			return null;
		});
	}
}
