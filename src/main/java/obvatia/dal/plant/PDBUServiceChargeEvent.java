/*
 * Maps BUServiceChargeEvent objects to rows of BUSERVICECHARGEEVENT. Each row links a business
 * unit to a service charge event and to an optional variable service stored as a RepairType ID.
 * The constructor gives PersistenceDelegate its insert, update, delete, load and lock SQL, and
 * loadInfo, create and store work on statements prepared from those strings, binding and reading
 * by position. Beyond these generic operations, the class can look up one row by business unit and
 * event together with the repair type's code and description, save a list by choosing insert or
 * update per item, and delete all rows for a business unit and event pair.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BUServiceChargeEvent;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.ServiceChargeEvent;
import obvatia.bl.scan.RepairType;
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
public final class PDBUServiceChargeEvent extends PersistenceDelegate<BUServiceChargeEvent>
								  implements IPDBUServiceChargeEvent {

    public PDBUServiceChargeEvent(){
        CREATE=getSQLInsert();
        STORE=getSQLUpdate();
        REMOVE=getSQLDelete();
        LOAD=getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO=getLockAndGetUpdateInfo();
	}
	
	/**
	 * Builds its query as select-all plus optional criteria joined with AND, and binds criteria
	 * values only when a WHERE part exists.
	 */
	@Override
	public ArrayList<BUServiceChargeEvent> getCollection(SelectionCriteria sc) throws ServerArchipelException{
        Connection con=Transaction.getConnection();
        PreparedStatement stmt=null;
        ResultSet rs=null;
		ArrayList<BUServiceChargeEvent> al = null;
        try {
            String sqlStatement=getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere!=null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt=con.prepareStatement(sqlStatement);
			if(sqlWhere != null)
				doBindVariables(stmt,sc);
            rs = stmt.executeQuery();
            al =  new ArrayList<BUServiceChargeEvent>(rs.getFetchSize());
            while (rs.next()) {
            	long id = rs.getLong(1);

            	// Column 1 is the ID, so reading starts at 2: business unit, service charge event,
            	// variable service, user, timestamp.
            	int index = 1;
				index++;
				BUServiceChargeEvent bu = new BUServiceChargeEvent(id);
                bu.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                bu.setServiceChargeEvent(new ServiceChargeEvent(rs.getLong(index++)));
                long variableServiceID = rs.getLong(index++);
				// VARIABLESERVICE_ID may be NULL, and getLong then returns 0, so wasNull is
				// checked to leave the variable service null instead of building a RepairType with
				// ID 0.
				if(rs.wasNull())
					bu.setVariableService(null);
				else
					bu.setVariableService(new RepairType(variableServiceID));
				bu.setSystemUserID(rs.getLong(index++));
				bu.setTimestamp(rs.getTimestamp(index++));
                al.add(bu);
            }
        }catch (Exception e) {
        	ExceptionHandlerServer.handle(e);
        } finally {
        	// Errors raised while closing are also passed to the handler.
        	try{
        		DbUtils.close(rs,stmt);
        	}catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
        }
        
        return al;
	}	

    @Override
	public void loadInfo(PreparedStatement stmt, BUServiceChargeEvent bu)throws Exception {
    	
		int index = 1;
        ResultSet rs = null;
        
        try {
            stmt.setLong(1,bu.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			// Parameter 1 is the ID; reading restarts at column 2 because column 1 echoes that ID.
			index = 2;
            bu.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
            bu.setServiceChargeEvent(new ServiceChargeEvent(rs.getLong(index++)));
            long variableServiceID = rs.getLong(index++);
            if(rs.wasNull())
         	  bu.setVariableService(null);
            else
         	  bu.setVariableService(new RepairType(variableServiceID));
			bu.setSystemUserID(rs.getLong(index++));
			bu.setTimestamp(rs.getTimestamp(index++));
        } finally {
        	DbUtils.close(rs);
        }
        
	}
	
	@Override
	public void loadDetails(BUServiceChargeEvent bu)throws ServerArchipelException {
		//not implemented
	}
	
	/**
	 * On insert the new ID is bound at parameter 1 and the counter moves to 2, filling six
	 * parameters. On update the four values and the timestamp take 1 to 5 and the ID is parameter
	 * 6. Returns the new ID on create and 0 on store.
	 */
	public  long createOrStore(PreparedStatement stmt, BUServiceChargeEvent bu, long sysUserID, 
	                           boolean createOperation) throws Exception {
	    long id=0;
		int index = 1;
		
		if(createOperation){
	        try {
	            id=getTableNextID(Transaction.getConnection(),"BUSERVICECHARGEEVENT");
	        } catch (Exception ex) {
	            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),ex);
	        }
	        
	        bu.setID(id);
	        
			stmt.setLong(1,bu.getID());
			index++;
		}
		
		stmt.setLong(index++,bu.getBusinessUnit().getID());
		stmt.setLong(index++,bu.getServiceChargeEvent().getID());
		// A missing variable service is written as SQL NULL of type NUMERIC, which getCollection
		// and loadInfo read back as null.
		if(bu.getVariableService()==null)
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        else
			stmt.setLong(index++,bu.getVariableService().getID());
        stmt.setLong(index++,sysUserID);
		// The timestamp is the current server time, and the user is the caller's ID, not values
		// held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation) 
			stmt.setLong(index++,bu.getID());
        
        int rows=stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; the row count of an insert is not
		// checked.
		if(!createOperation) 
			if(rows == 0)
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
        
        return id;
	}

    @Override
    public long create(PreparedStatement stmt, 
    					BUServiceChargeEvent bu,
    					long sysUserID) throws Exception {
		return createOrStore(stmt,bu,sysUserID,true);	  
    }
    
    @Override
    public void store(PreparedStatement stmt,
    					BUServiceChargeEvent bu,
    					long sysUserID) throws Exception {
		createOrStore(stmt,bu,sysUserID,false);   	   
    }
	
	/**
	 * Ends in where 0=0 so getCollection can append criteria with AND.
	 */
	private static String getSQLSelectAll(){
		return " select BUSERVICECHARGEEVENT_ID, BUSINESSUNIT_ID, " +
					  "SERVICECHARGEEVENT_ID, VARIABLESERVICE_ID, " +
					  "SYSTEMUSER_ID, TIMESTAMP " +
			    " from BUSERVICECHARGEEVENT " +
			    " where 0=0";
	}

	
	private static String getSQLSelectOneRecord(){
		return " select BUSERVICECHARGEEVENT_ID, BUSINESSUNIT_ID, " +
					  "SERVICECHARGEEVENT_ID, VARIABLESERVICE_ID, " +
					  "SYSTEMUSER_ID, TIMESTAMP " +
			    " from BUSERVICECHARGEEVENT " +
			    " where BUSERVICECHARGEEVENT_ID = ? ";
	}
	
	private static String getSQLInsert(){
		return " insert into BUSERVICECHARGEEVENT " +
				" (BUSERVICECHARGEEVENT_ID, BUSINESSUNIT_ID, SERVICECHARGEEVENT_ID, VARIABLESERVICE_ID, " +
				"SYSTEMUSER_ID, TIMESTAMP ) " +
			   " values ( "+getParams(6)+" )";
	}
	
	private static String getSQLUpdate(){
		return " update BUSERVICECHARGEEVENT " +
			    " set  BUSINESSUNIT_ID = ?, SERVICECHARGEEVENT_ID = ?, VARIABLESERVICE_ID = ?, " +
			    "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			    " where BUSERVICECHARGEEVENT_ID = ? ";
	}
	
	private static String getSQLDelete(){
		return " delete from BUSERVICECHARGEEVENT where BUSERVICECHARGEEVENT_ID = ? ";
	}
	
	private static String getLockAndGetUpdateInfo(){
		return " select SYSTEMUSER_ID, TIMESTAMP from BUSERVICECHARGEEVENT where BUSERVICECHARGEEVENT_ID = ? for update ";
	}
	
	/**
	 * Returns a partial object holding only the row ID and the variable service, with the repair
	 * type's code and description filled in. The inner joins on VARIABLESERVICE_ID and the
	 * description table mean a row with no variable service, or with no description row, is not
	 * found, and null is returned.
	 */
	@SuppressWarnings("null")
	@Override
	public BUServiceChargeEvent getBUServiceCharge(long businessUnitID,
			long serviceChargeEventID) throws ServerArchipelException {
		Connection con=Transaction.getConnection();
        PreparedStatement stmt=null;
        ResultSet rs=null;
        BUServiceChargeEvent buServiceChargeEvent = null;
        
        try{
        	String sqlStatement = "SELECT BUSCE.BUSERVICECHARGEEVENT_ID, \n" +
								  "       BUSCE.VARIABLESERVICE_ID, \n" +
								  "       RT.CODE, \n" +
								  "       RTD.DESCRIPTION \n" +
								  "  FROM BUSERVICECHARGEEVENT BUSCE, REPAIRTYPE RT, REPAIRTYPE_DESC RTD \n" +
								  " WHERE BUSCE.BUSINESSUNIT_ID = ?\n" +
								  "   AND BUSCE.SERVICECHARGEEVENT_ID = ? \n" +
								  "   AND RT.REPAIRTYPE_ID = BUSCE.VARIABLESERVICE_ID \n" +
								  "   AND RT.REPAIRTYPE_ID = RTD.REPAIRTYPE_ID \n";
        	
        	stmt=con.prepareStatement(sqlStatement);
			stmt.setLong(1, businessUnitID);
			stmt.setLong(2, serviceChargeEventID);
			rs = stmt.executeQuery();
			int idx = 1;
			
			// Only the first row is used; if the repair type has several description rows, which
			// one comes first is not fixed, since the query has no ORDER BY.
			if(!rs.next())
				return null;
				
				idx = 1;
				buServiceChargeEvent = new BUServiceChargeEvent(rs.getLong(idx++));
				RepairType repairType = new RepairType(rs.getLong(idx++));
				repairType.setCode(rs.getString(idx++));
				repairType.setDescription(rs.getString(idx++));
				buServiceChargeEvent.setVariableService(repairType);
				
		    return buServiceChargeEvent;
        	
        }catch (SQLException e) {
        	// SQL errors go to the handler; if it returns normally, the method falls through to
        	// return null.
        	ExceptionHandlerServer.handle(e);
		}finally {
        	DbUtils.close(rs,stmt);
        }
		return null;
        
	}

	@Override
	public void saveOrUpdateBUServiceCharge(
			ArrayList<BUServiceChargeEvent> buServiceChargeEventsList) throws ServerArchipelException {
		for (BUServiceChargeEvent buServiceChargeEvent : buServiceChargeEventsList) {
			// Items with a positive ID go to storeInfo and the rest (ID 0 or below) to create, in
			// list order; an empty list does nothing.
			if(buServiceChargeEvent.getID() > 0)
				storeInfo(buServiceChargeEvent);
			else
				create(buServiceChargeEvent);
		}
		
	}

	@Override
	public void deteleBUServiceChargeEvent(long businessUnitID,
			long serviceChargeEventID) throws ServerArchipelException {
		Connection con=Transaction.getConnection();
        PreparedStatement stmt=null;
        
        try{
        	// Removes every row for the business unit and event pair, not just one; the update
        	// count is not checked, so finding no matching row is not an error.
        	String sqlStatement = "delete from BUSERVICECHARGEEVENT BUSCE\n" +
								 " where BUSCE.BUSINESSUNIT_ID = ?\n" +
								 "   and BUSCE.SERVICECHARGEEVENT_ID = ?";
        	
        	stmt=con.prepareStatement(sqlStatement);
			stmt.setLong(1, businessUnitID);
			stmt.setLong(2, serviceChargeEventID);
			stmt.executeUpdate();
			
        }catch (SQLException e) {
        	ExceptionHandlerServer.handle(e);
		}finally {
        	DbUtils.close(stmt);
        }
		
	}
	

}
