/*
 * Maps rows of MASTERAGREEMENT_HISTORY to and from MasterAgreement_History objects through JDBC.
 * The constructor fills the inherited SQL fields from the static builders at the end of the class.
 * getCollection and loadInfo read result columns by position, in exactly the order those selects
 * list them, joining user group, customer link, address, country and transaction type. Writes go
 * through createOrStore, which binds one shared sequence of values for both the insert and the
 * update. Transaction type descriptions come from the injected helper, which postConstruct
 * initializes with the key TRANSACTIONTYPE_DESC.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.MasterAgreement_History;
import obvatia.bl.scan.TransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistance delegate for MasterAgreement history.
 */
@Repository
public final class PDMasterAgreement_History extends PersistenceDelegate<MasterAgreement_History> implements IPDMasterAgreement_History {

	/**
	 * Shared by both read methods to attach every description of a row's transaction type.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Every SQL string is built once here, so CREATE, STORE, REMOVE, LOAD and
	 * LOCK_AND_GET_UPD_INFO are set before any call. The static builders do not use the injected
	 * helper.
	 */
	@Autowired
	public PDMasterAgreement_History(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Spring runs this after construction and injection, so the helper is initialized once the
	 * bean is ready for reads.
	 */
	@PostConstruct
	public void postConstruct() {
		//initialise the helper
		pdDescriptionObject.initialize("TRANSACTIONTYPE_DESC");
	}

	/**
	 * Returns every history row matching the criteria and maps each row like loadInfo, except that
	 * reading starts at column 1 because the ID comes from the row itself.
	 */
	@Override
	public ArrayList<MasterAgreement_History> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The connection comes from the current Transaction and is not closed here; only the
		// result set and statement are released in finally.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// If a failure happens before the query runs and ExceptionHandlerServer.handle returns
		// instead of throwing, the caller receives null rather than an empty list.
		ArrayList<MasterAgreement_History> al = null; //array list for the result

		try {
			// The base query ends in WHERE 0=0, so each extra filter can be appended with a
			// leading AND.
			String sqlStatement = getSQLSelectAll();
			String sqlStatementForMAHPopulate = "";
			// check for condition MAH populate:
			// the SC may carry a special condition "populateMasterAgreementHistory"
			// so that only those MAH records come up, which belong to the given MasterAgreement
			SelectionCriteria.ConditionObject co = sc.getConditionForField("populateMasterAgreementHistory");
			// The special condition is removed before getSQLWhere so it is neither rendered as a
			// column filter nor bound, and this changes the caller's SelectionCriteria object. The
			// value must be a Long or the cast throws. Example: 42L yields " AND
			// MASTERAGREEMENT_ID = 42 ORDER BY TRANSACTIONNUMBER DESC ", which puts the highest
			// transaction number first.
			if (co != null) {
				sqlStatementForMAHPopulate = " AND MASTERAGREEMENT_ID = " + ((Long)co.value).longValue()
										   + " ORDER BY TRANSACTIONNUMBER DESC ";
				sc.removeCondition(co); // now remove from SC
			}

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			// The populate clause is appended last because it carries ORDER BY, which must follow
			// every WHERE condition.
			stmt = con.prepareStatement(sqlStatement.concat(sqlStatementForMAHPopulate));
			//fill the bind variables
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			// The fetch size only sets the list's starting capacity; it is not the row count.
			al = new ArrayList<>(rs.getFetchSize()); //put the data into an array list

			while (rs.next()) {
				//get just one object out of the result
				int  index = 1;
				// Positions follow getSQLSelectAll: 1 ID, 5 to 7 user group, 8 to 10 customer
				// link, 11 owner, 12 to 15 address, 16 to 18 country, 19 to 31 the plain fields
				// and transaction type, 32 system user, 33 timestamp.
				long id = rs.getLong(index++);

				MasterAgreement_History master_agreement_history = new MasterAgreement_History(id);

				master_agreement_history.setTransactionNumber(rs.getInt(index++));
				master_agreement_history.setCode(rs.getString(index++));
				master_agreement_history.setDescription(rs.getString(index++));
				long id1 = rs.getLong(index++);

				// wasNull refers to the last getLong. On a null foreign key the joined columns are
				// skipped by advancing index, which keeps later reads aligned. Example: a null
				// USERGROUP_ID at column 5 moves index from 6 to 8, so CUSTOMER_LINK_ID is still
				// read from column 8.
				if (rs.wasNull()) {
					master_agreement_history.setUserGroup(null);
					index += 1;
					index += 1;
				} else {
					master_agreement_history.setUserGroup(new UserGroup(id1));
					master_agreement_history.getUserGroup().setGroupName(rs.getString(index++));
					master_agreement_history.getUserGroup().setDescription(rs.getString(index++));

				}

				id1 = rs.getLong(index++);

				if (rs.wasNull()) {
					master_agreement_history.setCustomerLink(null);
					index += 1;
					index += 1;
				} else {
					master_agreement_history.setCustomerLink(new CustomerLink(id1));
					master_agreement_history.getCustomerLink().setCustomerNumber(rs.getLong(index++));
					master_agreement_history.getCustomerLink().setName(rs.getString(index++));

				}

				master_agreement_history.setOwner(rs.getString(index++));
				id1 = rs.getLong(index++);

				// Address has three joined columns (street, zip code, city), so three positions
				// are skipped here. Example: a null ADDRESS_ID at column 12 moves index from 13 to
				// 16, where COUNTRY_ID sits.
				if (rs.wasNull()) {
					master_agreement_history.setAddress(null);
					index += 1;
					index += 1;
					index += 1;
				} else {
					master_agreement_history.setAddress(new Address(id1));
					master_agreement_history.getAddress().setStreet(rs.getString(index++));
					master_agreement_history.getAddress().setZipCode(rs.getString(index++));
					master_agreement_history.getAddress().setCity(rs.getString(index++));

				}

				id1 = rs.getLong(index++);

				if (rs.wasNull()) {
					master_agreement_history.setCountry(null);
					index += 1;
					index += 1;
				} else {
					master_agreement_history.setCountry(new Country(id1));
					master_agreement_history.getCountry().setCode(rs.getString(index++));
					master_agreement_history.getCountry().setDescription(rs.getString(index++));

				}

				master_agreement_history.setPhoneNumber(rs.getString(index++));
				master_agreement_history.setEmail(rs.getString(index++));
				master_agreement_history.setSignDate(rs.getDate(index++));
				master_agreement_history.setStartDate(rs.getDate(index++));
				master_agreement_history.setEndDate(rs.getDate(index++));
				master_agreement_history.setRenegotiationDate(rs.getDate(index++));
				// getInt returns 0 for SQL NULL, so a missing duration, notice term or extension
				// period reads as 0.
				master_agreement_history.setDuration(rs.getInt(index++));
				master_agreement_history.setTermOfNotice(rs.getInt(index++));
				master_agreement_history.setTerminationDate(rs.getDate(index++));
				master_agreement_history.setAutExtensionPeriod(rs.getInt(index++));
				master_agreement_history.setRemark(saveReader(rs.getCharacterStream(index++)));

				// getLong gives 0 for a null TRANSACTIONTYPE_ID, so a TransactionType object is
				// always created. Its descriptions cost one helper call per row.
				master_agreement_history.setTransactionType(new TransactionType(rs.getLong(index++)));
				master_agreement_history.getTransactionType().setFactoryDescription(rs.getString(index++));
				master_agreement_history.getTransactionType().setAllDescriptions(pdDescriptionObject.loadDescriptions(master_agreement_history.getTransactionType().getID()));

				master_agreement_history.setSystemUserID(rs.getLong(index++));
				master_agreement_history.setTimestamp(rs.getTimestamp(index++));

				al.add(master_agreement_history); //add the data to the array list
			}// end of while
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Close failures are passed to the same handler as query failures.
			try {
				DbUtils.close(rs, stmt); //cleanup
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}

		return al; //return the resulting array list
	}

	/**
	 * Fills an object whose ID is already set, from a statement with one placeholder for that ID
	 * and columns laid out as in getSQLSelectOneRecord. Only the first row is read.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, MasterAgreement_History master_agreement_history) throws Exception {
		ResultSet rs = null;

		try {
			// One counter serves both jobs: it binds the ID at position 1, then reads from column
			// 2, which skips MASTERAGREEMENT_ID because the object already has it.
			int index = 1;
			stmt.setLong(index++, master_agreement_history.getID());

			rs = stmt.executeQuery();

			// With no matching row, NO_DATA_FOUND travels as the SQLException vendor code, so
			// handlers can tell a missing row apart from other failures.
			if (rs.next() == false) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			master_agreement_history.setTransactionNumber(rs.getInt(index++));
			master_agreement_history.setCode(rs.getString(index++));
			master_agreement_history.setDescription(rs.getString(index++));
			long id = rs.getLong(index++);

			// The null-skipping here must match getCollection position for position.
			if (rs.wasNull()) {
				master_agreement_history.setUserGroup(null);
				index += 1;
				index += 1;
			} else {
				master_agreement_history.setUserGroup(new UserGroup(id));
				master_agreement_history.getUserGroup().setGroupName(rs.getString(index++));
				master_agreement_history.getUserGroup().setDescription(rs.getString(index++));

			}

			id = rs.getLong(index++);

			if (rs.wasNull()) {
				master_agreement_history.setCustomerLink(null);
				index += 1;
				index += 1;
			} else {
				master_agreement_history.setCustomerLink(new CustomerLink(id));
				master_agreement_history.getCustomerLink().setCustomerNumber(rs.getLong(index++));
				master_agreement_history.getCustomerLink().setName(rs.getString(index++));

			}

			master_agreement_history.setOwner(rs.getString(index++));
			id = rs.getLong(index++);

			if (rs.wasNull()) {
				master_agreement_history.setAddress(null);
				index += 1;
				index += 1;
				index += 1;
			} else {
				master_agreement_history.setAddress(new Address(id));
				master_agreement_history.getAddress().setStreet(rs.getString(index++));
				master_agreement_history.getAddress().setZipCode(rs.getString(index++));
				master_agreement_history.getAddress().setCity(rs.getString(index++));

			}

			id = rs.getLong(index++);

			if (rs.wasNull()) {
				master_agreement_history.setCountry(null);
				index += 1;
				index += 1;
			} else {
				master_agreement_history.setCountry(new Country(id));
				master_agreement_history.getCountry().setCode(rs.getString(index++));
				master_agreement_history.getCountry().setDescription(rs.getString(index++));

			}

			master_agreement_history.setPhoneNumber(rs.getString(index++));
			master_agreement_history.setEmail(rs.getString(index++));
			master_agreement_history.setSignDate(rs.getDate(index++));
			master_agreement_history.setStartDate(rs.getDate(index++));
			master_agreement_history.setEndDate(rs.getDate(index++));
			master_agreement_history.setRenegotiationDate(rs.getDate(index++));
			master_agreement_history.setDuration(rs.getInt(index++));
			master_agreement_history.setTermOfNotice(rs.getInt(index++));
			master_agreement_history.setTerminationDate(rs.getDate(index++));
			master_agreement_history.setAutExtensionPeriod(rs.getInt(index++));
			master_agreement_history.setRemark(saveReader(rs.getCharacterStream(index++)));

			master_agreement_history.setTransactionType(new TransactionType(rs.getLong(index++)));
			master_agreement_history.getTransactionType().setFactoryDescription(rs.getString(index++));
			master_agreement_history.getTransactionType().setAllDescriptions(pdDescriptionObject.loadDescriptions(master_agreement_history.getTransactionType().getID()));
			master_agreement_history.setSystemUserID(rs.getLong(index++));
			master_agreement_history.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed; the statement is left to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(MasterAgreement_History master_agreement_history) throws ServerArchipelException {
	}

	/**
	 * One bind sequence serves both statements. On create the ID is bound first, matching the
	 * insert's leading MASTERAGREEMENT_ID; on store it is bound last, matching the update's WHERE.
	 * Example: create binds the ID at 1 and the fields at 2 to 23, while store binds the fields at
	 * 1 to 22 and the ID at 23. Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		MasterAgreement_History master_agreement_history = (MasterAgreement_History) po;

		if (createOperation) {
			try {
				// A failure to obtain the next ID is rethrown with the localized
				// msgFail_to_get_nextID message, keeping the cause.
				id = getTableNextID(Transaction.getConnection(), "MASTERAGREEMENT_HISTORY");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}

			// The ID is set on the object before the insert executes, so the object carries it
			// even if executeUpdate then fails.
			master_agreement_history.setID(id);
			stmt.setLong(index++, master_agreement_history.getID());
		}

		stmt.setInt(index++, master_agreement_history.getTransactionNumber());
		stmt.setString(index++, master_agreement_history.getCode());
		stmt.setString(index++, master_agreement_history.getDescription());

		// Each absent optional reference is written as a NUMERIC null, the counterpart of the
		// wasNull checks on read.
		if (master_agreement_history.getUserGroup() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, master_agreement_history.getUserGroup().getID());
		}

		if (master_agreement_history.getCustomerLink() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, master_agreement_history.getCustomerLink().getID());
		}

		stmt.setString(index++, master_agreement_history.getOwner());

		if (master_agreement_history.getAddress() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, master_agreement_history.getAddress().getID());
		}

		if (master_agreement_history.getCountry() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, master_agreement_history.getCountry().getID());
		}

		stmt.setString(index++, master_agreement_history.getPhoneNumber());
		stmt.setString(index++, master_agreement_history.getEmail());
		stmt.setDate(index++, master_agreement_history.getSignDate());
		stmt.setDate(index++, master_agreement_history.getStartDate());
		stmt.setDate(index++, master_agreement_history.getEndDate());
		stmt.setDate(index++, master_agreement_history.getRenegotiationDate());
		stmt.setInt(index++, master_agreement_history.getDuration());
		stmt.setInt(index++, master_agreement_history.getTermOfNotice());
		stmt.setDate(index++, master_agreement_history.getTerminationDate());
		stmt.setInt(index++, master_agreement_history.getAutExtensionPeriod());

		// A null remark is written as a single space so the reader never wraps null; the length
		// passed must equal the string's length.
		String str = (master_agreement_history.getRemark() != null) ? master_agreement_history.getRemark().substring(0) : " ";

		stmt.setCharacterStream(index++, new StringReader(str), str.length());
		// A transaction type is required here, since getTransactionType() is dereferenced without
		// a null check.
		stmt.setLong(index++, master_agreement_history.getTransactionType().getID());
		// The audit columns take the caller's user ID and the current server time, not the values
		// held in the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (createOperation == false) {
			stmt.setLong(index++, po.getID());
		}

		int rows = stmt.executeUpdate();

		// An update that touched no row means no record with that ID exists, and it is reported as
		// NO_DATA_FOUND, the same as a failed load. Inserts are not checked this way.
		if (createOperation == false && rows==0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, MasterAgreement_History masteragreement_history, long sysUserID) throws Exception {
		return createOrStore(stmt, masteragreement_history, sysUserID, true);
	}

	/**
	 * The 0 returned by createOrStore for updates is discarded.
	 */
	@Override
	public void store(PreparedStatement stmt, MasterAgreement_History masteragreement_history, long sysUserID) throws Exception {
		createOrStore(stmt, masteragreement_history, sysUserID, false);
	}

	/**
	 * This column order is the positional contract for getCollection. The LEFT OUTER JOINs keep
	 * history rows whose references are null, and the mapper detects those through wasNull.
	 */
	private static String getSQLSelectAll() {
		return " SELECT MAH.MASTERAGREEMENT_ID, MAH.TRANSACTIONNUMBER, MAH.CODE, MAH.DESCRIPTION, MAH.USERGROUP_ID, UG.GROUPNAME, UG.DESCRIPTION, "
				+
				" \tMAH.CUSTOMER_LINK_ID, CUST_LINK.CUSTOMERNUMBER, CUST_LINK.NAME, MAH.OWNER, "
				+
				" \tMAH.ADDRESS_ID, AD.STREET, AD.ZIPCODE, AD.CITY, MAH.COUNTRY_ID, CO.CODE, CO.DESCRIPTION, MAH.PHONENUMBER, MAH.EMAIL, MAH.SIGNDATE, "
				+
				" \tMAH.STARTDATE, MAH.ENDDATE, MAH.RENEGOTIATIONDATE, MAH.DURATION, "
				+
				" \tMAH.TERMOFNOTICE, MAH.TERMINATIONDATE, MAH.AUTEXTENSIONPERIOD, MAH.REMARK, MAH.TRANSACTIONTYPE_ID, TT.FACTORYDESCRIPTION, MAH.SYSTEMUSER_ID, MAH.TIMESTAMP "
				+
				" FROM MASTERAGREEMENT_HISTORY MAH "
				+
				" LEFT OUTER JOIN USERGROUP UG " +
				"\t " +
				"\tON MAH.USERGROUP_ID = UG.USERGROUP_ID "
				+
				" LEFT OUTER JOIN CUSTOMER_LINK CUST_LINK " +
				" \tON MAH.CUSTOMER_LINK_ID = CUST_LINK.CUSTOMER_LINK_ID "
				+
				" LEFT OUTER JOIN ADDRESS AD   "
				+
				" ON MAH.ADDRESS_ID = AD.ADDRESS_ID "
				+
				" LEFT OUTER JOIN COUNTRY CO " +
				" \tON MAH.COUNTRY_ID = CO.COUNTRY_ID "
				+
				" LEFT OUTER JOIN TRANSACTIONTYPE TT " +
				" \tON MAH.TRANSACTIONTYPE_ID = TT.TRANSACTIONTYPE_ID "
				+
				" WHERE 0=0";
	}

	/**
	 * Same column list as getSQLSelectAll, narrowed to one ID. loadInfo relies on both lists
	 * staying identical.
	 */
	private static String getSQLSelectOneRecord() {
		return " SELECT MAH.MASTERAGREEMENT_ID, MAH.TRANSACTIONNUMBER, MAH.CODE, MAH.DESCRIPTION, MAH.USERGROUP_ID, UG.GROUPNAME, UG.DESCRIPTION, "
				+
				" \tMAH.CUSTOMER_LINK_ID, CUST_LINK.CUSTOMERNUMBER, CUST_LINK.NAME, MAH.OWNER, "
				+
				" \tMAH.ADDRESS_ID, AD.STREET, AD.ZIPCODE, AD.CITY, MAH.COUNTRY_ID, CO.CODE, CO.DESCRIPTION, MAH.PHONENUMBER, MAH.EMAIL, MAH.SIGNDATE, "
				+
				" \tMAH.STARTDATE, MAH.ENDDATE, MAH.RENEGOTIATIONDATE, MAH.DURATION, "
				+
				" \tMAH.TERMOFNOTICE, MAH.TERMINATIONDATE, MAH.AUTEXTENSIONPERIOD, MAH.REMARK, MAH.TRANSACTIONTYPE_ID, TT.FACTORYDESCRIPTION, MAH.SYSTEMUSER_ID, MAH.TIMESTAMP "
				+
				" FROM MASTERAGREEMENT_HISTORY MAH "
				+
				" LEFT OUTER JOIN USERGROUP UG " +
				"\t " +
				"\tON MAH.USERGROUP_ID = UG.USERGROUP_ID "
				+
				" LEFT OUTER JOIN CUSTOMER_LINK CUST_LINK " +
				" \tON MAH.CUSTOMER_LINK_ID = CUST_LINK.CUSTOMER_LINK_ID "
				+
				" LEFT OUTER JOIN ADDRESS AD   "
				+
				" ON MAH.ADDRESS_ID = AD.ADDRESS_ID "
				+
				" LEFT OUTER JOIN COUNTRY CO " +
				" \tON MAH.COUNTRY_ID = CO.COUNTRY_ID "
				+
				" LEFT OUTER JOIN TRANSACTIONTYPE TT " +
				" \tON MAH.TRANSACTIONTYPE_ID = TT.TRANSACTIONTYPE_ID "
				+
				" WHERE MAH.MASTERAGREEMENT_ID = ? ";
	}

	/**
	 * Lists 23 columns with the ID first. The count passed to getParams must follow this list, and
	 * the order must match the binds in createOrStore.
	 */
	private static String getSQLInsert() {
		return " insert into MASTERAGREEMENT_HISTORY  (MASTERAGREEMENT_ID, TRANSACTIONNUMBER, CODE, DESCRIPTION, USERGROUP_ID, CUSTOMER_LINK_ID, OWNER, ADDRESS_ID, COUNTRY_ID, PHONENUMBER, EMAIL, SIGNDATE, STARTDATE, ENDDATE, RENEGOTIATIONDATE, DURATION, TERMOFNOTICE, TERMINATIONDATE, AUTEXTENSIONPERIOD, REMARK, TRANSACTIONTYPE_ID, SYSTEMUSER_ID, TIMESTAMP )  values ( "
				+ getParams(23) + " )";
	}

	/**
	 * The 22 SET columns are in the insert's order minus the ID, which becomes the 23rd parameter
	 * in the WHERE clause.
	 */
	private static String getSQLUpdate() {
		return " update MASTERAGREEMENT_HISTORY  set  TRANSACTIONNUMBER = ?, CODE = ?, DESCRIPTION = ?, USERGROUP_ID = ?, CUSTOMER_LINK_ID = ?, OWNER = ?, ADDRESS_ID = ?, COUNTRY_ID = ?, PHONENUMBER = ?, EMAIL = ?, SIGNDATE = ?, STARTDATE = ?, ENDDATE = ?, RENEGOTIATIONDATE = ?, DURATION = ?, TERMOFNOTICE = ?, TERMINATIONDATE = ?, AUTEXTENSIONPERIOD = ?, REMARK = ?, TRANSACTIONTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where MASTERAGREEMENT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from MASTERAGREEMENT_HISTORY where MASTERAGREEMENT_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row until the enclosing transaction ends, and the query returns the
	 * last writer's user ID and time stamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from MASTERAGREEMENT_HISTORY where MASTERAGREEMENT_ID = ? for update ";
	}
}
