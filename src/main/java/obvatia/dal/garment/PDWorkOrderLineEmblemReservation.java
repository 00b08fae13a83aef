/*
 * Maps rows of the work order line emblem reservation table, keyed by emblem line id plus stock
 * reservation per grade id, to WorkOrderLineEmblemReservation objects and back. The constructor
 * fills the inherited SQL slots from the private string builders. create, store and loadInfo only
 * bind parameters and read results on a statement they are handed, so their binding order must
 * match those strings. The other methods open their own statements on Transaction.getConnection()
 * to sum quantities, check existence, build report rows and DTOs, and run batch updates and
 * deletes. Each passes failures to ExceptionHandlerServer and closes its resources through
 * DbUtils.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrderLineEmblemReservation;
import obvatia.bl.issueworkordersinbatch.DTOWoLineEmblemReservations;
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
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Spring repository bean for the reservation table; it is final, and all SQL text comes from the
 * private static builders below.
 */
@Repository
public final class PDWorkOrderLineEmblemReservation extends PersistenceDelegate<WorkOrderLineEmblemReservation>
    implements IPDWorkOrderLineEmblemReservation {
  /**
   * Fills the inherited SQL fields once per instance; the placeholder order in each string is the
   * order that setCreateOrStoreStatement, loadInfo, removeWorkOrderLineEmblemReservation and the
   * batch methods bind in.
   */
  public PDWorkOrderLineEmblemReservation() {
    this.CREATE = getSQLInsert();
    this.STORE = getSQLUpdate();
    this.REMOVE = getSQLDelete();
    this.LOAD = getSQLSelectOneRecord();
    this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  /**
   * Runs the joined select from getSQLSelectAll, narrowed by the criteria fragment and ordered by
   * the grade row's QTYNONUNIQUE, and builds one reservation object per row from the five selected
   * columns.
   */
  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {

    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;

    try {
      String sqlStatement = getSQLSelectAll();
      final String sqlWhere = getSQLWhere(sc);

      if (sqlWhere != null) {
        // The base query already ends in a WHERE holding the join condition, so the criteria
        // fragment must be joined with AND, never with a second WHERE.
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }

      stmt = con.prepareStatement( sqlStatement + " order by B.QTYNONUNIQUE ");

      // Criteria values are bound only when a fragment was produced, so no values are bound
      // against a statement that has no criteria placeholders.
      if (sqlWhere != null) doBindVariables(stmt, sc);

      rs = stmt.executeQuery();
      // The fetch size only sizes the list at the start; the list grows with every row read.
      al = new ArrayList(rs.getFetchSize());

      while (rs.next()) {
        long id = rs.getLong(1);
        // index starts at the key column and is pre-incremented, so the reads below take columns 2
        // to 5: grade reservation id, quantity, system user and timestamp.
        int index = 1;

        WorkOrderLineEmblemReservation workorderlineemblemreservation = new WorkOrderLineEmblemReservation(id);

        long id1 = rs.getLong(++index);
        // getLong returns 0 for SQL NULL, so wasNull is what separates a missing grade link from
        // an id of 0.
        if (rs.wasNull()) {
          workorderlineemblemreservation.setStockReservationPerGrade(null);
        } else {
          workorderlineemblemreservation.setStockReservationPerGrade(new StockReservationPerGrade(id1));
        }
        workorderlineemblemreservation.setQuantity( rs.getInt(++index) );
        workorderlineemblemreservation.setSystemUserID( rs.getLong(++index) );
        workorderlineemblemreservation.setTimestamp( rs.getTimestamp(++index) );

        al.add(workorderlineemblemreservation);
      }
    } 
    catch (Exception e) { ExceptionHandlerServer.handle(e); } 
    finally { DbUtils.close(rs, stmt); }

    return al;
  }


  /**
   * Binds the composite key into the LOAD statement and copies quantity, user and timestamp onto
   * the same object. A missing row raises an SQLException whose vendor code is NO_DATA_FOUND. The
   * object must already hold a grade reservation, because its id is read without a null check.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, WorkOrderLineEmblemReservation po) throws Exception {

    int index = 1;
    WorkOrderLineEmblemReservation workorderlineemblemreservation = po;
    stmt.setLong(1, workorderlineemblemreservation.getID() );
    stmt.setLong(2, workorderlineemblemreservation.getStockReservationPerGrade().getID() );

    ResultSet rs = null;
    try {
      rs = stmt.executeQuery();
      if (!rs.next()) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      // Columns 1 and 2 are the key values that were just bound, so reading starts at column 3.
      index =3;
      workorderlineemblemreservation.setQuantity( rs.getInt(index++) );
      workorderlineemblemreservation.setSystemUserID( rs.getLong(index++) );
      workorderlineemblemreservation.setTimestamp( rs.getTimestamp(index++) );
    } finally {
      DbUtils.close(rs);
    }
  }

  /**
   * Binds through setCreateOrStoreStatement and runs the update. Only an update that touches zero
   * rows counts as not found; insert row counts are not checked. It returns 0 because the key is
   * supplied by the caller, not generated.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

    long id = 0l;

    setCreateOrStoreStatement(stmt, (WorkOrderLineEmblemReservation) po, sysUserID, createOperation );

    final int rows = stmt.executeUpdate();
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    return id;
  }

  /**
   * Insert binds five values in the order id, grade id, quantity, user, timestamp. Update binds
   * quantity, user and timestamp at 1 to 3, then the key at 4 and 5, matching the WHERE of
   * getSQLUpdate. The timestamp is the server clock at bind time, not the object's own timestamp.
   * Only the insert accepts a missing grade, which it binds as NUMERIC null.
   */
  private void setCreateOrStoreStatement(PreparedStatement stmt, WorkOrderLineEmblemReservation workorderlineemblemreservation, long sysUserID, boolean createOperation )
      throws SQLException {
    int index = 1;

    if (createOperation)
    {
      stmt.setLong(index++, workorderlineemblemreservation.getID() );

      if (workorderlineemblemreservation.getStockReservationPerGrade() == null)
      {
        stmt.setNull(index, Types.NUMERIC);
      }
      else
      {
        stmt.setLong(index, workorderlineemblemreservation.getStockReservationPerGrade().getID());
      }
      // The shared increment after both branches makes quantity land at position 3 on insert
      // whichever branch ran.
      index++;
    }
    stmt.setInt(index++, workorderlineemblemreservation.getQuantity() );
    stmt.setLong(index++, sysUserID );
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation)
    {
      stmt.setLong(index++, workorderlineemblemreservation.getID() );
      stmt.setLong(index++, workorderlineemblemreservation.getStockReservationPerGrade().getID() );
    }
  }

  /**
   * Insert mode of createOrStore; the result is always 0.
   */
  @Override
  public long create(PreparedStatement stmt, WorkOrderLineEmblemReservation po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }

  /**
   * Update mode of createOrStore; a key that matches no row raises NO_DATA_FOUND.
   */
  @Override
  public void store(PreparedStatement stmt, WorkOrderLineEmblemReservation po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Aliases A and B are relied on elsewhere: getCollection orders by B.QTYNONUNIQUE, and
   * getDBColumnByProperty returns A-prefixed columns. The inner join drops reservations whose
   * grade row does not exist.
   */
  private static String getSQLSelectAll() {
    return "select A.WORKORDERLINEEMBLEM_ID, A.STOCKRESERVATIONPERGRADE_ID, A.QUANTITY, A.SYSTEMUSER_ID, A.TIMESTAMP from WORKORDERLINEEMBLEMRESERVATION A, STOCKRESERVATIONPERGRADE B where A.STOCKRESERVATIONPERGRADE_ID = B.STOCKRESERVATIONPERGRADE_ID ";
  }

  private static String getSQLSelectOneRecord() {
    return "select WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINEEMBLEMRESERVATION where WORKORDERLINEEMBLEM_ID = ? and STOCKRESERVATIONPERGRADE_ID = ? ";
  }

  private static String getSQLInsert() {
    return "insert into WORKORDERLINEEMBLEMRESERVATION (WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(5) + " )";
  }

  private static String getSQLUpdate() {
    return "update WORKORDERLINEEMBLEMRESERVATION set QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where WORKORDERLINEEMBLEM_ID = ? and STOCKRESERVATIONPERGRADE_ID = ? ";
  }

  private static String getSQLDelete() {
    return "delete from WORKORDERLINEEMBLEMRESERVATION where WORKORDERLINEEMBLEM_ID = ? and STOCKRESERVATIONPERGRADE_ID = ? ";
  }

  /**
   * Locks by emblem line id alone, so every reservation row of that line is locked, across all
   * grades, until the transaction ends.
   */
  private static String getLockAndGetUpdateInfo() {
    return "select SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINEEMBLEMRESERVATION where WORKORDERLINEEMBLEM_ID = ? for update ";
  }

  /**
   * Only the property "id" is mapped, to the A-aliased key column of the collection query; any
   * other name throws IllegalArgumentException.
   */
  @Override
  public String getDBColumnByProperty(String property) {
    if ("id".equals(property)) return "A.WORKORDERLINEEMBLEM_ID";
    else throw new IllegalArgumentException("Wrong property : " + property);
  }

  /* (non-Javadoc)
   * @see obvatia.dal.garment.IPDWorkOrderLineEmblemReservation#getQuantityReserved(long)
   */
  @Override
  public int getQuantityReserved(long workorderlineemblemID) throws ServerArchipelException {
    // Sums quantities over all grade reservations of one emblem line, for example rows of 3 and 4
    // give 7. SUM over no rows yields one NULL row, and getInt reads that NULL as 0, so a line
    // with no reservations also returns 0.
    PreparedStatement stmt = null; Connection con = Transaction.getConnection();
    ResultSet rs = null;
    try {
      stmt = con.prepareStatement("select sum(a.quantity) from workorderlineemblemreservation a where a.workorderlineemblem_id = ?");
      stmt.setLong(1, workorderlineemblemID);
      rs = stmt.executeQuery();
      if (!rs.next())
        return 0;
      return rs.getInt(1);
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return 0;
    } finally {
      DbUtils.close(rs, stmt);
    }
  }
  
  /* (non-Javadoc)
   * @see obvatia.dal.garment.IPDWorkOrderLineEmblemReservation#removeWorkOrderLineEmblemReservation(obvatia.bl.garment.WorkOrderLineEmblemReservation)
   */
  @Override
  public void removeWorkOrderLineEmblemReservation(
      WorkOrderLineEmblemReservation woler) throws ServerArchipelException {
	  
	 // Deletes one reservation by its composite key. A zero-row delete raises NO_DATA_FOUND, which
	 // the SQLException branch catches and passes to the handler like any other failure.
	 Connection con = Transaction.getConnection();

    PreparedStatement stmt = null; 
    try {
    	stmt = con.prepareStatement(REMOVE);
    	stmt.setLong(1, woler.getID());
    	stmt.setLong(2, woler.getStockReservationPerGrade().getID());
    	final int result = stmt.executeUpdate();
    	if (result < 1) {
    		throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    	}
    } catch (SQLException sqle) {
    	ExceptionHandlerServer.handle(sqle);
    } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
        return;
    } finally {
        DbUtils.close(stmt);
      }
	  
  }
  
  /* (non-Javadoc)
   * @see obvatia.dal.garment.IPDWorkOrderLineEmblemReservation#getCollectionForEmblemReservation(long)
   */
  @Override
  public ArrayList getCollectionForEmblemReservation(long workOrderLineEmblem_ID)
      throws ServerArchipelException {

    // Returns one list per reservation of the emblem line, each with 12 positional entries.
    // Boolean false fills the slots this query does not supply, so consumers can index every slot.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;

    try
    {
      // Each reservation yields one row; stock quantity rows for its grade are only summed in the
      // subquery.
      String sqlStatement = "SELECT SR.CODE," + 
      "  (SELECT SZ.CODE" + 
      "     FROM SIZEDEFINITION SZ" + 
      "     WHERE SDI.SIZEDEFINITION_ID = SZ.SIZEDEFINITION_ID)," + 
      "  (SELECT Q.CODE" + 
      "     FROM QUALITYGRADE Q" + 
      "     WHERE Q.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID)," + 
      "   (SELECT SUM(SQ.QTYNONUNIQUE)" + 
      "      FROM STOCKQUANTITY SQ, STOCKROOMLOCATION SL, LOCATIONTYPE LT" + 
      "     WHERE SQ.STOCKRESERVATIONPERGRADE_ID = " + 
      "           SRG.STOCKRESERVATIONPERGRADE_ID" + 
      "       AND SQ.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID" + 
      "      AND SL.STOCKROOM_ID = SR.STOCKROOM_ID" + 
      "     AND SL.LOCATIONTYPE_ID = LT.LOCATIONTYPE_ID" + 
      "    AND LT.PICKINGLOCATION = 'Y')," + 
      " WOLER.QUANTITY, SDI.CUSTOMEROWNED, " + 
      " SDI.CUSTOMER_ID, (SELECT P.CODE FROM PRODUCT P WHERE P.PRODUCT_ID = SDI.PRODUCT_ID)" + 
      " FROM WORKORDERLINEEMBLEMRESERVATION WOLER, " + 
      " STOCKRESERVATIONPERGRADE       SRG, " + 
      " STOCKROOM                      SR, " + 
      " STOCKDEFINITIONPERITEM         SDI " + 
      " WHERE WOLER.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID" + 
      "   AND SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID" + 
      "   AND SDI.STOCKROOM_ID = SR.STOCKROOM_ID" + 
      "   AND WOLER.WORKORDERLINEEMBLEM_ID = ? ";
      // One placeholder, the emblem line id bound just below, at the end of the statement.
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, workOrderLineEmblem_ID);
      rs = stmt.executeQuery();
      
      al = new ArrayList ();
      
      while (rs.next())
      {
    	  // Slot order: stockroom code, false, size code, grade code, summed picking stock,
    	  // reservation quantity, false, customer-owned flag, customer flag, false, false, product
    	  // code. getLong turns a NULL stock sum into 0. The customer flag is true only when
    	  // CUSTOMER_ID is above 0, and a NULL id counts as false.
    	  ArrayList record = new ArrayList(11);

    	  int idx = 1;
    	  //code
    	  record.add(rs.getString(idx++));
    	  //stock qty
    	  record.add(false);
    	  //size
    	  record.add(rs.getString(idx++));
    	  //grade
    	  record.add(rs.getString(idx++));
    	  //order qty
    	  record.add(rs.getLong(idx++));
    	  //reserved qty
    	  record.add(rs.getLong(idx++));
    	  //check reserve
    	  record.add(false);
    	  //customer owned
    	  record.add("Y".equals(rs.getString(idx++))); 
    	  //customer
    	  record.add(rs.getLong(idx++) > 0);
    	  //product
    	  record.add(false);
    	  //Inkind
    	  record.add(false);
    	  // Product
    	  record.add(rs.getString(idx++));
    	  // 12 entries are added, so the list grows past its initial capacity of 11.
    	  al.add(record);
      }  
      
    }
    catch (Exception e) { ExceptionHandlerServer.handle(e); } 
    finally { DbUtils.close(rs, stmt); }

    return al;  
  
  }

  /* (non-Javadoc)
   * @see obvatia.dal.garment.IPDWorkOrderLineEmblemReservation#existsWorkOrderLineEmblemReservationForWorkorder(long)
   */
  @Override
  public boolean existsWorkOrderLineEmblemReservationForWorkorder(long workOrderID)
      throws ServerArchipelException {

    // Walks from reservation to emblem line to work order line and answers whether any reservation
    // exists for the work order; reading the first row is enough.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      String sqlStatement = "select 1\n" +
      "  from WORKORDERLINEEMBLEMRESERVATION WOLER\n" +
      "  join WORKORDERLINEEMBLEM WOLE\n" +
      "    on WOLER.WORKORDERLINEEMBLEM_ID = WOLE.WORKORDERLINEEMBLEM_ID\n" +
      "  join WORKORDERLINE WOL\n" +
      "    on WOLE.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID\n" +
      " where WOL.WORKORDER_ID = ?";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, workOrderID);
      rs = stmt.executeQuery();
      return rs.next();
    }
    catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return false;
    } finally { DbUtils.close(rs, stmt); }
  }
  
  /**
   * Loads one DTO per reservation whose emblem line belongs to any of the given work order lines,
   * carrying the emblem line's requested quantity and the line's ordered quantity alongside the
   * reservation quantity.
   */
  @Override
  public List<DTOWoLineEmblemReservations> getEmblemReservationsPerWorkOrderLine(List<Long> workOrderLineIDList) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    List<DTOWoLineEmblemReservations> woLineEmbReservationPerWorkOrderLine = new ArrayList<>();
    try {
      String sqlStatement = "select WOLERES.WORKORDERLINEEMBLEM_ID, WOLERES.STOCKRESERVATIONPERGRADE_ID, WOLERES.QUANTITY,\n" +
          "WOLE.QTYREQUESTED, WOL.QUANTITYORDERED, WOL.WORKORDERLINE_ID\n" +
          "from WORKORDERLINEEMBLEMRESERVATION WOLERES join WORKORDERLINEEMBLEM WOLE on WOLERES.WORKORDERLINEEMBLEM_ID = WOLE.WORKORDERLINEEMBLEM_ID\n" +
          "join WORKORDERLINE WOL on WOL.WORKORDERLINE_ID = WOLE.WORKORDERLINE_ID\n" +
          "where "+ prepareConditionsForSqlInSplitted("WOLE.WORKORDERLINE_ID", workOrderLineIDList.size()) ;

      stmt = con.prepareStatement( sqlStatement);

      int idx = 1;
      // Binding assumes the generated condition holds one placeholder per list element, in list
      // order.
      for (int i = 0; i < workOrderLineIDList.size(); ++i)
        stmt.setLong(idx++, workOrderLineIDList.get(i));
      rs = stmt.executeQuery();
      while( rs.next()){
        idx = 1;
       DTOWoLineEmblemReservations woler = new DTOWoLineEmblemReservations();
        woler.setWorkOrderLineEmblemID(rs.getLong(idx++));
        woler.setStockReservationPerGradeID(rs.getLong(idx++));
        woler.setReservationQty(rs.getInt(idx++));
        woler.setWoLineEmblemQtyRequested(rs.getInt(idx++));
        woler.setWoLineQtyOrdered(rs.getInt(idx++));
        // The work order line id is the last column, and idx is reset for each row, so no
        // increment is needed here.
        woler.setWorkOrderLineID(rs.getLong(idx));
        woLineEmbReservationPerWorkOrderLine.add(woler);
      }
    }
    catch (Exception e){
      ExceptionHandlerServer.handle(e);
    }
    finally {DbUtils.close(rs, stmt);}

    return woLineEmbReservationPerWorkOrderLine;
  }

  /**
   * Queues one keyed delete per element and sends them in a single batch. Unlike
   * removeWorkOrderLineEmblemReservation, per-row update counts are not checked, so a key with no
   * row raises nothing. Every element must hold a grade reservation.
   */
  @Override
  public void deleteWorkOrderLineEmbReservationInBatch(List<WorkOrderLineEmblemReservation> wolerLines)
      throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    try {
      stmt = con.prepareStatement(REMOVE);
      int index = 1;
      for (WorkOrderLineEmblemReservation wolembreservation : wolerLines) {
        index = 1;
        stmt.setLong(index++, wolembreservation.getID());
        stmt.setLong(index++, wolembreservation.getStockReservationPerGrade().getID());
        stmt.addBatch();
      }
      stmt.executeBatch();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Queues one keyed update per element with a single user id and timestamp, both taken before the
   * loop, so every row in the batch gets the same audit values. Update counts are not checked.
   */
  @Override
  public void updateWorkOrderLineEmbReservationQtyInBatch(List<WorkOrderLineEmblemReservation> wolerLines)
      throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    try {
      stmt = con.prepareStatement(STORE);
      int index = 1;
      final long sysUserID = getSysUserID();
      final Timestamp currentTimestamp = Timestamp.valueOf(LocalDateTime.now());
      for (WorkOrderLineEmblemReservation wolereservation : wolerLines) {
        index = 1;
        // Positions match getSQLUpdate: quantity, user and timestamp first, then the two key
        // columns.
        stmt.setLong(index++, wolereservation.getQuantity());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, currentTimestamp);
        stmt.setLong(index++, wolereservation.getID());
        stmt.setLong(index++, wolereservation.getStockReservationPerGrade().getID());
        stmt.addBatch();
      }
      stmt.executeBatch();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Removes every reservation tied to one grade reservation, whatever its emblem line. Zero
   * matching rows is not an error, and failures are only logged, so nothing is thrown to the
   * caller.
   */
  @Override
  public void deleteWorkOrderLineEmblemReservationForStockReservationPerGradeId(long stockReservationPerGradeId)
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    try
    {
      String sqlStatement ="delete from WORKORDERLINEEMBLEMRESERVATION W where W.STOCKRESERVATIONPERGRADE_ID = ?\n";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, stockReservationPerGradeId);

      stmt.executeUpdate();
    }
    catch (Exception e) {
      ExceptionHandlerServer.handleWithLogOnly(e, "");
    } finally {
      DbUtils.close(stmt);
    }
  }

}
