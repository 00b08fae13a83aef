/*
 * Reads and writes PLPCBM6DELDAYS rows, each keyed by a product list per customer ID together with
 * a deliveries-per-week value and holding two nullable doubles plus the user and time of the last
 * change. The constructor hands the insert, update and single-row delete SQL to the PDPOChild
 * base. createOrStore binds values for both insert and update, so its parameter order has to
 * follow those SQL strings. loadAll and load read rows back in the column order of the select
 * builders. deleteDeliveryDays clears every row of one product list, and
 * existsPLPCBM6DelDaysRecord tests for one key pair, all on the connection of the current
 * Transaction.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PLPCBM6DelDays;
import obvatia.bl.customer.ProductListPerCustomer;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCBM6DelDays
	extends PDPOChild<PLPCBM6DelDays>
	implements IPDPLPCBM6DelDays
{

	/**
	 * Removes one row; its two placeholders take the full key, product list ID first and then
	 * deliveries per week.
	 */
	private static final String DELETE = " delete from PLPCBM6DELDAYS where PRODUCTLISTPERCUSTOMER_ID = ? and DELIVERIESPERWEEK = ? ";

	/**
	 * constructs a Persistence Delegate that handles objects of type PLPCBM6DelDays objects
	 */
	public
	PDPLPCBM6DelDays(){
	    // The base class receives the insert, update and delete SQL through super, and the
	    // inherited LOAD field is assigned separately afterwards.
	    super(getSQLInsert(), getSQLUpdate(), DELETE);
	    LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Returns every row of one product list as new objects, reading columns in select order; each
	 * parent is rebuilt as a ProductListPerCustomer holding only its ID. A parent with no rows
	 * gives an empty list.
	 */
	public ArrayList<PLPCBM6DelDays>
	loadAll(long parentID)
	    throws ServerArchipelException
	{
	    Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PLPCBM6DelDays> al = null;
		try{
		    String loadAll = getSQLSelectAll();
		    stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			//TODO estimate the best size of collection
			al = new ArrayList<PLPCBM6DelDays>();
			while(rs.next()){
				int index = 1;
				PLPCBM6DelDays plpcbm6deldays = new obvatia.bl.billing.PLPCBM6DelDays();
				plpcbm6deldays.setProductListPerCustomer
				    (new obvatia.bl.customer.ProductListPerCustomer(rs.getLong(index++)));
				plpcbm6deldays.setDeliveriesPerWeek
				    (rs.getInt(index++));
				plpcbm6deldays.setCircInventoryMultiplier
				    (rs.getDouble(index++));
				// getDouble returns 0 for SQL NULL, so wasNull restores null and keeps an unset
				// value distinct from a real 0.
				if(rs.wasNull()) plpcbm6deldays.setCircInventoryMultiplier(null);
				plpcbm6deldays.setLoadPercentPerDay
				    (rs.getDouble(index++));
				if(rs.wasNull()) plpcbm6deldays.setLoadPercentPerDay(null);
				plpcbm6deldays.setSystemUserID
				    (rs.getLong(index++));
				plpcbm6deldays.setTimestamp
				    (rs.getTimestamp(index++));
				al.add(plpcbm6deldays);
			}
		}
		catch(Exception e){
		    ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/**
	 * Fills the given object from the row matching its own key, the parent ID and deliveries per
	 * week. When no row matches it returns with the object unchanged rather than failing.
	 */
	public void
	load(PLPCBM6DelDays plpcbm6deldays)
	    throws ServerArchipelException
	{
	    Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
		    String sqlStatement = getSQLSelectOneRecord();
		    stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpcbm6deldays.getProductListPerCustomer().getID());
			stmt.setLong(2, plpcbm6deldays.getDeliveriesPerWeek());
			rs = stmt.executeQuery();
			if(!rs.next()) return; // if no data found return
			// Columns 1 and 2 are the key the object already holds, so reading starts at column 3.
			int index = 3;
			plpcbm6deldays.setCircInventoryMultiplier
			    (rs.getDouble(index++));
			if(rs.wasNull()) plpcbm6deldays.setCircInventoryMultiplier(null);
			plpcbm6deldays.setLoadPercentPerDay
			    (rs.getDouble(index++));
			if(rs.wasNull()) plpcbm6deldays.setLoadPercentPerDay(null);
			plpcbm6deldays.setSystemUserID
			    (rs.getLong(index++));
			plpcbm6deldays.setTimestamp
			    (rs.getTimestamp(index++));
		}
		catch(Exception e){
		    ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds the parameters of either the insert or the update SQL and runs it. Insert order is
	 * parent ID, deliveries per week, the two values, user, time; update order is the two values,
	 * user, time, then parent ID and deliveries per week for the where clause. The timestamp is
	 * always the current time, not the object's. Returns the parent ID in both cases.
	 */
	public long
	createOrStore(PreparedStatement stmt, PLPCBM6DelDays plpcbm6deldays, long sysUserID, boolean createOperation)
	    throws SQLException
	{
	    int index = 1;
	    if(createOperation){
			stmt.setLong(index++, plpcbm6deldays.getProductListPerCustomer().getID());
			stmt.setInt(index++, plpcbm6deldays.getDeliveriesPerWeek());
	    }
		if(plpcbm6deldays.getCircInventoryMultiplier() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6deldays.getCircInventoryMultiplier());
		}
		if(plpcbm6deldays.getLoadPercentPerDay() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6deldays.getLoadPercentPerDay());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
	    if(!createOperation){
			stmt.setLong(index++, plpcbm6deldays.getProductListPerCustomer().getID());
			stmt.setLong(index, plpcbm6deldays.getDeliveriesPerWeek());
	    }
	    // The thrown SQLException carries NO_DATA_FOUND as its error code for
	    // ExceptionHandlerServer to recognise.
	    int rows = stmt.executeUpdate();
	    // storing operation did not affect any rows
	    if(!createOperation && rows == 0)
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return plpcbm6deldays.getProductListPerCustomer().getID();
	}

	/**
	 * The parentID argument is not used by create or store; the parent ID comes from the object
	 * itself.
	 */
	public long
	create(PreparedStatement stmt, long parentID, PLPCBM6DelDays plpcbm6deldays, long sysUserID)
	    throws SQLException
	{
	    return createOrStore(stmt, plpcbm6deldays, sysUserID, true);
	}

	public void
	store(PreparedStatement stmt, long parentID, PLPCBM6DelDays plpcbm6deldays, long sysUserID)
	    throws SQLException
	{
	    createOrStore(stmt, plpcbm6deldays, sysUserID, false);
	}

	/**
	 * Returns -1 when the object, its parent, or a positive parent ID is missing; a parent with ID
	 * 0, for example, gives -1.
	 */
	public long
	getParentID(PersistentObject po)
	{
	    PLPCBM6DelDays plpcbm6deldays = (PLPCBM6DelDays)po;
	    if(plpcbm6deldays == null || plpcbm6deldays.getProductListPerCustomer() == null
	       || plpcbm6deldays.getProductListPerCustomer().getID() <= 0){
			return -1;
	    } else {
			return plpcbm6deldays.getProductListPerCustomer().getID();
	    }
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.billing.bm6.IPDPLPCBM6DelDays#deleteDeliveryDays(long)
	 */
	public void deleteDeliveryDays(long productListPerCustomerID)
			throws ServerArchipelException
	{
		// Unlike DELETE, which removes one key pair, this removes all delivery-day rows of the
		// product list; errors from closing the statement also go to the exception handler.
		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try 
        {
            String sqlStatement = "delete from PLPCBM6DELDAYS DELDAYS\r\n"//NL
                                  + " where DELDAYS.PRODUCTLISTPERCUSTOMER_ID = ?\r\n";//NL
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, productListPerCustomerID);
    
            stmt.executeUpdate();
        }
        catch (Exception e) 
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            try
            {
                DbUtils.close(stmt);
            }
            catch (Exception e)
            {
            	ExceptionHandlerServer.handle(e);
            }
        }
	}

	/**
	 * Returns true as soon as one row exists for the product list and deliveries-per-week pair.
	 */
	public boolean
	existsPLPCBM6DelDaysRecord(long plpcID, int deliveryDay)
	    throws ServerArchipelException
	{
	    Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
		    String sqlStatement =
		        " select 1 "
		        + " from PLPCBM6DELDAYS "
		        + " where PRODUCTLISTPERCUSTOMER_ID = ?"
		        + " and DELIVERIESPERWEEK = ?"
		        ;
		    stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpcID);
			stmt.setInt(2, deliveryDay);
			rs = stmt.executeQuery();
			if(rs.next()) return true;
		}
		catch(Exception ex){
		    ExceptionHandlerServer.handle(ex);
		}
		finally{
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	public String getErrorMessage(PersistentObject po)
	{
		PLPCBM6DelDays plpcbm6deldays = (PLPCBM6DelDays)po;
		//TODO change this error message
		return plpcbm6deldays.toString();

	}

	/**
	 * Column order here must match the index reads in loadAll.
	 */
	private static String getSQLSelectAll(){
	    return
	    " select PRODUCTLISTPERCUSTOMER_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP " + " from PLPCBM6DELDAYS " + " where PRODUCTLISTPERCUSTOMER_ID = ?"; //NL
	}

	/**
	 * Selects by the full key; load skips its first two columns.
	 */
	private static String getSQLSelectOneRecord(){
	    return
	    " select PRODUCTLISTPERCUSTOMER_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP " + " from PLPCBM6DELDAYS " + " where PRODUCTLISTPERCUSTOMER_ID = ? and DELIVERIESPERWEEK = ?"; //NL
	}

	/**
	 * getParams(6) fills the values list for the six columns, in the binding order createOrStore
	 * uses on create.
	 */
	private static String getSQLInsert(){
		return
		" insert into PLPCBM6DELDAYS " + " (PRODUCTLISTPERCUSTOMER_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( " + getParams(6) + " )"; //NL
	}

	/**
	 * Only the two values, user and time change; the key columns sit in the where clause and are
	 * bound last.
	 */
	private static String getSQLUpdate(){
		return
		" update PLPCBM6DELDAYS " + " set CIRCINVENTORYMULTIPLIER = ?, LOADPERCENTPERDAY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where PRODUCTLISTPERCUSTOMER_ID = ? and DELIVERIESPERWEEK = ?"; //NL
	}

}
