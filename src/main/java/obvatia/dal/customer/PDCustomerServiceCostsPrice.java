/*
 * Stores per-customer service cost prices in CUSTOMERSERVICECOSTSPRICE, each row holding a start
 * date, a price type and a price. As a PDPOChild, it hands its insert, update and delete SQL to
 * the base constructor. It supplies create and store, which both bind through createOrStore into
 * statements they are given. loadAll and load build price objects from their own queries, and
 * getActualPrice picks the price in force on a given date, optionally for one price type.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerServiceCostsPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerServiceCostsPrice extends PDPOChild<CustomerServiceCostsPrice> implements IPDCustomerServiceCostsPrice {

    /**
     * Built once when the class loads; selects a single row by its ID for load.
     */
    private static final String LOAD = getSQLSelectOneRecord();    

    public PDCustomerServiceCostsPrice() {
        // The base receives the statements in the order insert, update, delete, and their
        // placeholder order must match createOrStore's binding.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public ArrayList loadAll(final long parentID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();

        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;

        int index;

        try {

            // Selects every price row whose CUSTOMER_ID equals parentID, in no set order.
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();

            while (rs.next()) {

                long id = rs.getLong(1);
                // Columns 1 and 2 are the ID and CUSTOMER_ID. The ID is read directly and the
                // customer is built from parentID, so index steps past both and reading starts at
                // column 3.
                index = 1;
                index++;
                CustomerServiceCostsPrice customerservicecostsprice = new CustomerServiceCostsPrice(id);
                customerservicecostsprice.setCustomer(new Customer(parentID));
                index++;
                customerservicecostsprice.setStartDate(rs.getDate(index++));
                customerservicecostsprice.setPriceType(rs.getInt(index++));
                customerservicecostsprice.setPrice(rs.getDouble(index++));
                customerservicecostsprice.setSystemUserID(rs.getLong(index++));
                customerservicecostsprice.setTimestamp(rs.getTimestamp(index++));
                al.add(customerservicecostsprice);

            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Close failures go to the same handler as query failures.
            try {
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
    public void load(CustomerServiceCostsPrice po) throws ServerArchipelException {

        int index = 1;
        CustomerServiceCostsPrice customerservicecostsprice = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            stmt = con.prepareStatement(LOAD);
            stmt.setLong(1, customerservicecostsprice.getID());
            index++;

            rs = stmt.executeQuery();

            if (!rs.next()) {

                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            }

            // Reading starts at column 2 because the ID in column 1 is already in the object.
            index = 2;

            long id2 = rs.getLong(index++);

            // wasNull separates a SQL NULL CUSTOMER_ID from 0, which getLong returns for NULL;
            // NULL leaves the price without a customer.
            if (rs.wasNull()) {

                customerservicecostsprice.setCustomer(null);

            } else {

                customerservicecostsprice.setCustomer(new Customer(id2));

            }

            customerservicecostsprice.setStartDate(rs.getDate(index++));
            customerservicecostsprice.setPriceType(rs.getInt(index++));
            customerservicecostsprice.setPrice(rs.getDouble(index++));
            customerservicecostsprice.setSystemUserID(rs.getLong(index++));
            customerservicecostsprice.setTimestamp(rs.getTimestamp(index++));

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
     * An insert binds the new ID at 1 and the fields at 2 to 7. An update binds the fields at 1 to
     * 6 and the row ID at 7 for its where clause. SYSTEMUSER_ID takes sysUserID and TIMESTAMP the
     * current application time. The new ID is also written into the object, so the caller holds it
     * after create.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {

        long id = 0L;
        CustomerServiceCostsPrice customerservicecostsprice = (CustomerServiceCostsPrice) po;
        int index = 1;

        if (createOperation) {

            try {
                id = getTableNextID(Transaction.getConnection(), "CUSTOMERSERVICECOSTSPRICE");
            } catch (Exception ex) {
                // A failure to draw an ID is rethrown as an SQLException with a message from the
                // resource bundle, keeping the original exception as its cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }

            customerservicecostsprice.setID(id);
            stmt.setLong(1, customerservicecostsprice.getID());
            index++;

        }

        if (customerservicecostsprice.getCustomer() == null) {

            // A missing customer is stored as a NULL typed NUMERIC; index advances once after
            // either branch.
            stmt.setNull(index, Types.NUMERIC);

        } else {

            stmt.setLong(index, customerservicecostsprice.getCustomer().getID());

        }
        index++;

        stmt.setDate(index++, customerservicecostsprice.getStartDate());
        stmt.setInt(index++, customerservicecostsprice.getPriceType());
        stmt.setDouble(index++, customerservicecostsprice.getPrice());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND. On create the count is not checked,
        // and the method returns the drawn ID; on store it returns 0.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;

    }

    @Override
    public long create(PreparedStatement stmt, long parentID, CustomerServiceCostsPrice po, long sysUserID) throws SQLException {
        // parentID is not used; the customer is taken from the object itself.
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, CustomerServiceCostsPrice po, long sysUserID) throws SQLException {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {

        CustomerServiceCostsPrice customerservicecostsprice = (CustomerServiceCostsPrice) po;
        return -1L;
    }

    @Override
    public String getErrorMessage(PersistentObject po) {

        CustomerServiceCostsPrice customerservicecostsprice = (CustomerServiceCostsPrice) po;
        // Error messages describe the object through its toString.
        return customerservicecostsprice.toString();
    }

    private static String getSQLSelectAll() {
        return " select CUSTOMERSERVICECOSTSPRICE_ID, CUSTOMER_ID, STARTDATE, PRICETYPE, PRICE, "
                + "SYSTEMUSER_ID, TIMESTAMP  from CUSTOMERSERVICECOSTSPRICE  where customer_id = ? ";
    }

    private static String getSQLSelectOneRecord() {
        return " select CUSTOMERSERVICECOSTSPRICE_ID, CUSTOMER_ID, STARTDATE, PRICETYPE, PRICE, "
                + "SYSTEMUSER_ID, TIMESTAMP  from CUSTOMERSERVICECOSTSPRICE  where CUSTOMERSERVICECOSTSPRICE_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into CUSTOMERSERVICECOSTSPRICE  (CUSTOMERSERVICECOSTSPRICE_ID, "
                + "CUSTOMER_ID, STARTDATE, PRICETYPE, PRICE, SYSTEMUSER_ID, TIMESTAMP )  values ( "
                + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return " update CUSTOMERSERVICECOSTSPRICE  set  CUSTOMER_ID = ?, STARTDATE = ?, PRICETYPE = ?, "
                + "PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMERSERVICECOSTSPRICE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from CUSTOMERSERVICECOSTSPRICE where CUSTOMERSERVICECOSTSPRICE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSERVICECOSTSPRICE where CUSTOMERSERVICECOSTSPRICE_ID = ? for update ";
    }
    
    @Override
    public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
        // Passing -1 makes the lookup ignore price type.
        return getActualPrice(parentID, date, -1);
    }

    /**
     * Returns the row with the latest STARTDATE not after date, or null if none exists. The
     * PRICETYPE filter and its third parameter are added only when priceType is not negative. For
     * example, with rows starting on days 10 and 20, a date on day 15 picks the day-10 row, and
     * day 20 or later picks the day-20 row.
     */
    @Override
    public IPOPrice getActualPrice(long parentID, Date date, int priceType) throws ServerArchipelException {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            con = Transaction.getConnection();

            stmt = null;
            rs = null;

            String sqlStatement = "SELECT CUSTOMERSERVICECOSTSPRICE_ID, STARTDATE, PRICE, PRICETYPE, SYSTEMUSER_ID, TIMESTAMP FROM  CUSTOMERSERVICECOSTSPRICE "
                    + " where CUSTOMER_ID = ? and STARTDATE <= ? ";
            if(priceType > -1){
                sqlStatement += " and PRICETYPE = ? ";
            }
            sqlStatement += " ORDER BY STARTDATE DESC ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);
            stmt.setDate(2, date);
            if(priceType > -1){
                stmt.setInt(3, priceType);
            }
            rs = stmt.executeQuery();

            // Only the first row of the descending order is used.
            if (!rs.next()) {
                return null;
            }

            long id = rs.getLong(1);
            CustomerServiceCostsPrice customerservicecostsprice = new CustomerServiceCostsPrice(id);
            customerservicecostsprice.setCustomer(new Customer(parentID));
            customerservicecostsprice.setPrice(rs.getDouble(3));
            customerservicecostsprice.setStartDate(rs.getDate(2));
            customerservicecostsprice.setPriceType(rs.getInt(4));
            customerservicecostsprice.setSystemUserID(rs.getLong(5));
            customerservicecostsprice.setTimestamp(rs.getTimestamp(6));
            return customerservicecostsprice;

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // After the handler returns from a failure, the caller sees null, the same as when no
            // price applies.
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

}
