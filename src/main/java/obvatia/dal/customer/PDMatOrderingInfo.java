/*
 * Maps the ordering information of mat products to MATORDERINGINFO rows, each a child of the
 * product in PRODUCT_ID. PDPOChild receives the insert, update and delete statements, and the
 * constructor adds the load, delete-by-product and row-lock ones. bindValues writes and read reads
 * the same column order, with the two flags stored as Y or N. getMatOrderingInfo returns the first
 * row of a product, optionally only an active one, and isLogoMat builds on it.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.MatOrderingInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The ordering information of the mat products (MATORDERINGINFO), children of their product.
 */
@Repository
public final class PDMatOrderingInfo extends PDPOChild<MatOrderingInfo> implements IPDMatOrderingInfo {

	/**
	 * The trailing space lets "where ..." be appended directly, as LOAD and the queries below do.
	 */
	private static final String SELECT = "select MATORDERINGINFO_ID, PRODUCT_ID, SUPPLIERARTICLECODE, LOGOMAT, ACTIVE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from MATORDERINGINFO ";

	public PDMatOrderingInfo() {
		super("insert into MATORDERINGINFO (MATORDERINGINFO_ID, PRODUCT_ID, SUPPLIERARTICLECODE, LOGOMAT, ACTIVE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")",
				"update MATORDERINGINFO set PRODUCT_ID = ?, SUPPLIERARTICLECODE = ?, LOGOMAT = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where MATORDERINGINFO_ID = ?",
				"delete from MATORDERINGINFO where MATORDERINGINFO_ID = ?");
		LOAD = SELECT + "where MATORDERINGINFO_ID = ?";
		REMOVE_ALL = "delete from MATORDERINGINFO where PRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATORDERINGINFO where MATORDERINGINFO_ID = ? for update";
	}

	/**
	 * Sets the new ID and the parent product on the object before binding, because bindValues
	 * reads the product ID from the object, not from parentID.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, MatOrderingInfo po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "MATORDERINGINFO");
		po.setID(id);
		po.setProductID(parentID);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Copies parentID into the object first for the same reason; the ID follows the six values as
	 * parameter 7, and a missing row raises NO_DATA_FOUND.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, MatOrderingInfo po, long sysUserID) throws Exception {
		po.setProductID(parentID);
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns index plus 6, the next free parameter.
	 */
	private static int bindValues(PreparedStatement stmt, int index, MatOrderingInfo po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductID());
		stmt.setString(index++, po.getSupplierArticleCode());
		stmt.setString(index++, po.isLogoMat() ? "Y" : "N");
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills po from column 2 on, after the ID, and returns it so a caller can add it in one
	 * expression.
	 */
	private static MatOrderingInfo read(ResultSet rs, MatOrderingInfo po) throws SQLException {
		int index = 2;
		po.setProductID(rs.getLong(index++));
		po.setSupplierArticleCode(rs.getString(index++));
		// Only Y reads as true; N, any other text and NULL read as false.
		po.setLogoMat("Y".equals(rs.getString(index++)));
		po.setActive("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Loads one row by ID; a missing row goes to the handler together with the
	 * isLogNoDataFoundException flag.
	 */
	@Override
	public void load(MatOrderingInfo po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Queries the product's rows directly in ID order; only SQLException is caught here.
	 */
	@Override
	public List<MatOrderingInfo> loadAll(long parentID) throws ServerArchipelException {
		List<MatOrderingInfo> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where PRODUCT_ID = ? order by MATORDERINGINFO_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new MatOrderingInfo(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<MatOrderingInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<MatOrderingInfo> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// 0=0 lets a criteria clause follow with and; without criteria every row is returned.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by PRODUCT_ID, MATORDERINGINFO_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new MatOrderingInfo(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Unlike the other delegates, any unmapped property name is returned unchanged rather than
	 * rejected.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "productID":
			return "PRODUCT_ID";
		case "supplierArticleCode":
			return "SUPPLIERARTICLECODE";
		case "logoMat":
			return "LOGOMAT";
		case "active":
			return "ACTIVE";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((MatOrderingInfo) po).getProductID();
	}

	/**
	 * The object's own toString serves as the message.
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The ordering information of the mat product (with bUseIsActive only if it is active), or
	 * null when it has none.
	 */
	@Override
	public MatOrderingInfo getMatOrderingInfo(long materialId, boolean bUseIsActive) throws ServerArchipelException {
		// With several rows for the product, the one with the lowest ID is returned; with
		// bUseIsActive the ACTIVE = 'Y' condition is part of the SQL text. Null is returned when
		// no row matches, or when the handler returns after an SQLException.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + "where PRODUCT_ID = ?" + (bUseIsActive ? " and ACTIVE = 'Y'" : "") + " order by MATORDERINGINFO_ID");
			stmt.setLong(1, materialId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return read(rs, new MatOrderingInfo(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * True when the active ordering information of the mat product marks it as a logo mat.
	 */
	@Override
	public boolean isLogoMat(long materialId) throws ServerArchipelException {
		// A product with no active ordering information counts as no logo mat.
		MatOrderingInfo info = getMatOrderingInfo(materialId, true);
		return info != null && info.isLogoMat();
	}

	// ---- not used by the program

	@Override
	public void loadMatOrderingInfo(MatOrderingInfo m, boolean bCompleteload, boolean bNotDuplicate) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMatOrderingInfo");
	}
}
