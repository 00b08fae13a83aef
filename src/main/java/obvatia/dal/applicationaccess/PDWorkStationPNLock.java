/*
 * Reads and writes the WORKSTATIONPNLOCK table, where each row ties one workstation (the
 * WORKSTATION_ID key) to a packing note, together with the user and time of the last write. The
 * constructor hands the SQL texts to the inherited CREATE, STORE, REMOVE, LOAD and
 * LOCK_AND_GET_UPD_INFO fields. Both create overloads and both store overloads go through
 * createOrStore, which binds parameters in the order of the insert or update text. Every query
 * runs on Transaction.getConnection(), so it joins the caller's current transaction instead of
 * opening its own connection.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkStationPNLock;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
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

@Repository
public final class PDWorkStationPNLock extends PersistenceDelegate<WorkStationPNLock>
        implements IPDWorkStationPNLock {

    /**
     * PersistenceDelegate runs these statements in its generic operations. The placeholder order
     * in each text must match the binding order in createOrStore and loadInfo.
     */
    public PDWorkStationPNLock() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = getSQLSelectAll();

            // getSQLWhere returns null when the criteria add no filter. The base query ends in
            // "where 0=0", so any extra condition can simply be appended with " AND ".
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a where clause was appended, because without it the
            // statement has no placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();

            // The fetch size is only a driver hint, used here as the starting capacity; the list
            // still grows to hold every row.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;

                // Columns are read in select order: workstation, packing note, user, timestamp.
                // The Workstation and PackingNote objects are built holding only their IDs.
                WorkStationPNLock workstationpnlock = new WorkStationPNLock();
                workstationpnlock.setWorkstation(new Workstation(rs.getLong(index++)));
                workstationpnlock.setPackingNote(new PackingNote(rs.getLong(index++)));
                workstationpnlock.setSystemUserID(rs.getLong(index++));
                workstationpnlock.setTimestamp(rs.getTimestamp(index++));
                al.add(workstationpnlock);
            }
        } catch (Exception e) {
            // What the caller gets back after an error depends on ExceptionHandlerServer.handle.
            // al is still null if the failure happens before the list is created.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, WorkStationPNLock po) throws Exception {
        int index = 1;
        WorkStationPNLock workstationpnlock = po;
        ResultSet rs = null;
        try {
            // The LOAD text has a single placeholder, the workstation ID. If no row matches, an
            // SQLException carrying the NO_DATA_FOUND code is thrown.
            stmt.setLong(1, workstationpnlock.getWorkstation().getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            index = 2; // column 1 is the workstation ID
            workstationpnlock.setPackingNote(new PackingNote(rs.getLong(index++)));
            workstationpnlock.setSystemUserID(rs.getLong(index++));
            workstationpnlock.setTimestamp(rs.getTimestamp(index++));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    /**
     * The two statements bind in different orders. The insert binds workstation, packing note,
     * user and time as 1 to 4. The update binds packing note, user and time as 1 to 3, and the
     * workstation as 4 for its where clause. The stored timestamp is the server clock at write
     * time, not the object's timestamp. id is never assigned, so the result is always 0.
     */
    public long createOrStore(PreparedStatement stmt, WorkStationPNLock workstationpnlock, long sysUserID,
            boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, workstationpnlock.getWorkstation().getID());
        }
        stmt.setLong(index++, workstationpnlock.getPackingNote().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, workstationpnlock.getWorkstation().getID());
        }

        int rows = stmt.executeUpdate();
        // Only updates check the row count. Zero rows means no lock row exists for that
        // workstation.
        if ((!createOperation) && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        return id;
    }

    @Override
    public long create(WorkStationPNLock po, long sysUserID) throws Exception {
        // The try-with-resources block closes the statement once the insert has run.
        try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(getSQLInsert())) {
            return createOrStore(stmt, po, sysUserID, true);
        }
    }

    @Override
    @Deprecated
    public long create(PreparedStatement stmt, WorkStationPNLock obj, long sysUserID) throws Exception {
        return createOrStore(stmt, obj, sysUserID, true);
    }

    @Override
    public void store(WorkStationPNLock po, long sysUserID) throws Exception {
        try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(getSQLUpdate())) {
            store(stmt, po, sysUserID);
        }
    }

    @Override
    public void store(PreparedStatement stmt, WorkStationPNLock po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select WORKSTATION_ID, PACKINGNOTE_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from WORKSTATIONPNLOCK " +
                " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select WORKSTATION_ID, PACKINGNOTE_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from WORKSTATIONPNLOCK " +
                " where WORKSTATION_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into WORKSTATIONPNLOCK " +
                " (WORKSTATION_ID, PACKINGNOTE_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
        return " update WORKSTATIONPNLOCK " +
                " set  PACKINGNOTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where WORKSTATION_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from WORKSTATIONPNLOCK where WORKSTATION_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from WORKSTATIONPNLOCK where WORKSTATION_ID = ? for update ";
    }

    @Override
    public boolean existsPackingNoteForWorkstation(long mobileDeviceID) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();

            // Joins the mobile device to its packing assistant workstation. Any lock row for that
            // workstation makes the method return true.
            String sqlStatement = " SELECT *  FROM WORKSTATIONPNLOCK WL, MOBILEDEVICE MD "
                    + " WHERE WL.WORKSTATION_ID = MD.PACKINGASSISTANTWORKSTATION_ID "
                    + " AND MD.MOBILEDEVICE_ID = ? ";

            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(1, mobileDeviceID);

            rs = stmt.executeQuery();
            if (!rs.next())// no record
            {
                return false;
            }
            else
            {
                return true;
            }
        } catch (SQLException ex) {
            // If the handler returns instead of throwing, the method reports false, the same
            // answer as when no row exists.
            ExceptionHandlerServer.handle(ex);
            return false;
        } finally {
            DbUtils.close(stmt);
            DbUtils.close(rs);
        }
    }
}
