/*
 * Reads and writes the delivery times of suppliers in the SUPPLIERDELDAY table, with one supplier
 * ID and a number of days per row. The constructor passes the insert, update and delete texts to
 * the PDPOChild base and then sets the load and lock texts. create and store bind values in the
 * column order of those texts, and getParentID supplies the supplier ID that is written as
 * SUPPLIER_ID. Every read goes through the shared SELECT column list and read, so all queries must
 * keep that column order. All statements run on the connection of the current Transaction.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.product.Supplier;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
 * Persistence of the delivery times of the suppliers (table SUPPLIERDELDAY), the children of the
 * suppliers.
 */
@Repository
public final class PDSupplierDelDays extends PDPOChild<SupplierDelDays> implements IPDSupplierDelDays {

	/**
	 * The delivery time in days a supplier gets when none is entered.
	 */
	private static final int DEFAULT_DAYS = 1;

	/**
	 * The column order fixes the indexes that read uses: ID 1, supplier 2, days 3, user 4,
	 * timestamp 5. Any change must be made in both places.
	 */
	private static final String SELECT = "select SUPPLIERDELDAY_ID, SUPPLIER_ID, DELIVERYDAYS, SYSTEMUSER_ID, TIMESTAMP from SUPPLIERDELDAY";

	public PDSupplierDelDays() {
		super("insert into SUPPLIERDELDAY (SUPPLIERDELDAY_ID, SUPPLIER_ID, DELIVERYDAYS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update SUPPLIERDELDAY set SUPPLIER_ID = ?, DELIVERYDAYS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SUPPLIERDELDAY_ID = ?",
				"delete from SUPPLIERDELDAY where SUPPLIERDELDAY_ID = ?");
		// LOAD and LOCK_AND_GET_UPD_INFO are base class fields set after the super call. The lock
		// text uses for update, so the row stays locked until the current transaction ends, and it
		// returns who last changed the row and when.
		LOAD = SELECT + " where SUPPLIERDELDAY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SUPPLIERDELDAY where SUPPLIERDELDAY_ID = ? for update";
	}

	/**
	 * The supplier is a new Supplier that carries only its ID, not a loaded supplier.
	 */
	private static SupplierDelDays read(ResultSet rs) throws SQLException {
		int index = 1;
		SupplierDelDays sdd = new SupplierDelDays(rs.getLong(index++));
		sdd.setSupplier(new Supplier(rs.getLong(index++)));
		sdd.setDays(rs.getInt(index++));
		sdd.setSystemUserID(rs.getLong(index++));
		sdd.setTimestamp(rs.getTimestamp(index++));
		return sdd;
	}

	/**
	 * Runs a query with a single long parameter and maps every row. An SQLException goes to
	 * ExceptionHandlerServer; if the handler returns, the list holds the rows read before the
	 * failure. The finally block closes the result set and the statement in every case.
	 */
	private ArrayList<SupplierDelDays> select(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SupplierDelDays> list = new ArrayList<SupplierDelDays>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SupplierDelDays sdd, long sysUserID) throws Exception {
		// The new ID is fetched and set on the object before binding, so the caller sees it
		// although the insert returns no key.
		long id = getTableNextID(Transaction.getConnection(), "SUPPLIERDELDAY");
		sdd.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, sdd.getDays());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SupplierDelDays sdd, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, sdd.getDays());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, sdd.getID());
		// Zero updated rows means no row has this ID, and that is raised as an SQLException
		// carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Supplier supplier = ((SupplierDelDays) po).getSupplier();
		// Gives -1 when the object has no supplier.
		return supplier != null ? supplier.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Example: an entry of 3 days gives "SupplierDelDays 3".
		return "SupplierDelDays " + ((SupplierDelDays) po).getDays();
	}

	@Override
	public List<SupplierDelDays> loadAll(long supplierID) throws ServerArchipelException {
		return loadAllForSupplier(supplierID);
	}

	/**
	 * @return the delivery times of the supplier, shortest first
	 */
	@Override
	public ArrayList<SupplierDelDays> loadAllForSupplier(long supplierID) throws ServerArchipelException {
		// Ascending DELIVERYDAYS puts the shortest time first, so times of 5, 1 and 3 days come
		// back as 1, 3, 5.
		return select(SELECT + " where SUPPLIER_ID = ? order by DELIVERYDAYS", supplierID);
	}

	@Override
	public void load(SupplierDelDays sdd) throws ServerArchipelException {
		// LOAD filters on the primary key, so at most one row comes back. If none does, the
		// handler receives NO_DATA_FOUND, with logging set by isLogNoDataFoundException, and the
		// object stays unchanged if the handler returns.
		ArrayList<SupplierDelDays> found = select(LOAD, sdd.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		// The values are copied onto the caller's object, so the caller keeps its own instance.
		sdd.setSupplier(found.get(0).getSupplier());
		sdd.setDays(found.get(0).getDays());
		sdd.setSystemUserID(found.get(0).getSystemUserID());
		sdd.setTimestamp(found.get(0).getTimestamp());
	}

	/**
	 * Gives the supplier its default delivery time of 1 day.
	 */
	@Override
	public void createDefaultSupplierDelDays(long supplierID) throws ServerArchipelException {
		SupplierDelDays sdd = new SupplierDelDays();
		// Only the supplier ID is needed, because getParentID reads it from this object for the
		// inherited create.
		sdd.setSupplier(new Supplier(supplierID));
		sdd.setDays(DEFAULT_DAYS);
		create(sdd);
	}

	@Override
	public ArrayList<SupplierDelDays> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SupplierDelDays> al = new ArrayList<SupplierDelDays>();
		try {
			// The always-true 0=0 lets an optional condition be appended with and, without
			// checking whether it is the first condition.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SUPPLIER_ID, DELIVERYDAYS");
			// Variables are bound only when a condition was added, since without one the statement
			// has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
}
