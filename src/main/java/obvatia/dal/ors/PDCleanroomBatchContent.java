/*
 * Maps CleanroomBatchContent objects to rows of CLEANROOMBATCHCONTENT, each row linking a
 * cleanroom batch, a batch customer, a unique item and a sterilization run. The constructor builds
 * the insert, update, delete, load and lock statement texts from one shared column list. create
 * and store both fill their statements through bind, which writes those columns in list order and
 * returns the next free parameter index. loadInfo reads the same columns back in the same order.
 * An absent reference travels as -1 into bind, is stored as NULL, and comes back from loadInfo as
 * a null reference.
 */
package obvatia.dal.ors;

import obvatia.bl.garment.Flag;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchContent;
import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.dto.scan.DTOUniqueItemForUndoOutScan;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the unique items scanned into cleanroom batches
 * (CLEANROOMBATCHCONTENT).
 */
@Repository
public class PDCleanroomBatchContent extends PersistenceDelegate<CleanroomBatchContent> implements IPDCleanroomBatchContent {

	/**
	 * Every statement text below is built from this list, in the order bind writes and loadInfo
	 * reads; adding, removing or reordering a column changes all five statements at once, so bind,
	 * loadInfo and the parameter count in CREATE (one more than the number of columns) must change
	 * in step.
	 */
	private static final String COLUMNS = "CLEANROOMBATCH_ID, CLEANROOMBATCHCUSTOMER_ID, UNIQUEITEM_ID, STERILIZATIONRUN_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCleanroomBatchContent() {
		// The key comes first and the columns follow in list order, which is why create binds the
		// key at 1 and starts bind at 2; getParams(7) supplies the placeholders for the key plus
		// the six columns.
		CREATE = "insert into CLEANROOMBATCHCONTENT (CLEANROOMBATCHCONTENT_ID, " + COLUMNS + ") values (" + getParams(7) + ")";
		// Each comma becomes " = ?," and the last column gets " = ?" appended, so the text reads
		// "set CLEANROOMBATCH_ID = ?, CLEANROOMBATCHCUSTOMER_ID = ?, ..., TIMESTAMP = ? where
		// CLEANROOMBATCHCONTENT_ID = ?": the six columns take parameters 1 to 6 and the key takes
		// 7.
		STORE = "update CLEANROOMBATCHCONTENT set " + COLUMNS.replace(",", " = ?,") + " = ? where CLEANROOMBATCHCONTENT_ID = ?";
		REMOVE = "delete from CLEANROOMBATCHCONTENT where CLEANROOMBATCHCONTENT_ID = ?";
		// The key is result column 1, so loadInfo reads the six stored columns from 2 to 7.
		LOAD = "select CLEANROOMBATCHCONTENT_ID, " + COLUMNS + " from CLEANROOMBATCHCONTENT where CLEANROOMBATCHCONTENT_ID = ?";
		// Reads only who last wrote the row and when, and "for update" keeps the row locked until
		// the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCHCONTENT where CLEANROOMBATCHCONTENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatchContent po, long sysUserID) throws Exception {
		// The new key is taken on the transaction's connection and set on the object before
		// binding, so the caller's object carries its key once the insert has run.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCHCONTENT");
		po.setID(id);
		stmt.setLong(1, id);
		// Starts at 2 because parameter 1 holds the key; the index that bind returns is not needed
		// here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatchContent po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 6 and returns 7, the position of the key in the where clause
		// of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means no record has this key; that is reported as an SQLException
		// carrying NO_DATA_FOUND as its error code, the same signal loadInfo gives for a missing
		// row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the six columns from the given index and returns the index after the last one, so the
	 * caller can bind what follows. A null reference is passed on as -1, which setID turns into
	 * NULL. The user ID and the current server time are written on every create and store, so the
	 * row shows the last writer and the time of that write, not the creation.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanroomBatchContent po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCleanroomBatch() != null ? po.getCleanroomBatch().getID() : -1);
		setID(stmt, index++, po.getCleanroomBatchCustomer() != null ? po.getCleanroomBatchCustomer().getID() : -1);
		setID(stmt, index++, po.getUniqueItem() != null ? po.getUniqueItem().getID() : -1);
		setID(stmt, index++, po.getSterilizationRun() != null ? po.getSterilizationRun().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// An object whose ID is still 0 therefore goes into the row as no reference at all.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatchContent po) throws Exception {
		// Only the key is read from po; every other field of po is overwritten from the row.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// A missing row is reported as an SQLException with NO_DATA_FOUND, and po is left
			// untouched.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong gives 0 for a NULL column, so wasNull must be checked right after each read
			// and before the next one. A NULL becomes a null reference, which bind turns back into
			// NULL on the next store. Each referred object is built from its key alone.
			long id = rs.getLong(2);
			po.setCleanroomBatch(rs.wasNull() ? null : new CleanroomBatch(id));
			id = rs.getLong(3);
			po.setCleanroomBatchCustomer(rs.wasNull() ? null : new CleanroomBatchCustomer(id));
			id = rs.getLong(4);
			po.setUniqueItem(rs.wasNull() ? null : new UniqueItem(id));
			id = rs.getLong(5);
			po.setSterilizationRun(rs.wasNull() ? null : new SterilizationRun(id));
			// These two columns are read without a NULL check: a NULL user ID would come back as
			// 0, and a NULL timestamp as null.
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		}
	}

	@Override
	public int countBatchContent(CleanroomBatch cBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("countBatchContent");
	}

	@Override
	public List<Flag> getFlagsForCleanroomBatchContent(CleanroomBatchContent cBatchContent) throws SQLException {
		throw new UnsupportedOperationException("getFlagsForCleanroomBatchContent");
	}

	@Override
	public List<DTOCleanroomBatchDetails> getCleanroomBatchDetails(long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchDetails");
	}

	@Override
	public List<DTOCleanroomBatchDetails> getCleanroomBatchViewContents(long cBatchID, boolean includeAlternativeNames) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchViewContents");
	}

	@Override
	public void updateCleanCountsForCleanroomBatch(long cleanroomBatchID, List<DTOCleanroomBatchDetails> unscannedItemsWithCleanCounts, boolean includeAlternativeNames, long statusLovID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanCountsForCleanroomBatch");
	}

	@Override
	public List<DTOCleanroomBatchDetails> getCleanroomBatchSummary(long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchSummary");
	}

	@Override
	public List<DTOCleanroomBatchDetails> getCleanroomBatchDetails(long cBatchID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchDetails");
	}

	@Override
	public List<String> getUniqueItemsForCleanroomBatch(long cleanroomBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsForCleanroomBatch");
	}

	@Override
	public List<Long> getCleanroomBatchContentWithoutSterilizationRun(long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchContentWithoutSterilizationRun");
	}

	@Override
	public void updateSterilizationRunForCleanroomBatchContentList(long scanRouteSelectedID, List<Long> idsUniqueItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSterilizationRunForCleanroomBatchContentList");
	}

	@Override
	public void updateSterilizationRunForCleanroomBatchContent(long scanRouteSelectedID, long cleanroomBatchID, DTOCleanroomBatchDetails selectedBatchDetails) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSterilizationRunForCleanroomBatchContent");
	}

	@Override
	public SterilizationRun getSterilizationRunForCleanroomBatchContent(long batchID, DTOCleanroomBatchDetails selectedBatchDetails) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterilizationRunForCleanroomBatchContent");
	}

	@Override
	public Map<Date, Long> getRouteAndDateForUniqueItemWithSameProductSizeFM(long productionSizeID, UniqueItem item) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteAndDateForUniqueItemWithSameProductSizeFM");
	}

	@Override
	public Map<Date, Long> getRouteAndDateForUniqueItem(long productSizeID, UniqueItem item) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteAndDateForUniqueItem");
	}

	@Override
	public ArrayList<CleanroomBatchContent> getCollectionForTreatmentBatchContent(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForTreatmentBatchContent");
	}

	@Override
	public void updateCleanroomBatchCustomer(long orderedUsedORPackID, long cbcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchCustomer");
	}

	@Override
	public void updateCleanroomBatchContentForUniqueItem(long deliveryPointID, long watcherCustomerID, List<Long> ids) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchContentForUniqueItem");
	}

	@Override
	public void deleteCleanroomBatchContentForUniqueItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCleanroomBatchContentForUniqueItem");
	}

	@Override
	public List<Long> getCleanroomBatchCustomerForUniqueItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCustomerForUniqueItem");
	}

	@Override
	public boolean areStillRecordsForCleanroomBatchCustomer(long cbcustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("areStillRecordsForCleanroomBatchCustomer");
	}

	@Override
	public void deleteCleanroomBatchContentForUniqueItem(long cbc_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCleanroomBatchContentForUniqueItem");
	}

	@Override
	public void updateCleanroomBatchContentForRaggedItem(long deliveryPointID, long watcherCustomerID, long raggedItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchContentForRaggedItem");
	}

	@Override
	public List<Long> getCleanroomBatchCustomerForRaggedItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCustomerForRaggedItem");
	}

	@Override
	public void deleteCleanroomBatchContentForRaggedItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCleanroomBatchContentForRaggedItem");
	}

	@Override
	public void updateContentSterilizationDateForBatch(Date sterilizationDate, long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContentSterilizationDateForBatch");
	}

	@Override
	public boolean existsOutscanRecordForCurrentBatch(long cleanroombatchContentID, long treatmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutscanRecordForCurrentBatch");
	}

	@Override
	public boolean existsInscanRecordForCurrentBatch(long cleanroombatchContentID, long treatmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInscanRecordForCurrentBatch");
	}

	@Override
	public DTOCleanroomBatchDetails getCleanroomBatchScannedDetails(long cleanroombatchContentID, long treatmentBatchID, long documentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchScannedDetails");
	}

	@Override
	public void clearOutscanRecordIDForUniqueItem(long cbcID, long orodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("clearOutscanRecordIDForUniqueItem");
	}

	@Override
	public DTONumber getInfoForUndoOutscanPerCust(DTOUniqueItemForUndoOutScan dto) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoForUndoOutscanPerCust");
	}
}
