/*
 * Reads and writes TEMPORARYRENTSTOP rows for the PDPOChild base class, which receives the insert,
 * update and delete statements from the constructor. That class calls create and store with the
 * parent line's ID. read maps one row of COLUMNS to a TemporaryRentStop, and the private query
 * helper runs each select and collects its rows through a RowReader. The day look-up narrows the
 * stops in SQL to those overlapping the period, then tests each day in Java with isStoppedOn.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TemporaryRentStop;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the temporary rent stops (table TEMPORARYRENTSTOP), the children of the
 * standard delivery lines, and the look-up of the days the rent of a product is stopped.
 */
@Repository
public final class PDTemporaryRentStop extends PDPOChild<TemporaryRentStop> implements IPDTemporaryRentStop {

	/**
	 * read takes these six columns by position, ID first and timestamp last, so their order must
	 * stay in step with it.
	 */
	private static final String COLUMNS = "TRS.TEMPORARYRENTSTOP_ID, TRS.STANDARDDELIVERYLINE_ID, TRS.STARTDATE, TRS.ENDDATE, TRS.SYSTEMUSER_ID,"
			+ " TRS.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from TEMPORARYRENTSTOP TRS";

	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	public PDTemporaryRentStop() {
		// Six insert columns match the six placeholders from getParams; the update binds the ID
		// last, at position 6.
		super("insert into TEMPORARYRENTSTOP (TEMPORARYRENTSTOP_ID, STANDARDDELIVERYLINE_ID, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")",
				"update TEMPORARYRENTSTOP set STANDARDDELIVERYLINE_ID = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where TEMPORARYRENTSTOP_ID = ?",
				"delete from TEMPORARYRENTSTOP where TEMPORARYRENTSTOP_ID = ?");
		LOAD = SELECT + " where TRS.TEMPORARYRENTSTOP_ID = ?";
		REMOVE_ALL = "delete from TEMPORARYRENTSTOP where STANDARDDELIVERYLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TEMPORARYRENTSTOP where TEMPORARYRENTSTOP_ID = ? for update";
	}

	private static TemporaryRentStop read(ResultSet rs) throws SQLException {
		int index = 1;
		TemporaryRentStop trs = new TemporaryRentStop(rs.getLong(index++));
		trs.setStandardDeliveryLine(new StandardDeliveryLine(rs.getLong(index++)));
		trs.setStartDate(rs.getDate(index++));
		trs.setEndDate(rs.getDate(index++));
		trs.setSystemUserID(rs.getLong(index++));
		trs.setTimestamp(rs.getTimestamp(index++));
		return trs;
	}

	/**
	 * Binds values by position in the order given. If ExceptionHandlerServer.handle returns, the
	 * rows read so far are returned; the statement and result set are closed either way.
	 */
	private <R> ArrayList<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<R> list = new ArrayList<R>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(reader.read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Binds the five columns after the ID and returns the next index. create starts at 2 and ends
	 * at 6; store starts at 1 and binds the ID at the returned 6. The user and time are those of
	 * this call, not of trs.
	 */
	private int bindValues(PreparedStatement stmt, int index, long parentID, TemporaryRentStop trs, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, trs.getStartDate());
		stmt.setDate(index++, trs.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, TemporaryRentStop trs, long sysUserID) throws Exception {
		// The new ID is set on trs before the insert, so the caller's object holds its key.
		long id = getTableNextID(Transaction.getConnection(), "TEMPORARYRENTSTOP");
		trs.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, trs, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, TemporaryRentStop trs, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, trs, sysUserID);
		stmt.setLong(index, trs.getID());
		// Zero updated rows is reported with the NO_DATA_FOUND code that load also uses for a
		// missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StandardDeliveryLine sdl = ((TemporaryRentStop) po).getStandardDeliveryLine();
		return sdl != null ? sdl.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "TemporaryRentStop " + po.getID() + " of line " + getParentID(po);
	}

	@Override
	public List<TemporaryRentStop> loadAll(long standardDeliveryLineID) throws ServerArchipelException {
		// Ordered by start date, whereas the delivery stops of a line come back by ID.
		return query(SELECT + " where TRS.STANDARDDELIVERYLINE_ID = ? order by TRS.STARTDATE", PDTemporaryRentStop::read, standardDeliveryLineID);
	}

	@Override
	public void load(TemporaryRentStop trs) throws ServerArchipelException {
		// The found row is copied into trs, so the caller's own object is filled. When handle
		// returns on a missing row, trs is left unchanged.
		ArrayList<TemporaryRentStop> found = query(LOAD, PDTemporaryRentStop::read, trs.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		trs.setStandardDeliveryLine(found.get(0).getStandardDeliveryLine());
		trs.setStartDate(found.get(0).getStartDate());
		trs.setEndDate(found.get(0).getEndDate());
		trs.setSystemUserID(found.get(0).getSystemUserID());
		trs.setTimestamp(found.get(0).getTimestamp());
	}

	@Override
	public ArrayList<TemporaryRentStop> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<TemporaryRentStop> al = new ArrayList<TemporaryRentStop>();
		try {
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by TRS.STANDARDDELIVERYLINE_ID, TRS.STARTDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @param distributionPointID
	 *            the distribution point of the lines, -1 for any
	 * @return the days from fromDate up to (not including) toDate on which the rent of the
	 *         customer's lines of the product in the size and finishing method is stopped, as
	 *         dates in ascending order
	 */
	@Override
	public ArrayList allDatesFortemporaryRentStopForRent(long customerID, long productID, long sizeID, long finishingMethodID,
			long distributionPointID, Date fromDate, Date toDate) throws ServerArchipelException {
		ArrayList<Date> dates = new ArrayList<Date>();
		if (fromDate == null || toDate == null) {
			return dates;
		}
		// The SQL keeps only stops overlapping the period: those starting before toDate and ending
		// on or after fromDate, with a NULL end meaning open-ended. The customer is required; only
		// the distribution point accepts -1 for any, and it is bound twice. Example: for Monday to
		// Wednesday, an open stop from the week before is kept, but one starting on Wednesday is
		// not.
		ArrayList<TemporaryRentStop> stops = query(SELECT
				+ "  join STANDARDDELIVERYLINE SDL on SDL.STANDARDDELIVERYLINE_ID = TRS.STANDARDDELIVERYLINE_ID"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ " where DEP.CUSTOMER_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
				+ "   and (? = -1 or PLPDP.DISTRIBUTIONPOINT_ID = ?)"
				+ "   and TRS.STARTDATE < ? and (TRS.ENDDATE is null or TRS.ENDDATE >= ?)", PDTemporaryRentStop::read, customerID, productID, sizeID,
				finishingMethodID, distributionPointID, distributionPointID, toDate, fromDate);
		// Days run from fromDate up to but not including toDate, and break adds a day only once
		// even when several stops cover it. Only the stops' own days are tested; the line's active
		// dates are not consulted here.
		for (LocalDate day = fromDate.toLocalDate(); day.isBefore(toDate.toLocalDate()); day = day.plusDays(1)) {
			for (TemporaryRentStop trs : stops) {
				if (trs.isStoppedOn(day)) {
					dates.add(Date.valueOf(day));
					break;
				}
			}
		}
		return dates;
	}
}
