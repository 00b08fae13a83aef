/*
 * Child persistence delegate for PlantProduct. It loads PlantProduct objects filtered by
 * SelectionCriteria and a plant id, loads Product objects by the criteria alone, and deletes by a
 * plant id and product id pair.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProduct;
import obvatia.bl.product.Product;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDPlantProduct extends IPDPOChild<PlantProduct> {

	ArrayList<PlantProduct> loadAll(SelectionCriteria sc, long plantId) throws ServerArchipelException;

	ArrayList<Product> loadAllProducts(SelectionCriteria sc)
			throws ServerArchipelException;

	public void deletePlantProduct(long plantId, long productId)
			throws ServerArchipelException;

}
