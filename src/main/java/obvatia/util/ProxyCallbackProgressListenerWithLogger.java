/*
 * Extends the progress listener so that every message and the end of the process are also written
 * to a ScheduledProcessLogFile. The constructors build the log file either from a dialog code and
 * the session's plant setting, which may create a new log process job, or from an existing
 * AbsLogProcessJob. Both paths place the log in a folder under the configured log folder, or pass
 * a null folder when useDefaultFolder is set. Each override runs the parent behaviour first and
 * does the logging in a finally block, so a log line is written even if forwarding to the listener
 * throws.
 */
package obvatia.util;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Includes logging mechanism into original setMessage()
 *
 */
public class ProxyCallbackProgressListenerWithLogger extends ProxyCallbackProgressListener {

    /**
     * Stays null only if a constructor fails; every logging step checks it.
     */
    ScheduledProcessLogFile processingLog = null;

    /**
     * ID of the log process job that the log file is tied to, or -1 when no job was created or
     * given.
     */
    private long absLogProcessJobID = -1;

    public ProxyCallbackProgressListenerWithLogger(CallbackObject pl, String dialogCode, String logName, Session session) throws ServerArchipelException {
        this(pl, dialogCode, logName, session, false);
    }

    public ProxyCallbackProgressListenerWithLogger(CallbackObject pl, String dialogCode, String logName, Session session, final boolean useDefaultFolder) throws ServerArchipelException {
        super(pl);
        processingLog = prepareScheduledProcessLogFile(dialogCode, logName, session, useDefaultFolder);
    }

    public ProxyCallbackProgressListenerWithLogger(CallbackObject pl, AbsLogProcessJob absLogProcessJob, String logName, boolean useDefaultFolder) throws ServerArchipelException {
        super(pl);
        processingLog = prepareScheduledProcessLogFile(absLogProcessJob, logName, useDefaultFolder);
    }

    public long getAbsLogProcessJobID()
    {
        return absLogProcessJobID;
    }

    public void setAbsLogProcessJobID(long absLogProcessJobID)
    {
        this.absLogProcessJobID = absLogProcessJobID;
    }

    private ScheduledProcessLogFile prepareScheduledProcessLogFile(String dialogCode, String logName, Session session, final boolean useDefaultFolder) throws ServerArchipelException {
        // Reads the destination setting of the current business unit's plant; a job is created
        // only when the value is neither negative nor 1.
        int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(session.getCurrentBusinessUnit().getPlant());
        AbsLogProcessJob absLogProcessJob = null;
        if (settingLogDestination > -1 && settingLogDestination != 1) {
            LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
            ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation(dialogCode);
            absLogProcessJob = logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess);
            absLogProcessJobID = absLogProcessJob != null ? absLogProcessJob.getID() : -1;
        }

        // The timestamp is the date as yyyyMMdd, an underscore, the hour followed by 'h', then the
        // minutes; the job-based variant below also appends 'm' and the seconds.
        String timeStamp = DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm").format(LocalDateTime.now());

        if (!useDefaultFolder) {
            String folder = logName;
            // With a configured log folder the path becomes logFolder + separator + logName;
            // otherwise logName alone is used as a relative folder.
            if (ABSFolders.getInstance().getLogFolder().length() > 0) {
                folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + folder;
            }

            return new ScheduledProcessLogFile(logName, timeStamp, absLogProcessJobID, settingLogDestination, folder);
        } else {
            return new ScheduledProcessLogFile(logName, timeStamp, absLogProcessJobID, settingLogDestination, null);
        }
    }

    private ScheduledProcessLogFile prepareScheduledProcessLogFile(AbsLogProcessJob absLogProcessJob, String logName, boolean useDefaultFolder) throws ServerArchipelException {
        // destination used when no log process job is given
        int settingLogDestination = 1;

        if (absLogProcessJob != null) {
            absLogProcessJobID = absLogProcessJob.getID();
            // Without a job the destination stays 1; with a job it is 2 when the job also writes
            // to a file and 0 otherwise.
            settingLogDestination = absLogProcessJob.isWriteAlsoInFile() ? 2
                    : 0;
        }

        String timeStamp = DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm'm'ss").format(LocalDateTime.now());

        if (!useDefaultFolder) {
            String folder = logName;
            if (ABSFolders.getInstance().getLogFolder().length() > 0) {
                folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + folder;
            }

            return new ScheduledProcessLogFile(logName, timeStamp, absLogProcessJobID, settingLogDestination, folder);
        } else {
            return new ScheduledProcessLogFile(logName, timeStamp, absLogProcessJobID, settingLogDestination, null);
        }
    }

    @Override
    public void setMessage(String msg) {
        try {
            // original method
            super.setMessage(msg);
        } finally {
            // logger
            if (processingLog != null) {
                try {
                    // The raw message is logged, not the timestamped form built by the parent. '~'
                    // is passed with 3, '^' with 2, and anything else with 1, each without its
                    // marker.
                    if (msg != null && msg.length() > 0 && (msg.charAt(0) == '~' || msg.charAt(0) == '^')) {
                        if (msg.charAt(0) == '~') {
                            processingLog.addMessageLine(msg.substring(1), 3, true);
                        } else {
                            processingLog.addMessageLine(msg.substring(1), 2, true);
                        }
                    } else {
                        processingLog.addMessageLine(msg, 1, true);
                    }
                    // While pl reports cancellation, every further message also adds a "Process
                    // cancelled." line.
                    if (this.pl != null && this.pl.isProcessCancelled())
                        processingLog.addMessageLine("Process cancelled.", 1, true);
                } catch (ServerArchipelException ex) {
                    ExceptionHandlerServer.handleWithLogOnly(ex, "");
                }
            }
        }
    }

    /**
     * Sends the message to the listener and adds it to the logger as a debug line
     *
     * @param msg Message to be added
     */
    public void setDebugMessage(String msg) {
        // Calls the parent's setMessage rather than this class's override, so the message is not
        // also logged at the normal level.
        try {
            // original method
            super.setMessage(msg);
        } finally {
            // logger
            if (processingLog != null) {
                try {

                    if (msg != null && msg.length() > 0 && (msg.charAt(0) == '~' || msg.charAt(0) == '^')) {
                        // The parent still sees the marker, but the debug line is logged without
                        // it and always with level 5.
                        msg = msg.substring(1);
                    }
                    processingLog.addMessageLine(msg, 5, true);
                } catch (ServerArchipelException ex) {
                    ExceptionHandlerServer.handleWithLogOnly(ex, "");
                }
            }
        }
    }

    @Override
    public void endProcess(Session session) {
        try {
            // original method
            if (session == null || !session.isLogout()) {
                super.endProcess(session);
            }
        } finally {
            // logger
            if (session == null || !session.isLogout()) {
                if (processingLog != null) {
                    try {
                        // Runs even if ending the listener throws, so the log file is still ended.
                        processingLog.end();
                    } catch (ServerArchipelException e) {
                        ExceptionHandlerServer.handleWithLogOnly(e, "");
                    }
                }
            }
        }
    }

}
