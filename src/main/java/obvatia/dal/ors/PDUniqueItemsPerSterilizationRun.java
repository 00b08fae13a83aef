/*
 * Maps each ID code scanned for a sterilization run to one row of UNIQUEITEMSPERSTERILIZATIONRUN,
 * with the run and the workstation as references. The constructor builds the statements from
 * COLUMNS. create and store share bind for the values, and loadInfo reads them back in the same
 * order. removeObject deletes a row by the ID of whatever persistent object it is given.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.UniqueItemsPerSterilizationRun;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the ID codes scanned for sterilization runs
 * (UNIQUEITEMSPERSTERILIZATIONRUN).
 */
@Repository
public class PDUniqueItemsPerSterilizationRun extends PersistenceDelegate<UniqueItemsPerSterilizationRun> implements IPDUniqueItemsPerSterilizationRun {

	/**
	 * IDCODE is the only plain value; the two references follow it, then the user and time stamp
	 * that bind always sets.
	 */
	private static final String COLUMNS = "IDCODE, STERILIZATIONRUN_ID, WORKSTATION_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueItemsPerSterilizationRun() {
		// getParams(6) covers the key plus the five columns.
		CREATE = "insert into UNIQUEITEMSPERSTERILIZATIONRUN (UNIQUEITEMSPERSTERILIZATIONRUN_ID, " + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update UNIQUEITEMSPERSTERILIZATIONRUN set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEITEMSPERSTERILIZATIONRUN_ID = ?";
		REMOVE = "delete from UNIQUEITEMSPERSTERILIZATIONRUN where UNIQUEITEMSPERSTERILIZATIONRUN_ID = ?";
		LOAD = "select UNIQUEITEMSPERSTERILIZATIONRUN_ID, " + COLUMNS + " from UNIQUEITEMSPERSTERILIZATIONRUN where UNIQUEITEMSPERSTERILIZATIONRUN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMSPERSTERILIZATIONRUN where UNIQUEITEMSPERSTERILIZATIONRUN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemsPerSterilizationRun po, long sysUserID) throws Exception {
		// The key is stored on po before the insert, so the caller's object and the return value
		// hold the same ID.
		long id = getTableNextID(Transaction.getConnection(), "UNIQUEITEMSPERSTERILIZATIONRUN");
		po.setID(id);
		stmt.setLong(1, id);
		// With the key at 1, bind fills placeholders 2 to 6.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemsPerSterilizationRun po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, the placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// No updated row is reported with ExceptionHandlerServer.NO_DATA_FOUND as the vendor
			// code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, UniqueItemsPerSterilizationRun po, long sysUserID) throws SQLException {
		// The ID code is bound as given, with no check of its content.
		stmt.setString(index++, po.getIdCode());
		// A run or workstation that is null, or has an ID of 0 or less, is stored as NULL through
		// setID.
		setID(stmt, index++, po.getSterilizationRun() != null ? po.getSterilizationRun().getID() : -1);
		setID(stmt, index++, po.getWorkstation() != null ? po.getWorkstation().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemsPerSterilizationRun po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key; the ID code comes first among the data columns.
			po.setIdCode(rs.getString(2));
			long id = rs.getLong(3);
			// wasNull after getLong tells a NULL reference from a stored ID, because getLong
			// returns 0 for NULL.
			po.setSterilizationRun(rs.wasNull() ? null : new SterilizationRun(id));
			id = rs.getLong(4);
			po.setWorkstation(rs.wasNull() ? null : new Workstation(id));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		}
	}

	@Override
	public void removeObject(PersistentObject removedObject) throws ServerArchipelException {
		// Only the object's ID is used, so the row with that key is deleted whatever the type of
		// removedObject.
		remove(removedObject.getID());
	}

	@Override
	public UniqueItemsPerSterilizationRun storeIDCodePerSterilizationRun(String idCode, SterilizationRun sterilizationRun, Workstation Workstation) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeIDCodePerSterilizationRun");
	}

	@Override
	public int getQtyIDCodesPerSterilizationRun(SterilizationRun sterilizationRun, long step, long warehouseID, long itemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyIDCodesPerSterilizationRun");
	}

	@Override
	public void disconnectUniqueItem(long uniqueItemID, long codeUniqItmPerBatchFlowID, long batchFlowID, long employeeID, long destructionReasonID) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectUniqueItem");
	}
}
