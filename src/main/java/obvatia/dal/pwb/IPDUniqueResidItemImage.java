/*
 * Persistence contract for UniqueResidItemImage records, adding a count of images for one unique
 * item ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.UniqueResidItemImage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDUniqueResidItemImage extends IPersistenceDelegate<UniqueResidItemImage>{
	public int getNumberOfImages(long uniqueItemId)  throws ServerArchipelException;
}
