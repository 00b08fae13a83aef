/*
 * Maps web portal payment sessions to WebPortalPaymentSession objects and keeps their lines in
 * step through the line delegate held in pdWebPortalPaymentSessLine. The hook methods write the
 * lines after a session is created or stored and remove them before the session is removed.
 * loadInfo reads only the session row, and loadDetails adds the lines; getInfoForCustomer does
 * both for each session. deleteWebPortalSession finds sessions by status and invoice and removes
 * each one through the inherited remove.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.WebPortalPaymentSession;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the payment sessions of the web portal (WEBPORTALPAYMENTSESSION),
 * stored with their lines.
 */
@Repository
public class PDWebPortalPaymentSession extends PersistenceDelegate<WebPortalPaymentSession> implements IPDWebPortalPaymentSession {

	/**
	 * The positions fixed here are the ones read uses: 1 is the ID, 2 the customer, and so on
	 * through 7, the timestamp.
	 */
	private static final String SELECT = "select WEBPORTALPAYMENTSESSION_ID, CUSTOMER_ID, WEBPORTALSTATUS, STARTTIMESTAMP, AMOUNT, SYSTEMUSER_ID, TIMESTAMP"
			+ " from WEBPORTALPAYMENTSESSION";

	/**
	 * The line delegate used by the create, store and remove hooks and by loadDetails.
	 */
	private IPDWebPortalPaymentSessLine pdWebPortalPaymentSessLine;

	public PDWebPortalPaymentSession() {
		// Seven columns, matched by getParams(7), with the ID first.
		CREATE = "insert into WEBPORTALPAYMENTSESSION (WEBPORTALPAYMENTSESSION_ID, CUSTOMER_ID, WEBPORTALSTATUS, STARTTIMESTAMP, AMOUNT, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update WEBPORTALPAYMENTSESSION set CUSTOMER_ID = ?, WEBPORTALSTATUS = ?, STARTTIMESTAMP = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where WEBPORTALPAYMENTSESSION_ID = ?";
		LOAD = SELECT + " where WEBPORTALPAYMENTSESSION_ID = ?";
		REMOVE = "delete from WEBPORTALPAYMENTSESSION where WEBPORTALPAYMENTSESSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBPORTALPAYMENTSESSION where WEBPORTALPAYMENTSESSION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebPortalPaymentSession po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "WEBPORTALPAYMENTSESSION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WebPortalPaymentSession po, long sysUserID) throws Exception {
		// bind fills positions 1 to 6 and returns 7, the ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds six columns starting at index and returns the next free index: 8 when started at 2, 7
	 * when started at 1.
	 */
	private static int bind(PreparedStatement stmt, int index, WebPortalPaymentSession po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getWebPortalStatus());
		// A missing start time is replaced by the current time, so the first save fixes it. A
		// session that was loaded keeps its stored start time on later stores, while TIMESTAMP
		// below is always the time of this write.
		stmt.setTimestamp(index++, po.getStartTimestamp() != null ? po.getStartTimestamp() : new Timestamp(System.currentTimeMillis()));
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void actionsAfterCreatePO(WebPortalPaymentSession po) throws ServerArchipelException {
		// Runs after the session row exists, so the lines are stored under the ID that create has
		// just assigned.
		pdWebPortalPaymentSessLine.storeAll(po.getID(), po.getLines());
	}

	@Override
	protected void actionsAfterStorePO(WebPortalPaymentSession po) throws ServerArchipelException {
		// The lines are written again after every store, under the session's ID.
		pdWebPortalPaymentSessLine.storeAll(po.getID(), po.getLines());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The lines are removed before the session row they belong to.
		pdWebPortalPaymentSessLine.removeAll(id);
	}

	/**
	 * Fills positions 2 to 7; the ID comes from the caller's constructor.
	 */
	private static WebPortalPaymentSession read(ResultSet rs, WebPortalPaymentSession po) throws SQLException {
		po.setCustomerID(rs.getLong(2));
		po.setWebPortalStatus(rs.getLong(3));
		po.setStartTimestamp(rs.getTimestamp(4));
		po.setAmount(rs.getDouble(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebPortalPaymentSession po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(WebPortalPaymentSession po) throws ServerArchipelException {
		// Replaces the object's lines with those stored for its ID.
		po.setLines(pdWebPortalPaymentSessLine.loadAll(po.getID()));
	}

	/**
	 * @return the payment sessions of the customer, the latest first, with their lines
	 */
	@Override
	public List<WebPortalPaymentSession> getInfoForCustomer(long customerId) throws ServerArchipelException {
		List<WebPortalPaymentSession> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sessions are sorted with the newest start time first.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where CUSTOMER_ID = ? order by STARTTIMESTAMP desc");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new WebPortalPaymentSession(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Lines are loaded after the result set and statement are closed, with one line query per
		// session.
		for (WebPortalPaymentSession session : result) {
			loadDetails(session);
		}
		return result;
	}

	/**
	 * Removes, with their lines, the sessions in the given web portal status that pay the invoice.
	 */
	@Override
	public void deleteWebPortalSession(long invoiceHeaderId, long webPortalStatus) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Selects the sessions in the given status that have at least one line for the
			// invoice; here the IDs are only collected.
			stmt = Transaction.getConnection().prepareStatement("select S.WEBPORTALPAYMENTSESSION_ID from WEBPORTALPAYMENTSESSION S"
					+ " where S.WEBPORTALSTATUS = ? and exists (select 1 from WEBPORTALPAYMENTSESSLINE L"
					+ " where L.WEBPORTALPAYMENTSESSION_ID = S.WEBPORTALPAYMENTSESSION_ID and L.INVOICEHEADER_ID = ?)");
			stmt.setLong(1, webPortalStatus);
			stmt.setLong(2, invoiceHeaderId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Each removal runs after the query's result set has been closed, so no cursor over the
		// sessions is open while rows are deleted.
		for (long id : ids) {
			remove(id);
		}
	}
}
