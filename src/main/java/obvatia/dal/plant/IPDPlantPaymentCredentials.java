/*
 * Declares persistence for PlantPaymentCredentials through the generic delegate, adding no
 * methods.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.PlantPaymentCredentials;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPlantPaymentCredentials extends IPersistenceDelegate<PlantPaymentCredentials> {

}
