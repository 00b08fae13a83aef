/*
 * Reads and writes a customer's cost centers for the REST gateway. Each method first resolves the
 * customer from the request's customer number through RestServicesCommonMethods. Listing then
 * hands paging to IPDCostCenterRest, while add and update look the cost center up by code and
 * persist it through IPDCostCenter's create or store. A cost center whose ID is -1 counts as
 * absent: add requires that, and update refuses it. Validation failures surface as
 * RestBadRequestException or RestPreconditionFailedException carrying a short code, and success is
 * signalled by an errorCode of OK.
 */
package obvatia.rest.gateway;

import obvatia.bl.GenericService;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.dal.customer.IPDCostCenter;
import obvatia.dal.rest.IPDCostCenterRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoResponseDTO;
import obvatia.rest.dtos.gateway.CostCenterRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterResponseDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CostCenterRestService extends GenericService {

	private IPDCostCenterRest pdCostCenterRest;

	private IPDCostCenter pdCostCenter;

	private RestServicesCommonMethods servicesUtils;

	public PaginableList<CostCenterInfoResponseDTO> getCostCenterListForCustomer(
			PaginationRequestParamDTO paginationRequestParam,CostCenterInfoRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		// Stays empty unless the lookup finds nothing, and its emptiness picks the return value at
		// the end.
		List<CostCenterInfoResponseDTO> costCenterResponseList = new ArrayList<CostCenterInfoResponseDTO>();
		PaginableList<CostCenterInfoResponseDTO> paginableList = null;
		CostCenterInfoResponseDTO errorCodeResponse = new CostCenterInfoResponseDTO();
		// The customer is resolved inline, so a failed customer lookup throws before any paging
		// query runs.
		paginableList = this.pdCostCenterRest.getCostCenterList(paginationRequestParam,servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber()),request);
		// A null page, a null resource list and an empty resource list are all handled alike as no
		// results.
		if(paginableList == null || 
				paginableList.getResourceList() == null || 
				paginableList.getResourceList().isEmpty()){
			// No results is not an error here, so the caller gets a single placeholder DTO whose
			// errorCode is OK.
			errorCodeResponse.setErrorCode("OK");
			costCenterResponseList.add(errorCodeResponse);
		}
		// Example: a page holding 3 cost centers is returned unchanged, while no matches yields a
		// one-element list with 0L and a null third argument.
		return costCenterResponseList.isEmpty() ? paginableList : new PaginableList<CostCenterInfoResponseDTO>(costCenterResponseList,0L,null);
	}

	public CostCenterResponseDTO addCostCenterForCustomer(CostCenterRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		CostCenterResponseDTO response = new CostCenterResponseDTO();
		// The code is checked first because both the duplicate lookup and the new record key on
		// it.
		if(request.getCode() == null){
			throw new RestBadRequestException("COS001");
		}
		Customer cust = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
		// The extra false argument is passed only here; update uses the two-argument lookup.
		CostCenter costCenter = servicesUtils.retrieveCostCenter(request.getCode(),cust.getID(),false);
		// A real ID means this code already exists for the customer, so adding it again is
		// refused.
		if(costCenter.getID() != -1L){
			throw new RestPreconditionFailedException("CUS102");
		}
		// The new entity gets -1, the same value the lookup uses for an absent cost center.
		costCenter = new CostCenter(-1L);
		costCenter.setCode(request.getCode());

		// The description is mandatory on add and is checked only after the duplicate test, so a
		// duplicate code with no description reports CUS102, not COS002.
		if(request.getDescription() != null && !request.getDescription().isEmpty()){
			costCenter.setDescription(request.getDescription());
		}else{
			throw new RestBadRequestException("COS002");
		}
		costCenter.setCustomer(cust);
		// The PO number is optional, and a null or empty value leaves it unset.
		if(request.getPoNumber() != null && !request.getPoNumber().isEmpty()){
			costCenter.setPONumber(request.getPoNumber());
		}
		
		// OK is set only after create returns, because any failure throws past this line.
		this.pdCostCenter.create(costCenter);
		response.setErrorCode("OK");
		return response;
	}

	public CostCenterResponseDTO updateCostCenterForCustomer(CostCenterRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		CostCenterResponseDTO response = new CostCenterResponseDTO();
		if(request.getCode() == null){
			throw new RestBadRequestException("COS001");
		}
		Customer cust = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
		CostCenter costCenter = servicesUtils.retrieveCostCenter(request.getCode(),cust.getID());

		// -1 from the lookup means this customer has no cost center with that code, so there is
		// nothing to update.
		if(costCenter.getID() == -1L){
			throw new RestPreconditionFailedException("CUS101");
		}

		if(request.getCode() != null){
			costCenter.setCode(request.getCode());
		}

		// Unlike add, an empty description is accepted here; only null keeps the stored value.
		if(request.getDescription() != null){
			costCenter.setDescription(request.getDescription());
		}

		costCenter.setCustomer(cust);
		// A null or empty PO number keeps whatever is stored, so an update cannot clear it.
		if(request.getPoNumber() != null && !request.getPoNumber().isEmpty()){
			costCenter.setPONumber(request.getPoNumber());
		}
		
		// store rather than create, writing over the existing record found above.
		this.pdCostCenter.store(costCenter);
		response.setErrorCode("OK");
		return response;
	}

}
