/*
 * Reads and writes the links between customers and reason codes in the CUSTOMERREASONCODE table
 * through JDBC statements on the transaction's current connection. The constructor registers the
 * insert, update, delete, single-row select and lock statements with the persistence base class,
 * which then hands prepared statements to create, store and loadInfo. Query methods build their
 * SQL, append a WHERE fragment from the selection criteria and bind the criteria values after
 * their own fixed parameters. updateCustomerReasonCodes and deleteCustomerReasonCodes call
 * isCustomerReasonForCustomer before writing so that existing links are not inserted twice and
 * absent ones are not deleted.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.MasterAccount;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.CustomerReason;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerReasonCode extends PersistenceDelegate<CustomerReason>
		 implements IPDCustomerReasonCode {
	public PDCustomerReasonCode()
	{
		// The base class runs these statements, so their placeholder order must match the binding
		// order in loadInfo and createOrStore.
		CREATE  = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	
	/**
	 * Returns every link that matches the criteria, each with its reason code's code and its
	 * description in the session's current language.
	 */
	@Override
	public ArrayList<CustomerReason> getCollection( SelectionCriteria sc )
			throws ServerArchipelException
	{
		ArrayList<CustomerReason> al = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			String sqlStatement = "select CR.CUSTOMER_ID, CR.REASONCODE_ID, CR.SYSTEMUSER_ID, "
									+ "CR.TIMESTAMP, R.CODE, "
									+ "(select description from REASONCODE_DESC where R.REASONCODE_ID = REASONCODE_DESC.REASONCODE_ID and language_id = ?) "
									+ "from CUSTOMERREASONCODE CR, REASONCODE R where R.REASONCODE_ID = CR.REASONCODE_ID "; 
			String sqlWhere = getSQLWhere( sc );
			if( sqlWhere != null )
			{
				sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
			}
			stmt = con.prepareStatement( sqlStatement );
			// Placeholder 1 is the language of the description subquery, so any criteria values
			// must start binding at 2.
			stmt.setLong( 1, getSession().getCurrentLanguage().getID() );
			if( sqlWhere != null )
			{
				doBindVariables( 2, stmt, sc );
			}
			rs = stmt.executeQuery();
			
			// The fetch size only sets the initial capacity; the list still grows as rows are
			// added.
			al = new ArrayList<CustomerReason>( rs.getFetchSize() );
			while ( rs.next() )
			{
				long id = rs.getLong( 1 );
				// The customer id was read from column 1 above, so the counter starts at 2 and
				// walks REASONCODE_ID (2), SYSTEMUSER_ID (3), TIMESTAMP (4), CODE (5) and the
				// description (6).
				int index = 1;			// dummy
				index++;
								
				CustomerReason customerReasonCode = new CustomerReason();
				customerReasonCode.setCustomer( new Customer( id ) );
				customerReasonCode.setReasonCode( new ReasonCode( rs.getLong( index++ ) ) );
				customerReasonCode.setSystemUserID( rs.getLong( index++ ) );
				customerReasonCode.setTimestamp( rs.getTimestamp( index++ ) );				
				customerReasonCode.getReasonCode().setCode( rs.getString( index++ ) );
				
				// We need this because for customer reason code link, a description in a certain language
				// is also returned. This description is from the reason code.
				ArrayList descr = new ArrayList<DescriptionObject>( 1 );
				DescriptionObject dob = new DescriptionObject();
				dob.setLanguage( getSession().getCurrentLanguage() );
				dob.setDescription( rs.getString( index++ ) );
				descr.add( dob );
				customerReasonCode.getReasonCode().setAllDescriptions( descr );
				// The object's ID is taken from the reason code, not the customer, so links of one
				// customer get different IDs here.
				customerReasonCode.setID( customerReasonCode.getReasonCode().getID() );				
				
				al.add( customerReasonCode );
			}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return al;
	}
	
	/***********   Persistency methods   *************/
	@Override
	public void loadInfo( PreparedStatement stmt, CustomerReason po ) throws Exception
	{
		// Binds the customer ID into the single-row select and fills the reason code, user and
		// time from the first row returned.
		int index = 1;
		CustomerReason customerReasonCode = po;
		
		// SELECT CUSTOMER_ID, REASONCODE_ID, SYSTEMUSER_ID, TIMESTAMP FROM CUSTOMERREASONCODE WHERE CUSTOMER_ID = ?
		stmt.setLong( 1, customerReasonCode.getID() );

		// Execute
		ResultSet rs = stmt.executeQuery();

		// No data can be found
		if ( ! rs.next() )
		{
			// An empty result becomes an SQLException carrying the no-data code, so the caller can
			// tell a missing link from other database errors.
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}

		// Result
		index = 2;
		// Column 1 is the customer id already held by the object, so reading starts at column 2.
		long id2 = rs.getLong( index++ );
		
		// A NULL REASONCODE_ID reads back as 0 from getLong, so wasNull is checked to store null
		// instead of a reason code with ID 0.
		if ( rs.wasNull() )
			customerReasonCode.setReasonCode( null );
		else
			customerReasonCode.setReasonCode( new ReasonCode( id2 ) );
		customerReasonCode.setSystemUserID(	rs.getLong( index++ ) );
		customerReasonCode.setTimestamp( rs.getTimestamp( index++ ) );
	}
	
	/**
	 * Hands the link's Customer object, not the link itself, to the generic load.
	 */
	@Override
	public void loadDetails( CustomerReason po ) throws ServerArchipelException
	{
		CustomerReason customerReasonCode = po;

		genericLoadInfo( customerReasonCode.getCustomer() );
	}

	/**
	 * Binds the insert parameters (1-4) or the update parameters (1-6) in the column order of
	 * getSQLInsert and getSQLUpdate. Always returns 0, so no generated key is reported.
	 */
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception
	{
		// Insert: values ( CUSTOMER_ID, REASONCODE_ID, SYSTEMUSER_ID, TIMESTAMP )
		// Update: set CUSTOMER_ID = ?, REASONCODE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?
		// 		   where CUSTOMER_ID = ? and REASONCODE_ID = ?
		long id = 0;
		int index = 1;
		CustomerReason customerReasonCode = ( CustomerReason )po;
		// Both statements begin with CUSTOMER_ID, so the first three values and the timestamp bind
		// identically for insert and update.
		stmt.setLong( index++, customerReasonCode.getCustomer().getID() );
		// The object's ID becomes the customer ID here, before the update's WHERE values read
		// po.getID() below.
		customerReasonCode.setID( customerReasonCode.getCustomer().getID() );
		
		if( customerReasonCode.getReasonCode() == null )
		{
			stmt.setNull( index, Types.NUMERIC );
		}
		else
		{
			stmt.setLong( index, customerReasonCode.getReasonCode().getID() );
		}
		index++;
		stmt.setLong( index++, sysUserID );
		// The timestamp comes from the application server's clock at binding time, not from the
		// database.
		stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );

		if ( ! createOperation )
		{
			// Since po.getID() was just set to the customer ID and the reason code is bound again,
			// the WHERE pair equals the SET pair: an update keeps the keys and only renews
			// SYSTEMUSER_ID and TIMESTAMP. With a null reason code, REASONCODE_ID = NULL matches
			// no row, so the update ends in the no-data exception below.
			stmt.setLong( index++, po.getID() );
			if( customerReasonCode.getReasonCode() == null )
				stmt.setNull( index++, Types.NUMERIC );
			else
				stmt.setLong( index++, customerReasonCode.getReasonCode().getID() );
		}
		
		int rows = stmt.executeUpdate();
		
		// An update that touches no row is reported as no data; an insert is not checked this way.
		if ( ! createOperation && rows == 0 )
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		
		return id;
	}
	
	@Override
	public long create( PreparedStatement stmt, CustomerReason po, long sysUserID ) throws Exception
	{
		return createOrStore( stmt, po, sysUserID, true );
	}
	
	@Override
	public void store( PreparedStatement stmt, CustomerReason po, long sysUserID ) throws Exception
	{
		createOrStore( stmt, po, sysUserID, false );
	}
	
	private static String getSQLSelectAll()
	{
		return "select CUSTOMER_ID, REASONCODE_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP from CUSTOMERREASONCODE where 0=0";
	}
	
	/**
	 * Keys on the customer alone, so a customer with several reason codes has several matching
	 * rows and loadInfo reads only the first one returned.
	 */
	private static String getSQLSelectOneRecord()
	{
		return "select CUSTOMER_ID, REASONCODE_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP from CUSTOMERREASONCODE "
				+ "where CUSTOMER_ID = ?";
	}
	
	private static String getSQLInsert()
	{
		// getParams is called with 4 to supply the placeholders for the four listed columns, in
		// the order createOrStore binds them.
		return "insert into CUSTOMERREASONCODE (CUSTOMER_ID, REASONCODE_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP ) values ( " + getParams( 4 ) + " )";
	}
	
	private static String getSQLUpdate()
	{
		// Placeholders 5 and 6 identify the existing pair; createOrStore binds them after the four
		// SET values.
		return "update CUSTOMERREASONCODE set CUSTOMER_ID = ?, REASONCODE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where CUSTOMER_ID = ? and REASONCODE_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		// Deletes exactly one customer and reason code pair, unlike the lock
		// statement, which keys on the customer alone.
		return "delete from CUSTOMERREASONCODE where CUSTOMER_ID = ? and REASONCODE_ID = ? ";
	}
	
	/**
	 * Locks every link of the customer for the rest of the transaction and returns the user and
	 * time of the last change.
	 */
	private static String getLockAndGetUpdateInfo()
	{
		return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERREASONCODE where "
				+ "CUSTOMER_ID = ? for update ";
	}

	/**
	 * Get the customers for the business units of the current user. Always join customer table and
	 * other tables for specific user.
	 * 
	 * @param sc The selection criteria.
	 * @return The list of customers
	 * @throws ServerArchipelException 	Exception
	 */
	@Override
	public ArrayList<Customer> getAllCustomersForReasonCode( SelectionCriteria sc )
			throws ServerArchipelException
	{
		// Builds customers straight from a joined row set rather than loading each one, with a
		// flag telling whether it has any reason codes.
		ArrayList al = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The same user ID fills all three business-unit subqueries, so a customer qualifies
		// through its default, invoice or process business unit.
		long systemUser_ID = getSession().getSysUserProfile().getID();
		
		try
		{
			// Select from CUSTOMER table.
			String sqlStatement = 
				"SELECT C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, C.SEARCHNAME,                                                    " +
				"       C.VISITADDRESS_ID, A.STREET, A.ZIPCODE, A.CITY, C.PHONENO,                                                " +
				"       D.CUSTOMERNUMBER, M.CUSTOMERNUMBER,                                                                       " +
				"       C.ACTIVE, C.DATEACTIVE, C.DATEINACTIVE,                                                                   " +
				"       C.DEFAULTBUSINESSUNIT_ID, BU.CODE, BU.DESCRIPTION,                                                        " + 
				"       (select count(*) from CUSTOMERREASONCODE CRC where CRC.CUSTOMER_ID = C.CUSTOMER_ID)        " +
				" FROM CUSTOMER C, BUSINESSUNIT BU, ADDRESS A, CUSTOMER D, CUSTOMER M                                               " +	
				" WHERE C.DEFAULTBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID                                                                 " +
				" AND A.ADDRESS_ID = C.VISITADDRESS_ID AND                                                                            " +
				"   D.CUSTOMER_ID=C.DEBTOR_ID AND M.CUSTOMER_ID=C.MASTERACCOUNT_ID AND                                                 " +
				"   ((C.DEFAULTBUSINESSUNIT_ID IN                                                                                      " +
				"		(SELECT BUUG.BUSINESSUNIT_ID                                                                                  " +
				"           FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU                                          " +
				"           WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID                                                                 " +
				"           AND SU.USERGROUP_ID = UG.USERGROUP_ID                                                                     " +
				"           AND SU.SYSTEMUSER_ID = ?)) OR                                                                             " +
				"       (C.CUSTOMER_ID IN                                                                                             " +
				"       (SELECT CA.CUSTOMER_ID                                                                                        " +
				"           FROM CUSTOMERACTIVITIES CA                                                                                " +
				"          WHERE CA.CUSTOMER_ID = C.CUSTOMER_ID                                                                       " +
				"            AND ((CA.INVOICEBUSINESSUNIT_ID IN                                                                       " +
				"                (SELECT BUUG.BUSINESSUNIT_ID                                                                          " +
				"                 FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU                                     " +
				"                 WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID                                                            " +
				"                 AND SU.USERGROUP_ID = UG.USERGROUP_ID                                                                " +
				"                 AND SU.SYSTEMUSER_ID = ?)) OR                                                                        " +
				"                ((CA.PROCESSBUSINESSUNIT_ID IN                                                                        " +
				"                (SELECT BUUG.BUSINESSUNIT_ID                                                                          " +
				"                  FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU                                    " +
				"                  WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID                                                           " +
				"                  AND SU.USERGROUP_ID = UG.USERGROUP_ID                                                               " +
				"                  AND SU.SYSTEMUSER_ID = ?))))))) " +
				"  AND EXISTS (SELECT 1                                                                                               " +
				"         FROM CUSTOMERDELIVERYDAY CDD                                                                                " +
				"        WHERE CDD.CUSTOMER_ID = C.CUSTOMER_ID                                                                        " + 
				"          AND CDD.TYPEOFMERCHADISE = ?)";					

			// Criteria columns must use the aliases C, A, D and M of this query, as produced by
			// getDBColumnByProperty.
			String sqlWhere = getSQLWhere( sc );
			if( sqlWhere != null )
			{
				sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
			}
			
			stmt = con.prepareStatement( sqlStatement );
	
			stmt.setLong( 1, systemUser_ID );
			stmt.setLong( 2, systemUser_ID );
			stmt.setLong( 3, systemUser_ID );
			// Fills the delivery-day merchandise type in the EXISTS clause with the fixed value 2.
			stmt.setLong( 4, 2L );
			if( sqlWhere != null )
			{
				// Four fixed placeholders come first, so criteria values start at 5.
				doBindVariables( 5, stmt, sc );
			}
			
			rs = stmt.executeQuery();
			
			al = new ArrayList( rs.getFetchSize() );
			while ( rs.next() )
			{
				int index = 1;
				
				Customer c = new Customer( rs.getLong( index++ ) );
				c.setNumber( rs.getLong( index++ ) );
				c.setName( rs.getString( index++ ) );
				c.setSearchName( rs.getString( index++ ) );
				c.setVisitAddress( new Address( rs.getLong( index++ ) ) );	
				c.getVisitAddress().setStreet( rs.getString( index++ ) );
				c.getVisitAddress().setZipCode( rs.getString( index++ ) );
				c.getVisitAddress().setCity( rs.getString( index++ ) );
				c.setPhoneNo( rs.getString( index++ ) );
				// Debtor and master account get ID -1 because the query returns only their
				// customer numbers, not their IDs.
				c.setDebtor( new Debtor( -1 ) );
				c.getDebtor().setNumber( rs.getLong( index++ ) );
				c.setMasterAccount( new MasterAccount( -1 ) );
				c.getMasterAccount().setNumber( rs.getLong( index++ ) );
				// Only the exact string "Y" marks a customer active; NULL or any other value gives
				// false.
				c.setActive( "Y".equals( rs.getString( index++ ) ) );
				c.setDateActive( rs.getDate( index++ ) );
				c.setDateInactive( rs.getDate( index++ ) );
				c.setDefaultBU( new BusinessUnit( rs.getLong( index++ ) ) );
				c.getDefaultBU().setCode( rs.getString( index++ ) );
				c.getDefaultBU().setDescription( rs.getString( index++ ) );
				// The last column is the CUSTOMERREASONCODE count for the customer, so 0 gives
				// false and 1 or more gives true.
				c.setHasReasonCodes ( rs.getLong( index++ ) > 0 );
				
				al.add( c );
			} // while ( rs.next() )
		}
		catch( Exception e )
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
	 * Get the DB column name for a defined property.
	 * 
	 * @param property The column property.
	 * @return The DB column name of web property.
	 */
	@Override
	public String getDBColumnByProperty( String property )
	{
		if( property.equals( "customernumber" ) )
		{
			return "C.CUSTOMERNUMBER";
		}
		if( property.equals( "name" ) )
		{
			return "C.NAME";
		}
		if( property.equals( "searchname" ) )
		{
			return "C.SEARCHNAME";
		}
		if( property.equals( "phoneno" ) )
		{
			return "C.PHONENO";
		}
		if( property.equals( "masteraccount" ) )
		{
			// The master account and bill-to numbers come from the CUSTOMER rows joined as M and
			// D, not from C.
			return "M.CUSTOMERNUMBER";
		}
		if( property.equals( "zipcode" ) )
		{
			return "A.ZIPCODE";
		}
		if( property.equals( "city" ) )
		{
			return "A.CITY";
		}
		if( property.equals( "street" ) )
		{
			return "A.STREET";
		}
		if( property.equals( "billto" ) )
		{
			return "D.CUSTOMERNUMBER";
		}	
		if( property.equals( "customerid" ) )
		{
			return "CUSTOMER_ID";
		}	
				
		// Unknown properties fail at once instead of producing a WHERE clause that names an
		// unknown column.
		throw new IllegalArgumentException( "Wrong column property " + property );
	}

	/**
	 * Check if a customer - reason code exists for a customer. If <i>reasonCodeID</i> is > 0, the combination
	 * customer - reason code is checked. If its <= 0, it is just checked if there are reason codes for the
	 * customer.
	 * 
	 * @param customerID	The customer
	 * @param reasonCodeID	The reason code
	 * @return	true=combination customer - reason code exists
	 * @throws ServerArchipelException
	 */
	@Override
	public boolean isCustomerReasonForCustomer( long customerID, long reasonCodeID)
			throws ServerArchipelException
	{
		// Starts true and is cleared when no row is found or when the query fails after the
		// handler returns.
		boolean isCustomerReason = true;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try
		{
			// Example: for customer 10 and reason code 0, only the customer filter is added and
			// one placeholder is bound; for reason code 5 both placeholders are bound.
			String sqlStatement = "select 1 from customerreasoncode cr\n"
				+ " where cr.customer_id = ?\n" 
				+ ( reasonCodeID > 0 ? " and cr.reasoncode_id = ?" : "" );
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong( 1, customerID );
			if( reasonCodeID > 0 )
			{
				stmt.setLong( 2, reasonCodeID );
			}

			rs = stmt.executeQuery();
			if( rs.next() )
			{
			}
			else
			{
				isCustomerReason = false;
			}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
			// A failing check counts as no link, so callers that check before inserting would go
			// on to insert.
			isCustomerReason = false;
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return isCustomerReason;
	}	
	
	/**
	 * Update database with arraylist of CustomerReasonCode PO
	 *
	 * @param 	objectList			ArrayList of po's
	 */
	@Override
	public void updateCustomerReasonCodes(ArrayList objectList) throws ServerArchipelException
	{
		// A null or empty list returns before any connection or statement is used.
		if (objectList == null || objectList.size() < 1 ) return;
		Connection con = Transaction.getConnection();
		long sysUserID = getSysUserID();
		PreparedStatement stmtCreate = null;
		PreparedStatement stmtRemove = null;		
		
		try
		{
			// Both statements are prepared once and reused for every element; each existence check
			// prepares and closes a statement of its own on the same connection.
			stmtCreate = con.prepareStatement(getSQLInsert());
			stmtRemove = con.prepareStatement(getSQLDelete());
			CustomerReason cr;
			for (Iterator it=objectList.iterator(); it.hasNext();)
			{
				cr = (CustomerReason)it.next();
				// An 'I' element is inserted only when its pair is not already stored, which keeps
				// repeated adds from creating duplicate rows. An 'I' element whose pair exists,
				// and any flag other than 'I' or 'D', is skipped.
				if (cr.getDbFlag() == 'I' && !isCustomerReasonForCustomer(cr.getCustomer().getID(), cr.getReasonCode().getID()))
				{
					create(stmtCreate, cr, sysUserID);
				}
				else if (cr.getDbFlag() == 'D')
				{
					// Deletion binds the pair directly without an existence check, so deleting a
					// pair that is not stored affects no row.
					stmtRemove.setLong(1, cr.getCustomer().getID());
					stmtRemove.setLong(2, cr.getReasonCode().getID());
					stmtRemove.execute();
				}
			}
		}
		catch (Exception sqle)
		{
			// An exception ends the loop, so elements after the failing one are not written.
			ExceptionHandlerServer.handle( sqle );
		}
		finally
		{
			// Close errors are only logged, so they do not replace an earlier exception from the
			// loop.
			try 
			{
				if (stmtCreate != null) stmtCreate.close();
				if (stmtRemove != null) stmtRemove.close();
			} 
			catch (Exception ex) 
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());	    				    				    							
			}
		}
	}
	
	/**
	 * Delete a customer's reason code (check for existence in real time)
	 *
	 * @param 	customerID			id of customer to remove
	 * @param 	reasonCodeID		reason code id to remove
	 */	
	@Override
	public void deleteCustomerReasonCodes(long customerID, long reasonCodeID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtRemove = null;		
		
		try
		{
			stmtRemove = con.prepareStatement(getSQLDelete());
			// With reasonCodeID <= 0 the check passes whenever the customer has any link, but the
			// delete still binds that ID; for reason code 0 it removes only a row whose
			// REASONCODE_ID is 0.
			if ( isCustomerReasonForCustomer(customerID, reasonCodeID ))
			{
				stmtRemove.setLong(1, customerID);
				stmtRemove.setLong(2, reasonCodeID);
				stmtRemove.execute();
			}
		}
		catch (Exception sqle)
		{
			ExceptionHandlerServer.handle( sqle );
		}
		finally
		{
			try 
			{
				// The statement was prepared before the check, so it is closed even when nothing
				// is deleted.
				if (stmtRemove != null) stmtRemove.close();
			} 
			catch (Exception ex) 
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());	    				    				    							
			}
		}		
	}
}
