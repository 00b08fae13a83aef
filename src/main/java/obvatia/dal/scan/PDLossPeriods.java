/*
 * Persists loss period records, each with its own generated ID, a year, a period number, a period
 * end date and a day count. The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and
 * LOCK_AND_GET_UPD_INFO strings from the static builders. create, store and loadInfo only bind
 * values to statements made from those strings and read results by column position. getCollection
 * builds and runs its own filtered query. Every write stamps the row with the user ID passed in
 * and the current time.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.LossPeriods;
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
public final class PDLossPeriods extends PersistenceDelegate<LossPeriods> implements IPDLossPeriods {
    public PDLossPeriods() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<LossPeriods> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LossPeriods> al = null;

        try {
            // The base query ends in where 0=0, so any condition from getSQLWhere can simply be
            // appended after AND.
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Variables are bound only when a condition was added; with no criteria the query has
            // no placeholders and returns every row.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            al = new ArrayList<LossPeriods>(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 is the ID, which goes to the constructor; the index is then stepped
                // past it so the fields start at column 2.
                long id = rs.getLong(1);
                int index = 1;
                index++;
                LossPeriods lossperiods = new LossPeriods(id);

                lossperiods.setYear(rs.getInt(index++));
                lossperiods.setPeriod(rs.getInt(index++));
                lossperiods.setPeriodEndDate(rs.getDate(index++));
                lossperiods.setDaysInPeriod(rs.getInt(index++));
                lossperiods.setSystemUserID(rs.getLong(index++));
                lossperiods.setTimestamp(rs.getTimestamp(index++));

                al.add(lossperiods);
            }
        } catch (Exception e) {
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
    public void loadInfo(PreparedStatement stmt, LossPeriods po) throws Exception {
        int index = 1;
        LossPeriods lossperiods = po;
        ResultSet rs = null;

        try {
            // The given statement must take the ID as its only parameter and return the columns of
            // getSQLSelectOneRecord, since they are read by position from 2 to 7.
            stmt.setLong(1, lossperiods.getID());
            rs = stmt.executeQuery();

            // A missing row raises NO_DATA_FOUND. The result set is closed either way, while the
            // statement stays with the caller.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            index = 2; // Skipping ID.

            lossperiods.setYear(rs.getInt(index++));
            lossperiods.setPeriod(rs.getInt(index++));
            lossperiods.setPeriodEndDate(rs.getDate(index++));
            lossperiods.setDaysInPeriod(rs.getInt(index++));
            lossperiods.setSystemUserID(rs.getLong(index++));
            lossperiods.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(LossPeriods po) throws ServerArchipelException {
        LossPeriods lossperiods = po;

    }

    /**
     * Binds the insert or update parameters for one record. For create, a new ID is fetched for
     * the LOSSPERIODS table and stored on the object before binding, so the caller sees the new
     * key; the ID takes slot 1 and the fields take slots 2 to 7. For store, the fields take slots
     * 1 to 6 and the existing ID fills slot 7 in the where clause. Returns the new ID on create
     * and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;

        LossPeriods lossperiods = (LossPeriods) po;

        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "LOSSPERIODS");
            } catch (Exception ex) {
                // A failure to get the next ID is wrapped in an SQLException with a localized
                // message, keeping the original exception as the cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            lossperiods.setID(id);

            stmt.setLong(1, lossperiods.getID());
            index++;
        }

        stmt.setInt(index++, lossperiods.getYear());
        stmt.setInt(index++, lossperiods.getPeriod());
        stmt.setDate(index++, lossperiods.getPeriodEndDate());
        stmt.setInt(index++, lossperiods.getDaysInPeriod());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); // timestamp

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // Only an update that matches no row is an error; the row count of an insert is not
        // checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, LossPeriods po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LossPeriods po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select LOSSPERIODS_ID, YEAR, PERIOD, PERIODENDDATE, DAYSINPERIOD, SYSTEMUSER_ID, TIMESTAMP "
                + " from LOSSPERIODS " + " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select LOSSPERIODS_ID, YEAR, PERIOD, PERIODENDDATE, DAYSINPERIOD, SYSTEMUSER_ID, TIMESTAMP "
                + " from LOSSPERIODS " + " where LOSSPERIODS_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into LOSSPERIODS "
                + " (LOSSPERIODS_ID, YEAR, PERIOD, PERIODENDDATE, DAYSINPERIOD, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return " update LOSSPERIODS " + " set " + " YEAR = ?," + " PERIOD = ?," + " PERIODENDDATE = ?,"
                + " DAYSINPERIOD = ?," + " SYSTEMUSER_ID = ?," + " TIMESTAMP = ? " + " where LOSSPERIODS_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from LOSSPERIODS where LOSSPERIODS_ID = ? ";
    }

    /**
     * The for update clause locks the selected row while the transaction is open, so the user and
     * timestamp read here cannot be changed by another transaction meanwhile.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from LOSSPERIODS where LOSSPERIODS_ID = ? for update ";
    }
}
