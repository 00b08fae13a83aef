/*
 * Wraps the distribution-point service calls for a paged list, an add and an update in HTTP
 * responses. A successful call returns the service result with status 200. Any exception is handed
 * to RestFacade, which turns a RestWebServicesException into its own status and any other
 * exception into a 500.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddModifyDistributionPointRequestDTO;
import obvatia.rest.dtos.gateway.AddModifyDistributionPointResponseDTO;
import obvatia.rest.dtos.gateway.DistributionInfoRequestDTO;
import obvatia.rest.dtos.gateway.DistributionInfoResponseDTO;
import obvatia.rest.gateway.DistributionPointRestService;

import java.util.ArrayList;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class DistributionPointFacade extends RestFacade {

	private DistributionPointRestService distributionPointService;
	
	/**
	 * The pagination parameters and the filter are forwarded unchanged; the PaginableList from the
	 * service becomes the response body.
	 */
	public ResponseEntity<ABSRestReponseEntity> getListOfDistrPointsForCustomer(PaginationRequestParamDTO paginationRequestParam, DistributionInfoRequestDTO request) {
		PaginableList<DistributionInfoResponseDTO> response = new PaginableList<DistributionInfoResponseDTO>(
				new ArrayList<DistributionInfoResponseDTO>(), 0L, "OK");

		try {
			response = distributionPointService.getListOfDistrPointsForCustomer(paginationRequestParam, request);
		} catch (Exception e) {
			// Returning early means no partial list is ever sent; the client receives only the
			// error response.
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	public ResponseEntity<ABSRestReponseEntity> addDistributionPoint(AddModifyDistributionPointRequestDTO request) {
		AddModifyDistributionPointResponseDTO response = new AddModifyDistributionPointResponseDTO();

		try {
			response = distributionPointService.addDistributionPoint(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}

		// Adding answers 200 here, while DepartmentFacade and LockerFacade answer 201 for their
		// adds.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	public ResponseEntity<ABSRestReponseEntity> updateDistributionPoint(AddModifyDistributionPointRequestDTO request) {
		AddModifyDistributionPointResponseDTO response = new AddModifyDistributionPointResponseDTO();

		try {
			response = distributionPointService.updateDistributionPoint(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}

		// The same request type serves both add and update; which service method is called decides
		// the operation.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
}
