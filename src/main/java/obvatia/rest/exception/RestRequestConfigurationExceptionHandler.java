/*
 * Turns a request body that Spring cannot read or convert into an HTTP 400 response with an empty
 * body.
 */
package obvatia.rest.exception;

import obvatia.exceptions.ExceptionHandlerServer;

import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class RestRequestConfigurationExceptionHandler {
	@ExceptionHandler
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public void handle(HttpMessageNotReadableException e) {
		// The failure message is only logged here; the client receives the 400 status alone.
		ExceptionHandlerServer.handleWithLogOnly(e, "The request was not correct: " + e.getMessage());
	}
}
