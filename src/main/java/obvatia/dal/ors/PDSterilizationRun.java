/*
 * Maps each sterilization run to one row of STERILIZATIONRUN, covering its sterilizer, charge
 * number, business unit, employee, treatment type and status, plus the reject reason, employee and
 * time. The constructor derives all five statements from COLUMNS. create and store fill them
 * through the shared bind, and loadInfo reads the columns back in the same order into a
 * SterilizationRun whose references carry only their IDs. References are written through setID, so
 * a missing object or an ID of 0 or less becomes NULL, and a NULL read back becomes a null
 * reference.
 */
package obvatia.dal.ors;

import obvatia.bl.garment.ReasonCode;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.Sterilizer;
import obvatia.bl.ors.UniqueORPackSterile;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.TreatmentType;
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
 * The persistence delegate of the sterilization runs (STERILIZATIONRUN).
 */
@Repository
public class PDSterilizationRun extends PersistenceDelegate<SterilizationRun> implements IPDSterilizationRun {

	/**
	 * The twelve columns in this order set the placeholder positions in bind and the column
	 * numbers in loadInfo, which read them one past their position here because the key comes
	 * first.
	 */
	private static final String COLUMNS = "STERILIZER_ID, CHARGENUMBER, BUSINESSUNIT_ID, EMPLOYEE_ID, TREATMENTTYPE_ID, REJECTREASONCODE_ID, STERILIZATIONTIMESTAMP, STATUS, REJECTEMPLOYEE_ID, REJECTTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDSterilizationRun() {
		// getParams(13) covers the key plus the twelve columns.
		CREATE = "insert into STERILIZATIONRUN (STERILIZATIONRUN_ID, " + COLUMNS + ") values (" + getParams(13) + ")";
		STORE = "update STERILIZATIONRUN set " + COLUMNS.replace(",", " = ?,") + " = ? where STERILIZATIONRUN_ID = ?";
		REMOVE = "delete from STERILIZATIONRUN where STERILIZATIONRUN_ID = ?";
		LOAD = "select STERILIZATIONRUN_ID, " + COLUMNS + " from STERILIZATIONRUN where STERILIZATIONRUN_ID = ?";
		// This statement reads the user and time stamp that bind writes, and for update keeps the
		// row locked until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STERILIZATIONRUN where STERILIZATIONRUN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SterilizationRun po, long sysUserID) throws Exception {
		// The new key is set on po before binding, so the object and the return value agree once
		// the insert has run.
		long id = getTableNextID(Transaction.getConnection(), "STERILIZATIONRUN");
		po.setID(id);
		stmt.setLong(1, id);
		// With the key at 1, bind fills placeholders 2 to 13 and its returned 14 is not needed.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SterilizationRun po, long sysUserID) throws Exception {
		// From index 1, bind fills placeholders 1 to 12 and returns 13, where the key of the where
		// clause goes.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows is reported as an SQLException with
		// ExceptionHandlerServer.NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve columns in COLUMNS order from index and returns the index after the last
	 * one; starting at 1 it returns 13. Each reference goes through setID, so a null object and an
	 * object with an ID of 0 or less are both stored as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, SterilizationRun po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getSterilizer() != null ? po.getSterilizer().getID() : -1);
		stmt.setString(index++, po.getChargeNumber());
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getEmployee() != null ? po.getEmployee().getID() : -1);
		setID(stmt, index++, po.getTreatmentType() != null ? po.getTreatmentType().getID() : -1);
		setID(stmt, index++, po.getRejectReasonCode() != null ? po.getRejectReasonCode().getID() : -1);
		stmt.setTimestamp(index++, po.getSterilizationTimestamp());
		// The status is a plain int with no NULL mapping, so a status of 0 is stored as 0.
		stmt.setInt(index++, po.getStatus());
		setID(stmt, index++, po.getRejectEmployee() != null ? po.getRejectEmployee().getID() : -1);
		// The reject time is bound with setDate and read back with getDate, unlike the two columns
		// bound as timestamps.
		stmt.setDate(index++, po.getRejectTimestamp());
		stmt.setLong(index++, sysUserID);
		// SYSTEMUSER_ID and TIMESTAMP record who wrote the row and when, whatever po holds for
		// them.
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
	public void loadInfo(PreparedStatement stmt, SterilizationRun po) throws Exception {
		stmt.setLong(1, po.getID());
		// The try block closes the result set; the statement belongs to the caller.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key, so the references start at column 2. getLong yields 0 for NULL,
			// so wasNull must be asked right after each read.
			long id = rs.getLong(2);
			po.setSterilizer(rs.wasNull() ? null : new Sterilizer(id));
			po.setChargeNumber(rs.getString(3));
			id = rs.getLong(4);
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
			id = rs.getLong(5);
			po.setEmployee(rs.wasNull() ? null : new Employee(id));
			id = rs.getLong(6);
			po.setTreatmentType(rs.wasNull() ? null : new TreatmentType(id));
			id = rs.getLong(7);
			po.setRejectReasonCode(rs.wasNull() ? null : new ReasonCode(id));
			po.setSterilizationTimestamp(rs.getTimestamp(8));
			// A NULL status reads as 0, because getInt is not followed by a wasNull check here.
			po.setStatus(rs.getInt(9));
			id = rs.getLong(10);
			// The reject employee is a second Employee reference, separate from the employee read
			// from column 5.
			po.setRejectEmployee(rs.wasNull() ? null : new Employee(id));
			po.setRejectTimestamp(rs.getDate(11));
			po.setSystemUserID(rs.getLong(12));
			// The time stamp read here is the one bind set at the last create or store.
			po.setTimestamp(rs.getTimestamp(13));
		}
	}

	@Override
	public boolean isChargeNumberUnique(String chargeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("isChargeNumberUnique");
	}

	@Override
	public void updateSterilizationRunForRecallPacks(SterilizationRun sterilizationRun) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSterilizationRunForRecallPacks");
	}

	@Override
	public void updateSterilizationRunReprintRecallReport(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSterilizationRunReprintRecallReport");
	}

	@Override
	public void updateStatusSRForRejection(long idSterilizationRun, long idRejectReason) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStatusSRForRejection");
	}

	@Override
	public void updateStatus(long idSterilizationRun, int iStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStatus");
	}

	@Override
	public void updateRejectionStatusReasonCodeAndEmployee(long sterilizationRunID, long rejectionStatus, long rejectReasonCodeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRejectionStatusReasonCodeAndEmployee");
	}

	@Override
	public void updateCoolDownTime(long sterilizationRunID, int iCoolDownTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCoolDownTime");
	}

	@Override
	public void updateSterilizationEmp(long sterilizationRunID, long sterilizationEmpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSterilizationEmp");
	}

	@Override
	public void updateApprovalEmp(long sterilizationRunID, long approvalEmpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateApprovalEmp");
	}

	@Override
	public void updatePackForSterilizationRun(UniqueORPackSterile items, long sterilizationID, String oldChargeNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackForSterilizationRun");
	}

	@Override
	public SterilizationRun findSterilizationRunCleanRoomChargeForSterilizer(String sterilizerCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("findSterilizationRunCleanRoomChargeForSterilizer");
	}

	@Override
	public SterilizationRun getSterilizationRunForDock(long dockID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterilizationRunForDock");
	}

	@Override
	public int getSRStatus(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSRStatus");
	}

	@Override
	public SterilizationRun getSterilizationRunForSterilizerScan(String chargeCode, long sterilizerID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterilizationRunForSterilizerScan");
	}

	@Override
	public String getChargeNumberForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getChargeNumberForUniqueItem");
	}

	@Override
	public void updateChargeNumber(long sterilizationRunID, String chargeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargeNumber");
	}

	@Override
	public int getNumberOfCarts(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfCarts");
	}

	@Override
	public SterilizationRun findSterilizationRunForCleanroomBatch(long cleanRoomBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("findSterilizationRunForCleanroomBatch");
	}

	@Override
	public SterilizationRun findSterilizationRunForChargeNumberAndBU(long businessUnitID, String chargeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("findSterilizationRunForChargeNumberAndBU");
	}
}
