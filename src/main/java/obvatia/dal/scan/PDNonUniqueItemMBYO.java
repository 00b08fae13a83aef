/*
 * Maps NONUNIQUEITEMMBYO rows to NonUniqueItemMBYO objects and back for the persistence framework
 * of its base class. The constructor sets the inherited SQL texts. create and store bind the nine
 * non-key columns through the shared bind. loadInfo and the private select rebuild objects through
 * read by column position. The finders and the two deletes select lines by wearer inventory,
 * inventory date or replacement work order number.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonUniqueItemMBYO;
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
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the MBYO lines of non-unique items (table NONUNIQUEITEMMBYO).
 */
@Repository
public class PDNonUniqueItemMBYO extends PersistenceDelegate<NonUniqueItemMBYO> implements IPDNonUniqueItemMBYO {

	/**
	 * read depends on this order, from NONUNIQUEITEM_ID at 2 to TIMESTAMP at 10, with the ID
	 * first.
	 */
	private static final String SELECT = "select NONUNIQUEITEMMBYO_ID, NONUNIQUEITEM_ID, WEARERINVENTORY_ID, WEARERINVENTORYDATE, REPLACEMENTWORKORDERNUMBER, CHARGEAFTERDATE, AMOUNT, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from NONUNIQUEITEMMBYO";

	/**
	 * CREATE names ten columns, hence getParams(10). STORE sets the nine non-key columns in bind's
	 * order with the key last, and LOCK_AND_GET_UPD_INFO locks the row with for update.
	 */
	public PDNonUniqueItemMBYO() {
		CREATE = "insert into NONUNIQUEITEMMBYO (NONUNIQUEITEMMBYO_ID, NONUNIQUEITEM_ID, WEARERINVENTORY_ID, WEARERINVENTORYDATE, REPLACEMENTWORKORDERNUMBER, CHARGEAFTERDATE, AMOUNT, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update NONUNIQUEITEMMBYO set NONUNIQUEITEM_ID = ?, WEARERINVENTORY_ID = ?, WEARERINVENTORYDATE = ?, REPLACEMENTWORKORDERNUMBER = ?, CHARGEAFTERDATE = ?, AMOUNT = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where NONUNIQUEITEMMBYO_ID = ?";
		REMOVE = "delete from NONUNIQUEITEMMBYO where NONUNIQUEITEMMBYO_ID = ?";
		LOAD = SELECT + " where NONUNIQUEITEMMBYO_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NONUNIQUEITEMMBYO where NONUNIQUEITEMMBYO_ID = ? for update";
	}

	/**
	 * The key from getTableNextID is set on po before binding. It fills parameter 1 and bind fills
	 * 2 to 10.
	 */
	@Override
	public long create(PreparedStatement stmt, NonUniqueItemMBYO po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "NONUNIQUEITEMMBYO"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * bind fills 1 to 9 and returns 10 for the key. An update of zero rows throws an SQLException
	 * with NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, NonUniqueItemMBYO po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index. TIMESTAMP always gets the current time and SYSTEMUSER_ID gets
	 * the caller's sysUserID.
	 */
	private static int bind(PreparedStatement stmt, int index, NonUniqueItemMBYO po, long sysUserID) throws SQLException {
		// The item ID, the wearer inventory and the invoice line become NULL when 0 or less. The
		// replacement work order number is always bound as a number, so 0 is stored as 0.
		setID(stmt, index++, po.getNonUniqueItemID());
		setID(stmt, index++, po.getWearerInventory() != null ? po.getWearerInventory().getID() : -1);
		stmt.setDate(index++, po.getWearerInventoryDate());
		stmt.setLong(index++, po.getReplacementWorkOrderNumber());
		stmt.setDate(index++, po.getChargeAfterDate());
		stmt.setDouble(index++, po.getAmount());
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
	 * wasNull must follow getLong directly, because getLong yields 0 for NULL; NULL becomes -1.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * A missing row throws instead of leaving po unchanged; only the result set is closed here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, NonUniqueItemMBYO po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Column 1 is skipped because callers build po with its ID. A NULL work order number or amount
	 * reads as 0.
	 */
	private static NonUniqueItemMBYO read(ResultSet rs, NonUniqueItemMBYO po) throws SQLException {
		po.setNonUniqueItemID(getID(rs, 2));
		po.setWearerInventory(getID(rs, 3) > 0 ? new WearerInventory(rs.getLong(3)) : null);
		po.setWearerInventoryDate(rs.getDate(4));
		po.setReplacementWorkOrderNumber(rs.getLong(5));
		po.setChargeAfterDate(rs.getDate(6));
		po.setAmount(rs.getDouble(7));
		po.setInvoiceLineID(getID(rs, 8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<NonUniqueItemMBYO> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<NonUniqueItemMBYO> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values fill parameters from 1, and sc's variables start at values.length + 1.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new NonUniqueItemMBYO(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<NonUniqueItemMBYO> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where means no conditions, so sc is not passed. Rows are sorted by inventory and
		// then ID.
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by WEARERINVENTORY_ID, NONUNIQUEITEMMBYO_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "nonUniqueItemID":
			return "NONUNIQUEITEM_ID";
		case "wearerInventory":
			return "WEARERINVENTORY_ID";
		case "wearerInventoryDate":
			return "WEARERINVENTORYDATE";
		case "replacementWorkOrderNumber":
			return "REPLACEMENTWORKORDERNUMBER";
		case "chargeAfterDate":
			return "CHARGEAFTERDATE";
		case "amount":
			return "AMOUNT";
		case "invoiceLineID":
			return "INVOICELINE_ID";
		default:
			return property;
		}
	}

	/**
	 * Each line is written through the inherited single-object store in list order; an empty list
	 * writes nothing.
	 */
	@Override
	public void updateMBYOInvoiceLine(ArrayList<NonUniqueItemMBYO> mbyos) throws ServerArchipelException {
		for (NonUniqueItemMBYO mbyo : mbyos) {
			store(mbyo);
		}
	}

	@Override
	public void deleteAllMBYOforWinv(long wearerInventoryID, Date oldWearerInventoryDate) throws ServerArchipelException {
		// The table name is passed followed by column names each with its value: here the
		// inventory ID and the old inventory date, so lines of other dates stay.
		removeRecords("NONUNIQUEITEMMBYO", "WEARERINVENTORY_ID", wearerInventoryID, "WEARERINVENTORYDATE", oldWearerInventoryDate);
	}

	@Override
	public void deleteAllMBYOforReplacementWorkOrder(long repWONumber) throws ServerArchipelException {
		// Removes the lines whose REPLACEMENTWORKORDERNUMBER equals repWONumber.
		removeRecords("NONUNIQUEITEMMBYO", "REPLACEMENTWORKORDERNUMBER", repWONumber);
	}

	@Override
	public boolean hasMBYONotCharged(long wearerInventoryId) throws ServerArchipelException {
		// True when at least one line of the inventory has no invoice line; whole rows are loaded
		// only to test this.
		return !select(SELECT + " where WEARERINVENTORY_ID = ? and INVOICELINE_ID is null", null, wearerInventoryId).isEmpty();
	}

	@Override
	public HashMap<WearerInventory, ArrayList<NonUniqueItemMBYO>> getLinesToInvoice(long customerId, Date untilDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void updateAllMBYOforWinv(long wearerInventoryID, Date oldWdate, Date newWdate, boolean isFixedPLPC) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllMBYOforWinv");
	}

	@Override
	public void updateMBYO(long wearerInventoryID, Date oldWdate, Date newWdate, boolean oldFlag, boolean newFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMBYO");
	}

	@Override
	public void updateChargeAfterDate(long nonUniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargeAfterDate");
	}
}
