/*
 * Reads and writes the rows of table WORKORDERLINEEMBLEMNAME as children of a work-order-line
 * emblem, linked through WORKORDERLINEEMBLEM_ID. The constructor passes the insert, update and
 * delete SQL to PDPOChild. loadAll reads every name of one parent, and load fills one object by
 * its ID. createOrStore binds values onto a statement the caller passes in, and
 * createAllWorkOrderLineEmblemNames batch-inserts the names of many emblems in one go. New IDs
 * come from getTableNextID for this table, and errors from the load methods are passed to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineEmblemName;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderLineEmblemName extends PDPOChild<WorkOrderLineEmblemName> implements IPDWorkOrderLineEmblemName
{
  public PDWorkOrderLineEmblemName()
  {
    // The SQL comes from static methods because an instance method cannot be called before
    // super(...) has run.
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    // The single-record select is kept in the inherited LOAD field, which can only be assigned
    // after super has returned.
    this.LOAD = getSQLSelectOneRecord();
  }

  /**
   * Returns all names whose WORKORDERLINEEMBLEM_ID equals parentID, or an empty list when there
   * are none. If preparing or running the query fails before the list is created, al is still null
   * when handle returns.
   */
  public ArrayList<WorkOrderLineEmblemName> loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<WorkOrderLineEmblemName> al = null;
    try
    {
      String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<WorkOrderLineEmblemName>();
      while (rs.next())
      {
        // The read order follows getSQLSelectAll: ID, parent ID, name, user, timestamp. index
        // starts again at 1 for each row.
        int index = 1;
        WorkOrderLineEmblemName workorderlineemblemname = new WorkOrderLineEmblemName(rs.getLong(index++));
        workorderlineemblemname.setWorkOrderLineEmblemId(rs.getLong(index++));
        workorderlineemblemname.setEmblemName(rs.getString(index++));
        workorderlineemblemname.setSystemUserID(rs.getLong(index++));
        workorderlineemblemname.setTimestamp(rs.getTimestamp(index++));
        al.add(workorderlineemblemname);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // Only the result set and statement are closed; the connection obtained from Transaction
      // stays open.
      DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }

  public void load(WorkOrderLineEmblemName workorderlineemblemname) throws ServerArchipelException
  {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, workorderlineemblemname.getID());
      rs = stmt.executeQuery();
      // A missing row becomes an SQLException that carries NO_DATA_FOUND as its vendor code and is
      // then sent to the handler.
      if (rs.next() == false)
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      // column 1 is the ID, already known
      index = 2;
      workorderlineemblemname.setWorkOrderLineEmblemId(rs.getLong(index++));
      workorderlineemblemname.setEmblemName(rs.getString(index++));
      workorderlineemblemname.setSystemUserID(rs.getLong(index++));
      workorderlineemblemname.setTimestamp(rs.getTimestamp(index++));
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
  }

  /**
   * On create the five parameters are ID, parent, name, user and timestamp, which matches the
   * insert column order. On store they are parent, name, user and timestamp, with the ID as the
   * fifth parameter in the where clause. Returns the new ID on create and 0 on store.
   */
  public long createOrStore(PreparedStatement stmt, long parentID, WorkOrderLineEmblemName workorderlineemblemname, long sysUserID, boolean createOperation) throws SQLException
  {
    long id = 0;
    int rows;
    int index = 1;
    if (createOperation)
    {
      // The ID is set on the object before the insert runs, so the object keeps it even if
      // executeUpdate fails.
      id = getNextWorkOrderLineEmblemNameID();
      workorderlineemblemname.setID(id);
      stmt.setLong(index++, workorderlineemblemname.getID());
    }
    stmt.setLong(index++, parentID);
    stmt.setString(index++, workorderlineemblemname.getEmblemName());
    stmt.setLong(index++, sysUserID);
    // The current time is written to the row; the object's own timestamp is neither used nor
    // updated.
    stmt.setTimestamp(index++, new java.sql.Timestamp(java.lang.System.currentTimeMillis()));
    if (!createOperation)
      stmt.setLong(index, workorderlineemblemname.getID());
    rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND; an insert is not checked this
    // way.
    if ((!createOperation) && (rows == 0))
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }

  public long create(PreparedStatement stmt, long parentID, WorkOrderLineEmblemName workorderlineemblemname, long sysUserID) throws SQLException
  {
    return createOrStore(stmt, parentID, workorderlineemblemname, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, WorkOrderLineEmblemName workorderlineemblemname, long sysUserID) throws SQLException
  {
    createOrStore(stmt, parentID, workorderlineemblemname, sysUserID, false);
  }

  /**
   * The parent comes from the object's own emblem-ID field, not from a parentID argument.
   */
  public long getParentID(PersistentObject po)
  {
    WorkOrderLineEmblemName workorderlineemblemname = (WorkOrderLineEmblemName) po;
    return workorderlineemblemname.getWorkOrderLineEmblemId();
  }

  public String getErrorMessage(PersistentObject po)
  {
    WorkOrderLineEmblemName workorderlineemblemname = (WorkOrderLineEmblemName) po;
    return workorderlineemblemname.toString();
  }

  private static String getSQLSelectAll()
  {
    // Selects the names of one parent emblem.
    return " select WORKORDERLINEEMBLEMNAME_ID, WORKORDERLINEEMBLEM_ID, EMBLEMNAME," + " SYSTEMUSER_ID, TIMESTAMP " + " from WORKORDERLINEEMBLEMNAME " + " where WORKORDERLINEEMBLEM_ID = ?  ";
  }

  private static String getSQLSelectOneRecord()
  {
    // Selects one name by its own ID; column 1 is returned but load skips it.
    return " select WORKORDERLINEEMBLEMNAME_ID, WORKORDERLINEEMBLEM_ID, EMBLEMNAME," + " SYSTEMUSER_ID, TIMESTAMP " + " from WORKORDERLINEEMBLEMNAME " + " where WORKORDERLINEEMBLEMNAME_ID = ? ";
  }

  private static String getSQLInsert()
  {
    return " insert into WORKORDERLINEEMBLEMNAME " + " (WORKORDERLINEEMBLEMNAME_ID, WORKORDERLINEEMBLEM_ID, EMBLEMNAME," + " SYSTEMUSER_ID, TIMESTAMP) " + " values ( " + getParams(5) + " )";
  }

  private static String getSQLUpdate()
  {
    return " update WORKORDERLINEEMBLEMNAME " + " set  WORKORDERLINEEMBLEM_ID = ?, EMBLEMNAME = ?, SYSTEMUSER_ID = ?," + " TIMESTAMP = ? " + " where WORKORDERLINEEMBLEMNAME_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from WORKORDERLINEEMBLEMNAME " + "where WORKORDERLINEEMBLEMNAME_ID = ? ";
  }

  /**
   * Emblems whose name list is null are skipped. Each name gets a fresh ID and its emblem's ID,
   * the user from getSysUserID and the current time, and all rows are sent in one executeBatch on
   * the inherited CREATE statement.
   */
  @Override
  public void createAllWorkOrderLineEmblemNames(List<WorkOrderLineEmblem> workOrderLineEmblemList) throws SQLException, ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    try
    {
      List<WorkOrderLineEmblem> workOrderLineEmblemWithName = workOrderLineEmblemList.stream()
              .filter(wole -> wole.getEmblemNames() != null)
              .collect(Collectors.toList());

      // Returns before preparing a statement when no emblem has names.
      if (workOrderLineEmblemWithName.isEmpty()) return;

      stmt = con.prepareStatement(CREATE);
      for (WorkOrderLineEmblem workOrderLineEmblem : workOrderLineEmblemWithName)
      {
        for (WorkOrderLineEmblemName workOrderLineEmblemName : workOrderLineEmblem.getEmblemNames())
        {
          int index = 1;
          // Fetches one table ID per name, so three names need three calls to getTableNextID.
          workOrderLineEmblemName.setID(getNextWorkOrderLineEmblemNameID());
          stmt.setLong(index++, workOrderLineEmblemName.getID());
          stmt.setLong(index++, workOrderLineEmblem.getID());
          stmt.setString(index++, workOrderLineEmblemName.getEmblemName());
          stmt.setLong(index++, getSysUserID());
          stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));
          stmt.addBatch();
        }
      }
      stmt.executeBatch();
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

  /**
   * Any failure in getTableNextID is wrapped in an SQLException with the localized
   * "msgFail_to_get_nextID" message.
   */
  private long getNextWorkOrderLineEmblemNameID() throws SQLException
  {
    try
    {
      return getTableNextID("WORKORDERLINEEMBLEMNAME");
    }
    catch (Exception ex)
    {
      throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
    }
  }
}
