package obvatia.dal.session;

import obvatia.bl.database.IDBTool;
import obvatia.exceptions.ExceptionHandlerServer;

import org.springframework.stereotype.Component;

/**
 * The database tool of the server, reached by the server console through the remote bridge.
 */
@Component
public class DBTool implements IDBTool {

	/**
	 * Writes a failure of a database tool dialog to the error log; it never throws.
	 */
	public static void handleError(Exception ex) {
		// The message tag marks these entries in the error log. The exception is logged and not
		// passed on.
		ExceptionHandlerServer.handleWithLogOnly(ex, "Database tool error");
	}
}
