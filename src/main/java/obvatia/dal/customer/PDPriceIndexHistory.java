/*
 * Reads and writes PRICEINDEXHISTORY rows, each holding thirteen percentage values plus the
 * editing user and a write timestamp. Each row is keyed by a price index ID together with a start
 * date. The constructor hands the insert, update and delete texts to PDPOChild and keeps the
 * single-row select in LOAD. create, store and remove fill statements supplied by the caller,
 * while getCollection, getInfoCollection and loadInfo open their own statements on the Transaction
 * connection. Every reader maps the same seventeen columns in the same order onto
 * PriceIndexHistory, whose ID holds the price index ID, so column lists and setter sequences must
 * change together.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PriceIndexHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Repository bean whose statement texts are fixed at construction; LOAD, update and delete locate
 * a row by the pair (price index ID, start date), while the insert supplies both values itself.
 */
@Repository
public final  class PDPriceIndexHistory  extends PDPOChild<PriceIndexHistory>  
            implements IPDPriceIndexHistory {

  /**
   * The three statement texts are built first because they are arguments to the PDPOChild
   * constructor; LOAD, used by loadInfo, is assigned only after super returns.
   */
  public PDPriceIndexHistory() {
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    LOAD = getSQLSelectOneRecord();
  }

  /**
   * Returns the history rows that match sc in whatever order the database yields them, since no
   * ORDER BY is added; the list is empty when nothing matches, and if the handler returns after an
   * error it holds only the rows read before the failure.
   */
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    
    Connection conn = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList list = new ArrayList();
    try {
      // The base text ends in where 0 = 0, so a non-null clause from getSQLWhere can always be
      // joined with AND, and a null clause leaves every row selected.
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      stmt = conn.prepareStatement(sqlStatement);
      // Variables are bound only when a clause was appended, because the base text has no
      // placeholders.
      if (sqlWhere != null) doBindVariables(stmt, sc);
      rs = stmt.executeQuery();
    
      while (rs.next()) {
        int index = 1;
        
        // Columns are read by position: 1 is PRICEINDEX_ID, which becomes the object's ID, 2 is
        // the start date, 3 to 15 are the thirteen percentages, 16 is the user ID and 17 is the
        // timestamp; the last read uses index without incrementing because no column follows.
        PriceIndexHistory priceIndexHistory = new PriceIndexHistory(rs.getLong(index++));
        
        priceIndexHistory.setDate(rs.getDate(index++));
        priceIndexHistory.setPercWashLog(rs.getDouble(index++));
        priceIndexHistory.setPercWashCog(rs.getDouble(index++));
        priceIndexHistory.setPercRent(rs.getDouble(index++));
        priceIndexHistory.setPercSales(rs.getDouble(index++));
        priceIndexHistory.setPercReplace(rs.getDouble(index++));
        priceIndexHistory.setPercWeight(rs.getDouble(index++));
        priceIndexHistory.setPercEmblem(rs.getDouble(index++));

        priceIndexHistory.setPercRepair(rs.getDouble(index++));
        priceIndexHistory.setPercInsurance(rs.getDouble(index++));
        priceIndexHistory.setPercSpecialCharge(rs.getDouble(index++));
        priceIndexHistory.setPercWearer(rs.getDouble(index++));
        priceIndexHistory.setPercWearerInv(rs.getDouble(index++));
        priceIndexHistory.setPercSpecialSizeCharge(rs.getDouble(index++));
        priceIndexHistory.setSystemUserID(rs.getLong(index++));
        priceIndexHistory.setTimestamp(rs.getTimestamp(index));
        
        list.add(priceIndexHistory);
      }
    }
    catch( Exception e ) {
      ExceptionHandlerServer.handle(e);
    }
    finally  {
      // Only the result set and the statement are closed; the connection comes from Transaction
      // and is left open.
      DbUtils.close(rs, stmt);
    }
    
    return list;
  }

  /**
   * Refreshes the given object from the row keyed by its ID and date, so both must be set before
   * the call; a missing row raises NO_DATA_FOUND, which goes to the handler like any other error.
   */
  public void loadInfo(PriceIndexHistory priceIndexHistory) throws ServerArchipelException {

    Connection conn = null;
    PreparedStatement stmt = null;

    ResultSet rs = null;
    try {
      conn = Transaction.getConnection();
      stmt = conn.prepareStatement(LOAD);
      stmt.setLong(1, priceIndexHistory.getID());
      stmt.setDate(2, priceIndexHistory.getDate());

      rs = stmt.executeQuery();
      if (!rs.next())
        throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
      
      int index = 1;
     
      priceIndexHistory.setID(rs.getLong(index++));
      priceIndexHistory.setDate(rs.getDate(index++));
      priceIndexHistory.setPercWashLog(rs.getDouble(index++));
      priceIndexHistory.setPercWashCog(rs.getDouble(index++));
      priceIndexHistory.setPercRent(rs.getDouble(index++));
      priceIndexHistory.setPercSales(rs.getDouble(index++));
      priceIndexHistory.setPercReplace(rs.getDouble(index++));
      priceIndexHistory.setPercWeight(rs.getDouble(index++));
      priceIndexHistory.setPercEmblem(rs.getDouble(index++));

      priceIndexHistory.setPercRepair(rs.getDouble(index++));
      priceIndexHistory.setPercInsurance(rs.getDouble(index++));
      priceIndexHistory.setPercSpecialCharge(rs.getDouble(index++));
      priceIndexHistory.setPercWearer(rs.getDouble(index++));
      priceIndexHistory.setPercWearerInv(rs.getDouble(index++));
      priceIndexHistory.setPercSpecialSizeCharge(rs.getDouble(index++));
      priceIndexHistory.setSystemUserID(rs.getLong(index++));     
      priceIndexHistory.setTimestamp(rs.getTimestamp(index));
      
    }
    catch (Exception ex) {
      ExceptionHandlerServer.handle(ex);
    }
    finally {
      DbUtils.close(rs, stmt);
    }
  }
  /**
   * On create, 17 placeholders are bound in insert column order: parent ID, start date, the
   * thirteen percentages, user, then timestamp. On update, 18 are bound: the percentages at 1 to
   * 13, the new start date at 14, the user at 15, the timestamp at 16, the parent ID at 17 and the
   * lookup date at 18. The method always returns 0 because the key comes from the parent and the
   * date, not from a generated ID.
   */
  public long createOrStore(PreparedStatement stmt,
                               long parentID,
                               PersistentObject po,
                               long sysUserID,
			       boolean createOperation)
                               throws Exception {
    long id = 0;
    int index = 1;

    PriceIndexHistory priceindexhistory = (PriceIndexHistory)po;
          
    if (createOperation) {

      stmt.setLong(index++,parentID);
      stmt.setDate(index++, priceindexhistory.getDate());
    
    }
    stmt.setDouble(index++, priceindexhistory.getPercWashLog());
    stmt.setDouble(index++, priceindexhistory.getPercWashCog());
    stmt.setDouble(index++, priceindexhistory.getPercRent());
    stmt.setDouble(index++, priceindexhistory.getPercSales());
    stmt.setDouble(index++, priceindexhistory.getPercReplace());
    stmt.setDouble(index++, priceindexhistory.getPercWeight());
    stmt.setDouble(index++, priceindexhistory.getPercEmblem());

    stmt.setDouble(index++, priceindexhistory.getPercRepair());
    stmt.setDouble(index++, priceindexhistory.getPercInsurance());
    stmt.setDouble(index++, priceindexhistory.getPercSpecialCharge());
    stmt.setDouble(index++, priceindexhistory.getPercWearer());
    stmt.setDouble(index++, priceindexhistory.getPercWearerInv());
    stmt.setDouble(index++, priceindexhistory.getPercSpecialSizeCharge());

    if (!createOperation) 
      stmt.setDate(index++, priceindexhistory.getDate());

    stmt.setLong(index++, sysUserID);
    // The timestamp written is the current system time at binding, not any value held on the
    // object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation){
      // Example: when the start date moved from an old value to a new one, placeholder 14 receives
      // the new date and placeholder 18 the old one, so the existing row is found and rekeyed;
      // with no old date, both receive the same date.
      stmt.setLong(index++, parentID);
      // the stored row is located by its previous date when the date was changed
      if (priceindexhistory.getOldDate()==null)
         stmt.setDate(index, priceindexhistory.getDate());
      else
         stmt.setDate(index, priceindexhistory.getOldDate());
    }   
	// An update that matches no row is reported as NO_DATA_FOUND; an insert's row count is not
	// checked.
	int rows = stmt.executeUpdate();
	if (!createOperation) {
	    if (rows == 0) {
		  throw new SQLException( "","", ExceptionHandlerServer.NO_DATA_FOUND);
	    }
	}
	return id;
  }

  /**
   * Lists every history row of one price index, unordered, using the same column mapping as
   * getCollection; errors go to the handler and the list built so far is returned.
   */
  public ArrayList getInfoCollection(long priceIndexID) throws ServerArchipelException {

    Connection conn = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList list = new ArrayList();
    try {
      
      String sqlStatement = "select PRICEINDEX_ID, STARTDATE, PERCWASHLOG, PERCWASHCOG, PERCRENT, "+
       "       PERCSALES, PERCREPLACE, PERCWEIGHT, PERCEMBLEM, PERCREPAIR, "+
       "       PERCINSURANCE, PERCSPECIALCHARGE, PERCWEARER, PERCWEARERINV, PERCSPECIALSIZECHARGE, "+
       "       SYSTEMUSER_ID, TIMESTAMP  "+
       " from PRICEINDEXHISTORY "+
       " where PRICEINDEX_ID = ? "; 

      stmt = conn.prepareStatement(sqlStatement);
      stmt.setLong(1, priceIndexID);
     
      rs = stmt.executeQuery();
      while (rs.next()) {
        int index = 1;
       
        PriceIndexHistory priceIndexHistory = new PriceIndexHistory(rs.getLong(index++));
        priceIndexHistory.setDate(rs.getDate(index++));
        priceIndexHistory.setPercWashLog(rs.getDouble(index++));
        priceIndexHistory.setPercWashCog(rs.getDouble(index++));
        priceIndexHistory.setPercRent(rs.getDouble(index++));
        priceIndexHistory.setPercSales(rs.getDouble(index++));
        priceIndexHistory.setPercReplace(rs.getDouble(index++));
        priceIndexHistory.setPercWeight(rs.getDouble(index++));
        priceIndexHistory.setPercEmblem(rs.getDouble(index++));

        priceIndexHistory.setPercRepair(rs.getDouble(index++));
        priceIndexHistory.setPercInsurance(rs.getDouble(index++));
        priceIndexHistory.setPercSpecialCharge(rs.getDouble(index++));
        priceIndexHistory.setPercWearer(rs.getDouble(index++));
        priceIndexHistory.setPercWearerInv(rs.getDouble(index++));
        priceIndexHistory.setPercSpecialSizeCharge(rs.getDouble(index++));
        priceIndexHistory.setSystemUserID(rs.getLong(index++));     
        priceIndexHistory.setTimestamp(rs.getTimestamp(index));

        list.add(priceIndexHistory);
      }
    }
    catch( Exception e ) {
      ExceptionHandlerServer.handle(e);
    }
    finally  {
      DbUtils.close(rs, stmt);
    }
    
    return list;

   }

  /**
   * Delegates to getInfoCollection, so both return identical lists for the same price index ID.
   */
  public ArrayList loadAll(long priceIndexID) throws ServerArchipelException {

    return getInfoCollection(priceIndexID);

  }

  /**
   * Passes on createOrStore's result, which is always 0, so the caller gets no generated key.
   */
  public long create(PreparedStatement stmt,
                                      long parentID,
				      PriceIndexHistory po,
				      long sysUserID) 
                                      throws Exception {
  
     return createOrStore(stmt, parentID, po, sysUserID, true); 
		
  }

 /**
  * Runs the update; if the object's old date is set, it selects the row to rewrite, and zero
  * matching rows throws.
  */
 public void store(PreparedStatement stmt,
				  long parentID,
				  PriceIndexHistory po,
                                  long sysUserID) throws Exception {
      createOrStore(stmt, parentID, po, sysUserID, false);
 }


  private static String getSQLSelectAll() {
        return "select PRICEINDEX_ID, STARTDATE, PERCWASHLOG, PERCWASHCOG, PERCRENT, "+
         "       PERCSALES, PERCREPLACE, PERCWEIGHT, PERCEMBLEM, PERCREPAIR, "+
         "       PERCINSURANCE, PERCSPECIALCHARGE, PERCWEARER, PERCWEARERINV, PERCSPECIALSIZECHARGE, "+
         "       SYSTEMUSER_ID, TIMESTAMP  "+
         " from PRICEINDEXHISTORY "+
         " where 0 = 0 "; 
    

  }

  /**
   * Two placeholders, price index ID then start date, which loadInfo binds in that order.
   */
  private static String getSQLSelectOneRecord() {
    return "select PRICEINDEX_ID, STARTDATE, PERCWASHLOG, PERCWASHCOG, PERCRENT, "+
     "       PERCSALES, PERCREPLACE, PERCWEIGHT, PERCEMBLEM, PERCREPAIR, "+
     "       PERCINSURANCE, PERCSPECIALCHARGE, PERCWEARER, PERCWEARERINV, PERCSPECIALSIZECHARGE, "+
     "       SYSTEMUSER_ID, TIMESTAMP  "+
     " from PRICEINDEXHISTORY "+
     " where PRICEINDEX_ID = ? "+ 
     "   and STARTDATE = ? "; 
  }

  /**
   * The getParams(17) count must match the seventeen listed columns and the seventeen values
   * createOrStore binds on create.
   */
  private static String getSQLInsert() {

    return "insert into PRICEINDEXHISTORY\r\n"+
     "  (PRICEINDEX_ID, STARTDATE, PERCWASHLOG, PERCWASHCOG, PERCRENT, "+
     "   PERCSALES, PERCREPLACE, PERCWEIGHT, PERCEMBLEM, PERCREPAIR, "+
     "   PERCINSURANCE, PERCSPECIALCHARGE, PERCWEARER, PERCWEARERINV, PERCSPECIALSIZECHARGE, "+
     "   SYSTEMUSER_ID, TIMESTAMP) "+
     "values ("+ getParams(17)+" )";
  }

  /**
   * STARTDATE is both set and used in the WHERE clause, which lets an update move a row to a new
   * start date; the parameter order here is exactly what createOrStore's update branch binds.
   */
  private static String getSQLUpdate() {
    return "update PRICEINDEXHISTORY\r\n "+
           "  set PERCWASHLOG = ?, PERCWASHCOG = ?, PERCRENT = ?, PERCSALES = ?, PERCREPLACE = ?, "+
           "       PERCWEIGHT = ?, PERCEMBLEM = ?, PERCREPAIR = ?, PERCINSURANCE = ?, PERCSPECIALCHARGE = ?, "+
           "       PERCWEARER = ?, PERCWEARERINV = ?, PERCSPECIALSIZECHARGE = ?, STARTDATE = ?, "+
           "       SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
           " where PRICEINDEX_ID = ? "+ 
           "   and STARTDATE = ? "; 
    
  }
  
  /**
   * Deletes by the same two-part key; remove binds the ID first, then the date.
   */
  private static String getSQLDelete() {
    return "delete from PRICEINDEXHISTORY where PRICEINDEX_ID = ? "+ 
           "and STARTDATE = ? ";
    
  }

  /**
   * The parent ID comes from the linked price index, so a null price index throws a
   * NullPointerException here.
   */
  protected long getParentID(PersistentObject po) {
		PriceIndexHistory obj = (PriceIndexHistory) po;
	
		return obj.getPriceIndex().getID();
  }

  protected String getErrorMessage(PersistentObject po) {
    return "PriceIndexHistory " + po.getID();
  }
  /**
   * Deletes the row keyed by the object's ID and date; no matching row throws NO_DATA_FOUND, so a
   * second delete of the same object fails.
   */
  protected void remove(PreparedStatement stmt,long parentID,PriceIndexHistory po) throws  SQLException {
    stmt.setLong(1, po.getID());
    stmt.setDate(2, po.getDate());
            
    int result = stmt.executeUpdate();
    if (result < 1)
	throw new  SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
              
  }

    /**
     * Property names pass through unchanged and are used as column names.
     */
    public String getDBColumnByProperty(String property) {
    return property;
  }


}
