package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantProdSettingsBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for the per-delivery-day children of plant product BM6 settings.
 */
public interface IPDPlantProdSettingsBM6DelDays extends IPDPOChild<PlantProdSettingsBM6DelDays> {

    /**
     * Create a completely new record for plant product BM6 delivery days or stores the modifications
     *
     * @param plantProdSettingsBM6DelDays the plant product BM6 delivery days that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStorePlantProductSettingsBM6DelDays(PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays) throws ServerArchipelException;
}
