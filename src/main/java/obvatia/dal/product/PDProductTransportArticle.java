/*
 * Saves and reads the rows that link a product to a transport article, each carrying a maximum
 * cart quantity. The constructor sets the insert, load, update and delete SQL that create,
 * loadInfo, store and the removal step run against statements bound to the current transaction's
 * connection. saveTransportArticlesPerProduct walks a list of lines and, for each one, deletes it,
 * updates it, or inserts it when the update matched no row. The two list queries return every
 * transport article joined to any link row for a product, or for a product and size, with code and
 * description in the session's current language.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductTransportArticle;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductTransportArticle extends PersistenceDelegate<ProductTransportArticle> implements IPDProductTransportArticle
{

	public PDProductTransportArticle()
	{
		// Placeholder order is id, product, transport article, quantity, user, timestamp, and
		// create binds them in exactly that order.
		CREATE =
		"insert into PRODUCTTRANSPORTARTICLE (PRODUCTTRANSPORTARTICLE_ID, PRODUCT_ID, TRANSPORTARTICLE_ID, MAXCARTQTY, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?)";

		LOAD =
		"select producttransportarticle_id, product_id, transportarticle_id, maxcartqty, systemuser_id, timestamp from PRODUCTTRANSPORTARTICLE where producttransportarticle_id = ?";

		// The row is located by the product and transport article pair rather than by
		// PRODUCTTRANSPORTARTICLE_ID, so the pair acts as the key for updates and deletes.
		STORE =
		"update PRODUCTTRANSPORTARTICLE set PRODUCT_ID = ?, TRANSPORTARTICLE_ID = ?, MAXCARTQTY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCT_ID = ? and TRANSPORTARTICLE_ID = ?";

		REMOVE =
		"delete from PRODUCTTRANSPORTARTICLE where PRODUCT_ID = ? and TRANSPORTARTICLE_ID = ?";
	}

	/**
	 * Takes the new key from getTableNextID on the transaction connection, binds every column and
	 * returns that key; a missing product or transport article is written as SQL NULL.
	 */
	public long create(PreparedStatement stmt, ProductTransportArticle obj, long sysUserID) throws Exception
	{

		ProductTransportArticle productTransportArticle = obj;

		long id = 0;


		id = getTableNextID(Transaction.getConnection(),"PRODUCTTRANSPORTARTICLE");

		stmt.setLong(1,id);

		if(productTransportArticle.getProduct() == null)
			stmt.setNull(2,Types.NUMERIC);
		else
			stmt.setLong(2, productTransportArticle.getProduct().getID());

		if(productTransportArticle.getTransportArticle() == null)
			stmt.setNull(3,Types.NUMERIC);
		else
			stmt.setLong(3, productTransportArticle.getTransportArticle().getID());

		stmt.setInt(4, productTransportArticle.getMaxCartQty());

		stmt.setLong(5,sysUserID);
		// The stored timestamp is the server's current time, not the object's timestamp.
		stmt.setTimestamp(6,new Timestamp(System.currentTimeMillis()));

		stmt.execute();

		return id;
	}

	/**
	 * Signals a missing row by throwing SQLException with error code NO_DATA_FOUND, which
	 * saveTransportArticlesPerProduct catches to fall back to an insert.
	 */
	public void store(PreparedStatement stmt, ProductTransportArticle obj, long sysUserID) throws Exception
	{

		ProductTransportArticle productTransportArticle = obj;


		if(productTransportArticle.getProduct() == null)
			stmt.setNull(1,Types.NUMERIC);
		else
			stmt.setLong(1, productTransportArticle.getProduct().getID());

		if(productTransportArticle.getTransportArticle() == null)
			stmt.setNull(2,Types.NUMERIC);
		else
			stmt.setLong(2, productTransportArticle.getTransportArticle().getID());


		stmt.setInt(3, productTransportArticle.getMaxCartQty());

		stmt.setLong(4,sysUserID);
		stmt.setTimestamp(5,new Timestamp(System.currentTimeMillis()));

		// Parameters 6 and 7 repeat the ids bound to 1 and 2, so the matched row keeps its product
		// and transport article and only quantity, user and timestamp actually change.
		stmt.setLong(6, productTransportArticle.getProduct().getID());
		stmt.setLong(7, productTransportArticle.getTransportArticle().getID());

		int rows = stmt.executeUpdate();
		if (rows == 0)
		{
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Reads the row whose id is the object's getID and fills the object in place; product and
	 * transport article come back as objects carrying only their id.
	 */
	public void loadInfo(PreparedStatement stmt, ProductTransportArticle obj) throws Exception
	{
		ProductTransportArticle productTransportArticle = obj;
		stmt.setLong(1, productTransportArticle.getID());

		ResultSet rs = null;
		try
		{
			rs = stmt.executeQuery();

			if (!rs.next())
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);

			long id = rs.getLong(2);
			// getLong returns 0 for SQL NULL, so wasNull is what separates an absent reference
			// from an id of 0.
			if (rs.wasNull())
				productTransportArticle.setProduct(null);
			else
				productTransportArticle.setProduct(new Product(id));

			id = rs.getLong(3);
			if (rs.wasNull())
				productTransportArticle.setTransportArticle(null);
			else
				productTransportArticle.setTransportArticle( new TransportArticle(id));

			productTransportArticle.setMaxCartQty(rs.getInt(4));
			productTransportArticle.setSystemUserID(rs.getLong(5));
			productTransportArticle.setTimestamp(rs.getTimestamp(6));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * The where clause on d.language_id drops transport articles that have no description in the
	 * session language, while the outer join on pta keeps articles that are not linked to this
	 * product.
	 */
	public ArrayList getTransportArticlesPerProduct (long productID) throws ServerArchipelException
	{
	
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		long languageID  = getSession().getCurrentLanguage().getID();

		try
		{
			String sqlStatement =
			"select pta.producttransportarticle_id,\r\n" +
			"       pta.product_id,\r\n" +
			"       ta.transportarticle_id,\r\n" +
			"       pta.MAXCARTQTY,\r\n" +
			"       ta.code,\r\n" +
			"       d.description,\r\n" +
			"       pta.systemuser_id,\r\n" +
			"       pta.timestamp\r\n" +
			"  from transportarticle ta\r\n" +
			"  left outer join transportarticle_desc d\r\n" +
			"    on d.transportarticle_id = ta.transportarticle_id\r\n" +
		    "  left outer join producttransportarticle pta\r\n" +
			"    on pta.transportarticle_id = ta.transportarticle_id and pta.product_id = ?\r\n" +
			" where d.language_id = ? ";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, productID);
			stmt.setLong(index++, languageID);
			rs = stmt.executeQuery();

			// The fetch size is only an initial capacity; the list grows as rows are added.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next())
			{
				long id = rs.getLong(1);
				// An article without a link row for this product gets id -1, no product and no max
				// cart quantity.
				if (rs.wasNull())
					id = -1;

				// column 1 (the id) has already been read
				index = 1;
				index++;
				ProductTransportArticle transportArticle = new ProductTransportArticle(id);

				id = rs.getLong(index++);
				if (!rs.wasNull())
					transportArticle.setProduct(new Product(id));

				// This id comes from the transportarticle table itself, so it is present on every
				// row, linked or not.
				transportArticle.setTransportArticle( new TransportArticle(rs.getLong(index++)));


				// maxCartQty
				int maxAcrtQty  = rs.getInt(index++);
				if (!rs.wasNull())
					transportArticle.setMaxCartQty(maxAcrtQty);


				transportArticle.getTransportArticle().setCode(rs.getString(index++));				// transportArticle Code

				// The description column is read twice, once as a 'U' DescriptionObject in the
				// current language and once as the user-language text; index advances only on the
				// second read.
				transportArticle.getTransportArticle().addDescription(
                                  new DescriptionObject('U',getSession().getCurrentLanguage(),rs.getString(index)));		// description
				transportArticle.getTransportArticle().setDescriptionUserLang(
								  rs.getString(index++));		// description

				// SystemUser
				id = rs.getLong(index++);
				if (!rs.wasNull())
					transportArticle.setSystemUserID(id);

				// Timestamp
				java.sql.Timestamp timeStamp = rs.getTimestamp(index++);
				if (!rs.wasNull())
					transportArticle.setTimestamp( timeStamp);

				al.add(transportArticle);

			}
		}
		catch (Exception e)
		{
			// If the handler returns instead of throwing, al is returned as it stands: null when
			// the failure came before the list was created, otherwise holding the rows read so
			// far.
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Returns true as soon as one link row for the product has MAXCARTQTY above zero; a product
	 * with no rows, or only rows with zero or negative quantities, gives false.
	 */
	public boolean existsMaxCartTransportArticlesPerProduct (long productID) throws ServerArchipelException
	{
	
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			String sqlStatement =
			"select pta.producttransportarticle_id\r\n" +
			"  from producttransportarticle pta\r\n" +
		    "    where pta.product_id = ? and pta.MAXCARTQTY > 0 ";


			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, productID);

			rs = stmt.executeQuery();

			if (!rs.next())
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		// Reached only when ExceptionHandlerServer.handle returns after an exception.
		return false;
	}



	/**
	 * Unlike the per-product query, the language filter sits in the join condition, so every
	 * transport article is returned, with a null description when none exists in that language.
	 */
	public ArrayList getTransportArticlesPerProductSize (long productID, long sizeID)  throws ServerArchipelException
	{
	
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		long languageID  = getSession().getCurrentLanguage().getID();

		try
		{
			String sqlStatement =
			"select ta.transportarticle_id,\r\n" +
			"       psa.MAXCARTQTY,\r\n" +
			"       ta.code,\r\n" +
			"       d.description,\r\n" +
			"       psa.systemuser_id,\r\n" +
			"       psa.timestamp\r\n" +
			"  from transportarticle ta\r\n" +
			"  left outer join transportarticle_desc d \r\n" +
			"    on d.transportarticle_id = ta.transportarticle_id and d.language_id = ?\r\n" +
		    "  left outer join productsizetransparticle psa\r\n" +
			"    on psa.transportarticle_id = ta.transportarticle_id\r\n" +
			"   and psa.product_id = ?\r\n" +
			"   and psa.sizedefinition_id = ?";


			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, languageID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeID);
			rs = stmt.executeQuery();

			al = new ArrayList(rs.getFetchSize());

			while (rs.next())
			{
				// Size-level rows expose no link id here, so every entry gets -1 and the productID
				// argument as its product.
				long id = -1;

				index = 1;
				ProductTransportArticle transportArticle = new ProductTransportArticle(id);

				transportArticle.setProduct(new Product(productID));

				transportArticle.setTransportArticle( new TransportArticle(rs.getLong(index++)));


				// maxCartQty
				int maxAcrtQty  = rs.getInt(index++);
				if (!rs.wasNull())
					transportArticle.setMaxCartQty(maxAcrtQty);


				transportArticle.getTransportArticle().setCode(rs.getString(index++));				// transportArticle Code

				transportArticle.getTransportArticle().addDescription(
                                  new DescriptionObject('U',getSession().getCurrentLanguage(),rs.getString(index)));		// description
				transportArticle.getTransportArticle().setDescriptionUserLang(
								  rs.getString(index++));		// description

				// SystemUser
				id = rs.getLong(index++);
				if (!rs.wasNull())
					transportArticle.setSystemUserID(id);

				// Timestamp
				java.sql.Timestamp timeStamp = rs.getTimestamp(index++);
				if (!rs.wasNull())
					transportArticle.setTimestamp( timeStamp);

				al.add(transportArticle);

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


	public ArrayList<ProductTransportArticle> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		return null;
	}

	/**
	 * The three statements are prepared once and reused for every line. For a line with quantity 5
	 * whose pair is not yet stored, store throws NO_DATA_FOUND and create inserts it with a fresh
	 * id; a line with -999 is deleted by its pair instead.
	 */
	public void saveTransportArticlesPerProduct(ArrayList lines)  throws ServerArchipelException
	{
		Iterator it = lines.iterator();
		Connection con = Transaction.getConnection();
		PreparedStatement stmtStore = null;
		PreparedStatement stmtCreate = null;
		PreparedStatement stmtRemove = null;

		try
		{
			stmtStore = con.prepareStatement(STORE);
			stmtCreate = con.prepareStatement(CREATE);
			stmtRemove = con.prepareStatement(REMOVE);

			long sysUserID = getSysUserID();

			while (it.hasNext())
			{
				ProductTransportArticle pta =  (ProductTransportArticle) it.next();
				// a max cart quantity of -999 marks the line for removal
				if( pta.getMaxCartQty() == -999)
				{
					try
					{
						stmtRemove.setLong(1,pta.getProduct().getID());
						stmtRemove.setLong(2,pta.getTransportArticle().getID());
						stmtRemove.executeUpdate();
					}
					catch (SQLException sqle)
					{
						// A NO_DATA_FOUND error skips the line; any other SQL error leaves the
						// loop through the outer handler, so the remaining lines are not
						// processed.
						if (sqle.getErrorCode() ==  ExceptionHandlerServer.NO_DATA_FOUND)
							continue;
					    else
							throw sqle;
					}
					continue;
				}
				try
				{
					store(stmtStore, pta, sysUserID);
				}
				catch (SQLException sqle)
				{
					if (sqle.getErrorCode() ==  ExceptionHandlerServer.NO_DATA_FOUND)
					{
						// Only a missing row leads to an insert; other update errors are rethrown
						// and end the whole save.
						create(stmtCreate, pta, sysUserID);
					}
				    else
						throw sqle;
				}
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			// Closed in finally so all three statements are released even when a line fails.
			DbUtils.close(stmtStore);
			DbUtils.close(stmtCreate);
			DbUtils.close(stmtRemove);
		}
	}
}
