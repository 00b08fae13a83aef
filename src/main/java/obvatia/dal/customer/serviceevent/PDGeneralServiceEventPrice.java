/*
 * Reads and writes the service event prices of general price lists, where each row is the price of
 * one event type in a list from its start date. PDPOChild runs the insert, update and delete
 * statements through create and store, which share bind. Select and read turn rows into objects in
 * COLUMNS order. A customer's prices are found by joining its PRICELISTPERCUSTOMER links of this
 * price type. One query lists them per list, while the ranked query picks one price per event type
 * across all active lists; both active-price methods are served by the ranked query.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.serviceevent.GeneralServiceEventPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The service event prices of the general price lists (GENERALSERVICEEVENTPRICE), children of the
 * price list. A customer gets them through its PRICELISTPERCUSTOMER rows of price type 16 that
 * name the general price list, with their priority (a lower number wins).
 */
@Repository
public class PDGeneralServiceEventPrice extends PDPOChild<GeneralServiceEventPrice> implements IPDGeneralServiceEventPrice {

	/**
	 * Bound as a parameter in the per-customer listing, but written into ACTIVE_PRICES_RANKED as a
	 * literal, so that query binds only the customer and the day.
	 */
	private static final int PRICE_TYPE = 16;

	/**
	 * Seven columns read by position in read; the customer queries read priority at 8 and end date
	 * at 9.
	 */
	private static final String COLUMNS = "GSEP.GENERALSERVICEEVENTPRICE_ID, GSEP.GENERALPRICELIST_ID, GSEP.TYPE, GSEP.PRICE, GSEP.STARTDATE, "
			+ "GSEP.SYSTEMUSER_ID, GSEP.TIMESTAMP";

	/**
	 * The prices of the general lists of a customer active on a day, ranked per event type: the
	 * list with the best priority first, in it the latest started price. Binds: customer, day three
	 * times.
	 */
	private static final String ACTIVE_PRICES_RANKED = "select " + COLUMNS + ", PLC.PRIORITY, "
			+ "row_number() over(partition by GSEP.TYPE order by PLC.PRIORITY, GSEP.STARTDATE desc) as ROW_NUMBER "
			+ "from GENERALSERVICEEVENTPRICE GSEP join PRICELISTPERCUSTOMER PLC on PLC.GENERALPRICELIST_ID = GSEP.GENERALPRICELIST_ID "
			+ "where PLC.CUSTOMER_ID = ? and PLC.PRICETYPE = " + PRICE_TYPE + " and GSEP.STARTDATE <= ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE >= ?";

	/**
	 * The insert takes seven placeholders with the ID first; the update binds the ID last,
	 * matching create and store.
	 */
	public PDGeneralServiceEventPrice() {
		super("insert into GENERALSERVICEEVENTPRICE (GENERALSERVICEEVENTPRICE_ID, GENERALPRICELIST_ID, TYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP) "
				+ "values (" + getParams(7) + ")",
				"update GENERALSERVICEEVENTPRICE set GENERALPRICELIST_ID = ?, TYPE = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where GENERALSERVICEEVENTPRICE_ID = ?",
				"delete from GENERALSERVICEEVENTPRICE where GENERALSERVICEEVENTPRICE_ID = ?");
		// REMOVE_ALL deletes every price of one price list by parent ID; LOCK_AND_GET_UPD_INFO
		// locks the row with for update.
		LOAD = "select " + COLUMNS + " from GENERALSERVICEEVENTPRICE GSEP where GSEP.GENERALSERVICEEVENTPRICE_ID = ?";
		REMOVE_ALL = "delete from GENERALSERVICEEVENTPRICE where GENERALPRICELIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALSERVICEEVENTPRICE where GENERALSERVICEEVENTPRICE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, GeneralServiceEventPrice price, long sysUserID) throws Exception {
		// The new ID from getTableNextID is set on the object before binding, so the caller holds
		// the stored ID.
		long id = getTableNextID(Transaction.getConnection(), "GENERALSERVICEEVENTPRICE");
		price.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 7.
		bind(stmt, 2, parentID, price, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, GeneralServiceEventPrice price, long sysUserID) throws Exception {
		// Starting at 1, bind returns 7, the placeholder of the where-clause ID.
		int index = bind(stmt, 1, parentID, price, sysUserID);
		stmt.setLong(index, price.getID());
		// No updated row means no row has this ID; it is reported with the no-data-found code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six columns after the ID and returns the next index; the timestamp is the current
	 * system time.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, GeneralServiceEventPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, price.getType());
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Builds a price from the seven COLUMNS in order; the price list is made from its ID only.
	 */
	private static GeneralServiceEventPrice read(ResultSet rs) throws SQLException {
		int index = 1;
		GeneralServiceEventPrice price = new GeneralServiceEventPrice(rs.getLong(index++));
		price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
		price.setType(rs.getInt(index++));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index));
		return price;
	}

	/**
	 * The values fill the first placeholders and the criteria follow. If the handler returns
	 * instead of throwing, the rows read before the error are returned.
	 */
	private List<GeneralServiceEventPrice> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<GeneralServiceEventPrice> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Example: with one value, the criteria bind from placeholder 2.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				prices.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}

	@Override
	public List<GeneralServiceEventPrice> loadAll(long priceListID) throws ServerArchipelException {
		// A null criteria gives every price of the list, ordered by type and start date.
		return loadAll(priceListID, null);
	}

	/**
	 * The prices of the price list that meet the criteria, by type and start date.
	 */
	@Override
	public List<GeneralServiceEventPrice> loadAll(long priceListID, SelectionCriteria crit) throws ServerArchipelException {
		// Both the and-clause and the criteria binding are left out when getSQLWhere gives null,
		// keeping placeholders and bindings in step.
		String sqlWhere = crit != null ? getSQLWhere(crit) : null;
		return select("select " + COLUMNS + " from GENERALSERVICEEVENTPRICE GSEP where GSEP.GENERALPRICELIST_ID = ?"
				+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by GSEP.TYPE, GSEP.STARTDATE", sqlWhere != null ? crit : null, priceListID);
	}

	@Override
	public void load(GeneralServiceEventPrice price) throws ServerArchipelException {
		// Loads into a new object and copies its fields onto the caller's object.
		List<GeneralServiceEventPrice> found = select(LOAD, null, price.getID());
		if (found.isEmpty()) {
			// With no row, the handler gets no-data-found with the logging flag; if it returns,
			// the object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		GeneralServiceEventPrice row = found.get(0);
		price.setGeneralPriceList(row.getGeneralPriceList());
		price.setType(row.getType());
		price.setPrice(row.getPrice());
		price.setStartDate(row.getStartDate());
		price.setSystemUserID(row.getSystemUserID());
		price.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<GeneralServiceEventPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Not limited to one price list; without a where clause every row is read, ordered by
		// list, type and start date.
		String sqlWhere = getSQLWhere(sc);
		return new ArrayList<>(select("select " + COLUMNS + " from GENERALSERVICEEVENTPRICE GSEP" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by GSEP.GENERALPRICELIST_ID, GSEP.TYPE, GSEP.STARTDATE", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to aliased columns; price and any unlisted name throw.
		switch (property) {
		case "id":
			return "GSEP.GENERALSERVICEEVENTPRICE_ID";
		case "generalPriceList":
			return "GSEP.GENERALPRICELIST_ID";
		case "type":
			return "GSEP.TYPE";
		case "startDate":
			return "GSEP.STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		GeneralServiceEventPrice price = (GeneralServiceEventPrice) po;
		// Gives -1 when no price list is set.
		return price.getGeneralPriceList() != null ? price.getGeneralPriceList().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return String.valueOf(po);
	}

	/**
	 * The prices of the general price lists of the customer (price type 16) with the priority and
	 * end date of the list for the customer. With showOnlyActive only the price current today per
	 * list and event type, of lists active today.
	 */
	@Override
	public List<GeneralServiceEventPrice> getGeneralServiceEventPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException {
		// Ranks prices per list and event type, newest start first. Without showOnlyActive the
		// rank is not read and every price of every linked list comes back.
		String sql = "select " + COLUMNS + ", PLC.PRIORITY, PLC.DATEINACTIVE, "
				+ "row_number() over(partition by GSEP.GENERALPRICELIST_ID, GSEP.TYPE order by GSEP.STARTDATE desc) as ROW_NUMBER "
				+ "from GENERALSERVICEEVENTPRICE GSEP join PRICELISTPERCUSTOMER PLC on PLC.GENERALPRICELIST_ID = GSEP.GENERALPRICELIST_ID "
				+ "where PLC.CUSTOMER_ID = ? and PLC.PRICETYPE = ?";
		if (showOnlyActive) {
			// The wrapped query keeps rank 1 after filtering to prices started by today and links
			// active today, with DATEACTIVE on or before today and DATEINACTIVE after it. Example:
			// starts on days 10, 40 and 90 with today at day 50 give day 40.
			sql = "with PRICES as (" + sql + " and GSEP.STARTDATE <= ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE > ?) "
					+ "select * from PRICES P where P.ROW_NUMBER = 1";
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<GeneralServiceEventPrice> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, PRICE_TYPE);
			if (showOnlyActive) {
				// Today comes from the JVM's local date and fills the start date and the two link
				// dates, in that order.
				Date today = Date.valueOf(LocalDate.now());
				stmt.setDate(index++, today);
				stmt.setDate(index++, today);
				stmt.setDate(index, today);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				GeneralServiceEventPrice price = read(rs);
				// Column 8 is PLC.PRIORITY and column 9 is PLC.DATEINACTIVE, which becomes the end
				// date.
				price.setPriority(rs.getInt(8));
				price.setEndDate(rs.getDate(9));
				prices.add(price);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}

	/**
	 * The price of the event type current on the day from the customer's general price lists
	 * active that day (the caller passes the customer), with the priority of its list; null when
	 * there is none.
	 */
	@Override
	public GeneralServiceEventPrice getActivePriceFromGeneralPriceList(long customerID, int eventType, Date date) throws ServerArchipelException {
		// Each call runs the ranked query for all event types and keeps one entry of the map; an
		// event type with no price gives null.
		return getAllActivePricesFromGeneralPriceListPerEventType(customerID, date).get(eventType);
	}

	/**
	 * Per event type the price current on the day from the customer's general price lists active
	 * that day (the caller passes the customer), with the priority of its list.
	 */
	@Override
	public Map<Integer, GeneralServiceEventPrice> getAllActivePricesFromGeneralPriceListPerEventType(long customerID, Date startDate)
			throws ServerArchipelException {
		// Keyed by event type; types with no active price are absent.
		Map<Integer, GeneralServiceEventPrice> pricePerEventType = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rank 1 per event type goes to the lowest priority number among the active lists, and
			// within that list to the latest price started by the day. Example: list A at priority
			// 1 starts days 10 and 30, list B at priority 2 starts day 45, and the day is 50; A's
			// day-30 price wins. With equal priority and start date in two lists, the query does
			// not fix which one ranks first.
			stmt = Transaction.getConnection().prepareStatement("with PRICES as (" + ACTIVE_PRICES_RANKED + ") select * from PRICES P where P.ROW_NUMBER = 1");
			int index = 1;
			stmt.setLong(index++, customerID);
			// The day fills the start-date bound and both link dates; DATEINACTIVE is inclusive
			// here, unlike in the per-customer listing.
			stmt.setDate(index++, startDate);
			stmt.setDate(index++, startDate);
			stmt.setDate(index, startDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				GeneralServiceEventPrice price = read(rs);
				price.setPriority(rs.getInt(8));
				// Partitioning by type leaves at most one rank-1 row per type, so no entry is
				// overwritten.
				pricePerEventType.put(price.getType(), price);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return pricePerEventType;
	}
}
