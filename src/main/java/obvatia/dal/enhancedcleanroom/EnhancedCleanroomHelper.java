package obvatia.dal.enhancedcleanroom;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Statements of the enhanced cleanroom shipping and status steps that work on a whole cleanroom
 * batch: its packing notes, its customer row and its status. Runs in the caller's transaction.
 */
@Repository
public class EnhancedCleanroomHelper {

	private IPDPackingNote pdPackingNote;

	/**
	 * Puts the packing notes made from the batch on the route control, route, delivery date
	 * (yyyyMMdd) and stop (none when stopId is not above 0).
	 */
	public void updateAllPackingNotesFromCleanroomBatch(long cleanroomBatchId, long routeControlId, long routeId, long deliveryDate, long stopId)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only notes linked through CLEANROOMBATCHPACKINGNOTE are touched. A batch without
			// links updates nothing, and this is not reported.
			stmt = Transaction.getConnection().prepareStatement("update PACKINGNOTE set ROUTECONTROL_ID = ?, ROUTE_ID = ?, DELIVERYDATE = ?, STOP_ID = ?,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID in (select PACKINGNOTE_ID from CLEANROOMBATCHPACKINGNOTE"
					+ " where CLEANROOMBATCH_ID = ?)");
			// IDs of 0 or below are written as NULL, so passing 0 or -1 clears the route control,
			// route or stop.
			setIDOrNull(stmt, 1, routeControlId);
			setIDOrNull(stmt, 2, routeId);
			// The yyyyMMdd long is turned into a SQL date by ABSDateUtils.
			stmt.setDate(3, ABSDateUtils.fromLongToDate(deliveryDate));
			setIDOrNull(stmt, 4, stopId);
			stmt.setLong(5, ServerSessionMgr.getCurrentSysUserID());
			stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(7, cleanroomBatchId);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/** Sets the delivery route and date (yyyyMMdd) of the customer row of the batch. */
	public void updateCleanroomBatchCustInfoForPN(long cleanroomBatchId, long routeId, long deliveryDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Updates every customer row of the batch. No matching row is not an error.
			stmt = Transaction.getConnection().prepareStatement("update CLEANROOMBATCHCUSTOMER set ROUTE_ID = ?, DELIVERYDATE = ?, SYSTEMUSER_ID = ?,"
					+ " TIMESTAMP = ? where CLEANROOMBATCH_ID = ?");
			setIDOrNull(stmt, 1, routeId);
			stmt.setDate(2, ABSDateUtils.fromLongToDate(deliveryDate));
			stmt.setLong(3, ServerSessionMgr.getCurrentSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, cleanroomBatchId);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/** The packing notes made from the batch, fully loaded, in the order of their numbers. */
	public List<PackingNote> getPackingNotesForCleanroomBatchId(long cleanroomBatchId) throws ServerArchipelException {
		// The IDs are collected and the result set closed before any note is loaded, so the
		// per-note loads run after this statement is done.
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PN.PACKINGNOTE_ID from CLEANROOMBATCHPACKINGNOTE CBPN"
					+ " join PACKINGNOTE PN on PN.PACKINGNOTE_ID = CBPN.PACKINGNOTE_ID where CBPN.CLEANROOMBATCH_ID = ? order by PN.NOTENUMBER");
			stmt.setLong(1, cleanroomBatchId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		List<PackingNote> packingNotes = new ArrayList<>();
		// One load per note, each with its own query.
		for (long id : ids) {
			PackingNote packingNote = new PackingNote(id);
			pdPackingNote.load(packingNote);
			packingNotes.add(packingNote);
		}
		return packingNotes;
	}

	/** Gives the batch the status batchStatus, the last step of its shipping. */
	public void setCleanroomBatchStatusToComplete(long cleanroomBatchID, int batchStatus) throws ServerArchipelException {
		// -1 skips the status check, so the batch gets batchStatus whatever its current status is.
		updateStatus(cleanroomBatchID, -1, batchStatus);
	}

	/** Moves the batch one status forward, only while it still has currentStatus. */
	public void updateCleanroomBatchEnhancedToNextStatus(long cleanroomBatchID, int currentStatus) throws ServerArchipelException {
		updateStatus(cleanroomBatchID, currentStatus, currentStatus + 1);
	}

	/** Moves the batch one status back (not below 0), only while it still has currentStatus. */
	public void updateCleanroomBatchEnhancedToPreviousStatus(long cleanroomBatchID, int currentStatus) throws ServerArchipelException {
		// From status 0 the target is 0 again. The row is rewritten unchanged but still counts as
		// updated.
		updateStatus(cleanroomBatchID, currentStatus, Math.max(0, currentStatus - 1));
	}

	private void updateStatus(long cleanroomBatchID, int currentStatus, int newStatus) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update CLEANROOMBATCH set BATCHSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CLEANROOMBATCH_ID = ?" + (currentStatus >= 0 ? " and BATCHSTATUS = ?" : ""));
			stmt.setInt(1, newStatus);
			stmt.setLong(2, ServerSessionMgr.getCurrentSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, cleanroomBatchID);
			if (currentStatus >= 0) {
				stmt.setInt(5, currentStatus);
			}
			// Raised both for an unknown batch ID and for a batch whose status is no longer
			// currentStatus.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Only IDs above 0 are stored; anything else becomes NULL.
	 */
	private static void setIDOrNull(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}
}
