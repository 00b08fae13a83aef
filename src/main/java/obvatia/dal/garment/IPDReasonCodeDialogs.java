/*
 * Declares persistence for ReasonCodeDialogs, adding a lookup by new reason code id that returns a
 * typed ArrayList of ReasonCodeDialogs.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ReasonCodeDialogs;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDReasonCodeDialogs extends IPersistenceDelegate<ReasonCodeDialogs> {
    ArrayList<ReasonCodeDialogs> getDialogsForNewReasonCode(long newReasonCodeId) throws ServerArchipelException;
}
