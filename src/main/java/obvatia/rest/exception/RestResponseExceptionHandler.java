/*
 * Catches exceptions that escape Spring MVC controllers, logs them together with the request
 * details, and turns each into an HTTP response. It handles RestUnauthorizedException plus any
 * ServerArchipelException or RuntimeException, then picks the outcome by concrete type. A missing
 * authentication provider gives 401, a changed record gives 409, and a ResponseStatusException
 * keeps its own status. RestUnauthorizedException gets the structured body from
 * RestResponseHelper, and anything else gives 409.
 */
package obvatia.rest.exception;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.exception.gateway.RestUnauthorizedException;
import obvatia.util.ABSStringUtils;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.ProviderNotFoundException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class RestResponseExceptionHandler extends ResponseEntityExceptionHandler {

	/**
	 * Builds the structured error body for RestUnauthorizedException; the gateway facades use the
	 * same helper through RestFacade.
	 */
	@Autowired
	private RestResponseHelper restResponseHelper;

	@ExceptionHandler(value = { ServerArchipelException.class, RuntimeException.class, RestUnauthorizedException.class })
	protected ResponseEntity<?> handleConflict(final Exception ex, final WebRequest request) {

		// the session header value is a secret, so only its presence is logged
		ExceptionHandlerServer.addToLog("An exception has ocurred: " + ex.getMessage() + " for request: " + request.getDescription(true) + " with parameters: " + request.getParameterMap().entrySet().stream().map(entry -> entry.getKey() + " -> " + Arrays.toString(entry.getValue())).collect(Collectors.joining(", ")) + " and value for X-Abs-Session header: " + (request.getHeaderValues("X-Abs-Session") == null ? "null" : "[hidden]") + "\n" + ABSStringUtils.getPrintStackTrace(ex));

		// The checks run in this order and the first match wins; a type that matches none falls
		// through to the final 409.
		if (ex instanceof ProviderNotFoundException) {
			return handleExceptionInternal(ex, ex.getMessage(), new HttpHeaders(), HttpStatus.UNAUTHORIZED, request);

		} else if (ex instanceof RecordChangedException) {
			// The client gets the exception's original message rather than the text returned by
			// getMessage().
			return this.handleExceptionInternal(ex, ((RecordChangedException) ex).getOriginalMessage(), new HttpHeaders(), HttpStatus.CONFLICT, request);

		} else if (ex instanceof ResponseStatusException) {
			// e.g. 503 while the server is not started
			return this.handleExceptionInternal(ex, ((ResponseStatusException) ex).getReason(), new HttpHeaders(), ((ResponseStatusException) ex).getStatus(), request);

		} else if (ex instanceof RestUnauthorizedException) {
			// The status comes from the exception itself, so a RestUnauthorizedException answers
			// 401 with a RestErrorResponse body.
			return restResponseHelper.getRestErrorResponse(ex);
		}

		// Plain runtime failures, e.g. a NullPointerException, end here as 409 rather than 500,
		// with the exception message as the body.
		return this.handleExceptionInternal(ex, ex.getMessage(), new HttpHeaders(), HttpStatus.CONFLICT, request);
	}
}
