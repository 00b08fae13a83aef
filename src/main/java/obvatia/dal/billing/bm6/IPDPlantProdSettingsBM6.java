package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantProdSettingsBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for plant product BM6 settings.
 */
public interface IPDPlantProdSettingsBM6 extends IPersistenceDelegate<PlantProdSettingsBM6> {

    /**
     * Create a completely new record for plant product settings for BM6 or stores the modifications
     *
     * @param plantProdSettingsBM6 the plant product BM6 settings record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStorePlantProductSettingsBM6(PlantProdSettingsBM6 plantProdSettingsBM6) throws ServerArchipelException;
}
