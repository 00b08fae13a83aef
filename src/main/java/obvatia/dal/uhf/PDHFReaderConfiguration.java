/*
 * Reads and writes rows of the HFREADERCONFIGURATION table as HFReaderConfiguration objects, each
 * holding a workstation, a reader ID, credentials and a sensor flag stored as Y or N. The
 * constructor passes the insert, update, delete, single-row select and row-lock SQL to the
 * inherited PersistenceDelegate fields. getCollection, loadInfo, create and store bind and read
 * columns by position, in the order those statements list them. create and store share
 * createOrStore, which allocates a new ID only on insert and stamps each write with the caller's
 * user ID and the current time. Two workstation-keyed methods find or overwrite a configuration by
 * WORKSTATION_ID instead of by its own ID, and all statements run on the connection from
 * Transaction.getConnection.
 */
package obvatia.dal.uhf;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.uhf.HFReaderConfiguration;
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
 * Persistence Delegate for the HFReaderConfiguration objects.
 */
@Repository
public final class PDHFReaderConfiguration extends PersistenceDelegate<HFReaderConfiguration> implements IPDHFReaderConfiguration {

    /**
     * Each SQL string here must keep the same column order that the positional reads and binds
     * below use, or values land in the wrong columns.
     */
    public PDHFReaderConfiguration() {
        CREATE = PDHFReaderConfiguration.getSQLInsert();
        STORE = PDHFReaderConfiguration.getSQLUpdate();
        REMOVE = PDHFReaderConfiguration.getSQLDelete();
        LOAD = PDHFReaderConfiguration.getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<HFReaderConfiguration> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        con = Transaction.getConnection();
        ArrayList<HFReaderConfiguration> al = null;

        try {
            String sql = getSQLSelectAll();
            String swh = getSQLWhere(sc);

            // The base query ends in "where 0=0", so any criteria clause can be joined with AND
            // without checking whether a WHERE already exists.
            if (swh != null) sql += " AND " + swh;

            stmt = con.prepareStatement(sql);
            // Variables are bound only when a clause was added, since the bare select has no
            // placeholders.
            if (swh != null) doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint for the list; a value of 0 still
            // works, because the list grows as rows are added.
            al = new ArrayList<HFReaderConfiguration>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                HFReaderConfiguration hfreaderconfiguration = new HFReaderConfiguration(rs.getLong(index++));

                hfreaderconfiguration.setWorkstation(new Workstation(rs.getLong(index++)));
                hfreaderconfiguration.setReaderId(rs.getString(index++));
                hfreaderconfiguration.setUsername(rs.getString(index++));
                hfreaderconfiguration.setPassword(rs.getString(index++));
                // Any SENSOR value other than Y or y, including null, gives false.
                hfreaderconfiguration.setSensor("Y".equalsIgnoreCase(rs.getString(index++)));
                hfreaderconfiguration.setSystemUserID(rs.getLong(index++));
                hfreaderconfiguration.setTimestamp(rs.getTimestamp(index++));
                al.add(hfreaderconfiguration);
            }
        } catch (Exception e) {
            // Errors are passed to ExceptionHandlerServer.handle; if it returns normally, al is
            // still null when the failure happened before the list was created.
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
    public void loadInfo(PreparedStatement stmt, HFReaderConfiguration hfreaderconfiguration) throws Exception {
        ResultSet rs = null;

        try {
            // Binds the ID to the single placeholder of the LOAD statement, which selects one row
            // by HFREADERCONFIGURATION_ID.
            stmt.setLong(1, hfreaderconfiguration.getID());

            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            // Reading starts at column 2 because column 1 is the ID, which the object already
            // holds.
            int index = 2;
            hfreaderconfiguration.setWorkstation(new Workstation(rs.getLong(index++)));
            hfreaderconfiguration.setReaderId(rs.getString(index++));
            hfreaderconfiguration.setUsername(rs.getString(index++));
            hfreaderconfiguration.setPassword(rs.getString(index++));
            hfreaderconfiguration.setSensor("Y".equalsIgnoreCase(rs.getString(index++)));
            hfreaderconfiguration.setSystemUserID(rs.getLong(index++));
            hfreaderconfiguration.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Has no body, so loading this entity reads no further related data.
     */
    @Override
    public void loadDetails(HFReaderConfiguration hfreaderconfiguration) throws ServerArchipelException {

    }

    /**
     * Parameter order follows the SQL: on insert the ID comes first, at 1, and the timestamp last,
     * at 8; on update the seven SET values take 1 to 7 and the ID fills the WHERE placeholder at
     * 8. It returns the new ID on insert and 0 on update.
     */
    public long createOrStore(PreparedStatement stmt, HFReaderConfiguration hfreaderconfiguration, long sysUserID, boolean insert) throws Exception {

        long id = 0L;
        int index = 1;

        if (insert) {
            try {
                // A failure to get the next ID is rethrown as an SQLException carrying a localized
                // message, with the cause kept.
                id = getTableNextID(Transaction.getConnection(), "HFREADERCONFIGURATION");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }

            hfreaderconfiguration.setID(id);
            stmt.setLong(index++, hfreaderconfiguration.getID());
        }
        // The object must have a workstation set; getWorkstation() is dereferenced without a null
        // check.
        stmt.setLong(index++, hfreaderconfiguration.getWorkstation().getID());
        stmt.setString(index++, hfreaderconfiguration.getReaderId());
        stmt.setString(index++, hfreaderconfiguration.getUsername());
        stmt.setString(index++, hfreaderconfiguration.getPassword());
        stmt.setString(index++, hfreaderconfiguration.isSensor() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the time of this write, not the object's own timestamp field.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!insert) {
            stmt.setLong(index++, hfreaderconfiguration.getID());
        }

        int rows = stmt.executeUpdate();

        // Only updates are checked: matching no row means the ID no longer exists, and this is
        // reported as NO_DATA_FOUND.
        if (!insert && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, HFReaderConfiguration hfreaderconfiguration, long sysUserID) throws Exception {

        return createOrStore(stmt, hfreaderconfiguration, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, HFReaderConfiguration hfreaderconfiguration, long sysUserID) throws Exception {

        createOrStore(stmt, hfreaderconfiguration, sysUserID, false);
    }

    private static String getSQLSelectAll() {

        // Column order here is the order that getCollection reads, starting from the ID at index
        // 1.
        return " select HFREADERCONFIGURATION_ID, WORKSTATION_ID, READERID, USERNAME, PASSWORD, SENSOR, SYSTEMUSER_ID, TIMESTAMP " +
                " from HFREADERCONFIGURATION " +
                " where 0=0";

    }

    private static String getSQLSelectOneRecord() {

        return " select HFREADERCONFIGURATION_ID, WORKSTATION_ID, READERID, USERNAME, PASSWORD, SENSOR ,SYSTEMUSER_ID, TIMESTAMP " +
                " from HFREADERCONFIGURATION " +
                " where HFREADERCONFIGURATION_ID = ? ";

    }

    private static String getSQLInsert() {

        // The eight listed columns match the createOrStore bind order for inserts, with the ID
        // first.
        return " insert into HFREADERCONFIGURATION " +
                " (HFREADERCONFIGURATION_ID, WORKSTATION_ID, READERID, USERNAME, PASSWORD, SENSOR ,SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(8) + " )";

    }

    private static String getSQLUpdate() {

        return " update HFREADERCONFIGURATION " +
                " set  WORKSTATION_ID = ?, READERID = ?, USERNAME = ?, PASSWORD = ?, SENSOR = ?," +
                "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where HFREADERCONFIGURATION_ID = ? ";

    }

    private static String getSQLDelete() {

        return " delete from HFREADERCONFIGURATION where HFREADERCONFIGURATION_ID = ? ";

    }

    private static String getLockAndGetUpdateInfo() {

        // Selects the audit columns of one row with FOR UPDATE, so the row stays locked until the
        // transaction ends.
        return " select SYSTEMUSER_ID, TIMESTAMP" +
                " from HFREADERCONFIGURATION" +
                " where HFREADERCONFIGURATION_ID = ?" +
                " for update ";

    }

    @Override
    public HFReaderConfiguration findHFConfigurationForWorkstation(Workstation ws) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        HFReaderConfiguration hfReaderConfiguration = null;

        int i = 1;

        // Unlike the generic select, this query leaves out SYSTEMUSER_ID and TIMESTAMP, so those
        // fields stay unset on the returned object.
        String sql = "SELECT C.HFREADERCONFIGURATION_ID, C.USERNAME, C.PASSWORD, C.READERID, C.SENSOR " +
                "FROM HFREADERCONFIGURATION C " +
                "WHERE C.WORKSTATION_ID = ?";

        try {
            stmt = con.prepareStatement(sql);

            stmt.setLong(i, ws.getID());

            rs = stmt.executeQuery();

            // Only the first matching row is used; with no match the method returns null.
            if (rs.next()) {
                i = 1;
                hfReaderConfiguration = new HFReaderConfiguration(rs.getLong(i++));
                hfReaderConfiguration.setUsername(rs.getString(i++));
                hfReaderConfiguration.setPassword(rs.getString(i++));
                hfReaderConfiguration.setReaderId(rs.getString(i++));
                // The comparison here is case-sensitive, while getCollection and loadInfo also
                // accept a lowercase y.
                hfReaderConfiguration.setSensor("Y".equals(rs.getString(i++)));
                // The caller's Workstation instance is attached directly rather than a new one
                // built from the ID.
                hfReaderConfiguration.setWorkstation(ws);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

        return hfReaderConfiguration;
    }

    @Override
    public void updateHFConfigurationForWorkstation(Workstation ws) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        int i = 1;

        // Every row for the workstation is updated, and the audit columns SYSTEMUSER_ID and
        // TIMESTAMP are left as they were.
        String sql = "UPDATE HFREADERCONFIGURATION C " +
                "SET C.USERNAME = ?, " +
                "C.PASSWORD = ?, " +
                "C.READERID = ?, " +
                "C.SENSOR = ? " +
                " WHERE C.WORKSTATION_ID = ?";

        try {
            stmt = con.prepareStatement(sql);

            // The workstation must carry an HF reader configuration, since its getter is
            // dereferenced for each value.
            stmt.setString(i++, ws.getHfReaderConfiguration().getUsername());
            stmt.setString(i++, ws.getHfReaderConfiguration().getPassword());
            stmt.setString(i++, ws.getHfReaderConfiguration().getReaderId());
            stmt.setString(i++, ws.getHfReaderConfiguration().isSensor() ? "Y" : "N");
            // i is 5 here, the WHERE placeholder, after the four SET values.
            stmt.setLong(i, ws.getID());

            // The row count is not read, so a workstation with no configuration row leaves the
            // table unchanged and raises no error.
            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

}
