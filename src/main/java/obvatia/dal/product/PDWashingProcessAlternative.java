/*
 * Stores and reads rows of WASHINGPROCESSALTERNATIVE. Each row links a washing process to another
 * washing process that can replace it, and the rows are handled as children of the parent process
 * through PDPOChild. The constructor gives the insert, update and delete SQL to the base class and
 * sets the row-lock query. create and store both run through createOrStore, which binds values by
 * position on a statement the caller has already prepared. loadAll reads all alternatives of one
 * parent, with the alternative's code and its description in the session language. load refills
 * one object by its ID. The other methods delete all alternatives of a parent or test whether one
 * process is an alternative of another. Every query uses the connection from
 * Transaction.getConnection(), and any failure goes to ExceptionHandlerServer.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.product.WashingProcessAlternative;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWashingProcessAlternative
    extends PDPOChild<WashingProcessAlternative> implements IPDWashingProcessAlternative {

    /**
     * The three SQL texts come from static methods, because instance members cannot be used before
     * super returns. LOCK_AND_GET_UPD_INFO is a base-class field, so it can only be set after that
     * call.
     */
    public PDWashingProcessAlternative() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<WashingProcessAlternative> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<WashingProcessAlternative> al = null;

        try {
            // The join uses ALTERNATIVEWASHINGPROCESS_ID, so CODE and DESCRIPTION belong to the
            // alternative process, not to the parent. The description is a sub-select built by
            // PDPOChild for the current language ID.
            String loadAll = 
             " select WPA.WASHINGPROCESSALTERNATIVE_ID, WPA.WASHINGPROCESS_ID, WPA.ALTERNATIVEWASHINGPROCESS_ID, WPA.SYSTEMUSER_ID, " +
             "        WPA.TIMESTAMP , WP.CODE,  " + 
             PDPOChild.getCFsDescriptionSubSelect(
                  "WP.WASHINGPROCESS_ID", "WASHINGPROCESS", String.valueOf(getSession().getCurrentLanguage().getID())) + " DESCRIPTION " +
             " from WASHINGPROCESSALTERNATIVE WPA,  WASHINGPROCESS WP " + 
             " where WPA.WASHINGPROCESS_ID = ?" + 
                  "AND  WP.WASHINGPROCESS_ID = WPA.ALTERNATIVEWASHINGPROCESS_ID";

            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            // With no matching rows the list is returned empty. It is still null if preparing or
            // running the query fails and the handler returns normally.
            al = new ArrayList<WashingProcessAlternative>();
            int index;

            // Columns are read by position: ID, WASHINGPROCESS_ID, ALTERNATIVEWASHINGPROCESS_ID,
            // SYSTEMUSER_ID, TIMESTAMP, CODE, DESCRIPTION. That is why index goes back to 1 for
            // each row.
            while (rs.next()) {
                index = 1;
                WashingProcessAlternative washingprocessalternative = new WashingProcessAlternative(rs.getLong(index++));
                if (rs.wasNull()) {
                    washingprocessalternative.setWashingProcess(null);
                    washingprocessalternative.setAlternativeWashingProcess(null);
                } else {
                    // These two reads move index from 2 to 4, so the next read is SYSTEMUSER_ID.
                    washingprocessalternative.setWashingProcess(new WashingProcess(rs.getLong(index++)));
                    washingprocessalternative.setAlternativeWashingProcess(new WashingProcess(rs.getLong(index++)));
                }
                washingprocessalternative.setSystemUserID(rs.getLong(index++));
                washingprocessalternative.setTimestamp(rs.getTimestamp(index++));

                // Code and description go onto the alternative WashingProcess built just above.
                // The parent process keeps only its ID.
                washingprocessalternative.getAlternativeWashingProcess().setCode(rs.getString(index++));
                washingprocessalternative.getAlternativeWashingProcess().setAllDescriptions(
                    getSession().getCurrentLanguage(), rs.getString(index++));

                al.add(washingprocessalternative);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try { // close result set and statement
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void load(WashingProcessAlternative washingprocessalternative) throws ServerArchipelException {
        // index is shared by the parameter bind and the column reads. After binding the ID it is
        // 2, so reading starts at WASHINGPROCESS_ID and skips the object's own ID, which is
        // already known.
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, washingprocessalternative.getID());
            rs = stmt.executeQuery();
            // A missing row raises an SQLException with vendor code NO_DATA_FOUND. The catch below
            // passes it to the handler.
            if (! rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            long washingProcessID = rs.getLong(index++);
            // getLong returns 0 for SQL NULL, so wasNull is what tells "no process" apart from ID
            // 0.
            if (rs.wasNull()) {
                washingprocessalternative.setWashingProcess(null);
            } else {
                washingprocessalternative.setWashingProcess(new WashingProcess(washingProcessID));
            }

            long alternativeWashingProcessID = rs.getLong(index++);
            if (rs.wasNull()) {
                washingprocessalternative.setAlternativeWashingProcess(null);
            } else {
                washingprocessalternative.setAlternativeWashingProcess(new WashingProcess(alternativeWashingProcessID));
            }

            washingprocessalternative.setSystemUserID(rs.getLong(index++));
            washingprocessalternative.setTimestamp(rs.getTimestamp(index++));

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds and runs either the five-parameter insert or the six-parameter update, so stmt must be
     * prepared from the SQL that matches createOperation. It returns the new ID on insert and 0 on
     * update.
     */
    public long createOrStore(
        PreparedStatement stmt, WashingProcessAlternative washingprocessalternative, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0L;
        int index = 1;
        if (createOperation) { // INSERT statement
            try {
                // A failure to get the next ID is wrapped in an SQLException that carries a
                // localized message.
                id = getTableNextID(Transaction.getConnection(), "WASHINGPROCESSALTERNATIVE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            washingprocessalternative.setID(id);
            // On insert the ID takes position 1 and index moves to 2. Process, alternative, user
            // and time then go to 2 to 5. On update they go to 1 to 4, followed by ID at 5 and
            // parent at 6.
            stmt.setLong(1, washingprocessalternative.getID());
            index++;
        }

        if (washingprocessalternative.getWashingProcess() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, washingprocessalternative.getWashingProcess().getID());
        }

        if (washingprocessalternative.getAlternativeWashingProcess() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, washingprocessalternative.getAlternativeWashingProcess().getID());
        }

        stmt.setLong(index++, sysUserID);
        // The written timestamp is the current server time, not the timestamp held by the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (! createOperation) { //UPDATE statement
            stmt.setLong(index++, washingprocessalternative.getID());
            // The parent ID is bound both in the SET clause and in the WHERE clause. The update
            // therefore only hits a row that already belongs to this parent.
            stmt.setLong(index++, washingprocessalternative.getWashingProcess().getID());
        }
        int rows = stmt.executeUpdate();
        // On update, zero affected rows means the ID and parent pair was not found. Insert row
        // counts are not checked.
        if (! createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(
        PreparedStatement stmt, long parentID, WashingProcessAlternative washingprocessalternative, long sysUserID) throws SQLException {
        // parentID is not bound here; the parent written to the row is taken from the object's
        // WashingProcess.
        return createOrStore(stmt, washingprocessalternative, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, WashingProcessAlternative washingprocessalternative,
                      long sysUserID) throws SQLException {
        createOrStore(stmt, washingprocessalternative, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        WashingProcessAlternative washingprocessalternative = (WashingProcessAlternative) po;
        // The parent is the object's WashingProcess ID. If no process is set, this call throws
        // NullPointerException.
        return washingprocessalternative.getWashingProcess().getID();
    }
    @Override
    public String getErrorMessage(PersistentObject po) {
        WashingProcessAlternative washingprocessalternative = (WashingProcessAlternative) po;
        return washingprocessalternative.toString();
    }

    /**
     * The columns are listed in the order that load reads them, starting from column 2.
     */
    private static String getSQLSelectOneRecord() {
        return
         " select WASHINGPROCESSALTERNATIVE_ID, WASHINGPROCESS_ID, ALTERNATIVEWASHINGPROCESS_ID, " +
         "        SYSTEMUSER_ID, TIMESTAMP " +
         " from WASHINGPROCESSALTERNATIVE " +
         " where WASHINGPROCESSALTERNATIVE_ID = ? ";
    }

    /**
     * This column order sets the bind positions that createOrStore uses on insert.
     */
    private static String getSQLInsert() {
        return
         " insert into WASHINGPROCESSALTERNATIVE " +
         " (WASHINGPROCESSALTERNATIVE_ID, WASHINGPROCESS_ID, ALTERNATIVEWASHINGPROCESS_ID, SYSTEMUSER_ID, TIMESTAMP " +
         " ) values ( " + getParams(5) + " )";
    }

    /**
     * The WHERE clause checks both the row ID and the parent ID, which binds the parent twice.
     */
    private static String getSQLUpdate() {
        return
         " update WASHINGPROCESSALTERNATIVE " +
         " set " +
         " WASHINGPROCESS_ID = ?, ALTERNATIVEWASHINGPROCESS_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
         " where WASHINGPROCESSALTERNATIVE_ID = ? " +
         " and WASHINGPROCESS_ID =?";
    }

    private static String getSQLDelete() {
        return " delete from WASHINGPROCESSALTERNATIVE where WASHINGPROCESSALTERNATIVE_ID = ? ";
    }

    /**
     * Locks the row by ID until the transaction ends and returns its last user and timestamp. It
     * is stored in LOCK_AND_GET_UPD_INFO.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from WASHINGPROCESSALTERNATIVE where WASHINGPROCESSALTERNATIVE_ID = ? for update ";
    }

  /**
   * Remove all alternative washing process
   * related to the given washing process ID
   */
    @Override
    public void removeAllAlternativePerWashingProcess(long washingProcessId)
        throws ServerArchipelException {
        // Deletes by parent ID. If no rows match, nothing happens and no error is raised.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement("DELETE FROM WASHINGPROCESSALTERNATIVE WHERE WASHINGPROCESS_ID = ?");
            stmt.setLong(1, washingProcessId);
            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
    
  /** 
    * Checks if "washingProcessForAlternatives" has "washingProcessToCheck" defined as an alternative WP
    * @param washingProcessForAlternatives - the main WP
    * @param washingProcessToCheck - the WP to check if maches an alternative of the main WP
   */
    @Override
    public boolean washingProcessMatchesAlternative(long washingProcessToCheck, long washingProcessForAlternatives)
        throws ServerArchipelException {
                
        // Identical IDs count as a match without a query, so a process always matches itself.
        if(washingProcessToCheck==washingProcessForAlternatives) return true;
                
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean matches = false;

        String sqlLines =
            "select 1 " + 
            "  from WASHINGPROCESSALTERNATIVE WPA " + 
            " where WPA.WASHINGPROCESS_ID = ? " +
            "   and WPA.ALTERNATIVEWASHINGPROCESS_ID = ? ";
          
        try {
            stmt = con.prepareStatement(sqlLines);
            // The main process is bound to WASHINGPROCESS_ID and the checked one to the
            // alternative column. This is the reverse of the argument order.
            stmt.setLong(1, washingProcessForAlternatives);
            stmt.setLong(2, washingProcessToCheck);
                        
            rs = stmt.executeQuery();
            // One row is enough. The result stays false when no row exists or when the handler
            // returns after an error.
            if (rs.next()) {
                matches = true;
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return matches;
    }
}
