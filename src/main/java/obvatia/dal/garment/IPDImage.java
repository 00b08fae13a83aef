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
     * Resolves a product image code from a query string.
     */
    String getImageCodeForProduct(String productCode) throws ServerArchipelException;

    ArrayList getAvailableEmblemPlacementImage(long emblemTemplateID, long emblemTemplateLineID) throws ServerArchipelException;

    /**
     * The int flag decides whether images on the back of the garment are excluded.
     */
    ArrayList<Image> getAllImagesForUniqueItem(long itemId, int packageType) throws ServerArchipelException;
}
