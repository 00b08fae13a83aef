package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemImage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for images attached to unique items.
 */
public interface IPDUniqueItemImage extends IPersistenceDelegate<UniqueItemImage> {

    /**
     * method that returns number of images attached to unique item
     *
     * @param uniqueItemId
     * @return number of images in database for uniqueItem
     * @throws ServerArchipelException
     */
    int getNumberOfImages(long uniqueItemId) throws ServerArchipelException;

}
