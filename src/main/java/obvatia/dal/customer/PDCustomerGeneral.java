/*
 * Keeps one customer's general billing settings in a single CUSTOMERGENERAL row keyed by customer
 * ID. The constructor fills the inherited CREATE, STORE, REMOVE and LOAD SQL strings. loadInfo,
 * create and store each receive a prepared statement and bind parameters by position, so their
 * order must follow the column order in those strings. Four yes/no flags are stored as "Y"/"N"
 * text, and the optional residual value scheme is stored as a nullable ID. The BillAssure update
 * and the existence check get their own connection from Transaction and prepare their own
 * statements.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.ResidualValueScheme;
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
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerGeneral extends PersistenceDelegate<CustomerGeneral> implements IPDCustomerGeneral {

    /**
     * The insert string puts CUSTOMER_ID first and the update string puts it last, and
     * createOrStore binds to match that order.
     */
    public PDCustomerGeneral() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from CUSTOMERGENERAL where CUSTOMER_ID = ? ";
        LOAD = getSQLSelectOneRecord();
    }

    @Override
    public ArrayList<CustomerGeneral> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        return new ArrayList<>();
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CustomerGeneral customerGeneral) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, customerGeneral.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            int index = 1;
            // Only the exact text "Y" gives true, so "N", any other text and SQL NULL all give
            // false.
            customerGeneral.setNonGarmentChargeResidualValue("Y".equals(rs.getString(index++)));
            customerGeneral.setNonGarmentChargeLossCharge("Y".equals(rs.getString(index++)));
            customerGeneral.setChargeIncreaseOfCircInv("Y".equals(rs.getString(index++)));
            customerGeneral.setChargeDecreaseOfCircInv("Y".equals(rs.getString(index++)));
            customerGeneral.setSystemUserID(rs.getLong(index++));
            customerGeneral.setTimestamp(rs.getTimestamp(index++));
            // getLong returns 0 for SQL NULL, so wasNull is what tells a missing scheme (set to
            // null) apart from a scheme with ID 0.
            long residualValueSchemeID = rs.getLong(index);
            customerGeneral.setResidualValueScheme(!rs.wasNull() ? new ResidualValueScheme(residualValueSchemeID) : null);

        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, CustomerGeneral customerGeneral, long sysUserID) throws SQLException {
        return createOrStore(stmt, customerGeneral, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, CustomerGeneral customerGeneral, long sysUserID) throws SQLException {
        createOrStore(stmt, customerGeneral, sysUserID, false);
    }

    /**
     * The index walks positions 1 to 8. For an insert that is ID 1, flags 2–5, user 6, timestamp 7
     * and scheme 8; for an update it is flags 1–4, user 5, timestamp 6, scheme 7 and ID 8. The
     * object's own ID is returned, because no key is generated here.
     */
    public long createOrStore(PreparedStatement stmt, CustomerGeneral customerGeneral, long sysUserID,
                              boolean createOperation) throws SQLException {
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, customerGeneral.getID());
        }
        stmt.setString(index++, customerGeneral.isNonGarmentChargeResidualValue() ? "Y" : "N");
        stmt.setString(index++, customerGeneral.isNonGarmentChargeLossCharge() ? "Y" : "N");
        stmt.setString(index++, customerGeneral.isChargeIncreaseOfCircInv() ? "Y" : "N");
        stmt.setString(index++, customerGeneral.isChargeDecreaseOfCircInv() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current time, not the timestamp held by the object.
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
        if (customerGeneral.getResidualValueScheme() != null) {
            stmt.setLong(index++, customerGeneral.getResidualValueScheme().getID());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        if (!createOperation) {
            stmt.setLong(index, customerGeneral.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update treats zero affected rows as a missing record; the row count of an insert
        // is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return customerGeneral.getID();
    }

    @Override
    public void updateChargeNonGarmentLossAndResidualValueForBillAssure(boolean isEnableBillAssure, long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
        try {
            sqlStatement = " update CUSTOMERGENERAL CG\n" +
                    "   set CG.NONGARMENTCHARGELOSSCHARGE = ?,\n" +
                    "       CG.NONGARMENTCHARGERESIDUALVALUE = ?,\n" +
                    "       CG.SYSTEMUSER_ID                 = ?,\n" +
                    "       CG.TIMESTAMP                     = ?\n" +
                    " where CG.CUSTOMER_ID = ? ";
            DbUtils.close(stmt);
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
            stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
            stmt.setLong(idx++, getSysUserID());
            stmt.setTimestamp(idx++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(idx, customerID);
            stmt.execute();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    private static String getSQLSelectOneRecord() {
        return " select NONGARMENTCHARGERESIDUALVALUE, NONGARMENTCHARGELOSSCHARGE, CHARGEINCREASEOFCIRCINV, CHARGEDECREASEOFCIRCINV, SYSTEMUSER_ID, TIMESTAMP, DEFAULTRESIDUALVALUESCHEME_ID  from CUSTOMERGENERAL  where CUSTOMER_ID = ? ";
    }

    private static String getSQLInsert() {
        // getParams(8) supplies the values list for the eight named columns.
        return " insert into CUSTOMERGENERAL  (CUSTOMER_ID, NONGARMENTCHARGERESIDUALVALUE, NONGARMENTCHARGELOSSCHARGE, CHARGEINCREASEOFCIRCINV, CHARGEDECREASEOFCIRCINV, SYSTEMUSER_ID, TIMESTAMP, DEFAULTRESIDUALVALUESCHEME_ID)  values ( " + getParams(8) + " )";
    }

    private static String getSQLUpdate() {
        return " update CUSTOMERGENERAL  set NONGARMENTCHARGERESIDUALVALUE = ?, NONGARMENTCHARGELOSSCHARGE = ?, CHARGEINCREASEOFCIRCINV = ?, CHARGEDECREASEOFCIRCINV = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, DEFAULTRESIDUALVALUESCHEME_ID = ?  where CUSTOMER_ID = ? ";
    }

    @Override
    public boolean existsCustomerGeneralRecord(long customerGeneralId) {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = getSQLSelectOneRecord();

        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerGeneralId);
            rs = stmt.executeQuery();
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            // on a failed lookup the record is assumed to exist
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            return true;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

}
