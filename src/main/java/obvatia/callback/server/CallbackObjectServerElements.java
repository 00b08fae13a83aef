/*
 * Serializable carrier for one console refresh: server identity, connection counters, GUI state
 * flags, ports, and the user, process and log lists. Every member is a plain getter or setter with
 * no checks, and setters keep the given list reference as is. Defaults are port 1099, REST port
 * -1, counters zero and strings null. CallbackObjectServer fills the three lists, and the console
 * poller builds an instance directly and sets guiState to 5 when its remote call fails.
 */
package obvatia.callback.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape and both ends
 * of a transfer need a matching class; serialization also succeeds only if the list elements are
 * serializable.
 */
public class CallbackObjectServerElements implements Serializable, ICallbackObjectServerElements {
	/**
	 * Raw list; collectChangedUsers fills it with User wrappers flagged added, updated or removed.
	 */
	private ArrayList users = new ArrayList();
	/**
	 * Filled by collectChangedProcesses with wrappers flagged added, updated or removed.
	 */
	private ArrayList<PlantProcessSrv> processes = new ArrayList<PlantProcessSrv>();
	
	/**
	 * Starts at 0 until setGuiState is called.
	 */
	private int guiState = 0;
	private boolean enableButtons = false;
	/**
	 * Read and written through getDbSID and setDbSID.
	 */
	private String SID = null;
	private String serverName = null;
	private String hostName = null;
	private String user = null;
	private String serverVersion = null;
	
	/**
	 * Log text strings; setLogs and setLogsFromPage both replace this list, and getLogs returns
	 * it.
	 */
	private ArrayList logEntries = new ArrayList();
	/**
	 * Returned by getLogsFromPage; no setter in this class writes it, so it holds whatever is put
	 * into the returned map.
	 */
	private HashMap logEntriesHashMapFormat = new HashMap();
	
	/**
	 * The four counters start at zero and change only through their setters.
	 */
	private long connectionsSingleOpened = 0;
	private long connectionsFullOpened = 0;
	private long maxConnectionsSingle = 0;
	private long maxConnectionsFull = 0;
	
	/**
	 * Defaults to 1099, the usual Java RMI registry port, until setPortNumber is called.
	 */
	private int portNumber = 1099;
	/**
	 * Stays -1 until setRestPortNumber stores a value.
	 */
	private int restPortNumber = -1;
	
	private boolean enterpriseMode = false;
	
	private String serverShortVersion = null;
	

	/**
	 * Every field takes its initializer default, so an unfilled instance still has empty lists
	 * rather than null ones.
	 */
	public CallbackObjectServerElements() {}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getDbSID()
	 */
	@Override
	public String getDbSID() {
		return SID;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setDbSID(java.lang.String)
	 */
	@Override
	public void setDbSID(String SID) {
		this.SID = SID;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getHostName()
	 */
	@Override
	public String getHostName() {
		return hostName;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setHostName(java.lang.String)
	 */
	@Override
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setUser(java.lang.String)
	 */
	@Override
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setServerName(java.lang.String)
	 */
	@Override
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getConnectionsSingleOpened()
	 */
	@Override
	public long getConnectionsSingleOpened() {
		return connectionsSingleOpened;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getConnectionsFullOpened()
	 */
	@Override
	public long getConnectionsFullOpened() {
		return connectionsFullOpened;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getMaxConnectionsSingle()
	 */
	@Override
	public long getMaxConnectionsSingle() {
		return maxConnectionsSingle;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getMaxConnectionsFull()
	 */
	@Override
	public long getMaxConnectionsFull() {
		return maxConnectionsFull;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getServerVersion()
	 */
	@Override
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getUsers()
	 */
	@Override
	public ArrayList getUsers() {
		// Returns the stored reference itself, so changes made by the caller show up in this
		// object.
		return users;
	}
	
	/**
	 * Returns the map field, while getLogs returns the list field; the two getters do not share
	 * data.
	 */
	public HashMap getLogsFromPage() {
		return logEntriesHashMapFormat;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setUsers(java.util.ArrayList)
	 */
	@Override
	public void setUsers(ArrayList users) {
		// Stores the reference; collectChangedUsers builds a new list on each call, so one refresh
		// does not share its list with the next.
		this.users = users;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setProcesses(java.util.ArrayList)
	 */
	@Override
	public void setProcesses(ArrayList<PlantProcessSrv> processes) {
		this.processes = processes;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getProcesses()
	 */
	@Override
	public ArrayList<PlantProcessSrv> getProcesses() {
		return processes;
	}

	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setGuiState(int)
	 */
	@Override
	public void setGuiState(int guiState) {
		this.guiState = guiState;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getGuiState()
	 */
	@Override
	public int getGuiState() {
		return guiState;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setEnableButtons(boolean)
	 */
	@Override
	public void setEnableButtons(boolean enableButtons) {
		this.enableButtons = enableButtons;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getEnableButtons()
	 */
	@Override
	public boolean getEnableButtons() {
		return enableButtons;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setServerVersion(java.lang.String)
	 */
	@Override
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	/**
	 * Same effect as setLogs: both replace logEntries.
	 */
	public void setLogsFromPage(ArrayList logs) {
		logEntries = logs;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setLogs(java.util.ArrayList)
	 */
	@Override
	public void setLogs(ArrayList logs) {
		logEntries = logs;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getLogs()
	 */
	@Override
	public ArrayList getLogs() {
		return logEntries;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setConnectionsSingleOpened(long)
	 */
	@Override
	public void setConnectionsSingleOpened(long connections) {
		connectionsSingleOpened = connections;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setConnectionsFullOpened(long)
	 */
	@Override
	public void setConnectionsFullOpened(long connections) {
		connectionsFullOpened = connections;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setMaxConnectionsSingle(long)
	 */
	@Override
	public void setMaxConnectionsSingle(long connections) {
		maxConnectionsSingle = connections;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setMaxConnectionsFull(long)
	 */
	@Override
	public void setMaxConnectionsFull(long connections) {
		maxConnectionsFull = connections;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setPortNumber(int)
	 */
	@Override
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getPortNumber()
	 */
	@Override
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setEnterpriseMode(boolean)
	 */
	@Override
	public void setEnterpriseMode(boolean enterpriseMode) {
		this.enterpriseMode = enterpriseMode;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#isEnterpriseMode()
	 */
	@Override
	public boolean isEnterpriseMode() {
		return this.enterpriseMode;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setServerShortVersion(java.lang.String)
	 */
	@Override
	public void setServerShortVersion(String serverShortVersion) {
		this.serverShortVersion = serverShortVersion;
	}

	public String getServerShortVersion() {
		return serverShortVersion;
	}
	
	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#getRestPortNumber()
	 */
	@Override
	public int getRestPortNumber() {
		return restPortNumber;
	}

	/**
	 * @see obvatia.callback.server.ICallbackObjectServerElements#setRestPortNumber(int)
	 */
	@Override
	public void setRestPortNumber(int restPortNumber) {
		// No range check is made; any int, including -1, is stored.
		this.restPortNumber = restPortNumber;
	}
}
