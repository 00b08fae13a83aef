package obvatia.callback.server;

import java.util.ArrayList;

/**
 * Snapshot of the server sent to the server console: the users, processes and log lines changed
 * since the previous snapshot, the connection figures and the server's identity and state.
 */
public interface ICallbackObjectServerElements {

    String getDbSID();

    void setDbSID(String SID);

    String getHostName();

    void setHostName(String hostName);

    String getUser();

    void setUser(String user);

    void setServerName(String serverName);

    String getServerVersion();

    void setServerVersion(String serverVersion);

    void setServerShortVersion(String serverShortVersion);

    /**
     * Single and full connections are counted separately, each with its own maximum.
     */
    long getConnectionsSingleOpened();

    void setConnectionsSingleOpened(long connections);

    long getConnectionsFullOpened();

    void setConnectionsFullOpened(long connections);

    long getMaxConnectionsSingle();

    void setMaxConnectionsSingle(long connections);

    long getMaxConnectionsFull();

    void setMaxConnectionsFull(long connections);

    /**
     * @return the changed users, as User copies flagged added, updated or removed
     */
    ArrayList getUsers();

    /**
     * A raw list, so nothing checks the class of its elements when it is set.
     */
    void setUsers(ArrayList users);

    ArrayList<PlantProcessSrv> getProcesses();

    void setProcesses(ArrayList<PlantProcessSrv> processes);

    /**
     * @return the new log lines
     */
    ArrayList getLogs();

    /**
     * A raw list, like users: nothing checks the class of its elements.
     */
    void setLogs(ArrayList logs);

    int getGuiState();

    void setGuiState(int guiState);

    boolean getEnableButtons();

    void setEnableButtons(boolean enableButtons);

    int getPortNumber();

    void setPortNumber(int portNumber);

    /**
     * A port of its own, apart from portNumber.
     */
    int getRestPortNumber();

    void setRestPortNumber(int restPortNumber);

    boolean isEnterpriseMode();

    void setEnterpriseMode(boolean enterpriseMode);
}
