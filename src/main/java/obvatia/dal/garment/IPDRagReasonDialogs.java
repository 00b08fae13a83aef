/*
 * Declares persistence for RagReasonDialogs, adding one lookup by reason id. It returns a raw
 * ArrayList whose elements callers must cast.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.RagReasonDialogs;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDRagReasonDialogs extends IPersistenceDelegate<RagReasonDialogs> {
    ArrayList getDialogsForNewRagReason(long reasonId) throws ServerArchipelException;
}
