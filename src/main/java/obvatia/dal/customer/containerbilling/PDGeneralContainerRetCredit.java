/*
 * Reads and writes the return-credit prices of general price lists, where each row ties one price
 * list and one container type to a price valid from a start date. The PDPOChild base class runs
 * the insert, update and delete statements through create and store. Both of those use bind, so
 * the insert order after the ID and the update order before the ID stay the same. Queries go
 * through select and read, which build objects from the columns in COLUMNS order. The two customer
 * queries join PRICELISTPERCUSTOMER to find the lists linked to the customer for this price type,
 * then rank the prices by link priority and start date.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.customer.containerbilling.GeneralContainerPrice;
import obvatia.bl.customer.containerbilling.GeneralContainerRetCredit;
import obvatia.bl.delivery.ContainerType;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The credits for returned containers of the general price lists (GENERALCONTAINERRETCREDIT), children of
 * the price list, per container type. A customer gets them through its PRICELISTPERCUSTOMER rows
 * of price type 15 that name the general price list, with their priority.
 */
@Repository
public class PDGeneralContainerRetCredit extends PDPOChild<GeneralContainerRetCredit> implements IPDGeneralContainerRetCredit {

	/**
	 * Matched against PLC.PRICETYPE in both customer queries, so only the customer's links of this
	 * price type are joined.
	 */
	private static final int PRICE_TYPE = ContainerBillPerCustomer.PRICETYPE_RETURN_CREDIT;

	/**
	 * Shared by every query here and read by position in read, so its order must match read;
	 * queries that add columns read priority at 8 and end date at 9 because this list has exactly
	 * seven.
	 */
	private static final String COLUMNS = "GP.GENERALCONTAINERRETCREDIT_ID, GP.GENERALPRICELIST_ID, GP.CONTAINERTYPE_ID, GP.PRICE, GP.STARTDATE, "
			+ "GP.SYSTEMUSER_ID, GP.TIMESTAMP";

	public PDGeneralContainerRetCredit() {
		// The insert has seven placeholders with the ID first, while the update puts the ID last
		// in its where clause, matching the bind calls in create and store.
		super("insert into GENERALCONTAINERRETCREDIT (GENERALCONTAINERRETCREDIT_ID, GENERALPRICELIST_ID, CONTAINERTYPE_ID, PRICE, STARTDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update GENERALCONTAINERRETCREDIT set GENERALPRICELIST_ID = ?, CONTAINERTYPE_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, "
						+ "TIMESTAMP = ? where GENERALCONTAINERRETCREDIT_ID = ?",
				"delete from GENERALCONTAINERRETCREDIT where GENERALCONTAINERRETCREDIT_ID = ?");
		// These inherited statements are set after super; REMOVE_ALL deletes every price of one
		// price list by its parent ID.
		LOAD = "select " + COLUMNS + " from GENERALCONTAINERRETCREDIT GP where GP.GENERALCONTAINERRETCREDIT_ID = ?";
		REMOVE_ALL = "delete from GENERALCONTAINERRETCREDIT where GENERALPRICELIST_ID = ?";
		// Locks the row with for update and returns the user and timestamp it was last stored
		// with.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALCONTAINERRETCREDIT where GENERALCONTAINERRETCREDIT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, GeneralContainerRetCredit price, long sysUserID) throws Exception {
		// The ID comes from getTableNextID for this table and is also set on the object, so the
		// caller holds the stored ID.
		long id = getTableNextID(Transaction.getConnection(), "GENERALCONTAINERRETCREDIT");
		price.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 7 after the ID in placeholder 1.
		bind(stmt, 2, parentID, price, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, GeneralContainerRetCredit price, long sysUserID) throws Exception {
		// Starting at 1, bind returns 7, the placeholder of the ID in the where clause.
		int index = bind(stmt, 1, parentID, price, sysUserID);
		stmt.setLong(index, price.getID());
		// Zero updated rows means no row has this ID; it is raised with the no-data-found error
		// code so the exception handler treats it as a missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six columns after the ID in insert order and returns the next free index. The
	 * timestamp is the current system time, not the one held by the object.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, GeneralContainerPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		// The container type must be set; a null one fails here with a NullPointerException.
		stmt.setLong(index++, price.getContainerType().getID());
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Builds a price from the seven COLUMNS in order; the price list and the container type are
	 * made from their IDs only.
	 */
	private static GeneralContainerRetCredit read(ResultSet rs) throws SQLException {
		int index = 1;
		GeneralContainerRetCredit price = new GeneralContainerRetCredit(rs.getLong(index++));
		price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
		price.setContainerType(new ContainerType(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index));
		return price;
	}

	/**
	 * The values fill the first placeholders in order, and the criteria bind theirs right after.
	 * If the handler returns instead of throwing, the list holds the rows read before the error.
	 */
	private List<GeneralContainerRetCredit> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<GeneralContainerRetCredit> prices = new ArrayList<>();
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
	public List<GeneralContainerRetCredit> loadAll(long priceListID) throws ServerArchipelException {
		// A null criteria gives every price of the list.
		return loadAll(priceListID, null);
	}

	/**
	 * The prices of the price list that meet the criteria, by container type and start date.
	 */
	@Override
	public List<GeneralContainerRetCredit> loadAll(long priceListID, SelectionCriteria criteria) throws ServerArchipelException {
		// When getSQLWhere gives null, neither the and-clause is added nor the criteria passed on,
		// so the placeholders and the bindings stay in step.
		String sqlWhere = criteria != null ? getSQLWhere(criteria) : null;
		return select("select " + COLUMNS + " from GENERALCONTAINERRETCREDIT GP where GP.GENERALPRICELIST_ID = ?"
				+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by GP.CONTAINERTYPE_ID, GP.STARTDATE", sqlWhere != null ? criteria : null,
				priceListID);
	}

	@Override
	public void load(GeneralContainerRetCredit price) throws ServerArchipelException {
		// Reads the row by ID into a new object, then copies its fields onto the caller's object.
		List<GeneralContainerRetCredit> found = select(LOAD, null, price.getID());
		if (found.isEmpty()) {
			// With no row, the no-data-found error goes to the handler with the logging flag; if
			// the handler returns, the object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		GeneralContainerRetCredit row = found.get(0);
		price.setGeneralPriceList(row.getGeneralPriceList());
		price.setContainerType(row.getContainerType());
		price.setPrice(row.getPrice());
		price.setStartDate(row.getStartDate());
		price.setSystemUserID(row.getSystemUserID());
		price.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<GeneralContainerRetCredit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Unlike loadAll, this is not limited to one price list; without a where clause every row
		// of the table is read.
		String sqlWhere = getSQLWhere(sc);
		return new ArrayList<>(select("select " + COLUMNS + " from GENERALCONTAINERRETCREDIT GP" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by GP.GENERALPRICELIST_ID, GP.CONTAINERTYPE_ID, GP.STARTDATE", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the property names used in selection criteria to aliased columns; any other name,
		// price for example, throws.
		switch (property) {
		case "id":
			return "GP.GENERALCONTAINERRETCREDIT_ID";
		case "generalPriceList":
			return "GP.GENERALPRICELIST_ID";
		case "containerType":
			return "GP.CONTAINERTYPE_ID";
		case "startDate":
			return "GP.STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		GeneralContainerPrice price = (GeneralContainerPrice) po;
		// Gives -1 when no price list is set.
		return price.getGeneralPriceList() != null ? price.getGeneralPriceList().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return String.valueOf(po);
	}

	/**
	 * The price for the container type current on the day from the general price lists of the
	 * customer active that day: of the list with the best (lowest) priority, the latest started
	 * price; it carries that priority. Null when there is none.
	 */
	@Override
	public GeneralContainerRetCredit getActivePriceFromGeneralPriceList(long customerID, long containerTypeID, Date date) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Joins the prices of the container type to the customer's links of this type that are
			// active on the date, with both link dates inclusive. It keeps prices started by that
			// date and sorts by priority, then newest start, keeping one row. Example: list A at
			// priority 1 has prices from days 10 and 40, list B at priority 2 from day 45, and the
			// date is day 50; A's day-40 price wins because priority sorts first.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + ", PLC.PRIORITY from GENERALCONTAINERRETCREDIT GP "
					+ "join PRICELISTPERCUSTOMER PLC on PLC.GENERALPRICELIST_ID = GP.GENERALPRICELIST_ID "
					+ "where PLC.CUSTOMER_ID = ? and PLC.PRICETYPE = ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE >= ? "
					+ "and GP.CONTAINERTYPE_ID = ? and GP.STARTDATE <= ? order by PLC.PRIORITY, GP.STARTDATE desc fetch first row only");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, PRICE_TYPE);
			// The one date fills four placeholders: the two link dates, then, after the container
			// type, the start-date bound.
			stmt.setDate(index++, date);
			stmt.setDate(index++, date);
			stmt.setLong(index++, containerTypeID);
			stmt.setDate(index, date);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			GeneralContainerRetCredit price = read(rs);
			// Column 8 is PLC.PRIORITY, right after the seven COLUMNS.
			price.setPriority(rs.getInt(8));
			return price;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// If the handler returns instead of throwing, null comes back just as when no price
			// exists.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The prices of the general price lists of the customer (price type 15) with the priority and
	 * end date the list has for the customer. With activeOnly only the price current today per list
	 * and container type, and only of lists active today.
	 */
	@Override
	public List<GeneralContainerPrice> getGeneralContainerRetCreditForCustomer(long customerID, boolean activeOnly) throws ServerArchipelException {
		// Without activeOnly, every price of every linked list is returned, history included.
		// ROW_NUMBER counts each list's prices per container type from the newest start down, and
		// is not read here.
		String sql = "select " + COLUMNS + ", PLC.PRIORITY, PLC.DATEINACTIVE, "
				+ "row_number() over(partition by GP.GENERALPRICELIST_ID, GP.CONTAINERTYPE_ID order by GP.STARTDATE desc) as ROW_NUMBER "
				+ "from GENERALCONTAINERRETCREDIT GP join PRICELISTPERCUSTOMER PLC on PLC.GENERALPRICELIST_ID = GP.GENERALPRICELIST_ID "
				+ "where PLC.CUSTOMER_ID = ? and PLC.PRICETYPE = ?";
		if (activeOnly) {
			// With activeOnly, the query is wrapped and filtered to rank 1. The start-date filter
			// sits inside the wrapped query, so ranking sees only prices already started. Example:
			// starts on days 10, 40 and 90 with today at day 50; day 90 is dropped and day 40 gets
			// rank 1. A link counts as active when DATEACTIVE is on or before today and
			// DATEINACTIVE is after it.
			sql = "with PRICES as (" + sql + " and GP.STARTDATE <= ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE > ?) "
					+ "select * from PRICES P where P.ROW_NUMBER = 1";
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<GeneralContainerPrice> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, PRICE_TYPE);
			if (activeOnly) {
				// Today comes from the JVM's local date and is bound for the start date and both
				// link dates, in that order.
				Date today = Date.valueOf(LocalDate.now());
				stmt.setDate(index++, today);
				stmt.setDate(index++, today);
				stmt.setDate(index, today);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				GeneralContainerRetCredit price = read(rs);
				// Column 9 is the link's DATEINACTIVE, used as the end date; select * in the
				// wrapped form keeps the same column order.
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
}
