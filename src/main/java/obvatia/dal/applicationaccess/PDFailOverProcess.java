/*
 * Persists FailOverProcess rows in FAILOVERPROCESS, one per PLANTPROCESS_ID, which is the object's
 * own ID, each recording an application server and a timestamp. The constructor's SQL and
 * createOrStore share a parameter order that puts the key first on insert and last on update.
 * loadInfo leaves the application server as a bare ID, which loadDetails replaces with a fully
 * loaded one. removeAllForApplicationServer clears every row for one server.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverProcess;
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
public final class PDFailOverProcess extends PersistenceDelegate<FailOverProcess> implements IPDFailOverProcess
{
	public PDFailOverProcess()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * The method is declared with a raw ArrayList, hence the suppressed warning, but the list
	 * holds only FailOverProcess objects.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<FailOverProcess> al = null;

		try
		{
			String sqlStatement = " select PLANTPROCESS_ID, APPLICATIONSERVER_ID, TIMESTAMP "
					+ " from FAILOVERPROCESS "
					+ " where 0=0";

			// Criteria are appended after the always-true 0=0, and bind values are set only when a
			// clause was built, so placeholders and values stay in step.
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			FailOverProcess failOverProcess;

			al = new ArrayList<FailOverProcess>(rs.getFetchSize());

			while (rs.next())
			{
				int index = 1;

				// PLANTPROCESS_ID in column 1 becomes the object's ID, and the server in column 2
				// is kept as an ID only.
				failOverProcess = new FailOverProcess(rs.getLong(index++));

				failOverProcess.setApplicationServer(
						new ApplicationServer(rs.getLong(index++)));

				failOverProcess.setTimestamp(rs.getTimestamp(index++));

				al.add(failOverProcess);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			// Close errors go through the handler as well, so cleanup failures don't escape the
			// finally block.
			try
			{
				DbUtils.close(rs, stmt);
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handle(ex);
			}
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, FailOverProcess po) throws Exception
	{
		int index = 1;
		FailOverProcess failOverProcess = po;

		ResultSet rs = null;

		try
		{
			// set PLANTPROCESS_ID in statement
			stmt.setLong(1, failOverProcess.getID());

			rs = stmt.executeQuery();

			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// Reading resumes at column 2 because the key in column 1 is already the object's ID.
			index = 2;

			failOverProcess.setApplicationServer(new ApplicationServer(rs.getLong(index++)));

			failOverProcess.setTimestamp(rs.getTimestamp(index++));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads a fresh ApplicationServer with the same ID and swaps it in, so the object ends up with
	 * full server details. An application server must already be set, or the getID call fails with
	 * NullPointerException.
	 */
	@Override
	public void loadDetails(FailOverProcess po) throws ServerArchipelException
	{
		FailOverProcess failOverProcess = po;

		ApplicationServer applicationServer =
			new ApplicationServer(failOverProcess.getApplicationServer().getID());

		this.genericLoadInfo(applicationServer);

		failOverProcess.setApplicationServer(applicationServer);
	}

	/**
	 * When operation is true (insert), PLANTPROCESS_ID, server and timestamp are bound at 1 to 3.
	 * When it is false (update), server and timestamp go at 1 and 2 and the key at 3. The ID is
	 * never generated here, so the object must already carry it, and the method returns 0 in both
	 * cases.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, boolean operation) throws Exception
	{
		long id = 0;
		int index = 1;

		FailOverProcess failOverProcess = (FailOverProcess) po;

		if (operation)
			stmt.setLong(index++, failOverProcess.getID());

		stmt.setLong(index++, failOverProcess.getApplicationServer().getID());

		// Each save stamps the current time, whatever timestamp the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!operation)
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate();
		
		// An update that matches no PLANTPROCESS_ID is reported with NO_DATA_FOUND; inserts do not
		// check the count.
		if (!operation && rows == 0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, FailOverProcess po, long sysUserID) throws Exception
	{
		return this.createOrStore(stmt, po, true);
	}

	@Override
	public void store(PreparedStatement stmt, FailOverProcess po, long sysUserID) throws Exception
	{
		this.createOrStore(stmt, po, false);
	}

	private static String getSQLSelectOneRecord()
	{
		return " select PLANTPROCESS_ID, APPLICATIONSERVER_ID, TIMESTAMP "
				+ " from FAILOVERPROCESS "
				+ " where PLANTPROCESS_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into FAILOVERPROCESS "
				+ " (PLANTPROCESS_ID, APPLICATIONSERVER_ID, TIMESTAMP ) "
				+ " values"
				+ " ( "
				+ getParams(3)
				+ " )";
	}

	private static String getSQLUpdate()
	{
		return " update FAILOVERPROCESS "
				+ " set "
				+ " APPLICATIONSERVER_ID = ?, "
				+ "TIMESTAMP = ? "
				+ " where PLANTPROCESS_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return " delete from FAILOVERPROCESS where PLANTPROCESS_ID = ? ";
	}

	/**
	 * Deletes every row for the given server in one statement; unlike store, matching zero rows is
	 * not treated as an error.
	 */
	@Override
	public void removeAllForApplicationServer(long applicationServerId) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try
		{
			String sqlStatement = " DELETE FAILOVERPROCESS WHERE APPLICATIONSERVER_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, applicationServerId);

			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(stmt);
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handle(ex);
			}
		}

	}
}
