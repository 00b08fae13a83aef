/*
 * Maps LTXSortSessionLocation objects to and from the LTXSORTSESSIONLOCATION table through JDBC,
 * and adds two sort-device queries: one reads open locations of a session and one deletes its
 * empty, unprocessed locations. Every read and write uses the same ten-column order: location ID,
 * session ID, station location ID, sort string, row code, position code, item count, status, user
 * ID and timestamp. The SQL text and the positional binds and reads must stay in that order.
 * Connections come from Transaction.getConnection() and are left open here, since only result sets
 * and statements are closed.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.bl.pwb.LTXSortingStationLocation;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLTXSortSessionLocation
		extends PersistenceDelegate<LTXSortSessionLocation>
		implements IPDLTXSortSessionLocation{
	
	{
		// The instance initializer runs on every construction and fills the inherited SQL fields
		// from the static builders below.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	
	/**
	 * Appends the optional filter to the select-all text and binds its variables only when a
	 * filter exists. Each row becomes an object whose related session and station location carry
	 * only their IDs.
	 */
	@Override
	public ArrayList<LTXSortSessionLocation> getCollection(SelectionCriteria sc)
	throws ServerArchipelException {
			Connection		con 	= Transaction.getConnection();	
			PreparedStatement 	stmt 		= null;
			ResultSet			rs			= null;
			ArrayList<LTXSortSessionLocation> al = null;	
			
			try {
				 String sqlStatement = getSQLSelectAll();

				 String sqlWhere = getSQLWhere(sc);
				 // The joiner is " AND " because getSQLSelectAll() already ends in "where 0=0".
				 if (sqlWhere != null) sqlStatement += " AND " + sqlWhere;
				 
				 stmt = con.prepareStatement(sqlStatement);

				 if (sqlWhere != null) doBindVariables(stmt,sc);
				 
				 rs = stmt.executeQuery();

				 // The fetch size is only a starting capacity, and the list grows past it as rows
				 // are added.
				 al = new ArrayList<LTXSortSessionLocation>(rs.getFetchSize());
				 while (rs.next()) {
					 long id = rs.getLong(1);
					 // The counter starts at 1 and is pre-incremented, so the first value it reads
					 // is column 2, because column 1 (the ID) was already read.
					 int index=1;
				 	 LTXSortSessionLocation ltxsortsessionlocation = new LTXSortSessionLocation(id);
					 ltxsortsessionlocation.setLtxSortSession(new LTXSortSession(rs.getLong(++index)));
					 ltxsortsessionlocation.setLtxSortingStationLocation(new LTXSortingStationLocation(rs.getLong(++index)));
					 ltxsortsessionlocation.setSortString(rs.getString(++index));
					 ltxsortsessionlocation.setRowCode(rs.getString(++index));
					 ltxsortsessionlocation.setPositionCode(rs.getString(++index));
					 ltxsortsessionlocation.setItemsInLocation(rs.getInt(++index));
					 ltxsortsessionlocation.setStatus(rs.getInt(++index));
					 ltxsortsessionlocation.setSystemUserID(rs.getLong(++index));
					 ltxsortsessionlocation.setTimestamp(rs.getTimestamp(++index));
					 
					 
					 al.add(ltxsortsessionlocation);
				 }
			 }
			 catch (Exception e) {
				 ExceptionHandlerServer.handle(e);
			 } finally {
				try {DbUtils.close(rs,stmt);}
			 	catch (Exception e2) {
			 		ExceptionHandlerServer.handle(e2);
			 	}
			 }
			 return al;
		}



/**
 * Expects stmt to be the LOAD statement with its single ID placeholder. Only the first row is
 * copied into po. An empty result raises an SQLException carrying NO_DATA_FOUND. The statement
 * itself belongs to the caller and is not closed here.
 */
@Override
public void loadInfo(PreparedStatement stmt, LTXSortSessionLocation po)throws Exception{ 
	 int index=1;
	 LTXSortSessionLocation ltxsortsessionlocation = po;
 	 ResultSet rs=null;
	 
	 try {             
		 stmt.setLong(1,ltxsortsessionlocation.getID());
	
	     rs=stmt.executeQuery();
	     if(! rs.next()) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
	            	            		 
	     // Post-increment from 2 reads the same columns 2 to 10 as the pre-increment loops
	     // elsewhere.
	     index=2; // 1 is the ID
	      ltxsortsessionlocation.setLtxSortSession(new LTXSortSession(rs.getLong(index++)));
	      ltxsortsessionlocation.setLtxSortingStationLocation(new LTXSortingStationLocation(rs.getLong(index++)));
	      ltxsortsessionlocation.setSortString(rs.getString(index++));
	      ltxsortsessionlocation.setRowCode(rs.getString(index++));
	      ltxsortsessionlocation.setPositionCode(rs.getString(index++));
	      ltxsortsessionlocation.setItemsInLocation(rs.getInt(index++));
	      ltxsortsessionlocation.setStatus(rs.getInt(index++));
	      ltxsortsessionlocation.setSystemUserID(rs.getLong(index++));
	      ltxsortsessionlocation.setTimestamp(rs.getTimestamp(index++));
	     
	 } finally{ DbUtils.close(rs);}
}

/**
 * Nothing beyond the main row is loaded for this type.
 */
@Override
public void loadDetails (LTXSortSessionLocation po) throws ServerArchipelException {
	LTXSortSessionLocation ltxsortsessionlocation = po;
}


/**
 * Shares one bind sequence between INSERT and UPDATE. On create, the new ID is placeholder 1,
 * followed by nine values (params 1 to 10). On store, the nine values come first and the ID is
 * bound last as placeholder 10 for the WHERE clause. It returns the new ID on create and 0 on
 * store. The session and station location must be set, because their getID() values are read.
 */
public long createOrStore(PreparedStatement stmt,PersistentObject po, long sysUserID, boolean createOperation) 
	throws Exception{
	long id=0;
    int index = 1;

	//************ input parameters ****************
	 LTXSortSessionLocation ltxsortsessionlocation = (LTXSortSessionLocation)po;

	if (createOperation){
		try{ 
        	// The ID is fetched and assigned to the object before the INSERT runs. A failure here
        	// is rethrown as an SQLException with a localized message.
        	id = getTableNextID(Transaction.getConnection(),
			"LTXSORTSESSIONLOCATION");
		}catch(Exception ex){throw new SQLException(
				getResourceBundle().getString("msgFail_to_get_nextID"),ex);
		} 
		ltxsortsessionlocation.setID(id);
		stmt.setLong(index++,ltxsortsessionlocation.getID());
	}
   	
	stmt.setLong(index++,ltxsortsessionlocation.getLtxSortSession().getID());
	stmt.setLong(index++,ltxsortsessionlocation.getLtxSortingStationLocation().getID());
	stmt.setString(index++,ltxsortsessionlocation.getSortString());
	stmt.setString(index++,ltxsortsessionlocation.getRowCode());
	stmt.setString(index++,ltxsortsessionlocation.getPositionCode());
	stmt.setInt(index++,ltxsortsessionlocation.getItemsInLocation());
	stmt.setInt(index++,ltxsortsessionlocation.getStatus());
	// The user ID comes from the parameter, not from the object.
	stmt.setLong(index++,sysUserID);         
	// The stored timestamp is the server clock at save time. The object's own timestamp is neither
	// read nor updated.
	stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
         
  	if(! createOperation) stmt.setLong(index++,po.getID());
  	
  	// Perform database operation and return result.
 	int rows = stmt.executeUpdate();
	// An UPDATE that matches no row is reported as NO_DATA_FOUND. The INSERT row count is not
	// checked.
	if (!createOperation && rows == 0) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
 	return id;

} 

@Override
public long create(PreparedStatement stmt,LTXSortSessionLocation po, long sysUserID) 
		throws Exception{ return createOrStore(stmt,po,sysUserID,true);}
		
@Override
public void store(PreparedStatement stmt,LTXSortSessionLocation po,long sysUserID)
		throws Exception{
		createOrStore(stmt, po,sysUserID,false);
	}

/**
 * "where 0=0" is always true, so callers can append conditions that start with AND.
 */
private static String getSQLSelectAll(){
	return " select LTXSORTSESSIONLOCATION_ID, LTXSORTSESSION_ID, LTXSORTINGSTATIONLOCATION_ID, SORTSTRING, ROWCODE, POSITIONCODE, ITEMSINLOCATION, STATUS, SYSTEMUSER_ID, TIMESTAMP "	 +
	 		
			" from LTXSORTSESSIONLOCATION " +	
			" where 0=0"; 
}


private static String getSQLSelectOneRecord(){
	
	return " select LTXSORTSESSIONLOCATION_ID, LTXSORTSESSION_ID, LTXSORTINGSTATIONLOCATION_ID, SORTSTRING, ROWCODE, POSITIONCODE, ITEMSINLOCATION, STATUS, SYSTEMUSER_ID, TIMESTAMP "	 +
	 		
		" from LTXSORTSESSIONLOCATION " +	
		" where LTXSORTSESSIONLOCATION_ID = ? ";  
};


/**
 * getParams(10) must produce as many placeholders as the ten listed columns.
 */
private static String getSQLInsert(){
	return " insert into LTXSORTSESSIONLOCATION " +
		" (LTXSORTSESSIONLOCATION_ID, LTXSORTSESSION_ID, LTXSORTINGSTATIONLOCATION_ID, SORTSTRING, ROWCODE, POSITIONCODE, ITEMSINLOCATION, STATUS, SYSTEMUSER_ID, TIMESTAMP ) " +
		
		" values ( " + getParams(10) + " )";
	} 

	/**
	 * The ID placeholder comes last so that createOrStore can bind it after the nine values.
	 */
	private static String getSQLUpdate(){
	return " update LTXSORTSESSIONLOCATION " +
		" set " +		
		" LTXSORTSESSION_ID = ?, LTXSORTINGSTATIONLOCATION_ID = ?, SORTSTRING = ?, ROWCODE = ?, POSITIONCODE = ?, ITEMSINLOCATION = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +	
		
		" where LTXSORTSESSIONLOCATION_ID = ? ";  
	}

private static String getSQLDelete(){
	return " delete from LTXSORTSESSIONLOCATION where LTXSORTSESSIONLOCATION_ID = ? ";
};

/**
 * FOR UPDATE locks the row while returning its last user and timestamp.
 */
private static String getLockAndGetUpdateInfo(){
	return " select SYSTEMUSER_ID, TIMESTAMP from LTXSORTSESSIONLOCATION where LTXSORTSESSIONLOCATION_ID = ? for update ";
}

	/**
	 * Joins locations to their contents and to client and customer rows, and skips locations with
	 * STATUS 1. Laundry-services participants are limited to their own client. All other callers
	 * see only the location whose sort string is 80 'Z' characters. Rows are sorted by session
	 * descending, then by row code and position code, using an Oracle DECODE over their binary
	 * NLSSORT keys.
	 */
	@Override
	public ArrayList getCollectionForProcessSortDeviceScan(long ltxSortSessionID, long clientID, boolean isLaundryServicesParticipant) throws ServerArchipelException {
		Connection		con 	= Transaction.getConnection();	
		PreparedStatement 	stmt 		= null;
		ResultSet			rs			= null;
		
		ArrayList al = null;
		
		String sqlStatement = " SELECT LSSL.LTXSORTSESSIONLOCATION_ID, LSSL.LTXSORTSESSION_ID, "
			+ "LSSL.LTXSORTINGSTATIONLOCATION_ID, LSSL.SORTSTRING,  "
			+ " LSSL.ROWCODE, LSSL.POSITIONCODE, LSSL.ITEMSINLOCATION, LSSL.STATUS, LSSL.SYSTEMUSER_ID, LSSL.TIMESTAMP "
			+ " FROM LTXSORTSESSIONLOCCONTENTS LSSLC, LTXSORTSESSIONLOCATION LSSL, CUSTOMER C, CLIENTRESIDENT CR, CLIENT CL "
			+ " WHERE LSSLC.LTXSORTSESSIONLOCATION_ID = LSSL.LTXSORTSESSIONLOCATION_ID "
			+ " AND C.CUSTOMER_ID = CL.CUSTOMER_ID" 
			+ " AND CL.CLIENT_ID = CR.CLIENT_ID "
			+ " AND CL.CLIENT_ID = LSSLC.CLIENT_ID "
			+ " AND LSSL.STATUS <> 1"//Fully processed data should not be shown 
			+ ((isLaundryServicesParticipant) ? " AND CL.CLIENT_ID = ? ": "")
			+ " AND LSSL.LTXSORTSESSION_ID = ? "
			//For non laundry services sessions only the location designated for all customers is shown,
			//so scanning can be performed only for this location
			+ ((!isLaundryServicesParticipant) ? " AND LSSL.SORTSTRING = LPAD('Z', 80, 'Z') " : "")
			+ " ORDER BY LSSL.LTXSORTSESSION_ID DESC, "
			+ "DECODE(SIGN(ASCII(SUBSTR(LPAD(NLSSORT(LSSL.ROWCODE,'NLS_SORT=BINARY'), 10), 10))-64), 1, LPAD(NLSSORT(LSSL.ROWCODE,'NLS_SORT=BINARY'), 3, CHR(58)), LPAD(NLSSORT(LSSL.ROWCODE,'NLS_SORT=BINARY'), 10)) "
            +",DECODE(SIGN(ASCII(SUBSTR(LPAD(NLSSORT(LSSL.POSITIONCODE,'NLS_SORT=BINARY'), 10), 10))-64), 1, LPAD(NLSSORT(LSSL.POSITIONCODE,'NLS_SORT=BINARY'), 3, CHR(58)), LPAD(NLSSORT(LSSL.POSITIONCODE,'NLS_SORT=BINARY'), 10)) ";
		
		try {
			stmt = con.prepareStatement(sqlStatement);
			
			// The placeholder order depends on the flag. When it is true, 1 is clientID and 2 is
			// the session. When it is false, the session is placeholder 1.
			int idx = 1;
			if (isLaundryServicesParticipant) {
				stmt.setLong(idx++, clientID);				
			}
			stmt.setLong(idx++, ltxSortSessionID);
			
			rs = stmt.executeQuery();
			
			al = new ArrayList(rs.getFetchSize());
			// Only the first row is turned into an object, so the list holds at most one element.
			if (rs.next()) {
				long id = rs.getLong(1);
				int index=1;
				LTXSortSessionLocation ltxsortsessionlocation = new LTXSortSessionLocation(id);
				ltxsortsessionlocation.setLtxSortSession(new LTXSortSession(rs.getLong(++index)));
				ltxsortsessionlocation.setLtxSortingStationLocation(new LTXSortingStationLocation(rs.getLong(++index)));
				ltxsortsessionlocation.setSortString(rs.getString(++index));
				ltxsortsessionlocation.setRowCode(rs.getString(++index));
				ltxsortsessionlocation.setPositionCode(rs.getString(++index));
				ltxsortsessionlocation.setItemsInLocation(rs.getInt(++index));
				ltxsortsessionlocation.setStatus(rs.getInt(++index));
				ltxsortsessionlocation.setSystemUserID(rs.getLong(++index));
				ltxsortsessionlocation.setTimestamp(rs.getTimestamp(++index));
				
				al.add(ltxsortsessionlocation);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs,stmt);
			} catch (Exception e2) {
				ExceptionHandlerServer.handle(e2);
			}
		}
		return al;
	}

	/**
	 * Deletes the session's locations that hold no items and still have status 0. The message
	 * bundle is loaded up front with the session locale for the error below.
	 */
	@Override
	public void releaseUnusedForSortDeviceScan(long ltxSortSessionID) throws ServerArchipelException {
		Connection			conn		   =  null;
		PreparedStatement	stmt		   = null;
		ABSResourceBundle   res      = ABSResourceBundle.getBundle("ServerMessages_Res", getSession().getLocale());
		
		try {
			conn = Transaction.getConnection();
			String sqlDelete =
				"DELETE FROM LTXSORTSESSIONLOCATION LSSL "
				+ "WHERE LSSL.LTXSORTSESSION_ID = ? "
				//We should delete only unused locations for current sort session which do not 
				//contain items, which were not processed and does not contain items
				//which should be picked up
				+ "AND LSSL.ITEMSINLOCATION = 0 "
				+ "AND LSSL.STATUS = 0 ";
				
			stmt = conn.prepareStatement(sqlDelete);			
			stmt.setLong(1, ltxSortSessionID);
			int rows = stmt.executeUpdate();
			// When no row was deleted, a localized ServerArchipelException is raised. Like every
			// other error here, it is passed to ExceptionHandlerServer.handle.
			if(rows==0){
				throw new ServerArchipelException(res.getString("Error_no_unused_locations"));
			}		
			logger.debug("releaseUnusedForSortDeviceScan. Rows deleted: "+rows);
		} catch(Exception ex){
			ExceptionHandlerServer.handle(ex);
		} 
		finally{
			// Only the statement is closed, and the connection stays with the transaction.
			DbUtils.close(stmt);
		}		
	}
	
}
