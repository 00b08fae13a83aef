/*
 * Reads and writes ContractBillingComments objects as rows of the CONTRACTBILLINGCOMMENTS table.
 * The constructor fills the inherited create, store, remove and load SQL fields; no lock statement
 * is set here. The selects, the insert, the update and the row readers share one column order: ID,
 * contract ID, type, start date, end date, description, user and timestamp. The related contract
 * is represented by a Contract that holds only its ID. Besides criteria searches, there are
 * lookups of all comments for a contract and of a single comment by contract and type.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractBillingComments;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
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
 * Persistence delegate for contract billing comments. Column positions tie the SQL builders to
 * createOrStore, loadInfo and each row reader.
 */
@Repository
public final class PDContractBillingComments extends	PersistenceDelegate<ContractBillingComments> implements IPDContractBillingComments
{
	/**
	 * Sets the four statement fields. The placeholder order here must match the binds in
	 * createOrStore and loadInfo.
	 */
	public PDContractBillingComments()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 *	Query database to get collection of objects with type 'T'
	 *	@param sc	The selection criteria to search by.
	 *
	 *	@return	A collection of objects with type 'T'
	 *	@exception ServerArchipelException
	 *	@see ServerArchipelException
	 */
	@Override
	public ArrayList<ContractBillingComments> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractBillingComments> al = null;
		try
		{
			// The base query ends in "where 0=0", so the criteria clause can be appended with "
			// AND ", and values are bound only when a clause exists.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
			{
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
			{
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<ContractBillingComments>(rs.getFetchSize());
			while ( rs.next() )
			{
				// Column 1 is the comment ID passed to the constructor, and columns 2 to 8 follow
				// the order of getSQLSelectAll.
				int index = 1;
				ContractBillingComments contractBillingComments = new ContractBillingComments(
										rs.getLong(index++) );
				// Only the contract ID is read, so the Contract set here has no other fields
				// loaded.
				contractBillingComments.setContract(new Contract(rs.getLong(index++)));
				contractBillingComments.setType(rs.getInt(index++));
				contractBillingComments.setStartDate(rs.getDate(index++));
				contractBillingComments.setEndDate(rs.getDate(index++));
				contractBillingComments.setDescription(rs.getString(index++));
				contractBillingComments.setSystemUserID(rs.getLong(index++));
				contractBillingComments.setTimestamp(rs.getTimestamp(index++));
				al.add( contractBillingComments );
			}
		}
		catch(Exception e)
		{
			// If handle returns, al is returned as it stands: null if the failure came before the
			// list was made.
			ExceptionHandlerServer.handle(e);
		}
		finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

    @Override
	public void loadInfo(PreparedStatement stmt,ContractBillingComments contractBillingComments) throws Exception
	{
		// After the ID is bound into parameter 1, the index is 2, so reading starts at CONTRACT_ID
		// and skips the ID column.
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(index++, contractBillingComments.getID());
			rs = stmt.executeQuery();
			if ( rs.next() )
			{
				contractBillingComments.setContract(new Contract(rs.getLong(index++)));
				contractBillingComments.setType(rs.getInt(index++));
				contractBillingComments.setStartDate(rs.getDate(index++));
				contractBillingComments.setEndDate(rs.getDate(index++));
				contractBillingComments.setDescription(rs.getString(index++));
				contractBillingComments.setSystemUserID(rs.getLong(index++));
				contractBillingComments.setTimestamp(rs.getTimestamp(index++));
			}
			else
			{
				// A missing row becomes an SQLException with NO_DATA_FOUND as its vendor code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * Does nothing; no dependent data is loaded for billing comments.
	 */
	@Override
	public void loadDetails(ContractBillingComments object)
		throws ServerArchipelException
	{
	}

	//The createOrStore is the function that actually update or insert
	// record to table
	public long createOrStore(PreparedStatement stmt,
						ContractBillingComments	contractBillingComments,
						long				sysUserID,
						boolean				createOperation)
							throws Exception
	{
		// Binds parameters by position. For insert: 1 ID, 2 contract ID, 3 type, 4 start date, 5
		// end date, 6 description, 7 user, 8 timestamp. For update, the same fields sit at
		// positions 1 to 7, with the ID at 8. Returns the new ID, or 0 for an update.
		long id = 0L;
		int index = 1;
		if ( createOperation )
		{
			try
			{
				// A failure to get the next ID is rethrown as an SQLException carrying the bundle
				// message and the original cause.
				id = getTableNextID( Transaction.getConnection(),
						"contractBillingComments");
			}
			catch(Exception ex)
			{
				throw new SQLException(
					getResourceBundle().getString("msgFail_to_get_nextID"),ex);
			}
			// The new ID is stored on the object before executeUpdate, so it stays there even if
			// the insert fails.
			contractBillingComments.setID(id);
			stmt.setLong(index++,
					contractBillingComments.getID() );
		}
		// A contract must be set on the object, because its ID is read here and getContract()
		// returning null would throw NullPointerException.
		stmt.setLong(index++,
				contractBillingComments.getContract().getID() );
		// The int type is bound through setLong and widens without loss.
		stmt.setLong(index++,
				contractBillingComments.getType() );
		stmt.setDate(index++,
				contractBillingComments.getStartDate() );
		stmt.setDate(index++,
				contractBillingComments.getEndDate() );
		stmt.setString(index++,
				contractBillingComments.getDescription() );
		// The row records the sysUserID argument and the current time. The object's own user and
		// timestamp fields are neither written to the row nor updated.
		stmt.setLong(index++,
				sysUserID);	/// User which did changes
		stmt.setTimestamp(index++,
				new Timestamp( System.currentTimeMillis() ) ); // Current system time
		if ( !createOperation)
		{
			stmt.setLong(index++,
				contractBillingComments.getID() );
		}

		//Execute insert/update
		int rows = stmt.executeUpdate();
		// An update that matches no row is reported as NO_DATA_FOUND. Inserts are not checked.
		if ( !createOperation && rows == 0 )
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return (id);
	}

	// Used to create a new Database record
	@Override
	public long	create(PreparedStatement stmt,
			ContractBillingComments contractBillingComments,
			long				sysUserID)
		throws Exception
	{
		return createOrStore(stmt, contractBillingComments, sysUserID, true);
	}

	// Used to Update and existing database record
	@Override
	public void store(PreparedStatement stmt,
			ContractBillingComments contractBillingComments,
			long				sysUserID)
		throws Exception
	{
		createOrStore(stmt, contractBillingComments, sysUserID, false);
	}

	/**
	 * This select has no table alias, so criteria clauses must use the bare column names returned
	 * by getDBColumnByProperty.
	 */
	private static String getSQLSelectAll()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" select " 																);
		sqlBuffer.append(	"CONTRACTBILLINGCOMMENTS_ID, " 													);
		sqlBuffer.append(	"CONTRACT_ID, " 																);
		sqlBuffer.append(	"TYPE, " 																);
		sqlBuffer.append(	"STARTDATE, " 																);
		sqlBuffer.append(	"ENDDATE, " 																);
		sqlBuffer.append(	"DESCRIPTION, " 																);
		sqlBuffer.append(	"SYSTEMUSER_ID, " 																);
		sqlBuffer.append(	"TIMESTAMP" 	);
		sqlBuffer.append(	" from CONTRACTBILLINGCOMMENTS" 													);
		sqlBuffer.append(	" where 0=0"															);
		return sqlBuffer.toString();
	}

	/**
	 * Uses the same columns as getSQLSelectAll, with one placeholder for the ID that loadInfo
	 * binds.
	 */
	private static String getSQLSelectOneRecord()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" select " 	);
		sqlBuffer.append(	"CONTRACTBILLINGCOMMENTS_ID, " 										);
		sqlBuffer.append(	"CONTRACT_ID, " 										); 		
		sqlBuffer.append(	"TYPE, " 										); 
		sqlBuffer.append(	"STARTDATE, " 										); 
		sqlBuffer.append(	"ENDDATE, " 										); 
		sqlBuffer.append(	"DESCRIPTION, " 										);
		sqlBuffer.append(	"SYSTEMUSER_ID, " 										); 		
		sqlBuffer.append(	"TIMESTAMP" 										); 
		sqlBuffer.append(	" from CONTRACTBILLINGCOMMENTS" 													);
		sqlBuffer.append(	" where CONTRACTBILLINGCOMMENTS_ID = ? "  );

		return sqlBuffer.toString();
	}

	/**
	 * Eight columns, with getParams(8) supplying the value list in the order that createOrStore
	 * binds.
	 */
	private static String getSQLInsert()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" insert into CONTRACTBILLINGCOMMENTS" 													);
		sqlBuffer.append(	" (" 																		);
		sqlBuffer.append(	"CONTRACTBILLINGCOMMENTS_ID, "															); 
		sqlBuffer.append(	"CONTRACT_ID, "															);
		sqlBuffer.append(	"TYPE, "															);
		sqlBuffer.append(	"STARTDATE, "															);
		sqlBuffer.append(	"ENDDATE, "															);
		sqlBuffer.append(	"DESCRIPTION, "															);
		sqlBuffer.append(	"SYSTEMUSER_ID, " 																	); 
		sqlBuffer.append(	"TIMESTAMP " 																	); 
		sqlBuffer.append(	")" 																 		);
		sqlBuffer.append(	" values (" 																);
		sqlBuffer.append(getParams(8));
		sqlBuffer.append(	")" 																	);
		return sqlBuffer.toString();
	}

	/**
	 * The ID is the eighth and last parameter, after the seven SET values.
	 */
	private static String getSQLUpdate()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" update CONTRACTBILLINGCOMMENTS" 													);
		sqlBuffer.append(	" set" 																	);
		sqlBuffer.append(	" CONTRACT_ID = ?,"																);
		sqlBuffer.append(	" TYPE = ?," 																	);
		sqlBuffer.append(	" STARTDATE = ?," 																	);
		sqlBuffer.append(	" ENDDATE = ?," 																	);
		sqlBuffer.append(	" DESCRIPTION = ?," 																	);
		sqlBuffer.append(	" SYSTEMUSER_ID = ?," 																	);
		sqlBuffer.append(	" TIMESTAMP = ?" 																	);
		sqlBuffer.append(	" where CONTRACTBILLINGCOMMENTS_ID = ?" 													);
		return sqlBuffer.toString();
	}

	private static String getSQLDelete()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" delete from CONTRACTBILLINGCOMMENTS" 												);
		sqlBuffer.append(	" where CONTRACTBILLINGCOMMENTS_ID = ?" 												);
		return sqlBuffer.toString();
	}
	
	/**
	 * Returns the first row for the contract and type. With no ORDER BY, which row comes first
	 * among several matches is up to the database.
	 */
	@Override
	public ContractBillingComments getContractBillingCommentsForIDAndType(long contractID, int type) throws ServerArchipelException
        {		
            Connection con = Transaction.getConnection();
            PreparedStatement stmt = null;
            ResultSet rs = null;
            String sqlStatement = null;
            try
            {
                sqlStatement = "select CONTRACTBILLINGCOMMENTS_ID, CONTRACT_ID, TYPE, STARTDATE, ENDDATE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "+
                               "from CONTRACTBILLINGCOMMENTS where CONTRACT_ID = ? and TYPE = ? ";
				
		stmt = con.prepareStatement(sqlStatement);
		stmt.setLong(1, contractID);
		stmt.setInt(2, type);
		rs = stmt.executeQuery();
	        // The return inside try still runs the finally block, so the result set and statement
	        // are closed before the object is handed back.
	        if (rs.next())
		{
                    int index = 1;
		    ContractBillingComments cbc = new ContractBillingComments(rs.getLong(index++));
                    cbc.setContract(new Contract(rs.getLong(index++)));
                    cbc.setType(rs.getInt(index++));
                    cbc.setStartDate(rs.getDate(index++));
                    cbc.setEndDate(rs.getDate(index++));
                    cbc.setDescription(rs.getString(index++));
                    cbc.setSystemUserID(rs.getLong(index++));
                    cbc.setTimestamp(rs.getTimestamp(index++));			
                    return cbc;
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
	    // Reached when no row matched, and also when handle returns after an exception, so both
	    // cases end in NoDataFoundException.
	    throw new NoDataFoundException("", "");
    }
	
    /**
     * Returns every comment of the contract, or an empty list when it has none.
     */
    @Override
    public ArrayList<ContractBillingComments> getContractBillingCommentsForContractID(long contractID) throws ServerArchipelException
    {		
	Connection con = Transaction.getConnection();
	PreparedStatement stmt = null;
	ResultSet rs = null;
	String sqlStatement = null;
	try
	{
	    sqlStatement = "select CONTRACTBILLINGCOMMENTS_ID, CONTRACT_ID, TYPE, STARTDATE, ENDDATE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "+
	                   "from CONTRACTBILLINGCOMMENTS where CONTRACT_ID = ? ";
				
	   stmt = con.prepareStatement(sqlStatement);
	   stmt.setLong(1, contractID);
					
           rs = stmt.executeQuery();
		
	   ArrayList<ContractBillingComments> contractBillingCommentsList = new ArrayList<ContractBillingComments>(rs.getFetchSize());
	   while(rs.next())
	   {
	       int index = 1;
		ContractBillingComments cbc = new ContractBillingComments(rs.getLong(index++));
                cbc.setContract(new Contract(rs.getLong(index++)));
                cbc.setType(rs.getInt(index++));
                cbc.setStartDate(rs.getDate(index++));
                cbc.setEndDate(rs.getDate(index++));
                cbc.setDescription(rs.getString(index++));
                cbc.setSystemUserID(rs.getLong(index++));
                cbc.setTimestamp(rs.getTimestamp(index++));			
	            contractBillingCommentsList.add(cbc);
	   }
	   return contractBillingCommentsList;
	}		
	catch(Exception e)
	{
            ExceptionHandlerServer.handle(e);
	}
	finally
	{
            DbUtils.close(rs, stmt);
 	 }
	 // Reached only when handle returns after an exception; a successful query returns from inside
	 // try.
	 return null;
    }


	/**
	 * Maps four property names to the unqualified columns of the same name, matching the
	 * alias-free selects. Any other name throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		if (property.equals("CONTRACT_ID"))
			return "CONTRACT_ID";
		else if (property.equals("TYPE"))
			return "TYPE";
		else if (property.equals("STARTDATE"))
			return "STARTDATE";
		else if (property.equals("ENDDATE"))
			return "ENDDATE";
		else
			throw new IllegalArgumentException("Wrong property : " + property);
	}
}
