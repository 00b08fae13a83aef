/*
 * Declares persistence for SorTexxDeviceConfig objects. It adds a lookup that returns one
 * configuration for a plant ID, a workstation ID and a boolean flag, and a query that returns
 * typed Workstation objects for a plant ID and configuration ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SorTexxDeviceConfig;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSorTexxDeviceConfig extends IPersistenceDelegate<SorTexxDeviceConfig> {
    
    public SorTexxDeviceConfig getSorTexxDeviceConfigForWorkstation(long pPlantID, long pWorkstationID, boolean pIsLive)throws ServerArchipelException;
    
    public List<Workstation> getWorkstationsNotConnectedToSorTexxDeviceConfig(long pPlantID, long pSorTexxDevConfigID) throws ServerArchipelException;
    
}
