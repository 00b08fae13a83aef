/*
 * Reads and writes rows of WORKORDERLINERESERVATION, each linking a work order line to a stock
 * reservation per grade. A row is keyed by work order line, stock type, stock reservation per
 * grade ID and sequence number. The SQL text assigned in the constructor fixes the placeholder
 * order that createOrStore, loadInfo and the batch methods bind against. Every query takes its
 * connection from obvatia.dal.Transaction and never closes it, so each call runs in the caller's
 * transaction; lockAllWorkOrderlineReservation depends on this, because its row locks last until
 * that transaction ends. Most failures go to ExceptionHandlerServer, after which the method
 * returns a fallback value such as false, 0, null or a partly filled result.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.WorkOrderLineReservation;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderLineReservation extends PersistenceDelegate<WorkOrderLineReservation> 
  implements IPDWorkOrderLineReservation

{
  /**
   * Deletes exactly one row by the full four-column key, while REMOVE leaves out SEQUENCENUMBER
   * and so deletes every sequence number stored for a line, stock type and grade reservation.
   */
  private final String REMOVE_PK;

  /**
   * The placeholder order in each statement is a contract: CREATE takes the four key columns
   * first, while STORE takes quantity, user and timestamp first and the key last in its WHERE
   * clause, and createOrStore binds in exactly that order.
   */
  public PDWorkOrderLineReservation()
  {
    CREATE = "insert into WORKORDERLINERESERVATION (workorderline_id, stocktype, stockreservationpergrade_id, sequencenumber, quantity, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?)";
    STORE = "update WORKORDERLINERESERVATION set QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?   where WORKORDERLINE_ID = ? and STOCKTYPE = ? and STOCKRESERVATIONPERGRADE_ID = ? and SEQUENCENUMBER = ? ";
    LOAD = "select quantity, systemuser_id, timestamp   from WORKORDERLINERESERVATION where workorderline_id = ? and stocktype = ? and stockreservationpergrade_id = ? and sequencenumber = ? ";
    REMOVE = "delete from WORKORDERLINERESERVATION where WORKORDERLINE_ID = ? and STOCKTYPE = ? and STOCKRESERVATIONPERGRADE_ID = ?";
    REMOVE_PK = "delete from WORKORDERLINERESERVATION where WORKORDERLINE_ID = ? and STOCKTYPE = ? and STOCKRESERVATIONPERGRADE_ID = ? and SEQUENCENUMBER = ? ";
  }

  /**
   * Binds only when getSQLWhere produced a clause, because otherwise the statement has no
   * placeholders. Columns are read by position, so the read order must match the SELECT list. The
   * list stays null until the query has run, so if the handler returns instead of throwing after
   * an early failure, the caller gets null rather than an empty list.
   */
  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException 
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    try 
    {      
      // The constant "0=0" condition lets an optional filter always be appended with a leading
      // AND, without checking whether a WHERE clause is already there.
      String sqlStatement = "SELECT WORKORDERLINE_ID, STOCKRESERVATIONPERGRADE_ID, STOCKTYPE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP, SEQUENCENUMBER FROM WORKORDERLINERESERVATION WHERE 0=0 ";

      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) 
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null) 
        doBindVariables(stmt, sc);
        
      rs = stmt.executeQuery();
      // The fetch size only serves as the starting capacity; the list still grows for any number
      // of rows.
      al = new ArrayList(rs.getFetchSize());
      while (rs.next()) 
      {
        int index = 1;
        WorkOrderLineReservation workorderlinereservation = new WorkOrderLineReservation();
        workorderlinereservation.setWorkOrderLineID (rs.getLong(index++));
        workorderlinereservation.setStockReservationPerGrade (new StockReservationPerGrade(rs.getLong(index++)));
        // Fills the grade reservation through the inherited genericLoadInfo. That is one extra
        // lookup for every row returned, so large selections cost one query per reservation.
        genericLoadInfo(workorderlinereservation.getStockReservationPerGrade());
        workorderlinereservation.setStocktype(rs.getInt(index++));
        workorderlinereservation.setQuantity(rs.getLong(index++));
        workorderlinereservation.setSystemUserID(rs.getLong(index++));
        workorderlinereservation.setTimestamp(rs.getTimestamp(index++));
        workorderlinereservation.setSequenceNumber(rs.getLong(index++));
        al.add(workorderlinereservation);
      }
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
    return al;
  }
  
  /**
   * Despite the parameter name, the filter is on WORKORDERLINE_ID. MAX returns SQL NULL for a line
   * without reservations, getLong turns that into 0, and the method returns 1. For stored
   * sequences 1, 2 and 5 it returns 6, so gaps are never reused.
   */
  @Override
  public long getLastFreeSequence (long woID)throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    long maxSeq = 0;
    try 
    { 
      String sqlStatement = 
        "SELECT MAX(SEQUENCENUMBER) FROM WORKORDERLINERESERVATION WHERE WORKORDERLINE_ID = ? ";
      stmt = con.prepareStatement(sqlStatement);
            
      stmt.setLong (1,woID);  
        
      rs = stmt.executeQuery();
      if (rs.next()) 
      {
        maxSeq = rs.getLong(1);
      }
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
    return (maxSeq+1);
  }  
  
  /**
   * Binds the four key columns in the order of the LOAD placeholders and copies only quantity,
   * user and timestamp back into the object; the key fields must already be set.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, WorkOrderLineReservation po)
    throws SQLException
  {
    WorkOrderLineReservation workorderlinereservation = po;
    int idx = 1;
    stmt.setLong(idx++, workorderlinereservation.getWorkOrderLineID());
    stmt.setInt(idx++, workorderlinereservation.getStocktype());
    stmt.setLong(idx++, workorderlinereservation.getStockReservationPerGrade().getID());
    stmt.setLong(idx++, workorderlinereservation.getSequenceNumber());
    ResultSet rs = null;
    try {
      rs = stmt.executeQuery();
      if (rs.next())
      {
        idx = 1;
        workorderlinereservation.setQuantity(rs.getLong(idx++));
        workorderlinereservation.setSystemUserID(rs.getLong(idx++));
        workorderlinereservation.setTimestamp(rs.getTimestamp(idx++));
      } else
      {
        // When no row matches, the vendor error code is set to NO_DATA_FOUND, so callers see a
        // missing row the same way a failed update is reported in createOrStore.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } finally
    {
      DbUtils.close(rs);
    }
  }

  /**
   * Shares the binding between create and store by placing the four key values before the data
   * columns for an insert and after them for an update, which matches CREATE and STORE. The
   * statement must have been prepared from the matching SQL text.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
  {
    long id = 0L;
    int index = 1;
    WorkOrderLineReservation workorderlinereservation = (WorkOrderLineReservation)po;
    if (createOperation)
    {
      stmt.setLong(index++, workorderlinereservation.getWorkOrderLineID());
      stmt.setInt(index++, workorderlinereservation.getStocktype());
      stmt.setLong(index++, workorderlinereservation.getStockReservationPerGrade().getID());
      stmt.setLong(index++, workorderlinereservation.getSequenceNumber());
    }
    stmt.setLong(index++, workorderlinereservation.getQuantity());
    stmt.setLong(index++, sysUserID);
    // The stored timestamp always comes from the server clock at write time, so any timestamp held
    // in the object is ignored. sysUserID is written instead of the object's own user ID.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    if (!createOperation)
    {
      stmt.setLong(index++, workorderlinereservation.getWorkOrderLineID());
      stmt.setInt(index++, workorderlinereservation.getStocktype());
      stmt.setLong(index++, workorderlinereservation.getStockReservationPerGrade().getID());
      stmt.setLong(index++, workorderlinereservation.getSequenceNumber());
    }
    // Only an update that touches no row is treated as an error. An insert is not checked, because
    // a failure there raises its own SQLException.
    int rows = stmt.executeUpdate();
    if ((!(createOperation)) && 
      (rows == 0)) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    // The key is composite and supplied by the caller, so no generated ID exists and 0 is always
    // returned.
    return id;
  }

  @Override
  public long create(PreparedStatement stmt, WorkOrderLineReservation po, long sysUserID)
    throws Exception
  {
    // Key values, including the sequence number (for example from getLastFreeSequence), must be
    // set before the call.
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, WorkOrderLineReservation po, long sysUserID)
    throws Exception
  {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Uses REMOVE, which has no sequence number, so all sequence numbers for this line, stock type
   * and grade reservation are deleted together. Zero deleted rows is not reported.
   */
  @Override
  public void removeWorkOrderLineReservation(long workOrderLineID, int stocktype, long stockReservationID)
    throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    try {
        stmt = con.prepareStatement(REMOVE);
        stmt.setLong(1, workOrderLineID);
        stmt.setInt(2, stocktype);
        stmt.setLong(3, stockReservationID);
        stmt.executeUpdate();
    } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
    } finally {
        try {
            // A failure while closing the statement goes to the handler here rather than escaping
            // the finally block.
            DbUtils.close(stmt);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
    }

  }

  /**
   * Deletes a single row through REMOVE_PK. A missing row is only written to the log and does not
   * raise an error, so calling this twice is harmless.
   */
  @Override
  public void removeWorkOrderLineReservation(long workOrderLineID, int stocktype, long stockReservationID, long seqNr)
    throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    try {
        stmt = con.prepareStatement(REMOVE_PK);
        stmt.setLong(1, workOrderLineID);
        stmt.setInt(2, stocktype);
        stmt.setLong(3, stockReservationID);
        stmt.setLong(4, seqNr);
        int rows = stmt.executeUpdate();
        if (rows ==0)
        {
          ExceptionHandlerServer.addToLog("remove : no rows found "+workOrderLineID+" "+stocktype+" "+stockReservationID+" "+seqNr);
        }
    } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
    } finally {
            DbUtils.close(stmt);
    }

  }
    
  /**
   * Unlike the other lookups, this one does not route errors through ExceptionHandlerServer: the
   * NO_DATA_FOUND SQLException from loadInfo, like any other SQLException, reaches the caller.
   * Only the statement is closed.
   */
  @Override
  public void loadInfoWithCheck(WorkOrderLineReservation obj)
    throws SQLException
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
        conn = obvatia.dal.Transaction.getConnection();
        stmt = conn.prepareStatement(LOAD);
        loadInfo(stmt, obj);
        return;
      } finally {
        DbUtils.close(stmt);
      }
  }
  
  /**
   * Loads every reservation of one work order line together with its grade reservation, quality
   * grade priority, stock room, product and non-unique stock quantity, and locks the rows it
   * reads. With summarizeQtyNonUnique it returns one row per reservation, holding the summed
   * STOCKQUANTITY amount and the highest location ID. Otherwise each STOCKQUANTITY row of a grade
   * reservation gives its own result entry, so one reservation can appear several times with
   * different locations.
   */
  @Override
  public ArrayList<WorkOrderLineReservation> lockAllWorkOrderlineReservation (long workOrderLineID, boolean summarizeQtyNonUnique)throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<WorkOrderLineReservation> result = new ArrayList<WorkOrderLineReservation>();
    try 
    { 
      String sqlStatement = 
        "select WOR.STOCKRESERVATIONPERGRADE_ID, WOR.STOCKTYPE, WOR.QUANTITY,  WOR.SYSTEMUSER_ID, WOR.TIMESTAMP, " +
          "SRG.QUALITYGRADE_ID, SRG.QTYUNIQUERESERVED, SRG.QTYNONUNIQUERESERVED, SRG.QTYUNIQUEWIITHMODIFRESERVED, SRG.QTYUNIQUEORDERED, SRG.QTYNONUNIQUEORDERED, SRG.SYSTEMUSER_ID, SRG.TIMESTAMP, SRG.STOCKDEFINITIONPERITEM_ID, SDI.STOCKROOM_ID, QG.PRIORITY , "+
          "WOR.SEQUENCENUMBER, SDI.PRODUCT_ID, "+
          "SRG.QTYNONUNIQUEORDEREDDIRECTISSUE, SRG.QTYUNIQUEORDEREDDIRECTISSUE ";
          // Both branches add exactly two trailing columns, quantity and location, so the
          // positional reads at the end of the loop work in either mode.
          if (summarizeQtyNonUnique)
          {
            sqlStatement += ", (SELECT sum(SQ.QTYNONUNIQUE) from STOCKQUANTITY SQ where SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID ) , (SELECT max(SQ.STOCKROOMLOCATION_ID) from STOCKQUANTITY SQ where SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID ) ";
          }
          else
          {
            sqlStatement += ", SQ.QTYNONUNIQUE, SQ.STOCKROOMLOCATION_ID "; 
          }
          // SRG is listed last because an explicit join binds only to the table just before it,
          // and the outer join's ON clause refers to SRG.
          sqlStatement += "from WORKORDERLINERESERVATION WOR, QUALITYGRADE QG, STOCKDEFINITIONPERITEM SDI, STOCKRESERVATIONPERGRADE SRG ";
          
          // A left outer join keeps reservations that have no STOCKQUANTITY row. For those, the
          // quantity and location come back as NULL and are read as 0.
          if (!summarizeQtyNonUnique)
            sqlStatement +=   " left outer join STOCKQUANTITY SQ on SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID ";
          sqlStatement +=  " where WOR.WORKORDERLINE_ID = ? and "+
        "WOR.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID and "+
        "SRG.QUALITYGRADE_ID = QG.QUALITYGRADE_ID and "+
        "SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID ";
        
      // The summarized mode sorts by stock type and then by quality grade priority. The detailed
      // mode sorts first by sequence number. Callers that work through the list in order depend on
      // this sequence.
      if (summarizeQtyNonUnique)
      {
        sqlStatement+= " order by WOR.STOCKTYPE, QG.PRIORITY, WOR.SEQUENCENUMBER, WOR.STOCKRESERVATIONPERGRADE_ID DESC ";
      }
      else
          sqlStatement+= " order by WOR.SEQUENCENUMBER, WOR.STOCKTYPE, WOR.STOCKRESERVATIONPERGRADE_ID DESC ";
      
      // FOR UPDATE OF locks the matching reservation and grade reservation rows, and in detailed
      // mode the stock quantity rows too, until the surrounding transaction commits or rolls back.
      sqlStatement+=   " for update of WOR.WORKORDERLINE_ID, SRG.STOCKRESERVATIONPERGRADE_ID "+(!summarizeQtyNonUnique?", SQ.QTYNONUNIQUE ":"");

      
      stmt = con.prepareStatement(sqlStatement);
            
      stmt.setLong (1,workOrderLineID);  
        
      rs = stmt.executeQuery();
      while (rs.next())
      {
        // Positions 1 to 20 are fixed columns of the SELECT list; position 21 is the non-unique
        // quantity and 22 is the location.
        int idx = 1;
        WorkOrderLineReservation wolr = new WorkOrderLineReservation();
        wolr.setWorkOrderLineID (workOrderLineID);
        wolr.setStockReservationPerGrade (new StockReservationPerGrade (rs.getLong(idx++)));
        wolr.setStocktype(rs.getInt(idx++));
        wolr.setQuantity(rs.getLong(idx++));
        wolr.setSystemUserID (rs.getLong(idx++));
        wolr.setTimestamp(rs.getTimestamp(idx++));
        wolr.getStockReservationPerGrade().setQualityGrade (new QualityGrade (rs.getLong(idx++)));
        wolr.getStockReservationPerGrade().setQtyUniqueReserved(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setQtyNonUniqueReserved(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setQtyUniqueWithModifReserved(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setQtyUniqueOrdered(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setQtyNonUniqueOrdered(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setSystemUserID(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setTimestamp (rs.getTimestamp(idx++));
        wolr.getStockReservationPerGrade().setStockDefinitionPerItem (new StockDefinitionPerItem (rs.getLong(idx++)));
        wolr.getStockReservationPerGrade().getStockDefinitionPerItem().setStockRoom (new StockRoom (rs.getLong(idx++)));
        wolr.getStockReservationPerGrade().getQualityGrade().setPriority(rs.getInt(idx++));
        wolr.setSequenceNumber(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().getStockDefinitionPerItem().setProduct (new Product(rs.getLong(idx++)));
        wolr.getStockReservationPerGrade().setQtyNonUniqueOrderedDirectIssue(rs.getLong(idx++));
        wolr.getStockReservationPerGrade().setQtyUniqueOrderedDirectIssue(rs.getLong(idx++));
        StockRoomLocation firstLocation = null;
        wolr.getStockReservationPerGrade().setQtyNonUnique (rs.getLong(idx++));
        
        // idx is not advanced because this is the last column. A NULL location, for example with
        // no stock quantity row, becomes a StockRoomLocation with ID 0.
        firstLocation = new StockRoomLocation(rs.getLong(idx));
        wolr.getStockReservationPerGrade().setFirstLocation(firstLocation);
        result.add(wolr);
      }     

    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
    return result;
  }  
  
  /**
   * Takes a work order ID, not a line ID. Returns true when at least one line of that order has a
   * reservation, a positive open quantity (ordered minus cancelled, so 5 ordered and 5 cancelled
   * does not count) and approval status 2. After a handled error it returns false.
   */
  @Override
  public boolean existWorkOrderlineReservationWithQty (long workOrderID)throws ServerArchipelException
  {

    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try 
    { 
      String sqlStatement =             " select 1  \n"+
            " from WORKORDERLINE WOL, WORKORDERLINERESERVATION WOLR \n "+                     
            " where WOL.WORKORDER_ID=? \n"+           
            " and WOL.WORKORDERLINE_ID= WOLR.WORKORDERLINE_ID \n"+           
            " and (WOL.QUANTITYORDERED - WOL.QUANTITYCANCELLED) >0 \n"+           
            " and WOL.APPROVALSTATUS=? ";
            
            
      stmt = con.prepareStatement(sqlStatement);
      
      int index = 1;
      
      stmt.setLong (index++,workOrderID);  
      // The approval status is a fixed literal, so the value is not taken from the caller.
      stmt.setInt(index++,2);
        
      rs = stmt.executeQuery();
      return rs.next();
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
  } 
  
  /**
   * Same work order level check without the quantity or approval filters: any reservation on any
   * line of the order is enough.
   */
  @Override
  public boolean existsWorkOrderlineReservationForWorkOrder(long workOrderID) throws ServerArchipelException {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sqlStatement = "select 1\n" +
              "  from WORKORDERLINERESERVATION WOLR\n" +
              "  join WORKORDERLINE WOL\n" +
              "    on WOLR.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID\n" +
              " where WOL.WORKORDER_ID = ?";

      stmt = con.prepareStatement(sqlStatement);

      stmt.setLong(1, workOrderID);

      rs = stmt.executeQuery();
      return rs.next();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally {
      DbUtils.close(rs, stmt);
    }
  }

  /**
   * Only checks whether a row exists; the selected column is never read.
   */
  @Override
  public boolean existsWorkOrderlineReservation (long workOrderLineID)throws ServerArchipelException
  {

    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try 
    { 
      String sqlStatement = 
        "select WOR.STOCKRESERVATIONPERGRADE_ID from WORKORDERLINERESERVATION WOR where WOR.WORKORDERLINE_ID = ? ";

      stmt = con.prepareStatement(sqlStatement);
            
      stmt.setLong (1,workOrderLineID);  
        
      rs = stmt.executeQuery();
      return rs.next();
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
  }  
  
  /**
   * Matches reservations whose stock definition uses a size that ASD records as an alternative of
   * sizeDefID, and whose product is linked to sizeDefID in PRODUCTSIZE. The binding order here
   * differs from the SelectionCriteria overload because it follows the order of placeholders in
   * this query.
   */
  @Override
  public boolean existsWorkOrderlineReservationForAlternativeSize (long sizeDefID, long productID, int stockType, long workOrderLineID)throws ServerArchipelException
  {

    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try 
    { 
      
      String sqlStatement = " SELECT WOR.WORKORDERLINE_ID "+ 
        " FROM WORKORDERLINERESERVATION WOR, STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI "+
        " , ALTERNATIVESIZEDEFINITION ASD, SIZEDEFINITION SD, PRODUCTSIZE PS "+
        " WHERE WOR.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID "+
        "   AND SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID "+
        "   AND ASD.ALTERNATIVESIZEDEFINITION_ID = SDI.SIZEDEFINITION_ID "+
        "  AND ASD.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID "+ 
        "    AND PS.SIZEDEFINITION_ID = ASD.SIZEDEFINITION_ID "+
        "    AND PS.PRODUCT_ID = SDI.PRODUCT_ID "+
        "   AND WOR.STOCKTYPE = ? "+
        "   AND WOR.WORKORDERLINE_ID = ? "+
        "   AND ASD.SIZEDEFINITION_ID = ? "+
        "   AND SDI.PRODUCT_ID = ?  ";      
        
        stmt = con.prepareStatement(sqlStatement);
        
        int index = 1;
        stmt.setInt(index++,stockType);  
        stmt.setLong(index++,workOrderLineID);
        stmt.setLong(index++,sizeDefID);
        stmt.setLong(index++,productID);        
          
        rs = stmt.executeQuery();
        if (!rs.next()) return false;
        // The selected value is the bound work order line ID, so for any matching row the result
        // is true exactly when that ID is positive.
        return (rs.getLong(1)>0);
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
  }    
      
  
  /**
   * Checks an exact size match, unlike the alternative-size variant. A null criteria gives false.
   * Otherwise all four conditions must be present, with sizeDefID, productID and workOrderLineID
   * held as Long and stockType held as Integer, or the unboxing fails before any query runs.
   */
  @Override
  public boolean existsWorkOrderlineReservation (SelectionCriteria sc)throws ServerArchipelException
  {
    if (sc == null)
      return false;
    SelectionCriteria.ConditionObject co = sc.getConditionForField ("sizeDefID");      
    long sizeDefID = ((Long)co.value).longValue();
    co = sc.getConditionForField ("productID");      
    long productID = ((Long)co.value).longValue();
    co = sc.getConditionForField ("stockType");      
    int stockType = ((Integer)co.value).intValue();
    co = sc.getConditionForField ("workOrderLineID");      
    long workOrderLineID = ((Long)co.value).longValue();
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList result = new ArrayList();
    try 
    { 
      
      String sqlStatement = 
        "select WOR.WORKORDERLINE_ID from WORKORDERLINERESERVATION WOR, STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI "+
        "where WOR.WORKORDERLINE_ID = ? "+
        "and WOR.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID "+
        "and WOR.STOCKTYPE = ? "+
        "and SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID "+
        "and SDI.SIZEDEFINITION_ID = ? "+
        "and SDI.PRODUCT_ID = ?  ";      
        
        stmt = con.prepareStatement(sqlStatement);
        
        int index = 1;
        stmt.setLong(index++,workOrderLineID);      
        stmt.setInt(index++,stockType);  
        stmt.setLong(index++,sizeDefID);
        stmt.setLong(index++,productID);        
          
        rs = stmt.executeQuery();
        if (!rs.next()) return false;
        return (rs.getLong(1)>0);
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
  }

  /**
   * Returns the distinct quality grades that this line's reservations use, with descriptions in
   * the session's current language. It returns null, not an empty list, after a handled error, so
   * callers must tell the two apart.
   */
  @Override
  public ArrayList getWorkOrderlineReservationsGrade(long workLineID)throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList result = new ArrayList();
    try
    {
        String sqlStatement =
            "SELECT DISTINCT Q.QUALITYGRADE_ID, Q.CODE, "+ 
            getCFsDescriptionSubSelect ("Q.QUALITYGRADE_ID", "QUALITYGRADE")+
            " FROM WORKORDERLINERESERVATION WOLR,STOCKRESERVATIONPERGRADE SRG, QUALITYGRADE Q WHERE WOLR.WORKORDERLINE_ID = ? AND WOLR.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID AND SRG.QUALITYGRADE_ID = Q.QUALITYGRADE_ID ";
        stmt = con.prepareStatement(sqlStatement);
        // The first placeholder belongs to the description subselect, which comes before the WHERE
        // clause, so the language ID is bound first and the line ID second.
        stmt.setLong(1, getSession().getCurrentLanguage().getID());
        stmt.setLong(2, workLineID);
        rs = stmt.executeQuery();
        while (rs.next())
        {
            QualityGrade qg = new QualityGrade(rs.getLong(1));
            qg.setCode(rs.getString(2));
            qg.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(3));
            result.add(qg);
        }
        return result;
    } catch (Exception e)
    {
        ExceptionHandlerServer.handle(e);
        return null;
    } finally
    {
        DbUtils.close(rs, stmt);
    }
  }  
  
  /**
   * Sums reserved quantity over all work order lines for one grade reservation. The inner joins
   * drop reservations whose line has no matching reason code row. A caller-supplied
   * SelectionCriteria is changed by the added condition. toInt turns a NULL sum (no rows) into 0.
   */
  @Override
  public long getQtyReservedForSRPG(long srpgID, SelectionCriteria sc) throws ServerArchipelException 
  {
    String sqlString = " SELECT SUM(WOLR.QUANTITY) FROM WORKORDERLINERESERVATION WOLR, WORKORDERLINE WOL, REASONCODE RC WHERE WOL.WORKORDERLINE_ID = WOLR.WORKORDERLINE_ID AND RC.REASONCODE_ID = WOL.REASONCODE_ID ";
    if (sc == null) 
      sc = new SelectionCriteria();

    sc.addCondition("WOLR.STOCKRESERVATIONPERGRADE_ID", 1, Long.valueOf(srpgID), 9);

    return ABSNumberUtils.toInt(selectOneColumnGeneric(obvatia.dal.Transaction.getConnection(), sqlString, sc), 0);
  }    
  
  /**
   * Maps only these four properties. A criteria on any other property, sequence number included,
   * throws IllegalArgumentException when the WHERE clause is built.
   */
  @Override
  public String getDBColumnByProperty(String property) 
  {
    if (property.equals("workOrderLineID")) 
      return "WORKORDERLINE_ID";
    if (property.equals("stockReservationPerGradeID")) 
      return "STOCKRESERVATIONPERGRADE_ID";
    if (property.equals("stocktype")) 
      return "STOCKTYPE";
    if (property.equals("quantity")) 
      return "QUANTITY";
    throw new IllegalArgumentException("Wrong property : " + property);
  }  
  
  /**
   * SUM without GROUP BY always returns one row, so a line without reservations gives NULL, which
   * getInt reads as 0. The total is read as int even though the quantities are longs.
   */
  @Override
  public int getQuantityReservedPerWOL (long workOrderLineID) throws ServerArchipelException
  {
    PreparedStatement stmt = null;
    Connection con = obvatia.dal.Transaction.getConnection();
    ResultSet rs = null;
    try
    {
    
      String sqlStatement = 
        " SELECT SUM(WOLR.QUANTITY)  FROM WORKORDERLINERESERVATION WOLR  WHERE WOLR.WORKORDERLINE_ID = ? ";
    
      stmt = con.prepareStatement(sqlStatement);
    
      stmt.setLong(1, workOrderLineID);
    
      rs = stmt.executeQuery();
      if (!rs.next())
        return 0;
      return rs.getInt(1);
    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
      return 0;
    } finally
    {
      DbUtils.close(rs, stmt);
    }
  }  
  
  /**
   * Removes every reservation row that points at the grade reservation, for all lines. Errors are
   * only logged through handleWithLogOnly and never reach the caller.
   */
  @Override
  public void deleteWorkOrderLineReservationForStockReservationPerGradeId(long stockReservationPerGradeId)
  {

      Connection con = obvatia.dal.Transaction.getConnection();
      PreparedStatement stmt = null;
      try
      {
          String sqlStatement = "delete from WORKORDERLINERESERVATION W where W.STOCKRESERVATIONPERGRADE_ID = ?\n";
          
          
          stmt = con.prepareStatement(sqlStatement);
          
          stmt.setLong(1, stockReservationPerGradeId);
          
          stmt.executeUpdate();

      } catch (Exception e)
      {
          ExceptionHandlerServer.handleWithLogOnly (e, "");
      } finally
      {
          DbUtils.close(stmt);
      }
  }
  
  /**
   * Groups the reservations of several lines by line ID. Lines without reservations do not appear
   * as keys, so callers should not expect an entry for every requested ID. After a handled error,
   * the rows read so far are returned.
   */
  @Override
  public Map<Long, List<WorkOrderLineReservation>> getWolReservationsForWorkOrderLines (List<Long> workOrderLineIDList) throws ServerArchipelException 
  {
    Map<Long, List<WorkOrderLineReservation>> reservationsPerLine = new HashMap<>();
    
    PreparedStatement stmt = null;
    Connection con = obvatia.dal.Transaction.getConnection();
    ResultSet rs = null;
    try
    {
      // prepareConditionsForSqlInSplitted is given only the number of IDs. The loop below then
      // binds every ID in list order, starting at parameter 1.
      String sqlStatement = 
          "select WOLR.WORKORDERLINE_ID, "+
            "WOLR.STOCKRESERVATIONPERGRADE_ID, "+
            "WOLR.STOCKTYPE, "+
            "WOLR.QUANTITY, "+
            "WOLR.SEQUENCENUMBER\n" +
          "\tFROM WORKORDERLINERESERVATION WOLR\n" +
          "where "+prepareConditionsForSqlInSplitted("WOLR.WORKORDERLINE_ID", workOrderLineIDList.size())+"\n";        
  
      stmt = con.prepareStatement(sqlStatement);
      
      int idx = 1;
      for (int i = 0; i < workOrderLineIDList.size(); i++) 
      {
        stmt.setLong(idx++, workOrderLineIDList.get(i));
      }          
      rs = stmt.executeQuery();
    
      while (rs.next()) 
      {
        int index = 1;
        WorkOrderLineReservation workorderlinereservation = new WorkOrderLineReservation();
        workorderlinereservation.setWorkOrderLineID(rs.getLong(index++));
        workorderlinereservation.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(index++)));
        workorderlinereservation.setStocktype(rs.getInt(index++));
        workorderlinereservation.setQuantity(rs.getLong(index++));
        workorderlinereservation.setSequenceNumber(rs.getLong(index++));
        
        // computeIfAbsent creates the list for a line on its first row and adds to it on later
        // rows, so rows keep their database order within each line.
        reservationsPerLine.computeIfAbsent(workorderlinereservation.getWorkOrderLineID(), k -> new ArrayList<>()).add(workorderlinereservation);
      }    
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
      return reservationsPerLine;
    } finally 
    {
      DbUtils.close(rs, stmt);
    }
    return reservationsPerLine;
  } 
  
  
  /**
   * Updates the quantity of many rows with one STORE statement, sharing one user ID and one
   * timestamp across the whole batch. Unlike store, the per-row update counts are not checked, so
   * rows that no longer exist are skipped without notice.
   */
  @Override
  public void updateWorkOrderLinesReservationQtyInBatch (List<WorkOrderLineReservation> wolrLines) throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
  
    try
    {
      stmt = con.prepareStatement(STORE);
      int index = 1;
      long sysUserID = getSysUserID();
      // Taken once before the loop, so every row of the batch gets the same timestamp.
      Timestamp currentTimestamp = Timestamp.valueOf(LocalDateTime.now());
      for (WorkOrderLineReservation workorderlinereservation : wolrLines)
      {
        // Parameter indexes restart for each row because each addBatch records one complete set of
        // seven values.
        index = 1;
        stmt.setLong(index++, workorderlinereservation.getQuantity());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, currentTimestamp);
        
        stmt.setLong(index++, workorderlinereservation.getWorkOrderLineID());
        stmt.setInt(index++, workorderlinereservation.getStocktype());
        stmt.setLong(index++, workorderlinereservation.getStockReservationPerGrade().getID());
        stmt.setLong(index++, workorderlinereservation.getSequenceNumber());
        stmt.addBatch();
      }
      
      stmt.executeBatch();
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } finally 
    {
      DbUtils.close(stmt);
    }
  } 
  
  /**
   * Deletes each listed row by its full key in one batch. Missing rows are neither logged nor
   * reported, unlike the single-row removeWorkOrderLineReservation.
   */
  @Override
  public void deleteWorkOrderLinesReservationInBatch(List<WorkOrderLineReservation> wolrLines) throws ServerArchipelException
  {
    Connection con = obvatia.dal.Transaction.getConnection();
    PreparedStatement stmt = null;
  
    try 
    { 
      stmt = con.prepareStatement(REMOVE_PK);
      int index = 1;
      for (WorkOrderLineReservation workorderlinereservation : wolrLines)
      {
        index = 1;
        stmt.setLong(index++, workorderlinereservation.getWorkOrderLineID());
        stmt.setInt(index++, workorderlinereservation.getStocktype());
        stmt.setLong(index++, workorderlinereservation.getStockReservationPerGrade().getID());
        stmt.setLong(index++, workorderlinereservation.getSequenceNumber());
        stmt.addBatch();
      }
      
      stmt.executeBatch();
    } catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } finally 
    {
      DbUtils.close(stmt);
    }
  }
}
