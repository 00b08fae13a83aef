/*
 * Serves paged route data under /gateway/routeControls: route controls over a range of driving
 * dates, the stops of one route, and the delivery points of one route. Each method converts its
 * java.time query parameters to java.sql Date and Timestamp. It wraps cursor, sinceTimestamp and
 * limit in a PaginationRequestParamDTO and delegates to one of the three data-access fields,
 * returning its PaginableList directly. No method carries doCommit, so all three run under the
 * class-level AbsTransactional annotation alone.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.dal.rest.IPDDeliveryPointRest;
import obvatia.dal.rest.IPDRouteControlRest;
import obvatia.dal.rest.IPDStopRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.RouteRequestParamDTO;
import obvatia.rest.dtos.customer.DeliveryPointInfoDTO;
import obvatia.rest.dtos.route.RouteControlInfoDTO;
import obvatia.rest.dtos.route.StopInfoDTO;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gateway/routeControls")
@AbsTransactional
public class RouteControlController implements GenericController{

	private IPDRouteControlRest pdRouteControl;

	private IPDStopRest pdStop;

	private IPDDeliveryPointRest pdDeliveryPoint;




	/**
	 * If fromDrivingDate is omitted, it defaults to today, because the SpEL default is evaluated
	 * per request. If toDrivingDate is omitted, it gets a fixed placeholder date that the method
	 * body replaces. cursor and limit default to 0 and 500.
	 */
	@ApiOperation(value="Get route controls having packing status completed, driving dates in the specified interval fromDrivingDate, toDrivingDate and belonging to the specified plant." +
			"When fromDrivingDate not sent, then the routecontrols having drivingdate = current date are searched for." +
			"When toDrivingDate not sent, then the routecontrols having drivingdate = fromDrivingdate are searched for." +
			"When plant code not sent, the route controls from any plant are retrieved.",
			notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0.")
	@ResponseBody
	@GetMapping(path="")
	public PaginableList<RouteControlInfoDTO> getRouteControls(
			@ApiParam(name="sinceTimestamp", value="since timestamp.Ex: 2000-01-31T01:00:00.000") @RequestParam(defaultValue="1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue="0") long cursor,
			@ApiParam(name="limit", value="Number of returned records per page, Ex: limit=100. When missing, the defalut value is 500") @RequestParam(defaultValue="500") int limit,
			@ApiParam(name="fromDrivingDate", value="from Driving Date.Ex: 2022-10-25") @RequestParam(defaultValue="#{T(java.time.LocalDate).now()}") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate fromDrivingDate,
			@RequestParam(defaultValue="2000-01-31") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate toDrivingDate,
			@RequestParam(defaultValue="") String plantCode
			) throws ServerArchipelException{

		// The placeholder 2000-01-31 marks toDrivingDate as not sent, and it is replaced by
		// fromDrivingDate to give a one-day range. For example, with no dates sent on day D,
		// fromDrivingDate is D and toDrivingDate also becomes D. If only fromDrivingDate=D is
		// sent, the range is likewise D to D.
		if(toDrivingDate.equals(LocalDate.of(2000, 1, 31))) {
			toDrivingDate = fromDrivingDate;
		}
		// Timestamp.valueOf keeps the LocalDateTime's fields in the JVM default time zone; cursor
		// 0 requests the first page.
		PaginationRequestParamDTO paginationInfo = new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit);

		// An empty plantCode, which is also the default, becomes null so the lookup is not
		// narrowed to one plant; any non-empty code is passed as given.
		return pdRouteControl.getRouteControls(paginationInfo, Date.valueOf(fromDrivingDate), Date.valueOf(toDrivingDate), plantCode.isEmpty() ? null : plantCode);
	}

	/**
	 * drivingDate, plantCode and routeNumber are all required and together select one route;
	 * cursor, limit and sinceTimestamp default to 0, 500 and 1970-01-01T01:00.
	 */
	@ApiOperation(value="Get stops belonging to the route control defined by driving date, plant code and route number in input.",
			notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@ResponseBody
	@GetMapping(path="/stops")
	public PaginableList<StopInfoDTO> getStopControls(
			@ApiParam(name="sinceTimestamp", value="since timestamp.Ex: 2000-01-31T01:00:00.000") @RequestParam(defaultValue="1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue="0") long cursor,
			@RequestParam(defaultValue="500") int limit,
			@ApiParam(name="drivingDate", value="driving Date.Ex: 2022-10-25") @RequestParam @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate drivingDate,
			@RequestParam String plantCode,
			@RequestParam int routeNumber
			) throws ServerArchipelException{

		PaginationRequestParamDTO paginationInfo = new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit);
		// The constructor takes the route number first, then the driving date, then the plant
		// code; the delivery-point method builds the same object in the same order.
		RouteRequestParamDTO routeInfo = new RouteRequestParamDTO(routeNumber, Date.valueOf(drivingDate), plantCode);
		
		return pdStop.getRouteControlStops(paginationInfo, routeInfo);
	}

	@ApiOperation(value="Get delivery points belonging to the route defined by driving date, route number and plant code in input.",
			notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@ResponseBody
	@GetMapping(path="/deliveryPoints")
	public PaginableList<DeliveryPointInfoDTO> getDeliveryPointsPerRoute(
			@ApiParam(name="sinceTimestamp", value="since timestamp.Ex: 2000-01-31T01:00:00.000") @RequestParam(defaultValue="1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue="0") long cursor,
			@RequestParam(defaultValue="500") int limit,
			@ApiParam(name="drivingDate", value="driving Date.Ex: 2022-10-25") @RequestParam @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate drivingDate,
			@RequestParam String plantCode,
			@RequestParam int routeNumber
			) throws ServerArchipelException{

		PaginationRequestParamDTO paginationInfo = new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit);
		RouteRequestParamDTO routeInfo = new RouteRequestParamDTO(routeNumber, Date.valueOf(drivingDate), plantCode);

		// Uses the same pagination and route parameters as the stops query, but reads from
		// pdDeliveryPoint, with -1L passed before the route info as given.
		return pdDeliveryPoint.getDeliveryPoints(paginationInfo, -1L, routeInfo);
	}
}
