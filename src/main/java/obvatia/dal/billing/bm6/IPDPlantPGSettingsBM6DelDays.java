package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantPGSettingsBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for the per-delivery-day children of plant product group BM6 settings.
 */
public interface IPDPlantPGSettingsBM6DelDays extends IPDPOChild<PlantPGSettingsBM6DelDays> {

    /**
     * Create a completely new record for plant product group BM6 delivery days or stores the modifications
     *
     * @param plantPGSettingsBM6DelDays the plant product group BM6 delivery days that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStorePlantPGSettingsBM6DelDays(PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays) throws ServerArchipelException;
}
