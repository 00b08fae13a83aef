package obvatia.dal.scan;

import obvatia.bl.scan.BundleSortBox;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for BundleSortBox
 */
public interface IPDBundleSortBox extends IPersistenceDelegate<BundleSortBox> {

    /**
     * Get BundleSortBox with this bundlesize, route etc. When none exists, raise error, when multiple take the first.
     *
     * @param uniqueItem - uniqueItem associated to bundleSortRagScan
     * @param workstationId - id of the BundleSort workstation
     * @return BundleSortBox
     * @throws ServerArchipelException - Exception
     */
    public BundleSortBox getBundleSortBoxForScan(UniqueItem uniqueItem, long workstationId) throws ServerArchipelException;

    /**
     * Returns the BundleSortBox with the corresponding contents
     *
     * @return BundleSortBox
     * @throws ServerArchipelException - Exception
     */
    public BundleSortBox getBundleSortBoxWithContents(long routeId, long productId, long sizeId, long plantId) throws ServerArchipelException;

    /**
     * It will retrieve the Bundle Sort Box from the table BundleSortBoxFactor, having the plantId and sizeId.
     *
     * @param routeId route id
     * @param productId product id
     * @param sizeId size id
     * @param plantId plant id
     * @param bForce force
     * @return BundleSortBox
     * @throws ServerArchipelException
     */
    public BundleSortBox getBundleSortBoxWithContents(long routeId, long productId, long sizeId, long plantId, boolean bForce) throws ServerArchipelException;

    /**
     * checks if a BundleSortBoxContent is present in the scan listbox
     *
     * @param bundleSortBoxId id of the to be deleted BundleSortBox
     * @return TRUE if is present a BundleSortBoxContent
     * @throws ServerArchipelException exception
     */
    public boolean existsBundleSortBoxContent(long bundleSortBoxId) throws ServerArchipelException;

    /**
     * deletes BundleSortBoxes from the table when the rag is deleted
     *
     * @param bundleSortRagScanId id of the bundleSortRagScan that was just deleted
     * @throws ServerArchipelException exception
     */
    public void deleteBundleSortBoxContentForRag(long bundleSortRagScanId) throws ServerArchipelException;

    /**
     * Update the unique items when a BundleSortBox is removed
     *
     * @param bundleSortBoxId id of the to be deleted BundleSortBox
     * @throws ServerArchipelException exception
     */
    public void updateUIWhenRemoveBundleSortBox(long bundleSortBoxId) throws ServerArchipelException;
}
