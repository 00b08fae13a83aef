package obvatia.bl.webservices.rest;

/**
 * The HTTP status codes that the REST API processing answers with.
 */
public enum RestApiStatusCode {
	/**
	 * getValue gives the numeric HTTP code, for example 201 for CREATED.
	 */
	OK(200),
	CREATED(201),
	BAD_REQUEST(400),
	FORBIDDEN(403);

	private final int value;

	RestApiStatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
