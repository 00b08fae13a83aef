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
     * Returns the customers page by page; customerNumber above 0 narrows the list to that customer
     * and the filters choose the info filled in.
     */
    PaginableList<CustomerInfoDTO> getCustomers(PaginationRequestParamDTO paginationInfo, List<String> filters, long customerNumber) throws ServerArchipelException;

}
