/*
 * Persists the dated runs of invoice jobs and selects them for processing. All reads use COLUMNS,
 * prefixed with the alias S, so one read serves both the single-row LOAD and the list query that
 * joins INVOICEJOB as J, whose plant can then be filtered on. create and store share bind. The
 * updates made after a run go through update, which appends the user, the time and the schedule ID
 * after the given values. getCollection is getInvoiceJobSchedules without a date filter, and
 * getMostRecentCutOffDateFromClusters aggregates over the same two tables.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceJob;
import obvatia.bl.billing.InvoiceJobSchedule;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the schedules of the invoice jobs (INVOICEJOBSCHEDULE).
 */
@Repository
public class PDInvoiceJobSchedule extends PersistenceDelegate<InvoiceJobSchedule> implements IPDInvoiceJobSchedule {

	/**
	 * read takes these columns by position, so their order must match read and the order bind
	 * writes after the ID.
	 */
	private static final String COLUMNS = "S.INVOICEJOBSCHEDULE_ID, S.INVOICEJOB_ID, S.SCHEDULEDATE, S.CUTOFFDATE, S.INVOICEDATE, S.STATUS,"
			+ " S.PROCESSEDTIMESTAMP, S.NUMBEROFINVOICES, S.SYSTEMUSER_ID, S.TIMESTAMP";

	public PDInvoiceJobSchedule() {
		CREATE = "insert into INVOICEJOBSCHEDULE (INVOICEJOBSCHEDULE_ID, INVOICEJOB_ID, SCHEDULEDATE, CUTOFFDATE, INVOICEDATE, STATUS, PROCESSEDTIMESTAMP,"
				+ " NUMBEROFINVOICES, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update INVOICEJOBSCHEDULE set INVOICEJOB_ID = ?, SCHEDULEDATE = ?, CUTOFFDATE = ?, INVOICEDATE = ?, STATUS = ?, PROCESSEDTIMESTAMP = ?,"
				+ " NUMBEROFINVOICES = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEJOBSCHEDULE_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICEJOBSCHEDULE S where S.INVOICEJOBSCHEDULE_ID = ?";
		REMOVE = "delete from INVOICEJOBSCHEDULE where INVOICEJOBSCHEDULE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEJOBSCHEDULE where INVOICEJOBSCHEDULE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceJobSchedule po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEJOBSCHEDULE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceJobSchedule po, long sysUserID) throws Exception {
		// bind fills positions 1 to 9 and returns 10, the place of INVOICEJOBSCHEDULE_ID in the
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, InvoiceJobSchedule po, long sysUserID) throws SQLException {
		// The invoice job is dereferenced without a check, so a schedule must have one to be
		// saved.
		stmt.setLong(index++, po.getInvoiceJob().getID());
		stmt.setDate(index++, po.getScheduleDate());
		stmt.setDate(index++, po.getCutOffDate());
		stmt.setDate(index++, po.getInvoiceDate());
		stmt.setLong(index++, po.getStatus());
		stmt.setTimestamp(index++, po.getProcessedTimestamp());
		stmt.setInt(index++, po.getNumberOfInvoices());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceJobSchedule po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static InvoiceJobSchedule read(ResultSet rs, InvoiceJobSchedule po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The job is rebuilt with its ID only; its other fields are not read.
		po.setInvoiceJob(new InvoiceJob(rs.getLong(index++)));
		po.setScheduleDate(rs.getDate(index++));
		po.setCutOffDate(rs.getDate(index++));
		po.setInvoiceDate(rs.getDate(index++));
		po.setStatus(rs.getLong(index++));
		po.setProcessedTimestamp(rs.getTimestamp(index++));
		po.setNumberOfInvoices(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<InvoiceJobSchedule> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// showAll true drops the date condition, so the null date is never bound.
		return getInvoiceJobSchedules(sc, null, true);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "S.INVOICEJOBSCHEDULE_ID";
		case "invoiceJob":
		case "invoiceJob.ID":
			return "S.INVOICEJOB_ID";
		// Valid only in a query that joins INVOICEJOB as J, as getInvoiceJobSchedules does; LOAD
		// has no J.
		case "invoiceJob.plant.ID":
			return "J.PLANT_ID";
		case "scheduleDate":
			return "S.SCHEDULEDATE";
		case "cutOffDate":
			return "S.CUTOFFDATE";
		case "status":
			return "S.STATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public void updateStatus(long jobId, long statusId) throws ServerArchipelException {
		// The jobId argument is bound as INVOICEJOBSCHEDULE_ID. statusId goes to position 1, then
		// update adds the user at 2, the time at 3 and the ID at 4.
		update("update INVOICEJOBSCHEDULE set STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEJOBSCHEDULE_ID = ?", new Object[] { statusId }, jobId);
	}

	/**
	 * Stores the status, the time of the run and the number of invoices the run made.
	 */
	@Override
	public void updateAfterGeneratingProcess(InvoiceJobSchedule oInvoiceJobSchedule) throws ServerArchipelException {
		// A processed time already on the schedule is kept; otherwise the run is stamped with the
		// current time.
		Timestamp processed = oInvoiceJobSchedule.getProcessedTimestamp() != null ? oInvoiceJobSchedule.getProcessedTimestamp()
				: new Timestamp(System.currentTimeMillis());
		// Binding example: status, processed time and number of invoices fill positions 1 to 3,
		// the user 4, the time 5 and the ID 6.
		update("update INVOICEJOBSCHEDULE set STATUS = ?, PROCESSEDTIMESTAMP = ?, NUMBEROFINVOICES = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where INVOICEJOBSCHEDULE_ID = ?", new Object[] { oInvoiceJobSchedule.getStatus(), processed, oInvoiceJobSchedule.getNumberOfInvoices() },
				oInvoiceJobSchedule.getID());
	}

	/**
	 * Binds the values, then the user and the time of the change, then the ID.
	 */
	private void update(String sql, Object[] values, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			for (Object value : values) {
				// setObject lets the driver pick the SQL type from each Java value, such as Long,
				// Timestamp or Integer.
				stmt.setObject(index++, value);
			}
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index, id);
			// An unknown schedule ID updates no row and is raised as NO_DATA_FOUND.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The schedules the criteria select, by schedule day; unless showAll, only those whose day is
	 * not after filterDate.
	 */
	@Override
	public ArrayList getInvoiceJobSchedules(SelectionCriteria oCriteria, Date filterDate, boolean showAll) throws ServerArchipelException {
		ArrayList<InvoiceJobSchedule> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(oCriteria);
			// The date filter applies only when showAll is false and a date is given; a null date
			// with showAll false lists every schedule the criteria select.
			boolean byDate = !showAll && filterDate != null;
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVOICEJOBSCHEDULE S, INVOICEJOB J"
					+ " where J.INVOICEJOB_ID = S.INVOICEJOB_ID" + (byDate ? " and S.SCHEDULEDATE <= ?" : "") + (where != null ? " and " + where : "")
					+ " order by S.SCHEDULEDATE, S.INVOICEJOBSCHEDULE_ID");
			if (byDate) {
				stmt.setDate(1, filterDate);
			}
			if (where != null) {
				// The date placeholder comes before the criteria. With a date, the criteria bind
				// from position 2; without it, from position 1.
				doBindVariables(byDate ? 2 : 1, stmt, oCriteria);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new InvoiceJobSchedule()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * @return the latest cut-off date of the runs done for the clusters (Cluster objects or their
	 *         IDs), null when there is none
	 */
	@Override
	public Date getMostRecentCutOffDateFromClusters(List clusters) throws ServerArchipelException {
		// An empty or null list returns null without running a query.
		if (clusters == null || clusters.isEmpty()) {
			return null;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select max(S.CUTOFFDATE) from INVOICEJOBSCHEDULE S, INVOICEJOB J"
					+ " where J.INVOICEJOB_ID = S.INVOICEJOB_ID and S.STATUS = 2 and " + prepareConditionsForSqlInSplitted("J.CLUSTER_ID", clusters.size()));
			int index = 1;
			for (Object cluster : clusters) {
				// An element that is neither a PersistentObject nor a Number fails with
				// ClassCastException.
				stmt.setLong(index++, cluster instanceof PersistentObject ? ((PersistentObject) cluster).getID() : ((Number) cluster).longValue());
			}
			rs = stmt.executeQuery();
			// max over no matching rows still returns one row holding NULL, so getDate gives null
			// for clusters without such schedules.
			return rs.next() ? rs.getDate(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
