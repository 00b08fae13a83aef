package obvatia.bl.delivery;

import obvatia.bl.customer.Customer;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web services that keep a web shop in step with the server: the web shop removes the
 * synchronisation transactions it has taken over (REMOVETRANSACTIONREQUEST, table
 * WEBSYNCTRANSACTION) and sets whether a customer may order garments and linen on the web
 * (UPDATECUSTOMERWEBORDERSETTINGSREQUEST, table CUSTOMERWEBORDERSETTINGS); such a change is
 * itself recorded as a synchronisation transaction.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWebSrvSync extends InterfaceBOSGenericWebSrv {

	/**
	 * The second parameter switches the ACTION filter. 'Y' deletes every row dated up to and
	 * including the given date, while 'N' keeps the rows with ACTION 'D'.
	 */
	private static final String REMOVE_TRANSACTIONS = "delete from WEBSYNCTRANSACTION where TRANSACTIONDATE <= ? and (? = 'Y' or ACTION <> 'D')";

	private static final String UPDATE_SETTINGS = "update CUSTOMERWEBORDERSETTINGS set WEBGARMENTORDERING = ?, WEBLINENORDERING = ?, SYSTEMUSER_ID = ?,"
			+ " TIMESTAMP = ? where CUSTOMER_ID = ?";

	private static final String CREATE_SETTINGS = "insert into CUSTOMERWEBORDERSETTINGS (WEBGARMENTORDERING, WEBLINENORDERING, SYSTEMUSER_ID,"
			+ " TIMESTAMP, CUSTOMER_ID) values (?, ?, ?, ?, ?)";

	private static final String CREATE_TRANSACTION = "insert into WEBSYNCTRANSACTION (WEBSYNCTRANSACTION_ID, TABLENAME, RECORD_ID, ACTION,"
			+ " TRANSACTIONDATE, SYSTEMUSER_ID) values (SEQ_WEBSYNCTRANSACTION.nextval, ?, ?, ?, ?, ?)";

	/**
	 * Removes the synchronisation transactions up to the date (transaction Delete); those of
	 * removed records only with includeDelete.
	 */
	@AbsTransactional(doCommit = true)
	public void processRemoveTransaction(boolean includeDelete, Timestamp transactionDate, String transactionType, String messageID, String function,
			String application, String customer, String webUser) {
		String errorCode = null;
		String additional = null;
		try {
			// Only the transaction "Delete" is accepted. A null type fails this test too and is
			// answered with ABS006.
			if (!"Delete".equals(transactionType)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + transactionType + " not allowed!");
			}
			// The date is checked only after the type, so a wrong type is reported first even when
			// the date is also missing.
			if (transactionDate == null) {
				throw new ABSWebServiceException("ABS007", null, "<TransactionDate>");
			}
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(REMOVE_TRANSACTIONS)) {
				stmt.setTimestamp(1, transactionDate);
				stmt.setString(2, includeDelete ? "Y" : "N");
				stmt.executeUpdate();
			}
			// The commit is part of the try, so a failing commit is rolled back and answered like
			// any other error.
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
		}
		// The answer is always filled, also after an error; a null error code makes it "OK".
		respond(messageID, transactionType, function, application, customer, webUser, errorCode, additional);
	}

	/**
	 * Sets whether the customer may order garments and linen on the web (transaction Update or
	 * CreateOrUpdate) and records the change for the web shop.
	 */
	@AbsTransactional(doCommit = true)
	public void processUpdateCustomerWebOrderSettings(long customerNumber, boolean webGarmentOrdering, boolean webLinenOrdering, String transactionType,
			String messageID, String function, String application, String customer, String webUser) {
		String errorCode = null;
		String additional = null;
		try {
			if (!"Update".equals(transactionType) && !"CreateOrUpdate".equals(transactionType)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + transactionType + " not allowed!");
			}
			// An invalid customer throws here, before any row is written.
			Customer found = validateCustomer(customerNumber, ABSDateUtils.getTruncSysdate(), false);
			Connection con = Transaction.getConnection();
			// Without a session or user profile the rows are written with system user -1.
			long sysUserID = session != null && session.getSysUserProfile() != null ? session.getSysUserProfile().getID() : -1;
			// One timestamp serves both the settings row and the synchronisation transaction, so
			// the two carry the same time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			int updated;
			try (PreparedStatement stmt = con.prepareStatement(UPDATE_SETTINGS)) {
				bindSettings(stmt, webGarmentOrdering, webLinenOrdering, sysUserID, now, found.getID());
				updated = stmt.executeUpdate();
			}
			// No updated row means the customer has no settings row yet, so one is inserted with
			// the same values.
			if (updated == 0) {
				try (PreparedStatement stmt = con.prepareStatement(CREATE_SETTINGS)) {
					bindSettings(stmt, webGarmentOrdering, webLinenOrdering, sysUserID, now, found.getID());
					stmt.executeUpdate();
				}
			}
			try (PreparedStatement stmt = con.prepareStatement(CREATE_TRANSACTION)) {
				stmt.setString(1, "CUSTOMERWEBORDERSETTINGS");
				stmt.setLong(2, found.getID());
				// The web shop learns from the action whether the settings row was inserted ("I")
				// or updated ("U").
				stmt.setString(3, updated == 0 ? "I" : "U");
				stmt.setTimestamp(4, now);
				stmt.setLong(5, sysUserID);
				stmt.executeUpdate();
			}
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
		}
		respond(messageID, transactionType, function, application, customer, webUser, errorCode, additional);
	}

	/**
	 * Both statements list their columns in the same order with the customer last, so one binder
	 * serves the update and the insert.
	 */
	private static void bindSettings(PreparedStatement stmt, boolean garments, boolean linen, long sysUserID, Timestamp now, long customerID)
			throws SQLException {
		stmt.setString(1, garments ? "Y" : "N");
		stmt.setString(2, linen ? "Y" : "N");
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, now);
		stmt.setLong(5, customerID);
	}

	/**
	 * Rolls the transaction back and gives the error code and its additional text of the
	 * exception; an unexpected one is logged and answered with ABS999.
	 */
	private String[] handleError(Exception ex) {
		// The rollback runs first, so nothing of the failed call is kept. A failing rollback is
		// only logged, and the original error is still answered.
		try {
			Transaction.rollback();
		} catch (ServerArchipelException rollbackEx) {
			ExceptionHandlerServer.handleWithLogOnly(rollbackEx, "Rollback failed");
		}
		if (ex instanceof ABSWebServiceException) {
			// A service error carries its code as the exception message.
			return new String[] { ex.getMessage(), ((ABSWebServiceException) ex).getAditionalErrorMessage() };
		}
		ExceptionHandlerServer.handleWithLogOnly(ex, "Error in web service: " + ex.getMessage());
		// The exception text goes into the answer only when levelLog is 2.
		return new String[] { "ABS999", levelLog == 2 ? ex.toString() : null };
	}

	/**
	 * Fills the response header and logs the call when web-service logging is on.
	 */
	private void respond(String messageID, String transactionType, String function, String application, String customer, String webUser,
			String errorCode, String additional) {
		String returnCode = errorCode == null ? "OK" : "ERROR";
		String message = errorCode == null ? "" : ErrorMessages.getInstance().getMessage(errorCode);
		msgResponse.setMessageID(messageID);
		msgResponse.setResponseCode(returnCode);
		msgResponse.setCode(errorCode != null ? errorCode : "");
		// The additional text follows the message after a space, and only when it is not empty.
		msgResponse.setMessage(additional != null && !additional.isEmpty() ? message + " " + additional : message);
		if (createWebServiceLog) {
			try {
				isProcessedWebServiceLog(messageID, transactionType, function, application, customer, webUser, returnCode, errorCode, message, "",
						null, additional);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error when storing the web service log!");
			}
		}
	}
}
