/*
 * Declares the persistence contract for MultiReadExceptionReason. It has two lookups of
 * MultiReadExceptionReasonInfo by unique item id: a plain one and a WithBundle variant.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadExceptionReason;
import obvatia.bl.scan.MultiReadExceptionReasonInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMultiReadExceptionReason extends IPersistenceDelegate <MultiReadExceptionReason> {
    
    /**
     * Declared without modifiers, so this method and the next are implicitly public and abstract.
     */
    List<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatch(long uniqueItemID)
            throws ServerArchipelException;
    
    List<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatchWithBundle(long uniqueItemID)
            throws ServerArchipelException;
}
