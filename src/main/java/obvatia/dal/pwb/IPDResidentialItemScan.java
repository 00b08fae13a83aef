/*
 * Declares data access for scans of residential items: reading the latest scan of an item, listing
 * scans per item, client or client BU, linking scans to client delivery note lines and batch
 * boxes, and creating inscans for a plant process. Each operation declares
 * ServerArchipelException.
 */
package obvatia.dal.pwb;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.pwb.DTOResidentialItemScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDResidentialItemScan extends IPersistenceDelegate<ResidentialItemScan> {
    
    /**
     * Returns a Timestamp, while the next method returns the scan's ID for the same item.
     */
    public Timestamp getLastResidentialItemScanDate(long pResidentialItemID) throws ServerArchipelException;

    public long getLastResidentialItemScanID(long pResidentialItemID) throws ServerArchipelException;
    
    /**
     * Returns a long, not a Timestamp, filtered by a scan type string and a starting Timestamp.
     */
    public long getResidentialItemScanDate(long pResidentialItemID, String _scanType, Timestamp fromDate)throws ServerArchipelException;
    
    /**
     * One of two ways to tie a scan to a delivery note line;
     * linkResidentialItemScanTOClientDeliveryNoteLine takes the item ID as well.
     */
    public void updateResidentialItemScanClientDeliveryNoteLine (long _scanID, long _cdnLineID)throws ServerArchipelException; 
            
    public ArrayList<DTOResidentialItemScan>getScansForUniqueItem(long _residentialItemID, long _customerID) throws ServerArchipelException;

    public ArrayList<String> getOutscanWorkstationsCodes(long _batchID) throws ServerArchipelException;

    /**
     * The only method here that also declares SQLException, so callers must handle both checked
     * exceptions.
     */
    public void processCreateResidentialInscan(PlantProcess _plantProcess) throws SQLException, ServerArchipelException;
    
        /**
     * Finds all residential item scans for the given client ID.
     *
     * @param criteria
     * @param clientID
     * @return a list of residential item scans that belong to the given client.
     * @throws ServerArchipelException
     */
    public List<ResidentialItemScan> getResidentialItemScansForClient(SelectionCriteria criteria, long clientID) throws ServerArchipelException;

    /**
     * Keyed by client BU and customer, unlike the criteria-driven client listing above.
     */
    public List<ResidentialItemScan> getSpecialResidentialScansForClientBU(long clientBUID, long customerID) throws ServerArchipelException;
    
    public void linkResidentialItemScanTOClientDeliveryNoteLine(long lineID, long scanID, long residentialItemID) throws ServerArchipelException;
    
    /**
     * Takes box, batch and scan IDs together.
     */
    public void updateForExtraBox(long boxID, long batchID,long pResidentialItemScanID)throws ServerArchipelException;
    
    public ResidentialItemScan getLastResidentialItemScanForRepair(long residentialItemID)throws ServerArchipelException;
    
    /**
     * Keyed by delivery note line and presort batch rather than by item ID.
     */
    public boolean isUIAlreadyOutScannedInBatch(long _clientDeliveryNoteLineID, long _presortBatchID) throws ServerArchipelException;
    
}
