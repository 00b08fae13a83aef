/*
 * Persists PLPCBM6HISTORY records, each with its own generated ID, a product list per customer
 * reference, weekly usage, nine nullable new values, a change cause and date, a remark and the
 * user and time of the change. The constructor stores the SQL for insert, update, delete, single
 * load and a row-locking read in the PersistenceDelegate fields. getCollection reads filtered
 * records through a grouping query, while loadInfo fills one record from a caller-prepared
 * statement. Both share populatePrevNewData for the nine nullable columns, so those columns must
 * keep the same order in every select.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6History;
import obvatia.bl.customer.ProductListPerCustomer;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCBM6History
	extends PersistenceDelegate<PLPCBM6History>
	implements IPDPLPCBM6History
{

	/**
	 * constructs a Persistence Delegate that handles objects of type PLPCBM6History objects
	 */
	public
	PDPLPCBM6History(){
	    CREATE = getSQLInsert();
	    STORE = getSQLUpdate();
	    REMOVE = " delete from PLPCBM6HISTORY where PLPCBM6HISTORY_ID = ? ";
	    LOAD = getSQLSelectOneRecord();
	    // Locks the row with for update while reading its user and time.
	    LOCK_AND_GET_UPD_INFO
	        = " select SYSTEMUSER_ID, TIMESTAMP from PLPCBM6HISTORY where PLPCBM6HISTORY_ID = ? for update ";
	}

	/**
	 * Returns records matching the criteria, merged by the grouping query: rows with the same
	 * product list, weekly usage, deliveries per week, change cause, user and timestamp become
	 * one. For example, two such rows with IDs 7 and 9 and NEWDELIVERYQTY 10 and 15 come back as
	 * one record with ID 9 and quantity 25.
	 */
	public ArrayList<PLPCBM6History>
	getCollection(SelectionCriteria sc)
	    throws ServerArchipelException
	{
	    Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
	    ArrayList<PLPCBM6History> al = null;
		try {
		    // the filtered records are grouped by the outer select
		    String sqlStatement =
		        getSQLGroupPrefix()
		    	+ getSQLSelectAll()
		        ;
		    
			// The inner select ends in where 0 = 0, so the generated condition is appended to it
			// before the group suffix; variables are bound only when a condition was added.
			String sqlWhere = getSQLWhereForOneColumnGeneric(sc);
			if(sqlWhere != null){
				sqlStatement = sqlStatement.concat(sqlWhere);
			}
		    sqlStatement = sqlStatement.concat(getSQLGroupSufix());
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			//TODO estimate the best size of collection
			al = new ArrayList<PLPCBM6History>(rs.getFetchSize());
			while(rs.next()){
				int index = 1;
				// Order follows the outer select: ID, product list, weekly usage, nine values,
				// change cause, date, remark, user, timestamp.
				PLPCBM6History plpcbm6history = new PLPCBM6History(rs.getLong(index++));
				plpcbm6history.setProductListPerCustomer
				    (new obvatia.bl.customer.ProductListPerCustomer(rs.getLong(index++)));
				plpcbm6history.setNewWeeklyUsage
				    (rs.getInt(index++));
				index = populatePrevNewData(rs, index, plpcbm6history);
				plpcbm6history.setChangeCause
				    (rs.getInt(index++));
				plpcbm6history.setDateOfChange
					(rs.getDate(index++));
				plpcbm6history.setRemark
				    (rs.getString(index++));
				plpcbm6history.setSystemUserID
				    (rs.getLong(index++));
				plpcbm6history.setTimestamp
				    (rs.getTimestamp(index++));
				al.add(plpcbm6history);
			}
		} catch(Exception e){
		    ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Reads the nine nullable new-value columns starting at index, mapping SQL NULL (returned by
	 * getDouble and getInt as 0) to null, and returns the next column index; called with 4 it
	 * reads columns 4 to 12 and returns 13.
	 */
	private int populatePrevNewData(ResultSet rs, int index, PLPCBM6History plpcbm6history) throws SQLException
	{
	    plpcbm6history.setNewCircInventoryMultiplier
	        (rs.getDouble(index++));
	    if(rs.wasNull()) plpcbm6history.setNewCircInventoryMultiplier(null);
	    plpcbm6history.setNewCircInventory
	        (rs.getInt(index++));
	    if(rs.wasNull()) plpcbm6history.setNewCircInventory(null);
	    plpcbm6history.setNewDeliveriesPerWeek
	        (rs.getInt(index++));
	    if(rs.wasNull()) plpcbm6history.setNewDeliveriesPerWeek(null);
	    plpcbm6history.setNewLoadPercentPerDay
	        (rs.getDouble(index++));
	    if(rs.wasNull()) plpcbm6history.setNewLoadPercentPerDay(null);
	    plpcbm6history.setNewDeliveryQty
	        (rs.getInt(index++));
	    if(rs.wasNull()) plpcbm6history.setNewDeliveryQty(null);
	    plpcbm6history.setNewBillingMultiplier
	        (rs.getDouble(index++));
	    if(rs.wasNull()) plpcbm6history.setNewBillingMultiplier(null);
	    plpcbm6history.setNewBillingQty
	        (rs.getInt(index++));
	    if(rs.wasNull()) plpcbm6history.setNewBillingQty(null);
	    plpcbm6history.setNewOneOffPriceMultiplier
	        (rs.getDouble(index++));
	    if(rs.wasNull()) plpcbm6history.setNewOneOffPriceMultiplier(null);
	    plpcbm6history.setNewInventoryMaintPerc
	        (rs.getDouble(index++));
	    if(rs.wasNull()) plpcbm6history.setNewInventoryMaintPerc(null);
		return index;
	}

	/**
	 * Fills a record by its ID from the given statement, binding the ID and starting at column 2;
	 * the LOAD select has no REMARK column, so the remark is not read. A missing row raises
	 * NO_DATA_FOUND. Only the result set is closed; the statement stays with the caller.
	 */
	public void
	loadInfo(PreparedStatement stmt, PLPCBM6History plpcbm6history)
	    throws SQLException
	{
			int index = 1;
            ResultSet rs = null;
		try{
			stmt.setLong(1, plpcbm6history.getID());
			rs = stmt.executeQuery();
			if(!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			index = 2;
			plpcbm6history.setProductListPerCustomer
			    (new obvatia.bl.customer.ProductListPerCustomer(rs.getLong(index++)));
			plpcbm6history.setNewWeeklyUsage
			    (rs.getInt(index++));
			index = populatePrevNewData(rs, index, plpcbm6history);
			plpcbm6history.setChangeCause
			    (rs.getInt(index++));
			plpcbm6history.setDateOfChange
			    (rs.getDate(index++));
			plpcbm6history.setSystemUserID
			    (rs.getLong(index++));
			plpcbm6history.setTimestamp
			    (rs.getTimestamp(index++));
	    }
		finally{
			DbUtils.close(rs);
		}
	}

	public void
	loadDetails(PLPCBM6History plpcbm6history)
	    throws ServerArchipelException
	{
	}

	/**
	 * On create a new ID is taken from getTableNextID, set on the record and bound first; the 15
	 * value columns follow in SQL order, and on store the ID is bound last for the where clause.
	 * The timestamp comes from the record. Returns the new ID on create and 0 on store.
	 */
	public long
	createOrStore(PreparedStatement stmt, PLPCBM6History plpcbm6history, long sysUserID, boolean createOperation)
	    throws SQLException
	{
	    long id = 0;
	    int index = 1;
	    if(createOperation){
	        try{
	            id = getTableNextID("PLPCBM6HISTORY");
	        }catch(Exception ex){
	            // A failure to get the ID is rethrown as an SQLException with a message from the
	            // resource bundle, keeping the declared exception type.
	            throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
	        }
	        plpcbm6history.setID(id);
	        stmt.setLong(index++, plpcbm6history.getID());
	    }
		stmt.setLong(index++, plpcbm6history.getProductListPerCustomer().getID());
		stmt.setInt(index++, plpcbm6history.getNewWeeklyUsage());
		if(plpcbm6history.getNewCircInventoryMultiplier() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6history.getNewCircInventoryMultiplier());
		}
		if(plpcbm6history.getNewCircInventory() == null){
			stmt.setNull(index++, Types.INTEGER);
		} else {
			stmt.setInt(index++, plpcbm6history.getNewCircInventory());
		}
		if(plpcbm6history.getNewDeliveriesPerWeek() == null){
			stmt.setNull(index++, Types.INTEGER);
		} else {
			stmt.setInt(index++, plpcbm6history.getNewDeliveriesPerWeek());
		}
		if(plpcbm6history.getNewLoadPercentPerDay() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6history.getNewLoadPercentPerDay());
		}
		if(plpcbm6history.getNewDeliveryQty() == null){
			stmt.setNull(index++, Types.INTEGER);
		} else {
			stmt.setInt(index++, plpcbm6history.getNewDeliveryQty());
		}
		if(plpcbm6history.getNewBillingMultiplier() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6history.getNewBillingMultiplier());
		}
		if(plpcbm6history.getNewBillingQty() == null){
			stmt.setNull(index++, Types.INTEGER);
		} else {
			stmt.setInt(index++, plpcbm6history.getNewBillingQty());
		}
		if(plpcbm6history.getNewOneOffPriceMultiplier() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6history.getNewOneOffPriceMultiplier());
		}
		if(plpcbm6history.getNewInventoryMaintPerc() == null){
			stmt.setNull(index++, Types.DOUBLE);
		} else {
			stmt.setDouble(index++, plpcbm6history.getNewInventoryMaintPerc());
		}
		stmt.setInt(index++, plpcbm6history.getChangeCause());
		stmt.setDate(index++, plpcbm6history.getDateOfChange());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, plpcbm6history.getTimestamp());
	    if(!createOperation)
			stmt.setLong(index, plpcbm6history.getID());
	    int rows = stmt.executeUpdate();
	    // storing operation did not affect any rows
	    if(!createOperation && rows == 0)
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	public long
	create(PreparedStatement stmt, PLPCBM6History plpcbm6history, long sysUserID)
	    throws SQLException
	{
	    return createOrStore(stmt, plpcbm6history, sysUserID, true);
	}

	public void
	store(PreparedStatement stmt, PLPCBM6History plpcbm6history, long sysUserID)
	    throws SQLException
	{
	    createOrStore(stmt, plpcbm6history, sysUserID, false);
	}

	/**
	 * Outer query of getCollection: the circulating inventory, delivery and billing quantities are
	 * summed, while the ID, multipliers, percentages and date take the max. Every row with a
	 * remark maps to one fixed message, so a group reports it when at least one of its rows has a
	 * remark.
	 */
	private static String getSQLGroupPrefix(){
	    return " select  max(PLPCBM6HISTORY_ID) PLPCBM6HISTORY_ID, PRODUCTLISTPERCUSTOMER_ID, NEWWEEKLYUSAGE,"//NL
	    	   + "  max(NEWCIRCINVENTORYMULTIPLIER)  NEWCIRCINVENTORYMULTIPLIER,"//NL
	    	   + "  sum(NEWCIRCINVENTORY) NEWCIRCINVENTORY,"//NL
	    	   + " NEWDELIVERIESPERWEEK,"//NL
	           + "  max(NEWLOADPERCENTPERDAY) NEWLOADPERCENTPERDAY,"//NL
	           + " sum(NEWDELIVERYQTY) NEWDELIVERYQTY,"//NL
	           + "  max(NEWBILLINGMULTIPLIER) NEWBILLINGMULTIPLIER,"//NL
	           + "  sum(NEWBILLINGQTY) NEWBILLINGQTY,"//NL
	           + " max(NEWONEOFFPRICEMULTIPLIER) NEWONEOFFPRICEMULTIPLIER,"//NL
	           + "  max(NEWINVENTORYMAINTPERC) NEWINVENTORYMAINTPERC,"//NL
	           + " CHANGECAUSE,"//NL
	           + "  max(DATEOFCHANGE) DATEOFCHANGE, "//NL
	           + " max(decode(REMARK,null,'','Computed quantity greater than max. Max value will be used.')) REMARK, "//NL
	           + "  SYSTEMUSER_ID, timestamp "//NL
	           + "  from ( ";//NL

	}
	
	/**
	 * Closes the inner select and groups by the six columns the prefix lists without an aggregate,
	 * as SQL requires for those columns.
	 */
	private static String getSQLGroupSufix(){
	    return " ) group by PRODUCTLISTPERCUSTOMER_ID,\r\n"
				+ "          NEWWEEKLYUSAGE,\r\n"
				+ "          NEWDELIVERIESPERWEEK,\r\n"
				+ "          CHANGECAUSE,\r\n"
				+ "          SYSTEMUSER_ID,\r\n"
				+ "          timestamp ";//NL

	}	
	
	/**
	 * Inner select of getCollection, returning all history columns including REMARK under the
	 * names the outer select expects.
	 */
	private static String getSQLSelectAll(){
	    return " select PLPCBM6HISTORY_ID, PRODUCTLISTPERCUSTOMER_ID, NEWWEEKLYUSAGE, NEWCIRCINVENTORYMULTIPLIER, NEWCIRCINVENTORY, NEWDELIVERIESPERWEEK, NEWLOADPERCENTPERDAY,  NEWDELIVERYQTY, NEWBILLINGMULTIPLIER, NEWBILLINGQTY, NEWONEOFFPRICEMULTIPLIER, NEWINVENTORYMAINTPERC, CHANGECAUSE, DATEOFCHANGE, REMARK, SYSTEMUSER_ID, TIMESTAMP " + " from PLPCBM6HISTORY " + " where 0 = 0 ";//NL
	}

	/**
	 * Used as LOAD; unlike the collection select it leaves out REMARK, so user and timestamp are
	 * columns 15 and 16 in loadInfo.
	 */
	private static String getSQLSelectOneRecord(){
	    return " select PLPCBM6HISTORY_ID, PRODUCTLISTPERCUSTOMER_ID, NEWWEEKLYUSAGE,  NEWCIRCINVENTORYMULTIPLIER, NEWCIRCINVENTORY, NEWDELIVERIESPERWEEK, NEWLOADPERCENTPERDAY,  NEWDELIVERYQTY,  NEWBILLINGMULTIPLIER, NEWBILLINGQTY, NEWONEOFFPRICEMULTIPLIER, NEWINVENTORYMAINTPERC, CHANGECAUSE, DATEOFCHANGE, SYSTEMUSER_ID, TIMESTAMP " + " from PLPCBM6HISTORY " + " where PLPCBM6HISTORY_ID = ? ";//NL
	}

	/**
	 * Sixteen columns, ID first, in the binding order createOrStore uses on create.
	 */
	private static String getSQLInsert(){
		return " insert into PLPCBM6HISTORY " + " (PLPCBM6HISTORY_ID, PRODUCTLISTPERCUSTOMER_ID,  NEWWEEKLYUSAGE,  NEWCIRCINVENTORYMULTIPLIER, NEWCIRCINVENTORY,  NEWDELIVERIESPERWEEK,  NEWLOADPERCENTPERDAY,NEWDELIVERYQTY,  NEWBILLINGMULTIPLIER, NEWBILLINGQTY, NEWONEOFFPRICEMULTIPLIER, NEWINVENTORYMAINTPERC, CHANGECAUSE, DATEOFCHANGE, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( " + getParams(16) + " )";//NL
	}

	/**
	 * All fifteen non-ID columns are set; the ID in the where clause is parameter 16.
	 */
	private static String getSQLUpdate(){
		return " update PLPCBM6HISTORY " + " set  PRODUCTLISTPERCUSTOMER_ID = ?, NEWWEEKLYUSAGE = ?, NEWCIRCINVENTORYMULTIPLIER = ?,  NEWCIRCINVENTORY = ?, NEWDELIVERIESPERWEEK = ?,  NEWLOADPERCENTPERDAY = ?, NEWDELIVERYQTY = ?, NEWBILLINGMULTIPLIER = ?, NEWBILLINGQTY = ?, NEWONEOFFPRICEMULTIPLIER = ?, NEWINVENTORYMAINTPERC = ?, CHANGECAUSE = ?, DATEOFCHANGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where PLPCBM6HISTORY_ID = ? ";//NL
	}

}
