/*
 * Persists the per-currency amounts of an invoice line in INVOICELINEVARIOUSCURRENCY, where each
 * row is identified by the line id, the currency id and the invoice currency type together. The
 * constructor hands the insert, update and delete SQL to PDPOChild, and create and store both go
 * through createOrStore, which binds parameters in the order those statements expect. loadAll
 * returns every currency row of one line. load and loadIfExists read a single row by its
 * three-part key: load raises NO_DATA_FOUND when the row is missing, while loadIfExists returns
 * false. The column order of the select strings must match the fixed read positions used in the
 * load methods.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineVariousCurrency;
import obvatia.bl.customer.Currency;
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
public final class PDInvoiceLineVariousCurrency
    extends PDPOChild<InvoiceLineVariousCurrency>
  implements IPDInvoiceLineVariousCurrency
{
	public PDInvoiceLineVariousCurrency()
	{
	    // The SQL comes from static helpers because only static methods can be called in the
	    // arguments of a super() call.
	    super(
	    		getSQLInsert(), 	 
	    		getSQLUpdate(), 
	    		getSQLDelete()
	    		);	
	}		

  public ArrayList<InvoiceLineVariousCurrency> loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs    = null;
    ArrayList<InvoiceLineVariousCurrency> list = null;

    try
    {
    	String loadAll = getSQLSelectAll();
    	
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);

      rs = stmtLoadAll.executeQuery();
      list = new ArrayList<InvoiceLineVariousCurrency>();
      
      // fetch all records. If no records -> empty collection will be returned
      while (rs.next())
      {
      	// Column 1 is INVOICELINE_ID. It becomes the object's id, so every object in the list
      	// shares the parent line's id and differs only by currency and type.
      	long id = rs.getLong(1);
      	int index = 1;
      	// index is now 2, so reading starts at CURRENCY_ID: 2 currency, 3 type, 4 to 8 the five
      	// amounts, 9 user, 10 timestamp.
      	index++; // skip the first column, already read as id
      	
      	InvoiceLineVariousCurrency line = new InvoiceLineVariousCurrency(id);
      	// The Currency is built from its id alone; none of its other fields are loaded here.
      	line.setCurrency          (new Currency(rs.getLong(index++)));
      	line.setInvoiceCurrencyType(rs.getInt(index++));
      	line.setOverAmount        (rs.getDouble(index++));
      	line.setVatAmount         (rs.getDouble(index++));
      	line.setMinimumAmount     (rs.getDouble(index++));
      	line.setMaximumAmount     (rs.getDouble(index++));
      	line.setPrice             (rs.getDouble(index++));
      	line.setSystemUserID      (rs.getLong(index++));
      	line.setTimestamp         (rs.getTimestamp(index++));
      	
      	list.add(line);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmtLoadAll);
    }
    return list;
  }
  /**
   * The row key is taken from the line itself, so the line's id, currency and type must already be
   * set; a null currency raises an exception, which the catch below passes to the handler.
   */
  public void load(InvoiceLineVariousCurrency line) throws ServerArchipelException
  {
  	int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      
      stmt = con.prepareStatement(sqlStatement);
      
      stmt.setLong(1, line.getID());
      stmt.setLong(2, line.getCurrency().getID());
      stmt.setInt (3, line.getInvoiceCurrencyType());
      
      rs = stmt.executeQuery();
      
      if (!rs.next())
      {
        // An empty result becomes an SQLException with vendor code NO_DATA_FOUND, which then goes
        // to the handler through the catch below.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      
    	// Column 1 is skipped as in loadAll. Currency and type are written back with the same
    	// values the query just matched on.
    	index = 2;
    	
    	line.setCurrency          (new Currency(rs.getLong(index++)));
    	line.setInvoiceCurrencyType(rs.getInt(index++));
    	line.setOverAmount        (rs.getDouble(index++));
    	line.setVatAmount         (rs.getDouble(index++));
    	line.setMinimumAmount     (rs.getDouble(index++));
    	line.setMaximumAmount     (rs.getDouble(index++));
    	line.setPrice             (rs.getDouble(index++));
    	line.setSystemUserID      (rs.getLong(index++));
    	line.setTimestamp         (rs.getTimestamp(index++));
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
   * Insert order: key at 1 to 3, amounts at 4 to 8, user 9, time 10. Update order: amounts 1 to 5,
   * user 6, time 7, key 8 to 10, matching the where clause. The return value is 0 in both cases.
   */
  public long createOrStore(PreparedStatement stmt,  InvoiceLineVariousCurrency line, long sysUserID, boolean createOperation) throws SQLException
  {
  	long id = 0;
  	int index = 1;

    if (createOperation) 
    {      
    	stmt.setLong(index++, line.getID());
    	stmt.setLong(index++, line.getCurrency().getID());
    	stmt.setInt (index++, line.getInvoiceCurrencyType());
    }

  	stmt.setDouble(index++, line.getOverAmount());
  	stmt.setDouble(index++, line.getVatAmount());
  	stmt.setDouble(index++, line.getMinimumAmount());
  	stmt.setDouble(index++, line.getMaximumAmount());
  	stmt.setDouble(index++, line.getPrice());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp((new java.util.Date()).getTime()));
     
    if (!createOperation) 
    {      
    	stmt.setLong(index++, line.getID());
    	stmt.setLong(index++, line.getCurrency().getID());
    	stmt.setInt (index++, line.getInvoiceCurrencyType());
    }

    int rows = stmt.executeUpdate();

    // An update that matches no row raises NO_DATA_FOUND; the row count of an insert is not
    // checked.
    if ( (!createOperation) && (rows == 0) ) 
    {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    
    return id;
  }
  
  /**
   * The row key comes from line.getID() and the line's currency and type; parentID is not read.
   */
  public long create(PreparedStatement stmt, long parentID, InvoiceLineVariousCurrency line, long sysUserID) throws SQLException
  {
    return createOrStore(stmt, line, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, InvoiceLineVariousCurrency line, long sysUserID) throws SQLException
  {
    createOrStore(stmt, line, sysUserID, false);
  }

  public long getParentID(PersistentObject po)
  {
    InvoiceLineVariousCurrency line = (InvoiceLineVariousCurrency) po;

    return -1;
  }

  public String getErrorMessage(PersistentObject po)
  {
    InvoiceLineVariousCurrency line = (InvoiceLineVariousCurrency) po;

    // The line's toString serves as the error text for this object.
    return line.toString();
  }
  private static String getSQLSelectAll()
  {
  		   // Loading by line id alone can return several rows, one per currency and type
  		   // combination.
  		   return " select INVOICELINE_ID, CURRENCY_ID, INVOICECURRENCYTYPE, OVERAMOUNT, VATAMOUNT, MINIMUMAMOUNT, MAXIMUMAMOUNT, PRICE, SYSTEMUSER_ID, TIMESTAMP " 
  		       + " from INVOICELINEVARIOUSCURRENCY "
  		       + " where INVOICELINE_ID = ?";
  }
  private static String getSQLSelectOneRecord()
  {
  		   return " select INVOICELINE_ID, CURRENCY_ID, INVOICECURRENCYTYPE, OVERAMOUNT, VATAMOUNT, MINIMUMAMOUNT, MAXIMUMAMOUNT, PRICE, SYSTEMUSER_ID, TIMESTAMP " 
  		       + " from INVOICELINEVARIOUSCURRENCY "
  		       + " where INVOICELINE_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ?";
  }
  private static String getSQLInsert()
  {
  	    // getParams(10) supplies the value list for the ten columns named, which createOrStore
  	    // binds in that order on create.
  	    return   " insert into INVOICELINEVARIOUSCURRENCY " 
  	    	+ " (INVOICELINE_ID, CURRENCY_ID, INVOICECURRENCYTYPE, OVERAMOUNT, VATAMOUNT, MINIMUMAMOUNT, MAXIMUMAMOUNT, PRICE, SYSTEMUSER_ID, TIMESTAMP ) "
  	    	+ " values ( " + getParams(10) + " )";
  }
  private static String getSQLUpdate()
  {
  		   // Only the amounts, user and time change; the three key columns can only be set by an
  		   // insert.
  		   return " update INVOICELINEVARIOUSCURRENCY "
  		+ " set  OVERAMOUNT = ?, VATAMOUNT = ?, MINIMUMAMOUNT = ?, MAXIMUMAMOUNT = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
  		+ " where INVOICELINE_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ? ";
  }
  private static String getSQLDelete()
  {
  		   // Deletes every currency row of the line at once, keyed by line id only, not by the
  		   // three-part key.
  		   return " delete from INVOICELINEVARIOUSCURRENCY where INVOICELINE_ID = ? ";
  }
  private static String getLockAndGetUpdateInfo()
  {
  		   return " select SYSTEMUSER_ID, TIMESTAMP from INVOICELINEVARIOUSCURRENCY where INVOICELINE_ID = ? for update ";
  }
  public String getDBColumnByProperty(String property)
  {
    // Only the exact, case-sensitive property "invoiceLine_id" is mapped; any other name throws
    // IllegalArgumentException.
    if(property.equals("invoiceLine_id"))
      return "INVOICELINE_ID";
    else
      throw new IllegalArgumentException("Wrong property : " + property);
  }
  /**
   * Works like load, but a missing row returns false instead of raising NO_DATA_FOUND, and the
   * line is then left untouched.
   */
  public boolean loadIfExists(InvoiceLineVariousCurrency line) throws ServerArchipelException
  {
  	int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    try
    {
      String sqlStatement = getSQLSelectOneRecord();
      
      stmt = con.prepareStatement(sqlStatement);
      
      stmt.setLong(1, line.getID());
      stmt.setLong(2, line.getCurrency().getID());
      stmt.setInt (3, line.getInvoiceCurrencyType());
      
      rs = stmt.executeQuery();
      
      if (!rs.next())
      {
        return false;
      }
      
    	index = 2;
    	
    	line.setCurrency          (new Currency(rs.getLong(index++)));
    	line.setInvoiceCurrencyType(rs.getInt(index++));
    	line.setOverAmount        (rs.getDouble(index++));
    	line.setVatAmount         (rs.getDouble(index++));
    	line.setMinimumAmount     (rs.getDouble(index++));
    	line.setMaximumAmount     (rs.getDouble(index++));
    	line.setPrice             (rs.getDouble(index++));
    	line.setSystemUserID      (rs.getLong(index++));
    	line.setTimestamp         (rs.getTimestamp(index++));
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    } 
    return true;
  }
}
