/*
 * Persists default wearer prices in the DEFAULTWEARERPRICE table, each row linked to a wearer
 * function through wearerfunction_id, following the same PDPOChild pattern. The constructor
 * supplies the insert, update and delete SQL plus LOAD. The two create overloads and the parent-ID
 * store bind parameters directly by position, and the object-only store passes the object's own
 * wearer function ID. getActualPrice finds the price in effect at a given date, defaulting to
 * today. updatePriceForWearerFunctionandStartDate rewrites the price on matching rows in bulk.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DefaultWearerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerFunction;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDefaultWearerPrice extends PDPOChild<DefaultWearerPrice> implements IPDDefaultWearerPrice {

	public PDDefaultWearerPrice() {
		// Insert parameters run ID, wearer function, start date, price, user, timestamp; the
		// update moves the ID to the last parameter, and both create and store bind in that order.
		super("insert into DEFAULTWEARERPRICE (defaultwearerprice_id , wearerfunction_id , " +
					"startdate, price, systemuser_id, timestamp" +
					")" +		 
					" values (?, ?, ?, ?, ?, ?)",
				 "update DEFAULTWEARERPRICE set wearerfunction_id = ?, startdate = ?," +
				 		" price = ?," +
				 		" systemuser_id = ?, " +
						" timestamp = ? where defaultwearerprice_id = ? ", 
				 "delete from DEFAULTWEARERPRICE where defaultwearerprice_id = ? ");
		LOAD = "select defaultwearerprice_id, wearerfunction_id , startdate, price, systemuser_id, timestamp" +		 
					" from DEFAULTWEARERPRICE where defaultwearerprice_id = ? ";		
	}

	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{		
		// Only the statement and result set are closed here; the connection belongs to
		// Transaction.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		
		try{
			String sqlStatement =  "SELECT DEFAULTWEARERPRICE_ID, WEARERFUNCTION_ID, STARTDATE," + 
									"PRICE, SYSTEMUSER_ID, TIMESTAMP " +
									"FROM DEFAULTWEARERPRICE";
			String sqlWhere = getSQLWhere(sc);
		
			// A null WHERE fragment means no filter and no binding, so all rows come back.
			if(sqlWhere != null) 
				sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
			
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null){
				this.doBindVariables(stmt, sc);
			}
			
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize()); 

			while(rs.next()){
				long id = rs.getLong(1);
				DefaultWearerPrice defaultwearerprice = new DefaultWearerPrice(id);

				long wearerFunctionID = rs.getLong(2);
				// A NULL wearerfunction_id reads as 0 and becomes a WearerFunction with ID 0.
				defaultwearerprice.setWearerFunction(new WearerFunction(wearerFunctionID));
				defaultwearerprice.setStartDate(rs.getDate(3));
				defaultwearerprice.setPrice(rs.getDouble(4));
				defaultwearerprice.setSystemUserID(rs.getLong(5));
				defaultwearerprice.setTimestamp(rs.getTimestamp(6));
					
				al.add(defaultwearerprice);
			}
						
		}
		catch(Exception e){
			ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	@Override
	public void load(DefaultWearerPrice obj) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		try{
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(LOAD);

			DefaultWearerPrice defaultwearerprice = obj;			
			stmt.setLong(1, defaultwearerprice.getID());
			
			rs = stmt.executeQuery();

			// A missing row is reported as an SQLException with vendor code NO_DATA_FOUND and goes
			// to handle in the catch.
			if(!rs.next()){
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			} 
			long wearerFunctionID = rs.getLong(2);
			// No wasNull check, so a NULL wearer function loads as ID 0.
			defaultwearerprice.setWearerFunction(new WearerFunction(wearerFunctionID));
			defaultwearerprice.setStartDate(rs.getDate(3));
			defaultwearerprice.setPrice(rs.getDouble(4));
			defaultwearerprice.setSystemUserID(rs.getLong(5));
			defaultwearerprice.setTimestamp(rs.getTimestamp(6));				
		
		}catch (Exception ex){
				ExceptionHandlerServer.handle(ex);
		}
		finally{
			// Errors raised while closing are also passed to handle.
			try	{
				DbUtils.close(rs, stmt);			
			}catch (Exception ex){
				ExceptionHandlerServer.handle(ex);
			}
			
		}		 
	 }

	@Override
	public long create(PreparedStatement stmt, DefaultWearerPrice obj, long sysUserID) throws Exception {
		long id = 0;
		DefaultWearerPrice defaultwearerprice = obj;
		{
			// The key is generated first and copied into obj, so the caller sees the new ID.
			id = getTableNextID(Transaction.getConnection(), "DEFAULTWEARERPRICE");
				
			stmt.setLong(1, id);
			obj.setID(id);
			
			// The object must have a wearer function; otherwise this line throws a
			// NullPointerException.
			stmt.setLong(2, defaultwearerprice.getWearerFunction().getID());
			stmt.setDate(3, defaultwearerprice.getStartDate());
			stmt.setDouble(4, defaultwearerprice.getPrice());
			stmt.setLong(5, sysUserID);
			stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
						
			// The update count is not checked on insert.
			stmt.execute();
		}
		return id;		
	}	
	
    @Override
    public long create(PreparedStatement stmt, long parentID, DefaultWearerPrice obj, long sysUserID) throws SQLException {
		long id = 0;
		DefaultWearerPrice defaultwearerprice = obj;
		{
			// Because this overload may only throw SQLException, a failure to get the next ID is
			// wrapped in one with a localized message.
			try	{
				id = getTableNextID(Transaction.getConnection(), "DEFAULTWEARERPRICE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
				
			stmt.setLong(1, id);
			obj.setID(id);
			
			// parentID is bound as given, with no fallback to the object's wearer function.
			stmt.setLong(2, parentID);
			stmt.setDate(3, defaultwearerprice.getStartDate());
			stmt.setDouble(4, defaultwearerprice.getPrice());
			stmt.setLong(5, sysUserID);
			stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
						
			stmt.execute();
		}
		return id;		
	}	

	@Override
	public void store(PreparedStatement stmt, DefaultWearerPrice obj, long sysUserID) 
		throws Exception {
		// Throws a NullPointerException when the object has no wearer function.
		store(stmt, obj.getWearerFunction().getID(), obj, sysUserID);
	}
	
    @Override
    public void store(PreparedStatement stmt, long parentID, final DefaultWearerPrice obj, long sysUserID) 
    	throws SQLException {

    	{
    		final DefaultWearerPrice defaultwearerprice = obj;
    		
			int index = 1;
			// Update binding: wearer function 1, start date 2, price 3, user 4, timestamp 5, and
			// the row ID 6 in the WHERE clause.
			stmt.setLong(index++, parentID);
			stmt.setDate(index++, defaultwearerprice.getStartDate());
			stmt.setDouble(index++, defaultwearerprice.getPrice());
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));			
			stmt.setLong(index++, obj.getID());			

	        int rows = stmt.executeUpdate();
	        // 0 affected rows means no row has obj's ID, so it is reported as NO_DATA_FOUND.
	        if (rows == 0) {
	            throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);                                             
	        }
    	}
	}
    
	@Override
	public ArrayList loadAll(long wearerFunctionID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Builds one condition on wearerfunction_id with the given ID as its value and delegates
		// to getCollection.
		sc.addCondition("wearerfunction_id", 1, 
				Long.valueOf(wearerFunctionID), 9);
		return getCollection(sc);
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		DefaultWearerPrice obj = (DefaultWearerPrice) po;
		return getResourceBundle().getString("DefaultWearerPrice") + obj.getStartDate() + "/" + obj.getPrice();
	}
	
	@Override
	protected long getParentID(PersistentObject po){
		DefaultWearerPrice obj = (DefaultWearerPrice) po;
		// Throws a NullPointerException when no wearer function is set.
		return obj.getWearerFunction().getID();	
	}

	@Override
	public IPOPrice getActualPrice(long parentID) throws ServerArchipelException {
		// Uses the current date as the reference date.
		return this.getActualPrice(parentID, new java.sql.Date(System.currentTimeMillis()));
	}

	@Override
	public IPOPrice getActualPrice(long parentID, java.sql.Date date) throws ServerArchipelException {
		Connection con = null;	
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try{
			con = Transaction.getConnection();
			stmt = null;
			rs = null;
			
			// Sorting by start date descending puts the price in effect at the given date first.
			// With rows starting 10 and 3 days before that date and one starting after it, the row
			// from 3 days before is returned.
			String sqlStatement =  
				"SELECT DEFAULTWEARERPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM " +
				" DEFAULTWEARERPRICE " +
				" where WEARERFUNCTION_ID = ? and " + 
				" STARTDATE <= ? ORDER BY STARTDATE DESC ";
		
			stmt = con.prepareStatement(sqlStatement);
						
			stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();
			
			// Null means no price had started by the given date.
			if (! rs.next()) {
				return null;
			}
			
			long id = rs.getLong(1);
			DefaultWearerPrice defaultWearerPrice = new DefaultWearerPrice(id);
			defaultWearerPrice.setWearerFunction(new WearerFunction(parentID));
			defaultWearerPrice.setStartDate(rs.getDate(2));
			defaultWearerPrice.setPrice(rs.getDouble(3));
			defaultWearerPrice.setSystemUserID(rs.getLong(4));
			defaultWearerPrice.setTimestamp(rs.getTimestamp(5));
				
			return defaultWearerPrice;
		}
		catch(Exception e){
			ExceptionHandlerServer.handle(e);
			return null;
		}finally{
			DbUtils.close(rs, stmt);
		}
	}
	
	@Override
	public String getDBColumnByProperty(String property) {
		// wearerfunction_id is the only property mapped; any other name throws
		// IllegalArgumentException.
		if ("wearerfunction_id".equals(property)) {
			return "WEARERFUNCTION_ID";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public void updatePriceForWearerFunctionandStartDate(
			double newPrice, 
			double oldPrice, 
			java.sql.Date startDate,
			long wfID
			) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		
		try{
		
			// Only rows whose price equals oldPrice, with this start date and wearer function, get
			// newPrice. For example, oldPrice 10.0 and newPrice 12.5 change every 10.0 row for
			// that start date. The affected row count is not checked, so no match passes silently.
			String sqlString =	"update DEFAULTWEARERPRICE WP\r\n" +
			"set WP.PRICE = ? \n" +
			"where WP.PRICE = ? \n" +
			" and WP.STARTDATE = ? \n" +
			" and WP.WEARERFUNCTION_ID = ?";
		
			stmt = con.prepareStatement(sqlString);
			
				stmt.setDouble(1, newPrice);
				stmt.setDouble(2, oldPrice);
				stmt.setDate(3, startDate);
				stmt.setLong(4, wfID);
				stmt.executeUpdate();
		} catch (SQLException sqe) {
					// Only SQLException is caught here.
					ExceptionHandlerServer.handle(sqe);
		}finally{
			// The connection stays open for the enclosing transaction; only the statement is
			// closed.
			DbUtils.close(stmt);
		}
		
		
	}
	
}
