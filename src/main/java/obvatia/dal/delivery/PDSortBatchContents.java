/*
 * Maps SortBatchContents objects, the stops and customers placed in a sort batch in sequence, to
 * SORTBATCHCONTENTS rows and back. The constructor fills the inherited statements that the base
 * class prepares and passes to create, store and loadInfo. bind and read share the column order of
 * COLUMNS. getNextSequenceNumber gives the number after the highest one in a batch, and
 * updateSequenceNumber rewrites a single row's number without touching its other columns.
 */
package obvatia.dal.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.SortBatch;
import obvatia.bl.delivery.SortBatchContents;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contents of the sort batches (SORTBATCHCONTENTS).
 */
@Repository
public final class PDSortBatchContents extends PersistenceDelegate<SortBatchContents> implements IPDSortBatchContents {

	/**
	 * Column 1 is the ID; read takes columns 2 to 9 in this order.
	 */
	private static final String COLUMNS = "SORTBATCHCONTENTS_ID, SORTBATCH_ID, ROUTECONTROL_ID, STOP_ID, CUSTOMER_ID, SEQUENCENUMBER, EXPORTED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDSortBatchContents() {
		CREATE = "insert into SORTBATCHCONTENTS (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SORTBATCHCONTENTS where SORTBATCHCONTENTS_ID = ?";
		// The eight data columns follow bind's order, and the ID is the ninth parameter.
		STORE = "update SORTBATCHCONTENTS set SORTBATCH_ID = ?, ROUTECONTROL_ID = ?, STOP_ID = ?, CUSTOMER_ID = ?, SEQUENCENUMBER = ?, EXPORTED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SORTBATCHCONTENTS_ID = ?";
		REMOVE = "delete from SORTBATCHCONTENTS where SORTBATCHCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTBATCHCONTENTS where SORTBATCHCONTENTS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SortBatchContents contents, long sysUserID) throws Exception {
		// The ID is assigned before the insert and written back to the contents.
		contents.setID(getTableNextID(Transaction.getConnection(), "SORTBATCHCONTENTS"));
		stmt.setLong(1, contents.getID());
		bind(stmt, 2, contents, sysUserID);
		stmt.execute();
		return contents.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SortBatchContents contents, long sysUserID) throws Exception {
		// bind fills parameters 1 to 8 and returns 9 for the ID in the where clause.
		int index = bind(stmt, 1, contents, sysUserID);
		stmt.setLong(index, contents.getID());
		// Zero updated rows is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The sort batch, route control, stop and customer must all be set, since getID is called on
	 * each. The timestamp is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, SortBatchContents contents, long sysUserID) throws SQLException {
		stmt.setLong(index++, contents.getSortBatch().getID());
		stmt.setLong(index++, contents.getRouteControl().getID());
		stmt.setLong(index++, contents.getStop().getID());
		stmt.setLong(index++, contents.getCustomer().getID());
		stmt.setInt(index++, contents.getSequenceNumber());
		// EXPORTED is written as Y or N.
		stmt.setString(index++, contents.isExported() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SortBatchContents contents) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, contents.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, contents);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Each reference is created holding only its ID; nothing more of it is loaded.
	 */
	private static void read(ResultSet rs, SortBatchContents contents) throws SQLException {
		contents.setSortBatch(new SortBatch(rs.getLong(2)));
		contents.setRouteControl(new RouteControl(rs.getLong(3)));
		contents.setStop(new Stop(rs.getLong(4)));
		contents.setCustomer(new Customer(rs.getLong(5)));
		contents.setSequenceNumber(rs.getInt(6));
		// Anything other than Y, including null, reads as not exported.
		contents.setExported("Y".equals(rs.getString(7)));
		contents.setSystemUserID(rs.getLong(8));
		contents.setTimestamp(rs.getTimestamp(9));
	}

	@Override
	public ArrayList<SortBatchContents> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SortBatchContents> contentsList = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SORTBATCHCONTENTS" + (where != null ? " where " + where : "")
					+ " order by SORTBATCH_ID, SEQUENCENUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SortBatchContents contents = new SortBatchContents(rs.getLong(1));
				read(rs, contents);
				contentsList.add(contents);
			}
		} catch (SQLException ex) {
			// If the handler returns, the rows read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return contentsList;
	}

	/**
	 * The sequence number after the highest one in the sort batch.
	 */
	@Override
	public int getNextSequenceNumber(long sortBatchId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("SORTBATCH_ID", 1, Long.valueOf(sortBatchId), 9);
		// An empty batch gives a null max, which toInt turns into 0, so the first number is 1. A
		// highest number of 12 gives 13.
		return ABSNumberUtils.toInt(selectOneColumnGeneric("select max(SEQUENCENUMBER) from SORTBATCHCONTENTS where 1 = 1", sc), 0) + 1;
	}

	@Override
	public void updateSequenceNumber(int seqNo, long sortBatchContentsId) throws ServerArchipelException {
		// The value goes last to updateColumn, after the row ID, even though it comes first in
		// this method's parameters.
		updateColumn("SORTBATCHCONTENTS", "SEQUENCENUMBER", sortBatchContentsId, seqNo);
	}

	@Override
	public SortBatchContents getSortBatchContentsForInscan(long sortBatchNumber, long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortBatchContentsForInscan");
	}

	@Override
	public void updateSortbatchContentsFromExport(ArrayList contentsIDs, long plantID, boolean fromLuumaki) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortbatchContentsFromExport");
	}

	@Override
	public ArrayList getNewSortBatchesForRouteStop(long customerID, Date drivingDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNewSortBatchesForRouteStop");
	}

	@Override
	public void updateSortBatchAndRS(long newSortBatchId, long newStopID, long rcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortBatchAndRS");
	}

	@Override
	public ArrayList getSortBatcheContentsForExportToLuumaki(long plantID, Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortBatcheContentsForExportToLuumaki");
	}

	@Override
	public SortBatchContents getSortBatchContentsForOutscan(long routeId, int sortSequence) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortBatchContentsForOutscan");
	}

	@Override
	public SortBatchContents getSortBatchContentsForOutscan(long routeId, int stopNumber, long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortBatchContentsForOutscan");
	}
}
