/*
 * Declares ImagePurpose persistence, with a read and a write of the in-use state for one image
 * purpose id.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ImagePurpose;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDImagePurpose extends IPersistenceDelegate<ImagePurpose> {

    public boolean isImagePurposeInUse(long imagePurposeID) throws ServerArchipelException;

    public void updateImagePurposeInUse(long imagePurposeID, boolean inUse) throws ServerArchipelException;
}
