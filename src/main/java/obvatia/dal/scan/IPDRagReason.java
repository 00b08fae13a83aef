/*
 * Declares persistence for RagReason. It adds lookups for a single reason, with no argument, by
 * String code or by reason code id, plus a bulk query that takes two lists of Long ids and returns
 * a Long-to-Long HashMap.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.RagReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.HashMap;
import java.util.List;

public interface IPDRagReason extends IPersistenceDelegate<RagReason> {

	public RagReason getRagReasonForImportShuttleProcess() throws ServerArchipelException;

    public RagReason getRagReasonForCode(String code) throws  ServerArchipelException;

    public RagReason getRagReasonForReasonCode(long reasonCodeId) throws ServerArchipelException;

    public HashMap<Long, Long> getRagReasonIlSubtype(List<Long> listIds, List<Long> listSubtypes) throws ServerArchipelException;
}
