/*
 * Reads and writes contract amendment rows in CONTRACTAMENDMENT through JDBC on the connection of
 * the current Transaction. The list queries join AMENDMENTTYPE, so each amendment comes back with
 * its type's code and description. load reads the bare row and then loadDetails fills the type
 * through genericLoad. Inserts and updates share createOrStore, which binds parameters in the
 * column order of the static SQL builders at the end of the class. Any column change must
 * therefore be made in the SQL string and in every reader and binder together.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendment;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
public final class PDContractAmendment extends PDPOChild<ContractAmendment>
	implements IPDContractAmendment {

	// *******************************************
	// constructors
	// *******************************************

	public PDContractAmendment() {
		// The insert, update and delete statements go to the PDPOChild constructor and are also
		// kept in the inherited statement fields, together with the single-row select and the
		// row-locking select.
		super( getSQLInsert(), getSQLUpdate(), getSQLDelete());
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
    /**
     * @see obvatia.dal.contract.IPDContractAmendment#loadAll(long)
     */
    @Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException
    {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null; 
		ResultSet rs = null;
		
		ArrayList objectList = new ArrayList();
		String strSelect;
		long id;
		try
		{
			getSession().getCurrentLanguage();
			
			strSelect = getSQLSelectAll();
			// The select-all text ends in WHERE 0=0, so the contract filter can be appended with
			// AND; parentID is bound as its only parameter.
			strSelect += " AND CONTRACT_ID = ?";
			
			stmtLoadAll = con.prepareStatement(strSelect);
			stmtLoadAll.setLong(1, parentID);
			
			rs = stmtLoadAll.executeQuery();
			
			ContractAmendment contractAmendment;
			byte columnIndex;
			byte idColumn;
			byte contractColumn;
			long contractId;
			byte amendmentTypeColumn;
			long amendmentTypeId;
			byte descriptionColumn;
			byte dateActiveColumn;
			byte dateInactiveColumn;
			byte documentColumn;
			byte documentURLColumn;
			byte systemUserColumn;
			byte timestampColumn;
			
			
			while (rs.next()) 
			{
				// The column counter restarts at 1 for each row; in the join layout the id is
				// column 1, the contract 2, the type id 3, the type code 4 and the type
				// description 5, then the amendment's own description 6 through the timestamp 12.
				columnIndex = 1;
				idColumn = columnIndex++;
				id = rs.getLong(idColumn);
				
				contractAmendment = new ContractAmendment(id);
				
				contractColumn = columnIndex++;
				contractId = rs.getLong(contractColumn);

				// A null CONTRACT_ID leaves the amendment without a contract rather than giving it
				// a Contract with id 0, which is what getLong returns for SQL NULL.
				if (rs.wasNull())
					contractAmendment.setContract(null);
				else
					contractAmendment.setContract(new Contract(contractId));
				
				// the select also returns the amendment type id, code and description
				amendmentTypeColumn = columnIndex++;
				amendmentTypeId = rs.getLong(amendmentTypeColumn);
				// With no type the LEFT JOIN gives a null code and description, so those two
				// columns are skipped to keep the counter aligned: after column 3 it jumps to 6
				// for the description.
				if (rs.wasNull())
				{
					contractAmendment.setAmendmentType(null);
					columnIndex += 2;
				}
				else
				{
					contractAmendment.setAmendmentType(new ContractAmendmentType(amendmentTypeId));
					contractAmendment.getAmendmentType().setCode(rs.getString(columnIndex++));
					contractAmendment.getAmendmentType().setDescription(rs.getString(columnIndex++));
				}
				
				descriptionColumn = columnIndex++;
				contractAmendment.setDescription(rs.getString(descriptionColumn));
				dateActiveColumn = columnIndex++;
				contractAmendment.setDateActive(rs.getDate(dateActiveColumn));
				dateInactiveColumn = columnIndex++;
				contractAmendment.setDateInactive(rs.getDate(dateInactiveColumn));
				documentColumn = columnIndex++;
				contractAmendment.setDocument(rs.getString(documentColumn));
				documentURLColumn = columnIndex++;
				contractAmendment.setDocumentURL(rs.getString(documentURLColumn));
				
				systemUserColumn = columnIndex++;
				contractAmendment.setSystemUserID(rs.getLong(systemUserColumn));
				timestampColumn = columnIndex++;
				contractAmendment.setTimestamp(rs.getTimestamp(timestampColumn));
				objectList.add(contractAmendment);
			}
		}

		catch ( Exception e )
		{
			// Any failure, including a column read, is passed to ExceptionHandlerServer; if the
			// handler does not throw, the list built so far is returned.
			ExceptionHandlerServer.handle ( e );
		}
		finally
		{
			try
			{
				// The result set and statement are closed here whether the loop finished or
				// failed; errors while closing also go to the handler.
				DbUtils.close(rs);
				if ( stmtLoadAll != null ) 
					stmtLoadAll.close();
			}
            catch ( Exception e ) 
            {
					ExceptionHandlerServer.handle ( e );
            }
		}
		return objectList;
    }
    
    /* (non-Javadoc)
	 * @see obvatia.dal.PDPOChild#getDBColumnByProperty(java.lang.String)
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		// Only the CONTRACT_ID property maps to a column, qualified with the ca alias used in
		// getSQLSelectAll; every other property yields null, and a null property throws
		// NullPointerException.
		if ( property.equals("CONTRACT_ID") )
			return "ca.CONTRACT_ID";
		else
			return null;
	}
	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		String sqlStatement;

		try {
			sqlStatement = getSQLSelectAll();

			// getSQLWhere builds the filter text from the selection criteria; when it returns
			// null, no AND clause is added and nothing is bound, since the statement then has no
			// placeholders.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null){
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size is only a driver hint and serves here as the list's initial capacity;
			// the list grows as rows are added.
			al = new ArrayList(rs.getFetchSize());

			int index;
			
			while (rs.next()) {
				long id = rs.getLong(1);
				// The id was already read from column 1, so the counter moves to 2 before the
				// contract is read; the rest follows the same join layout and null-type skip as
				// loadAll.
				index = 1;
				index++;
				ContractAmendment contractAmendment = new ContractAmendment(id);
				long contractId = rs.getLong(index++);
				if (rs.wasNull())
					contractAmendment.setContract(null);
				else
					contractAmendment.setContract(new Contract(contractId));

				
				long amendmentTypeId = rs.getLong(index++);
				if (rs.wasNull())
				{
					contractAmendment.setAmendmentType(null);
					index+=2;
				}
				else
				{
					contractAmendment.setAmendmentType(new ContractAmendmentType(amendmentTypeId));

					contractAmendment.getAmendmentType().setCode(rs.getString(index++));
					contractAmendment.getAmendmentType().setDescription(rs.getString(index++));

				}
				contractAmendment.setDescription(rs.getString(index++));
				contractAmendment.setDateActive(rs.getDate(index++));
				contractAmendment.setDateInactive(rs.getDate(index++));
				contractAmendment.setDocument(rs.getString(index++));
				contractAmendment.setDocumentURL(rs.getString(index++));
				
				contractAmendment.setSystemUserID(rs.getLong(index++));
				contractAmendment.setTimestamp(rs.getTimestamp(index++));

				al.add(contractAmendment);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally{
			DbUtils.close(rs, stmt);
		}
		
		return al;
		
	}    
    
	/*
	 * Gets parent ID from the given object.
	 * In our case the parent ID is the contract ID.
	 */
	@Override
	protected long getParentID(PersistentObject po)
	{
		// The amendment must have a contract set; otherwise getContract() returns null and this
		// call throws NullPointerException.
		ContractAmendment ca = (ContractAmendment) po;;
		return ca.getContract().getID();
	}
	
	@Override
	protected String getErrorMessage(PersistentObject po)
	{
		return null;
	}
	@Override
	public void load(ContractAmendment po)
		throws ServerArchipelException
	{
		PreparedStatement stmt = null;
		Connection con = Transaction.getConnection();
		ResultSet rs = null;
		int index;

		try
		{
			// LOAD is the single-record select without the join, so its layout is id 1, contract
			// 2, type id 3, then description 4 through timestamp 10.
			stmt = con.prepareStatement(LOAD);
			
			index = 1;
			ContractAmendment contractAmendment = po;
			stmt.setLong(1, contractAmendment.getID());

			rs = stmt.executeQuery();

			// A missing row becomes an SQLException carrying NO_DATA_FOUND, which reaches
			// ExceptionHandlerServer like any other failure.
			if (rs.next()) {
				// Column 1 repeats the id that po already holds, so reading starts at column 2.
				index = 2;
				long contractId = rs.getLong(index++);
				if (rs.wasNull())
					contractAmendment.setContract(null);
				else
					contractAmendment.setContract(new Contract(contractId));
				
				// Only the type id is available from this select; the type object is passed on to
				// loadDetails below.
				long amendmentTypeId = rs.getLong(index++);
				if (rs.wasNull())
					contractAmendment.setAmendmentType(null);
				else
					contractAmendment.setAmendmentType(new ContractAmendmentType(amendmentTypeId));
				
				contractAmendment.setDescription(rs.getString(index++));
				contractAmendment.setDateActive(rs.getDate(index++));
				contractAmendment.setDateInactive(rs.getDate(index++));
				contractAmendment.setDocument(rs.getString(index++));
				contractAmendment.setDocumentURL(rs.getString(index++));
				
				contractAmendment.setSystemUserID(rs.getLong(index++));
				contractAmendment.setTimestamp(rs.getTimestamp(index++));
		
				loadDetails(contractAmendment);
				} 
				else
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}
	
	@Override
	public void loadDetails(ContractAmendment po)
		throws ServerArchipelException
	{
		ContractAmendment contractAmendment = po;
		
		// An amendment without a type needs no further loading; otherwise the type object, built
		// from its id alone, is passed to genericLoad.
		if(contractAmendment.getAmendmentType() != null)
		{		
			this.genericLoad(contractAmendment.getAmendmentType());
		}
		
	}    
	
	@Override
	protected long create(
		PreparedStatement stmt,
		long parentID,
		ContractAmendment po,
		long sysUserID
		)
		throws Exception
	{
		// parentID is not bound: createOrStore takes the contract column from po itself.
		return createOrStore(
			stmt,
			po,
			sysUserID,
			true);
	}
	
	// bind the columns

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
		ContractAmendment contractAmendment = (ContractAmendment) po;
		// For an insert, a new key is taken from getTableNextID for CONTRACTAMENDMENT, stored on
		// po and bound as parameter 1, so every later column sits one place further right than in
		// an update.
		if (createOperation) {
			try {
				id =
					getTableNextID(
						Transaction.getConnection(),
						"CONTRACTAMENDMENT");
			}
			catch (Exception ex) {
				// A failed key lookup is rethrown as an SQLException with a localized message,
				// keeping the cause.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),ex);
			}

			contractAmendment.setID(id);
		stmt.setLong(1, contractAmendment.getID());
		index++;
		}

		// On insert the contract goes to parameter 2 and the type to 3; on update they are 1 and
		// 2, matching the SET order of getSQLUpdate.
		if (contractAmendment.getContract() == null)
		stmt.setNull(index, Types.NUMERIC);
		else
			stmt.setLong(index, contractAmendment.getContract().getID());
		index++;

		if (contractAmendment.getAmendmentType() == null)
			stmt.setNull(index, Types.NUMERIC);
		else
			stmt.setLong(
				index,
				contractAmendment.getAmendmentType().getID());
		index++;

		stmt.setString(index++, contractAmendment.getDescription());
		stmt.setDate(index++, contractAmendment.getDateActive());
		stmt.setDate(index++, contractAmendment.getDateInactive());
		stmt.setString(index++, contractAmendment.getDocument());
		stmt.setString(index++, contractAmendment.getDocumentURL());
		
		// The system user and the current server time are written on every insert and update; the
		// timestamp held by po is not used.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// bind the key
		if (!createOperation){
		// Only an update binds the key, as its tenth and last parameter, for the WHERE clause; for
		// an insert the tenth parameter was the timestamp.
		stmt.setLong(index++, po.getID());
		}

		// execute the statement

		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; an insert's row count is not
		// checked.
		if (!createOperation && rows == 0) {
			// can not update
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// The new id for an insert, or 0 for an update.
		return id;
	}

	@Override
	public long create(
		PreparedStatement stmt,
		ContractAmendment po,
		long sysUserID)
		throws Exception
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(
		PreparedStatement stmt,
		ContractAmendment po,
		long sysUserID)
		throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	protected void store(
		PreparedStatement stmt,
		long parentID,
		ContractAmendment po,
		long sysUserID)
		throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}
	
	    // returns select columns

    private static String getSQLSelectAll() {
        // The LEFT JOIN keeps amendments that have no type, and the trailing WHERE 0=0 lets
        // callers add conditions that all start with AND.
        return "SELECT "
            + "ca.CONTRACTAMENDMENT_ID, "
            + "ca.CONTRACT_ID, "
            + "ca.AMENDMENTTYPE_ID, "
            + "at.code, "
            + "at.description, "
            + " "
            + "ca.DESCRIPTION, "
            + "ca.DATEACTIVE, "
            + "ca.DATEINACTIVE, "
            + "ca.CONTRACTDOCUMENT, "
            + "ca.CONTRACTDOCUMENTURL, "
            + "ca.SYSTEMUSER_ID, "
            + "ca.TIMESTAMP from CONTRACTAMENDMENT ca "
            + " LEFT JOIN AMENDMENTTYPE at ON ca.amendmenttype_id = at.amendmenttype_id "
           
            + " WHERE 0=0";
    }

    // returns a SQL statement for reading one record
private static String getSQLSelectOneRecord() {
	// There is no join here, and this column order is the one load reads.
	return "select "
		+ "CONTRACTAMENDMENT_ID, CONTRACT_ID, AMENDMENTTYPE_ID, "
		+ "DESCRIPTION, DATEACTIVE, DATEINACTIVE, CONTRACTDOCUMENT, CONTRACTDOCUMENTURL, SYSTEMUSER_ID, TIMESTAMP"
		+ " from CONTRACTAMENDMENT where CONTRACTAMENDMENT_ID = ?";
} // end of getSQLSelectOneRecord

// returns a SQL statement for creating one record
private static String getSQLInsert() {
	// getParams(10) must supply one placeholder for each of the ten listed columns, in the order
	// createOrStore binds them.
	return "insert into CONTRACTAMENDMENT (CONTRACTAMENDMENT_ID, CONTRACT_ID, AMENDMENTTYPE_ID, "
		+ "DESCRIPTION, DATEACTIVE, DATEINACTIVE, CONTRACTDOCUMENT, CONTRACTDOCUMENTURL, "
		
		+ " SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams( 10 ) + " )";
} // end of getSQLInsert

// returns a SQL statement for updating one record
private static String getSQLUpdate() {
	// The key comes last so that it is bound after the nine SET values.
	return "update CONTRACTAMENDMENT set CONTRACT_ID = ?, AMENDMENTTYPE_ID = ?, "
		+ "DESCRIPTION = ?, DATEACTIVE = ?, DATEINACTIVE = ?, "
		+ "CONTRACTDOCUMENT = ?, CONTRACTDOCUMENTURL = ?, "
		
		+ "SYSTEMUSER_ID = ?, TIMESTAMP = ?"
		+ "  where CONTRACTAMENDMENT_ID = ? ";
} // end of getSQLUpdate

// returns a SQL statement for deleting one record
private static String getSQLDelete() {
	return "delete from CONTRACTAMENDMENT where CONTRACTAMENDMENT_ID = ? ";
} // end of getSQLDelete

// returns a SQL statement for locking and reading user info
private static String getLockAndGetUpdateInfo() {
	// SELECT ... FOR UPDATE locks the row until the transaction ends, so the returned user and
	// timestamp cannot change before the caller writes.
	return "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTAMENDMENT where CONTRACTAMENDMENT_ID = ? for update ";
} // end of getLockAndGetUpdateInfo

}
