/*
 * Maps Batch objects to rows of BATCH and back. The constructor sets the SQL texts for insert,
 * update, delete, load and locking read into inherited fields. create and store both bind values
 * through bind, so bind's order must match the column order of COLUMNS and the set list of STORE.
 * read takes LOAD's result columns by position in that same order. Color and business unit are
 * kept as nullable foreign key IDs and come back as objects holding only that ID, while
 * updateDirectInvoiceTimestamp stamps many rows with one statement.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchColor;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.pwb.DTODelayedBatch;
import obvatia.dto.pwb.DTOProductInBatch;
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
 * The persistence delegate of the production batches (table BATCH).
 */
@Repository
public class PDBatch extends PersistenceDelegate<Batch> implements IPDBatch {

	/**
	 * This column order fixes both the insert parameter positions and the result positions that
	 * read expects: BATCH_ID is 1 and TIMESTAMP is 9.
	 */
	private static final String COLUMNS = "BATCH_ID, BATCHNUMBER, YEAR, WEEK,"
			+ " BATCHCOLOR_ID, BUSINESSUNIT_ID, DIRECTINVOICETIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDBatch() {
		// The count given to getParams must equal the nine names in COLUMNS, one placeholder per
		// column.
		CREATE = "insert into BATCH (" + COLUMNS + ") values (" + getParams(9) + ")";
		// The set list follows bind's order, and BATCH_ID comes last at position 9, which is the
		// index bind returns when it starts at 1.
		STORE = "update BATCH set BATCHNUMBER = ?, YEAR = ?, WEEK = ?, BATCHCOLOR_ID = ?,"
				+ " BUSINESSUNIT_ID = ?, DIRECTINVOICETIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BATCH_ID = ?";
		REMOVE = "delete from BATCH where BATCH_ID = ?";
		LOAD = "select " + COLUMNS + " from BATCH where BATCH_ID = ?";
		// for update locks the selected row until the transaction that runs it ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BATCH where BATCH_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, Batch po, long sysUserID) throws Exception {
		// The new ID is fetched for BATCH on the current transaction's connection and set on po
		// before binding, so the caller's object carries it as well as getting it as the return
		// value.
		long id = getTableNextID(Transaction.getConnection(), "BATCH");
		po.setID(id);
		stmt.setLong(1, id);
		// Starting at 2 fills positions 2 to 9 after the ID; the index bind returns here, 10, is
		// not needed.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Batch po, long sysUserID) throws Exception {
		// bind fills positions 1 to 8 and returns 9, which is the BATCH_ID placeholder of the
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that matches no row means there is no such batch; it is reported as an
		// SQLException carrying NO_DATA_FOUND as its vendor code rather than passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight non-key values from index on and returns the next free index. The system
	 * user comes from the argument and the timestamp is the current time at binding, so both
	 * create and store record who changed the row and when.
	 */
	private static int bind(PreparedStatement stmt, int index, Batch po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getBatchNumber());
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getWeek());
		// A missing color or business unit is written as SQL NULL by setID instead of failing on a
		// null reference.
		setID(stmt, index++, po.getBatchColor());
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setTimestamp(index++, po.getDirectInvoiceTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes the ID of the referenced object, or a NUMERIC-typed NULL when there is none.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Fills po from the current row by position. getLong gives 0 for SQL NULL, so wasNull right
	 * after each foreign key decides between null and a new object carrying only the ID; the
	 * referenced rows are not loaded here.
	 */
	private static Batch read(ResultSet rs, Batch po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setBatchNumber(rs.getLong(2));
		po.setYear(rs.getInt(3));
		po.setWeek(rs.getInt(4));
		long id = rs.getLong(5);
		po.setBatchColor(rs.wasNull() ? null : new BatchColor(id));
		id = rs.getLong(6);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		po.setDirectInvoiceTimestamp(rs.getTimestamp(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Batch po) throws Exception {
		// The statement must have the batch ID as its only parameter, as LOAD does.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// No row becomes an SQLException with NO_DATA_FOUND; when rows exist only the first is
			// read.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "BATCH_ID";
		case "batchNumber":
			return "BATCHNUMBER";
		case "year":
			return "YEAR";
		case "week":
			return "WEEK";
		case "batchColor":
		case "batchColor.ID":
			return "BATCHCOLOR_ID";
		case "businessUnit":
		case "businessUnit.ID":
			return "BUSINESSUNIT_ID";
		case "directInvoiceTimestamp":
			return "DIRECTINVOICETIMESTAMP";
		default:
			return property;
		}
	}

	/**
	 * Marks the batches (a list of their IDs or the batches) as invoiced directly now.
	 */
	@Override
	public void updateDirectInvoiceTimestamp(ArrayList batchIDs) throws ServerArchipelException {
		// Null or empty input returns without touching the database, which also avoids an
		// in-condition with no placeholders.
		if (batchIDs == null || batchIDs.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// The in-condition is built for batchIDs.size() values, and its placeholders follow
			// the three set values.
			stmt = Transaction.getConnection().prepareStatement("update BATCH set DIRECTINVOICETIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where "
					+ prepareConditionsForSqlInSplitted("BATCH_ID", batchIDs.size()));
			// One timestamp serves both as the invoice moment and as the row's change stamp, so
			// the two columns agree.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			stmt.setTimestamp(1, now);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, now);
			// IDs bind from position 4; with three batches they take positions 4, 5 and 6.
			int index = 4;
			for (Object batch : batchIDs) {
				// Each element may be a persistent object, whose ID is used, or a number; any
				// other type fails with a ClassCastException.
				stmt.setLong(index++, batch instanceof PersistentObject ? ((PersistentObject) batch).getID() : ((Number) batch).longValue());
			}
			// The affected row count is not checked, so IDs without a row are passed over without
			// error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle, and the statement is closed in
			// finally whether or not the update succeeded.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<DTOProductInBatch> getProductsInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getProductsInBatch");
	}

	@Override
	public List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day, List<Integer> batchStatuses) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getAllBatchesForTS");
	}

	@Override
	public List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day, List<Integer> batchStatuses, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getAllBatchesForTS");
	}

	@Override
	public long getNextBatchNumber(boolean forward, int year, int month) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getNextBatchNumber");
	}

	@Override
	public int getCountDelNote(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getCountDelNote");
	}

	@Override
	public boolean isUIScannedInBatch(long batchID, long uniqueRIID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.isUIScannedInBatch");
	}

	@Override
	public Batch getBatchForLabelPrinting(long batchID, int checkDigit, int year, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getBatchForLabelPrinting");
	}

	@Override
	public Batch getMaxBatchForLabelPrinting(long plDepID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getMaxBatchForLabelPrinting");
	}

	@Override
	public long getNextAvailableBatchNumber(boolean forward, int year, int month) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getNextAvailableBatchNumber");
	}

	@Override
	public List<Batch> getAllBatchesForSortDeviceScan(long plantDepartmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getAllBatchesForSortDeviceScan");
	}

	@Override
	public boolean isBatchClosed(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.isBatchClosed");
	}

	@Override
	public boolean existsCustomersInBatchForDeliveryNotePrinting(long batchID, List<Integer> allowedClientStatuses) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.existsCustomersInBatchForDeliveryNotePrinting");
	}

	@Override
	public ArrayList<Batch> updateBatchesForPrintBatchCards(long plantDepartmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.updateBatchesForPrintBatchCards");
	}

	@Override
	public List<Batch> getAllBatchesMinInfo(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getAllBatchesMinInfo");
	}

	@Override
	public boolean existsCustomersInBatchForCustomerStickersPrinting(long documentHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.existsCustomersInBatchForCustomerStickersPrinting");
	}

	@Override
	public List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day, List<Integer> batchStatuses, SelectionCriteria sc, long plantID, boolean ignoreTimeStampFilter) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getAllBatchesForTS");
	}

	@Override
	public void loadExtraInfo(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.loadExtraInfo");
	}

	@Override
	public boolean shouldPrintCustomerStickersForClientDeliveryNote(long printHeaderID, List<Long> clientIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.shouldPrintCustomerStickersForClientDeliveryNote");
	}

	@Override
	public Batch getCurrentBatchForResidentialItemScanning(long userID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getCurrentBatchForResidentialItemScanning");
	}

	@Override
	public List<DTODelayedBatch> getDelayedPiecesForBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatch.getDelayedPiecesForBatch");
	}
}
