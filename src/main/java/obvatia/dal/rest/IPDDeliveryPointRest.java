/*
 * Declares the paged read of delivery points through a persistence delegate; like its sibling REST
 * delegates it takes a PaginationRequestParamDTO and returns a PaginableList, throwing
 * ServerArchipelException on failure.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.RouteRequestParamDTO;
import obvatia.rest.dtos.customer.DeliveryPointInfoDTO;

public interface IPDDeliveryPointRest extends IPersistenceDelegateBasic {
	/**
	 * Returns one page of delivery points for customerNumber, filtered by routeInfo.
	 */
	public PaginableList<DeliveryPointInfoDTO> getDeliveryPoints(PaginationRequestParamDTO paginationInfo, long customerNumber, RouteRequestParamDTO routeInfo) throws ServerArchipelException;
}
