/*
 * Reads and writes TEMPORARYDELIVERYSTOP rows for the PDPOChild base class. The constructor hands
 * that class the insert, update and delete statements, and the class calls create, store and
 * getParentID with the parent line's ID. read and readInto turn each row into a
 * TemporaryDeliveryStop. The private query helper runs each select on the transaction's connection
 * and collects the rows through a RowReader. The day look-ups load all stops of the matching lines
 * once through getStops, then test each day in Java with appliesOn: the line's active dates plus
 * the stop's isStoppedOn and isRentStopped.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TemporaryDeliveryStop;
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
 * Persistence of the temporary delivery stops (table TEMPORARYDELIVERYSTOP), the children of the
 * standard delivery lines, and the look-ups of the days the deliveries (and the rent) of a
 * product are stopped.
 */
@Repository
public final class PDTemporaryDeliveryStop extends PDPOChild<TemporaryDeliveryStop> implements IPDTemporaryDeliveryStop {

	/**
	 * readInto reads these columns by position: 1 is the ID, 2 the line, and so on up to 16, the
	 * timestamp. getStops appends two line columns after them, so adding or moving a column means
	 * changing readInto and COLUMN_COUNT together.
	 */
	private static final String COLUMNS = "TDS.TEMPORARYDELIVERYSTOP_ID, TDS.STANDARDDELIVERYLINE_ID, TDS.STARTDATE, TDS.ENDDATE, TDS.STOPRENTFORDATE,"
			+ " TDS.STARTYEAR, TDS.STARTYEARWEEK, TDS.ENDYEAR, TDS.ENDYEARWEEK, TDS.STOPRENTYEARWEEK, TDS.STARTWEEK, TDS.ENDWEEK, TDS.RETURNWEEK,"
			+ " TDS.STOPRENTWEEK, TDS.SYSTEMUSER_ID, TDS.TIMESTAMP";

	/**
	 * The number of columns in COLUMNS.
	 */
	private static final int COLUMN_COUNT = 16;

	private static final String SELECT = "select " + COLUMNS + " from TEMPORARYDELIVERYSTOP TDS";

	/**
	 * A row mapper that may throw SQLException, which java.util.function.Function cannot, so query
	 * accepts both PDTemporaryDeliveryStop::read and the lambda in getStops.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	public PDTemporaryDeliveryStop() {
		// The insert lists 16 columns and getParams gets the same count. The update puts
		// TEMPORARYDELIVERYSTOP_ID last, which is why store binds the ID after the 15 values from
		// bindValues.
		super("insert into TEMPORARYDELIVERYSTOP (TEMPORARYDELIVERYSTOP_ID, STANDARDDELIVERYLINE_ID, STARTDATE, ENDDATE, STOPRENTFORDATE, STARTYEAR,"
				+ " STARTYEARWEEK, ENDYEAR, ENDYEARWEEK, STOPRENTYEARWEEK, STARTWEEK, ENDWEEK, RETURNWEEK, STOPRENTWEEK, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(16) + ")",
				"update TEMPORARYDELIVERYSTOP set STANDARDDELIVERYLINE_ID = ?, STARTDATE = ?, ENDDATE = ?, STOPRENTFORDATE = ?, STARTYEAR = ?,"
						+ " STARTYEARWEEK = ?, ENDYEAR = ?, ENDYEARWEEK = ?, STOPRENTYEARWEEK = ?, STARTWEEK = ?, ENDWEEK = ?, RETURNWEEK = ?,"
						+ " STOPRENTWEEK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TEMPORARYDELIVERYSTOP_ID = ?",
				"delete from TEMPORARYDELIVERYSTOP where TEMPORARYDELIVERYSTOP_ID = ?");
		// LOAD, REMOVE_ALL and LOCK_AND_GET_UPD_INFO belong to the base class. LOAD is also run by
		// load here, and REMOVE_ALL deletes every stop of one line.
		LOAD = SELECT + " where TDS.TEMPORARYDELIVERYSTOP_ID = ?";
		REMOVE_ALL = "delete from TEMPORARYDELIVERYSTOP where STANDARDDELIVERYLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TEMPORARYDELIVERYSTOP where TEMPORARYDELIVERYSTOP_ID = ? for update";
	}

	private static TemporaryDeliveryStop read(ResultSet rs) throws SQLException {
		TemporaryDeliveryStop tds = new TemporaryDeliveryStop(rs.getLong(1));
		readInto(rs, tds);
		return tds;
	}

	private static void readInto(ResultSet rs, TemporaryDeliveryStop tds) throws SQLException {
		// Starts at column 2 because read already took the ID. Each getter advances index, so the
		// order here must equal COLUMNS.
		int index = 2;
		// Only the line's ID is known here; getStops later sets its active and inactive dates on
		// this same object.
		tds.setStandardDeliveryLine(new StandardDeliveryLine(rs.getLong(index++)));
		tds.setStartDate(rs.getDate(index++));
		tds.setEndDate(rs.getDate(index++));
		// Flag columns hold Y or N; anything but Y, including NULL, becomes false.
		tds.setTempStopRentForDate("Y".equals(rs.getString(index++)));
		tds.setTemporaryStopStartYear(rs.getInt(index++));
		tds.setTemporaryStopStartYearWeek(rs.getInt(index++));
		tds.setTemporaryStopEndYear(rs.getInt(index++));
		tds.setTemporaryStopEndYearWeek(rs.getInt(index++));
		tds.setTempRentStopYearWeek("Y".equals(rs.getString(index++)));
		tds.setTemporaryStopStartWeek(rs.getInt(index++));
		tds.setTemporaryStopEndWeek(rs.getInt(index++));
		tds.setYearlyStopReturnWeek(rs.getInt(index++));
		tds.setTempRentStopWeek("Y".equals(rs.getString(index++)));
		tds.setSystemUserID(rs.getLong(index++));
		tds.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds values with setObject at position i + 1, so callers pass them in the order of the
	 * question marks. If ExceptionHandlerServer.handle returns instead of throwing, the rows read
	 * before the failure are returned. The statement and result set are closed in either case.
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
	 * Binds the 15 columns after the ID, in the order both the insert and the update use, and
	 * returns the next free index. Example: create starts at 2, so the timestamp lands on 16.
	 * store starts at 1, ends at 15 and gets 16 back for the ID in the where clause.
	 */
	private int bindValues(PreparedStatement stmt, int index, long parentID, TemporaryDeliveryStop tds, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, tds.getStartDate());
		stmt.setDate(index++, tds.getEndDate());
		stmt.setString(index++, tds.isTempStopRentForDate() ? "Y" : "N");
		stmt.setInt(index++, tds.getTemporaryStopStartYear());
		stmt.setInt(index++, tds.getTemporaryStopStartYearWeek());
		stmt.setInt(index++, tds.getTemporaryStopEndYear());
		stmt.setInt(index++, tds.getTemporaryStopEndYearWeek());
		stmt.setString(index++, tds.isTempRentStopYearWeek() ? "Y" : "N");
		stmt.setInt(index++, tds.getTemporaryStopStartWeek());
		stmt.setInt(index++, tds.getTemporaryStopEndWeek());
		stmt.setInt(index++, tds.getYearlyStopReturnWeek());
		stmt.setString(index++, tds.isTempRentStopWeek() ? "Y" : "N");
		// The user and time written are those of this call, not the values held by tds, so every
		// create or store stamps the row anew.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, TemporaryDeliveryStop tds, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is set on tds before the insert, so the caller's
		// object carries its new key.
		long id = getTableNextID(Transaction.getConnection(), "TEMPORARYDELIVERYSTOP");
		tds.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, tds, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, TemporaryDeliveryStop tds, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, tds, sysUserID);
		stmt.setLong(index, tds.getID());
		// Zero updated rows means the ID no longer exists. This is reported as an SQLException
		// carrying ExceptionHandlerServer.NO_DATA_FOUND, the same code load uses for a missing
		// row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StandardDeliveryLine sdl = ((TemporaryDeliveryStop) po).getStandardDeliveryLine();
		return sdl != null ? sdl.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "TemporaryDeliveryStop " + po.getID() + " of line " + getParentID(po);
	}

	@Override
	public List<TemporaryDeliveryStop> loadAll(long standardDeliveryLineID) throws ServerArchipelException {
		return query(SELECT + " where TDS.STANDARDDELIVERYLINE_ID = ? order by TDS.TEMPORARYDELIVERYSTOP_ID", PDTemporaryDeliveryStop::read,
				standardDeliveryLineID);
	}

	@Override
	public void load(TemporaryDeliveryStop tds) throws ServerArchipelException {
		// The row is read into a new object and then copied field by field into tds, so references
		// the caller already holds to tds see the loaded values.
		ArrayList<TemporaryDeliveryStop> found = query(LOAD, PDTemporaryDeliveryStop::read, tds.getID());
		if (found.isEmpty()) {
			// If handle returns instead of throwing, tds keeps its previous values.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		TemporaryDeliveryStop row = found.get(0);
		tds.setStandardDeliveryLine(row.getStandardDeliveryLine());
		tds.setStartDate(row.getStartDate());
		tds.setEndDate(row.getEndDate());
		tds.setTempStopRentForDate(row.isTempStopRentForDate());
		tds.setTemporaryStopStartYear(row.getTemporaryStopStartYear());
		tds.setTemporaryStopStartYearWeek(row.getTemporaryStopStartYearWeek());
		tds.setTemporaryStopEndYear(row.getTemporaryStopEndYear());
		tds.setTemporaryStopEndYearWeek(row.getTemporaryStopEndYearWeek());
		tds.setTempRentStopYearWeek(row.isTempRentStopYearWeek());
		tds.setTemporaryStopStartWeek(row.getTemporaryStopStartWeek());
		tds.setTemporaryStopEndWeek(row.getTemporaryStopEndWeek());
		tds.setYearlyStopReturnWeek(row.getYearlyStopReturnWeek());
		tds.setTempRentStopWeek(row.isTempRentStopWeek());
		tds.setSystemUserID(row.getSystemUserID());
		tds.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<TemporaryDeliveryStop> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<TemporaryDeliveryStop> al = new ArrayList<TemporaryDeliveryStop>();
		try {
			// 0=0 is always true and lets the optional criteria be appended with "and" whether
			// there are any or not.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by TDS.STANDARDDELIVERYLINE_ID, TDS.TEMPORARYDELIVERYSTOP_ID");
			// Variables are bound only when getSQLWhere produced a clause; otherwise the statement
			// has no placeholders.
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
	 * The stops of the standard delivery lines of the product in the size and finishing method,
	 * each with the active and inactive date of its line.
	 * 
	 * @param customerID
	 *            the customer of the lines, -1 for any
	 * @param distributionPointID
	 *            the distribution point of the lines, -1 for any
	 */
	private ArrayList<TemporaryDeliveryStop> getStops(long customerID, long productID, long sizeID, long finishingMethodID,
			long distributionPointID) throws ServerArchipelException {
		// Each optional filter uses its value twice, as "? = -1 or column = ?". The bind list
		// therefore follows the placeholders: product, size, finishing method, customer twice,
		// distribution point twice. Example: customerID -1 makes -1 = -1 true and drops the
		// customer filter. No date condition is applied here; callers test the days themselves.
		return query("select " + COLUMNS + ", SDL.DATEACTIVE, SDL.DATEINACTIVE from TEMPORARYDELIVERYSTOP TDS"
				+ "  join STANDARDDELIVERYLINE SDL on SDL.STANDARDDELIVERYLINE_ID = TDS.STANDARDDELIVERYLINE_ID"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ " where PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
				+ "   and (? = -1 or DEP.CUSTOMER_ID = ?) and (? = -1 or PLPDP.DISTRIBUTIONPOINT_ID = ?)", rs -> {
					TemporaryDeliveryStop tds = read(rs);
					// The two line columns follow the 16 of COLUMNS, at positions 17 and 18.
					tds.getStandardDeliveryLine().setDateActive(rs.getDate(COLUMN_COUNT + 1));
					tds.getStandardDeliveryLine().setDateInactive(rs.getDate(COLUMN_COUNT + 2));
					return tds;
				}, productID, sizeID, finishingMethodID, customerID, customerID, distributionPointID, distributionPointID);
	}

	/**
	 * @return true when the stop applies on the day: its line is active then and the stop covers
	 *         the day (and, with forRent, stops the rent as well)
	 */
	private static boolean appliesOn(TemporaryDeliveryStop tds, LocalDate day, boolean forRent) {
		StandardDeliveryLine sdl = tds.getStandardDeliveryLine();
		// A missing active or inactive date leaves that side open. Both bounds count as active, so
		// a day equal to DATEINACTIVE still passes.
		if (sdl.getDateActive() != null && day.isBefore(sdl.getDateActive().toLocalDate())) {
			return false;
		}
		if (sdl.getDateInactive() != null && day.isAfter(sdl.getDateInactive().toLocalDate())) {
			return false;
		}
		// With forRent false the rent flag is not checked, so any stop covering the day counts.
		return tds.isStoppedOn(day) && (!forRent || tds.isRentStopped());
	}

	private static boolean anyAppliesOn(List<TemporaryDeliveryStop> stops, LocalDate day, boolean forRent) {
		for (TemporaryDeliveryStop tds : stops) {
			if (appliesOn(tds, day, forRent)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the days from fromDate up to (not including) toDate on which a temporary delivery
	 *         stop that stops the rent applies to the customer's lines of the product in the size
	 *         and finishing method at the distribution point, as dates in ascending order
	 */
	@Override
	public ArrayList allDatesForTemporaryDeliveryStopForRent(long customerID, long productID, long sizeID, long finishingMethodID,
			long distributionPointID, Date fromDate, Date toDate) throws ServerArchipelException {
		ArrayList<Date> dates = new ArrayList<Date>();
		// Missing bounds give an empty list without querying.
		if (fromDate == null || toDate == null) {
			return dates;
		}
		ArrayList<TemporaryDeliveryStop> stops = getStops(customerID, productID, sizeID, finishingMethodID, distributionPointID);
		if (stops.isEmpty()) {
			return dates;
		}
		// The loop includes fromDate and stops before toDate, and a day is added at most once
		// however many stops apply. Example: a Monday to the following Thursday checks Monday,
		// Tuesday and Wednesday; a toDate on or before fromDate yields nothing.
		for (LocalDate day = fromDate.toLocalDate(); day.isBefore(toDate.toLocalDate()); day = day.plusDays(1)) {
			if (anyAppliesOn(stops, day, true)) {
				dates.add(Date.valueOf(day));
			}
		}
		return dates;
	}

	/**
	 * @param distributionPointID
	 *            the distribution point of the lines, -1 for any
	 * @return true when on the date a temporary delivery stop that stops the rent applies to the
	 *         customer's lines of the product in the size and finishing method
	 */
	@Override
	public boolean hasTempDelStopForRent(long customerID, long productID, long sizeID, long finishingMethodID, long distributionPointID, Date date)
			throws ServerArchipelException {
		// A null date returns false before any query runs. Otherwise all stops of the matching
		// lines are loaded and tested for that one day.
		return date != null && anyAppliesOn(getStops(customerID, productID, sizeID, finishingMethodID, distributionPointID), date.toLocalDate(), true);
	}

	/**
	 * @return true when on the date a temporary delivery stop applies to the lines of the product
	 *         in the size and finishing method at the distribution point
	 */
	@Override
	public boolean hasTemporaryDeliveryStop(long productID, long sizeID, long finishingMethodID, long distributionPointID, Date date)
			throws ServerArchipelException {
		// Passes -1 as customer so the lines of every customer count, and forRent false so stops
		// that keep the rent running count too.
		return date != null && anyAppliesOn(getStops(-1, productID, sizeID, finishingMethodID, distributionPointID), date.toLocalDate(), false);
	}

	@Override
	public ArrayList getOverlappingTemporaryDelStops(long customerId, long productId, long plantId, long departmentId, Date dateFrom, Date dateTo)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getOverlappingTemporaryDelStops");
	}

	@Override
	public void removeOverlappingTempStops(ArrayList tempRentStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeOverlappingTempStops");
	}

	@Override
	public void updateOverlappingTempDelStops(ArrayList tempStops, Date date, Date date2) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateOverlappingTempDelStops");
	}

	@Override
	public void createAutomaticTemporaryStopForCustomer(long customerId, long articleId, Date date, boolean b) throws ServerArchipelException {
		throw new UnsupportedOperationException("createAutomaticTemporaryStopForCustomer");
	}

	@Override
	public void createAutomaticTemporaryStopForCustomer(long customerId, Date date, boolean b) throws ServerArchipelException {
		throw new UnsupportedOperationException("createAutomaticTemporaryStopForCustomer");
	}

	@Override
	public TemporaryDeliveryStop getTemporaryDeliveryStopForWS(TemporaryDeliveryStop temporaryDeliveryStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTemporaryDeliveryStopForWS");
	}

	@Override
	public void removeWS(TemporaryDeliveryStop temporaryDeliveryStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeWS");
	}

	@Override
	public void storeWS(TemporaryDeliveryStop temporaryDeliveryStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeWS");
	}

	@Override
	public void processReceiveIncidentalInventory(String customerId, long amount, Date packingNote, int amountPieces, int plantID, long articleId,
			long supCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("processReceiveIncidentalInventory");
	}

	@Override
	public boolean hasTempDeliveryStop(long customerId, long supCode, long plantId, long locationId, Date organizationPeriodStart)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("hasTempDeliveryStop");
	}
}
