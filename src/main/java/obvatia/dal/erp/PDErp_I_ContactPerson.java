/*
 * Maps the ERP staging table of contact persons to Erp_I_ContactPerson and turns a staged row into
 * a contact person of the application. create and store set values through bind, and loadInfo
 * reads them through readDataIntoObject, both in the column order of TABLE_FIELDS after
 * TRANSFER_ID. getAbsObjectForErpObject finds the customer by its number, getInfo formats a
 * contact person as text, and getSqlStatement selects the pending transfers of one customer.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_ContactPerson;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the contact persons of the customers the ERP system hands over (table ERP_I_CONTACTPERSON, key TRANSFER_ID).
 */
@Repository
public final class PDErp_I_ContactPerson extends PDErp_I_General<Erp_I_ContactPerson> implements IPDErp_I_ContactPerson {

	public PDErp_I_ContactPerson() {
		// TRANSFER_ID comes first; readDataIntoObject and bind handle the other six in exactly
		// this order, so a change here has to be made in both.
		TABLE_FIELDS = "TRANSFER_ID, TRANSFER_STATUS, CUSTOMERNUMBER, CONTACTPERSONNUMBER, NAME, EMAIL, PHONE";
		CREATE = "insert into ERP_I_CONTACTPERSON (" + TABLE_FIELDS + ") values (" + getParams(7) + ")";
		STORE = "update ERP_I_CONTACTPERSON set TRANSFER_STATUS = ?, CUSTOMERNUMBER = ?, CONTACTPERSONNUMBER = ?, NAME = ?, EMAIL = ?, PHONE = ? where TRANSFER_ID = ?";
		REMOVE = "delete from ERP_I_CONTACTPERSON where TRANSFER_ID = ?";
		LOAD = "select " + TABLE_FIELDS + " from ERP_I_CONTACTPERSON where TRANSFER_ID = ?";
	}

	@Override
	public int readDataIntoObject(ResultSet rs, Erp_I_ContactPerson o, int index) throws SQLException {
		o.setTransfer_status(rs.getInt(index++));
		o.setCustomerNumber(rs.getLong(index++));
		// The contact person number is read and set as int, while the customer number is a long.
		o.setContactPersonNumber(rs.getInt(index++));
		o.setName(rs.getString(index++));
		o.setEMail(rs.getString(index++));
		o.setPhone(rs.getString(index++));
		return index;
	}

	private int bind(PreparedStatement stmt, Erp_I_ContactPerson o, int index) throws SQLException {
		stmt.setInt(index++, o.getTransfer_status());
		stmt.setLong(index++, o.getCustomerNumber());
		stmt.setInt(index++, o.getContactPersonNumber());
		stmt.setString(index++, o.getName());
		stmt.setString(index++, o.getEMail());
		stmt.setString(index++, o.getPhone());
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, Erp_I_ContactPerson o, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ERP_I_CONTACTPERSON");
		o.setID(id);
		stmt.setLong(1, id);
		// Sets the six values at 2 to 7, after the new ID at 1.
		bind(stmt, o, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Erp_I_ContactPerson o, long sysUserID) throws Exception {
		// bind starting at 1 fills 1 to 6 and returns 7, the TRANSFER_ID parameter of STORE.
		stmt.setLong(bind(stmt, o, 1), o.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Erp_I_ContactPerson o) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, o.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Starting at 2 skips TRANSFER_ID, which is already on the object.
			readDataIntoObject(rs, o, 2);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The new active contact person (ID -1) the transfer describes, of its known customer; null
	 * when the transfer or its customer is unknown.
	 */
	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join on the customer number means a transfer for an unknown customer gives
			// no row, and the method returns null.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, E.CONTACTPERSONNUMBER, E.NAME, E.EMAIL, E.PHONE from ERP_I_CONTACTPERSON E, CUSTOMER C"
					+ " where C.CUSTOMERNUMBER = E.CUSTOMERNUMBER and E.TRANSFER_ID = ?");
			stmt.setLong(1, erpObjectId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			ContactPerson contactPerson = new ContactPerson(-1L);
			// The customer gets its ID, number and name from the join; no other customer field is
			// read.
			contactPerson.setCustomer(new Customer(rs.getLong(1)));
			contactPerson.getCustomer().setNumber(rs.getLong(2));
			contactPerson.getCustomer().setName(rs.getString(3));
			contactPerson.setContactPersonNumber(rs.getInt(4));
			contactPerson.setName(rs.getString(5));
			contactPerson.setEMail(rs.getString(6));
			contactPerson.setPhone(rs.getString(7));
			contactPerson.setActive(true);
			return contactPerson;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public <U extends PersistentObject> String getInfo(U po) {
		if (!(po instanceof ContactPerson)) {
			return null;
		}
		// Gives customer number and contact person number, for example "1001 5". The customer must
		// be set on the contact person.
		return ((ContactPerson) po).getCustomer().getNumber() + " " + ((ContactPerson) po).getContactPersonNumber();
	}

	/**
	 * The waiting transfers (status 0) of the customer with the number of the one parameter whose
	 * contact person does not exist yet, oldest first.
	 */
	@Override
	protected String getSqlStatement() {
		// A contact person counts as existing when the customer number and the contact person
		// number both match.
		return "select E.TRANSFER_ID from ERP_I_CONTACTPERSON E where E.TRANSFER_STATUS = 0 and E.CUSTOMERNUMBER = ?"
				+ " and not exists (select 1 from CUSTOMER C, CONTACTPERSON D where D.CUSTOMER_ID = C.CUSTOMER_ID and C.CUSTOMERNUMBER = E.CUSTOMERNUMBER and D.CONTACTPERSONNUMBER = E.CONTACTPERSONNUMBER) order by E.TRANSFER_ID";
	}
}
