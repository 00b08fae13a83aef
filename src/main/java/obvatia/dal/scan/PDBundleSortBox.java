/*
 * Persists BUNDLESORTBOX rows and lists them by criteria. create and store receive prepared
 * statements and share bind, which writes the ten non-key columns in the order both the insert and
 * the update list them. read builds the object from a row. It serves loadInfo for one row and
 * select for the list getCollection returns, ordered by box number.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.BundleSortBox;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the bundle sort boxes (table BUNDLESORTBOX).
 */
@Repository
public class PDBundleSortBox extends PersistenceDelegate<BundleSortBox> implements IPDBundleSortBox {

	/**
	 * The column order fixes the indexes read uses: 1 is the ID, and 2 to 11 are the fields.
	 */
	private static final String SELECT = "select BUNDLESORTBOX_ID, PLANT_ID, WORKSTATION_ID, ROUTE_ID, PRODUCT_ID, SIZEDEFINITION_ID, BOXNUMBER, BUNDLESIZE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP"
			+ " from BUNDLESORTBOX";

	public PDBundleSortBox() {
		CREATE = "insert into BUNDLESORTBOX (BUNDLESORTBOX_ID, PLANT_ID, WORKSTATION_ID, ROUTE_ID, PRODUCT_ID, SIZEDEFINITION_ID, BOXNUMBER, BUNDLESIZE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update BUNDLESORTBOX set PLANT_ID = ?, WORKSTATION_ID = ?, ROUTE_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, BOXNUMBER = ?, BUNDLESIZE = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BUNDLESORTBOX_ID = ?";
		REMOVE = "delete from BUNDLESORTBOX where BUNDLESORTBOX_ID = ?";
		LOAD = SELECT + " where BUNDLESORTBOX_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BUNDLESORTBOX where BUNDLESORTBOX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, BundleSortBox po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID for BUNDLESORTBOX and is set on the object before
		// binding.
		po.setID(getTableNextID(Transaction.getConnection(), "BUNDLESORTBOX"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, BundleSortBox po, long sysUserID) throws Exception {
		// bind fills 1 to 10 and returns 11, the index of the WHERE BUNDLESORTBOX_ID parameter. No
		// row updated is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Plant, workstation, route, product and size definition are written as NULL when missing or
	 * with an ID of 0 or less. Box number, bundle size and quantity are written as they are, 0
	 * included. Starting at 2 it returns 12.
	 */
	private static int bind(PreparedStatement stmt, int index, BundleSortBox po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getPlant());
		setID(stmt, index++, po.getWorkstation());
		setID(stmt, index++, po.getRoute());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		stmt.setInt(index++, po.getBoxNumber());
		stmt.setInt(index++, po.getBundleSize());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null object maps to -1, so the long overload writes NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BundleSortBox po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static BundleSortBox read(ResultSet rs, BundleSortBox po) throws SQLException {
		// getLong returns 0 for an SQL NULL, so each NULL or non-positive reference loads as null.
		// Otherwise it loads as an object holding only its ID.
		po.setPlant(rs.getLong(2) > 0 ? new Plant(rs.getLong(2)) : null);
		po.setWorkstation(rs.getLong(3) > 0 ? new Workstation(rs.getLong(3)) : null);
		po.setRoute(rs.getLong(4) > 0 ? new Route(rs.getLong(4)) : null);
		po.setProduct(rs.getLong(5) > 0 ? new Product(rs.getLong(5)) : null);
		po.setSizeDefinition(rs.getLong(6) > 0 ? new SizeDefinition(rs.getLong(6)) : null);
		// The three counts are read with getInt, so a NULL loads as 0.
		po.setBoxNumber(rs.getInt(7));
		po.setBundleSize(rs.getInt(8));
		po.setQuantity(rs.getInt(9));
		po.setSystemUserID(rs.getLong(10));
		po.setTimestamp(rs.getTimestamp(11));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<BundleSortBox> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<BundleSortBox> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// The values take parameters 1 to n, and the criteria start at n+1.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID the object is built with; read fills in the rest.
				result.add(read(rs, new BundleSortBox(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<BundleSortBox> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When the criteria produce no where text, sc is not passed on, and all boxes are returned
		// ordered by BOXNUMBER.
		return select(SELECT + (where != null ? " where " + where : "") + " order by BOXNUMBER", where != null ? sc : null);
	}

	@Override
	public BundleSortBox getBundleSortBoxForScan(UniqueItem uniqueItem, long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleSortBoxForScan");
	}

	@Override
	public BundleSortBox getBundleSortBoxWithContents(long routeId, long productId, long sizeId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleSortBoxWithContents");
	}

	@Override
	public BundleSortBox getBundleSortBoxWithContents(long routeId, long productId, long sizeId, long plantId, boolean bForce) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleSortBoxWithContents");
	}

	@Override
	public boolean existsBundleSortBoxContent(long bundleSortBoxId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsBundleSortBoxContent");
	}

	@Override
	public void deleteBundleSortBoxContentForRag(long bundleSortRagScanId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteBundleSortBoxContentForRag");
	}

	@Override
	public void updateUIWhenRemoveBundleSortBox(long bundleSortBoxId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUIWhenRemoveBundleSortBox");
	}
}
