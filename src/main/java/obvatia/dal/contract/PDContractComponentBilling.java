/*
 * Maps one contract's billing settings to and from the CONTRACTCOMPONENTBILLING table, keyed by
 * CONTRACT_ID. The constructor puts the SQL strings into the inherited statement fields.
 * createOrStore binds values by position for both insert and update, and getCollection and
 * loadInfo read the fourteen columns back in the same order. Frequencies are held as
 * InvoiceFrequency objects built from their IDs, and yes/no settings as "Y"/"N" strings.
 * getDBColumnByProperty turns selection property names into column names.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.contract.ContractComponentBilling;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractComponentBilling extends PersistenceDelegate<ContractComponentBilling> implements
		IPDContractComponentBilling {

	/**
	 * The column order in these strings fixes the parameter and column indexes used by
	 * createOrStore, getCollection and loadInfo.
	 */
	public PDContractComponentBilling() {
		super();
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns every row that matches sc, or the whole table when getSQLWhere yields null. Errors,
	 * including those from closing, go to ExceptionHandlerServer.handle. If handle returns
	 * normally, the result is the rows read so far, or null when the failure came before the list
	 * was made.
	 */
	public ArrayList<ContractComponentBilling> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ContractComponentBilling contractComponentBilling = null;
		ArrayList<ContractComponentBilling> al = null;

		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// "where 0=0" in the base query lets the criteria always be appended with " AND ".
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binding happens only when there is criteria text, since otherwise the statement
				// has no placeholders.
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			al = new ArrayList<ContractComponentBilling>(rs.getFetchSize());

			while (rs.next()) {
				int index = 1;

				contractComponentBilling = new ContractComponentBilling(rs.getLong(index++));
				// getLong yields 0 for a NULL INVOICEFREQUENCY_ID, so a missing invoice frequency
				// reads as an InvoiceFrequency with ID 0, never as null.
				contractComponentBilling.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
				contractComponentBilling.setMinInvoiceAmount(rs.getDouble(index++));
				contractComponentBilling.setSendStatement(rs.getInt(index++));
				long statementFrequencyId = rs.getLong(index++);
				// For the statement frequency, wasNull separates NULL from a real ID. NULL gives a
				// null statement frequency, while a stored 0 would still give InvoiceFrequency(0).
				if (rs.wasNull()) {
					contractComponentBilling.setStatementFrequency(null);
				}
				else {
					contractComponentBilling.setStatementFrequency(new InvoiceFrequency(statementFrequencyId));
				}
				contractComponentBilling.setSendStatementByEmail("Y".equals(rs.getString(index++)));
				contractComponentBilling.setAttachInvoiceCopies("Y".equals(rs.getString(index++)));
				contractComponentBilling.setStatementPerCustomer("Y".equals(rs.getString(index++)));
				contractComponentBilling.setSystemUserID(rs.getLong(index++));
				contractComponentBilling.setTimestamp(rs.getTimestamp(index++));
				contractComponentBilling.setSplitInvoicesPerActivity("Y".equals(rs.getString(index++)));
				contractComponentBilling.setChargeLossForPoolItems(rs.getInt(index++));
				// A NULL CHARGELOSSFORUNIQUEPOOLDAYS reads as 0 through getInt.
				contractComponentBilling.setChargeLossForUniquePoolDays(rs.getInt(index++));
				contractComponentBilling.setPoRequired(rs.getInt(index++));

				al.add(contractComponentBilling);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			// Closing is wrapped separately so a close failure is reported through the same
			// handler instead of escaping the finally block.
			try {
				DbUtils.close(rs, stmt);
			}
			catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return al;
	}

	/**
	 * Reloads the object from the row whose CONTRACT_ID matches its ID, using the caller's
	 * prepared single-record select. A missing row throws SQLException with NO_DATA_FOUND. Only
	 * the result set is closed, so the statement stays open for the caller.
	 */
	public void loadInfo(PreparedStatement stmt, ContractComponentBilling contractComponentBilling) throws Exception {
		ResultSet rs = null;

		try {
			stmt.setLong(1, contractComponentBilling.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 1;
			// Setting the ID from column 1 writes back the same value that was bound as the key.
			contractComponentBilling.setID(rs.getLong(index++));
			contractComponentBilling.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
			contractComponentBilling.setMinInvoiceAmount(rs.getDouble(index++));
			contractComponentBilling.setSendStatement(rs.getInt(index++));
			long statementFrequencyId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractComponentBilling.setStatementFrequency(null);
			}
			else {
				contractComponentBilling.setStatementFrequency(new InvoiceFrequency(statementFrequencyId));
			}
			contractComponentBilling.setSendStatementByEmail("Y".equals(rs.getString(index++)));
			contractComponentBilling.setAttachInvoiceCopies("Y".equals(rs.getString(index++)));
			contractComponentBilling.setStatementPerCustomer("Y".equals(rs.getString(index++)));
			contractComponentBilling.setSystemUserID(rs.getLong(index++));
			contractComponentBilling.setTimestamp(rs.getTimestamp(index++));
			contractComponentBilling.setSplitInvoicesPerActivity("Y".equals(rs.getString(index++)));
			contractComponentBilling.setChargeLossForPoolItems(rs.getInt(index++));
			contractComponentBilling.setChargeLossForUniquePoolDays(rs.getInt(index++));
			contractComponentBilling.setPoRequired(rs.getInt(index++));
		}
		finally {
			DbUtils.close(rs);
		}
	}

	public void loadDetails(ContractComponentBilling contractComponentBilling) throws ServerArchipelException {
	}

	/**
	 * Binds all columns for an insert or an update and returns the object's ID. po must be a
	 * ContractComponentBilling, or the cast throws ClassCastException. On insert the ID is
	 * parameter 1 and thirteen values follow (14 in all). On update the thirteen SET values come
	 * first and the ID is parameter 14.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		int index = 1;
		ContractComponentBilling contractComponentBilling = (ContractComponentBilling) po;
		if (createOperation) {
			stmt.setLong(index++, contractComponentBilling.getID());
		}
		// Null frequencies are written as SQL NULL rather than dereferenced.
		if (contractComponentBilling.getInvoiceFrequency() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		}
		else {
			stmt.setLong(index++, contractComponentBilling.getInvoiceFrequency().getID());
		}
		stmt.setDouble(index++, contractComponentBilling.getMinInvoiceAmount());
		stmt.setInt(index++, contractComponentBilling.getSendStatement());
		if (contractComponentBilling.getStatementFrequency() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		}
		else {
			stmt.setLong(index++, contractComponentBilling.getStatementFrequency().getID());
		}
		stmt.setString(index++, contractComponentBilling.isSendStatementByEmail() ? "Y" : "N");
		stmt.setString(index++, contractComponentBilling.isAttachInvoiceCopies() ? "Y" : "N");
		stmt.setString(index++, contractComponentBilling.isStatementPerCustomer() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at bind time, and the user is the sysUserID
		// argument; neither is taken from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, contractComponentBilling.isSplitInvoicesPerActivity() ? "Y" : "N");
		stmt.setInt(index++, contractComponentBilling.getChargeLossForPoolItems());
		// Only positive day counts are stored. A value of 0 or a negative such as -3 is written as
		// NULL, which getCollection and loadInfo read back as 0.
		if (contractComponentBilling.getChargeLossForUniquePoolDays() > 0) {
			stmt.setInt(index++, contractComponentBilling.getChargeLossForUniquePoolDays());
		}
		else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, contractComponentBilling.getPoRequired());
		if (!createOperation) {
			stmt.setLong(index++, contractComponentBilling.getID());
		}

		int rows = stmt.executeUpdate();
		// Only updates check the row count: updating a contract with no row raises NO_DATA_FOUND.
		if (!createOperation) {
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		return contractComponentBilling.getID();
	}

	public long create(PreparedStatement stmt, ContractComponentBilling contractComponentBilling, long sysUserID) throws Exception {
		return createOrStore(stmt, contractComponentBilling, sysUserID, true);
	}

	public void store(PreparedStatement stmt, ContractComponentBilling contractComponentBilling, long sysUserID) throws Exception {
		createOrStore(stmt, contractComponentBilling, sysUserID, false);
	}

	/**
	 * Both select strings list the same fourteen columns in the same order so the readers share
	 * indexes.
	 */
	private static String getSQLSelectAll() {
		return
				" select CONTRACT_ID, INVOICEFREQUENCY_ID, MINIMUMINVOICEAMOUNT, SENDSTATEMENT, STATEMENTFREQUENCY_ID, SENDSTATEMENTBYEMAIL, ATTACHINVOICECOPIES, STATEMENTPERCUSTOMER, SYSTEMUSER_ID, TIMESTAMP, SPLITINVOICESPERACTIVITY, CHARGELOSSFORPOOLITEMS, CHARGELOSSFORUNIQUEPOOLDAYS, POREQUIRED " +
						" from CONTRACTCOMPONENTBILLING " +
						" where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return
				" select CONTRACT_ID, INVOICEFREQUENCY_ID, MINIMUMINVOICEAMOUNT, SENDSTATEMENT, STATEMENTFREQUENCY_ID, SENDSTATEMENTBYEMAIL, ATTACHINVOICECOPIES, STATEMENTPERCUSTOMER, SYSTEMUSER_ID, TIMESTAMP, " +
						" SPLITINVOICESPERACTIVITY, CHARGELOSSFORPOOLITEMS, CHARGELOSSFORUNIQUEPOOLDAYS, POREQUIRED " +
				" from CONTRACTCOMPONENTBILLING " +
				" where CONTRACT_ID = ? ";
	}

	private static String getSQLInsert() {
		return
				" insert into CONTRACTCOMPONENTBILLING " +
						" (CONTRACT_ID, INVOICEFREQUENCY_ID, MINIMUMINVOICEAMOUNT, SENDSTATEMENT, STATEMENTFREQUENCY_ID, SENDSTATEMENTBYEMAIL, ATTACHINVOICECOPIES, STATEMENTPERCUSTOMER, SYSTEMUSER_ID, TIMESTAMP, " +
						"\tSPLITINVOICESPERACTIVITY, CHARGELOSSFORPOOLITEMS, CHARGELOSSFORUNIQUEPOOLDAYS, POREQUIRED) " +
						" values ( " + getParams(14) + " )";
	}

	private static String getSQLUpdate() {
		return
				" update CONTRACTCOMPONENTBILLING " +
						" set  INVOICEFREQUENCY_ID = ?, MINIMUMINVOICEAMOUNT = ?, SENDSTATEMENT = ?, STATEMENTFREQUENCY_ID = ?, SENDSTATEMENTBYEMAIL = ?, ATTACHINVOICECOPIES = ?, STATEMENTPERCUSTOMER = ?, " +
						" SYSTEMUSER_ID = ?, TIMESTAMP = ?, SPLITINVOICESPERACTIVITY = ?, CHARGELOSSFORPOOLITEMS = ?, CHARGELOSSFORUNIQUEPOOLDAYS = ?, POREQUIRED = ? " +
						" where CONTRACT_ID = ? ";
	}

	private static String getSQLDelete() {	return
		" delete from CONTRACTCOMPONENTBILLING where CONTRACT_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row for the current transaction while SYSTEMUSER_ID and TIMESTAMP are
	 * read.
	 */
	private static String getLockAndGetUpdateInfo() {
		return
				" select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPONENTBILLING" +
						" where CONTRACT_ID = ? for update ";
	}

	@Override
	public String getDBColumnByProperty(String propertyName) {
		if ( propertyName.equals("CONTRACT_ID")) {
			return "CONTRACT_ID";
		}
		else if ( propertyName.equals("TYPE") ) {
			return "TYPE";
		}

		throw new IllegalArgumentException("Wrong column property name : " + propertyName);
	}
}
