/*
 * Persists the report dialog assigned to a workflow step in table WORKFLOWSTEPRPT, one row per
 * step ID. The constructor stores the insert, update, delete and single-row select texts in the
 * inherited CREATE, STORE, REMOVE and LOAD fields. getCollection runs a filtered query on its own
 * statement, while loadInfo, create and store work on statements the caller prepares and owns.
 * loadDetails adds the dialog code through pdDialogs after the row is loaded.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.WorkflowStepRpt;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkflowStepRpt extends PersistenceDelegate<WorkflowStepRpt> implements IPDWorkflowStepRpt
{
  /**
   * Used only by loadDetails to look up the dialog code.
   */
  private IPDDialogs pdDialogs;
  public PDWorkflowStepRpt()
  {
    super();
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
  }

  /**
   * Filters come from the inherited getSQLWhere and doBindVariables. The base query ends in "where
   * 0=0", so a returned clause can always be appended after " AND ", and parameters are bound only
   * when a clause exists.
   */
  public ArrayList<WorkflowStepRpt> getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<WorkflowStepRpt> al = null;
    try
    {
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);
      if(sqlWhere != null)
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      stmt = con.prepareStatement(sqlStatement);
      if(sqlWhere != null)
        doBindVariables(stmt, sc);

      rs = stmt.executeQuery();
      // The fetch size serves only as the list's initial capacity.
      al = new ArrayList<WorkflowStepRpt>(rs.getFetchSize());
      while(rs.next())
      {
        // Column 1 is the step ID, which is passed to the constructor; the remaining fields start
        // at column 2.
        long id = rs.getLong(1);
        int index = 1;

        index++;

        WorkflowStepRpt workflowsteprpt = new WorkflowStepRpt(id);

        workflowsteprpt.setDialog(new Dialogs(rs.getLong(index++)));
        workflowsteprpt.setSystemUserID(rs.getLong(index++));
        workflowsteprpt.setTimestamp(rs.getTimestamp(index++));

        al.add(workflowsteprpt);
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
    return al;
  }

  /**
   * Binds the step ID as the only parameter, so stmt must come from the single-row select. Only
   * the result set is closed here; the statement stays open for the caller, and exceptions
   * propagate without going through the handler.
   */
  public void loadInfo(PreparedStatement stmt, WorkflowStepRpt workflowsteprpt) throws Exception
  {
    int index = 1;
    ResultSet rs = null;
    try
    {
      stmt.setLong(1, workflowsteprpt.getID());

      rs = stmt.executeQuery();
      if(!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

      // Column 1 is the step ID already on the object, so reading starts at 2: dialog 2, user 3,
      // timestamp 4.
      index = 2;
      workflowsteprpt.setDialog(new Dialogs(rs.getLong(index++)));
      workflowsteprpt.setSystemUserID(rs.getLong(index++));
      workflowsteprpt.setTimestamp(rs.getTimestamp(index++));

    }
    finally
    {
      DbUtils.close(rs);
    }
  }

  public void loadDetails(WorkflowStepRpt workflowsteprpt) throws ServerArchipelException
  {
    workflowsteprpt.getDialog().setCode(pdDialogs.getDialogCode(workflowsteprpt.getDialog().getID()));
  }


  /**
   * For insert the positions are step ID 1, dialog 2, user 3, timestamp 4; for update they are
   * dialog 1, user 2, timestamp 3, step ID 4, matching the where clause. The timestamp is the
   * server clock at write time.
   */
  public long createOrStore(PreparedStatement stmt, WorkflowStepRpt workflowsteprpt, long sysUserID, boolean createOperation) throws Exception
  {
    int index = 1;
    if(createOperation)
    {
      stmt.setLong(1, workflowsteprpt.getID());
      index++;
    }
    stmt.setLong(index++, workflowsteprpt.getDialog().getID());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if(!createOperation)
      stmt.setLong(index++, workflowsteprpt.getID());

    int rows = stmt.executeUpdate();

    // Zero rows on an update becomes NO_DATA_FOUND; the insert count is not checked.
    if(!createOperation && rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

    // The ID is not generated; the caller's own step ID is returned.
    return workflowsteprpt.getID();
  }

  public long create(PreparedStatement stmt, WorkflowStepRpt workflowsteprpt, long sysUserID) throws Exception
  {
    return createOrStore(stmt, workflowsteprpt, sysUserID, true);
  }

  public void store(PreparedStatement stmt, WorkflowStepRpt workflowsteprpt, long sysUserID) throws Exception
  {
    createOrStore(stmt, workflowsteprpt, sysUserID, false);
  }

  private static String getSQLSelectAll()
  {
    return " select WORKFLOWSTEP_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPRPT " +
           " where 0=0";
  }

  private static String getSQLSelectOneRecord()
  {
    return " select WORKFLOWSTEP_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPRPT " +
           " where WORKFLOWSTEP_ID = ? ";
  }

  private static String getSQLInsert()
  {
    return " insert into WORKFLOWSTEPRPT " +
           " (WORKFLOWSTEP_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
           " values ( " + getParams(4) + " )";
  }

  private static String getSQLUpdate()
  {
    return " update WORKFLOWSTEPRPT " +
           " set  DIALOG_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
           " where WORKFLOWSTEP_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from WORKFLOWSTEPRPT where WORKFLOWSTEP_ID = ? ";
  }
}
