/*
 * Stores and removes per-size truckload rows in STANDARDLOCATIONPERSIZE, each identified by a
 * parent standard-location-per-product id together with a size definition id. The constructor
 * passes the insert, update and delete SQL to the PDPOChild constructor and sets LOAD itself.
 * create, store and remove only bind values onto statements their caller prepares. loadAll and
 * removeStandardLocationPerSize prepare their own statements on the connection from Transaction.
 * Before deleting a size row, removeStandardLocationPerSize runs a MERGE on STOCKQUANTITY for the
 * same parent and size.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StandardLocationPerProduct;
import obvatia.bl.garment.StandardLocationPerSize;
import obvatia.bl.product.SizeDefinition;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDStandardLocationPerSize extends PDPOChild<StandardLocationPerSize> implements IPDStandardLocationPerSize {

    public PDStandardLocationPerSize() {

        // The insert takes the key pair first, but the update puts the key pair last, so store
        // binds user, timestamp and truckload before parent and size ids.
        super("insert into STANDARDLOCATIONPERSIZE " +
                "(standardlocationperproduct_id, " + 
                "sizedefinition_id, " +
                "systemuser_id, " +
                "timestamp, " +
                "standardtruckload) " +
                "values (?, ?, ?, ?, ?)", 
               "update STANDARDLOCATIONPERSIZE " +
               "   set systemuser_id = ?, " +
               "timestamp = ?, " +
               "standardtruckload = ? " +
               " where standardlocationperproduct_id = ? and " +
               "sizedefinition_id = ?", 
               
               "delete from STANDARDLOCATIONPERSIZE " +
               "where standardlocationperproduct_id = ? and " +
               "sizedefinition_id = ?");

        // Filters on the parent id alone, so one query returns every size row of a product
        // location; loadAll reads columns 2 to 5 by position in this order.
        LOAD = "select standardlocationperproduct_id, " +
               "sizedefinition_id, " +
               "systemuser_id, " +
               "timestamp, " +
               "standardtruckload " +
               " from standardlocationpersize " +
               "where standardlocationperproduct_id = ?";  
    }
    
    public void load(StandardLocationPerSize obj) throws ServerArchipelException {
    }

    
    /**
     * Binds the five insert values in column order with the current time as timestamp. No id is
     * generated: the row is identified by the parent and size pair, and the id already on the
     * object is returned.
     */
    protected long create(PreparedStatement stmt, long parentID, StandardLocationPerSize po, long sysUserID) throws SQLException { 
        StandardLocationPerSize sls = po;
        Timestamp sysDate = new Timestamp(System.currentTimeMillis());
        
        stmt.setLong(1, parentID);
        stmt.setLong(2, sls.getSizeDefinition().getID());
        stmt.setLong(3, sysUserID);
        stmt.setTimestamp(4, sysDate);
        stmt.setInt(5, sls.getStandardTruckLoad());

        stmt.execute();
        
        return sls.getID();
    }

    /**
     * An update count of 0 means no row matched the parent and size pair; it is raised as an
     * SQLException whose vendor code is NO_DATA_FOUND.
     */
    protected void store(PreparedStatement stmt, long parentID, StandardLocationPerSize po, long sysUserID) throws SQLException { 
        StandardLocationPerSize sls = po;
        Timestamp sysDate = new Timestamp(System.currentTimeMillis());
        
        int index = 1;
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, sysDate);
        stmt.setInt(index++, sls.getStandardTruckLoad());
        
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, sls.getSizeDefinition().getID());

        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }
    
    protected String getErrorMessage(PersistentObject po) {
        StandardLocationPerSize sls = (StandardLocationPerSize)po;
        return("StandardLocationPerSize " + sls.toString());
    }

    /**
     * The parent id comes from the linked StandardLocationPerProduct, so that link must be set
     * before this is called.
     */
    protected long getParentID(PersistentObject po) { 
        StandardLocationPerSize sls = (StandardLocationPerSize)po;
        
        return sls.getStandardLocationPerProduct().getID();
    }
    
    /**
     * Runs the stock quantity MERGE first, on the same transaction connection, then deletes the
     * size row. A zero delete count becomes an NO_DATA_FOUND SQLException, which the catch block
     * passes to ExceptionHandlerServer.handle together with any other failure. The statement is
     * closed in finally.
     */
    public void removeStandardLocationPerSize(long parentID, long sizeID) throws ServerArchipelException  {
    	Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        
        try {
        	// delete from stockquantity
        	actionsBeforeRemoveStandardLocationPerSize(parentID, sizeID);
        	
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong(1, parentID);
            stmt.setLong(2,sizeID);                

            int rows = stmt.executeUpdate();
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally { 
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }       
        }
    }

    /**
     * Binds the key pair and uses execute, so unlike store and removeStandardLocationPerSize it
     * does not check how many rows were deleted.
     */
    protected void remove(PreparedStatement stmt, long parentID, StandardLocationPerSize po) throws SQLException { 
        StandardLocationPerSize sls = po;
        
        stmt.setLong(1, parentID);
        stmt.setLong(2, sls.getSizeDefinition().getID());
        
        stmt.execute();
    }
    
	/**
	 * Each row becomes a new object linked to a parent built only from parentID and to a size
	 * definition built only from its id, which is then passed to genericLoadInfo. No rows gives an
	 * empty list. The list is assigned only after the loop finishes, so if the query fails and the
	 * handler returns, the method returns null.
	 */
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList list = null;
        
        try {
            stmtLoadAll = con.prepareStatement(LOAD);
            stmtLoadAll.setLong(1, parentID);
                                                           
            rs = stmtLoadAll.executeQuery();

            ArrayList objectList = new ArrayList();
            while (rs.next()) {

                StandardLocationPerSize sls = new StandardLocationPerSize();
                sls.setStandardLocationPerProduct(new StandardLocationPerProduct(parentID));
                
                sls.setSizeDefinition(new SizeDefinition(rs.getLong(2)));
                sls.setSystemUserID(rs.getLong(3));
                sls.setTimestamp(rs.getTimestamp(4));
                sls.setStandardTruckLoad(rs.getInt(5));
                
                genericLoadInfo(sls.getSizeDefinition());
                objectList.add(sls);
            }
            list = objectList;  
        } catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            try {
            	DbUtils.close(rs);
            	if (stmtLoadAll != null) {
            		stmtLoadAll.close();	
            	}
            } catch (SQLException sqle) {
                ExceptionHandlerServer.handle(sqle);
            }
        }
        return list;
	}
	
	/**
	 * The MERGE picks stockroom locations whose standard location for this parent and size has
	 * DEFINEPERSIZE 'Y', and only when the same stockroom has another location set up for the same
	 * product and size. Matched STOCKQUANTITY rows get the user and timestamp, then are deleted
	 * when QTYUNIQUE, QTYUNIQUEWITHMODIFICATIONS and QTYNONUNIQUE sum to 0. Example: locations A
	 * and B in one stockroom both hold product P size S; removing A's row deletes A's
	 * zero-quantity stock rows. If A were the only one, the count is 0 and nothing is touched.
	 */
	private void actionsBeforeRemoveStandardLocationPerSize(long parentID, long sizeID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        
        int rows = 0;
        try {
    		String sqlStatement = 		
    		" merge into STOCKQUANTITY SQ_DEL " +
    		"using (select SL.STOCKROOMLOCATION_ID " +
            "         from STOCKROOMLOCATION SL, STANDARDLOCATIONPERPRODUCT SLPP " +
            "         join STANDARDLOCATIONPERSIZE SLPS " +
            "           on SLPS.STANDARDLOCATIONPERPRODUCT_ID = " +
            "              SLPP.STANDARDLOCATIONPERPRODUCT_ID " +
            "                where SLPP.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID " +
            "          and SLPS.STANDARDLOCATIONPERPRODUCT_ID = ? " +
            "          and SLPS.SIZEDEFINITION_ID = ? " +
    		"\t\t\t and SLPP.DEFINEPERSIZE = ? " +
            "          and  (select count(1) " +
            "                 from STOCKROOMLOCATION SL_COUNT " +
            "                 join STANDARDLOCATIONPERPRODUCT SLPP_COUNT " +
            "                   on SL_COUNT.STOCKROOMLOCATION_ID = " +
            "                      SLPP_COUNT.STOCKROOMLOCATION_ID " +
            "                 join STANDARDLOCATIONPERSIZE SLPS_COUNT " +
            "                   on SLPS_COUNT.STANDARDLOCATIONPERPRODUCT_ID = " +
            "                      SLPP_COUNT.STANDARDLOCATIONPERPRODUCT_ID " +
            "                where SL_COUNT.STOCKROOM_ID = SL.STOCKROOM_ID " +
            "                  and SL_COUNT.STOCKROOMLOCATION_ID != " +
            "                      SL.STOCKROOMLOCATION_ID " +
            "                  and SLPP_COUNT.PRODUCT_ID = SLPP.PRODUCT_ID " +
            "                  and SLPS_COUNT.SIZEDEFINITION_ID = SLPS.SIZEDEFINITION_ID)  " +
			"\t\t\t\t> 0) T on (SQ_DEL.STOCKROOMLOCATION_ID = T.STOCKROOMLOCATION_ID) " +
			"when matched then " +
			"   update " +
			"     set SQ_DEL.SYSTEMUSER_ID = ?, " +
			"\t\t\tSQ_DEL.TIMESTAMP = ? " +
			"  delete " +
    		"   where SQ_DEL.STOCKROOMLOCATION_ID = T.STOCKROOMLOCATION_ID " +
    		"     and SQ_DEL.QTYUNIQUE + SQ_DEL.QTYUNIQUEWITHMODIFICATIONS + " +
    		"         SQ_DEL.QTYNONUNIQUE = 0 ";
            
    		stmt = con.prepareStatement(sqlStatement);
            // Bind order follows the placeholders: parent id, size id, the 'Y' flag, then user and
            // timestamp from the update clause.
            int index = 1;
    		stmt.setLong(index++, parentID);
    		stmt.setLong(index++, sizeID);
    		stmt.setString(index++, "Y"); // define per size yes
    		stmt.setLong(index++, getSysUserID());
        	stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        	
            rows = stmt.executeUpdate();
            
    		logger.debug(" PDStandardLocationPerSize.actionsAfterRemovePO, rows updated/deleted: " + rows);
            
        } catch (Exception e) {
            // Unlike the other catch blocks, failures here go to handleWithLogOnly, so the caller
            // goes on to the size row delete.
            ExceptionHandlerServer.handleWithLogOnly(e, "");
        } finally { 
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }       
        }
    }
}
