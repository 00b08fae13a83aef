/*
 * Maps customer weight prices to CUSTOMERWEIGHTPRICE rows. The constructor fills the inherited
 * statement strings. Create and store both bind parameters through createOrStore, in the column
 * order of those strings. loadInfo and getCollection both fill objects through read. getCollection
 * joins WEIGHINGCATEGPERCUSTOMER as B, which is why getDBColumnByProperty answers with the A and B
 * aliases.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWeightPrice;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the weight prices of the customers (table CUSTOMERWEIGHTPRICE), one
 * row per weighing category of the customer, soil flag and start date.
 */
@Repository
public final class PDCustomerWeightPrice extends PersistenceDelegate<CustomerWeightPrice> implements IPDCustomerWeightPrice {

	/**
	 * The order of these columns fixes the parameter order of CREATE and the column indexes that
	 * read uses.
	 */
	private static final String COLUMNS = "CUSTOMERWEIGHTPRICE_ID, WEIGHINGCATEGPERCUSTOMER_ID, SOIL, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerWeightPrice() {
		// getParams(7) gives one placeholder for each of the seven columns in COLUMNS.
		CREATE = "insert into CUSTOMERWEIGHTPRICE (" + COLUMNS + ") values (" + getParams(7) + ")";
		// The six data columns come first and the ID comes last for the where clause, which is the
		// order createOrStore binds when createOperation is false.
		STORE = "update CUSTOMERWEIGHTPRICE set WEIGHINGCATEGPERCUSTOMER_ID = ?, SOIL = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERWEIGHTPRICE_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERWEIGHTPRICE where CUSTOMERWEIGHTPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERWEIGHTPRICE where CUSTOMERWEIGHTPRICE_ID = ?";
		// The "for update" clause locks the row in the database until the surrounding transaction
		// ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERWEIGHTPRICE where CUSTOMERWEIGHTPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// These aliases exist only in getCollection's joined query, so the columns fit only there;
		// "customer" filters on the customer of the joined weighing category row.
		if ("customer".equals(property)) {
			return "B.CUSTOMER_ID";
		} else if ("weighingCategPercustomer".equals(property)) {
			return "A.WEIGHINGCATEGPERCUSTOMER_ID";
		} else if ("soil".equals(property)) {
			return "A.SOIL";
		} else if ("startDate".equals(property)) {
			return "A.STARTDATE";
		}
		// Any other property, including "ID", is rejected.
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	private long createOrStore(PreparedStatement stmt, CustomerWeightPrice po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		// On create the new ID is bound first and also set on po; on store the ID is bound last.
		// So every data column shifts by one, for example PRICE is parameter 5 on create and 4 on
		// store.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERWEIGHTPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, po.getWeighingCategPercustomer().getID());
		// The soil flag is stored as "Y" or "N"; read turns only "Y" back into true.
		stmt.setString(index++, po.isSoil() ? "Y" : "N");
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the time of binding, not the one carried by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; store discards the returned 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerWeightPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerWeightPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills po from a row in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, CustomerWeightPrice po) throws SQLException {
		// Starts at column 2 because the caller already has the ID, from po in loadInfo or from
		// column 1 in getCollection; the weighing category is a new object holding only its ID.
		int index = 2;
		po.setWeighingCategPercustomer(new WeighingCategoryPerCustomer(rs.getLong(index++)));
		po.setSoil("Y".equals(rs.getString(index++)));
		po.setStartDate(rs.getDate(index++));
		po.setPrice(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerWeightPrice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is reported as NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The prices, per weighing category of the customer and soil flag with the latest start date
	 * first.
	 */
	@Override
	public ArrayList<CustomerWeightPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerWeightPrice> list = new ArrayList<>();
		try {
			String sql = "select A.CUSTOMERWEIGHTPRICE_ID, A.WEIGHINGCATEGPERCUSTOMER_ID, A.SOIL, A.STARTDATE, A.PRICE, A.SYSTEMUSER_ID, A.TIMESTAMP"
					+ " from CUSTOMERWEIGHTPRICE A, WEIGHINGCATEGPERCUSTOMER B where A.WEIGHINGCATEGPERCUSTOMER_ID = B.WEIGHINGCATEGPERCUSTOMER_ID";
			// With no criteria, or when getSQLWhere gives null, no condition is appended and
			// nothing is bound.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Within each category and soil flag, the newest start date comes first, so a caller's
			// first matching row is the latest price.
			sql += " order by A.WEIGHINGCATEGPERCUSTOMER_ID, A.SOIL, A.STARTDATE desc";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerWeightPrice price = new CustomerWeightPrice(rs.getLong(1));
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
