/*
 * Reads and writes auto-soil quantity rows, one per customer product list line and customer
 * delivery day, using the single-row statements set up in the constructor plus a few query
 * helpers. The create, store and load paths bind columns in the same order as COLUMNS, so the
 * statement text and the binding code must change together. Single quantities come from
 * selectQuantity, lists from select and id lists from selectIDs. Each binds its values by position
 * and runs on the connection from Transaction.getConnection(). The recalculation method derives a
 * daily quantity from a contract percentage and rental quantities, then creates or updates one row
 * per delivery day of the customer.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.AutoSoilQuantity;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.DTOAutosoilPercentagePplc;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the auto-soil quantities (table AUTOSOILQUANTITY): per line of a
 * customer's product list and per delivery day of the customer (CUSTOMERDELIVERYDAY) the quantity
 * that is soiled automatically.
 */
@Repository
public final class PDAutoSoilQuantity extends PersistenceDelegate<AutoSoilQuantity> implements IPDAutoSoilQuantity {

	/**
	 * read() expects this column order, and createOrStore binds in it on insert; TABLE_FIELDS
	 * reuses the same list.
	 */
	private static final String COLUMNS = "AUTOSOILQUANTITY_ID, CUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, CUSTOMERDELIVERYDAY_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDAutoSoilQuantity() {
		// Seven placeholders, one per column in COLUMNS, with the id first.
		CREATE = "insert into AUTOSOILQUANTITY (" + COLUMNS + ") values (" + getParams(7) + ")";
		// Unlike the insert, the id is the last placeholder here, which is why createOrStore binds
		// it at the end when storing.
		STORE = "update AUTOSOILQUANTITY set CUSTOMER_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?, CUSTOMERDELIVERYDAY_ID = ?, QUANTITY = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where AUTOSOILQUANTITY_ID = ?";
		LOAD = "select " + COLUMNS + " from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ?";
		REMOVE = "delete from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Shared by create and store; the flag decides where the id goes. On create the next id comes
	 * from getTableNextID and is set on po before binding, so the caller sees the new id; on store
	 * the method returns 0. The timestamp is always the current time, not the one held by po.
	 */
	private long createOrStore(PreparedStatement stmt, AutoSoilQuantity po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "AUTOSOILQUANTITY");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getProductListPerCustomerID());
		stmt.setLong(index++, po.getCustomerDeliveryDayID());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the record is gone; it is raised with the
		// NO_DATA_FOUND code rather than passing silently.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, AutoSoilQuantity po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, AutoSoilQuantity po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AutoSoilQuantity po) throws Exception {
		ResultSet rs = null;
		try {
			// The id fills the statement's only placeholder, and a missing row is raised as
			// NO_DATA_FOUND. Only the result set is closed here; the statement stays with the
			// caller.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns by position in COLUMNS order, so any query whose rows come here must select
	 * exactly those columns in that order.
	 */
	private static AutoSoilQuantity read(ResultSet rs, AutoSoilQuantity po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCustomerID(rs.getLong(index++));
		po.setProductListPerCustomerID(rs.getLong(index++));
		po.setCustomerDeliveryDayID(rs.getLong(index++));
		po.setQuantity(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<AutoSoilQuantity> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The always-true 0=0 lets select append criteria with " and " whether or not there are
		// any.
		return select("select " + COLUMNS + " from AUTOSOILQUANTITY where 0=0", sc);
	}

	/**
	 * The quantities of the statement, with the where clause of sc added.
	 */
	private ArrayList<AutoSoilQuantity> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AutoSoilQuantity> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Rows are sorted by product list line, then by delivery day.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by PRODUCTLISTPERCUSTOMER_ID, CUSTOMERDELIVERYDAY_ID");
			// Positional values are bound first because their placeholders sit in the statement
			// before the appended criteria; doBindVariables then continues from the next free
			// index. Example: with one value, criteria binding starts at index 2.
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new AutoSoilQuantity()));
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer.handle; if it returns, the rows read so far
			// are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps selection-criteria property names to columns; any other name, ID included, throws
		// IllegalArgumentException.
		switch (property) {
		case "customerID":
			return "CUSTOMER_ID";
		case "productListPerCustomerID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "customerDeliveryDayID":
			return "CUSTOMERDELIVERYDAY_ID";
		case "quantity":
			return "QUANTITY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList loadAutoSoilQuantities(long customer_id) throws ServerArchipelException {
		// No criteria are passed; the customer id fills the one placeholder.
		return select("select " + COLUMNS + " from AUTOSOILQUANTITY where CUSTOMER_ID = ?", null, customer_id);
	}

	/**
	 * Replaces the quantities of the customer by the given ones.
	 */
	@Override
	public void storeAutoSoilQuantities(long customer_id, List<AutoSoilQuantity> autoSoilQuantities) throws ServerArchipelException {
		// All of the customer's rows are deleted before anything is inserted, so a null or empty
		// list leaves the customer with no quantities.
		removeAutoSoilQuantities(customer_id);
		if (autoSoilQuantities == null) {
			return;
		}
		for (AutoSoilQuantity quantity : autoSoilQuantities) {
			// The customer id is overwritten on each item so every new row belongs to this
			// customer, whatever the item held.
			quantity.setCustomerID(customer_id);
			create(quantity);
		}
	}

	@Override
	public void removeAutoSoilQuantities(long customer_id) throws ServerArchipelException {
		removeRecords("AUTOSOILQUANTITY", "CUSTOMER_ID", customer_id);
	}

	/**
	 * @return the quantity of the product list line on the delivery day, 0 when none is set
	 */
	@Override
	public int getQtyForPlpcAndDay(long productListPerCustomer_id, long customerDeliveryDays_id) throws ServerArchipelException {
		// Only the first row's quantity is read; with no row the result is 0.
		return selectQuantity("select QUANTITY from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ? and CUSTOMERDELIVERYDAY_ID = ?",
				productListPerCustomer_id, customerDeliveryDays_id);
	}

	@Override
	public void removeASQOnDeleteCustomerDeliveryDay(long productListPerCustomerId, long customerDeliveryDayId) throws ServerArchipelException {
		// The value and column lists are matched by position: the first value goes with
		// PRODUCTLISTPERCUSTOMER_ID, the second with CUSTOMERDELIVERYDAY_ID.
		ArrayList<Object> values = new ArrayList<>();
		values.add(productListPerCustomerId);
		values.add(customerDeliveryDayId);
		ArrayList<Object> columns = new ArrayList<>();
		columns.add("PRODUCTLISTPERCUSTOMER_ID");
		columns.add("CUSTOMERDELIVERYDAY_ID");
		removeRecords("AUTOSOILQUANTITY", values, columns);
	}

	/**
	 * @return the quantity of the product list line on the customer's delivery day with the day
	 *         number (DAY.DAYNUMBER), 0 when none is set
	 */
	@Override
	public int getAutoSoilQuantity(long productListPerCustomer_id, double deliveryDayCode) throws ServerArchipelException {
		// The day code is cast to int before binding, which drops any fraction: 3.7 is matched as
		// day number 3.
		return selectQuantity("select ASQ.QUANTITY from AUTOSOILQUANTITY ASQ"
				+ " join CUSTOMERDELIVERYDAY CDD on CDD.CUSTOMERDELIVERYDAY_ID = ASQ.CUSTOMERDELIVERYDAY_ID"
				+ " join DAY D on D.DAY_ID = CDD.DAY_ID"
				+ " where ASQ.PRODUCTLISTPERCUSTOMER_ID = ? and D.DAYNUMBER = ?", productListPerCustomer_id, (int) deliveryDayCode);
	}

	/**
	 * @return true when the product list line has quantities for more than one delivery day and
	 *         all of them are 0
	 */
	@Override
	public boolean hasMultipleRecordsInAutoSoilQuantityAndAllValuesAreZero(long productListPerCustomer_id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// count(1) counts the line's rows and the sum counts those with a non-zero quantity.
			// Quantities 0, 0, 0 give 3 and 0, so true; 0 and 5 give 2 and 1, so false; a single 0
			// gives 1 and 0, so false. With no rows the count is 0 and the test fails before the
			// sum is used.
			stmt = Transaction.getConnection().prepareStatement(
					"select count(1), sum(case when QUANTITY = 0 then 0 else 1 end) from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, productListPerCustomer_id);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 1 && rs.getInt(2) == 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when the handler returns instead of throwing; the line is then treated
			// as not matching.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds values from placeholder 1 in the given order and returns the first column of the first
	 * row as an int, or 0 when there is no row. A SQL NULL also reads as 0 through getInt.
	 */
	private int selectQuantity(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public DTOAutosoilPercentagePplc updateAutosoil(long productListPerCustomer_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAutosoil");
	}

	/**
	 * Recalculates the daily autosoil quantity of the customer's product list line (of the product,
	 * size and finishing method of the distribution point line, active on updateDate): the autosoil
	 * percentage of its contract of the rental quantities of all distribution points of the customer
	 * for it, stored for each delivery day of the customer. With mustCleanAutosoilperDistributionPoint
	 * the old quantities of the line are removed first. Null when there is no such line.
	 */
	@Override
	public DTOAutosoilPercentagePplc updateAutosoilByProductListPerDistributionPointID(long productListPerDistributionPointId, Date updateDate,
			boolean mustCleanAutosoilperDistributionPoint) throws ServerArchipelException {
		DTOAutosoilPercentagePplc dto = new DTOAutosoilPercentagePplc();
		long customerID;
		long plpcID;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Finds the customer product list line that matches the distribution point line on
			// product, size and finishing method (a null finishing method compares as 0) and is
			// active on updateDate. The subquery sums the rental quantities of every distribution
			// point line of the same customer with that product, size and finishing method. A
			// missing contract percentage reads as 0.
			stmt = Transaction.getConnection().prepareStatement("select PLPC.CUSTOMER_ID, PLPC.PRODUCTLISTPERCUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, P.CODE, SD.CODE,"
					+ " FM.CODE, nvl(CCM.AUTOSOILPERCENTAGE, 0),"
					+ " (select nvl(sum(A.RENTALQUANTITY), 0) from PRODUCTLISTPERDISTRIBPOINT A join DISTRIBUTIONPOINT ADIP on ADIP.DISTRIBUTIONPOINT_ID = A.DISTRIBUTIONPOINT_ID"
					+ " join DEPARTMENT ADEP on ADEP.DEPARTMENT_ID = ADIP.DEPARTMENT_ID where ADEP.CUSTOMER_ID = DEP.CUSTOMER_ID and A.PRODUCT_ID = PLPDP.PRODUCT_ID"
					+ " and A.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID and nvl(A.FINISHINGMETHOD_ID, 0) = nvl(PLPDP.FINISHINGMETHOD_ID, 0))"
					+ " from PRODUCTLISTPERDISTRIBPOINT PLPDP join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
					+ " join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID join CUSTOMER C on C.CUSTOMER_ID = DEP.CUSTOMER_ID"
					+ " join PRODUCTLISTPERCUSTOMER PLPC on PLPC.CUSTOMER_ID = DEP.CUSTOMER_ID and PLPC.PRODUCT_ID = PLPDP.PRODUCT_ID"
					+ " and PLPC.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID and nvl(PLPC.FINISHINGMETHOD_ID, 0) = nvl(PLPDP.FINISHINGMETHOD_ID, 0)"
					+ " and (PLPC.DATEACTIVE is null or PLPC.DATEACTIVE <= ?) and (PLPC.DATEINACTIVE is null or PLPC.DATEINACTIVE > ?)"
					+ " join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID left join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
					+ " left join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID"
					+ " left join CONTRACTPRODUCTPLPC CPP on CPP.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID"
					+ " left join CONTRACTPRODUCT CP on CP.CONTRACTPRODUCT_ID = CPP.CONTRACTPRODUCT_ID"
					+ " left join CONTRACTCOMPONENTMISC CCM on CCM.CONTRACT_ID = CP.CONTRACT_ID"
					+ " where PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = ? order by PLPC.PRODUCTLISTPERCUSTOMER_ID");
			// updateDate fills both ends of the active window: active from on or before it,
			// inactive only after it.
			stmt.setDate(1, updateDate);
			stmt.setDate(2, updateDate);
			stmt.setLong(3, productListPerDistributionPointId);
			rs = stmt.executeQuery();
			// The left joins to contracts can yield several rows; only the first, by product list
			// line id, is used.
			if (!rs.next()) {
				return null;
			}
			customerID = rs.getLong(1);
			plpcID = rs.getLong(2);
			dto.setCustomerNumber(rs.getLong(3));
			dto.setCustomerName(rs.getString(4));
			dto.setProductCode(rs.getString(5));
			dto.setSizeDefinition(rs.getString(6));
			dto.setFinishingMethod(rs.getString(7));
			dto.setAutoSoilPercentage(rs.getDouble(8));
			dto.setNewCircInvValue(rs.getInt(9));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The old daily value is the line's highest quantity across its days, 0 when it has none.
		// It is read before any cleanup so that removing rows does not zero it.
		dto.setOldDailyQuantity(selectQuantity("select nvl(max(QUANTITY), 0) from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ?", plpcID));
		// Example: a rental total of 250 at 7.5 percent gives 18.75, which rounds to 19 per day.
		dto.setNewDailyQuantity((int) Math.round(dto.getNewCircInvValue() * dto.getAutoSoilPercentage() / 100));
		if (mustCleanAutosoilperDistributionPoint) {
			removeRecords("AUTOSOILQUANTITY", "PRODUCTLISTPERCUSTOMER_ID", plpcID);
		}
		// Loaded after the optional cleanup, so after cleaning this list is empty and every day
		// gets a new row.
		List<AutoSoilQuantity> existing = select("select " + COLUMNS + " from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ?", null, plpcID);
		// Each of the customer's delivery days gets the new quantity. A missing row is created,
		// and an existing one is stored only when its quantity differs. Rows for days no longer
		// listed for the customer are left as they are, unless the cleanup removed them.
		for (long deliveryDayID : selectIDs("select CUSTOMERDELIVERYDAY_ID from CUSTOMERDELIVERYDAY where CUSTOMER_ID = ?", customerID)) {
			AutoSoilQuantity asq = existing.stream().filter(a -> a.getCustomerDeliveryDayID() == deliveryDayID).findFirst().orElse(null);
			if (asq == null) {
				asq = new AutoSoilQuantity();
				asq.setCustomerID(customerID);
				asq.setProductListPerCustomerID(plpcID);
				asq.setCustomerDeliveryDayID(deliveryDayID);
				asq.setQuantity(dto.getNewDailyQuantity());
				create(asq);
			} else if (asq.getQuantity() != dto.getNewDailyQuantity()) {
				asq.setQuantity(dto.getNewDailyQuantity());
				store(asq);
			}
		}
		return dto;
	}

	/**
	 * Binds values from placeholder 1 and collects the first column of each row as a long; if the
	 * handler returns after an error, the ids read so far are returned.
	 */
	private List<Long> selectIDs(String sql, Object... values) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	@Override
	public Map<Long, Date> getAutoSoilRecalculationProcessIterator(PlantProcess plantProcess) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAutoSoilRecalculationProcessIterator");
	}

	@Override
	public void updateAutosoil(ProductListPerCustomer plpc) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAutosoil");
	}
}
