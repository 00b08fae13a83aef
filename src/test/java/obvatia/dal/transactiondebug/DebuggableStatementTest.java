package obvatia.dal.transactiondebug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.dal.Transaction;

/**
 * The executed-transactions log leaves out a statement that an exclude entry matches, in both of
 * its parts.
 */
class DebuggableStatementTest {

	@Test
	void aStatementExcludedByItsBindMarkerIsLeftOut() throws Exception {
		TransactionDebugLogger logger = TransactionDebugLogger.getInstance();
		logger.setExclude("ID = ?");
		try {
			DebuggableStatement statement = new DebuggableStatement();
			statement.setTrans(new Transaction(null, false, false));
			statement.setupStatement("select NAME from CHAIN where CHAIN_ID = ?", new DefaultSqlFormatter());
			assertEquals("", statement.toString1());
			assertEquals("", statement.toString2());
		} finally {
			logger.setExclude(null);
		}
	}
}
