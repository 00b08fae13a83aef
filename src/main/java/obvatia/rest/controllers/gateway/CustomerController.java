/*
 * Exposes gateway customer data under /gateway/customers. It covers a single customer by number,
 * paged change feeds for customers, contact persons and addresses, a customer's delivery points,
 * and customer inactivation. The read endpoints turn cursor, sinceTimestamp and limit into a
 * PaginationRequestParamDTO and call the REST persistence interfaces directly. Inactivation is
 * delegated to CustomerFacade and runs with doCommit = true. Each LocalDateTime becomes a
 * java.sql.Timestamp in the JVM's default time zone.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.dal.rest.IPDAddressRest;
import obvatia.dal.rest.IPDContactPersonRest;
import obvatia.dal.rest.IPDCustomerRest;
import obvatia.dal.rest.IPDDeliveryPointRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;
import obvatia.rest.dtos.customer.CustomerAddressesDTO;
import obvatia.rest.dtos.customer.CustomerInfoDTO;
import obvatia.rest.dtos.customer.DeliveryPointInfoDTO;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.InactivateCustomerRequestDTO;
import obvatia.rest.facade.gateway.CustomerFacade;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gateway/customers")
@AbsTransactional
public class CustomerController implements GenericController {

	/**
	 * The four persistence fields serve the read endpoints, while customerFacade is used only by
	 * inactivateCustomer.
	 */
	private IPDCustomerRest pdCustomer;
	private IPDContactPersonRest pdContactPerson;
	private IPDAddressRest pdAddress;
	private IPDDeliveryPointRest pdDeliveryPoint;

	@Autowired
	private CustomerFacade customerFacade;

	/**
	 * The path carries a literal "number:" prefix, e.g. /gateway/customers/number:1234. fields
	 * narrows the returned categories and is null when omitted.
	 */
	@GetMapping(path = "/number:{customerNumber}")
	public CustomerInfoDTO getCustomer(@PathVariable long customerNumber,
			@RequestParam(required = false) List<String> fields) throws ServerArchipelException {

		// Customer number 0 is answered with null straight away, without any query.
		if (customerNumber == 0)
			return null;

		// The single-customer lookup reuses the paged customer query with cursor 0, a since-time
		// of 1970-01-01 00:00 and limit 1, so at most one row is asked for. This since-time is
		// midnight, one hour earlier than the 01:00 default of the feed endpoints below.
		PaginationRequestParamDTO paginationInfo = new PaginationRequestParamDTO(0, Timestamp.valueOf(
				LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.of(0, 0))), 1);
		PaginableList<CustomerInfoDTO> custList = pdCustomer.getCustomers(paginationInfo, fields, customerNumber);
		
		// An empty page gives null; otherwise only the first entry of the page is returned.
		if (!custList.getResourceList().isEmpty())
			return custList.getResourceList().get(0);
		else
			return null;
	}

	/**
	 * Clients page through changes by repeating the call with the cursor and timestamp from the
	 * previous response. Omitted values default to cursor 0, limit 500 and 1970-01-01T01:00.
	 */
	@ApiOperation(value = "Get new or modified customers since {sinceTimestamp}", notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@GetMapping(path = "")
	public PaginableList<CustomerInfoDTO> getChangedCustomerList(
			@ApiParam(name = "sinceTimestamp", value = "since timestamp.Ex: 2000-10-31T01:30:00.000") @RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@ApiParam(name = "cursor", value = "Last cursor value returned Ex: cursor=2534") @RequestParam(defaultValue = "0") long cursor,
			@ApiParam(name = "limit", value = "Number of returned records per page, Ex: limit=100. When missing, the defalut value is 500") @RequestParam(defaultValue = "500") int limit,
			@ApiParam(name = "fields", value = "List of field categories (nodes) to be returned. When missing, all fields are returned; mainInfo category is always returned. Ex: fields=generalInfo,masterAccInfo. Possible values:mainInfo,generalInfo,orderingInfo,webPortalInfo,deliveryInfo,containerInfo,billingInfo,garmentInfo,specialInfo,ediInfo,masterAccInfo,lockerManagementInfo,deliveryDaysInfo") @RequestParam(required = false) List<String> fields)
			throws ServerArchipelException {

		// Unlike getCustomer, which passes the requested number, this feed always passes 0 as the
		// customer number, together with the caller's cursor, timestamp and limit.
		return pdCustomer.getCustomers(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit), fields, 0);
	}

	/**
	 * The contact person and address feeds take no customer number and no fields list. Their
	 * paging parameters have the same defaults as the customer feed.
	 */
	@ApiOperation(value = "Get customer contact persons of modified customers/contact persons since {sinceTimestamp}")
	@GetMapping(path = "/contactPersons")
	public PaginableList<ContactPersonInfoDTO> getCustomerContactPersons(
			@RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue = "0") long cursor, @RequestParam(defaultValue = "500") int limit) throws ServerArchipelException {

		return pdContactPerson.getCustomerContactPersons(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit));
	}

	@ApiOperation(value = "Get customers addresses of modified customers/addresses since {sinceTimestamp}")
	@GetMapping(path = "/addresses")
	public PaginableList<CustomerAddressesDTO> getCustomerAddresses(
			@RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue = "0") long cursor, @RequestParam(defaultValue = "500") int limit) throws ServerArchipelException {

		return pdAddress.getCustomerAddressList(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit));
	}

	@ApiOperation(value = "Get customer delivery points for a given customer number", notes = "If the response cursor > 0, call the service with cursor and lastTimestamp parameters from the previous response until cursor = 0")
	@GetMapping(path = "/number:{customerNumber}/deliveryPoints")
	public PaginableList<DeliveryPointInfoDTO> getDeliveryPointList(@PathVariable long customerNumber,
			@RequestParam(defaultValue = "1970-01-01T01:00:00.000") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime sinceTimestamp,
			@RequestParam(defaultValue = "0") long cursor, @RequestParam(defaultValue = "500") int limit) throws ServerArchipelException {

		// As in getCustomer, customer number 0 returns null without a query.
		if (customerNumber == 0)
			return null;

		// The requested customer number and null are passed as the last two arguments.
		// DeliveryPointController calls the same method with -1 in place of a customer number.
		return pdDeliveryPoint.getDeliveryPoints(new PaginationRequestParamDTO(cursor, Timestamp.valueOf(sinceTimestamp), limit),
				customerNumber, null);
	}
	
	/**
	 * The request body goes unchanged to the facade, which builds the ResponseEntity. This is the
	 * only endpoint in this controller marked doCommit = true.
	 */
	@ApiOperation(value = "Inactivate a given customer since a given date or today's date")
	@PatchMapping(path = "/inactivateCustomer")
	@AbsTransactional(doCommit = true)
	public ResponseEntity<ABSRestReponseEntity> inactivateCustomer(
			@RequestBody InactivateCustomerRequestDTO request) {

		return customerFacade.inactivateCustomer(request);
	}

}
