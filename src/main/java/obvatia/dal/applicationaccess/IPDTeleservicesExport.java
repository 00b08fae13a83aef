/*
 * Declares persistence for TeleservicesExport objects. It adds a typed per-plant fetch of records,
 * creation of a record from a Contact and a ContactFollowUpNote, and an update that takes a record
 * ID and an int status.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDTeleservicesExport extends IPersistenceDelegate<TeleservicesExport>{
    
    /**
     * Fetches the export records to process for the contacts of one plant.
     */
    public ArrayList<TeleservicesExport> getRecordsForProcessing(long plantID) throws ServerArchipelException;
    
    public void createTeleservicesExportRecord(Contact pContact, ContactFollowUpNote pContactFollowUpNote) throws ServerArchipelException;
    
    /**
     * The status is a plain int, so this signature does not fix which values are valid.
     */
    public void updateStatusAndProcessedTimestamp(long pTeleservicesExportID, int pStatus) throws ServerArchipelException;
    
}
