package obvatia.dal.scan;

import obvatia.bl.scan.TreatmentScanCharacteristic;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for treatment scan characteristics of a transaction type.
 */
public interface IPDTreatmentScanCharacteristic extends IPDPOChild<TreatmentScanCharacteristic>
{
    /**
     * loadCharacteristicInfo set to true also loads the details of each characteristic.
     */
    public ArrayList<TreatmentScanCharacteristic> loadAll(long parentID, boolean loadCharacteristicInfo) throws ServerArchipelException;
}
