/*
 * Maps budget protection prices between CustomerBgProtectionPrice objects and their table rows.
 * The constructor fills the inherited statement texts. create, store and loadInfo bind or read one
 * row on a statement prepared from those texts, while the collection queries prepare their own
 * statements through select. Binding and reading both follow the column order of COLUMNS, so
 * COLUMNS, createOrStore and read must change together.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBgProtectionPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the budget protection prices of the customers (table
 * CUSTOMERBGPROTECTIONPRICE): per customer, product, size and price component the prices by start
 * date.
 */
@Repository
public final class PDCustomerBgProtectionPrice extends PersistenceDelegate<CustomerBgProtectionPrice> implements IPDCustomerBgProtectionPrice {

	/**
	 * This order fixes the parameter positions in CREATE and the column positions that read walks:
	 * the ID comes first and the audit fields come last.
	 */
	private static final String COLUMNS = "CUSTOMERBGPROTECTIONPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICECOMPONENT, STARTDATE, PRICE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERBGPROTECTIONPRICE";

	public PDCustomerBgProtectionPrice() {
		// Nine placeholders, one per column of COLUMNS.
		CREATE = "insert into CUSTOMERBGPROTECTIONPRICE (" + COLUMNS + ") values (" + getParams(9) + ")";
		// The ID moves to the last placeholder for the where clause, so STORE also takes nine
		// parameters, with the data columns in the same order as in CREATE.
		STORE = "update CUSTOMERBGPROTECTIONPRICE set CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, PRICECOMPONENT = ?, STARTDATE = ?,"
				+ " PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERBGPROTECTIONPRICE_ID = ?";
		LOAD = SELECT + " where CUSTOMERBGPROTECTIONPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERBGPROTECTIONPRICE where CUSTOMERBGPROTECTIONPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBGPROTECTIONPRICE where CUSTOMERBGPROTECTIONPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	private long createOrStore(PreparedStatement stmt, CustomerBgProtectionPrice po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// A new row takes the table's next ID. It is set on the object before binding, so the
			// caller holds it after the insert.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERBGPROTECTIONPRICE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setLong(index++, po.getSizeDefinition().getID());
		stmt.setInt(index++, po.getPriceComponent());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current server time, not the one the object carries.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the record is gone, and it is reported as
		// NO_DATA_FOUND; the insert's row count is not looked at.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Zero for store, the new ID for create.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerBgProtectionPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerBgProtectionPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerBgProtectionPrice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// read fills the passed object in place, including its ID taken from the row.
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static CustomerBgProtectionPrice read(ResultSet rs, CustomerBgProtectionPrice po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// Only the IDs of the referenced customer, product and size definition are set; those
		// objects are not loaded here.
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setProduct(new Product(rs.getLong(index++)));
		po.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		po.setPriceComponent(rs.getInt(index++));
		po.setStartDate(rs.getDate(index++));
		po.setPrice(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	private ArrayList<CustomerBgProtectionPrice> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerBgProtectionPrice> list = new ArrayList<>();
		try {
			// The fixed part of sql always ends in a where clause, so extra criteria are joined
			// with " and ".
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICECOMPONENT, STARTDATE");
			int index = 1;
			// The caller's values fill the placeholders of the fixed text first, then the
			// criteria's variables continue from the next index, matching where each part sits in
			// the SQL. With one value, for example, the value binds to 1 and the criteria start at
			// 2.
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerBgProtectionPrice()));
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerBgProtectionPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// "0=0" gives an always-true where clause, so select can append criteria with " and " or
		// leave the text as it is.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public ArrayList<CustomerBgProtectionPrice> getCollectionExtended(SelectionCriteria sc) throws ServerArchipelException {
		// Same rows as getCollection; nothing extra is loaded.
		return getCollection(sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names used in selection criteria into column names. Each foreign key
		// accepts both the flat and the dotted form, and any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERBGPROTECTIONPRICE_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "productID":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinitionID":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "priceComponent":
			return "PRICECOMPONENT";
		case "startDate":
			return "STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return true when the customer has budget protection prices
	 */
	@Override
	public boolean isCustomerBgProtectionDefined(long customerId) throws ServerArchipelException {
		// Reads every price row of the customer just to test for one. No criteria are passed, so
		// only the customer filter applies.
		return !select(SELECT + " where CUSTOMER_ID = ?", null, customerId).isEmpty();
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList<CustomerBgProtectionPrice> getAllCustomerBgProtectionPrices(ProductListPerCustomer aPrList, int customerId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerBgProtectionPrices");
	}

	@Override
	public GenericPrice findCustomerBgProtectionPrice(long customerId, long productId, long departmentId, Date date, boolean criteria1, boolean criteria2,
			int garmentTypeOrdering) throws ServerArchipelException {
		throw new UnsupportedOperationException("findCustomerBgProtectionPrice");
	}

	@Override
	public boolean isCustomerBgProtectionPriceDefined(long customerId, long productId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCustomerBgProtectionPriceDefined");
	}
}
