/*
 * Declares persistence for ReasonLinkToRagReason with one createUpdateDelete call, shaped like the
 * one in IPDRagReasonIlSubType: an id plus the link object.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ReasonLinkToRagReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDReasonLinkToRagReason extends IPersistenceDelegate<ReasonLinkToRagReason> {
    void createUpdateDelete(long reasonCodeId, ReasonLinkToRagReason reasonLink) throws ServerArchipelException;
}
