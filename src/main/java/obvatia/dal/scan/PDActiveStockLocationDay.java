/*
 * Stores the days assigned to an active stock location as rows of ACTIVESTOCKLOCATIONDAY, keyed by
 * the pair of parent location ID and DAY_ID. An ActiveStockLocationDay object's ID is the DAY_ID,
 * so create, store and remove all need the parentID passed in to address one row. loadAll joins
 * DAY and its description in the session's language; the write methods bind onto statements
 * supplied by the caller, in the column order of the SQL strings at the end.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.ActiveStockLocationDay;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDActiveStockLocationDay
extends PDPOChild<ActiveStockLocationDay> implements IPDActiveStockLocationDay
{
	public PDActiveStockLocationDay()
	{
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		
	}

	@Override
	public ArrayList<ActiveStockLocationDay> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ActiveStockLocationDay> al = null;
		try
		{
			// The getCFsDescription fragment sits between the FROM list and WHERE and provides the
			// DAY_DESC description referenced in the select list, for the current language.
			stmt = 
					con.prepareStatement(
				     "select ACTIVESTOCKLOCATIONDAY.DAY_ID, DAYNUMBER, DAY_DESC.DESCRIPTION, ACTIVESTOCKLOCATIONDAY.SYSTEMUSER_ID, ACTIVESTOCKLOCATIONDAY.TIMESTAMP from DAY, ACTIVESTOCKLOCATIONDAY " +
					getCFsDescription("ACTIVESTOCKLOCATIONDAY.DAY_ID", "DAY",getSession().getCurrentLanguage().getID()) +
					" where ACTIVESTOCKLOCATIONDAY.ACTIVESTOCKLOCATION_ID = ? " +
					"and ACTIVESTOCKLOCATIONDAY.DAY_ID = DAY.DAY_ID ");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			// The fetch size is only a starting capacity; the list grows as rows are added, and 0
			// is allowed.
			al = new ArrayList<ActiveStockLocationDay>(rs.getFetchSize());
			while(rs.next())
			{
				ActiveStockLocationDay activeStockLocationDay = new ActiveStockLocationDay(rs.getLong(1));
				// The day number is narrowed to a byte.
				activeStockLocationDay.setDayNumber((byte)rs.getInt(2));
				activeStockLocationDay.setDbFlag(' ');
				// The description is attached under the current session language, the same
				// language used for the query.
				activeStockLocationDay.addDescription(new DescriptionObject(' ',getSession().getCurrentLanguage(), rs.getString(3)));
				activeStockLocationDay.setSystemUserID(rs.getLong(4));
				activeStockLocationDay.setTimestamp(rs.getTimestamp(5));
				al.add(activeStockLocationDay);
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
	 * Filters by DAY_ID alone, so when several locations share the day, load takes whichever row
	 * comes first.
	 */
	private static String getSQLSelectOneRecord()
	{
		return
		"select ACTIVESTOCKLOCATION_ID, DAY_ID, SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATIONDAY where DAY_ID = ?";
	}

	@Override
	public void load(ActiveStockLocationDay po) throws ServerArchipelException
	{
		int index = 1;
		ActiveStockLocationDay activeStockLocationDay = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			// Obtain a PreparedStatement...
			stmt = con.prepareStatement(sqlStatement);	
			// Fill the dynamic parameters of the query
			stmt.setLong(1, activeStockLocationDay.getID());	index++;

			// Execute the query
			rs = stmt.executeQuery();
			if(!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Fill the object
			
			index = 3;
			// Reading starts at column 3, SYSTEMUSER_ID, and then TIMESTAMP; the location and day
			// columns are not copied to the object.
			activeStockLocationDay.setSystemUserID(rs.getLong(index++));
			activeStockLocationDay.setTimestamp(rs.getTimestamp(index++));
			
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Insert order is location, day, user, time. Update order is user and time, then location and
	 * day for the WHERE clause. In both cases the returned value is the object's day ID.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException
	{
		ActiveStockLocationDay activeStockLocationDay = (ActiveStockLocationDay)po;
		int index = 1;
		if(createOperation)
		{
			stmt.setLong(index++, parentID); 
			stmt.setLong(index++, activeStockLocationDay.getID()); 
		}
		stmt.setLong(index++, sysUserID); 
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if(!createOperation)
		{
			stmt.setLong(index++, parentID); 
			stmt.setLong(index++, activeStockLocationDay.getID()); 
		}
		int rows = stmt.executeUpdate();
		if(!createOperation && rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return activeStockLocationDay.getID();
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, ActiveStockLocationDay po, long sysUserID) throws SQLException
	{
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	/**
	 * The store updates only the user and time columns; the key pair stays unchanged.
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, ActiveStockLocationDay po, long sysUserID) throws SQLException
	{
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po)
	{
		ActiveStockLocationDay activeStockLocationDay = (ActiveStockLocationDay)po;
		return -1L; // has no parentID
	}

	@Override
	public String getErrorMessage(PersistentObject po)
	{
		ActiveStockLocationDay activeStockLocationDay = (ActiveStockLocationDay)po;
		return "formatted message here";
	}
	
	/**
	 * Binds the location and day in the order of the delete's WHERE clause; if no row is deleted,
	 * NO_DATA_FOUND is raised.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ActiveStockLocationDay po) throws SQLException
	{
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
			
		int result = stmt.executeUpdate();
		if (result < 1)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	private static String getSQLInsert()
	{
		return
		"insert into ACTIVESTOCKLOCATIONDAY " + 
		"(ACTIVESTOCKLOCATION_ID, DAY_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
		"values ( " + getParams(4) + " )";
	}
	private static String getSQLUpdate()
	{
		return
		"update ACTIVESTOCKLOCATIONDAY " +
		"set SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
		" where ACTIVESTOCKLOCATION_ID = ? and DAY_ID = ? ";
	}
	private static String getSQLDelete()
	{
		return
		"delete from ACTIVESTOCKLOCATIONDAY" + " where ACTIVESTOCKLOCATION_ID = ? and  DAY_ID = ? ";
	}
	
	/**
	 * Locks every day row of one location with FOR UPDATE and returns each row's user and
	 * timestamp.
	 */
	private static String getLockAndGetUpdateInfo()
	{
		return
		"select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATIONDAY" + " where ACTIVESTOCKLOCATION_ID = ? for update ";
	}
}
