/*
 * Reads and writes pick-up rows that link a batch to a customer, keyed by BATCH_ID and
 * CUSTOMER_ID. The constructor hands the insert, update and delete SQL to the PDPOChild base
 * class. create and store both go through createOrStore, which binds parameters in the order of
 * those strings. The load methods map result columns back by position. Reads and deletes run on
 * the connection from Transaction.getConnection(), and every method routes its exceptions to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.pwb.BatchPickUp;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBatchPickUp extends PDPOChild<BatchPickUp> implements IPDBatchPickUp
{
	public PDBatchPickUp()
	{
		// The SQL builders are static because they must run before the object exists, while the
		// super constructor call is still being evaluated.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	@Override
	public ArrayList<BatchPickUp> loadAll(final long parentID) throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<BatchPickUp> al = null;
		
		try
		{
			String loadAll = getSQLSelectAll();
	
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
	
			al = new ArrayList<BatchPickUp>();
			// Each BatchPickUp is built with BATCH_ID as its id, so every element of the list
			// carries the same id, parentID.
			while (rs.next())
			{
				int index = 1;
				long id = rs.getLong(index);
				BatchPickUp batchpickup = new BatchPickUp(id);
				// Moves past column 1 (BATCH_ID), which was just read as the id, so reading
				// continues at CUSTOMER_ID.
				index++;
				batchpickup.setCustomer(new Customer (rs.getLong(index++)));
				batchpickup.setPickUpDay(new Day (rs.getLong(index++)));
				batchpickup.setPickUpDate(rs.getDate(index++));
				batchpickup.setSystemUserID(rs.getLong(index++)); //SYSTEMUSER_ID
				batchpickup.setTimestamp(rs.getTimestamp(index++));
	
				al.add(batchpickup);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(rs);
				if(stmtLoadAll!=null)
					stmtLoadAll.close();
			}
			catch (Exception e)
			{
				ExceptionHandlerServer.handle(e);
			}
		}
		// Holds an empty list when the batch has no rows; it is still null if the failure came
		// before the list was created and handle returned normally.
		return al;
	}

	@Override
	public void load(final BatchPickUp po) throws ServerArchipelException 
	{
		int index = 1;
		BatchPickUp batchpickup = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
        
		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			// The object's own ID is bound as BATCH_ID, and the customer's ID as CUSTOMER_ID, to
			// match the two placeholders of getSQLSelectOneRecord.
			stmt.setLong(index, batchpickup.getID());index++;
			stmt.setLong(index, batchpickup.getCustomer().getID());index++;
			rs = stmt.executeQuery();
			// No matching row is reported as an SQLException carrying
			// ExceptionHandlerServer.NO_DATA_FOUND, which then goes to the catch block below.
			if (!rs.next())
				throw new SQLException(
					"",
					"",
					ExceptionHandlerServer.NO_DATA_FOUND);

			// Resets to column 2 so BATCH_ID is not read back. The id already set on the object is
			// kept.
			index = 2;
			batchpickup.setCustomer(new Customer (rs.getLong(index++)));
			batchpickup.setPickUpDay(new Day (rs.getLong(index++)));
			batchpickup.setPickUpDate(rs.getDate(index++));
			batchpickup.setSystemUserID(rs.getLong(index++));
			batchpickup.setTimestamp(rs.getTimestamp(index++));
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(rs,stmt);
			}
			catch (Exception e)
			{
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Binds the parameters for either the insert or the update statement, then runs it. id is
	 * never reassigned, so the method returns 0 in both cases.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException 
	{
		long id = 0;
		BatchPickUp batchpickup = (BatchPickUp) po;

		int index = 1;
		if(createOperation)
		{
			// Insert order follows getSQLInsert: BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID, PICKUPDATE,
			// SYSTEMUSER_ID, TIMESTAMP. The timestamp is taken at the moment of writing.
			stmt.setLong(index, batchpickup.getBatch().getID()); index++;
			stmt.setLong(index, batchpickup.getCustomer().getID()); index++;
			stmt.setLong(index, batchpickup.getPickUpDay().getID()); index++;
			stmt.setDate(index, batchpickup.getPickUpDate()); index++;
			stmt.setLong(index, sysUserID); index++;
			stmt.setTimestamp(index, new java.sql.Timestamp (System.currentTimeMillis()));index++;
		}
		else
		{
			index=1;
			// Update order follows getSQLUpdate: the four SET values come first, as positions 1 to
			// 4. The two key values for the WHERE clause follow as positions 5 and 6.
			stmt.setLong(index, batchpickup.getPickUpDay().getID()); index++;
			stmt.setDate(index, batchpickup.getPickUpDate()); index++;
			stmt.setLong(index, sysUserID); index++;
			stmt.setTimestamp(index, new java.sql.Timestamp (System.currentTimeMillis()));index++;
            //WHERE
			stmt.setLong(index, batchpickup.getBatch().getID()); index++;
			stmt.setLong(index, batchpickup.getCustomer().getID()); index++;
		}

		int rows = stmt.executeUpdate();
		// Only an update that matched no row counts as a failure. An insert's row count is not
		// checked.
		if (!createOperation && rows == 0)
		{
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, final BatchPickUp po, final long sysUserID) throws SQLException 
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void actionsAfterCreatePO(final BatchPickUp po) throws ServerArchipelException
	{
		BatchPickUp batchpickup = po;
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, final BatchPickUp po, long sysUserID) throws SQLException
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void actionsAfterStorePO(final BatchPickUp po) throws ServerArchipelException
	{
		BatchPickUp batchpickup = po;
	}

	@Override
	public long getParentID(final PersistentObject po)
	{
		BatchPickUp batchpickup = (BatchPickUp) po;
		// The cast still runs, so any object that is not a BatchPickUp throws ClassCastException
		// before -1 is returned.
		return -1;
	}

	@Override
	public String getErrorMessage(final PersistentObject po)
	{
		BatchPickUp batchpickup = (BatchPickUp) po;
		return batchpickup.toString();
	}

	private static String getSQLSelectAll()
	{
		return
		new StringBuilder().
			append(" select BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID, PICKUPDATE, SYSTEMUSER_ID, TIMESTAMP ").
			append(" from BATCHPICKUP ").
			append(" where BATCH_ID = ? ").
		toString();
	}

	private static String getSQLSelectOneRecord()
	{
		return
		new StringBuilder().
			append(" select BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID, PICKUPDATE, SYSTEMUSER_ID, TIMESTAMP ").
			append(" from BATCHPICKUP ").
			append(" where BATCH_ID = ? and CUSTOMER_ID = ? ").
		toString();
	}

	private static String getSQLInsert()
	{
		return
		new StringBuilder().
			append(" insert into BATCHPICKUP ").
			append(" (BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID, PICKUPDATE, SYSTEMUSER_ID, TIMESTAMP ) ").
			append(" values ( ").append(getParams(6)).append(" )").
		toString();
	}

	private static String getSQLUpdate()
	{
		return
		new StringBuilder().
			append(" update BATCHPICKUP ").
			append(" set ").
			append(" PICKUPDAY_ID = ?, PICKUPDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ").
			append(" where BATCH_ID = ? and CUSTOMER_ID = ?").
		toString();
	}

	/**
	 * Removes every customer row of a batch, because only BATCH_ID is filtered. The same string is
	 * passed to the base class as the delete SQL.
	 */
	private static String getSQLDelete()
	{
		return
		new StringBuilder().
			append(" delete from BATCHPICKUP where BATCH_ID = ? ").
		toString();
	}

	private static String getLockAndGetUpdateInfo()
	{
		return
		new StringBuilder().
			append(" select SYSTEMUSER_ID, TIMESTAMP ").
			append("from BATCHPICKUP ").
			append("where BATCH_ID = ? for update ").
		toString();
	}
	
	@Override
	public java.sql.Date determinePickUpDateForBPU(long cdnbatchID, long cdncustomerlinkID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		java.sql.Date result = null;

		try
		{
			sqlStatement = 
				new StringBuilder().
					append(" select bpu.pickupdate ").
					append("\n   from batchpickup bpu ").
					append("\n  where bpu.batch_id = ? ").
					append("\n    and bpu.customer_id = ? ").
				toString();

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, cdnbatchID);
			stmt.setLong(2, cdncustomerlinkID);
	
			rs = stmt.executeQuery();
			// Only the first row is read. With no matching row, result stays null and null is
			// returned.
			if (rs.next())
			{
				result = rs.getDate(1);
			}
			return result;
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}
		
		// Reached only when handle returns without throwing.
		return null;
	}

	@Override
	public ArrayList determineDayDescriptionsForBPU(long bpulanguageid) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;

		try
		{
			// Rows come back ordered by day_id, so a description's position in the list follows
			// the day_id order for that language.
			sqlStatement = 
				new StringBuilder().
					append(" select dd.description").
					append("\n  from day_desc dd").
					append("\n  where language_id = ? ").
					append(" order by dd.day_id ").
				toString();

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, bpulanguageid);
	
			rs = stmt.executeQuery();
			
			ArrayList dayDescriptions = new ArrayList();
			while (rs.next())
			{
				// String.valueOf turns a null description into the text "null" rather than adding
				// a null element.
				String desc = String.valueOf(rs.getString(1));
				dayDescriptions.add(desc);
			}
			
			return dayDescriptions;
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}
		
		return null;
	}

	@Override
	public void removeBatchPickUpForBatch(long batchID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
	
		try
		{
			sqlStatement = getSQLDelete();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, batchID);
			stmt.executeQuery();
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}


	
}
