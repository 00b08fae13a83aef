/*
 * Persistence delegate for PlantProductTransportArticle with a raw-list fetch and a boolean check,
 * both keyed by a plant id and a product id, and a bulk save that takes a raw ArrayList alone.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProductTransportArticle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPlantProductTransportArticle extends IPersistenceDelegate<PlantProductTransportArticle> {

	ArrayList getTransportArticlesPerPlantProduct(long plantId, long productId)
			throws ServerArchipelException;

	boolean existsMaxCartTransportArticlesPerPlantProduct(long plantId,
			long productId) throws ServerArchipelException;

	void saveTransportArticlesPerPlantProduct(
			ArrayList transportArticlesPerPlantProduct)
			throws ServerArchipelException;



}
