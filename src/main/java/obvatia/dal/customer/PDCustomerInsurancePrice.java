/*
 * Stores a customer's dated insurance prices, one CUSTOMERINSURANCEPRICE row per price, handled as
 * children of the customer through PDPOChild. The constructor passes the insert, update and delete
 * SQL to the base class and sets LOAD to select by customer. loadAll builds every price of a
 * customer, and getActualPrice picks the one in effect on a given date. create and store share
 * createOrStore, which draws a fresh ID from getTableNextID when inserting. Each read method takes
 * its connection from Transaction and closes its own result set and statement.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInsurancePrice;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerInsurancePrice extends PDPOChild<CustomerInsurancePrice> implements IPDCustomerInsurancePrice {

    public PDCustomerInsurancePrice() {
        super(  "insert into CUSTOMERINSURANCEPRICE (customerinsuranceprice_id, customer_id, price, startdate, systemuser_id, timestamp ) values (" + getParams(6) + ")",
                "update CUSTOMERINSURANCEPRICE set customer_id = ?, price = ?, startdate = ?, systemuser_id = ?, timestamp = ?  " +
                        " where customerinsuranceprice_id = ?",
                "delete from CUSTOMERINSURANCEPRICE where customerinsuranceprice_id = ?" );

        // LOAD filters on customer_id rather than the price ID, so it returns every price of one
        // customer. loadAll reads its columns by position: id, price, startdate, user, timestamp.
        LOAD = "select customerinsuranceprice_id, price, startdate, systemuser_id, timestamp " +
                " from customerinsuranceprice where customer_id = ?";
    }

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            stmtLoadAll = con.prepareStatement(LOAD);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                long id = rs.getLong(1);
                CustomerInsurancePrice customerinsuranceprice = new CustomerInsurancePrice(id);
                customerinsuranceprice.setCustomer(new Customer(parentID));
                customerinsuranceprice.setPrice(rs.getDouble(2));
                customerinsuranceprice.setStartDate(rs.getDate(3));
                customerinsuranceprice.setSystemUserID(rs.getLong(4));
                customerinsuranceprice.setTimestamp(rs.getTimestamp(5));
                al.add(customerinsuranceprice);
            }
        }
        catch (Exception e) { ExceptionHandlerServer.handle(e);}
        finally {
            try {
                DbUtils.close(rs);
                if( stmtLoadAll != null ) {
                    stmtLoadAll.close();
                }
            }
            catch (Exception e) { ExceptionHandlerServer.handle(e);}
        }
        return al;
    }


    @Override
    public void load(CustomerInsurancePrice po) throws ServerArchipelException {}

    /**
     * For an insert the positions are ID 1, parent 2, price 3, start date 4, user 5 and timestamp
     * 6. For an update they are parent 1, price 2, start date 3, user 4, timestamp 5 and ID 6. An
     * update returns 0, because id is only assigned on insert.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        CustomerInsurancePrice customerinsuranceprice = (CustomerInsurancePrice)po;
        if( createOperation )
        {
            try {
                id = getTableNextID( Transaction.getConnection(), "CUSTOMERINSURANCEPRICE");
            } catch (Exception ex) {
                // A failure to get the next ID is rethrown as an SQLException carrying the bundle
                // message and the cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex );
            }
            stmt.setLong(index++, id);
            // Writing the new ID back into po lets the caller see the key that was inserted.
            po.setID(id);
        }
        stmt.setLong(index++, parentID);
        stmt.setDouble(index++, customerinsuranceprice.getPrice());
        stmt.setDate(index++, customerinsuranceprice.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current time, not the value held by the object.
        stmt.setTimestamp(index++, new Timestamp( System.currentTimeMillis() ) );
        if(!createOperation ) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        if( !createOperation && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, CustomerInsurancePrice po, long sysUserID) throws SQLException {
        return createOrStore( stmt, parentID, po, sysUserID, true );
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, CustomerInsurancePrice po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }


    @Override
    public long getParentID(PersistentObject po) {
        CustomerInsurancePrice customerinsuranceprice = (CustomerInsurancePrice)po;
        // This requires the customer to be set, since the parent ID is read from it.
        return customerinsuranceprice.getCustomer().getID();
    }


    @Override
    public String getErrorMessage(PersistentObject po) {
        CustomerInsurancePrice customerinsuranceprice = (CustomerInsurancePrice)po;
        return customerinsuranceprice.toString();
    }

    @Override
    public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = Transaction.getConnection();
            stmt = null; rs = null;
            String sqlStatement =
                    "SELECT CustomerInsurancePrice_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM  CustomerInsurancePrice  where CUSTOMER_ID = ? and  STARTDATE <= ? ORDER BY STARTDATE DESC ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);
            stmt.setDate( 2, date);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }

            long id = rs.getLong(1);
            CustomerInsurancePrice customerinsuranceprice = new CustomerInsurancePrice(id);
            customerinsuranceprice.setCustomer(new Customer(parentID));
            // This select orders its columns differently from LOAD: position 3 is the price and
            // position 2 is the start date.
            customerinsuranceprice.setPrice(rs.getDouble(3));
            customerinsuranceprice.setStartDate(rs.getDate(2));
            customerinsuranceprice.setSystemUserID(rs.getLong(4));
            customerinsuranceprice.setTimestamp(rs.getTimestamp(5));
            return customerinsuranceprice;
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        // This line is reached only when handle returns after an exception.
        return null;
    }
}
