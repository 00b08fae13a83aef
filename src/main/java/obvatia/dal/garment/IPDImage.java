package obvatia.dal.garment;

import obvatia.bl.garment.Image;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for Image.
 */
public interface IPDImage extends IPersistenceDelegate<Image> {
    /**
     * Resolves the image code of a product from its product code.
     */
    String getImageCodeForProduct(String productCode) throws ServerArchipelException;

    ArrayList getAvailableEmblemPlacementImage(long emblemTemplateID, long emblemTemplateLineID) throws ServerArchipelException;

    /**
     * packageType is also the image type matched; with 4 the images of a residential item are read.
     */
    ArrayList<Image> getAllImagesForUniqueItem(long itemId, int packageType) throws ServerArchipelException;
}
