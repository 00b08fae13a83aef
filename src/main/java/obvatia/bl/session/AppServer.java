package obvatia.bl.session;

import obvatia.bl.ServerMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.spring.IABSInjectable;

import org.springframework.stereotype.Component;

/**
 * The application server as the server-side services see it: they refuse work while it is
 * stopped or closing.
 */
@Component
public class AppServer implements IABSInjectable {

	private ServerMgr serverMgr;

	/**
	 * @throws AppServerStoppedException
	 *             while the server is closing or stopped
	 */
	public void checkAppServerStopped() {
		// Both closing and stopped refuse work, so nothing new starts while the server shuts down.
		int state = serverMgr.getServerState();
		if (state == ServerMgr.STATE_CLOSING || state == ServerMgr.STATE_STOPPED) {
			throw new AppServerStoppedException();
		}
	}

	/**
	 * Called when a resumable remote method has ended: while the server is closing or stopped,
	 * logs that its result is kept for the client to collect.
	 */
	public void checkResumableMethodExecutorsState() {
		int state = serverMgr.getServerState();
		// This only logs. Nothing is thrown and nothing is dropped here, so the caller carries on
		// either way.
		if (state == ServerMgr.STATE_CLOSING || state == ServerMgr.STATE_STOPPED) {
			ExceptionHandlerServer.addToLogOnly("A resumable remote method ended while the application server is "
					+ (state == ServerMgr.STATE_CLOSING ? "closing" : "stopped") + "; its result is kept for the client", 3);
		}
	}
}
