/*
 * Reads and writes a single cost specification record per customer, keyed by the customer's ID
 * rather than by a generated one. The constructor sets the create, store, load, remove and lock
 * statements as fields of the parent delegate. create and store bind through one helper, and
 * loadInfo fills an existing object from the row for its ID. getCollection runs the criteria query
 * and builds new objects through the same read method. The print amounts flag is stored as the
 * text Y or N.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCostSpecification;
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
 * The PersistenceDelegate for the cost specifications of the customers (table
 * CUSTOMERCOSTSPECIFICATION, one record per customer keyed by CUSTOMER_ID).
 */
@Repository
public final class PDCustomerCostSpecification extends PersistenceDelegate<CustomerCostSpecification> implements IPDCustomerCostSpecification {

	/**
	 * The insert and read use this order, with the customer ID first.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, SPECIFICATIONLEVEL, PRINTAMOUNTS, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerCostSpecification() {
		CREATE = "insert into CUSTOMERCOSTSPECIFICATION (" + COLUMNS + ") values (" + getParams(5) + ")";
		// The customer ID is only in the where clause, so an update cannot move a record to
		// another customer.
		STORE = "update CUSTOMERCOSTSPECIFICATION set SPECIFICATIONLEVEL = ?, PRINTAMOUNTS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERCOSTSPECIFICATION where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERCOSTSPECIFICATION where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCOSTSPECIFICATION where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds CREATE or STORE; the key is the ID of the customer, which the object carries.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerCostSpecification po, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;
		if (createOperation) {
			// No ID is generated; the object's ID, which is the customer's ID, is inserted as is.
			stmt.setLong(index++, po.getID());
		}
		stmt.setInt(index++, po.getSpecificationLevel());
		// Any true value is written as Y and false as N.
		stmt.setString(index++, po.isPrintAmounts() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Unlike the generated-key delegates, both create and store return the object's ID.
		return po.getID();
	}

	@Override
	public long create(PreparedStatement stmt, CustomerCostSpecification po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerCostSpecification po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerCostSpecification po) throws Exception {
		ResultSet rs = null;
		try {
			// loadInfo needs the object's ID to be set already, and it fills the same object in
			// place.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing record raises NO_DATA_FOUND instead of leaving the object unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static CustomerCostSpecification read(ResultSet rs, CustomerCostSpecification po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setSpecificationLevel(rs.getInt(index++));
		// Any stored value other than N, including null, reads as true.
		po.setPrintAmounts(!"N".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CustomerCostSpecification> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerCostSpecification> list = new ArrayList<>();
		try {
			// 0=0 gives the criteria a where clause to join with and.
			String sql = "select " + COLUMNS + " from CUSTOMERCOSTSPECIFICATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID");
			if (sqlWhere != null) {
				// There are no positional values before the criteria, so their binds start at the
				// first parameter.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerCostSpecification()));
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
		// ID and customerID both map to CUSTOMER_ID, because the record's key is the customer's
		// ID.
		switch (property) {
		case "ID":
		case "customerID":
			return "CUSTOMER_ID";
		case "specificationLevel":
			return "SPECIFICATIONLEVEL";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
