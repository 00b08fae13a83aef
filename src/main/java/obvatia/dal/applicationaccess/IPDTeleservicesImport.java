/*
 * Declares persistence for TeleservicesImport objects. It adds a processing step that receives a
 * PlantProcess and a ScheduledProcessLogFile, and a parameterless cleanup.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.applicationaccess.TeleservicesImport;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDTeleservicesImport extends IPersistenceDelegate<TeleservicesImport> {
    
    public void processBringDataFromTeleservicesOracleIntoDB(PlantProcess pPlantProcess, ScheduledProcessLogFile pScheduledProcessLogFile) throws ServerArchipelException;
    
    public void cleanTeleserviceEmailData() throws ServerArchipelException;
    
}
