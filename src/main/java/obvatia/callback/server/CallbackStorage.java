/*
 * Process-wide singleton holding the live lists that CallbackObjectServer compares against: users
 * by session id, plant processes by execution id, and the most recent log lines. Mutators are
 * synchronized on the instance; each update or removal acts on the first element with a matching
 * id and does nothing when none matches. Log entries get ids from a static counter, so each server
 * object can tell new lines from ones it already reported.
 */
package obvatia.callback.server;

import obvatia.forms.PlantProcessUI;
import obvatia.forms.UserUI;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

public class CallbackStorage {
    
    private static CallbackStorage instance = null;
    /**
     * Ids start at 0 and grow by one per entry; the int wraps to negative after Integer.MAX_VALUE
     * entries before being widened to long.
     */
    private static int logEntryIndex = 0;

    private ArrayList<UserUI> realTimeUsers;
    private ArrayList<PlantProcessUI> realTimeProcesses;
    private Vector<LogEntry> realTimeLogEntries;

    private CallbackStorage(){
        realTimeUsers = new ArrayList<>();
        realTimeProcesses = new ArrayList<>();
        realTimeLogEntries = new Vector<LogEntry>();
    }

    /**
     * Created on first use; the method lock keeps two first callers from building two instances.
     */
    public static synchronized CallbackStorage getInstance() {
        if (instance == null) {
            instance = new CallbackStorage();
        }
        return instance;
    }

    public Vector<LogEntry> getRealTimeLogEntries() {
        // A shallow copy: callers can iterate it while entries are added, but the LogEntry objects
        // are shared.
        return (Vector<LogEntry>)realTimeLogEntries.clone();
    }

    public synchronized void addLogEntry(String aLogEntry) {
        LogEntry logEntry = new LogEntry((long) logEntryIndex, aLogEntry);
        realTimeLogEntries.add(logEntry);
        logEntryIndex++;
        int MAXNUMBEROFLOGENTRIES = 50;
        if ( realTimeLogEntries.size() >= MAXNUMBEROFLOGENTRIES) {
            // After each add at least 50 entries would trigger removal of index size minus 50;
            // with 50 entries that is index 0, the oldest, leaving 49, so the list never holds
            // more than 49 after an add returns.
            realTimeLogEntries.remove(realTimeLogEntries.size() - MAXNUMBEROFLOGENTRIES);
        }
    }

    /**
     * Appends without checking for an entry with the same session id, and removeUser removes only
     * the first match.
     */
    public synchronized void addUser(String userName, long sessionID, boolean isSingleTask, String workstation){
        UserUI user = new UserUI(userName, sessionID, isSingleTask, workstation);
        getRealTimeUsers().add(user);
    }

    public synchronized void removeUser(long sessionID){
        for (int i = 0; i < getRealTimeUsers().size(); i++) {
            if (getRealTimeUsers().get(i).getSessionID() == sessionID) {
                getRealTimeUsers().remove(i);
                break;
            }
        }
    }

    public synchronized void updateUser(long sessionID, String stationName){
        for (int i = 0; i < getRealTimeUsers().size(); i++) {
            UserUI user = getRealTimeUsers().get(i);
            if (user.getSessionID() == sessionID) {
                user.setWorkstation(stationName);
                break;
            }
        }
    }

    /**
     * Returns the live list itself, and collectChangedUsers iterates it directly.
     */
    public ArrayList<UserUI> getRealTimeUsers() {
        return realTimeUsers;
    }

    public void setRealTimeUsers(ArrayList<UserUI> realTimeUsers) {
        this.realTimeUsers = realTimeUsers;
    }
    
    public synchronized void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp, Timestamp endTimestamp, int status){
        PlantProcessUI plantProcess = new PlantProcessUI(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status);
        realTimeProcesses.add(plantProcess);
    }

    /**
     * Changes the stored object in place; the caller's cache sees a change only if it compares
     * against a different object.
     */
    public synchronized void updatePlantProcess(long executionId, Timestamp endTimestamp, int status){
        for (int i = 0; i < realTimeProcesses.size(); i++){
            PlantProcessUI plantProcess = realTimeProcesses.get(i);
            if (plantProcess.getExecutionId() ==  executionId){
            	plantProcess.setEndTimestamp(endTimestamp);
                plantProcess.setStatus(status);
                break;
            }
        }
    }

    /**
     * Removes only the first process whose execution id matches.
     */
    public synchronized void removePlantProcess(long executionId){
        for (int i = 0; i < realTimeProcesses.size(); i++){
            if (realTimeProcesses.get(i).getExecutionId() == executionId) {
                realTimeProcesses.remove(i);
                break;
            }
        }
    }

    public void setRealTimeProcesses(ArrayList<PlantProcessUI> realTimeProcesses) {
        this.realTimeProcesses = realTimeProcesses;
    }

    public ArrayList<PlantProcessUI> getRealTimeProcesses() {
        return this.realTimeProcesses;
    }
}
