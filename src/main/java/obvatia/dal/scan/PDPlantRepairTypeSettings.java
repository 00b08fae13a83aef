/*
 * Persists per-plant settings of a repair type in PLANTREPAIRTYPESETTINGS, whose rows are keyed by
 * the pair REPAIRTYPE_ID and PLANT_ID. As a child delegate, it passes its insert, update and
 * delete SQL to the superclass constructor. For remove, create and store it is given a prepared
 * statement plus the parent repair-type ID. loadAll and load open their own statements: loadAll
 * returns every plant's settings for one repair type, and load fills one object's export code and
 * audit fields. When a setting has no plant, load and create use the plant of the session's
 * current business unit.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.PlantRepairTypeSettings;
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

import org.springframework.stereotype.Repository;

@Repository 
public final class PDPlantRepairTypeSettings extends PDPOChild<PlantRepairTypeSettings> 
    implements IPDPlantRepairTypeSettings  {

	/**
	 * The three SQL strings go to the superclass, which prepares them for create, store and
	 * remove.
	 */
	public PDPlantRepairTypeSettings () {
		super(getSQLInsert(),getSQLUpdate(), getSQLDelete());
	}
	

		@Override
		public ArrayList<PlantRepairTypeSettings> loadAll(long parentID) 
			throws ServerArchipelException{
			Connection con = Transaction.getConnection();
			PreparedStatement stmtLoadAll = null;
			ResultSet rs = null;
			ArrayList<PlantRepairTypeSettings> al = null;
			
			try {
				String loadAll = getSQLSelectAll();
				stmtLoadAll = con.prepareStatement (loadAll);
				// parentID is the repair-type ID; each row returned holds one plant's settings for
				// it.
				stmtLoadAll.setLong(1, parentID);
	
				rs = stmtLoadAll.executeQuery();
				al = new ArrayList<PlantRepairTypeSettings>();
				while( rs.next() ) {
					int index = 1;
					long id = rs.getLong(index++);
					// The first column, the repair-type ID, becomes the object's ID.
					PlantRepairTypeSettings plantrepairtypesettings = new PlantRepairTypeSettings(id );
					plantrepairtypesettings.setPlant(new Plant(rs.getLong(index++)));
					plantrepairtypesettings.setExportCode(rs.getString(index++));
					plantrepairtypesettings.setSystemUserID(rs.getLong(index++));
					plantrepairtypesettings.setTimestamp(rs.getTimestamp(index++));
					al.add(plantrepairtypesettings);
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			} finally {
				try {
					DbUtils.close(rs);
					// The statement is closed separately because only the result set is passed to
					// DbUtils.close.
					if (stmtLoadAll != null) {
						stmtLoadAll.close();
					}
				} catch (Exception e) {
					ExceptionHandlerServer.handle(e); 
				} 
			} 
			return al;
		} //loadAll



		
		
		@Override
		protected void remove(PreparedStatement stmt, long parentID, PlantRepairTypeSettings po)   
		throws SQLException {
			
			PlantRepairTypeSettings plantrepairtypesettings = po;	
			
			// Binds the composite key in the delete's order, repair type first and then plant. The
			// plant must be set, since no session plant is used here.
			stmt.setLong(1, parentID);
			stmt.setLong(2, plantrepairtypesettings.getPlant().getID());  
			
			int result = stmt.executeUpdate();
			if (result < 1)  {
			  //If there were no rows deleted in the DB, we must inform the exception
			  //this way the Framework could handle the exception.  
			  throw new SQLException("","",
			     	ExceptionHandlerServer.NO_DATA_FOUND);    	
			}
			
		} //  remove
		
	    @Override
	    public void load(PlantRepairTypeSettings po)        
		 throws ServerArchipelException {
			
	    	int index = 1;
	    	PlantRepairTypeSettings plantrepairtypesettings = po;
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
		
			try {
				String sqlStatement = getSQLSelectOneRecord();
				stmt = con.prepareStatement(sqlStatement);			
				// The repair type is read from the object here, whereas the other write methods
				// receive it as parentID.
				stmt.setLong(index++, plantrepairtypesettings.getRepairType().getID());
				// without a plant, the current business unit's plant is used
				stmt.setLong(index++, (plantrepairtypesettings.getPlant()!=null)?plantrepairtypesettings.getPlant().getID():getSession().getCurrentBusinessUnit().getPlant().getID());
				rs = stmt.executeQuery();    			
				// index is 3 after the two parameters are bound, so reading starts at column 3,
				// EXPORTCODE, then takes 4 (SYSTEMUSER_ID) and 5 (TIMESTAMP), skipping both key
				// columns. If no row matches, the object is left unchanged and no error is raised.
				if (rs.next()) {
					plantrepairtypesettings.setExportCode(rs.getString(index++));
		    		plantrepairtypesettings.setSystemUserID(rs.getLong(index++));
		    		plantrepairtypesettings.setTimestamp(rs.getTimestamp(index++));
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);		
			} finally {
				try {
					DbUtils.close(rs, stmt);
				} catch (Exception e) {
					ExceptionHandlerServer.handle(e); 
				} 	
			} //finally
	    } // load	
	    
	    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, 
	    	long sysUserID, boolean createOperation) 
	    	throws SQLException {
			long id = 0;
	    	
			PlantRepairTypeSettings plantrepairtypesettings = (PlantRepairTypeSettings)po;	    	
	    	int index = 1;
	    	// On create the key columns are bound first, as parameters 1 and 2, matching the
	    	// insert's column order.
	    	if (createOperation) {    		
	    		stmt.setLong(index++, parentID);
	    		// without a plant, the current business unit's plant is used
	    		stmt.setLong(index++, (plantrepairtypesettings.getPlant()!=null)?plantrepairtypesettings.getPlant().getID():getSession().getCurrentBusinessUnit().getPlant().getID());
	    	}
	    	
	    	// The non-key values take parameters 3 to 5 on create and 1 to 3 on store.
	    	stmt.setString(index++, plantrepairtypesettings.getExportCode());
	    	stmt.setLong(index++, sysUserID);
	    	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	    	
	    	// On store the key goes into the WHERE clause as parameters 4 and 5. The plant must be
	    	// set, since no session plant is used here.
	    	if (!createOperation) {
	    		stmt.setLong(index++, parentID);
	    		stmt.setLong(index++, plantrepairtypesettings.getPlant().getID());
	    	}
	    	
		    int rows = stmt.executeUpdate();
		    
		    
		    // Zero updated rows means no setting exists for this repair type and plant; this is
		    // reported with the no-data code.
		    if (!createOperation) {   
     			if (rows == 0) {
     				throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
     			}												  
		    } // if (!createOperation ...		    	
		    		    		    
		    // The key is composite and no ID is generated, so 0 is returned in every case.
		    return id;
			
	    } // createOrStore
	    
	    
		@Override
		public long create(PreparedStatement stmt, long parentID, PlantRepairTypeSettings po,long sysUserID) 	throws SQLException{
			return createOrStore(stmt,  parentID, po, sysUserID, true);
		}    		
		
		@Override
		public void store (PreparedStatement stmt, long parentID,PlantRepairTypeSettings po,long sysUserID ) 	throws SQLException{
			createOrStore(stmt,  parentID,po, sysUserID, false);
		} // store    	
		
		@Override
		public long getParentID(PersistentObject po) {
			// Returns -1 for every object; no parent ID is read from the setting.
			PlantRepairTypeSettings plantrepairtypesettings = (PlantRepairTypeSettings)po;			
			return -1L;
		}
		
		@Override
		public String getErrorMessage(PersistentObject po) {
			// The object's own toString text serves as the error message.
			PlantRepairTypeSettings plantrepairtypesettings = (PlantRepairTypeSettings)po;
			return plantrepairtypesettings.toString();
		}
					    
		private static String getSQLSelectAll() {
			return " select REPAIRTYPE_ID, PLANT_ID, EXPORTCODE, SYSTEMUSER_ID, TIMESTAMP " +
			" from PLANTREPAIRTYPESETTINGS " +
			" where REPAIRTYPE_ID = ?";
		} // getSQLSelectAll
	    	
		private static String getSQLSelectOneRecord() {
			    
				return " select REPAIRTYPE_ID, PLANT_ID, EXPORTCODE, SYSTEMUSER_ID, TIMESTAMP " +
			" from PLANTREPAIRTYPESETTINGS " +
				" where REPAIRTYPE_ID = ? and PLANT_ID = ?";
				}
				
				private static String getSQLInsert() {
				return " insert into PLANTREPAIRTYPESETTINGS " +
			" (REPAIRTYPE_ID, PLANT_ID, EXPORTCODE, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(5) + " )";
				}

				private static String getSQLUpdate() {
				return " update PLANTREPAIRTYPESETTINGS " +
				" set  EXPORTCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
				" where REPAIRTYPE_ID = ? and PLANT_ID = ? ";
				} 

				private static String getSQLDelete() {
				return " delete from PLANTREPAIRTYPESETTINGS where REPAIRTYPE_ID = ? and PLANT_ID = ? ";
				} // getSQLDelete


				private static String getLockAndGetUpdateInfo() {
				// Reads one setting's user and timestamp with FOR UPDATE, which locks that row for
				// the rest of the transaction.
				return " select SYSTEMUSER_ID, TIMESTAMP from PLANTREPAIRTYPESETTINGS" +
				" where REPAIRTYPE_ID = ? and PLANT_ID = ? for update ";
				}

	   
} // class
