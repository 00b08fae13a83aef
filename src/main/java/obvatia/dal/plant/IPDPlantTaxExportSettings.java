package obvatia.dal.plant;

import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantTaxExportSettings extends IPersistenceDelegate<PlantTaxExportSettings> {
    /**
     * Stores a new request sequence number for the given plant.
     */
    void updateReqSeqNo(long reqSeqNo, long plantID) throws ServerArchipelException;
}
