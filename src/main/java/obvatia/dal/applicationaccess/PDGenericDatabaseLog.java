package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The <code>PDGenericDatabaseLog</code> provides functionality for persist new item
 * and updates existing one in the database in Log*DB table. 
 */
public abstract class PDGenericDatabaseLog<T extends PersistentObject> extends PersistenceDelegate<T> {
    
    /**
     * Creates object in the database by specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating of the object.
     * @param po the PersistentObject to create
     * @param sysUserID the SystemUser ID
     *
     * @return the long value that is the ID of the created record in the database.
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public long create(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
        // Subclasses put both create and store into a single createOrStore, and this class chooses
        // the mode.
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Stores updated the object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for store the <code>PersistenObject</code> objection
     * @param po the PersistenObject to store
     * @param sysUserID the SystemUser ID
     *
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public void store(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Creates or stores po object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the <code>po</code> objection
     * @param po the PO whith the data for creating the object in the database.
     * @param sysUserID the SystemUser ID
     * @param doCreate true if do create otherwise false will do STORE statement
     * 
     * @return the long value that is the ID of the record
     *
     * @throws Exception - the exception that throws at failed operation
     */
    public abstract long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean doCreate) throws Exception;

    /*
     * Get prepare statement depending on CREATE or STORE.
     */
    @Override
    protected PreparedStatement getPrepareStatement(Connection conn, PersistentObject obj, boolean createOperation) throws ServerArchipelException {
        // Any failure while preparing a statement stops database logging, and the method returns
        // null instead of throwing.
        try {
            if (createOperation) {
                return conn.prepareStatement(CREATE);
            } else {
                return conn.prepareStatement(STORE);
            }
        } catch (Exception ex) {
            // Log writing must not throw back into the code that is logging, so the error is
            // recorded and swallowed here.
            handleExceptionForDBLogWritingOnCreate(ex);
        }
        return null;
    }
    /**
     * Create persisting object and return generated ID handling errors.
     * 
     * @param obj object to insert in database
     * 
     * @return ID for the object
     * 
     * @throws ServerArchipelException 
     */
    @Override
    public long createInfo(PersistentObject obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        // The system user is read inside the try, so a failure there is also handled as a
        // log-write error.
        long sysUserID = 0;
        long id = -1;

        try {
            conn = Transaction.getConnection();
            sysUserID = getSysUserID();

            stmt = getPrepareStatement(conn, obj, true);
            id = create(stmt, obj, sysUserID);
            obj.setID(id);
        } catch (Exception ex) {
            // Unique key and primary key violations are rethrown as UniqueConstrainedException,
            // unless isLogUniqueConstrainedException asks for them to be logged. All other errors
            // switch off database logging.
            if (isLogUniqueConstrainedException() || !(ex instanceof SQLException) || (((SQLException) ex).getErrorCode() != ExceptionHandlerServer.DUP_VAL_ON_INDEX && ((SQLException) ex).getErrorCode() != ExceptionHandlerServer.PRIMARY_KEY_VIOLATED)) {
                handleExceptionForDBLogWritingOnCreate(ex);
            } else {
                throw new UniqueConstrainedException("" + ((SQLException) ex).getErrorCode(), ex.getMessage());
            }
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception ex) {
                handleExceptionForDBLogWritingOnCreate(ex);
            }
        }

        // If the insert fails and the error is swallowed, -1 is returned.
        return id;
    }
    
    /**
     * Set flag that the DBLOG has to be stopped.
     * 
     * @param ex exception that have to be set in flag
     */
    protected void handleExceptionForDBLogWritingOnCreate(Exception ex) {
        handleExceptionForDBLogWritingOnCreate(ex, false);
    }

    /**
     * Set flag that the DBLOG for StackTrace has to be stopped.
     * 
     * @param ex exception that have to be set in flag
     * @param stackTraceException true if handle exception while creating StackTrace. 
     */
    protected void handleExceptionForDBLogWritingOnCreate(Exception ex, boolean stackTraceException) {
        // Database logging is switched off first, so that reporting this error cannot try to write
        // to the database again.
        ExceptionHandlerServer.stopWritingMessagesToDatabase();
        
        ExceptionHandlerServer.handleWithLogOnly(ex, stackTraceException ? "Error writing StackTrace into DB!" : "Error writing log into DB!");
        ExceptionHandlerServer.addToLog("Error messages will not be stored into database!");
    }
}
