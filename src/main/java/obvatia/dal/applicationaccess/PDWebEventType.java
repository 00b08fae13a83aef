/*
 * Persists WEBEVENTTYPE rows, each a description with the user and time of its last change, keyed
 * by WEBEVENTTYPE_ID. The constructor hands the insert, update, delete and single-row select SQL
 * to the PersistenceDelegate superclass through inherited fields. loadInfo, create and store then
 * bind and run the statements they receive. getCollection builds its own query, appending a
 * condition derived from a SelectionCriteria. On create, a new ID is taken from the table sequence
 * before anything is bound.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebEventType;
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
public final class PDWebEventType extends PersistenceDelegate<WebEventType> implements IPDWebEventType {
    
	public  PDWebEventType()     {

		CREATE = getSQLInsert(); 
		STORE = getSQLUpdate(); 	
		REMOVE = getSQLDelete();  
		LOAD = getSQLSelectOneRecord();							

    }
    
    public ArrayList getCollection (SelectionCriteria sc) throws ServerArchipelException {
        
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {

	  
			// The base query ends in "where 0=0", so any extra condition can be appended with "
			// AND " without checking whether a WHERE clause exists.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement (sqlStatement);
			// Variables are bound only when a WHERE fragment was added, since without one the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery ();
			// The fetch size is only an initial capacity; the list still grows to hold every row.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next ()) {
				int index = 1;
				WebEventType webeventtype = new WebEventType(rs.getLong(index++));
				webeventtype.setDescription(rs.getString(index++)); 
				webeventtype.setSystemUserID(rs.getLong(index++)); 
				webeventtype.setTimestamp(rs.getTimestamp(index++)); 
				al.add(webeventtype);

			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally {
			try {
				DbUtils.close (rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle (e);
			}
		}
		return al;
	}
    
	public void loadInfo(PreparedStatement stmt, 
                             WebEventType po) 
            throws Exception {
	
    	    int index = 1;
    	    WebEventType webeventtype = (po);
		ResultSet rs = null;

        try {
			
            // index is shared between binding and reading: after the ID is bound it is 2, so
            // reading starts at DESCRIPTION and skips column 1, the ID the object already holds.
            stmt.setLong(index++,webeventtype.getID());
            rs = stmt.executeQuery ();
            if (rs.next ()) {
                webeventtype.setDescription(rs.getString(index++)); ;
                webeventtype.setSystemUserID(rs.getLong(index++));
                webeventtype.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }  finally {
            // Only the result set is closed here; the statement belongs to the caller.
            DbUtils.close (rs);
        }
    }
    
	public long createOrStore(PreparedStatement stmt, 
                                  WebEventType po,
                                  long sysUserID,
                                  boolean createOperation)
            throws Exception {

		long id = 0;
		int index = 1;
		WebEventType webeventtype = po;

		if(createOperation) {
	   		// For create operation: must give new ID from sequence.
			try {
		    	// A failure to get the next ID is rethrown as an SQLException with a localized
		    	// message and the original cause.
		    	id = getTableNextID(Transaction.getConnection(), "WEBEVENTTYPE");
            } catch (Exception ex) {
				throw new java.sql.SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
		    }
		    webeventtype.setID(id);
		    stmt.setLong(index++, webeventtype.getID());
		}
		
		// On insert these are parameters 2 to 4, after the ID; on update they are 1 to 3, and the
		// ID follows in the WHERE clause.
		stmt.setString(index++, webeventtype.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp (System.currentTimeMillis ()));

		if (!createOperation)
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate ();
		// An update of an ID that no longer exists is reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0)
			throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		// create returns the newly assigned ID; store gets 0.
		return id;
    }

	public long create(PreparedStatement stmt, WebEventType po, long sysUserID)
            throws Exception {
        
   		return createOrStore(stmt, po, sysUserID, true);
    	}

	public void store(PreparedStatement stmt, WebEventType po, long sysUserID)
            throws Exception {

		createOrStore(stmt, po, sysUserID, false);
    	} 

	private static String getSQLSelectAll() { 
		return " select WEBEVENTTYPE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP " + 
                       " from   WEBEVENTTYPE " +
                       " where  0=0";
	}

	private static String getSQLSelectOneRecord() { 
		return " select WEBEVENTTYPE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP " + 
                       " from   WEBEVENTTYPE " + 
                       " where  WEBEVENTTYPE_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into WEBEVENTTYPE " +
                       " (WEBEVENTTYPE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) " +
                       " values ( " + getParams(4) + " )";
	}

	private static String getSQLUpdate() {
		return " update WEBEVENTTYPE " + 
                       " set    DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
                       " where  WEBEVENTTYPE_ID = ? ";
	}

	private static String getSQLDelete(){   
		return " delete from WEBEVENTTYPE where WEBEVENTTYPE_ID = ? ";

	}
	
	private static String getLockAndGetUpdateInfo() { 
		return " select SYSTEMUSER_ID, TIMESTAMP from WEBEVENTTYPE where WEBEVENTTYPE_ID = ? for update ";
	}
	
}
