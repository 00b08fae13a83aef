/*
 * Persists a customer's dated restocking fee prices in table CUSTOMERRESTOCKINGFEEPRICE as child
 * rows of the customer, through the PDPOChild base. The constructor hands the base the insert,
 * update and delete SQL and sets LOAD and REMOVE_ALL, both keyed by customer_id, so each reads or
 * removes all prices of one customer. createOrStore binds by position against those same
 * statements. getActualPrice picks the single price in effect on a given date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerRestockingFeePrice;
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
@SuppressWarnings("serial")
public final class PDCustomerRestockingFeePrice extends PDPOChild<CustomerRestockingFeePrice> implements IPDCustomerRestockingFeePrice {
	
	public PDCustomerRestockingFeePrice() {
		super("insert into CUSTOMERRESTOCKINGFEEPRICE (customerrestockingfeeprice_id, customer_id, price, startdate, systemuser_id, timestamp) " +  "values (" + getParams(6) + ")", 
			"update CUSTOMERRESTOCKINGFEEPRICE " +
			"   set customer_id = ?, price = ?, startdate = ?, systemuser_id = ?, timestamp = ? " +
		    " where customerrestockingfeeprice_id = ?", 
		    "delete from CUSTOMERRESTOCKINGFEEPRICE where customerrestockingfeeprice_id = ?");
		this.LOAD = "select customerrestockingfeeprice_id, price, startdate, systemuser_id, timestamp " +
					" from customerrestockingfeeprice where customer_id = ?";
		this.REMOVE_ALL = "delete from customerrestockingfeeprice where customer_id = ?";
	
	}
	
	/**
	 * Builds one object per LOAD row for customer parentID, setting the customer from parentID
	 * because LOAD does not select customer_id. Columns are 1 ID, 2 price, 3 start date, 4 system
	 * user, 5 timestamp; no rows give an empty list.
	 */
	@SuppressWarnings("resource")
	public ArrayList loadAll(long parentID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;
		try{
			stmtLoadAll = con.prepareStatement(LOAD);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();
			while(rs.next()){
				long id = rs.getLong(1);
				CustomerRestockingFeePrice customerRestockingFeeprice = new CustomerRestockingFeePrice(id);
			
				customerRestockingFeeprice.setCustomer(new Customer(parentID));
				customerRestockingFeeprice.setPrice(rs.getDouble(2));
				customerRestockingFeeprice.setStartDate(rs.getDate(3));
				customerRestockingFeeprice.setSystemUserID(rs.getLong(4));
				customerRestockingFeeprice.setTimestamp(rs.getTimestamp(5));
			
				al.add(customerRestockingFeeprice);
			}	
		}catch(Exception e){
			ExceptionHandlerServer.handle(e);
		}
		finally{
			try{
				DbUtils.close(rs);
				if(stmtLoadAll!=null)stmtLoadAll.close();
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}
	
	public void load(CustomerRestockingFeePrice po) throws ServerArchipelException {
	
	}
	
	/**
	 * Expects the insert statement when createOperation is true and the update one otherwise.
	 * Create binds 1 new ID, 2 customer, 3 price, 4 start date, 5 user, 6 timestamp; update binds
	 * the same fields at 1 to 5 and the row ID at 6. Returns the new ID, or 0 on update.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
		long id=0;
		int index = 1;
		CustomerRestockingFeePrice customerRestockingFeeprice = (CustomerRestockingFeePrice)po;
		if(createOperation){
			try {
				id = getTableNextID(Transaction.getConnection(), "CUSTOMERRESTOCKINGFEEPRICE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			stmt.setLong(index++, id);
			// The new ID is written back so the caller can refer to the created row.
			po.setID(id);
		}
		
		// The customer column comes from parentID, not from the object's own customer.
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, customerRestockingFeeprice.getPrice());
		stmt.setDate(index++, customerRestockingFeeprice.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		//for update SQL
		if(!createOperation){
			stmt.setLong(index++, po.getID());
		}
		
		int rows = stmt.executeUpdate();
		// A zero row count on update means the row no longer exists and is reported as
		// NO_DATA_FOUND.
		if(!createOperation && rows==0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		  return id;
	}
	
	public long create(PreparedStatement stmt,long parentID, CustomerRestockingFeePrice po, long sysUserID) throws SQLException {
		return this.createOrStore(stmt, parentID, po, sysUserID, true);
	}
	
	public void store(PreparedStatement stmt,long parentID, CustomerRestockingFeePrice po, long sysUserID) throws SQLException {
		this.createOrStore(stmt, parentID, po, sysUserID, false);
	
	}
	
	/**
	 * The parent key is the price's customer ID, matching the customer_id used by LOAD and
	 * REMOVE_ALL.
	 */
	public long getParentID(PersistentObject po){
		CustomerRestockingFeePrice customerRestockingFeeprice = (CustomerRestockingFeePrice) po;
		return customerRestockingFeeprice.getCustomer().getID();
		
	}
	
	public String getErrorMessage(PersistentObject po){
		CustomerRestockingFeePrice customerRestockingFeeprice = (CustomerRestockingFeePrice) po;
		return customerRestockingFeeprice.toString();
	}
	
	/**
	 * Returns the price in effect on date: among the customer's rows starting on or before date,
	 * the one with the latest start. With start days 10 and 20, day 15 yields the day-10 row and
	 * day 5 yields null. Equal start dates come back in no defined order.
	 */
	@SuppressWarnings("resource")
	public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = Transaction.getConnection();
			stmt = null; 
			rs = null;
			
			String sqlStatement = "SELECT CustomerRestockingFeePrice_ID," +				//1
					                " STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +       //2-5
					                "FROM  CustomerRestockingFeePrice " +
					                " where CUSTOMER_ID = ? and " +
					                " STARTDATE <= ? " +
					                "ORDER BY STARTDATE DESC ";
			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			
			rs = stmt.executeQuery();
			if(!rs.next())
				return null;
					
			long id = rs.getLong(1);
			CustomerRestockingFeePrice customerRestockingFeeprice = new CustomerRestockingFeePrice(id);
			customerRestockingFeeprice.setCustomer(new Customer(parentID));
			// Column order differs from LOAD here: 2 is the start date and 3 the price.
			customerRestockingFeeprice.setPrice(rs.getDouble(3));
			customerRestockingFeeprice.setStartDate(rs.getDate(2));
			customerRestockingFeeprice.setSystemUserID(rs.getLong(4));
			customerRestockingFeeprice.setTimestamp(rs.getTimestamp(5));
			return customerRestockingFeeprice;	
		
		} 
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns instead of throwing, the caller gets null, the same as when
			// no price applies.
			return null;
		}
		finally{
			DbUtils.close(rs, stmt);
		}	
	}

	
}
