/*
 * Maps rows of LEDGERACCNTSPERPRODUCT, each tying a ledger account type, product and stock type to
 * a ledger account, to and from LedgerAccountsPerProduct objects. The constructor fills the
 * inherited CREATE, STORE, LOAD and REMOVE strings; create and store bind values through
 * createOrStore, and loadInfo fills an object from the LOAD query. The remaining methods prepare
 * their own statements on Transaction.getConnection() to list, check or delete rows by product and
 * stock type. Only statements and result sets are closed here, never the connection. Errors go to
 * ExceptionHandlerServer.handle, after which a method returns whatever it had built so far.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.LedgerAccount;
import obvatia.bl.billing.LedgerAccountType;
import obvatia.bl.billing.LedgerAccountsPerProduct;
import obvatia.bl.garment.StockType;
import obvatia.bl.product.Product;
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

/**
 * Persistence delegate for LedgerAccountsPerProduct.
 */
@Repository
public final class PDLedgerAccountsPerProduct extends PersistenceDelegate<LedgerAccountsPerProduct> implements IPDLedgerAccountsPerProduct 
{
   

        public PDLedgerAccountsPerProduct()
	{
		// Placeholder order here (type, product, stock type, account, user, timestamp) is the
		// order createOrStore binds on create; any column reordering must be mirrored there.
		this.CREATE					= "insert into LEDGERACCNTSPERPRODUCT (ledgeraccnttype_id, product_id, stocktype_id, ledgeraccounts_id, systemuser_id, timestamp ) values (?, ?, ?, ?, ?, ?)";
		// The key columns come last, after the three updated values, so store binds account, user
		// and timestamp first and then product, stock type and type.
		this.STORE					= "update LEDGERACCNTSPERPRODUCT set ledgeraccounts_id = ?, systemuser_id = ?,\ttimestamp = ?   where product_id = ? and  stocktype_id = ? and ledgeraccnttype_id = ? ";
		// LOAD filters on the ledger account type alone, so loadInfo binds one parameter and reads
		// only the first matching row.
		this.LOAD					= "select ledgeraccnttype_id, product_id,  stocktype_id, ledgeraccounts_id, systemuser_id, timestamp  from LEDGERACCNTSPERPRODUCT where ledgeraccnttype_id = ? ";
		this.REMOVE					= "delete from LEDGERACCNTSPERPRODUCT where product_id = ? and  stocktype_id = ? and ledgeraccnttype_id = ?  ";
	}

	/**
	 * Runs a filtered select and returns one object per row; the list is null if the failure
	 * happens before it is created and handle returns.
	 */
	@Override
	public ArrayList getCollection( SelectionCriteria sc )
									throws ServerArchipelException
	{
		Connection con				= Transaction.getConnection();
		PreparedStatement stmt		= null;
		ResultSet rs				= null;
		ArrayList al				= null;
		try
		{
			String sqlStatement      = " SELECT ledgeraccnttype_id, product_id, stocktype_id, ledgeraccounts_id, systemuser_id,timestamp   "  ;

			 // "0=0" is always true, so the optional criteria can be appended with a leading AND
			 // whether or not any are given.
			 sqlStatement = sqlStatement.concat( "FROM LEDGERACCNTSPERPRODUCT  WHERE 0=0 "  );

	        // A null result means no criteria, in which case no variables are bound.
	        String sqlWhere = getSQLWhere( sc );
	        if( sqlWhere != null )
	            sqlStatement = sqlStatement.concat( " AND " + sqlWhere );

	        stmt = con.prepareStatement( sqlStatement );
	        if( sqlWhere != null )
	            doBindVariables( stmt, sc );

			rs							= stmt.executeQuery();
			// The fetch size only sets the list's starting capacity; the list still grows to hold
			// every row.
			al							= new ArrayList( rs.getFetchSize() );

			while( rs.next() )
			{
				// Column 1 is ledgeraccnttype_id, and that value becomes the object's id.
				long id					= rs.getLong( 1 );
				int index				= 1;
				LedgerAccountsPerProduct ledgerAccntPerProd = new LedgerAccountsPerProduct( id );
				// Skips to column 2 so the remaining columns map in order: 2 product, 3 stock
				// type, 4 account, 5 user, 6 timestamp.
				index++; //column 1 is already read as the id
				ledgerAccntPerProd.setProduct(new Product(rs.getLong(index++)));
				ledgerAccntPerProd.setStockType( new StockType( rs.getLong( index++ ) ) );
				ledgerAccntPerProd.setLedgerAccnts( new LedgerAccount( rs.getLong( index++ ) )  );
				ledgerAccntPerProd.setSystemUserID( rs.getLong( index++ ) );
				ledgerAccntPerProd.setTimestamp( rs.getTimestamp( index++ ) );
 				al.add(ledgerAccntPerProd);
			}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return al;
	}

	/**
	* Loads the fields of a LedgerAccountsPerProduct object into memory
	*/
	@Override
	public void loadInfo(PreparedStatement stmt, LedgerAccountsPerProduct po) throws Exception
	{
		ResultSet rs								= null;
		try
		{
			int index							= 1;
			
			LedgerAccountsPerProduct ledgerAccntPerProd				= po;

			// Binds the object's id to the single placeholder in the statement.
			stmt.setLong( 1, ledgerAccntPerProd.getID() );
			index++;
			rs									= stmt.executeQuery();

			// An empty result is reported as an SQLException carrying NO_DATA_FOUND rather than as
			// an unfilled object.
			if( !rs.next() )
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			
			// Column 1 is read directly as the type, so index starts at 2 and walks product, stock
			// type, account, user and timestamp in select order.
			index=2;
			ledgerAccntPerProd.setProduct(new Product(rs.getLong( index++ )));
			ledgerAccntPerProd.setLedgerAccntType(new  LedgerAccountType(rs.getLong( 1 )));
			ledgerAccntPerProd.setStockType(new  StockType(rs.getLong( index++ ))); 
			ledgerAccntPerProd.setLedgerAccnts(new LedgerAccount(rs.getLong( index++ ))  );
			ledgerAccntPerProd.setSystemUserID( rs.getLong( index++ ) );
			ledgerAccntPerProd.setTimestamp( rs.getTimestamp( index++ ) );
		}
		finally
		{
			DbUtils.close( rs );
		}
	}

	/**
	* Creates or updates the record of a LedgerAccountsPerProduct object in database
	*
	* @return always 0
	* @exception SQLException if no record was updated
	*/
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception
	{
		long id								= 0;
		int index							= 1;
		LedgerAccountsPerProduct ledgerAccntPerProd				= (LedgerAccountsPerProduct)po;

		if (createOperation)
		{                    
			stmt.setLong( index++, ledgerAccntPerProd.getLedgerAccntType().getID()  );
			stmt.setLong( index++, ledgerAccntPerProd.getProduct().getID());
			stmt.setLong( index++,  ledgerAccntPerProd.getStockType().getID() ); 
		}
		stmt.setLong( index++, ledgerAccntPerProd.getLedgerAccnts().getID()  ); 
		stmt.setLong( index++, sysUserID  );
		// The timestamp is always the current server time, not the value held on the object.
		stmt.setTimestamp(  index++, new Timestamp( System.currentTimeMillis() )  );
		if (!createOperation)
		{    
			stmt.setLong( index++, ledgerAccntPerProd.getProduct().getID());
			stmt.setLong( index++,  ledgerAccntPerProd.getStockType().getID() ); 
			stmt.setLong( index++, ledgerAccntPerProd.getLedgerAccntType().getID() );             
		}
		int rows								= stmt.executeUpdate();

		// Only an update that matched no row is treated as missing data; a create's row count is
		// not checked.
		if( !createOperation && rows == 0 )
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );

		// The id stays 0 on both paths because the table has no generated key here.
		return id;
	}

	/**
	* Create record for LedgerAccountsPerProduct in database
	*
	* @return created LedgerAccountsPerProduct object id
	* @exception SQLException
	*/
	@Override
	public long create(PreparedStatement stmt, LedgerAccountsPerProduct po, long sysUserID ) throws Exception
	{
		// Binds the key columns first, matching the CREATE placeholder order.
		return createOrStore( stmt, po, sysUserID, true );
	}

	/**
	* Update record for LedgerAccountsPerProduct in database
	*
	* @exception SQLException
	*/
	@Override
	public void store(PreparedStatement stmt, LedgerAccountsPerProduct po, long sysUserID ) throws Exception
	{
		// Throws NO_DATA_FOUND through createOrStore when no row has this product, stock type and
		// type.
		createOrStore( stmt, po, sysUserID, false );
	}
	/**
	 * Maps a sort or filter property to a column of the stock type table aliased s; any other name
	 * throws IllegalArgumentException, and a null property throws NullPointerException from
	 * equals.
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		if( property.equals( "stocktypecode" ) )
			return " s.code";
		else if( property.equals( "stocktypedesc" ) )
			return "s.description";

		else if( property.equals( "stocktypefactorydesc" ) )
			return "s.factorydescription";
		else
			throw new IllegalArgumentException( "Wrong property : "+property );
	}
 
	/**
	 *@param prodID product  id  in product table
	 *@return ArrayList   containing one entry per stock type of the product,
	 *each holding all its ledger account types.
	 */
 @Override
 public ArrayList getAllLedgerAccPerProd(long prodID)
	        throws ServerArchipelException
	{
		// Two levels of query: one row per distinct stock type of the product, then for each, the
		// ledger account types linked to that product and stock type.
		Connection con              = Transaction.getConnection();
		PreparedStatement stmt      = null,                                stmtType = null ;
		ResultSet rs                = null,                                rsType   = null;
		ArrayList al                = null,  aTypes = null;
		try
		{
			// The left outer join keeps stock types lacking a translation in the current language;
			// their description is then null.
			String sqlStatement      =  "  SELECT distinct lp.stocktype_id, s.code, s.factorydescription, sd.description  "+
									  " FROM LEDGERACCNTSPERPRODUCT lp, stocktype s  " +
									  //calls for the correct language ID to be passed in
									  " LEFT OUTER JOIN stocktype_desc sd ON s.stocktype_id = sd.stocktype_id AND \n"+
									  "          sd.LANGUAGE_ID = ?  "+ 
									  " WHERE lp.product_id = ? and lp.stocktype_id = s.stocktype_id  ";

 			stmt = con.prepareStatement( sqlStatement );
			// The language placeholder appears in the join before the WHERE placeholder, so it is
			// bound first.
			stmt.setLong( 1, getSession().getCurrentLanguage().getID() );
			stmt.setLong( 2, prodID );
			rs = stmt.executeQuery();
			al = new ArrayList( rs.getFetchSize() );
			
			
			String sqlStatementAccType   = " SELECT lp.ledgeraccnttype_id, lt.code, lt.factorydescription, lt.timestamp, lt.systemuser_id,   la.accountnumber  "+
												 " FROM LEDGERACCNTSPERPRODUCT lp, ledgeraccnttype lt , ledgeraccounts la "+
												 " WHERE lp.product_id = ? and lp.stocktype_id = ?  and lt.ledgeraccnttype_id = lp.ledgeraccnttype_id and "+
												 " la.ledgeraccounts_id = lp.ledgeraccounts_id   ";
			// The inner statement is prepared once; parameter 1 stays the product and only
			// parameter 2 is rebound per stock type.
			stmtType = con.prepareStatement( sqlStatementAccType );
			stmtType.setLong( 1, prodID );

 			long stockTypeID = 0;
			while( rs.next() )
			{
				long id                  = rs.getLong( 1 );
				int index                = 1;
				// The stock type id read from column 1 is used as the object's id.
				LedgerAccountsPerProduct ledgerAccntPerProd = new LedgerAccountsPerProduct( id );
				ledgerAccntPerProd.setProduct(new Product(prodID));
				ledgerAccntPerProd.setStockType(new StockType( rs.getLong( index++ ))); //stock type
				stockTypeID = ledgerAccntPerProd.getStockType().getID() ;
				ledgerAccntPerProd.getStockType().setCode( rs.getString( index++ ) );
				ledgerAccntPerProd.getStockType().setFactoryDescription(rs.getString( index++ ));
				ledgerAccntPerProd.getStockType().setDescription(rs.getString( index++ ));
				
				 stmtType.setLong( 2, ledgerAccntPerProd.getStockType().getID() );
//				execute sql statement
				if (rsType != null)
					rsType.close();
				rsType							 = stmtType.executeQuery();
				aTypes							 = new ArrayList( rsType.getFetchSize() );

				while (rsType.next() )
				{
					// Reads columns 1, 2, 3 and 5 of the inner query; the type list built here is
					// attached to the current stock type entry.
					LedgerAccountType laType     = new LedgerAccountType( rsType.getLong( 1 ) );
					laType.setCode(rsType.getString( 2 ));

					laType.setFactoryDescription( rsType.getString( 3 ));
					laType.setSystemUserID( rsType.getLong( 5 ));
					aTypes.add(laType );
				}
				ledgerAccntPerProd.setAllTypes(aTypes);
	 			al.add( ledgerAccntPerProd );
			}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
			// Returns the entries built before the failure, or null if the outer query never
			// produced a list.
			return al;
		}
		finally
		{
			// Inner resources are closed in their own try so a close failure is handled and the
			// outer statement is still closed below.
			try
			{
				if (rsType != null)
					rsType.close();
				if (stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}

			DbUtils.close( rs, stmt );
		}
		return al;
	}
 
 
 
 /**
  * Returns one object per linked ledger account type for the product and stock type; -1 for
  * ledgerAccTypeID means any type.
  */
 @Override
 public ArrayList getAllLedgerAccPerProdStock(long prodID , long stockID, long ledgerAccTypeID)
	        throws ServerArchipelException
	{
		Connection con               = Transaction.getConnection();
		PreparedStatement stmtType   = null;
		ResultSet rsType             = null;
		ArrayList aTypes = null;
		
		try
		{
			 String sqlStatementAccType   = " SELECT ledgeraccnttype_id,  ledgeraccounts_id,  systemuser_id, timestamp "+
			                                " FROM LEDGERACCNTSPERPRODUCT   "+
			                                " WHERE  product_id = ? and  stocktype_id = ?  ";
			// With ledgerAccTypeID 7 the query gets a third placeholder bound to 7; with -1 only
			// product and stock type are bound.
			if (ledgerAccTypeID != -1)
				sqlStatementAccType += " and ledgeraccnttype_id = ? ";
			
			stmtType = con.prepareStatement( sqlStatementAccType );
			stmtType.setLong( 1, prodID );
			stmtType.setLong( 2, stockID );
			if (ledgerAccTypeID != -1)
				stmtType.setLong( 3, ledgerAccTypeID );
				
//				execute sql statement
				rsType     = stmtType.executeQuery();
				aTypes     = new ArrayList( rsType.getFetchSize() );

				while (rsType.next() )
				{
					// Objects are built with the no-argument constructor, so no id is set from the
					// row.
					LedgerAccountsPerProduct ledgerAccntPerProd = new LedgerAccountsPerProduct();
					ledgerAccntPerProd.setProduct(new Product(prodID));
					ledgerAccntPerProd.setStockType(new StockType( stockID));
					
					LedgerAccountType lat = new LedgerAccountType( rsType.getLong( 1 ) );
					// Each row triggers two further loads, one for the type and one for the
					// account, so cost grows with the number of rows.
					genericLoad( lat );
					LedgerAccount la = new LedgerAccount( rsType.getLong( 2 ) );
					genericLoad( la );
					ledgerAccntPerProd.setLedgerAccnts(la  );
				    ledgerAccntPerProd.setLedgerAccntType(lat );
					ledgerAccntPerProd.setSystemUserID(rsType.getLong( 3 ));
					ledgerAccntPerProd.setTimestamp(rsType.getTimestamp( 4 ) );
				    aTypes.add(ledgerAccntPerProd );
				}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
			return aTypes;
		}
		finally
		{
			try
			{
				if ( rsType != null)
					rsType.close();
				if ( stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}
		}
		return aTypes;
	}
 
 
 
 
 
 
 
 
 /**
  * Check existance of LedgerAccPerProd for productID and stockTypeID  
  */
 @Override
 public boolean existLedgerAccPerProdStock(long prodID , long stockID)
	        throws ServerArchipelException
 {
	  Connection con              = Transaction.getConnection();
	  PreparedStatement  stmtType = null ;
	  ResultSet          rsType   = null;
	  try{
		  String sqlStatementAccType   = " SELECT ledgeraccnttype_id  "+
		                                 " FROM LEDGERACCNTSPERPRODUCT "+
				                         " WHERE product_id = ? and stocktype_id = ?  ";
		  stmtType = con.prepareStatement(sqlStatementAccType );
		  stmtType.setLong( 1, prodID );
		  stmtType.setLong( 2, stockID );
//			execute sql statement
		  rsType = stmtType.executeQuery();
		  // One row is enough; returning from inside try still runs the finally block that closes
		  // the result set and statement.
		  if (rsType.next() )
			  return true;
				  
	  }
	  catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
			// A failed query is reported as false after handling, so callers cannot tell an error
			// from a missing row.
			return false;
		}
		finally
		{
			try
			{
				if ( rsType != null)
					rsType.close();
				if ( stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}
		}
		return false;
  }
 
 /**
  * Deletes at most the one link for this product, stock type and type; a missing row is not
  * reported because the update count is ignored.
  */
 @Override
 public void removeLedgerAccProduct(long prodID , long stockID, long ledgerAccTypeID)
	        throws ServerArchipelException
	 {
	    Connection con              = Transaction.getConnection();
		PreparedStatement  stmtType = null ;
		try{ 
			String sqlStatement = "delete from LEDGERACCNTSPERPRODUCT   where product_id = ? and  stocktype_id = ? and ledgeraccnttype_id = ?  ";
			stmtType = con.prepareStatement(sqlStatement);
			stmtType.setLong(1, prodID);
			stmtType.setLong(2, stockID);
			stmtType.setLong(3, ledgerAccTypeID);
			stmtType.executeUpdate();
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			try
			{ 
				if ( stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}
		}
	 }
 
 
 /**
  * Removes every ledger account type linked to the product and stock type in one statement.
  */
 @Override
 public void deleteLedgerAccntsPerProductStock(long prodID , long stockID)
	        throws ServerArchipelException
 {
	    Connection con              = Transaction.getConnection();
		PreparedStatement  stmtType = null ;
		try{
			String sql = "delete from LEDGERACCNTSPERPRODUCT   where product_id = ? and  stocktype_id = ?   ";
			stmtType = con.prepareStatement(sql);
			stmtType.setLong(1, prodID);
			stmtType.setLong(2, stockID);
			stmtType.executeUpdate();
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			try
			{
				if ( stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}
		}
 }
 
 /**
  * Either argument may be -1 to leave it out of the filter; the product is not filtered at all.
  */
 @Override
 public boolean existLedgerAccPerProd(long ledAccTypeID , long stockID)
	        throws ServerArchipelException
 {
	  Connection con              = Transaction.getConnection();
	  PreparedStatement  stmtType = null ;
	  ResultSet          rsType   = null;
	  try{
		  String sqlStatementAccType   = " SELECT ledgeraccnttype_id  "+
		                                 " FROM LEDGERACCNTSPERPRODUCT "+
				                         " WHERE   ";
		  // With ledAccTypeID 5 and stockID -1 the clause is "ledgeraccnttype_id = ?" with one
		  // bound value; with both given it adds " and stocktype_id = ?" as the second
		  // placeholder.
		  if (ledAccTypeID != -1)  {
			  sqlStatementAccType += " ledgeraccnttype_id = ? ";
			  
		  }
		  if ( stockID != -1) {
			  if (ledAccTypeID != -1)
				  sqlStatementAccType += " and ";
			  sqlStatementAccType += " stocktype_id = ? ";
		  }
		  stmtType = con.prepareStatement(sqlStatementAccType );
		  int paramIndex = 1;
		  if (ledAccTypeID != -1)  {
			  stmtType.setLong( paramIndex++, ledAccTypeID );
		  }
		  if ( stockID != -1) {
			  // paramIndex is 2 here only when a type was bound first, otherwise 1.
			  stmtType.setLong( paramIndex, stockID );
		  }

//			execute sql statement
		  rsType = stmtType.executeQuery();
		  if (rsType.next() )
			  return true;
				  
	  }
	  catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
			return false;
		}
		finally
		{
			try
			{
				if ( rsType != null)
					rsType.close();
				if ( stmtType != null)
					stmtType.close();
			}
			catch( Exception ex )
			{
				ExceptionHandlerServer.handle( ex );
			}
		}
		// Reached when no row matched.
		return false;
  }

}
