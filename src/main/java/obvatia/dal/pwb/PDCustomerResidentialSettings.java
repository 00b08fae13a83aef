/*
 * Keeps one settings row per customer in CUSTOMERRESIDENTIALSETTINGS, keyed by the customer's own
 * ID rather than by a generated one, and maps it to CustomerResidentialSettings through the
 * PersistenceDelegate base. The constructor sets the insert, update, delete, load and lock
 * statements. create and store bind the capped-client-invoice value, acting user and current time
 * through one shared binder, and loadInfo fills an object from the row for its ID. A property map
 * translates object properties into column names.
 */
package obvatia.dal.pwb;

import obvatia.bl.garment.LabelLayout;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the residential settings of the customers (table
 * CUSTOMERRESIDENTIALSETTINGS); the key is the ID of the customer.
 */
@Repository
public class PDCustomerResidentialSettings extends PersistenceDelegate<CustomerResidentialSettings> implements IPDCustomerResidentialSettings {

	/**
	 * Positions here drive read, which uses indexes 1 to 4, and create, which binds 1 to 4;
	 * getParams(4) in the insert must match the number of names.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, CAPPEDCLIENTINVOICE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Unlike the child delegates, this one assigns CREATE, STORE and REMOVE itself and has no
	 * REMOVE_ALL, since no parent owns several rows.
	 */
	public PDCustomerResidentialSettings() {
		CREATE = "insert into CUSTOMERRESIDENTIALSETTINGS (" + COLUMNS + ") values (" + getParams(4) + ")";
		// The key CUSTOMER_ID is the last parameter and is never updated, so store binds it after
		// the other three.
		STORE = "update CUSTOMERRESIDENTIALSETTINGS set CAPPEDCLIENTINVOICE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERRESIDENTIALSETTINGS where CUSTOMER_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERRESIDENTIALSETTINGS where CUSTOMER_ID = ?";
		// Selecting with for update locks this customer's row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRESIDENTIALSETTINGS where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerResidentialSettings po, long sysUserID) throws Exception {
		// No new ID is drawn: the object must already hold the customer's ID, and that value
		// becomes the row key, so a second insert for the same customer targets the same key.
		long id = po.getID();
		po.setID(id);
		stmt.setLong(1, id);
		// The key takes parameter 1; bind writes CAPPEDCLIENTINVOICE, user and time at 2 to 4.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerResidentialSettings po, long sysUserID) throws Exception {
		// bind fills 1 to 3 and returns 4, the position of CUSTOMER_ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If the customer has no settings row, nothing is updated and an SQLException with vendor
		// code NO_DATA_FOUND is raised.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the three non-key columns from index onward and returns the next index; the timestamp
	 * is the clock time at binding.
	 */
	private static int bind(PreparedStatement stmt, int index, CustomerResidentialSettings po, long sysUserID) throws SQLException {
		stmt.setInt(index++, po.getCappedClientInvoice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Column 1 is CUSTOMER_ID, which becomes the object's ID, keeping ID and customer the same
	 * value after a read.
	 */
	private static CustomerResidentialSettings read(ResultSet rs, CustomerResidentialSettings po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setCappedClientInvoice(rs.getInt(2));
		po.setSystemUserID(rs.getLong(3));
		po.setTimestamp(rs.getTimestamp(4));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerResidentialSettings po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// "ID" maps to CUSTOMER_ID because the object's ID is the customer key; any name not
		// listed is returned unchanged.
		switch (property) {
		case "ID":
			return "CUSTOMER_ID";
		case "cappedClientInvoice":
			return "CAPPEDCLIENTINVOICE";
		default:
			return property;
		}
	}

	@Override
	public LabelLayout getCodeLabelLayoutForResidentialItem(long _customerID, boolean isNew) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getCodeLabelLayoutForResidentialItem");
	}

	@Override
	public long getCustomerForEndUserPriceListDefined(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getCustomerForEndUserPriceListDefined");
	}

	@Override
	public boolean clientHasPresortCustomer(long _clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.clientHasPresortCustomer");
	}

	@Override
	public boolean getCustomerPrintStickerAtPackingStation(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getCustomerPrintStickerAtPackingStation");
	}

	@Override
	public int getRentForClients(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getRentForClients");
	}

	@Override
	public int getClientFilterAssignProduct(long _clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getClientFilterAssignProduct");
	}

	@Override
	public int getClientFilterAssignProductForCustomer(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.getClientFilterAssignProductForCustomer");
	}

	@Override
	public boolean isResidentialCustomer(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerResidentialSettings.isResidentialCustomer");
	}
}
