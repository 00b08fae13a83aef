package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantPGSettingsBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for plant product group BM6 settings.
 */
public interface IPDPlantPGSettingsBM6 extends IPersistenceDelegate<PlantPGSettingsBM6> {

    /**
     * Create a completely new record for plant product group settings for BM6 or stores the modifications
     *
     * @param plantPGSettingsBM6 the plant product group BM6 settings record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStorePlantPGSettingsBM6(PlantPGSettingsBM6 plantPGSettingsBM6) throws ServerArchipelException;
}
