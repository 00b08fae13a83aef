package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.callback.server.CallbackThreadFrameServer;
import obvatia.callback.server.ICallbackObjectServerElements;
import obvatia.callback.server.PlantProcessSrv;
import obvatia.callback.server.User;
import obvatia.proxy.IServerUI;

import java.awt.Cursor;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main window of the server console: the server's title and state, its users, running plant
 * processes and messages, fed by the snapshots of the callback thread. Remote when the console
 * program (MainUI) made it and reaches the server through the remote bridge.
 */
public class FrameServer extends JFrame implements IServerUI {

	private static final long serialVersionUID = 1L;

	private static FrameServer instance;

	private final transient MainUI mainUI;

	private transient IServerMgr serverManager;

	private transient CallbackThreadFrameServer callbackThreadFrameServer;

	private final JTextArea messages = new JTextArea();

	private final Map<Long, UserUI> users = new LinkedHashMap<>();

	private final Map<Long, PlantProcessUI> plantProcesses = new LinkedHashMap<>();

	private String dbUser;

	private String dbPassword;

	private String serverVersion;

	private int state;

	private int serverState = -1;

	private boolean buttonsEnabled;

	private long connectionsSingleOpened;

	private long connectionsFullOpened;

	private long maxConnectionsSingle;

	private long maxConnectionsFull;

	public FrameServer(MainUI mainUI, IServerMgr serverManager) {
		super("Server");
		this.mainUI = mainUI;
		this.serverManager = serverManager;
		messages.setEditable(false);
		getContentPane().add(new JScrollPane(messages));
		setSize(800, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		instance = this;
	}

	public static FrameServer getInstance() {
		return instance;
	}

	/**
	 * @return true when the console runs apart from the server and calls it through the remote
	 *         bridge, false in the server's own process
	 */
	public static boolean isRemoteServer() {
		return instance != null && instance.mainUI != null;
	}

	public void setServerManager(IServerMgr serverManager) {
		this.serverManager = serverManager;
		if (serverManager == null) {
			serverState = -1;
		}
	}

	public void setCallbackThreadFrameServer(CallbackThreadFrameServer callbackThreadFrameServer) {
		this.callbackThreadFrameServer = callbackThreadFrameServer;
	}

	/**
	 * Reads the state of the server (0 started, 1 closing, 2 stopped, 3 initializing) and asks the
	 * callback thread for a fresh snapshot.
	 */
	public void showServerState() {
		if (serverManager != null) {
			serverState = serverManager.getServerState();
		}
		if (callbackThreadFrameServer != null) {
			callbackThreadFrameServer.forceUpdateFaster();
		}
	}

	/**
	 * Shows a snapshot of the server: its figures, title and state, the users, plant processes and
	 * log lines changed since the previous one.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void processCallbackObjectsServerElements(ICallbackObjectServerElements elements) {
		setServerVersion(elements.getServerVersion());
		setConnectionsSingleOpened(elements.getConnectionsSingleOpened());
		setConnectionsFullOpened(elements.getConnectionsFullOpened());
		setMaxConnectionsSingle(elements.getMaxConnectionsSingle());
		setMaxConnectionsFull(elements.getMaxConnectionsFull());
		if (elements.getHostName() != null) {
			setTitle(elements.getHostName(), elements.getPortNumber(), elements.getDbSID(), elements.getUser(), elements.getRestPortNumber());
		}
		if (elements.getUsers() != null) {
			for (User user : (Iterable<User>) elements.getUsers()) {
				if (user.isRemoved()) {
					removeUser(user.getSessionID());
				} else if (user.isAdded()) {
					addUser(user.getName(), user.getSessionID(), user.isSingleTaskUser(), user.getWorkstation());
				} else if (user.isUpdated()) {
					updateUser(user.getSessionID(), user.getWorkstation());
				}
			}
		}
		if (elements.getProcesses() != null) {
			for (PlantProcessSrv process : elements.getProcesses()) {
				if (process.isRemoved()) {
					removePlantProcess(process.getExecutionId());
				} else if (process.isAdded()) {
					addPlantProcess(process.getExecutionId(), process.getPlant(), process.getPlantProcessDescription(),
							process.getStartTimestamp(), process.getEndTimestamp(), process.getStatus());
				} else if (process.isUpdated()) {
					updatePlantProcess(process.getExecutionId(), process.getEndTimestamp(), process.getStatus());
				}
			}
		}
		if (elements.getLogs() != null) {
			for (Object line : elements.getLogs()) {
				addMessage(String.valueOf(line));
			}
		}
		showState(elements.getGuiState());
		enableButtons(elements.getEnableButtons());
	}

	@Override
	public void setConnectionsSingleOpened(long openedConnections) {
		connectionsSingleOpened = openedConnections;
	}

	@Override
	public void setConnectionsFullOpened(long openedConnections) {
		connectionsFullOpened = openedConnections;
	}

	@Override
	public void setMaxConnectionsSingle(long maxConnections) {
		maxConnectionsSingle = maxConnections;
	}

	@Override
	public void setMaxConnectionsFull(long maxConnections) {
		maxConnectionsFull = maxConnections;
	}

	@Override
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	@Override
	public void showState(int state) {
		this.state = state;
	}

	@Override
	public void beginWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void endWaitCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void addMessage(String msg) {
		messages.append(msg + "\n");
	}

	@Override
	public synchronized void addUser(String userName, long sessionID, boolean isSingleTask, String stationName) {
		users.put(sessionID, new UserUI(userName, sessionID, isSingleTask, stationName));
	}

	@Override
	public synchronized void updateUser(long sessionID, String stationName) {
		UserUI user = users.get(sessionID);
		if (user != null) {
			user.setWorkstation(stationName);
		}
	}

	@Override
	public synchronized void removeUser(long sessionID) {
		users.remove(sessionID);
	}

	@Override
	public synchronized void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp,
			Timestamp endTimestamp, int status) {
		plantProcesses.put(executionId, new PlantProcessUI(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status));
	}

	@Override
	public synchronized void updatePlantProcess(long executionId, Timestamp endTimestamp, int status) {
		PlantProcessUI process = plantProcesses.get(executionId);
		if (process != null) {
			process.setEndTimestamp(endTimestamp);
			process.setStatus(status);
		}
	}

	@Override
	public synchronized void removePlantProcess(long executionId) {
		plantProcesses.remove(executionId);
	}

	@Override
	public void setUserNamePassword(String dbUser, String dbPassword) {
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
	}

	@Override
	public void updateUI() {
		repaint();
	}

	@Override
	public void setTitle(String hostName, int portNumber, String dbSID, String dbUser, int restPortNumber) {
		setTitle("Server " + hostName + ":" + portNumber + " (REST " + restPortNumber + ") - " + dbUser + "@" + dbSID);
	}

	@Override
	public void enableButtons(boolean enable) {
		buttonsEnabled = enable;
	}
}
