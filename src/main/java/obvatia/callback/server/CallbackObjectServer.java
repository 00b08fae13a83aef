/*
 * Turns the shared live lists in CallbackStorage into per-viewer change lists. Each instance keeps
 * its own caches of the users, processes and log entries it last reported.
 * createCallbackObjectServerUpdate gets an elements object from ServerMgr, then each collect
 * method compares the storage contents with the cache, returns what was added, changed or removed
 * since the previous call, and brings the cache in line. The collect methods are static
 * synchronized, so calls from all instances run one at a time on the class lock.
 */
package obvatia.callback.server;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.forms.PlantProcessUI;
import obvatia.forms.UserUI;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CallbackObjectServer implements ICallbackObjectServer {
    // information provided by this object:
    private HashMap<Long, UserUI> cachedUsers = new HashMap<Long, UserUI>(); // sessionid
    /**
     * Only the keys are compared for log entries; the stored values are never read here.
     */
    private HashMap<Long, LogEntry> cachedLogEntries = new HashMap<Long, LogEntry>(); // log entry id
    private HashMap<Long, PlantProcessUI> cachedProcesses = new HashMap<Long, PlantProcessUI>(); // executionid

    /**
     * Holds the last object returned; each update call overwrites it with whatever ServerMgr
     * supplies.
     */
    ICallbackObjectServerElements callbackObjectServerElements = null;

    /**
     * Only the users, logs and processes lists are set here; the other fields of the returned
     * object come as ServerMgr provides them. Synchronizing on the instance keeps two polls for
     * the same identifier from interleaving their cache updates.
     */
    public synchronized ICallbackObjectServerElements createCallbackObjectServerUpdate() {
    	callbackObjectServerElements = Main.getBean(ServerMgr.class).getCallbackObjectServerElements();
    	    	
        callbackObjectServerElements.setUsers(collectChangedUsers(cachedUsers));
        callbackObjectServerElements.setLogs(collectChangedLogEntries(cachedLogEntries)); 
        callbackObjectServerElements.setProcesses(collectChangedProcesses(cachedProcesses));
        return callbackObjectServerElements;
    }

    /**
     * Returns User wrappers flagged as added, updated or removed. A null list from storage yields
     * an empty result and leaves the cache untouched, so no removals are reported. Example: cache
     * holds sessions 1 and 2, storage holds 2 with a different workstation and 3; the result is 3
     * added, 2 updated, 1 removed, and the cache ends with 2 and 3.
     */
    protected static synchronized ArrayList collectChangedUsers(HashMap<Long, UserUI> cachedUsers){
        ArrayList<UserUI> currentUsers = CallbackStorage.getInstance().getRealTimeUsers();
        if (currentUsers == null) {
            return new ArrayList<>();
        }
        ArrayList<User> updatedUsers = new ArrayList<User>();

        // check for users new or updated
        Iterator<UserUI> it = currentUsers.iterator();
        HashMap<Long, UserUI> currentUsersHashMap = new HashMap<Long, UserUI>();
        while (it.hasNext()) {
            UserUI currentUser = it.next();
            // Every current session is recorded so the removal pass can tell which cached sessions
            // are gone.
            currentUsersHashMap.put(currentUser.getSessionID(), currentUser);
            UserUI cachedUser = cachedUsers.get(currentUser.getSessionID());
            // A session not in the cache is reported as added and cached, so later calls compare
            // against it.
            if(cachedUser == null) {
                User user = new User(currentUser);
                user.setAdded(true);
                updatedUsers.add(user);
                cachedUsers.put(currentUser.getSessionID(), currentUser);
            }
            // A known session whose workstation text differs from the cached one is reported as
            // updated, and the cached entry takes the new workstation.
            if(cachedUser != null && !(currentUser.getWorkstation().equals(cachedUser.getWorkstation()))) {
                User user = new User(currentUser);
                user.setUpdated(true);
                updatedUsers.add(user);
                // update cache with new changes:
                cachedUser.setWorkstation(currentUser.getWorkstation());
            }
        }

        // check for removed users
        Iterator<Long> it2 = cachedUsers.keySet().iterator();
        // Removals are reported before cleanUpCache runs, because the User wrapper is built from
        // the cached entry that cleanUpCache deletes.
        while(it2.hasNext()) {
            Long sessionID = it2.next();
            if (!currentUsersHashMap.containsKey(sessionID)) {
                UserUI cachedUser = cachedUsers.get(sessionID);
                User user = new User(cachedUser);
                user.setRemoved(true);
                updatedUsers.add(user);
            }
        }

        // purge removed users from cache:
        cleanUpCache(cachedUsers, currentUsersHashMap);

        return updatedUsers;
    }
    
    /**
     * Same pattern as collectChangedUsers, keyed by execution id; a known process counts as
     * updated when its end timestamp or status differs from the cached copy. Example: cache holds
     * ids 7 and 8, storage holds 8 with a new status and 9; the result is 9 added, 8 updated, 7
     * removed.
     */
    protected static synchronized ArrayList<PlantProcessSrv> collectChangedProcesses(HashMap<Long, PlantProcessUI> cachedProcesses){

        ArrayList<PlantProcessUI> currentProcesses = CallbackStorage.getInstance().getRealTimeProcesses();
        if (currentProcesses == null) {
            return new ArrayList<>();
        }
        PlantProcessSrv pps; 
        ArrayList<PlantProcessSrv> updatedPlantProcesses = new ArrayList<PlantProcessSrv>();

        // check for processes new or updated
        Iterator<PlantProcessUI> it = currentProcesses.iterator();
        PlantProcessUI process;
        PlantProcessUI cachedProcess;
        Long key;
        HashMap<Long, PlantProcessUI> currentProcessesHashMap = new HashMap<Long, PlantProcessUI>();
        while (it.hasNext()) {
            process = it.next();
            key = process.getExecutionId();
            currentProcessesHashMap.put(key, process);
            cachedProcess = cachedProcesses.get(key);
            if(cachedProcess == null) {
            	pps = new PlantProcessSrv(process);
                pps.setAdded(true);
                updatedPlantProcesses.add(pps);
                cachedProcesses.put(key, process);
            }
            if(cachedProcess != null && 
            		(
            		0 != ABSDateUtils.compareTimestamps(process.getEndTimestamp(),cachedProcess.getEndTimestamp(), false)
            		|| process.getStatus() != cachedProcess.getStatus()
            		)
            		) {
            	pps = new PlantProcessSrv(process);
                pps.setUpdated(true);
                updatedPlantProcesses.add(pps);
                // update cache with new changes:
                cachedProcess.setEndTimestamp(process.getEndTimestamp());
                cachedProcess.setStatus(process.getStatus());
            }
        }

        // check for removed processes
        Iterator<Long> it2 = cachedProcesses.keySet().iterator();
        while(it2.hasNext()) {
            key = it2.next();
            if (!currentProcessesHashMap.containsKey(key)) {
                cachedProcess = cachedProcesses.get(key);
                pps = new PlantProcessSrv(cachedProcess);
                pps.setRemoved(true);
                updatedPlantProcesses.add(pps);
            }
        }

        // purge removed processes from cache:
        cleanUpCache(cachedProcesses, currentProcessesHashMap);

        return updatedPlantProcesses;
    }        
    
    /**
     * Log entries are only ever reported as new, by their text; there are no updated or removed
     * markers. Entries that storage has dropped are purged from the cache, so the cache stays as
     * small as the storage window. Example: cache ids 10 and 11, storage ids 11 and 12; the result
     * is the text of 12 and the cache ends with 11 and 12.
     */
    protected static synchronized ArrayList<String> collectChangedLogEntries(HashMap<Long, LogEntry> cachedLogEntries){

        // Storage hands back a copy, so new log lines added meanwhile do not disturb this
        // iteration.
        Vector<LogEntry> currentLogEntries = CallbackStorage.getInstance().getRealTimeLogEntries();
        ArrayList<String> updatedLogEntries = new ArrayList<String>();

        // check for new log entries
        LogEntry logEntry;
        HashMap<Long, LogEntry> currentLogEntriesHashMap = new HashMap<Long, LogEntry>();
        Iterator<LogEntry> it = currentLogEntries.iterator();
        while (it.hasNext()) {
            logEntry = it.next();
            currentLogEntriesHashMap.put(logEntry.getId(), logEntry);
            if(!cachedLogEntries.containsKey(logEntry.getId())) {
            	updatedLogEntries.add(logEntry.getLogEntry());
                cachedLogEntries.put(logEntry.getId(), logEntry);
            }
        }

        // purge log entries
        cleanUpCache(cachedLogEntries, currentLogEntriesHashMap);

        return updatedLogEntries;
    }

    /**
     * Removes every cached key that is absent from the current map. Keys are first gathered into a
     * separate list and removed afterwards, because removing through the map while iterating its
     * key set would make the iterator throw ConcurrentModificationException. Keys must be Long, or
     * the casts fail.
     */
    private static void cleanUpCache(HashMap aCachedEntries, HashMap aCurrentEntries){
        HashMap cachedEntries = aCachedEntries;
        Iterator it = cachedEntries.keySet().iterator();
        HashMap currentEntries = aCurrentEntries;
        ArrayList markForCleanupEntries = new ArrayList();
        while(it.hasNext()) {
            Long index = (Long)it.next();
            if (!currentEntries.containsKey(index)) {
                markForCleanupEntries.add(index);
            }
        }
        it = markForCleanupEntries.iterator();
        while(it.hasNext()) {
            Long index = (Long)it.next();
            cachedEntries.remove(index);
        }
    }
}
