/*
 * Declares persistence for Process objects, plus one query that takes a Timestamp and returns an
 * untyped ArrayList.
 */
package obvatia.dal.applicationaccess;

import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * The fully qualified name is needed because, without an import, a plain Process would resolve to
 * java.lang.Process.
 */
public interface IPDProcess extends IPersistenceDelegate<obvatia.bl.applicationaccess.Process> {
    
    ArrayList getProcessesForProcessLog(Timestamp fromDate) throws ServerArchipelException;
    
}
