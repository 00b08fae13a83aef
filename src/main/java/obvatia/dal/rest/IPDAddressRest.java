/*
 * Declares the paged read of customer addresses; PDAddressRest implements it, returning each
 * changed customer's mail, visit and invoice address together.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.CustomerAddressesDTO;

public interface IPDAddressRest extends IPersistenceDelegateBasic {

    PaginableList<CustomerAddressesDTO> getCustomerAddressList(PaginationRequestParamDTO paginationInfo) throws ServerArchipelException;

}
