/*
 * Exposes flagging and unflagging a garment over HTTP. Each call returns the service result with
 * status 200, and any exception the service throws is turned into an error response by RestFacade.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.FlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.FlagGarmentResponseDTO;
import obvatia.rest.dtos.gateway.UnFlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.UnFlagGarmentResponseDTO;
import obvatia.rest.gateway.GatewayGarmentService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class GarmentFacade extends RestFacade{

	private GatewayGarmentService garmentService;
	
	public ResponseEntity<ABSRestReponseEntity> flagGarment(FlagGarmentRequestDTO request) {
		
		FlagGarmentResponseDTO response = new FlagGarmentResponseDTO();
		
		try {
			response = garmentService.flagGarment(request);
		} catch (Exception e) {
			// A RestWebServicesException keeps its status and error code; any other exception is
			// logged and answered as 500 with code GE001.
			return getRestErrorResponse(e);
		}
		
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	public ResponseEntity<ABSRestReponseEntity> unFlagGarment(UnFlagGarmentRequestDTO request) {
		
		UnFlagGarmentResponseDTO response = new UnFlagGarmentResponseDTO();
		
		try {
			response = garmentService.unFlagGarment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		
		// Unflagging follows exactly the same success and error path as flagging.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
}
