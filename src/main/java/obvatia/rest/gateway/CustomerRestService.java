/*
 * Records that a whole customer is lost as business. The customer, inactive date, lost reason,
 * competitor and flag start date are each resolved from the request through
 * RestServicesCommonMethods. They are packed into a LostBusiness record that
 * contractService.recordLostBusiness receives together with the customer and a null first
 * argument.
 */
package obvatia.rest.gateway;

import obvatia.bl.GenericService;
import obvatia.bl.contract.Competitor;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.customer.LostBusiness;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.InactivateCustomerRequestDTO;
import obvatia.rest.dtos.gateway.InactivateCustomerResponseDTO;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;

import org.springframework.stereotype.Service;

@Service
public class CustomerRestService extends GenericService {

	private RestServicesCommonMethods servicesUtils;

	public InactivateCustomerResponseDTO inactivateCustomer(InactivateCustomerRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		InactivateCustomerResponseDTO response = new InactivateCustomerResponseDTO();
		Customer customer = null;
		// -1 means no lost reason or competitor was given, and it maps to null below.
		long lostReasonID = -1;
		long competitorID = -1;
		Date dateInactive = null;
		Date flagStartDate = null;

		// Set up front; any failure below throws instead of returning, so the caller sees OK only
		// on success.
		response.setErrorCode("OK");

		long customernumber = request.getCustomerNumber();
		customer = servicesUtils.retrieveCustomerFromRequest(customernumber);
		dateInactive = servicesUtils.retrieveDateInactiveFromRequest(request);
		lostReasonID = servicesUtils.retrieveLostReasonCodeFromRequest(request);
		competitorID = servicesUtils.retrieveCompetitorCodeFronRequest(request);
		// Takes dateInactive as input, so the inactive date must be resolved before this call.
		flagStartDate = servicesUtils.retrieveFlagStartDateFromRequest(request,dateInactive);

		LostBusiness lb = new LostBusiness();
		// Marks the complete customer as lost, and the request's flag decides whether all wearers
		// are marked inactive too.
		lb.setLostCompleteCustomer(true);
		lb.setLinactiveDate(ABSDateUtils.fromDateToLong(dateInactive));
		lb.setLostReason(lostReasonID != -1 ? new GainLostReason(lostReasonID) : null);
		lb.setCompetitor(competitorID != -1 ? new Competitor(competitorID) : null);
		lb.setMarkAllWearersAsInactive(request.isInactivateWearers());
		// When a flag start date was resolved, the request's own long value is stored; otherwise
		// the value of ABSDateUtils.getABSMaxDate(), converted to a long, is stored.
		lb.setLflagStartDate(flagStartDate != null ? request.getFlagStartDate().longValue() : ABSDateUtils.fromDateToLong(ABSDateUtils.getABSMaxDate()));
		this.contractService.recordLostBusiness(null, customer, lb);
		return response;
	}

}
