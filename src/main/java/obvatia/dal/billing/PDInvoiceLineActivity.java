/*
 * Maps InvoiceLineActivity objects to the INVOICELINEACTIVITY table using SQL texts that the
 * constructor builds once and stores in the PersistenceDelegate fields CREATE, STORE, REMOVE, LOAD
 * and LOCK_AND_GET_UPD_INFO. getCollection and loadInfo turn rows into objects with the same
 * column mapping, reading columns 2 to 9 after the id. create and store both call createOrStore,
 * which binds parameters in the order the insert and update texts expect. Connections come from
 * Transaction, and errors in getCollection are passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.plant.BusinessUnit;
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
public final class PDInvoiceLineActivity extends PersistenceDelegate<InvoiceLineActivity> implements IPDInvoiceLineActivity
{
	/**
	 * Each string comes from a static helper below, so column lists and placeholder counts are
	 * kept in one place per statement.
	 */
	public PDInvoiceLineActivity()
	{
		CREATE                = getSQLInsert();
		STORE                 = getSQLUpdate();
		REMOVE                = getSQLDelete();
		LOAD                  = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection        con  = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet         rs   = null;
		ArrayList         al   = null;
		
		try
		{
			String sqlWhere = "";
			
			// The base query ends in "where 0=0", so criteria can always be appended with " AND ";
			// when getSQLWhere returns null, every row is selected.
			String sqlStatement =  getSQLSelectAll();
			sqlWhere = getSQLWhere(sc);
			
			if(sqlWhere != null)
			{
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			
			stmt = con.prepareStatement(sqlStatement);
			
			// Binding happens only when criteria were appended, because without them the statement
			// has no placeholders.
			if(sqlWhere != null)
			{
				doBindVariables(stmt, sc);
			}
			
			rs = stmt.executeQuery();
			
			// The fetch size is only a driver hint used as initial capacity; a value of 0 is fine
			// because the list grows as rows are added.
			al = new ArrayList(rs.getFetchSize());
			int index;
			
			while (rs.next())
			{
			    long        id   = rs.getLong(1);
				// The index is reset for each row, so column 2 (INVOICELINE_ID) through column 9
				// (TIMESTAMP) are read in the order of getSQLSelectAll.
				index = 2;

				InvoiceLineActivity invoicelineactivity = new InvoiceLineActivity(id);
	    		// Related objects are created holding only their key; their other fields are not
	    		// loaded here.
	    		invoicelineactivity.setInvoiceLine(new InvoiceLineProduct(rs.getLong(index++)));
	    		invoicelineactivity.setProcessingBusinessUnit(new BusinessUnit(rs.getLong(index++)));
	    		invoicelineactivity.setYear(rs.getInt(index++));
	    		invoicelineactivity.setWeek(rs.getInt(index++));
	    		invoicelineactivity.setBilledQty(rs.getDouble(index++));
	    		invoicelineactivity.setAmount(rs.getDouble(index++));
	    		invoicelineactivity.setSystemUserID(rs.getLong(index++));
	    		invoicelineactivity.setTimestamp(rs.getTimestamp(index++));


	    		al.add(invoicelineactivity);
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
				DbUtils.close(rs, stmt);
			}
			catch (Exception e)
			{
				ExceptionHandlerServer.handle(e);
			}
		}
		// If an exception is handled before the list is created, null is returned instead of an
		// empty list.
		return al;
	}
	
	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineActivity po)
	throws Exception
	{
		int                    index               = 1;
		InvoiceLineActivity invoicelineactivity = po;
		ResultSet              rs                  = null;
		
		try
		{
			// The one placeholder of the LOAD query is the activity id.
			stmt.setLong(1, invoicelineactivity.getID());

			rs = stmt.executeQuery();

			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND vendor code.
			if (!rs.next())
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			
			// This mapping duplicates the one in getCollection, so both must change together if
			// the select lists change.
			index = 2;

	   		invoicelineactivity.setInvoiceLine(new InvoiceLineProduct(rs.getLong(index++)));
	   		invoicelineactivity.setProcessingBusinessUnit(new BusinessUnit(rs.getLong(index++)));
	   		invoicelineactivity.setYear(rs.getInt(index++));
	   		invoicelineactivity.setWeek(rs.getInt(index++));
	   		invoicelineactivity.setBilledQty(rs.getDouble(index++));
	   		invoicelineactivity.setAmount(rs.getDouble(index++));
	   		invoicelineactivity.setSystemUserID(rs.getLong(index++));
	   		invoicelineactivity.setTimestamp(rs.getTimestamp(index++));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}
	
	@Override
	public void loadDetails(InvoiceLineActivity po) throws ServerArchipelException
	{
		InvoiceLineActivity invoicelineactivity = po;
	}
	
   /**
    * For an insert the new id goes to parameter 1 and the fields to 2 to 9; for an update the
    * fields go to 1 to 8 and the id to 9, matching the update's where clause.
    */
   public long createOrStore(PreparedStatement stmt,
                             PersistentObject  po,
                             long              sysUserID,
                             boolean           createOperation)
   throws Exception
   {
      long                   id                  = 0;
      int                    index               = 1;
      InvoiceLineActivity invoicelineactivity = (InvoiceLineActivity)po;

      if(createOperation)
      {
         try
         {
         	// On failure the cause is wrapped in an SQLException with a localized message from the
         	// resource bundle.
         	id = getTableNextID(Transaction.getConnection(), "INVOICELINEACTIVITY");
         }
         catch (Exception ex)
         {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
         }
         // The id is set on the object before the insert, so the caller holds it even though only
         // create returns it.
         invoicelineactivity.setID(id);
         stmt.setLong(1, invoicelineactivity.getID());
         index++;
      }

	  stmt.setLong(index++, invoicelineactivity.getInvoiceLine().getID());
	  stmt.setLong(index++, invoicelineactivity.getProcessingBusinessUnit().getID());
	  stmt.setInt(index++, invoicelineactivity.getYear());
	  stmt.setInt(index++, invoicelineactivity.getWeek());
	  stmt.setDouble(index++, invoicelineactivity.getBilledQty());
	  stmt.setDouble(index++, invoicelineactivity.getAmount());
	  // The user and time written are the sysUserID argument and the current clock, not the values
	  // already on the object.
	  stmt.setLong(index++, sysUserID);
	  stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

      if(!createOperation)
      {
    	  stmt.setLong(index++, po.getID());
      }

      int rows = stmt.executeUpdate();

      // Only an update is checked; an update that matches no row raises NO_DATA_FOUND, while the
      // insert's row count is ignored.
      if (!createOperation && rows == 0)
      {
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      // A store returns 0 because no id is generated.
      return id;
   }
 
   @Override
   public long create(PreparedStatement stmt,
                      InvoiceLineActivity po,
                      long          sysUserID)
   throws Exception
   {
      return createOrStore(stmt, po, sysUserID, true);
   }
   
   @Override
   public void store(PreparedStatement stmt,
                     InvoiceLineActivity po,
                     long          sysUserID)
   throws Exception
   {
   	createOrStore(stmt, po, sysUserID, false);
   }
   
	private static String getSQLSelectAll()
	{
		return 	" select INVOICELINEACTIVITY_ID, INVOICELINE_ID, PROCESSINGBUSINESSUNIT_ID, YEAR, WEEK, BILLEDQTY, AMOUNT,"
				+ " SYSTEMUSER_ID, TIMESTAMP "
				+ " from INVOICELINEACTIVITY "
				+ " where 0=0";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return 	" select INVOICELINEACTIVITY_ID, INVOICELINE_ID, PROCESSINGBUSINESSUNIT_ID, YEAR, WEEK, BILLEDQTY, AMOUNT,"
				+ " SYSTEMUSER_ID, TIMESTAMP "
				+ " from INVOICELINEACTIVITY "
				+ " where INVOICELINEACTIVITY_ID = ? ";
	}
	
	/**
	 * getParams(9) yields the nine placeholders for the nine listed columns, in the order
	 * createOrStore binds them.
	 */
	private static String getSQLInsert()
	{
		return 	" insert into INVOICELINEACTIVITY "
				+ " (INVOICELINEACTIVITY_ID, INVOICELINE_ID, PROCESSINGBUSINESSUNIT_ID, YEAR, WEEK,"
				+ " BILLEDQTY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP ) "
				+ " values ( " + getParams(9) + " )";
	}
	
	private static String getSQLUpdate()
	{
		return 	" update INVOICELINEACTIVITY "
				+ " set "
				+ " INVOICELINE_ID = ?, PROCESSINGBUSINESSUNIT_ID = ?, YEAR = ?, WEEK = ?,"
				+ " BILLEDQTY = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where INVOICELINEACTIVITY_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		return " delete from INVOICELINEACTIVITY where INVOICELINEACTIVITY_ID = ? ";
	}
	
	private static String getLockAndGetUpdateInfo()
	{
		// FOR UPDATE locks the selected row until the current transaction ends.
		return " select SYSTEMUSER_ID, TIMESTAMP from INVOICELINEACTIVITY where INVOICELINEACTIVITY_ID = ? for update ";
	}
	@Override
	public String getDBColumnByProperty(String property)
	{
		// Only "invoiceLine_id" is mapped; any other name throws IllegalArgumentException, and a
		// null name fails on the equals call.
		if(property.equals("invoiceLine_id")) return "INVOICELINE_ID";
		throw new IllegalArgumentException("Wrong property : " +  property);
	}
	
}
