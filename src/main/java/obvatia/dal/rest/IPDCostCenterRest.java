/*
 * Declares a paged cost center lookup for one customer, narrowed by a CostCenterInfoRequestDTO,
 * returned as a PaginableList of response DTOs and failing with ServerArchipelException under the
 * basic persistence delegate contract.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoResponseDTO;

public interface IPDCostCenterRest extends IPersistenceDelegateBasic {

    PaginableList<CostCenterInfoResponseDTO> getCostCenterList(PaginationRequestParamDTO paginationInfo, Customer customer, CostCenterInfoRequestDTO requestParam) throws ServerArchipelException;

}
