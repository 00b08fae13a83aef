/*
 * Persists a customer's dated exchange charges in CUSTOMEREXCHANGECHARGE, each row a price valid
 * from its STARTDATE, as children of a customer. Writes go through createOrStore, which binds the
 * same columns for insert and update and differs only in where the row ID goes: first, freshly
 * drawn, on create, and last, in the where clause, on store. loadAll reads every charge of a
 * customer, getActualPrice picks the one in force on a date, and
 * removeCustomerExchangeChargeForFuture deletes future charges plus the latest past one.
 * Connections come from Transaction, and statements opened here are closed here.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerExchangeCharge;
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
public final class PDCustomerExchangeCharge extends PDPOChild<CustomerExchangeCharge> implements IPDCustomerExchangeCharge {

	public PDCustomerExchangeCharge() {
				// CREATE, STORE and REMOVE go to the PDPOChild constructor and address one charge
				// by its ID, while LOAD and REMOVE_ALL, set below, select or delete by
				// CUSTOMER_ID.
				super(/*CREATE*/ "insert into CUSTOMEREXCHANGECHARGE (CUSTOMEREXCHANGECHARGE_ID, CUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ") ",
					  /*STORE*/ "update CUSTOMEREXCHANGECHARGE set CUSTOMER_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? WHERE CUSTOMEREXCHANGECHARGE_ID = ?", 
				      /*REMOVE*/ "delete from CUSTOMEREXCHANGECHARGE where CUSTOMEREXCHANGECHARGE_ID = ?"); 		
		
		LOAD = "select CUSTOMEREXCHANGECHARGE_ID, CUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP FROM CUSTOMEREXCHANGECHARGE where CUSTOMER_ID = ?";
		REMOVE_ALL = "delete from CUSTOMEREXCHANGECHARGE where CUSTOMER_ID = ?";
	}

	
  @Override
  public ArrayList<CustomerExchangeCharge> loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    // If the exception handler returns instead of throwing, the method returns null when the
    // failure came before the list was created, or the rows read so far otherwise.
    ArrayList al = null;
    try {
       stmtLoadAll = con.prepareStatement(LOAD);      

      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();      
      al = new ArrayList();
      CustomerExchangeCharge desc;
      while (rs.next()) {
        int idx = 1;        
        long id = rs.getLong(idx++);
        desc = new CustomerExchangeCharge(id);
        desc.setCustomer(new Customer(rs.getLong(idx++)));
        desc.setPrice(rs.getDouble(idx++));
        desc.setStartDate(rs.getDate(idx++));
        desc.setSystemUserID(rs.getLong(idx++));
        // The sixth and last column is read without advancing idx, as no column follows.
        desc.setTimestamp(rs.getTimestamp(idx));
        al.add(desc);
      }
    } catch (Exception e) {      
      ExceptionHandlerServer.handle(e);
    } finally {
			DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }

/**
 * On create the newly drawn ID is returned; on store the method returns 0, which store discards.
 */
public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
	long id = 0;
	int idx = 1;
	CustomerExchangeCharge customerExchangeCharge = (CustomerExchangeCharge) po;
	if (createOperation) {
		try {
			// A failure to draw the next ID is wrapped in an SQLException with a localized
			// message, so callers see a single exception type.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMEREXCHANGECHARGE");
		} catch (Exception ex) {
			throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
		}
		stmt.setLong(idx++, id);				
		// The object receives its ID before the insert runs, so it carries that ID as soon as
		// create returns.
		po.setID(id);
	}
	// CUSTOMER_ID is taken from parentID, not from the charge's own customer reference.
	stmt.setLong(idx++, parentID); // CUSTOMER_ID
	stmt.setDouble(idx++, customerExchangeCharge.getPrice());
	stmt.setDate(idx++, customerExchangeCharge.getStartDate());
	stmt.setLong(idx++, sysUserID);
	stmt.setTimestamp(idx++, new java.sql.Timestamp(System.currentTimeMillis()));
	if (!createOperation) {
		// With store, idx has reached 6 here (customer, price, start date, user, timestamp),
		// matching the ID placeholder in STORE's where clause.
		stmt.setLong(idx, po.getID());		
	}
	int rows = stmt.executeUpdate();
	// Only an update checks the row count; an insert that fails raises its own SQLException.
	if (!createOperation) {
		if (rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
	}
	return id;
}

	@Override
	public long create(PreparedStatement stmt, long parentID, CustomerExchangeCharge po, long sysUserID) throws SQLException {		
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, CustomerExchangeCharge po, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		CustomerExchangeCharge customerExchangeCharge = (CustomerExchangeCharge) po;
		return customerExchangeCharge.getCustomer().getID();
	}
	
	
	@Override
	public String getErrorMessage(PersistentObject po) {
		CustomerExchangeCharge customerExchangeCharge = (CustomerExchangeCharge) po;
		return customerExchangeCharge.toString();
	}

	@Override
	public IPOPrice getActualPrice(long parentID, java.sql.Date date) throws ServerArchipelException {
		Connection con = null; 
	  PreparedStatement stmt = null;
	  ResultSet rs = null;
		String sqlStatement = "";
		try {
			con = Transaction.getConnection();    
			
			// Descending STARTDATE with STARTDATE <= date puts the latest charge starting on or
			// before the date first; with charges starting on days 10 and 20, a query for day 15
			// returns the day-10 charge, and one for day 20 returns the day-20 charge because the
			// bound is inclusive.
			sqlStatement = "select CUSTOMEREXCHANGECHARGE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP from  CUSTOMEREXCHANGECHARGE where CUSTOMER_ID = ? and STARTDATE <= ? order by STARTDATE desc ";  

			stmt = con.prepareStatement(sqlStatement);      
      stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			
      rs = stmt.executeQuery();
			// Null means no charge starts on or before the date.
			if (!rs.next()) {
				return null;
			}
			long id = rs.getLong(1);
			CustomerExchangeCharge customerExchangeCharge = new CustomerExchangeCharge(id);
			// The customer is rebuilt from parentID alone and holds only its ID.
			customerExchangeCharge.setCustomer(new Customer(parentID));
			customerExchangeCharge.setPrice(rs.getDouble(3));
			customerExchangeCharge.setStartDate(rs.getDate(2));
			customerExchangeCharge.setSystemUserID(rs.getLong(4));
			customerExchangeCharge.setTimestamp(rs.getTimestamp(5));
			return customerExchangeCharge;
		} catch (Exception e) { 
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}	



	@Override
	public void removeCustomerExchangeChargeForFuture(long customerID) throws ServerArchipelException {
				Connection con = Transaction.getConnection();    

		PreparedStatement stmt = null;
		String sqlStatement = null;
				
		try {						
			// Deletes charges starting now or later, plus every charge dated on the latest start
			// before now, i.e. the one currently in force; with starts 30 days ago, 5 days ago and
			// 10 days ahead, the last two go and the first remains. sysdate is the database clock,
			// and both placeholders take the same customer ID.
			sqlStatement =  "delete from CUSTOMEREXCHANGECHARGE ccdc " +
																" where ccdc.CUSTOMER_ID = ? " +
																" 		and ((ccdc.STARTDATE >= sysdate)    " +
																" 					or ((ccdc.STARTDATE < sysdate) " + 										
																" 								and ccdc.STARTDATE = (select max(STARTDATE) " +
																" 																				from CUSTOMEREXCHANGECHARGE " +
																" 																				where CUSTOMER_ID = ? " +
																" 																				and STARTDATE < sysdate)))";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, customerID);	
			stmt.setLong(index++, customerID);
			// The deleted row count is not checked, so deleting nothing is not an error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {	 
			DbUtils.close(stmt);          
		} 			
		
	}	
	
}
