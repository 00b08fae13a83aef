/*
 * Persists ClientFinishingMethod objects in CLIENTFINISHINGMETHOD, each row bound to a parent
 * client through CLIENT_ID and pointing at one finishing method. Insert, update and delete SQL go
 * to the superclass constructor, and the load, remove-all and lock statements go into inherited
 * fields. create and store set key and parent parameters, then share bind for the remaining
 * fields. read restores an object by the same column positions, which COLUMNS, the SQL and both
 * bind and read must keep aligned.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.pwb.ClientFinishingMethod;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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
 * The persistence delegate of the finishing methods of the clients (table CLIENTFINISHINGMETHOD);
 * the parent is the client.
 */
@Repository
public class PDClientFinishingMethod extends PDPOChild<ClientFinishingMethod> implements IPDClientFinishingMethod {

	/**
	 * Five columns in a fixed order. The insert's five placeholders and read's indexes 1 to 5
	 * depend on it.
	 */
	private static final String COLUMNS = "CLIENTFINISHINGMETHOD_ID, CLIENT_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientFinishingMethod() {
		// The update's parameter order is parent, finishing method, user, timestamp, then the key.
		// store binds in exactly that sequence.
		super("insert into CLIENTFINISHINGMETHOD (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update CLIENTFINISHINGMETHOD set CLIENT_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTFINISHINGMETHOD_ID = ?",
				"delete from CLIENTFINISHINGMETHOD where CLIENTFINISHINGMETHOD_ID = ?");
		REMOVE_ALL = "delete from CLIENTFINISHINGMETHOD where CLIENT_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTFINISHINGMETHOD where CLIENTFINISHINGMETHOD_ID = ?";
		// This locks the matched row until the transaction ends and returns who last wrote it and
		// when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTFINISHINGMETHOD where CLIENTFINISHINGMETHOD_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientFinishingMethod po, long sysUserID) throws Exception {
		// The key is drawn on the transaction's connection and stored in po together with the
		// parent before binding. Positions: ID 1, client 2, finishing method 3, user 4, timestamp
		// 5.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTFINISHINGMETHOD");
		po.setID(id);
		po.setClientID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientFinishingMethod po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// Parent at 1, bind fills 2 to 4 and returns 5, which is where the key for the where
		// clause goes.
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// A key with no matching row updates nothing, and this turns that case into a
			// no-data-found SQLException.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ClientFinishingMethod po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setLong(index++, sysUserID);
		// The write time is the current server time, independent of whatever timestamp po carries.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// null becomes a NUMERIC SQL NULL. Any non-null object contributes its ID, even 0.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientFinishingMethod read(ResultSet rs, ClientFinishingMethod po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientID(rs.getLong(2));
		long id = rs.getLong(3);
		// wasNull refers to the last getLong, column 3, so a NULL finishing method yields null
		// instead of a method with ID 0. The client ID has no such check, so NULL reads as 0.
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void load(ClientFinishingMethod po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is signalled with the same no-data-found code store uses.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// All exception types reach the handler here, with isLogNoDataFoundException deciding
			// the logging flag passed along.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientFinishingMethod> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientFinishingMethod> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows come back in key order. A client with no rows gives an empty list. Only
			// SQLException is caught, so other failures propagate out of this method.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTFINISHINGMETHOD where CLIENT_ID = ? order by CLIENTFINISHINGMETHOD_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientFinishingMethod()));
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
		return ((ClientFinishingMethod) po).getClientID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientFinishingMethod " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both "finishingMethod" and "finishingMethod.ID" resolve to the foreign key. Any other
		// name is returned as given, and null throws NullPointerException.
		switch (property) {
		case "ID":
			return "CLIENTFINISHINGMETHOD_ID";
		case "clientID":
			return "CLIENT_ID";
		case "finishingMethod":
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
		default:
			return property;
		}
	}

	@Override
	public void removeClientFinishingMethod(long clientID, long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientFinishingMethod.removeClientFinishingMethod");
	}

	@Override
	public long getClientWithFinishingMethodFilter(long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientFinishingMethod.getClientWithFinishingMethodFilter");
	}

	@Override
	public List<Long> getFinishingMethodIDsForClient(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientFinishingMethod.getFinishingMethodIDsForClient");
	}

	@Override
	public List<FinishingMethod> getFinishingMethodsPerClient(long inventoryID, long languageID, WebLanguagesDTO webLanguagesDTO, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientFinishingMethod.getFinishingMethodsPerClient");
	}
}
