/*
 * Maps SortBatch objects to SORTBATCH rows and back, and works out the next free sort batch number
 * of a plant on a driving day. The constructor fills the inherited statements that the base class
 * prepares and passes to create, store and loadInfo. bind and read share the column order of
 * COLUMNS. The route and the sort batch definition are optional: they are written as NULL and read
 * back as null through wasNull. EXPORTED is kept as Y or N, and resetSortBatchExportFlag sets it
 * back to N for chosen batches.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.SortBatch;
import obvatia.bl.delivery.SortBatchDefinition;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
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
 * The persistence delegate of the sort batches (SORTBATCH).
 */
@Repository
public final class PDSortBatch extends PersistenceDelegate<SortBatch> implements IPDSortBatch {

	/**
	 * Column 1 is the ID; read takes columns 2 to 10 in this order.
	 */
	private static final String COLUMNS = "SORTBATCH_ID, PLANT_ID, SORTBATCHNUMBER, ROUTE_ID, DRIVINGDATE, SORTBATCHDEFINITION_ID, STATUS, EXPORTED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDSortBatch() {
		CREATE = "insert into SORTBATCH (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from SORTBATCH where SORTBATCH_ID = ?";
		// The nine data columns follow bind's order, and the ID is the tenth parameter.
		STORE = "update SORTBATCH set PLANT_ID = ?, SORTBATCHNUMBER = ?, ROUTE_ID = ?, DRIVINGDATE = ?, SORTBATCHDEFINITION_ID = ?, STATUS = ?,"
				+ " EXPORTED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SORTBATCH_ID = ?";
		REMOVE = "delete from SORTBATCH where SORTBATCH_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTBATCH where SORTBATCH_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SortBatch sortBatch, long sysUserID) throws Exception {
		// The ID is assigned before the insert and written back to the batch.
		sortBatch.setID(getTableNextID(Transaction.getConnection(), "SORTBATCH"));
		stmt.setLong(1, sortBatch.getID());
		bind(stmt, 2, sortBatch, sysUserID);
		stmt.execute();
		return sortBatch.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SortBatch sortBatch, long sysUserID) throws Exception {
		// bind fills parameters 1 to 9 and returns 10 for the ID in the where clause.
		int index = bind(stmt, 1, sortBatch, sysUserID);
		stmt.setLong(index, sortBatch.getID());
		// Zero updated rows is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The plant must be set. The route and the definition may be null, and the timestamp is always
	 * the current time. It returns the next free index: 11 from 2, 10 from 1.
	 */
	private static int bind(PreparedStatement stmt, int index, SortBatch sortBatch, long sysUserID) throws SQLException {
		stmt.setLong(index++, sortBatch.getPlant().getID());
		stmt.setLong(index++, sortBatch.getSortBatchNumber());
		if (sortBatch.getRoute() != null) {
			stmt.setLong(index++, sortBatch.getRoute().getID());
		} else {
			// index still advances on the NULL branch, so the later parameters keep their
			// positions.
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, sortBatch.getDrivingDate());
		if (sortBatch.getSortBatchDefinition() != null) {
			stmt.setLong(index++, sortBatch.getSortBatchDefinition().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, sortBatch.getStatus());
		// EXPORTED is written as Y or N.
		stmt.setString(index++, sortBatch.isExported() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SortBatch sortBatch) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, sortBatch.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, sortBatch);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, SortBatch sortBatch) throws SQLException {
		sortBatch.setPlant(new Plant(rs.getLong(2)));
		sortBatch.setSortBatchNumber(rs.getLong(3));
		// getLong returns 0 for NULL, so wasNull is needed to tell a missing route from an ID of
		// 0.
		long id = rs.getLong(4);
		sortBatch.setRoute(rs.wasNull() ? null : new Route(id));
		sortBatch.setDrivingDate(rs.getDate(5));
		// The same variable is reused for the definition ID; wasNull now refers to column 6.
		id = rs.getLong(6);
		sortBatch.setSortBatchDefinition(rs.wasNull() ? null : new SortBatchDefinition(id));
		sortBatch.setStatus(rs.getInt(7));
		// Anything other than Y, including null, reads as not exported.
		sortBatch.setExported("Y".equals(rs.getString(8)));
		sortBatch.setSystemUserID(rs.getLong(9));
		sortBatch.setTimestamp(rs.getTimestamp(10));
	}

	@Override
	public ArrayList<SortBatch> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SortBatch> sortBatches = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SORTBATCH" + (where != null ? " where " + where : "")
					+ " order by DRIVINGDATE, SORTBATCHNUMBER");
			// Variables are bound only when a where clause was built.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SortBatch sortBatch = new SortBatch(rs.getLong(1));
				read(rs, sortBatch);
				sortBatches.add(sortBatch);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortBatches;
	}

	/**
	 * The number after the highest sort batch number of the plant on the driving day; the route
	 * does not take part, the numbers are unique per plant and day.
	 */
	@Override
	public long getNextAvailableSortBatchNumber(long plantID, Date drivingDay, long routeID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The plant and the day are added as conditions to the fixed where 1 = 1 base of the query
		// below.
		sc.addCondition("PLANT_ID", 1, Long.valueOf(plantID), 9);
		sc.addCondition("DRIVINGDATE", 1, drivingDay, 9);
		// With no batch for the plant on that day, max is null and toLong falls back to 0, so the
		// first number is 1. A highest number of 7 gives 8.
		return ABSNumberUtils.toLong(selectOneColumnGeneric("select max(SORTBATCHNUMBER) from SORTBATCH where 1 = 1", sc), 0) + 1;
	}

	/**
	 * Marks the sort batches with the given IDs as not exported, so they are sent again.
	 */
	@Override
	public void resetSortBatchExportFlag(ArrayList al) throws ServerArchipelException {
		// Each element must be a Number holding a sort batch ID. Each ID is updated with its own
		// updateColumn call.
		for (Object id : al) {
			updateColumn("SORTBATCH", "EXPORTED", ((Number) id).longValue(), "N");
		}
	}

	@Override
	public SortBatch getSortBatchForInscan(long customerId, Date routeControlDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortBatchForInscan");
	}

	@Override
	public void runSortBatchPreparation(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("runSortBatchPreparation");
	}

	@Override
	public boolean isSortBatchSorted(long deliveryPointId, long absutilDeliveryPointTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSortBatchSorted");
	}

	@Override
	public void updateSortBatchMoveStop(long stopId, int sequenceNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortBatchMoveStop");
	}

	@Override
	public void updateSortBatchForOutscan(long routeId, boolean automaticOutscan) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortBatchForOutscan");
	}

	@Override
	public void updateSortBatchForCheckPointScan(long sortBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortBatchForCheckPointScan");
	}

	@Override
	public ArrayList getWearerCountPerSortBatch(long sortBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerCountPerSortBatch");
	}
}
