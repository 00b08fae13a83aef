/*
 * Maps NationalAccount objects to the NATIONALACCOUNT table in the same way as the other delegates
 * of this package: the constructor sets the inherited SQL strings, create, store and loadInfo bind
 * parameters in placeholder order, and a shared read fills an object from a SELECT row. Each write
 * records the system user and the current time. In addition,
 * getCustomerIDsFromNationalAccountsList reads the CUSTOMER table to list the customers linked to
 * a set of national accounts.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.NationalAccount;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The national accounts (NATIONALACCOUNT) and the customers that belong to them.
 */
@Repository
public final class PDNationalAccount extends PersistenceDelegate<NationalAccount> implements IPDNationalAccount {

	/**
	 * read and getCollection depend on this column order, with the ID first.
	 */
	private static final String SELECT = "select NATIONALACCOUNT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from NATIONALACCOUNT ";

	public PDNationalAccount() {
		CREATE = "insert into NATIONALACCOUNT (NATIONALACCOUNT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + "where NATIONALACCOUNT_ID = ?";
		STORE = "update NATIONALACCOUNT set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where NATIONALACCOUNT_ID = ?";
		REMOVE = "delete from NATIONALACCOUNT where NATIONALACCOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NATIONALACCOUNT where NATIONALACCOUNT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, NationalAccount po, long sysUserID) throws Exception {
		// The key is fetched and set on po before binding, so the caller sees its ID after the
		// insert.
		long id = getTableNextID(Transaction.getConnection(), "NATIONALACCOUNT");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, NationalAccount po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The ID binds last, at 5, matching the where clause of STORE after the four set columns.
		stmt.setLong(index++, po.getID());
		// Zero rows means the national account no longer exists; this is reported with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, NationalAccount po) throws Exception {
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

	/**
	 * Reads columns 2 to 5, since po already holds the ID from column 1.
	 */
	private static NationalAccount read(ResultSet rs, NationalAccount po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public ArrayList<NationalAccount> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<NationalAccount> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// Rows are ordered by CODE. The condition from getSQLWhere is bound only if one was
			// produced, because otherwise the statement has no placeholders.
			stmt = con.prepareStatement(sql + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new NationalAccount(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Unknown properties are returned unchanged, so a property already named like a column passes
	 * through as that column.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	/**
	 * The IDs of the customers that belong to the national accounts, in the order of the customer
	 * number.
	 */
	@Override
	public List<Long> getCustomerIDsFromNationalAccountsList(List<Long> nationalAccountIDs) throws ServerArchipelException {
		List<Long> customerIDs = new ArrayList<>();
		// A null or empty list returns an empty list without querying, which also avoids building
		// a condition for zero IDs.
		if (nationalAccountIDs == null || nationalAccountIDs.isEmpty()) {
			return customerIDs;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The condition is built for as many IDs as the list holds. Each ID is then bound in
			// list order from index 1, so the list size and the placeholder count must agree.
			stmt = Transaction.getConnection().prepareStatement("select CUSTOMER_ID from CUSTOMER where "
					+ prepareConditionsForSqlInSplitted("NATIONALACCOUNT_ID", nationalAccountIDs.size()) + " order by CUSTOMERNUMBER");
			int index = 1;
			for (Long id : nationalAccountIDs) {
				stmt.setLong(index++, id);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				customerIDs.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customerIDs;
	}
}
