/*
 * Reads and writes the per-language instruction rows of a workflow step in table WORKFLOWSTEPINST,
 * keyed by the pair WORKFLOWSTEP_ID and LANGUAGE_ID. The constructor hands the insert, update and
 * delete texts to PDPOChild, and create and store fill statements supplied by the caller through
 * one shared binding routine. loadAll and load open their own statements on the connection from
 * Transaction, close them through DbUtils, and route every failure to ExceptionHandlerServer.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WorkflowStep;
import obvatia.bl.applicationaccess.WorkflowStepInst;
import obvatia.bl.customer.Language;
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
public final class PDWorkflowStepInst extends PDPOChild<WorkflowStepInst> implements IPDWorkflowStepInst
{

  /**
   * The three statement texts are built once here and passed to the parent; the bind positions in
   * createOrStore depend on their column order.
   */
  public PDWorkflowStepInst()
  {
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
  }

  /**
   * Returns one object per row for the given workflow step, filled by column position. The list is
   * created only after the query runs, so if ExceptionHandlerServer.handle returns instead of
   * throwing on an earlier failure, the result is null.
   */
  public ArrayList<WorkflowStepInst> loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<WorkflowStepInst> al = null;
    try
    {
      String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);

      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<WorkflowStepInst>();
      while(rs.next())
      {
        int index = 1;

        WorkflowStepInst workflowstepinst = new WorkflowStepInst();

        // Columns are read in select order: 1 step ID, 2 language ID, 3 instruction, 4 user ID, 5
        // timestamp.
        workflowstepinst.setWorkflowStep(new WorkflowStep(rs.getLong(index++)));
        workflowstepinst.setLanguage(new Language(rs.getLong(index++)));
        workflowstepinst.setInstruction(rs.getString(index++));
        workflowstepinst.setSystemUserID(rs.getLong(index++));
        workflowstepinst.setTimestamp(rs.getTimestamp(index++));

        al.add(workflowstepinst);
      }
    }
    catch(Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }


  /**
   * Needs both key parts already set on the object, because they are bound as the two query
   * parameters; only the non-key fields are then filled in.
   */
  public void load(WorkflowStepInst workflowstepinst) throws ServerArchipelException
  {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);

      stmt.setLong(1, workflowstepinst.getWorkflowStep().getID());
      stmt.setLong(2, workflowstepinst.getLanguage().getID());
      index++;

      rs = stmt.executeQuery();
      // An empty result becomes an SQLException carrying NO_DATA_FOUND, which the catch below
      // passes to the handler.
      if(!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

      // Columns 1 and 2 repeat the key that was bound, so reading starts at column 3.
      index = 3;
      workflowstepinst.setInstruction(rs.getString(index++));
      workflowstepinst.setSystemUserID(rs.getLong(index++));
      workflowstepinst.setTimestamp(rs.getTimestamp(index++));

    }
    catch(Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
  }


  /**
   * Binds by position in the order of the insert or update text, so stmt must have been prepared
   * from the matching one. For insert the positions are step 1, language 2, instruction 3, user 4,
   * timestamp 5; for update they are instruction 1, user 2, timestamp 3, step 4, language 5.
   */
  public long createOrStore(PreparedStatement stmt, long workflowStepID, WorkflowStepInst workflowstepinst, long sysUserID, boolean createOperation) throws SQLException
  {
    int index = 1;
    if(createOperation)
    {
      stmt.setLong(index++, workflowStepID);
      stmt.setLong(index++, workflowstepinst.getLanguage().getID());
    }
    stmt.setString(index++, workflowstepinst.getInstruction());
    stmt.setLong(index++, sysUserID);
    // The stored timestamp is the server clock at the moment of the write, not the value held on
    // the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if(!createOperation)
    {
      stmt.setLong(index++, workflowStepID);
      stmt.setLong(index++, workflowstepinst.getLanguage().getID());
    }

    int rows = stmt.executeUpdate();

    // An update that matches no row is reported as NO_DATA_FOUND; the row count of an insert is
    // not checked.
    if(!createOperation && rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

    // Returns the language ID, the key part that distinguishes this row within its parent step.
    return workflowstepinst.getLanguage().getID();
  }

  public long create(PreparedStatement stmt, long parentID, WorkflowStepInst workflowstepinst, long sysUserID) throws SQLException
  {
    return createOrStore(stmt, parentID, workflowstepinst, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, WorkflowStepInst workflowstepinst, long sysUserID) throws SQLException
  {
    createOrStore(stmt, parentID, workflowstepinst, sysUserID, false);
  }


  /**
   * The parent key is the workflow step's ID; an object of any other type fails at the cast.
   */
  public long getParentID(PersistentObject po)
  {
    WorkflowStepInst workflowstepinst = (WorkflowStepInst)po;
    return workflowstepinst.getWorkflowStep().getID();
  }

  public String getErrorMessage(PersistentObject po)
  {
    WorkflowStepInst workflowstepinst = (WorkflowStepInst)po;
    return workflowstepinst.toString();
  }
  private static String getSQLSelectAll()
  {
    return " select WORKFLOWSTEP_ID, LANGUAGE_ID, INSTRUCTION, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPINST " +
           " where WORKFLOWSTEP_ID = ? ";
  }

  private static String getSQLSelectOneRecord()
  {
    return " select WORKFLOWSTEP_ID, LANGUAGE_ID, INSTRUCTION, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPINST " +
           " where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }

  private static String getSQLInsert()
  {
    return " insert into WORKFLOWSTEPINST " +
           " (WORKFLOWSTEP_ID, LANGUAGE_ID, INSTRUCTION, SYSTEMUSER_ID, TIMESTAMP ) " +
           " values ( " + getParams(5) + " )";
  }

  private static String getSQLUpdate()
  {
    return " update WORKFLOWSTEPINST " +
           " set  INSTRUCTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
           " where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from WORKFLOWSTEPINST where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }
}
