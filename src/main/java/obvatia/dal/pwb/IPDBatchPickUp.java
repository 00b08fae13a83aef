package obvatia.dal.pwb;

import obvatia.bl.pwb.BatchPickUp;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Child persistence delegate for batch pick-ups, stored under their batch.
 */
public interface IPDBatchPickUp extends IPDPOChild<BatchPickUp> {
    


    //This method determines the pick up date for a batch and customer
    public Date determinePickUpDateForBPU(long cdnbatchID, long cdncustomerlinkID) throws ServerArchipelException;
    
    //This method determines the day descriptions in a language
    public ArrayList determineDayDescriptionsForBPU(long bpulanguageid) throws ServerArchipelException;
    
    /**
     * Removes every pick-up of the given batch.
     */
    public void removeBatchPickUpForBatch(long batchID) throws ServerArchipelException;

}
