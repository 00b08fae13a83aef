/*
 * Starts the server console. It reads an install-folder argument and sets up folders, error
 * logging and properties, then swaps a splash screen for the main FrameServer window. A worker
 * thread then tries to reach the server manager. Calls to the server go through dynamic proxies
 * whose handler forwards to invoke, and invoke passes them to a remote bridge made on the first
 * successful getServerManager call. All of this lives in static fields set by the constructor and
 * initializeServerManager, so the constructor must run before any proxy factory or
 * getServerManager. connect, the worker thread and cancel coordinate through the cancelled flag,
 * and connectFinished reports the outcome.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.bl.ServerConfig;
import obvatia.bl.ServerMgr;
import obvatia.bl.VersionEnum;
import obvatia.bl.database.IDBTool;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.ICallbackManager;
import obvatia.callback.server.CallbackThreadFrameServer;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.IRemoteBridgeClientInvoker;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.ProxyServerUI;
import obvatia.proxy.RemoteBridgeProxy;
import obvatia.proxy.RemoteInvocation;
import obvatia.proxy.RemoteInvocationResult;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSProperties;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ServerPropertiesImpl;
import obvatia.util.StartScreen;

import java.awt.Cursor;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.naming.NamingException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MainUI implements IRemoteBridgeClientInvoker {

    private ABSResourceBundle res;

    /**
     * Sets the attempt count: a Delay of 25 seconds gives 25 / 10 + 1 = 3 attempts.
     */
    private static final int secsToWait = 10;

    private ABSFolders folders = new ABSFolders();

    private static IServerMgr serverManager = null;
	private static IRemoteBridge remoteBridge;
	private static ProxyServerUI serverUI;
	private static MainUI thisObj;

	/**
	 * connect clears this just before starting a worker. cancel sets it, and the retry wait polls
	 * it every half second.
	 */
	private boolean cancelled = true;
	private int delaySeconds;

	private static FrameServer frameServer = null;
	private static ABSProperties props = null;

	/**
	 * The console's own session (no user, the JVM's locale), in which its threads run.
	 */
	private static final Session session = new Session();

	public MainUI(String[] args) {
		// Set first because the proxy factories pass thisObj as the invoker.
		thisObj = this;
		ServerSessionMgr.startSession(session);

		String installFolder = null;
		StartScreen splashScreen = null;
		try {
			ServerPropertiesImpl.getInstance();

	        if (args != null) {
	            for (int arg = 0; arg < args.length; arg++) {
	                // Flags match without regard to case. For {"-I", "/srv/app"}, the next
	                // argument becomes installFolder, and ++arg keeps the loop from reading it
	                // again. A flag given as the last argument shows usage and exits. A later flag
	                // overrides an earlier one.
	                if ("-Install".equalsIgnoreCase(args[arg]) || "/Install".equalsIgnoreCase(args[arg])
	                        || "-I".equalsIgnoreCase(args[arg]) || "/I".equalsIgnoreCase(args[arg])) {
	                    if (args.length > arg + 1) {
	                        installFolder = args[++arg];
	                    } else {
	                        showHelpUsage();
	                    }
	                }
	            }
	        }
	        // Folders must be set before the log folder and the properties path are read below.
	        initWorkingFolders(installFolder);

			//Initialize exception handling for this class.
	        ExceptionHandlerServer.setLogFileName(folders.getLogFolder(),"ServerGUIErrorLog");
	        ExceptionHandlerServer.initSQLExceptions();

	        //Initialize the UI-related configuration
	        ServerConfig.initUI(true);

			splashScreen = new StartScreen();
			splashScreen.setVisible(true);
			splashScreen.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// The splash screen owns error dialogs until the main window replaces it.
			ExceptionHandlerServer.setMainFrameServer(splashScreen);

			props = new ABSProperties();
			props.load(getPropertyFileName());
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithDialog(ex, "Cannot start Server GUI");
			// Any setup failure exits once the dialog has been dismissed.
			System.exit(0);
		}

		initializeFrameServer(splashScreen, this);

		try {
			// A connect failure is only logged, and the window stays up.
			connect();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}
	}

	/**
	 * Wraps the main window in a ProxyServerUI, passes it the database user and password from the
	 * properties, and shows it. It then makes the window the owner of error dialogs and hides the
	 * splash screen last. Any failure exits.
	 */
	private static void initializeFrameServer(StartScreen splashScreen, MainUI mainUI) {
		try {
			frameServer = new FrameServer(mainUI, null);
			serverUI = new ProxyServerUI(frameServer);
			frameServer.setUserNamePassword(props.getProperty("DBUser"), props.getProperty("DBPassword"));
			frameServer.setVisible(true);
			// The event thread, which lasts while the window is up, runs the window's commands.
			SwingUtilities.invokeLater(() -> ServerSessionMgr.startSession(session));
			ExceptionHandlerServer.setMainFrameServer(frameServer);
			ExceptionHandlerBase.setWorkingMode(1);
			splashScreen.setVisible(false);
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithDialog(ex, "Cannot start Server GUI");
			System.exit(0);
		}
	}

	/**
	 * Runs on the worker thread when it gives up or succeeds. On success, and only if a server
	 * manager exists and reports a stopped state, it sets the title from the name-server host and
	 * port, the database SID and user, and the REST port. A non-numeric NSPort is logged and falls
	 * back to 1099.
	 */
	public void connectFinished(boolean connected) {
		if (connected) {
			serverUI.showState(6);
			try {
				if (serverManager != null && serverManager.getServerState() == ServerMgr.STATE_STOPPED) {
					int portNumber = 1099;
					try {
						portNumber = Integer.parseInt(props.getProperty("NSPort", "1099"));
					} catch (NumberFormatException ex) {
						ExceptionHandlerServer.handleWithLogOnly(ex, "");
					}

					serverUI.setTitle(props.getProperty("NSHost", "localhost"), portNumber, serverManager.getDBSid(),
							serverManager.getDBUser(), retrieveRestPortNumberFromProperties());
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		} else {
			serverUI.addMessage("Server does not respond. Check for errors.");
			serverUI.showState(5);
		}
	}

	private int retrieveRestPortNumberFromProperties() {
		// A missing key makes getProperty return null, and parseInt(null) throws
		// NumberFormatException, so the port falls back to 50117.
		int restPortNumber = 50117;

		try {
			restPortNumber = Integer.parseInt(props.getProperty("abs.restEndpoint.port"));
		} catch (NumberFormatException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}

		return restPortNumber;
	}

	public void connect() {
		try {
			// The file is reloaded on each call, so edits made since the last attempt take effect.
			// A non-numeric Delay lands in the catch, which shows state 5 and starts no thread.
			props.clear();
			props.load(getPropertyFileName());
			delaySeconds = Integer.parseInt(props.getProperty("Delay", "0"));

		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
			cancelled = true;
			serverUI.showState(5);
			return;
		}

		cancelled = false;
		serverUI.showState(4);
		// Each call starts a new worker thread.
		ThreadConnect thread = new ThreadConnect();
		thread.start();
	}

	public void cancel() {
		cancelled = true;
	}

	//Inner classes
	class ThreadConnect extends Thread {
		int maxAttempts = 1;
		boolean connected = false;

		/**
		 * The attempt count is fixed when the thread is built: a Delay of 0 gives 1 attempt, and a
		 * Delay of 25 gives 3.
		 */
		public ThreadConnect() {
			if (delaySeconds == 0) {
				maxAttempts = 1;
			} else {
				maxAttempts = (delaySeconds / secsToWait) + 1;
			}
		}

		@Override
		public void run() {
			ServerSessionMgr.startSession(session);
			Calendar cal = ABSCalendar.getInstance();
			cal.add(Calendar.SECOND, delaySeconds);

			// The deadline is now plus the delay. The loop stops on success, when attempts run
			// out, or when the deadline has passed after at least one attempt.
			Date timeEnd = cal.getTime();
			int attempt = 0;
			while (!connected && attempt < maxAttempts) {
				connected = false;

				Date timeNow = new Date();
				if (timeNow.after(timeEnd) && attempt > 0) {
					//We could arrange to delay timeout.
					break;
				}

				attempt++;
				try {
					// If the remote lookup throws, serverManager stays null, so the next attempt
					// repeats it.
					getServerManager();
					frameServer.showServerState();
					connected = true;
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}

				// Waits 20 half-second sleeps, 10 seconds in all, checking cancelled before and
				// after each sleep. A cancel returns without calling connectFinished.
				if (!connected && attempt < maxAttempts) {
					try {
						serverUI.addMessage("Server does not(yet) respond, Automatic Retry");
						int seconds = 10;
						for (int s = 0; s < 2 * seconds; s++) {
							if (cancelled) {
								serverUI.addMessage("Retry cancelled");
								serverUI.showState(5);
								return;
							}
							Thread.sleep(500);
							if (cancelled) {
								serverUI.addMessage("Retry cancelled");
								serverUI.showState(5);
								return;
							}
						}
					} catch (InterruptedException ie) {
				        // Restore the interrupted status
				        Thread.currentThread().interrupt();
					} catch (Exception ex) {
						ExceptionHandlerServer.handleWithLogOnly(ex, "");
					}
				}
			}

			MainUI.this.connectFinished(connected);
		}
	}

    private void initWorkingFolders(String installFolder) throws Exception {
        folders.initFolderSettings();
        // Default settings come first, then the install folder overrides them.
        if (installFolder != null) {
            folders.initFolderSettings(installFolder);
        }
    }

    private String getPropertyFileName() {
        // No separator is added, so the config folder string must end with one.
        return folders.getConfigFolder() + "application.properties";
    }

    private void showHelpUsage() {
        // The bundle is loaded here on demand; the method exits the JVM after the message.
        if (res == null) {
            res = ABSResourceBundle.getBundle("FrameServer_Res");
        } //if
        String usage =
            res.getString("msgHelp0") + ": java " + VersionEnum.SERVER_IMPL.getClassToInstantiate() + " <"
            + res.getString("msgHelp1") + ">\n-i or -Install." + res.getString("msgHelp2")
            + " -I /k:/sever/lib -install " + res.getString("msgHelp3") + "\n-h or -Help -"
            + res.getString("msgHelp4");
        JOptionPane.showMessageDialog(null, usage);
        System.exit(0);
    } //showHelpUsage

    /**
     * Static and synchronized, so the worker thread and UI callers can't both create a bridge and
     * callback thread.
     */
    public static synchronized IServerMgr getServerManager() throws NamingException {
        if (serverManager == null) {
            initializeServerManager();
        } //if
        return serverManager;
    } //getServerManager

    public static synchronized void setServerManager(IServerMgr aServerManager) {
        serverManager = aServerManager;
        frameServer.setServerManager(serverManager);
    }

    /**
     * The bridge is fetched before the proxy is made because proxy calls reach remoteBridge
     * through invoke. A non-numeric NSPort throws NumberFormatException out of here. The callback
     * thread is identified by the current time in milliseconds, as a string.
     */
    private static void initializeServerManager() throws NamingException {
    	//Create a RemoteBridge to the server manager
		remoteBridge = ProxyAppServerCommon.retreiveRemoteBridgeServerMgr(true, props.getProperty("NSHost"), 
				Integer.parseInt(props.getProperty("NSPort", "1099")));
    	
        serverManager = getServerMgrProxy();
        frameServer.setServerManager(serverManager);

        String callBackObjectServerIdentifier = "" + System.currentTimeMillis();
        CallbackThreadFrameServer callbackThreadFrameServer = new CallbackThreadFrameServer(callBackObjectServerIdentifier, frameServer);
        callbackThreadFrameServer.start();
        frameServer.setCallbackThreadFrameServer(callbackThreadFrameServer);
    }

    public String getLookupServer(Properties props) {
        String host = props.getProperty("NSHost") == null ? "localhost" : props.getProperty("NSHost");
        String strLookup = "rmi://" + host + ":" + props.getProperty("NSPort", "1099") + "/ServerManager";
        props = null;
        return strLookup;
    } //getLookupServer

    /**
     * Reads the properties file afresh and returns "host:port", for example "localhost:1099". If
     * loading fails, the error is logged and null is returned.
     */
    public String getServerName()
        throws Exception {
        ABSProperties properties = null;
        String host = null;
        try {
            properties = new ABSProperties();
            properties.load(getPropertyFileName());
            host = properties.getProperty("NSHost") == null ? "localhost" : properties.getProperty("NSHost");
            host = host + ":" + properties.getProperty("NSPort", "1099");
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }
        return host;
    } //getServerName()

	public static void main(String[] args) {
        // Tells the JDK's Arrays sorting to use the legacy merge sort; it is set before any other
        // code runs.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		new MainUI(args);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//Interface implementation IRemoteBridgeClientInvoker
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public RemoteInvocationResult invoke(RemoteInvocation invocation) throws Exception {
		try {
			// Any throwable goes to the exception handler and null is returned, so a proxied call
			// that fails yields null.
			return remoteBridge.invoke(invocation);
		} catch (Throwable ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//Proxy construction
	/////////////////////////////////////////////////////////////////////////////////////////
	public static IServerMgr getServerMgrProxy() {
		// Every call on the returned object goes to a RemoteBridgeProxy bound to thisObj, which
		// must already be set.
		return (IServerMgr) Proxy.newProxyInstance(IServerMgr.class.getClassLoader(),
				new Class[] { IServerMgr.class }, new RemoteBridgeProxy(IServerMgr.class, thisObj));
	}

	public static ICallbackManager getCallbackManagerProxy() {
		return (ICallbackManager) Proxy.newProxyInstance(ICallbackManager.class.getClassLoader(),
				new Class[] { ICallbackManager.class }, new RemoteBridgeProxy(ICallbackManager.class, thisObj));
	}

	public static IDBTool getDBToolProxy() {
		return (IDBTool) Proxy.newProxyInstance(IDBTool.class.getClassLoader(),
				new Class[] { IDBTool.class }, new RemoteBridgeProxy(IDBTool.class, thisObj));
	}
}
