/*
 * Maps customer sales prices between CustomerSalesPrice objects and CUSTOMERSALESPRICE rows,
 * holding customer, product, size definition and size billing group as plain IDs. create and store
 * both run through createOrStore, which binds the key first for an insert and last for an update,
 * so one binding sequence serves both statements. setID and getID convert between the object's IDs
 * and nullable columns. read fills an object from column 2 for loadInfo and getCollection. Unknown
 * property names in selection criteria are rejected instead of passed through.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSalesPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the sales prices of the customers (table CUSTOMERSALESPRICE).
 */
@Repository
public final class PDCustomerSalesPrice extends PersistenceDelegate<CustomerSalesPrice> implements IPDCustomerSalesPrice {

	/**
	 * Nine columns with the key first, and CREATE, LOAD and the list query all bind or read in
	 * this order.
	 */
	private static final String COLUMNS = "CUSTOMERSALESPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, SIZEBILLINGGROUP_ID, STARTDATE, PRICE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerSalesPrice() {
		CREATE = "insert into CUSTOMERSALESPRICE (" + COLUMNS + ") values (" + getParams(9) + ")";
		STORE = "update CUSTOMERSALESPRICE set CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, SIZEBILLINGGROUP_ID = ?, STARTDATE = ?,"
				+ " PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERSALESPRICE_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERSALESPRICE where CUSTOMERSALESPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERSALESPRICE where CUSTOMERSALESPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSALESPRICE where CUSTOMERSALESPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The flat names (customerID) and the dotted names (customer.ID) map to the same column.
		// Any other name throws IllegalArgumentException.
		if ("ID".equals(property)) {
			return "CUSTOMERSALESPRICE_ID";
		} else if ("customerID".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("productID".equals(property) || "product.ID".equals(property)) {
			return "PRODUCT_ID";
		} else if ("sizeDefinitionID".equals(property) || "sizeDefinition.ID".equals(property)) {
			return "SIZEDEFINITION_ID";
		} else if ("sizeBillingGroupID".equals(property) || "sizeBillingGroup.ID".equals(property)) {
			return "SIZEBILLINGGROUP_ID";
		} else if ("startDate".equals(property)) {
			return "STARTDATE";
		} else if ("price".equals(property)) {
			return "PRICE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * For an insert, parameter 1 is the new key and the values fill 2 to 9. For an update, the
	 * values fill 1 to 8 and the key goes to 9, matching STORE's WHERE. Returns the new ID, or 0
	 * for an update.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerSalesPrice po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERSALESPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getProductID());
		setID(stmt, index++, po.getSizeDefinitionID());
		setID(stmt, index++, po.getSizeBillingGroupID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// Only updates check the row count, where zero rows means the ID does not exist.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * An ID of -1 (none) is stored as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or below becomes NULL, so a size definition ID of 0 is written as NULL and
		// later read back as -1.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		// wasNull is checked directly after getLong, which gives 0 for NULL, so a missing ID
		// becomes -1 instead of 0.
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * Fills po from the row, in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, CustomerSalesPrice po) throws SQLException {
		// Index 2 skips the key, which the caller has already set on po.
		int index = 2;
		po.setCustomerID(rs.getLong(index++));
		po.setProductID(rs.getLong(index++));
		po.setSizeDefinitionID(getID(rs, index++));
		po.setSizeBillingGroupID(getID(rs, index++));
		po.setStartDate(rs.getDate(index++));
		po.setPrice(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public long create(PreparedStatement stmt, CustomerSalesPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerSalesPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerSalesPrice po) throws Exception {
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

	@Override
	public ArrayList<CustomerSalesPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerSalesPrice> list = new ArrayList<>();
		try {
			// The 0=0 condition lets a filter be appended with "and" whether or not one exists.
			String sql = "select " + COLUMNS + " from CUSTOMERSALESPRICE where 0=0";
			// A null sc means no filter, so all prices are listed.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, STARTDATE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerSalesPrice price = new CustomerSalesPrice(rs.getLong(1));
				read(rs, price);
				list.add(price);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
