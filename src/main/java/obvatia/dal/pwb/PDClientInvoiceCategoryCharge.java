/*
 * Stores ClientInvoiceCategoryCharge objects in CLIENTINVOICECATEGORYCHARGE, each row belonging to
 * a parent client invoice category through CLIENTINVOICECATEGORY_ID and referring to a special
 * charge with a frequency. The superclass receives the insert, update and delete SQL, and the
 * constructor sets the remaining statement fields. create and store handle key and parent, then
 * delegate the other fields to bind. read reverses this by column position, so COLUMNS, the SQL,
 * bind and read must agree on order.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.pwb.ClientInvoiceCategoryCharge;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the special charges of the client invoice categories (table
 * CLIENTINVOICECATEGORYCHARGE); the parent is the client invoice category.
 */
@Repository
public class PDClientInvoiceCategoryCharge extends PDPOChild<ClientInvoiceCategoryCharge> implements IPDClientInvoiceCategoryCharge {

	/**
	 * Six columns in positional order. The six insert placeholders and read's indexes 1 to 6 rely
	 * on it.
	 */
	private static final String COLUMNS = "CLIENTINVOICECATEGORYCHARGE_ID, CLIENTINVOICECATEGORY_ID, SPECIALCHARGE_ID,"
			+ " FREQUENCY, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientInvoiceCategoryCharge() {
		// The update binds parent, special charge, frequency, user and timestamp, then the key.
		// store follows this order exactly.
		super("insert into CLIENTINVOICECATEGORYCHARGE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CLIENTINVOICECATEGORYCHARGE set CLIENTINVOICECATEGORY_ID = ?, SPECIALCHARGE_ID = ?,"
				+ " FREQUENCY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTINVOICECATEGORYCHARGE_ID = ?",
				"delete from CLIENTINVOICECATEGORYCHARGE where CLIENTINVOICECATEGORYCHARGE_ID = ?");
		REMOVE_ALL = "delete from CLIENTINVOICECATEGORYCHARGE where CLIENTINVOICECATEGORY_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTINVOICECATEGORYCHARGE where CLIENTINVOICECATEGORYCHARGE_ID = ?";
		// "for update" holds a lock on this row until the transaction finishes and returns the
		// row's last writer and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTINVOICECATEGORYCHARGE where CLIENTINVOICECATEGORYCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientInvoiceCategoryCharge po, long sysUserID) throws Exception {
		// A fresh key is taken on the transaction's connection and set on po along with the
		// parent, so the caller's object matches the new row. Positions: ID 1, category 2, special
		// charge 3, frequency 4, user 5, timestamp 6.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTINVOICECATEGORYCHARGE");
		po.setID(id);
		po.setClientInvoiceCategoryID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientInvoiceCategoryCharge po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// Parent at 1, bind covers 2 to 5 and returns 6 for the where-clause key.
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// Zero affected rows means the key matched nothing, which surfaces as a no-data-found
			// SQLException.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ClientInvoiceCategoryCharge po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getSpecialCharge());
		stmt.setInt(index++, po.getFrequency());
		stmt.setLong(index++, sysUserID);
		// Each write records the current server time rather than the timestamp held in po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// Without a special charge the column becomes SQL NULL. An object with ID 0 is still
		// written as 0.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientInvoiceCategoryCharge read(ResultSet rs, ClientInvoiceCategoryCharge po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientInvoiceCategoryID(rs.getLong(2));
		long id = rs.getLong(3);
		// The wasNull test must sit right after column 3's getLong, since getLong gives 0 for
		// NULL. The category and user IDs are read unchecked, so NULL there becomes 0.
		po.setSpecialCharge(rs.wasNull() ? null : new SpecialCharge(id));
		po.setFrequency(rs.getInt(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public void load(ClientInvoiceCategoryCharge po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// No row for the ID produces the same no-data-found error that store raises.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// Any exception is routed to the handler with the isLogNoDataFoundException flag, and
			// the result set and statement are closed in every case.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientInvoiceCategoryCharge> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientInvoiceCategoryCharge> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Results are ordered by key. A category with no charges yields an empty list. A
			// failing SQLException goes to the handler, and if that returns, the partly filled
			// list is still returned.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTINVOICECATEGORYCHARGE where CLIENTINVOICECATEGORY_ID = ? order by CLIENTINVOICECATEGORYCHARGE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientInvoiceCategoryCharge()));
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
		return ((ClientInvoiceCategoryCharge) po).getClientInvoiceCategoryID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientInvoiceCategoryCharge " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only exact, case-sensitive names are translated. "specialCharge" and "specialCharge.ID"
		// share the foreign key, other names come back untouched, and null throws
		// NullPointerException.
		switch (property) {
		case "ID":
			return "CLIENTINVOICECATEGORYCHARGE_ID";
		case "clientInvoiceCategoryID":
			return "CLIENTINVOICECATEGORY_ID";
		case "specialCharge":
		case "specialCharge.ID":
			return "SPECIALCHARGE_ID";
		case "frequency":
			return "FREQUENCY";
		default:
			return property;
		}
	}

	@Override
	public void removeClientInvoiceCategoryCharge(long clientInvoiceCategoryID, long chargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.removeClientInvoiceCategoryCharge");
	}

	@Override
	public ArrayList<SpecialCharge> getLinesToInvoice(long clientInvoiceCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.getLinesToInvoice");
	}

	@Override
	public boolean existClientInvoiceCategoryChargerForClientID(long _chargeID, List<Long> _clientIDCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.existClientInvoiceCategoryChargerForClientID");
	}

	@Override
	public boolean hasFrequncyForClientInvoiceCategoryChargeDifferentThanForClientID(long _clientID, int _frequencyID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.hasFrequncyForClientInvoiceCategoryChargeDifferentThanForClientID");
	}

	@Override
	public List<ClientInvoiceCategoryCharge> getClientInvoiceCategoryCharges(long _clientInvoiceCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.getClientInvoiceCategoryCharges");
	}

	@Override
	public List<ClientInvoiceCategoryCharge> getClientInvoiceCategoryChargesForCorrectionCDN(long _CDNID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryCharge.getClientInvoiceCategoryChargesForCorrectionCDN");
	}
}
