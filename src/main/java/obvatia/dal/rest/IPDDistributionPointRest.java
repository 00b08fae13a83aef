/*
 * Declares a paged distribution point lookup whose results are chosen by a
 * DistributionInfoRequestDTO, returned as a PaginableList of response DTOs under the basic
 * persistence delegate contract.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.DistributionInfoRequestDTO;
import obvatia.rest.dtos.gateway.DistributionInfoResponseDTO;

public interface IPDDistributionPointRest extends IPersistenceDelegateBasic {

    PaginableList<DistributionInfoResponseDTO> getDistributionPointList(PaginationRequestParamDTO paginationInfo, DistributionInfoRequestDTO requestParam) throws ServerArchipelException;

}
