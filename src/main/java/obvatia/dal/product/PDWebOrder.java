/*
 * Maps web orders to and from WEBORDER, and reads their lines through the web order line delegate
 * when loadDetails is called. The constructor fills the base class's insert, update, load, delete
 * and lock statements. create and store bind through one bind method whose column order matches
 * both statements, and loadInfo and the query methods turn rows into objects through the static
 * read. PDWebOrderLine also uses read, together with COLUMNS, for its joined query. The list
 * queries share select, which binds fixed values first and the selection criteria after them.
 */
package obvatia.dal.product;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.WebOrder;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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
 * The persistence delegate of the web orders (WEBORDER); their lines are read with the delegate of
 * the web order lines.
 */
@Repository
public class PDWebOrder extends PersistenceDelegate<WebOrder> implements IPDWebOrder {

	/**
	 * Package-visible so PDWebOrderLine can select the same columns. read depends on this order,
	 * so a column added or moved here must be matched in read's offsets, and every query using it
	 * needs WEBORDER aliased as WO.
	 */
	static final String COLUMNS = "WO.WEBORDER_ID, WO.CUSTOMER_ID, WO.WEBORDERNUMBER, WO.DELIVERYDATE, WO.CUSTOMERREFERENCE, WO.STATUS, WO.ORIGIN,"
			+ " WO.OVERRULEDELSTD, WO.WEBUSER_ID, WO.SYSTEMUSER_ID, WO.TIMESTAMP";

	/**
	 * Delegate for the lines, used by loadDetails.
	 */
	private IPDWebOrderLine pdWebOrderLine;

	public PDWebOrder() {
		// Eleven values: create binds the ID at 1, and bind fills its ten at 2 to 11.
		CREATE = "insert into WEBORDER (WEBORDER_ID, CUSTOMER_ID, WEBORDERNUMBER, DELIVERYDATE, CUSTOMERREFERENCE, STATUS, ORIGIN, OVERRULEDELSTD, WEBUSER_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		// bind fills 1 to 10 and returns 11, the index of the WEBORDER_ID placeholder.
		STORE = "update WEBORDER set CUSTOMER_ID = ?, WEBORDERNUMBER = ?, DELIVERYDATE = ?, CUSTOMERREFERENCE = ?, STATUS = ?, ORIGIN = ?, OVERRULEDELSTD = ?,"
				+ " WEBUSER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBORDER_ID = ?";
		LOAD = "select " + COLUMNS + " from WEBORDER WO where WO.WEBORDER_ID = ?";
		REMOVE = "delete from WEBORDER where WEBORDER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBORDER where WEBORDER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebOrder po, long sysUserID) throws Exception {
		// The ID from getTableNextID is set on po before the insert; no lines are written here.
		po.setID(getTableNextID(Transaction.getConnection(), "WEBORDER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WebOrder po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// A zero update count means no order has this ID and is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, WebOrder po, long sysUserID) throws SQLException {
		// po must have a customer, because its ID is read without a null check.
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getWebOrderNumber());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setString(index++, po.getCustomerReference());
		stmt.setInt(index++, po.getStatus());
		stmt.setInt(index++, po.getOrigin());
		stmt.setString(index++, po.getOverruleDelStd());
		// The web user is optional: without one, WEBUSER_ID is written as NULL, which read turns
		// back into a null web user.
		if (po.getWebUser() != null) {
			stmt.setLong(index++, po.getWebUser().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time of this JVM, not the one held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills po from the columns of COLUMNS that start at index from.
	 */
	static WebOrder read(ResultSet rs, int from, WebOrder po) throws SQLException {
		// With from = 1, as in loadInfo and select, column 1 is WEBORDER_ID, which the caller uses
		// for the ID, and CUSTOMER_ID is column 2.
		po.setCustomer(new Customer(rs.getLong(from + 1)));
		po.setWebOrderNumber(rs.getLong(from + 2));
		po.setDeliveryDate(rs.getDate(from + 3));
		po.setCustomerReference(rs.getString(from + 4));
		po.setStatus(rs.getInt(from + 5));
		po.setOrigin(rs.getInt(from + 6));
		po.setOverruleDelStd(rs.getString(from + 7));
		// getLong returns 0 for NULL, so wasNull is what tells a missing web user apart from an
		// ID.
		long webUserID = rs.getLong(from + 8);
		po.setWebUser(rs.wasNull() ? null : new WEBUser(webUserID));
		po.setSystemUserID(rs.getLong(from + 9));
		po.setTimestamp(rs.getTimestamp(from + 10));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebOrder po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// from is 1 because LOAD selects COLUMNS starting at its first column.
			read(rs, 1, po);
		}
	}

	/**
	 * Reads the lines of the web order.
	 */
	@Override
	public void loadDetails(WebOrder po) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The property WEBORDER_ID is one of the two names that PDWebOrderLine maps to
		// WOL.WEBORDER_ID.
		sc.addCondition("WEBORDER_ID", 1, Long.valueOf(po.getID()), 9);
		po.setWebOrderLines(pdWebOrderLine.getCollection(sc));
	}

	/**
	 * Values are bound with setObject from parameter 1 in the order given, and the criteria of sc,
	 * when it is not null, follow at values.length + 1, so the placeholders in sql must appear in
	 * that same order. Example: getAllWebOrders passes one value, the customer ID, bound at 1, and
	 * a null sc.
	 */
	private ArrayList<WebOrder> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<WebOrder> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Every query here selects COLUMNS first, so read with from = 1 fits all of them.
				result.add(read(rs, 1, new WebOrder(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<WebOrder> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// sc is passed on only when it produced a where clause, so select binds no criteria when
		// there is no condition; rows come by delivery date, then order number.
		return select("select " + COLUMNS + " from WEBORDER WO" + (where != null ? " where " + where : "") + " order by WO.DELIVERYDATE, WO.WEBORDERNUMBER",
				where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "customer":
			// These columns use the WO alias, which every query of this class gives WEBORDER.
			return "WO.CUSTOMER_ID";
		case "deliveryDate":
			return "WO.DELIVERYDATE";
		case "status":
			return "WO.STATUS";
		case "webOrderNumber":
			return "WO.WEBORDERNUMBER";
		default:
			// Any other property name is returned unchanged and used as the column name.
			return property;
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes every WEBORDERLINE row of this order.
		removeRecords("WEBORDERLINE", "WEBORDER_ID", id);
	}

	/**
	 * The web orders of the customer, the latest delivery date first, without their lines.
	 */
	@Override
	public ArrayList<WebOrder> getAllWebOrders(long id, WebLanguagesDTO language) throws ServerArchipelException {
		// The customer ID is the only bound value, and select gets no criteria.
		return select("select " + COLUMNS + " from WEBORDER WO where WO.CUSTOMER_ID = ? order by WO.DELIVERYDATE desc, WO.WEBORDERNUMBER desc", null, id);
	}

	/**
	 * Puts the web order back to status 0, being entered.
	 */
	@Override
	public void resetWebOrderStatus(long webOrderID) throws ServerArchipelException {
		updateColumn("WEBORDER", "STATUS", webOrderID, Integer.valueOf(0));
	}

	@Override
	public ArrayList<WebOrder> getAllWebOrdersMinInfoForCustomerAndDate(long customerID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWebOrdersMinInfoForCustomerAndDate");
	}

	@Override
	public ArrayList<Department> getAllWebOrderDepartmentsMinInfoForWeb(long firstID, long secondID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWebOrderDepartmentsMinInfoForWeb");
	}

	@Override
	public ArrayList<WebOrder> revokeConfirmationPerWebOrders(ArrayList<WebOrder> webOrders, long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("revokeConfirmationPerWebOrders");
	}

	@Override
	public ArrayList<WebOrder> getAllWebOrdersForOrderByDatePage(long firstID, WebLanguagesDTO language, long secondID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWebOrdersForOrderByDatePage");
	}

	@Override
	public long getNextIDForWebOrder(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextIDForWebOrder");
	}

	@Override
	public long getWebOrderIDForDeliveryDate(long firstID, long secondID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrderIDForDeliveryDate");
	}

	@Override
	public long createWebOrdersLinesForDistributionPoint(long firstID, long secondID, long thirdID, String text, Date date, long fourthID, boolean flag)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("createWebOrdersLinesForDistributionPoint");
	}

	@Override
	public void updateInfoForWebOrder(long firstID, long secondID, Date date, String text) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInfoForWebOrder");
	}

	@Override
	public WebOrder createWebOrder(WebOrder webOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("createWebOrder");
	}

	@Override
	public ArrayList<String> getCountedWebOrderCustomersForLogOff(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountedWebOrderCustomersForLogOff");
	}

	@Override
	public WebOrder createWebOrder(WebOrder webOrder, boolean flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("createWebOrder");
	}

	@Override
	public WebOrder getWebOrderForWeb(long firstID, long secondID, long thirdID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebOrderForWeb");
	}
}
