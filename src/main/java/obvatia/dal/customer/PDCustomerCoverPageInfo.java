package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.CustomerCoverPageInfo;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * persistence delegate class for persisting 
 * CustomerCoverPageInfo business objects
 */
@Repository
public final class PDCustomerCoverPageInfo extends PersistenceDelegate<CustomerCoverPageInfo> implements IPDCustomerCoverPageInfo {

	/**
	 * The SQL strings set here fix the bind order that createOrStore follows. CREATE takes
	 * customer_id first, while STORE takes it last in its where clause, so adding a column means
	 * changing both the string and the binding order.
	 */
	public PDCustomerCoverPageInfo() {
		super();

		CREATE = "insert into CUSTOMERCOVERPAGEINFO " +
				"(customer_id, name, extraname1, extraname2, contactperson, address_id, country_id, systemuser_id, timestamp)" +
				" values (" + getParams(9) + ")";

		STORE = "update CUSTOMERCOVERPAGEINFO " +
				"set name = ?, extraname1 = ?, extraname2 = ?, contactperson = ?, address_id = ?, country_id = ?, " +
				"systemuser_id = ?, timestamp = ? " +
				"where customer_id = ? ";

		LOAD = "select customer_id, name, extraname1, extraname2, contactperson, " +
				"address_id, country_id, systemuser_id, timestamp from CUSTOMERCOVERPAGEINFO " +
				"where customer_id = ? ";

		REMOVE = "delete from CUSTOMERCOVERPAGEINFO where customer_id = ?";

		// This locks the row with "for update" and returns its user and timestamp.
		LOCK_AND_GET_UPD_INFO = 
				"select systemuser_id, timestamp from CUSTOMERCOVERPAGEINFO " +
						"where customer_id = ? " + " for update";
	}

	@Override
	protected void actionsBeforeCreatePO(final CustomerCoverPageInfo obj) throws ServerArchipelException {
		CustomerCoverPageInfo info = obj;
		// The address row is written before the cover page so that address_id can be bound to an
		// existing address. Nothing here checks getAddress() for null before this call.
		genericCreate(info.getAddress());

	}

	@Override
	protected void actionsBeforeStorePO(final CustomerCoverPageInfo obj) throws ServerArchipelException {
		CustomerCoverPageInfo info = obj;
		// The address is saved first, so the cover page update refers to the address as it stands
		// after the update.
		genericStore(info.getAddress());

	}

    /**
     * Retrieve the cover pages info by the specified selection criteria
     * @return ArrayList contains matching covers pages info  
     */
	@Override
	public ArrayList getCollection(final SelectionCriteria sc)  throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		int index;
		// The address and country ids are read as longs. A SQL NULL reads as 0, so wasNull() is
		// checked after each read.
		long id99, idCountry; // to obtain id of aggregated objs

		try {
			// The "WHERE 0=0" clause lets an optional criteria clause always be added with " AND
			// ".
			String sqlStatement = 
					"SELECT CUSTOMER_ID,NAME,EXTRANAME1,EXTRANAME2," +
							"CONTACTPERSON,ADDRESS_ID, country_id," +
							"SYSTEMUSER_ID,TIMESTAMP " +
							" FROM CUSTOMERCOVERPAGEINFO" +
							" WHERE 0=0 "; 
			
			String sqlWhere = getSQLWhere(sc); 
			
			if (sqlWhere != null) 
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);  
			stmt = con.prepareStatement(sqlStatement);

			// Variables are bound only when a where clause was added. With no criteria, the
			// statement has no parameters.
			if(sqlWhere != null) 
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			// The fetch size is only a capacity hint for the list. If an exception is handled
			// before this line, the method returns null.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {
				// The read order must match the SELECT column order: customer_id, name,
				// extraname1, extraname2, contactperson, address_id, country_id, systemuser_id,
				// timestamp.
				index = 1;

				// get the general attributes - not aggregated objects
				long id = rs.getLong(index); index++;

				CustomerCoverPageInfo customercoverpageinfo = new CustomerCoverPageInfo();
				customercoverpageinfo.setCustomerID(id);
				customercoverpageinfo.setName(rs.getString(index++));
				customercoverpageinfo.setExtraname1(rs.getString(index++));
				customercoverpageinfo.setExtraname2(rs.getString(index++));
				customercoverpageinfo.setContactPerson(rs.getString(index++));

				// A NULL address_id gives a null Address rather than an Address with id 0.
				id99 = rs.getLong(index++);
				if (rs.wasNull()) 
					customercoverpageinfo.setAddress(null);
				else 
					customercoverpageinfo.setAddress(new Address(id99));

				// The country is handled the same way: a NULL country_id gives a null Country.
				idCountry = rs.getLong(index++);
				if (rs.wasNull()) 
					customercoverpageinfo.setCountry(null);
				else 
					customercoverpageinfo.setCountry(new Country(idCountry));
				customercoverpageinfo.setSystemUserID(rs.getLong(index++));
				customercoverpageinfo.setTimestamp(rs.getTimestamp(index++));
				al.add(customercoverpageinfo);
			}
		} catch (Exception e) {
			// The list stays partly filled or null, depending on where the failure happened.
			ExceptionHandlerServer.handle(e);
		} 
		finally {
			DbUtils.close(rs, stmt);
		} 
		return al;
	}

    /**
     * Loads the info of the PO using the prepared loadInfo statement.
     * @param stmt prepared statement for the loadInfo statement of the Cover Page Info
     * @param po the PO to process
     */
	@Override
	public void loadInfo(PreparedStatement stmt, CustomerCoverPageInfo po)
			throws Exception {
		long id99, idCountry;
		int index;
		ResultSet rs = null;
		try {
			index = 1;

			// realize PO and fetch return result set
			CustomerCoverPageInfo customercoverpageinfo = po;

			// bind the primary key
			stmt.setLong(1, customercoverpageinfo.getCustomerID()); 
			// This increment has no effect, because index is reset to 2 after the query runs.
			index++;

			rs = stmt.executeQuery();
			// If no row matches, a SQLException is raised carrying the NO_DATA_FOUND code.
			if (!rs.next()) 
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); 

			//get info
			index = 2; // skip customer_id

			customercoverpageinfo.setName(rs.getString(index++));
			customercoverpageinfo.setExtraname1(rs.getString(index++));
			customercoverpageinfo.setExtraname2(rs.getString(index++));
			customercoverpageinfo.setContactPerson(rs.getString(index++));

			id99 = rs.getLong(index++);
			if (rs.wasNull()) 
				customercoverpageinfo.setAddress(null);
			else 
				customercoverpageinfo.setAddress(new Address(id99));

			idCountry = rs.getLong(index++);
			if (rs.wasNull()) 
				customercoverpageinfo.setCountry(null);
			else 
				customercoverpageinfo.setCountry(new Country(idCountry));
			customercoverpageinfo.setSystemUserID(rs.getLong(index++));
			customercoverpageinfo.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

    /**
     * Load the details/associations info for a Customer Cover Page PO
     * @param po PO to load the details/associations info
     */
	@Override
	public void loadDetails(CustomerCoverPageInfo po)
			throws ServerArchipelException {

		// realize PO
		CustomerCoverPageInfo customercoverpageinfo = po;
		// The address is loaded with no null check, while the country below is checked first.
		genericLoadInfo(customercoverpageinfo.getAddress());

		if (customercoverpageinfo.getCountry() != null) {
			genericLoadInfo(customercoverpageinfo.getCountry());
		}
	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws Exception {

		// The id stays 0, because the key is the customer_id the caller supplies, not one that is
		// generated.
		long id = 0;
		int index = 1;

		// realize PO and fetch return result set
		CustomerCoverPageInfo customercoverpageinfo = (CustomerCoverPageInfo) po;

		// For an insert, customer_id is bound as parameter 1. For an update, it is bound last, as
		// the where-clause parameter (9).
		if (createOperation)
			stmt.setLong(index++, customercoverpageinfo.getCustomerID());
		stmt.setString(index++, customercoverpageinfo.getName()); 
		stmt.setString(index++, customercoverpageinfo.getExtraname1()); 
		stmt.setString(index++, customercoverpageinfo.getExtraname2()); 
		stmt.setString(index++, customercoverpageinfo.getContactPerson()); 

		// A null address or country is written as a NUMERIC NULL.
		if (customercoverpageinfo.getAddress() == null) 
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else 
			stmt.setLong(index++, customercoverpageinfo.getAddress().getID());

		if (customercoverpageinfo.getCountry() == null) 
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else 
			stmt.setLong(index++, customercoverpageinfo.getCountry().getID());
		stmt.setLong(index++, sysUserID);
		// The timestamp is always the current server time, never the value held on the object.
		stmt.setTimestamp(index++, new Timestamp(
				System.currentTimeMillis()));

		if (!createOperation)
			stmt.setLong(index++, customercoverpageinfo.getCustomerID());

		int rows = stmt.executeUpdate();
		// An update that matches no row is reported as NO_DATA_FOUND. An insert never checks the
		// row count.
		if (!createOperation && rows == 0) 
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); 

		return id;
	}

    /**
     * Creates a new object in the database
     * @param stmt the <code>PreparedStatement</code> that has been prepared for the creation of a new object in the database
     * @param po the PO to process
     * @param sysUserID the system user id to assign it
     * @return the id of the new object created
     */
	@Override
	public long create(PreparedStatement stmt, CustomerCoverPageInfo po,
			long sysUserID)  throws Exception {
		return (createOrStore(stmt, po, sysUserID, true));
	}

    /**
     * Updates an existing object in the database
     * @param stmt the <code>PreparedStatement</code> that has been prepared for the updating of an object in the database
     * @param po the PO to process
     * @param sysUserID the system user id to assign it at updating
     */
	@Override
	public void store(PreparedStatement stmt, CustomerCoverPageInfo po,
			long sysUserID)  throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

    /**
     * Checks if exists a Cover Page Info for the specified Customer ID
     * @param customerID the ID of the Customer that it is to be checked the Cover Page Info
     * @return true if exists a Cover Page Info for the specified Customer ID
     */
	@Override
	public boolean existsCustomerCoverPageInfo(long customerID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;

		try {
			sqlStatement = 
					"SELECT CUSTOMER_ID FROM CUSTOMERCOVERPAGEINFO " +
							"WHERE CUSTOMER_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);

			rs = stmt.executeQuery();

			// The result is true if at least one row exists.
			if (!rs.next()) 
				return (false);
			return (true);
		}
		catch (Exception e){
			ExceptionHandlerServer.handle(e);
		} 
		finally {
			DbUtils.close(rs, stmt);
		} 
		return (false);
	}

    /**
     * Checks if exists a Cover Page Info for the Invoice Header with specified ID
     * @param invoiceID the ID of the Invoice Header that it is to be checked the Cover Page Info
     * @return true if exists a Cover Page Info for the Invoice with specified ID
     */
	@Override
	public boolean existsInvoiceCoverPageInfo(long invoiceID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;

		try {
			// check if load cover page info is required
			sqlStatement = 
					"select c.customer_id from invoiceheader h, customer c, customercoverpageinfo cp " +
							"where c.customer_id = h.deltocustomer_link_id " +
							"      and cp.customer_id = c.customer_id " +
							"      and c.usecoverpage = 'Y' " +
							"      and h.documenttype = 1 " + 
					"      and h.invoiceheader_id = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, invoiceID);

			rs = stmt.executeQuery();

			if (!rs.next()) 
				return false;
			return true;
		}
		catch (Exception e){
			ExceptionHandlerServer.handle(e);
		} 
		finally {
			DbUtils.close(rs, stmt);
		} 
		return false;
	}
}
