/*
 * Reads and writes CUSTOMERBUDGETPRICE rows, each a price with a start date that belongs to one
 * customer budget definition. The insert, update and delete SQL go to the PDPOChild base class at
 * construction, and create and store only bind and run the statements they are handed. Reading
 * works in three ways: every price of one definition (loadAll), one object filled in place by its
 * ID (load), or the price in force on a given date (getActualPrice). Create and update share
 * createOrStore, which binds the same five data columns and differs only in where the row ID goes.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerBudgetPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

//===========================================
// Persistence Delegate Class of CustomerBudgetPrice
//===========================================
@Repository
public final class PDCustomerBudgetPrice extends PDPOChild<CustomerBudgetPrice> implements IPDCustomerBudgetPrice 
{

/**
 * Select-by-ID SQL used by load; it is assigned in the static block below, which is where a static
 * final field must receive its single value.
 */
private static final String LOAD;
   
	public PDCustomerBudgetPrice()
	{
		super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
	}
	
	/**
	 * Returns every price of the budget definition whose ID is parentID, as WebCustomerBudgetPrice
	 * objects. Each object holds a new CustomerBudgetDefinition carrying only the ID, not a loaded
	 * definition. Failures go to ExceptionHandlerServer.handle; if that returns, the list comes
	 * back null when the query never ran, or partly filled.
	 */
	public ArrayList loadAll( long parentID ) throws ServerArchipelException
	{
    Connection con        = Transaction.getConnection();	
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList al = null;
    try
      {
      	stmtLoadAll = con.prepareStatement( getSQLSelectAll() );
       	stmtLoadAll.setLong(1,parentID);
       	rs = stmtLoadAll.executeQuery();
       	al = new ArrayList();
       	
        while ( rs.next() )
        {
        		long id = rs.getLong(1);
       
        		// Column 1 is the ID already read, so index starts at 1 and ++index reads columns
        		// 2 to 6.
        		int index = 1;
            WebCustomerBudgetPrice customerbudgetprice = new WebCustomerBudgetPrice(id);
            customerbudgetprice.setCustomerBudgetDefinition( new CustomerBudgetDefinition( rs.getLong(++index)  ) );
            customerbudgetprice.setStartDate( rs.getDate(++index)  );
            customerbudgetprice.setPrice( rs.getDouble(++index)  );
            customerbudgetprice.setSystemUserID( rs.getLong(++index)  );
            customerbudgetprice.setTimestamp( rs.getTimestamp(++index)  );
            al.add(customerbudgetprice);
        }
      }
   catch( Exception e )
      {
      	ExceptionHandlerServer.handle(e);
      }
      finally
      {
     	 	try
        {
        	DbUtils.close(rs);
        	if (stmtLoadAll != null) stmtLoadAll.close();
	      }
      catch( Exception e )
         {
				ExceptionHandlerServer.handle(e);
         }
      }      
      return al;
    }   
    
    
   /**
    * Fills the given object in place from the row with its ID. A missing row raises SQLException
    * with NO_DATA_FOUND inside the try, so it also goes through the handler.
    */
   public void load( CustomerBudgetPrice po ) throws ServerArchipelException
   { 
      int index = 1;
      CustomerBudgetPrice customerbudgetprice = po;
      Connection con            = Transaction.getConnection();	
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {      
         stmt = con.prepareStatement( LOAD );
         stmt.setLong(index,customerbudgetprice.getID() );
         index++;
         rs = stmt.executeQuery();

         if ( rs.next() )
         {
            // Reading restarts at column 2 because column 1 is the ID the caller already holds.
            index = 2;
            customerbudgetprice.setCustomerBudgetDefinition( new CustomerBudgetDefinition(rs.getLong(index++))  );
            customerbudgetprice.setStartDate( rs.getDate(index++)  );
            customerbudgetprice.setPrice( rs.getDouble(index++)  );
			
            customerbudgetprice.setSystemUserID( rs.getLong(index++)  );
            customerbudgetprice.setTimestamp( rs.getTimestamp(index++) );
         }
         else
         {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
         }
      }
      catch ( Exception e )
      {
				ExceptionHandlerServer.handle(e);
      }
      finally
      {
         try
         {
         	DbUtils.close(rs,stmt);
         }
         catch ( Exception e )
         {
				ExceptionHandlerServer.handle(e);
         }
      }      
   }
    

   
   /**
    * On create, a new ID is taken from getTableNextID, written into the object and bound as
    * parameter 1, so the data columns take 2 to 6. On update, the data columns take 1 to 5 and the
    * ID is parameter 6, for the where clause. The timestamp is always the current time, not the
    * object's value. Returns the new ID on create and 0 on update.
    */
   public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) 
			throws SQLException
   { 
   	 long id   = 0;
   	 CustomerBudgetPrice customerbudgetprice = (CustomerBudgetPrice)po;
  	 int index = 1; 
  	    
   	 if (createOperation) {
      try
      {
         id = getTableNextID( Transaction.getConnection(), "CUSTOMERBUDGETPRICE");
      } catch( Exception ex )
      {
         throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID"), ex );
      }
     customerbudgetprice.setID(id);
   	 stmt.setLong(index++, customerbudgetprice.getID());
   	 }
   	 stmt.setLong(index++, customerbudgetprice.getCustomerBudgetDefinition().getID());
   	 stmt.setDate(index++, customerbudgetprice.getStartDate());
   	 stmt.setDouble(index++, customerbudgetprice.getPrice());
   	 stmt.setLong(index++, sysUserID);
   	 stmt.setTimestamp(index++, new Timestamp( System.currentTimeMillis() ));
    
      if ( !(createOperation) ) {
       stmt.setLong( index++, po.getID() );
      }
      int rows = stmt.executeUpdate();
         
      // An update that changed no row means the ID is gone, and this is reported as NO_DATA_FOUND;
      // an insert is not checked this way.
      if ( !(createOperation) && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
      }
      return id;
   }   
   
   /**
    * parentID is not bound; the definition ID written comes from the object's
    * CustomerBudgetDefinition, which must be set.
    */
   public long create( PreparedStatement stmt, long parentID, CustomerBudgetPrice po, long sysUserID ) 
				throws SQLException      
   {
     return createOrStore( stmt, po, sysUserID, true );
   }
   
   public void store( PreparedStatement stmt, long parentID, CustomerBudgetPrice po, long sysUserID ) 
				throws SQLException
   {
     createOrStore( stmt, po, sysUserID, false );
   }
   public long getParentID( PersistentObject po )
	{
	 CustomerBudgetPrice customerbudgetprice = 	(CustomerBudgetPrice)po;
     return -1;
	}

   public String getErrorMessage( PersistentObject po )
   {
      CustomerBudgetPrice customerbudgetprice = (CustomerBudgetPrice)po;
      return customerbudgetprice.toString();
   }


    
    /**
     * The filter is on CUSTOMERBUDGETDEFINITION_ID, so loadAll's parentID is a budget definition
     * ID.
     */
    private static String getSQLSelectAll()
    {
        return (" select CUSTOMERBUDGETPRICE_ID, CUSTOMERBUDGETDEFINITION_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +
         " from CUSTOMERBUDGETPRICE " +
         " where CUSTOMERBUDGETDEFINITION_ID = ?");
    }
    
    private static String getSQLSelectOneRecord()
    {
        return (" select CUSTOMERBUDGETPRICE_ID, CUSTOMERBUDGETDEFINITION_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +
         " from CUSTOMERBUDGETPRICE " +
         " where CUSTOMERBUDGETPRICE_ID = ? ");
    }
    
    private static String getSQLInsert()
    {
        return (" insert into CUSTOMERBUDGETPRICE " +
         " (CUSTOMERBUDGETPRICE_ID, CUSTOMERBUDGETDEFINITION_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP ) " +
         " values ( " + getParams(6) + " )");
    }
    
    private static String getSQLUpdate()
    {
        return (" update CUSTOMERBUDGETPRICE " +
			 " set  CUSTOMERBUDGETDEFINITION_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			 " where CUSTOMERBUDGETPRICE_ID = ? ");
    }
    
    private static String getSQLDelete()
    {
        return (" delete from CUSTOMERBUDGETPRICE where CUSTOMERBUDGETPRICE_ID = ? ");
    }

	private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBUDGETPRICE where CUSTOMERBUDGETPRICE_ID = ? for update ";
   }

	

	static
	{
		LOAD = getSQLSelectOneRecord();
	}


   /**
    * Rows that start on or before the date are sorted newest first, and only the first is read.
    * Example: with prices starting on days D1 and D2 (D1 earlier) and a date between them, only
    * the D1 row qualifies; a date on or after D2 gets the D2 row. Returns null when no price has
    * started yet.
    */
   @Override
   public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException
   {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
         con = Transaction.getConnection();
         stmt = null;
         rs = null;
         // This select orders its columns ID, start date, price, user, timestamp, so the reads
         // below use fixed positions 1 to 5 instead of a running index.
         String sqlStatement =
               "SELECT customerbudgetprice_id, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM  CUSTOMERBUDGETPRICE "
                     + " where customerbudgetdefinition_id = ? and "
                     + " STARTDATE <= ? ORDER BY STARTDATE DESC ";

         stmt = con.prepareStatement(sqlStatement);
         stmt.setLong(1, parentID);
         stmt.setDate(2, date);

         rs = stmt.executeQuery();

         if (!rs.next())
         {
            return null;
         }
         long id = rs.getLong(1);
         CustomerBudgetPrice customerBudgetPrice = new CustomerBudgetPrice(id);
         // The definition is rebuilt from parentID rather than read, and the where clause
         // guarantees it is the same ID.
         customerBudgetPrice.setCustomerBudgetDefinition(new CustomerBudgetDefinition(parentID));
         customerBudgetPrice.setPrice(rs.getDouble(3));
         customerBudgetPrice.setStartDate(rs.getDate(2));
         customerBudgetPrice.setSystemUserID(rs.getLong(4));
         customerBudgetPrice.setTimestamp(rs.getTimestamp(5));
         return customerBudgetPrice;
      }
      catch (Exception e)
      {
         ExceptionHandlerServer.handle(e);
      }
      finally
      {
         DbUtils.close(rs, stmt);
      }
      return null;
   }
  

}
