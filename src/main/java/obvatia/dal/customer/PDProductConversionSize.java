/*
 * Maps PRODUCTCONVERSIONSIZE rows to ProductConversionSize objects and back, as a child store
 * keyed by PRODUCTCONVERSION_ID; each row pairs a source size with a destination size under a
 * conversion. create and store bind parameters in the column order of the insert and update SQL
 * handed to the superclass, and bindSizes fills the columns they share. Reads go through select or
 * getCollection and are mapped by read. getProductConversionSize reuses both by listing the same
 * columns under an alias in a join with PRODUCTCONVERSION.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionSize;
import obvatia.bl.product.SizeDefinition;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence for the size pairs of a product conversion (table PRODUCTCONVERSIONSIZE), stored
 * with their conversion.
 */
@Repository
public final class PDProductConversionSize extends PDPOChild<ProductConversionSize> implements IPDProductConversionSize {

	/**
	 * The column order is the order read consumes, and the aliased list in
	 * getProductConversionSize must keep it too.
	 */
	private static final String SELECT = "select PRODUCTCONVERSIONSIZE_ID, PRODUCTCONVERSION_ID, SOURCESIZE_ID, DESTINATIONSIZE_ID,"
			+ " SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSIONSIZE";

	public PDProductConversionSize() {
		// The insert and the update each take six parameters, and the update ends with the row ID.
		// create and store bind exactly these.
		super("insert into PRODUCTCONVERSIONSIZE (PRODUCTCONVERSIONSIZE_ID, PRODUCTCONVERSION_ID, SOURCESIZE_ID, DESTINATIONSIZE_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update PRODUCTCONVERSIONSIZE set PRODUCTCONVERSION_ID = ?, SOURCESIZE_ID = ?, DESTINATIONSIZE_ID = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where PRODUCTCONVERSIONSIZE_ID = ?",
				"delete from PRODUCTCONVERSIONSIZE where PRODUCTCONVERSIONSIZE_ID = ?");
		LOAD = SELECT + " where PRODUCTCONVERSIONSIZE_ID = ?";
		REMOVE_ALL = "delete from PRODUCTCONVERSIONSIZE where PRODUCTCONVERSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSIONSIZE where PRODUCTCONVERSIONSIZE_ID = ? for update";
	}

	/**
	 * The conversion and both sizes are built from their IDs alone.
	 */
	private ProductConversionSize read(ResultSet rs) throws SQLException {
		int index = 1;
		ProductConversionSize pcs = new ProductConversionSize(rs.getLong(index++));
		pcs.setProductConversion(new ProductConversion(rs.getLong(index++)));
		pcs.setSourceSize(new SizeDefinition(rs.getLong(index++)));
		pcs.setDestinationSize(new SizeDefinition(rs.getLong(index++)));
		pcs.setSystemUserID(rs.getLong(index++));
		pcs.setTimestamp(rs.getTimestamp(index++));
		return pcs;
	}

	/**
	 * Binds values in order through setObject and maps each row with read. An SQLException goes to
	 * ExceptionHandlerServer.handle, the rows gathered so far are returned if that call returns,
	 * and the result set and statement are always closed.
	 */
	private ArrayList<ProductConversionSize> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionSize> list = new ArrayList<ProductConversionSize>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public List<ProductConversionSize> loadAll(long parentID) throws ServerArchipelException {
		return select(SELECT + " where PRODUCTCONVERSION_ID = ? order by PRODUCTCONVERSIONSIZE_ID", parentID);
	}

	@Override
	public void load(ProductConversionSize po) throws ServerArchipelException {
		// Copies the loaded values into po rather than replacing it.
		List<ProductConversionSize> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// When no row matches, the handler gets an SQLException with the NO_DATA_FOUND code,
			// logged as isLogNoDataFoundException decides, and po keeps its old values.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		ProductConversionSize row = found.get(0);
		po.setProductConversion(row.getProductConversion());
		po.setSourceSize(row.getSourceSize());
		po.setDestinationSize(row.getDestinationSize());
		po.setSystemUserID(row.getSystemUserID());
		po.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<ProductConversionSize> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionSize> al = new ArrayList<ProductConversionSize>();
		try {
			// The condition 0=0 lets the optional criteria clause be joined with and. Variables
			// are bound only when a clause exists.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ProductConversionSize po, long sysUserID) throws Exception {
		// The key is taken before the insert and set on po, so the caller sees the new ID.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTCONVERSIONSIZE");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		// Parameter 1 is the ID and parameter 2 the parent. bindSizes fills parameters 3 to 6.
		bindSizes(stmt, index, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProductConversionSize po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		// The parent goes to 1, bindSizes fills 2 to 5 and returns 6, and the row ID goes to 6.
		index = bindSizes(stmt, index, po, sysUserID);
		stmt.setLong(index++, po.getID());
		// Zero updated rows means no row has this ID, which is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the source size, destination size, user and current time, starting at index, and
	 * returns the next free index. Both sizes must be set, because their IDs are read without a
	 * null check.
	 */
	private int bindSizes(PreparedStatement stmt, int index, ProductConversionSize po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getSourceSize().getID());
		stmt.setLong(index++, po.getDestinationSize().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ProductConversion pc = ((ProductConversionSize) po).getProductConversion();
		// A size pair with no conversion set gives -1.
		return pc != null ? pc.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * @return the size pair of the conversion of the product whose source size is sizeID, or null
	 *         when the product has no conversion for that size
	 */
	@Override
	public ProductConversionSize getProductConversionSize(long productID, long sizeID) throws ServerArchipelException {
		// The columns are written out with the PCS alias because PRODUCTCONVERSION_ID exists in
		// both joined tables. They keep the order read expects.
		List<ProductConversionSize> found = select("select PCS.PRODUCTCONVERSIONSIZE_ID, PCS.PRODUCTCONVERSION_ID, PCS.SOURCESIZE_ID,"
				+ " PCS.DESTINATIONSIZE_ID, PCS.SYSTEMUSER_ID, PCS.TIMESTAMP"
				+ " from PRODUCTCONVERSIONSIZE PCS, PRODUCTCONVERSION PC"
				+ " where PC.PRODUCTCONVERSION_ID = PCS.PRODUCTCONVERSION_ID and PC.SOURCEPRODUCT_ID = ? and PCS.SOURCESIZE_ID = ?"
				+ " order by PC.STARTDATE desc", productID, sizeID);
		// If the product has several conversions for this size, the one that starts last is
		// returned. The query does not order rows that share a start date.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public long getSizeToConvertTo(long plpcID, long wearerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeToConvertTo");
	}

	@Override
	public ArrayList loadInfoForAllProdConversionSizes(HashMap filteringCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForAllProdConversionSizes");
	}
}
