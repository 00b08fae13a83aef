package obvatia.dal.applicationaccess.webX;

import obvatia.bl.applicationaccess.webX.Preference;
import obvatia.bl.applicationaccess.webX.SystemUserPreference;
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
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for system user preferences.
 */
@Repository
public final class PDSystemUserPreference
	extends PersistenceDelegate<SystemUserPreference>
	implements IPDSystemUserPreference
{

	public PDSystemUserPreference()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		// The single-record select uses its own column order, which loadInfo reads; keep the two
		// in step.
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Retrieve the collection.
	 * @param sc Selectioncriteria to filter the collection with
	 * @return the collection
	 */
	public ArrayList<SystemUserPreference> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		// Get the DB Connection
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SystemUserPreference> al = null;
		try
		{
			// Get sql statement for all the records and append where clause to it
			// (if no selection criteria, what few records we have just return all records)
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// getSQLSelectAll ends in "where 0=0", so any filter can always be appended with AND.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			// Create database statement
			stmt = con.prepareStatement(sqlStatement);

			// Bind variable, only do this if sqlWhere has added. Otherwise if no
			// selection criteria has been defined but one tries to bind variable will
			// result an error.
			if (sqlWhere != null)
			{
				doBindVariables(stmt, sc);
			}

			// Create resultset collection
			rs = stmt.executeQuery();
			// The fetch size only sizes the list initially and may be zero.
			al = new ArrayList<SystemUserPreference>(rs.getFetchSize());

			// Fill object with retrieved data
			while (rs.next())
			{
				SystemUserPreference systemuserpreference = null;
				Preference p = null;
				long id = rs.getLong(1);

				// The block skips column 1, already read as the ID, so reading starts at the
				// preference ID in column 2.
				int index = 1;
				{
					index++;
				}
				systemuserpreference = new SystemUserPreference(id);
				p=new Preference(rs.getLong(index++));
				p.setDescription(rs.getString(index++));
				p.setDefaultValue(rs.getString(index++));
				systemuserpreference.setPreference(p);
				systemuserpreference.setValue( rs.getString(index++));
				systemuserpreference.setSystemUserID(rs.getLong(index++));
				systemuserpreference.setUpdatedBySystemUserID( rs.getLong(index++));
				systemuserpreference.setTimestamp(rs.getTimestamp(index++));
				
				al.add(systemuserpreference);
			}
		}
		catch (Exception e)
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
	 * Load a single preference of a user (with its preference description and default).
	 * @param stmt
	 * @param systemuserpreference
	 * @throws SQLException
	 */
	public void loadInfo(PreparedStatement stmt, SystemUserPreference systemuserpreference)
		throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(1, systemuserpreference.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			Preference p = null;
			// Column order here follows getSQLSelectOneRecord, unlike the select-all query: value,
			// updater, user, then description, default and timestamp.
			index = 2;
			{
			p=new Preference(rs.getLong(index++));
			systemuserpreference.setValue( rs.getString(index++));
			systemuserpreference.setUpdatedBySystemUserID( rs.getLong(index++));
			systemuserpreference.setSystemUserID(rs.getLong(index++));
			p.setDescription(rs.getString(index++));
			p.setDefaultValue(rs.getString(index++));
			systemuserpreference.setPreference(p);
			systemuserpreference.setTimestamp(rs.getTimestamp(index++));
			}
		}
		finally
		{
			DbUtils.close(rs);
		}
	}
 
	/**
	 * Loads the preferences of the given system user.
	 * @param systemUserID ID of the system user
	 * @throws ServerArchipelException
	 */
	public Map<String, SystemUserPreference> getSystemUserPreferences(long systemUserID)
		throws ServerArchipelException
	{
		// Get the DB Connection
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, SystemUserPreference> mapPreferences = new HashMap<String, SystemUserPreference>();
		try 
		{
			// The user filter sits inside the joined subquery so every preference row survives the
			// outer join; filtering in the outer where clause would drop preferences the user has
			// not set.
			String sqlStatement =
					"select nvl(filterSup.Systemuserpreference_Id, -1), p.preference_id, p.description, p.defaultvalue, filterSup.Value, filterSup.Systemuser_Id, filterSup.Updatedbysystemuser_Id, filterSup.Timestamp\n" +
					"  from preference p\n" +
					"  left outer join (select sup.*\n" +
					"                     from systemuserpreference sup, systemuser su\n" +
					"                    where sup.systemuser_id = su.systemuser_id\n" +
					"                      and su.systemuser_id = ?) filterSup\n" +
					"    on p.preference_id = filterSup.preference_id";

			// Create database statement
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, systemUserID);
			rs = stmt.executeQuery();
			// Fill object with retrieved data
			while (rs.next())
			{
				int index = 1;
				// A preference the user has never set gets ID -1 from nvl, and its user and
				// updater IDs read as 0 because getLong returns 0 for SQL null.
				SystemUserPreference systemUserPreference = new SystemUserPreference(rs.getLong(index++));
				Preference p=new Preference(rs.getLong(index++));
				p.setDescription(rs.getString(index++));
				p.setDefaultValue(rs.getString(index++));
				systemUserPreference.setPreference(p);
				systemUserPreference.setValue(rs.getString(index++));
				// A null value, whether unset or stored as null, falls back to the preference
				// default.
				if (systemUserPreference.getValue() == null)
				{
					systemUserPreference.setValue(p.getDefaultValue());
				}
				systemUserPreference.setSystemUserID(rs.getLong(index++));
				systemUserPreference.setUpdatedBySystemUserID( rs.getLong(index++));
				systemUserPreference.setTimestamp(rs.getTimestamp(index++));
				
				// Add systemUserPreference (incl default) in the map
				mapPreferences.put(systemUserPreference.getPreference().getDescription(), systemUserPreference);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return mapPreferences;
	}

	/**
	 * Insert or update the given systemuserpreference into the database. 
	 * Also, if <code>createOperation</code> is <code>true</code> record does not yet exists, so insert.
	 * @param stmt - PreparedStatement that must be used
	 * @param systemuserpreference - object to be inserted or updated
	 * @param createOperation - <code>true</code> for create operation, <code>false</code> for update
	 * @return the generated Primary Key (only for Create)
	 * @throws SQLException
	 */
	public long createOrStore(PreparedStatement stmt, SystemUserPreference systemuserpreference, boolean createOperation) 
		throws SQLException
	{
		long id = 0;
		// Fill the statement parameters
		int index = 1;

		// The ID is drawn from the table sequence before binding, and is written to the object
		// even if the insert later fails.
		if (createOperation)
		{ 
			try {
				// Create new ID
				id = getTableNextID("SYSTEMUSERPREFERENCE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle()
					.getString("msgFail_to_get_nextID"), ex);
			}
			systemuserpreference.setID(id);

			// Add the ID to the bind variables
			stmt.setLong(index, systemuserpreference.getID());
			index++;
		}

		// Add the rest of the parameters (this is identical for create and store)
		stmt.setLong( index++, systemuserpreference.getPreference().getID());
		stmt.setString(index++, systemuserpreference.getValue());
		// Both user columns get the session user's ID; the sysUserID passed to create and store is
		// not used here.
		stmt.setLong(index++, getSession().getSysUserProfile().getID());
		stmt.setLong( index++, getSession().getSysUserProfile().getID());
		stmt.setTimestamp(index++, new Timestamp( System.currentTimeMillis()));

		if (!createOperation) 
			// Append original ID in the update query.
			stmt.setLong(index++, systemuserpreference.getID());
		
		// Run the query
		int rows = stmt.executeUpdate();
		// An update that matches no row signals NO_DATA_FOUND; inserts are not checked.
		if (!createOperation && rows==0)
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND);

		// On store this returns 0, since only creation produces an ID.
		return id;
	}

	/**
	 * Creates the given object to the database.
	 * @param stmt - The prepared statement that should be used
	 * @param systemuserpreference - SystemUserPreference that should be created into the
	 *      	database.
	 * @param sysUserID - The id of the systemuser who executed the operation.
	 * @return the generated ID (primary key) of the object
	 * @throws SQLException
	 */
	public long create(PreparedStatement stmt, SystemUserPreference systemuserpreference , long sysUserID) 
		throws SQLException
	{
		return createOrStore( stmt, systemuserpreference, true);
	}
	
	/**
	 * Updates the given object to the database.
	 * @param stmt - The prepared statement that should be used
	 * @param systemuserpreference - SystemUserPreference that should be stored into the
	 *      	database.
	 * @param sysUserID - The id of the systemuser who executed the operation.
	 * @throws SQLException
	 */
	public void store(PreparedStatement stmt, SystemUserPreference systemuserpreference, long sysUserID) 
		throws SQLException
	{
		createOrStore( stmt, systemuserpreference, false);
	}

	/**
	 * Returns the SQL statement to retrieve all records.
	 * @return the SQL statement
	 */
	private static String getSQLSelectAll()
	{
		return " select nvl(filterSup.Systemuserpreference_Id, -1), p.preference_id, p.description, p.defaultvalue, filterSup.Value, filterSup.Systemuser_Id, filterSup.Updatedbysystemuser_Id, filterSup.Timestamp\n" +
			"  from preference p\n" +
			"  left outer join systemuserpreference filterSup\n" +
			"    on p.preference_id = filterSup.preference_id" +
			"  where 0=0";
	}

	/**
	 * Returns the SQL statement to retrieve a single record.
	 * @return the SQL statement
	 */
	private static String getSQLSelectOneRecord()
	{
		return " select NVL(SUP.SYSTEMUSERPREFERENCE_ID, -1), SUP.PREFERENCE_ID, SUP.VALUE, SUP.UPDATEDBYSYSTEMUSER_ID, SUP.SYSTEMUSER_ID, P.DESCRIPTION, P.DEFAULTVALUE, SUP.TIMESTAMP\n" +
			"  from SYSTEMUSERPREFERENCE SUP, PREFERENCE P\n" +
			" where SUP.PREFERENCE_ID = P.PREFERENCE_ID\n" +
			"   and SYSTEMUSERPREFERENCE_ID = ? ";
	}

	/**
	 * Returns the SQL statement to insert the given systemuserpreference in the database.
	 * @return the SQL statement
	 */
	private static String getSQLInsert()
	{
		return " insert into SYSTEMUSERPREFERENCE " +
			" (SYSTEMUSERPREFERENCE_ID, PREFERENCE_ID, VALUE, UPDATEDBYSYSTEMUSER_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
			" values ( " + getParams(6) + " )";
	}

	/**
	 * Returns the SQL statement to update the given systemuserpreference in the database.
	 * @return the SQL statement
	 */
	private static String getSQLUpdate()
	{
		return " update SYSTEMUSERPREFERENCE " +
			" set " +
			" PREFERENCE_ID = ?, VALUE = ?, UPDATEDBYSYSTEMUSER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			" where SYSTEMUSERPREFERENCE_ID = ? ";
	}

	/**
	 * Returns the SQL statement to delete the given systemuserpreference in the database.
	 * @return the SQL statement
	 */
	private static String getSQLDelete()
	{
		return " delete from SYSTEMUSERPREFERENCE where SYSTEMUSERPREFERENCE_ID = ? ";
	}

	/**
	 * Returns the SQL statement to lock the SYSTEMUSERPREFERENCE for update and return the 
	 * user who last updated the object and the time of the stamp.
	 * @return the SQL statement
	 */
	private static String getLockAndGetUpdateInfo()
	{
		// Locks the row until the transaction ends and returns the last updater and time.
		return " select SYSTEMUSER_ID, TIMESTAMP from SYSTEMUSERPREFERENCE where SYSTEMUSERPREFERENCE_ID = ? for update ";
	}
}
