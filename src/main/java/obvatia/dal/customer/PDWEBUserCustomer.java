/*
 * Stores and reads WEBUSERCUSTOMER rows, each linking a web user (the parent ID) to a customer
 * with a work-order approval flag, together with the WEBUSERDEPARTMENT rows that hang off each
 * link. create and store bind the shared columns through bind, and the after-create and
 * after-store hooks then call storeDepartments, which deletes and re-inserts every department row
 * of the link. Removal deletes the department rows before the link row they reference. Reads go
 * through select and read for link rows, and loadAll and load then attach departments through
 * loadDepartments. Every statement prepared here uses the connection from
 * Transaction.getConnection, so all of them share its transaction.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.customer.WEBUserCustomer;
import obvatia.bl.customer.WEBUserDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ga.GACustomerDTO;
import obvatia.dto.id.ItemDispenseCustomerDTO;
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
 * The customers of a web user (WEBUSERCUSTOMER, children of WEBUSER) and, with each, the
 * departments of the customer the user is limited to (WEBUSERDEPARTMENT, stored and removed with
 * their WEBUSERCUSTOMER row).
 */
@Repository
public class PDWEBUserCustomer extends PDPOChild<WEBUserCustomer> implements IPDWEBUserCustomer {

	/**
	 * Column order here must match the index order in read: link ID, web user, customer, approval
	 * flag, system user, timestamp.
	 */
	private static final String SELECT = "select WC.WEBUSERCUSTOMER_ID, WC.WEBUSER_ID, WC.CUSTOMER_ID, WC.WORKORDERAPPROVALREQUIRED, "
			+ "WC.SYSTEMUSER_ID, WC.TIMESTAMP from WEBUSERCUSTOMER WC";

	/**
	 * The insert has six placeholders, the new ID first and then the five values bind writes; the
	 * update puts WEBUSERCUSTOMER_ID last, which is why store binds it after bind returns.
	 */
	public PDWEBUserCustomer() {
		super("insert into WEBUSERCUSTOMER (WEBUSERCUSTOMER_ID, WEBUSER_ID, CUSTOMER_ID, WORKORDERAPPROVALREQUIRED, SYSTEMUSER_ID, TIMESTAMP) "
				+ "values (" + getParams(6) + ")",
				"update WEBUSERCUSTOMER set WEBUSER_ID = ?, CUSTOMER_ID = ?, WORKORDERAPPROVALREQUIRED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where WEBUSERCUSTOMER_ID = ?",
				"delete from WEBUSERCUSTOMER where WEBUSERCUSTOMER_ID = ?");
		// LOAD reuses SELECT so that a single row comes back in the same column order and can go
		// through read.
		LOAD = SELECT + " where WC.WEBUSERCUSTOMER_ID = ?";
		// The row is locked with "for update" while its SYSTEMUSER_ID and TIMESTAMP are read;
		// these are the two columns bind refreshes on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSERCUSTOMER where WEBUSERCUSTOMER_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WEBUserCustomer webUserCustomer, long sysUserID) throws Exception {
		// The ID is set on the object before the insert so the after-create hooks can use getID as
		// the WEBUSERCUSTOMER_ID of the department rows.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSERCUSTOMER");
		webUserCustomer.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// bind starts at placeholder 2, after the ID, and fills 2 to 6.
		index = bind(stmt, index, parentID, webUserCustomer, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WEBUserCustomer webUserCustomer, long sysUserID) throws Exception {
		// Starting at 1, bind fills placeholders 1 to 5 and returns 6, the position of the
		// where-clause ID.
		int index = bind(stmt, 1, parentID, webUserCustomer, sysUserID);
		stmt.setLong(index, webUserCustomer.getID());
		// Zero updated rows means the row no longer exists, which is reported as an SQLException
		// carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes parent ID, customer ID, flag as "Y" or "N", system user and current time from index
	 * on, and returns the next free index; the customer must be set or getCustomer().getID()
	 * fails.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, WEBUserCustomer webUserCustomer, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, webUserCustomer.getCustomer().getID());
		stmt.setString(index++, webUserCustomer.isWorkorderApprovalRequired() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at bind time, not the timestamp held by the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * All four hooks (create, store and their PO variants) call storeDepartments, so the
	 * department rows are rewritten on every write path.
	 */
	@Override
	protected void actionsAfterCreate(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		storeDepartments(webUserCustomer);
	}

	@Override
	protected void actionsAfterStore(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		storeDepartments(webUserCustomer);
	}

	@Override
	protected void actionsAfterCreatePO(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		storeDepartments(webUserCustomer);
	}

	@Override
	protected void actionsAfterStorePO(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		storeDepartments(webUserCustomer);
	}

	/**
	 * Replaces the department rows of the WEBUSERCUSTOMER row by the departments of the object.
	 */
	private void storeDepartments(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		// Old rows are deleted first so that departments dropped from the object disappear;
		// because this runs before the empty check, an empty list clears every department of the
		// link.
		removeAllDepartments(webUserCustomer.getID());
		// Nothing to insert, so no statement is prepared.
		if (webUserCustomer.getDepartments().isEmpty()) {
			return;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement("insert into WEBUSERDEPARTMENT (WEBUSERDEPARTMENT_ID, WEBUSERCUSTOMER_ID, DEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP) "
					+ "values (" + getParams(5) + ")");
			for (WEBUserDepartment webUserDepartment : webUserCustomer.getDepartments()) {
				// Each department gets a fresh ID, since its earlier row was just deleted.
				long id = getTableNextID(con, "WEBUSERDEPARTMENT");
				webUserDepartment.setID(id);
				// Keeps the in-memory department pointing at the same link as its new row.
				webUserDepartment.setWebUserCustomerID(webUserCustomer.getID());
				int index = 1;
				stmt.setLong(index++, id);
				stmt.setLong(index++, webUserCustomer.getID());
				stmt.setLong(index++, webUserDepartment.getDepartment().getID());
				// The system user comes from getSysUserID, not from the sysUserID passed to create
				// or store.
				stmt.setLong(index++, getSysUserID());
				stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (Exception ex) {
			// Any failure in the loop goes to ExceptionHandlerServer.handle with the text from
			// getErrorMessage.
			ExceptionHandlerServer.handle(ex, getErrorMessage(webUserCustomer) + " ");
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, WEBUserCustomer webUserCustomer) throws Exception {
		// Department rows reference the link row, so they are deleted before it.
		removeAllDepartments(webUserCustomer.getID());
		stmt.setLong(1, webUserCustomer.getID());
		stmt.executeUpdate();
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Removal by ID alone clears the department rows the same way remove does.
		removeAllDepartments(id);
	}

	@Override
	public List<WEBUserCustomer> loadAll(long webUserID) throws ServerArchipelException {
		// Ordered by link ID; each link then costs one more query for its departments.
		List<WEBUserCustomer> webUserCustomers = select(SELECT + " where WC.WEBUSER_ID = ? order by WC.WEBUSERCUSTOMER_ID", webUserID);
		for (WEBUserCustomer webUserCustomer : webUserCustomers) {
			webUserCustomer.setDepartments(loadDepartments(webUserCustomer.getID()));
		}
		return webUserCustomers;
	}

	@Override
	public void load(WEBUserCustomer webUserCustomer) throws ServerArchipelException {
		// The passed object is filled in place from the first matching row rather than being
		// replaced.
		List<WEBUserCustomer> found = select(LOAD, webUserCustomer.getID());
		if (found.isEmpty()) {
			// A missing row goes to the handler as NO_DATA_FOUND, with isLogNoDataFoundException
			// deciding the logging; the object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		WEBUserCustomer row = found.get(0);
		webUserCustomer.setWebUser(row.getWebUser());
		webUserCustomer.setCustomer(row.getCustomer());
		webUserCustomer.setWorkorderApprovalRequired(row.isWorkorderApprovalRequired());
		webUserCustomer.setSystemUserID(row.getSystemUserID());
		webUserCustomer.setTimestamp(row.getTimestamp());
		webUserCustomer.setDepartments(loadDepartments(webUserCustomer.getID()));
	}

	/**
	 * Unlike loadAll and load, rows from this method come without departments.
	 */
	@Override
	public ArrayList<WEBUserCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WEBUserCustomer> webUserCustomers = new ArrayList<>();
		try {
			String sqlStatement = SELECT;
			String sqlWhere = getSQLWhere(sc);
			// A null from getSQLWhere means no criteria, so neither the where clause nor the
			// binding is added.
			if (sqlWhere != null) {
				sqlStatement += " where " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sqlStatement + " order by WC.WEBUSER_ID, WC.CUSTOMER_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				webUserCustomers.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webUserCustomers;
	}

	/**
	 * Only id, webUser and customer can be used in selection criteria; any other property throws
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "WC.WEBUSERCUSTOMER_ID";
		case "webUser":
			return "WC.WEBUSER_ID";
		case "customer":
			return "WC.CUSTOMER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	private static WEBUserCustomer read(ResultSet rs) throws SQLException {
		int index = 1;
		// The web user and customer get their IDs only; nothing else of them is loaded.
		WEBUserCustomer webUserCustomer = new WEBUserCustomer(rs.getLong(index++));
		webUserCustomer.setWebUser(new WEBUser(rs.getLong(index++)));
		webUserCustomer.setCustomer(new Customer(rs.getLong(index++)));
		// Any value other than "Y", including SQL NULL, reads as false.
		webUserCustomer.setWorkorderApprovalRequired("Y".equals(rs.getString(index++)));
		webUserCustomer.setSystemUserID(rs.getLong(index++));
		webUserCustomer.setTimestamp(rs.getTimestamp(index));
		webUserCustomer.setDbFlag('X');
		return webUserCustomer;
	}

	/**
	 * Binds one long key to the first placeholder and maps every row through read; on an exception
	 * the handler is called and the list built so far is returned.
	 */
	private List<WEBUserCustomer> select(String sql, long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WEBUserCustomer> webUserCustomers = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				webUserCustomers.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webUserCustomers;
	}

	private List<WEBUserDepartment> loadDepartments(long webUserCustomerID) throws ServerArchipelException {
		// Departments of one link, ordered by department ID.
		return selectDepartments("select WD.WEBUSERDEPARTMENT_ID, WD.WEBUSERCUSTOMER_ID, WD.DEPARTMENT_ID, WD.SYSTEMUSER_ID, WD.TIMESTAMP "
				+ "from WEBUSERDEPARTMENT WD where WD.WEBUSERCUSTOMER_ID = ? order by WD.DEPARTMENT_ID", webUserCustomerID);
	}

	/**
	 * Reads the five columns in the order shared by the loadDepartments and getAllDepartments
	 * queries.
	 */
	private List<WEBUserDepartment> selectDepartments(String sql, long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WEBUserDepartment> departments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				WEBUserDepartment webUserDepartment = new WEBUserDepartment(rs.getLong(index++));
				webUserDepartment.setWebUserCustomerID(rs.getLong(index++));
				webUserDepartment.setDepartment(new Department(rs.getLong(index++)));
				webUserDepartment.setSystemUserID(rs.getLong(index++));
				webUserDepartment.setTimestamp(rs.getTimestamp(index));
				departments.add(webUserDepartment);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return departments;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WEBUserCustomer webUserCustomer = (WEBUserCustomer) po;
		// -1 stands for no web user set on the object.
		return webUserCustomer.getWebUser() != null ? webUserCustomer.getWebUser().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "WEBUserCustomer: " + po;
	}

	/**
	 * The department rows of all customers of the web user.
	 */
	@Override
	public List<WEBUserDepartment> getAllDepartments(long webUserID) throws ServerArchipelException {
		// The join limits the rows to links of the web user; ordering by link and then department
		// keeps the rows of each link together.
		return selectDepartments("select WD.WEBUSERDEPARTMENT_ID, WD.WEBUSERCUSTOMER_ID, WD.DEPARTMENT_ID, WD.SYSTEMUSER_ID, WD.TIMESTAMP "
				+ "from WEBUSERDEPARTMENT WD join WEBUSERCUSTOMER WC on WC.WEBUSERCUSTOMER_ID = WD.WEBUSERCUSTOMER_ID "
				+ "where WC.WEBUSER_ID = ? order by WD.WEBUSERCUSTOMER_ID, WD.DEPARTMENT_ID", webUserID);
	}

	@Override
	public void removeDepartment(long webUserCustomerID, long departmentID) throws ServerArchipelException {
		removeRecords("WEBUSERDEPARTMENT", "WEBUSERCUSTOMER_ID", Long.valueOf(webUserCustomerID), "DEPARTMENT_ID", Long.valueOf(departmentID));
	}

	@Override
	public void removeAllDepartments(long webUserCustomerID) throws ServerArchipelException {
		removeRecords("WEBUSERDEPARTMENT", "WEBUSERCUSTOMER_ID", Long.valueOf(webUserCustomerID));
	}

	/**
	 * Whether the web user is limited to some departments of the customer.
	 */
	@Override
	public boolean hasWEBUserDepartments(long webUserID, long customerID) throws ServerArchipelException {
		// True as soon as any department row exists for a link between this web user and customer.
		return exists("select 1 from WEBUSERDEPARTMENT WD join WEBUSERCUSTOMER WC on WC.WEBUSERCUSTOMER_ID = WD.WEBUSERCUSTOMER_ID "
				+ "where WC.WEBUSER_ID = ? and WC.CUSTOMER_ID = ?", webUserID, customerID);
	}

	@Override
	public boolean isWorkorderApprovalRequired(long webUserID, long customerID) throws ServerArchipelException {
		// Only a stored 'Y' counts; if no link exists the result is false.
		return exists("select 1 from WEBUSERCUSTOMER WC where WC.WEBUSER_ID = ? and WC.CUSTOMER_ID = ? and WC.WORKORDERAPPROVALREQUIRED = 'Y'",
				webUserID, customerID);
	}

	/**
	 * Binds two longs and returns whether the query yields at least one row; after an exception
	 * the handler is called and false is returned.
	 */
	private boolean exists(String sql, long first, long second) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, first);
			stmt.setLong(2, second);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The IDs of the customers the web user may work for.
	 */
	@Override
	public List<Long> getWebUserCustomerIDs(long webUserID) throws ServerArchipelException {
		// The -1 tells selectIDs that this query has a single placeholder.
		return selectIDs("select WC.CUSTOMER_ID from WEBUSERCUSTOMER WC where WC.WEBUSER_ID = ? order by WC.CUSTOMER_ID", webUserID, -1);
	}

	/**
	 * The departments of the customer in the WEBUSERCUSTOMER row webUserCustomerID.
	 */
	@Override
	public List<Long> getIDsOfDepartmentsForWebUserAndCustomer(long webUserCustomerID, long customerID) throws ServerArchipelException {
		// The join also checks that the link belongs to customerID; if it does not, the list is
		// empty.
		return selectIDs("select WD.DEPARTMENT_ID from WEBUSERDEPARTMENT WD join WEBUSERCUSTOMER WC on WC.WEBUSERCUSTOMER_ID = WD.WEBUSERCUSTOMER_ID "
				+ "where WD.WEBUSERCUSTOMER_ID = ? and WC.CUSTOMER_ID = ? order by WD.DEPARTMENT_ID", webUserCustomerID, customerID);
	}

	private List<Long> selectIDs(String sql, long first, long second) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, first);
			// -1 marks a missing second key, so -1 itself cannot be bound as a real second value.
			if (second != -1) {
				stmt.setLong(2, second);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	/**
	 * Takes the customer from all web users, with the departments of the customer they were
	 * limited to.
	 */
	@Override
	public void deleteWebUserCustomerForCustomerID(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Department rows are deleted first, found through a subquery on the customer's link
			// rows, because the link rows they reference are removed next.
			stmt = Transaction.getConnection().prepareStatement("delete from WEBUSERDEPARTMENT where WEBUSERCUSTOMER_ID in "
					+ "(select WEBUSERCUSTOMER_ID from WEBUSERCUSTOMER where CUSTOMER_ID = ?)");
			stmt.setLong(1, customerID);
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
		removeRecords("WEBUSERCUSTOMER", "CUSTOMER_ID", Long.valueOf(customerID));
	}

	@Override
	public boolean isWebUserCustDefaultInvoicedProcessedbyBU(long webUserID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWebUserCustDefaultInvoicedProcessedbyBU");
	}

	@Override
	public ArrayList<Customer> getAllCustomersRelated(long webUserID, long customerID, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomersRelated");
	}

	@Override
	public ArrayList<GACustomerDTO> getWebUserCustomersForGA(long webUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserCustomersForGA");
	}

	@Override
	public List<ItemDispenseCustomerDTO> getWebUserCustomersForItemDispense(long webUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserCustomersForItemDispense");
	}
}
