/*
 * Persists FailOverMaster rows keyed by the pair of application-server cluster and application
 * server. The constructor installs SQL built by the static helpers. createOrStore binds insert and
 * update parameters in the order those strings expect, and loadInfo reads back only the timestamp
 * for a known key pair. getCollection lists the rows that match the SelectionCriteria.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverMaster;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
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
public final class PDFailOverMaster extends PersistenceDelegate<FailOverMaster> implements IPersistenceDelegateBasic
{
	public PDFailOverMaster()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	@Override
	public ArrayList<FailOverMaster> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<FailOverMaster> al = null;

		try
		{
			String sqlStatement = " select APPSERVERCLUSTER_ID, APPLICATIONSERVER_ID, TIMESTAMP "
								  + " from FAILOVERMASTER "
								  + " where 0 = 0";

			String sqlWhere = getSQLWhere(sc);

			// The 0 = 0 condition lets the criteria be appended after a leading AND; binding below
			// happens only when a clause was added.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			al = new ArrayList<FailOverMaster>(rs.getFetchSize());

			FailOverMaster failOverMaster = null;

			while (rs.next())
			{
				int index = 1;

				// The constructor receives column 1, APPSERVERCLUSTER_ID, and column 2 becomes an
				// ApplicationServer holding just its ID.
				failOverMaster = new FailOverMaster(rs.getLong(index++));

				failOverMaster.setApplicationServer(
						new ApplicationServer(rs.getLong(index++)));

				// The timestamp is column 3, read without advancing the index because it is the
				// last column.
				failOverMaster.setTimestamp(rs.getTimestamp(index));

				al.add(failOverMaster);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			// Close failures also go through the handler, so an error during cleanup is reported
			// rather than escaping the finally block.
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
	public void loadInfo(PreparedStatement stmt, FailOverMaster po) throws Exception
	{
		FailOverMaster failOverMaster = po;

		ResultSet rs = null;

		try
		{
			// Both parts of the key must already be set on the object, since both are dereferenced
			// to fill the two placeholders.
			stmt.setLong(1, failOverMaster.getAppServerCluster().getID());
			stmt.setLong(2, failOverMaster.getApplicationServer().getID());

			rs = stmt.executeQuery();

			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			failOverMaster.setTimestamp(rs.getTimestamp(3));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * When operation is true (insert), cluster, server and timestamp are bound at 1 to 3. When it
	 * is false (update), the timestamp goes at 1 and cluster and server at 2 and 3 for the WHERE
	 * clause. The stored timestamp is always the current time, and the method returns 0 because
	 * the key comes from the object.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, boolean operation) throws SQLException
	{
		long id = 0;
		int index = 1;

		FailOverMaster failOverMaster = (FailOverMaster) po;

		if (operation)
		{
			stmt.setLong(index++, failOverMaster.getAppServerCluster().getID());
			stmt.setLong(index++, failOverMaster.getApplicationServer().getID());
		}

		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!operation)
		{
			stmt.setLong(index++, failOverMaster.getAppServerCluster().getID());
			stmt.setLong(index, failOverMaster.getApplicationServer().getID());
		}

		int rows = stmt.executeUpdate();

		// An update that matches no key pair is reported as an SQLException carrying
		// NO_DATA_FOUND.
		if (!operation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, FailOverMaster po, long sysUserID) throws Exception
	{
		return this.createOrStore(stmt, po, true);
	}

	@Override
	public void store(PreparedStatement stmt, FailOverMaster po, long sysUserID) throws Exception
	{
		this.createOrStore(stmt, po, false);
	}

	private static String getSQLSelectOneRecord()
	{
		return " select APPSERVERCLUSTER_ID, APPLICATIONSERVER_ID, TIMESTAMP "
				+ " from FAILOVERMASTER "
				+ " where APPSERVERCLUSTER_ID = ? and APPLICATIONSERVER_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into FAILOVERMASTER "
				+ " ("
				+ "APPSERVERCLUSTER_ID, "
				+ "APPLICATIONSERVER_ID, "
				+ "TIMESTAMP "
				+ ") "
				+ " values"
				+ " ( "
				+ getParams(3)
				+ " )";
	}

	private static String getSQLUpdate()
	{
		return " update FAILOVERMASTER "
				+ " set TIMESTAMP = ? "
				+ " where APPSERVERCLUSTER_ID = ? and APPLICATIONSERVER_ID = ? ";
	}

	/**
	 * Deletes by cluster only, so it removes the rows for every application server in that
	 * cluster.
	 */
	private static String getSQLDelete()
	{
		return " delete from FAILOVERMASTER where APPSERVERCLUSTER_ID = ? ";
	}
}
