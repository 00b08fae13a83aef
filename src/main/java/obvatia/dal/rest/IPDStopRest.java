/*
 * Declares the paged read of route control stops; the route selection arrives as a
 * RouteRequestParamDTO and each page comes back as a PaginableList of StopInfoDTO.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.RouteRequestParamDTO;
import obvatia.rest.dtos.route.StopInfoDTO;

public interface IPDStopRest extends IPersistenceDelegateBasic {

    /**
     * Returns one page of route control stops selected by routeInfo.
     */
    PaginableList<StopInfoDTO> getRouteControlStops(PaginationRequestParamDTO paginationInfo, RouteRequestParamDTO routeInfo) throws ServerArchipelException;

}
