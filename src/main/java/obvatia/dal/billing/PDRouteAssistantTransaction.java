/*
 * Stores route assistant transactions as children of a route control in ROUTEASSISTANTTRANSACTION.
 * It builds on the child-persistence base class, which receives the insert, update and delete
 * statements through its constructor. create and store bind the parent ID passed in by the base
 * class rather than reading it from the object, while getParentID derives that ID from the
 * object's route control. All reads go through one select helper that maps each row to a new
 * transaction. load copies the single match into the caller's object, and loadAll returns every
 * transaction of a route control in time order.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteAssistantTransaction;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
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
 * The PersistenceDelegate of the transactions of the route assistant (ROUTEASSISTANTTRANSACTION),
 * stored with their route control.
 */
@Repository
public final class PDRouteAssistantTransaction extends PDPOChild<RouteAssistantTransaction> implements IPDRouteAssistantTransaction {

	/**
	 * This column order is the order in which the select helper reads, from index 1 to 8.
	 */
	private static final String SELECT = "select ROUTEASSISTANTTRANSACTION_ID, ROUTECONTROL_ID, CUSTOMER_ID, TRANSACTIONTYPE, STATUS,"
			+ " TRANSACTIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP from ROUTEASSISTANTTRANSACTION";

	public PDRouteAssistantTransaction() {
		super("insert into ROUTEASSISTANTTRANSACTION (ROUTEASSISTANTTRANSACTION_ID, ROUTECONTROL_ID, CUSTOMER_ID, TRANSACTIONTYPE, STATUS,"
				+ " TRANSACTIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")",
				"update ROUTEASSISTANTTRANSACTION set ROUTECONTROL_ID = ?, CUSTOMER_ID = ?, TRANSACTIONTYPE = ?, STATUS = ?, TRANSACTIONTIMESTAMP = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTEASSISTANTTRANSACTION_ID = ?",
				"delete from ROUTEASSISTANTTRANSACTION where ROUTEASSISTANTTRANSACTION_ID = ?");
		LOAD = SELECT + " where ROUTEASSISTANTTRANSACTION_ID = ?";
		// Deletes every transaction of one route control at once, keyed by the parent ID.
		REMOVE_ALL = "delete from ROUTEASSISTANTTRANSACTION where ROUTECONTROL_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTEASSISTANTTRANSACTION where ROUTEASSISTANTTRANSACTION_ID = ? for update";
	}

	/**
	 * Binds the single ID parameter into the given SQL and returns a list that may be empty. A
	 * NULL CUSTOMER_ID becomes a null customer. On an SQL error, the list built so far is returned
	 * after ExceptionHandlerServer.handle returns.
	 */
	private ArrayList<RouteAssistantTransaction> select(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteAssistantTransaction> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// Columns are read strictly in SELECT order, starting with the ID at index 1.
				RouteAssistantTransaction transaction = new RouteAssistantTransaction(rs.getLong(index++));
				transaction.setRouteControl(new RouteControl(rs.getLong(index++)));
				long customerID = rs.getLong(index++);
				transaction.setCustomer(rs.wasNull() ? null : new Customer(customerID));
				transaction.setTransactionType(rs.getInt(index++));
				transaction.setStatus(rs.getInt(index++));
				transaction.setTransactionTimestamp(rs.getTimestamp(index++));
				transaction.setSystemUserID(rs.getLong(index++));
				transaction.setTimestamp(rs.getTimestamp(index++));
				list.add(transaction);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, RouteAssistantTransaction po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "ROUTEASSISTANTTRANSACTION"));
		stmt.setLong(1, po.getID());
		// Data columns start at 2 after the new ID. bind places parentID in ROUTECONTROL_ID, so
		// the object's own route control is not consulted here.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, RouteAssistantTransaction po, long sysUserID) throws Exception {
		// bind fills 1 to 7 and returns 8, the where placeholder for the ID; zero updated rows
		// raises NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes parentID, the customer (NULL when missing), type, status, the transaction's own
	 * timestamp, the user and the current time, and returns index + 7.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, RouteAssistantTransaction po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		if (po.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCustomer().getID());
		}
		stmt.setInt(index++, po.getTransactionType());
		stmt.setInt(index++, po.getStatus());
		// TRANSACTIONTIMESTAMP keeps the object's own time, unlike TIMESTAMP, which is always set
		// to now.
		stmt.setTimestamp(index++, po.getTransactionTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		RouteControl routeControl = ((RouteAssistantTransaction) po).getRouteControl();
		// -1 marks a transaction that has no route control.
		return routeControl != null ? routeControl.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "RouteAssistantTransaction " + po.getID();
	}

	@Override
	public List<RouteAssistantTransaction> loadAll(long parentID) throws ServerArchipelException {
		// Ordering by TRANSACTIONTIMESTAMP and then by ID gives transactions with the same time a
		// fixed order.
		return select(SELECT + " where ROUTECONTROL_ID = ? order by TRANSACTIONTIMESTAMP, ROUTEASSISTANTTRANSACTION_ID", parentID);
	}

	@Override
	public void load(RouteAssistantTransaction po) throws ServerArchipelException {
		// Reuses the list helper with LOAD, which matches at most one row by ID.
		ArrayList<RouteAssistantTransaction> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// The no-data error goes through the handler with the base class's logging flag. The
			// method then returns, leaving po unchanged if the handler does not throw.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		RouteAssistantTransaction transaction = found.get(0);
		// Every loaded field is copied into the caller's object, so references to it held
		// elsewhere see the data; the ID stays as it was.
		po.setRouteControl(transaction.getRouteControl());
		po.setCustomer(transaction.getCustomer());
		po.setTransactionType(transaction.getTransactionType());
		po.setStatus(transaction.getStatus());
		po.setTransactionTimestamp(transaction.getTransactionTimestamp());
		po.setSystemUserID(transaction.getSystemUserID());
		po.setTimestamp(transaction.getTimestamp());
	}

	@Override
	public void cancelRouteAssistantTransactions(ArrayList allTransactions) throws ServerArchipelException {
		throw new UnsupportedOperationException("cancelRouteAssistantTransactions");
	}

	@Override
	public void updateRouteAssistantTransaction(long transactionId, PersistentObject transaction) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteAssistantTransaction");
	}

	@Override
	public void changeStatusOfRouteAssistantTransaction(long transactionId, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeStatusOfRouteAssistantTransaction");
	}

	@Override
	public RouteAssistantTransaction loadRATforPermanentStopChange(long mixTemplApplDet) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRATforPermanentStopChange");
	}

	@Override
	public ArrayList getRouteStops(long routeId, Date routeDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStops");
	}
}
