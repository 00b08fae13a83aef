/*
 * Persists PlantProcess rows of PLANTPROCESS and serves the scheduler's status queries, run
 * bookkeeping, a stock transaction export and calls of database procedures for a plant. The
 * constructor sets the inherited SQL strings used by create, store and loadInfo, which share bind
 * and read for columns 2 to 14. The status methods work through selectLong and update, each of
 * which runs one statement on the transaction's connection with values bound by position, and they
 * compare status with STATUS_RUNNING and STATUS_FAILED. exportHTSFinancial writes lines and
 * returns the IDs written, and updateTimestampForHTSFinancial marks a list of IDs as exported.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.Process;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceJob;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.BufferedWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the processes scheduled per plant (PLANTPROCESS), with the queries
 * of the scheduler and the processes that run in the database.
 */
@Repository
public class PDPlantProcess extends PersistenceDelegate<PlantProcess> implements IPDPlantProcess {

	/**
	 * A column's position in this list is its index in read and its placeholder in CREATE; the key
	 * is 1.
	 */
	private static final String COLUMNS = "plantprocess_id, plant_id, process_id, frequency, scheduleddatetime, lastrun, status, active, processedbyappsrv_id,"
			+ " prescript_id, scheduledscript_id, postscript_id, systemuser_id, timestamp";

	/**
	 * Status value of a running process, tested by isAnyProcessInProgress and
	 * isProcessActiveAndStartedForCurrentPlant and replaced by setToFailedProcessesInProgress.
	 */
	private static final int STATUS_RUNNING = 1;

	/**
	 * Status value that setToFailedProcessesInProgress writes in place of STATUS_RUNNING.
	 */
	private static final int STATUS_FAILED = 3;

	public PDPlantProcess() {
		CREATE = "insert into PLANTPROCESS (" + COLUMNS + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from PLANTPROCESS where plantprocess_id = ?";
		STORE = "update PLANTPROCESS set plant_id = ?, process_id = ?, frequency = ?, scheduleddatetime = ?, lastrun = ?, status = ?, active = ?,"
				+ " processedbyappsrv_id = ?, prescript_id = ?, scheduledscript_id = ?, postscript_id = ?, systemuser_id = ?, timestamp = ? where plantprocess_id = ?";
		REMOVE = "delete from PLANTPROCESS where plantprocess_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from PLANTPROCESS where plantprocess_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PlantProcess po, long sysUserID) throws Exception {
		// The key is taken from the inherited sequence lookup and set on the object first, so the
		// caller can read it once create returns.
		po.setID(getTableNextID(Transaction.getConnection(), "PLANTPROCESS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PlantProcess po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 13 and returns 14, where STORE expects plantprocess_id.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows mean no row has this key; this becomes an SQLException with
		// NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the thirteen non-key values from index on and returns the next free index. References
	 * go through setID, active becomes Y or N, and the user and the current time are stamped on
	 * every write.
	 */
	private int bind(PreparedStatement stmt, int index, PlantProcess po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getPlant());
		setID(stmt, index++, po.getProcess());
		stmt.setInt(index++, po.getFrequency());
		stmt.setTimestamp(index++, po.getScheduledDateTime());
		stmt.setTimestamp(index++, po.getLastRun());
		stmt.setInt(index++, po.getStatus());
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		setID(stmt, index++, po.getProcessedByAppSrv());
		setID(stmt, index++, po.getPreScript());
		setID(stmt, index++, po.getScheduledScript());
		setID(stmt, index++, po.getPostScript());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference, or one with an ID of zero or less, is written as SQL NULL, so an object
	 * not yet stored is never written as ID 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PlantProcess po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private PlantProcess read(ResultSet rs, PlantProcess po) throws SQLException {
		po.setPlant(new Plant(rs.getLong(2)));
		po.setProcess(new Process(rs.getLong(3)));
		po.setFrequency(rs.getInt(4));
		po.setScheduledDateTime(rs.getTimestamp(5));
		po.setLastRun(rs.getTimestamp(6));
		po.setStatus(rs.getInt(7));
		// Anything but N, including NULL, reads as active.
		po.setActive(!"N".equals(rs.getString(8)));
		// getLong returns 0 for NULL, so an ID above zero is the test for a present reference, and
		// absent ones become null. The plant and the process are created in every case, even from
		// 0.
		long id = rs.getLong(9);
		po.setProcessedByAppSrv(id > 0 ? new ApplicationServer(id) : null);
		id = rs.getLong(10);
		po.setPreScript(id > 0 ? new DatabaseScript(id) : null);
		id = rs.getLong(11);
		po.setScheduledScript(id > 0 ? new DatabaseScript(id) : null);
		id = rs.getLong(12);
		po.setPostScript(id > 0 ? new DatabaseScript(id) : null);
		po.setSystemUserID(rs.getLong(13));
		po.setTimestamp(rs.getTimestamp(14));
		return po;
	}

	/**
	 * Reads the plant (with its address, country and language) and the process of the plant process.
	 */
	@Override
	public void loadDetails(PlantProcess po) throws ServerArchipelException {
		// Only references with a positive ID are loaded: the plant through genericLoad and the
		// process through genericLoadInfo.
		if (po.getPlant() != null && po.getPlant().getID() > 0) {
			genericLoad(po.getPlant());
		}
		if (po.getProcess() != null && po.getProcess().getID() > 0) {
			genericLoadInfo(po.getProcess());
		}
	}

	@Override
	public ArrayList<PlantProcess> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlantProcess> result = new ArrayList<>();
		// A null where means there are no criteria, so the statement selects every row and nothing
		// is bound.
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from PLANTPROCESS" + (where != null ? " where " + where : "")
					+ " order by plant_id, scheduleddatetime");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new PlantProcess(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a property name of the selection criteria to its column; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "plant":
			return "plant_id";
		case "process":
			return "process_id";
		case "status":
			return "status";
		case "active":
			return "active";
		case "scheduledDateTime":
			return "scheduleddatetime";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Returns the first column of the first row as a long, or ifNone when there is no row or the
	 * value is NULL. For example, max over no matching rows yields one NULL row, so
	 * getAbsProcessLogForPlantProcess returns -1; a count always yields a row, so its fallback
	 * matters only after a handled error.
	 */
	private long selectLong(String sql, long ifNone, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? ifNone : value;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ifNone;
	}

	/**
	 * Runs one statement with positional values and returns the number of rows changed, or 0 when
	 * the handler returns after an SQLException.
	 */
	private int update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Stores what a run changed on the plant process: its last run, status, claiming server and
	 * scheduled date, by the given user.
	 */
	@Override
	public void storePlantProcessInfo(PersistentObject serverClass, long sysUserID) throws ServerArchipelException {
		// Anything but a PlantProcess throws ClassCastException.
		PlantProcess pp = (PlantProcess) serverClass;
		// Only these six columns change. The row count is not checked, so an unknown ID changes
		// nothing and raises nothing, and a missing claiming server is passed as null.
		update("update PLANTPROCESS set lastrun = ?, status = ?, processedbyappsrv_id = ?, scheduleddatetime = ?, systemuser_id = ?, timestamp = ? where plantprocess_id = ?",
				pp.getLastRun(), pp.getStatus(), pp.getProcessedByAppSrv() != null ? Long.valueOf(pp.getProcessedByAppSrv().getID()) : null,
				pp.getScheduledDateTime(), sysUserID, new Timestamp(System.currentTimeMillis()), pp.getID());
	}

	/**
	 * The log job of the last run of the plant process, -1 when it never ran with a log job.
	 */
	@Override
	public long getAbsProcessLogForPlantProcess(long idPlantProcess) throws ServerArchipelException {
		return selectLong("select max(abslogprocessjob_id) from ABSLOGPROCESSJOB where plantprocess_id = ?", -1, idPlantProcess);
	}

	@Override
	public int getPlantProcessStatus(long idPlantProcess) throws ServerArchipelException {
		// A missing row gives 0.
		return (int) selectLong("select status from PLANTPROCESS where plantprocess_id = ?", 0, idPlantProcess);
	}

	@Override
	public void updateStatusForPlantProcess(long plantProcessID, int oldStatus, int newStatus) throws ServerArchipelException {
		// Compare and set: the row changes only while its status still equals oldStatus. With
		// oldStatus 0 and newStatus 1, a second caller finds status 1 and changes no row. The
		// count is not returned, so the caller cannot tell these two cases apart from this method.
		update("update PLANTPROCESS set status = ?, timestamp = ? where plantprocess_id = ? and status = ?", newStatus, new Timestamp(System.currentTimeMillis()),
				plantProcessID, oldStatus);
	}

	@Override
	public boolean isAnyProcessInProgress() throws ServerArchipelException {
		// Counts running rows over every plant, not only the current one.
		return selectLong("select count(*) from PLANTPROCESS where status = ?", 0, STATUS_RUNNING) > 0;
	}

	@Override
	public void setToFailedProcessesInProgress() throws ServerArchipelException {
		// Every running row of every plant becomes failed and loses its claiming server.
		update("update PLANTPROCESS set status = ?, processedbyappsrv_id = null, timestamp = ? where status = ?", STATUS_FAILED,
				new Timestamp(System.currentTimeMillis()), STATUS_RUNNING);
	}

	@Override
	public boolean isProcessDefinedPerPlant(long idProcess, long idPlant) throws ServerArchipelException {
		return selectLong("select count(*) from PLANTPROCESS where process_id = ? and plant_id = ?", 0, idProcess, idPlant) > 0;
	}

	@Override
	public boolean isProcessActiveForCurrentPlant(long idPlantProcess) throws ServerArchipelException {
		// The plant comes from the session, so the same ID can count as active for one plant and
		// as not found for another.
		return selectLong("select count(*) from PLANTPROCESS where plantprocess_id = ? and plant_id = ? and active = 'Y'", 0, idPlantProcess,
				getSession().getCurrentPlantID()) > 0;
	}

	@Override
	public boolean isProcessActiveAndStartedForCurrentPlant(int idPlantProcess) throws ServerArchipelException {
		return selectLong("select count(*) from PLANTPROCESS where plantprocess_id = ? and plant_id = ? and active = 'Y' and status = ?", 0, idPlantProcess,
				getSession().getCurrentPlantID(), STATUS_RUNNING) > 0;
	}

	/**
	 * Writes the stock transactions of the stockrooms of the plant that are not exported yet to
	 * output, one tab separated line each (ID, date, transaction type, document, quantity,
	 * calculation price). Returns the IDs of the lines written and, as last element, the number of
	 * lines that could not be written.
	 */
	@Override
	public ArrayList exportHTSFinancial(ScheduledProcessLogFile logFile, BufferedWriter output, long plantID) throws ServerArchipelException {
		ArrayList<Long> ids = new ArrayList<>();
		long errors = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The stockroom location is the destination one, or the source one when there is no
			// destination. That location's stockroom must be managed by a business unit of the
			// plant. A NULL exported flag counts as not exported, and ordering by ID keeps the
			// lines and the returned IDs in the same order.
			stmt = Transaction.getConnection().prepareStatement("select st.stocktransaction_id, st.transactiondate, st.transactiontype_id, st.documentnumberprefix,"
					+ " st.documentnumber, st.quantity, st.calculationprice from STOCKTRANSACTION st join STOCKROOMLOCATION sl"
					+ " on sl.stockroomlocation_id = nvl(st.tostockroomlocation_id, st.fromstockroomlocation_id) join STOCKROOM sr on sr.stockroom_id = sl.stockroom_id"
					+ " join BUSINESSUNIT bu on bu.businessunit_id = sr.managedbybu_id where bu.plant_id = ? and nvl(st.exported, 'N') = 'N' order by st.stocktransaction_id");
			stmt.setLong(1, plantID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				long id = rs.getLong(1);
				// Prefix and document number are joined with no tab between them: prefix DN and
				// number 1001 give DN1001, and a NULL prefix gives 1001. A NULL date prints as
				// null, and NULL numbers print as 0.
				String line = id + "\t" + rs.getDate(2) + "\t" + rs.getLong(3) + "\t" + (rs.getString(4) != null ? rs.getString(4) : "") + rs.getLong(5) + "\t"
						+ rs.getDouble(6) + "\t" + rs.getDouble(7);
				// A write failure is counted and logged, the ID is left out and the loop goes on;
				// if the line is written but the line break fails, the partial line stays in
				// output.
				try {
					output.write(line);
					output.write("\r\n");
					ids.add(id);
				} catch (java.io.IOException ex) {
					errors++;
					logFile.addMessageLine(id + ": " + ex.getMessage());
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The error count is appended last: three rows where the second fails give id1, id3 and 1,
		// so the last element is not an ID.
		ArrayList result = new ArrayList(ids);
		result.add(Long.valueOf(errors));
		return result;
	}

	/**
	 * Marks the exported stock transactions as exported.
	 */
	@Override
	public void updateTimestampForHTSFinancial(ArrayList buffer) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// One update per ID, all with the same timestamp; an ID without a row changes nothing.
		for (Object id : buffer) {
			update("update STOCKTRANSACTION set exported = 'Y', timestamp = ? where stocktransaction_id = ?", now, id);
		}
	}

	/**
	 * Runs a database procedure of the process for the plant of pp and returns its result (0 when
	 * it succeeded).
	 */
	private int callProcedure(String procedure, PlantProcess pp) throws SQLException {
		CallableStatement stmt = null;
		try {
			// JDBC call escape: placeholder 1 receives the function's integer result and
			// placeholder 2 is the plant ID. An SQLException is not handled here and goes to the
			// caller after the statement is closed.
			stmt = Transaction.getConnection().prepareCall("{? = call " + procedure + "(?)}");
			stmt.registerOutParameter(1, Types.INTEGER);
			// A plant process without a plant throws NullPointerException here.
			stmt.setLong(2, pp.getPlant().getID());
			stmt.execute();
			return stmt.getInt(1);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public int runCollectProcess(PlantProcess pp) throws SQLException {
		// The procedure's result is returned unchecked, so the caller decides what a nonzero value
		// means.
		return callProcedure("PCK_HTSFINANCIAL.COLLECT", pp);
	}

	@Override
	public void runRevenueGrowthProcess(PlantProcess pp) throws Exception {
		int result = callProcedure("PCK_BI.REVENUEGROWTH", pp);
		// Any nonzero result ends the run with a ServerArchipelException naming the value and the
		// plant.
		if (result != 0) {
			throw new ServerArchipelException("Revenue growth process ended with " + result + " for plant " + pp.getPlant().getID());
		}
	}

	@Override
	public boolean isProcessActivatedForCurrPlant() throws ServerArchipelException {
		throw new UnsupportedOperationException("isProcessActivatedForCurrPlant");
	}

	@Override
	public void processDeliveryEfficiencyCheck(long plantHistoryId) throws Exception {
		throw new UnsupportedOperationException("processDeliveryEfficiencyCheck");
	}

	@Override
	public void processFillSizeRatio(long plantHistoryId, long idInvalidPeriod) throws SQLException {
		throw new UnsupportedOperationException("processFillSizeRatio");
	}

	@Override
	public int processUpdateDeliveryDate(long plantHistoryId) throws SQLException {
		throw new UnsupportedOperationException("processUpdateDeliveryDate");
	}

	@Override
	public void processImportPERLStockCounts(long plantHistoryId) throws Exception {
		throw new UnsupportedOperationException("processImportPERLStockCounts");
	}

	@Override
	public void processDetermineSlowFastMovers(long plantHistoryId) throws SQLException {
		throw new UnsupportedOperationException("processDetermineSlowFastMovers");
	}

	@Override
	public void processFillWeightBasedDeliveryHistory(long plantHistoryId, long periodIdStart, long periodIdEnd) throws SQLException {
		throw new UnsupportedOperationException("processFillWeightBasedDeliveryHistory");
	}

	@Override
	public void processAutoCompleteCleanroomCharges(PlantProcess pp) throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("processAutoCompleteCleanroomCharges");
	}

	@Override
	public void processChargeToProductWeekly(PlantProcess pp) throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("processChargeToProductWeekly");
	}

	@Override
	public void processChargeToProductDaily(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processChargeToProductDaily");
	}

	@Override
	public void processFillProdProcBufferSnapshot(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processFillProdProcBufferSnapshot");
	}

	@Override
	public void processUpdateDeliveryVariationsLLG(long plantHistoryId) throws SQLException {
		throw new UnsupportedOperationException("processUpdateDeliveryVariationsLLG");
	}

	@Override
	public void processScrutiny(long plantHistoryId, long idInvalidPeriod) throws SQLException {
		throw new UnsupportedOperationException("processScrutiny");
	}

	@Override
	public void processAddORDVToExistingPN(long plantHistoryId) throws SQLException {
		throw new UnsupportedOperationException("processAddORDVToExistingPN");
	}

	@Override
	public long processScrutiny(long[] plantIDs, long plantProcessID, long socPlantID, boolean doTestOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("processScrutiny");
	}

	@Override
	public void processImportCustomersOnHoldFromGP(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processImportCustomersOnHoldFromGP");
	}

	@Override
	public void processImportSalesItemCostFromGP(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processImportSalesItemCostFromGP");
	}

	@Override
	public void processExportInvoicesToGP(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processExportInvoicesToGP");
	}

	@Override
	public void processImportDirectSalesItemFromGP(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processImportDirectSalesItemFromGP");
	}

	@Override
	public void processExportDispatchedSalesItemToGP(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processExportDispatchedSalesItemToGP");
	}

	@Override
	public void processGenerateDeliveryLot(PlantProcess pp) throws SQLException {
		throw new UnsupportedOperationException("processGenerateDeliveryLot");
	}

	@Override
	public int getCountFailedProcesses(long idContactPerson) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountFailedProcesses");
	}

	@Override
	public int getCountScheduledInThePastProcesses(long idContactPerson) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountScheduledInThePastProcesses");
	}

	@Override
	public boolean checkForRegRefSQProcess(PlantProcess plantProcess, long idContactPerson) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForRegRefSQProcess");
	}

	@Override
	public boolean checkExistSQProcessForInvoiceJob(InvoiceJob invoiceJob, boolean onlyForCurrentPlant) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkExistSQProcessForInvoiceJob");
	}
}
