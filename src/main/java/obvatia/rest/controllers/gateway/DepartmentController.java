package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddModifyDepartmentRequestDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoRequestDTO;
import obvatia.rest.facade.gateway.DepartmentFacade;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gateway/departments")
@AbsTransactional
public class DepartmentController implements GenericController {

	@Autowired
	private DepartmentFacade departmentFacade;

	/**
	 * Paging contract: the first call uses the default cursor 0, and the caller repeats the
	 * request with the cursor and timestamp from the previous response until the returned cursor
	 * is 0.
	 */
	@ApiOperation(value="Get customer delivery points for a given customer number", notes="If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@GetMapping(path="")
	public ResponseEntity<ABSRestReponseEntity> getDepartmentListForCustomer(
			@ApiParam(name="customerNumber", value="Requested customer to show departments") @RequestParam long customerNumber,
			@ApiParam(name="showOnlyActive", value="Show only active department, default true, Ex: showOnlyActive=true") @RequestParam(defaultValue="true") boolean showOnlyActive,
			@ApiParam(name="departmentNumber", value="Requested department to show details") @RequestParam(required = false) Long departmentNumber,
			@RequestParam(defaultValue="1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@ApiParam(name="cursor", value="Last cursor value returned Ex: cursor=2534") @RequestParam(defaultValue="0") long cursor,
			@ApiParam(name="limit", value="Number of returned records per page, Ex: limit=100. When missing, the defalut value is 500") @RequestParam(defaultValue="500") int limit,
			@ApiParam(name="fields", value="List of field categories (nodes) to be returned. When missing, all fields are returned; mainInfo category is always returned. Ex: fields=generalInfo. Possible values:mainInfo, generalInfo, deliveryDaysInfo") @RequestParam(required = false) List<String> fields) {

		DepartmentInfoRequestDTO request = new DepartmentInfoRequestDTO();
		request.setCustomerNumber(customerNumber);
		request.setOnlyActive(showOnlyActive);
		// departmentNumber is optional, so it may be null here when the caller asks for all
		// departments of the customer.
		request.setDepartmentNumber(departmentNumber);
		// fields is null when the parameter is absent, and the facade then returns every category.
		// mainInfo is returned in any case.
		request.setFields(fields);

		// sinceTimestamp defaults to 1970-01-01T01:00, and Timestamp.valueOf reads its fields in
		// the JVM default time zone. A missing limit becomes 500, and this method passes it on
		// without a bounds check.
		return departmentFacade.getListOfDepartmentsForCustomer(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit), request);
	}
	
	/**
	 * POST and PATCH share the "/department" path and the same request DTO, so the HTTP method
	 * alone selects add or update.
	 */
	@ApiOperation(value="Add new Department for a given Customer number")
	@PostMapping(path="/department")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> addDepartment(@RequestBody AddModifyDepartmentRequestDTO request) {

		return departmentFacade.addDepartment(request);
		
	}
	
	@ApiOperation(value="Update Department for a given Customer number")
	@PatchMapping(path="/department")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> updateDepartment(@RequestBody AddModifyDepartmentRequestDTO request) {
		
		return departmentFacade.updateDepartment(request);
		
	}
}
