package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the distribution points of the stock count schedules
 * (STOCKCOUNTSCHEDULEDIST), the children of their schedule; it also tells when the counted points
 * are packed and delivered.
 */
@Repository
public final class PDStockCountScheduleDist extends PDPOChild<StockCountScheduleDist> implements IPDStockCountScheduleDist {

	/**
	 * The SCSD prefix serves the joined selects and is stripped for the insert. The column order
	 * is the order of bind() after the ID and of the indices in loadAll.
	 */
	private static final String COLUMNS = "SCSD.STOCKCOUNTSCHEDULEDIST_ID, SCSD.STOCKCOUNTSCHEDULE_ID, SCSD.DISTRIBUTIONPOINT_ID, SCSD.DELIVERYDAY_ID,"
			+ " SCSD.PACKONCOUNTDAY, SCSD.DELIVERYDAYDETERMINATION, SCSD.SOILEDCOUNT, SCSD.SYSTEMUSER_ID, SCSD.TIMESTAMP";

	/**
	 * The schedule lines with their schedule, count day and delivery day.
	 */
	private static final String JOINED = " from STOCKCOUNTSCHEDULEDIST SCSD join STOCKCOUNTSCHEDULE SCS on SCS.STOCKCOUNTSCHEDULE_ID = SCSD.STOCKCOUNTSCHEDULE_ID"
			+ " join DAY CD on CD.DAY_ID = SCS.COUNTDAY_ID left join DAY DD on DD.DAY_ID = SCSD.DELIVERYDAY_ID";

	/**
	 * The days that the search for an automatic delivery date looks ahead.
	 */
	private static final int DAYS_AHEAD = 14;

	/**
	 * The update binds the line ID last, matching store().
	 */
	public PDStockCountScheduleDist() {
		super("insert into STOCKCOUNTSCHEDULEDIST (" + COLUMNS.replace("SCSD.", "") + ") values (" + getParams(9) + ")",
				"update STOCKCOUNTSCHEDULEDIST set STOCKCOUNTSCHEDULE_ID = ?, DISTRIBUTIONPOINT_ID = ?, DELIVERYDAY_ID = ?, PACKONCOUNTDAY = ?,"
						+ " DELIVERYDAYDETERMINATION = ?, SOILEDCOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKCOUNTSCHEDULEDIST_ID = ?",
				"delete from STOCKCOUNTSCHEDULEDIST where STOCKCOUNTSCHEDULEDIST_ID = ?");
		LOAD = "select " + COLUMNS + " from STOCKCOUNTSCHEDULEDIST SCSD where SCSD.STOCKCOUNTSCHEDULE_ID = ? order by SCSD.DISTRIBUTIONPOINT_ID";
		REMOVE_ALL = "delete from STOCKCOUNTSCHEDULEDIST where STOCKCOUNTSCHEDULE_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StockCountScheduleDist dist, long sysUserID) throws Exception {
		dist.setID(getTableNextID(Transaction.getConnection(), "STOCKCOUNTSCHEDULEDIST"));
		stmt.setLong(1, dist.getID());
		bind(stmt, 2, parentID, dist, sysUserID);
		stmt.execute();
		return dist.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StockCountScheduleDist dist, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, dist, sysUserID);
		stmt.setLong(index, dist.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds eight values and returns the next index, 9 when started at 1. A missing delivery day
	 * is stored as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, StockCountScheduleDist dist, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, dist.getDistributionPoint().getID());
		if (dist.getDeliveryDay() != null) {
			stmt.setLong(index++, dist.getDeliveryDay().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, dist.isPackOnCountDay() ? "Y" : "N");
		stmt.setInt(index++, dist.getDeliveryDayDetermination());
		stmt.setString(index++, dist.isSoiledCount() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<StockCountScheduleDist> loadAll(long stockCountScheduleID) throws ServerArchipelException {
		List<StockCountScheduleDist> dists = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, stockCountScheduleID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockCountScheduleDist dist = new StockCountScheduleDist(rs.getLong(1));
				dist.setStockCountSchedule(new StockCountSchedule(rs.getLong(2)));
				dist.setDistributionPoint(new DistributionPoint(rs.getLong(3)));
				// A null DELIVERYDAY_ID reads as 0, so wasNull tells "no delivery day" apart from
				// an ID.
				long dayID = rs.getLong(4);
				dist.setDeliveryDay(rs.wasNull() ? null : new Day(dayID));
				// Anything other than "Y", null included, reads as false.
				dist.setPackOnCountDay("Y".equals(rs.getString(5)));
				dist.setDeliveryDayDetermination(rs.getInt(6));
				dist.setSoiledCount("Y".equals(rs.getString(7)));
				dist.setSystemUserID(rs.getLong(8));
				dist.setTimestamp(rs.getTimestamp(9));
				dists.add(dist);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dists;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The line must hold its schedule; storeDetails sets it before storing.
		return ((StockCountScheduleDist) po).getStockCountSchedule().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The values of the first column of the rows that the query selects for the values bound in
	 * order.
	 */
	private List<Object> selectColumn(String sql, Object... values) throws ServerArchipelException {
		// The values are the objects the driver returns, so callers cast them to Number rather
		// than to a fixed type.
		List<Object> column = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				column.add(rs.getObject(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return column;
	}

	/**
	 * The days of the week on which the department is counted.
	 */
	@Override
	public ArrayList<Day> getCountingDaysForDepartment(long departmentId) throws ServerArchipelException {
		ArrayList<Day> days = new ArrayList<>();
		for (Object dayID : selectColumn("select distinct SCS.COUNTDAY_ID from STOCKCOUNTSCHEDULE SCS where SCS.DEPARTMENT_ID = ?", departmentId)) {
			days.add(genericLoadInfo(new Day(((Number) dayID).longValue())));
		}
		return days;
	}

	/**
	 * True when a distribution point of the department that is counted on the day is packed on the
	 * count day.
	 */
	@Override
	public boolean isDepartmentPackedOnDay(long departmentId, long dayId) throws ServerArchipelException {
		// Any matching row makes this true.
		return !selectColumn("select 1" + JOINED + " where SCS.DEPARTMENT_ID = ? and SCS.COUNTDAY_ID = ? and SCSD.PACKONCOUNTDAY = 'Y'", departmentId, dayId)
				.isEmpty();
	}

	/**
	 * The numbers of the count days after which the distribution point is delivered on the day of
	 * the week with the given number.
	 */
	@Override
	public List<Integer> getCountDaysForDistributionPointIDAndDayID(long distributionPoint, int dayId) throws ServerArchipelException {
		List<Integer> countDays = new ArrayList<>();
		// DD is a left join, so the DD.DAYNUMBER condition drops lines without a delivery day.
		for (Object dayNumber : selectColumn("select distinct CD.DAYNUMBER" + JOINED + " where SCSD.DISTRIBUTIONPOINT_ID = ? and DD.DAYNUMBER = ?"
				+ " order by CD.DAYNUMBER", distributionPoint, dayId)) {
			countDays.add(((Number) dayNumber).intValue());
		}
		return countDays;
	}

	/**
	 * How the delivery date of an order of the distribution point of the customer counted on the
	 * day of the week with the given number is determined: 0 automatically (also when the point is
	 * not scheduled that day), 1 by the delivery day of the schedule.
	 */
	@Override
	public int getDeliveryDayDetermination(long customerId, long countDayNumber, long distributionPointId) throws ServerArchipelException {
		// Only the first row is used. No row, or a null value, gives 0.
		List<Object> determination = selectColumn("select SCSD.DELIVERYDAYDETERMINATION" + JOINED
				+ " where SCS.CUSTOMER_ID = ? and CD.DAYNUMBER = ? and SCSD.DISTRIBUTIONPOINT_ID = ?", customerId, countDayNumber, distributionPointId);
		return determination.isEmpty() || determination.get(0) == null ? 0 : ((Number) determination.get(0)).intValue();
	}

	/**
	 * The delivery date of an order of the distribution point counted on the order date, by the
	 * delivery day of its schedule for that day: the first such day after the order date, or the
	 * order date itself when the point is packed on the count day and delivered that day. Without a
	 * schedule the order is delivered the next day.
	 */
	@Override
	public Date getDeliveryDateVarManualDetermination(DistributionPoint distributionPoint, Date deliveryDate) throws ServerArchipelException {
		int countDay = ABSDateUtils.getABSDayOfWeek(deliveryDate);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select DD.DAYNUMBER, SCSD.PACKONCOUNTDAY" + JOINED
					+ " where SCSD.DISTRIBUTIONPOINT_ID = ? and CD.DAYNUMBER = ? and DD.DAYNUMBER is not null");
			stmt.setLong(1, distributionPoint.getID());
			stmt.setInt(2, countDay);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Counts the days forward from the count day to the delivery day over a seven-day
				// cycle. Count day 2 and delivery day 5 give 3. Count day 5 and delivery day 1
				// give (1 - 5 + 7) % 7 = 3. The same day gives 0.
				int days = (rs.getInt(1) - countDay + 7) % 7;
				// Delivery on the count day itself only happens when the point is packed on the
				// count day. Otherwise it falls a week later, 7 days on.
				if (days == 0 && !"Y".equals(rs.getString(2))) {
					days = 7;
				}
				return ABSDateUtils.getDatePlusDays(deliveryDate, days);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Also reached when the point has no line with a delivery day for this count day.
		return ABSDateUtils.getDatePlusDays(deliveryDate, 1);
	}

	/**
	 * The delivery date of an order of the distribution point by the route stops of the customer:
	 * the first date, noOfDays after the order date or later, on which an active route with an
	 * active stop at the customer (at the delivery point of the distribution point or at the
	 * customer itself) is driven. Throws when the customer has no such stop within two weeks.
	 */
	@Override
	public Date getDeliveryVarAutomaticalDetermination(long customerId, int noOfDays, Date deliveryDate, long departmentId, long distributionPointId)
			throws ServerArchipelException {
		// The search starts noOfDays after the order date. A stop counts as active when it has no
		// inactive date or one after this first date.
		Date first = ABSDateUtils.getDatePlusDays(deliveryDate, noOfDays);
		// DISTRIBUTIONPOINT is joined only to supply its delivery point. A stop without a delivery
		// point serves the whole customer.
		List<Object> dayNumbers = selectColumn("select distinct D.DAYNUMBER from ROUTESTOP RS join ROUTE R on R.ROUTE_ID = RS.ROUTE_ID"
				+ " join DAY D on D.DAY_ID = R.DRIVINGDAY_ID join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = ?"
				+ " where RS.CUSTOMER_ID = ? and R.ACTIVE = 'Y' and (RS.DATEINACTIVE is null or RS.DATEINACTIVE > ?)"
				+ " and (RS.DELIVERYPOINT_ID is null or RS.DELIVERYPOINT_ID = DP.DELIVERYPOINT_ID)", distributionPointId, customerId, first);
		// Looks at fourteen dates, first through first + 13. The exception follows when none of
		// their day numbers is a driving day.
		for (int i = 0; i < DAYS_AHEAD; i++) {
			Date date = ABSDateUtils.getDatePlusDays(first, i);
			int dayNumber = ABSDateUtils.getABSDayOfWeek(date);
			if (dayNumbers.stream().anyMatch(number -> ((Number) number).intValue() == dayNumber)) {
				return date;
			}
		}
		throw new ServerArchipelException("No route stop of customer " + customerId + " within " + DAYS_AHEAD + " days from " + first);
	}

	@Override
	public ArrayList<DistributionPoint> getAllConsumptionPointsForStockCountSchedule(long customerId, long stockCountScheduleId, String deliveryDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllConsumptionPointsForStockCountSchedule");
	}

	@Override
	public ArrayList<Object> getDeliveryDay(long customerId, long distributionPointId, long countDayId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDay");
	}

	@Override
	public boolean isPackOnCountDay(long customerId, long distributionPointId, long countDayId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPackOnCountDay");
	}

	@Override
	public ArrayList<Day> getCountingDaysForDistribuionPoint(long distribuionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountingDaysForDistribuionPoint");
	}

	@Override
	public boolean isDistribuionPointCounted(long distribuionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDistribuionPointCounted");
	}

	@Override
	public ArrayList<Boolean> isDepartmentPackedOnDay_IsStockCountFound(long departmentId, long dayId, Date calendar) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDepartmentPackedOnDay_IsStockCountFound");
	}

	@Override
	public boolean isDistribuionPointPackedOnDay(long distribuionPointId, long dayId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDistribuionPointPackedOnDay");
	}

	@Override
	public ArrayList<DistributionPoint> getConsumptionPointsForSpecificStockCountSchedule(long stockCountScheduleId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsumptionPointsForSpecificStockCountSchedule");
	}
}
