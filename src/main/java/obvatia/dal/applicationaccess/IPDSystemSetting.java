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
     * Filters by plant, group name, setting name and the system capacity flag.
     */
    public ArrayList<SystemSetting> getSystemSettingCollection(long pPlantID, String pSettingGroupName, String pSettingName, boolean shouldExcludeCurrentPlant) throws ServerArchipelException;
    
    /**
     * Copies settings from one plant to another; excludePathSettings controls whether
     * contract-specific settings are copied too.
     */
    public void copySystemSettings(long pOldPlantID, long pNewPlantID, boolean excludePathSettings) throws ServerArchipelException;
            
    /**
     * Seeds a new plant's settings from a third party instead of from an existing plant.
     */
    public void insertSystemSettings(long pNewPlantID, long destinationPlantID, boolean excludePathSettings) throws ServerArchipelException;
    
    /**
     * Returns minimal setting data for the plant, keyed by a String.
     */
    public Map<String, SystemSettingMin> getSystemSettingMinMapForPlant(Plant pPlant) throws ServerArchipelException;
    
    public List<Plant> getDistinctPlantList() throws ServerArchipelException;
    
    public List<SystemSetting> getSystemSettingListForPlant(Plant pPlant) throws ServerArchipelException;
    
}
