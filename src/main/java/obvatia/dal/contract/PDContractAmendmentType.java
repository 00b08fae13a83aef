/*
 * Persists amendment types in the AmendmentType table over the current Transaction's connection.
 * getCollection lists rows filtered by selection criteria, and loadInfo fills one object through a
 * statement the caller prepares. create and store both go through createOrStore, whose parameter
 * order follows the insert and update strings built by the static helpers at the bottom.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractAmendmentType;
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

@Repository
public final class PDContractAmendmentType extends PersistenceDelegate<ContractAmendmentType>
	implements IPDContractAmendmentType {

	// *******************************************
	// constructors
	// *******************************************

	public PDContractAmendmentType() {
		super();

		// The statements are built once per instance and kept in the fields inherited from
		// PersistenceDelegate.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	/*
	 *   @see obvatia.dal.contract.IPDContractAmendmentType#getCollection(SelectionCriteria)
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try{
			String sqlStatement = getSQLSelectAll();
			// A null filter means no AND clause and nothing to bind; otherwise doBindVariables
			// fills the placeholders of the filter text.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null){
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the list's starting capacity.
			al = new ArrayList(rs.getFetchSize());

			int index;
			while (rs.next()){
				// The columns are id 1, code 2, description 3, system user 4 and timestamp 5; the
				// counter is moved past the id before the rest are read.
				long id = rs.getLong(1);
				index = 1;
				ContractAmendmentType contractAmendmentType = new ContractAmendmentType(id);
				index++;
				contractAmendmentType.setCode(rs.getString(index++));
				contractAmendmentType.setDescription(rs.getString(index++));
				contractAmendmentType.setSystemUserID(rs.getLong(index++));
				contractAmendmentType.setTimestamp(rs.getTimestamp(index++));
				al.add(contractAmendmentType);
			}
		}
		catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmt);
		}
		return al;
	}		
	
	
	
		@Override
		public void loadInfo(PreparedStatement stmt, ContractAmendmentType po)
		throws Exception
	{
		
		ResultSet rs = null;
		
		int index;
		try
		{
			index = 1;
			ContractAmendmentType contractAmendmentType = po;
			// The caller owns stmt and its prepared text; only the id parameter is bound here, and
			// only the result set is closed in finally.
			stmt.setLong(1, contractAmendmentType.getID());
			rs = stmt.executeQuery();
			// With no matching row, an SQLException carrying NO_DATA_FOUND goes straight to the
			// caller, since this method has no catch.
			if (rs.next()) {
				// Column 1 echoes the known id, so reading starts at 2.
				index = 2;
				contractAmendmentType.setCode(rs.getString(index++));
				contractAmendmentType.setDescription(
					rs.getString(index++));
				contractAmendmentType.setSystemUserID(rs.getLong(index++));
				contractAmendmentType.setTimestamp(
					rs.getTimestamp(index++));
			}
			else
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		finally
		{
			DbUtils.close(rs);
		}			
	}
	/*
	 *   @see obvatia.dal.contract.IPDContractAmendmentType#loadDetails(ContractAmendmentType)
	 */
	@Override
	public void loadDetails(ContractAmendmentType po) throws ServerArchipelException{
	}  
	
	public long createOrStore(
		PreparedStatement stmt,
		PersistentObject po,
		long sysUserID,
		boolean createOperation)
		throws Exception
	{
		long id = 0;
		int index;

		index = 1;
		ContractAmendmentType contractAmendmentType = (ContractAmendmentType) po;
		// An insert takes a new key for AMENDMENTTYPE, sets it on po and binds it first, giving id
		// 1, code 2, description 3, user 4 and timestamp 5. An update binds code 1 through
		// timestamp 4 and the key as 5.
		if (createOperation) {
			try {
				id =
					getTableNextID(
						Transaction.getConnection(),
						"AMENDMENTTYPE");
			}
			catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}

			contractAmendmentType.setID(id);
			stmt.setLong(1, contractAmendmentType.getID());
			index++;
		}

		stmt.setString(index++, contractAmendmentType.getCode());
		stmt.setString(index++, contractAmendmentType.getDescription());

		// The user and the current time are written on each save; the timestamp on po is not used.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// bind the key
		if (!createOperation){
			stmt.setLong(index++, po.getID());
		}
		// execute the statement

		int rows = stmt.executeUpdate();
		// An update that changes zero rows raises NO_DATA_FOUND; for updates the method returns 0.
		if (!createOperation && rows == 0) {
			// can not update
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(
		PreparedStatement stmt,
		ContractAmendmentType po,
		long sysUserID)
		throws Exception
	{
		return createOrStore(
			stmt,
			po,
			sysUserID,
			true);
	}
	



	
	@Override
	public void store(
		PreparedStatement stmt,
		ContractAmendmentType po,
		long sysUserID)
		throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}
	
    // returns select columns
private static String getSQLSelectAll() {
	// WHERE 0=0 lets getCollection append its filter with AND.
	return "select "
		+ "AmendmentType_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
		+ " from AmendmentType where 0=0";
} // end of getSQLSelectAll

    // returns a SQL statement for reading one record
private static String getSQLSelectOneRecord() {
	return "select "
		+ "AmendmentType_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
		+ " from AmendmentType where AmendmentType_ID = ?";
} // end of getSQLSelectOneRecord

// returns a SQL statement for creating one record
private static String getSQLInsert() {
	return "insert into AmendmentType (AmendmentType_ID, CODE, DESCRIPTION, "
		+ "SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams( 5 ) + " )";
} // end of getSQLInsert

// returns a SQL statement for updating one record
private static String getSQLUpdate() {
	return "update AmendmentType set CODE = ?, DESCRIPTION = ?, "
		+ "SYSTEMUSER_ID = ?, TIMESTAMP = ?  where AmendmentType_ID = ? ";
} // end of getSQLUpdate

// returns a SQL statement for deleting one record
private static String getSQLDelete() {
	return "delete from AmendmentType where AmendmentType_ID = ? ";
} // end of getSQLDelete

// returns a SQL statement for locking and reading user info
private static String getLockAndGetUpdateInfo() {
	// FOR UPDATE locks the row for the rest of the transaction while its user and timestamp are
	// read.
	return "select SYSTEMUSER_ID, TIMESTAMP from AmendmentType where AmendmentType_ID = ? for update ";
} // end of getLockAndGetUpdateInfo
		
	

}
