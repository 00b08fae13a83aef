/*
 * Persists invoice jobs, each with a code, a description and an optional plant and cluster. It
 * also answers the lookups that job processing needs: the schedules due by a date and the invoice
 * frequency of a customer cluster. create draws a new ID and, like store, goes through bind, which
 * writes a missing plant or cluster as SQL NULL; loadInfo reads that NULL back as null. The
 * business-unit and schedule rows of a job are deleted before the job, and schedule lookups are
 * passed to the schedule delegate.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceJob;
import obvatia.bl.billing.InvoiceJobSchedule;
import obvatia.bl.customer.Cluster;
import obvatia.bl.plant.Plant;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice jobs (INVOICEJOB).
 */
@Repository
public class PDInvoiceJob extends PersistenceDelegate<InvoiceJob> implements IPDInvoiceJob {

	/**
	 * The schedule delegate that getInvoiceJobScheduleForProcess forwards to.
	 */
	private IPDInvoiceJobSchedule pdInvoiceJobSchedule;

	public PDInvoiceJob() {
		CREATE = "insert into INVOICEJOB (INVOICEJOB_ID, CODE, DESCRIPTION, PLANT_ID, CLUSTER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update INVOICEJOB set CODE = ?, DESCRIPTION = ?, PLANT_ID = ?, CLUSTER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEJOB_ID = ?";
		LOAD = "select INVOICEJOB_ID, CODE, DESCRIPTION, PLANT_ID, CLUSTER_ID, SYSTEMUSER_ID, TIMESTAMP from INVOICEJOB where INVOICEJOB_ID = ?";
		REMOVE = "delete from INVOICEJOB where INVOICEJOB_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEJOB where INVOICEJOB_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceJob po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller has it once create
		// returns.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEJOB"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceJob po, long sysUserID) throws Exception {
		// bind fills positions 1 to 6 and returns 7, the place of INVOICEJOB_ID in the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, InvoiceJob po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// A missing plant or cluster is passed as -1, which setID turns into NULL.
		setID(stmt, index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		setID(stmt, index++, po.getCluster() != null ? po.getCluster().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Only positive IDs are written. Example: 15 is stored as 15, while 0 (an unsaved object)
		// or -1 becomes NULL.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceJob po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID the query was keyed on, so reading starts at column 2.
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			long plantID = rs.getLong(4);
			// wasNull is needed because getLong returns 0 for NULL; without it, a job with no
			// plant would get a Plant with ID 0.
			po.setPlant(rs.wasNull() ? null : new Plant(plantID));
			long clusterID = rs.getLong(5);
			po.setCluster(rs.wasNull() ? null : new Cluster(clusterID));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			// Only the result set is closed here; the statement is passed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Both child tables are emptied before the job row goes, so no business-unit or schedule
		// row keeps pointing at the removed job.
		removeRecords("INVOICEJOBBUSINESSUNIT", "INVOICEJOB_ID", id);
		removeRecords("INVOICEJOBSCHEDULE", "INVOICEJOB_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these properties can be used in selection criteria. plant and plant.ID both mean
		// PLANT_ID, and any other name, description included, throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "INVOICEJOB_ID";
		case "code":
			return "CODE";
		case "plant":
		case "plant.ID":
			return "PLANT_ID";
		case "cluster":
		case "cluster.ID":
			return "CLUSTER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getCollectionForCombo(SelectionCriteria oCriteria) throws ServerArchipelException {
		return getCollection(oCriteria);
	}

	/**
	 * The planned schedules whose day has come by the date.
	 */
	@Override
	public ArrayList<InvoiceJobSchedule> getInvoiceJobScheduleForProcess(Date date) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("status", 1, 0L, 9);
		// showAll is false, so getInvoiceJobSchedules adds SCHEDULEDATE <= date when the date is
		// not null.
		return pdInvoiceJobSchedule.getInvoiceJobSchedules(sc, date, false);
	}

	/**
	 * @return the frequency number of the invoice frequency of the cluster, -1 when it has none
	 */
	@Override
	public long getInvoiceFrequencyFromCluster(long clusterId) throws ServerArchipelException {
		// This is an inner join, so a cluster without a row in CUSTOMERCLUSTER, or without a
		// matching frequency, gives -1.
		return selectLong("select F.INVOICEFREQUENCYNUMBER from CUSTOMERCLUSTER CC, INVOICEFREQUENCY F"
				+ " where CC.CLUSTER_ID = ? and F.INVOICEFREQUENCY_ID = CC.INVOICEFREQUENCY_ID", clusterId);
	}

	/**
	 * @return the ID of the invoice frequency of the cluster, -1 when it has none
	 */
	@Override
	public long getInvoiceFrequencyID(long clusterId) throws ServerArchipelException {
		// The is not null test makes a cluster without a frequency give -1 rather than 0, which
		// getLong would return for a NULL column.
		return selectLong("select INVOICEFREQUENCY_ID from CUSTOMERCLUSTER where CLUSTER_ID = ? and INVOICEFREQUENCY_ID is not null", clusterId);
	}

	private long selectLong(String sql, long param) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			// Only the first row is read; no row gives -1.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
