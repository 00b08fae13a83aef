/*
 * Persistence delegate for PlantProductSizeTranspArticle with a raw-list fetch and a boolean
 * check, each keyed by plant, product and size ids, and a bulk save of a raw list. The check names
 * its third key sizeDefID, while the fetch names it productSizeId.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProductSizeTranspArticle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPlantProductSizeTranspArticle extends IPersistenceDelegate<PlantProductSizeTranspArticle> {

	ArrayList getTransportArticlesPerPlantProductSize(long plantId,
			long productId, long productSizeId) throws ServerArchipelException;

	boolean existsMaxCartTransportArticlesPerPlantProductSize(long plantId,
			long productId, long sizeDefID) throws ServerArchipelException;

	void saveTransportArticlesPerPlantProductSize(
			ArrayList transportArticlesPerPlantProductSize) 
			throws ServerArchipelException;

}
