/*
 * Maps ContactTeleservices records to CONTACTTELESERVICES, one row per contact keyed by
 * CONTACT_ID, holding an SR number, a subject e-mail and a task ID plus the audit columns. No key
 * is generated here: create inserts the ID already set on the object, and store updates the row
 * with that ID. The constructor sets the inherited statement texts, and the create, store and
 * loadInfo bindings follow their order. getCollection and existsContactTeleservices open their own
 * statements on the transaction's connection.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactTeleservices;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for ContactTeleservices
 */

@Repository
public final class PDContactTeleservices extends PersistenceDelegate<ContactTeleservices> implements IPDContactTeleservices {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public PDContactTeleservices() {
        // Placeholder order: the insert takes CONTACT_ID first and then the five data columns; the
        // update takes the five data columns and then CONTACT_ID last.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from CONTACTTELESERVICES where CONTACT_ID = ? ";
        LOAD = getSQLSelectOneRecord();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ArrayList<ContactTeleservices>  getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        // Criteria text is appended after "where 0 = 0" with AND, and variables are bound only
        // when such text exists.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContactTeleservices> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The list is created only after the query runs, with the driver's fetch size as its
            // initial capacity. If preparing or executing fails and handle returns, null is
            // returned instead of a list.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                // Columns in select order: CONTACT_ID, SR_NUMBER, SUBJECT_EMAIL, TASK_ID,
                // SYSTEMUSER_ID, TIMESTAMP.
                int index = 1;
                ContactTeleservices contactTeleservices = new ContactTeleservices(rs.getLong(index++));
                contactTeleservices.setSrNumber(rs.getString(index++));
                contactTeleservices.setSubjectEmail(rs.getString(index++));
                // getLong yields 0 for a NULL TASK_ID or SYSTEMUSER_ID.
                contactTeleservices.setTaskId(rs.getLong(index++));
                contactTeleservices.setSystemUserID(rs.getLong(index++));
                contactTeleservices.setTimestamp(rs.getTimestamp(index));
                al.add(contactTeleservices);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ContactTeleservices contactTeleservices)
            throws SQLException {
        int index = 1;
        ResultSet rs = null;

        try {
            // bind variables
            stmt.setLong(1, contactTeleservices.getID());
            rs = stmt.executeQuery();
            // A missing row is not an error here: the method returns and the object keeps its
            // current values.
            if (!rs.next()) {
                return; // No data found
            }

            // Populate business object with values from resultset
            index = 2;
            // Reading starts at column 2 because column 1 is the CONTACT_ID the object already
            // holds.
            contactTeleservices.setSrNumber(rs.getString(index++));
            contactTeleservices.setSubjectEmail(rs.getString(index++));
            contactTeleservices.setTaskId(rs.getLong(index++));
            contactTeleservices.setSystemUserID(rs.getLong(index++));
            contactTeleservices.setTimestamp(rs.getTimestamp(index));

        } finally {
            // Only the result set is closed; the statement is left to the caller.
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(ContactTeleservices contactTeleservices) throws ServerArchipelException {
    }

    /**
     * On create the ID is bound at 1, so SR_NUMBER starts at 2. On store SR_NUMBER starts at 1,
     * the timestamp lands at 5 and the ID at 6 for the WHERE. The returned value is 0 in both
     * cases; the key is the ID the caller set on the object.
     */
    public long createOrStore(PreparedStatement stmt, ContactTeleservices contactTeleservices, long sysUserID, boolean createOperation)
            throws SQLException {
        long id = 0;
        int index = 1;

        if (createOperation) {
            stmt.setLong(index++, contactTeleservices.getID());
        }
        stmt.setString(index++, contactTeleservices.getSrNumber());
        stmt.setString(index++, contactTeleservices.getSubjectEmail());
        stmt.setLong(index++, contactTeleservices.getTaskId());
        stmt.setLong(index++, sysUserID);
        // TIMESTAMP gets the current server time on every write.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index, contactTeleservices.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that changes no rows becomes NO_DATA_FOUND; the row count of an insert is not
        // checked.
        if (!createOperation && (rows == 0)) {           
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ContactTeleservices contactTeleservices, long sysUserID) throws SQLException {
        return createOrStore(stmt, contactTeleservices, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ContactTeleservices contactTeleservices, long sysUserID) throws SQLException {
        createOrStore(stmt, contactTeleservices, sysUserID, false);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Private / protected methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private static String getSQLSelectAll() {
        return " select CONTACT_ID, SR_NUMBER, SUBJECT_EMAIL, TASK_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from CONTACTTELESERVICES " +
                " where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select CONTACT_ID, SR_NUMBER, SUBJECT_EMAIL, TASK_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from CONTACTTELESERVICES " +
                " where CONTACT_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into CONTACTTELESERVICES " +
                " (CONTACT_ID, SR_NUMBER, SUBJECT_EMAIL, TASK_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        return " update CONTACTTELESERVICES " +
                " set  SR_NUMBER = ?, SUBJECT_EMAIL = ?, TASK_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where CONTACT_ID = ? ";
    }

    @Override
    public boolean existsContactTeleservices(long contactID) throws ServerArchipelException {
        // Runs the single-record select and reports whether any row comes back; if an exception
        // goes to handle and it returns, the result is false.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean exists = false;
        try {
            stmt = con.prepareStatement(getSQLSelectOneRecord());
            stmt.setLong(1, contactID);
            rs = stmt.executeQuery();
            exists = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return exists;
    }
    
}
