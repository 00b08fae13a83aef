package obvatia.bl.session;

import obvatia.bl.ServerMgr;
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
		int state = serverMgr.getServerState();
		if (state == ServerMgr.STATE_CLOSING || state == ServerMgr.STATE_STOPPED) {
			throw new AppServerStoppedException();
		}
	}
}
