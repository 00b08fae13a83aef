/*
 * Persists the inventory count rows of customers, each with optional links to a customer, product
 * list entry, distribution point, product, size definition and finishing method. create and store
 * share bindValues, which writes the fifteen columns after the ID. loadInfo and getCollection
 * share read, which fills an object from a row whose first column is the ID. An absent link is
 * written as NULL and read back as null, so an unset link survives a round trip.
 * saveCustomerInventoryCount replaces all counts of a customer on one date by deleting them before
 * creating the new ones.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInventoryCount;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.FinishingMethod;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the inventory counts of a customer (table CUSTOMERINVENTORYCOUNT).
 */
@Repository
public final class PDCustomerInventoryCount extends PersistenceDelegate<CustomerInventoryCount> implements IPDCustomerInventoryCount {

	/**
	 * Column order that bindValues and read follow by position: the ID first, then fifteen values
	 * ending with SYSTEMUSER_ID and TIMESTAMP.
	 */
	private static final String COLUMNS = "CUSTOMERINVENTORYCOUNT_ID, CUSTOMER_ID, PRODUCTLISTPERDISTRIBPOINT_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID,"
			+ " SIZEDEFINITION_ID, FINISHINGMETHOD_ID, COUNTDATE, COUNTEDQUANTITY, DIFFERENCE, ADJUSTMENTCPL, ADJUSTMENTDV, ACTION, PROCESSED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerInventoryCount() {
		CREATE = "insert into CUSTOMERINVENTORYCOUNT (" + COLUMNS + ") values (" + getParams(16) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMERINVENTORYCOUNT where CUSTOMERINVENTORYCOUNT_ID = ?";
		// Same fifteen columns in the same order as COLUMNS after the ID, with the ID as the
		// sixteenth placeholder, so bindValues can fill this statement from index 1.
		STORE = "update CUSTOMERINVENTORYCOUNT set CUSTOMER_ID = ?, PRODUCTLISTPERDISTRIBPOINT_ID = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?,"
				+ " SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, COUNTDATE = ?, COUNTEDQUANTITY = ?, DIFFERENCE = ?, ADJUSTMENTCPL = ?,"
				+ " ADJUSTMENTDV = ?, ACTION = ?, PROCESSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERINVENTORYCOUNT_ID = ?";
		REMOVE = "delete from CUSTOMERINVENTORYCOUNT where CUSTOMERINVENTORYCOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVENTORYCOUNT where CUSTOMERINVENTORYCOUNT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties not listed are returned unchanged and used as column names as they stand.
		switch (property) {
		case "ID":
			return "CUSTOMERINVENTORYCOUNT_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "productListPerDistributionPoint.ID":
			return "PRODUCTLISTPERDISTRIBPOINT_ID";
		case "distributionPoint.ID":
			return "DISTRIBUTIONPOINT_ID";
		case "product.ID":
			return "PRODUCT_ID";
		case "countDate":
			return "COUNTDATE";
		case "action":
			return "ACTION";
		case "processed":
			return "PROCESSED";
		default:
			return property;
		}
	}

	/**
	 * Writes NULL for an absent link or an ID of 0 or less; bindValues passes -1 for a null
	 * object, so both checks agree. Example: a product with ID 0 is stored as NULL, and read then
	 * returns no product.
	 */
	private static void setID(PreparedStatement stmt, int index, Object po, long id) throws SQLException {
		if (po != null && id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the fifteen values after the ID, starting at the given index, and returns the next
	 * free index. From 2 in create it returns 17; from 1 in store it returns 16, the where-clause
	 * position of STORE.
	 */
	private int bindValues(PreparedStatement stmt, int index, CustomerInventoryCount cic, long sysUserID) throws SQLException {
		setID(stmt, index++, cic.getCustomer(), cic.getCustomer() != null ? cic.getCustomer().getID() : -1);
		setID(stmt, index++, cic.getProductListPerDistributionPoint(),
				cic.getProductListPerDistributionPoint() != null ? cic.getProductListPerDistributionPoint().getID() : -1);
		setID(stmt, index++, cic.getDistributionPoint(), cic.getDistributionPoint() != null ? cic.getDistributionPoint().getID() : -1);
		setID(stmt, index++, cic.getProduct(), cic.getProduct() != null ? cic.getProduct().getID() : -1);
		setID(stmt, index++, cic.getSizeDefinition(), cic.getSizeDefinition() != null ? cic.getSizeDefinition().getID() : -1);
		setID(stmt, index++, cic.getFinishingMethod(), cic.getFinishingMethod() != null ? cic.getFinishingMethod().getID() : -1);
		stmt.setDate(index++, cic.getCountDate());
		stmt.setLong(index++, cic.getCountedQuantity());
		stmt.setLong(index++, cic.getDifference());
		stmt.setLong(index++, cic.getAdjustmentCPL());
		stmt.setLong(index++, cic.getAdjustmentDV());
		stmt.setInt(index++, cic.getAction());
		// PROCESSED is stored as "Y" or "N", and read treats any value other than "Y" as not
		// processed.
		stmt.setString(index++, cic.isProcessed() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current server time, not the object's timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerInventoryCount cic, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller's object carries it as
		// well as the return value.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERINVENTORYCOUNT");
		stmt.setLong(1, id);
		cic.setID(id);
		bindValues(stmt, 2, cic, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerInventoryCount cic, long sysUserID) throws Exception {
		// After bindValues the index points at the where placeholder. An update count of 0 means
		// no row has the ID and raises NO_DATA_FOUND.
		int index = bindValues(stmt, 1, cic, sysUserID);
		stmt.setLong(index, cic.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private void read(ResultSet rs, CustomerInventoryCount cic) throws SQLException {
		// Reading starts at column 2 because callers supply the ID themselves, through the
		// constructor or the object being loaded.
		int index = 2;
		long id = rs.getLong(index++);
		// wasNull is tested right after each getLong, because getLong returns 0 for NULL; this
		// maps a NULL link back to a null reference.
		cic.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(index++);
		cic.setProductListPerDistributionPoint(rs.wasNull() ? null : new ProductListPerDistributionPoint(id));
		id = rs.getLong(index++);
		cic.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(index++);
		cic.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(index++);
		cic.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(index++);
		cic.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		cic.setCountDate(rs.getDate(index++));
		cic.setCountedQuantity(rs.getLong(index++));
		cic.setDifference(rs.getLong(index++));
		cic.setAdjustmentCPL(rs.getLong(index++));
		cic.setAdjustmentDV(rs.getLong(index++));
		cic.setAction(rs.getInt(index++));
		// The action is copied to the combo value so both are equal after loading.
		cic.setActionInCombo(cic.getAction());
		cic.setProcessed("Y".equals(rs.getString(index++)));
		cic.setSystemUserID(rs.getLong(index++));
		cic.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerInventoryCount cic) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, cic.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, cic);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerInventoryCount> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerInventoryCount> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// Without criteria all counts are returned; rows are ordered by customer, count date,
			// distribution point and product.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERINVENTORYCOUNT"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, COUNTDATE, DISTRIBUTIONPOINT_ID, PRODUCT_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerInventoryCount cic = new CustomerInventoryCount(rs.getLong(1));
				read(rs, cic);
				list.add(cic);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The six most recent count dates of the customer up to dateUntil, the most recent first.
	 */
	@Override
	public ArrayList<Date> getLast6BagTagsDatesForCustomer(long customerID, Date dateUntil) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Date> dates = new ArrayList<>();
		try {
			// distinct returns each count date once however many rows share it, and <= includes
			// dateUntil itself.
			stmt = Transaction.getConnection().prepareStatement(
					"select distinct COUNTDATE from CUSTOMERINVENTORYCOUNT where CUSTOMER_ID = ? and COUNTDATE <= ? order by COUNTDATE desc");
			stmt.setLong(1, customerID);
			stmt.setDate(2, dateUntil);
			// setMaxRows limits the driver to six rows and the loop guard stops at six too, so at
			// most six dates are returned, or fewer when fewer exist.
			stmt.setMaxRows(6);
			rs = stmt.executeQuery();
			while (rs.next() && dates.size() < 6) {
				dates.add(rs.getDate(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dates;
	}

	/**
	 * Replaces the counts of the customer on the counting date by the given ones.
	 */
	@Override
	public void saveCustomerInventoryCount(long customerId, Date countingDate, ArrayList<CustomerInventoryCount> listCounts) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The customer's old counts on that date are deleted first, even when listCounts is
			// null or empty, so a null list just clears the date.
			stmt = Transaction.getConnection().prepareStatement("delete from CUSTOMERINVENTORYCOUNT where CUSTOMER_ID = ? and COUNTDATE = ?");
			stmt.setLong(1, customerId);
			stmt.setDate(2, countingDate);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		if (listCounts == null) {
			return;
		}
		for (CustomerInventoryCount cic : listCounts) {
			// Each count gets the customer and date of the call, overriding what it held, so the
			// new rows replace exactly the deleted set.
			cic.setCustomer(new Customer(customerId));
			cic.setCountDate(countingDate);
			create(cic);
		}
	}

	@Override
	public List<CustomerInventoryCount> getCustomerInventoryCountForDates(ArrayList<Date> listDates, long customerID, Date dateUntil)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInventoryCount.getCustomerInventoryCountForDates");
	}
}
