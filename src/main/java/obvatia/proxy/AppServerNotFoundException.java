package obvatia.proxy;

/**
 * No application server answers at the host and port a client asked for.
 */
public class AppServerNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * ProxyAppServerCommon sets one as the root cause of a NamingException carrying the same
	 * message.
	 */
	public AppServerNotFoundException(String message) {
		super(message);
	}
}
