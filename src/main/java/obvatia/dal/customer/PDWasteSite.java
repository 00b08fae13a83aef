package obvatia.dal.customer;

import obvatia.bl.customer.WasteSite;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWasteSite  	extends PersistenceDelegate<WasteSite> 
						implements IPDWasteSite {

	// CONSTRUCTOR 
	public PDWasteSite() 
	{
		// The column order in CREATE fixes the bind order in create(): id first, then code,
		// description, user and timestamp.
		this.CREATE = "insert into WasteSite"
				+ " (WasteSite_id, code, description, systemuser_id, timestamp)"
				+ " values (" + this.getParams(5) + ")";

		this.LOAD =
			"select WasteSite_id, code, description, systemuser_id, timestamp"
			+ " from WasteSite where WasteSite_id = ? ";

		// The key comes last here, so store() binds it as parameter 5, after the four SET values.
		this.STORE =
			"update WasteSite set"
			+ " code = ?, description = ?, systemuser_id = ?, timestamp = ?  "
			+ " where WasteSite_id = ?";

		this.REMOVE = "delete from WasteSite where WasteSite_id = ?";
	}

	/***
	 * Stores a persistent object.
	 * @param stmt The prepared update statement.
	 * @param obj The object to be stored.
	 * @param sysUserID The system user id that issued the call.
	 * @throws Exception
	 */
	@Override
	public void store(PreparedStatement stmt, WasteSite obj, long sysUserID)
		throws Exception 
	{
		WasteSite wastesite = obj;
		int index = 1;
		
		stmt.setString( index++, wastesite.getCode());
		stmt.setString( index++, wastesite.getDescription());
		stmt.setLong(   index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
 
		// The key is bound after the SET values because the WHERE clause comes last in STORE.
		stmt.setLong( index++, obj.getID());
		int rows = stmt.executeUpdate();
		// Zero updated rows means no row has this id, and this is reported as NO_DATA_FOUND.
		if (rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}
	
	/***
	 * Returns a collection of persistent objects.
	 * @param sc Selection criteria for DB query.
	 * @throws ServerArchipelException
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
			// "0=0" is always true, so any criteria can be appended with a plain " AND ".
			String sqlStatement = " select WASTESite_ID, CODE,"
			+ " DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP" 
			+ "  from WASTESite"
			+ " WHERE 0=0 ";

			String sqlWhere = getSQLWhere( sc );
			if( sqlWhere != null )
				sqlStatement = sqlStatement.concat( " AND " + sqlWhere);

			stmt = con.prepareStatement( sqlStatement );
			// Variables are bound only when a where clause was added; otherwise the statement has
			// no placeholders.
			if( sqlWhere != null )
				doBindVariables( stmt, sc );
			
			rs = stmt.executeQuery();

			al = new ArrayList( rs.getFetchSize() );
			while( rs.next())
			{
				WasteSite wastesite = new WasteSite(rs.getLong(1));
				wastesite.setCode(rs.getString(2));
				wastesite.setDescription(rs.getString(3));
				wastesite.setSystemUserID(rs.getLong(4));
				wastesite.setTimestamp(rs.getTimestamp(5));
				al.add( wastesite);
			}
		}
		catch(Exception e)
		{
			// Errors are passed to the handler, and if it returns, the method returns al, which
			// may still be null.
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return al;
	}

	/***
	 * Loads the fields of a persistent object.
	 * @param stmt The prepared load statement.
	 * @param obj The object to be loaded.
	 * @throws Exception
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, WasteSite obj)
		throws Exception 
	{
		ResultSet rs = null;
		try
		{
			int index = 1;
			WasteSite wastesite = obj;

			stmt.setLong(index, wastesite.getID());
			index ++ ;
			rs = stmt.executeQuery();
			if (rs.next())
			{
				// Column 1 is the id that is already set on the object, so reading starts at
				// column 2.
				index = 2;
				wastesite.setCode(rs.getString(index++));
				wastesite.setDescription(rs.getString(index++));
				wastesite.setSystemUserID(rs.getLong(index++));
				wastesite.setTimestamp(rs.getTimestamp(index++));
			}
			else
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/***
	 * Create a persistent object.
	 * @param stmt The prepared insert statement.
	 * @param obj The persistent object to be created.
	 * @param sysUserID The system user id that identifies the user that
	 *		issued the create business logic call.
	 * @throws Exception
	 */
	@Override
	public long create(PreparedStatement stmt, WasteSite obj, long sysUserID)
		throws Exception
	{
		int index = 1;
		WasteSite wastesite = obj;
		long id = 0;
		// The id is taken from the table sequence before binding and is written back to the
		// object, so the caller sees it even if the insert fails.
		id = this.getTableNextID(Transaction.getConnection(), "WASTESITE");
		stmt.setLong( index++, id);
		obj.setID( id);
		stmt.setString( index++, wastesite.getCode());
		stmt.setString( index++, wastesite.getDescription());
		stmt.setLong( index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

		stmt.execute();
		return id;
	}
}
