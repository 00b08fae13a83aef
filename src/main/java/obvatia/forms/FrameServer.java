/*
 * Drives the server console window: it builds a button bar, status labels, a users table, a
 * processes page and a message log, then updates them from MainUI calls through IServerUI and from
 * the snapshots the callback thread delivers. Every change to a Swing component goes through
 * onEventThread, so callers on other threads can use the setters directly. The four connection
 * figures live in fields and are redrawn together by showConnections whenever one changes.
 * showState picks which of connect, cancel and admin tool are enabled, and setServerManager with
 * null clears the users and processes.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.callback.server.CallbackThreadFrameServer;
import obvatia.callback.server.ICallbackObjectServerElements;
import obvatia.callback.server.PlantProcessSrv;
import obvatia.callback.server.User;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.proxy.IServerUI;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The main window of the server console: the server's title and state, its connection figures,
 * users, plant processes and messages, fed by MainUI and the snapshots of the callback thread; the
 * commands connect (retry), cancel and the admin tool. Remote when the console program (MainUI)
 * made it and reaches the server through the remote bridge.
 */
public class FrameServer extends JFrame implements IServerUI {

	private static final long serialVersionUID = 1L;

	/** GUI states beyond the server's own (0 started, 1 closing, 2 stopped, 3 initializing). */
	private static final int STATE_CONNECTING = 4;

	/**
	 * showState compares against this and STATE_CONNECTING to choose the enabled buttons; only
	 * this state enables connect.
	 */
	private static final int STATE_NOT_CONNECTED = 5;

	/**
	 * Set by the constructor to the last frame created; getInstance and isRemoteServer read it, so
	 * both see null until a FrameServer exists.
	 */
	private static FrameServer instance;

	/**
	 * showState builds its key as "state" plus the state number, so every state value passed in
	 * needs a matching key in this bundle.
	 */
	private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("FrameServer_Res");

	private final transient MainUI mainUI;

	private transient IServerMgr serverManager;

	private transient CallbackThreadFrameServer callbackThreadFrameServer;

	private final JLabel lblState = new JLabel();

	private final JLabel lblConnections = new JLabel();

	private final JLabel lblVersion = new JLabel();

	private final JButton btnConnect = new JButton();

	private final JButton btnCancel = new JButton();

	private final JButton btnAdminTool = new JButton();

	private final JTextArea messages = new JTextArea();

	private final UsersTableModel users = new UsersTableModel();

	private final ServerPage3Processes processesPage = new ServerPage3Processes();

	/**
	 * Kept only to hand to the admin tool dialog; set through setUserNamePassword and still null
	 * if that was never called when the admin tool opens.
	 */
	private String dbUser;

	private String dbPassword;

	/**
	 * Last reported counts; each setter stores one and redraws the whole label from all four.
	 */
	private long connectionsSingleOpened;

	private long connectionsFullOpened;

	private long maxConnectionsSingle;

	private long maxConnectionsFull;

	public FrameServer(MainUI mainUI, IServerMgr serverManager) {
		this.mainUI = mainUI;
		instance = this;
		// jbInit builds the components before setServerManager hands the manager to the processes
		// page, and the window starts not connected, with only connect enabled.
		jbInit();
		setServerManager(serverManager);
		showState(STATE_NOT_CONNECTED);
	}

	private void jbInit() {
		setTitle(res.getString("titleServer"));
		// Closing this window ends the whole JVM, not only the frame.
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		btnConnect.setText(res.getString("btnConnect"));
		btnConnect.addActionListener(e -> mainUI.connect());
		btnCancel.setText(res.getString("btnCancel"));
		btnCancel.addActionListener(e -> mainUI.cancel());
		btnAdminTool.setText(res.getString("titleAdminTool"));
		btnAdminTool.addActionListener(e -> openAdminTool());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btnConnect);
		buttons.add(btnCancel);
		buttons.add(btnAdminTool);

		JPanel status = new JPanel(new GridLayout(3, 1));
		status.add(lblState);
		status.add(lblConnections);
		status.add(lblVersion);
		JPanel north = new JPanel(new BorderLayout());
		north.add(buttons, BorderLayout.NORTH);
		north.add(status, BorderLayout.CENTER);

		JTabbedPane pages = new JTabbedPane();
		pages.addTab(res.getString("titleUsers"), new JScrollPane(new JTable(users)));
		pages.addTab(processesPage.getPageName(), processesPage);
		messages.setEditable(false);
		JPanel messagesPane = new JPanel(new BorderLayout());
		messagesPane.add(new JLabel(res.getString("titleMessages")), BorderLayout.NORTH);
		messagesPane.add(new JScrollPane(messages), BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pages, messagesPane);
		// The tabs take 60 percent of any extra height; the divider starts 320 pixels from the
		// top.
		split.setResizeWeight(0.6);
		split.setDividerLocation(320);

		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		// Draws the label once with every count at zero, before any figures arrive.
		showConnections();
		setSize(800, 600);
		setLocationRelativeTo(null);
	}

	public static FrameServer getInstance() {
		return instance;
	}

	/**
	 * @return true when the console runs apart from the server and calls it through the remote
	 *         bridge, false in the server's own process
	 */
	public static boolean isRemoteServer() {
		// A frame built with a MainUI counts as remote; with no frame yet, or one built with a
		// null MainUI, this is false.
		return instance != null && instance.mainUI != null;
	}

	/**
	 * The server manager the console calls; null when the server stopped or the connection is lost,
	 * which empties the users and processes (a new connection reports them all again).
	 */
	public void setServerManager(IServerMgr serverManager) {
		this.serverManager = serverManager;
		// The processes page gets the same manager, null included, before the lists are cleared.
		processesPage.setServerManager(serverManager);
		if (serverManager == null) {
			onEventThread(() -> {
				users.removeAll();
				processesPage.removeAllProcesses();
			});
		}
	}

	public void setCallbackThreadFrameServer(CallbackThreadFrameServer callbackThreadFrameServer) {
		this.callbackThreadFrameServer = callbackThreadFrameServer;
		processesPage.setCallbackThreadFrameServer(callbackThreadFrameServer);
	}

	/**
	 * Shows the state of the server (0 started, 1 closing, 2 stopped, 3 initializing) and asks the
	 * callback thread for a fresh snapshot.
	 */
	public void showServerState() {
		// While disconnected no state is asked for; the callback thread, when set, is still asked
		// for a faster update.
		if (serverManager != null) {
			showState(serverManager.getServerState());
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
	public void processCallbackObjectsServerElements(ICallbackObjectServerElements elements) {
		// The whole snapshot is applied as one event-thread task; the setters inside call
		// onEventThread again, which then runs each change at once because this already runs on
		// the event thread.
		onEventThread(() -> {
			setServerVersion(elements.getServerVersion());
			setConnectionsSingleOpened(elements.getConnectionsSingleOpened());
			setConnectionsFullOpened(elements.getConnectionsFullOpened());
			setMaxConnectionsSingle(elements.getMaxConnectionsSingle());
			setMaxConnectionsFull(elements.getMaxConnectionsFull());
			// A null host name leaves the title as it was.
			if (elements.getHostName() != null) {
				setTitle(elements.getHostName(), elements.getPortNumber(), elements.getDbSID(), elements.getUser(), elements.getRestPortNumber());
			}
			if (elements.getUsers() != null) {
				// Flags are tested in the order removed, added, updated, so a user marked both
				// removed and added is only removed, and one with no flag set is skipped.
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
				// Processes follow the same order of flags, keyed by execution id.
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
					// String.valueOf turns a null log entry into the text "null" instead of
					// failing.
					addMessage(String.valueOf(line));
				}
			}
			// State and button enabling come last, after the lists, from the snapshot's GUI state.
			showState(elements.getGuiState());
			enableButtons(elements.getEnableButtons());
		});
	}

	private void openAdminTool() {
		try {
			// Any exception from creating the dialog goes to handleWithDialog with the
			// msgFailCreateAdminTool text instead of leaving the button listener.
			new DlgAdminTool(this, dbUser, dbPassword);
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithDialog(ex, res.getString("msgFailCreateAdminTool"));
		}
	}

	/**
	 * Runs a change of the window on the Swing event thread; MainUI's connect thread and the
	 * callback thread call from their own.
	 */
	private static void onEventThread(Runnable change) {
		// On the event thread the change runs at once, keeping it in order with the caller's own
		// Swing work; from any other thread invokeLater queues it, and queued changes run in the
		// order they were queued.
		if (SwingUtilities.isEventDispatchThread()) {
			change.run();
		} else {
			SwingUtilities.invokeLater(change);
		}
	}

	private void showConnections() {
		// Example: 3 of 10 single and 1 of 5 full connections read "lblConnectionsSingle text: 3 /
		// 10    lblConnectionsFull text: 1 / 5".
		onEventThread(() -> lblConnections.setText(res.getString("lblConnectionsSingle") + ": " + connectionsSingleOpened + " / "
				+ maxConnectionsSingle + "    " + res.getString("lblConnectionsFull") + ": " + connectionsFullOpened + " / "
				+ maxConnectionsFull));
	}

	@Override
	public void setConnectionsSingleOpened(long openedConnections) {
		// The field is written on the calling thread, while the queued task reads all four fields
		// only when it runs, so the label shows the values current at that moment.
		connectionsSingleOpened = openedConnections;
		showConnections();
	}

	@Override
	public void setConnectionsFullOpened(long openedConnections) {
		connectionsFullOpened = openedConnections;
		showConnections();
	}

	@Override
	public void setMaxConnectionsSingle(long maxConnections) {
		maxConnectionsSingle = maxConnections;
		showConnections();
	}

	@Override
	public void setMaxConnectionsFull(long maxConnections) {
		maxConnectionsFull = maxConnections;
		showConnections();
	}

	@Override
	public void setServerVersion(String serverVersion) {
		// A null version shows an empty value after the label.
		onEventThread(() -> lblVersion.setText(res.getString("lblVersion") + ": " + (serverVersion != null ? serverVersion : "")));
	}

	/**
	 * Shows the state (the server's 0 to 3, or 4 connecting, 5 not connected, 6 connected): connect
	 * is offered while not connected, cancel while connecting, the admin tool once connected.
	 */
	@Override
	public void showState(int state) {
		onEventThread(() -> {
			// Example: state 5 shows the text under key state5 and enables only connect; state 4
			// enables only cancel; 0 to 3 and 6 enable only the admin tool.
			lblState.setText(res.getString("lblState") + ": " + res.getString("state" + state));
			btnConnect.setEnabled(state == STATE_NOT_CONNECTED);
			btnCancel.setEnabled(state == STATE_CONNECTING);
			btnAdminTool.setEnabled(state != STATE_CONNECTING && state != STATE_NOT_CONNECTED);
		});
	}

	@Override
	public void beginWaitCursor() {
		onEventThread(() -> setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
	}

	@Override
	public void endWaitCursor() {
		onEventThread(() -> setCursor(Cursor.getDefaultCursor()));
	}

	@Override
	public void addMessage(String msg) {
		onEventThread(() -> {
			// Moving the caret to the document's end scrolls the area to the newest line.
			messages.append(msg + "\n");
			messages.setCaretPosition(messages.getDocument().getLength());
		});
	}

	@Override
	public void addUser(String userName, long sessionID, boolean isSingleTask, String stationName) {
		// Rows are appended without checking the session ID, so adding one session twice shows two
		// rows.
		onEventThread(() -> users.add(new UserUI(userName, sessionID, isSingleTask, stationName)));
	}

	@Override
	public void updateUser(long sessionID, String stationName) {
		onEventThread(() -> users.update(sessionID, stationName));
	}

	@Override
	public void removeUser(long sessionID) {
		onEventThread(() -> users.remove(sessionID));
	}

	@Override
	public void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp,
			Timestamp endTimestamp, int status) {
		onEventThread(() -> processesPage.addPlantProcess(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status));
	}

	@Override
	public void updatePlantProcess(long executionId, Timestamp endTimestamp, int status) {
		onEventThread(() -> processesPage.updatePlantProcess(executionId, endTimestamp, status));
	}

	@Override
	public void removePlantProcess(long executionId) {
		onEventThread(() -> processesPage.removePlantProcess(executionId));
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
		// Example: host h, port 1099, REST port 8080, user u and SID s give "titleServer text
		// h:1099 (REST 8080) - u@s", set through the one-argument JFrame setTitle.
		onEventThread(() -> setTitle(res.getString("titleServer") + " " + hostName + ":" + portNumber + " (REST " + restPortNumber + ") - "
				+ dbUser + "@" + dbSID));
	}

	/**
	 * The commands that need a started server: those of the processes page.
	 */
	@Override
	public void enableButtons(boolean enable) {
		onEventThread(() -> processesPage.enableButtons(enable));
	}

	/**
	 * The users connected to the server, one UserUI a row.
	 */
	private class UsersTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Rows stay in insertion order; FrameServer wraps every call that changes them in
		 * onEventThread.
		 */
		private final List<UserUI> rows = new ArrayList<>();

		void add(UserUI user) {
			rows.add(user);
			fireTableDataChanged();
		}

		/**
		 * Every row with the session ID is updated; an unknown ID changes nothing but still fires
		 * a full table refresh.
		 */
		void update(long sessionID, String workstation) {
			for (UserUI user : rows) {
				if (user.getSessionID() == sessionID) {
					user.setWorkstation(workstation);
				}
			}
			fireTableDataChanged();
		}

		void remove(long sessionID) {
			// Removes every row with that session ID, so duplicates go together.
			rows.removeIf(user -> user.getSessionID() == sessionID);
			fireTableDataChanged();
		}

		void removeAll() {
			rows.clear();
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			// Columns are 0 name, 1 session ID, 2 single-task flag and 3 workstation; the headers
			// come from keys titleColumnUser0 to titleColumnUser3.
			return 4;
		}

		@Override
		public String getColumnName(int column) {
			return res.getString("titleColumnUser" + column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Boolean for column 2 makes JTable draw a check box; Long for column 1 keeps the
			// session ID numeric.
			return column == 2 ? Boolean.class : column == 1 ? Long.class : String.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			UserUI user = rows.get(row);
			switch (column) {
			case 0:
				return user.getName();
			case 1:
				return user.getSessionID();
			case 2:
				return user.isSingleTaskUser();
			default:
				return user.getWorkstation();
			}
		}
	}
}
