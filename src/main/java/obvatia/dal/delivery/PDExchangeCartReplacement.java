/*
 * Persists the records in which a container stands in for an exchange cart, each keyed by its own
 * ID and holding the cart, the container and a numbered replacement type. create and store share
 * one binder, and loadInfo turns the stored IDs back into links. Two further methods delete a
 * container's record for a replacement type and find the record for a given cart, container and
 * type.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartReplacement;
import obvatia.dal.DbUtils;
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
 * The persistence delegate of the containers standing in for exchange carts
 * (EXCHANGECARTREPLACEMENT); the replacement type numbers the kind of replacement.
 */
@Repository
public class PDExchangeCartReplacement extends PersistenceDelegate<ExchangeCartReplacement> implements IPDExchangeCartReplacement {

	public PDExchangeCartReplacement() {
		CREATE = "insert into EXCHANGECARTREPLACEMENT (EXCHANGECARTREPLACEMENT_ID, EXCHANGECART_ID, CONTAINER_ID, REPLACEMENTTYPE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		STORE = "update EXCHANGECARTREPLACEMENT set EXCHANGECART_ID = ?, CONTAINER_ID = ?, REPLACEMENTTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where EXCHANGECARTREPLACEMENT_ID = ?";
		REMOVE = "delete from EXCHANGECARTREPLACEMENT where EXCHANGECARTREPLACEMENT_ID = ?";
		LOAD = "select EXCHANGECARTREPLACEMENT_ID, EXCHANGECART_ID, CONTAINER_ID, REPLACEMENTTYPE, SYSTEMUSER_ID, TIMESTAMP"
				+ " from EXCHANGECARTREPLACEMENT where EXCHANGECARTREPLACEMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EXCHANGECARTREPLACEMENT where EXCHANGECARTREPLACEMENT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "exchangeCart":
			return "EXCHANGECART_ID";
		case "container":
			return "CONTAINER_ID";
		case "replacementType":
			return "REPLACEMENTTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ExchangeCartReplacement po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so it goes to position 1 and is
		// returned; bind fills positions 2 to 6.
		po.setID(getTableNextID(Transaction.getConnection(), "EXCHANGECARTREPLACEMENT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ExchangeCartReplacement po, long sysUserID) throws Exception {
		// bind fills positions 1 to 5 and returns 6, the position of the ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// Zero updated rows means the record no longer exists, which is reported with the
			// NO_DATA_FOUND code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ExchangeCartReplacement po, long sysUserID) throws SQLException {
		// Both the cart and the container must be set; a null link throws NullPointerException
		// before the statement runs.
		stmt.setLong(index++, po.getExchangeCart().getID());
		stmt.setLong(index++, po.getContainer().getID());
		stmt.setInt(index++, po.getReplacementType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ExchangeCartReplacement po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The links carry only the stored IDs; nothing else of the cart or the container is
			// loaded here.
			po.setExchangeCart(new ExchangeCart(rs.getLong(2)));
			po.setContainer(new Container(rs.getLong(3)));
			po.setReplacementType(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		}
	}

	/**
	 * Removes the record of the container standing in with the given replacement type.
	 */
	@Override
	public void removeExchangeCartReplacement(long replacementContainerId, int replacementType) throws ServerArchipelException {
		// Matches on the container and the replacement type only, so the record is deleted
		// whatever cart it names.
		removeRecords("EXCHANGECARTREPLACEMENT", "CONTAINER_ID", replacementContainerId, "REPLACEMENTTYPE", replacementType);
	}

	/**
	 * The ID of the record in which the container stands in for the cart with the replacement
	 * type; -1 when there is none.
	 */
	@Override
	public long getContainerReplacementForExchangeCart(long exchangeCartId, long containerId, int replacementType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// There is no ordering, so when several records match, which ID comes back depends on
			// the database.
			stmt = Transaction.getConnection().prepareStatement("select EXCHANGECARTREPLACEMENT_ID from EXCHANGECARTREPLACEMENT"
					+ " where EXCHANGECART_ID = ? and CONTAINER_ID = ? and REPLACEMENTTYPE = ?");
			stmt.setLong(1, exchangeCartId);
			stmt.setLong(2, containerId);
			stmt.setInt(3, replacementType);
			rs = stmt.executeQuery();
			// -1 when no record matches, and also when an SQL error is handled and the handler
			// returns.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public long getExchangeCartReplacement(long exchangeCartId, int selectedReplacement) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartReplacement");
	}

	@Override
	public String getContainerReplacingExchangeCart(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerReplacingExchangeCart");
	}

	@Override
	public long getExchangeCartReplacementID(long replacementContainerId, int selectedReplacement) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartReplacementID");
	}
}
