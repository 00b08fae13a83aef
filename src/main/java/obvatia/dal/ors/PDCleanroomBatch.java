/*
 * Persists cleanroom batches between CLEANROOMBATCH rows and CleanroomBatch objects, and answers
 * lookups by batch number and by unique item. The constructor builds the inherited SQL from
 * COLUMNS. create, store and loadInfo bind and read in that same order, with optional references
 * stored as NULL through setID. getMaxBatchNumber yields the number for a new batch. The two
 * lookups return objects that hold only the IDs and fields their queries read.
 */
package obvatia.dal.ors;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchContent;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.MachineCompartment;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTODouble;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.dto.ors.DTOCleanroomBatch;
import obvatia.dto.ors.DTOCleanroomBatchContent;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the cleanroom batches (CLEANROOMBATCH).
 */
@Repository
public class PDCleanroomBatch extends PersistenceDelegate<CleanroomBatch> implements IPDCleanroomBatch {

	/**
	 * Eleven columns whose order bind and loadInfo share. MACHINECOMPARTMENT_ID comes after
	 * TIMESTAMP, so it is bound last and read from column 12.
	 */
	private static final String COLUMNS = "BUSINESSUNIT_ID, PLANTDEPARTMENT_ID, CLEANROOMBATCHNUMBER, BATCHSTATUS, CREATIONDATE, WORKSTATION_ID,"
			+ " CREATIONUSER_ID, LASTUPDATEDWORKSTATION_ID, SYSTEMUSER_ID, TIMESTAMP, MACHINECOMPARTMENT_ID";

	public PDCleanroomBatch() {
		// Twelve placeholders: CLEANROOMBATCH_ID, then the eleven columns bind fills from index 2.
		CREATE = "insert into CLEANROOMBATCH (CLEANROOMBATCH_ID, " + COLUMNS + ") values (" + getParams(12) + ")";
		// replace turns the list into "BUSINESSUNIT_ID = ?, … MACHINECOMPARTMENT_ID = ?". That
		// gives eleven values with the ID at placeholder 12.
		STORE = "update CLEANROOMBATCH set " + COLUMNS.replace(",", " = ?,") + " = ? where CLEANROOMBATCH_ID = ?";
		REMOVE = "delete from CLEANROOMBATCH where CLEANROOMBATCH_ID = ?";
		// The ID is selected first, so loadInfo reads the columns at positions 2 to 12.
		LOAD = "select CLEANROOMBATCH_ID, " + COLUMNS + " from CLEANROOMBATCH where CLEANROOMBATCH_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCH where CLEANROOMBATCH_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatch po, long sysUserID) throws Exception {
		// The ID is fetched on the transaction's connection, set on the batch and bound at 1.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCH");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatch po, long sysUserID) throws Exception {
		// bind started at 1 returns 12, the placeholder of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no batch has this ID, which is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eleven values from index and returns the next free index: from 2 it returns 13.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanroomBatch po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getPlantDepartment() != null ? po.getPlantDepartment().getID() : -1);
		// The batch number and status are bound as they are, so 0 is stored as 0 rather than NULL.
		stmt.setLong(index++, po.getCleanRoomBatchNumber());
		stmt.setInt(index++, po.getBatchStatus());
		// The creation date comes from the batch, while the TIMESTAMP column below always gets the
		// current JVM time.
		stmt.setTimestamp(index++, po.getCreationDate());
		setID(stmt, index++, po.getWorkstation() != null ? po.getWorkstation().getID() : -1);
		// The creation user is a plain ID, so a value of 0 or less is stored as NULL, which
		// loadInfo reads back as -1.
		setID(stmt, index++, po.getCreationUser());
		setID(stmt, index++, po.getLastUpdatedWorkstation() != null ? po.getLastUpdatedWorkstation().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		setID(stmt, index++, po.getMachineCompartment() != null ? po.getMachineCompartment().getID() : -1);
		return index;
	}

	/**
	 * Binds the ID of a record the batch refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or less becomes NULL, and loadInfo turns such a column back into null or,
		// for the creation user, -1.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatch po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes the result set; the statement was passed in and stays open.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong returns 0 for NULL, so each wasNull check has to follow its own getLong
			// directly.
			long id = rs.getLong(2);
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
			id = rs.getLong(3);
			po.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(id));
			po.setCleanRoomBatchNumber(rs.getLong(4));
			po.setBatchStatus(rs.getInt(5));
			po.setCreationDate(rs.getTimestamp(6));
			id = rs.getLong(7);
			po.setWorkstation(rs.wasNull() ? null : new Workstation(id));
			id = rs.getLong(8);
			// A NULL creation user becomes -1 rather than null because the field holds a plain ID.
			po.setCreationUser(rs.wasNull() ? -1 : id);
			id = rs.getLong(9);
			po.setLastUpdatedWorkstation(rs.wasNull() ? null : new Workstation(id));
			// The user and timestamp columns are read without a NULL check.
			po.setSystemUserID(rs.getLong(10));
			po.setTimestamp(rs.getTimestamp(11));
			id = rs.getLong(12);
			po.setMachineCompartment(rs.wasNull() ? null : new MachineCompartment(id));
		}
	}

	/**
	 * The number for a new batch: one above the highest batch number so far, 1 for the first.
	 */
	@Override
	public long getMaxBatchNumber() throws SQLException, ServerArchipelException {
		// nvl turns the maximum of an empty table, NULL, into 0, so the first number is 1; with 41
		// as the highest it returns 42. There is no filter, so the maximum is taken over the
		// batches of all business units.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select nvl(max(CLEANROOMBATCHNUMBER), 0) + 1 from CLEANROOMBATCH");
				ResultSet rs = stmt.executeQuery()) {
			return rs.next() ? rs.getLong(1) : 1;
		}
	}

	/**
	 * The content record of the unique item with the given ID code in the latest batch of the
	 * business unit that holds it (the one caller passes the business unit as the second argument),
	 * with the batch's number; null when no batch holds the item.
	 */
	@Override
	public CleanroomBatchContent getCleanroomBatchContentForUI(String idCode, long businessUnitID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Joins each content row to its batch and its unique item, and matches the item by
			// PRIMARYID and the batch by business unit. The newest creation date comes first, and
			// ties go to the highest batch ID; only that first row is read.
			stmt = Transaction.getConnection().prepareStatement("select CBC.CLEANROOMBATCHCONTENT_ID, CB.CLEANROOMBATCH_ID, CB.CLEANROOMBATCHNUMBER, CBC.UNIQUEITEM_ID"
					+ " from CLEANROOMBATCHCONTENT CBC join CLEANROOMBATCH CB on CB.CLEANROOMBATCH_ID = CBC.CLEANROOMBATCH_ID"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = CBC.UNIQUEITEM_ID where UI.PRIMARYID = ? and CB.BUSINESSUNIT_ID = ?"
					+ " order by CB.CREATIONDATE desc, CB.CLEANROOMBATCH_ID desc");
			stmt.setString(1, idCode);
			stmt.setLong(2, businessUnitID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			// The returned objects carry only the content ID, batch ID, batch number and unique
			// item ID.
			CleanroomBatchContent content = new CleanroomBatchContent(rs.getLong(1));
			CleanroomBatch batch = new CleanroomBatch(rs.getLong(2));
			batch.setCleanRoomBatchNumber(rs.getLong(3));
			content.setCleanroomBatch(batch);
			content.setUniqueItem(new UniqueItem(rs.getLong(4)));
			return content;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when ExceptionHandlerServer.handle returns instead of throwing, so in
			// that case an error also yields null.
			return null;
		} finally {
			// Runs after the early returns too, closing both the result set and the statement this
			// method prepared.
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The batch with the given number in the business unit (the one caller passes the business
	 * unit as the second argument), with its number and status; null when there is none.
	 */
	@Override
	public CleanroomBatch getCleanroomBatchIDByNumber(long number, long businessUnitID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The query has no order by, so if more than one batch matched the number in the
			// business unit, the row returned would be the database's first.
			stmt = Transaction.getConnection().prepareStatement("select CLEANROOMBATCH_ID, BATCHSTATUS from CLEANROOMBATCH"
					+ " where CLEANROOMBATCHNUMBER = ? and BUSINESSUNIT_ID = ?");
			stmt.setLong(1, number);
			stmt.setLong(2, businessUnitID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			CleanroomBatch batch = new CleanroomBatch(rs.getLong(1));
			// The number is copied from the argument, since the query matched on it and does not
			// select it.
			batch.setCleanRoomBatchNumber(number);
			batch.setBatchStatus(rs.getInt(2));
			return batch;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when ExceptionHandlerServer.handle returns instead of throwing, so in
			// that case an error also yields null.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void changeCleanroomBatchStatus(CleanroomBatch cleanroombatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeCleanroomBatchStatus");
	}

	@Override
	public void setClosingDate(CleanroomBatch cleanroombatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("setClosingDate");
	}

	@Override
	public List<CleanroomBatch> findCleanroomBatchForUIAndStatus(int UIID, String status) throws ServerArchipelException {
		throw new UnsupportedOperationException("findCleanroomBatchForUIAndStatus");
	}

	@Override
	public void setCompletionDate(CleanroomBatch cb) throws ServerArchipelException {
		throw new UnsupportedOperationException("setCompletionDate");
	}

	@Override
	public void changeTreatmentDocumentFileName(CleanroomBatch cleanroomBatch, String fileName) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeTreatmentDocumentFileName");
	}

	@Override
	public long findTreatmentScanForCleanroomBatch(CleanroomBatch cleanroomBatch) throws SQLException {
		throw new UnsupportedOperationException("findTreatmentScanForCleanroomBatch");
	}

	@Override
	public void storeWashCycleNumber(long batchID, String washCycleNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeWashCycleNumber");
	}

	@Override
	public List<DTOCleanroomBatchContent> getCleanroomBatchContent(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchContent");
	}

	@Override
	public DTODouble getPiecesAndWeight(long batchID, boolean isRetoolingOrSterilizationRun) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPiecesAndWeight");
	}

	@Override
	public List<DTOCleanroomBatch> getCollectionForCleanroomBatchControl(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCleanroomBatchControl");
	}

	@Override
	public List<DTOCleanroomBatch> getCollectionForSearchField(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSearchField");
	}

	@Override
	public void updateCleanroomBatch(DTOCleanroomBatch batchInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatch");
	}

	@Override
	public void updateRejectedCleanroomBatch(CleanroomBatch cBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRejectedCleanroomBatch");
	}

	@Override
	public boolean removeCartFromCleanroomBatch(long cartID, long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeCartFromCleanroomBatch");
	}

	@Override
	public void updatePrintedCleanroomBatch(CleanroomBatch cBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePrintedCleanroomBatch");
	}

	@Override
	public boolean validateMarketSegment(long cBatchID, long marketSegmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateMarketSegment");
	}

	@Override
	public boolean validateOwnBatchLevelCustomer(int OwnBatchLevelInfo, long cBatchID, long branchID, long customerID, long parentCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateOwnBatchLevelCustomer");
	}

	@Override
	public void updateCleanroomBatchStatusToCompleted(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusToCompleted");
	}

	@Override
	public void updateCleanroomBatchStatusToFolded(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusToFolded");
	}

	@Override
	public void updateCleanroomBatchStatusToDried(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusToDried");
	}

	@Override
	public void updateCleanroomBatchStatusToWashed(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusToWashed");
	}

	@Override
	public void updateCleanroomBatchStatusToOutOfCleanroom(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusToOutOfCleanroom");
	}

	@Override
	public long getCleanroomBatchID(long washingProcessID, long marketSegmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchID");
	}

	@Override
	public void updateCleanroomBatchWorkstation(long cleanroombatchID, long workstationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchWorkstation");
	}

	@Override
	public boolean validateScanInGarmentInCleanroomBatchScanned(UniqueItemScanInfo scanInfo, CleanroomBatch cB) throws SQLException {
		throw new UnsupportedOperationException("validateScanInGarmentInCleanroomBatchScanned");
	}

	@Override
	public boolean validateScanInGarmentInCleanroomBatchCounted(UniqueItemScanInfo scanInfo, long treatmentBatchId, long cleanroombatchId, boolean isCleanroombatchIDUsedForInputValue) throws SQLException {
		throw new UnsupportedOperationException("validateScanInGarmentInCleanroomBatchCounted");
	}

	@Override
	public String getCustomerContainerForCleanroombatch(long cleanroombatchId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContainerForCleanroombatch");
	}

	@Override
	public String getCustomerContainerForOutscan(UniqueItemScanInfo scanInfo, long customerId, long TBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContainerForOutscan");
	}

	@Override
	public String getCustomerContainerForOutscanFromContent(UniqueItemScanInfo scanInfo, long customerId, long TBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContainerForOutscanFromContent");
	}

	@Override
	public void updateCleanroomBatchStatusBackToOpen(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusBackToOpen");
	}

	@Override
	public void updateCleanroomBatchStatusBackToDried(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusBackToDried");
	}

	@Override
	public void updateCleanroomBatchStatusBackToWashed(List<Long> cleanroomBatchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchStatusBackToWashed");
	}

	@Override
	public boolean validateWashingProcess(String OwnBatchValue, String OwnBatchValue1) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateWashingProcess");
	}

	@Override
	public void updateRepairBatch(long cleanroomBatchID, boolean isRepairBatchNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRepairBatch");
	}

	@Override
	public void updateBatchWhenReopen(long treatmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBatchWhenReopen");
	}

	@Override
	public boolean validateWashingProcessForBatchItems(long marketSegmentID, long treatmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateWashingProcessForBatchItems");
	}

	@Override
	public long getNumber(long billingBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumber");
	}

	@Override
	public void clearInternalCartForCleanroomBatch(CleanroomBatch cleanroomBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("clearInternalCartForCleanroomBatch");
	}

	@Override
	public List<DTOCleanroomBatch> getCollectionForCleanroomBatchPacking(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCleanroomBatchPacking");
	}

	@Override
	public long isItemOutscanedInOtherBatch(long cleanroombatchID, long uniqueID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isItemOutscanedInOtherBatch");
	}

	@Override
	public List<CleanroomBatch> getCleanroomBatchForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchForUniqueItem");
	}

	@Override
	public List<CleanroomBatch> getCleanroomBatchForRaggedItem(long raggedItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchForRaggedItem");
	}

	@Override
	public CleanroomBatch getCleanroomBatchIDAndStatusByNumber(long batchNumber, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchIDAndStatusByNumber");
	}

	@Override
	public Date getMaxSoilCountDateForCleanRoomBatch(long packingNoteID, long cleanroomBatchStatusID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxSoilCountDateForCleanRoomBatch");
	}

	@Override
	public boolean existItemsInBatchWithSterilizationDate(long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existItemsInBatchWithSterilizationDate");
	}

	@Override
	public String getCustomerContainerForOutscanFromContentFromOtherBatch(UniqueItemScanInfo scanInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContainerForOutscanFromContentFromOtherBatch");
	}

	@Override
	public String getOpenCRBforPN(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenCRBforPN");
	}

	@Override
	public boolean validateScanInGarmentInCRBC(UniqueItemScanInfo scanInfo, long marketSegmentID, int level) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateScanInGarmentInCRBC");
	}

	@Override
	public boolean validateScanInGarmentInCRBCountContent(UniqueItemScanInfo scanInfo, long cBatchID, long ownBatchLovID, int level) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateScanInGarmentInCRBCountContent");
	}

	@Override
	public boolean isWearerInventoryInBatch(String wearerInventory, long[] cbIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWearerInventoryInBatch");
	}

	@Override
	public List<DTOEnhancedCleanroomBatch> getEnhancedCleanrooms(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEnhancedCleanrooms");
	}

	@Override
	public int getOwnBatchLevelForCleanroomBatchID(long cleanroomBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOwnBatchLevelForCleanroomBatchID");
	}

	@Override
	public boolean areOtherCustomersLinkedToCleanroom(long ownBatchLevelLovID, long cleanroomBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("areOtherCustomersLinkedToCleanroom");
	}
}
