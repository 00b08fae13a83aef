/*
 * Runs one server diagnostics session at a time. start copies the per-session switches from the
 * configuration, takes the "begin" thread and heap dumps, enables the requested logging, and
 * starts a timer bounded by maximumDuration. stop undoes what start enabled, takes the "end" dumps
 * and bundles the results through zipDiagnosticFiles. The started flag and the switches copied in
 * start are the state that ties the two calls together, so stop only makes sense after a start.
 */
package obvatia.diagnostics;

import obvatia.bl.AbsExecutionTimeLoggerPointcut;
import obvatia.bl.ApplicationPropertiesMonitoringThread;
import obvatia.dal.transactiondebug.TransactionDebugLogger;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServerDiagnostics implements Stoppable {

	private boolean started = false;
	
	private String id = "";
	
	private Timer timer = null;
	
	private String fileNameThreadDumpBegin;
	
	private String fileNameThreadDumpEnd;
	
	private String fileNameHeapDumpBegin;
	
	private String fileNameHeapDumpEnd;
	
	private List<String> filesPlantsSystemSettings;
	
	private boolean serverHeapStart;
	private boolean serverThreadStart;
	private boolean transactionLogStart;
	private boolean scansLoggingStart;
	private ApplicationServerDiagnosticsConfiguration applicationServerDiagnosticsConfiguration;

	@Autowired
	private AbsExecutionTimeLoggerPointcut absExecutionTimeLoggerPointcut;
	
	private DatabaseSettingsCache databaseSettingsCache;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	public void start(String id, String user, long maximumDuration, ApplicationServerDiagnosticsConfiguration applicationServerDiagnosticsConfiguration) {
		// A second start while a session runs is ignored, so its id, user and configuration are
		// dropped and the running session keeps its own.
		if (started) {
			return;
		}
		
		// The configuration is kept because stop and zipDiagnosticFiles read
		// isLogDatabaseDebugging from it again.
		this.applicationServerDiagnosticsConfiguration = applicationServerDiagnosticsConfiguration;
		
		// These switches are copied so that stop turns off and dumps exactly what this start
		// turned on.
		serverHeapStart = applicationServerDiagnosticsConfiguration.isServerHeapStart();
		serverThreadStart = applicationServerDiagnosticsConfiguration.isServerThreadStart();
		transactionLogStart = applicationServerDiagnosticsConfiguration.isTransactionLogStart();
		scansLoggingStart = applicationServerDiagnosticsConfiguration.isScansLogStart();
		this.id = id;
		
		if (applicationServerDiagnosticsConfiguration.isLogDatabaseDebugging()) {
			// stop makes the matching call with false and -1.
			ApplicationPropertiesMonitoringThread.getInstance().handleDatabaseDebugging(true, 30);
		}
		
		started = true;

		String logFolder = ABSFolders.getInstance().getLogFolder();
		// With id "42", this becomes the log folder followed by "threaddump-42-begin.tdump". The
		// "end", heap dump and zip names are all built from the same id.
		fileNameThreadDumpBegin = logFolder + "threaddump-" + id + "-begin.tdump";
		fileNameThreadDumpEnd = logFolder + "threaddump-" + id + "-end.tdump";
		fileNameHeapDumpBegin = logFolder + "heapdump-" + id + "-begin.hprof";
		fileNameHeapDumpEnd = logFolder + "heapdump-" + id + "-end.hprof";
		String fileNameExportSystemSettings = logFolder + File.separatorChar;

		if (serverThreadStart) {
			Diagnostics.createThreadDump(fileNameThreadDumpBegin);
		}
		
		if(serverHeapStart) {
			Diagnostics.createHeapDump(fileNameHeapDumpBegin, false);
		}
		
		if(scansLoggingStart) {			
			databaseSettingsCache.enableScansExtralogging(true);
		}
		
		if (applicationServerDiagnosticsConfiguration.isExportSystemSettings()) {
			try {
				// The returned paths are added to the zip and deleted after zipping.
				filesPlantsSystemSettings = systemSettingsAndModulesMgr.exportSystemSettings(fileNameExportSystemSettings);
			} catch (Exception e) {
				// Failures while logging are swallowed so that one failed export does not abort
				// the rest of start.
				try {
					ExceptionHandlerServer.handle(e);
				} catch (ServerArchipelException e1) {
					// we ignore this exception we just try to log it!
				}
			}
		}
			
		try {
			if(transactionLogStart) {
				// The id passed here matches the "ExecutedTransactionsLog_" + id + ".log" file
				// that zipDiagnosticFiles collects and later deletes.
				TransactionDebugLogger.getInstance().enableLogging(true, user, id, true, applicationServerDiagnosticsConfiguration.getTransactionDebugParameters());
			}
				
		} catch (IOException e) {
		} catch (ServerArchipelException e) {
		}
			
		// The timer gets this object as its Stoppable together with maximumDuration, and stop
		// later calls requestStop on it.
		timer = new Timer(maximumDuration, this);
		timer.start();

		if (applicationServerDiagnosticsConfiguration.isLogMethodExecutionTime()) {
			absExecutionTimeLoggerPointcut.setShouldLogExecutionTime(true);
		} 
	}
	
	@Override
	public synchronized void stop() { 
		if (!started) {
			return;
		}
		
		started = false;
		
		timer.requestStop();
		
		if(scansLoggingStart) {			
			databaseSettingsCache.enableScansExtralogging(false);
		}
		
		try {
			if(transactionLogStart) {
				TransactionDebugLogger.getInstance().enableLogging(false);
			}

		} catch (IOException e) {
		} catch (ServerArchipelException e) {
		}
		
		// The end dumps are written before zipping so that they land in the archive.
		if (serverThreadStart) {
			Diagnostics.createThreadDump(fileNameThreadDumpEnd);
		}
		
		if(serverHeapStart) {
			Diagnostics.createHeapDump(fileNameHeapDumpEnd, false);
		}
		
		zipDiagnosticFiles();
		
		// Method timing is switched off unconditionally, even if the configuration never enabled
		// it.
		absExecutionTimeLoggerPointcut.setShouldLogExecutionTime(false);

		
		if (applicationServerDiagnosticsConfiguration.isLogDatabaseDebugging()) {
			ApplicationPropertiesMonitoringThread.getInstance().handleDatabaseDebugging(false, -1);
		}
	}
	
	/**
	 * Gathers error, transaction, dump, settings, health check and rolling logs into one zip named
	 * from id, then deletes only the files this session created.
	 */
	protected void zipDiagnosticFiles() {
		String logFolder = ABSFolders.getInstance().getLogFolder();
		List<String> files = new ArrayList<>();
		
		String serverErrorLog = logFolder + ExceptionHandler.getFileName("", "ServerErrorLog");				
		files.add(serverErrorLog);

		String transactionDebugLog = logFolder + "ExecutedTransactionsLog_" + id + ".log";
		files.add(transactionDebugLog);
		
		files.add(fileNameThreadDumpBegin);
		files.add(fileNameThreadDumpEnd);
		files.add(fileNameHeapDumpBegin);
		files.add(fileNameHeapDumpEnd);
		if (!ABSCollectionsUtils.isEmpty(filesPlantsSystemSettings)) {
			files.addAll(filesPlantsSystemSettings);
		}
		
		List<String> databaseHealthCheckReportFiles = null;
		if (applicationServerDiagnosticsConfiguration.isLogDatabaseDebugging()) {
		    // try-with-resources closes the directory stream. Only regular files whose names
		    // contain "DatabaseHealthCheckReport_" are taken.
		    try (Stream<Path> logFiles = Files.list(Paths.get(logFolder))) {
		        databaseHealthCheckReportFiles = logFiles
		        		.map(Path::toFile)
		        		.filter(File::isFile).filter(file -> file.getName().contains("DatabaseHealthCheckReport_"))
		        		.map(File::getAbsolutePath)
		        		.collect(Collectors.toList());   
		        files.addAll(databaseHealthCheckReportFiles);
			} catch (IOException e) {
				// If listing fails, the failure is only logged, the list stays null, and zipping
				// goes on without these reports.
				ExceptionHandlerServer.handleWithLogOnly(e, "An exception has occurred while trying to retrieve database healthcheck report files!");
			}
		}
		
		//Do also dir/log for any ROLLING FILE LOGS
		File dirLog = new File(ABSFolders.getInstance().getLogFolderNEW());
		// listFiles returns null when the path is not a readable directory, which the check below
		// handles.
		File[] dirLogFiles = dirLog.listFiles();
		if (dirLogFiles != null) {
			for (File file : dirLogFiles) {
				if (file.getName().contains("ServerRollingFile")) {
					files.add(file.getAbsolutePath());
				}
			}
		}
		
		try {
			ABSFileUtils.zipFiles(files, logFolder + Diagnostics.getApplicationServerDiagnosticsFileZipName(id));
			
			//cleaning after zipping
			ABSFileUtils.deleteFileIfExists(transactionDebugLog);
			ABSFileUtils.deleteFileIfExists(fileNameThreadDumpBegin);
			ABSFileUtils.deleteFileIfExists(fileNameThreadDumpEnd);
			ABSFileUtils.deleteFileIfExists(fileNameHeapDumpBegin);
			ABSFileUtils.deleteFileIfExists(fileNameHeapDumpEnd);
			
			if (!ABSCollectionsUtils.isEmpty(filesPlantsSystemSettings)) {
				for (String s : filesPlantsSystemSettings) {
					ABSFileUtils.deleteFileIfExists(s);
				}
			}

			// The null check covers a failed listing of health check reports.
			if (applicationServerDiagnosticsConfiguration.isLogDatabaseDebugging() && databaseHealthCheckReportFiles != null) {
				databaseHealthCheckReportFiles.stream().forEach(ABSFileUtils::deleteFileIfExists);
			}
			
		} catch (IOException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}		
	}
	
	public boolean isStarted() {
		return started;
	}
}
