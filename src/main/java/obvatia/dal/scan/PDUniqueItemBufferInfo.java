package obvatia.dal.scan;

import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.bl.scan.UniqueItemBufferInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.InfluxOutfluxGraphValueDTO;
import obvatia.dto.uhf.ProductPerProcessBufferDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stays of unique items in the buffers of the production process
 * (table UNIQUEITEMBUFFERINFO), with the figures of the UHF monitor: the items in a buffer, their
 * number per day, per product and per time spent in it, and the items that went in and out per day.
 */
@Repository
public class PDUniqueItemBufferInfo extends PersistenceDelegate<UniqueItemBufferInfo> implements IPDUniqueItemBufferInfo {

	private static final String SELECT = "select UNIQUEITEMBUFFERINFO_ID, UNIQUEITEM_ID, PRODUCTIONPROCESSBUFFER_ID, ENTRYTIMESTAMP, EXITTIMESTAMP,"
			+ " LASTSCANTIMESTAMP, NUMBEROFSCANS, SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMBUFFERINFO";

	/** The stays in a buffer of a plant: B the stay, UI the item. */
	private static final String STAYS = " from UNIQUEITEMBUFFERINFO B join PRODUCTIONPROCESSBUFFER PPB on PPB.PRODUCTIONPROCESSBUFFER_ID = B.PRODUCTIONPROCESSBUFFER_ID"
			+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = B.UNIQUEITEM_ID where PPB.PLANT_ID = ? and B.PRODUCTIONPROCESSBUFFER_ID = ?";

	/** The days a graph covers when the caller gives no interval. */
	private static final int DEFAULT_INTERVAL_DAYS = 7;

	private static final int TOP_PRODUCTS = 10;

	public PDUniqueItemBufferInfo() {
		CREATE = "insert into UNIQUEITEMBUFFERINFO (UNIQUEITEMBUFFERINFO_ID, UNIQUEITEM_ID, PRODUCTIONPROCESSBUFFER_ID, ENTRYTIMESTAMP, EXITTIMESTAMP,"
				+ " LASTSCANTIMESTAMP, NUMBEROFSCANS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update UNIQUEITEMBUFFERINFO set UNIQUEITEM_ID = ?, PRODUCTIONPROCESSBUFFER_ID = ?, ENTRYTIMESTAMP = ?, EXITTIMESTAMP = ?,"
				+ " LASTSCANTIMESTAMP = ?, NUMBEROFSCANS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEMBUFFERINFO_ID = ?";
		LOAD = SELECT + " where UNIQUEITEMBUFFERINFO_ID = ?";
		REMOVE = "delete from UNIQUEITEMBUFFERINFO where UNIQUEITEMBUFFERINFO_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMBUFFERINFO where UNIQUEITEMBUFFERINFO_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemBufferInfo po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so the caller gets it on the object as well as
		// in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEITEMBUFFERINFO"));
		stmt.setLong(1, po.getID());
		// bind fills parameters 2 to 9 of CREATE, in the column order of its insert list, after
		// the ID in 1.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemBufferInfo po, long sysUserID) throws Exception {
		// bind fills the eight data columns and returns the next index (9), which takes the ID of
		// the where clause of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the ID does not exist; this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, UniqueItemBufferInfo po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUniqueItemID());
		stmt.setLong(index++, po.getProductionProcessBuffer().getID());
		stmt.setTimestamp(index++, po.getEntryTimestamp());
		stmt.setTimestamp(index++, po.getExitTimestamp());
		stmt.setTimestamp(index++, po.getLastScanTimestamp());
		stmt.setInt(index++, po.getNumberOfScans());
		stmt.setLong(index++, sysUserID);
		// The row's TIMESTAMP is always the time of this write, never the one held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemBufferInfo po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * The columns are read by position, so they must keep the order of SELECT; the ID in column 1
	 * is not read here.
	 */
	private static UniqueItemBufferInfo read(ResultSet rs, UniqueItemBufferInfo po) throws SQLException {
		po.setUniqueItemID(rs.getLong(2));
		po.setProductionProcessBuffer(new ProductionProcessBuffer(rs.getLong(3)));
		po.setEntryTimestamp(rs.getTimestamp(4));
		po.setExitTimestamp(rs.getTimestamp(5));
		po.setLastScanTimestamp(rs.getTimestamp(6));
		po.setNumberOfScans(rs.getInt(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "uniqueItem":
			return "UNIQUEITEM_ID";
		case "productionProcessBuffer":
			return "PRODUCTIONPROCESSBUFFER_ID";
		default:
			// Any other property is used as the column name unchanged.
			return property;
		}
	}

	/**
	 * The current stay in a buffer of the item (the latest it entered), or null.
	 */
	@Override
	public UniqueItemBufferInfo findUniqueItemBufferInfoForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only open stays (no exit time) are selected, and the latest entry comes first, so
			// rs.next() picks it when an item has more than one.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where UNIQUEITEM_ID = ? and EXITTIMESTAMP is null order by ENTRYTIMESTAMP desc");
			stmt.setLong(1, uniqueItemID);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs, new UniqueItemBufferInfo(rs.getLong(1))) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- monitor figures

	/**
	 * The conditions of the filter on the item (customer, product and size, product group), each
	 * only when set (ID above 0), with their values added to the list.
	 */
	private static String filter(FilterOptionsMonitorSelectionDTO filterOptions, List<Object> values, boolean products) {
		// A null filter adds no conditions and no values.
		if (filterOptions == null) {
			return "";
		}
		StringBuilder sql = new StringBuilder();
		if (filterOptions.getCustomerID() > 0) {
			sql.append(" and exists (select 1 from DISTRIBUTIONPOINT DIP join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
					+ " where DIP.DISTRIBUTIONPOINT_ID = UI.DISTRIBUTIONPOINT_ID and D.CUSTOMER_ID = ?)");
			// Each value is added in the order of its placeholder, so the filter's SQL must come
			// after all the conditions whose values are already in the list.
			values.add(filterOptions.getCustomerID());
		}
		// Without products only the customer condition applies; product, size and product group
		// are left out.
		if (!products) {
			return sql.toString();
		}
		// The size counts only with a product, and the product group only when no product is set.
		if (filterOptions.getProductID() > 0) {
			sql.append(" and UI.PRODUCT_ID = ?");
			values.add(filterOptions.getProductID());
			if (filterOptions.getSizeDefinitionID() > 0) {
				sql.append(" and UI.SIZEDEFINITION_ID = ?");
				values.add(filterOptions.getSizeDefinitionID());
			}
		} else if (filterOptions.getProductGroupID() > 0) {
			sql.append(" and exists (select 1 from PRODUCT P where P.PRODUCT_ID = UI.PRODUCT_ID and P.PRODUCTGROUP_ID = ?)");
			values.add(filterOptions.getProductGroupID());
		}
		return sql.toString();
	}

	/**
	 * The values of the two placeholders of STAYS, plant first, then buffer.
	 */
	private static List<Object> values(long plantId, long processBufferId) {
		List<Object> values = new ArrayList<>();
		values.add(plantId);
		values.add(processBufferId);
		return values;
	}

	/**
	 * The rows of the query with the values bound in order, each as an array of its columns.
	 */
	private List<Object[]> query(String sql, List<Object> values) throws ServerArchipelException {
		List<Object[]> rows = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				stmt.setObject(i + 1, values.get(i));
			}
			rs = stmt.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			// If handle returns, the rows read before the failure are returned, possibly none.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rows;
	}

	private static LocalDateTime toLocalDateTime(Object value) {
		return value == null ? null : ((Timestamp) value).toLocalDateTime();
	}

	private static LocalDate firstDay(int intervalInDays) {
		// The interval includes today: 7 gives today minus 6 days, so 7 days; 0 or less falls back
		// to DEFAULT_INTERVAL_DAYS.
		return LocalDate.now().minusDays((intervalInDays > 0 ? intervalInDays : DEFAULT_INTERVAL_DAYS) - 1L);
	}

	/**
	 * The number of items in the buffer at the end of each day from the first day to today, from
	 * the entry and exit times of the stays.
	 */
	private static List<BufferSizeTrendGraphValueDTO> trend(List<Object[]> stays, LocalDate firstDay) {
		List<BufferSizeTrendGraphValueDTO> trend = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now();
		for (LocalDate day = firstDay; !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
			// A day ends at the next midnight, but today ends now.
			LocalDateTime end = day.plusDays(1).atStartOfDay().isAfter(now) ? now : day.plusDays(1).atStartOfDay();
			int inBuffer = 0;
			for (Object[] stay : stays) {
				LocalDateTime entry = toLocalDateTime(stay[0]);
				LocalDateTime exit = toLocalDateTime(stay[1]);
				// A stay counts when it entered before the end of the day and had not left by
				// then; e.g. in on day 1 at 10:00, out on day 3 at 09:00, counts for days 1 and 2
				// only. Stays without entry time never count.
				if (entry != null && entry.isBefore(end) && (exit == null || !exit.isBefore(end))) {
					inBuffer++;
				}
			}
			trend.add(new BufferSizeTrendGraphValueDTO(Date.valueOf(day), inBuffer));
		}
		return trend;
	}

	/**
	 * The number of items in the buffer per day of the interval (a week for 0 or less); an empty
	 * list when no item was in the buffer then.
	 */
	@Override
	public List<BufferSizeTrendGraphValueDTO> getTrendGraphValuesForProductionProcessBuffer(long plantId, long processBufferId,
			FilterOptionsMonitorSelectionDTO filterOptions, int intervalInDays) throws ServerArchipelException {
		LocalDate firstDay = firstDay(intervalInDays);
		List<Object> values = values(plantId, processBufferId);
		// Stays that left before the first day cannot count on any day, so they are not fetched.
		String sql = "select B.ENTRYTIMESTAMP, B.EXITTIMESTAMP" + STAYS + " and (B.EXITTIMESTAMP is null or B.EXITTIMESTAMP >= ?)";
		values.add(Timestamp.valueOf(firstDay.atStartOfDay()));
		List<Object[]> stays = query(sql + filter(filterOptions, values, true), values);
		// No stays gives an empty list, not a zero for each day.
		return stays.isEmpty() ? new ArrayList<>() : trend(stays, firstDay);
	}

	/**
	 * The same trend for the items that were not scanned in the buffer itself (they are still
	 * booked in it but were scanned further on), without filter.
	 */
	@Override
	public List<BufferSizeTrendGraphValueDTO> getTrendGraphValuesForProductionProcessBufferZeroScansInBuffer(long plantId, long uhfPlanningGroupId,
			int zeroScansInBufferDays) throws ServerArchipelException {
		LocalDate firstDay = firstDay(zeroScansInBufferDays);
		List<Object> values = values(plantId, uhfPlanningGroupId);
		values.add(Timestamp.valueOf(firstDay.atStartOfDay()));
		List<Object[]> stays = query("select B.ENTRYTIMESTAMP, B.EXITTIMESTAMP" + STAYS + " and (B.EXITTIMESTAMP is null or B.EXITTIMESTAMP >= ?)"
				+ " and nvl(B.NUMBEROFSCANS, 0) = 0", values);
		return stays.isEmpty() ? new ArrayList<>() : trend(stays, firstDay);
	}

	@Override
	public int getNumberOfItemsInBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		List<Object> values = values(plantId, processBufferId);
		List<Object[]> rows = query("select count(*)" + STAYS + " and B.EXITTIMESTAMP is null" + filter(filterOptions, values, true), values);
		// count(*) always returns a row, so an empty list only follows a failed query.
		return rows.isEmpty() ? 0 : ((Number) rows.get(0)[0]).intValue();
	}

	@Override
	public List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(long plantId, long processBufferId,
			FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		return topProducts(plantId, processBufferId, filterOptions, true);
	}

	/**
	 * The products most in the buffer; with mode set, chosen from all the items of the buffer for
	 * the customer of the filter, whatever product filter is set.
	 */
	@Override
	public List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(long plantID, long uhfPlanningGroupID,
			FilterOptionsMonitorSelectionDTO filterOptions, boolean mode) throws ServerArchipelException {
		// With mode set the product filter is off, leaving only the customer condition.
		return topProducts(plantID, uhfPlanningGroupID, filterOptions, !mode);
	}

	private List<ProductPerProcessBufferDTO> topProducts(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions,
			boolean productFilter) throws ServerArchipelException {
		List<Object> values = new ArrayList<>();
		// The language ID is bound ahead of the plant and buffer of STAYS, as its placeholder
		// comes first in the statement.
		values.add(getSession().getCurrentLanguage().getID());
		values.addAll(values(plantId, processBufferId));
		// The product join goes before the single " where " of STAYS; ties in ITEMS are ordered by
		// product code, so the top list is stable.
		List<Object[]> rows = query("select UI.PRODUCT_ID, P.CODE, " + getCFsDescriptionSubSelect("UI.PRODUCT_ID", "PRODUCT") + ", count(*) ITEMS"
				+ STAYS.replace(" where ", " join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID where ") + " and B.EXITTIMESTAMP is null"
				+ filter(filterOptions, values, productFilter) + " group by UI.PRODUCT_ID, P.CODE order by ITEMS desc, P.CODE", values);
		List<ProductPerProcessBufferDTO> products = new ArrayList<>();
		// All products are fetched; only the first TOP_PRODUCTS are kept.
		for (Object[] row : rows.subList(0, Math.min(TOP_PRODUCTS, rows.size()))) {
			products.add(new ProductPerProcessBufferDTO(((Number) row[0]).longValue(), (String) row[1], (String) row[2], ((Number) row[3]).intValue()));
		}
		return products;
	}

	@Override
	public List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBuffer(long plantId, long processBufferId,
			FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		// 3,600,000 ms is one hour.
		return timeInBuffer(plantId, processBufferId, filterOptions, 3600_000L);
	}

	@Override
	public List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBufferInDays(long plantId, long processBufferId,
			FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		// 86,400,000 ms is one day.
		return timeInBuffer(plantId, processBufferId, filterOptions, 86_400_000L);
	}

	/**
	 * The number of items in the buffer per whole unit (hours or days, in milliseconds) they have
	 * been in it, by the time.
	 */
	private List<TimeInBufferGraphDTO> timeInBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions, long unit)
			throws ServerArchipelException {
		List<Object> values = values(plantId, processBufferId);
		List<Object[]> rows = query("select B.ENTRYTIMESTAMP" + STAYS + " and B.EXITTIMESTAMP is null" + filter(filterOptions, values, true), values);
		Map<Integer, Integer> itemsPerTime = new TreeMap<>();
		long now = System.currentTimeMillis();
		for (Object[] row : rows) {
			if (row[0] != null) {
				// Whole units, rounded down: 90 minutes gives 1 hour. An entry later than now
				// gives 0. The TreeMap keeps the times ascending.
				itemsPerTime.merge((int) Math.max(0, (now - ((Timestamp) row[0]).getTime()) / unit), 1, Integer::sum);
			}
		}
		List<TimeInBufferGraphDTO> result = new ArrayList<>();
		itemsPerTime.forEach((time, items) -> result.add(new TimeInBufferGraphDTO(time, items)));
		return result;
	}

	/**
	 * The number of items that went into and out of the buffer on each day of the interval (a week
	 * for 0 or less).
	 */
	@Override
	public List<InfluxOutfluxGraphValueDTO> findInfluxOutfluxGraphValuesForProductionProcessBuffer(long plantId, long uhfPlanningGroupId,
			FilterOptionsMonitorSelectionDTO filterOptions, int userCurrentVisibleDaysNumber) throws ServerArchipelException {
		LocalDate firstDay = firstDay(userCurrentVisibleDaysNumber);
		Timestamp from = Timestamp.valueOf(firstDay.atStartOfDay());
		List<Object> values = values(plantId, uhfPlanningGroupId);
		// The same start is bound twice, once for the entry and once for the exit placeholder.
		values.add(from);
		values.add(from);
		List<Object[]> stays = query("select B.ENTRYTIMESTAMP, B.EXITTIMESTAMP" + STAYS + " and (B.ENTRYTIMESTAMP >= ? or B.EXITTIMESTAMP >= ?)"
				+ filter(filterOptions, values, true), values);
		Map<LocalDate, int[]> flows = new TreeMap<>();
		// Every day from the first to today is present, with zeros when nothing moved; index 0
		// counts entries, 1 exits.
		for (LocalDate day = firstDay; !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
			flows.put(day, new int[2]);
		}
		for (Object[] stay : stays) {
			for (int i = 0; i < 2; i++) {
				LocalDateTime time = toLocalDateTime(stay[i]);
				// Times outside the interval, such as the earlier entry of a stay that left within
				// it, find no day and are skipped.
				int[] flow = time != null ? flows.get(time.toLocalDate()) : null;
				if (flow != null) {
					flow[i]++;
				}
			}
		}
		List<InfluxOutfluxGraphValueDTO> result = new ArrayList<>();
		flows.forEach((day, flow) -> result.add(new InfluxOutfluxGraphValueDTO(Date.valueOf(day), flow[0], flow[1])));
		return result;
	}
}
