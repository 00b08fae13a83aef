/*
 * Adapts wearer and wearer-employment operations to HTTP responses. Each public method passes its
 * request DTO straight to the WearerService field and wraps whatever that returns in a
 * ResponseEntity. Any exception from the service is caught and replaced by the result of
 * getRestErrorResponse, inherited from RestFacade, so no method lets an exception escape. The two
 * creating calls, adding a wearer and adding an employment, answer 201 CREATED, while modify,
 * quit, delete and move answer 200 OK. The methods share no state besides the service reference
 * and need no particular call order.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.AddWearerRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerResponseDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.ModifyWearerRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerResponseDTO;
import obvatia.rest.dtos.gateway.MoveWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.MoveWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.QuitWearerRequestDTO;
import obvatia.rest.dtos.gateway.QuitWearerResponseDTO;
import obvatia.rest.gateway.WearerService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class WearerFacade extends RestFacade {

	/**
	 * Single collaborator for every method below, and each method delegates to it one-to-one.
	 */
	private WearerService wearerService;

	public ResponseEntity<ABSRestReponseEntity> addWearer(AddWearerRequestDTO request) {
		// The DTO built here is only a placeholder: it is overwritten on success and dropped on
		// failure, so it never reaches the caller.
		AddWearerResponseDTO response = new AddWearerResponseDTO();
		try {
			response = wearerService.addWearer(request);
		} catch (Exception e) {
			// Returning from the catch skips the CREATED response, so a failed add never reports
			// 201.
			return getRestErrorResponse(e);
		}
		// 201 signals that a new wearer was created, unlike the 200 that the update-style methods
		// below return.
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.CREATED);
	}

	public ResponseEntity<ABSRestReponseEntity> modifyWearer(ModifyWearerRequestDTO request) {
		ModifyWearerResponseDTO response = new ModifyWearerResponseDTO();
		try {
			response = wearerService.modifyWearer(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> quitWearer(QuitWearerRequestDTO request) {
		QuitWearerResponseDTO response = new QuitWearerResponseDTO();
		try {
			// Quitting acts on an existing wearer, so the success path answers 200 OK rather than
			// 201.
			response = wearerService.quitWearer(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> addWearerEmployment(
			AddWearerEmploymentRequestDTO request) {
		AddWearerEmploymentResponseDTO response = new AddWearerEmploymentResponseDTO();
		try {
			// Adding an employment is the other creating call in this class and so, like
			// addWearer, answers 201 on success.
			response = wearerService.addWearerEmployment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.CREATED);
	}

	public ResponseEntity<ABSRestReponseEntity> modifyWearerEmployment(
			ModifyWearerEmploymentRequestDTO request) {
		ModifyWearerEmploymentResponseDTO response = new ModifyWearerEmploymentResponseDTO();
		try {
			response = wearerService.modifyWearerEmployment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> deleteWearerEmployment(
			DeleteWearerEmploymentRequestDTO request) {
		DeleteWearerEmploymentResponseDTO response = new DeleteWearerEmploymentResponseDTO();
		try {
			// A delete still returns the service's response body with 200 rather than an empty
			// response.
			response = wearerService.deleteWearerEmployment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> moveWearerEmployment(
			MoveWearerEmploymentRequestDTO request) {
		MoveWearerEmploymentResponseDTO response = new MoveWearerEmploymentResponseDTO();
		try {
			// Same delegate-and-wrap pattern, and a move is answered like an update, with 200.
			response = wearerService.moveWearerEmployment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

}
