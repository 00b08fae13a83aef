/*
 * Maps customer stock charge prices to and from the CUSTOMERSTOCKCHARGE table, with each row owned
 * by one customer as its parent. The constructor hands the insert, update and delete SQL to the
 * superclass and sets the per-customer load and remove-all statements. create and store both go
 * through createOrStore, which binds values onto a statement prepared by the caller from that SQL.
 * loadAll reads every charge of a customer, while getActualPrice picks the single charge in force
 * on a given date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerStockChargePrice;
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

/**
 * Data Access Layer - Table: CUSTOMERSTOCKCHARGE (CustomerStockChargePrice)
 */
 @Repository
public final class PDCustomerStockChargePrice extends PDPOChild < CustomerStockChargePrice >
         implements IPDCustomerStockChargePrice {

     public PDCustomerStockChargePrice() {
         // Parameter order is a contract with createOrStore: the insert takes the ID first, the
         // update takes it last as the where condition, so a change to either column list must be
         // mirrored in the binding code.
         super(/* CREATE */
               "insert into CUSTOMERSTOCKCHARGE " +"(customerstockcharge_id, customer_id, price, startdate, systemuser_id, timestamp) " +"values (" +getParams(6) +")"/* STORE */, "update CUSTOMERSTOCKCHARGE " +"set customer_id = ?, price = ?, startdate = ?, systemuser_id = ?,  " +"	timestamp = ?  " +" where customerstockcharge_id = ?"/* DELETE */, "delete from CUSTOMERSTOCKCHARGE where customerstockcharge_id = ?");
         // customer_id is not selected because loadAll already has it as its argument; loadAll
         // reads these five columns by position 1 to 5.
         LOAD = "select customerstockcharge_id, price, startdate, systemuser_id, timestamp " +" from customerstockcharge where customer_id = ?";
         REMOVE_ALL = "delete from customerstockcharge where customer_id = ?";
     } // PDCustomerStockChargePrice()

     /** Returns with all stock charge prices of the given customer */
     @Override
     public ArrayList loadAll(long parentID) throws ServerArchipelException {
         Connection con = Transaction.getConnection();
         PreparedStatement stmtLoadAll = null;
         ResultSet rs = null;
         // A query with no rows gives an empty list, but if an exception occurs before the list is
         // created and the handler does not throw, null is returned instead.
         ArrayList al = null;
         try {
             stmtLoadAll = con.prepareStatement(LOAD);
              stmtLoadAll.setLong(1, parentID);
              rs = stmtLoadAll.executeQuery();
              al = new ArrayList();

             while (rs.next()) {
                 long id = rs.getLong(1);
                 CustomerStockChargePrice customerStockChargeprice = new CustomerStockChargePrice(id);
                 // The customer is only a placeholder carrying the parent ID; no customer data is
                 // loaded.
                 customerStockChargeprice.setCustomer(new Customer(parentID));
                 customerStockChargeprice.setPrice(rs.getDouble(2));
                 customerStockChargeprice.setStartDate(rs.getDate(3));
                 customerStockChargeprice.setSystemUserID(rs.getLong(4));
                 customerStockChargeprice.setTimestamp(rs.getTimestamp(5));
                 al.add(customerStockChargeprice);
             } // while
         } // try
         catch (Exception e) {
             ExceptionHandlerServer.handle(e);
         } // catch
         finally {
             // Closing in finally releases the result set and statement on failure too; errors
             // while closing go to the same handler.
             try {
                 DbUtils.close(rs);
                 if (stmtLoadAll != null) {
                     stmtLoadAll.close();
                 }
             } catch (Exception e) {
                 ExceptionHandlerServer.handle(e);
             } // catch
         } // finally
         return al;
     } // loadAll()

     /** Not used - prices are read by loadAll */
     @Override
     public void load(CustomerStockChargePrice po) throws ServerArchipelException {
     }

     /**
      * Creates a new or stores an existing Price. In case of create it generates the ID.
      */
     public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID,
                               boolean createOperation) throws SQLException {

         // On store id stays 0, which is what createOrStore then returns.
         long id = 0;
         int index = 1;
         CustomerStockChargePrice customerStockChargeprice = (CustomerStockChargePrice) po;

         if (createOperation) {
             try {
                 id = getTableNextID(Transaction.getConnection(), "CUSTOMERSTOCKCHARGE");
             } catch (Exception ex) {
                 // Converted to SQLException to keep the method signature
                 throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
             }
             // Binding order example: on create, parameters 1 to 6 are id, customer, price, start
             // date, user, timestamp; on store index starts at 1, so customer through timestamp
             // take 1 to 5 and the ID is bound as 6 below.
             stmt.setLong(index++, id);

             // Update ID attribute, which will be used for reference
             po.setID(id);
         } // if

         stmt.setLong(index++, parentID);
         stmt.setDouble(index++, customerStockChargeprice.getPrice());
         stmt.setDate(index++, customerStockChargeprice.getStartDate());
         stmt.setLong(index++, sysUserID);
         // The row gets the current server time, not the timestamp held by the object, and the
         // object's own timestamp is not updated here.
         stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

         if (!createOperation) {
             // On store (not on create) the last column (ID) is a condition (not direct update)
             stmt.setLong(index++, po.getID());
         } // if

         int rows = stmt.executeUpdate();
         // Only store checks the row count: zero updated rows means no row has that ID, reported
         // as an SQLException carrying NO_DATA_FOUND; create does not check the count.
         if (!createOperation && (rows == 0)) {
             throw new SQLException("",
                                    "",
                                    ExceptionHandlerServer.NO_DATA_FOUND);
         } // if

         return id;

     } // createOrStore()

     @Override
     public long create(PreparedStatement stmt, long parentID, CustomerStockChargePrice po,
                        long sysUserID) throws SQLException {

         // Returns the newly generated ID, which is also written into the object.
         return createOrStore(stmt, parentID, po, sysUserID, true);

     } // create()

     @Override
     public void store(PreparedStatement stmt, long parentID, CustomerStockChargePrice po,
                       long sysUserID) throws SQLException {

         // The returned ID is discarded because store never generates one.
         createOrStore(stmt, parentID, po, sysUserID, false);

     } // store()

     @Override
     public long getParentID(PersistentObject po) {
         CustomerStockChargePrice customerStockChargeprice = (CustomerStockChargePrice) po;
         // Requires the price to have a customer set, otherwise this dereference fails.
         return customerStockChargeprice.getCustomer().getID();
     } // getParentID()

     @Override
     public String getErrorMessage(PersistentObject po) {

         CustomerStockChargePrice customerStockChargeprice = (CustomerStockChargePrice) po;
         // The object's toString text is used as the error message.
         return customerStockChargeprice.toString();

     } // getErrorMessage()

     /** Returns the charge of the given customer valid on the given date, or null if there is none */
     @Override
     public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {

         Connection con = null;
         PreparedStatement stmt = null;
         ResultSet rs = null;

         try {
             con = Transaction.getConnection();
             // Only charges starting on or before the date qualify, newest first; for example with
             // charges starting on day 1 and day 10, a query for day 5 returns the day-1 charge
             // and a query for day 10 returns the day-10 one, since the comparison is inclusive.
             String sqlStatement = "select CUSTOMERSTOCKCHARGE_ID,\r\n" +
                 "       STARTDATE,\r\n" +
                 "       NVL(PRICE, -1),\r\n" +
                 "       SYSTEMUSER_ID,\r\n" +
                 "       TIMESTAMP\r\n" +
                 "  from CUSTOMERSTOCKCHARGE\r\n" +
                 " where CUSTOMER_ID = ?\r\n" +
                 "   and STARTDATE <= ?\r\n" +
                 " order by STARTDATE desc";
             stmt = con.prepareStatement(sqlStatement);
             int index = 1;
             stmt.setLong(index++, parentID);
             // index is not advanced here because the date is the last parameter.
             stmt.setDate(index, date);
             rs = stmt.executeQuery();

             // Most recent charge is returned, first on result set, because order by startDate desc
             if (rs.next()) {
                 index = 1;
                 CustomerStockChargePrice customerStockChargeprice =
                     new CustomerStockChargePrice(rs.getLong(index++));
                 customerStockChargeprice.setCustomer(new Customer(parentID));
                 customerStockChargeprice.setStartDate(rs.getDate(index++));
                 double price = rs.getDouble(index++);
                 customerStockChargeprice.setPrice(rs.wasNull() ? -999 : price);
                 customerStockChargeprice.setSystemUserID(rs.getLong(index++));
                 customerStockChargeprice.setTimestamp(rs.getTimestamp(index));
                 return customerStockChargeprice;
             } else { // NO CHARGE, therefore null is returned
                 return null;
             }
         } // try
         catch (Exception e) {
             ExceptionHandlerServer.handle(e);
         } // catch (Exception e) {
         finally {
             // Runs even after the return inside the try, so both the result set and the statement
             // are closed on every path.
             DbUtils.close(rs, stmt);
         } // finally {

         // Reached only when an exception was passed to the handler and it did not throw, so
         // callers see null both for failure and for no charge.
         return null;

     } // getActualPrice()

 } // class PDCustomerStockChargePrice
