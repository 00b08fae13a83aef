package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempPrice;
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
 * The Class PDContractEmbTempPrice.
 */
@Repository
public final class PDContractEmbTempPrice extends PersistenceDelegate<ContractEmbTempPrice> implements IPDContractEmbTempPrice {

	/**
	 * Instantiates a new PD contract emb temp price.
	 */
	public PDContractEmbTempPrice(){
		// Statement texts are fixed at construction for the parent class to prepare and run.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}


	@Override
	public ArrayList<ContractEmbTempPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractEmbTempPrice> al =  null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// Criteria are appended after the "where 0 = 0" base and bound only when present.
			if(sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if(sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			// Fetch size only sizes the list initially; the list may be null or partial if the
			// handler does not rethrow.
			al = new ArrayList<ContractEmbTempPrice>(rs.getFetchSize());
			while(rs.next()){
				int index = 1;
				ContractEmbTempPrice contractembtempprice = new ContractEmbTempPrice(rs.getLong(index++));
				// Column order here is start date before price, the reverse of the line price
				// class; the getters must follow this select.
				long contractEmbTempID = (rs.getLong(index++));contractembtempprice.setContractEmbTemp(new ContractEmbTemp(  contractEmbTempID ));			
				contractembtempprice.setStartDate(rs.getDate(index++));
				contractembtempprice.setPrice(rs.getDouble(index++));
				contractembtempprice.setSystemUserID(rs.getLong(index++));
				contractembtempprice.setTimestamp(rs.getTimestamp(index++));
				al.add(contractembtempprice);
			}
		} catch (Exception e){
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;

	}


	@Override
	public void loadInfo(PreparedStatement stmt, ContractEmbTempPrice contractembtempprice) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			// Binds only the ID placeholder of the single-record select supplied by the caller.
			stmt.setLong(index++, contractembtempprice.getID());
			rs = stmt.executeQuery();
			if(rs.next()){
				// Bypass {index = 1;}, because PK is not loaded
				long contractEmbTempID = (rs.getLong(index++));contractembtempprice.setContractEmbTemp(new ContractEmbTemp(  contractEmbTempID ));			
				contractembtempprice.setStartDate(rs.getDate(index++));
				contractembtempprice.setPrice(rs.getDouble(index++));
				contractembtempprice.setSystemUserID(rs.getLong(index++));
				contractembtempprice.setTimestamp(rs.getTimestamp(index++));
			} else {
				// A missing row is reported as NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}


	@Override
	public void loadDetails(ContractEmbTempPrice contractembtempprice) throws ServerArchipelException {



	}


	/**
	 * Creates the or store.
	 *
	 * @param stmt the stmt
	 * @param contractembtempprice the contractembtempprice
	 * @param sysUserID the sys user id
	 * @param createOperation the create operation
	 * @return the long
	 * @throws SQLException the SQL exception
	 */
	public long createOrStore(PreparedStatement stmt, ContractEmbTempPrice contractembtempprice, long sysUserID, boolean createOperation)
	throws SQLException {

		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// A new ID is drawn for each create and set on the instance before the insert
				// runs.
				id = getTableNextID("CONTRACTEMBTEMPPRICE");
			} catch(Exception ex){
				throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex);
			}
			contractembtempprice.setID(id);
			stmt.setLong(index++, contractembtempprice.getID());

		}


		// Bind order template, start date, price, user, timestamp matches both the insert after
		// the ID and the update SET list.
		stmt.setLong(index++, contractembtempprice.getContractEmbTemp().getID());
		stmt.setDate(index++, contractembtempprice.getStartDate());
		stmt.setDouble(index++, contractembtempprice.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// For an update the price ID is bound last, for the WHERE placeholder.
		if (!createOperation) {
			stmt.setLong(index++, contractembtempprice.getID());
		}

		// Only an update is required to hit an existing row
		int rows = stmt.executeUpdate();

		// Zero rows on update means the record no longer exists.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// The new ID on create, 0 on update.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ContractEmbTempPrice contractembtempprice, long sysUserID) throws SQLException{
		return createOrStore(stmt, contractembtempprice, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContractEmbTempPrice contractembtempprice, long sysUserID) throws SQLException{
		createOrStore(stmt, contractembtempprice, sysUserID, false);
	}

	/**
	 *  Method to fetch all data of a CONTRACTEMBTEMPPRICE from database table.
	 *
	 * @return the sql select all
	 */

	private static String getSQLSelectAll(){
		// The "where 0 = 0" tail lets criteria be appended with AND.
		return " select CONTRACTEMBTEMPPRICE_ID, " +
				"CONTRACTEMBTEMP_ID, " +
				"STARTDATE, " +
				"PRICE, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP "+
				"" + " from CONTRACTEMBTEMPPRICE " +
				" where 0 = 0 ";
	}


	/**
	 * Method to retrieve a unique contractembtempprice on database.
	 * To be used together with method loadInfo,
	 * wich retrieves non PK related attributes.
	 *
	 * @return the sql select one record
	 */
	private static String getSQLSelectOneRecord(){
		return " select CONTRACTEMBTEMPPRICE_ID, " +
				"CONTRACTEMBTEMP_ID, " +
				"STARTDATE, " +
				"PRICE, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP "+
				"" + " from CONTRACTEMBTEMPPRICE " +
				" where CONTRACTEMBTEMPPRICE_ID = ? ";
	}



	/*************************************************************************
	 * Methods to create SQL statements                                      *
	 *************************************************************************/


	/**
	 * Method for SQL Insert of contractembtempprice.
	 *
	 * @return Insert SQL Statement for table CONTRACTEMBTEMPPRICE.
	 */
	private static String getSQLInsert() {
		return " insert into CONTRACTEMBTEMPPRICE "
		+ " (CONTRACTEMBTEMPPRICE_ID, CONTRACTEMBTEMP_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + PersistenceDelegate.getParams(6) + " )";
	}

	/**
	 * Method for SQL Update of table CONTRACTEMBTEMPPRICE.
	 *
	 * @return Update SQL Statement for table CONTRACTEMBTEMPPRICE.
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTEMBTEMPPRICE "
		+ " set  CONTRACTEMBTEMP_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where CONTRACTEMBTEMPPRICE_ID = ? ";
	}


	/**
	 *	Method for SQL Delete of table CONTRACTEMBTEMPPRICE.
	 *
	 * @return Delete SQL Statement for table CONTRACTEMBTEMPPRICE.
	 */
	private static String getSQLDelete() {
		return " delete from CONTRACTEMBTEMPPRICE"
		+ " where CONTRACTEMBTEMPPRICE_ID = ? ";
	}

	/**
	 * Method to retrieve unique record ID and timestamp on table CONTRACTEMBTEMPPRICE.
	 *
	 * @return the lock and get update info
	 */
	private static String getLockAndGetUpdateInfo() {
		// Locks the row and returns user and timestamp for the parent class to check for
		// concurrent changes.
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBTEMPPRICE"
		+ " where CONTRACTEMBTEMPPRICE_ID = ?"
		+ " for update " ;
	}
} // class
