package obvatia.dal.transactiondebug;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.util.ABSFolders;

/**
 * With details off (the default settings), the grouped statements are written when the logging
 * ends, as the log's opening note promises.
 */
class TransactionDebugLoggerTest {

	@Test
	void withDetailsOffTheGroupedStatementsAreWrittenAtTheEnd() throws Exception {
		String name = "test" + id();
		TestServer.inTransaction(null, () -> {
			TransactionDebugLogger.getInstance().enableLogging(true, null, name, false, null);
			TransactionDebugLogger.getInstance().enableLogging(false);
			return null;
		});
		String log = Files.readString(Path.of(ABSFolders.getInstance().getLogFolder(), TransactionDebugLogger.FILENAMEPREFIX + name + ".log"));
		assertTrue(log.contains("Only the grouped statements will be displayed"), log);
		assertTrue(log.contains("Grouped statements, with bind variables"), log);
	}
}
