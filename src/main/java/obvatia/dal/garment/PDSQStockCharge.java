/*
 * Maps SQSTOCKCHARGE rows to and from SQStockCharge objects through JDBC, and runs the invoicing
 * queries over stock-charge rows that have no invoice yet. The constructor hands the base delegate
 * the insert, update, delete, single-row select and lock statements; the base class prepares them
 * and calls back into loadInfo, create and store to bind and read columns. The invoicing methods
 * use the connection from Transaction and route every failure to ExceptionHandlerServer.
 * getQuantityToInvoiceForCustomer leaves its grand total in a session variable, which
 * getQuantityToInvoice later reads back within the same session.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.garment.SQStockCharge;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomerStockChargeInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSQStockCharge extends PersistenceDelegate<SQStockCharge> implements IPDSQStockCharge
{
  /**
   * Supplies the INVPRICEDETERMMETHOD setting for the fee-type-1 query; it is dereferenced without
   * a null check, so it must be set before that method runs.
   */
  SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
  /**
   * Gives the customer's stock charge type, which decides whether the CHARGERENTONSTOCK filter is
   * added to both line queries; it is dereferenced without a null check, so it must be set before
   * either query runs.
   */
  IPDCustomerStockChargeInfo pdCustomerStockChargeInfo;

	/**
	 * Each SQL string is built once per instance, and its placeholder order must match the bind
	 * order in loadInfo and createOrStore.
	 */
	public PDSQStockCharge()
	{		
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	/**
	 * Loads every row matching the criteria; on an exception the handler is called and the list
	 * may be empty or still null.
	 */
	@Override
  public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
				
		ArrayList al = null;
		
		try
		{		
			// The base query ends in "where 0=0", so extra conditions can always be appended with
			// " AND " whether or not there are criteria.
			String sqlStatement= getSQLSelectAll();			
			
			String sqlWhere = getSQLWhere( sc );
                        
      if(sqlWhere != null) sqlStatement = sqlStatement.concat( " AND " + sqlWhere ); 
 			
			stmt = con.prepareStatement( sqlStatement ); 
			
			// Variables are bound only when criteria produced a WHERE fragment, so the bound
			// values line up with that fragment's placeholders.
			if( sqlWhere != null ) doBindVariables( stmt, sc );
						     
			rs = stmt.executeQuery();
            
      // The fetch size is only used as the initial capacity; the list still grows for every row
      // read.
      al = new ArrayList( rs.getFetchSize() );
            
      while( rs.next() )
			{
        long id = rs.getLong( 1 );
        // Column 1 is the ID read just above, so reading starts at column 2 (STATUSQUOHEADER_ID)
        // in the order of getSQLSelectAll.
        int index = 1;
        index ++;
				SQStockCharge sqstockcharge = new SQStockCharge( id );				
        long statusQuoHeaderID = rs.getLong(index++);
        // A NULL foreign key becomes a null reference, while a non-null one becomes a stub object
        // that carries only the ID.
        if( rs.wasNull() )
        { 
          sqstockcharge.setStatusQuoHeader( null );
        }
				else
          sqstockcharge.setStatusQuoHeader( new StatusQuoHeader( statusQuoHeaderID ) );
        long customerLinkID = rs.getLong(index++);
        if( rs.wasNull() )
        { 
          sqstockcharge.setCustomer( null );
        }
				else
          sqstockcharge.setCustomer( new Customer( customerLinkID ) );
        long productLinkID = rs.getLong(index++);
        if( rs.wasNull() )
        { 
          sqstockcharge.setProduct( null );
        }
				else
          sqstockcharge.setProduct( new Product( productLinkID ) );
        long sizeDefinitionLinkID = rs.getLong(index++);
        if( rs.wasNull() )
        { 
          sqstockcharge.setSizeDefinition( null );
        }
				else
          sqstockcharge.setSizeDefinition( new SizeDefinition( sizeDefinitionLinkID ) );
   			sqstockcharge.setQuantity( rs.getLong(index++) );
   			long invoiceHeaderID = rs.getLong(index++);
        // A NULL INVOICEHEADER_ID is stored as -999, the same marker createOrStore turns back into
        // NULL on write.
        if( rs.wasNull() ) 
					sqstockcharge.setInvoiceHeaderID(-999);
				else
					sqstockcharge.setInvoiceHeaderID(invoiceHeaderID);
   			sqstockcharge.setSystemUserID( rs.getLong(index++) );
   			sqstockcharge.setTimestamp( rs.getTimestamp(index++) );
				al.add(sqstockcharge);
			}				
		}catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{			
			DbUtils.close( rs, stmt );
		}		
		return al;
	}
	
	/**
	 * Fills an existing object from the LOAD statement; the ID is bound as the single parameter
	 * and the other columns are read into po in place.
	 */
	@Override
	public void loadInfo( PreparedStatement stmt, SQStockCharge po )
      throws Exception
	{
		int index = 1;
		SQStockCharge sqstockcharge = po;
		stmt.setLong(1, sqstockcharge.getID());		

		ResultSet rs = null;
		try
		{			
			rs = stmt.executeQuery();

			// No matching row is reported as an SQLException carrying the NO_DATA_FOUND code, so
			// callers can tell a missing record apart from other SQL errors.
			if( !rs.next() )
			{
				throw new SQLException( "" ,"", ExceptionHandlerServer.NO_DATA_FOUND );        					
			}
      // Column 1 repeats the ID that is already known, so reading starts at column 2, following
      // the column order of getSQLSelectOneRecord.
      index = 2;
 			long statusQuoHeaderID = rs.getLong(index++);
      if( rs.wasNull() )
      { 
        sqstockcharge.setStatusQuoHeader( null );
      }
      else
        sqstockcharge.setStatusQuoHeader( new StatusQuoHeader( statusQuoHeaderID ) );
            long customerLinkID = rs.getLong(index++);
      if( rs.wasNull() )
      { 
        sqstockcharge.setCustomer( null );
      }
      else
        sqstockcharge.setCustomer( new Customer( customerLinkID ) );
            long productLinkID = rs.getLong(index++);
      if( rs.wasNull() )
      { 
        sqstockcharge.setProduct( null );
      }
      else
        sqstockcharge.setProduct( new Product( productLinkID ) );
            long sizeDefinitionLinkID = rs.getLong(index++);
      if( rs.wasNull() )
      { 
        sqstockcharge.setSizeDefinition( null );
      }
      else
        sqstockcharge.setSizeDefinition( new SizeDefinition( sizeDefinitionLinkID ) );
 			sqstockcharge.setQuantity( rs.getLong(index++) );
 			long invoiceHeaderID = rs.getLong(index++);
      if( rs.wasNull() ) 
				sqstockcharge.setInvoiceHeaderID(-999);
			else
				sqstockcharge.setInvoiceHeaderID(invoiceHeaderID);
 			sqstockcharge.setSystemUserID( rs.getLong(index++) );
 			sqstockcharge.setTimestamp( rs.getTimestamp(index++) );
		
		}
		finally
		{
			DbUtils.close( rs );
		}		
	}
	
	/**
	 * Shared binder for INSERT and UPDATE, since both list the same 16 data columns in the same
	 * order; only the position of the ID differs. On create the ID is parameter 1 and the data
	 * runs from 2 to 17; on store the data runs from 1 to 16 and the ID is parameter 17, matching
	 * the WHERE clause. It returns the new ID on create and 0 on store.
	 */
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation )
      throws Exception
	{
		long id = 0;
		int index = 1;
		SQStockCharge sqstockcharge = (SQStockCharge)po;
		
		if( createOperation ) 
		{
			try
			{
				// The new key comes from the table's next-ID source on the current transaction's
				// connection, and it is written back into the object so the caller sees it after
				// the insert.
				id =
              getTableNextID(Transaction.getConnection(), "SQSTOCKCHARGE");
			}
			catch( Exception ex )
			{
				// Any failure in getting the ID is rewrapped as an SQLException with a localized
				// message, keeping the original as the cause.
				throw new SQLException( getResourceBundle().getString("msg" + "Fail_to_get_nextID") , ex );
			}
			sqstockcharge.setID( id );
			stmt.setLong( 1, sqstockcharge.getID() );
			index ++;
		}		
    // Missing references are bound as NUMERIC NULL; otherwise only the referenced object's ID is
    // stored.
    if( sqstockcharge.getStatusQuoHeader() == null )
    {
      stmt.setNull(index, Types.NUMERIC);
    }
    else
      stmt.setLong(index, sqstockcharge.getStatusQuoHeader().getID());
    index ++;
    if( sqstockcharge.getCustomer() == null )
    {
      stmt.setNull(index, Types.NUMERIC);
    }
    else
      stmt.setLong(index, sqstockcharge.getCustomer().getID());
    index ++;
    if( sqstockcharge.getProduct() == null )
    {
      stmt.setNull(index, Types.NUMERIC);
    }
    else
      stmt.setLong(index, sqstockcharge.getProduct().getID());
    index ++;
    if( sqstockcharge.getSizeDefinition() == null )
    {
      stmt.setNull(index, Types.NUMERIC);
    }
    else
      stmt.setLong(index, sqstockcharge.getSizeDefinition().getID());
    index ++;
    stmt.setLong(index++, sqstockcharge.getQuantity());
        // -999 is the "no invoice" marker set by the loaders, and it is written as NULL so the
        // invoicing queries (NVL(...,0)=0) still treat the row as uninvoiced.
        if (sqstockcharge.getInvoiceHeaderID() == -999)
			stmt.setNull( index, Types.NUMERIC );
		else
			stmt.setLong( index, sqstockcharge.getInvoiceHeaderID() );
	    index ++;
    // The user ID passed in and the current time are stored, not the values held on the object, so
    // every write records who changed the row and when.
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
    stmt.setLong(index++, sqstockcharge.getQtyGeneralStockNew());
    stmt.setLong(index++, sqstockcharge.getQtyGeneralStockUsed());
    stmt.setLong(index++, sqstockcharge.getQtyCustomerRelatedNew());
    stmt.setLong(index++, sqstockcharge.getQtyCustomerRelatedUsed());
    stmt.setLong(index++, sqstockcharge.getQtyCustomerOwnedNew());
    stmt.setLong(index++, sqstockcharge.getQtyCustomerOwnedUsed());
    stmt.setLong(index++, sqstockcharge.getQtyLeasedStockNew());
    stmt.setLong(index++, sqstockcharge.getQtyLeasedStockUsed());

		// On update the primary key is bound last, as parameter 17, for "where SQSTOCKCHARGE_ID =
		// ?".
		if( !createOperation )
		{			
			stmt.setLong( index++ ,po.getID() );			
		}
		
		int rows = stmt.executeUpdate();
    
    // An update that touched no row means the record no longer exists, which is reported with
    // NO_DATA_FOUND just as loadInfo does.
    if( !createOperation && rows == 0 )
    {
        throw new SQLException( "" ,"", ExceptionHandlerServer.NO_DATA_FOUND );        
    }
		
		return id;	
	}
	
	@Override
	public long create( PreparedStatement stmt, SQStockCharge po, long sysUserID )
      throws Exception
	{
		return createOrStore( stmt, po, sysUserID, true );
	}
	
	@Override
	public void store( PreparedStatement stmt, SQStockCharge po, long sysUserID )
      throws Exception
	{
		createOrStore( stmt, po, sysUserID, false );
	}

	/**
	 * Does not select the eight QTY* columns, so getCollection fills only the nine columns listed
	 * here.
	 */
	private static String getSQLSelectAll()
	{
		return "select SQSTOCKCHARGE_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITY, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP " +
          "from SQSTOCKCHARGE where 0=0";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return "select SQSTOCKCHARGE_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITY, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP " +
          "from SQSTOCKCHARGE where SQSTOCKCHARGE_ID = ?";
	}
	
	/**
	 * The 17 placeholders from getParams must match the 17 listed columns, and the same count is
	 * bound in createOrStore.
	 */
	private static String getSQLInsert()
	{
		return "insert into SQSTOCKCHARGE (SQSTOCKCHARGE_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITY, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP, QTYGENERALSTOCKNEW," +
         "\tQTYGENERALSTOCKUSED, \tQTYCUSTOMERRELATEDNEW, QTYCUSTOMERRELATEDUSED, QTYCUSTOMEROWNEDNEW, QTYCUSTOMEROWNEDUSED, \tQTYLEASEDSTOCKNEW, QTYLEASEDSTOCKUSED ) values ( " +
        getParams(17) + " )";
	}
	
	private static String getSQLUpdate()
	{
		return "update SQSTOCKCHARGE set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, QUANTITY = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?,"+
        " QTYGENERALSTOCKNEW = ?, QTYGENERALSTOCKUSED = ?, QTYCUSTOMERRELATEDNEW = ?, " +
         " \tQTYCUSTOMERRELATEDUSED = ?, QTYCUSTOMEROWNEDNEW = ?, QTYCUSTOMEROWNEDUSED = ?, \t" +
         "QTYLEASEDSTOCKNEW = ?,\tQTYLEASEDSTOCKUSED = ? " +
             " where SQSTOCKCHARGE_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		return "delete from SQSTOCKCHARGE where SQSTOCKCHARGE_ID = ? ";
	}
	
	/**
	 * Locks the row for the rest of the transaction and returns its last writer and timestamp, for
	 * use by the base delegate's update check.
	 */
	private static String getLockAndGetUpdateInfo()
	{
		return "select SYSTEMUSER_ID, TIMESTAMP from SQSTOCKCHARGE where SQSTOCKCHARGE_ID = ? for update ";
	}
	
	/**
	 * Sums the uninvoiced quantity (INVOICEHEADER_ID NULL or 0) of one customer for headers billed
	 * by the given invoice business unit, grouped by process business unit. It returns a map from
	 * process business unit ID (Long) to quantity (Double), and it also stores the grand total in
	 * the session. Example: rows (10, unit 3) and (5, unit 4) give {3=10.0, 4=5.0} and a session
	 * total of 15.
	 */
	@Override
	public Hashtable getQuantityToInvoiceForCustomer( long customerID, long invoiceBusinessUnitID )
  throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable result = new Hashtable();
		try
		{
			String sqlStatement =
          "select SUM(SQSTOCKCHARGE.QUANTITY), SQH.PROCESSBUSINESSUNIT_ID " +
          " from SQSTOCKCHARGE, STATUSQUOHEADER SQH " +
          " where nvl(SQSTOCKCHARGE.INVOICEHEADER_ID, 0) = 0 " +
          	" and SQSTOCKCHARGE.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID" +
          	" and SQSTOCKCHARGE.CUSTOMER_LINK_ID = ? " +
          	" and SQH.INVOICEBUSINESSUNIT_ID = ? " +
          " group by SQH.PROCESSBUSINESSUNIT_ID ";
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong( 1, customerID );
			stmt.setLong( 2, invoiceBusinessUnitID );
			rs = stmt.executeQuery();
			double qtyToInvoice = 0;

			while( rs.next() )
			{
        long processBU_ID = rs.getLong(2);
        qtyToInvoice += rs.getDouble(1);

				// A repeated process unit key is added to its existing entry rather than replacing
				// it.
				if (result.containsKey(new Long(processBU_ID)))
				{
					Double qty = (Double)result.get(new Long(processBU_ID));
					result.put(new Long(processBU_ID), new Double(qty.doubleValue() + rs.getDouble(1)));
				}
				else
				{
					result.put(new Long(processBU_ID), new Double(rs.getDouble(1)));
				}
			}
      // The total is stored only when the loop completes; if an exception is raised earlier, the
      // session keeps its previous value.
      setQuantityToInvoice(qtyToInvoice);
		}catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return result;
	}
	/**
	 * Passing null activities turns off the activity filter, so lines from every product group are
	 * returned.
	 */
	@Override
	public ArrayList getLinesToInvoiceForCustomer( long customerID, long invoiceBusinessUnitID, java.sql.Date fromDate, java.sql.Date toDate )
  throws ServerArchipelException
  {
    return getLinesToInvoiceForCustomer(customerID, invoiceBusinessUnitID, fromDate, toDate, null);
  }

	/**
	 * Returns one summed line per process business unit, year, week, status quo date, product and
	 * size for the customer's uninvoiced rows within fromDate..toDate inclusive. Each line is
	 * priced with the customer's CUSTOMERSTOCKCHARGE price whose STARTDATE is the latest one on or
	 * before the status quo date. The product and product group tables are joined only when
	 * activities are given, and an invoice business unit of 0 or less skips that filter.
	 */
	@Override
	public ArrayList getLinesToInvoiceForCustomer( long customerID, long invoiceBusinessUnitID,
      java.sql.Date fromDate, java.sql.Date toDate, ArrayList customerActivities )
  throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		boolean isInvoicedPerActivity = (customerActivities != null && !customerActivities.isEmpty());
		int stockChargeType = pdCustomerStockChargeInfo.getStockChargeType(customerID);

		ArrayList result = new ArrayList();
		try
		{
			String sqlStatement =
					"select sum(SQSTOCKCHARGE.QUANTITY),\r\n" +
					"       SQSTOCKCHARGE.PRODUCT_LINK_ID,\r\n" +
					"       SQSTOCKCHARGE.SIZEDEFINITION_LINK_ID,\r\n" +
					"       SQH.YEAR,\r\n" +
					"       SQH.WEEK,\r\n" +
					"       SQH.PROCESSBUSINESSUNIT_ID,\r\n" +
					"       SQH.STATUSQUODATE,\r\n" +
					"       (select CSC.PRICE\r\n" +
					"          from CUSTOMERSTOCKCHARGE CSC\r\n" +
					"         where CSC.CUSTOMER_ID = ?\r\n" +
					"           and CSC.STARTDATE <= SQH.STATUSQUODATE\r\n" +
					"         order by CSC.STARTDATE desc\r\n" +
					"         fetch first 1 ROWS only) as PRICE\r\n" +
					"  from SQSTOCKCHARGE, STATUSQUOHEADER SQH\r\n" +
					((isInvoicedPerActivity) ? ", PRODUCT PR, PRODUCTGROUP PRG\r\n" : "") +
					" where NVL(SQSTOCKCHARGE.INVOICEHEADER_ID, 0) = 0\r\n" +
					"   and SQSTOCKCHARGE.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID\r\n" +
					"   and SQH.STATUSQUODATE >= ?\r\n" +
					"   and SQH.STATUSQUODATE <= ?\r\n" +
					"   and SQSTOCKCHARGE.CUSTOMER_LINK_ID = ?\r\n" +
					((invoiceBusinessUnitID > 0) ? "and SQH.INVOICEBUSINESSUNIT_ID = ?\r\n" : "") +
					((isInvoicedPerActivity) ? "and SQSTOCKCHARGE.PRODUCT_LINK_ID = PR.PRODUCT_ID and PR.PRODUCTGROUP_ID = PRG.PRODUCTGROUP_ID\r\n" +
					"   and PRG.ACTIVITY_ID in " + addMarksInSQLStatement(customerActivities.size()) : " ");

			// For charge type 1 a line is kept only if the customer's product-list entry has
			// CHARGERENTONSTOCK = 'Y'. The entry used is the latest by DATEACTIVE that is active
			// by toDate and by the status quo date, is still active after toDate, and matches the
			// product and size; size ID 1 or the size coded '*' also counts as a match.
			if (stockChargeType == 1)
				sqlStatement = sqlStatement +
						"   and (select *\r\n" +
						"          from (select PRODUCTLISTPERCUSTOMER.CHARGERENTONSTOCK\r\n" +
						"                  from PRODUCTLISTPERCUSTOMER\r\n" +
						"                 where (PRODUCTLISTPERCUSTOMER.DATEACTIVE <= ?\r\n" +
						"                       and PRODUCTLISTPERCUSTOMER.DATEACTIVE <=\r\n" +
						"                       SQH.STATUSQUODATE)\r\n" +
						"                   and PRODUCTLISTPERCUSTOMER.DATEINACTIVE > ?\r\n" +
						"                   and PRODUCTLISTPERCUSTOMER.CUSTOMER_ID =\r\n" +
						"                       SQSTOCKCHARGE.CUSTOMER_LINK_ID\r\n" +
						"                   and PRODUCTLISTPERCUSTOMER.PRODUCT_ID =\r\n" +
						"                       SQSTOCKCHARGE.PRODUCT_LINK_ID\r\n" +
						"                   and (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
						"                       SQSTOCKCHARGE.SIZEDEFINITION_LINK_ID or\r\n" +
						"                       (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID = 1 or\r\n" +
						"                       PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
						"                       (select S.SIZEDEFINITION_ID\r\n" +
						"                            from SIZEDEFINITION S\r\n" +
						"                           where S.CODE = '*')))\r\n" +
						"                 order by PRODUCTLISTPERCUSTOMER.DATEACTIVE desc)\r\n" +
						"         fetch first row only) = 'Y'";

			sqlStatement = sqlStatement +
					" group by SQH.PROCESSBUSINESSUNIT_ID,\r\n" +
					"          SQH.YEAR,\r\n" +
					"          SQH.WEEK,\r\n" +
					"          SQH.STATUSQUODATE,\r\n" +
					"          SQSTOCKCHARGE.PRODUCT_LINK_ID,\r\n" +
					"          SQSTOCKCHARGE.SIZEDEFINITION_LINK_ID\r\n" +
					" order by SQH.STATUSQUODATE";

			stmt = con.prepareStatement( sqlStatement );
			// Values are bound in the order their placeholders appear in the text: customer for
			// the price subquery, fromDate, toDate, customer, optional invoice unit, activity IDs,
			// then the two type-1 dates. Adding a condition means inserting its bind at the
			// matching spot.
			int index = 1;

			stmt.setLong( index++, customerID );
			stmt.setDate( index++, fromDate );
			stmt.setDate( index++, toDate );
			stmt.setLong( index++, customerID );

			if( invoiceBusinessUnitID > 0 )
			{
				stmt.setLong( index++, invoiceBusinessUnitID );
			}

			if (isInvoicedPerActivity)
			{
                Iterator cua = customerActivities.iterator();
                while(cua.hasNext())
                {
                  stmt.setLong( index++, ((CustomerActivities) cua.next()).getActivity().getID()  );
                }
			}
			if (stockChargeType == 1)
			{
				stmt.setDate( index++, toDate );
				stmt.setDate( index++, toDate );
			}
      rs = stmt.executeQuery();

			while( rs.next() )
			{
				// The result lines are new objects with no row ID; the header is a new
				// StatusQuoHeader that holds only year, week, process unit and date, and the
				// customer is taken from the argument.
				index = 1;
				SQStockCharge sqStockCharge =
                    new SQStockCharge();

				sqStockCharge.setCustomer( new  Customer(customerID) );
				sqStockCharge.setQuantity( rs.getLong(index++) );
				sqStockCharge.setProduct( new Product( rs.getLong( index++ ) ) );
				sqStockCharge.setSizeDefinition( new  SizeDefinition( rs.getLong( index++ ) ) );
                sqStockCharge.setStatusQuoHeader( new StatusQuoHeader());
				sqStockCharge.getStatusQuoHeader().setYear( rs.getInt( index++ ) );
				sqStockCharge.getStatusQuoHeader().setWeek( rs.getInt( index++ ) );
				sqStockCharge.getStatusQuoHeader().setProcessBusinessUnit( new  BusinessUnit( rs.getLong( index++ ) ) );
				sqStockCharge.getStatusQuoHeader().setStatusQuoDate( rs.getDate( index++ ) );
				// A NULL price, when no CUSTOMERSTOCKCHARGE row starts on or before the status quo
				// date, is returned as -999.
				double price = rs.getDouble(index);
				sqStockCharge.setPrice( (rs.wasNull()) ? -999 : price );

				result.add(sqStockCharge);
			}
		}catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return result;
	}

	/**
	 * Returns the customer's uninvoiced rows one by one, not summed, each with its own row ID.
	 * Each row is priced as RENTONSTOCKSTOCKCHARGEPERCENTAGE / 100 times
	 * PACK_PRICE.RENT_PRICE_DISPLAY for the most recent matching product-list entry; for example,
	 * 50 and 2.40 give 1.20. Rows are ordered by product, size, price and date, and the other
	 * filters work as in getLinesToInvoiceForCustomer.
	 */
	@Override
	public ArrayList getLinesToInvoiceForCustomerStockChargeFeeType1( long customerID, long invoiceBusinessUnitID,
                                     java.sql.Date fromDate, java.sql.Date toDate, ArrayList customerActivities  )
  throws ServerArchipelException{
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      boolean isInvoicedPerActivity = (customerActivities != null && !customerActivities.isEmpty());
      // The setting is read for the plant of the current session's business unit, so a current
      // session is required; the value 1 prices each row at its status quo date, and any other
      // value prices it at toDate.
      int ssInvPriceDetermMethod = systemSettingsAndModulesMgr.getIntSettingValue(
                            ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(),
                            "INVPRICEDETERMMETHOD");
      int stockChargeType = pdCustomerStockChargeInfo.getStockChargeType(customerID);
      ArrayList result = new ArrayList();
      try {
          String sqlStatement =
              "select SQ.SQSTOCKCHARGE_ID,\r\n" +
              "       SQ.CUSTOMER_LINK_ID,\r\n" +
              "       SQ.PRODUCT_LINK_ID,\r\n" +
              "       SQ.SIZEDEFINITION_LINK_ID,\r\n" +
              "       SQ.QUANTITY,\r\n" +
              "       SQH.YEAR,\r\n" +
              "       SQH.WEEK,\r\n" +
              "       SQH.PROCESSBUSINESSUNIT_ID,\r\n" +
              "       SQH.STATUSQUODATE,\r\n" +
              "       (select * from (select PRODUCTLISTPERCUSTOMER.RENTONSTOCKSTOCKCHARGEPERCENTAGE / 100 *\r\n" +
              "               PACK_PRICE.RENT_PRICE_DISPLAY(PRODUCTLISTPERCUSTOMER.CUSTOMER_ID,\r\n" +
              "                                             PRODUCTLISTPERCUSTOMER.PRODUCT_ID,\r\n" +
              "                                             PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID,\r\n" +
              "                                             PRODUCTLISTPERCUSTOMER.FINISHINGMETHOD_ID,\r\n" +
              ((ssInvPriceDetermMethod == 1) ?
              "              SQH.STATUSQUODATE,\r\n" : " ?,\r\n") +
              "                                             0)\r\n" +
              "          from PRODUCTLISTPERCUSTOMER\r\n" +
              "         where (PRODUCTLISTPERCUSTOMER.DATEACTIVE <= ? and\r\n" +
              "               PRODUCTLISTPERCUSTOMER.DATEACTIVE <= SQH.STATUSQUODATE)\r\n" +
              "           and PRODUCTLISTPERCUSTOMER.DATEINACTIVE > ?\r\n" +
              "           and PRODUCTLISTPERCUSTOMER.CUSTOMER_ID = SQ.CUSTOMER_LINK_ID\r\n" +
              "           and PRODUCTLISTPERCUSTOMER.PRODUCT_ID = SQ.PRODUCT_LINK_ID\r\n" +
              "           and (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
              "               SQ.SIZEDEFINITION_LINK_ID\r\n" +
              "               or (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID = 1 or\r\n" +
              "               PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
              "               (select S.SIZEDEFINITION_ID\r\n" +
              "                       from SIZEDEFINITION S\r\n" +
              "                      where S.CODE = '*')))\r\n" +
              "         order by PRODUCTLISTPERCUSTOMER.DATEACTIVE desc)\r\n" +
              "         fetch first ROW only) as TOTALPRICE\r\n" +
              "  from SQSTOCKCHARGE SQ, STATUSQUOHEADER SQH\r\n" +
              ((isInvoicedPerActivity) ? ", PRODUCT PR, PRODUCTGROUP PRG\r\n" : "") +
              " where NVL(SQ.INVOICEHEADER_ID, 0) = 0\r\n" +
              "   and SQ.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID\r\n" +
              "   and SQH.STATUSQUODATE >= ?\r\n" +
              "   and SQH.STATUSQUODATE <= ?\r\n" +
              "   and SQ.CUSTOMER_LINK_ID = ?\r\n" +
              ((invoiceBusinessUnitID > 0) ? "   and SQH.INVOICEBUSINESSUNIT_ID = ?\r\n" : "") +
              ((isInvoicedPerActivity) ? "   and SQ.PRODUCT_LINK_ID = PR.PRODUCT_ID\r\n" +
              "   and PR.PRODUCTGROUP_ID = PRG.PRODUCTGROUP_ID\r\n" +
              "   and PRG.ACTIVITY_ID in " + addMarksInSQLStatement(customerActivities.size()) : "");
            if (stockChargeType == 1)
                sqlStatement = sqlStatement +
                  "   and (select *\r\n" +
                  "          from (select PRODUCTLISTPERCUSTOMER.CHARGERENTONSTOCK\r\n" +
                  "                  from PRODUCTLISTPERCUSTOMER\r\n" +
                  "                 where (PRODUCTLISTPERCUSTOMER.DATEACTIVE <= ? and\r\n" +
                  "                        PRODUCTLISTPERCUSTOMER.DATEACTIVE <= SQH.STATUSQUODATE)\r\n" +
                  "                   and PRODUCTLISTPERCUSTOMER.DATEINACTIVE > ?\r\n" +
                  "                   and PRODUCTLISTPERCUSTOMER.CUSTOMER_ID =\r\n" +
                  "                       SQ.CUSTOMER_LINK_ID\r\n" +
                  "                   and PRODUCTLISTPERCUSTOMER.PRODUCT_ID =\r\n" +
                  "                       SQ.PRODUCT_LINK_ID\r\n" +
                  "                   and (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
                  "                       SQ.SIZEDEFINITION_LINK_ID or\r\n" +
                  "                       (PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID = 1 or\r\n" +
                  "                       PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID =\r\n" +
                  "                       (select S.SIZEDEFINITION_ID\r\n" +
                  "                            from SIZEDEFINITION S\r\n" +
                  "                           where S.CODE = '*')))\r\n" +
                  "                 order by PRODUCTLISTPERCUSTOMER.DATEACTIVE desc)\r\n" +
                  "         fetch first row only) = 'Y'";

          sqlStatement = sqlStatement +
              " order by SQ.PRODUCT_LINK_ID,\r\n" +
              "          SQ.SIZEDEFINITION_LINK_ID,\r\n" +
              "          TOTALPRICE,\r\n" +
              "          SQH.STATUSQUODATE";
          stmt = con.prepareStatement(sqlStatement);
          int index = 1;
          // Bind order: the optional pricing date, two toDate values for the product-list validity
          // in the price subquery, the fromDate..toDate range, the customer, the optional invoice
          // unit, the activities, then the two type-1 dates.
          if (ssInvPriceDetermMethod != 1) {
              stmt.setDate(index++, toDate);
          }
          stmt.setDate(index++, toDate);
          stmt.setDate(index++, toDate);
          stmt.setDate( index++, fromDate );
          stmt.setDate( index++, toDate );

          stmt.setLong(index++, customerID);

          if (invoiceBusinessUnitID > 0) {
              stmt.setLong(index++, invoiceBusinessUnitID);
          }
          if (isInvoicedPerActivity) {
              Iterator cua = customerActivities.iterator();
              while (cua.hasNext()) {
                  stmt.setLong(index++,((CustomerActivities) cua.next()).getActivity().getID());
              }
          }
          if (stockChargeType == 1){
              stmt.setDate( index++, toDate );
              stmt.setDate( index++, toDate );
          }
          rs = stmt.executeQuery();
          while (rs.next()) {
              index = 1;
              SQStockCharge sqStockCharge = new SQStockCharge(rs.getLong(index++));
              sqStockCharge.setCustomer(new Customer(rs.getLong(index++)));
              sqStockCharge.setProduct(new  Product(rs.getLong(index++)));
              sqStockCharge.setSizeDefinition(new  SizeDefinition(rs.getLong(index++)));
              sqStockCharge.setQuantity(rs.getLong(index++));
              sqStockCharge.setStatusQuoHeader(new StatusQuoHeader());
              sqStockCharge.getStatusQuoHeader().setYear(rs.getInt(index++));
              sqStockCharge.getStatusQuoHeader().setWeek(rs.getInt(index++));
              sqStockCharge.getStatusQuoHeader().setProcessBusinessUnit(new BusinessUnit(rs.getLong(index++)));
              sqStockCharge.getStatusQuoHeader().setStatusQuoDate(rs.getDate(index++));
              // A NULL TOTALPRICE, when no product-list entry matches, is returned as -999.
              double price = rs.getDouble(index);
              sqStockCharge.setPrice((rs.wasNull()) ? -999 : price);
              result.add(sqStockCharge);
          }
      } catch (Exception e) {
          ExceptionHandlerServer.handle(e);
      } finally {
          DbUtils.close(rs, stmt);
      }
      return result;
  }


  /**
   * Marks the customer's uninvoiced rows as invoiced when their header has this invoice business
   * unit and a status quo date within fromDate..toDate inclusive, and records the current user and
   * time. Here the business unit condition is always applied, even when its value is 0 or less,
   * and no activity or charge-type condition is used.
   */
  @Override
  public void setLinesToInvoiced( long customerID, long invoiceBusinessUnitID, long invoiceHeaderID,
	  java.sql.Date fromDate, java.sql.Date toDate )
  throws ServerArchipelException
  {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());

		try
		{
		  String sqlStatement =
		      "update SQSTOCKCHARGE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
		      " where nvl(SQSTOCKCHARGE.INVOICEHEADER_ID, 0) = 0 " +
		      	" and SQSTOCKCHARGE.CUSTOMER_LINK_ID = ? " +
		      	" and SQSTOCKCHARGE.STATUSQUOHEADER_ID in " +
		        "(select STATUSQUOHEADER_ID from STATUSQUOHEADER " +
		        "where INVOICEBUSINESSUNIT_ID = ? and " +
		        "  STATUSQUODATE >= ? and " +
		        "  STATUSQUODATE <= ? )";
			stmt = con.prepareStatement( sqlStatement );
			int index = 1;

		  stmt.setLong( index++, invoiceHeaderID );
		  stmt.setLong( index++, getSysUserID() );
		  stmt.setTimestamp( index++, timestamp );
		  stmt.setLong( index++, customerID );
		  stmt.setLong( index++, invoiceBusinessUnitID );
		  stmt.setDate( index++, fromDate );
		  stmt.setDate( index++, toDate );
			stmt.executeUpdate();
		}catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( stmt );
		}
	}

	/**
	 * Same marking as the dated overload but without a date range, so it covers every uninvoiced
	 * row of the customer under that invoice business unit.
	 */
	@Override
	public void setLinesToInvoiced( long customerID, long invoiceBusinessUnitID, long invoiceHeaderID )
    throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());

		try
		{
			String sqlStatement =
					"update SQSTOCKCHARGE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
							" where nvl(SQSTOCKCHARGE.INVOICEHEADER_ID, 0) = 0 " +
							" and SQSTOCKCHARGE.CUSTOMER_LINK_ID = ? " +
							" and SQSTOCKCHARGE.STATUSQUOHEADER_ID in " +
							"(select STATUSQUOHEADER_ID from STATUSQUOHEADER " +
							"where INVOICEBUSINESSUNIT_ID = ?) ";
			stmt = con.prepareStatement( sqlStatement );

			stmt.setLong( 1, invoiceHeaderID );
			stmt.setLong( 2, getSysUserID() );
			stmt.setTimestamp( 3, timestamp);
			stmt.setLong( 4, customerID );
			stmt.setLong( 5, invoiceBusinessUnitID );
			stmt.executeUpdate();
		}catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( stmt );
		}
	}

	/**
	 * Only "statusQuoHeader" can be translated into a column; any other property raises
	 * IllegalArgumentException, so criteria built on other properties fail.
	 */
	@Override
	public String getDBColumnByProperty( String property )
	{
		if( property.equals( "statusQuoHeader" ) )
    {
      return "STATUSQUOHEADER_ID";
    }
    throw new IllegalArgumentException( "Wrong property : " + property );
	}

  /**
   * Stores the total from getQuantityToInvoiceForCustomer in the session under
   * "quantityToInvoice".
   */
  public void setQuantityToInvoice( double quantityToInvoice )
  {
    setSessionVariable( "quantityToInvoice", quantityToInvoice );
  }

  /**
   * Returns 0 when the session variable has not been set yet.
   */
  @Override
  public double getQuantityToInvoice()
  {
    return getSessionVariableDoubleType( "quantityToInvoice", 0 );
  }
}
