package obvatia.forms;

import java.io.Serializable;

/**
 * Serializable user session entry with name, session id, single-task flag and workstation.
 */
public class UserUI implements Serializable {

    private String userName;
    private long sessionID;
    private boolean isSingleTask;
    private String workstation;

    public UserUI(String userName, long sessionID, boolean isSingleTask, String workstation) {
       this.userName = userName;
       this.sessionID = sessionID;
       this.isSingleTask = isSingleTask;
       this.workstation = workstation;
    }

    /**
    * Return the user's name
    */
    public String getName() {
       return userName;
    } //getName

    /**
    * Return the user's session ID
    */
    public long getSessionID(){
       return sessionID;
    }

    /**
    * Return a boolean indicating whether this is a single task user
    */
    public boolean isSingleTaskUser() {
       return isSingleTask;
    } //isSingleTaskUser

     /**
    * return the workstation for this user
    */
    public String getWorkstation() {
       return workstation;
    } //getWorkstation

    /**
    * set the workstation for this user
    * @param workstation
    */
    public void setWorkstation(String workstation) {
       // The workstation is the only field that can change after construction.
       this.workstation = workstation;
    } //setWorkstation
 }
