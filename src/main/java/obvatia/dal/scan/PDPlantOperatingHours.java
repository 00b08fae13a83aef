/*
 * Reads and writes plant operating-hours rows in PLANTOPERATINGHOURS for the persistence framework
 * it extends. The constructor stores the insert, update, delete, load and lock SQL in inherited
 * fields. The framework prepares these statements and passes them to loadInfo, create and store,
 * which only bind parameters and execute. getCollection instead opens its own statement, joining
 * plant, day and the day's description in the session language, and builds objects that also carry
 * the plant code, plant name and day number. create and store share createOrStore. Their binding
 * order differs because the new ID is the first insert column but sits last, in the WHERE clause,
 * of the update.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.PlantOperatingHours;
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
public final class PDPlantOperatingHours extends PersistenceDelegate<PlantOperatingHours> implements IPDPlantOperatingHours {
	
	/**
	 * Each SQL string is built once per instance and stored in the inherited statement fields that
	 * the base class uses for create, store, remove, load and locking.
	 */
	public	PDPlantOperatingHours () {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	@Override
	public ArrayList<PlantOperatingHours>  getCollection(SelectionCriteria sc)
		throws ServerArchipelException {

		Connection con = Transaction.getConnection();
       	PreparedStatement stmt = null;
	    ResultSet rs = null;
	    ArrayList<PlantOperatingHours> al = null;
	    // The session language chooses which day description is joined, and it is recorded on each
	    // description object built below.
	    long languageID =  getSession().getCurrentLanguage().getID();
 
	    try {
	        int index = 1;
	        // WHERE 0 = 0 matches every row, so optional criteria can always be appended with AND.
	        // The LEFT OUTER JOIN keeps days that have no description in the session language; for
	        // them the description read is null.
	        String sqlStatement = " SELECT POH.PLANTOPERATINGHOURS_ID, POH.PLANT_ID, P.CODE, P.NAME, POH.DAY_ID, DD.DESCRIPTION, \n"+
	        					"       POH.STARTTIME, POH.ENDTIME, POH.SYSTEMUSER_ID, POH.TIMESTAMP, D.DAYNUMBER \n"+					    
							"  FROM PLANTOPERATINGHOURS POH \n"+
							"  JOIN DAY D ON D.DAY_ID = POH.DAY_ID \n"+
							"  LEFT OUTER JOIN DAY_DESC DD ON DD.DAY_ID = POH.DAY_ID AND DD.LANGUAGE_ID = ? \n"+
							"  JOIN PLANT P ON POH.PLANT_ID = P.PLANT_ID \n"+
						    " WHERE 0 = 0 ";
		
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " AND "+ sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement);		    
			stmt.setLong ( index++, languageID );						
			if (sqlWhere != null) {
				// The language takes parameter 1, so criteria binding starts at 2; the incremented
				// index is not read again.
				doBindVariables(index++, stmt, sc);
			}			
			rs = stmt.executeQuery();    
			// The fetch size only sets the list's starting capacity; it may be 0, and the list
			// still grows as rows arrive.
			al  = new ArrayList<PlantOperatingHours>(rs.getFetchSize());    
			while( rs.next() ) {
				// Columns are read in SELECT order: 1 is the ID, 2 to 4 the plant ID, code and
				// name, 5 and 6 the day ID and description, 7 and 8 the start and end times, 9 and
				// 10 the user and timestamp, and 11 the day number.
				index = 1;
				long id = rs.getLong(index++);
				PlantOperatingHours plantoperatinghours = new PlantOperatingHours(id);
				plantoperatinghours.setPlant(new Plant(rs.getLong(index++)));
				plantoperatinghours.getPlant().setCode(rs.getString(index++));
				plantoperatinghours.getPlant().setName(rs.getString(index++));
				plantoperatinghours.setDay(new Day(rs.getLong(index++)));  
				plantoperatinghours.getDay().addDescription(new DescriptionObject('X', 
    				                       new Language(languageID),
    				                       rs.getString(index++)));
				plantoperatinghours.setStartTime(rs.getTime(index++));
    			plantoperatinghours.setEndTime(rs.getTime(index++));
    			plantoperatinghours.setSystemUserID(rs.getLong(index++));
    			plantoperatinghours.setTimestamp(rs.getTimestamp(index++));
    			plantoperatinghours.getDay().setDayNumber(rs.getByte(index++));  

				al.add(plantoperatinghours);
			}
			return al;	    	    	        
		} catch (Exception e) {
			// If the handler returns rather than throws, the finally block closes the resources
			// and the list is returned as built so far. It is null if the failure came before the
			// list was created.
			ExceptionHandlerServer.handle(e);		
		} 	finally {
			try { 
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e); 
		  	} 	
		} 
		return al;
	} //  getCollection		
		
	@Override
	public void loadInfo(PreparedStatement stmt, PlantOperatingHours plantoperatinghours) 
    	throws Exception {
    	int index = 1;
    	ResultSet rs = null;

    	try {
    		// stmt is the prepared LOAD statement, whose only parameter is the record ID.
    		stmt.setLong(index++, plantoperatinghours.getID());
    		    
    		rs = stmt.executeQuery();    			 		
    		// A missing row is reported as an SQLException carrying the framework's no-data code.
    		if (!rs.next()) 
    			throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);

    		index = 2; // column 1 is the ID

    		plantoperatinghours.setPlant(new Plant(rs.getLong(index++)));
    		plantoperatinghours.setDay(new Day(rs.getLong(index++)));  
    		plantoperatinghours.setStartTime(rs.getTime(index++));
    		plantoperatinghours.setEndTime(rs.getTime(index++));
    		plantoperatinghours.setSystemUserID(rs.getLong(index++));
    		plantoperatinghours.setTimestamp(rs.getTimestamp(index++));
    	} finally {
    		DbUtils.close(rs);
    	}
	}
	
	/**
	 * Fills in the plant and day, which loadInfo created holding only their IDs, through the
	 * generic loader.
	 */
	@Override
	public void loadDetails(PlantOperatingHours plantoperatinghours)
		throws ServerArchipelException {	
		genericLoadInfo(plantoperatinghours.getPlant());		
		genericLoadInfo(plantoperatinghours.getDay());			
	} //  loadDetails	
	
	public long createOrStore(PreparedStatement stmt, 
			PlantOperatingHours plantoperatinghours,long sysUserID, boolean createOperation) 
	throws Exception {	
		long id = 0;
    	
		int index = 1;
		
    	// On create a new ID is taken from the table's sequence and set on the object. It is then
    	// both bound as the first insert column and returned to the caller.
    	if (createOperation) {    
    		try {	
    			id = getTableNextID(Transaction.getConnection(), "PLANTOPERATINGHOURS");
    		} catch ( Exception ex ) {
    			throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex); 			
    		}
    		plantoperatinghours.setID(id);
    		stmt.setLong(index++, plantoperatinghours.getID());  		
    	} 	
    	
    	// On create these values take parameters 2 to 7, after the ID at 1. On store they take 1
    	// to 6 and the ID goes to 7, matching the update's WHERE clause.
    	stmt.setLong(index++, plantoperatinghours.getPlant().getID());  
    	stmt.setLong(index++, plantoperatinghours.getDay   ().getID());  
    	stmt.setTime(index++, plantoperatinghours.getStartTime());
    	stmt.setTime(index++, plantoperatinghours.getEndTime());
    	stmt.setLong(index++, sysUserID);
    	// The timestamp saved is the server's current time, not the timestamp held by the object.
    	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    	
    	if (!createOperation) {
    		stmt.setLong(index++, plantoperatinghours.getID()); 
    	}
	    int rows = stmt.executeUpdate();
	    // An update that touches no rows means the ID no longer exists and is reported with the
	    // no-data code. The row count of an insert is not checked.
	    if (!createOperation) {   
			if (rows == 0) {
				throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
			}												  
	    } // if (!createOperation ...
	    
	    // store gets 0 here, since id is only set on create.
	    return id;    
	}

	@Override
	public long create(PreparedStatement stmt, PlantOperatingHours plantoperatinghours,long sysUserID) 
	throws Exception {
		return createOrStore(stmt, plantoperatinghours, sysUserID, true);
	}    		
	
	@Override
	public void store (PreparedStatement stmt, PlantOperatingHours plantoperatinghours,long sysUserID ) 
	throws Exception {
		createOrStore(stmt, plantoperatinghours, sysUserID, false);
	} // store    			

	private static String getSQLSelectOneRecord() {
		return " select PLANTOPERATINGHOURS_ID, PLANT_ID, DAY_ID, STARTTIME, ENDTIME, SYSTEMUSER_ID, TIMESTAMP " +
				" from PLANTOPERATINGHOURS " +
				" where PLANTOPERATINGHOURS_ID = ? ";
	} // getSQLSelectOneRecord
	
	private static String getSQLInsert() {
		return " insert into PLANTOPERATINGHOURS " +
			" (PLANTOPERATINGHOURS_ID, PLANT_ID, DAY_ID, STARTTIME, ENDTIME, SYSTEMUSER_ID, TIMESTAMP ) " +
			" values ( " + getParams(7) + " )";
	} // getSQLInsert
	
	private static String getSQLUpdate() {
		return " update PLANTOPERATINGHOURS " +
				" set  PLANT_ID = ?, DAY_ID = ?, STARTTIME = ?, ENDTIME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
				" where PLANTOPERATINGHOURS_ID = ? ";
	} // getSQLUpdate

	private static String getSQLDelete() {
		return " delete from PLANTOPERATINGHOURS where PLANTOPERATINGHOURS_ID = ? ";
	} // getSQLDelete

	/**
	 * Reads one row's user and timestamp with FOR UPDATE, which locks that row for the rest of the
	 * transaction.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from PLANTOPERATINGHOURS" +
				" where PLANTOPERATINGHOURS_ID = ? for update ";
	} // getLockAndGetUpdateInfo

	/**
	 * Maps a selection property name to its column in the collection query. The plant and day IDs
	 * carry the POH alias because the joined PLANT, DAY and DAY_DESC tables use the same ID column
	 * names. Any other name throws IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("plant_id")) {
			return "POH.PLANT_ID";
		} else if (property.equals("day_id")) {
			return "POH.DAY_ID";
		} else if (property.equals("starttime")) {
			return "STARTTIME";
		} else if (property.equals("endtime")) {
			return "ENDTIME";
		} else throw new IllegalArgumentException("Wrong property : "+property);
	}
	
} //  class PDPlantOperatingHours
