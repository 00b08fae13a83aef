/*
 * Child persistence delegate for PlantProductSizeSettings, providing a listing by plant and
 * SelectionCriteria, a bulk save of a raw list, a copy between plants, and a unique lookup keyed
 * by plant, product and size ids.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProductSizeSettings;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDPlantProductSizeSettings extends IPDPOChild<PlantProductSizeSettings> {

	ArrayList getAllProductSizesForPlant(long plantId, SelectionCriteria sc)
			throws ServerArchipelException;

	/**
	 * The collection is a raw ArrayList, so the compiler does not check its element type.
	 */
	void saveAllPlantProductSizeSettings(ArrayList plantProductSizeSettingsCollection) 
			throws ServerArchipelException;

	/**
	 * copyType is an int flag deciding whether target-plant settings are replaced.
	 */
	void copyPlantSizeSettings(long fromPlantID, long targetPlantId,
			int copyType) 
			throws ServerArchipelException;

	PlantProductSizeSettings getUnique(long plantID, long productId, long sizeId) 
			throws ServerArchipelException;

}
