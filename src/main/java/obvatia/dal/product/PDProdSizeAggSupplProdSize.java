/*
 * Stores and reads the rows of PRODSIZEAGGSUPPLPRODSIZE, each linking one product and size
 * definition to a parent AggSupplierProductSize. The constructor hands the insert, update and
 * delete statements to PDPOChild and sets the load, remove-all and lock queries. create and store
 * fill those statements through bind, whose column order matches SELECT. load and loadAll both go
 * through select, which builds links whose parent, product and size definition are objects holding
 * only an ID.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.ProdSizeAggSupplProdSize;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the product sizes an aggregated supplier product size supplies
 * (PRODSIZEAGGSUPPLPRODSIZE), children of the supplier product size.
 */
@Repository
public class PDProdSizeAggSupplProdSize extends PDPOChild<ProdSizeAggSupplProdSize> implements IPDProdSizeAggSupplProdSize {

	/**
	 * The column order here is the order select reads by index, 1 to 6.
	 */
	private static final String SELECT = "select PRODSIZEAGGSUPPLPRODSIZE_ID, AGGSUPPLIERPRODUCTSIZE_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PRODSIZEAGGSUPPLPRODSIZE";

	/**
	 * The update puts the row ID in the last placeholder, which is where store binds it after
	 * bind.
	 */
	public PDProdSizeAggSupplProdSize() {
		super("insert into PRODSIZEAGGSUPPLPRODSIZE (PRODSIZEAGGSUPPLPRODSIZE_ID, AGGSUPPLIERPRODUCTSIZE_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PRODSIZEAGGSUPPLPRODSIZE set AGGSUPPLIERPRODUCTSIZE_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PRODSIZEAGGSUPPLPRODSIZE_ID = ?",
				"delete from PRODSIZEAGGSUPPLPRODSIZE where PRODSIZEAGGSUPPLPRODSIZE_ID = ?");
		LOAD = SELECT + " where PRODSIZEAGGSUPPLPRODSIZE_ID = ?";
		// Deletes every link of one parent in a single statement.
		REMOVE_ALL = "delete from PRODSIZEAGGSUPPLPRODSIZE where AGGSUPPLIERPRODUCTSIZE_ID = ?";
		// Locks the row until the transaction ends while reading its last writer and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODSIZEAGGSUPPLPRODSIZE where PRODSIZEAGGSUPPLPRODSIZE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ProdSizeAggSupplProdSize link, long sysUserID) throws Exception {
		// The new ID is written into the link before binding, so the caller sees it once the
		// insert has run.
		link.setID(getTableNextID(Transaction.getConnection(), "PRODSIZEAGGSUPPLPRODSIZE"));
		stmt.setLong(1, link.getID());
		// Starting at 2 fills placeholders 2 to 6 of the six-placeholder insert.
		bind(stmt, 2, parentID, link, sysUserID);
		stmt.executeUpdate();
		return link.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProdSizeAggSupplProdSize link, long sysUserID) throws Exception {
		// bind from 1 fills placeholders 1 to 5 and returns 6, the placeholder of the where
		// clause.
		stmt.setLong(bind(stmt, 1, parentID, link, sysUserID), link.getID());
		// No updated row means the link is gone; this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds parent, product, size definition, user and current time, and returns the next free
	 * index. The product and size definition must not be null.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ProdSizeAggSupplProdSize link, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, link.getProduct().getID());
		stmt.setLong(index++, link.getSizeDefinition().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(ProdSizeAggSupplProdSize link) throws ServerArchipelException {
		// The found values are copied into the given link, so the caller's object is filled in
		// place.
		ArrayList<ProdSizeAggSupplProdSize> found = select(LOAD, link.getID());
		if (found.isEmpty()) {
			// With no row, the link is left as it was after the handler returns.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		ProdSizeAggSupplProdSize row = found.get(0);
		link.setAggSupplierProductSize(row.getAggSupplierProductSize());
		link.setProduct(row.getProduct());
		link.setSizeDefinition(row.getSizeDefinition());
		link.setSystemUserID(row.getSystemUserID());
		link.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<ProdSizeAggSupplProdSize> loadAll(long aggSupplierProductSizeID) throws ServerArchipelException {
		// Sorted by link ID, so the order is the order of creation by ID.
		return select(SELECT + " where AGGSUPPLIERPRODUCTSIZE_ID = ? order by PRODSIZEAGGSUPPLPRODSIZE_ID", aggSupplierProductSizeID);
	}

	private ArrayList<ProdSizeAggSupplProdSize> select(String sql, long id) throws ServerArchipelException {
		ArrayList<ProdSizeAggSupplProdSize> links = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ProdSizeAggSupplProdSize link = new ProdSizeAggSupplProdSize(rs.getLong(1));
				link.setAggSupplierProductSize(new AggSupplierProductSize(rs.getLong(2)));
				link.setProduct(new Product(rs.getLong(3)));
				link.setSizeDefinition(new SizeDefinition(rs.getLong(4)));
				link.setSystemUserID(rs.getLong(5));
				link.setTimestamp(rs.getTimestamp(6));
				links.add(link);
			}
		} catch (SQLException ex) {
			// If the handler returns, the links read before the failure are still returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return links;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		AggSupplierProductSize parent = ((ProdSizeAggSupplProdSize) po).getAggSupplierProductSize();
		// -1 stands for a link without parent.
		return parent != null ? parent.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ProdSizeAggSupplProdSize link = (ProdSizeAggSupplProdSize) po;
		// Product code and size code joined by a space; a missing part becomes empty, so a link
		// with only size code M gives " M".
		return (link.getProduct() != null ? link.getProduct().getCode() : "") + " " + (link.getSizeDefinition() != null ? link.getSizeDefinition().getCode() : "");
	}

	@Override
	public boolean existPSPSWithSDISupplyChainRule(long psps_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("existPSPSWithSDISupplyChainRule");
	}
}
