/*
 * Reads and writes CLIENTCONTACTPERSON rows, each belonging to one client, and maps each row to a
 * ClientContactPerson. The constructor hands the insert, update and delete statements to the
 * superclass and sets the load, bulk-delete, lock and column-list strings. create and store bind
 * the parent key themselves and share bind for the other columns, so parameter positions follow
 * COLUMNS. load and loadAll prepare their own queries and convert rows through read, which stores
 * the invoice flag as a Y/N string.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contact persons of the clients (table CLIENTCONTACTPERSON); the
 * parent is the client.
 */
@Repository
public class PDClientContactPerson extends PDPOChild<ClientContactPerson> implements IPDClientContactPerson {

	/**
	 * Column order fixes the ten insert parameter positions and the indices read uses: 1 row key,
	 * 2 client, 3 to 8 contact data and the invoice flag, 9 user, 10 write time.
	 */
	private static final String COLUMNS = "CLIENTCONTACTPERSON_ID, CLIENT_ID, CONTACTPERSONNUMBER, NAME, PHONENUMBER,"
			+ " EMAIL, CONTACTPERSONTYPE, INVOICECONTACTPERSON, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientContactPerson() {
		// Insert binds all ten columns; the update binds the client key first and the row key
		// last, at position 10.
		super("insert into CLIENTCONTACTPERSON (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update CLIENTCONTACTPERSON set CLIENT_ID = ?, CONTACTPERSONNUMBER = ?, NAME = ?, PHONENUMBER = ?,"
				+ " EMAIL = ?, CONTACTPERSONTYPE = ?, INVOICECONTACTPERSON = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTCONTACTPERSON_ID = ?",
				"delete from CLIENTCONTACTPERSON where CLIENTCONTACTPERSON_ID = ?");
		// Deletes all contact persons of one client, keyed by CLIENT_ID.
		REMOVE_ALL = "delete from CLIENTCONTACTPERSON where CLIENT_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTCONTACTPERSON where CLIENTCONTACTPERSON_ID = ?";
		// Locks the row with for update and reads back the user and write time that bind last
		// stored.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTCONTACTPERSON where CLIENTCONTACTPERSON_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientContactPerson po, long sysUserID) throws Exception {
		// Takes a new key from getTableNextID and sets it and the client ID on po before
		// inserting. bind starts at 3 and fills 3 to 10.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTCONTACTPERSON");
		po.setID(id);
		po.setClientID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientContactPerson po, long sysUserID) throws Exception {
		// Position 1 holds the client key; bind fills 2 to 9 and returns 10, the where-clause
		// position of the row key. Updating no row is raised as an SQLException with vendor code
		// NO_DATA_FOUND.
		stmt.setLong(1, parentID);
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills eight parameters from index and returns the next index: from 3 it fills 3 to 10 and
	 * returns 11, from 2 it returns 10. The write time is the JVM clock at bind time.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientContactPerson po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContactPersonNumber());
		stmt.setString(index++, po.getName());
		stmt.setString(index++, po.getPhoneNumber());
		stmt.setString(index++, po.getEmail());
		stmt.setInt(index++, po.getContactPersonType());
		// The boolean is stored as the string Y or N.
		stmt.setString(index++, po.isInvoiceContactPerson() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static ClientContactPerson read(ResultSet rs, ClientContactPerson po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientID(rs.getLong(2));
		po.setContactPersonNumber(rs.getLong(3));
		po.setName(rs.getString(4));
		po.setPhoneNumber(rs.getString(5));
		po.setEmail(rs.getString(6));
		po.setContactPersonType(rs.getInt(7));
		// Only an exact Y reads as true; N, NULL or any other value gives false.
		po.setInvoiceContactPerson("Y".equals(rs.getString(8)));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	/**
	 * Fills po in place from the row keyed by po.getID(); a missing row becomes an SQLException
	 * with NO_DATA_FOUND, and every exception goes to ExceptionHandlerServer.handle with the
	 * isLogNoDataFoundException() flag.
	 */
	@Override
	public void load(ClientContactPerson po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			// Runs even when preparing failed, so rs or stmt may still be null here.
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Returns the client's contact persons sorted by CONTACTPERSONNUMBER, not by row key; a client
	 * without rows gives an empty list. Only SQLException is caught and handed to
	 * ExceptionHandlerServer.handle.
	 */
	@Override
	public ArrayList<ClientContactPerson> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientContactPerson> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTCONTACTPERSON where CLIENT_ID = ? order by CONTACTPERSONNUMBER");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientContactPerson()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ClientContactPerson) po).getClientID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientContactPerson " + po.getID();
	}

	/**
	 * Maps each listed property to its column of the same meaning; an unlisted name such as
	 * systemUserID comes back unchanged, and a null property throws NullPointerException in the
	 * switch.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLIENTCONTACTPERSON_ID";
		case "clientID":
			return "CLIENT_ID";
		case "contactPersonNumber":
			return "CONTACTPERSONNUMBER";
		case "name":
			return "NAME";
		case "phoneNumber":
			return "PHONENUMBER";
		case "email":
			return "EMAIL";
		case "contactPersonType":
			return "CONTACTPERSONTYPE";
		case "invoiceContactPerson":
			return "INVOICECONTACTPERSON";
		default:
			return property;
		}
	}

	@Override
	public long getMaxCPNumber(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientContactPerson.getMaxCPNumber");
	}

	@Override
	public ClientContactPerson getContactPersonForType(long clientID, int contactPersonType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientContactPerson.getContactPersonForType");
	}

	@Override
	public ClientContactPerson getInvoiceContactPerson(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientContactPerson.getInvoiceContactPerson");
	}
}
