/*
 * Maps the lines of a web portal payment session, each an invoice and an amount, to
 * WebPortalPaymentSessLine objects managed as children of the session through PDPOChild. create
 * and store write the caller's session ID into the line before bind fills the columns, so a line
 * is always saved under the given parent. loadAll reads all the lines of one session, and
 * REMOVE_ALL deletes them by session ID.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.WebPortalPaymentSessLine;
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
 * The persistence delegate of the invoices paid in a web portal payment session
 * (WEBPORTALPAYMENTSESSLINE), children of the session.
 */
@Repository
public class PDWebPortalPaymentSessLine extends PDPOChild<WebPortalPaymentSessLine> implements IPDWebPortalPaymentSessLine {

	private static final String SELECT = "select WEBPORTALPAYMENTSESSLINE_ID, WEBPORTALPAYMENTSESSION_ID, INVOICEHEADER_ID, AMOUNT, SYSTEMUSER_ID,"
			+ " TIMESTAMP from WEBPORTALPAYMENTSESSLINE";

	public PDWebPortalPaymentSessLine() {
		// Six columns, matched by getParams(6); the ID comes first and bind fills positions 2 to
		// 6.
		super("insert into WEBPORTALPAYMENTSESSLINE (WEBPORTALPAYMENTSESSLINE_ID, WEBPORTALPAYMENTSESSION_ID, INVOICEHEADER_ID, AMOUNT, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(6) + ")",
				"update WEBPORTALPAYMENTSESSLINE set WEBPORTALPAYMENTSESSION_ID = ?, INVOICEHEADER_ID = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where WEBPORTALPAYMENTSESSLINE_ID = ?",
				"delete from WEBPORTALPAYMENTSESSLINE where WEBPORTALPAYMENTSESSLINE_ID = ?");
		LOAD = SELECT + " where WEBPORTALPAYMENTSESSLINE_ID = ?";
		// Deletes all lines of one session, keyed by the parent ID.
		REMOVE_ALL = "delete from WEBPORTALPAYMENTSESSLINE where WEBPORTALPAYMENTSESSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBPORTALPAYMENTSESSLINE where WEBPORTALPAYMENTSESSLINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WebPortalPaymentSessLine po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "WEBPORTALPAYMENTSESSLINE"));
		// The parent ID overrides any session ID on the line before the line is bound.
		po.setSessionID(parentID);
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WebPortalPaymentSessLine po, long sysUserID) throws Exception {
		po.setSessionID(parentID);
		// bind fills positions 1 to 5 and returns 6, the ID placeholder of the update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds session, invoice and amount starting at index, then the argument user and the current
	 * time, and returns the next free index.
	 */
	private static int bind(PreparedStatement stmt, int index, WebPortalPaymentSessLine po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getSessionID());
		stmt.setLong(index++, po.getInvoiceHeaderID());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * @return the lines of the session, in the order they were paid
	 */
	@Override
	public ArrayList<WebPortalPaymentSessLine> loadAll(long sessionID) throws ServerArchipelException {
		ArrayList<WebPortalPaymentSessLine> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines are sorted by their own ID; a session with no lines gives an empty list.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where WEBPORTALPAYMENTSESSION_ID = ? order by WEBPORTALPAYMENTSESSLINE_ID");
			stmt.setLong(1, sessionID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				WebPortalPaymentSessLine line = new WebPortalPaymentSessLine(rs.getLong(1));
				line.setSessionID(rs.getLong(2));
				line.setInvoiceHeaderID(rs.getLong(3));
				line.setAmount(rs.getDouble(4));
				line.setSystemUserID(rs.getLong(5));
				line.setTimestamp(rs.getTimestamp(6));
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<WebPortalPaymentSessLine> loadAllForProcessPayments(long sessionId) throws ServerArchipelException {
		// Returns the same lines as loadAll, in the same order.
		return loadAll(sessionId);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((WebPortalPaymentSessLine) po).getSessionID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WebPortalPaymentSessLine line = (WebPortalPaymentSessLine) po;
		// For example, session 40 and invoice 9 give WebPortalPaymentSessLine 40/9.
		return "WebPortalPaymentSessLine " + line.getSessionID() + "/" + line.getInvoiceHeaderID();
	}
}
