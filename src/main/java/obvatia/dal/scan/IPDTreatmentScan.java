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
     * The treatment usage narrows the criteria-based result; the list is a raw ArrayList.
     */
    public ArrayList getCollectionForMaintainTreatmentScan(SelectionCriteria criteria, int maxNoOfRecords) throws ServerArchipelException;
}
