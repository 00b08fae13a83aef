/*
 * Reads and writes one address string per plant and per one or two parent IDs. Each subclass
 * supplies the LOAD, CREATE and STORE SQL for its own table and a type code. getSortAddress binds
 * the current plant, the parent ID and an optional second parent ID to LOAD, and returns the first
 * column of the first row. storeSortAddress first runs CREATE through createOrStore and, on a
 * duplicate-key error, runs STORE with the same values.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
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

/**
 * PersistenceDelegate for SORTADDRESS
 */

public abstract class PDSortAddress<T extends PersistentObject> extends PersistenceDelegate<T>
{
	/**
	 * Type codes; each subclass constructor passes one of them to the base constructor.
	 */
	public final static int SORTADDRESS_FINISHINGCODE = 1, SORTADDRESS_FLAG = 2, SORTADDRESS_COLOR = 3, 
			SORTADDRESS_FINISHINGMETHOD = 4, SORTADDRESS_PRODUCTFINISHINGMETHOD = 5, SORTADDRESS_PRODUCT = 6,
			SORTADDRESS_PRODUCTSIZE = 7, SORTADDRESS_SIZE = 8, SORTADDRESS_WASHPROCESS = 9,
			SORTADDRESS_REASONCODE = 10;
	/**
	 * Only SORTADDRESS_PRODUCTFINISHINGMETHOD changes behaviour here, because its insert also
	 * binds a generated primary key.
	 */
	private final int type;

	protected PDSortAddress(int type)
	{
		this.type = type;
	}

	@Override
	public ArrayList<T> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		throw new RuntimeException("Function not implemented !!!");
	}

	/**
	 * The one-key overloads pass -1 as the second parent, and that value is never bound because
	 * only positive values are.
	 */
	public String getSortAddress(long parentID) throws ServerArchipelException
	{
		return this.getSortAddress(Transaction.getConnection(), parentID, -1);
	}

	public String getSortAddress(long parentID, long parent2ID) throws ServerArchipelException
	{
		return this.getSortAddress(Transaction.getConnection(), parentID, parent2ID);
	}

	public String getSortAddress(Connection conn, long parentID) throws ServerArchipelException
	{
		return this.getSortAddress(conn, parentID, -1);
	}

	public String getSortAddress(Connection con, long parentID, long parent2ID) throws ServerArchipelException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;

		// Without a current business unit there is no plant to filter on, so the lookup yields
		// null.
		if (this.getSession().getCurrentBusinessUnit() == null)
			return null;

		try
		{
			String sqlStatement = LOAD;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, this.getSession().getCurrentBusinessUnit().getPlant().getID());
			stmt.setLong(2, parentID);

			// Statements with a second key, such as plant, size definition and product, need a
			// positive parent2ID here.
			if (parent2ID > 0)
			{
				stmt.setLong(3, parent2ID);
			}

			rs = stmt.executeQuery();

			if (!rs.next())
				return null;

			String sortAddress = rs.getString(1);

			// A row whose address column is SQL NULL also gives null, so callers cannot tell it
			// from a missing row.
			if (!rs.wasNull())
				return sortAddress;

			return null;
		} catch (Exception ex)
		{
			// Errors go to the handler; if the handler returns, the method falls through to null.
			ExceptionHandlerServer.handle(ex);
		} finally
		{
			DbUtils.close(rs, stmt);
		}

		return null;
	}

	/**
	 * Parameter positions follow col, so the same values fit both statements. For a one-key insert
	 * the order is plant=1, parent=2, address=3, user=4, time=5, while the update binds address=1,
	 * user=2, time=3, plant=4, parent=5.
	 */
	private void createOrStore(boolean createOperation, long parentID, long parent2ID, String sortAddress)
			throws Exception
	{
		PreparedStatement stmt = null;

		try
		{
			if (this.getSession().getCurrentBusinessUnit() == null
					|| this.getSession().getCurrentBusinessUnit().getPlant() == null)
				return;

			String sql = createOperation ? CREATE : STORE;

			Connection conn = Transaction.getConnection();

			stmt = conn.prepareStatement(sql);

			int col = 1;

			if (createOperation)
			{
				stmt.setLong(col++, this.getSession().getCurrentBusinessUnit().getPlant().getID());
				stmt.setLong(col++, parentID);

				if (parent2ID > 0)
				{
					stmt.setLong(col++, parent2ID);
				}
			}

			if (sortAddress == null)
				stmt.setNull(col++, java.sql.Types.VARCHAR);
			else
				stmt.setString(col++, sortAddress);

			stmt.setLong(col++, this.getSession().getSysUserProfile().getID());

			stmt.setTimestamp(col++, new Timestamp(System.currentTimeMillis()));

			// Folding program definitions carry their own generated primary key
			if (createOperation)
				if (this.type == SORTADDRESS_PRODUCTFINISHINGMETHOD)
				{
					long id = -1;

					try
					{
						// The generated key is bound last, matching the seventh column of the
						// folding program insert.
						id = getTableNextID(Transaction.getConnection(), "FOLDINGPROGRAMDEFINITION");
					} catch (Exception ex)
					{
						throw new SQLException(ex.getMessage(), ex);
					}

					stmt.setLong(col++, id);
				}

			if (!createOperation)
			{
				stmt.setLong(col++, this.getSession().getCurrentBusinessUnit().getPlant().getID());
				stmt.setLong(col++, parentID);

				if (parent2ID > 0)
				{
					stmt.setLong(col++, parent2ID);
				}
			}

			stmt.execute();
		} catch (Exception ex)
		{
			throw ex;
		} finally
		{
			try
			{
				DbUtils.close(stmt);
			} catch (Exception e)
			{
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	public void storeSortAddress(long parentID, String sortAddress) throws ServerArchipelException
	{
		this.storeSortAddress(parentID, -1, sortAddress);
	}

	public void storeSortAddress(long parentID, long parent2ID, String sortAddress) throws ServerArchipelException
	{
		try
		{
			try
			{
				this.createOrStore(true, parentID, parent2ID, sortAddress);
			} catch (SQLException sqle)
			{
				// A key clash on the insert means the row already exists, so the same values are
				// written again with the update. Any other SQL error is passed on to the handler.
				if (sqle.getErrorCode() == ExceptionHandlerServer.DUP_VAL_ON_INDEX
						|| sqle.getErrorCode() == ExceptionHandlerServer.PRIMARY_KEY_VIOLATED)
				{
					this.createOrStore(false, parentID, parent2ID, sortAddress);
				} else
					throw sqle;
			}
		} catch (Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
	}
}
