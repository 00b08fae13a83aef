/*
 * Maps PlantDepartmentMachine rows, each linking a plant department to a machine, between the
 * PLANTDEPARTMENTMACHINE table and business objects, using the connection held by Transaction. The
 * constructor hands the insert, update and delete SQL to PDPOChild and sets LOAD and
 * LOCK_AND_GET_UPD_INFO. create and store receive a statement prepared from that insert or update
 * SQL and bind it through createOrStore. loadAll and load read rows by department or by id and
 * fill department and machine as id-only references. getPlantDepartmentMachineInfoForCombo joins
 * MACHINE to fill machine code and description instead.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.plant.PlantDepartmentMachine;
import obvatia.bl.product.Machine;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantDepartmentMachine extends PDPOChild<PlantDepartmentMachine> implements IPDPlantDepartmentMachine {
	
	public PDPlantDepartmentMachine() {
		super( getSQLInsert(), getSQLUpdate(),
                " delete from PLANTDEPARTMENTMACHINE where PLANTDEPARTMENTMACHINE_ID = ? " );
		// LOAD reuses the same single-row select that load builds, keyed by
		// PLANTDEPARTMENTMACHINE_ID.
		LOAD = getSQLSelectOneRecord();
		// FOR UPDATE locks the one row's audit columns until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PLANTDEPARTMENTMACHINE where PLANTDEPARTMENTMACHINE_ID = ? for update ";
	}

	/**
	 * Reads columns in the order of getSQLSelectAll, so index runs 1 to 5: id, department id,
	 * machine id, user id, timestamp. Changing that select list means changing these reads too. A
	 * department with no machines yields an empty list. The list stays null only when a failure
	 * comes before it is created.
	 */
	@Override
	public List<PlantDepartmentMachine> loadAll(long plantDepartmentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		List<PlantDepartmentMachine> plantDepartmentMachineList = null;
		try{
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, plantDepartmentID);
			rs = stmtLoadAll.executeQuery();
			plantDepartmentMachineList = new ArrayList<PlantDepartmentMachine>();
			while(rs.next()){
				int index = 1;
				// PlantDepartment and Machine are built from their ids alone; none of their other
				// fields are loaded here.
				PlantDepartmentMachine plantDepartmentMachine = new PlantDepartmentMachine(rs.getLong(index++));
				plantDepartmentMachine.setPlantDepartment(new PlantDepartment(rs.getLong(index++)));
				plantDepartmentMachine.setMachine(new Machine(rs.getLong(index++)));
				plantDepartmentMachine.setSystemUserID(rs.getLong(index++));
				plantDepartmentMachine.setTimestamp(rs.getTimestamp(index));
				plantDepartmentMachineList.add(plantDepartmentMachine);				
			}
		}catch(Exception e ){
			ExceptionHandlerServer.handle(e);
		} finally {
			// Result set and statement are closed whether or not the query fails; the connection
			// belongs to Transaction and is left open.
			DbUtils.close(rs, stmtLoadAll);
		}
		return plantDepartmentMachineList;
	}

	/**
	 * Fills the given object in place, keyed by its id. When no row matches, an SQLException
	 * carrying NO_DATA_FOUND is raised and passed to ExceptionHandlerServer like any other
	 * failure.
	 */
	@Override
	public void load(PlantDepartmentMachine plantDepartmentMachine) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plantDepartmentMachine.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Column 1 is the id the object already holds, so reading resumes at column 2.
			index = 2;
			plantDepartmentMachine.setPlantDepartment(new PlantDepartment(rs.getLong(index++)));
			plantDepartmentMachine.setMachine(new Machine(rs.getLong(index++)));
			plantDepartmentMachine.setSystemUserID(rs.getLong(index++));
			plantDepartmentMachine.setTimestamp(rs.getTimestamp(index));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds by position for either getSQLInsert or getSQLUpdate, so the statement must come from
	 * the matching SQL. On create the new id fills 1, then department, machine, user and timestamp
	 * fill 2 to 5. On store those four fill 1 to 4 and the id fills 5 for the where clause.
	 * Returns the new id on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PlantDepartmentMachine plantDepartmentMachine, long sysUserID, boolean createOperation)
			throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// The id is written back to the object before binding. Any failure to obtain it is
				// rethrown as an SQLException with the msgFail_to_get_nextID text from the
				// resource bundle.
				id = getTableNextID("PLANTDEPARTMENTMACHINE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
			}
			plantDepartmentMachine.setID(id);
			stmt.setLong(index++, plantDepartmentMachine.getID());
		}
		// The department column takes parentID rather than reading the department from the object.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, plantDepartmentMachine.getMachine().getID());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current server time, never a value carried by the object.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		if (!createOperation)
			stmt.setLong(index, plantDepartmentMachine.getID());
		
		// An update that matches no row throws NO_DATA_FOUND; the row count of an insert is not
		// checked.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PlantDepartmentMachine plantDepartmentMachine, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, plantDepartmentMachine, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PlantDepartmentMachine plantDepartmentMachine, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, plantDepartmentMachine, sysUserID, false);

	}
	
	@Override
	public long getParentID(PersistentObject po) {
		// The unchecked cast fails with ClassCastException for any other PersistentObject type,
		// and a null department gives NullPointerException.
		PlantDepartmentMachine plantDepartmentMachine = (PlantDepartmentMachine)po;
		return plantDepartmentMachine.getPlantDepartment().getID();
	}
	
	@Override
	public String getErrorMessage(PersistentObject po) {
		PlantDepartmentMachine plantdepartmentmachine = (PlantDepartmentMachine)po;
		return plantdepartmentmachine.toString();
	}
	
	private static String getSQLSelectAll(){
		return  " select PLANTDEPARTMENTMACHINE_ID, PLANTDEPARTMENT_ID, MACHINE_ID, SYSTEMUSER_ID, TIMESTAMP " +
				" from PLANTDEPARTMENTMACHINE " + 
				" where PLANTDEPARTMENT_ID = ? ";
	}
	
	private static String getSQLSelectOneRecord(){
		return  " select PLANTDEPARTMENTMACHINE_ID, PLANTDEPARTMENT_ID, MACHINE_ID, SYSTEMUSER_ID, TIMESTAMP " +
				" from PLANTDEPARTMENTMACHINE " + 
				" where PLANTDEPARTMENTMACHINE_ID = ? ";
	}
	
	private static String getSQLInsert() {
		return " insert into PLANTDEPARTMENTMACHINE " + 
				" (PLANTDEPARTMENTMACHINE_ID, PLANTDEPARTMENT_ID, MACHINE_ID, SYSTEMUSER_ID, TIMESTAMP ) " + 
				" values ( " + getParams(5) + " )";
	}
	
	private static String getSQLUpdate() {
		return " update PLANTDEPARTMENTMACHINE " + 
				" set " + 
				" PLANTDEPARTMENT_ID = ?, MACHINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
				" where PLANTDEPARTMENTMACHINE_ID = ? ";
	}
	
	/**
	 * Builds lightweight entries for a selection list. Each entry holds the link id plus a new
	 * Machine carrying only code and description, with no machine id and no department set. The
	 * list is created before the query, so whenever the method returns the list is not null.
	 */
	@Override
	public List<PlantDepartmentMachine> getPlantDepartmentMachineInfoForCombo(long plantDepartmentID)
	   		 throws ServerArchipelException {
		    Connection con = Transaction.getConnection();
	   		PreparedStatement stmt = null;
	   		ResultSet rs = null;

	   		List<PlantDepartmentMachine> plantDepartmentMachineList = new ArrayList<PlantDepartmentMachine>();
	  	    
	  	    // The reads below depend on this column order: link id, then machine code, then
	  	    // description.
	  	    String sqlStatement = "select PDM.PLANTDEPARTMENTMACHINE_ID, M.CODE, M.DESCRIPTION\r\n" + 
	  	    	    		"  from PLANTDEPARTMENTMACHINE PDM\r\n" + 
	  	    	    		"  join MACHINE M\r\n" + 
	  	    	    		"    on PDM.MACHINE_ID = M.MACHINE_ID\r\n" + 
	  	    	    		" where PDM.PLANTDEPARTMENT_ID = ?";
	  	    	    			  	   		 
	 		try {
	 			 stmt = con.prepareStatement(sqlStatement);
				 stmt.setLong(1,plantDepartmentID);
	 			 rs = stmt.executeQuery();
	 			 while(rs.next()){
		 				int index = 1;
		 				PlantDepartmentMachine plantDepartmentMachine = new PlantDepartmentMachine(rs.getLong(index++));
		 				
		 				Machine machine = new Machine();
	 					machine.setCode(rs.getString(index++));
	 					machine.setDescription(rs.getString(index));
	 					plantDepartmentMachine.setMachine(machine);
	 					plantDepartmentMachineList.add(plantDepartmentMachine);
		 			
		 		}
		 			
             } catch(Exception ex){
            	ExceptionHandlerServer.handle(ex);
             }
	 		finally{
	 			try {
	 				DbUtils.close(rs,stmt);
 				} catch(Exception ex){
 	               ExceptionHandlerServer.handle(ex);
 	            }
 		   }
	  	    return plantDepartmentMachineList;
		 
	   }


}
