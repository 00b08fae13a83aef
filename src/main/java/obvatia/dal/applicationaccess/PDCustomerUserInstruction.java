/*
 * Stores the customer user instructions in CUSTOMERUSERINSTRUCTION, and their per-language texts
 * through the injected DescriptionObjectPDHelper bound to the _DESC table. The constructor fills
 * the statements of the PersistenceDelegate base. create and store share createOrStore, which
 * writes the row and then writes all descriptions again. loadInfo reads the row and loadDetails
 * the descriptions, while getCollection reads rows and descriptions together for a set of
 * selection criteria.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.CustomerUserInstruction;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the user instructions of the customers (CUSTOMERUSERINSTRUCTION, their
 * texts in CUSTOMERUSERINSTRUCTION_DESC); removing one also removes its excluded plant departments.
 */
@Repository
public final class PDCustomerUserInstruction extends PersistenceDelegate<CustomerUserInstruction> implements IPDCustomerUserInstruction {

	/**
	 * Shared by the insert, the loads and read, which maps the columns by position in this order.
	 */
	private static final String COLUMNS = "CUSTOMERUSERINSTRUCTION_ID, CUSTOMER_ID, CODE, DATEACTIVE, DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDCustomerUserInstruction(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Seven placeholders, one per column of COLUMNS, with the ID first.
		CREATE = "insert into CUSTOMERUSERINSTRUCTION (" + COLUMNS + ") values (" + getParams(7) + ")";
		// The ID comes last here, matching createOrStore, which binds it after the timestamp on a
		// store.
		STORE = "update CUSTOMERUSERINSTRUCTION set CUSTOMER_ID = ?, CODE = ?, DATEACTIVE = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERUSERINSTRUCTION_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERUSERINSTRUCTION where CUSTOMERUSERINSTRUCTION_ID = ?";
		REMOVE = "delete from CUSTOMERUSERINSTRUCTION where CUSTOMERUSERINSTRUCTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERUSERINSTRUCTION where CUSTOMERUSERINSTRUCTION_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@PostConstruct
	public void postConstruct() {
		// Runs once after construction, so the helper is bound to the descriptions table before
		// any create, store or load uses it.
		pdDescriptionObject.initialize("CUSTOMERUSERINSTRUCTION_DESC");
	}

	/**
	 * On create the ID takes parameter 1 and the row values 2 to 7; on store the row values take 1
	 * to 6 and the ID takes 7. Returns the new ID on create and 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerUserInstruction po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERUSERINSTRUCTION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The instruction must have a customer set before it is written.
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setString(index++, po.getCode());
		stmt.setDate(index++, po.getDateActive());
		stmt.setDate(index++, po.getDateInactive());
		// Every write records the storing user and the current time, whatever values the object
		// held.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only a store can match no row, which means the instruction no longer exists; an insert
		// has nothing to match.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Descriptions are written after the row on both create and store; on create the ID is
		// already set on po here.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerUserInstruction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerUserInstruction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerUserInstruction po) throws Exception {
		ResultSet rs = null;
		try {
			// The statement's only parameter is the instruction ID.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No row for the ID is raised as an SQLException with the NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(CustomerUserInstruction po) throws ServerArchipelException {
		// Replaces all descriptions on the object with those loaded for its ID.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Fills the instruction from a row in the order of COLUMNS.
	 */
	private static CustomerUserInstruction read(ResultSet rs, CustomerUserInstruction po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The customer is built from its ID alone.
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setCode(rs.getString(index++));
		po.setDateActive(rs.getDate(index++));
		po.setDateInactive(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	private ArrayList<CustomerUserInstruction> select(String sqlWhere, SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerUserInstruction> list = new ArrayList<>();
		try {
			// "0=0" is always true, so an optional condition can be appended with "and" whether or
			// not one is present.
			String sql = "select " + COLUMNS + " from CUSTOMERUSERINSTRUCTION where 0=0";
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, CODE, DATEACTIVE");
			// Variables are bound only when a condition was added; getCollection passes null
			// criteria when there is none.
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerUserInstruction instruction = read(rs, new CustomerUserInstruction());
				// Each row read costs one more description query.
				instruction.setAllDescriptions(pdDescriptionObject.loadDescriptions(instruction.getID()));
				list.add(instruction);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerUserInstruction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null condition selects all instructions, in customer, code and start date order.
		String sqlWhere = getSQLWhere(sc);
		return select(sqlWhere, sqlWhere != null ? sc : null);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Both child tables are cleared by instruction ID before the instruction row itself is
		// removed.
		removeRecords("CUSTOMERUSERINSTRUCTION_DESC", "CUSTOMERUSERINSTRUCTION_ID", id);
		removeRecords("CUSTOMERUSERINSTRUCTIONEXCLPD", "CUSTOMERUSERINSTRUCTION_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; "customer" maps to the customer ID column, and any name
		// not listed throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERUSERINSTRUCTION_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "code":
			return "CODE";
		case "dateActive":
			return "DATEACTIVE";
		case "dateInactive":
			return "DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
