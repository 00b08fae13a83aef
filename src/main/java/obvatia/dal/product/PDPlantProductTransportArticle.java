/*
 * Persists rows of the plantproducttransportarticle table, each keyed by plant, product and
 * transport article IDs and holding a maximum cart quantity plus the user and time of the last
 * write. The constructor fills the CREATE, LOAD, STORE and REMOVE strings inherited from
 * PersistenceDelegate, and create, store and loadInfo bind parameters onto statements prepared
 * from them. saveTransportArticlesPerPlantProduct applies a batch of lines: a quantity of -999
 * deletes the row, and any other quantity tries an update, then falls back to an insert when no
 * row matched. The query methods run on the connection from Transaction and pass failures to
 * ExceptionHandlerServer.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.product.PlantProductTransportArticle;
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
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantProductTransportArticle extends PersistenceDelegate<PlantProductTransportArticle>
		implements IPDPlantProductTransportArticle {

	public PDPlantProductTransportArticle() {

		// The six placeholders are bound in this column order by create.
		this.CREATE = "insert into plantproducttransportarticle ("
				+ "plant_id,product_id,transportarticle_id,maxcartqty,systemuser_id,timestamp" + ") values ("
				+ "?, ?, ?, ?, ?, ? " + ")";

		this.LOAD = "select plant_id, product_id, transportarticle_id, maxcartqty, systemuser_id, timestamp " + "from "
				+ "plantproducttransportarticle where "
				+ "plant_id = ? and product_id = ? and transportarticle_id = ?";

		// The three key columns come last, so store binds quantity, user and timestamp before the
		// IDs.
		this.STORE = "update plantproducttransportarticle set "
				+ "maxcartqty = ?, systemuser_id = ?, timestamp = ? where plant_id = ? and product_id = ? and transportarticle_id = ?";

		// Bound as plant, product and transport article by saveTransportArticlesPerPlantProduct.
		this.REMOVE = "delete from plantproducttransportarticle where ";
		this.REMOVE += "plant_id = ? and product_id = ? and transportarticle_id = ?";
	}

	/**
	 * A missing plant, product or transport article is written as a NUMERIC SQL NULL instead of
	 * failing on the getter. Returns 0 because the table's key comes from the object, not from a
	 * generated value.
	 */
	public long create(PreparedStatement stmt, PlantProductTransportArticle obj, long sysUserID) throws Exception {
		PlantProductTransportArticle plantProductTransportArticle = obj;

		if (plantProductTransportArticle.getPlant() == null) {
			stmt.setNull(1, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(1, plantProductTransportArticle.getPlant().getID());
		}

		if (plantProductTransportArticle.getProduct() == null) {
			stmt.setNull(2, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(2, plantProductTransportArticle.getProduct().getID());
		}

		if (plantProductTransportArticle.getTransportArticle() == null) {
			stmt.setNull(3, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(3, plantProductTransportArticle.getTransportArticle().getID());
		}

		stmt.setInt(4, plantProductTransportArticle.getMaxCartQty());
		stmt.setLong(5, sysUserID);
		// The timestamp comes from the server clock at call time and ignores any value already on
		// the object.
		stmt.setTimestamp(6, new java.sql.Timestamp(System.currentTimeMillis()));

		stmt.execute();

		return 0;
	} // CREATE()

	public void store(PreparedStatement stmt, PlantProductTransportArticle obj, long sysUserID) throws Exception {

		PlantProductTransportArticle plantProductTransportArticle = obj;

		// The running index keeps the bindings aligned with STORE's placeholders. Unlike create,
		// all three key objects must be non-null here.
		int index = 1;

		stmt.setInt(index++, plantProductTransportArticle.getMaxCartQty());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, plantProductTransportArticle.getPlant().getID());
		stmt.setLong(index++, plantProductTransportArticle.getProduct().getID());
		stmt.setLong(index++, plantProductTransportArticle.getTransportArticle().getID());

		// Zero updated rows raise an SQLException carrying NO_DATA_FOUND as its error code, which
		// saveTransportArticlesPerPlantProduct catches to switch to an insert.
		int rows = stmt.executeUpdate();
		if (rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	} // STORE()

	/**
	 * Only columns 4 to 6 of LOAD are copied back; the key columns are already on obj. The caller
	 * owns and closes the statement, while the result set is closed here.
	 */
	public void loadInfo(PreparedStatement stmt, PlantProductTransportArticle obj) throws Exception {
		PlantProductTransportArticle plantProductTransportArticle = obj;

		stmt.setLong(1, plantProductTransportArticle.getPlant().getID());
		stmt.setLong(2, plantProductTransportArticle.getProduct().getID());
		stmt.setLong(3, plantProductTransportArticle.getTransportArticle().getID());

		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();

			if (!rs.next()) // no rows
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			}

			plantProductTransportArticle.setMaxCartQty(rs.getInt(4));
			plantProductTransportArticle.setSystemUserID(rs.getLong(5));
			plantProductTransportArticle.setTimestamp(rs.getTimestamp(6));

		} finally {
			DbUtils.close(rs);
		}
	} // LOADINFO()

	public ArrayList<PlantProductTransportArticle> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return null;
	} // GETCOLLECTION()

	/**
	 * The left outer joins return every transport article, even one with no row for this plant and
	 * product; such rows give null quantity, user and timestamp, which the wasNull checks leave
	 * unset.
	 */
	public ArrayList getTransportArticlesPerPlantProduct(long plantID, long productID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		long languageID = getSession().getCurrentLanguage().getID();

		try {
			String sqlStatement = "select ta.transportarticle_id,\r\n" + "       ppt.maxcartqty,\r\n"
					+ "       ta.code,\r\n" + "       d.description,\r\n" + "       ppt.systemuser_id,\r\n"
					+ "       ppt.timestamp\r\n" + "  from transportarticle ta\r\n"
					+ "  left outer join transportarticle_desc d\r\n" + "    on d.transportarticle_id = ta.transportarticle_id\r\n"
					+ "   and d.language_id = ?\r\n" + "  left outer join plantproducttransportarticle ppt\r\n"
					+ "    on ppt.transportarticle_id = ta.transportarticle_id\r\n" + "   and ppt.plant_id = ?\r\n"
					+ "   and ppt.product_id = ?";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, languageID);
			stmt.setLong(index++, plantID);
			stmt.setLong(index++, productID);

			rs = stmt.executeQuery();
			// The fetch size serves only as the starting capacity; the list still grows past it.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Every line gets ID -1; the variable is later reused to hold the system user ID.
				long id = -1;
				index = 1;
				ProductTransportArticle transportArticle = new ProductTransportArticle(id);
				transportArticle.setProduct(new Product(productID));
				transportArticle.setTransportArticle(new TransportArticle(rs.getLong(index++)));

				// getInt yields 0 for SQL NULL, so wasNull is needed to tell a stored 0 from a
				// missing row.
				int maxAcrtQty = rs.getInt(index++);
				if(!rs.wasNull()) {
					transportArticle.setMaxCartQty(maxAcrtQty);
				}
				
				transportArticle.getTransportArticle().setCode(rs.getString(index++));
				
				/*  set description*/
				transportArticle.getTransportArticle().addDescription(new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(index)));
				// The description column is read twice, once into a 'U' DescriptionObject for the
				// session language and once as the user-language text; only this second read
				// advances the index.
				transportArticle.getTransportArticle().setDescriptionUserLang(rs.getString(index++));
				
				id = rs.getLong(index++);
				if(!rs.wasNull()) {
					transportArticle.setSystemUserID(id);
				}
				
				java.sql.Timestamp timeStamp = rs.getTimestamp(index++);
				if(!rs.wasNull()) {
					transportArticle.setTimestamp(timeStamp);
				}
				
				al.add(transportArticle);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Every element is cast to PlantProductTransportArticle. The three statements are prepared
	 * once and reused for the whole batch. For example, a line with quantity 5 and an existing row
	 * is updated in place; without a row, store finds 0 rows, throws NO_DATA_FOUND and create
	 * inserts the line.
	 */
	public void saveTransportArticlesPerPlantProduct(ArrayList lines) throws ServerArchipelException {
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

			long sysUserID = this.getSysUserID();
			while (it.hasNext()) {
				PlantProductTransportArticle ppta = (PlantProductTransportArticle) it.next();
				// -999 marks a line for deletion rather than a real quantity.
				if (ppta.getMaxCartQty() == -999) {
					try {
					stmtRemove.setLong(1, ppta.getPlant().getID());
					stmtRemove.setLong(2, ppta.getProduct().getID());
					stmtRemove.setLong(3, ppta.getTransportArticle().getID());
					stmtRemove.executeUpdate();
					}catch (SQLException sqle)
					{
						// Only an SQLException whose error code is NO_DATA_FOUND is ignored; any
						// other is rethrown to the outer handler.
						if (sqle.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND) {
							throw sqle;
						} 
					}
				} else {
				
					try {
						store(stmtStore, ppta, sysUserID);
					} catch (SQLException sqle) {
						// Any other SQL failure from store is rethrown instead of attempting an
						// insert.
						if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
							create(stmtCreate, ppta, sysUserID);
						} else {
							throw sqle;
						}
					}
				}
			}
		}

		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}

		finally {
			// Each statement is closed separately, so one that was never prepared stays null.
			DbUtils.close(stmtStore);
			DbUtils.close(stmtCreate);
			DbUtils.close(stmtRemove);
		}
	}
	
	/**
	 * Returns true when at least one row exists for the plant and product, whatever its quantity;
	 * only the first row is checked.
	 */
	public boolean existsMaxCartTransportArticlesPerPlantProduct(long plantID, long productID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select ppt.transportarticle_id\r\n" + 
					"  from plantproducttransportarticle ppt\r\n" + 
					"   where ppt.plant_id = ?\r\n" + 
					"   and ppt.product_id = ?";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, plantID);
			stmt.setLong(index++, productID);

			rs = stmt.executeQuery();

			if (rs.next()) {
				return true;
			}
			return false;
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

}// PDPlantProductTransportArticle
