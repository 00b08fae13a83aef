/*
 * Exposes distribution-point endpoints under /gateway/distributionPoints and hands each request to
 * DistributionPointFacade, returning the facade's ResponseEntity unchanged. The list endpoint
 * turns its query parameters into a DistributionInfoRequestDTO for the filters plus a
 * PaginationRequestParamDTO for paging. The add and update endpoints pass the JSON body straight
 * through. The class-level AbsTransactional annotation covers the read, while both write methods
 * repeat it with doCommit=true.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddModifyDistributionPointRequestDTO;
import obvatia.rest.dtos.gateway.DistributionInfoRequestDTO;
import obvatia.rest.facade.gateway.DistributionPointFacade;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.Timestamp;
import java.time.LocalDateTime;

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
@RequestMapping("/gateway/distributionPoints")
@AbsTransactional
public class DistributionPointController implements GenericController {

	@Autowired
	private DistributionPointFacade distributionPointFacade;
	
	/**
	 * Paged read: a client starts with cursor 0 and, while the response cursor is above zero,
	 * repeats the call with the returned cursor and timestamp. Omitted parameters default to
	 * showOnlyActive true, sinceTimestamp 1970-01-01T01:00, cursor 0 and limit 500.
	 * departmentNumber and distributionPointNumber stay null when absent.
	 */
	@ApiOperation(value="Get customer distribution points for a given customer number", notes="If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@GetMapping(path="")
	public ResponseEntity<ABSRestReponseEntity> getDistributionPointListForCustomer(
			@ApiParam(name="customerNumber", value="Requested customer to show departments") @RequestParam long customerNumber,
			@ApiParam(name="showOnlyActive", value="Show only active department, default true, Ex: showOnlyActive=true") @RequestParam(required = false, defaultValue = "true") boolean showOnlyActive,
			@ApiParam(name="departmentNumber", value="Requested department to show details") @RequestParam(required = false) Long departmentNumber,
			@ApiParam(name="distributionPointNumber", value="Requested distribution point number to show details") @RequestParam(required = false) Long distributionPointNumber,
			@RequestParam(defaultValue="1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@ApiParam(name="cursor", value="Last cursor value returned Ex: cursor=2534") @RequestParam(defaultValue="0") long cursor,
			@ApiParam(name="limit", value="Number of returned records per page, Ex: limit=100. When missing, the defalut value is 500") @RequestParam(defaultValue="500") int limit) {

		// Only the filter fields go into this DTO; cursor, sinceTimestamp and limit travel
		// separately in the PaginationRequestParamDTO.
		DistributionInfoRequestDTO request = new DistributionInfoRequestDTO();
		request.setCustomerNumber(customerNumber);
		request.setDepartmentNumber(departmentNumber);
		request.setDistributionPointNumber(distributionPointNumber);
		request.setOnlyActive(showOnlyActive);

		// Timestamp.valueOf keeps the LocalDateTime's date and time fields as given, read in the
		// JVM default time zone.
		return distributionPointFacade.getListOfDistrPointsForCustomer(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit), request);
	}
	
	/**
	 * The body is passed to the facade unexamined, so this layer makes no checks of its own; add
	 * and update share the AddModifyDistributionPointRequestDTO type.
	 */
	@ApiOperation(value="Add new Distribution Point for a given Customer and Department number")
	@PostMapping(path="/distributionPoint")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> addDistributionPoint(@RequestBody AddModifyDistributionPointRequestDTO request) {

		return distributionPointFacade.addDistributionPoint(request);
		
	}

	/**
	 * Mapped to PATCH on the same path as the add endpoint, so only the HTTP method separates an
	 * update from an insert.
	 */
	@ApiOperation(value="Update new Distribution Point for a given Customer and Department number")
	@PatchMapping(path="/distributionPoint")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> updateDistributionPoint(@RequestBody AddModifyDistributionPointRequestDTO request) {

		return distributionPointFacade.updateDistributionPoint(request);
		
	}
}
