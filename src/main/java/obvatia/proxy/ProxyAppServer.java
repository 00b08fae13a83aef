package obvatia.proxy;

import obvatia.bl.session.AppServerStoppedException;

/**
 * The client's side of the connection to the application server.
 */
public class ProxyAppServer {

	/**
	 * @return true for an error after which the client can connect to the server again: the
	 *         server was stopped
	 */
	public static boolean reconnectable(Exception ex) {
		return ex instanceof AppServerStoppedException;
	}
}
