/*
 * Persists records that pair a loss period with a plant, keyed by both IDs together. Passing the
 * insert, update and delete SQL to PDPOChild makes these rows children of a loss period, and
 * getParentID returns that period's ID. loadAll and load run their own queries. create and store
 * bind values into statements built from the constructor's SQL. No ID is generated, so create
 * returns 0.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.LossPeriods;
import obvatia.bl.scan.LossPeriodsProcessed;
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
public final class PDLossPeriodsProcessed extends PDPOChild<LossPeriodsProcessed> implements IPDLossPeriodsProcessed {

    public PDLossPeriodsProcessed() {
        // The placeholder order of these strings fixes the binding order in createOrStore: for the
        // insert, both key columns come before user and timestamp; for the update, user and
        // timestamp come before the keys.
        super(
                // CREATE
                " insert into LOSSPERIODSPROCESSED"
                        + " (LOSSPERIODS_ID, PLANT_ID, SYSTEMUSER_ID, TIMESTAMP )" + " values ( "
                + getParams(4) + " )",
                // STORE
                " update LOSSPERIODSPROCESSED"
                        + " set SYSTEMUSER_ID = ?, TIMESTAMP = ? where LOSSPERIODS_ID = ? and PLANT_ID = ? ",
                // REMOVE
                " delete from LOSSPERIODSPROCESSED where LOSSPERIODS_ID = ? and PLANT_ID = ? ");
    }

    @Override
    public ArrayList<LossPeriodsProcessed> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<LossPeriodsProcessed> al = null;

        try {
            String sqlStatement = " select LOSSPERIODS_ID, PLANT_ID, SYSTEMUSER_ID, TIMESTAMP "
                    + " from LOSSPERIODSPROCESSED " + " where LOSSPERIODS_ID = ? ";

            stmtLoadAll = con.prepareStatement(sqlStatement);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();

            al = new ArrayList<LossPeriodsProcessed>();
            while (rs.next()) {
                int index = 1;

                LossPeriodsProcessed lossperiodsprocessed = new LossPeriodsProcessed();
                // Each row gets new LossPeriods and Plant objects built only from the IDs read;
                // their other fields are not loaded here.
                lossperiodsprocessed.setLossPeriods(new LossPeriods(rs.getLong(index++)));
                lossperiodsprocessed.setPlant(new Plant(rs.getLong(index++)));
                lossperiodsprocessed.setSystemUserID(rs.getLong(index++));
                lossperiodsprocessed.setTimestamp(rs.getTimestamp(index++));
                al.add(lossperiodsprocessed);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // The result set goes through DbUtils.close, and the statement is closed directly,
                // guarded against null in case prepareStatement failed.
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
    public void load(LossPeriodsProcessed po) throws ServerArchipelException {
        int index = 1;
        LossPeriodsProcessed lossperiodsprocessed = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = " select SYSTEMUSER_ID, TIMESTAMP"
                    + " from LOSSPERIODSPROCESSED" + " where LOSSPERIODS_ID = ? and PLANT_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);
            // Both key IDs come from the passed object, whose loss period and plant must be set;
            // only the user ID and timestamp are filled from the row.
            stmt.setLong(index++, lossperiodsprocessed.getLossPeriods().getID());
            stmt.setLong(index++, lossperiodsprocessed.getPlant().getID());
            rs = stmt.executeQuery();

            // No matching pair raises NO_DATA_FOUND, which the catch passes to
            // ExceptionHandlerServer.handle.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            index = 1;

            lossperiodsprocessed.setSystemUserID(rs.getLong(index++));
            lossperiodsprocessed.setTimestamp(rs.getTimestamp(index++));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * With create the slots are loss period ID 1, plant ID 2, user 3 and timestamp 4, matching the
     * insert column list. With store they are user 1, timestamp 2, loss period ID 3 and plant ID
     * 4, matching the update. The timestamp is always the current time.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws SQLException {
        long id = 0;
        LossPeriodsProcessed lossperiodsprocessed = (LossPeriodsProcessed) po;

        int index = 1;

        if (createOperation) {
        	stmt.setLong(index++, lossperiodsprocessed.getLossPeriods().getID());
            stmt.setLong(index++, lossperiodsprocessed.getPlant().getID());
        }

        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); // timestamp

        if (!createOperation) {
            stmt.setLong(index++, lossperiodsprocessed.getLossPeriods().getID());
            stmt.setLong(index++, lossperiodsprocessed.getPlant().getID());
        }

        int rows = stmt.executeUpdate();
        // An update that changes no row, for instance when the pair no longer exists, raises
        // NO_DATA_FOUND; the row count of an insert is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, LossPeriodsProcessed po, long sysUserID)
            throws SQLException {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, LossPeriodsProcessed po, long sysUserID)
            throws SQLException {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        LossPeriodsProcessed lossperiodsprocessed = (LossPeriodsProcessed) po;

        // The parent is the loss period, so its ID is the one that groups these rows.
        return lossperiodsprocessed.getLossPeriods().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        LossPeriodsProcessed lossperiodsprocessed = (LossPeriodsProcessed) po;
        return lossperiodsprocessed.toString();
    }
}
