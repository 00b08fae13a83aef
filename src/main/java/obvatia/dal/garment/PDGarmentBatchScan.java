/*
 * Maps scans of garments into batches to rows of GARMENTBATCHSCAN and counts them. Each row links
 * a batch, an optional box from GARMENTBATCHSORT, a garment (UNIQUEITEM_ID) and a scan type. The
 * constructor fills the inherited statement strings; createOrStore binds in their order and read
 * maps rows back in the order of COLUMNS. Lists come from query and numbers from count, which both
 * run on the connection of the current Transaction and pass SQL errors to ExceptionHandlerServer.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.GarmentBatch;
import obvatia.bl.garment.GarmentBatchScan;
import obvatia.bl.garment.GarmentBatchSort;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the garments scanned into a garment batch (table GARMENTBATCHSCAN).
 */
@Repository
public final class PDGarmentBatchScan extends PersistenceDelegate<GarmentBatchScan> implements IPDGarmentBatchScan {

	/**
	 * Column 1 is the ID, and the rest give the bind order of inserts and the read order of read.
	 */
	private static final String COLUMNS = "GARMENTBATCHSCAN_ID, GARMENTBATCH_ID, GARMENTBATCHSORT_ID, UNIQUEITEM_ID, SCANTYPE, SCANTIMESTAMP, DELIVERYDATE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from GARMENTBATCHSCAN";

	public PDGarmentBatchScan() {
		// Nine placeholders, one for each of the nine columns in COLUMNS.
		CREATE = "insert into GARMENTBATCHSCAN (" + COLUMNS + ") values (" + getParams(9) + ")";
		STORE = "update GARMENTBATCHSCAN set GARMENTBATCH_ID = ?, GARMENTBATCHSORT_ID = ?, UNIQUEITEM_ID = ?, SCANTYPE = ?, SCANTIMESTAMP = ?,"
				+ " DELIVERYDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTBATCHSCAN_ID = ?";
		LOAD = SELECT + " where GARMENTBATCHSCAN_ID = ?";
		REMOVE = "delete from GARMENTBATCHSCAN where GARMENTBATCHSCAN_ID = ?";
		// Locks the scan row and reads its last user and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GARMENTBATCHSCAN where GARMENTBATCHSCAN_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "GARMENTBATCHSCAN_ID";
		case "garmentBatch":
		case "garmentBatch.ID":
			return "GARMENTBATCH_ID";
		case "garmentBatchSort":
		case "garmentBatchSort.ID":
			return "GARMENTBATCHSORT_ID";
		case "uniqueItemID":
			return "UNIQUEITEM_ID";
		case "scanType":
			return "SCANTYPE";
		default:
			return property;
		}
	}

	/**
	 * On insert the ID always comes from getTableNextID, so any ID already set on the scan is
	 * replaced. On update, 0 is returned.
	 */
	private long createOrStore(PreparedStatement stmt, GarmentBatchScan scan, long sysUserID, boolean createOperation) throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "GARMENTBATCHSCAN");
			stmt.setLong(index++, id);
			scan.setID(id);
		}
		// The scan must have a batch. Its ID is read without a null check.
		stmt.setLong(index++, scan.getGarmentBatch().getID());
		// A scan not yet placed in a box is stored with a NULL box.
		if (scan.getGarmentBatchSort() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, scan.getGarmentBatchSort().getID());
		}
		stmt.setLong(index++, scan.getUniqueItemID());
		stmt.setInt(index++, scan.getScanType());
		// A missing scan time is stored as now, but the object keeps null until it is read back.
		stmt.setTimestamp(index++, scan.getScanTimestamp() != null ? scan.getScanTimestamp() : new Timestamp(System.currentTimeMillis()));
		stmt.setDate(index++, scan.getDeliveryDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, scan.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			// Zero rows on update means no scan has this ID; this is reported as NO_DATA_FOUND.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GarmentBatchScan po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GarmentBatchScan po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private GarmentBatchScan read(ResultSet rs, GarmentBatchScan scan) throws SQLException {
		int index = 2;
		// Batch and box are set as objects carrying only their IDs; their other fields are not
		// loaded here.
		scan.setGarmentBatch(new GarmentBatch(rs.getLong(index++)));
		long sortID = rs.getLong(index++);
		// wasNull tells a NULL box apart from box ID 0, which getLong would also return.
		scan.setGarmentBatchSort(rs.wasNull() ? null : new GarmentBatchSort(sortID));
		scan.setUniqueItemID(rs.getLong(index++));
		scan.setScanType(rs.getInt(index++));
		scan.setScanTimestamp(rs.getTimestamp(index++));
		scan.setDeliveryDate(rs.getDate(index++));
		scan.setSystemUserID(rs.getLong(index++));
		scan.setTimestamp(rs.getTimestamp(index++));
		return scan;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GarmentBatchScan po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised as NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Positional params are bound first. Criteria variables follow only when the criteria yield a
	 * where clause. If the handler returns, the rows read so far are returned.
	 */
	private ArrayList<GarmentBatchScan> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GarmentBatchScan> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new GarmentBatchScan(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads the first column of the first row as an int. It gives 0 when there is no row or when
	 * the handler returns after an error.
	 */
	private int count(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<GarmentBatchScan> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Grouped by batch, and within each batch in scan order.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by GARMENTBATCH_ID, SCANTIMESTAMP", sc);
	}

	/**
	 * The number of scans of the kind (scan type) of the garment in the batch.
	 */
	@Override
	public int isUniqueItemScannedIn(long uniqueitemId, long garmentBatchId, int scanType) throws ServerArchipelException {
		// Returns a count, not a flag. 0 means the garment has no scan of this type in the batch,
		// and more than 1 means it was scanned repeatedly.
		return count("select count(*) from GARMENTBATCHSCAN where UNIQUEITEM_ID = ? and GARMENTBATCH_ID = ? and SCANTYPE = ?", uniqueitemId,
				garmentBatchId, scanType);
	}

	/**
	 * The number of scans of the garment into open batches other than the given one.
	 */
	@Override
	public int isUniqueItemScannedInAnotherBatch(long uniqueItemId, long garmentBatchId) throws ServerArchipelException {
		// The join limits the count to batches with CLOSED = 'N'. Scans in closed batches never
		// count, whatever batch ID is given.
		return count("select count(*) from GARMENTBATCHSCAN GBS join GARMENTBATCH GB on GB.GARMENTBATCH_ID = GBS.GARMENTBATCH_ID"
				+ " where GBS.UNIQUEITEM_ID = ? and GBS.GARMENTBATCH_ID <> ? and GB.CLOSED = 'N'", uniqueItemId, garmentBatchId);
	}

	@Override
	public ArrayList<GarmentBatchScan> getScansInGarmentBatch(long garmentBatchID) throws ServerArchipelException {
		// Every scan of the batch, whatever its type, in scan-time order.
		return query(SELECT + " where GARMENTBATCH_ID = ? order by SCANTIMESTAMP", null, garmentBatchID);
	}

	/**
	 * The number of scans of the kind (scan type) in the batch.
	 */
	@Override
	public int getNumberOfScans(long garmentBatchID, int scanType) throws ServerArchipelException {
		return count("select count(*) from GARMENTBATCHSCAN where GARMENTBATCH_ID = ? and SCANTYPE = ?", garmentBatchID, scanType);
	}

	@Override
	public void removeGBSForCancelledOutscan(long uniqueItemID, long garmentBatchID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Removes every scan of the garment in the batch, whatever its scan type or box.
			stmt = Transaction.getConnection().prepareStatement("delete from GARMENTBATCHSCAN where UNIQUEITEM_ID = ? and GARMENTBATCH_ID = ?");
			stmt.setLong(1, uniqueItemID);
			stmt.setLong(2, garmentBatchID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
