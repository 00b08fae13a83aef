/*
 * Maps NONGARMENTMBYO rows to NonGarmentMBYO objects and back for the persistence framework of its
 * base class. The constructor sets the inherited SQL texts. create and store bind fields through
 * the shared bind, so both keep one column order. loadInfo and the private select turn rows back
 * into objects through read, which takes columns by their position in SELECT. A missing reference
 * is -1 in an object and NULL in the table; a wearer inventory comes back holding only its ID.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonGarmentMBYO;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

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
 * The persistence delegate of the non-garment MBYO lines (table NONGARMENTMBYO).
 */
@Repository
public class PDNonGarmentMBYO extends PersistenceDelegate<NonGarmentMBYO> implements IPDNonGarmentMBYO {

	/**
	 * read takes values by position, so the ID must stay first and the rest must keep the order
	 * read expects, from WEARERINVENTORY_ID at 2 to TIMESTAMP at 9.
	 */
	private static final String SELECT = "select NONGARMENTMBYO_ID, WEARERINVENTORY_ID, SEQUENCENR, MBYODATE, AMOUNT, INVOICEDATE, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from NONGARMENTMBYO";

	/**
	 * CREATE names nine columns, hence getParams(9). STORE sets the same columns in bind's order
	 * and puts the key last. LOCK_AND_GET_UPD_INFO reads the last writer and time while locking
	 * the row.
	 */
	public PDNonGarmentMBYO() {
		CREATE = "insert into NONGARMENTMBYO (NONGARMENTMBYO_ID, WEARERINVENTORY_ID, SEQUENCENR, MBYODATE, AMOUNT, INVOICEDATE, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update NONGARMENTMBYO set WEARERINVENTORY_ID = ?, SEQUENCENR = ?, MBYODATE = ?, AMOUNT = ?, INVOICEDATE = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where NONGARMENTMBYO_ID = ?";
		REMOVE = "delete from NONGARMENTMBYO where NONGARMENTMBYO_ID = ?";
		LOAD = SELECT + " where NONGARMENTMBYO_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NONGARMENTMBYO where NONGARMENTMBYO_ID = ? for update";
	}

	/**
	 * The new key comes from getTableNextID and is set on po before binding, so po carries it too.
	 * The key fills parameter 1 and bind fills 2 to 9.
	 */
	@Override
	public long create(PreparedStatement stmt, NonGarmentMBYO po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "NONGARMENTMBYO"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * bind fills parameters 1 to 8 and returns 9, the key in the where clause. An update of zero
	 * rows means no row has that ID and ends in an SQLException with NO_DATA_FOUND as its vendor
	 * code.
	 */
	@Override
	public void store(PreparedStatement stmt, NonGarmentMBYO po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index. TIMESTAMP always gets the current time rather than po's
	 * timestamp, and SYSTEMUSER_ID gets the caller's sysUserID.
	 */
	private static int bind(PreparedStatement stmt, int index, NonGarmentMBYO po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getWearerInventory() != null ? po.getWearerInventory().getID() : -1);
		stmt.setLong(index++, po.getSequence());
		stmt.setDate(index++, po.getMbyoDate());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDate(index++, po.getInvoiceDate());
		setID(stmt, index++, po.getInvoiceLineID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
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

	/**
	 * getLong gives 0 for SQL NULL, so wasNull, called right after it, marks an empty column as
	 * -1.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * A missing row throws instead of leaving po unchanged; only the result set is closed here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, NonGarmentMBYO po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Column 1 is skipped because callers build po with its ID already set. A NULL sequence or
	 * amount reads as 0.
	 */
	private static NonGarmentMBYO read(ResultSet rs, NonGarmentMBYO po) throws SQLException {
		po.setWearerInventory(getID(rs, 2) > 0 ? new WearerInventory(rs.getLong(2)) : null);
		po.setSequence(rs.getLong(3));
		po.setMbyoDate(rs.getDate(4));
		po.setAmount(rs.getDouble(5));
		po.setInvoiceDate(rs.getDate(6));
		po.setInvoiceLineID(getID(rs, 7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<NonGarmentMBYO> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<NonGarmentMBYO> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values fill parameters from 1; sc's variables follow at values.length + 1. For
			// example, two values fill 1 and 2, and sc starts at 3.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new NonGarmentMBYO(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<NonGarmentMBYO> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where means no conditions, and then sc is not passed, so nothing is bound from
		// it.
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by WEARERINVENTORY_ID, SEQUENCENR", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "wearerInventory":
			return "WEARERINVENTORY_ID";
		case "sequence":
			return "SEQUENCENR";
		case "mbyoDate":
			return "MBYODATE";
		case "amount":
			return "AMOUNT";
		case "invoiceDate":
			return "INVOICEDATE";
		case "invoiceLineID":
			return "INVOICELINE_ID";
		default:
			return property;
		}
	}

	/**
	 * There is no order by, so if several rows share the pair, the database decides which one is
	 * returned.
	 */
	@Override
	public NonGarmentMBYO getNonGarmentMBYO(long wearerInventoryId, long sequence) throws ServerArchipelException {
		ArrayList<NonGarmentMBYO> found = select(SELECT + " where WEARERINVENTORY_ID = ? and SEQUENCENR = ?", null, wearerInventoryId, sequence);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public boolean existsInvoicedNonGarmentMBYO(long wearerInventoryId) throws ServerArchipelException {
		return !select(SELECT + " where WEARERINVENTORY_ID = ? and INVOICELINE_ID is not null", null, wearerInventoryId).isEmpty();
	}

	/**
	 * Each line goes through the inherited single-object store in list order; an empty list writes
	 * nothing.
	 */
	@Override
	public void updateMBYOInvoiceLine(ArrayList<NonGarmentMBYO> mbyos) throws ServerArchipelException {
		for (NonGarmentMBYO mbyo : mbyos) {
			store(mbyo);
		}
	}

	@Override
	public List<NonGarmentMBYO> getLinesToInvoice(long customerId, Date untilDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void removeForPLPC(long wearerInventoryId, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeForPLPC");
	}

	@Override
	public void updateForPLPC(long wearerInventoryId, Date endDate, Date invoiceDate, boolean isFixedPLPC) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForPLPC");
	}
}
