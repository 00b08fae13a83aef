package obvatia.dal.scan;

import obvatia.bl.scan.UniqueBundleItemLink;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for links between unique bundles and unique items.
 */
public interface IPDUniqueBundleItemLink extends IPersistenceDelegate<UniqueBundleItemLink>
{
    /**
     * Sets the current bundle of the unique item; a uniqueBundleID of -1 clears it.
     */
    public void updateUniqueItem(long uniqueItemID, long uniqueBundleID) throws ServerArchipelException;
}
