/*
 * Child persistence delegate for PlantProductSettings covering listing by plant, bulk save,
 * copying from a source plant to a target plant, and single lookups. getUnique and
 * findPlantProductSettingsForProduct both take a plant id followed by a product id. The listing
 * and the bulk save use raw ArrayLists, so their element types are not checked by the compiler.
 */
package obvatia.dal.product;

import obvatia.bl.product.PlantProductSettings;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDPlantProductSettings extends IPDPOChild<PlantProductSettings> {

	ArrayList getAllProductsForPlant(long plantId, SelectionCriteria sc)
			throws ServerArchipelException;

	void saveAllPlantProductSettings(ArrayList plantProductSettingsCollection) 
			throws ServerArchipelException;

	/**
	 * overwriteExisting is typed as an int, not a boolean.
	 */
	void copyPlantProductSettings(long sourcePlantId, long targetPlantId,
			int overwriteExisting) throws ServerArchipelException;

	PlantProductSettings getUnique(long plantID, long productId) 
			throws ServerArchipelException;

	/**
	 * Takes the settings object plus a new code value, a contract id and two boolean copy
	 * switches.
	 */
	void updatePlantProduct(PlantProductSettings e, long newCode1, long contractId, boolean copy, boolean copyOnlyAtPLPCLevel) throws ServerArchipelException;

	PlantProductSettings findPlantProductSettingsForProduct(long plantId,long productId) 
			throws ServerArchipelException;

	public int getPlantProductPackingGroup(long productId, long plantId) throws ServerArchipelException;

}
