/*
 * Persists default wearer inventory prices in the DEFAULTWEARERINVPRICE table, each row linked to
 * a standard inventory record through standardinventory_id. The constructor hands the insert,
 * update and delete SQL to the PDPOChild base and sets LOAD; createOrStore binds parameters for
 * both the insert and the update in their column order, and the create and store overloads all
 * route through it. getCollection and loadAll read many rows, load fills one object by its ID, and
 * getActualPrice picks the price with the latest start date that is not after today. Exceptions in
 * the read methods are passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DefaultWearerInvPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.StandardInventory;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDefaultWearerInvPrice extends PDPOChild<DefaultWearerInvPrice> implements IPDDefaultWearerInvPrice{

	public PDDefaultWearerInvPrice() {
		// The insert binds the key first and the update binds it last in the WHERE clause;
		// createOrStore depends on exactly this parameter order.
		super("insert into DEFAULTWEARERINVPRICE " +		 
					" (defaultwearerinv_id , standardinventory_id , startdate," +		 
					" price, systemuser_id, timestamp)" +		 
					" values (?, ?, ?, ?, ?, ?)",	
				 "update DEFAULTWEARERINVPRICE set standardinventory_id = ?, startdate = ?, price = ?," +
						" systemuser_id = ?,  	timestamp = ? where defaultwearerinv_id = ? ",	 
				 "delete from DEFAULTWEARERINVPRICE where defaultwearerinv_id = ?");
		// load binds the object's ID as the only parameter of this query.
		LOAD = "select defaultwearerinv_id, standardinventory_id , startdate, price, systemuser_id, timestamp" +		 
					" from DEFAULTWEARERINVPRICE where defaultwearerinv_id = ? ";		
		
	}
	

	
	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		
		try{
			// Columns are read back by position 1 to 6 in the loop below, so reordering this
			// select list breaks the mapping.
			String sqlStatement =  "SELECT DEFAULTWEARERINV_ID " +
									",STANDARDINVENTORY_ID, STARTDATE," + 
									"PRICE, SYSTEMUSER_ID, TIMESTAMP " +
									"FROM DEFAULTWEARERINVPRICE";
			String sqlWhere = getSQLWhere(sc);
			
			// When getSQLWhere returns null, no WHERE clause is added and nothing is bound, so
			// every row of the table is returned.
			if(sqlWhere != null) sqlStatement = sqlStatement.concat(" WHERE " +sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null){
				this.doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the initial capacity; the list still grows past it, and a
			// fetch size of 0 is valid.
			al = new ArrayList(rs.getFetchSize()); 
			while(rs.next()){
				long id = rs.getLong(1);
				DefaultWearerInvPrice defaultwearerinvprice = new DefaultWearerInvPrice(id);
				
				long standardInventoryID = rs.getLong(2);
				
				// No wasNull check here, so a NULL standardinventory_id becomes a
				// StandardInventory with ID 0, because getLong returns 0 for SQL NULL.
				defaultwearerinvprice.setStandardInventory(new StandardInventory( standardInventoryID));
				defaultwearerinvprice.setStartDate(rs.getDate(3));
				defaultwearerinvprice.setPrice(rs.getDouble(4));
				defaultwearerinvprice.setSystemUserID(rs.getLong(5));
				defaultwearerinvprice.setTimestamp(rs.getTimestamp(6));
					
				al.add(defaultwearerinvprice);
			}
						
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}

		// If handle returns after a failure, the result may be null or hold only the rows read
		// before the failure.
		return al;
	}

	
			
	@Override
	public void load(DefaultWearerInvPrice po) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		try{
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(LOAD);

			DefaultWearerInvPrice defaultwearerinvprice = po;			
			stmt.setLong(1, defaultwearerinvprice.getID());
			
			rs = stmt.executeQuery();

			// A missing row is raised as an SQLException carrying NO_DATA_FOUND as its vendor
			// code; the catch below passes it to handle.
			if(!rs.next()){
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			} 
					
			long standardInventoryID = rs.getLong(2);
			
			// wasNull is needed because getLong has already turned SQL NULL into 0.
			if (rs.wasNull()) {
				defaultwearerinvprice.setStandardInventory(null);
			} else {
				defaultwearerinvprice.setStandardInventory(new StandardInventory(standardInventoryID));
			}			
			defaultwearerinvprice.setStartDate(rs.getDate(3));
			defaultwearerinvprice.setPrice(rs.getDouble(4));
			defaultwearerinvprice.setSystemUserID(rs.getLong(5));
			defaultwearerinvprice.setTimestamp(rs.getTimestamp(6));				
		
		}catch (Exception ex){
			ExceptionHandlerServer.handle(ex);
			return;
		}finally{
			DbUtils.close(rs, stmt);
		}
	 }
	


    // Binds the insert or the update statement; on insert the new ID takes the first parameter.
    public long createOrStore(PreparedStatement stmt, long parentID, 
    		PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        // id stays 0 on the update path, so store gets 0 back.
        long id = 0; 
        int index = 1;
    	
        DefaultWearerInvPrice defaultwearerinvprice = (DefaultWearerInvPrice) po;
        if (createOperation) {
            // The new key is taken before any binding and written back to po, so the caller's
            // object carries it once the insert runs.
            id = getTableNextID(Transaction.getConnection(), "DEFAULTWEARERINVPRICE");
            stmt.setLong(index++, id);
            po.setID(id);
        }
        // A positive parentID overrides the object's own inventory; for example, create with
        // parentID 42 binds 42 into the inventory parameter. Otherwise the object's inventory ID
        // is used, or NULL when it has none.
        if (parentID > 0) {
        	stmt.setLong(index++, parentID);
        } else {
            if (defaultwearerinvprice.getStandardInventory() == null) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, defaultwearerinvprice.getStandardInventory().getID());
            }
        }
        // The index runs on from above. On insert: ID 1, inventory 2, date 3, price 4, user 5,
        // timestamp 6. On update: inventory 1 through timestamp 5, then the ID 6 for the WHERE
        // clause.
        stmt.setDate(index++, defaultwearerinvprice.getStartDate());
        stmt.setDouble(index++, defaultwearerinvprice.getPrice());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current server time, not the timestamp held on po.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        } 
        int rows = stmt.executeUpdate();
        // An update that touches 0 rows means no row has this ID. The insert's row count is not
        // checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);                                             
        }

        return id;		
	}
    
	@Override
	public long create(PreparedStatement stmt, DefaultWearerInvPrice obj, long sysUserID) throws Exception {
		// The object must have a standard inventory; otherwise getStandardInventory().getID()
		// throws a NullPointerException.
		return create(stmt, obj.getStandardInventory().getID(), obj, sysUserID);
	}
	
    @Override
    public long create(PreparedStatement stmt, long parentID, DefaultWearerInvPrice obj, long sysUserID) throws SQLException {
    	return createOrStore(stmt, parentID, obj, sysUserID, true);
	}	
    
	@Override
	public void store(PreparedStatement stmt, DefaultWearerInvPrice obj, long sysUserID) throws Exception {
		store(stmt, obj.getStandardInventory().getID(), obj, sysUserID);
	}
    
	@Override
	public void store(PreparedStatement stmt, long parentID, DefaultWearerInvPrice obj, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, obj, sysUserID, false);	
    }
    
	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Builds one condition on standardinventory_id with parentID as its value, then reuses
		// getCollection.
		sc.addCondition("standardinventory_id", 1, 
				Long.valueOf(parentID), 9);
		return getCollection(sc);
	}
		
	@Override
	protected String getErrorMessage(PersistentObject po) {
		DefaultWearerInvPrice obj = (DefaultWearerInvPrice) po;
		return getResourceBundle().getString("DefaultWearerInvPrice") + obj.getStartDate() + "/" + obj.getPrice();
	}
	
	@Override
	protected long getParentID(PersistentObject po){
		DefaultWearerInvPrice obj = (DefaultWearerInvPrice) po;
		// Throws a NullPointerException when the object has no standard inventory.
		return obj.getStandardInventory().getID();	
	}

	@Override
	public IPOPrice getActualPrice(long parentID) throws ServerArchipelException {
		Connection con = null;	
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try{
			con = Transaction.getConnection();
			stmt = null;
			rs = null;
			
			// Descending order makes the first row the latest price already in effect. With rows
			// starting 10 days ago, 3 days ago and tomorrow, the row from 3 days ago is returned.
			String sqlStatement =  
				"SELECT DEFAULTWEARERINV_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM " +
				" DEFAULTWEARERINVPRICE " +
				" where STANDARDINVENTORY_ID = ? and " + 
				" STARTDATE <= ? ORDER BY STARTDATE DESC ";
		
			stmt = con.prepareStatement(sqlStatement);
						
			stmt.setLong(1, parentID);
			stmt.setDate(2, new java.sql.Date(System.currentTimeMillis()));
			rs = stmt.executeQuery();
			
			// Null means no price has started yet for this inventory.
			if (! rs.next()) {
				return null;
			}
			
			long id = rs.getLong(1);
			DefaultWearerInvPrice defaultWearerInvPrice = new DefaultWearerInvPrice(id);
			defaultWearerInvPrice.setStandardInventory(new StandardInventory(parentID));
			defaultWearerInvPrice.setStartDate(rs.getDate(2));
			defaultWearerInvPrice.setPrice(rs.getDouble(3));
			defaultWearerInvPrice.setSystemUserID(rs.getLong(4));
			defaultWearerInvPrice.setTimestamp(rs.getTimestamp(5));
				
			return defaultWearerInvPrice;
		}
		catch(Exception e){
			ExceptionHandlerServer.handle(e);
			// If handle returns, the caller gets null, just as when no row is found.
			return null;
		}finally{
			DbUtils.close(rs, stmt);
		}
	}
	
	@Override
	public String getDBColumnByProperty(String property) {
		// standardinventory_id is the only property mapped; any other name throws.
		if ("standardinventory_id".equals(property)) {
			return "STANDARDINVENTORY_ID";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
	
	@Override
	public void updatePriceForWearerFunctionInvLineandStartDate(
			double newPrice, 
			double oldprice, 
			Date startDate,
			long wflID
			)
			throws ServerArchipelException {
	}
	

}
