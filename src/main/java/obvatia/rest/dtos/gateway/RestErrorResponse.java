/*
 * Builds the error body of a failed gateway call once, in its constructor, from the exception, the
 * request path and the HTTP status. All fields are final and exposed only through getters.
 */
package obvatia.rest.dtos.gateway;

import obvatia.rest.exception.gateway.RestWebServicesException;

import java.sql.Timestamp;

import org.springframework.http.HttpStatus;

/**
 * Error body of a failed gateway call: when, HTTP status, error code and message, and the path.
 */
public class RestErrorResponse extends ABSRestReponseEntity {

	private final Timestamp timestamp;
	private final int status;
	private final String error;
	private final String errorCode;
	private final String message;
	private final String path;

	public RestErrorResponse(RestWebServicesException ex, String path, HttpStatus httpStatus) {
		// The timestamp is taken when this response is built, not when the exception arose.
		this.timestamp = new Timestamp(System.currentTimeMillis());
		// Status and error both come from the HttpStatus. For example, HttpStatus.NOT_FOUND gives
		// 404 and "Not Found".
		this.status = httpStatus.value();
		this.error = httpStatus.getReasonPhrase();
		this.errorCode = ex.getErrorCode();
		this.message = ex.getErrorMessage();
		this.path = path;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public int getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		// The text lists status, error code, message and path. It leaves out the timestamp and the
		// reason phrase.
		return "RestErrorResponse [status=" + status + ", errorCode=" + errorCode + ", message=" + message
				+ ", path=" + path + "]";
	}
}
