/*
 * Checks that IPDFormLayoutStatement.getCollection returns only the statement settings of the
 * layout named in a SelectionCriteria condition. Two rows are inserted with different usages, and
 * the usage read back tells which row was found.
 */
package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.FormLayoutStatement;
import obvatia.util.SelectionCriteria;

/**
 * The statement settings of form layouts, listed by criteria.
 */
class PDFormLayoutStatementTest {

	private static IPDFormLayoutStatement pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDFormLayoutStatement.class);
	}

	@Test
	void theStatementOfALayoutIsListed() throws Exception {
		TestServer.inTransaction(null, () -> {
			long layout = id(), other = id();
			String insert = "insert into FORMLAYOUTSTATEMENT (FORMLAYOUT_ID, USAGE, CHARGESTATEMENTHANDLING) values (?, ?, 'Y')";
			execute(insert, layout, 2);
			// The other layout's row, with usage 3, must be left out. If it were listed, the size
			// would be 2.
			execute(insert, other, 3);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("FORMLAYOUT_ID", 1, layout, 9);
			List<FormLayoutStatement> statements = pd.getCollection(sc);
			assertEquals(1, statements.size());
			// Only the first layout's row has usage 2, so this ties the match to that row.
			assertEquals(2, statements.get(0).getUsage());
			return null;
		});
	}
}
