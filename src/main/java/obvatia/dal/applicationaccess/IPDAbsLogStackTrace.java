/*
 * Persistence for AbsLogStackTrace, with one extra lookup returning the stack trace record for a
 * log ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLogStackTrace;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDAbsLogStackTrace extends IPersistenceDelegate<AbsLogStackTrace> {

	AbsLogStackTrace getStackTraceForAbsLog(long logID) throws ServerArchipelException;
}
