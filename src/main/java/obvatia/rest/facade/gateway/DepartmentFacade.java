/*
 * Wraps the department service calls for a paged list, an add and an update in HTTP responses. A
 * successful call returns the service result as the body, while any exception is converted by
 * RestFacade into an error response. The status on success differs by operation: adding answers
 * 201 and the other two answer 200.
 */
package obvatia.rest.facade.gateway;

import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddModifyDepartmentRequestDTO;
import obvatia.rest.dtos.gateway.AddModifyDepartmentResponseDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoRequestDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoResponseDTO;
import obvatia.rest.gateway.DepartmentRestService;

import java.util.ArrayList;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class DepartmentFacade extends RestFacade{

	private DepartmentRestService departmentService;
	
	/**
	 * The pagination parameters and the filter go to the service unchanged, and its PaginableList
	 * becomes the body.
	 */
	public ResponseEntity<ABSRestReponseEntity> getListOfDepartmentsForCustomer(PaginationRequestParamDTO paginationRequestParam, DepartmentInfoRequestDTO request) {
		PaginableList<DepartmentInfoResponseDTO> response = new PaginableList<DepartmentInfoResponseDTO>(
				new ArrayList<DepartmentInfoResponseDTO>(), 0L, "OK");

		try {
			response = departmentService.getDepartmentsForCustomer(paginationRequestParam, request);
		} catch (Exception e) {
			// A RestWebServicesException keeps its own status and code; anything else becomes a
			// logged 500 with code GE001.
			return getRestErrorResponse(e);
		}

		return new ResponseEntity<>(response, HttpStatus.OK);
	}

	public ResponseEntity<ABSRestReponseEntity> addDepartment(AddModifyDepartmentRequestDTO request) {
		AddModifyDepartmentResponseDTO response = new AddModifyDepartmentResponseDTO();

		try {
			response = departmentService.addDepartment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}

		// Only this add returns 201 Created; updateDepartment below answers 200.
		return new ResponseEntity<>(response, HttpStatus.CREATED);
	}

	public ResponseEntity<ABSRestReponseEntity> updateDepartment(AddModifyDepartmentRequestDTO request) {
		AddModifyDepartmentResponseDTO response = new AddModifyDepartmentResponseDTO();

		try {
			response = departmentService.updateDepartment(request);
		} catch (Exception e) {
			return getRestErrorResponse(e);
		}

		// The same request type serves add and update; the choice of service method alone decides
		// which operation runs.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}

}
