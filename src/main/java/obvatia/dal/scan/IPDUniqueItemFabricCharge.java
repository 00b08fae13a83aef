package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemFabricCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for the fabric charges recorded on unique items.
 */
public interface IPDUniqueItemFabricCharge extends IPersistenceDelegate<UniqueItemFabricCharge>{

	/**
	 * True when any unique item still uses the fabric charge, which callers can check before
	 * removing it.
	 */
	boolean isFabricChargeUsedOnUniqueItem(long fabricChargeId) throws ServerArchipelException;
	
	/**
	 * rag set to true takes itemID as a ragged item ID, else as a unique item ID.
	 */
	List<UniqueItemFabricCharge> getUniqueItemFabricCharge(long itemID, boolean rag) throws ServerArchipelException;
}
