/*
 * Shared base for the gateway facades: subclasses call getRestErrorResponse to turn a caught
 * exception into the error response built by the autowired RestResponseHelper.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.exception.RestResponseHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;

public abstract class RestFacade {
	@Autowired
	private RestResponseHelper responseHelper;
	
	protected ResponseEntity<ABSRestReponseEntity> getRestErrorResponse(Exception ex) {
		return responseHelper.getRestErrorResponse(ex);
	}
	
}
