/*
 * Reads and writes one charge line per record of UNIQUEITEMMBYO through the SQL texts the
 * constructor puts in the inherited CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields.
 * create draws a new ID before it writes. create and store share bind, which writes the twelve
 * COLUMNS in their listed order and stamps the user and the current time, so the column list, the
 * placeholders and bind must change together. loadInfo reads a record back by ID and turns NULL
 * references into null or -1, the values that setID writes back as NULL.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.UniqueItemMBYO;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the "make buy your own" charge lines of wearers' items (table
 * UNIQUEITEMMBYO).
 */
@Repository
public class PDUniqueItemMBYO extends PersistenceDelegate<UniqueItemMBYO> implements IPDUniqueItemMBYO {

	/**
	 * Twelve columns, in the order bind sets them and loadInfo reads them (result columns 2 to 13,
	 * after the ID); the constructor builds both the insert and the update text from this list.
	 */
	private static final String COLUMNS = "UNIQUEITEM_ID, WEARERINVENTORY_ID, WEARERINVENTORYDATE, REPLACEMENTWORKORDER_ID, REPLACEMENTREASONACTION_ID, CHARGEABLEFROM,"
			+ " RETURNEDDATE, INACTIVEPHANTOM, AMOUNT, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueItemMBYO() {
		// 13 placeholders are the ID plus the twelve COLUMNS, with the ID first, as create binds
		// it at 1 and bind starts at 2.
		CREATE = "insert into UNIQUEITEMMBYO (UNIQUEITEMMBYO_ID, " + COLUMNS + ") values (" + getParams(13) + ")";
		// Replacing each comma by " = ?," and appending " = ?" gives "UNIQUEITEM_ID = ?,
		// WEARERINVENTORY_ID = ?, ... TIMESTAMP = ?", which is twelve placeholders, with the key
		// at 13, where store binds the ID.
		STORE = "update UNIQUEITEMMBYO set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEITEMMBYO_ID = ?";
		REMOVE = "delete from UNIQUEITEMMBYO where UNIQUEITEMMBYO_ID = ?";
		LOAD = "select UNIQUEITEMMBYO_ID, " + COLUMNS + " from UNIQUEITEMMBYO where UNIQUEITEMMBYO_ID = ?";
		// Locks the record for the rest of the transaction and reads the user and time that bind
		// stamps on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMMBYO where UNIQUEITEMMBYO_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemMBYO po, long sysUserID) throws Exception {
		// The ID is drawn on the transaction's connection and set on po before binding, so the new
		// ID is both on po and in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEITEMMBYO"));
		stmt.setLong(1, po.getID());
		// bind fills placeholders 2 to 13; the index it returns (14) is not needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemMBYO po, long sysUserID) throws Exception {
		// bind fills 1 to 12 and returns 13, the placeholder of the where clause, so the ID is
		// bound last.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means no record has this ID; that is raised as an SQLException with
		// NO_DATA_FOUND as its vendor code, as loadInfo does for a missing record.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve COLUMNS from index on and returns the index after the last, so the caller
	 * can bind the key next; the order of the calls must match COLUMNS.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueItemMBYO po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUniqueItemID());
		// A line without a wearer inventory passes -1, which setID writes as NULL.
		setID(stmt, index++, po.getWearerInventory() != null ? po.getWearerInventory().getID() : -1);
		stmt.setDate(index++, po.getWearerInventoryDate());
		setID(stmt, index++, po.getReplacementWorkOrderID());
		setID(stmt, index++, po.getReplacementReasonActionID());
		stmt.setDate(index++, po.getChargeableFrom());
		stmt.setDate(index++, po.getReturnedDate());
		// Stored as Y or N; loadInfo reads any other value, NULL included, as false.
		stmt.setString(index++, po.isInactivePhantom() ? "Y" : "N");
		stmt.setDouble(index++, po.getAmount());
		setID(stmt, index++, po.getInvoiceLineID());
		stmt.setLong(index++, sysUserID);
		// The time of this write, not a value taken from po; po's own timestamp is not changed
		// here.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the line refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemMBYO po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at 2.
			po.setUniqueItemID(rs.getLong(2));
			// getLong gives 0 for NULL, so wasNull right after it decides: NULL becomes null here
			// and -1 for the plain IDs below, the values bind turns back into NULL.
			long id = rs.getLong(3);
			po.setWearerInventory(rs.wasNull() ? null : new WearerInventory(id));
			po.setWearerInventoryDate(rs.getDate(4));
			id = rs.getLong(5);
			po.setReplacementWorkOrderID(rs.wasNull() ? -1 : id);
			id = rs.getLong(6);
			po.setReplacementReasonActionID(rs.wasNull() ? -1 : id);
			po.setChargeableFrom(rs.getDate(7));
			po.setReturnedDate(rs.getDate(8));
			po.setInactivePhantom("Y".equals(rs.getString(9)));
			// A NULL amount reads as 0.0.
			po.setAmount(rs.getDouble(10));
			id = rs.getLong(11);
			po.setInvoiceLineID(rs.wasNull() ? -1 : id);
			po.setSystemUserID(rs.getLong(12));
			po.setTimestamp(rs.getTimestamp(13));
		}
	}

	@Override
	public Map<WearerInventory, ArrayList<UniqueItemMBYO>> getLinesToInvoice(long garmentId, Date actionTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void updateMBYOInvoiceLine(ArrayList<UniqueItemMBYO> pois) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMBYOInvoiceLine");
	}

	@Override
	public void deleteAllMBYOforWinv(long wearerInventoryId, Date scanDateTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllMBYOforWinv");
	}

	@Override
	public void updateAllMBYOforWinv(long wearerInventoryId, Date scanDateTime, Date currentDateTime, boolean now) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllMBYOforWinv");
	}

	@Override
	public void updateMBYO(long MBYO, Date chargeableFrom, Date returnedDate, boolean inativePhantom, boolean updateReturnedDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMBYO");
	}

	@Override
	public void deleteAllMBYOforReplacementWorkOrder(long workOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllMBYOforReplacementWorkOrder");
	}

	@Override
	public void updateReasonCode(long workOrderChargeActionReplacementReasonActionId, long newReplacementReasonActionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateReasonCode");
	}

	@Override
	public void updateChargeAfterDate(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargeAfterDate");
	}
}
