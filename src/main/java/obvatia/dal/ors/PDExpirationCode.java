/*
 * Maps rows of the EXPIRATIONCODE table to ExpirationCode objects and back through JDBC. The
 * constructor puts the table's insert, update, delete, single-row select and row-lock SQL into
 * inherited fields. getCollection and loadInfo read code, description, sterile and stock day
 * counts, user ID and timestamp in the column order of the fields constant. create and store share
 * createOrStore, and getDBColumnByProperty translates property names into column names.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.ExpirationCode;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence Delegate for <br><b>ExpirationCode</b> entity.
 *
 */
@Repository
public final class PDExpirationCode extends PersistenceDelegate<ExpirationCode> implements IPDExpirationCode {

    /**
     * Builds the SQL text once for each instance and stores it in the statement fields inherited
     * from PersistenceDelegate.
     */
    public PDExpirationCode() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Get collection of <code>ExpirationCode</code> objects filtered by specified
     * selection criteria.
     *
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // The base query ends in "where 0=0", so the criteria clause is appended after " AND
            // ", and its variables are bound only when a clause exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The list is returned as a raw ArrayList, and its initial size is only a fetch-size
            // hint.
            al = new ArrayList<ExpirationCode>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 1;
                ExpirationCode expirationCode = new ExpirationCode(id);
                index++;
                // Reading starts at column 2 because column 1, the ID, was already used to
                // construct the object.
                expirationCode.setCode(rs.getString(index++));
                expirationCode.setDescription(rs.getString(index++));
                expirationCode.setDaysSterile(rs.getInt(index++));
                expirationCode.setDaysStock(rs.getInt(index++));
                expirationCode.setSystemUserID(rs.getLong(index++));
                expirationCode.setTimestamp(rs.getTimestamp(index++));
                al.add(expirationCode);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Load the data of the specified <code>ExpirationCode</code> object from the database.
     *
     */
    @Override
    public void loadInfo(PreparedStatement stmt, ExpirationCode po) throws Exception {
        ResultSet rs = null;
        try {
            int index = 1;
            
            ExpirationCode expirationCode = po;
            stmt.setLong(1, expirationCode.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // The caller's statement must have the ID as its only placeholder; a missing row is
            // raised as an SQLException with vendor code NO_DATA_FOUND.
            index = 2;
            expirationCode.setCode(rs.getString(index++));
            expirationCode.setDescription(rs.getString(index++));
            expirationCode.setDaysSterile(rs.getInt(index++));
            expirationCode.setDaysStock(rs.getInt(index++));
            expirationCode.setSystemUserID(rs.getLong(index++));
            expirationCode.setTimestamp(rs.getTimestamp(index++));
        } finally {
            // Only the result set is closed; the statement stays with the caller.
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Load owned (child) objects of <code>ExpirationCode</code>.
     *
     */
    @Override
    public void loadDetails(ExpirationCode po) throws ServerArchipelException {
        // Nothing is loaded for this entity; the method has no effect.
        ExpirationCode expirationCode = po;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // The match is exact and case-sensitive, so "code" gives CODE but "Code" or "id" gives
        // null; a null property throws NullPointerException.
        if(property.equals("code")) {
            return "CODE";
        } else if(property.equals("description")) {
            return "DESCRIPTION";
        } else if(property.equals("daysSterile")) {
            return "DAYSSTERILE";
        } else if(property.equals("daysStock")) {
            return "DAYSSTOCK";
        } else if(property.equals("systemUser")) {
            return "SYSTEMUSER_ID";
        } else if(property.equals("timeStamp")) {
            return "TIMESTAMP";
        }
        return null;
    }
    
    /**
     * Create or store function.
     *
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        // A PersistentObject that is not an ExpirationCode causes a ClassCastException here.
        ExpirationCode expirationCode = (ExpirationCode)po;
        if (createOperation) {
            // Create new object
            try {
                // The next ID is taken using the current Transaction connection, and any failure
                // is rethrown with the localized message and the original cause.
                id = getTableNextID(Transaction.getConnection(), "EXPIRATIONCODE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            expirationCode.setID(id);
            // On insert, the ID fills parameter 1 and CODE starts at 2, filling up to the seven
            // insert placeholders. On update, CODE starts at 1, TIMESTAMP is at 6, and the ID is
            // bound as parameter 7 for the where clause.
            stmt.setLong(1, expirationCode.getID());
            index++;
        }
        stmt.setString(index++, expirationCode.getCode());
        stmt.setString(index++, expirationCode.getDescription());
        stmt.setInt(index++, expirationCode.getDaysSterile());
        stmt.setInt(index++, expirationCode.getDaysStock());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current time.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND; an update returns 0, and an insert
        // returns the new ID.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Calls function createOrStore with the last parameter set to true.
     *
     */
    @Override
    public long create(PreparedStatement stmt, ExpirationCode po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Calls function createOrStore with the last parameter set to false.
     *
     */
    @Override
    public void store(PreparedStatement stmt, ExpirationCode po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll () {
        return "select " + fields + " " + 
            "from EXPIRATIONCODE " + 
            "where 0=0";
    }

    private static String getSQLSelectOneRecord () {
        return "select " + fields + " " + 
            "from EXPIRATIONCODE " + 
            "where EXPIRATIONCODE_ID = ?";
    }

    private static String getSQLInsert () {
        // The seven placeholders follow the order of the fields constant, with the ID first.
        return "insert into EXPIRATIONCODE " + 
            "(" + fields + " ) " + 
            "values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate () {
        // Six set columns come first, followed by the ID as parameter 7.
        return "update EXPIRATIONCODE " + 
            "set CODE = ?, DESCRIPTION = ?, " + 
            "DAYSSTERILE = ?, DAYSSTOCK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
            " where EXPIRATIONCODE_ID = ? ";
    }

    private static String getSQLDelete () {
        return "delete from EXPIRATIONCODE " + 
            "where EXPIRATIONCODE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo () {
        // Locks the row until the transaction ends and returns its last user and timestamp.
        return "select SYSTEMUSER_ID, TIMESTAMP " + 
            "from EXPIRATIONCODE " + 
            "where EXPIRATIONCODE_ID = ? for update ";
    }

    /**
     * A compile-time constant, so the static SQL builders above can use it despite its position.
     */
    private static final String fields = "EXPIRATIONCODE_ID, " +
         "CODE, DESCRIPTION, " +
         "DAYSSTERILE, DAYSSTOCK, SYSTEMUSER_ID, " +
         "TIMESTAMP";
}
