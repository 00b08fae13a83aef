/*
 * Exposes wearer inventory operations as HTTP responses by passing each request DTO unchanged to
 * the autowired WearerInventoryService and wrapping the DTO it returns. Exceptions raised by the
 * service are caught and converted by getRestErrorResponse from RestFacade, so callers always
 * receive a ResponseEntity. Only adding inventory answers 201 CREATED. Increase, decrease,
 * end-date change, modification change and product size change all answer 200 OK. The methods are
 * independent and keep no state of their own.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeRequestDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeResponseDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateResponseDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationResponseDTO;
import obvatia.rest.gateway.WearerInventoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class WearerInventoryFacade extends RestFacade {

	@Autowired
	private WearerInventoryService wearerInventoryService;

	public ResponseEntity<ABSRestReponseEntity> addWearerInventory(@RequestBody AddWearerInventoryRequestDTO request) {
		// Placeholder that the service result replaces; on failure it is discarded in favour of
		// the error response.
		AddWearerInventoryResponseDTO response = new AddWearerInventoryResponseDTO();
		try {
			response = wearerInventoryService.addWearerInventory(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		// 201 because a new inventory entry is added, while every other method here reports 200.
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.CREATED);
	}

	public ResponseEntity<ABSRestReponseEntity> increaseWearerInventory(@RequestBody IncreaseWearerInventoryRequestDTO request) {
		IncreaseWearerInventoryResponseDTO response = new IncreaseWearerInventoryResponseDTO();
		try {
			// Increase and decrease are separate service calls rather than one signed amount, and
			// both answer 200.
			response = wearerInventoryService.increaseWearerInventory(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> decreaseWearerInventory(@RequestBody DecreaseWearerInventoryRequestDTO request) {
		DecreaseWearerInventoryResponseDTO response = new DecreaseWearerInventoryResponseDTO();
		try {
			response = wearerInventoryService.decreaseWearerInventory(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> endDateChange(@RequestBody WearerInventoryEndDateRequestDTO request) {
		WearerInventoryEndDateResponseDTO response = new WearerInventoryEndDateResponseDTO();
		try {
			// The facade method name differs from the service's wearerInventoryEndDateChange, but
			// the request passes through unchanged.
			response = wearerInventoryService.wearerInventoryEndDateChange(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> modificationChange(@RequestBody WearerInventoryModificationRequestDTO request) {
		WearerInventoryModificationResponseDTO response = new WearerInventoryModificationResponseDTO();
		try {
			// Same pass-through, mapped onto the service's wearerInventoryModificationChange.
			response = wearerInventoryService.wearerInventoryModificationChange(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> productSizeChange(@RequestBody ProductSizeChangeRequestDTO request) {
		ProductSizeChangeResponseDTO response = new ProductSizeChangeResponseDTO();
		try {
			// A size change is delegated whole; the facade inspects nothing in the request.
			response = wearerInventoryService.productSizeChange(request);
		} catch (Exception e) {
			// As in every method here, any Exception is caught, unchecked ones included, so the
			// error mapping alone decides the failure status.
			return getRestErrorResponse(e);
		}
		return new ResponseEntity<ABSRestReponseEntity>(response,HttpStatus.OK);
	}

}
