/*
 * Moves the lines of customer process lists between the CUSTOMERPROCESSLISTDETAIL table and
 * CustomerProcessListDetail objects, supplying the SQL texts and row mapping that the inherited
 * PersistenceDelegate runs. bind writes the six columns after the ID for insert and update and
 * returns the next parameter index; read fills an object whose ID is already set, for loadInfo and
 * for the private select. The parent list and sort position are kept as plain IDs with -1 for
 * none, and the product as an object or null. One line can be looked up by list and sort position,
 * or the lines of one list listed with optional criteria, both through select with fixed values
 * bound before any criteria.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.scan.CustomerProcessListDetail;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the customer process lists (table
 * CUSTOMERPROCESSLISTDETAIL).
 */
@Repository
public class PDCustomerProcessListDetail extends PersistenceDelegate<CustomerProcessListDetail> implements IPDCustomerProcessListDetail {

	/**
	 * read depends on these positions: 1 is the ID, 2 to 7 the fields.
	 */
	private static final String SELECT = "select CUSTOMERPROCESSLISTDETAIL_ID, CUSTOMERPROCESSLIST_ID, SORTPOSITION_ID, PRODUCT_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CUSTOMERPROCESSLISTDETAIL";

	public PDCustomerProcessListDetail() {
		// getParams(7) gives one placeholder per listed column; the ID takes 1 and bind fills 2 to
		// 7.
		CREATE = "insert into CUSTOMERPROCESSLISTDETAIL (CUSTOMERPROCESSLISTDETAIL_ID, CUSTOMERPROCESSLIST_ID, SORTPOSITION_ID, PRODUCT_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update CUSTOMERPROCESSLISTDETAIL set CUSTOMERPROCESSLIST_ID = ?, SORTPOSITION_ID = ?, PRODUCT_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERPROCESSLISTDETAIL_ID = ?";
		REMOVE = "delete from CUSTOMERPROCESSLISTDETAIL where CUSTOMERPROCESSLISTDETAIL_ID = ?";
		LOAD = SELECT + " where CUSTOMERPROCESSLISTDETAIL_ID = ?";
		// Reads the last writer and write time of one row, and for update locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERPROCESSLISTDETAIL where CUSTOMERPROCESSLISTDETAIL_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerProcessListDetail po, long sysUserID) throws Exception {
		// The new key is set on po before the insert and returned.
		po.setID(getTableNextID(Transaction.getConnection(), "CUSTOMERPROCESSLISTDETAIL"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerProcessListDetail po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 6 and returns 7, the where placeholder for the ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero rows updated is raised as an SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SYSTEMUSER_ID comes from sysUserID and TIMESTAMP from the clock, not from po.
	 */
	private static int bind(PreparedStatement stmt, int index, CustomerProcessListDetail po, long sysUserID) throws SQLException {
		// The list and sort position are raw IDs, so -1 or 0 is bound as NULL.
		setID(stmt, index++, po.getCustomerProcessListID());
		setID(stmt, index++, po.getSortPositionID());
		setID(stmt, index++, po.getProduct());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * getLong gives 0 for NULL, so wasNull turns a NULL into -1, which setID binds back as NULL.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerProcessListDetail po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static CustomerProcessListDetail read(ResultSet rs, CustomerProcessListDetail po) throws SQLException {
		po.setCustomerProcessListID(getID(rs, 2));
		po.setSortPositionID(getID(rs, 3));
		// The > 0 test catches the 0 that getLong returns for NULL, giving a null product.
		po.setProduct(rs.getLong(4) > 0 ? new Product(rs.getLong(4)) : null);
		po.setQuantity(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<CustomerProcessListDetail> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<CustomerProcessListDetail> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Criteria placeholders start after the fixed values, at values.length + 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new CustomerProcessListDetail(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CustomerProcessListDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Without a condition from getSQLWhere, no criteria are bound; rows are ordered by ID.
		return select(SELECT + (where != null ? " where " + where : "") + " order by CUSTOMERPROCESSLISTDETAIL_ID", where != null ? sc : null);
	}

	@Override
	public CustomerProcessListDetail getCustomerProcessListDetail(long customerProcessListId, long sortPositionId) throws ServerArchipelException {
		// The two IDs take placeholders 1 and 2 through setObject, and no criteria are bound.
		List<CustomerProcessListDetail> details = select(SELECT + " where CUSTOMERPROCESSLIST_ID = ? and SORTPOSITION_ID = ?", null,
				customerProcessListId, sortPositionId);
		// No matching line gives null rather than an exception.
		return details.isEmpty() ? null : details.get(0);
	}

	@Override
	public ArrayList<CustomerProcessListDetail> getCollection(SelectionCriteria criteria, long customerProcessListID) throws ServerArchipelException {
		String where = getSQLWhere(criteria);
		// The list ID takes placeholder 1, so the criteria bind from 2 on, matching their place
		// after it in the SQL; a criteria condition with one placeholder, for example, gets index
		// 2.
		return select(SELECT + " where CUSTOMERPROCESSLIST_ID = ?" + (where != null ? " and " + where : "") + " order by CUSTOMERPROCESSLISTDETAIL_ID",
				where != null ? criteria : null, customerProcessListID);
	}
}
