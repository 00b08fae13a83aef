/*
 * Maps cart unique IDs to and from the CARTUNIQUEID table, one row per cart, keyed by CART_ID. The
 * constructor gives the base class its SQL texts. getCollection, loadInfo and createOrStore read
 * or bind columns in the order those texts list them. The plant link is optional and is stored as
 * a nullable PLANT_ID, and no descriptions or related collections are handled.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.CartUniqueID;
import obvatia.bl.plant.Plant;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("rawtypes")
public final class PDCartUniqueID extends PersistenceDelegate<CartUniqueID> implements IPDCartUniqueID
{

	public PDCartUniqueID()
	{
		// The load, delete, update and lock texts all key on CART_ID, so a cart unique ID shares
		// its ID with its cart.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try
		{
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if ( sqlWhere != null )
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if ( sqlWhere != null )
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());

			while ( rs.next() )
			{
				long id = rs.getLong(1);
				int index = 1;
				index++; // inc index for ID.

				CartUniqueID cartuniqueid = new CartUniqueID(id);
				{
					// getLong returns 0 for a NULL column, so wasNull is what tells a missing
					// plant apart from a plant with ID 0.
					long plantId = rs.getLong(index++);
					if ( rs.wasNull() )
						cartuniqueid.setPlant(null);
					else
						cartuniqueid.setPlant(new Plant(plantId));
				}
				cartuniqueid.setPrimaryID(rs.getString(index++));
				cartuniqueid.setSystemUserID(rs.getLong(index++));
				cartuniqueid.setTimestamp(rs.getTimestamp(index++));

				al.add(cartuniqueid);
			}
		} catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		} finally
		{
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CartUniqueID po) throws Exception
	{
		ResultSet rs = null;
		try
		{
			int index = 1;
			CartUniqueID cartuniqueid = po;
			// The statement is expected to hold the LOAD text, keyed on CART_ID as parameter 1.
			stmt.setLong(1, cartuniqueid.getID());

			rs = stmt.executeQuery();

			// A missing row becomes an SQLException with NO_DATA_FOUND as its vendor code.
			if ( !rs.next() )
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// Column 1 is the key just bound, so reading starts at PLANT_ID.
			index = 2; // start from 2, 1 = cartuniqueidId !
			{
				long plantId = rs.getLong(index++);
				if ( rs.wasNull() )
					cartuniqueid.setPlant(null);
				else
					cartuniqueid.setPlant(new Plant(plantId));
			}
			cartuniqueid.setPrimaryID(rs.getString(index++));
			cartuniqueid.setSystemUserID(rs.getLong(index++));
			cartuniqueid.setTimestamp(rs.getTimestamp(index++));

		} finally
		{
			// Only the result set is closed; the statement stays with the caller.
			if ( rs != null )
				rs.close();
		}
	}

	@Override
	public void loadDetails(CartUniqueID po) throws ServerArchipelException
	{
		// ***************************
		// MtoM, MtoN, 1toM relations
		// ***************************
	}

	/**
	 * Create layout: 1 = cart ID, 2 = plant, 3 = primary ID, 4 = system user, 5 = timestamp.
	 * Update layout: 1 to 4 are plant, primary ID, system user and timestamp, and 5 is the WHERE
	 * cart ID. The result is the cart's ID on create and 0 on update.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
	{
		long id = 0;
		int index = 1;
		CartUniqueID cartuniqueid = (CartUniqueID) po;
		if ( createOperation )
		{
			try
			{
				// The key comes from the linked cart, not from a sequence; a missing cart or a
				// failing lookup is rethrown as an SQLException with the next-ID message.
				id = cartuniqueid.getCart().getID();
			} catch (Exception ex)
			{
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			cartuniqueid.setID(id);

			stmt.setLong(1, cartuniqueid.getID());
			index++; // inc index of parameters...
		}

		// A missing plant is bound as SQL NULL of type NUMERIC, and index moves on in both
		// branches so later parameters keep their places.
		if ( cartuniqueid.getPlant() == null )
			stmt.setNull(index, Types.NUMERIC);
		else
			stmt.setLong(index, cartuniqueid.getPlant().getID());
		index++;

		stmt.setString(index++, cartuniqueid.getPrimaryID());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current server time, not the object's own value.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if ( !createOperation )
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate();

		// Zero rows on update means no row had that cart ID; the insert count is not checked.
		if ( !createOperation )
			if ( rows == 0 )
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CartUniqueID po, long sysUserID) throws Exception
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CartUniqueID po, long sysUserID) throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll()
	{

		return "select CART_ID, PLANT_ID, PRIMARYID, SYSTEMUSER_ID, TIMESTAMP from CARTUNIQUEID where 0=0";
	}

	private static String getSQLSelectOneRecord()
	{
		return "select CART_ID, PLANT_ID, PRIMARYID, SYSTEMUSER_ID, TIMESTAMP from CARTUNIQUEID where CART_ID = ?";
	}

	private static String getSQLInsert()
	{
		return "insert into CARTUNIQUEID (CART_ID, PLANT_ID, PRIMARYID, SYSTEMUSER_ID, TIMESTAMP ) values ( "
				+ getParams(5) + " )";
	}

	private static String getSQLUpdate()
	{
		return "update CARTUNIQUEID set PLANT_ID = ?, PRIMARYID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CART_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return "delete from CARTUNIQUEID where CART_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo()
	{
		return "select SYSTEMUSER_ID, TIMESTAMP from CARTUNIQUEID where CART_ID = ? for update ";
	}

}
