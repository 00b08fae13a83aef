/*
 * Maps business-unit ordering customer objects to rows of BUSINESSUNITORDERINGCUSTOMER and back.
 * The constructor fills the inherited SQL strings. create, store and loadInfo fill statements they
 * are handed, while getCollection prepares and closes its own query. create and store share bind,
 * which writes the three references and the audit pair in column order, and loadInfo and
 * getCollection share readRow, which rebuilds an object from the six columns of COLUMNS.
 * References are stored as bare IDs and read back as new objects that carry only their ID.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.BusinessUnitOrderingCustomer;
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
 * The persistence delegate of the customers that the business units order for
 * (BUSINESSUNITORDERINGCUSTOMER).
 */
@Repository
public class PDBusinessUnitOrderingCustomer extends PersistenceDelegate<BusinessUnitOrderingCustomer> implements IPDBusinessUnitOrderingCustomer {

	/**
	 * Column order fixes the parameter positions in create and the column positions in readRow: ID
	 * at 1, the three references at 2 to 4, user and timestamp at 5 and 6.
	 */
	private static final String COLUMNS = "BUSINESSUNITORDERINGCUSTOMER_ID, BUSINESSUNIT_ID, CUSTOMER_ID, CONTACTPERSON_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDBusinessUnitOrderingCustomer() {
		// The count 6 matches the six names in COLUMNS, so changing one without the other breaks
		// the insert.
		CREATE = "insert into BUSINESSUNITORDERINGCUSTOMER (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from BUSINESSUNITORDERINGCUSTOMER where BUSINESSUNITORDERINGCUSTOMER_ID = ?";
		// The key goes last here, after the five set columns, which is why store binds it at the
		// index that bind returns.
		STORE = "update BUSINESSUNITORDERINGCUSTOMER set BUSINESSUNIT_ID = ?, CUSTOMER_ID = ?, CONTACTPERSON_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where BUSINESSUNITORDERINGCUSTOMER_ID = ?";
		REMOVE = "delete from BUSINESSUNITORDERINGCUSTOMER where BUSINESSUNITORDERINGCUSTOMER_ID = ?";
		// Reads the user and timestamp of one row with FOR UPDATE, which locks that row until the
		// surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BUSINESSUNITORDERINGCUSTOMER where BUSINESSUNITORDERINGCUSTOMER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, BusinessUnitOrderingCustomer businessUnitOrderingCustomer, long sysUserID) throws Exception {
		// The key is taken for this table on the transaction's connection and set on the object
		// before binding, so the caller sees the new ID both on the object and as the return
		// value.
		long id = getTableNextID(Transaction.getConnection(), "BUSINESSUNITORDERINGCUSTOMER");
		businessUnitOrderingCustomer.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 holds the key, so bind starts at 2 and fills positions 2 to 6.
		bind(stmt, 2, businessUnitOrderingCustomer, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, BusinessUnitOrderingCustomer businessUnitOrderingCustomer, long sysUserID) throws Exception {
		// bind fills positions 1 to 5 and returns 6, which is the position of the key in the WHERE
		// clause of STORE.
		stmt.setLong(bind(stmt, 1, businessUnitOrderingCustomer, sysUserID), businessUnitOrderingCustomer.getID());
		// An update of no rows means the ID has no row; this is raised as an SQLException carrying
		// NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the references, the user and a fresh timestamp from index on, in the column order of
	 * COLUMNS after the key, and returns the next free index; the timestamp is always the current
	 * time, not the one the object holds.
	 */
	private int bind(PreparedStatement stmt, int index, BusinessUnitOrderingCustomer businessUnitOrderingCustomer, long sysUserID) throws SQLException {
		setID(stmt, index++, businessUnitOrderingCustomer.getBusinessUnit());
		setID(stmt, index++, businessUnitOrderingCustomer.getCustomer());
		setID(stmt, index++, businessUnitOrderingCustomer.getContactPerson());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference becomes SQL NULL of type NUMERIC; otherwise the column gets the
	 * referenced object's ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BusinessUnitOrderingCustomer businessUnitOrderingCustomer) throws Exception {
		// The statement is expected to come from LOAD, whose only parameter is the key.
		stmt.setLong(1, businessUnitOrderingCustomer.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND as an SQLException rather than leaving the object
			// unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, businessUnitOrderingCustomer);
		} finally {
			// Only the result set is closed; the statement was handed in and is left to the
			// caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<BusinessUnitOrderingCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<BusinessUnitOrderingCustomer> result = new ArrayList<>();
		try {
			// A null WHERE fragment means no filter, so neither the clause nor its bind values are
			// added; the two must stay paired or the parameter count no longer matches.
			String sqlWhere = getSQLWhere(sc);
			// Rows come ordered by business unit, then customer.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from BUSINESSUNITORDERINGCUSTOMER"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by BUSINESSUNIT_ID, CUSTOMER_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				BusinessUnitOrderingCustomer businessUnitOrderingCustomer = new BusinessUnitOrderingCustomer();
				readRow(rs, businessUnitOrderingCustomer);
				result.add(businessUnitOrderingCustomer);
			}
		} catch (SQLException e) {
			// SQL errors go to the shared handler; if it returns, the rows read before the failure
			// are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, BusinessUnitOrderingCustomer businessUnitOrderingCustomer) throws SQLException {
		// getLong returns 0 for SQL NULL, so each reference checks wasNull right after its own
		// getLong and stores null instead of an object with ID 0.
		businessUnitOrderingCustomer.setID(rs.getLong(1));
		long id = rs.getLong(2);
		businessUnitOrderingCustomer.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(3);
		businessUnitOrderingCustomer.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(4);
		businessUnitOrderingCustomer.setContactPerson(rs.wasNull() ? null : new ContactPerson(id));
		businessUnitOrderingCustomer.setSystemUserID(rs.getLong(5));
		businessUnitOrderingCustomer.setTimestamp(rs.getTimestamp(6));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names into column names; names not listed, such as SYSTEMUSER_ID,
		// pass through unchanged, and a null name throws NullPointerException from the string
		// switch.
		switch (property) {
		case "ID":
			return "BUSINESSUNITORDERINGCUSTOMER_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "contactPerson":
			return "CONTACTPERSON_ID";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getCollectionForBUOrderingCustomersTable(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForBUOrderingCustomersTable");
	}

	@Override
	public String getContactPersonEmailforBuOrdering(long bo_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPersonEmailforBuOrdering");
	}
}
