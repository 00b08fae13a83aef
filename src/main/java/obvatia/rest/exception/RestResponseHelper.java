/*
 * Builds the error body and status for exceptions raised behind the REST gateway. A
 * RestWebServicesException supplies its own HTTP status, and any other exception is reported as a
 * generic 500.
 */
package obvatia.rest.exception;

import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.RestErrorResponse;
import obvatia.rest.exception.gateway.RestUnexpectedException;
import obvatia.rest.exception.gateway.RestWebServicesException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class RestResponseHelper {

	public ResponseEntity<ABSRestReponseEntity> getRestErrorResponse(Exception ex) {

		RestWebServicesException rex;
		// Any other exception, checked or not, is logged with the GE001 message text and replaced,
		// so its own message never reaches the client.
		if (!(ex instanceof RestWebServicesException)) {
			rex = new RestUnexpectedException("GE001");
			ExceptionHandlerServer.handleWithLogOnly(ex, ErrorMessages.getInstance().getMessage(rex.getErrorCode()));
		} else {
			rex = (RestWebServicesException) ex;
		}

		return getResponseEntity(rex);
	}

	private ResponseEntity<ABSRestReponseEntity> getResponseEntity(Exception ex) {

		// A request must be bound to the current thread; outside a servlet request,
		// currentRequestAttributes throws IllegalStateException.
		HttpServletRequest servletRequest = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		// The cast holds because the only caller passes a RestWebServicesException.
		RestWebServicesException rex = (RestWebServicesException) ex;

		RestErrorResponse response = new RestErrorResponse(rex, servletRequest.getRequestURI(), rex.getHttpStatus());

		// The body and the response carry the same status, e.g. 412 for a
		// RestPreconditionFailedException.
		return new ResponseEntity<>(response, rex.getHttpStatus());
	}
}
