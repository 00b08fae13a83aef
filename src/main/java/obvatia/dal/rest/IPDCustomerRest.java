package obvatia.dal.rest;

import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.CustomerInfoDTO;

import java.util.List;

/**
 * REST access to customers: a minimal customer load and a paged customer list.
 */
public interface IPDCustomerRest extends IPersistenceDelegateBasic {

    /**
     * Loads only the customer fields the REST layer needs, not the full object.
     */
    Customer getCustomerMinInforForREST(long customerID) throws ServerArchipelException;

    /**
     * The filters and customerNumber narrow the customer list that is returned page by page.
     */
    PaginableList<CustomerInfoDTO> getCustomers(PaginationRequestParamDTO paginationInfo, List<String> filters, long customerNumber) throws ServerArchipelException;

}
