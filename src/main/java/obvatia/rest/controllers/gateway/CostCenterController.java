/*
 * Exposes the gateway cost center endpoints under /gateway/costCenters and hands each request to
 * CostCenterFacade, returning its ResponseEntity unchanged. The GET endpoint packs its query
 * parameters into a CostCenterInfoRequestDTO and a PaginationRequestParamDTO. Add and update take
 * a CostCenterRequestDTO body and run with doCommit = true, while the read uses the class-level
 * @AbsTransactional.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.CostCenterInfoRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterRequestDTO;
import obvatia.rest.facade.gateway.CostCenterFacade;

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
@RequestMapping("/gateway/costCenters")
@AbsTransactional
public class CostCenterController implements GenericController {

	@Autowired
	private CostCenterFacade costCenterFacade;

	/**
	 * Omitted paging values default to cursor 0, limit 500 and 1970-01-01T01:00. The timestamp is
	 * converted with Timestamp.valueOf, which reads the LocalDateTime in the JVM's default time
	 * zone. costCenterCode and fields are optional and reach the DTO as null when missing.
	 */
	@ApiOperation(value = "Get customer cost center for a given customer number", notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@GetMapping(path = "")
	public ResponseEntity<ABSRestReponseEntity> getCostCenterListForCustomer(
			@ApiParam(name = "customerNumber", value = "Requested customer to show cost centers") @RequestParam long customerNumber,
			@ApiParam(name = "costCenterCode", value = "Requested cost center code to show info") @RequestParam(required = false) String costCenterCode,
			@ApiParam(name = "cursor", value = "Last cursor value returned Ex: cursor=2534") @RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@ApiParam(name = "limit", value = "Number of returned records per page, Ex: limit=100. When missing, the defalut value is 500") @RequestParam(defaultValue = "0") long cursor,
			@RequestParam(defaultValue = "500") int limit,
			@ApiParam(name = "fields", value = "List of field categories (nodes) to be returned. When missing, all fields are returned; mainInfo category is always returned. Ex: fields=generalInfo. Possible values:mainInfo, generalInfo, contactInfo") @RequestParam(required = false) List<String> fields) {

		// The filter (customer number, optional cost center code, field categories) goes in the
		// request DTO. Paging goes separately in PaginationRequestParamDTO, and the facade
		// receives both.
		CostCenterInfoRequestDTO request = new CostCenterInfoRequestDTO();
		request.setCostCenterCode(costCenterCode);
		request.setCustomerNumber(customerNumber);
		request.setFields(fields);

		return costCenterFacade.getCostCenterListForCustomer(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit),
				request);
	}

	/**
	 * POST and PATCH share the path /gateway/costCenters/costCenter and the same body type, so
	 * only the HTTP method decides between adding and updating.
	 */
	@ApiOperation(value = "Add cost center for a given customer number")
	@PostMapping(path = "/costCenter")
	@AbsTransactional(doCommit = true)
	public ResponseEntity<ABSRestReponseEntity> addCostCenter(@RequestBody CostCenterRequestDTO request) {

		return costCenterFacade.addCostCenterForCustomer(request);
	}

	@ApiOperation(value = "Update cost center for a given customer number")
	@PatchMapping(path = "/costCenter")
	@AbsTransactional(doCommit = true)
	public ResponseEntity<ABSRestReponseEntity> updateCostCenter(@RequestBody CostCenterRequestDTO request) {

		return costCenterFacade.updateCostCenterForCustomer(request);
	}

}
