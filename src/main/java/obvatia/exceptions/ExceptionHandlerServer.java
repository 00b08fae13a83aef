/*
 * Collects server-side errors and log messages and fans them out to up to three sinks: the
 * MessageQueueThread error log, an optional server UI, and a database log written through the
 * LogProcessJob bean, with log4j as a fallback. handle() looks up localized text, adds any
 * constraint description, logs, and then maps Oracle error codes to typed exceptions. All state is
 * static and shared by every caller. setLogFileName must run before any method that calls
 * getErrorLog() without a null check, and initSQLExceptions must run before handle is used. A
 * separate executed-transactions file is opened, written and closed by its own three methods.
 */
package obvatia.exceptions;

import obvatia.bl.HelperMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerConfig;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.proxy.ProxyAppServer;
import obvatia.proxy.ProxyServerUI;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ABSSystemUtils;
import obvatia.util.DlgError;
import obvatia.util.FileEncodingWriter;
import obvatia.util.MessageQueueThread;

import java.awt.Frame;
import java.io.File;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ExceptionHandlerServer extends ExceptionHandlerBase {
    private static final Logger logger = LogManager.getLogger();
    private static final String USER_SYSTEM = "system";
    /**
     * These code fields hold Oracle error numbers only after initSQLExceptions assigns them; until
     * then every one is 0.
     */
    public static int DUP_VAL_ON_INDEX;//unique key violated
    public static int RESOURCE_BUSY_NOWAIT;//lock before SELECT FOR UPDATE NOWAIT
    public static int DEADLOCK_DETECTED;//deadlock
    public static int NO_DATA_FOUND;//no result after a SELECT INTO statement
    public static int TOO_MANY_ROWS;//more than one result after a SELECT INTO statement
    public static int ZERO_DIVIDE;//attempted to divide by zero.
    public static int INVALID_NUMBER;//conversion of character string to number failed.
    public static int INTEGRITY_CONSTRAINT_PARENT;//violated - parent key not found
    public static int INTEGRITY_CONSTRAINT_CHILD;//violated - child record found
    public static int EXHAUSTED_RESULTSET; //- the NEXT function is executed beyond the set bounds 
    public static int SEQ_NEXTVAL_FAILURE; // The sequence's maximum value has been reached
    public static int SEQ_NOT_FOUND; // The sequence's not found in the database
    public static int PRIMARY_KEY_VIOLATED;// primary key violation
    public static int INSUFFICIENT_PRIVILEGES;
    public static int INVALID_USERNAME_OR_PASSWORD;
    public static int CONNECTION_AS_SYS_SHOULD_BE_AS_SYSDBA;
    public static int CONNECTION_CLOSE;
    public static int INVALID_COLUMN_TYPE;
    public static int TABLE_DOES_NOT_EXISTS;
    public static final String NODATAFOUND_EXCEPTION_WARNING_TAG = "No data found Exception Warning";
    /**
     * When set, unexpected errors and addToLog messages are echoed to this UI.
     */
    private static ProxyServerUI serverUI;
    private static Frame parentFrame;
    /**
     * Null means no executed-transactions log is open, so writes to it are skipped.
     */
    private static OutputStreamWriter fileOutputExecutedTransactions = null;
    /**
     * Global switch for database logging; writeMessageToDatabase also clears it briefly while
     * reporting its own failure.
     */
    private static boolean writeMessageToDatabase = true;

    public static void setLogFileName(String path, String logFileName) {
        try {
            // A second call throws IllegalArgumentException, which the catch below does not
            // intercept because it only handles ServerArchipelException.
            if (getErrorLog() != null) throw new IllegalArgumentException("Function should be called once.");
            setErrorLog(new MessageQueueThread(path, logFileName));
        } catch (ServerArchipelException sae) {
            new DlgError().showDialogError(null, parentFrame, sae.getMessage(), sae.getOriginalMessage());
        }
    }

    public static void setMainFrameServer(Frame parentFrame) {
        ExceptionHandlerServer.parentFrame = parentFrame;
    }

    public static void setMainFrameServer(ProxyServerUI serverUI) {
        ExceptionHandlerServer.serverUI = serverUI;
    }

    public static void stopWritingMessagesToDatabase() {
        writeMessageToDatabase = false;
    }

    public static boolean isWritingMessagesToDatabase() {
        return writeMessageToDatabase;
    }

    /**
     * Uses priority 3 without a timestamp and lets the caller decide whether the database gets a
     * copy.
     */
    public static void addToLogPdProvider(String strMessage, boolean writeMessageIntoDB) {
        addToLog(strMessage, false, 3, writeMessageIntoDB);
    }

    public static void addToLog(String strMessage) {
        addToLog(strMessage, false, 1, true);
    }

    public static void addToLog(String strMessage, int logType) {
        addToLog(strMessage, false, logType, true);
    }

    public static void addToLog(String strMessage, boolean addTimestamp) {
        addToLog(strMessage, addTimestamp, 1, true);
    }

    /**
     * @param logPriority  - the DB priority
     */
    public static void addToLog(String strMessage, boolean addTimestamp, int logPriority, boolean writeMessageIntoDB) {

        // The file log and database get the timestamped text, but the UI receives the bare
        // message.
        String str = (addTimestamp ? ABSCalendar.getInstance().getTime() + " " : "") + strMessage;
        getErrorLog().add(str);
        if (serverUI != null)
            serverUI.addMessage(strMessage);

        // A database copy needs config logging on, the caller's consent and the global flag.
        if (ServerConfig.isDatabaseLogging() && writeMessageIntoDB && writeMessageToDatabase)
            writeMessageToDatabase(logPriority, null, str, null, null);
    }

    public static void addToLogOnly(String strMessage) {
        addToLogOnly(strMessage, 1);
    }

    public static void addToLogOnly(String strMessage, int logPriority) {
        // Unlike addToLog, this works before setLogFileName by falling back to stdout, and it
        // never touches the UI.
        if (getErrorLog() == null)
            System.out.println(strMessage);
        else
            getErrorLog().add(strMessage);
        if (ServerConfig.isDatabaseLogging() && writeMessageToDatabase)
            writeMessageToDatabase(logPriority, null, strMessage, null, null);
    }

    public static void handleWithLogOnly(Throwable th, String userMessage) {
        try {
            // With throwException false, handle only rethrows RuntimeExceptions; these are
            // swallowed unless ProxyAppServer.reconnectable reports them as reconnectable.
            handle(th, USER_SYSTEM, userMessage, false, true);
        } catch (Exception e) {
            if (ProxyAppServer.reconnectable(e)) {
                throw (RuntimeException) e;
            }
        }
    }

    public static void handleWithDialog(Exception exc, String userMessage) {
        try {
            // With throwException true, handle always ends by throwing, so the catch always runs
            // and logs a second line that carries the userMessage, which handle was not given.
            handle(exc, " ");
        } catch (Exception excCatched) {
            addToLog(exc.toString() + " \n " + userMessage);
        }
        showDialog(exc, userMessage);
    }

    public static void handle(Throwable thr) throws ServerArchipelException {
        handle(thr, " ");
    }

    public static void handle(Throwable thr, boolean writeToLog) throws ServerArchipelException {
        handle(thr, USER_SYSTEM, " ", true, writeToLog);
    }

    public static void handle(Throwable thr, String userMessage) throws ServerArchipelException {
        handle(thr, USER_SYSTEM, userMessage, true, true);
    }

    public static void handle(Throwable thr, String strUserName, String userMessage,
                              boolean throwException, boolean writeToLog) throws ServerArchipelException {
        // An already-wrapped exception is passed on, or dropped, without being logged again.
        if (thr instanceof ServerArchipelException) {
            if (throwException) {
                throw (ServerArchipelException) thr;
            } else {
                return;
            }
        }
        Session session = ServerSessionMgr.getCurrentSession();
        ABSResourceBundle res = ABSResourceBundle.getBundle("ExceptionHandlerServer_Res", session.getLocale());
        ABSResourceBundle resEnUs = ABSResourceBundle.getBundle("ExceptionHandlerServer_Res", new Locale("en", "US"));

        String strMessage = "";
        String absLogMessage_EN = "";
        String absLogMessage = "";
        String strConstraintMessage = "";
        String strAddConstraintMessage = "";
        int sqlErrorCode = 0;
        String strDetailsMessage = thr.getMessage();

        // The real work sits in finally, so it still runs when a resource lookup fails; an
        // exception thrown from finally replaces the lookup failure.
        try {
            if (thr instanceof SQLException) {
                sqlErrorCode = ((SQLException) thr).getErrorCode();
                strMessage = "\n" + res.getString("msgDatabaseError") + " " + sqlErrorCode + ".";
                absLogMessage = res.getString("msgDatabaseError") + " " + sqlErrorCode + ".";
                absLogMessage_EN = resEnUs.getString("msgDatabaseError") + " " + sqlErrorCode + ".";
            } else {
                strMessage = res.getString("msgUnexpected");
                absLogMessage = res.getString("msgUnexpected");
                absLogMessage_EN = resEnUs.getString("msgUnexpected");
            }
        } finally {
            // For non-SQL throwables sqlErrorCode is still 0 here: they name no constraint, and the
            // console, which has no beans, reports them too.
            strConstraintMessage = sqlErrorCode == 0 ? "" : Main.getBean(HelperMgr.class).getConstraintDescriptionOracle(thr.getMessage(), sqlErrorCode, session.getLocale());
            // the constraint description may carry additional details after a '#'
            int delimitator = strConstraintMessage.indexOf("#");
            if (delimitator != -1) {
                strAddConstraintMessage = strConstraintMessage.substring(delimitator + 1);
                strConstraintMessage = strConstraintMessage.substring(0, delimitator);
            }

            // The user-visible message always keeps userMessage, even " ", while the log texts
            // drop blank user messages; with " " and code 1, strMessage is " " + constraint + "\n"
            // + msgDatabaseError + " 1.".
            strMessage = userMessage + strConstraintMessage + strMessage;
            absLogMessage = (userMessage != null && !("".equals(userMessage.trim())) ?
                    userMessage : "") + strConstraintMessage + absLogMessage;
            absLogMessage_EN = (userMessage != null && !("".equals(userMessage.trim())) ?
                    userMessage : "") + strConstraintMessage + absLogMessage_EN;
            strDetailsMessage = strAddConstraintMessage + strDetailsMessage;

            boolean messageLoggedToDb = false;
            boolean exceptionIsAlreadyLoggedToDatabase = (thr instanceof ServerArchipelException ? ((ServerArchipelException) thr).isMessageLoggedToDb() : false);

            // Exhausted-result-set errors are never written to the error log or the database.
            if (writeToLog && sqlErrorCode != EXHAUSTED_RESULTSET && !(thr instanceof ExhaustedResultSetException)) {

                getErrorLog().add(strUserName, strMessage, strDetailsMessage, thr);
                if (ServerConfig.isDatabaseLogging() && writeMessageToDatabase && !exceptionIsAlreadyLoggedToDatabase) {
                    writeMessageToDatabase(-1, strUserName, absLogMessage, strDetailsMessage, thr);
                    messageLoggedToDb = true;
                }
            }
            // Expected data errors (duplicate key, no data, integrity, exhausted result set) are
            // kept off the UI; the database write here covers cases the block above skipped, such
            // as writeToLog false.
            if (serverUI != null && sqlErrorCode != EXHAUSTED_RESULTSET && !(thr instanceof ExhaustedResultSetException) && sqlErrorCode != DUP_VAL_ON_INDEX && !(thr instanceof UniqueConstrainedException) && sqlErrorCode != PRIMARY_KEY_VIOLATED && sqlErrorCode != NO_DATA_FOUND && !(thr instanceof NoDataFoundException) && sqlErrorCode != INTEGRITY_CONSTRAINT_PARENT && !(thr instanceof IntegrityConstraintException) && sqlErrorCode != INTEGRITY_CONSTRAINT_CHILD) {
                serverUI.addMessage(getErrorLog().formatException(false, false, false, strUserName, strMessage, strDetailsMessage, null));
                if (ServerConfig.isDatabaseLogging() && writeMessageToDatabase && !exceptionIsAlreadyLoggedToDatabase && !messageLoggedToDb) {
                    writeMessageToDatabase(-1, strUserName, absLogMessage, strDetailsMessage, null);
                    messageLoggedToDb = true;
                }
            }

            // An SQL code selects the typed exception, for example 2292 gives
            // IntegrityConstraintException; codes that match nothing rethrow RuntimeExceptions and
            // wrap checked throwables in ServerArchipelException.
            if (throwException) {
                if (sqlErrorCode == DUP_VAL_ON_INDEX) {
                    throw new UniqueConstrainedException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == RESOURCE_BUSY_NOWAIT) {
                    throw new ResourceBusyException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == DEADLOCK_DETECTED) {
                    throw new DeadlockException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == NO_DATA_FOUND) {
                    // An empty or null details text is replaced with a default no-data message.
                    throw new NoDataFoundException(strMessage, strDetailsMessage != null && !("".equals(strDetailsMessage)) ?
                            strDetailsMessage : "ORA-01403: " + res.getString("msgNoDataFound"), messageLoggedToDb, thr);
                } else if (sqlErrorCode == TOO_MANY_ROWS) {
                    throw new TooManyRowsException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == ZERO_DIVIDE) {
                    throw new ZeroDivideException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == INVALID_NUMBER) {
                    throw new InvalidNumberException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == INTEGRITY_CONSTRAINT_PARENT) {
                    throw new IntegrityConstraintException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == INTEGRITY_CONSTRAINT_CHILD) {
                    throw new IntegrityConstraintException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == EXHAUSTED_RESULTSET) {
                    throw new ExhaustedResultSetException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == SEQ_NEXTVAL_FAILURE) {
                    // Uses the resource text for both message and details, so the user message and
                    // constraint text are not included.
                    throw new SeqNextValFailure(res.getString("Msg_max_sequence"), res.getString("Msg_max_sequence"), messageLoggedToDb, thr);
                } else if (sqlErrorCode == SEQ_NOT_FOUND) {
                    throw new SequenceNotFound(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == PRIMARY_KEY_VIOLATED) {
                    throw new UniqueConstrainedException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == INSUFFICIENT_PRIVILEGES) {
                    throw new DbLoginException(INSUFFICIENT_PRIVILEGES, strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == INVALID_USERNAME_OR_PASSWORD) {
                    throw new DbLoginException(INVALID_USERNAME_OR_PASSWORD, strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == CONNECTION_AS_SYS_SHOULD_BE_AS_SYSDBA) {
                    throw new DbLoginException(CONNECTION_AS_SYS_SHOULD_BE_AS_SYSDBA, strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (sqlErrorCode == CONNECTION_CLOSE) {
                    throw new DbConnectionClose(CONNECTION_CLOSE, strMessage, strDetailsMessage, messageLoggedToDb, thr);
                } else if (thr instanceof RuntimeException) {
                    throw (RuntimeException) thr;
                } else {
                    throw new ServerArchipelException(strMessage, strDetailsMessage, messageLoggedToDb, thr);
                }
            } else if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            }
        }
    }

    /**
     * Logs with no constraint lookup, UI echo or exception mapping, and never throws a mapped
     * exception.
     */
    public static void writeExceptionToLog(Throwable thr, String userMessage) {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ExceptionHandlerServer_Res", ServerSessionMgr.getCurrentSession().getLocale());
        String absLogMessage = "";
        if (thr instanceof SQLException)
            absLogMessage = (res.getString("msgDatabaseError") + " " + ((SQLException) thr).getErrorCode()) + ".";
        else
            absLogMessage = res.getString("msgUnexpected");
        absLogMessage = (!ABSStringUtils.isEmpty(userMessage) ? userMessage : "") + "\n" + absLogMessage;
        boolean exceptionIsAlreadyLoggedToDatabase = ((thr instanceof ServerArchipelException) && ((ServerArchipelException) thr).isMessageLoggedToDb());
        getErrorLog().add(USER_SYSTEM, absLogMessage, thr.getMessage(), thr);
        if (ServerConfig.isDatabaseLogging() && writeMessageToDatabase && !exceptionIsAlreadyLoggedToDatabase)
            writeMessageToDatabase(-1, USER_SYSTEM, absLogMessage, thr.getMessage(), thr);
    }

    public static void writeMessageToDatabase(int logPriority, String strUserName, String strMessage, String strDetailsMessage, Throwable thr) {
        // Skipped when database logging is off, in no-commit mode, or when the message is null or
        // blank.
        if (ServerConfig.isDatabaseLogging() && !ServerConfig.isNoCommit() && strMessage != null && !("".equals(strMessage.trim()))) {
            // Synchronizing on the class serializes database writes and the flag toggle in the
            // catch.
            synchronized (ExceptionHandlerServer.class) {
                try {
                    String userNameToStore = null;
                    // Blank or "system" user names are stored as null.
                    if (strUserName != null && !("".equals(strUserName.trim())) && (!(strUserName.trim().equalsIgnoreCase(USER_SYSTEM))))
                        userNameToStore = strUserName.trim();
                    String line = null;
                    // Priorities of 0 or less mean an exception entry and get the formatted
                    // layout; positive priorities store the message unchanged.
                    if (logPriority <= 0) {
                        line = MessageQueueThread.formatException(false, false, false, userNameToStore, strMessage, strDetailsMessage, null, false);
                    } else {
                        line = strMessage;
                    }
                    // Example: handle passes -1, which becomes 3; any attached throwable forces 4,
                    // and addToLog's 1 stays 1.
                    int priority = (logPriority <= 0 ? 3 : logPriority);
                    if (thr != null) priority = 4;
                    logMessage(thr, line, priority);
                } catch (Exception ex) {
                    // Clearing the flag makes the nested handle skip the database, so the failure
                    // report cannot recurse back here; afterwards the flag is set back to true.
                    writeMessageToDatabase = false;
                    handleWithLogOnly(ex, "Error writing log into DB!");
                    writeMessageToDatabase = true;
                }
            }
        }
    }

    private static void logMessage(Throwable thr, String line, int priority) {
        // If the bean lookup or write fails, the line goes to log4j through ABSFileUtils at the
        // same priority.
        try {
            Main.getBean(LogProcessJob.class).writeGeneralLogMessage(priority, line, thr);
        } catch (Exception ex) {
            ABSFileUtils.logMessage(logger, priority, line);
        }
    }

    private static void showDialog(Exception exc, String userMessage) {
        // In debug mode the exception is also logged before the dialog is shown.
        if (ExceptionHandlerBase.isDebugWorkingMode())
            handleWithLogOnly(exc, exc.getMessage());

        String user = (userMessage == null || userMessage.length() == 0) ? "" : userMessage, details;
        if (exc instanceof ServerArchipelException) {
            // For a ServerArchipelException with no user message, the dialog text falls back to
            // the exception's message; its details use the original message.
            user += ("".equals(user) ? "\n" + exc.getMessage() : "");
            details = " " + ((ServerArchipelException) exc).getOriginalMessage();
        } else {
            details = exc.getMessage();
            // Falls back to toString() when the exception has no message.
            if (details == null)
                details = exc.toString();
        }
        new DlgError(parentFrame, user, details);
    }

    public static void displayTimeAndMemory(boolean cleanUp) {
        displayTimeAndMemory(cleanUp, "");
    }

    public static void displayTimeAndMemory(boolean cleanUp, String msgPlace) {

        try {
            if (cleanUp) {
                // A failed garbage collection is only logged, and the memory report still runs.
                ABSSystemUtils.runGC();
            }
        } catch (Exception e) {
            handleWithLogOnly(e, "");
        }
        long crtMemoryValue, totalMemory;
        totalMemory = Runtime.getRuntime().totalMemory();

        // Example: total 268435456 and free 67108864 give used 201326592, logged as 196608 Kb and
        // 192 Mb.
        crtMemoryValue = totalMemory - Runtime.getRuntime().freeMemory();


        // Goes only to the file log and the database, at priority 5.
        addToLogOnly(msgPlace + "MEMORY AT =" + ABSCalendar.getInstance().getTime() + ": Used/Total " +
                (cleanUp ? " after calling gc" : "") + "=" + crtMemoryValue + " (" + crtMemoryValue / 1024 + " Kb = " + crtMemoryValue / (1024 * 1024) + " Mb)" +
                " /" + totalMemory + " (" + totalMemory / 1024 + " Kb = " + (totalMemory) / (1024 * 1024) + "Mb)", 5);

    }


    /**
     * Initializes the Oracle error codes used to map SQL exceptions.
     */
    public static void initSQLExceptions() {
        // Must run before handle maps errors; until then, non-SQL throwables (code 0) would equal
        // every field.
        DUP_VAL_ON_INDEX = 1;
        RESOURCE_BUSY_NOWAIT = 54;
        DEADLOCK_DETECTED = 60;
        NO_DATA_FOUND = 1403;
        TOO_MANY_ROWS = 1422;
        ZERO_DIVIDE = 1476;
        INVALID_NUMBER = 1722;
        INTEGRITY_CONSTRAINT_PARENT = 2291;
        INTEGRITY_CONSTRAINT_CHILD = 2292;
        EXHAUSTED_RESULTSET = 17011;
        SEQ_NEXTVAL_FAILURE = 8004;
        SEQ_NOT_FOUND = 2289;
        PRIMARY_KEY_VIOLATED = -1;
        INSUFFICIENT_PRIVILEGES = 1031;
        INVALID_USERNAME_OR_PASSWORD = 1017;
        CONNECTION_AS_SYS_SHOULD_BE_AS_SYSDBA = 28009;
        CONNECTION_CLOSE = 17008;

        INVALID_COLUMN_TYPE = 17004;

        TABLE_DOES_NOT_EXISTS = 942;
    }

    /**
     * Create the executed transactions log by passing the path to the folder
     * were it's stored and a post fix for the file name
     *
     * @param pathFile         the absolute path to the folder the log file should
     *                         be stored in.
     * @param aFileNamePostFix the post fix that should be atteched to the file name.
     * @throws ServerArchipelException
     */
    public static void createExecutedTransactionsLog(String pathFile, String aFileNamePostFix) throws ServerArchipelException {
        try {
            // Only the first call opens a file; later calls keep the existing writer until
            // closeExecutedTransactionsLog clears it.
            if (fileOutputExecutedTransactions == null) {
                String fileNamePostFix = ABSStringUtils.getCurrentDateToString();
                if (aFileNamePostFix != null)
                    fileNamePostFix = aFileNamePostFix;
                // Example name: pathFile + separator + "ExecutedTransactionsLog_" + postfix +
                // ".log", where the postfix defaults to the current date string.
                fileOutputExecutedTransactions =
                        new FileEncodingWriter(pathFile + File.separatorChar + "ExecutedTransactionsLog_" + fileNamePostFix + ".log", false);
            }
        } catch (Exception ex) {
            // Failures go through handle, which rethrows them as ServerArchipelException or a
            // RuntimeException.
            handle(ex, " ");
        }
    }

    /**
     * Add a new message to the Executed transactions log file
     *
     * @param s message that should be written
     */
    public static void writeInExecutedTransactionsLog(String s) {

        // Each entry is flushed immediately; write errors are only logged and are never thrown to
        // the caller.
        try {
            // if no transaction was executed simply return
            if ("".equals(s))
                return;
            // if we are in a mode where the executed transactions log
            // is not created, simply return
            if (fileOutputExecutedTransactions == null)
                return;
            // write the message into the text file
            fileOutputExecutedTransactions.write(s);
            // add a new line symbol
            fileOutputExecutedTransactions.write("\r\n");
            // flush the stream
            fileOutputExecutedTransactions.flush();
        } catch (Exception ex) {
            handleWithLogOnly(ex, " ");
        }
    }

    /**
     * closes the executed transactions log.
     *
     * @throws ServerArchipelException
     */
    public static void closeExecutedTransactionsLog() throws ServerArchipelException {
        // The closing line is written before the stream closes, and nulling the field lets a later
        // create call open a new file.
        try {
            // add a closing message to the log
            writeInExecutedTransactionsLog("Logging disabled...");
            // close the associated stream
            if (fileOutputExecutedTransactions != null)
                fileOutputExecutedTransactions.close();
            // set the stream to null
            fileOutputExecutedTransactions = null;
        } catch (Exception ex) {
            handle(ex, " ");
        }
    }
}
