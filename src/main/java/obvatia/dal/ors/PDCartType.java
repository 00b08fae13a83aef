/*
 * Maps cart types to and from the CARTTYPE table through JDBC, on behalf of the generic
 * persistence base class. The constructor hands the base class fixed SQL texts for insert, update,
 * delete, single-row load and row locking. The load and write methods bind and read columns in
 * exactly the order those texts list them. Localised descriptions are kept apart and pass through
 * the injected description helper after each row is read or written. Two extra queries build a
 * list of the carts that use one cart type, and a lighter cart-type list that carries only the
 * description in the session language.
 */
package obvatia.dal.ors;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.ors.CartType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOCarts;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("rawtypes")
public final class PDCartType extends PersistenceDelegate<CartType> implements IPDCartType
{

	/**
	 * Helper for the per-language descriptions of a cart type; it is initialised with
	 * "CARTTYPE_DESC" after injection and then used on every load and write.
	 */
	private final DescriptionObjectPDHelper pdDescr;

	@Autowired
	public PDCartType(DescriptionObjectPDHelper pdDescriptionObject)
	{
		pdDescr = pdDescriptionObject;
		// The SQL texts go into inherited fields, so the placeholder order of each text must match
		// the binding order in createOrStore and loadInfo.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@PostConstruct
	public void postConstruct()
	{
		// Runs after construction and injection, so the helper is set up before any load or store
		// asks it for descriptions.
		pdDescr.initialize("CARTTYPE_DESC");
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
			// The base text ends in "where 0=0", so a criteria fragment can be appended with " AND
			// " even when it holds the first condition.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if ( sqlWhere != null )
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			// Variables are bound only when a WHERE fragment exists; without criteria the
			// statement has no placeholders.
			if ( sqlWhere != null )
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			// The fetch size serves only as the list's starting capacity; the list still grows to
			// hold every row.
			al = new ArrayList(rs.getFetchSize());

			while ( rs.next() )
			{
				long id = rs.getLong(1);
				// Column 1 is the ID already read, so field columns start at 2 and follow the
				// order of getSQLSelectAll.
				int index = 1;
				index++; // inc index for ID.

				// Each row also triggers a separate description lookup for its ID before it is
				// added to the list.
				CartType cartType = new CartType(id);

				cartType.setCode(rs.getString(index++));
				cartType.setFactoryDescription(rs.getString(index++));
				// Only the exact text "Y" reads as active; "N", any other text or NULL reads as
				// inactive.
				cartType.setActive("Y".equals(rs.getString(index++)));

				cartType.setMaxVolume(rs.getInt(index++));
				cartType.setCategory(rs.getInt(index++));

				cartType.setSystemUserID(rs.getLong(index++));
				cartType.setTimestamp(rs.getTimestamp(index++));

				// get the relative descriptions...
				cartType.setAllDescriptions(pdDescr.loadDescriptions(id));

				al.add(cartType);
			}
		} catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		} finally
		{
			// The result set and statement are closed on every path; the connection belongs to the
			// current Transaction and stays open.
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CartType po) throws Exception
	{
		int index = 1;
		CartType cartType = po;
		ResultSet rs = null;
		try
		{
			// The statement is expected to hold the LOAD text, whose only placeholder is the cart
			// type ID.
			stmt.setLong(1, cartType.getID());

			rs = stmt.executeQuery();

			// An unknown ID becomes an SQLException with NO_DATA_FOUND as its vendor code, so the
			// object is never left half filled without notice.
			if ( !rs.next() )
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			index = 2; // start from 2, 1 = CarttypeId !

			cartType.setCode(rs.getString(index++));
			cartType.setFactoryDescription(rs.getString(index++));
			cartType.setActive("Y".equals(rs.getString(index++)));

			cartType.setMaxVolume(rs.getInt(index++));
			cartType.setCategory(rs.getInt(index++));

			cartType.setSystemUserID(rs.getLong(index++));
			cartType.setTimestamp(rs.getTimestamp(index++));

			// get the relative descriptions...
			cartType.setAllDescriptions(pdDescr.loadDescriptions(cartType.getID()));
		} finally
		{
			// Only the result set is closed here; the statement stays with the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(CartType po) throws ServerArchipelException
	{
		// ***************************
		// MtoM, MtoN, 1toM relations
		// ***************************
	}

	/**
	 * Shared by create and store, with the flag choosing the parameter layout. On create the eight
	 * INSERT parameters are 1 = new ID and 2 to 8 = code, factory description, active, max volume,
	 * category, system user, timestamp. On update 1 to 7 are those same fields and 8 is the WHERE
	 * ID. The result is the new ID on create and 0 on update.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
	{
		long id = 0;
		int index = 1;
		CartType cartType = (CartType) po;
		if ( createOperation )
		{
			try
			{
				// Any failure while getting the next ID is rethrown as an SQLException carrying
				// the msgFail_to_get_nextID message.
				id = getTableNextID(Transaction.getConnection(), "CARTTYPE");
			} catch (Exception ex)
			{
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The ID is written back before the insert runs, so the caller's object carries it
			// even if a later step throws.
			cartType.setID(id);

			stmt.setLong(1, cartType.getID());
			index++; // inc index of parameters...
		}

		stmt.setString(index++, cartType.getCode());
		stmt.setString(index++, cartType.getFactoryDescription());
		// Stored as "Y" or "N", matching the "Y" test used by the readers.
		stmt.setString(index++, cartType.isActive() ? "Y" : "N");
		stmt.setInt(index++, cartType.getMaxVolume());
		stmt.setInt(index++, cartType.getCategory());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current server time, not the object's own value, and the object's
		// timestamp is not updated here.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if ( !createOperation )
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate();

		// Zero rows on update means no row had that ID; the insert count is not checked.
		if ( !createOperation )
			if ( rows == 0 )
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		// aggiorna la descrizione... (DA FARE A MANO PERCHE' DEVE AVERE L'ID
		// RELATIVO)
		if ( createOperation )
			pdDescr.storeDescriptions(id, sysUserID, cartType.getAllDescriptions());
		else
			pdDescr.storeDescriptions(cartType.getID(), sysUserID, cartType.getAllDescriptions());

		// Descriptions have been stored after the row write, keyed by the new ID on create; on
		// update id is still 0, and store ignores it.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CartType po, long sysUserID) throws Exception
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CartType po, long sysUserID) throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll()
	{
		// The column order here is the read order in getCollection, with the ID first.
		return "select CARTTYPE_ID, " + "CODE, " + "FACTORYDESCRIPTION, " + "ACTIVE, "
				+ "MAXVOLUME, " + "CATEGORY, " + "SYSTEMUSER_ID, " + "TIMESTAMP from CARTTYPE where 0=0";
	}

	private static String getSQLSelectOneRecord()
	{
		return "select CARTTYPE_ID, " + "CODE, " + "FACTORYDESCRIPTION, " + "ACTIVE, "
				+ "MAXVOLUME, " + "CATEGORY, " + " SYSTEMUSER_ID, " + "TIMESTAMP from CARTTYPE where CARTTYPE_ID = ?";
	}

	private static String getSQLInsert()
	{
		// getParams is given the column count, eight, and the ID comes first to match the create
		// layout of createOrStore.
		return "insert into CARTTYPE (CARTTYPE_ID, " + "CODE, " + "FACTORYDESCRIPTION, " + "ACTIVE, "
				+ " MAXVOLUME, " + "CATEGORY ,SYSTEMUSER_ID, " + "TIMESTAMP ) values ( " + getParams(8)
				+ " )";
	}

	private static String getSQLUpdate()
	{
		// The ID placeholder comes last, so createOrStore binds it after the seven fields.
		return "update CARTTYPE set " + "CODE = ?, " + "FACTORYDESCRIPTION = ?, " + "ACTIVE = ?, "
				+ " MAXVOLUME = ?, " + "CATEGORY = ?, " + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ? "
				+ " where CARTTYPE_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return "delete from CARTTYPE where CARTTYPE_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo()
	{
		// FOR UPDATE locks the selected row until the transaction ends and returns its last writer
		// and timestamp.
		return "select SYSTEMUSER_ID, TIMESTAMP from CARTTYPE where CARTTYPE_ID = ? for update ";
	}

	/**
	 * Maps an object property to the corresponding database column.
	 * This method maps the following object's property names with database
	 * Table columns:
	 * <ul>
	 * <li>Persistent properties
	 * <ul>
	 * <li>code: returns "CODE".
	 * <li>description: returns "FACTORYDESCRIPTION".
	 * <li>active: returns "ACTIVE".
	 * <li>maxvolume: returns "MAXVOLUME"
	 * <li>category: returns "CATEGORY"
	 * </ul>
	 * </ul>
	 * The mapping allows to construct the selection criteria passed to the
	 * <code>getCollection</code> method.
	 * 
	 * @param propertyName
	 *            the property name to be mapped.
	 * @return the corresponding database column name.
	 * @exception IllegalArgumentException
	 *                is thrown if the <code>propertyName</code> value is invalid.
	 */
	@Override
	public String getDBColumnByProperty(String propertyName)
	{
		// Names are matched case-sensitively, so "Code" is rejected; a null name fails at this
		// first equals with a NullPointerException.
		if ( propertyName.equals("code") )
			return "CODE";
		if ( propertyName.equals("description") )
			return "FACTORYDESCRIPTION";
		if ( propertyName.equals("active") )
			return "ACTIVE";
		if ( propertyName.equals("maxvolume") )
			return "MAXVOLUME";
		if ( propertyName.equals("category") )
			return "CATEGORY";
		throw new IllegalArgumentException("Wrong property : " + propertyName);
	}

	/**
	 * Retrieves all the carts for a given CartType.
	 * 
	 * @param sc
	 *            the selection criteria among other thing it must contain the
	 *            CartType ID value
	 * @return an <code>ArrayList</code> of <code>DTOCarts</code> objects
	 *         representing carts table.
	 * @exception ServerArchipelException
	 */
	@Override
	@SuppressWarnings("unused")
	public ArrayList getCollectionForCartsTable(SelectionCriteria sc)
			throws ServerArchipelException
	{
		DTOCarts carts = null;
		ArrayList al = null;
		int index = 1;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long cartTypeID = -1;
		try
		{

			// The cart type ID arrives as a condition named "carttype_id" and is removed from sc,
			// so the caller's criteria lose it. If the condition is absent, -1 is bound. A value
			// that is not a Long throws ClassCastException, which lands in the catch below.
			SelectionCriteria.ConditionObject co = sc.getConditionForField("carttype_id");
			if ( co != null )
			{
				cartTypeID = ((Long) co.value).longValue();
				sc.removeCondition(co);
			}

			String sqlStatement = " SELECT CT.CARTTYPE_ID, \n"
					+ " CT.SYSTEMUSER_ID, \n"
					+ " CT.TIMESTAMP, "
					+ "P.CODE, "
					+ "P.NAME, "
					+ "CA.CARTNUMBER, "
					+ "CUID.PRIMARYID, "
					+ "ST.CODE, \n"
					+ PersistenceDelegate.getCFsDescriptionSubSelect("ST.STATUS_ID", "STATUS")
					+ " FROM CARTTYPE CT, PLANT P, STATUS ST,CART CA LEFT OUTER JOIN  CARTUNIQUEID CUID ON CA.CART_ID= CUID.CART_ID \n"
					+ " WHERE CA.CARTTYPE_ID = CT.CARTTYPE_ID \n" + " AND P.PLANT_ID = CA.PLANT_ID \n"
					+ " AND ST.STATUS_ID = CA.STATUS_ID \n" + " AND CT.CARTTYPE_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			// The description sub-select comes before the WHERE clause, so the language is
			// parameter 1 and the cart type ID is parameter 2.
			long languageID = getSession().getCurrentLanguage().getID();
			stmt.setLong(1, languageID);
			stmt.setLong(2, cartTypeID);

			rs = stmt.executeQuery();

			al = new ArrayList();

			while ( rs.next() )
			{
				index = 1;

				// The nine columns map in query order: cart type ID, system user, timestamp, plant
				// code, plant name, cart number, primary ID, status code and status description.
				// The primary ID is null when the outer join finds no unique ID for the cart.
				carts = new DTOCarts(rs.getLong(index++), rs.getLong(index++), rs.getTimestamp(index++),
						rs.getString(index++), rs.getString(index++), rs.getLong(index++),
						rs.getString(index++), rs.getString(index++), rs.getString(index++));
				al.add(carts);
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
	public ArrayList getAllCartTypesForComboBox(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try
		{
			// "where 0=0" lets the optional conditions be appended with " AND "
			String sqlStatement = "select " + "CT.CARTTYPE_ID, "
					+ "CT.CODE, "
					+ PersistenceDelegate.getCFsDescriptionSubSelect("CT.CARTTYPE_ID", "CARTTYPE") + ", "
					+ "CT.FACTORYDESCRIPTION, " + "CT.MAXVOLUME, " + "CT.CATEGORY " + "from CARTTYPE CT where 0=0";

			String sqlWhere = getSQLWhere(sc);
			if ( sqlWhere != null )
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			// Parameter 1 belongs to the language in the description sub-select, so criteria
			// variables are bound from index 2.
			long languageID = getSession().getCurrentLanguage().getID();
			stmt.setLong(1, languageID);

			if ( sqlWhere != null )
				doBindVariables(2, stmt, sc);

			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());

			while ( rs.next() )
			{
				long id = rs.getLong(1);
				int index = 1;
				index++; // inc index for ID.

				CartType cartType = new CartType(id);

				cartType.setCode(rs.getString(index++));
				String desc = rs.getString(index++);
				// With no description in the session language, no DescriptionObject is added and
				// the cart type has none.
				if ( desc != null )
				{
					DescriptionObject descObj = new DescriptionObject('X', new Language(languageID), desc);
					cartType.addDescription(descObj);
				}

				cartType.setFactoryDescription(rs.getString(index++));
				cartType.setMaxVolume(rs.getInt(index++));
				cartType.setCategory(rs.getInt(index++));
				// Active flag, system user and timestamp are not selected here, so those fields
				// are never set on these objects.
				al.add(cartType);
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

}
