/*
 * Declares persistence for RagReasonIlSubType, adding a single createUpdateDelete call that takes
 * a rag reason id together with the subtype object.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.RagReasonIlSubType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDRagReasonIlSubType extends IPersistenceDelegate<RagReasonIlSubType> {
    void createUpdateDelete(long ragReasonId, RagReasonIlSubType ragReasonIlSubType) throws ServerArchipelException;
}
