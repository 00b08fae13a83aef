/*
 * Persists the delivery stops of an exchange cart as child rows of the cart, handing its create,
 * store and remove SQL to the parent-child base class and adding a statement that deletes every
 * stop of one cart. The cart ID is written only on insert, from the parent ID passed in, and store
 * never changes it. loadAll rebuilds the stops of one cart in delivery-date order.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartDeliveryStop;
import obvatia.bl.delivery.RouteStop;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the delivery stops of the exchange carts (EXCHANGECARTDELIVERYSTOP),
 * read and stored for their cart.
 */
@Repository
public class PDExchangeCartDeliveryStop extends PDPOChild<ExchangeCartDeliveryStop> implements IPDExchangeCartDeliveryStop {

	public PDExchangeCartDeliveryStop() {
		super("insert into EXCHANGECARTDELIVERYSTOP (EXCHANGECARTDELIVERYSTOP_ID, EXCHANGECART_ID, ROUTESTOP_ID, DELIVERYDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update EXCHANGECARTDELIVERYSTOP set ROUTESTOP_ID = ?, DELIVERYDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXCHANGECARTDELIVERYSTOP_ID = ?",
				"delete from EXCHANGECARTDELIVERYSTOP where EXCHANGECARTDELIVERYSTOP_ID = ?");
		// Removes all stops of one cart at once, keyed by EXCHANGECART_ID.
		REMOVE_ALL = "delete from EXCHANGECARTDELIVERYSTOP where EXCHANGECART_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EXCHANGECARTDELIVERYSTOP where EXCHANGECARTDELIVERYSTOP_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ExchangeCartDeliveryStop po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "EXCHANGECARTDELIVERYSTOP"));
		stmt.setLong(1, po.getID());
		// The parent ID comes from the caller, not from the stop's cart link; bind then fills
		// positions 3 to 6.
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ExchangeCartDeliveryStop po, long sysUserID) throws Exception {
		// The update has no cart column, so parentID goes unused and a stop cannot move to another
		// cart; bind fills positions 1 to 4 and returns 5 for the ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ExchangeCartDeliveryStop po, long sysUserID) throws SQLException {
		// A stop without a route stop is written as SQL NULL.
		if (po.getRouteStop() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getRouteStop().getID());
		}
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<ExchangeCartDeliveryStop> loadAll(long parentID) throws ServerArchipelException {
		List<ExchangeCartDeliveryStop> stops = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select EXCHANGECARTDELIVERYSTOP_ID, ROUTESTOP_ID, DELIVERYDATE, SYSTEMUSER_ID, TIMESTAMP"
					+ " from EXCHANGECARTDELIVERYSTOP where EXCHANGECART_ID = ? order by DELIVERYDATE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ExchangeCartDeliveryStop stop = new ExchangeCartDeliveryStop(rs.getLong(1));
				// The cart link is set from parentID, since the query does not select
				// EXCHANGECART_ID.
				stop.setExchangeCart(new ExchangeCart(parentID));
				long routeStopID = rs.getLong(2);
				// wasNull keeps a NULL route stop as null instead of a link with ID 0.
				stop.setRouteStop(rs.wasNull() ? null : new RouteStop(routeStopID));
				stop.setDeliveryDate(rs.getDate(3));
				stop.setSystemUserID(rs.getLong(4));
				stop.setTimestamp(rs.getTimestamp(5));
				stops.add(stop);
			}
		} catch (SQLException ex) {
			// After a handled error the stops read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return stops;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ExchangeCartDeliveryStop stop = (ExchangeCartDeliveryStop) po;
		// A stop without a cart link gives -1.
		return stop.getExchangeCart() != null ? stop.getExchangeCart().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ExchangeCartDeliveryStop stop = (ExchangeCartDeliveryStop) po;
		// For stop 7 of cart 3 with no delivery date set, this gives ExchangeCartDeliveryStop 7
		// (exchange cart 3, null).
		return "ExchangeCartDeliveryStop " + stop.getID() + " (exchange cart " + getParentID(po) + ", " + stop.getDeliveryDate() + ")";
	}

	@Override
	public boolean existDeliveryStopsForExchangeCart(long exchangeCartId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("existDeliveryStopsForExchangeCart");
	}
}
