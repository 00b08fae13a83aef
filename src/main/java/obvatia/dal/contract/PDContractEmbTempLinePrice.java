package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.contract.ContractEmbTempLinePrice;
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
 * The Class PDContractEmbTempLinePrice.
 */
@Repository
public final class PDContractEmbTempLinePrice extends PersistenceDelegate<ContractEmbTempLinePrice> implements IPDContractEmbTempLinePrice {

	/**
	 * Instantiates a new PD contract emb temp line price.
	 */
	public PDContractEmbTempLinePrice(){
		// Every statement text is fixed at construction; the parent class runs them with the binds
		// set in this class.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}


	/**
	 * Gets the collection.
	 *
	 * @param sc the sc
	 * @return the collection
	 * @throws ServerArchipelException Caso ocorra alguma falha.
	 */
	@Override
	public ArrayList<ContractEmbTempLinePrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractEmbTempLinePrice> al =  null;
		try {
			String sqlStatement = getSQLSelectAll();
			// The base query ends in "where 0 = 0" so any extra criteria can always be appended
			// with AND.
			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			// Binding happens only when criteria text was added, otherwise the statement has no
			// placeholders.
			if(sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			// The fetch size is only a capacity hint; the list grows as rows are read.
			al = new ArrayList<ContractEmbTempLinePrice>(rs.getFetchSize());
			while(rs.next()){
				int index = 1;
				// Only the line ID is set on the related line object; its other fields stay
				// unloaded.
				ContractEmbTempLinePrice contractembtemplineprice = new ContractEmbTempLinePrice(rs.getLong(index++));
				contractembtemplineprice.setContractEmbTempLine(new ContractEmbTempLine(rs.getLong(index++)));
				contractembtemplineprice.setPrice(rs.getDouble(index++));
				contractembtemplineprice.setStartDate(rs.getDate(index++));
				contractembtemplineprice.setSystemUserID(rs.getLong(index++));
				contractembtemplineprice.setTimestamp(rs.getTimestamp(index++));
				al.add(contractembtemplineprice);
			}
		} catch (Exception e){
			// The list may be null or partly filled if the handler does not rethrow.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;

	}


	/**
	 * Method to fetch contractembtemplineprice's atributes from Database table CONTRACTEMBTEMPLINEPRICE
	 * leaving attributes that are part of PK untouched i.e. does not assigned it.
	 *
	 * @param stmt Prepared Statement to be executed.
	 * @param contractembtemplineprice Object for wich the data will be fetch.
	 * @throws SQLException Caso ocorra alguma falha.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContractEmbTempLinePrice contractembtemplineprice) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			// The caller passes the statement prepared from the single-record select; only the ID
			// placeholder is bound.
			stmt.setLong(index++, contractembtemplineprice.getID());
			rs = stmt.executeQuery();
			if(rs.next()){
				// Bypass {index = 1;}, because PK is not loaded
				contractembtemplineprice.setContractEmbTempLine(new ContractEmbTempLine(rs.getLong(index++)));
				contractembtemplineprice.setPrice(rs.getDouble(index++));
				contractembtemplineprice.setStartDate(rs.getDate(index++));
				contractembtemplineprice.setSystemUserID(rs.getLong(index++));
				contractembtemplineprice.setTimestamp(rs.getTimestamp(index++));
			} else {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}


	/**
	 * Loads child's details from Database.
	 * This entity has no details to load.
	 *
	 * @param contractembtemplineprice the contractembtemplineprice
	 * @throws ServerArchipelException Caso ocorra alguma falha.
	 */
	@Override
	public void loadDetails(ContractEmbTempLinePrice contractembtemplineprice) throws ServerArchipelException {

	}


	/**
	 * Creates the or store.
	 *
	 * @param stmt the stmt
	 * @param contractembtemplineprice the contractembtemplineprice
	 * @param sysUserID the sys user id
	 * @param createOperation the create operation
	 * @return the long
	 * @throws SQLException the SQL exception
	 */
	public long createOrStore(PreparedStatement stmt, ContractEmbTempLinePrice contractembtemplineprice, long sysUserID, boolean createOperation)
	throws SQLException {

		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// A new ID is drawn for every create and written into the instance before binding,
				// so the caller sees it even if the insert later fails.
				id = getTableNextID("CONTRACTEMBTEMPLINEPRICE");
			} catch(Exception ex){
				// Any failure getting the ID is reported as an SQLException with a message from
				// the resource bundle.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			contractembtemplineprice.setID(id);
			stmt.setLong(index++, contractembtemplineprice.getID());

		}


		// These five binds match both the insert columns after the ID and the update SET list, so
		// both statements must keep the same column order.
		stmt.setLong(index++, contractembtemplineprice.getContractEmbTempLine().getID());
		stmt.setDouble(index++, contractembtemplineprice.getPrice());
		stmt.setDate(index++, contractembtemplineprice.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server time at binding, not the instance value.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			// For an update the ID goes last, matching the WHERE placeholder.
			stmt.setLong(index++, contractembtemplineprice.getID());
		}

		// Only an update is required to hit an existing row
		int rows = stmt.executeUpdate();

		// An update that hits no row means the record was removed, and is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// The new ID on create, 0 on update.
		return id;
	}

	/**
	 * Method to persist a root table on a Database. To be used on a first
	 * persistence operation (create); a new ID is assigned to the instance.
	 * To persist updates or changes in a loaded Object use store.
	 *
	 * @param stmt Prepared Statement to be executed.
	 * @param contractembtemplineprice Instance to be persisted.
	 * @param sysUserID System User ID
	 * @return Long value representing the identifier in DB.
	 * @throws SQLException Caso ocorra alguma falha.
	 */
	@Override
	public long create(PreparedStatement stmt, ContractEmbTempLinePrice contractembtemplineprice, long sysUserID) throws SQLException{
		return createOrStore(stmt, contractembtemplineprice, sysUserID, true);
	}

	/**
	 * Method to persist a root table on a Database. To be used on update operarions.
	 *
	 * @param stmt Prepared Statement to be executed.
	 * @param contractembtemplineprice Instance to be persisted.
	 * @param sysUserID System User ID
	 * @throws SQLException Caso ocorra alguma falha.
	 */
	@Override
	public void store(PreparedStatement stmt, ContractEmbTempLinePrice contractembtemplineprice, long sysUserID) throws SQLException{
		createOrStore(stmt, contractembtemplineprice, sysUserID, false);
	}

	/**
	 *  Method to fetch all data of a CONTRACTEMBTEMPLINEPRICE from database table.
	 */

	private static String getSQLSelectAll(){
		// The "where 0 = 0" tail lets getCollection append criteria with AND without checking for
		// a first condition.
		return " select CONTRACTEMBTEMPLINEPRICE_ID, " +
				"CONTRACTEMBTEMPLINE_ID, " +
				"PRICE, " +
				"STARTDATE, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP "+
				"" + " from CONTRACTEMBTEMPLINEPRICE " +
				" where 0 = 0 ";
	}


	/**
	 * Method to retrieve a unique contractembtemplineprice on database.
	 * To be used together with method loadInfo,
	 * wich retrieves non PK related attributes.
	 *
	 * @return the sql select one record
	 */
	private static String getSQLSelectOneRecord(){
		return " select CONTRACTEMBTEMPLINEPRICE_ID, " +
				"CONTRACTEMBTEMPLINE_ID, " +
				"PRICE, " +
				"STARTDATE, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP "+
				"" + " from CONTRACTEMBTEMPLINEPRICE " +
				" where CONTRACTEMBTEMPLINEPRICE_ID = ? ";
	}



	/*************************************************************************
	 * Methods to create SQL statements                                      *
	 *************************************************************************/


	/**
	 * Method for SQL Insert of contractembtemplineprice.
	 *
	 * @return Insert SQL Statement for table CONTRACTEMBTEMPLINEPRICE.
	 */
	private static String getSQLInsert() {
		return " insert into CONTRACTEMBTEMPLINEPRICE "
		+ " (CONTRACTEMBTEMPLINEPRICE_ID, CONTRACTEMBTEMPLINE_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + PersistenceDelegate.getParams(6) + " )";
	}

	/**
	 * Method for SQL Update of table CONTRACTEMBTEMPLINEPRICE.
	 *
	 * @return Update SQL Statement for table CONTRACTEMBTEMPLINEPRICE.
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTEMBTEMPLINEPRICE "
		+ " set  CONTRACTEMBTEMPLINE_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where CONTRACTEMBTEMPLINEPRICE_ID = ? ";
	}


	/**
	 *	Method for SQL Delete of table CONTRACTEMBTEMPLINEPRICE.
	 *
	 * @return Delete SQL Statement for table CONTRACTEMBTEMPLINEPRICE.
	 */
	private static String getSQLDelete() {
		return " delete from CONTRACTEMBTEMPLINEPRICE"
		+ " where CONTRACTEMBTEMPLINEPRICE_ID = ? ";
	}

	/**
	 * Method to retrieve unique record ID and timestamp on table CONTRACTEMBTEMPLINEPRICE.
	 *
	 * @return the lock and get update info
	 */
	private static String getLockAndGetUpdateInfo() {
		// Locks the row with "for update" and returns user and timestamp, which the parent class
		// can compare for concurrent changes.
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBTEMPLINEPRICE"
		+ " where CONTRACTEMBTEMPLINEPRICE_ID = ?"
		+ " for update " ;
	}
} // class
