package obvatia.dal.plant;

import obvatia.bl.plant.PlantCreditCardEBC;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for credit card settings per plant.
 */
public interface IPDPlantCreditCardEBC extends IPersistenceDelegate<PlantCreditCardEBC> {

	/**
	 * One call that creates the record or updates an existing one.
	 */
	void createOrUpdatePlantCreditCardEBC(PlantCreditCardEBC plantCreditCardEBC) throws ServerArchipelException;

}
