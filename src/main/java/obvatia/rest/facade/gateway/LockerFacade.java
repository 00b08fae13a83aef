/*
 * Exposes adding and inactivating a locker over HTTP. The service result is returned as the body,
 * with 201 for an add and 200 for an inactivation. Any exception is turned into an error response
 * by RestFacade.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddLockerRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerResponseDTO;
import obvatia.rest.dtos.gateway.InactivateLockerRequestDTO;
import obvatia.rest.dtos.gateway.InactivateLockerResponseDTO;
import obvatia.rest.gateway.LockerService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class LockerFacade extends RestFacade {

	private LockerService lockerService;
	
	public ResponseEntity<ABSRestReponseEntity> addLocker(AddLockerRequestDTO request) {
		AddWearerResponseDTO response = new AddWearerResponseDTO();
		
		try {
			response = lockerService.addLocker(request);
		} catch(Exception e) {
			// A RestWebServicesException keeps its own status; anything else is logged and
			// answered as 500 with code GE001.
			return getRestErrorResponse(e);
		}
		// Only this add answers 201 Created; inactivateLocker answers 200.
		return new ResponseEntity<>(response, HttpStatus.CREATED);
	}
	
	public ResponseEntity<ABSRestReponseEntity> inactivateLocker(InactivateLockerRequestDTO request) {
		InactivateLockerResponseDTO response = new InactivateLockerResponseDTO();
		
		try {
			response = lockerService.inactivateLocker(request);
		} catch(Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
}
