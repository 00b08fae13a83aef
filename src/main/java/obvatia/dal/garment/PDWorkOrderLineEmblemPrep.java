/*
 * Reads and writes rows of WORKORDERLINEEMBLEMPREP, each holding prepared and filled quantities
 * for a pair of WORKORDERLINEEMBLEM_ID and RECEIVEINSTOCKHISTORY_ID. The object's own ID is stored
 * in RECEIVEINSTOCKHISTORY_ID, so a row is found by parent emblem ID plus that ID. The single-row
 * select, update and delete all bind the two keys in that order, parent first. The constructor
 * hands the insert, update and delete SQL to PDPOChild, and createOrStore and remove bind values
 * onto statements passed in. Further queries sum the prepared quantity for one stock-history ID,
 * test whether a pair exists, and either set or add to the prepared quantity.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineEmblemPrep;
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
public final class PDWorkOrderLineEmblemPrep extends PDPOChild<WorkOrderLineEmblemPrep> implements IPDWorkOrderLineEmblemPrep
{
  public PDWorkOrderLineEmblemPrep()
  {
    // The SQL comes from static methods because instance methods cannot run before super(...).
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
  }

  /**
   * Column 1, RECEIVEINSTOCKHISTORY_ID, becomes the object's ID, and every row is given the same
   * parent ID.
   */
  public ArrayList<WorkOrderLineEmblemPrep> loadAll(long parentWOLEID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<WorkOrderLineEmblemPrep> al = null;
    try
    {
      String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentWOLEID);
      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<WorkOrderLineEmblemPrep>();
      while (rs.next())
      {
        int index = 1;
        WorkOrderLineEmblemPrep workorderlineemblemprep = new WorkOrderLineEmblemPrep(rs.getLong(index++));
        // The parent is a WorkOrderLineEmblem carrying only parentWOLEID, which is enough for
        // getParentID and load to read its ID.
        workorderlineemblemprep.setWorkOrderLineEmblem(new WorkOrderLineEmblem(parentWOLEID));
        workorderlineemblemprep.setQtyPrepared(rs.getInt(index++));
        workorderlineemblemprep.setQtyFilled(rs.getInt(index++));
        workorderlineemblemprep.setSystemUserID(rs.getLong(index++));
        workorderlineemblemprep.setTimestamp(rs.getTimestamp(index++));
        al.add(workorderlineemblemprep);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // The result set is closed through DbUtils and the statement directly; an error while
      // closing goes to the handler.
      try
      {
        DbUtils.close(rs);
        if (stmtLoadAll != null)
          stmtLoadAll.close();
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
    return al;
  }

  /**
   * Needs getWorkOrderLineEmblem() to be non-null with its ID set, and the object's own ID,
   * because both keys are bound.
   */
  public void load(WorkOrderLineEmblemPrep workorderlineemblemprep) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);
      int index = 1;
      stmt.setLong(index++, workorderlineemblemprep.getWorkOrderLineEmblem().getID());
      stmt.setLong(index++, workorderlineemblemprep.getID());
      rs = stmt.executeQuery();
      if (rs.next() == false)
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      // index starts again at 1 because the single-row select returns no key columns and begins at
      // QTYPREPARED.
      index = 1;
      workorderlineemblemprep.setQtyPrepared(rs.getInt(index++));
      workorderlineemblemprep.setQtyFilled(rs.getInt(index++));
      workorderlineemblemprep.setSystemUserID(rs.getLong(index++));
      workorderlineemblemprep.setTimestamp(rs.getTimestamp(index++));
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      try
      {
        DbUtils.close(rs, stmt);
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
  }

  /**
   * On create the six parameters are parent, ID, prepared, filled, user and timestamp, as in the
   * insert column list. On store they are prepared, filled, user and timestamp, followed by parent
   * and ID for the where clause. No ID is generated here, so the caller must set the object's ID
   * first.
   */
  public long createOrStore(PreparedStatement stmt, long parentWOLEID, WorkOrderLineEmblemPrep workorderlineemblemprep, long sysUserID, boolean createOperation) throws SQLException
  {
    int rows;
    int index = 1;
    if (createOperation)
    {
      stmt.setLong(index++, parentWOLEID);
      stmt.setLong(index++, workorderlineemblemprep.getID());
    }
    stmt.setInt(index++, workorderlineemblemprep.getQtyPrepared());
    stmt.setInt(index++, workorderlineemblemprep.getQtyFilled());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new java.sql.Timestamp(java.lang.System.currentTimeMillis()));
    if (!createOperation)
    {
      stmt.setLong(index++, parentWOLEID);
      stmt.setLong(index++, workorderlineemblemprep.getID());
    }
    rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND.
    if ((!createOperation) && (rows == 0))
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    return workorderlineemblemprep.getID();
  }

  public long create(PreparedStatement stmt, long parentID, WorkOrderLineEmblemPrep workorderlineemblemprep, long sysUserID) throws SQLException
  {
    return createOrStore(stmt, parentID, workorderlineemblemprep, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, WorkOrderLineEmblemPrep workorderlineemblemprep, long sysUserID) throws SQLException
  {
    createOrStore(stmt, parentID, workorderlineemblemprep, sysUserID, false);
  }

  public long getParentID(PersistentObject po)
  {
    WorkOrderLineEmblemPrep workorderlineemblemprep = (WorkOrderLineEmblemPrep) po;
    return workorderlineemblemprep.getWorkOrderLineEmblem().getID();
  }

  public String getErrorMessage(PersistentObject po)
  {
    WorkOrderLineEmblemPrep workorderlineemblemprep = (WorkOrderLineEmblemPrep) po;
    return workorderlineemblemprep.toString();
  }

  /**
   * Binds parent then ID to match the delete's where clause; if no row is deleted, NO_DATA_FOUND
   * is thrown.
   */
  @Override
  protected void remove(PreparedStatement stmt, long parentWOLEID, WorkOrderLineEmblemPrep workorderlineemblemprep) throws SQLException
  {
    int index = 1;
    stmt.setLong(index++, parentWOLEID);
    stmt.setLong(index++, workorderlineemblemprep.getID());
    int result = stmt.executeUpdate();
    if(result < 1)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
  }

  private static String getSQLSelectAll()
  {
    // Lists every stock-history link of one parent emblem.
    return " select RECEIVEINSTOCKHISTORY_ID, QTYPREPARED, QTYFILLED," + " SYSTEMUSER_ID, TIMESTAMP " + " from WORKORDERLINEEMBLEMPREP " + " where WORKORDERLINEEMBLEM_ID = ? ";
  }

  private static String getSQLSelectOneRecord()
  {
    return " select QTYPREPARED, QTYFILLED," + " SYSTEMUSER_ID, TIMESTAMP " + " from WORKORDERLINEEMBLEMPREP " + " where WORKORDERLINEEMBLEM_ID = ? and RECEIVEINSTOCKHISTORY_ID = ? ";
  }

  private static String getSQLInsert()
  {
    return " insert into WORKORDERLINEEMBLEMPREP " + " (WORKORDERLINEEMBLEM_ID, RECEIVEINSTOCKHISTORY_ID, QTYPREPARED," +
           " QTYFILLED, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( " + getParams(6) + " )";
  }

  private static String getSQLUpdate()
  {
    return " update WORKORDERLINEEMBLEMPREP " + " set  QTYPREPARED = ?, QTYFILLED = ?, SYSTEMUSER_ID = ?," + " TIMESTAMP = ? " + " where WORKORDERLINEEMBLEM_ID = ? and RECEIVEINSTOCKHISTORY_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from WORKORDERLINEEMBLEMPREP " + "where WORKORDERLINEEMBLEM_ID = ? and RECEIVEINSTOCKHISTORY_ID = ? ";
  }

  /**
   * Adds up QTYPREPARED across all emblems for one stock-history ID; for example, rows of 3 and 4
   * give 7.
   */
  @Override
  public int getQuantityPrepared(long receiveInStockHistoryID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = " select sum(wolep.qtyprepared) \n" +
                            "   from workorderlineemblemprep wolep \n" +
                            "  where wolep.receiveinstockhistory_id = ? \n";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, receiveInStockHistoryID);
      rs = stmt.executeQuery();
      if(!rs.next()) return 0;
      // When no rows match, SUM yields SQL NULL, which getInt returns as 0.
      return rs.getInt(1);
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }

    return 0;
  }

  /**
   * Returns true when at least one row exists for the pair, and false when the query returns none.
   */
  @Override
  public boolean existsWorkOrderLineEmblemPrep(long workOrderLineEmblemID, long receiveInStockHistoryID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = " select wolep.workorderlineemblem_id \n" +
                            "   from workorderlineemblemprep wolep \n" +
                            "  where wolep.workorderlineemblem_id = ? \n" +
                            "    and wolep.receiveinstockhistory_id = ? \n";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, workOrderLineEmblemID);
      stmt.setLong(2, receiveInStockHistoryID);
      rs = stmt.executeQuery();
      if(!rs.next()) return false;
      return true;
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }

    return false;
  }

  /**
   * With add set, a stored 5 and a qtyPrepared of 3 gives 8; without it the stored value becomes
   * 3. The user and timestamp are refreshed in both cases.
   */
  @Override
  public void updateQtyPrepared(long workOrderLineEmblemID, long receiveInStockHistoryID, int qtyPrepared, boolean add) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    try
    {
      // add: increase the stored quantity, otherwise replace it
      String sqlStatement = " update workorderlineemblemprep wolep \n" +
                            "    set wolep.qtyprepared = " + (add ? " wolep.qtyprepared + ?, " : " ?, ") +
                            "        wolep.systemuser_id = ?, " +
                            "        wolep.timestamp = ? " +
                            "  where wolep.workorderlineemblem_id = ? \n" +
                            "    and wolep.receiveinstockhistory_id = ? \n";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, qtyPrepared);
      // The user ID comes from the current session's profile, not from a parameter.
      stmt.setLong(2, getSession().getSysUserProfile().getID());
      stmt.setTimestamp(3, new java.sql.Timestamp(java.lang.System.currentTimeMillis()));
      stmt.setLong(4, workOrderLineEmblemID);
      stmt.setLong(5, receiveInStockHistoryID);
      stmt.executeQuery();
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(stmt);
    }
  }
}
