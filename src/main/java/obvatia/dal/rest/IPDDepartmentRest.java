/*
 * Declares a paged department lookup whose results are chosen by a DepartmentInfoRequestDTO,
 * returned as a PaginableList of response DTOs under the basic persistence delegate contract.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoRequestDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoResponseDTO;

public interface IPDDepartmentRest extends IPersistenceDelegateBasic {

    PaginableList<DepartmentInfoResponseDTO> getDepartmentList(PaginationRequestParamDTO paginationInfo, DepartmentInfoRequestDTO requestParam) throws ServerArchipelException;

}
