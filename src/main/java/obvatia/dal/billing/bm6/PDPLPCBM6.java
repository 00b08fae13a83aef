/*
 * Persists PLPCBM6 rows, one per product-list-per-customer ID, each holding a one-off price
 * multiplier, weekly usage, an inventory maintenance percentage, a Y/N variable-delivery flag, and
 * the last user and timestamp. The constructor sets the SQL texts the superclass uses, and create,
 * store and loadInfo work on prepared statements; createOrStore does the binding for both insert
 * and update. Delivery-day children are loaded through pdPLPCDelDays whenever a collection or
 * details are read. They are written, together with history records, in the after-create and
 * after-store hooks. remove deletes the delivery days before the parent row, and two lookups find
 * a customer's active rows or test whether a row exists.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.billing.PLPCBM6DelDays;
import obvatia.bl.billing.PLPCBM6History;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCBM6 extends PersistenceDelegate<PLPCBM6> implements IPDPLPCBM6 {
	
	/**
	 * Delegate for the delivery-day child rows; getDelDays, both after-save hooks and remove all
	 * call it.
	 */
	private IPDPLPCBM6DelDays pdPLPCDelDays;

	/**
	 * Delegate for history rows; this class only asks it to create them.
	 */
	private IPDPLPCBM6History pdPLPCBM6History;
	
	public PDPLPCBM6() {
		CREATE  = PDPLPCBM6.getSQLInsert();
		STORE   = PDPLPCBM6.getSQLUpdate();
		REMOVE  = " delete from PLPCBM6 where PRODUCTLISTPERCUSTOMER_ID = ? ";
		LOAD    = PDPLPCBM6.getSQLSelectOneRecord();
		// Reads the user and timestamp for one ID with for update, which locks that row for the
		// rest of the transaction.
		LOCK_AND_GET_UPD_INFO =  " select SYSTEMUSER_ID, TIMESTAMP"
				                 + " from PLPCBM6"
				                 + " where PRODUCTLISTPERCUSTOMER_ID = ? for update ";
	}
	
	@Override    	
	public ArrayList<PLPCBM6> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection         con  = Transaction.getConnection();
        PreparedStatement  stmt = null;
        ResultSet          rs   = null;
        ArrayList<PLPCBM6> al  = null;
        String             sqlStatement;

        try {

        	// The base select ends in where 0 = 0, so any filter from getSQLWhere can be appended
        	// with AND.
        	sqlStatement = getSQLSelectAll();
        	
        	String sqlWhere = getSQLWhere( sc );
        	if ( sqlWhere != null ) {

        		sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
        	}

            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a filter was added, since without one the statement
            // has no placeholders.
            if ( sqlWhere != null ) {

            	doBindVariables( stmt, sc );
            } 
        	
            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list grows with the rows read.
            al = new ArrayList<PLPCBM6>(rs.getFetchSize());

            while (rs.next()) {
            	
                int index = 1;    
                PLPCBM6 plpcbm6 = new PLPCBM6(rs.getLong(index++));
                plpcbm6.setOneOffPriceMultiplier(rs.getDouble(index++));
                // getDouble returns 0 for SQL NULL, so wasNull restores null for an empty
                // multiplier; the maintenance percentage gets the same check below.
                if ( rs.wasNull()  ) plpcbm6.setOneOffPriceMultiplier( null );
                plpcbm6.setWeeklyUsage(rs.getInt(index++));
                plpcbm6.setInventoryMaintPerc(rs.getDouble(index++));
                if ( rs.wasNull()  ) plpcbm6.setInventoryMaintPerc( null );
                // Only the exact string Y gives true; N, NULL or any other value gives false.
                plpcbm6.setVariableDeliveryQuantity("Y".equals(rs.getString(index++)) ? true : false);
                plpcbm6.setSystemUserID(rs.getLong(index++));
                plpcbm6.setTimestamp(rs.getTimestamp(index++));
                
                // Each row's delivery days are loaded with a separate query, so n rows cost n
                // further queries.
                plpcbm6.setPlpcBM6DelDays(getDelDays(plpcbm6.getID()));
                
                al.add(plpcbm6);
            }
        } catch (Exception e) {
            ExceptionHandlerServer. handle(e);
        }  finally {
            DbUtils.close(rs, stmt);
        }

        return al;
	}

    @Override
    public void loadInfo( PreparedStatement stmt, PLPCBM6 plpcbm6 ) throws SQLException, ServerArchipelException {

        int index = 1; ResultSet rs = null;

        try {

            // After binding the ID, index is 2, which skips column 1 (the ID the object already
            // has), so reading starts at ONEOFFPRICEMULTIPLIER.
            stmt.setLong( index++, plpcbm6.getID() );
            rs = stmt.executeQuery();

            if ( !rs.next() ) {

            	// No row for the ID raises an SQLException carrying the NO_DATA_FOUND code rather
            	// than leaving the object untouched.
            	throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
            plpcbm6.setOneOffPriceMultiplier(rs.getDouble(index++));
            if ( rs.wasNull()  ) plpcbm6.setOneOffPriceMultiplier( null );
            plpcbm6.setWeeklyUsage(rs.getInt(index++));
            plpcbm6.setInventoryMaintPerc(rs.getDouble(index++));
            if ( rs.wasNull()  ) plpcbm6.setInventoryMaintPerc( null );
            plpcbm6.setVariableDeliveryQuantity("Y".equals(rs.getString(index++)) ? true : false);
            plpcbm6.setSystemUserID(rs.getLong(index++));
            plpcbm6.setTimestamp(rs.getTimestamp(index++));
            
        } finally {

            DbUtils.close(rs);
        }        
	}
	
	@Override
	public void loadDetails(PLPCBM6 plpcbm6) throws ServerArchipelException {
		
		plpcbm6.setPlpcBM6DelDays(getDelDays(plpcbm6.getID()));
	}
	
	/**
	 * Binds values for both statements. For create, the ID goes first, matching the insert's
	 * column order with seven placeholders. For store, the six values fill positions 1 to 6 and
	 * the ID goes last into the where clause: multiplier 1, usage 2, maintenance percentage 3,
	 * flag 4, user 5, timestamp 6, ID 7. Returns the object's own ID, since none is generated
	 * here.
	 */
	public long createOrStore(PreparedStatement stmt, PLPCBM6 plpcbm6,
			long sysUserID, boolean createOperation) throws SQLException {		
		
        int index = 1;
        if(createOperation)
        	stmt.setLong(index++, plpcbm6.getID());
        
        if(plpcbm6.getOneOffPriceMultiplier() == null)
        	stmt.setNull(index++, java.sql.Types.DOUBLE);
        else
        	stmt.setDouble(index++, plpcbm6.getOneOffPriceMultiplier());
        
        stmt.setInt(index++, plpcbm6.getWeeklyUsage());
        
        if(plpcbm6.getInventoryMaintPerc() == null)
        	stmt.setNull(index++, java.sql.Types.DOUBLE);
        else
        	stmt.setDouble(index++, plpcbm6.getInventoryMaintPerc());
        
        stmt.setString(index++, (plpcbm6.isVariableDeliveryQuantity() ? "Y" : "N"));
        stmt.setLong(index++, sysUserID);
        // The timestamp written is the current time, not the one held on the object.
        stmt.setTimestamp(index++, new Timestamp( System.currentTimeMillis() ));
        
        if ( !createOperation ) stmt.setLong(index, plpcbm6.getID());
        
        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND; an insert gets no such
        // row-count check.
        if ( ( !createOperation ) && ( rows == 0 ) )  {
        	
        	throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
        }
        
		return plpcbm6.getID();
	}
	
	@Override
	public long create(PreparedStatement stmt, PLPCBM6 plpcbm6, long sysUserID)
			throws SQLException {
		return this.createOrStore(stmt, plpcbm6, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PLPCBM6 plpcbm6, long sysUserID)
			throws SQLException {
		this.createOrStore(stmt, plpcbm6, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {

		return  " select PRODUCTLISTPERCUSTOMER_ID, ONEOFFPRICEMULTIPLIER, WEEKLYUSAGE, INVENTORYMAINTPERC, VARIABLEDELIVERYQUANTITY, SYSTEMUSER_ID, TIMESTAMP "
				 + " from PLPCBM6 "
				 + " where 0 = 0 ";
	}
	
	private static String getSQLSelectOneRecord() {

		return " select PRODUCTLISTPERCUSTOMER_ID, ONEOFFPRICEMULTIPLIER, WEEKLYUSAGE, INVENTORYMAINTPERC, VARIABLEDELIVERYQUANTITY, SYSTEMUSER_ID, TIMESTAMP "
				 + " from PLPCBM6 "
				 + " where PRODUCTLISTPERCUSTOMER_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into PLPCBM6 " +
               " (PRODUCTLISTPERCUSTOMER_ID, ONEOFFPRICEMULTIPLIER, WEEKLYUSAGE, INVENTORYMAINTPERC, VARIABLEDELIVERYQUANTITY, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " + getParams(7) + " )";
	}
	
	private static String getSQLUpdate() {
		
		return " update PLPCBM6 " +
                 " set ONEOFFPRICEMULTIPLIER = ?, WEEKLYUSAGE = ?, INVENTORYMAINTPERC = ?, VARIABLEDELIVERYQUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                 " where PRODUCTLISTPERCUSTOMER_ID = ? ";
	}	
	
	private List<PLPCBM6DelDays> getDelDays(long id) throws ServerArchipelException {
		
		return pdPLPCDelDays.loadAll(id);
	}
	
	
	@Override
	protected void actionsAfterCreatePO(PLPCBM6 obj)
			throws ServerArchipelException {
		// Inserts every delivery day and history entry held by the new object; a null list is
		// skipped.
		if(obj.getPlpcBM6DelDays() != null)
			for (PLPCBM6DelDays plpcBM6DelDay : obj.getPlpcBM6DelDays())
				pdPLPCDelDays.create(plpcBM6DelDay);
		
		if(obj.getPlpcBM6History() != null)
			for (PLPCBM6History plpcBM6History : obj.getPlpcBM6History())
				pdPLPCBM6History.create(plpcBM6History);
	}

	@Override
	protected void actionsAfterStorePO(PLPCBM6 obj)
			throws ServerArchipelException {
		// Delivery days are handled one by one: an existing key pair is stored and a new one is
		// created. Rows in the database that are not in the list are left as they are.
		if(obj.getPlpcBM6DelDays() != null)
			for (PLPCBM6DelDays plpcBM6DelDay : obj.getPlpcBM6DelDays())
				if(pdPLPCDelDays.existsPLPCBM6DelDaysRecord(plpcBM6DelDay.getProductListPerCustomer().getID(), 
						plpcBM6DelDay.getDeliveriesPerWeek()))
					pdPLPCDelDays.store(plpcBM6DelDay);
				else
					pdPLPCDelDays.create(plpcBM6DelDay);
		
		// History entries are only ever created here, on store as well as on create.
		if(obj.getPlpcBM6History() != null)
			for (PLPCBM6History plpcBM6History : obj.getPlpcBM6History())
				pdPLPCBM6History.create(plpcBM6History);
	}

	@Override
	public void remove(long id) throws ServerArchipelException {
		
		// The delivery-day rows for the ID are deleted first, then the superclass deletes the
		// PLPCBM6 row, so no delivery-day rows are left pointing at a removed entry.
		pdPLPCDelDays.deleteDeliveryDays(id);
		
		super.remove(id);
	}

	@Override
	public List<PLPCBM6> getAllPLPCBM6ForCustomer(long customerID)
			throws ServerArchipelException {
		
		 Connection con = Transaction.getConnection();
		 PreparedStatement stmt = null;
		 ResultSet rs = null;
        
		 List<PLPCBM6> plpcBM6List = new ArrayList<PLPCBM6>();
		 
		 try {
			 // Joins to PRODUCTLISTPERCUSTOMER to filter by customer, and keeps only entries whose
			 // DATEINACTIVE is today or later.
			 String sqlStatement = "select PLPCBM6.PRODUCTLISTPERCUSTOMER_ID\r\n" +
			 						"  from PLPCBM6 PLPCBM6, PRODUCTLISTPERCUSTOMER PLPC\r\n" +
			 						" where PLPCBM6.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID\r\n" +
			 						"   and PLPC.CUSTOMER_ID = ?\r\n" +
			 						"   and PLPC.DATEINACTIVE >= ?";
		            
			 stmt = con.prepareStatement(sqlStatement);
	            
			 int index = 1;
			 stmt.setLong(index++, customerID);
			 stmt.setDate(index, new Date(System.currentTimeMillis()));
	        	           
			 rs = stmt.executeQuery();
	        
			 while (rs.next()) {
			    	
				    index = 1;    
				    // Only the ID is read, so callers get bare objects and must load the other
				    // fields themselves.
				    PLPCBM6 plpcBM6 = new PLPCBM6(rs.getLong(index++));
				    plpcBM6List.add(plpcBM6);
			}
	        
		 } catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		 } finally {
			 DbUtils.close(rs, stmt);
		 }
        
		 return plpcBM6List;
	}
	
	@Override
	public boolean existsPlpcBM6(long plpcID) throws ServerArchipelException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {

			Connection con = Transaction.getConnection();

			String sqlStatement = "select 1" +
					 " from PLPCBM6 BM6"  +
					 " where BM6.PRODUCTLISTPERCUSTOMER_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpcID);

			rs = stmt.executeQuery();

			// True as soon as one row exists for the ID; no row gives false.
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// Any failure in the query goes to the handler and, if the handler returns, is
			// reported as false.
			return false;
		} finally {
			try {

				// Closing is guarded separately, so a close failure reaches the handler without
				// replacing the result already being returned.
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

	}
	
}
