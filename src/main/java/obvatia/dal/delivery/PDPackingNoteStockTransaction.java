/*
 * Maps rows of the PACKINGNOTESTOCKTRANSACTION table to PackingNoteStockTransaction objects that
 * belong to one packing note line, each row being matched on both its stock transaction id and its
 * packing note line id. The constructor hands the insert, update and delete texts to the PDPOChild
 * base, and create, store and remove only bind values into the statement they receive, in the
 * placeholder order of those texts. loadAll reads every row of one line with its own statement,
 * and existsPackingNoteSTockTransaction counts them through selectOneColumnGeneric. Each write
 * stamps the given system user id and the current time.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNoteStockTransaction;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the class PackingNoteStockTransaction.
 *
 */
@Repository
public final class PDPackingNoteStockTransaction extends PDPOChild<PackingNoteStockTransaction> 
    implements IPDPackingNoteStockTransaction { 


    public PDPackingNoteStockTransaction() {
        super(
            // insert
            " INSERT INTO PACKINGNOTESTOCKTRANSACTION"
            + " ( STOCKTRANSACTION_ID, PACKINGNOTELINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP ) " 
            + " VALUES (?, ?, ?, ?, ?)",
            // update
            " UPDATE PACKINGNOTESTOCKTRANSACTION "
            + " SET QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
            + "  WHERE STOCKTRANSACTION_ID = ? AND PACKINGNOTELINE_ID = ?",
            // delete
            "DELETE FROM PACKINGNOTESTOCKTRANSACTION WHERE STOCKTRANSACTION_ID = ? AND PACKINGNOTELINE_ID = ?");   
        
        LOAD = 
            " SELECT STOCKTRANSACTION_ID, PACKINGNOTELINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP " 
            + " FROM PACKINGNOTESTOCKTRANSACTION " 
            + "WHERE PACKINGNOTELINE_ID = ?";
        
        // This text deletes all stock transactions of a packing note line.
        REMOVE_ALL = 
            "DELETE FROM PACKINGNOTESTOCKTRANSACTION WHERE PACKINGNOTELINE_ID = ?";
    }
    
    /**
     * Load all PackingNoteStockTransactions associated with a packing note line id 
     * @param parentID The ID of the packing note line.
     * @return the list of packing note stock transactions
     * @throws ServerArchipelException
     */
  @Override
  public ArrayList loadAll(long parentID) throws
      ServerArchipelException {
    // the DB Connection
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
        // prepare the query
        String sqlStatement = " SELECT STOCKTRANSACTION_ID, PACKINGNOTELINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP "
            + " \tFROM PACKINGNOTESTOCKTRANSACTION "
            + " WHERE PACKINGNOTELINE_ID = ?";
        // create the statement
        stmt = con.prepareStatement(sqlStatement);
        // bind the packing note line id
        stmt.setLong(1, parentID);
        // execute the query
        rs = stmt.executeQuery();
        // as long as there are values, read them.
        PackingNoteStockTransaction pnlst;
        ArrayList pnlList = new ArrayList();
        while  (rs.next()) {
            pnlst = new PackingNoteStockTransaction();
            pnlst.setID(rs.getLong(1));
            // The parent is rebuilt from parentID alone rather than from column 2, which the WHERE
            // filter makes equal to it; column 2 is never read.
            pnlst.setPackingNoteLine(new PackingNoteLine(parentID));
            pnlst.setQuantity(rs.getInt(3));
            pnlst.setSystemUserID(rs.getLong(4));
            pnlst.setTimestamp(rs.getTimestamp(5));
            pnlList.add(pnlst);
        }
        // return the result of the query

        return pnlList;
    } catch  (Exception  e) {
    	// If the handler returns instead of throwing, control falls through to the final return
    	// null, so callers can get null on failure but an empty list for a line without rows.
    	ExceptionHandlerServer.handle(e);
    } finally {
    
  	    try {
      // clean up.
  	      if  (stmt != null)   {
                stmt.close();
  	      }
  	      if  (rs != null)  {
                rs.close();
  	  	  }
  	    } catch  (Exception  e) {
  	    	ExceptionHandlerServer.handle(e);
  	    }
  	    
    }
    return null;
  }
  /**
   * Stores  PackingNoteStockTransaction
    */
    @Override
  protected void store(PreparedStatement stmt, long parentID, PackingNoteStockTransaction obj, long sysUserID) throws
      SQLException {
  	PackingNoteStockTransaction pnlst = obj;

  	// Binding follows the update text: quantity, user and timestamp for the SET part, then the
  	// transaction id and line id of the WHERE clause.
  	int index = 1;
  	stmt.setInt(index++, pnlst.getQuantity());
  	stmt.setLong(index++, sysUserID);
  	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 
  	stmt.setLong(index++, pnlst.getID());
  	stmt.setLong(index++, parentID);    
    // do the update!
  	int rows = stmt.executeUpdate();
    // there should only be one affected row: if none were updated then
    // the row is not found in the database!
  	if  (rows == 0)  {
  	    throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
  	}
  }
    
  @Override
    protected long create(PreparedStatement stmt, long parentID, PackingNoteStockTransaction obj, 
            long sysUserID) throws
      SQLException {
  	PackingNoteStockTransaction pnlst = obj;
  	// No id is generated here: the object's own id is inserted and returned unchanged, so it has
  	// to be set before create is called.
  	stmt.setLong(1, pnlst.getID());
  	stmt.setLong(2, parentID);
  	stmt.setInt(3, pnlst.getQuantity());
  	stmt.setLong(4, sysUserID);
        stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
  	stmt.execute();
  	return pnlst.getID();
  }
    
  @Override
  protected void remove(PreparedStatement stmt, long parentID, PackingNoteStockTransaction po) throws
      SQLException {

    stmt.setLong(1, po.getID());
    stmt.setLong(2, parentID);
      
    // A row matching the transaction id but under a different line id is not deleted, so the call
    // fails with NO_DATA_FOUND.
    int result = stmt.executeUpdate();
    if  (result < 1) {
  	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
  }

  @Override
    protected String getErrorMessage(PersistentObject po) {
  	PackingNoteStockTransaction pnlst = (PackingNoteStockTransaction) po;
  	return getResourceBundle().getString("PackingNoteStockTransaction ") + " " + pnlst.toString();
  }

  @Override
    protected long getParentID(PersistentObject po) {
  	PackingNoteStockTransaction pnlst = (PackingNoteStockTransaction) po;
  	// The parent id comes from the object's packing note line, so that line must be set on the
  	// object before this is used.
  	return pnlst.getPackingNoteLine().getID();
  }

    @Override
    public void load(PackingNoteStockTransaction po) throws ServerArchipelException {

    }

    @Override
    public ArrayList getCollection(SelectionCriteria obj) throws ServerArchipelException {
        throw new UnsupportedOperationException("Method getCollection() not yet implemented."); 
    }

    @Override
    public boolean existsPackingNoteSTockTransaction(long pnlID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        String sql = " select count (*) from PACKINGNOTESTOCKTRANSACTION a where 1 = 1 ";
        sc.addCondition("A.PACKINGNOTELINE_ID", 1, Long.valueOf(pnlID), 9);
        // A count not above zero, including the -1 passed as the fallback value, reports that no
        // stock transaction exists.
        int count = ABSNumberUtils.toInt(selectOneColumnGeneric(sql, sc), -1);
        
        return count > 0;
    }
}
