/*
 * Maps garment batches to rows of GARMENTBATCH and answers batch questions that also read the box
 * table GARMENTBATCHSORT and the scan table GARMENTBATCHSCAN. The constructor fills the inherited
 * statement strings that create, store and loadInfo receive. createOrStore binds values in the
 * order of those statements, and read maps a row back in the order of COLUMNS. The finders go
 * through query, selectLong and update, which run on the connection of the current Transaction and
 * pass SQL errors to ExceptionHandlerServer. The CLOSED, SORTED and COMPLETED flags are kept as
 * "Y"/"N" strings.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.GarmentBatch;
import obvatia.bl.garment.GarmentBatchCustDep;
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
 * The PersistenceDelegate for the garment batches (table GARMENTBATCH); their boxes are in
 * GARMENTBATCHSORT and the garments scanned into them in GARMENTBATCHSCAN.
 */
@Repository
public final class PDGarmentBatch extends PersistenceDelegate<GarmentBatch> implements IPDGarmentBatch {

	/**
	 * The column order here is the bind order of inserts and the read order of read. Column 1 is
	 * the ID, which the caller puts into the object, so read starts at index 2.
	 */
	private static final String COLUMNS = "GARMENTBATCH_ID, CREATIONTIMESTAMP, WORKSTATION_ID, CLOSED, SORTED, COMPLETED, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Shared by LOAD and all finders, which append their own where and order clauses.
	 */
	private static final String SELECT = "select " + COLUMNS + " from GARMENTBATCH";

	public PDGarmentBatch() {
		// Eight placeholders, one for each of the eight columns in COLUMNS, bound in that order by
		// createOrStore.
		CREATE = "insert into GARMENTBATCH (" + COLUMNS + ") values (" + getParams(8) + ")";
		// The ID comes last here, so on update createOrStore binds it after the seven other
		// columns.
		STORE = "update GARMENTBATCH set CREATIONTIMESTAMP = ?, WORKSTATION_ID = ?, CLOSED = ?, SORTED = ?, COMPLETED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where GARMENTBATCH_ID = ?";
		LOAD = SELECT + " where GARMENTBATCH_ID = ?";
		REMOVE = "delete from GARMENTBATCH where GARMENTBATCH_ID = ?";
		// Locks the row for the rest of the transaction and reads who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GARMENTBATCH where GARMENTBATCH_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Turns property paths from selection criteria into column names. A property that matches
		// no case is used as a column name as it stands.
		switch (property) {
		case "ID":
			return "GARMENTBATCH_ID";
		case "workstation":
		case "workstation.ID":
			return "WORKSTATION_ID";
		case "closed":
			return "CLOSED";
		case "sorted":
			return "SORTED";
		case "completed":
			return "COMPLETED";
		default:
			return property;
		}
	}

	/**
	 * read treats any value other than "Y", including NULL, as false.
	 */
	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Binds one statement for both insert and update. On insert it binds 1 ID, 2 creation
	 * timestamp, through 8 write timestamp. On update it binds 1 creation timestamp through 7
	 * write timestamp, then 8 ID. It returns the ID on insert and 0 on update.
	 */
	private long createOrStore(PreparedStatement stmt, GarmentBatch batch, long sysUserID, boolean createOperation) throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// A preset positive ID is kept; otherwise the next table ID is drawn. It is written
			// back into the batch so the caller sees the stored ID.
			id = batch.getID() > 0 ? batch.getID() : getGarmentBatchNextId();
			stmt.setLong(index++, id);
			batch.setID(id);
			// The creation timestamp is filled only on insert, so on update a null value is
			// written as it is.
			if (batch.getCreationTimestamp() == null) {
				batch.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			}
		}
		stmt.setTimestamp(index++, batch.getCreationTimestamp());
		if (batch.getWorkstation() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, batch.getWorkstation().getID());
		}
		stmt.setString(index++, yn(batch.isClosed()));
		stmt.setString(index++, yn(batch.isSorted()));
		stmt.setString(index++, yn(batch.isCompleted()));
		// Every write stamps the given user and the current time, whatever the object holds.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, batch.getID());
		}
		int rows = stmt.executeUpdate();
		// Zero rows on update means no batch has this ID; this is reported as NO_DATA_FOUND.
		// Insert counts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GarmentBatch po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GarmentBatch po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private GarmentBatch read(ResultSet rs, GarmentBatch batch) throws SQLException {
		int index = 2;
		batch.setCreationTimestamp(rs.getTimestamp(index++));
		long workstationID = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so wasNull is what tells "no workstation" apart from an
		// ID of 0.
		batch.setWorkstation(rs.wasNull() ? null : new Workstation(workstationID));
		batch.setClosed("Y".equals(rs.getString(index++)));
		batch.setSorted("Y".equals(rs.getString(index++)));
		batch.setCompleted("Y".equals(rs.getString(index++)));
		batch.setSystemUserID(rs.getLong(index++));
		batch.setTimestamp(rs.getTimestamp(index++));
		return batch;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GarmentBatch po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised as NO_DATA_FOUND instead of leaving the object unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Positional params are bound from index 1 first. Criteria variables are bound after them, and
	 * only when the criteria yield a where clause. If the handler returns instead of throwing, the
	 * rows read so far (possibly none) are returned.
	 */
	private ArrayList<GarmentBatch> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GarmentBatch> list = new ArrayList<>();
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
				list.add(read(rs, new GarmentBatch(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Returns the first column of the first row, or whenNone when there is no row, the value is
	 * NULL, or the handler returns after an error.
	 */
	private long selectLong(String sql, long parameter, long whenNone) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, parameter);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? whenNone : value;
			}
			return whenNone;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return whenNone;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private void update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<GarmentBatch> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without criteria every batch is returned. Results are ordered by ID in every case.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by GARMENTBATCH_ID", sc);
	}

	@Override
	public long getGarmentBatchNextId() throws ServerArchipelException {
		try {
			return getTableNextID(Transaction.getConnection(), "GARMENTBATCH");
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// -1 is reached only when the handler returns without throwing.
			return -1;
		}
	}

	@Override
	public int getNumberOfBoxesInBatch(long garmentBatchID) throws ServerArchipelException {
		// Each GARMENTBATCHSORT row of the batch counts as one box.
		return (int) selectLong("select count(*) from GARMENTBATCHSORT where GARMENTBATCH_ID = ?", garmentBatchID, 0);
	}

	/**
	 * The batches that garments are still scanned into.
	 */
	@Override
	public ArrayList<GarmentBatch> loadAllActiveGarmentBatches() throws ServerArchipelException {
		// "Open" here means CLOSED = 'N'. Sorted or completed state is not checked.
		return query(SELECT + " where CLOSED = ? order by GARMENTBATCH_ID", null, "N");
	}

	@Override
	public void closeGarmentBatch(long garmentBatchID) throws ServerArchipelException {
		// Closing also stamps the current user and time, as createOrStore does.
		update("update GARMENTBATCH set CLOSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTBATCH_ID = ?", "Y", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), garmentBatchID);
	}

	@Override
	public boolean isGarmentBatchClosed(long garmentBatchID) throws ServerArchipelException {
		// The query yields 1 only for an existing closed batch. A batch that is open or missing
		// falls back to 0, so both give false.
		return selectLong("select 1 from GARMENTBATCH where GARMENTBATCH_ID = ? and CLOSED = 'Y'", garmentBatchID, 0) == 1;
	}

	/**
	 * The open batch that the garment was scanned into last, or null.
	 */
	@Override
	public PersistentObject getLastOpenBatchForItem(long garmentID) throws ServerArchipelException {
		// Ordered by descending batch ID, so "last" means the highest batch ID holding a scan of
		// the garment, not the most recent scan time.
		ArrayList<GarmentBatch> batches = query(SELECT + " where CLOSED = ? and GARMENTBATCH_ID in (select GARMENTBATCH_ID from GARMENTBATCHSCAN"
				+ " where UNIQUEITEM_ID = ?) order by GARMENTBATCH_ID desc", null, "N", garmentID);
		return batches.isEmpty() ? null : batches.get(0);
	}

	@Override
	public void releaseWorkstationForGarmentBatch(long garmentBatchID) throws ServerArchipelException {
		// Clears the workstation link and stamps user and time. The flags are left as they are.
		update("update GARMENTBATCH set WORKSTATION_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTBATCH_ID = ?", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), garmentBatchID);
	}

	@Override
	public ArrayList<GarmentBatch> loadAllClosedAndSortedGarmentBatches() throws ServerArchipelException {
		// Batches that are closed and sorted but not yet completed.
		return query(SELECT + " where CLOSED = ? and SORTED = ? and COMPLETED = ? order by GARMENTBATCH_ID", null, "Y", "Y", "N");
	}

	@Override
	public long getNextBoxNumberForBatch(long garmentBatchID) throws ServerArchipelException {
		// With boxes 1, 2 and 5 this gives 6. With no boxes, max is NULL, selectLong returns 0,
		// and the result is 1.
		return selectLong("select max(BOXNUMBER) from GARMENTBATCHSORT where GARMENTBATCH_ID = ?", garmentBatchID, 0) + 1;
	}

	@Override
	public void setToCompletedGarmentBatch(long garmentBatchID) throws ServerArchipelException {
		// Sets COMPLETED and stamps user and time. CLOSED and SORTED are not touched.
		update("update GARMENTBATCH set COMPLETED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTBATCH_ID = ?", "Y", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), garmentBatchID);
	}

	@Override
	public void sortBoxesForBatch(long garmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentBatch.sortBoxesForBatch");
	}

	@Override
	public ArrayList getCollectionForGarmentBatchCompletnessCheck(long garmentBatchID, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentBatch.getCollectionForGarmentBatchCompletnessCheck");
	}

	@Override
	public ArrayList<GarmentBatchCustDep> loadGarmentBatchDetailsForDeliveryNote(long garmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentBatch.loadGarmentBatchDetailsForDeliveryNote");
	}
}
