/*
 * Reads and writes the rows that tie a packing note, and optionally an external sterilization lot,
 * to a cleanroom batch, and runs two read-only queries over those rows. The constructor fills the
 * statement texts; create, store and loadInfo fill their parameters, with bind shared by create
 * and store so both write the same columns in the same order. The two query methods prepare their
 * own statements on the transaction connection, close them in finally and pass any SQLException to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.enhancedcleanroom;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.enhancedcleanroom.CleanroomBatchPackingNote;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persists the links of packing notes to cleanroom batches (CLEANROOMBATCHPACKINGNOTE).
 */
@Repository
public class PDCleanroomBatchPackingNote extends PersistenceDelegate<CleanroomBatchPackingNote> implements IPDCleanroomBatchPackingNote {

	public PDCleanroomBatchPackingNote() {
		// The six columns listed here match the count passed to getParams and the order bind sets
		// them in; a new column has to be added in all three places.
		CREATE = "insert into CLEANROOMBATCHPACKINGNOTE (CLEANROOMBATCHPACKINGNOTE_ID, CLEANROOMBATCH_ID, PACKINGNOTE_ID, EXTERNALSTERILIZATIONLOT_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = "select CLEANROOMBATCHPACKINGNOTE_ID, CLEANROOMBATCH_ID, PACKINGNOTE_ID, EXTERNALSTERILIZATIONLOT_ID, SYSTEMUSER_ID, TIMESTAMP"
				+ " from CLEANROOMBATCHPACKINGNOTE where CLEANROOMBATCHPACKINGNOTE_ID = ?";
		STORE = "update CLEANROOMBATCHPACKINGNOTE set CLEANROOMBATCH_ID = ?, PACKINGNOTE_ID = ?, EXTERNALSTERILIZATIONLOT_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CLEANROOMBATCHPACKINGNOTE_ID = ?";
		REMOVE = "delete from CLEANROOMBATCHPACKINGNOTE where CLEANROOMBATCHPACKINGNOTE_ID = ?";
		// The for update clause locks the link row until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCHPACKINGNOTE where CLEANROOMBATCHPACKINGNOTE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatchPackingNote po, long sysUserID) throws Exception {
		// The new ID is put on the object before the insert runs, and create also returns it.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCHPACKINGNOTE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatchPackingNote po, long sysUserID) throws Exception {
		// bind returns the next free index, so the key lands after the bound values: starting at
		// 1, bind fills 1 to 5 and returns 6, the WHERE parameter of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Needs the batch and the packing note set on the object. From create it fills 2 to 6.
	 */
	private int bind(PreparedStatement stmt, int index, CleanroomBatchPackingNote po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCleanroomBatch().getID());
		stmt.setLong(index++, po.getPackingNote().getID());
		// A lot ID of 0 or below is written as NULL, and loadInfo reads NULL back as -1, so a lot
		// of 0 comes back as -1.
		if (po.getExternalSterilizationLotID() > 0) {
			stmt.setLong(index++, po.getExternalSterilizationLotID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatchPackingNote po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCleanroomBatch(new CleanroomBatch(rs.getLong(2)));
			po.setPackingNote(new PackingNote(rs.getLong(3)));
			long lotID = rs.getLong(4);
			// wasNull must directly follow the getLong of the same column, because getLong gives 0
			// for NULL and only wasNull tells the two apart.
			po.setExternalSterilizationLotID(rs.wasNull() ? -1 : lotID);
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		}
	}

	@Override
	public List<DTOEnhancedCleanroomBatch> getOtherBatchesLinkedToContainer(long containerID) throws ServerArchipelException {
		List<DTOEnhancedCleanroomBatch> batches = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// distinct applies to the whole row, so a batch whose in-process notes in the
			// container differ in customer or delivery date comes back once per pair. The status
			// codes are compared as strings.
			stmt = Transaction.getConnection().prepareStatement("select distinct CBPN.CLEANROOMBATCH_ID, PN.CUSTOMER_ID, PN.DELIVERYDATE"
					+ " from CLEANROOMBATCHPACKINGNOTE CBPN join PACKINGNOTE PN on PN.PACKINGNOTE_ID = CBPN.PACKINGNOTE_ID"
					+ " join PACKINGNOTECONTAINER PNC on PNC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID join STATUS S on S.STATUS_ID = PN.STATUS_ID"
					+ " where PNC.CONTAINER_ID = ? and S.STATUSTYPE = 'PN' and S.CODE in ('10', '20') order by CBPN.CLEANROOMBATCH_ID");
			stmt.setLong(1, containerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				DTOEnhancedCleanroomBatch batch = new DTOEnhancedCleanroomBatch();
				batch.setID(rs.getLong(1));
				batch.setCustomerID(rs.getLong(2));
				batch.setDeliveryDate(rs.getDate(3));
				batches.add(batch);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return batches;
	}

	@Override
	public DTOEnhancedCleanroomBatch getStatusAndHasPackingNotes(DTOEnhancedCleanroomBatch cleanroomBatch) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The count subquery yields 0 when no link exists, so a batch that exists always gives
			// a row.
			stmt = Transaction.getConnection().prepareStatement("select CB.BATCHSTATUS, (select count(*) from CLEANROOMBATCHPACKINGNOTE CBPN"
					+ " where CBPN.CLEANROOMBATCH_ID = CB.CLEANROOMBATCH_ID) from CLEANROOMBATCH CB where CB.CLEANROOMBATCH_ID = ?");
			stmt.setLong(1, cleanroomBatch.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			cleanroomBatch.setBatchStatus(rs.getInt(1));
			// The same object is filled and returned. When the batch row is missing, the
			// NO_DATA_FOUND exception goes to the handler before either field is set.
			cleanroomBatch.setHasPackingNotes(rs.getLong(2) > 0);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return cleanroomBatch;
	}
}
