/*
 * Persists DeliverySchemesPerStop rows, each tied to a route stop given as the parent ID, and
 * reads them by stop or by route and day. create and store copy the parent's ID onto the object
 * before bind, so the row always lands under the parent passed in. All reads go through select,
 * which takes a from-and-where fragment using the alias DSPS and binds its values in order.
 * moveStop reassigns all rows of a stop in one update.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.DeliverySchemesPerStop;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the delivery schemes per route stop (DELIVERYSCHEMESPERSTOP), the
 * children of the route stops.
 */
@Repository
public final class PDDeliverySchemesPerStop extends PDPOChild<DeliverySchemesPerStop> implements IPDDeliverySchemesPerStop {

	/**
	 * Prefixed with DSPS, so every fragment given to select must name the table with that alias;
	 * select reads the columns by these positions.
	 */
	private static final String COLUMNS = "DSPS.DELIVERYSCHEMESPERSTOP_ID, DSPS.ROUTESTOP_ID, DSPS.DELIVERYSCHEME_ID, DSPS.DAY_ID, DSPS.DELIVERYLINE_ID,"
			+ " DSPS.SYSTEMUSER_ID, DSPS.TIMESTAMP";

	public PDDeliverySchemesPerStop() {
		// The insert, update and single-row delete go to the parent class; the update keeps the ID
		// last for bind's returned index.
		super("insert into DELIVERYSCHEMESPERSTOP (DELIVERYSCHEMESPERSTOP_ID, ROUTESTOP_ID, DELIVERYSCHEME_ID, DAY_ID, DELIVERYLINE_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")",
				"update DELIVERYSCHEMESPERSTOP set ROUTESTOP_ID = ?, DELIVERYSCHEME_ID = ?, DAY_ID = ?, DELIVERYLINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where DELIVERYSCHEMESPERSTOP_ID = ?",
				"delete from DELIVERYSCHEMESPERSTOP where DELIVERYSCHEMESPERSTOP_ID = ?");
		// Removes every row of one route stop at once, keyed by the parent ID.
		REMOVE_ALL = "delete from DELIVERYSCHEMESPERSTOP where ROUTESTOP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYSCHEMESPERSTOP where DELIVERYSCHEMESPERSTOP_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DeliverySchemesPerStop po, long sysUserID) throws Exception {
		// The ID comes first because it is parameter 1 and the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYSCHEMESPERSTOP"));
		// The row is attached to parentID, whatever route stop po held before.
		po.setRouteStopID(parentID);
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DeliverySchemesPerStop po, long sysUserID) throws Exception {
		po.setRouteStopID(parentID);
		// bind fills parameters 1 to 6 and returns 7, the ID's place in the where clause. No row
		// updated becomes a NO_DATA_FOUND SQLException.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, DeliverySchemesPerStop po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getRouteStopID());
		// Only the scheme's ID is stored. po must carry a scheme, or this throws
		// NullPointerException.
		stmt.setLong(index++, po.getDeliveryScheme().getID());
		stmt.setLong(index++, po.getDayID());
		stmt.setLong(index++, po.getDeliveryLineID());
		stmt.setLong(index++, sysUserID);
		// Uses the current time rather than po's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((DeliverySchemesPerStop) po).getRouteStopID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		DeliverySchemesPerStop dsps = (DeliverySchemesPerStop) po;
		// Names the row by its parent and day, e.g. "route stop 12, day 3".
		return "route stop " + dsps.getRouteStopID() + ", day " + dsps.getDayID();
	}

	private List<DeliverySchemesPerStop> select(String from, long... values) throws ServerArchipelException {
		List<DeliverySchemesPerStop> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows are ordered by day and then ID, so callers get a stable order. from is joined
			// into the SQL text as it is; the callers here pass fixed strings.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from " + from + " order by DSPS.DAY_ID, DSPS.DELIVERYSCHEMESPERSTOP_ID");
			// values are bound to placeholders 1, 2 and so on in the order given, so their count
			// and order must match the fragment.
			for (int i = 0; i < values.length; i++) {
				stmt.setLong(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliverySchemesPerStop dsps = new DeliverySchemesPerStop(rs.getLong(1));
				dsps.setRouteStopID(rs.getLong(2));
				// Only the scheme's ID is read; the DeliveryScheme is built from that alone.
				dsps.setDeliveryScheme(new DeliveryScheme(rs.getLong(3)));
				dsps.setDayID(rs.getLong(4));
				dsps.setDeliveryLineID(rs.getLong(5));
				dsps.setSystemUserID(rs.getLong(6));
				dsps.setTimestamp(rs.getTimestamp(7));
				result.add(dsps);
			}
		} catch (SQLException e) {
			// If handle returns, the rows read before the error are returned, possibly none.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public List<DeliverySchemesPerStop> loadAll(long parentID) throws ServerArchipelException {
		// The parent is the route stop: one placeholder, one value.
		return select("DELIVERYSCHEMESPERSTOP DSPS where DSPS.ROUTESTOP_ID = ?", parentID);
	}

	@Override
	public List<DeliverySchemesPerStop> geAllDeliverySchemePerRouteStop(long routeStopId) throws ServerArchipelException {
		return loadAll(routeStopId);
	}

	/**
	 * The delivery schemes per stop of the stops of the route on the day.
	 */
	@Override
	public List<DeliverySchemesPerStop> getAllDeliverySchemesPerStopForDay(long routeId, long day) throws ServerArchipelException {
		// The join reaches the route through ROUTESTOP. The two placeholders take routeId and then
		// day, in that order.
		return select("DELIVERYSCHEMESPERSTOP DSPS join ROUTESTOP RS on RS.ROUTESTOP_ID = DSPS.ROUTESTOP_ID where RS.ROUTE_ID = ? and DSPS.DAY_ID = ?", routeId,
				day);
	}

	/**
	 * Moves the delivery schemes of the old route stop to the new one, on the new delivery line.
	 */
	@Override
	public void moveStop(long oldRouteStopId, long newRouteStopId, long newDeliveryLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// All rows of the old stop move in one statement. Unlike store, a stop with no rows
			// updates nothing and raises no error.
			stmt = Transaction.getConnection().prepareStatement(
					"update DELIVERYSCHEMESPERSTOP set ROUTESTOP_ID = ?, DELIVERYLINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTESTOP_ID = ?");
			stmt.setLong(1, newRouteStopId);
			stmt.setLong(2, newDeliveryLineId);
			// The changing user comes from the delegate itself, not from a parameter.
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, oldRouteStopId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void removeOldStop(DeliverySchemesPerStop deliverySchemePerStop) throws ServerArchipelException {
		// Deletes through the inherited single-row remove.
		remove(deliverySchemePerStop);
	}

	@Override
	public DeliveryScheme getMaxFreqDeliverySchemePerStopForDay(long dayId, int ordSize, long deliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxFreqDeliverySchemePerStopForDay");
	}

	@Override
	public ArrayList<DeliverySchemesPerStop> geAllDeliverySchemePerStop(long routeId, boolean sunday, boolean ignoreCustomerSundaySettings)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("geAllDeliverySchemePerStop");
	}

	@Override
	public boolean existsRouteStops(long routeId, long customerId, long distrPointId, long deliverySchemeId, long deliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsRouteStops");
	}

	@Override
	public int getNumberOfRouteStops(long routeId, long deliveryLineId, long districtId, long deliverySchemeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfRouteStops");
	}

	@Override
	public ArrayList getRouteStopsForCustomer(long customerId, long distributionPointId, long deliveryLineid, long deliverySchemeId, Date lastDeliveryDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsForCustomer");
	}

	@Override
	public DeliverySchemesPerStop getDeliverySchemeRouteStopForCustomerRouteStopNr(long customerRouteStopId, long monday, long tuesday, int ordSize)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemeRouteStopForCustomerRouteStopNr");
	}
}
