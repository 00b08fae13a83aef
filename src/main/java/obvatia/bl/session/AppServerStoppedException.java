package obvatia.bl.session;

/**
 * The application server is stopped (or not yet started) and takes no work.
 */
public class AppServerStoppedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AppServerStoppedException() {
		// The exception is unchecked, so callers need not declare it. The one message also covers
		// a server that is closing.
		super("The application server is not started");
	}
}
