/*
 * Persists InvoiceLineAdjust rows as children of an invoice line, keyed by the pair of invoice
 * line id and reason code id instead of a generated id. The insert, update and delete texts go to
 * the PDPOChild constructor, and LOAD selects every adjustment of one invoice line. loadAll turns
 * those rows into objects, and create and store share createOrStore, whose binding order follows
 * the insert and update texts.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineAdjust;
import obvatia.bl.garment.ReasonCode;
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
public final class PDInvoiceLineAdjust extends PDPOChild<InvoiceLineAdjust> implements IPDInvoiceLineAdjust
  {
	public PDInvoiceLineAdjust()
	{
		// The update and delete texts both locate a row by invoiceline_id and reasoncode_id, so
		// that pair must identify one adjustment.
		super
		(
			"insert into INVOICELINEADJUST (invoiceline_id, reasoncode_id, quantity, startdate, enddate, systemuser_id "+
			"\t, timestamp) values (?, ?, ?, ?, ?, ?, ?)",
			"update INVOICELINEADJUST set quantity = ?, startdate = ?, enddate = ?, "+
			" \tsystemuser_id = ?, timestamp = ? "+
			"  where invoiceline_id = ? and reasoncode_id = ?",
			"delete from INVOICELINEADJUST where invoiceline_id = ? and reasoncode_id = ?"
		 );
		 
		LOAD =
			"select invoiceline_id, reasoncode_id, quantity, startdate, enddate, systemuser_id, timestamp "+
			" from invoicelineadjust where invoiceline_id = ?";
	}

	
	@Override
	public  ArrayList loadAll(long parentID) throws ServerArchipelException
	{
		Connection        con        = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ArrayList         al         = null;
		ResultSet         rs         = null;
		
		try
		{
			stmtLoadAll = con.prepareStatement(LOAD);
			// The parent invoice line id fills the only placeholder of LOAD.
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();
			
			// With no matching rows an empty list is returned; if an exception is handled earlier,
			// the result stays null.
			al = new ArrayList();
	
			while (rs.next())
			{
			    long id = rs.getLong(2); /* skip the first parent id */
				InvoiceLineAdjust invoicelineadjust = new InvoiceLineAdjust(id);
				// The reason code id is used as both the adjustment's id and its reason code's id,
				// which is why remove can bind po.getID() as the reason code.
				invoicelineadjust.setReasonCode(new ReasonCode(id));
				// genericLoadInfo is called once per row, so each adjustment triggers a further
				// load for its reason code.
				genericLoadInfo(invoicelineadjust.getReasonCode());
				invoicelineadjust.setQuantity(rs.getLong(3));
				invoicelineadjust.setStartDate(rs.getDate(4));
				invoicelineadjust.setEndDate(rs.getDate(5));
				invoicelineadjust.setSystemUserID(rs.getLong(6));
				invoicelineadjust.setTimestamp(rs.getTimestamp(7));
				al.add(invoicelineadjust);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(rs);
				
				if (stmtLoadAll != null)
				{
					stmtLoadAll.close();
				}
			}
			catch (Exception e)
			{
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}
	
	@Override
	protected void remove(PreparedStatement stmt,
			long parentID,
			InvoiceLineAdjust po)
			throws SQLException
			{
			// Parameter order matches the delete text: parent invoice line id first, then the
			// reason code id held as the adjustment's id.
			stmt.setLong(1, parentID);
			stmt.setLong(2, po.getID());
			stmt.execute();
			}
	
	@Override
	public void load(InvoiceLineAdjust po) throws ServerArchipelException
	{
	}
	
    /**
     * An insert binds parent and reason code to 1 and 2 and the fields to 3 to 7; an update binds
     * the fields to 1 to 5 and the key pair to 6 and 7. The returned id is always 0 because the
     * key is not generated.
     */
    public long createOrStore(PreparedStatement stmt,
    								long parentID,
                                    PersistentObject po,
                                    long sysUserID,
                                    boolean createOperation)
    throws SQLException
    {
       long id = 0;
       InvoiceLineAdjust invoicelineadjust = (InvoiceLineAdjust)po;
       int index = 1;
       if(createOperation)
       {
          stmt.setLong(index++, parentID);
          stmt.setLong(index++, invoicelineadjust.getReasonCode().getID());
       }

  		stmt.setLong(index++, invoicelineadjust.getQuantity());
  		stmt.setDate(index++, invoicelineadjust.getStartDate());
  		stmt.setDate(index++, invoicelineadjust.getEndDate());
  		stmt.setLong(index++, sysUserID);
  		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

       if(!createOperation)
       {
      	stmt.setLong(index++, parentID);
       	stmt.setLong(index++, invoicelineadjust.getReasonCode().getID());
       }

       int rows = stmt.executeUpdate();
       // Only an update is checked; when it matches no row, NO_DATA_FOUND is raised.
       if (!createOperation && rows == 0)
       {
          throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
       }
       return id;
    }

    @Override
    public long create(PreparedStatement stmt,
					   long parentID,
                       InvoiceLineAdjust po,
                       long sysUserID)
    throws SQLException
    {
       return createOrStore(stmt, parentID, po, sysUserID, true);
    }
    
    @Override
    public void store(PreparedStatement stmt,
    				  long parentID,
                      InvoiceLineAdjust po,
                      long sysUserID)
    throws SQLException
    {
    	createOrStore(stmt, parentID, po, sysUserID, false);
    }
    
    
    @Override
    public long getParentID(PersistentObject po)
    {
       InvoiceLineAdjust invoicelineadjust = (InvoiceLineAdjust)po;
       return invoicelineadjust.getID();
    }
    
    @Override
    public String getErrorMessage(PersistentObject po)
    {
    	InvoiceLineAdjust invoicelineadjust = (InvoiceLineAdjust)po;
    	return "formatted message here";
    }
  }
