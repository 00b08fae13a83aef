/*
 * Exposes customer inactivation over HTTP. The autowired CustomerRestService does the work, and
 * its result is returned with status 200. Any exception it throws becomes the error response built
 * by RestFacade instead.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.InactivateCustomerRequestDTO;
import obvatia.rest.dtos.gateway.InactivateCustomerResponseDTO;
import obvatia.rest.gateway.CustomerRestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class CustomerFacade extends RestFacade{

	@Autowired
	private CustomerRestService customerService;
	
	public ResponseEntity<ABSRestReponseEntity> inactivateCustomer(InactivateCustomerRequestDTO request) {
		
		InactivateCustomerResponseDTO response = new InactivateCustomerResponseDTO();

		try {
			response = customerService.inactivateCustomer(request);
		} catch (Exception e) {
			// Returning here skips the 200 response entirely.
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}
}
