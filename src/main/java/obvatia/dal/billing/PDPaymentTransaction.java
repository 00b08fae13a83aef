/*
 * Reads and writes PAYMENTTRANSACTION rows for PaymentTransaction objects over JDBC, using fixed
 * SQL text. The constructor builds insert, update, delete, single-row select and lock statements
 * and assigns them to fields inherited from PersistenceDelegate. create and store both go through
 * createOrStore, which binds the fields in column order. loadInfo and both getCollection overloads
 * read result columns back in that same order. List queries take their filter from a
 * SelectionCriteria, and getDBColumnByProperty maps filterable property names to column
 * expressions.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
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

/**
 * Column positions tie this class together: the select lists, the insert and update text, and the
 * index counters in the readers and in createOrStore must all change together when a column is
 * added, removed or moved.
 */
@Repository
public final class PDPaymentTransaction extends PersistenceDelegate<PaymentTransaction> implements IPDPaymentTransaction {

	/**
	 * Fills the inherited statement fields from the static builders below, once per instance, so
	 * each later call reuses the same SQL text.
	 */
	public PDPaymentTransaction() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns the rows matching the criteria from the table alone, with no joins. Currency,
	 * customer link, business unit and AR transaction therefore come back as objects that carry
	 * only their id.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// When the fragment is null, nothing is appended and nothing is bound. The base text
			// ends in "where 0=0", so any fragment can be joined with a plain AND.
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size is only a starting capacity for the list, which grows as rows are
			// added.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 is the id, already read above, so the field reads start at column 2 and
				// end with TIMESTAMP at column 20.
				int index = 1;
				index++;
				PaymentTransaction paymentTransaction = new PaymentTransaction(id);
				paymentTransaction.setOrigin(rs.getString(index++));
				paymentTransaction.setLockBoxNumber(rs.getLong(index++));
				paymentTransaction.setPaymentDate(rs.getDate(index++));
				paymentTransaction.setBatchNumber(rs.getLong(index++));
				paymentTransaction.setAmount(rs.getDouble(index++));

				// getLong gives 0 for a NULL column, so wasNull must be checked straight after the
				// read to tell a missing reference from id 0. The same check follows each optional
				// reference below.
				long currencyId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setCurrency(null);
				} else {
					paymentTransaction.setCurrency(new Currency(currencyId));
				}

				paymentTransaction.setMicrNumber(rs.getString(index++));

				long customerLinkId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setCustomerLink(null);
				} else {
					paymentTransaction.setCustomerLink(new CustomerLink(customerLinkId));
				}

				long businessUnitId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setBusinessUnit(null);
				} else {
					paymentTransaction.setBusinessUnit(new BusinessUnit(businessUnitId));
				}

				paymentTransaction.setReference(rs.getString(index++));
				paymentTransaction.setPaymenttype(rs.getInt(index++));
				paymentTransaction.setStatus(rs.getInt(index++));
				paymentTransaction.setMessageNumber(rs.getInt(index++));

				// Import and processing timestamps are read with getTimestamp, which gives null for a
				// NULL column.
				paymentTransaction.setImportTimestamp(rs.getTimestamp(index++));
				paymentTransaction.setProcessingTimestamp(rs.getTimestamp(index++));

				// Read without a wasNull check, so a NULL processing user comes back as 0.
				paymentTransaction.setProcessingUser(rs.getLong(index++));

				long artransactionId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setArtransaction(null);
				} else {
					paymentTransaction.setArtransaction(new ARTransaction(artransactionId));
				}

				paymentTransaction.setSystemUserID(rs.getLong(index++));
				paymentTransaction.setTimestamp(rs.getTimestamp(index++));

				al.add(paymentTransaction);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Like the first overload, but it joins currency, business unit and customer link to fill
	 * their code, description, number and name, adds a status filter built from the four flags,
	 * and may limit rows to business units visible to the session user's group.
	 */
	@Override
	public ArrayList getCollection(
			SelectionCriteria sc, 
			boolean isNew, 
			boolean isCorrected, 
			boolean isError, 
			boolean isProcessed
			) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = "select PAYMENTTRANSACTION_ID, ORIGIN, LOCKBOXNUMBER, PAYMENTDATE, BATCHNUMBER, AMOUNT, "
                + "PAYMENTTRANSACTION.CURRENCY_ID, MICRNUMBER, PAYMENTTRANSACTION.CUSTOMER_LINK_ID, "
                + "PAYMENTTRANSACTION.BUSINESSUNIT_ID, REFERENCE, PAYMENTTYPE, STATUS, MESSAGENUMBER, "
                + "IMPORTTIMESTAMP, PROCESSINGTIMESTAMP, PROCESSINGUSER_ID, ARTRANSACTION_ID, "
                + "PAYMENTTRANSACTION.SYSTEMUSER_ID, PAYMENTTRANSACTION.TIMESTAMP,  C.CODE, C.DESCRIPTION, "
                + "BU.CODE, BU.DESCRIPTION,  CL.CUSTOMERNUMBER, CL.NAME " + "from PAYMENTTRANSACTION    "
                + "LEFT OUTER JOIN CURRENCY C ON C.CURRENCY_ID = PAYMENTTRANSACTION.CURRENCY_ID  " + " "
                + "LEFT OUTER JOIN BUSINESSUNIT BU ON BU.BUSINESSUNIT_ID = PAYMENTTRANSACTION.BUSINESSUNIT_ID  " + " "
                + "LEFT OUTER JOIN CUSTOMER_LINK CL ON CL.CUSTOMER_LINK_ID = PAYMENTTRANSACTION.CUSTOMER_LINK_ID "
                + "where 0=0";

			// Each set flag adds one status test, joined with OR. For example, isNew and isError
			// give "(STATUS = 0 OR STATUS = 2)".
			String includeStatus = "";
			boolean or = false;
			if (isNew) {
				includeStatus += "STATUS = 0";
				or = true;
			}
			if (isCorrected) {				
				if (or)
					includeStatus += " OR ";
				else
					or = true;
				includeStatus += "STATUS = 1";
			}
			if (isError) {				
				if (or)
					includeStatus += " OR ";
				else
					or = true;
				includeStatus += "STATUS = 2";
			}
			if (isProcessed) {				
				if (or)
					includeStatus += " OR ";
				else
					or = true;
				// Processed covers two stored status values, 3 and 4, so the pair is grouped in
				// its own parentheses.
				includeStatus += "(STATUS = 3 OR STATUS = 4)";
			}

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			// The or flag is true only if at least one status flag was set. With no flags set, no
			// status filter is added and rows of every status match. The outer parentheses keep
			// the OR list from mixing with the ANDed criteria.
			if (or) {
				includeStatus = "(" + includeStatus + ")";
				sqlStatement = sqlStatement.concat(" AND " + includeStatus); 
			}

			// Applied only when criteria are given and have no businessUnit condition. In that
			// case, a row is kept if it has no business unit, or if its unit is listed in
			// BUSINESSUNITSPERUSERGROUP for the user group of the current session profile.
			if (sc != null && sc.getConditionForField("businessUnit") == null) {
				sqlStatement = sqlStatement.concat(" AND " +
						"(PAYMENTTRANSACTION.BUSINESSUNIT_ID IS NULL OR "  +				
						" EXISTS (SELECT 1 " +
						"   FROM BUSINESSUNITSPERUSERGROUP BUPUG " +
						"   WHERE BUPUG.BUSINESSUNIT_ID = PAYMENTTRANSACTION.BUSINESSUNIT_ID AND " +
						"BUPUG.USERGROUP_ID = " + getSession().getSysUserProfile().getUserGroup().getID() + "))");
			}			


			// The status and user-group tests are written into the SQL as literal text, not as
			// placeholders, so the bind positions set by doBindVariables depend only on the
			// criteria fragment.
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				index++;
				PaymentTransaction paymentTransaction = new PaymentTransaction(id);
				paymentTransaction.setOrigin(rs.getString(index++));
				paymentTransaction.setLockBoxNumber(rs.getLong(index++));
				paymentTransaction.setPaymentDate(rs.getDate(index++));
				paymentTransaction.setBatchNumber(rs.getLong(index++));
				paymentTransaction.setAmount(rs.getDouble(index++));

				long currencyId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setCurrency(null);
				} else {
					paymentTransaction.setCurrency(new Currency(currencyId));
				}

				paymentTransaction.setMicrNumber(rs.getString(index++));

				long customerLinkId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setCustomerLink(null);
				} else {
					paymentTransaction.setCustomerLink(new CustomerLink(customerLinkId));
				}

				long businessUnitId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setBusinessUnit(null);
				} else {
					paymentTransaction.setBusinessUnit(new BusinessUnit(businessUnitId));
				}

				paymentTransaction.setReference(rs.getString(index++));
				paymentTransaction.setPaymenttype(rs.getInt(index++));
				paymentTransaction.setStatus(rs.getInt(index++));
				paymentTransaction.setMessageNumber(rs.getInt(index++));

				paymentTransaction.setImportTimestamp(rs.getTimestamp(index++));

				paymentTransaction.setProcessingTimestamp(rs.getTimestamp(index++));

				paymentTransaction.setProcessingUser(rs.getLong(index++));

				long artransactionId = rs.getLong(index++);
				if (rs.wasNull()) {
					paymentTransaction.setArtransaction(null);
				} else {
					paymentTransaction.setArtransaction(new ARTransaction(artransactionId));
				}

				paymentTransaction.setSystemUserID(rs.getLong(index++));
				paymentTransaction.setTimestamp(rs.getTimestamp(index++));

				// The joined columns follow the 20 table columns: 21 and 22 hold the currency code
				// and description, 23 and 24 the business unit code and description, and 25 and 26
				// the customer number and name.
				if (paymentTransaction.getCurrency() != null) {
					paymentTransaction.getCurrency().setCode(rs.getString(index++));
					paymentTransaction.getCurrency().setDescription(rs.getString(index++));
				} else {
					// skip the currency code and description columns
					index += 2;
				}

				if (paymentTransaction.getBusinessUnit() != null) {
					paymentTransaction.getBusinessUnit().setCode(rs.getString(index++));
					paymentTransaction.getBusinessUnit().setDescription(rs.getString(index++));
				} else {
					// skip the business unit code and description columns
					index += 2;
				}
				// No skip is needed when there is no customer link, because these are the last two
				// columns and nothing is read after them.
				if (paymentTransaction.getCustomerLink() != null) {
					paymentTransaction.getCustomerLink().setCustomerNumber(
							rs.getLong(index++)
							);
					paymentTransaction.getCustomerLink().setName(rs.getString(index++));
				}

				al.add(paymentTransaction);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Fills the given object in place from the single-record query. The id already set on the
	 * object is bound as the only parameter, and the statement itself is left open for the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, PaymentTransaction po) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			PaymentTransaction paymentTransaction = po;
			stmt.setLong(1, paymentTransaction.getID());
			rs = stmt.executeQuery();

			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code, not as
			// an empty object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 repeats the id that was bound, so reading starts at column 2.
			index = 2;

			paymentTransaction.setOrigin(rs.getString(index++));
			paymentTransaction.setLockBoxNumber(rs.getLong(index++));
			paymentTransaction.setPaymentDate(rs.getDate(index++));
			paymentTransaction.setBatchNumber(rs.getLong(index++));
			paymentTransaction.setAmount(rs.getDouble(index++));

			long currencyId = rs.getLong(index++);
			if (rs.wasNull()) {
				paymentTransaction.setCurrency(null);
			} else {
				paymentTransaction.setCurrency(new Currency(currencyId));
			}
			paymentTransaction.setMicrNumber(rs.getString(index++));

			long customerLinkId = rs.getLong(index++);
			if (rs.wasNull()) {
				paymentTransaction.setCustomerLink(null);
			} else {
				paymentTransaction.setCustomerLink(new CustomerLink(customerLinkId));
			}

			long businessUnitId = rs.getLong(index++);
			if (rs.wasNull()) {
				paymentTransaction.setBusinessUnit(null);
			} else {
				paymentTransaction.setBusinessUnit(new BusinessUnit(businessUnitId));
			}
			paymentTransaction.setReference(rs.getString(index++));
			paymentTransaction.setPaymenttype(rs.getInt(index++));
			paymentTransaction.setStatus(rs.getInt(index++));
			paymentTransaction.setMessageNumber(rs.getInt(index++));

			paymentTransaction.setImportTimestamp(rs.getTimestamp(index++));

			paymentTransaction.setProcessingTimestamp(rs.getTimestamp(index++));

			paymentTransaction.setProcessingUser(rs.getLong(index++));

			long artransactionId = rs.getLong(index++);
			if (rs.wasNull()) {
				paymentTransaction.setArtransaction(null);
			} else {
				paymentTransaction.setArtransaction(new ARTransaction(artransactionId));
			}
			paymentTransaction.setSystemUserID(rs.getLong(index++));
			paymentTransaction.setTimestamp(rs.getTimestamp(index++));

			// In the single-record query, columns 21 and 22 are the joined customer number and
			// name. They are read only when the row has a customer link.
			if (paymentTransaction.getCustomerLink() != null) {
				paymentTransaction.getCustomerLink().setCustomerNumber(
						rs.getLong(index++)
						);
				paymentTransaction.getCustomerLink().setName(rs.getString(index++));
			}

		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads currency and business unit details through the inherited genericLoadInfo, after
	 * loadInfo has set them as id-only objects.
	 */
	@Override
	public void loadDetails(PaymentTransaction po) throws ServerArchipelException {
		PaymentTransaction paymentTransaction = po;
		genericLoadInfo(paymentTransaction.getCurrency());
		genericLoadInfo(paymentTransaction.getBusinessUnit());
	}

	/**
	 * Shared by create and store. For an insert, a new id is fetched, set on the object and bound
	 * first, so the fields take positions 2 to 20. For an update, the fields take positions 1 to
	 * 19 and the id is bound last, at position 20, to fill the where clause.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		PaymentTransaction paymentTransaction = (PaymentTransaction) po;
		if (createOperation) {
			try {
				// Any failure while getting the next id is rethrown as an SQLException with a
				// resource-bundle message, keeping the original as the cause.
				id = getTableNextID(Transaction.getConnection(), "PAYMENTTRANSACTION");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			paymentTransaction.setID(id);
			stmt.setLong(1, paymentTransaction.getID());
			index++;
		}
		stmt.setString(index++, paymentTransaction.getOrigin());
		stmt.setLong(index++, paymentTransaction.getLockBoxNumber());
		stmt.setDate(index++, paymentTransaction.getPaymentDate());
		stmt.setLong(index++, paymentTransaction.getBatchNumber());
		stmt.setDouble(index++, paymentTransaction.getAmount()); 
		if (paymentTransaction.getCurrency() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, paymentTransaction.getCurrency().getID());
		}
		index++;
		stmt.setString(index++, paymentTransaction.getMicrNumber());
		if (paymentTransaction.getCustomerLink() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, paymentTransaction.getCustomerLink().getID());
		}
		index++;
		if (paymentTransaction.getBusinessUnit() == null) {
			// A missing business unit is stored as the session's current business unit. This
			// affects only the bound value; the object's own field stays null.
			stmt.setLong(index, getSession().getCurrentBusinessUnit().getID());
		} else {
			stmt.setLong(index, paymentTransaction.getBusinessUnit().getID());
		}
		index++;
		stmt.setString(index++, paymentTransaction.getReference());
		stmt.setInt(index++, paymentTransaction.getPaymenttype());
		stmt.setInt(index++, paymentTransaction.getStatus());
		stmt.setInt(index++, paymentTransaction.getMessageNumber());
		if (paymentTransaction.getImportTimestamp() == null) {
			stmt.setNull(index, Types.TIMESTAMP);
		} else {			
			stmt.setTimestamp(index, paymentTransaction.getImportTimestamp());
		}
		index++;
		if (paymentTransaction.getProcessingTimestamp() == null) {
			stmt.setNull(index, Types.TIMESTAMP);
		} else {
			stmt.setTimestamp(index, paymentTransaction.getProcessingTimestamp());
		}
		index++;
		// The processing user id is always bound as a number, never as NULL.
		stmt.setLong(index++, paymentTransaction.getProcessingUserID());
		if (paymentTransaction.getArtransaction() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, paymentTransaction.getArtransaction().getID());
		}
		index++;
		// The acting user passed in and the current clock time overwrite the row's audit columns
		// on every insert and every update.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND. An insert's row count is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// For a store, this returns 0, since the id is set only on the create path.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PaymentTransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PaymentTransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Lists the 20 table columns in the order the readers and createOrStore expect, with no joins
	 * and no table prefixes.
	 */
	private static String getSQLSelectAll() {
		return "select PAYMENTTRANSACTION_ID, ORIGIN, LOCKBOXNUMBER, PAYMENTDATE, BATCHNUMBER, AMOUNT, CURRENCY_ID, MICRNUMBER, CUSTOMER_LINK_ID, BUSINESSUNIT_ID, REFERENCE, PAYMENTTYPE, "
				+ "STATUS, MESSAGENUMBER, IMPORTTIMESTAMP, PROCESSINGTIMESTAMP, PROCESSINGUSER_ID, ARTRANSACTION_ID, SYSTEMUSER_ID, TIMESTAMP from PAYMENTTRANSACTION "
				+ "where 0=0";
	}

	/**
	 * The same 20 columns as the list query, plus the joined customer number and name at 21 and
	 * 22. The shared column names are prefixed with PAYMENTTRANSACTION because CUSTOMER_LINK is
	 * joined in.
	 */
	private static String getSQLSelectOneRecord() {
		return "select PAYMENTTRANSACTION_ID, ORIGIN, LOCKBOXNUMBER, PAYMENTDATE, BATCHNUMBER, AMOUNT, CURRENCY_ID, MICRNUMBER, PAYMENTTRANSACTION.CUSTOMER_LINK_ID, "
				+ "BUSINESSUNIT_ID, REFERENCE, PAYMENTTYPE, STATUS, MESSAGENUMBER, IMPORTTIMESTAMP, PROCESSINGTIMESTAMP, PROCESSINGUSER_ID, ARTRANSACTION_ID, PAYMENTTRANSACTION.SYSTEMUSER_ID, "
				+ "PAYMENTTRANSACTION.TIMESTAMP,  CL.CUSTOMERNUMBER, CL.NAME  from PAYMENTTRANSACTION  "
				+ "LEFT OUTER JOIN CUSTOMER_LINK CL ON CL.CUSTOMER_LINK_ID = PAYMENTTRANSACTION.CUSTOMER_LINK_ID " 
				+ "where PAYMENTTRANSACTION_ID = ?";
	}

	/**
	 * Names the 20 columns in the order createOrStore binds them on its create path, starting with
	 * the id.
	 */
	private static String getSQLInsert() {
		return "insert into PAYMENTTRANSACTION (PAYMENTTRANSACTION_ID, ORIGIN, LOCKBOXNUMBER, PAYMENTDATE, BATCHNUMBER, AMOUNT, CURRENCY_ID, MICRNUMBER, CUSTOMER_LINK_ID, "
				+ "BUSINESSUNIT_ID, REFERENCE, PAYMENTTYPE, STATUS, MESSAGENUMBER, IMPORTTIMESTAMP, PROCESSINGTIMESTAMP, PROCESSINGUSER_ID, ARTRANSACTION_ID, "
				+ "SYSTEMUSER_ID, TIMESTAMP" + " ) values (" + " " + getParams(20) + " )";
	}

	/**
	 * Sets 19 columns in the order createOrStore binds them, with the id as the 20th placeholder
	 * in the where clause.
	 */
	private static String getSQLUpdate() {
		return "update PAYMENTTRANSACTION set ORIGIN = ?, LOCKBOXNUMBER = ?, PAYMENTDATE = ?, BATCHNUMBER = ?, AMOUNT = ?, CURRENCY_ID = ?, MICRNUMBER = ?, CUSTOMER_LINK_ID = ?, "
				+ "BUSINESSUNIT_ID = ?, REFERENCE = ?, PAYMENTTYPE = ?, STATUS = ?, MESSAGENUMBER = ?, IMPORTTIMESTAMP = ?, PROCESSINGTIMESTAMP = ?, PROCESSINGUSER_ID = ?, "
				+ "ARTRANSACTION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PAYMENTTRANSACTION_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from PAYMENTTRANSACTION where PAYMENTTRANSACTION_ID = ? ";
	}

	/**
	 * Reads the audit columns of one row with FOR UPDATE, which holds a row lock until the
	 * surrounding transaction ends.
	 */
	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from PAYMENTTRANSACTION where PAYMENTTRANSACTION_ID = ? for update ";
	}

	/**
	 * Maps filterable property names to column expressions. CL.CUSTOMERNUMBER relies on the CL
	 * alias, which is defined only in the joined queries. businessUnit is prefixed with the table
	 * name because the joined tables also have a BUSINESSUNIT_ID column. Any other name throws an
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("customerNumber")) {
			return "CL.CUSTOMERNUMBER";
		} else if (property.equals("status")) {
			return "STATUS";
		} else if (property.equals("paymentDate")) {
			return "PAYMENTDATE";
		} else if (property.equals("reference")) {
			return "REFERENCE";
		} else if (property.equals("importTimestamp")) {
			return "IMPORTTIMESTAMP";
		} else if (property.equals("processingTimestamp")) {
			return "PROCESSINGTIMESTAMP";
		} else if (property.equals("businessUnit")) {
			return "PAYMENTTRANSACTION.BUSINESSUNIT_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
