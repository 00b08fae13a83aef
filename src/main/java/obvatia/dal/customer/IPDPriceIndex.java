/*
 * Persistence contract for PriceIndex adding one query that returns PriceIndexHistoryInUseByDTO
 * entries for a price-index ID, filtered by a boolean onlyActive flag.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceIndex;
import obvatia.bl.customer.PriceIndexHistoryInUseByDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPriceIndex extends IPersistenceDelegate<PriceIndex> {
	public List<PriceIndexHistoryInUseByDTO> getContractsThatUsePriceIndex(long priceIndexID, boolean onlyActive) throws ServerArchipelException;
}
