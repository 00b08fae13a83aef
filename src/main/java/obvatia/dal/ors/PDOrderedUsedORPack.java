/*
 * Maps web orders of used OR packs to rows of ORDEREDUSEDORPACK and back. The constructor derives
 * the insert, update, delete, load and lock texts from COLUMNS. create and store bind through the
 * shared bind helper, which writes the customer, the box label number, the e-mail status and the
 * audit pair of user ID and current time. loadInfo reads the same columns back by position.
 */
package obvatia.dal.ors;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.ors.OrderedUsedORPack;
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
 * The persistence delegate of the used OR packs ordered through the web (ORDEREDUSEDORPACK).
 */
@Repository
public class PDOrderedUsedORPack extends PersistenceDelegate<OrderedUsedORPack> implements IPDOrderedUsedORPack {

	/**
	 * This order is the binding order in bind and the reading order in loadInfo from position 2,
	 * and STORE is built from it too.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, BOXLABELNUMBER, EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDOrderedUsedORPack() {
		// Six placeholders: the key plus the five COLUMNS.
		CREATE = "insert into ORDEREDUSEDORPACK (ORDEREDUSEDORPACK_ID, " + COLUMNS + ") values (" + getParams(6) + ")";
		// Each comma becomes " = ?," and the trailing " = ?" covers TIMESTAMP, which gives set
		// placeholders at 1 to 5 and the key at 6.
		STORE = "update ORDEREDUSEDORPACK set " + COLUMNS.replace(",", " = ?,") + " = ? where ORDEREDUSEDORPACK_ID = ?";
		REMOVE = "delete from ORDEREDUSEDORPACK where ORDEREDUSEDORPACK_ID = ?";
		LOAD = "select ORDEREDUSEDORPACK_ID, " + COLUMNS + " from ORDEREDUSEDORPACK where ORDEREDUSEDORPACK_ID = ?";
		// The for update clause locks the pack's row while its last writer and time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ORDEREDUSEDORPACK where ORDEREDUSEDORPACK_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, OrderedUsedORPack po, long sysUserID) throws Exception {
		// The key is taken from getTableNextID and set on the object before the insert, since the
		// insert binds the key itself instead of leaving it to the database.
		long id = getTableNextID(Transaction.getConnection(), "ORDEREDUSEDORPACK");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, OrderedUsedORPack po, long sysUserID) throws Exception {
		// bind takes positions 1 to 5 and returns 6, where the key for the WHERE clause goes.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the ID is not in the table, and this surfaces as a SQLException
		// with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, OrderedUsedORPack po, long sysUserID) throws SQLException {
		// A pack without a customer yields -1, which setID turns into NULL, and it does the same
		// for a customer ID of 0 or less.
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		stmt.setInt(index++, po.getBoxLabelNumber());
		// The e-mail status is stored as the plain int the object holds.
		stmt.setInt(index++, po.getEmailStatus());
		stmt.setLong(index++, sysUserID);
		// Each create and store stamps the current JVM time over the previous one.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OrderedUsedORPack po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// An ID with no row raises the same NO_DATA_FOUND SQLException as store does.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			long id = rs.getLong(2);
			// wasNull separates a NULL customer from an ID of 0, since getLong returns 0 for both;
			// the Customer is built from the ID alone.
			po.setCustomer(rs.wasNull() ? null : new Customer(id));
			// Positions follow the LOAD text: 1 is the key, 2 the customer, and 3 to 6 the rest of
			// COLUMNS.
			po.setBoxLabelNumber(rs.getInt(3));
			po.setEmailStatus(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		}
	}

	@Override
	public OrderedUsedORPack getOrderedUsedORPackForWebUser(long customerID, int boxLabelNumberFromBarcode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrderedUsedORPackForWebUser");
	}

	@Override
	public void undoOrderedUsedORPackForWeb(long orderedUsedPackID, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("undoOrderedUsedORPackForWeb");
	}

	@Override
	public void updateEmailStatus(ArrayList<OrderedUsedORPack> packsToUpdateEmail) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateEmailStatus");
	}

	@Override
	public long getORServicingBUId(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORServicingBUId");
	}

	@Override
	public OrderedUsedORPack getOrderedUsedORPackIdForWebUser(long orderedUsedPackID, int boxLabelNumberFromBarcode, long watcherCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrderedUsedORPackIdForWebUser");
	}

	@Override
	public ArrayList<OrderedUsedORPack> getCollectionForWeb(SelectionCriteria selectedCriteria, Language nl) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWeb");
	}
}
