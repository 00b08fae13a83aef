/*
 * Maps PRODUCTCONVERSIONLINE rows to ProductConversionLine objects and back, as a child store
 * keyed by PRODUCTCONVERSION_ID; each row links a conversion, a customer product list line and a
 * destination product. create and store bind parameters in the column order of the insert and
 * update SQL given to the superclass, and bindValues fills the columns they share. Reads go
 * through select or getCollection and are mapped by read. The PCL alias in COLUMNS lets that same
 * mapping serve queries joined with PRODUCTCONVERSION. Two lookups by product list line use this
 * join to reach the conversion's source product and start date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionLine;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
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
 * Persistence for the customer product list lines of a product conversion with the product each
 * is converted to (table PRODUCTCONVERSIONLINE), stored with their conversion.
 */
@Repository
public final class PDProductConversionLine extends PDPOChild<ProductConversionLine> implements IPDProductConversionLine {

	/**
	 * The columns are qualified with PCL so the list stays unambiguous in joins with
	 * PRODUCTCONVERSION PC. Their order is the order in which read consumes them.
	 */
	private static final String COLUMNS = "PCL.PRODUCTCONVERSIONLINE_ID, PCL.PRODUCTCONVERSION_ID, PCL.PRODUCTLISTPERCUSTOMER_ID,"
			+ " PCL.DESTINATIONPRODUCT_ID, PCL.SYSTEMUSER_ID, PCL.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from PRODUCTCONVERSIONLINE PCL";

	public PDProductConversionLine() {
		// The insert and the update each take six parameters, and the update ends with the row ID.
		// create and store bind exactly these.
		super("insert into PRODUCTCONVERSIONLINE (PRODUCTCONVERSIONLINE_ID, PRODUCTCONVERSION_ID, PRODUCTLISTPERCUSTOMER_ID,"
				+ " DESTINATIONPRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update PRODUCTCONVERSIONLINE set PRODUCTCONVERSION_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?, DESTINATIONPRODUCT_ID = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTCONVERSIONLINE_ID = ?",
				"delete from PRODUCTCONVERSIONLINE where PRODUCTCONVERSIONLINE_ID = ?");
		LOAD = SELECT + " where PCL.PRODUCTCONVERSIONLINE_ID = ?";
		REMOVE_ALL = "delete from PRODUCTCONVERSIONLINE where PRODUCTCONVERSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSIONLINE where PRODUCTCONVERSIONLINE_ID = ? for update";
	}

	/**
	 * Only IDs are read for the conversion, the product list line and the destination product, and
	 * each object is built from that ID alone.
	 */
	private ProductConversionLine read(ResultSet rs) throws SQLException {
		int index = 1;
		ProductConversionLine line = new ProductConversionLine(rs.getLong(index++));
		line.setProductConversion(new ProductConversion(rs.getLong(index++)));
		line.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
		line.setDestinationProduct(new Product(rs.getLong(index++)));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
		return line;
	}

	/**
	 * Binds values in order to parameters 1, 2 and so on, and maps every row with read. An
	 * SQLException goes to ExceptionHandlerServer.handle, and if that call returns, the rows
	 * gathered so far are returned. The result set and statement are closed in every case.
	 */
	private ArrayList<ProductConversionLine> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionLine> list = new ArrayList<ProductConversionLine>();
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
	public List<ProductConversionLine> loadAll(long parentID) throws ServerArchipelException {
		return select(SELECT + " where PCL.PRODUCTCONVERSION_ID = ? order by PCL.PRODUCTCONVERSIONLINE_ID", parentID);
	}

	@Override
	public void load(ProductConversionLine po) throws ServerArchipelException {
		// Copies the loaded row's values into po, so the caller's object is filled in place.
		List<ProductConversionLine> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// When no row matches, the handler gets an SQLException with the NO_DATA_FOUND code,
			// logged as isLogNoDataFoundException decides, and po keeps its old values.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		ProductConversionLine row = found.get(0);
		po.setProductConversion(row.getProductConversion());
		po.setProductListPerCustomer(row.getProductListPerCustomer());
		po.setDestinationProduct(row.getDestinationProduct());
		po.setSystemUserID(row.getSystemUserID());
		po.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<ProductConversionLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionLine> al = new ArrayList<ProductConversionLine>();
		try {
			// The condition 0=0 is always true, so the optional criteria clause can always be
			// joined with and. Variables are bound only when a clause exists.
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
	protected long create(PreparedStatement stmt, long parentID, ProductConversionLine po, long sysUserID) throws Exception {
		// The key is taken before the insert and set on po, so the caller sees the new ID.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTCONVERSIONLINE");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		// Parameter 1 is the ID and parameter 2 the parent. bindValues fills parameters 3 to 6.
		bindValues(stmt, index, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProductConversionLine po, long sysUserID) throws Exception {
		int index = 1;
		// The parent goes to 1, bindValues fills 2 to 5 and returns 6, and the row ID goes to 6,
		// matching the update's where clause.
		stmt.setLong(index++, parentID);
		index = bindValues(stmt, index, po, sysUserID);
		stmt.setLong(index++, po.getID());
		// Zero updated rows means no row has this ID, which is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the product list line, the destination product, the user and the current time,
	 * starting at index, and returns the next index. Both related objects must be set, because
	 * their IDs are read without a null check.
	 */
	private int bindValues(PreparedStatement stmt, int index, ProductConversionLine po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductListPerCustomer().getID());
		stmt.setLong(index++, po.getDestinationProduct().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ProductConversion pc = ((ProductConversionLine) po).getProductConversion();
		// A line with no conversion set gives -1.
		return pc != null ? pc.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * @return the line of the product list line plpcID whose conversion phases out productID, the
	 *         conversion that starts last first; null when there is none
	 */
	@Override
	public ProductConversionLine getProductLineToConvertTo(long plpcID, long productID) throws ServerArchipelException {
		// COLUMNS keeps read usable on this join, while PC only filters and sorts. The query does
		// not fix the order of rows that share a start date.
		List<ProductConversionLine> found = select("select " + COLUMNS + " from PRODUCTCONVERSIONLINE PCL, PRODUCTCONVERSION PC"
				+ " where PC.PRODUCTCONVERSION_ID = PCL.PRODUCTCONVERSION_ID and PCL.PRODUCTLISTPERCUSTOMER_ID = ? and PC.SOURCEPRODUCT_ID = ?"
				+ " order by PC.STARTDATE desc", plpcID, productID);
		// Every matching row is read into the list, but only the first is returned.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public ArrayList getProductLineToConvertTo(long plpcID, long wearerID, long productID, int priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductLineToConvertTo per wearer");
	}

	@Override
	public boolean existsProductConversionForSourcePlpc(long plpcID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One matching row is enough to answer, so no columns are selected.
			stmt = Transaction.getConnection().prepareStatement("select 1 from PRODUCTCONVERSIONLINE where PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, plpcID);
			rs = stmt.executeQuery();
			// True as soon as any line refers to plpcID.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the query fails and the handler returns, the answer is false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the product that the conversions of the product list line phase out (isPhaseOut) or
	 *         phase in, of the conversion that starts last; null without a conversion
	 */
	@Override
	public Product getPhaseProductsForPLPC(long plpcID, boolean isPhaseOut) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The flag only chooses between two fixed column names, the conversion's source
			// product or the line's destination product, so the SQL is built from constants alone.
			stmt = Transaction.getConnection().prepareStatement("select " + (isPhaseOut ? "PC.SOURCEPRODUCT_ID" : "PCL.DESTINATIONPRODUCT_ID")
					+ " from PRODUCTCONVERSIONLINE PCL, PRODUCTCONVERSION PC"
					+ " where PC.PRODUCTCONVERSION_ID = PCL.PRODUCTCONVERSION_ID and PCL.PRODUCTLISTPERCUSTOMER_ID = ?"
					+ " order by PC.STARTDATE desc");
			stmt.setLong(1, plpcID);
			rs = stmt.executeQuery();
			// Only the first row is read, the one with the latest start date, and the Product is
			// built from its ID alone.
			return rs.next() ? new Product(rs.getLong(1)) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the query fails and the handler returns, null is returned, the same as when no
			// conversion exists.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
