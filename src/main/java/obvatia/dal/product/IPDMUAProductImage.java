/*
 * Persistence delegate for MUAProductImage that also returns the stored image of one object,
 * looked up by its id, as an InternalImage.
 */
package obvatia.dal.product;

import obvatia.bl.product.MUAProductImage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.InternalImage;

public interface IPDMUAProductImage extends IPersistenceDelegate<MUAProductImage> {



	public InternalImage getImage(long objID) throws ServerArchipelException;
}
