/*
 * Wraps the cost-center service calls for listing, adding and updating in HTTP responses. Each
 * method returns the service result with status 200 when the call succeeds. Any exception thrown
 * by the service is instead turned into an error response by RestFacade, so only whether the call
 * throws decides the status and the body.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.CostCenterInfoRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoResponseDTO;
import obvatia.rest.dtos.gateway.CostCenterRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterResponseDTO;
import obvatia.rest.gateway.CostCenterRestService;

import java.util.ArrayList;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class CostCenterFacade extends RestFacade {

	private CostCenterRestService costCenterRestService;
	
	/**
	 * The pagination parameters and the filter are passed through unchanged; the PaginableList
	 * returned by the service becomes the body.
	 */
	public ResponseEntity<ABSRestReponseEntity> getCostCenterListForCustomer(PaginationRequestParamDTO paginationRequestParamDTO, CostCenterInfoRequestDTO request) {
		
		PaginableList<CostCenterInfoResponseDTO> response = new PaginableList<CostCenterInfoResponseDTO>(
				new ArrayList<CostCenterInfoResponseDTO>(), 0L, "OK");
		try {
			response = costCenterRestService.getCostCenterListForCustomer(paginationRequestParamDTO, request);
		} catch(Exception e) {
			// A RestWebServicesException keeps its own status and error code; any other exception
			// is logged and answered as 500 with code GE001.
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	/**
	 * Adding a cost center answers 200, unlike DepartmentFacade.addDepartment, which answers 201.
	 */
	public ResponseEntity<ABSRestReponseEntity> addCostCenterForCustomer(CostCenterRequestDTO request) {
		
		CostCenterResponseDTO response = new CostCenterResponseDTO();
		try {
			response = costCenterRestService.addCostCenterForCustomer(request);
		} catch(Exception e) {
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	public ResponseEntity<ABSRestReponseEntity> updateCostCenterForCustomer(CostCenterRequestDTO request) {
		
		CostCenterResponseDTO response = new CostCenterResponseDTO();
		try {
			response = costCenterRestService.updateCostCenterForCustomer(request);
		} catch(Exception e) {
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}
}
