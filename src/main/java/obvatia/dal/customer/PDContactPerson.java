/*
 * Reads and writes the contact persons in table CONTACTPERSON, each tied either to a customer or,
 * when it has no customer, to a supplier. The inherited create and store entry points both run
 * createOrStore, which binds values in the column order of the insert and update statements given
 * to the superclass. Reads use SELECT, joined to the customer and the function, and read maps each
 * row in that column order. Look-ups build a where clause and pass through select or selectFirst,
 * which bind positional values first and then any SelectionCriteria values. All statements run on
 * the connection returned by Transaction.getConnection().
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.ContactPersonFunction;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ContactPersonDTO;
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
 * The PersistenceDelegate for the contact persons (table CONTACTPERSON), children of their
 * customer (or of their supplier). A contact person is read with the number of its customer and
 * the code of its function.
 */
@Repository
public final class PDContactPerson extends PDPOChild<ContactPerson> implements IPDContactPerson {

	/**
	 * The column order must match the index steps in read. The joins are left outer so that
	 * persons with no customer, such as supplier persons, or with no function still come back,
	 * with NULL in C.CUSTOMERNUMBER or CPF.CODE.
	 */
	private static final String SELECT = "select CP.CONTACTPERSON_ID, CP.CUSTOMER_ID, C.CUSTOMERNUMBER, CP.SUPPLIER_ID, CP.CONTACTPERSONNUMBER, CP.NAME,"
			+ " CP.CONTACTPERSONFUNCTION_ID, CPF.CODE, CP.ACTIVE, CP.EMAIL, CP.PHONE, CP.MOBILEPHONE, CP.FAX, CP.INVOICECONTACTPERSON,"
			+ " CP.STATEMENTCONTACTPERSON, CP.PODCONTACT, CP.REPLACEDBYCONTACTPERSON_ID, CP.SYSTEMUSER_ID, CP.TIMESTAMP"
			+ " from CONTACTPERSON CP"
			+ " left outer join CUSTOMER C on C.CUSTOMER_ID = CP.CUSTOMER_ID"
			+ " left outer join CONTACTPERSONFUNCTION CPF on CPF.CONTACTPERSONFUNCTION_ID = CP.CONTACTPERSONFUNCTION_ID";

	public PDContactPerson() {
		// The superclass gets the insert, update and delete statements. The insert lists 17
		// columns, the count given to getParams. The update also has 17 placeholders: 16 values
		// plus the ID in the where clause.
		super("insert into CONTACTPERSON (CONTACTPERSON_ID, CUSTOMER_ID, SUPPLIER_ID, CONTACTPERSONNUMBER, NAME, CONTACTPERSONFUNCTION_ID, ACTIVE,"
				+ " EMAIL, PHONE, MOBILEPHONE, FAX, INVOICECONTACTPERSON, STATEMENTCONTACTPERSON, PODCONTACT, REPLACEDBYCONTACTPERSON_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(17) + ")",
				"update CONTACTPERSON set CUSTOMER_ID = ?, SUPPLIER_ID = ?, CONTACTPERSONNUMBER = ?, NAME = ?, CONTACTPERSONFUNCTION_ID = ?, ACTIVE = ?,"
						+ " EMAIL = ?, PHONE = ?, MOBILEPHONE = ?, FAX = ?, INVOICECONTACTPERSON = ?, STATEMENTCONTACTPERSON = ?, PODCONTACT = ?,"
						+ " REPLACEDBYCONTACTPERSON_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACTPERSON_ID = ?",
				"delete from CONTACTPERSON where CONTACTPERSON_ID = ?");
		LOAD = SELECT + " where CP.CONTACTPERSON_ID = ?";
		// Deletes by CUSTOMER_ID only, so rows that hold just a SUPPLIER_ID are not matched by
		// this statement.
		REMOVE_ALL = "delete from CONTACTPERSON where CUSTOMER_ID = ?";
		// Reads the last user and timestamp of one row while locking it with for update until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACTPERSON where CONTACTPERSON_ID = ? for update";
	}

	/**
	 * Binds CREATE or STORE. A new contact person without a number gets the next number of its
	 * customer.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, ContactPerson po, long sysUserID, boolean createOperation) throws Exception {
		// Stays 0 on store, so the return value only carries meaning on create.
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is written back into po before binding, so the caller's object holds the
			// ID of the inserted row.
			id = getTableNextID(Transaction.getConnection(), "CONTACTPERSON");
			po.setID(id);
			stmt.setLong(index++, id);
			// A number of 0 or less counts as unset. It is filled in only on create, before it is
			// bound at the number column, while store writes whatever number po holds.
			if (po.getContactPersonNumber() <= 0) {
				po.setContactPersonNumber(getNextContactPersonNumber(po));
			}
		}
		// A person without a customer is stored with a NULL CUSTOMER_ID, and
		// getNextContactPersonNumber then numbers it within its supplier.
		if (po.getCustomer() != null) {
			stmt.setLong(index++, po.getCustomer().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// A supplier ID of 0 or less is stored as NULL, and read turns NULL back into -1. For
		// example, -1 is written as NULL and read back as -1.
		if (po.getSupplierID() > 0) {
			stmt.setLong(index++, po.getSupplierID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getContactPersonNumber());
		stmt.setString(index++, po.getName());
		if (po.getContactPersonFunction() != null) {
			stmt.setLong(index++, po.getContactPersonFunction().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// Flags are stored as 'Y' or 'N'. read treats any other value, including NULL, as false.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.getEMail());
		stmt.setString(index++, po.getPhone());
		stmt.setString(index++, po.getMobilePhone());
		stmt.setString(index++, po.getFax());
		stmt.setString(index++, po.isInvoiceContactPerson() ? "Y" : "N");
		stmt.setString(index++, po.isStatementContactPerson() ? "Y" : "N");
		stmt.setInt(index++, po.getPodContact());
		if (po.getReplacedByContactPersonID() > 0) {
			stmt.setLong(index++, po.getReplacedByContactPersonID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the server clock at bind time, not from po, so each write
		// stamps the row anew.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On store the ID is the last parameter, the 17th, for the where clause. On create it was
		// the first.
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no rows means the row is gone. This is raised with the
		// NO_DATA_FOUND code, the same code load uses for a missing row. The insert count is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Returns the highest number already used by the same owner plus one, where the owner is the
	 * supplier when po has no customer and otherwise the customer. For example, numbers 1, 2 and 5
	 * give 6. With no rows, max is NULL, nvl makes it 0, and the result is 1.
	 */
	private int getNextContactPersonNumber(ContactPerson po) throws SQLException {
		boolean ofSupplier = po.getCustomer() == null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select nvl(max(CONTACTPERSONNUMBER), 0) + 1 from CONTACTPERSON where "
					+ (ofSupplier ? "SUPPLIER_ID" : "CUSTOMER_ID") + " = ?");
			stmt.setLong(1, ofSupplier ? po.getSupplierID() : po.getCustomer().getID());
			rs = stmt.executeQuery();
			// An aggregate without group by yields one row even when nothing matches, so the query
			// itself already gives 1 for an owner without persons.
			return rs.next() ? rs.getInt(1) : 1;
		} finally {
			// Only closes the statement and result set here. SQL errors reach the caller of
			// createOrStore unchanged.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContactPerson po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContactPerson po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ContactPerson contactPerson = (ContactPerson) po;
		// For supplier persons the supplier ID serves as parent, which is -1 when read found none.
		return contactPerson.getCustomer() != null ? contactPerson.getCustomer().getID() : contactPerson.getSupplierID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Reads the contact person with the ID of po.
	 */
	@Override
	public void load(ContactPerson po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is turned into an SQLException with the NO_DATA_FOUND code so that it
			// reaches the same catch as real database errors.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			// The flag passed to handle is false only for a missing row while
			// isLogNoDataFoundException() is false. It is true for every other error.
			boolean noDataFound = e.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Fills the contact person from a row of SELECT.
	 */
	private static ContactPerson read(ResultSet rs, ContactPerson po) throws SQLException {
		// index walks the columns of SELECT. Each branch below must advance it by the same number
		// of columns, or every later column is read from the wrong place.
		int index = 1;
		po.setID(rs.getLong(index++));
		long customerID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull is the only way to tell a missing customer from
		// the ID 0.
		if (rs.wasNull()) {
			po.setCustomer(null);
			// Skips the unused customer-number column to keep the index in step with the other
			// branch.
			index++;
		} else {
			Customer customer = new Customer(customerID);
			customer.setNumber(rs.getLong(index++));
			po.setCustomer(customer);
		}
		long supplierID = rs.getLong(index++);
		// A NULL supplier is held as -1. createOrStore writes any value of 0 or less back as NULL.
		po.setSupplierID(rs.wasNull() ? -1 : supplierID);
		po.setContactPersonNumber(rs.getInt(index++));
		po.setName(rs.getString(index++));
		long functionID = rs.getLong(index++);
		if (rs.wasNull()) {
			po.setContactPersonFunction(null);
			// Skips the function-code column, as with the customer number above.
			index++;
		} else {
			ContactPersonFunction function = new ContactPersonFunction(functionID);
			function.setCode(rs.getString(index++));
			po.setContactPersonFunction(function);
		}
		// Active only when the column holds exactly "Y".
		po.setActive("Y".equals(rs.getString(index++)));
		po.setEMail(rs.getString(index++));
		po.setPhone(rs.getString(index++));
		po.setMobilePhone(rs.getString(index++));
		po.setFax(rs.getString(index++));
		po.setInvoiceContactPerson("Y".equals(rs.getString(index++)));
		po.setStatementContactPerson("Y".equals(rs.getString(index++)));
		po.setPodContact(rs.getInt(index++));
		long replacedBy = rs.getLong(index++);
		// A NULL replacement is held as -1, the same sentinel as the supplier ID.
		po.setReplacedByContactPersonID(rs.wasNull() ? -1 : replacedBy);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * The contact persons of the statement (SELECT with its where clause), with the where clause
	 * of sc added, in the given order.
	 */
	private ArrayList<ContactPerson> select(String sql, SelectionCriteria sc, String orderBy, Object... values) throws ServerArchipelException {
		// sql must already end in a where clause, because criteria are appended with " and ".
		// Positional values are bound first, in the order given, and the criteria values follow,
		// matching the order of the placeholders in the text.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactPerson> list = new ArrayList<>();
		try {
			// A null result means no criteria. The statement then carries only the caller's
			// placeholders.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// orderBy is pasted in as SQL text, so callers pass column lists such as
			// "CP.CONTACTPERSONNUMBER desc".
			stmt = Transaction.getConnection().prepareStatement(sql + " order by " + orderBy);
			int index = 1;
			for (Object value : values) {
				// setObject leaves the SQL type to the driver according to the Java type of each
				// value, such as Long, Integer or String after autoboxing.
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				// The criteria values start at the index after the last positional value. For
				// example, with one positional value they start at 2.
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContactPerson()));
			}
		} catch (Exception e) {
			// Any exception, including one from building the where clause, goes to handle. If
			// handle returns normally, the rows read before the failure are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private ContactPerson selectFirst(String where, String orderBy, Object... values) throws ServerArchipelException {
		// All matching rows are read. The first one in orderBy order is returned, or null when
		// there are none.
		ArrayList<ContactPerson> list = select(SELECT + " where " + where, null, orderBy, values);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public ArrayList<ContactPerson> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The clause "0=0" gives the criteria a where clause to extend. Rows are sorted by
		// customer, then by number.
		return select(SELECT + " where 0=0", sc, "CP.CUSTOMER_ID, CP.CONTACTPERSONNUMBER");
	}

	@Override
	public List<ContactPerson> loadAll(long parentID) throws ServerArchipelException {
		// Matches on CUSTOMER_ID only. Supplier persons are listed through loadAllForSupplier.
		return select(SELECT + " where CP.CUSTOMER_ID = ?", null, "CP.CONTACTPERSONNUMBER", parentID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps SelectionCriteria property names to columns with the CP alias used by SELECT. Both
		// "customerID" and "customer.ID" map to the same column, and any other name raises
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CP.CONTACTPERSON_ID";
		case "customerID":
		case "customer.ID":
			return "CP.CUSTOMER_ID";
		case "contactPersonNumber":
			return "CP.CONTACTPERSONNUMBER";
		case "name":
			return "CP.NAME";
		case "active":
			return "CP.ACTIVE";
		case "eMail":
			return "CP.EMAIL";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- look-ups

	/**
	 * The contact persons of the customer by number. With activeOnly only the active ones, and
	 * the one with contactPersonId whatever its state; without loadReplacedPersons the ones that
	 * were replaced by another contact person are left out.
	 */
	@Override
	public ArrayList getInfoCollection(long customerId, long contactPersonId, boolean activeOnly, boolean loadReplacedPersons) throws ServerArchipelException {
		// Starts with a space because it is appended directly to SELECT.
		String where = " where CP.CUSTOMER_ID = ?";
		if (activeOnly) {
			where += " and (CP.ACTIVE = 'Y' or CP.CONTACTPERSON_ID = ?)";
		}
		if (!loadReplacedPersons) {
			where += " and CP.REPLACEDBYCONTACTPERSON_ID is null";
		}
		// The number of values must equal the number of placeholders, so contactPersonId is bound
		// only when activeOnly added its clause. For example, activeOnly with loadReplacedPersons
		// false binds customerId and contactPersonId and keeps active or named persons that have
		// no replacement.
		return activeOnly ? select(SELECT + where, null, "CP.CONTACTPERSONNUMBER", customerId, contactPersonId)
				: select(SELECT + where, null, "CP.CONTACTPERSONNUMBER", customerId);
	}

	@Override
	public ArrayList getInfoCollection(long customerId, long contactPersonId) throws ServerArchipelException {
		// Neither active-only nor without replaced persons, so contactPersonId has no effect here.
		return getInfoCollection(customerId, contactPersonId, false, true);
	}

	@Override
	public ArrayList getInfoCollection(long customerId, long contactPersonId, boolean active) throws ServerArchipelException {
		return getInfoCollection(customerId, contactPersonId, active, true);
	}

	/**
	 * @return the invoice contact person of the customer with the lowest number, null when the
	 *         customer has none
	 */
	@Override
	public ContactPerson getInvoiceContactPerson(long customerId) throws ServerArchipelException {
		// Ordering by number and taking the first row yields the lowest-numbered match.
		return selectFirst("CP.CUSTOMER_ID = ? and CP.INVOICECONTACTPERSON = 'Y'", "CP.CONTACTPERSONNUMBER", customerId);
	}

	@Override
	public ContactPerson getStatementContactPerson(long customerId) throws ServerArchipelException {
		return selectFirst("CP.CUSTOMER_ID = ? and CP.STATEMENTCONTACTPERSON = 'Y'", "CP.CONTACTPERSONNUMBER", customerId);
	}

	@Override
	public String getEmailForInvoiceContactPerson(long customerId) throws ServerArchipelException {
		ContactPerson contactPerson = getInvoiceContactPerson(customerId);
		return contactPerson != null ? contactPerson.getEMail() : null;
	}

	@Override
	public ContactPerson getFirstContactPersonForFunctionCode(long customerId, String functionCode) throws ServerArchipelException {
		// Compares through the function join. Persons without a function have a NULL CPF.CODE and
		// never match.
		return selectFirst("CP.CUSTOMER_ID = ? and CPF.CODE = ?", "CP.CONTACTPERSONNUMBER", customerId, functionCode);
	}

	@Override
	public ArrayList loadAllForSupplier(long supplierId) throws ServerArchipelException {
		return select(SELECT + " where CP.SUPPLIER_ID = ?", null, "CP.CONTACTPERSONNUMBER", supplierId);
	}

	@Override
	public ContactPerson getFirstContactPersonForCustomer(long customerId) throws ServerArchipelException {
		return selectFirst("CP.CUSTOMER_ID = ?", "CP.CONTACTPERSONNUMBER", customerId);
	}

	@Override
	public ContactPerson getLastContactPersonForCustomer(long customerId) throws ServerArchipelException {
		return selectFirst("CP.CUSTOMER_ID = ?", "CP.CONTACTPERSONNUMBER desc", customerId);
	}

	@Override
	public ContactPerson getContactPersonForContactPersonNumberAndCustomerNumber(long customerNumber, long contactPersonNumber) throws ServerArchipelException {
		// The customer is matched by its number through the C join. When several rows match, the
		// lowest CONTACTPERSON_ID wins.
		return selectFirst("C.CUSTOMERNUMBER = ? and CP.CONTACTPERSONNUMBER = ?", "CP.CONTACTPERSON_ID", customerNumber, contactPersonNumber);
	}

	/**
	 * The contact person of the customer with the number, or with the name when the request named
	 * the person instead of giving the number.
	 *
	 * @param contactPersonNumber
	 *            the number of the contact person, used when fromDTO is set
	 * @param cpIdentifier
	 *            the name of the contact person, used when fromDTO is not set (compared without
	 *            case)
	 * @param customerNumber
	 *            the number of the customer
	 * @return the first matching contact person, null when there is none
	 */
	@Override
	public ContactPerson getContactPersonForCPNumberOrCPNameAndCustomerNumber(long contactPersonNumber, String cpIdentifier, boolean fromDTO,
			long customerNumber) throws ServerArchipelException {
		if (fromDTO) {
			// The called method takes the customer number first.
			return getContactPersonForContactPersonNumberAndCustomerNumber(customerNumber, contactPersonNumber);
		}
		// A null name returns null without running a query.
		if (cpIdentifier == null) {
			return null;
		}
		// Only the given name is trimmed, and both sides are upper-cased. For example, " smith "
		// matches "SMITH", but a stored " Smith" with a leading space does not.
		return selectFirst("C.CUSTOMERNUMBER = ? and upper(CP.NAME) = upper(?)", "CP.CONTACTPERSONNUMBER", customerNumber, cpIdentifier.trim());
	}

	@Override
	public ContactPerson loadContactPersonByNumber(int contactPersonNumber, long customerId) throws ServerArchipelException {
		return selectFirst("CP.CUSTOMER_ID = ? and CP.CONTACTPERSONNUMBER = ?", "CP.CONTACTPERSON_ID", customerId, contactPersonNumber);
	}

	/**
	 * The contact person a contact from the web is registered for: the one selected on the
	 * screen when it belongs to the customer and is active, otherwise the customer's first active
	 * contact person; null when the customer has no active contact person.
	 */
	@Override
	public ContactPerson getContactPersonForWebContact(long customerId, long contactPersonId) throws ServerArchipelException {
		// An ID of 0 or less skips the first query. A selected person that belongs to another
		// customer or is inactive also falls through to the customer's lowest-numbered active
		// person.
		ContactPerson selected = contactPersonId > 0
				? selectFirst("CP.CUSTOMER_ID = ? and CP.CONTACTPERSON_ID = ? and CP.ACTIVE = 'Y'", "CP.CONTACTPERSONNUMBER", customerId, contactPersonId)
				: null;
		return selected != null ? selected : selectFirst("CP.CUSTOMER_ID = ? and CP.ACTIVE = 'Y'", "CP.CONTACTPERSONNUMBER", customerId);
	}

	@Override
	public void uncheckAllOtherInvoiceContactPersons(long customerId, long except) throws ServerArchipelException {
		uncheckAllOthers("INVOICECONTACTPERSON", customerId, except);
	}

	@Override
	public void uncheckAllOtherStatementContactPersons(long customerId, long except) throws ServerArchipelException {
		uncheckAllOthers("STATEMENTCONTACTPERSON", customerId, except);
	}

	private void uncheckAllOthers(String column, long customerId, long except) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The column name is concatenated into the SQL. Only the two methods above pass it,
			// each with a fixed column name.
			stmt = Transaction.getConnection().prepareStatement("update CONTACTPERSON set " + column + " = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CUSTOMER_ID = ? and CONTACTPERSON_ID <> ? and " + column + " = 'Y'");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, customerId);
			stmt.setLong(4, except);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList getInfoCollectionCache(long customerId, long contactPersonId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionCache");
	}

	@Override
	public ArrayList getInfoCollectionCache(long customerId, long contactPersonId, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionCache");
	}

	@Override
	public ArrayList getContactPersonOverview(long customerId, int sorting) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPersonOverview");
	}

	@Override
	public boolean existsContactPersonOverview(long customerId, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsContactPersonOverview");
	}

	@Override
	public ContactPerson getContactPersonForPHSFibuExport(long contactPersonNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPersonForPHSFibuExport");
	}

	/**
	 * False when the contact person is the last active invoice contact person of its customer and
	 * the customer is invoiced monthly (invoice frequency numbers 110 to 119).
	 */
	@Override
	public boolean canInactivateContactPerson(long contactPersonID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A row is found only when the person is an invoice contact, its customer's frequency
			// number is from 110 to 119, and no other active invoice contact of that customer
			// exists. The person's own ACTIVE value is not tested. The inner joins mean that a
			// person without a customer, or a customer without a frequency, yields no row.
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTACTPERSON CP"
					+ " join CUSTOMER C on C.CUSTOMER_ID = CP.CUSTOMER_ID"
					+ " join INVOICEFREQUENCY IFR on IFR.INVOICEFREQUENCY_ID = C.INVOICEFREQUENCY_ID"
					+ " where CP.CONTACTPERSON_ID = ? and CP.INVOICECONTACTPERSON = 'Y'"
					+ " and IFR.INVOICEFREQUENCYNUMBER >= 110 and IFR.INVOICEFREQUENCYNUMBER < 120"
					+ " and not exists (select 1 from CONTACTPERSON O where O.CUSTOMER_ID = CP.CUSTOMER_ID"
					+ " and O.CONTACTPERSON_ID <> CP.CONTACTPERSON_ID and O.INVOICECONTACTPERSON = 'Y' and O.ACTIVE = 'Y')");
			stmt.setLong(1, contactPersonID);
			rs = stmt.executeQuery();
			// A found row means the person cannot be inactivated, so the result is the negation of
			// rs.next().
			return !rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If handle returns normally after an error, the answer is false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateContactPerson(long cpId, String cpUserName, String cpModule, String cpEmail) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContactPerson");
	}

	@Override
	public List<ContactPersonDTO> getContactPersonsForRA(List<Long> contactPersonIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPersonsForRA");
	}

	@Override
	public ContactPerson getInvoiceCPWhenStatementCPNotFound(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceCPWhenStatementCPNotFound");
	}

	@Override
	public ContactPerson getContactPersonForOneOffOrdering(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPersonForOneOffOrdering");
	}

	@Override
	public List<String> getWebUserLoginNameList(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserLoginNameList");
	}

	@Override
	public void updateContactPersonDefaults(Customer customer, ContactPerson contactPerson, boolean forReplaced) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContactPersonDefaults");
	}
}
