/*
 * Maps ResidentialItemScan objects to RESIDENTIALITEMSCAN rows, with the column list kept once in
 * COLUMNS so the insert and load texts share one order. create and store both go through bind,
 * which fills the eight non-key columns and returns the index of the next parameter. create binds
 * from 2 after the new key, and store binds from 1 and places the key at the returned index 9.
 * Optional references pass through setID on the way in and rs.wasNull on the way out, so an absent
 * workstation, batch or delivery note line is NULL in the table and null on the object. A missing
 * row on store or load raises an SQLException with the NO_DATA_FOUND vendor code.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.scan.TransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.pwb.DTOResidentialItemScan;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the scans of the unique residential items (table RESIDENTIALITEMSCAN); the batch,
 * workstation and delivery note line of a scan may be empty (NULL).
 */
@Repository
public class PDResidentialItemScan extends PersistenceDelegate<ResidentialItemScan> implements IPDResidentialItemScan {

	/**
	 * The order matters: parameter and column indexes in create, bind and loadInfo follow this
	 * list, with the key first at index 1.
	 */
	private static final String COLUMNS = "RESIDENTIALITEMSCAN_ID, UNIQUERESIDENTIALITEM_ID, TRANSACTIONTYPE_ID, WORKSTATION_ID, SCANDATE, BATCH_ID, CLIENTDELIVERYNOTELINE_ID, "
			+ "SYSTEMUSER_ID, TIMESTAMP";

	public PDResidentialItemScan() {
		CREATE = "insert into RESIDENTIALITEMSCAN (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from RESIDENTIALITEMSCAN where RESIDENTIALITEMSCAN_ID = ?";
		// These are the same columns as COLUMNS without the key, which moves to the where clause
		// as the ninth parameter.
		STORE = "update RESIDENTIALITEMSCAN set UNIQUERESIDENTIALITEM_ID = ?, TRANSACTIONTYPE_ID = ?, WORKSTATION_ID = ?, SCANDATE = ?, BATCH_ID = ?, "
				+ "CLIENTDELIVERYNOTELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RESIDENTIALITEMSCAN_ID = ?";
		REMOVE = "delete from RESIDENTIALITEMSCAN where RESIDENTIALITEMSCAN_ID = ?";
		// Locks the scan row for the rest of the transaction and reads the last writer and write
		// time, which bind replaces on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RESIDENTIALITEMSCAN where RESIDENTIALITEMSCAN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ResidentialItemScan po, long sysUserID) throws Exception {
		// The key is fetched and set on po first, so parameter 1 and the returned value are the
		// same ID.
		po.setID(getTableNextID(Transaction.getConnection(), "RESIDENTIALITEMSCAN"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ResidentialItemScan po, long sysUserID) throws Exception {
		// Started at 1, bind returns 9, so the key fills the where placeholder; an update count of
		// 0 means the scan row does not exist.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The item and the transaction type are required, as their IDs are read directly; workstation,
	 * batch and delivery note line may be null. Returns index plus 8.
	 */
	private static int bind(PreparedStatement stmt, int index, ResidentialItemScan po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUniqueResidentialItem().getID());
		stmt.setLong(index++, po.getTransactionType().getID());
		setID(stmt, index++, po.getWorkstation());
		stmt.setTimestamp(index++, po.getScanDate());
		setID(stmt, index++, po.getBatch());
		setID(stmt, index++, po.getClientDeliveryNoteLine());
		stmt.setLong(index++, sysUserID);
		// The stored TIMESTAMP is the time of this call, whatever timestamp the object carries.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * An absent reference and an unsaved one are written alike. null or an ID of 0 or less gives
	 * SQL NULL, so a workstation with ID 0 becomes NULL, while ID 42 is bound as 42.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ResidentialItemScan po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the key is bound; columns 2 to 9 of the one expected row fill the rest of the
			// object.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setUniqueResidentialItem(new UniqueResidentialItem(rs.getLong(2)));
			po.setTransactionType(new TransactionType(rs.getLong(3)));
			// getLong gives 0 for a NULL column, so wasNull has to be checked right after each
			// read to tell NULL from a real 0; another getter in between would change what wasNull
			// reports.
			long workstationID = rs.getLong(4);
			po.setWorkstation(rs.wasNull() ? null : new Workstation(workstationID));
			po.setScanDate(rs.getTimestamp(5));
			long batchID = rs.getLong(6);
			// Batch and delivery note line follow the same read-then-wasNull pattern, so NULL
			// comes back as null and not as a reference with ID 0.
			po.setBatch(rs.wasNull() ? null : new Batch(batchID));
			long lineID = rs.getLong(7);
			po.setClientDeliveryNoteLine(rs.wasNull() ? null : new ClientDeliveryNoteLine(lineID));
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		} finally {
			// Only the result set is closed here, because the statement is passed in by the
			// caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public Timestamp getLastResidentialItemScanDate(long residentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastResidentialItemScanDate");
	}

	@Override
	public long getLastResidentialItemScanID(long residentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastResidentialItemScanID");
	}

	@Override
	public long getResidentialItemScanDate(long residentialItemID, String scanType, Timestamp fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResidentialItemScanDate");
	}

	@Override
	public void updateResidentialItemScanClientDeliveryNoteLine(long scanID, long cdnLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateResidentialItemScanClientDeliveryNoteLine");
	}

	@Override
	public ArrayList<DTOResidentialItemScan> getScansForUniqueItem(long residentialItemID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getScansForUniqueItem");
	}

	@Override
	public ArrayList<String> getOutscanWorkstationsCodes(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutscanWorkstationsCodes");
	}

	@Override
	public void processCreateResidentialInscan(PlantProcess plantProcess) throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("processCreateResidentialInscan");
	}

	@Override
	public List<ResidentialItemScan> getResidentialItemScansForClient(SelectionCriteria criteria, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResidentialItemScansForClient");
	}

	@Override
	public List<ResidentialItemScan> getSpecialResidentialScansForClientBU(long clientBUID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialResidentialScansForClientBU");
	}

	@Override
	public void linkResidentialItemScanTOClientDeliveryNoteLine(long lineID, long scanID, long residentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("linkResidentialItemScanTOClientDeliveryNoteLine");
	}

	@Override
	public void updateForExtraBox(long boxID, long batchID, long residentialItemScanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForExtraBox");
	}

	@Override
	public ResidentialItemScan getLastResidentialItemScanForRepair(long residentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastResidentialItemScanForRepair");
	}

	@Override
	public boolean isUIAlreadyOutScannedInBatch(long clientDeliveryNoteLineID, long presortBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUIAlreadyOutScannedInBatch");
	}
}
