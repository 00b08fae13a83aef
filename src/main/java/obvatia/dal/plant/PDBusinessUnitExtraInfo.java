/*
 * Reads and writes the BUSINESSUNITEXTRAINFO row that holds a stockroom-on-return flag for one
 * business unit, keyed by the business unit ID. The constructor fills the inherited CREATE, STORE,
 * REMOVE, LOAD and LOCK_AND_GET_UPD_INFO statements from the private SQL builders.
 * PersistenceDelegate then prepares these statements and hands them to create, store and loadInfo.
 * create and store share createOrStore, and the two differ only in where the key is bound.
 * getCollection builds its own query from optional selection criteria.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BusinessUnitExtraInfo;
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
public final class PDBusinessUnitExtraInfo extends PersistenceDelegate<BusinessUnitExtraInfo>
implements IPDBusinessUnitExtraInfo
{
	public PDBusinessUnitExtraInfo()
	{
		// These statements are built once per instance, and the column order in each string fixes
		// the bind and read positions in the methods below.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Searches the "extra info" records, optionally restricted by the given
	 * selection criteria.
	 * 
	 * @param sc
	 *            - optional selection criteria (bind variables)
	 * @return the list of business objects
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList<BusinessUnitExtraInfo> getCollection(SelectionCriteria sc)
	throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<BusinessUnitExtraInfo> al = null;
		try
		{
			String sqlStatement = getSQLSelectAll();
			// analyzes selection criteria
			String sqlWhere = getSQLWhere(sc);
			// A null result from getSQLWhere means there are no criteria, so nothing is appended
			// and no variables are bound.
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
			// The fetch size only sizes the list initially.
			al = new ArrayList<BusinessUnitExtraInfo>(rs.getFetchSize());
			while (rs.next())
			{
				int index = 1;
				BusinessUnitExtraInfo businessunitextrainfo = new BusinessUnitExtraInfo(rs.getLong(index++));// parent
				businessunitextrainfo.setDetermineStockroomUponReturn("Y".equals(rs.getString(index++)));
				businessunitextrainfo.setSystemUserID(rs.getLong(index++));
				// The last column is read without advancing the index.
				businessunitextrainfo.setTimestamp(rs.getTimestamp(index));
				al.add(businessunitextrainfo);
			}
		}
		catch (Exception e)
		{
			// After the handler returns, al is still returned. It is null if the failure came
			// before the list was created, otherwise it holds the rows read so far.
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Loads the "extra info" by the primary key, which is the id of the
	 * parent.
	 * 
	 * @param stmt
	 *            - the prepared statement
	 * @param businessunitextrainfo
	 *            - the business object
	 * @throws SQLException
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, BusinessUnitExtraInfo businessunitextrainfo)
	throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(index++, businessunitextrainfo.getID());
			rs = stmt.executeQuery();
			if (rs.next())
			{
				// The index is already 2 after binding the ID at 1, so this reads column 2 (the
				// flag), then 3 and 4, and skips BUSINESSUNIT_ID in column 1.
				businessunitextrainfo.setDetermineStockroomUponReturn("Y".equals(rs.getString(index++)));
				businessunitextrainfo.setSystemUserID(rs.getLong(index++));
				businessunitextrainfo.setTimestamp(rs.getTimestamp(index));
			}
			else
			{
				// A missing row is reported as an SQLException with the NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * Creates or stores the "extra info" record.
	 * 
	 * @param stmt
	 *            - the prepared statement
	 * @param businessunitextrainfo
	 *            - the business object
	 * @param sysUserID
	 *            - the sys user for the transaction
	 * @param createOperation
	 *            - if the operation is to create or store
	 * @return the id of the parent
	 * @throws SQLException
	 */
	public long createOrStore(PreparedStatement stmt, BusinessUnitExtraInfo businessunitextrainfo,
			long sysUserID, boolean createOperation) throws SQLException
	{
		int index = 1;
		// For an insert the ID goes to 1, then flag 2, user 3 and timestamp 4. For an update it is
		// flag 1, user 2, timestamp 3, and the ID is 4 in the where clause.
		if (createOperation)
		{
			stmt.setLong(index++, businessunitextrainfo.getID());
		}
		// The flag is stored as "Y" or "N", and it is read back as true only for "Y".
		stmt.setString(index++, businessunitextrainfo.isDetermineStockroomUponReturn() ? "Y": "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		if (!createOperation)
		{
			stmt.setLong(index, businessunitextrainfo.getID());
		}
		int rows = stmt.executeUpdate();
		// Only the update checks for zero rows; an insert that fails surfaces as the driver's
		// SQLException.
		if (!createOperation && rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return businessunitextrainfo.getID();
	}

	@Override
	public long create(PreparedStatement stmt, BusinessUnitExtraInfo businessunitextrainfo, long sysUserID)
	throws SQLException
	{
		return createOrStore(stmt, businessunitextrainfo, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, BusinessUnitExtraInfo businessunitextrainfo, long sysUserID)
	throws SQLException
	{
		createOrStore(stmt, businessunitextrainfo, sysUserID, false);
	}

	private static String getSQLSelectAll()
	{
		// Ends with "where 0 = 0" so that getCollection can always append criteria with " AND ".
		return " select BUSINESSUNIT_ID, DETERMINESTOCKROOMUPONRETURN, SYSTEMUSER_ID, TIMESTAMP " + //
				" from BUSINESSUNITEXTRAINFO " + //
				" where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord()
	{
		return " select BUSINESSUNIT_ID, DETERMINESTOCKROOMUPONRETURN, SYSTEMUSER_ID, TIMESTAMP " + //
				" from BUSINESSUNITEXTRAINFO " + //
				" where BUSINESSUNIT_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into BUSINESSUNITEXTRAINFO " + //
				" (BUSINESSUNIT_ID, DETERMINESTOCKROOMUPONRETURN, SYSTEMUSER_ID, TIMESTAMP )" + //
				" values ( " + getParams(4) + " )";
	}

	private static String getSQLUpdate()
	{
		return " update BUSINESSUNITEXTRAINFO " + //
				" set  DETERMINESTOCKROOMUPONRETURN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + //
				" where BUSINESSUNIT_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return " delete from BUSINESSUNITEXTRAINFO " + //
				" where BUSINESSUNIT_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo()
	{
		// The "for update" clause locks the row for the current transaction while it returns the
		// user and timestamp of the last change.
		return " select SYSTEMUSER_ID, TIMESTAMP " + //
				" from BUSINESSUNITEXTRAINFO " + //
				" where BUSINESSUNIT_ID = ?" + //
				" for update ";
	}
}
