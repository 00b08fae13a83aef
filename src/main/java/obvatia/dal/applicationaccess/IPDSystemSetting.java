package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.applicationaccess.SystemSettingMin;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Delegate for SystemSetting, providing per-plant reads and bulk copy or insert of settings for a
 * new plant.
 */
public interface IPDSystemSetting extends IPersistenceDelegate<SystemSetting> {
    
    /**
     * Filters by plant, group name and setting name; with shouldExcludeCurrentPlant the other
     * plants' settings are returned instead.
     */
    public ArrayList<SystemSetting> getSystemSettingCollection(long pPlantID, String pSettingGroupName, String pSettingName, boolean shouldExcludeCurrentPlant) throws ServerArchipelException;
    
    /**
     * Copies settings from one plant to another; excludePathSettings controls whether
     * the 'File Locations' settings are left out.
     */
    public void copySystemSettings(long pOldPlantID, long pNewPlantID, boolean excludePathSettings) throws ServerArchipelException;
            
    /**
     * Inserts the settings of the source plant for the destination plant.
     */
    public void insertSystemSettings(long sourcePlantID, long destinationPlantID, boolean excludePathSettings) throws ServerArchipelException;
    
    /**
     * Returns minimal setting data for the plant, keyed by a String.
     */
    public Map<String, SystemSettingMin> getSystemSettingMinMapForPlant(Plant pPlant) throws ServerArchipelException;
    
    public List<Plant> getDistinctPlantList() throws ServerArchipelException;
    
    public List<SystemSetting> getSystemSettingListForPlant(Plant pPlant) throws ServerArchipelException;
    
}
