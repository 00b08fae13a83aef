package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.route.RouteControlInfoDTO;

import java.sql.Date;

/**
 * REST lookup of route controls within a date range, paged.
 */
public interface IPDRouteControlRest extends IPersistenceDelegateBasic {

    /**
     * Returns route controls between fromDate and toDate for the given plantCode, one page at a
     * time.
     */
    PaginableList<RouteControlInfoDTO> getRouteControls(PaginationRequestParamDTO paginationInfo, Date fromDate, Date toDate, String plantCode) throws ServerArchipelException;

}
