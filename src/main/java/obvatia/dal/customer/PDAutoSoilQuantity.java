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

	private static final String COLUMNS = "AUTOSOILQUANTITY_ID, CUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, CUSTOMERDELIVERYDAY_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDAutoSoilQuantity() {
		CREATE = "insert into AUTOSOILQUANTITY (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update AUTOSOILQUANTITY set CUSTOMER_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?, CUSTOMERDELIVERYDAY_ID = ?, QUANTITY = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where AUTOSOILQUANTITY_ID = ?";
		LOAD = "select " + COLUMNS + " from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ?";
		REMOVE = "delete from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AUTOSOILQUANTITY where AUTOSOILQUANTITY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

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
			stmt = Transaction.getConnection().prepareStatement(sql + " order by PRODUCTLISTPERCUSTOMER_ID, CUSTOMERDELIVERYDAY_ID");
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
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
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
		return select("select " + COLUMNS + " from AUTOSOILQUANTITY where CUSTOMER_ID = ?", null, customer_id);
	}

	/**
	 * Replaces the quantities of the customer by the given ones.
	 */
	@Override
	public void storeAutoSoilQuantities(long customer_id, List<AutoSoilQuantity> autoSoilQuantities) throws ServerArchipelException {
		removeAutoSoilQuantities(customer_id);
		if (autoSoilQuantities == null) {
			return;
		}
		for (AutoSoilQuantity quantity : autoSoilQuantities) {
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
		return selectQuantity("select QUANTITY from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ? and CUSTOMERDELIVERYDAY_ID = ?",
				productListPerCustomer_id, customerDeliveryDays_id);
	}

	@Override
	public void removeASQOnDeleteCustomerDeliveryDay(long productListPerCustomerId, long customerDeliveryDayId) throws ServerArchipelException {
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
			stmt = Transaction.getConnection().prepareStatement(
					"select count(1), sum(case when QUANTITY = 0 then 0 else 1 end) from AUTOSOILQUANTITY where PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, productListPerCustomer_id);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 1 && rs.getInt(2) == 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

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

	@Override
	public DTOAutosoilPercentagePplc updateAutosoilByProductListPerDistributionPointID(long productListPerDistributionPointId, Date updateDate,
			boolean mustCleanAutosoilperDistributionPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAutosoilByProductListPerDistributionPointID");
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
