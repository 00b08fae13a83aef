/*
 * Declares access to sorting cabinet boxes, addressed by cabinet and box number, by unique
 * residential item or by residential item scan, plus a check over a customer's workstation.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDSortingCabinetBox extends IPersistenceDelegate<SortingCabinetBox> {
    
    public void updateSortingCabinetBoxForUniqueResidentialItemID(long _uniqueResidentialItemID) throws ServerArchipelException;
    
    public SortingCabinetBox getSortingCabinetBox(long _cabinetID, long _boxNumber) throws ServerArchipelException;
    
    /**
     * Box numbers come back as Integer although getSortingCabinetBox takes the box number as long.
     */
    public ArrayList<Integer> loadAllBoxNumbers(long _cabinetID) throws ServerArchipelException;
    
    public SortingCabinetBox getSortingBoxForUriAndWs(long getResidentialItemScanID) throws ServerArchipelException;
    
    /**
     * _cabinetType is a String, while customer and workstation are IDs.
     */
    public boolean areAllSCBInUse(long _customerID, long _workstationID, String _cabinetType) throws ServerArchipelException;
}
