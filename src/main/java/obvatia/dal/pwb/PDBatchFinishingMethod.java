/*
 * Stores the links between a batch, a finishing method and a workstation, together with a status,
 * as rows of BATCHFINISHINGMETHOD. The constructor sets the SQL texts in inherited fields. create
 * and store bind values through bind in the order of COLUMNS after the key, and read takes LOAD's
 * result columns back by the same positions. Each of the three references is kept as a nullable
 * foreign key ID and comes back as an object holding only that ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchFinishingMethod;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the finishing methods of the batches (table BATCHFINISHINGMETHOD).
 */
@Repository
public class PDBatchFinishingMethod extends PersistenceDelegate<BatchFinishingMethod> implements IPDBatchFinishingMethod {

	/**
	 * Seven columns: the key at 1, the three references at 2 to 4, STATUS at 5, then user and
	 * timestamp at 6 and 7.
	 */
	private static final String COLUMNS = "BATCHFINISHINGMETHOD_ID, BATCH_ID, FINISHINGMETHOD_ID, WORKSTATION_ID, STATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDBatchFinishingMethod() {
		// getParams gets 7, the number of names in COLUMNS.
		CREATE = "insert into BATCHFINISHINGMETHOD (" + COLUMNS + ") values (" + getParams(7) + ")";
		// The set list follows bind's order, and the key comes last at position 7.
		STORE = "update BATCHFINISHINGMETHOD set BATCH_ID = ?, FINISHINGMETHOD_ID = ?, WORKSTATION_ID = ?,"
				+ " STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BATCHFINISHINGMETHOD_ID = ?";
		REMOVE = "delete from BATCHFINISHINGMETHOD where BATCHFINISHINGMETHOD_ID = ?";
		LOAD = "select " + COLUMNS + " from BATCHFINISHINGMETHOD where BATCHFINISHINGMETHOD_ID = ?";
		// for update keeps the selected row locked until the running transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BATCHFINISHINGMETHOD where BATCHFINISHINGMETHOD_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, BatchFinishingMethod po, long sysUserID) throws Exception {
		// The new ID is fetched for this table and set on po before binding, then bound at
		// position 1.
		long id = getTableNextID(Transaction.getConnection(), "BATCHFINISHINGMETHOD");
		po.setID(id);
		stmt.setLong(1, id);
		// Fills positions 2 to 7; the returned index, 8, is not used.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, BatchFinishingMethod po, long sysUserID) throws Exception {
		// bind fills positions 1 to 6 and returns 7, the key placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that matches no row raises an SQLException with NO_DATA_FOUND as its vendor
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds six values from index on and returns the next free index; the system user comes from
	 * the caller and the timestamp is taken at binding time.
	 */
	private static int bind(PreparedStatement stmt, int index, BatchFinishingMethod po, long sysUserID) throws SQLException {
		// A missing batch, finishing method or workstation is bound as a NUMERIC NULL through
		// setID.
		setID(stmt, index++, po.getBatch());
		setID(stmt, index++, po.getFinishingMethod());
		setID(stmt, index++, po.getWorkstation());
		stmt.setInt(index++, po.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * wasNull after each foreign key tells SQL NULL from a real ID, since getLong returns 0 for
	 * NULL; a present ID yields a new object with only that ID set.
	 */
	private static BatchFinishingMethod read(ResultSet rs, BatchFinishingMethod po) throws SQLException {
		po.setID(rs.getLong(1));
		long id = rs.getLong(2);
		po.setBatch(rs.wasNull() ? null : new Batch(id));
		id = rs.getLong(3);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		id = rs.getLong(4);
		po.setWorkstation(rs.wasNull() ? null : new Workstation(id));
		po.setStatus(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BatchFinishingMethod po) throws Exception {
		// The statement must take the row's ID as its only parameter, as LOAD does.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// Only the first row is read; no row raises an SQLException with NO_DATA_FOUND.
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
			return "BATCHFINISHINGMETHOD_ID";
		case "batch":
		case "batch.ID":
			return "BATCH_ID";
		case "finishingMethod":
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
		case "workstation":
		case "workstation.ID":
			return "WORKSTATION_ID";
		case "status":
			return "STATUS";
		default:
			return property;
		}
	}

	@Override
	public int getOutscanStatusForBatches(List<Long> batchIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.getOutscanStatusForBatches");
	}

	@Override
	public void setCurrentFinishingMethodsToInProgress(long batchID, long workStationIDFromSession, long finishingMethodID, int newBatchStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.setCurrentFinishingMethodsToInProgress");
	}

	@Override
	public boolean canCloseBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.canCloseBatch");
	}

	@Override
	public boolean isBatchClosedForThisWorkstation(long batchID, long currentWorkstationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.isBatchClosedForThisWorkstation");
	}

	@Override
	public boolean isFinishingMethodAllowedOnCurrentPlantDepartment(long currentOutscanMethodID, long currentPlDepID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.isFinishingMethodAllowedOnCurrentPlantDepartment");
	}

	@Override
	public void markAllFinishingMethodsAsCompleted(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.markAllFinishingMethodsAsCompleted");
	}

	@Override
	public void setBatchFinishingMethodsToCompleted(long batchID, long workstationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.setBatchFinishingMethodsToCompleted");
	}

	@Override
	public void createBatchFinishingMethodsIfNotExists(long batchID, long workstationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDBatchFinishingMethod.createBatchFinishingMethodsIfNotExists");
	}
}
