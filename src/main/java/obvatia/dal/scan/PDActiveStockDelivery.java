/*
 * Maps active stock deliveries to the ACTIVESTOCKDELIVERY table, where each row ties a route and
 * stop number to a product, size and active stock location, with the quantities requested and
 * delivered. The constructor fills the inherited SQL strings, and the create, store and loadInfo
 * overrides bind and read rows through bind and read, which must follow the column order of those
 * strings. Besides single-record access, deliveries can be listed by selection criteria. A
 * delivery's requested quantity can be recomputed from its detail lines, a route's deliveries with
 * nothing requested can be deleted, and a route can be checked for full delivery.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.BulkPutUpRouteView;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the active stock deliveries (table ACTIVESTOCKDELIVERY).
 */
@Repository
public class PDActiveStockDelivery extends PersistenceDelegate<ActiveStockDelivery> implements IPDActiveStockDelivery {

	/**
	 * Column list shared by LOAD and every query run through select; the ID in column 1 is read by
	 * select and columns 2 to 11 by read, so their positions must not change.
	 */
	private static final String SELECT = "select ACTIVESTOCKDELIVERY_ID, ROUTE_ID, STOPNUMBER, PRODUCT_ID, SIZEDEFINITION_ID, ACTIVESTOCKLOCATION_ID, QUANTITYREQUESTED, QUANTITYDELIVERED, ENTIRELOCATIONPICKUP, SYSTEMUSER_ID, TIMESTAMP"
			+ " from ACTIVESTOCKDELIVERY";

	/**
	 * The placeholders of each string must line up with bind: CREATE has the ID first and then the
	 * ten columns bind fills, and STORE has those ten columns and then the ID in its where clause.
	 */
	public PDActiveStockDelivery() {
		CREATE = "insert into ACTIVESTOCKDELIVERY (ACTIVESTOCKDELIVERY_ID, ROUTE_ID, STOPNUMBER, PRODUCT_ID, SIZEDEFINITION_ID, ACTIVESTOCKLOCATION_ID, QUANTITYREQUESTED, QUANTITYDELIVERED, ENTIRELOCATIONPICKUP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update ACTIVESTOCKDELIVERY set ROUTE_ID = ?, STOPNUMBER = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, ACTIVESTOCKLOCATION_ID = ?, QUANTITYREQUESTED = ?, QUANTITYDELIVERED = ?, ENTIRELOCATIONPICKUP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVESTOCKDELIVERY_ID = ?";
		REMOVE = "delete from ACTIVESTOCKDELIVERY where ACTIVESTOCKDELIVERY_ID = ?";
		LOAD = SELECT + " where ACTIVESTOCKDELIVERY_ID = ?";
		// Locks the row with for update and reads the user and time of its last change, the two
		// columns that bind refreshes on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKDELIVERY where ACTIVESTOCKDELIVERY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ActiveStockDelivery po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID for this table and is set on po before binding, so
		// the caller sees it on the object as well as in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "ACTIVESTOCKDELIVERY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ActiveStockDelivery po, long sysUserID) throws Exception {
		// bind fills indexes 1 to 10 and returns 11, the index of the ID placeholder in STORE's
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the record is not there, for example because it was already
		// removed; this is raised as a NO_DATA_FOUND SQLException instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten non-key columns from index on, in the order of the CREATE and STORE column
	 * lists, and returns the next free index; a new column needs both SQL strings, this method and
	 * read changed together.
	 */
	private static int bind(PreparedStatement stmt, int index, ActiveStockDelivery po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getRoute());
		stmt.setInt(index++, po.getStopNumber());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getActiveStockLocation());
		stmt.setInt(index++, po.getQuantityRequested());
		stmt.setInt(index++, po.getQuantityDelivered());
		// Booleans are stored as 'Y' or 'N'; read turns only 'Y' back into true, so NULL or any
		// other value reads as false.
		stmt.setString(index++, po.isEntireLocationPickup() ? "Y" : "N");
		// The given user and the current time are written on every create and store; po's own
		// system user and timestamp are never bound.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference becomes ID -1, so the long overload binds NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ActiveStockDelivery po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Fills po from columns 2 to 11 of a SELECT row; the ID column is not read here, so po must
	 * already carry its ID. JDBC's getLong gives 0 for SQL NULL, so a NULL reference reads back as
	 * a null object, the same case setID writes as NULL.
	 */
	private static ActiveStockDelivery read(ResultSet rs, ActiveStockDelivery po) throws SQLException {
		po.setRoute(rs.getLong(2) > 0 ? new Route(rs.getLong(2)) : null);
		po.setStopNumber(rs.getInt(3));
		po.setProduct(rs.getLong(4) > 0 ? new Product(rs.getLong(4)) : null);
		po.setSizeDefinition(rs.getLong(5) > 0 ? new SizeDefinition(rs.getLong(5)) : null);
		po.setActiveStockLocation(rs.getLong(6) > 0 ? new ActiveStockLocation(rs.getLong(6)) : null);
		po.setQuantityRequested(rs.getInt(7));
		po.setQuantityDelivered(rs.getInt(8));
		po.setEntireLocationPickup("Y".equals(rs.getString(9)));
		po.setSystemUserID(rs.getLong(10));
		po.setTimestamp(rs.getTimestamp(11));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<ActiveStockDelivery> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<ActiveStockDelivery> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// Positional values are bound first, from index 1, so the criteria bound next
				// start at values.length + 1.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new delivery created with the ID from column 1 and then
				// filled by read.
				result.add(read(rs, new ActiveStockDelivery(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any failure, binding included, goes to ExceptionHandlerServer.handle; if that
			// returns, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<ActiveStockDelivery> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When getSQLWhere gives null, select receives neither a where clause nor sc, so no
		// criteria are bound; rows come ordered by route and then by stop number.
		return select(SELECT + (where != null ? " where " + where : "") + " order by ROUTE_ID, STOPNUMBER", where != null ? sc : null);
	}

	/**
	 * Sets the quantity requested of the delivery to the sum of the quantities of its details.
	 */
	@Override
	public void updateQuantityRequested(long id) throws ServerArchipelException {
		// nvl turns the sum over no detail lines into 0, so a delivery without details gets 0
		// rather than NULL; for example, details of 3 and 5 give 8. The id is bound twice, once
		// for the subquery and once for the row to update, and the user and time are refreshed as
		// on a store.
		update("update ACTIVESTOCKDELIVERY set QUANTITYREQUESTED = (select nvl(sum(D.QUANTITY), 0) from ACTIVESTOCKDELIVERYDETAIL D"
				+ " where D.ACTIVESTOCKDELIVERY_ID = ?), SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVESTOCKDELIVERY_ID = ?", id, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), id);
	}

	@Override
	public void removeAllZeroQuantitiesPerRoute(long routeID) throws ServerArchipelException {
		// Deletes the route's deliveries that ask for nothing, such as those that
		// updateQuantityRequested set to 0 because they have no detail lines; QUANTITYDELIVERED
		// plays no part.
		update("delete from ACTIVESTOCKDELIVERY where ROUTE_ID = ? and QUANTITYREQUESTED = 0", routeID);
	}

	/**
	 * True when every delivery of the route has been delivered in full.
	 */
	@Override
	public boolean isRouteCompleted(long routeId) throws ServerArchipelException {
		// A route with no deliveries finds no row and so counts as completed; a delivery with more
		// delivered than requested also counts as done.
		return !exists("select 1 from ACTIVESTOCKDELIVERY where ROUTE_ID = ? and QUANTITYDELIVERED < QUANTITYREQUESTED", routeId);
	}

	/**
	 * True when sql finds a row, with the values bound in order.
	 */
	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when ExceptionHandlerServer.handle returns after a failure, in which
			// case the caller sees the same result as when no row is found.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Runs the update or delete sql with the values bound in order; returns the number of rows.
	 */
	private int update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// The count of changed or deleted rows; the two callers in this class ignore it.
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void removeAllZeroQuantities(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeAllZeroQuantities");
	}

	@Override
	public ArrayList getInfoForMatLabel(long productId, long sizeId, long routeId, long hiveId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoForMatLabel");
	}

	@Override
	public ArrayList getAllForActiveOutscanAlternativeProcedure(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForActiveOutscanAlternativeProcedure");
	}

	@Override
	public ArrayList getAllForOutscanBulkByRoute(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForOutscanBulkByRoute");
	}

	@Override
	public void addMissingActiveStockDeliveryForOutscanBulk(ArrayList plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("addMissingActiveStockDeliveryForOutscanBulk");
	}

	@Override
	public ArrayList<BulkPutUpRouteView> loadRoutesForOutscanBulkByRoute(ArrayList<Long> plantsArrayList) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRoutesForOutscanBulkByRoute");
	}

	@Override
	public ArrayList loadProductsForOutscanBulkByRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductsForOutscanBulkByRoute");
	}

	@Override
	public BulkPutUpRouteView loadRouteForOutscanBulkByRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRouteForOutscanBulkByRoute");
	}

	@Override
	public ActiveStockDelivery getDeliveryByProductForPackers(long productId, long packInWorkstation, long demandRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryByProductForPackers");
	}

	@Override
	public ActiveStockDelivery getDeliveryByProductSizeRoute(long productId, long sizeId, long demandRoute, ArrayList myProducts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryByProductSizeRoute");
	}

	@Override
	public ArrayList loadAllRoutesForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, int processType) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllRoutesForFullLoadStatusControl");
	}

	@Override
	public ArrayList loadAllProductGroupsForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllProductGroupsForFullLoadStatusControl");
	}

	@Override
	public ArrayList loadAllProductsForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllProductsForFullLoadStatusControl");
	}

	@Override
	public ArrayList loadAllRouteProductsForFullLoadStatusControl(long route, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllRouteProductsForFullLoadStatusControl");
	}

	@Override
	public ActiveStockDelivery getActiveStockForSubstitute(long idBulkProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveStockForSubstitute");
	}
}
