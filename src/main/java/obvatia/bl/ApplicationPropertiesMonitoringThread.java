/*
 * Singleton Runnable that rereads the application properties on every run and applies three
 * switches from them. It sets the execution-time pointcut flag, and it starts or stops one-thread
 * schedulers for periodic database debugging and for thread dumps. Each scheduler switch remembers
 * the state it last applied, so a run acts only when a YES/NO value differs from that state. Beans
 * are fetched from the Spring context once, in the constructor.
 */
package obvatia.bl;

import obvatia.bl.session.AppServerConfig;
import obvatia.diagnostics.ServerDiagnostics;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSSystemUtils;
import obvatia.util.AbsThreadFactory;
import obvatia.util.PropertiesChecked;
import obvatia.util.ThreadDumpUtils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApplicationPropertiesMonitoringThread implements Runnable {
	public static final String METHOD_EXECUTION_TIME_LOGGING = "MethodExecutionTimeLogging";
	public static final String DATABASE_DEBUGGING = "DatabaseDebugging";
	public static final String DATABASE_DEBUGGING_MONITORING_INTERVAL = "DatabaseDebuggingMonitoringInterval";
	public static final String DB_USER = "DBUser";
	public static final String THREAD_DUMP_LOGGING = "ThreadDumpLogging";
	public static final String THREAD_DUMP_MONITORING_INTERVAL = "ThreadDumpMonitoringInterval";
	private ServerMgr serverMgr;
	private AbsExecutionTimeLoggerPointcut absExecutionTimeLoggerPointcut;
	private AppServerConfig appServerConfig;
	private ServerDiagnostics serverDiagnostics;
	private String dbUser;
	private ScheduledExecutorService databaseDebuggingExecutorService;
	private ScheduledExecutorService threadDumpExecutorService;
	private boolean databaseDebuggingMonitoring;
	private boolean threadDumpMonitoring;
	/**
	 * Created eagerly when the class is initialized, so the Spring context must already hold the
	 * looked-up beans the first time this class is touched.
	 */
	private static ApplicationPropertiesMonitoringThread instance = new ApplicationPropertiesMonitoringThread();

	private ApplicationPropertiesMonitoringThread() {
		serverMgr = Main.getBean(ServerMgr.class);
		absExecutionTimeLoggerPointcut = Main.getBean(AbsExecutionTimeLoggerPointcut.class);
		appServerConfig = Main.getBean(AppServerConfig.class);
		serverDiagnostics = Main.getBean(ServerDiagnostics.class);

		try {
			PropertiesChecked applicationProperties = serverMgr.getRefreshedPropertiesFile();
			// DBUser is read only here, so later edits to it are not picked up by run; if reading
			// fails, dbUser stays null and the failure is only logged.
			dbUser = applicationProperties.getProperty(DB_USER);
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "An exception has occurred while trying to retrieve MethodExecutionTimeLogging configuration");
		}
	}

	public static ApplicationPropertiesMonitoringThread getInstance() {
		return instance;
	}

	@Override
	public void run() {
		try {
			// Only IOException is caught; a non-numeric interval makes Integer.parseInt throw
			// NumberFormatException out of run, after the timing flag has already been applied.
			PropertiesChecked applicationProperties = serverMgr.getRefreshedPropertiesFile();

			handleMethodExecutionTimeLogging(applicationProperties);
			handleDatabaseDebugging(applicationProperties);
			handleThreadDumpLogging(applicationProperties);
		} catch (IOException e) {
			ExceptionHandlerServer.handleWithLogOnly(e,
					"An exception has occurred while trying to retrieve MethodExecutionTimeLogging configuration");
		}
	}

	private void handleMethodExecutionTimeLogging(PropertiesChecked applicationProperties) {
		// Any value other than exactly YES, including "yes" or a missing key, turns timing off.
		var methodExecutionTimeLogging = applicationProperties.getProperty(METHOD_EXECUTION_TIME_LOGGING, "NO");
		absExecutionTimeLoggerPointcut.setShouldLogExecutionTime("YES".equals(methodExecutionTimeLogging));
	}

	private void handleDatabaseDebugging(PropertiesChecked applicationProperties) {
		var databaseDebugging = "YES".equals(applicationProperties.getProperty(DATABASE_DEBUGGING, "NO"));
		var databaseDebuggingMonitoringInterval = Integer
				.parseInt(applicationProperties.getProperty(DATABASE_DEBUGGING_MONITORING_INTERVAL, "30"));

		handleDatabaseDebugging(databaseDebugging, databaseDebuggingMonitoringInterval);
	}

	/**
	 * Public, so it can also be driven directly with a parsed state and interval, bypassing the
	 * properties file.
	 */
	public void handleDatabaseDebugging(boolean databaseDebugging, int databaseDebuggingMonitoringInterval) {
		if (databaseDebugging == databaseDebuggingMonitoring) {
			return;
		}

		// Returns without recording the new state, so the same change is tried again on the next
		// call once diagnostics is no longer started.
		if (serverDiagnostics != null && serverDiagnostics.isStarted()){
			return;
		}

		if (databaseDebugging) {
			AbsThreadFactory databaseDebuggingThreadFactory = new AbsThreadFactory(
					"DatabaseDebuggingMonitoring", true);
			databaseDebuggingExecutorService = Executors
					.newScheduledThreadPool(1, databaseDebuggingThreadFactory);

			// The first debug runs one interval after enabling, then once every interval; with the
			// default 30, that is 30 s and then every 30 s. An interval of 0 or less makes
			// scheduleAtFixedRate throw IllegalArgumentException. The lambda reads the dbUser
			// field each time it runs.
			databaseDebuggingExecutorService.scheduleAtFixedRate(() -> debugDatabase(dbUser),
					databaseDebuggingMonitoringInterval,
					databaseDebuggingMonitoringInterval, TimeUnit.SECONDS);
		} else {
			// Waits up to 1000 ms for termination; the field keeps the stopped executor until a
			// later enable replaces it with a new one.
			ABSSystemUtils
					.shutdownAndAwaitTerminationExecutorService(databaseDebuggingExecutorService, 1000L);
		}

		// Recorded only after the scheduler has actually been started or stopped, so an exception
		// above leaves the old state in place.
		databaseDebuggingMonitoring = databaseDebugging;
	}

	private void debugDatabase(String dbUser) {
		// The config bean is looked up once in the constructor, so a missing bean skips every
		// scheduled debug.
		if (appServerConfig == null) {
			return;
		}

		try {
			appServerConfig.debugDatabase(dbUser);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "An exception has occurred while trying to retrieve MethodExecutionTimeLogging configuration");
		}
	}

	private void handleThreadDumpLogging(PropertiesChecked applicationProperties) {
		var threadDumpLogging = "YES".equals(applicationProperties.getProperty(THREAD_DUMP_LOGGING, "NO"));
		var threadDumpMonitoringInterval = Integer
				.parseInt(applicationProperties.getProperty(THREAD_DUMP_MONITORING_INTERVAL, "30"));

		// Unlike database debugging, no diagnostics check applies here; the interval is still
		// parsed on every run, even when nothing changes.
		if (threadDumpLogging == threadDumpMonitoring) {
			return;
		}

		if (threadDumpLogging) {
			AbsThreadFactory threadDumpThreadFactory = new AbsThreadFactory(
					"ThreadDumpMonitoring", true);
			threadDumpExecutorService = Executors
					.newScheduledThreadPool(1, threadDumpThreadFactory);

			// Calls createThreadDump(true, true) on the same schedule as database debugging: first
			// after one interval, then once every interval.
			threadDumpExecutorService
					.scheduleAtFixedRate(() -> ThreadDumpUtils.createThreadDump(true, true),
							threadDumpMonitoringInterval,
							threadDumpMonitoringInterval, TimeUnit.SECONDS);
		} else {
			ABSSystemUtils
					.shutdownAndAwaitTerminationExecutorService(threadDumpExecutorService, 1000L);
		}

		threadDumpMonitoring = threadDumpLogging;
	}
}
