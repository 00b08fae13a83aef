/*
 * Loads and runs one database script of a plant process (pre, scheduled or post, chosen by
 * scriptType), reporting progress to a callback listener and to a scheduled process log. run picks
 * and loads the script, builds a display name, and may create a log-process job. It then opens a
 * log file named after the script, executes the script and reports success or failure. Neither
 * cancellation nor errors are rethrown: both become error messages, and the finally block always
 * ends the log and the progress listener.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.database.IPDDatabaseScript;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Service;

@Service
public class ProcessDatabaseScript implements MethodObject {

	/**
	 * Subfolder for the log files, appended to the configured log folder.
	 */
	private static final String PROCESSES_FOLDER = "processes";

	private IPDDatabaseScript pdDatabaseScript;

	/**
	 * scriptType 1, 2 or 3 selects the pre, scheduled or post script; any other value loads and
	 * executes nothing and leaves the name empty.
	 */
	public void run(CallbackObject callbackObj, PlantProcess plantProcess, int scriptType) throws Exception {
		ABSResourceBundle res = ABSResourceBundle.getBundle("DatabaseScripts_Res");
		String processName = "";
		ProxyCallbackProgressListener proxyPL = null;
		proxyPL = new ProxyCallbackProgressListener(callbackObj);
		long absLogProcessJobID = -1;
		switch (scriptType) {
		case 1:
			pdDatabaseScript.load(plantProcess.getPreScript());
			processName = plantProcess.getPreScript().getCode() + " " + plantProcess.getPreScript().getDescription();
			break;
		case 2:
			pdDatabaseScript.load(plantProcess.getScheduledScript());
			processName = plantProcess.getScheduledScript().getCode() + " "
					+ plantProcess.getScheduledScript().getDescription();
			break;
		case 3:
			pdDatabaseScript.load(plantProcess.getPostScript());
			processName = plantProcess.getPostScript().getCode() + " " + plantProcess.getPostScript().getDescription();
			break;
		}
		if (!processName.isEmpty()) {
			// Caps the name at 89 characters, so a 120-character code plus description keeps only
			// its first 89.
			processName = processName.substring(0, processName.length() > 89 ? 89 : processName.length());
		}

		int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant());
		// A log-process job is created only when the log destination setting is above -1 and not
		// 1; otherwise the job ID stays -1.
		if (settingLogDestination > -1 && settingLogDestination != 1) {
			LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
			ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation(
					"DatabaseScripts");
			contextAbsLogprocess.setPlantID(plantProcess.getPlant().getID());
			contextAbsLogprocess.setPlantProcessID(plantProcess.getID());
			AbsLogProcessJob absLogProcessJob = logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess);
			if (absLogProcessJob != null) {
				absLogProcessJobID = absLogProcessJob.getID();
				absLogProcessJob.setWorkstation(null);
				absLogProcessJob.setPlantProcess(plantProcess);
			}
		}
		ScheduledProcessLogFile logProcessing = null;
		try {
			proxyPL.startProcess();
			if ((plantProcess.getScheduledScript() != null)
					&& ("ENCRYP".equals(plantProcess.getScheduledScript().getCode()))) {
				// logProcessing is still null here, so the masking notice reaches only the
				// progress listener, not the log file.
				showMessage(proxyPL, logProcessing, res.getString("msgProcessDataMasking"), false);
			}
			logProcessing = createLogFile(PROCESSES_FOLDER, processName, absLogProcessJobID, settingLogDestination);
			switch (scriptType) {
			case 1:
				pdDatabaseScript.executeScript(plantProcess.getPreScript());
				break;
			case 2:
				pdDatabaseScript.executeScript(plantProcess.getScheduledScript());
				break;
			case 3:
				pdDatabaseScript.executeScript(plantProcess.getPostScript());
				break;
			}
			showMessage(proxyPL, logProcessing, res.getString("msgScriptSuccess"), false);
		} catch (ProcessCancelledException pce) {
			showMessage(proxyPL, logProcessing, pce.getMessage(), true);
			return;
		} catch (Exception ex) {
			showMessage(proxyPL, logProcessing, res.getString("msgScriptError") + "\n" + ex.getMessage(), true);
			ExceptionHandlerServer.handle(ex, ex.getMessage());
			return;
		} finally {
			try {
				if (logProcessing != null) {
					logProcessing.end();
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
			}
			// Runs after every outcome, including the early returns in the catch blocks.
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
	}

	/**
	 * Synchronized so concurrent runs do not interleave log-file creation. The timestamp mask uses
	 * the pattern yyyyMMdd_HHhmm.
	 */
	public synchronized ScheduledProcessLogFile createLogFile(String directory, String fileName, long absLogProcessJobID,
			int settingLogDestination) {
		String logMask = DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm").format(LocalDateTime.now());
		// Strip characters that are not allowed in file names
		fileName = fileName.replaceAll("\\\\|/|:|/(?)/|\"|<|>|/|[(.*?/|)]|", "");
		String folder = null;
		// The directory is concatenated directly onto the configured log folder, with no separator
		// added.
		if (ABSFolders.getInstance().getLogFolder().length() > 0) {
			folder = ABSFolders.getInstance().getLogFolder() + directory;
		} else {
			folder = directory;
		}
		String subFileName = null;
		subFileName = fileName;
		// The session object ID makes the file name unique per session, while subFileName keeps
		// the cleaned name without it. Returns null if construction fails.
		fileName = fileName + ServerSessionMgr.getCurrentSession().getObjectID();
		try {
			return new ScheduledProcessLogFile(fileName, logMask, null, 0, absLogProcessJobID, settingLogDestination,
					folder, subFileName);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			return null;
		}
	}

	/**
	 * Sends the text to the listener as an error or a plain message, but always writes it to the
	 * log at priority 1.
	 */
	protected void showMessage(ProxyCallbackProgressListener proxyPL, ScheduledProcessLogFile fw, String message,
			boolean error) {
		if (proxyPL != null) {
			if (error) {
				proxyPL.setErrorMessage(message);
			} else
				proxyPL.setMessage(message);
		}
		if (fw != null) {
			addToLog(fw, message, 1);
		}
	}

	/**
	 * Uses priority -1 when no priority is given; write failures are only logged.
	 */
	protected void addToLog(ScheduledProcessLogFile fw, String message) {
		addToLog(fw, message, -1);
	}

	protected void addToLog(ScheduledProcessLogFile fw, String message, int priority) {
		try {
			fw.addMessageLinePlusNewLine(message, priority);
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}
	}
}
