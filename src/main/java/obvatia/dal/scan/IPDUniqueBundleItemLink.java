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
     * Sets the unique item for the given bundle group.
     */
    public void updateUniqueItem(long uniqueItemID, long uniqueBundleID) throws ServerArchipelException;
}
