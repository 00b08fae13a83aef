/*
 * Persistence delegate for PlantProdSettingsFlexField whose only addition is a lookup that takes a
 * plant id and a product id and returns one object rather than a list.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantProdSettingsFlexField extends IPersistenceDelegate<PlantProdSettingsFlexField> {

	/**
	 * One flex-field record per plant and product pair.
	 */
	PlantProdSettingsFlexField getPlantProdSettingsFlexFieldForPlantProduct(
			long plantID, long productID) throws ServerArchipelException;

}
