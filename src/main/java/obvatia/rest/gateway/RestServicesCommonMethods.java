package obvatia.rest.gateway;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDCostCenter;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.InactivateCustomerRequestDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestUnexpectedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.time.LocalDate;

import org.springframework.stereotype.Service;

/**
 * This is a class that defines common methods to Gateway Services
 */
@Service
public class RestServicesCommonMethods extends GenericService {

	private IPDCustomer pdCustomer;
	private IPDDepartment pdDepartment;
	private IPDCostCenter pdCostCenter;
	private IPDContactPerson pdContactPerson;
	private IPDDistributionPoint pdDistributionPoint;
	private IPDDeliveryPoint pdDeliveryPoint;

	/**
	 * Retrieve an active Customer by its customer number
	 * 
	 * @param customernumber
	 *            customer number to filter
	 * @throws RestBadRequestException
	 * @throws RestUnexpectedException
	 * @throws RestPreconditionFailedException
	 * @throws ServerArchipelException
	 */
	public Customer retrieveCustomerFromRequest(long customernumber)
			throws RestWebServicesException, ServerArchipelException {
		// Customer numbers must be positive; zero and negative values are rejected before any
		// lookup is made.
		if (customernumber <= 0) {
			throw new RestBadRequestException("CUS001");
		}
		// The placeholder ID of -1 is replaced once the lookup succeeds.
		Customer customer = new Customer(-1);
		Date currentDate = Date.valueOf(LocalDate.now());
		long customerID = -1L;
		// Any lookup failure, including an unknown customer number, is reported as an unexpected
		// error rather than a bad request.
		try {
			customerID = (HelperService.getIDByCode("CUSTOMER",
					"CUSTOMERNUMBER", "CUSTOMER_ID", customernumber));
		} catch (Exception ex) {
			throw new RestUnexpectedException("CUS001");
		}
		customer.setID(customerID);
		pdCustomer.loadInfo(customer);
		// The customer is returned only when its inactive date is today or later and the active
		// flag is set; otherwise the request fails its precondition.
		if (ABSDateUtils.compareSQLDates(customer.getDateInactive(), currentDate) >= 0
				&& customer.isActive()) {
			return customer;
		} else {
			throw new RestPreconditionFailedException("CUS002");
		}
	}

	/**
	 * Retrieve a Lost Reason ID from an inactivate customer request
	 * 
	 * @param request
	 *            inactivate customer request
	 * @throws RestPreconditionFailedException
	 */
	public long retrieveLostReasonCodeFromRequest(
			InactivateCustomerRequestDTO request)
			throws RestWebServicesException {
		// Zero means no lost reason was supplied; a null code skips the lookup entirely.
		long lostReasonID = 0;
		if (request.getLostReasonCode() != null) {
			try {
				// Only reasons flagged with LOSTREASON = Y match, so a code that exists but is not
				// a lost reason fails the same way as an unknown one.
				lostReasonID = (HelperService.getIDByCode("GAINLOSTREASON",
						"GAINLOSTREASON_ID", 2, new String[] { "CODE",
								"LOSTREASON" }, new String[] {
								request.getLostReasonCode(), "Y" }));
			} catch (Exception ex) {
				throw new RestPreconditionFailedException("CUS109");
			}
		}
		return lostReasonID;
	}

	/**
	 * Retrieve a Competitor ID from an inactivate customer request
	 * 
	 * @param request
	 *            inactivate customer request
	 * @throws RestPreconditionFailedException
	 */
	public long retrieveCompetitorCodeFronRequest(
			InactivateCustomerRequestDTO request)
			throws RestWebServicesException {
		// Zero means no competitor was supplied; a null code skips the lookup.
		long competitorID = 0;
		if (request.getCompetitorCode() != null) {
			try {
				competitorID = HelperService.getIDByCode("COMPETITOR", "CODE",
						"COMPETITOR_ID", request.getCompetitorCode());
			} catch (Exception e) {
				throw new RestPreconditionFailedException("CUS110");
			}
		}
		return competitorID;
	}

	/**
	 * Retrieve a Date Inactive from an inactivate customer request, defaulting
	 * to today
	 * 
	 * @param request
	 *            inactivate customer request
	 * @throws RestPreconditionFailedException
	 */
	public Date retrieveDateInactiveFromRequest(
			InactivateCustomerRequestDTO request)
			throws RestWebServicesException {
		// Defaults to today when the request carries no inactive date.
		Date dateInactive = Date.valueOf(LocalDate.now());
		// A conversion failure of the supplied long value is reported as CUS111.
		try {
			if (request.getDateInactive() != null) {
				dateInactive = Date.valueOf(ABSDateUtils
						.fromLongToLocaleDate(request.getDateInactive()));
			}
			return dateInactive;
		} catch (Exception e) {
			throw new RestPreconditionFailedException("CUS111");
		}
	}

	/**
	 * Retrieve a Flag Start Date from an inactivate customer request
	 * 
	 * @param request
	 *            inactivate customer request
	 * @param dateInactive
	 *            Date inactive
	 * @throws RestPreconditionFailedException
	 */
	public Date retrieveFlagStartDateFromRequest(
			InactivateCustomerRequestDTO request, Date dateInactive)
			throws RestPreconditionFailedException {
		Date flagStartDate;
		// An explicit flag start date takes priority over the inactive date.
		if (request.getFlagStartDate() != null) {
			try {
				flagStartDate = Date.valueOf(ABSDateUtils
						.fromLongToLocaleDate(request.getFlagStartDate()));
			} catch (Exception e) {
				throw new RestPreconditionFailedException("FLG001");
			}
		} else if (request.getFlagStartDate() == null
				&& request.isFlagItems() == true) {
			flagStartDate = dateInactive;
		} else {
			// Null when no date is given and items are not flagged.
			flagStartDate = null;
		}
		return flagStartDate;
	}

	/**
	 * Retrieve a Department by its number and customer
	 * 
	 * @param departmentNumber
	 *            department number to filter
	 * @param customerID
	 *            customer id
	 * @param updateMode
	 *            indicates if the client is updating an existing department
	 * @throws RestPreconditionFailedException
	 */
	public Department retrieveDepartmentFromRequest(long departmentNumber,
			long customerID, boolean updateMode)
			throws RestWebServicesException {
		// Outside update mode a failed lookup is swallowed and this unloaded department with ID -1
		// is returned, so callers creating a new department get an empty object.
		Department department = new Department(-1);
		try {
			long departmentID = HelperService.getIDByCode("DEPARTMENT",
					"DEPARTMENT_ID", 2, new String[] { "DEPARTMENTNUMBER",
							"CUSTOMER_ID" }, new Long[] { departmentNumber,
							customerID });
			department.setID(departmentID);
			pdDepartment.loadInfo(department);
		} catch (Exception ex) {
			// Only update mode requires the department to exist; the failure is logged before
			// being returned as CUS003.
			if (updateMode) {
				ExceptionHandlerServer.handleWithLogOnly(ex,
						ErrorMessages.getInstance().getMessage("CUS003"));
				throw new RestPreconditionFailedException("CUS003");
			}
		}
		// In update mode an existing but inactive department is also rejected.
		if (updateMode && department.isActive() == false) {
			throw new RestPreconditionFailedException("CUS006");
		}
		return department;
	}

	/**
	 * Retrieve a Cost Center by its code and customer
	 * 
	 * @param costCenterCode
	 *            cost center code to filter
	 * @param customerID
	 *            customer id
	 * @throws RestWebServicesException
	 */
	public CostCenter retrieveCostCenter(String costCenterCode, long customerID)
			throws RestWebServicesException {
		// Delegates with update mode set, though the three-argument form does not use that flag.
		return retrieveCostCenter(costCenterCode, customerID, true);
	}

	/**
	 * Retrieve a Cost Center by its code and customer; lookup failures are
	 * ignored and an unloaded cost center is returned
	 * 
	 * @param costCenterCode
	 *            cost center code to filter
	 * @param customerID
	 *            customer id
	 * @param updateMode
	 *            indicates if the client is updating an existing cost center
	 * @throws RestWebServicesException
	 */
	public CostCenter retrieveCostCenter(String costCenterCode,
			long customerID, boolean updateMode)
			throws RestWebServicesException {
		CostCenter costCenter = new CostCenter(-1);
		// Customer ID is passed as a string because the values array is typed String.
		try {
			long costCenterID = HelperService.getIDByCode("COSTCENTER",
					"COSTCENTER_ID", 2, new String[] { "CODE", "CUSTOMER_ID" },
					new String[] { costCenterCode,
							String.valueOf(customerID) });
			costCenter.setID(costCenterID);
			pdCostCenter.load(costCenter);
		} catch (Exception e) {
		}
		return costCenter;
	}

	/**
	 * Retrieve a Contact Person by its number and customer
	 * 
	 * @param contactPersonNumber
	 *            Contact Person number to filter
	 * @param customerID
	 *            ID of the customer to filter
	 * @throws RestPreconditionFailedException
	 */
	public ContactPerson retrieveContactPerson(Long contactPersonNumber,
			long customerID) throws RestWebServicesException {
		// Null or non-positive numbers mean no contact person was requested, and null is returned
		// instead of an error.
		if (contactPersonNumber != null && contactPersonNumber > 0) {
			ContactPerson contactPerson = new ContactPerson(-1);
			try {
				long contactPersonID = HelperService.getIDByCode(
						"CONTACTPERSON", "CONTACTPERSON_ID", 2, new String[] {
								"CONTACTPERSONNUMBER", "CUSTOMER_ID" },
						new Long[] { contactPersonNumber, customerID });
				contactPerson.setID(contactPersonID);
				pdContactPerson.load(contactPerson);
				return contactPerson;
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex,
						ErrorMessages.getInstance().getMessage("CUS085"));
				// An unknown number for this customer is reported as CUS085 after logging.
				throw new RestPreconditionFailedException("CUS085");
			}
		} else {
			return null;
		}
	}

	/**
	 * Retrieve a Distribution Point by its number and department
	 * 
	 * @param distributionPointNumber
	 *            number of the distribution point
	 * @param departmentID
	 *            ID of the department
	 * @param updateMode
	 *            indicates if the client is updating an existing distribution
	 *            point
	 * @throws RestPreconditionFailedException
	 */
	public DistributionPoint retrieveDistributionPointFromRequest(
			long distributionPointNumber, long departmentID, boolean updateMode)
			throws RestWebServicesException {
		// Same pattern as departments: outside update mode a failed lookup yields an unloaded
		// point with ID -1.
		DistributionPoint distributionPoint = new DistributionPoint(-1L);
		try {
			long distributionPointID = (HelperService.getIDByCode(
					"DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID", 2,
					new String[] { "DISTRIBUTIONPOINTNUMBER", "DEPARTMENT_ID" },
					new Long[] { distributionPointNumber, departmentID }));
			distributionPoint.setID(distributionPointID);
			pdDistributionPoint.loadInfo(distributionPoint);
		} catch (Exception ex) {
			if (updateMode) {
				ExceptionHandlerServer.handleWithLogOnly(ex,
						ErrorMessages.getInstance().getMessage("CUS004"));
				throw new RestPreconditionFailedException("CUS004");
			}
		}
		// In update mode an inactive distribution point is rejected with CUS007.
		if (updateMode && distributionPoint.isActive() == false) {
			throw new RestPreconditionFailedException("CUS007");
		}
		return distributionPoint;
	}

	/**
	 * Retrieve a Delivery Point by its code and customer, or the customer's
	 * active delivery point when no code is given
	 * 
	 * @param deliveryPointCode
	 *            code of the delivery point
	 * @param customerID
	 *            ID of the customer
	 * @throws RestPreconditionFailedException
	 */
	public DeliveryPoint retrieveDeliveryPointFromRequest(
			String deliveryPointCode, long customerID)
			throws RestWebServicesException {
		DeliveryPoint deliveryPoint = new DeliveryPoint(-1);
		// A null or empty code selects the customer's active delivery point instead of looking one
		// up by code.
		if (deliveryPointCode != null && !deliveryPointCode.isEmpty()) {
			try {
				long deliveryPointID = (HelperService.getIDByCode(
						"DELIVERYPOINT", "DELIVERYPOINT_ID", 2, new String[] {
								"CODE", "CUSTOMER_ID" }, new String[] {
								String.valueOf(deliveryPointCode),
								String.valueOf(customerID) }));
				deliveryPoint.setID(deliveryPointID);
				pdDeliveryPoint.loadInfo(deliveryPoint);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex,
						ErrorMessages.getInstance().getMessage("CUS005"));
				throw new RestPreconditionFailedException("CUS005");
			}
		} else {
			try {
				// This branch filters on ACTIVE = Y, so the check below can only fail for the
				// code-based lookup.
				long deliveryPointID = (HelperService.getIDByCode(
						"DELIVERYPOINT", "DELIVERYPOINT_ID", 2, new String[] {
								"ACTIVE", "CUSTOMER_ID" }, new String[] { "Y",
								String.valueOf(customerID) }));
				deliveryPoint.setID(deliveryPointID);
				pdDeliveryPoint.loadInfo(deliveryPoint);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex,
						ErrorMessages.getInstance().getMessage("CUS005"));
				throw new RestPreconditionFailedException("CUS005");
			}
		}

		// Unlike departments and distribution points, this activity check applies in every mode.
		if (deliveryPoint.isActive() == false) {
			throw new RestPreconditionFailedException("CUS008");
		}
		return deliveryPoint;
	}

}
