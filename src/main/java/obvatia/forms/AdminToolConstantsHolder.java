package obvatia.forms;

import obvatia.bl.session.UpdateDBTool;

/**
 * The outcome of the last script run of the admin tool (error code, script and log name), shared
 * between the admin dialog and the thread running the scripts.
 */
public final class AdminToolConstantsHolder {

    private static final AdminToolConstantsHolder INSTANCE = new AdminToolConstantsHolder();

    /**
     * The fields are volatile so the admin dialog sees what the script thread wrote without taking
     * the lock.
     */
    private volatile int errorCode;

    private volatile String scriptName = "";

    private volatile String logName = "";

    private AdminToolConstantsHolder() {
    }

    public static AdminToolConstantsHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the error code, script name and log name of the tool's last run.
     */
    public synchronized void setValues(UpdateDBTool tool) {
        // Only another setValues is locked out; a reader may still see the new error code with the
        // old script or log name.
        errorCode = tool.getErrorCode();
        scriptName = tool.getScriptName();
        logName = tool.getLogName();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getLogName() {
        return logName;
    }
}
