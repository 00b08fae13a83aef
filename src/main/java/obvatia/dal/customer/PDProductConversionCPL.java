/*
 * Maps PRODUCTCONVERSIONCPL rows to ProductConversionCPL objects and back, as a child store under
 * PDPOChild keyed by PRODUCTCONVERSION_ID. The constructor hands the insert, update and delete SQL
 * to the superclass and sets the load, remove-all and lock statements. create and store bind
 * parameters in the column order of those statements, and both use bindValues for the columns they
 * share. Reads go through select or getCollection, which map each row with read, so the SELECT
 * column order and read must change together. The remaining query methods of the interface throw
 * UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionCPL;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence for the customer product list lines of a product conversion (table
 * PRODUCTCONVERSIONCPL), stored with their conversion.
 */
@Repository
public final class PDProductConversionCPL extends PDPOChild<ProductConversionCPL> implements IPDProductConversionCPL {

	/**
	 * The column order here is the order in which read consumes columns with its running index, so
	 * adding or moving a column means changing read as well.
	 */
	private static final String SELECT = "select PRODUCTCONVERSIONCPL_ID, PRODUCTCONVERSION_ID, PHASEOUTPLPC_ID, PHASEINPLPC_ID, STARTDATE,"
			+ " SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSIONCPL";

	public PDProductConversionCPL() {
		// The insert and the update each take seven parameters, and the update ends with the row
		// ID. create and store bind exactly that many, so a new column needs a setter in
		// bindValues and a higher count in getParams.
		super("insert into PRODUCTCONVERSIONCPL (PRODUCTCONVERSIONCPL_ID, PRODUCTCONVERSION_ID, PHASEOUTPLPC_ID, PHASEINPLPC_ID, STARTDATE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update PRODUCTCONVERSIONCPL set PRODUCTCONVERSION_ID = ?, PHASEOUTPLPC_ID = ?, PHASEINPLPC_ID = ?, STARTDATE = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTCONVERSIONCPL_ID = ?",
				"delete from PRODUCTCONVERSIONCPL where PRODUCTCONVERSIONCPL_ID = ?");
		LOAD = SELECT + " where PRODUCTCONVERSIONCPL_ID = ?";
		REMOVE_ALL = "delete from PRODUCTCONVERSIONCPL where PRODUCTCONVERSION_ID = ?";
		// Locks the row with for update and returns its last writer and timestamp, the two values
		// that bindValues stamps on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSIONCPL where PRODUCTCONVERSIONCPL_ID = ? for update";
	}

	private ProductConversionCPL read(ResultSet rs) throws SQLException {
		int index = 1;
		ProductConversionCPL cpl = new ProductConversionCPL(rs.getLong(index++));
		cpl.setProductConversion(new ProductConversion(rs.getLong(index++)));
		cpl.setPhaseOutPLPC(new ProductListPerCustomer(rs.getLong(index++)));
		// getLong returns 0 for an SQL NULL, so wasNull is checked next. This keeps a missing
		// phase-in list as null rather than an object with ID 0, and bindValues writes that null
		// back as NULL.
		long phaseInID = rs.getLong(index++);
		cpl.setPhaseInPLPC(rs.wasNull() ? null : new ProductListPerCustomer(phaseInID));
		cpl.setStartDate(rs.getDate(index++));
		cpl.setSystemUserID(rs.getLong(index++));
		cpl.setTimestamp(rs.getTimestamp(index++));
		return cpl;
	}

	/**
	 * Binds values in order to parameters 1, 2 and so on through setObject, then maps every row
	 * with read. An SQLException goes to ExceptionHandlerServer.handle, and if that call returns,
	 * the rows gathered so far are returned. The result set and statement are closed in every
	 * case.
	 */
	private ArrayList<ProductConversionCPL> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionCPL> list = new ArrayList<ProductConversionCPL>();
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
	public List<ProductConversionCPL> loadAll(long parentID) throws ServerArchipelException {
		return select(SELECT + " where PRODUCTCONVERSION_ID = ? order by PRODUCTCONVERSIONCPL_ID", parentID);
	}

	@Override
	public ArrayList<ProductConversionCPL> loadAllForPCCPLGrid(final ProductConversion parent) throws ServerArchipelException {
		// Sorts by start date, with the row ID as the tie-breaker, so lines that share a start
		// date always come back in the same order.
		return select(SELECT + " where PRODUCTCONVERSION_ID = ? order by STARTDATE, PRODUCTCONVERSIONCPL_ID", parent.getID());
	}

	@Override
	public void load(ProductConversionCPL po) throws ServerArchipelException {
		// Reuses select with LOAD, then copies the row's values into po, so the caller's object is
		// filled in place rather than replaced.
		List<ProductConversionCPL> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// When no row matches, the handler gets an SQLException with the NO_DATA_FOUND code,
			// logged as isLogNoDataFoundException decides, and po keeps its old values.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		ProductConversionCPL row = found.get(0);
		po.setProductConversion(row.getProductConversion());
		po.setPhaseOutPLPC(row.getPhaseOutPLPC());
		po.setPhaseInPLPC(row.getPhaseInPLPC());
		po.setStartDate(row.getStartDate());
		po.setSystemUserID(row.getSystemUserID());
		po.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<ProductConversionCPL> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversionCPL> al = new ArrayList<ProductConversionCPL>();
		try {
			// The condition 0=0 is always true, so an optional criteria clause can be appended
			// with and whether or not one exists.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when the criteria produced a clause; without one, the
			// statement has no parameters.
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
	protected long create(PreparedStatement stmt, long parentID, ProductConversionCPL po, long sysUserID) throws Exception {
		// The new key is fetched before the insert and set on po, so the caller can read the ID
		// once create returns.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTCONVERSIONCPL");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		// Parameter 1 is the new ID and parameter 2 the parent. bindValues then fills parameters 3
		// to 7 in the insert's column order.
		bindValues(stmt, index, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProductConversionCPL po, long sysUserID) throws Exception {
		int index = 1;
		// The update lists the parent first and the row ID last. The parent goes to 1, bindValues
		// fills 2 to 6 and returns 7, and the row ID goes to 7.
		stmt.setLong(index++, parentID);
		index = bindValues(stmt, index, po, sysUserID);
		stmt.setLong(index++, po.getID());
		// Zero updated rows means no row has this ID, which is reported as an SQLException with
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the phase-out list, phase-in list, start date, user and a new timestamp, starting at
	 * index, and returns the next free index. This lets create and store place their own
	 * parameters before and after it. The phase-out list must be set, because its ID is read
	 * without a null check.
	 */
	private int bindValues(PreparedStatement stmt, int index, ProductConversionCPL po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getPhaseOutPLPC().getID());
		// A phase-in list that is null, or whose ID is 0 or less, is stored as NULL.
		if (po.getPhaseInPLPC() != null && po.getPhaseInPLPC().getID() > 0) {
			stmt.setLong(index++, po.getPhaseInPLPC().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the time of binding, not po's timestamp, and po is not updated
		// here.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ProductConversion pc = ((ProductConversionCPL) po).getProductConversion();
		// A line with no conversion set gives -1.
		return pc != null ? pc.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	public boolean existsRQAForPhaseInProducts(long phaseInProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsRQAForPhaseInProducts");
	}

	@Override
	public boolean existsSDLAmountForPhaseInProducts(long phaseInProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSDLAmountForPhaseInProducts");
	}

	@Override
	public ArrayList<Long> getAllPhaseInPLDPsForProductConversion(long productConversionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPhaseInPLDPsForProductConversion");
	}

	@Override
	public ArrayList<ProductConversionCPL> loadAllForPCCPLGrid(long plpcID, int priceType, long fromProductID, long fromSizeID, Date startDate,
			int oldPriceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForPCCPLGrid by product list");
	}

	@Override
	public ProductConversionCPL getUnique(long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique by product and size");
	}

	@Override
	public long getPhaseOutConversionProduct(long oldProdID, long oldSizeID, long plpcID, long wearerID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhaseOutConversionProduct");
	}

	@Override
	public ArrayList getPhaseOutCPLForDIP(long siContract) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhaseOutCPLForDIP");
	}
}
