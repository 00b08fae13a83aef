package obvatia.dal.scan;

import obvatia.bl.scan.TreatmentScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for treatment scans, adding a maintenance-screen collection query.
 */
public interface IPDTreatmentScan extends IPersistenceDelegate<TreatmentScan>
{
    /**
     * maxNoOfRecords caps the criteria-based result (0 or less: no limit); the list is a raw
     * ArrayList.
     */
    public ArrayList getCollectionForMaintainTreatmentScan(SelectionCriteria criteria, int maxNoOfRecords) throws ServerArchipelException;
}
