/*
 * Serves GET /gateway/deliveryPoints, a paged feed of delivery points changed since a timestamp.
 * It builds a PaginationRequestParamDTO from the query parameters and queries IPDDeliveryPointRest
 * directly, with no mapper or facade.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.dal.rest.IPDDeliveryPointRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.DeliveryPointInfoDTO;

import io.swagger.annotations.ApiOperation;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AbsTransactional
@RequestMapping("/gateway/deliveryPoints")
public class DeliveryPointController implements GenericController {

	private IPDDeliveryPointRest pdDeliveryPoint;
	
	/**
	 * Omitted parameters default to cursor 0, limit 500 and 1970-01-01T01:00. The timestamp is
	 * converted with Timestamp.valueOf in the JVM's default time zone.
	 */
	@ApiOperation(value = "Get changed delivery points since {sinceTimestamp}", notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@ResponseBody
	@GetMapping(path = "")
	public PaginableList<DeliveryPointInfoDTO> getDeliveryPointList(
			@RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue = "0") long cursor, @RequestParam(defaultValue = "500") int limit) throws ServerArchipelException {
		PaginationRequestParamDTO paginationInfo = new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit);

		// Passes -1 and null as the last two arguments, where the customer-scoped endpoint in
		// CustomerController passes the requested customer number. This feed therefore takes no
		// customer number from the caller.
		return pdDeliveryPoint.getDeliveryPoints(paginationInfo, -1, null);
	}
}
