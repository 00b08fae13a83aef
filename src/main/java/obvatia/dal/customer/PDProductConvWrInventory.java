/*
 * Maps the wearer inventory lines of a product conversion to rows of PRODUCTCONVWRINVENTORY, keyed
 * by their own ID and bound to a parent conversion ID. The constructor hands the insert, update
 * and delete statements to the superclass and sets the load, remove-all and lock queries. create
 * and store fill those prepared statements through bindValues, while the load and query methods
 * turn rows back into objects through read. bindValues and read mirror each other's column order,
 * so a column added to one must also be added to the other and to SELECT. A phase-in ID of zero or
 * less is written as NULL and read back as -1.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConvWrInventory;
import obvatia.bl.customer.ProductConversion;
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
 * The wearer inventory lines taken by the product conversions (PRODUCTCONVWRINVENTORY), children
 * of their product conversion. A phase-in line not yet created is stored as NULL.
 */
@Repository
public final class PDProductConvWrInventory extends PDPOChild<ProductConvWrInventory> implements IPDProductConvWrInventory {

	/**
	 * Column list shared by load, loadAll and getCollection. It ends in a space so a where clause
	 * can follow directly, and read depends on the ID being the first column.
	 */
	private static final String SELECT = "select PRODUCTCONVWRINVENTORY_ID, PRODUCTCONVERSION_ID, PHASEOUTWEARERINVENTORY_ID, PHASEINWEARERINVENTORY_ID, CONVERSIONDATE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PRODUCTCONVWRINVENTORY ";

	public PDProductConvWrInventory() {
		super("insert into PRODUCTCONVWRINVENTORY (PRODUCTCONVWRINVENTORY_ID, PRODUCTCONVERSION_ID, PHASEOUTWEARERINVENTORY_ID, PHASEINWEARERINVENTORY_ID, CONVERSIONDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")",
				"update PRODUCTCONVWRINVENTORY set PRODUCTCONVERSION_ID = ?, PHASEOUTWEARERINVENTORY_ID = ?, PHASEINWEARERINVENTORY_ID = ?, CONVERSIONDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PRODUCTCONVWRINVENTORY_ID = ?",
				"delete from PRODUCTCONVWRINVENTORY where PRODUCTCONVWRINVENTORY_ID = ?");
		// LOAD, REMOVE_ALL and LOCK_AND_GET_UPD_INFO are superclass fields set here. The lock
		// query selects the row for update, so the row stays locked for the rest of the
		// transaction while the last user and timestamp are read.
		LOAD = SELECT + "where PRODUCTCONVWRINVENTORY_ID = ?";
		REMOVE_ALL = "delete from PRODUCTCONVWRINVENTORY where PRODUCTCONVERSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVWRINVENTORY where PRODUCTCONVWRINVENTORY_ID = ? for update";
	}

	/**
	 * Takes the next ID for the table and writes it and the parent ID into the object before
	 * binding, so the caller's object carries both after the insert. The ID goes to placeholder 1
	 * and bindValues fills placeholders 2 to 7, one for each of the seven inserted columns.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, ProductConvWrInventory po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTCONVWRINVENTORY");
		po.setID(id);
		po.setProductConversionID(parentID);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProductConvWrInventory po, long sysUserID) throws Exception {
		// Rebinding the parent ID keeps both the row and the object on the conversion given by the
		// caller.
		po.setProductConversionID(parentID);
		int index = bindValues(stmt, 1, po, sysUserID);
		// bindValues fills placeholders 1 to 6 and returns 7, which is the position of the ID in
		// the where clause.
		stmt.setLong(index, po.getID());
		// No updated row means the ID does not exist, and that is reported as a no-data-found
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six data columns starting at index and returns the next free index. The user and
	 * the current time come from the call, not from the object.
	 */
	private static int bindValues(PreparedStatement stmt, int index, ProductConvWrInventory po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductConversionID());
		stmt.setLong(index++, po.getPhaseOutWearerInventoryID());
		// Only a positive ID is a real line. With a phase-in ID of 0 or -1 the column gets NULL,
		// so a line still waiting for its phase-in stays NULL.
		if (po.getPhaseInWearerInventoryID() > 0) {
			stmt.setLong(index++, po.getPhaseInWearerInventoryID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, po.getConversionDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static ProductConvWrInventory read(ResultSet rs, ProductConvWrInventory po) throws SQLException {
		// Starts at column 2 because column 1, the ID, is already on the object, either from its
		// constructor or from load.
		int index = 2;
		po.setProductConversionID(rs.getLong(index++));
		po.setPhaseOutWearerInventoryID(rs.getLong(index++));
		long phaseInWearerInventoryID = rs.getLong(index++);
		// getLong gives 0 for NULL, so wasNull tells the two apart. NULL becomes -1, while a
		// stored ID of 5 stays 5.
		po.setPhaseInWearerInventoryID(rs.wasNull() ? -1 : phaseInWearerInventoryID);
		po.setConversionDate(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void load(ProductConvWrInventory po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An unknown ID raises no-data-found, which is passed to the handler together with the
			// isLogNoDataFoundException() flag.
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

	@Override
	public List<ProductConvWrInventory> loadAll(long parentID) throws ServerArchipelException {
		List<ProductConvWrInventory> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Returns the lines of one conversion in phase-out ID order; a conversion with no
			// lines gives an empty list.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where PRODUCTCONVERSION_ID = ? order by PHASEOUTWEARERINVENTORY_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ProductConvWrInventory(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ProductConvWrInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ProductConvWrInventory> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// where 0=0 lets the optional criteria be appended with and. Variables are bound only
			// when a where clause was actually built.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by PRODUCTCONVERSION_ID, PHASEOUTWEARERINVENTORY_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ProductConvWrInventory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps bean properties of the criteria to columns. Any other name passes through unchanged
		// and is used as written.
		switch (property) {
		case "productConversionID":
			return "PRODUCTCONVERSION_ID";
		case "phaseOutWearerInventoryID":
			return "PHASEOUTWEARERINVENTORY_ID";
		case "phaseInWearerInventoryID":
			return "PHASEINWEARERINVENTORY_ID";
		case "conversionDate":
			return "CONVERSIONDATE";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Casts, so any object other than a ProductConvWrInventory raises ClassCastException.
		return ((ProductConvWrInventory) po).getProductConversionID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The wearer inventory lines of the phased-in product created by the product conversion.
	 */
	@Override
	public ArrayList<Long> getAllPhaseInWearerInventoriesForProductConversion(long productConversionID) throws ServerArchipelException {
		ArrayList<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines still without a phase-in are skipped by is not null. The IDs come sorted
			// ascending, and the list may be empty.
			stmt = Transaction.getConnection().prepareStatement("select PHASEINWEARERINVENTORY_ID from PRODUCTCONVWRINVENTORY"
					+ " where PRODUCTCONVERSION_ID = ? and PHASEINWEARERINVENTORY_ID is not null order by PHASEINWEARERINVENTORY_ID");
			stmt.setLong(1, productConversionID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	// ---- not used by the program

	@Override
	public ArrayList loadAllIncludingWearerDetails(final ProductConversion parent) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllIncludingWearerDetails");
	}

	@Override
	public ArrayList loadAllIncludingWearerDetails(long plpcID, int priceType, long fromProductID, long fromSizeID, Date datesToLoadID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllIncludingWearerDetails");
	}

	@Override
	public boolean existsWearerInventoryChanesForPhaseInProducts(long phaseInProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsWearerInventoryChanesForPhaseInProducts");
	}

	@Override
	public boolean hasOutstandingWorkOrdersForPhaseInProduct(ProductConversion pcObj) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasOutstandingWorkOrdersForPhaseInProduct");
	}

	@Override
	public ProductConvWrInventory getUnique(long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique by product and size");
	}

	@Override
	public void removeProductConvWrInventory(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeProductConvWrInventory");
	}
}
