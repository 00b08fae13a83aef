/*
 * Checks how issuing a work order line records replacement garments: a named garment gets its open
 * replacement filled, otherwise the newest open replacement of the wearer's inventory line is
 * filled, and a filled one is never overwritten. Each test creates its replacements and asserts
 * inside a single transaction.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineReplacement;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.Transaction;

/**
 * Replacement of a wearer's garments when a work-order line is issued: the named garment's open
 * replacement, else the newest open one of the wearer's inventory line, each replaced only once.
 */
class PDWorkOrderLineReplacementTest {

	/**
	 * Current time used as work order line ID; garment IDs are derived as LINE+10 and up.
	 */
	private static final long LINE = System.currentTimeMillis();

	private static final long WEARER_INVENTORY = LINE + 1;

	private static IPDWorkOrderLineReplacement pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWorkOrderLineReplacement.class);
	}

	/**
	 * Inserts the garment as a non-pool item of the inventory line, then creates an open
	 * replacement of it for LINE.
	 */
	private static WorkOrderLineReplacement toReplace(long uniqueItemID, long wearerInventoryID) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into UNIQUEITEMNONPOOL (UNIQUEITEM_ID, WEARERINVENTORY_ID) values (?, ?)")) {
			stmt.setLong(1, uniqueItemID);
			stmt.setLong(2, wearerInventoryID);
			stmt.executeUpdate();
		}
		WorkOrderLineReplacement r = new WorkOrderLineReplacement();
		r.setWorkOrderLine(new WorkOrderLine(LINE));
		r.setUniqueItemLink(new UniqueItemLink(uniqueItemID));
		pd.create(r);
		// The short pause keeps successive creations apart in time; the second test depends on
		// telling the newer replacement from the older.
		Thread.sleep(5);
		return r;
	}

	/**
	 * Reloads the replacement and returns the ID of its replacement garment, or null while still
	 * open.
	 */
	private static Long replacedBy(WorkOrderLineReplacement r) throws Exception {
		pd.loadInfo(r);
		return r.getReplacementUniqueitemLink() != null ? r.getReplacementUniqueitemLink().getID() : null;
	}

	@Test
	void theNamedGarmentIsReplacedOnce() throws Exception {
		TestServer.inTransaction(null, () -> {
			WorkOrderLineReplacement named = toReplace(LINE + 10, WEARER_INVENTORY);
			WorkOrderLineReplacement other = toReplace(LINE + 11, WEARER_INVENTORY);
			// The second issue names the same garment; it is already replaced, so LINE+21 goes
			// nowhere and LINE+20 stays.
			pd.updateWorkOrderLineReplacementForIssue(LINE, LINE + 10, LINE + 20, -1);
			pd.updateWorkOrderLineReplacementForIssue(LINE, LINE + 10, LINE + 21, -1);
			assertEquals(LINE + 20, replacedBy(named));
			assertNull(replacedBy(other));
			return null;
		});
	}

	@Test
	void withoutANamedGarmentTheNewestOpenOneOfTheWearerInventoryIsReplaced() throws Exception {
		TestServer.inTransaction(null, () -> {
			WorkOrderLineReplacement older = toReplace(LINE + 30, WEARER_INVENTORY);
			WorkOrderLineReplacement newer = toReplace(LINE + 31, WEARER_INVENTORY);
			WorkOrderLineReplacement otherWearer = toReplace(LINE + 32, WEARER_INVENTORY + 1);
			// With -1 for the garment, the inventory line decides: first call fills the newer
			// (LINE+31) with LINE+40.
			pd.updateWorkOrderLineReplacementForIssue(LINE, -1, LINE + 40, WEARER_INVENTORY);
			assertEquals(LINE + 40, replacedBy(newer));
			assertNull(replacedBy(older));
			// Next the older one, the only open one left, gets LINE+41; the third call finds none
			// open, so LINE+42 is dropped and the other inventory line's garment is untouched.
			pd.updateWorkOrderLineReplacementForIssue(LINE, -1, LINE + 41, WEARER_INVENTORY);
			pd.updateWorkOrderLineReplacementForIssue(LINE, -1, LINE + 42, WEARER_INVENTORY);
			assertEquals(LINE + 41, replacedBy(older));
			assertEquals(LINE + 40, replacedBy(newer));
			assertNull(replacedBy(otherWearer));
			return null;
		});
	}
}
