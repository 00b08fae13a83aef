/*
 * Maps customer residential rent price rows between table CUSTOMERRESIDENTIALRENTPRICE and
 * CustomerResidentialRentPrice objects. Each row ties a customer, product, size definition and
 * finishing method to a price that applies from a start date. The constructor fills the inherited
 * CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO strings from the private SQL builders.
 * createOrStore, loadInfo and getCollection then bind or read parameters by position in the column
 * order those builders use. All work runs on Transaction.getConnection, so it joins the caller's
 * transaction.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerResidentialRentPrice;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository	
public final class PDCustomerResidentialRentPrice extends PersistenceDelegate<CustomerResidentialRentPrice> implements IPDCustomerResidentialRentPrice {

	/**
	 * The SQL strings are set once per instance; any change to a builder's column list must be
	 * matched in createOrStore, loadInfo and getCollection, which all use positional indexes.
	 */
	public PDCustomerResidentialRentPrice() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns the rows matching the criteria; the base select ends in where 0=0 so a clause from
	 * getSQLWhere can always be appended with AND, and criteria values are bound only when such a
	 * clause exists.
	 */
	@SuppressWarnings("resource")
	public ArrayList getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size serves here only as the list's initial capacity.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 is the ID already read, so the index moves to 2 and the rest map in
				// order: 2 customer, 3 product, 4 size definition, 5 finishing method, 6 start
				// date, 7 price, 8 system user, 9 timestamp.
				int index = 1;
				index++;
				CustomerResidentialRentPrice customerresidentialrentprice = new CustomerResidentialRentPrice(
						id);
				customerresidentialrentprice
						.setCustomer(new Customer(rs.getLong(index++)));
				customerresidentialrentprice.setProduct(new Product(rs
						.getLong(index++)));
				customerresidentialrentprice
						.setSizeDefinition(new SizeDefinition(rs
								.getLong(index++)));
				customerresidentialrentprice
						.setFinishingMethod(new FinishingMethod(rs
								.getLong(index++)));
				customerresidentialrentprice.setStartDate(rs.getDate(index++));
				customerresidentialrentprice.setPrice(rs.getDouble(index++));
				customerresidentialrentprice.setSystemUserID(rs
						.getLong(index++));
				customerresidentialrentprice.setTimestamp(rs
						.getTimestamp(index++));

				al.add(customerresidentialrentprice);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	/**
	 * Expects stmt prepared from LOAD; binds the object's ID and fills the same object in place
	 * from the one matching row.
	 */
	public void loadInfo(PreparedStatement stmt, CustomerResidentialRentPrice po) throws Exception {
		int index = 1;
		CustomerResidentialRentPrice customerresidentialrentprice = po;
		ResultSet rs = null;
		try {
			stmt.setLong(1, customerresidentialrentprice.getID());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Reading starts at column 2 because the ID is already on the object.
				index = 2;
				customerresidentialrentprice
						.setCustomer(new Customer(rs.getLong(index++)));
				customerresidentialrentprice.setProduct(new Product(rs
						.getLong(index++)));
				customerresidentialrentprice
						.setSizeDefinition(new SizeDefinition(rs
								.getLong(index++)));
				customerresidentialrentprice
						.setFinishingMethod(new FinishingMethod(rs
								.getLong(index++)));
				customerresidentialrentprice.setStartDate(rs.getDate(index++));
				customerresidentialrentprice.setPrice(rs.getDouble(index++));
				customerresidentialrentprice.setSystemUserID(rs
						.getLong(index++));
				customerresidentialrentprice.setTimestamp(rs
						.getTimestamp(index++));
			} else {
				// A missing row raises an SQLException with NO_DATA_FOUND as its vendor code.
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	public void loadDetails(CustomerResidentialRentPrice po)
			throws ServerArchipelException {
		CustomerResidentialRentPrice customerresidentialrentprice = po;
	}
	/**
	 * stmt must come from CREATE when createOperation is true and from STORE otherwise. Create
	 * binds the new ID at 1 and fields at 2 to 9; store binds fields at 1 to 8 and the ID at 9 for
	 * the where clause. Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id=0;
		int index = 1;
		CustomerResidentialRentPrice customerresidentialrentprice = (CustomerResidentialRentPrice) po;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "CUSTOMERRESIDENTRENTPRICE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is put on the object before the insert runs, so it stays there even if
			// executeUpdate fails.
			customerresidentialrentprice.setID(id);
			stmt.setLong(1, customerresidentialrentprice.getID());
			index++;
		}
		stmt.setLong(index++, customerresidentialrentprice.getCustomer().getID());
		stmt.setLong(index++, customerresidentialrentprice.getProduct().getID());
		stmt.setLong(index++,
				customerresidentialrentprice.getSizeDefinition().getID());
		stmt.setLong(index++, customerresidentialrentprice
				.getFinishingMethod().getID());
		stmt.setDate(index++, customerresidentialrentprice.getStartDate());
		stmt.setDouble(index++, customerresidentialrentprice.getPrice());

		// User and timestamp come from the argument and the clock, not from the object, so each
		// write records who saved it and when.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// for update SQL
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that hits no row, for example one deleted meanwhile, is reported as
		// NO_DATA_FOUND rather than passing silently.
		if (!createOperation && rows == 0)
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	public long create(PreparedStatement stmt, CustomerResidentialRentPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	public void store(PreparedStatement stmt, CustomerResidentialRentPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}


	private static String getSQLSelectAll() {
		return " select"
				+ " CUSTOMERRESIDENTALRENTPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CUSTOMERRESIDENTIALRENTPRICE "
				+ " where 0=0";
	}

	private static String getSQLSelectOneRecord() {

		return " select"
				+ " CUSTOMERRESIDENTALRENTPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CUSTOMERRESIDENTIALRENTPRICE "
				+ " where CUSTOMERRESIDENTALRENTPRICE_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into CUSTOMERRESIDENTIALRENTPRICE "
				+ " (CUSTOMERRESIDENTALRENTPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP ) "
				+ " values ( " + getParams(9) + " )";
	}

	private static String getSQLUpdate() {
		return " update CUSTOMERRESIDENTIALRENTPRICE "
				+ " set  CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where CUSTOMERRESIDENTALRENTPRICE_ID = ? ";
	}
	private static String getSQLDelete() {
		return " delete from CUSTOMERRESIDENTIALRENTPRICE where CUSTOMERRESIDENTALRENTPRICE_ID = ? ";
	}

	/**
	 * for update holds a row lock until the transaction ends and returns the last writer's user
	 * and timestamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRESIDENTIALRENTPRICE "
				+ "where CUSTOMERRESIDENTALRENTPRICE_ID = ? for update ";
	}

	/**
	 * Deletes every price row whose customer, product, size definition and finishing method all
	 * equal those of the given residentialrent row; the same ID fills all four subquery
	 * parameters. If that residentialrent row does not exist, each subquery yields null, no
	 * comparison is true, and nothing is deleted.
	 */
	public void deleteAllForResidentialRentPLPC(long residentialRentID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		String sqlStatement = null;
		try {

			sqlStatement = "delete from customerresidentialrentprice crp"
					+ "\n"
					+ " where crp.customer_id ="
					+ "\n"
					+ "       (select rr.customer_id"
					+ "\n"
					+ "          from residentialrent rr"
					+ "\n"
					+ "         where rr.residentialrent_id = ?)"
					+ "\n"
					+ "   and crp.product_id = (select rr.product_id"
					+ "\n"
					+ "                           from residentialrent rr"
					+ "\n"
					+ "                          where rr.residentialrent_id = ?)"
					+ "\n"
					+ "   and crp.sizedefinition_id ="
					+ "\n"
					+ "       (select rr.sizedefinition_id"
					+ "\n"
					+ "          from residentialrent rr"
					+ "\n"
					+ "         where rr.residentialrent_id = ?)" + "\n"
					+ "   and crp.finishingmethod_id =" + "\n"
					+ "       (select rr.finishingmethod_id" + "\n"
					+ "          from residentialrent rr" + "\n"
					+ "         where rr.residentialrent_id = ?)" + "\n";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, residentialRentID);
			stmt.setLong(2, residentialRentID);
			stmt.setLong(3, residentialRentID);
			stmt.setLong(4, residentialRentID);
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

}
