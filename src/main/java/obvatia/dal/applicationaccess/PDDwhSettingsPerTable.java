/*
 * Reads and writes the DWH_SETTINGSPERTABLE rows, one per table name, holding fact and load flags,
 * the source system and the last user and time of change. loadAll returns every row, or leaves out
 * source system 1 when the DWH_SETTINGS switch is "N"; load fills one object found by its table
 * name. The constructor passes the insert, update and delete SQL to PDPOChild, and create and
 * store both bind through createOrStore in the column order of that SQL. Boolean flags are kept in
 * the database as the strings "Y" and "N".
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DwhSettingsPerTable;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDwhSettingsPerTable extends PDPOChild<DwhSettingsPerTable> implements IPDDwhSettingsPerTable {
    private static final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();

    public PDDwhSettingsPerTable() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Reads the LOADPIMSYN switch first, then runs one of two ordered selects and maps each row to
     * a new DwhSettingsPerTable.
     */
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        PreparedStatement stmtLoadPIMSYN = null;
        ResultSet rs = null;
        ResultSet rsLoadPIMSYN = null;
        ArrayList al = null;
        try {
            boolean showAll = true;
            // First check DWH_SETTINGS.LOADPIMSYN value
            stmtLoadPIMSYN = con.prepareStatement("select LOADPIMSYN from DWH_SETTINGS");
            rsLoadPIMSYN = stmtLoadPIMSYN.executeQuery();
            // Only the first row of DWH_SETTINGS counts; if the table is empty or holds anything
            // but "N" (null included), every source system is listed.
            if (rsLoadPIMSYN.next()) {
                if ("N".equals(rsLoadPIMSYN.getString(1))) showAll = false;
            }
            // With LOADPIMSYN "N" the second query drops rows whose SOURCESYSTEM is 1, keeping the
            // same ordering as loadAll, so a switch of "N" hides source system 1 and "Y" shows it.
            if (showAll)
                stmtLoadAll = con.prepareStatement(loadAll);
            else
                stmtLoadAll = con.prepareStatement("select TABLENAME, ISFACTYN, LOADYN, SYSTEMUSER_ID, "
                        + "TIMESTAMP, SOURCESYSTEM from DWH_SETTINGSPERTABLE where SOURCESYSTEM <>1 ORDER BY SOURCESYSTEM, ISFACTYN desc, TABLENAME asc");
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                String tableName = rs.getString(1);
                // Column 1 has already been read as the table name, so reading of the remaining
                // columns starts at column 2.
                int index = 1;
                index++;
                DwhSettingsPerTable dwhSettingsPerTable = new DwhSettingsPerTable();
                dwhSettingsPerTable.setTableName(tableName);
                // Only the exact string "Y" maps to true; "N", any other value and SQL NULL all
                // give false.
                dwhSettingsPerTable.setIsFactYN("Y".equals(rs.getString(index++)));
                dwhSettingsPerTable.setLoadYN("Y".equals(rs.getString(index++)));
                dwhSettingsPerTable.setSystemUserID(rs.getLong(index++));
                dwhSettingsPerTable.setTimestamp(rs.getTimestamp(index++));
                dwhSettingsPerTable.setSourceSystem(rs.getInt(index++));
                al.add(dwhSettingsPerTable);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                if (rsLoadPIMSYN != null) rsLoadPIMSYN.close();
                if (stmtLoadPIMSYN != null) stmtLoadPIMSYN.close();
                DbUtils.close(rs);
                if (stmtLoadAll != null) stmtLoadAll.close();
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Fills the given object in place from the row whose TABLENAME matches its table name; the key
     * itself is not read back.
     */
    public void load(DwhSettingsPerTable po) throws ServerArchipelException {
        int index = 1;
        DwhSettingsPerTable dwhSettingsPerTable = po;
        Connection con = Transaction.getConnection();
        long sysUserID = getSysUserID();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setString(index++, dwhSettingsPerTable.getTableName());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 1 is the table name that was just bound, so mapping resumes at column 2.
                index = 2;
                dwhSettingsPerTable.setIsFactYN("Y".equals(rs.getString(index++)));
                dwhSettingsPerTable.setLoadYN("Y".equals(rs.getString(index++)));
                dwhSettingsPerTable.setSystemUserID(rs.getLong(index++));
                dwhSettingsPerTable.setTimestamp(rs.getTimestamp(index++));
                dwhSettingsPerTable.setSourceSystem(rs.getInt(index++));
            } else {
                // A missing row is signalled as an SQLException carrying NO_DATA_FOUND, which the
                // catch below hands to the server exception handler.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds one object into either the insert or the update statement: insert takes TABLENAME at 1
     * and the other fields at 2 to 6, while update takes the fields at 1 to 5 and TABLENAME at 6
     * as the key.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
                              long sysUserID,
                              boolean createOperation) throws SQLException {
        DwhSettingsPerTable dwhSettingsPerTable = (DwhSettingsPerTable) po;
        int index = 1;
        // The insert statement takes the table name as its first parameter
        if (createOperation) stmt.setString(index++, dwhSettingsPerTable.getTableName());
        stmt.setString(index++, dwhSettingsPerTable.isIsFactYN() ? "Y" : "N");
        stmt.setString(index++, dwhSettingsPerTable.isLoadYN() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the time of binding, not the timestamp already held by the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setInt(index++, dwhSettingsPerTable.getSourceSystem());
        if (!createOperation) stmt.setString(index, dwhSettingsPerTable.getTableName());
        int rows = stmt.executeUpdate();
        // An update that matches no row is treated as not found; an insert is not checked for its
        // row count.
        if (!createOperation && (rows == 0)) throw new SQLException("", "",
                ExceptionHandlerServer.NO_DATA_FOUND);

        // The key is the table name, so there is no generated ID to return.
        return 1;
    }

    public long create(PreparedStatement stmt, long parentID, DwhSettingsPerTable po,
                       long sysUserID) throws SQLException {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, long parentID, DwhSettingsPerTable po,
                      long sysUserID) throws SQLException {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Rows of this table have no numeric parent key; -1 is returned for every object.
     */
    public long getParentID(PersistentObject po) {
        return -1;
    }

    public String getErrorMessage(PersistentObject po) {
        return "formatted message here";
    }

    // statics
    private static String getSQLSelectAll() {
        // Orders by source system, then fact tables ahead of others ("Y" sorts after "N", so
        // descending puts it first), then table name.
        return "select TABLENAME, ISFACTYN, LOADYN, SYSTEMUSER_ID, TIMESTAMP, SOURCESYSTEM from DWH_SETTINGSPERTABLE ORDER BY SOURCESYSTEM, ISFACTYN desc, TABLENAME asc";
    }

    private static String getSQLSelectOneRecord() {
        return "select TABLENAME, ISFACTYN, LOADYN, SYSTEMUSER_ID, TIMESTAMP, SOURCESYSTEM from DWH_SETTINGSPERTABLE where TABLENAME = ?";
    }

    private static String getSQLInsert() {
        return "insert into DWH_SETTINGSPERTABLE (TABLENAME, ISFACTYN, LOADYN, SYSTEMUSER_ID, TIMESTAMP,"
                + " SOURCESYSTEM ) values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        // Six placeholders, with TABLENAME last as the key, matching the order createOrStore binds
        // for a store.
        return "update DWH_SETTINGSPERTABLE set ISFACTYN = ?, LOADYN = ?, SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ?, SOURCESYSTEM = ? where TABLENAME = ? ";
    }

    private static String getSQLDelete() {
        return "delete from DWH_SETTINGSPERTABLE where TABLENAME = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Selects the last user and timestamp of one row and locks it with FOR UPDATE until the
        // transaction ends.
        return "select SYSTEMUSER_ID, TIMESTAMP from DWH_SETTINGSPERTABLE"
                + " where TABLENAME = ? for update ";
    }

}
