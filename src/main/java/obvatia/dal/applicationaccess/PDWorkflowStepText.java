/*
 * Reads and writes the per-language text rows of a workflow step in table WORKFLOWSTEPTEXT, keyed
 * by the pair WORKFLOWSTEP_ID and LANGUAGE_ID. The constructor passes the insert, update and
 * delete texts to PDPOChild, and create and store both bind through createOrStore on statements
 * supplied by the caller. loadAll and load open their own statements on the Transaction
 * connection, close them in finally, and pass any failure to ExceptionHandlerServer.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WorkflowStep;
import obvatia.bl.applicationaccess.WorkflowStepText;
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
public final class PDWorkflowStepText extends PDPOChild<WorkflowStepText> implements IPDWorkflowStepText
{

  /**
   * Statement texts are fixed at construction; createOrStore binds by position against their
   * column lists.
   */
  public PDWorkflowStepText()
  {
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
  }

  /**
   * Builds one object per row for the given step, reading columns by position: step ID 1, language
   * 2, text 3, user 4, timestamp 5. The list exists only once the query has run, so an earlier
   * failure leaves null to return if the handler does not throw.
   */
  public ArrayList<WorkflowStepText> loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<WorkflowStepText> al = null;
    try
    {
      String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);

      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<WorkflowStepText>();
      while(rs.next())
      {
        int index = 1;

        WorkflowStepText workflowsteptext = new WorkflowStepText();

        workflowsteptext.setWorkflowStep(new WorkflowStep(rs.getLong(index++)));
        workflowsteptext.setLanguage(new Language(rs.getLong(index++)));
        workflowsteptext.setText(rs.getString(index++));
        workflowsteptext.setSystemUserID(rs.getLong(index++));
        workflowsteptext.setTimestamp(rs.getTimestamp(index++));

        al.add(workflowsteptext);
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
   * Both the step and the language must be set on the object, since their IDs fill the two
   * parameters of the single-row select.
   */
  public void load(WorkflowStepText workflowsteptext) throws ServerArchipelException
  {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);

      stmt.setLong(1, workflowsteptext.getWorkflowStep().getID());
      stmt.setLong(2, workflowsteptext.getLanguage().getID());
      index++;

      rs = stmt.executeQuery();
      // No matching row is turned into an SQLException with NO_DATA_FOUND and handed to the
      // handler by the catch.
      if(!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

      // Columns 1 and 2 only repeat the bound key, so the text, user ID and timestamp are read
      // from 3, 4 and 5.
      index = 3;
      workflowsteptext.setText(rs.getString(index++));
      workflowsteptext.setSystemUserID(rs.getLong(index++));
      workflowsteptext.setTimestamp(rs.getTimestamp(index++));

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
   * The insert text lists the keys first and the update text lists them last, so positions shift
   * with the operation. On insert the step goes to 1, the language to 2, the text to 3, the user
   * to 4 and the timestamp to 5. On update the text goes to 1, the user to 2, the timestamp to 3,
   * the step to 4 and the language to 5.
   */
  public long createOrStore(PreparedStatement stmt, long workflowStepID, WorkflowStepText workflowsteptext, long sysUserID, boolean createOperation) throws SQLException
  {
    int index = 1;
    if(createOperation)
    {
      stmt.setLong(index++, workflowStepID);
      stmt.setLong(index++, workflowsteptext.getLanguage().getID());
    }
    stmt.setString(index++, workflowsteptext.getText());
    stmt.setLong(index++, sysUserID);
    // The timestamp comes from the server clock at the time of the write, not from the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if(!createOperation)
    {
      stmt.setLong(index++, workflowStepID);
      stmt.setLong(index++, workflowsteptext.getLanguage().getID());
    }

    int rows = stmt.executeUpdate();

    // Only an update that changes no row is reported as NO_DATA_FOUND; an insert's count is
    // ignored.
    if(!createOperation && rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

    // The language ID is returned because it is the key part that tells this row apart under its
    // step.
    return workflowsteptext.getLanguage().getID();
  }

  public long create(PreparedStatement stmt, long parentID, WorkflowStepText workflowsteptext, long sysUserID) throws SQLException
  {
    return createOrStore(stmt, parentID, workflowsteptext, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, WorkflowStepText workflowsteptext, long sysUserID) throws SQLException
  {
    createOrStore(stmt, parentID, workflowsteptext, sysUserID, false);
  }


  /**
   * Casts to the text type and returns the owning step's ID; any other object type fails at the
   * cast.
   */
  public long getParentID(PersistentObject po)
  {
    WorkflowStepText workflowsteptext = (WorkflowStepText)po;
    return workflowsteptext.getWorkflowStep().getID();
  }

  public String getErrorMessage(PersistentObject po)
  {
    WorkflowStepText workflowsteptext = (WorkflowStepText)po;
    return workflowsteptext.toString();
  }
  private static String getSQLSelectAll()
  {
    return " select WORKFLOWSTEP_ID, LANGUAGE_ID, TEXT, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPTEXT " +
           " where WORKFLOWSTEP_ID = ? ";
  }

  private static String getSQLSelectOneRecord()
  {
    return " select WORKFLOWSTEP_ID, LANGUAGE_ID, TEXT, SYSTEMUSER_ID, TIMESTAMP " +
           " from WORKFLOWSTEPTEXT " +
           " where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }

  /**
   * The value list comes from the inherited getParams for five columns, filled in the same order
   * as the column list.
   */
  private static String getSQLInsert()
  {
    return " insert into WORKFLOWSTEPTEXT " +
           " (WORKFLOWSTEP_ID, LANGUAGE_ID, TEXT, SYSTEMUSER_ID, TIMESTAMP ) " +
           " values ( " + getParams(5) + " )";
  }

  private static String getSQLUpdate()
  {
    return " update WORKFLOWSTEPTEXT " +
           " set  TEXT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
           " where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from WORKFLOWSTEPTEXT where WORKFLOWSTEP_ID = ? and LANGUAGE_ID = ? ";
  }
}
