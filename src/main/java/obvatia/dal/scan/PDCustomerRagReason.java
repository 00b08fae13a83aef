/*
 * Reads and writes links between customers and rag reasons in the CUSTOMERRAGREASON table, where
 * each row is keyed by customer ID plus rag reason ID. The constructor builds the SQL strings used
 * by the inherited single-record operations, and both create and store go through createOrStore.
 * The query methods take the connection from Transaction, bind session values such as the current
 * language or user, append any criteria clause from getSQLWhere, and bind its values through
 * doBindVariables after their own placeholders. Failures are passed to ExceptionHandlerServer, and
 * result sets and statements are closed in finally blocks.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.CustomerRagReason;
import obvatia.bl.scan.RagReason;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOCustomerForRagReason;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerRagReason extends PersistenceDelegate<CustomerRagReason>
		implements IPDCustomerRagReason {

	/** Creates a new instance of PD */
	public PDCustomerRagReason() {
		// Fills the inherited statement fields. The parameter order in each string must match the
		// binding order in loadInfo and createOrStore.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns every link matching the criteria, each with its rag reason code and its description
	 * in the session's current language. If ExceptionHandlerServer.handle returns instead of
	 * throwing, the result may be null or hold only the rows read so far.
	 */
	public ArrayList<CustomerRagReason> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerRagReason> al = null;
		CustomerRagReason customerragreason = null;
		// The correlated subselect yields null when the reason has no description in that
		// language, so such rows are still returned.
		String sqlStatement = "select CRR.CUSTOMER_ID, CRR.RAGREASON_ID, CRR.SYSTEMUSER_ID, CRR.TIMESTAMP, "
				+ "RR.CODE, (select description from RAGREASON_DESC where RR.RAGREASON_ID = RAGREASON_DESC.RAGREASON_ID and language_id = ?) "
				+ "from CUSTOMERRAGREASON CRR, RAGREASON RR where RR.RAGREASON_ID = CRR.RAGREASON_ID ";
		try {
			String sqlWhere = getSQLWhere(sc);
			if (null != sqlWhere) {
				// add the criteria clause
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);

			// Placeholder 1 is the language in the subselect, so criteria values start at index 2.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());

			if (null != sqlWhere) {
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();

			// The fetch size is only a capacity hint; a value of 0 just lets the list grow.
			al = new ArrayList<CustomerRagReason>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				long id = rs.getLong(index++);
				customerragreason = new CustomerRagReason();
				customerragreason.setCustomer(new Customer(id));
				customerragreason.setRagReason(new RagReason(rs.getLong(index++)));
				customerragreason.setSystemUserID(rs.getLong(index++));
				customerragreason.setTimestamp(rs.getTimestamp(index++));
				customerragreason.getRagReason().setCode(rs.getString(index++));
				// Only the current language's description is attached, as a one-element list that
				// replaces any others on the reason.
				ArrayList descr =new ArrayList(1);
			    DescriptionObject dob =new DescriptionObject();
			    dob.setLanguage(getSession().getCurrentLanguage());
			    dob.setDescription(rs.getString(index++));
			    descr.add(dob);
			    customerragreason.getRagReason().setAllDescriptions(descr);
			    // Records from this query take the rag reason ID as their ID, whereas
			    // createOrStore gives them the customer ID.
			    customerragreason.setID(customerragreason.getRagReason().getID()); 
				al.add(customerragreason);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Binds the ID and rag reason ID into the single-row select. A missing row raises an
	 * SQLException carrying NO_DATA_FOUND.
	 */
	public void loadInfo(PreparedStatement stmt, CustomerRagReason po) throws Exception {
		ResultSet rs;
		long id2;
		int index = 1;
		CustomerRagReason customerragreason = po;
		stmt.setLong(index, customerragreason.getID());
		stmt.setLong(++index, customerragreason.getRagReason().getID());
		rs = stmt.executeQuery();
		if (!rs.next())
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// Column 1 is CUSTOMER_ID, which is already known, so reading starts at RAGREASON_ID. A
		// SQL null there clears the rag reason.
		index = 2;
		id2 = rs.getLong(index++);
		if (rs.wasNull())
			customerragreason.setRagReason(null);
		else
			customerragreason.setRagReason(new RagReason(id2));
		customerragreason.setSystemUserID(rs.getLong(index++));
		customerragreason.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Loading details means loading the linked customer through the generic loader.
	 */
	public void loadDetails(CustomerRagReason po) throws ServerArchipelException {
		CustomerRagReason customerragreason = po;
		genericLoadInfo(customerragreason.getCustomer());
	}

	/**
	 * Binds in insert column order: customer, rag reason (NUMERIC null when absent), user, then
	 * the current server time as the timestamp. For an update, positions 5 and 6 carry the WHERE
	 * key.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0l;
		int rows = 0;
		int index = 1;
		CustomerRagReason customerragreason = (CustomerRagReason) po;
		stmt.setLong(index ++, customerragreason.getCustomer().getID());
		// The customer ID doubles as the record ID; the single-row select and update key on it
		// and the rag reason, the lock statement on CUSTOMER_ID alone.
		customerragreason.setID (customerragreason.getCustomer().getID());
		if (customerragreason.getRagReason() == null) {
			stmt.setNull(index, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index, customerragreason.getRagReason().getID());
		}
		index ++;
		stmt.setLong(index ++, sysUserID);
		stmt.setTimestamp(index ++, new java.sql.Timestamp(System.currentTimeMillis()));		
		if (!createOperation) {
			// po.getID() now equals the customer ID set above. The key's rag reason comes from the
			// same getter as the new value, so an update rewrites the user and timestamp of one
			// existing pair.
			stmt.setLong(index ++, po.getID());
			stmt.setLong(index ++, customerragreason.getRagReason().getID());
		}
		rows = stmt.executeUpdate();
		// Only updates treat zero affected rows as NO_DATA_FOUND; an insert's row count is not
		// checked.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	public long create(PreparedStatement stmt, CustomerRagReason po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	public void store(PreparedStatement stmt, CustomerRagReason po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return "select CUSTOMER_ID, RAGREASON_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRAGREASON where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return "select CUSTOMER_ID, RAGREASON_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRAGREASON where CUSTOMER_ID = ? and RAGREASON_ID = ?";
	}

	private static String getSQLInsert() {
		// Yields four placeholders, matching the four values bound in createOrStore's create path.
		return "insert into CUSTOMERRAGREASON (CUSTOMER_ID, RAGREASON_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( "
				+ getParams(4) + " )";
	}

	private static String getSQLUpdate() {
		return "update CUSTOMERRAGREASON set CUSTOMER_ID = ?, RAGREASON_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? and RAGREASON_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from CUSTOMERRAGREASON where CUSTOMER_ID = ? and RAGREASON_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRAGREASON where CUSTOMER_ID = ? for update ";
	}

	/**
	 * Lists the customers visible to the session user, with the address, debtor, master account
	 * and default business unit of each, and a flag telling whether the customer has any rag
	 * reason. A customer is visible when its default business unit, or an invoice or process
	 * business unit in its activities, belongs to the user's user group. It must also have a
	 * delivery day row with the given merchandise type.
	 */
	public ArrayList<DTOCustomerForRagReason> getAllCustomersForRagReason(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DTOCustomerForRagReason> al = null;
		long systemUser_ID =getSession().getSysUserProfile().getID();
		String sqlStatement = "SELECT C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, C.SEARCHNAME, "
				+ "      A.STREET, A.ZIPCODE, A.CITY, C.PHONENO, "
				+ "      D.CUSTOMERNUMBER, M.CUSTOMERNUMBER, "
				+ "      C.ACTIVE, C.DATEACTIVE, C.DATEINACTIVE, "
				+ "      BU.CODE, BU.DESCRIPTION, "
				+ "      (select count(*) from CUSTOMERRAGREASON CRR where CRR.CUSTOMER_ID = C.CUSTOMER_ID) " + " "
				+ "FROM CUSTOMER C, BUSINESSUNIT BU, ADDRESS A, CUSTOMER D, CUSTOMER M " + " "
				+ "WHERE C.DEFAULTBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID AND A.ADDRESS_ID = C.VISITADDRESS_ID AND "
				+ "  D.CUSTOMER_ID=C.DEBTOR_ID AND M.CUSTOMER_ID=C.MASTERACCOUNT_ID AND "
				+ "  ((C.DEFAULTBUSINESSUNIT_ID IN "
				+ "      (SELECT BUUG.BUSINESSUNIT_ID "
				+ "           FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU "
				+ "           WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID "
				+ "           AND SU.USERGROUP_ID = UG.USERGROUP_ID " + "           AND SU.SYSTEMUSER_ID = ?)) OR "
				+ "      (C.CUSTOMER_ID IN " + "      (SELECT CA.CUSTOMER_ID "
				+ "           FROM CUSTOMERACTIVITIES CA " + "          WHERE CA.CUSTOMER_ID = C.CUSTOMER_ID "
				+ "            AND ((CA.INVOICEBUSINESSUNIT_ID IN "
				+ "                (SELECT BUUG.BUSINESSUNIT_ID "
				+ "                 FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU "
				+ "                 WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID "
				+ "                 AND SU.USERGROUP_ID = UG.USERGROUP_ID "
				+ "                 AND SU.SYSTEMUSER_ID = ?)) OR "
				+ "                ((CA.PROCESSBUSINESSUNIT_ID IN "
				+ "                (SELECT BUUG.BUSINESSUNIT_ID "
				+ "                  FROM BUSINESSUNITSPERUSERGROUP BUUG, USERGROUP UG, SYSTEMUSER SU "
				+ "                  WHERE BUUG.USERGROUP_ID = SU.USERGROUP_ID "
				+ "                  AND SU.USERGROUP_ID = UG.USERGROUP_ID "
				+ "                  AND SU.SYSTEMUSER_ID = ?)))))))  " + " AND EXISTS (SELECT 1 "
				+ "         FROM CUSTOMERDELIVERYDAY CDD " + "        WHERE CDD.CUSTOMER_ID = C.CUSTOMER_ID "
				+ "          AND CDD.TYPEOFMERCHADISE = ?)";
		try {
			String sqlWhere = getSQLWhere(sc);
			if (null != sqlWhere) {
				// add the criteria clause
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// The user ID fills the three business unit subselects in order. Placeholder 4 is the
			// merchandise type, fixed at 2, so criteria values start at index 5.
			stmt.setLong(1, systemUser_ID);
			stmt.setLong(2, systemUser_ID);
			stmt.setLong(3, systemUser_ID);
			stmt.setLong(4, 2L);
			
			if (null != sqlWhere) {
				doBindVariables(5, stmt, sc);
			}
			rs = stmt.executeQuery();

			al = new ArrayList<DTOCustomerForRagReason>(rs.getFetchSize());
			DTOCustomerForRagReason c;
			while (rs.next()) {
				int index = 1;
				c = new DTOCustomerForRagReason(rs.getLong (index ++));
				c.setNumber (rs.getLong (index ++));
				c.setName (rs.getString (index ++));
				c.setSearchName (rs.getString (index ++));
				c.setStreet (rs.getString (index ++));
				c.setZipCode (rs.getString (index ++));
				c.setCity (rs.getString (index ++));
				c.setPhoneNo (rs.getString (index ++));
				c.setDebtorNr (rs.getLong (index ++));
				c.setMasterAccNr (rs.getLong (index ++));
				// Active only for the exact string Y; a null column gives false.
				c.setActive("Y".equals(rs.getString (index ++)));
				c.setDateActive(rs.getDate (index ++));
				c.setDateInactive(rs.getDate (index ++));
				c.setDefaultBUcode (rs.getString (index ++));
				c.setDefaultBUdesc (rs.getString (index ++));
				// Column 16 is the count of linked rag reasons, so any count above zero sets the
				// flag.
				c.setHasRagReasons(rs.getLong (index ++) > 0);
				al.add(c);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @param property
	 *            String - to convert to DB column
	 * @return String - the DB column name
	 */
	public String getDBColumnByProperty(String property) {
		// Maps to the table aliases of getAllCustomersForRagReason's query (C, A, D, M), so
		// criteria built from these names only fit that statement. Unknown names throw
		// IllegalArgumentException, and a null property throws NullPointerException.
		if (property.equals("customernumber")) {
			return "C.CUSTOMERNUMBER";
		} else if (property.equals("name")) {
			return "C.NAME";
		} else if (property.equals("searchname")) {
			return "C.SEARCHNAME";
		} else if (property.equals("phoneno")) {
			return "C.PHONENO";
		} else if (property.equals("masteraccount")) {
			return "M.CUSTOMERNUMBER";
		} else if (property.equals("zipcode")) {
			return "A.ZIPCODE";
		} else if (property.equals("city")) {
			return "A.CITY";
		} else if (property.equals("street")) {
			return "A.STREET";
		} else if (property.equals("billto")) {
			return "D.CUSTOMERNUMBER";
		} else if (property.equals("customerid")) {
			// Unlike the others, this column is returned without an alias.
			return "CUSTOMER_ID";
		} else {
			throw new IllegalArgumentException("Wrong column property " + property);
		}
	}

	/**
	 * Tells whether the customer has the given rag reason or, when ragRasonID is zero or negative,
	 * any rag reason at all. The second placeholder exists only in the filtered form.
	 */
	public boolean isCustomerRagReasonForCustomer (long customerID, long ragRasonID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		String sqlStatement = "select 1 from customerragreason crr\n" +
				          "          where crr.customer_id = ?\n" +
				          (ragRasonID > 0 ? " and crr.ragreason_id = ?" : "");
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			if (ragRasonID > 0)
			   stmt.setLong(2, ragRasonID);
			rs = stmt.executeQuery();
			if (rs.next())
				return true;
			else
				return false;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when ExceptionHandlerServer.handle returns instead of throwing.
		return false;
	}

	/**
	 * Applies a batch of changes, each item a CustomerRagReason with a dbFlag. A null or empty
	 * list returns before a connection is taken.
	 */
	public void updateCustomerRagReasons (ArrayList objectList) throws ServerArchipelException {
		if (objectList == null || objectList.size() < 1)
			return;
		Connection con = Transaction.getConnection();

		long sysUserID = getSysUserID();
		PreparedStatement stmtCreate = null;
		PreparedStatement stmtRemove = null;
		try {
			// Both statements are prepared once and rebound for each item.
			stmtCreate = con.prepareStatement(getSQLInsert());
			stmtRemove = con.prepareStatement(getSQLDelete());
			Iterator it = objectList.iterator();
			while (it.hasNext()) {
				CustomerRagReason crr = (CustomerRagReason)it.next();
				if (crr.getDbFlag() == 'I' && 
				    !isCustomerRagReasonForCustomer (crr.getCustomer().getID(), 
				    		                         crr.getRagReason().getID())) 
				{
					create (stmtCreate, crr, sysUserID);
				} else if (crr.getDbFlag() == 'D') {
					stmtRemove.setLong (1, crr.getCustomer().getID());
					stmtRemove.setLong (2, crr.getRagReason().getID());
					stmtRemove.execute();
				}
			}
		} catch (Exception sqle) {
			ExceptionHandlerServer.handle(sqle);
		} finally {
			// A failure while closing is only logged, so it cannot replace an exception raised in
			// the try block.
			try {
				if (stmtCreate != null)
					stmtCreate.close();
				if (stmtRemove != null)
					stmtRemove.close();
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage()); // just log an error
			}
		}
	}

	/**
	 * Deletes one pair only after confirming that it exists. A ragReasonID of zero or less makes
	 * the check match any reason, yet the delete still binds that value.
	 */
	public void deleteCustomerRagReasons (long customerID, long ragReasonID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmtRemove = null;
		try {
			// The statement is prepared even when the check later finds no row, so the finally
			// block always has something to close.
			stmtRemove = con.prepareStatement(getSQLDelete());
			if (isCustomerRagReasonForCustomer (customerID, ragReasonID)) {
				stmtRemove.setLong(1, customerID);
				stmtRemove.setLong(2, ragReasonID);
				stmtRemove.execute();
			}
		} catch (Exception sqle) {
			ExceptionHandlerServer.handle(sqle);
		} finally {
			try {
				if (stmtRemove != null)
					stmtRemove.close();
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage()); // just log an error
			}
		}
	}

}
