/*
 * Stores database scripts in the DATABASESCRIPT table and runs their text against the current
 * connection. The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and lock statements
 * from the static SQL builders. getCollection, loadInfo and createOrStore read or bind columns in
 * the order those builders list them. A script counts as already executed when
 * DATABASESCRIPTEXECUTION has rows for its ID; this value is derived on read and never written.
 * The execution methods run script text through JDBC and report failures through
 * ExceptionHandlerServer.handle, returning a failure value if that call returns.
 */
package obvatia.dal.database;

import obvatia.bl.PersistentObject;
import obvatia.bl.database.DatabaseScript;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.Reader;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDatabaseScript extends PersistenceDelegate<DatabaseScript> implements IPDDatabaseScript {

	public PDDatabaseScript() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<DatabaseScript> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DatabaseScript> al = null;
		Reader reader = null;
		try {
			// The base SELECT ends in where 0=0, so criteria from getSQLWhere are appended with
			// AND, and their values are bound only when criteria exist.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<DatabaseScript>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// index starts at 1 and is pre-incremented, so the first read is column 2 (CODE),
				// after the ID in column 1.
				int index = 1;
				DatabaseScript databasescript = new DatabaseScript(id);
				databasescript.setCode(rs.getString(++index));
				databasescript.setUsage(rs.getInt(++index));
				databasescript.setDescription(rs.getString(++index));
				reader = rs.getCharacterStream(++index);
				databasescript.setScript(saveReader(reader));
				if (reader != null) {
					reader.close();
				}
				databasescript.setActive("Y".equals(rs.getString(++index)));
				databasescript.setExecutionHistory("Y".equals(rs.getString(++index)));
				// Column 8 is the count of execution rows, so any recorded execution marks the
				// script as already executed.
				databasescript.setAlreadyExecuted(rs.getLong(++index)>0);
				databasescript.setSystemUserID(rs.getLong(++index));
				databasescript.setTimestamp(rs.getTimestamp(++index));
				databasescript.setFileNamePrefix(rs.getString(++index));
				databasescript.setFileNameExtension(rs.getString(++index));
				databasescript.setStoreLocation(rs.getInt(++index));
				databasescript.setSpecificLocation(rs.getString(++index));
				databasescript.setRemark(rs.getString(++index));
				al.add(databasescript);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		// If an exception occurs before the list is created and the handler returns, null is
		// returned instead of an empty list.
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DatabaseScript po)
			throws Exception {
		int index = 1;
		DatabaseScript databasescript = po;
		ResultSet rs = null;
		try {
			// Binds the ID into the single placeholder of the one-record SELECT; if no row comes
			// back, an SQLException carrying NO_DATA_FOUND is thrown to the caller.
			stmt.setLong(index, databasescript.getID());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// index restarts at 2 with post-increment, which gives the same column order as
				// getCollection.
				index = 2;
				databasescript.setCode(rs.getString(index++));
				databasescript.setUsage(rs.getInt(index++));
				databasescript.setDescription(rs.getString(index++));
				java.io.Reader reader = rs.getCharacterStream(index++);
				databasescript.setScript(saveReader(reader));
				if (reader != null) {
					reader.close();
				}
				databasescript.setActive("Y".equals(rs.getString(index++)));
				databasescript.setExecutionHistory("Y".equals(rs.getString(index++)));
				databasescript.setAlreadyExecuted(rs.getLong(index++)>0);
				databasescript.setSystemUserID(rs.getLong(index++));
				databasescript.setTimestamp(rs.getTimestamp(index++));
				databasescript.setFileNamePrefix(rs.getString(index++));
				databasescript.setFileNameExtension(rs.getString(index++));
				databasescript.setStoreLocation(rs.getInt(index++));
				databasescript.setSpecificLocation(rs.getString(index++));
				databasescript.setRemark(rs.getString(index));
			} else {
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * A DatabaseScript has no details to load.
	 * 
	 * @param po
	 *            the passed po
	 */
	@Override
	public void loadDetails(DatabaseScript po)
			throws ServerArchipelException{
	}

	/**
	 * Binds every column for the INSERT or the UPDATE and runs it, taking 14 parameters either
	 * way. On create, a new ID comes from getTableNextID for DATABASESCRIPT, is written back onto
	 * the object and is bound first. On store, binding starts at CODE and the ID is bound last for
	 * the WHERE clause. Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		DatabaseScript databasescript = (DatabaseScript) po;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(),
						"DATABASESCRIPT");
			} catch (Exception ex) {
				throw new SQLException(
						getResourceBundle().getString("msgFail_to_get_nextID"),
						ex);
			}
			databasescript.setID(id);
			stmt.setLong(index++, databasescript.getID());
		}
		stmt.setString(index++, databasescript.getCode());
		stmt.setInt(index++, databasescript.getUsage());
		stmt.setString(index++, databasescript.getDescription());
		// The script is bound as a character stream with its exact length; a null script makes
		// this call throw before anything is executed.
		String scriptText = databasescript.getScript().substring(0);
		StringReader stringReader = new StringReader(scriptText);
		int length = scriptText.length();
		stmt.setCharacterStream(index++, stringReader, length);
		stmt.setString(index++, databasescript.isActive() ? "Y" : "N");
		stmt.setString(index++, databasescript.isExecutionHistory() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(
				System.currentTimeMillis()));
		stmt.setString(index++, databasescript.getFileNamePrefix());
		stmt.setString(index++, databasescript.getFileNameExtension());
		stmt.setInt(index++, databasescript.getStoreLocation());
		stmt.setString(index++, databasescript.getSpecificLocation());
		// A null remark is bound as a CLOB NULL; otherwise it is streamed like the script, reusing
		// the same local variables.
		if (databasescript.getRemark() == null) {
			stmt.setNull(index++, java.sql.Types.CLOB);
		} else {
			scriptText = databasescript.getRemark();
			stringReader = new StringReader(scriptText);
			length = scriptText.length();
			stmt.setCharacterStream(index++, stringReader, length);
		}
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = 0;
		rows = stmt.executeUpdate();
		// An update that touches no row means the ID is not in the table and is reported as
		// NO_DATA_FOUND; an insert is not checked this way.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, DatabaseScript po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, DatabaseScript po, long sysUserID) throws Exception {

		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("active")) {
			return "DATABASESCRIPT.ACTIVE";
		} else if (property.equals("usage")) {
			return "DATABASESCRIPT.USAGE";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
	
	@Override
	public int executeScript(DatabaseScript script) throws ServerArchipelException{
		
        Connection conn = null;
        PreparedStatement stmt= null;
        
        int ret = -1;
        try{
            conn = Transaction.getConnection();
            // Any occurrence of BEGIN in the upper-cased text, including inside a longer word,
            // sends the whole text to prepareCall as a single block.
            if(script.getScript().toString().toUpperCase().indexOf("BEGIN") >= 0){
                
                stmt = conn.prepareCall(script.getScript().toString());
                stmt.execute();
                stmt.close();
            }
            else {
	            // Otherwise the text is split on each semicolon and the pieces run one at a time,
	            // in order. For example, "UPDATE A SET X=1; DELETE FROM B;" runs two statements,
	            // because split drops the trailing empty piece.
	            String splittedScript[] = script.getScript().toString().split(";");	            	
	            for (int i=0; i<splittedScript.length;i++) {
	            		            	
		            stmt = conn.prepareStatement(splittedScript[i]);
		            // Pieces whose trimmed length is 0 or 1 are prepared but not run, which skips
		            // blank and single-character leftovers from the split.
		            if (splittedScript[i].trim().length()>1) {
		            	stmt.execute();
		            }	           
		            stmt.close();
	            }
            }
            
        }catch(Exception ex){
        	 // Returns -1 when the handler returns; in the split path, statements before the
        	 // failing one have already run.
        	 ExceptionHandlerServer.handle(ex,ex.getMessage());
        	 return ret;
        }
        finally{
            DbUtils.close(stmt);
        }
        ret = 1;
        return ret;
    }
	
@Override
public boolean validateDatabaseScript(String script)  throws ServerArchipelException
{
			
		// Null or empty text returns false without touching the database.
		if(script==null || script.isEmpty())
			return false;
							
	        Connection conn = null;
	        PreparedStatement ps = null;
	        boolean ret = false;
	        try{
	            conn = Transaction.getConnection();
	            // The text is actually executed, not only parsed, so any change it makes takes
	            // effect; true means execution raised no exception.
	            ps = conn.prepareStatement(script);
	            ps.execute();
	            ret = true;
	        }catch(Exception ex){
	        	ExceptionHandlerServer.handle(ex);     	            
	        }finally{
	            try{ if(ps!=null) ps.close(); }catch(Exception ex){ { ExceptionHandlerServer.handle(ex); } }
	        }
	        return ret;
	    }

@Override
public boolean getActiveScript(long sqlScriptID) throws ServerArchipelException{
	
	// The query ends in WHERE 0 = 0, and the script ID is supplied as a condition in the
	// SelectionCriteria rather than in the text.
	String sqlString = " SELECT Databasescript.Active  FROM Databasescript"
			+ "  WHERE 0 = 0 ";
	SelectionCriteria sc = new SelectionCriteria();
	sc.addCondition(
			"Databasescript.Databasescript_id",
			1,
			Long.valueOf(sqlScriptID),
			9);
	String activeResult = (String) selectOneColumnGeneric(
			Transaction.getConnection(), sqlString, sc);	
	// Only the value "Y" gives true; null or any other flag value gives false.
	return "Y".equals(activeResult);
}

/**
 * Column 8 is a correlated count of execution rows for each script, and the where 0=0 ending lets
 * getCollection append AND conditions.
 */
private static String getSQLSelectAll() {
	return " select DATABASESCRIPT_ID, CODE, USAGE, DESCRIPTION, SCRIPT, ACTIVE, EXECUTIONHISTORY," +
			"  (SELECT COUNT (0) FROM DATABASESCRIPTEXECUTION DSE WHERE DSE.DATABASESCRIPT_ID = DATABASESCRIPT.DATABASESCRIPT_ID ), " +
			" SYSTEMUSER_ID, TIMESTAMP, FILENAMEPREFIX, FILENAMEEXTENSION, STORELOCATION, SPECIFICLOCATION, REMARK " +
			" from DATABASESCRIPT " +
			" where 0=0";
}

/**
 * Uses the same column list as getSQLSelectAll but limits it to one ID, so loadInfo reads the same
 * column positions.
 */
private static String getSQLSelectOneRecord() {
	return " select DATABASESCRIPT_ID, CODE, USAGE, DESCRIPTION, SCRIPT, ACTIVE, EXECUTIONHISTORY, " +
			"(SELECT COUNT (0) FROM DATABASESCRIPTEXECUTION DSE WHERE DSE.DATABASESCRIPT_ID = DATABASESCRIPT.DATABASESCRIPT_ID ), " +
			" SYSTEMUSER_ID, TIMESTAMP, FILENAMEPREFIX, FILENAMEEXTENSION, STORELOCATION, SPECIFICLOCATION, REMARK " +
			" from DATABASESCRIPT " +
			" where DATABASESCRIPT_ID = ? ";
}

/**
 * The 14 placeholders follow the column order that createOrStore binds when createOperation is
 * true.
 */
private static String getSQLInsert() {
	return " insert into DATABASESCRIPT " +
			" (DATABASESCRIPT_ID, CODE, USAGE, DESCRIPTION, SCRIPT, ACTIVE, EXECUTIONHISTORY, SYSTEMUSER_ID, TIMESTAMP, " +
			" FILENAMEPREFIX, FILENAMEEXTENSION, STORELOCATION, SPECIFICLOCATION, REMARK ) " +
			" values ( " + getParams(14) + " )";
}

/**
 * The ID is the 14th and last parameter, matching createOrStore, which binds it after REMARK on
 * store.
 */
private static String getSQLUpdate() {
	return " update DATABASESCRIPT " +
			" set  CODE = ?, USAGE = ?, DESCRIPTION = ?, SCRIPT = ?, ACTIVE = ?, EXECUTIONHISTORY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, " +
			" FILENAMEPREFIX = ?, FILENAMEEXTENSION = ?, STORELOCATION = ?, SPECIFICLOCATION = ?, REMARK = ? " +
			" where DATABASESCRIPT_ID = ? ";
}

private static String getSQLDelete() {
	return " delete from DATABASESCRIPT where DATABASESCRIPT_ID = ? ";
}

/**
 * FOR UPDATE locks the row until the transaction ends while returning its last user and timestamp.
 */
private static String getLockAndGetUpdateInfo() {
	return " select SYSTEMUSER_ID, TIMESTAMP from DATABASESCRIPT where DATABASESCRIPT_ID = ? for update ";
}
	
@Override
public ArrayList executeInvoiceScript(DatabaseScript script,
			long invoiceHeaderId, String languageCode)
			throws ServerArchipelException {

		Connection conn = null;
		CallableStatement stmt = null;

		ArrayList<Object> result = null;

		try {
			conn = Transaction.getConnection();

			// Runs the script as a callable statement with five parameters: the invoice header ID
			// and language code as inputs, then a CLOB, an INTEGER and a VARCHAR as outputs.
			stmt = conn.prepareCall(script.getScript().toString());

			stmt.setLong(1, invoiceHeaderId);
			stmt.setString(2, languageCode);

			// Declare the OUT parameters
			stmt.registerOutParameter(3, java.sql.Types.CLOB);
			stmt.registerOutParameter(4, java.sql.Types.INTEGER);
			stmt.registerOutParameter(5, java.sql.Types.VARCHAR);

			stmt.execute();
			// The result holds the three outputs in parameter order: the Clob at index 0, the
			// Integer at 1 and the String at 2. It stays null if execution fails and the handler
			// returns.
			result = new ArrayList<Object>();

			result.add(stmt.getClob(3));
			result.add(Integer.valueOf(stmt.getInt(4)));
			result.add(stmt.getString(5));

		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, ex.getMessage());
			return result;
		} finally {
			DbUtils.close(stmt);
		}
		return result;

	}

@Override
public boolean isDataMaskingAlreadyRun() throws ServerArchipelException {
	Connection con = Transaction.getConnection();
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
		// Any row flagged ABSDBENCRYPTED = 'Y' makes the result true; returning from inside try
		// still closes the result set and statement in finally.
		String sqlStatement = " select 1 from ABSDBENCRYPT where ABSDBENCRYPTED = 'Y' ";

		stmt = con.prepareStatement(sqlStatement);
		
		rs = stmt.executeQuery();
		if (rs.next())
			return true;
	} catch (Exception e) {
		ExceptionHandlerServer.handle(e);
	} finally {
		DbUtils.close(rs, stmt);
	}
	
	// No matching row, or a failure after which the handler returns, gives false.
	return false;
}
	
}
