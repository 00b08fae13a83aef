/*
 * Persists payment credentials keyed by plant in the PLANTPAYMENTCREDENTIALS table through plain
 * JDBC. The constructor fills the inherited CREATE, STORE, REMOVE and LOAD fields with SQL built
 * by the static helpers below. The row-level methods only bind parameters to statements the caller
 * hands in and then run them. getCollection is the one method that takes its own connection from
 * Transaction, prepares a filtered select and maps each row to a PlantPaymentCredentials. Inserts
 * and updates share createOrStore, whose bind order must match the column order of the insert and
 * update SQL.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.PlantPaymentCredentials;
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
public final class PDPlantPaymentCredentials extends PersistenceDelegate<PlantPaymentCredentials> implements IPDPlantPaymentCredentials {

    /**
     * Each statement text is built once per instance and assigned to the inherited fields. The
     * column lists in those helpers fix the bind order that createOrStore and loadInfo rely on.
     */
    public PDPlantPaymentCredentials() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    @Override
    public ArrayList<PlantPaymentCredentials> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<PlantPaymentCredentials> al = null;

        try {
            int index = 1;
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base select already ends in where 0 = 0, so the criteria can be appended
                // with AND without checking whether a WHERE clause exists.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmtLoadAll = con.prepareStatement(sqlStatement);
            // Binding only when a where clause was produced keeps an unfiltered select from
            // receiving parameters it has no placeholders for.
            if (sqlWhere != null) {
                doBindVariables(stmtLoadAll, sc);
            }

            rs = stmtLoadAll.executeQuery();
            // The fetch size serves only as the list's starting capacity. The list still grows as
            // rows are added.
            al = new ArrayList<>(rs.getFetchSize());

            while (rs.next()) {
                index = 1;
                // Columns are read by position in select order: PLANT_ID, URL, USERID, PASSWORD,
                // MERCHANTID, SYSTEMUSER_ID, TIMESTAMP. The USERID column fills the username.
                PlantPaymentCredentials plantpaymentcredentials = new PlantPaymentCredentials(rs.getLong(index++));
                plantpaymentcredentials.setUrl(rs.getString(index++));
                plantpaymentcredentials.setUsername(rs.getString(index++));
                plantpaymentcredentials.setPassword(rs.getString(index++));
                plantpaymentcredentials.setMerchantID(rs.getString(index++));
                plantpaymentcredentials.setSystemUserID(rs.getLong(index++));
                plantpaymentcredentials.setTimestamp(rs.getTimestamp(index++));
                al.add(plantpaymentcredentials);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);

        } finally {
            // Closes the result set and the statement but not the connection, which belongs to the
            // Transaction.
            DbUtils.close(rs, stmtLoadAll);
        }
        return al;
    }


    @Override
    public void loadInfo(PreparedStatement stmt, PlantPaymentCredentials plantpaymentcredentials)
            throws SQLException {
        int index = 1;
        ResultSet rs = null;

        try {
            // The caller prepares this statement from the single-record select, whose only
            // placeholder is PLANT_ID.
            stmt.setLong(1, plantpaymentcredentials.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Reading restarts at column 2 because column 1 is the PLANT_ID the object already
                // holds.
                index = 2;
                plantpaymentcredentials.setUrl(rs.getString(index++));
                plantpaymentcredentials.setUsername(rs.getString(index++));
                plantpaymentcredentials.setPassword(rs.getString(index++));
                plantpaymentcredentials.setMerchantID(rs.getString(index++));
                plantpaymentcredentials.setSystemUserID(rs.getLong(index++));
                plantpaymentcredentials.setTimestamp(rs.getTimestamp(index++));
            } else {
                // A missing row is reported as an SQLException carrying NO_DATA_FOUND as its
                // vendor code, so callers can tell it apart from other SQL errors.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            // Only the result set is closed here, because the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(PlantPaymentCredentials plantpaymentcredentials) throws ServerArchipelException {
    }

    public long createOrStore(PreparedStatement stmt, PlantPaymentCredentials plantpaymentcredentials,
                              long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        int rows;

        // On insert the ID takes placeholder 1 and the six data columns follow at 2 to 7. On
        // update the data columns take 1 to 6 and the ID goes last, at 7, for the WHERE clause.
        if (createOperation) {
            stmt.setLong(index++, plantpaymentcredentials.getID());
        }

        stmt.setString(index++, plantpaymentcredentials.getUrl());
        stmt.setString(index++, plantpaymentcredentials.getUsername());
        stmt.setString(index++, plantpaymentcredentials.getPassword());
        stmt.setString(index++, plantpaymentcredentials.getMerchantID());
        // The audit user comes from the sysUserID argument and the timestamp from the current
        // clock, not from values already on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index, plantpaymentcredentials.getID());
        }
        rows = stmt.executeUpdate();
        // Only an update checks the row count. Zero rows means no record with that PLANT_ID
        // exists.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }


    @Override
    public long create(PreparedStatement stmt, PlantPaymentCredentials plantpaymentcredentials, long sysUserID) throws SQLException {
        return createOrStore(stmt, plantpaymentcredentials, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, PlantPaymentCredentials plantpaymentcredentials, long sysUserID) throws SQLException {
        createOrStore(stmt, plantpaymentcredentials, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return new StringBuilder()
                .append(" select PLANT_ID, URL, USERID, PASSWORD, MERCHANTID, SYSTEMUSER_ID, TIMESTAMP ")
                .append(" from PLANTPAYMENTCREDENTIALS ").append(" where 0 = 0 ").toString();
    }


    private static String getSQLSelectOneRecord() {
        return new StringBuilder()
                .append(" select PLANT_ID, URL, USERID, PASSWORD, MERCHANTID, SYSTEMUSER_ID, TIMESTAMP ")
                .append(" from PLANTPAYMENTCREDENTIALS ")
                .append(" where PLANT_ID = ? ")
                .toString();
    }

    private static String getSQLInsert() {
        return new StringBuilder()
                .append(" insert into PLANTPAYMENTCREDENTIALS ")
                .append(" (PLANT_ID, URL, USERID, PASSWORD, MERCHANTID, SYSTEMUSER_ID, TIMESTAMP ) ")
                .append(" values ( ").append(getParams(7)).append(" )").toString();
    }

    private static String getSQLUpdate() {
        return new StringBuilder()
                .append(" update PLANTPAYMENTCREDENTIALS ")
                .append(" set ")
                .append(" URL = ?, USERID = ?, PASSWORD = ?, MERCHANTID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ")
                .append(" where PLANT_ID = ? ")
                .toString();
    }

    private static String getSQLDelete() {
        return new StringBuilder()
                .append(" delete from PLANTPAYMENTCREDENTIALS where PLANT_ID = ? ")
                .toString();
    }

}
