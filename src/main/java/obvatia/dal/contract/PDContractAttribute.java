/*
 * Reads and writes ContractAttribute objects as rows of the CONTRACTATTRIBUTE table. The
 * constructor fills the inherited statement fields with SQL built by the static builders. create,
 * store and loadInfo fill statements made from those strings, so they bind and read parameters by
 * position. One column order, from ID through NOVALUERULE, is shared by the selects, the insert,
 * the update and every row reader. The query methods take their connection from Transaction, map
 * each row into a ContractAttribute, close the result set and statement in finally, and pass any
 * exception to ExceptionHandlerServer.handle.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractAttribute;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for contract attributes. Any change to a column list must be made in the
 * matching builder, in createOrStore and in each row reader, because all of them depend on the
 * same column positions.
 */
@Repository
public final class PDContractAttribute extends	PersistenceDelegate<ContractAttribute> implements IPDContractAttribute
{
	/**
	 * Assigns the inherited SQL fields once per instance. The placeholder order in these strings
	 * is what createOrStore and loadInfo bind against, so the builders and those methods must
	 * change together.
	 */
	public PDContractAttribute()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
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
	public ArrayList<ContractAttribute> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		// Only the result set and statement are passed to DbUtils.close, so the connection stays
		// with Transaction.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractAttribute> al = null;
		try
		{
			// The base query ends in "where 0=0", so a criteria clause can always be appended with
			// " AND ". For example, a clause "CA.INTERNALNAME = ?" yields "... where 0=0 AND
			// CA.INTERNALNAME = ?".
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
			{
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Placeholders exist only when a clause was appended, so values are bound only in that
			// case.
			if (sqlWhere != null)
			{
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the starting capacity of the list; a value of zero still
			// works because the list grows as rows are added.
			al = new ArrayList<ContractAttribute>(rs.getFetchSize());
			while ( rs.next() )
			{
				// The index follows the column order of getSQLSelectAll: column 1 is the ID passed
				// to the constructor, and columns 2 to 8 run from group number to the no-value
				// rule.
				int index = 1;
				ContractAttribute contractattribute = new ContractAttribute(
										rs.getLong(index++) );
				contractattribute.setGroupNumber(rs.getInt(index++));
				contractattribute.setSequenceNumber(rs.getInt(index++));
				contractattribute.setFactoryName(rs.getString(index++));
				contractattribute.setInternalName(rs.getString(index++));
				contractattribute.setSystemUserID(rs.getLong(index++));
				contractattribute.setTimestamp(rs.getTimestamp(index++));
				contractattribute.setNoValueRule(rs.getInt(index++));
				al.add( contractattribute );
			}
		}
                catch(Exception e) 
		{
			// If handle returns instead of throwing, the method still returns al. It is null when
			// the failure came before the list was made, otherwise it holds the rows read so far.
			ExceptionHandlerServer.handle(e);
		} 
		finally 
		{
			// The close call has its own try, so a failure while closing is handled too and cannot
			// replace an exception from the try block.
			try 
			{
				DbUtils.close(rs, stmt);
			} 
			catch (Exception e) 
			{
				ExceptionHandlerServer.handle(e);
			} 
		}
		return al;
	}

	/**
	 * Fills an existing object from the row matching its ID, using the LOAD statement.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt,ContractAttribute	contractAttribute) throws Exception
	{
		// The index is shared by the bind and the reads. After the ID is bound into parameter 1,
		// the index is 2, so reading skips the ID column and starts at the group number.
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(index++, contractAttribute.getID());
			rs = stmt.executeQuery();
			if ( rs.next() )
			{
				contractAttribute.setGroupNumber(rs.getInt(index++));
				contractAttribute.setSequenceNumber(rs.getInt(index++));
				contractAttribute.setFactoryName(rs.getString(index++));
				contractAttribute.setInternalName(rs.getString(index++));
				contractAttribute.setSystemUserID(rs.getLong(index++));
				contractAttribute.setTimestamp(rs.getTimestamp(index++));
				contractAttribute.setNoValueRule(rs.getInt(index++));
			}
			else
			{
				// A missing row is reported as an SQLException with NO_DATA_FOUND as its vendor
				// code, which lets callers tell it apart from other SQL errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * Does nothing; a contract attribute has no dependent data to load.
	 */
	@Override
	public void loadDetails(ContractAttribute object)
		throws ServerArchipelException
	{
	}

	//The createOrStore is the function that actually update or insert
	// record to table
	public long createOrStore(PreparedStatement stmt,
						ContractAttribute	contractAttribute,
						long				sysUserID,
						boolean				createOperation)
							throws Exception
	{
		// Binds parameters by position for both statements. For insert: 1 is the ID, 2 group, 3
		// sequence, 4 factory name, 5 internal name, 6 user, 7 timestamp, 8 no-value rule. For
		// update, the same fields take positions 1 to 7 and the ID goes to 8 for the WHERE clause.
		// Returns the new ID, or 0 for an update.
		long id = 0L;
		int index = 1;
		if ( createOperation )
		{
			try
			{
				// A failure to get the next ID is rethrown as an SQLException with the bundle
				// message, and the original exception is kept as the cause.
				id = getTableNextID( Transaction.getConnection(),"CONTRACTATTRIBUTE" );
			}
			catch(Exception ex)
			{
				throw new SQLException(
					getResourceBundle().getString("msgFail_to_get_nextID"),ex);
			}
			// The ID is set on the object before the insert runs, so the object keeps it even if
			// the insert then fails.
			contractAttribute.setID(id);
			stmt.setLong(index++,
					contractAttribute.getID() );
		}
		stmt.setInt(index++,
				contractAttribute.getGroupNumber() );
		stmt.setInt(index++,
				contractAttribute.getSequenceNumber() );
		stmt.setString(index++,
				contractAttribute.getFactoryName() );
		stmt.setString(index++,
				contractAttribute.getInternalName() );
		
		// The row records the sysUserID argument and the current time, not the object's own user
		// and timestamp fields. Neither field on the object is updated here.
		stmt.setLong(index++,
					 sysUserID);	/// User which did changes
		
		stmt.setTimestamp(index++,
				new Timestamp( System.currentTimeMillis() ) ); // Current system time
		stmt.setInt(index++,
				contractAttribute.getNoValueRule() );
		if ( !createOperation)
		{
			stmt.setLong(index++,
				contractAttribute.getID() );
		}

		//Execute insert/update
		int rows = stmt.executeUpdate();
		// An update that matches no row means the ID no longer exists, and it is reported as
		// NO_DATA_FOUND. The insert path does not check the row count.
		if ( !createOperation && rows == 0 )
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return (id);
	}

	// Used to create a new Database record
	@Override
	public long	create(PreparedStatement stmt, ContractAttribute contractAttribute, long	sysUserID) throws Exception
	{
		return createOrStore(stmt, contractAttribute, sysUserID, true);
	}

	// Used to Update and existing database record
	@Override
	public void store(PreparedStatement stmt, ContractAttribute contractAttribute,	long sysUserID) throws Exception
	{
		createOrStore(stmt, contractAttribute, sysUserID, false);
	}

	/**
	 * The alias CA lets criteria clauses use the qualified column names returned by
	 * getDBColumnByProperty. The "where 0=0" lets further conditions be appended with AND.
	 */
	private static String getSQLSelectAll()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" select "			);
		sqlBuffer.append(	"CONTRACTATTRIBUTE_ID, "		);
		sqlBuffer.append(	"GROUPNUMBER, "		);
		sqlBuffer.append(	"SEQUENCENUMBER, "		);
		sqlBuffer.append(	"FACTORYNAME, "	);
		sqlBuffer.append(	"INTERNALNAME, "	);
		sqlBuffer.append(	"SYSTEMUSER_ID, "		);
		sqlBuffer.append(	"TIMESTAMP, " 	);
		sqlBuffer.append(	"NOVALUERULE "		);
		sqlBuffer.append(	" from CONTRACTATTRIBUTE CA "	);
		sqlBuffer.append(	" where 0=0"			);
		return sqlBuffer.toString();
	}

	/**
	 * Has the same columns as the full select but no alias, with a single placeholder for the ID
	 * that loadInfo binds.
	 */
	private static String getSQLSelectOneRecord()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" select "			);
		sqlBuffer.append(	"CONTRACTATTRIBUTE_ID, "		);
		sqlBuffer.append(	"GROUPNUMBER, "		);
		sqlBuffer.append(	"SEQUENCENUMBER, "		);
		sqlBuffer.append(	"FACTORYNAME, "	);
		sqlBuffer.append(	"INTERNALNAME, "	);
		sqlBuffer.append(	"SYSTEMUSER_ID, "		);
		sqlBuffer.append(	"TIMESTAMP, " 	);
		sqlBuffer.append(	"NOVALUERULE "		);
		sqlBuffer.append(	" from CONTRACTATTRIBUTE " );
		sqlBuffer.append(	" where CONTRACTATTRIBUTE_ID = ? "				);
		return sqlBuffer.toString();
	}

	/**
	 * Lists eight columns, and getParams(8) supplies the value list for them in the same order
	 * that createOrStore binds.
	 */
	private static String getSQLInsert()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" insert into CONTRACTATTRIBUTE " );
		sqlBuffer.append(	" (" 				        );
		sqlBuffer.append(	"CONTRACTATTRIBUTE_ID, "  );
		sqlBuffer.append(	"GROUPNUMBER, ");
		sqlBuffer.append(	"SEQUENCENUMBER, ");
		sqlBuffer.append(	"FACTORYNAME, ");
		sqlBuffer.append(	"INTERNALNAME, ");
		sqlBuffer.append(	"SYSTEMUSER_ID, ");
		sqlBuffer.append(	"TIMESTAMP, ");
		sqlBuffer.append(	"NOVALUERULE ");
		sqlBuffer.append(	") " 																);
		sqlBuffer.append(	" values ( " 														);
		sqlBuffer.append(getParams(8)	);
		sqlBuffer.append(	" )"  																);
		return sqlBuffer.toString();
	}

	/**
	 * The ID comes last, as the eighth parameter, after the seven SET values.
	 */
	private static String getSQLUpdate()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(	" update CONTRACTATTRIBUTE " );
		sqlBuffer.append(	" set ");
		sqlBuffer.append(	" GROUPNUMBER = ?, ");
		sqlBuffer.append(	"SEQUENCENUMBER = ?, ");
		sqlBuffer.append(	"FACTORYNAME = ?, ");
		sqlBuffer.append(	"INTERNALNAME = ?, ");
		sqlBuffer.append(	"SYSTEMUSER_ID = ?, ");
		sqlBuffer.append(	"TIMESTAMP = ?, ");
		sqlBuffer.append( "NOVALUERULE = ? ");
		sqlBuffer.append( " where CONTRACTATTRIBUTE_ID = ? ");
		return sqlBuffer.toString();
	}

	private static String getSQLDelete()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append( " delete from CONTRACTATTRIBUTE " );
		sqlBuffer.append( "where CONTRACTATTRIBUTE_ID = ? " );
		return sqlBuffer.toString();
	}

 	/**
 	 * Reads the user and timestamp of one row with FOR UPDATE, which locks that row until the
 	 * current transaction ends.
 	 */
 	private static String getLockAndGetUpdateInfo()
	{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append( " select " );
		sqlBuffer.append( "SYSTEMUSER_ID, ");
		sqlBuffer.append( "TIMESTAMP ");
		sqlBuffer.append( "from CONTRACTATTRIBUTE ");
		sqlBuffer.append( "where " );
		sqlBuffer.append( "CONTRACTATTRIBUTE_ID" );
		sqlBuffer.append( " = ? " );
		sqlBuffer.append( "for update ");
		return sqlBuffer.toString();
	}

	/**
	 * Returns the attributes not yet used by any line of the given compliancy template. It leaves
	 * out group numbers 10 through 15, both inclusive, and group 21, and orders the rest by group
	 * and then sequence. For example, group 12 and group 21 are excluded, while group 16 is kept.
	 */
	@Override
	public ArrayList<ContractAttribute> getContractAttrCollection(long compliancyTemplateID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractAttribute> al = null;
		try
		{
			String sqlStatement = getSQLSelectAll();
			// The ORDER BY clause rides at the end of the appended condition. It is valid only
			// because nothing is added after this string.
			String sqlWhere = " not exists (select * from COMPLIANCYTEMPLATELINE CTL "+
      									"      where CTL.CONTRACTATTRIBUTE_ID = CA.CONTRACTATTRIBUTE_ID "+
      									"     and CTL.COMPLIANCYTEMPLATE_ID = ?) "+
      									"and CA.GROUPNUMBER not between ? and ? and CA.GROUPNUMBER != ? order by CA.GROUPNUMBER, CA.SEQUENCENUMBER";			
			
			sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
				
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, compliancyTemplateID);
			// group numbers left out of the result
			stmt.setInt(2,10);
			stmt.setInt(3,15);
			stmt.setInt(4,21);
									
			rs = stmt.executeQuery();
			// An empty result gives an empty list. null is returned only when handle returns after
			// an exception raised before the list was made.
			al = new ArrayList<ContractAttribute>(rs.getFetchSize());
			
			while ( rs.next() )
			{
				int index = 1;
				long id = rs.getLong(index++);
				ContractAttribute contractattribute = new ContractAttribute(id);
				contractattribute.setGroupNumber(rs.getInt(index++));
				contractattribute.setSequenceNumber(rs.getInt(index++));
				contractattribute.setFactoryName(rs.getString(index++));
				contractattribute.setInternalName(rs.getString(index++));
				contractattribute.setSystemUserID(rs.getLong(index++));
				contractattribute.setTimestamp(rs.getTimestamp(index++));
				contractattribute.setNoValueRule(rs.getInt(index++));
				al.add( contractattribute );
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
		return al;		
	}
	
    /**
     * Maps the three sortable or searchable properties to CA-qualified columns that match the
     * alias in getSQLSelectAll. Any other name throws IllegalArgumentException, and a null name
     * throws NullPointerException.
     */
    @Override
	public String getDBColumnByProperty(String propertyName)
	{
	      if (propertyName.equals("internalName"))
	        return "CA.INTERNALNAME";
	      else if (propertyName.equals("groupNumber"))
	        return "CA.GROUPNUMBER";
	      else if (propertyName.equals("sequenceNumber"))
	        return "CA.SEQUENCENUMBER";
	      else
	        throw new IllegalArgumentException("Wrong column property name : " + propertyName);
	}
    
    /**
     * Returns the internal names of the group 11 attributes linked to the contract through
     * COMPLIANCYGROUPATTRIBUTES. It gives an empty list when none are linked and null when handle
     * returns after an exception.
     */
    @Override
	public List<String> getContractAttributesForPricing(long contractID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> contractPricingAttribute = new ArrayList<>();
		try
		{
			// The tabs and spaces inside the SQL are only whitespace and do not change the query.
			String sqlStatement = "  \tselect CA.INTERNALNAME "+
				                  "    \tfrom CONTRACTATTRIBUTE CA, COMPLIANCYGROUPATTRIBUTES CGA "+
				                  "   \twhere CA.CONTRACTATTRIBUTE_ID = CGA.CONTRACTATTRIBUTE_ID "+
				                  "  \t\tand CA.GROUPNUMBER = ? "+ 
							      " \t\tand CGA.CONTRACT_ID = ? ";
		
			stmt = con.prepareStatement(sqlStatement);
						
			stmt.setInt(1, 11);
			stmt.setLong(2, contractID);
					
			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				contractPricingAttribute.add(rs.getString(1));
			}
		}
                catch(Exception e) 
		{
			ExceptionHandlerServer.handle(e);
			return null;
		} 
		finally 
		{
			DbUtils.close(rs, stmt);
		}
		return contractPricingAttribute;		
	}
	
    /**
     * Runs the same query with the same bindings as getContractAttributesForPricing, with group 11
     * and the contract ID, so it returns the same names.
     */
    public List<String> getContractAttributesForProductPricing(long contractID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> contractPricingAttribute = new ArrayList<>();
		try
		{
			String sqlStatement = "  \tselect CA.INTERNALNAME "+
				                  "    \tfrom CONTRACTATTRIBUTE CA, COMPLIANCYGROUPATTRIBUTES CGA "+
				                  "   \twhere CA.CONTRACTATTRIBUTE_ID = CGA.CONTRACTATTRIBUTE_ID "+
				                  "  \t\tand CA.GROUPNUMBER = ? "+ 
							      " \t\tand CGA.CONTRACT_ID = ? "; 

			stmt = con.prepareStatement(sqlStatement);
						
			stmt.setInt(1, 11);
			stmt.setLong(2, contractID);
					
			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				contractPricingAttribute.add(rs.getString(1));
			}
                }       
		catch(Exception e) 
		{
			ExceptionHandlerServer.handle(e);
			return null;
		} 
		finally 
		{
			DbUtils.close(rs, stmt);
		}
		return contractPricingAttribute;		
	}
}
