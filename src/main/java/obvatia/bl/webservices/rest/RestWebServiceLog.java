package obvatia.bl.webservices.rest;

import obvatia.bl.customer.WebServiceLog;

import java.util.UUID;

/**
 * Log entry of a REST web service call; gets its own message ID and the REST application so the
 * WEBSERVICELOG columns that need them are always filled.
 */
public class RestWebServiceLog extends WebServiceLog {

	private static final long serialVersionUID = 1L;

	private static final String APPLICATION_REST = "REST";

	@Override
	public void fillDefaultValues() {
		// The base defaults are set first, so the message ID and application set after them take
		// precedence. A new UUID is made on every call.
		super.fillDefaultValues();
		setMessageID(UUID.randomUUID().toString());
		setApplication(APPLICATION_REST);
	}
}
