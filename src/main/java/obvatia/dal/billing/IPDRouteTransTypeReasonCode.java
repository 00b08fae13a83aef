/*
 * Declares lookups for RouteTransTypeReasonCode records through IPDPOChild. The lookups return
 * either ReasonCode lists for one route transaction type or TransactionTypeReasonDTO entries, and
 * every member throws ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteTransTypeReasonCode;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.TransactionTypeReasonDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRouteTransTypeReasonCode extends IPDPOChild<RouteTransTypeReasonCode> {
	
	/**
	 * Takes the same single id and returns the same List<ReasonCode> type as the method below, so
	 * the signatures alone do not distinguish them.
	 */
	public List<ReasonCode> getAvailableReasonCodesForRouteTrans(long routeTransactionTypeId) throws ServerArchipelException;
	public List<ReasonCode> getReasonCodesForSpecificRouteTransactionType( long routeTransactionTypeId) throws ServerArchipelException;
	/**
	 * Takes no parameters and returns TransactionTypeReasonDTO entries instead of ReasonCode
	 * objects.
	 */
	public List<TransactionTypeReasonDTO> getAllTransTypeReasonCodesForRA() throws ServerArchipelException;

}
