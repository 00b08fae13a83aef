/*
 * Records which invoice lines have been exported for tax, with one row per invoice line in
 * INVOICELINETAXEXPORT. create inserts a row keyed by the line's own id, together with its header
 * id, its line number, the acting user and the current time. store refreshes only the user and the
 * time. existsInvoiceLineTaxExport lets a caller check whether a line already has an export row
 * before choosing between the two.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineTaxExport;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDInvoiceLineTaxExport
    extends PersistenceDelegate<InvoiceLineTaxExport>
  implements IPDInvoiceLineTaxExport
{

  public PDInvoiceLineTaxExport()
  {
    // The five CREATE placeholders are bound in this column order by create; STORE binds user and
    // time first and the line id last, for the where clause.
    CREATE = "insert into INVOICELINETAXEXPORT (INVOICELINE_ID, INVOICEHEADER_ID, LINENUMBER, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)";
    STORE  = "update INVOICELINETAXEXPORT set SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICELINE_ID = ?";
    LOAD   = "";
    REMOVE = "";
  }
  public ArrayList<InvoiceLineTaxExport> getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    return null;
  }

  /**
   * No key is generated here: the row is keyed by the invoice line's existing id, and that same id
   * is returned.
   */
  public long create(PreparedStatement stmt, InvoiceLineTaxExport obj, long sysUserID) throws Exception
  {
    InvoiceLineTaxExport line = obj;
    
    int index = 1;

    // use the same id for the line of this export
    stmt.setLong(index++, line.getID());
    stmt.setLong(index++, line.getInvoiceHeaderID());
    stmt.setInt (index++, line.getLineNumber());
    stmt.setLong(index++, sysUserID);
    // The timestamp comes from the application server's clock at the moment of the call, not from
    // the database.
    stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));

    stmt.executeUpdate();
    
    return line.getID();
  }
  public void loadInfo(PreparedStatement stmt, InvoiceLineTaxExport obj) throws Exception
  {
    // not needed for now
    
  }
  /**
   * Only the user and the time are rewritten; the header id and the line number set at insert time
   * stay as they were.
   */
  public void store(PreparedStatement stmt, InvoiceLineTaxExport obj, long sysUserID) throws Exception
  {
    InvoiceLineTaxExport line = obj;
    int index = 1;
    
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
    
    // where
    stmt.setLong(index++, line.getID());

    stmt.executeUpdate();
  }
  /**
   * Does a line already exist for this tax export
   * @param invoiceLineID : the id of the invoice line
   */
  public boolean existsInvoiceLineTaxExport(long invoiceLineID) throws ServerArchipelException
  {
    boolean exists = false;
    // The query selects a constant, so only whether a row exists matters; rs.next() is true when
    // at least one row matches.
    String sqlStatement = "select 1 from INVOICELINETAXEXPORT UT where UT.INVOICELINE_ID = ? ";

    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    try
    {
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, invoiceLineID);
      rs = stmt.executeQuery();
      exists = rs.next();
    }
    catch (SQLException e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // Only the result set and the statement are closed here; the connection from
      // Transaction.getConnection is left open.
      DbUtils.close(rs, stmt);
    }

    return exists;    
  }
}
