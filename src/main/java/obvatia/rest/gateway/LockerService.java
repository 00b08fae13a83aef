/*
 * Creates and inactivates customer lockers from REST gateway requests. Both operations map the
 * request DTO to a Locker and resolve the customer number to an active customer. They then resolve
 * the delivery point code to an ID within that customer and look the locker up by customer ID,
 * delivery point ID, bank and locker. Adding requires that lookup to find nothing; inactivating
 * requires a match whose status is not in use. Failures are raised as REST exceptions carrying
 * message codes.
 */
package obvatia.rest.gateway;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.Locker;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.garment.IPDLocker;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.AddLockerRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerResponseDTO;
import obvatia.rest.dtos.gateway.InactivateLockerRequestDTO;
import obvatia.rest.dtos.gateway.InactivateLockerResponseDTO;
import obvatia.rest.dtos.gateway.LockerDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestConflictException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import java.sql.Date;

import org.springframework.stereotype.Service;

/**
 * Locker service.
 * <p/>
 */
@Service
public class LockerService extends GenericService
{
	private IPDCustomer pdCustomer;
	private IPDLocker pdLocker;

	public AddWearerResponseDTO addLocker(AddLockerRequestDTO request) throws ServerArchipelException, RestWebServicesException
	{
		AddWearerResponseDTO response = new AddWearerResponseDTO();

		Locker locker = getLockerFromRequest(request);

		// This must run first, because getDeliveryPoint and getLockerID both read the customer ID
		// it sets.
		validateAndLoadCustomer(locker.getCustomer());
		// A blank delivery point code skips the ID lookup, so the delivery point ID used in
		// getLockerID stays at whatever the new DeliveryPoint holds.
		if(locker.getDeliveryPoint() != null && locker.getDeliveryPoint().getCode() != null && !"".equals(locker.getDeliveryPoint().getCode().trim()))
			getDeliveryPoint(locker);

		// A positive ID means the same customer, delivery point, bank and locker already exist,
		// which raises WRR034.
		long lockerID = getLockerID(locker);
		if (lockerID > 0)
			throw new RestConflictException("WRR034");

		pdLocker.create(locker);
		response.setErrorCode("OK");
		return response;
	}

	/**
	 * Takes the shared LockerDTO so that both the add and the inactivate requests can be mapped.
	 * The status is set only for add requests.
	 */
	private Locker getLockerFromRequest(LockerDTO request) throws RestBadRequestException
	{
		Locker locker = new Locker();
		locker.setCustomer(new Customer());
		locker.getCustomer().setNumber(request.getCustomerNumber());
		locker.setBank(request.getBank());
		if(request.getLocker() == null)
			throw new RestBadRequestException("WRR035");
		locker.setLocker(request.getLocker());
		if(request.getDeliveryPointCode() == null)
			throw new RestBadRequestException("CUS005");
		locker.setDeliveryPoint(new DeliveryPoint());
		locker.getDeliveryPoint().setCode(request.getDeliveryPointCode());
		// A non-blank remark is passed through ABSStringUtils.substr with 40; a blank remark is
		// not set.
		if(request.getRemark() != null && !"".equals(request.getRemark().trim()))
			locker.setRemark(ABSStringUtils.substr(request.getRemark(), 40));
		if (request instanceof AddLockerRequestDTO)
		{
			AddLockerRequestDTO addLockerRequest = (AddLockerRequestDTO) request;
			// Only an explicit false makes a new locker inactive; null or true gives
			// STATUS_AVAILABLE.
			if (addLockerRequest.getActive() != null && !addLockerRequest.getActive())
			{
				locker.setLockerStatus(Locker.STATUS_INACTIVE);
			}
			else
			{
				locker.setLockerStatus(Locker.STATUS_AVAILABLE);
			}
		}
		return locker;
	}

	public InactivateLockerResponseDTO inactivateLocker(InactivateLockerRequestDTO request) throws RestWebServicesException, ServerArchipelException
	{
		InactivateLockerResponseDTO response = new InactivateLockerResponseDTO();

		Locker locker = getLockerFromRequest(request);
		validateAndLoadCustomer(locker.getCustomer());

		if(locker.getDeliveryPoint() != null && locker.getDeliveryPoint().getCode() != null && !"".equals(locker.getDeliveryPoint().getCode().trim()))
			getDeliveryPoint(locker);

		long lockerID = getLockerID(locker);
		// Any value below 1, including the -1 from a failed lookup, means the locker does not
		// exist (WRR035).
		if (lockerID < 1)
			throw new RestPreconditionFailedException("WRR035");

		Locker lockerInactivate = new Locker(lockerID);
		pdLocker.loadInfo(lockerInactivate);
		
		// A locker in use cannot be inactivated (WRR036); any other status is overwritten with
		// STATUS_INACTIVE.
		if(lockerInactivate.getLockerStatus() == Locker.STATUS_IN_USE)
			throw new RestPreconditionFailedException("WRR036");
		else
		  lockerInactivate.setLockerStatus(Locker.STATUS_INACTIVE);
		
		// The stored remark is replaced by the remark on the request-built locker.
		lockerInactivate.setRemark(locker.getRemark());
		pdLocker.store(lockerInactivate);

		response.setErrorCode("OK");
		return response;
	}

	private long getLockerID(Locker locker)
	{
		long lockerID = -1;
		try
		{
			// The match requires all four values, so the same locker number under another bank or
			// delivery point is a different locker. Any exception leaves -1.
			lockerID = HelperService.getIDByCode("LOCKER", "LOCKER_ID", 4,
					new String[] {"CUSTOMER_ID", "DELIVERYPOINT_ID", "BANK", "LOCKER"},
					new Object[] {locker.getCustomer().getID(), locker.getDeliveryPoint().getID(), locker.getBank(), locker.getLocker()});
		}
		catch(Exception ex)
		{
			//not found: return -1
		}
		return lockerID;
	}

	/**
	 * Validates that a customer exists and is active. The customer ID is looked up by customer number and the customer is loaded.
	 * 
	 * @param customer - customer to validate
	 * @throws RestWebServicesException
	 */
	public void validateAndLoadCustomer(Customer customer) throws RestWebServicesException, ServerArchipelException
	{
		// Customer number 0 is a bad request. A number with no matching customer raises a
		// precondition failure with the same code, CUS001.
		if (customer.getNumber() == 0)
			throw new RestBadRequestException("CUS001");
		else
		{
			try
			{
				long customerID = HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", customer.getNumber());
				customer.setID(customerID);
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("CUS001");
			}
		}

		pdCustomer.loadInfo(customer);
		// The customer passes only if compareSQLDates of the inactive date against today returns 0
		// or more and the active flag is set; otherwise CUS002 is raised.
		if (ABSDateUtils.compareSQLDates(customer.getDateInactive(), new Date(System.currentTimeMillis())) >= 0 && customer.isActive())
		{
			return;
		}
		throw new RestPreconditionFailedException("CUS002");
	}

	private void getDeliveryPoint(Locker locker) throws RestPreconditionFailedException
	{
		try
		{
			// The code is searched only among the delivery points of the already resolved
			// customer; a failed lookup becomes CUS005.
			long deliveryPointID = HelperService.getIDByCode("DELIVERYPOINT", "DELIVERYPOINT_ID", 2, new String[] {"CUSTOMER_ID", "CODE"}, new Object[] {locker.getCustomer().getID(), locker.getDeliveryPoint().getCode()});

			locker.getDeliveryPoint().setID(deliveryPointID);
		}
		catch(Exception ex)
		{
			throw new RestPreconditionFailedException("CUS005");
		}
	}
}
