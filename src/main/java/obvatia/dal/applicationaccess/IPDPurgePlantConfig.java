/*
 * Declares persistence for PurgePlantConfig objects. It adds a plant list that leaves out one
 * given plant ID, a bulk delete per plant, and getUnique, which returns one configuration for a
 * pair of plant ID and purge table ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PurgePlantConfig;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPurgePlantConfig extends IPersistenceDelegate<PurgePlantConfig> {
    
    public ArrayList getAllPlantsForCopyPurgeConfiguration(long plantIdToBeExcluded) throws ServerArchipelException;
    
    public void deleteAllConfigurationsForPlant(long pPlantID) throws ServerArchipelException;
    
    public PurgePlantConfig getUnique(long pPlantID, long pPurgeTableID) throws ServerArchipelException;
    
}
