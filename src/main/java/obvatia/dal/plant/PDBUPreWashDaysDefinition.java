/*
 * Maps BUPreWashDaysDefinition objects to rows of the BUPREWASHDAYSDEFINITION table. Each row
 * holds a start date, a business unit ID, seven byte-valued prewash day fields, and the user and
 * time of the last write. The constructor hands the base PersistenceDelegate its insert, update,
 * delete, single-row select and row-locking SQL. loadInfo, create and store each receive an
 * already prepared statement and bind or read values by position in the column order those strings
 * fix, while getCollection builds its own query from the select-all text plus selection criteria.
 * Because every method uses positional indexes, a column that is added or moved must change in the
 * SQL strings and in each bind/read sequence together.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BUPreWashDaysDefinition;
import obvatia.bl.plant.BusinessUnit;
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
public final class PDBUPreWashDaysDefinition extends PersistenceDelegate<BUPreWashDaysDefinition> 
										implements IPDBUPreWashDaysDefinition{

	/**
	 * Fills the SQL fields inherited from PersistenceDelegate; the select-for-update text reads
	 * only SYSTEMUSER_ID and TIMESTAMP while locking the row with that ID.
	 */
	public PDBUPreWashDaysDefinition(){
		CREATE=getSQLInsert();
		STORE=getSQLUpdate();
		REMOVE=getSQLDelete();
		LOAD=getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO=getLockAndGetUpdateInfo();
	}
	
	
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList getCollection(SelectionCriteria sc) 
                                         throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // The select-all text ends in WHERE 0 = 0 so criteria can always be appended with AND;
            // when getSQLWhere gives null, every row is returned and nothing is bound.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size only sets the initial capacity; the list grows as rows are read.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
				long id = rs.getLong(1);
                 // Column 1 is the ID read above, so the counter moves to 2 before reading: 2
                 // start date, 3 business unit, 4 to 10 days 1 to 7, 11 user, 12 timestamp.
                 int index = 1;
                 index++;
                BUPreWashDaysDefinition buPreWash = 
                new BUPreWashDaysDefinition(id);
				buPreWash.setStartDate(rs.getDate(index++));
				// Only the business unit's ID is filled in; no other business unit data is loaded
				// here.
				buPreWash.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
				buPreWash.setPreWashDay1(rs.getByte(index++));
				buPreWash.setPreWashDay2(rs.getByte(index++));
				buPreWash.setPreWashDay3(rs.getByte(index++));
				buPreWash.setPreWashDay4(rs.getByte(index++));
				buPreWash.setPreWashDay5(rs.getByte(index++));
				buPreWash.setPreWashDay6(rs.getByte(index++));
				buPreWash.setPreWashDay7(rs.getByte(index++));
				buPreWash.setSystemUserID(rs.getLong(index++));
				buPreWash.setTimestamp(rs.getTimestamp(index++));
                al.add(buPreWash);
            }
        } catch (Exception e) {
        	// Any failure, from SQL or from mapping a row, goes to the shared handler, and the
        	// result set and statement are closed in every case.
        	ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public  void loadInfo(PreparedStatement stmt, 
                         BUPreWashDaysDefinition po) throws Exception {

        // One counter both binds the ID as parameter 1 and then, now at 2, starts reading at
        // STARTDATE; this lines up because column 1 of the one-record select is the ID already
        // known.
        int index = 1;
        BUPreWashDaysDefinition buPreWash = 
            po;
                    stmt.setLong(index++,buPreWash.getID());

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();

            // A missing row is reported as an SQLException carrying the NO_DATA_FOUND vendor code,
            // before any field of the object is changed.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			buPreWash.setStartDate(rs.getDate(index++));
			buPreWash.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
			buPreWash.setPreWashDay1(rs.getByte(index++));
			buPreWash.setPreWashDay2(rs.getByte(index++));
			buPreWash.setPreWashDay3(rs.getByte(index++));
			buPreWash.setPreWashDay4(rs.getByte(index++));
			buPreWash.setPreWashDay5(rs.getByte(index++));
			buPreWash.setPreWashDay6(rs.getByte(index++));
			buPreWash.setPreWashDay7(rs.getByte(index++));
			buPreWash.setSystemUserID(rs.getLong(index++));
			buPreWash.setTimestamp(rs.getTimestamp(index++));
            
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Shared by create and store. On insert it takes the next table ID, stores it on the object
     * and binds it as parameter 1, so the other eleven values sit at 2 to 12; on update they sit
     * at 1 to 11 and the ID is the WHERE parameter 12. Returns the new ID on create and 0 on
     * store.
     */
    public  long createOrStore(PreparedStatement stmt, 
                                      PersistentObject po, 
                                      long sysUserID, 
                                      boolean createOperation) 
                                      throws Exception{
        long id = 0;                              
		int index = 1;
        BUPreWashDaysDefinition buPreWash = 
            (BUPreWashDaysDefinition)po;
        if(createOperation){
            try {
                id = getTableNextID(Transaction.getConnection(), "buprewashdaysdefinition");
            } catch (Exception ex) {
                // A failure to get an ID is rethrown as an SQLException with a localized message
                // and the original as its cause, before anything is bound or written.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            buPreWash.setID(id);                           
                  stmt.setLong(index++,buPreWash.getID());
        }
		stmt.setDate(index++,buPreWash.getStartDate());
		// The business unit must be set; only its ID is stored.
		stmt.setLong(index++,buPreWash.getBusinessUnit().getID());
		stmt.setByte(index++,buPreWash.getPreWashDay1());
		stmt.setByte(index++,buPreWash.getPreWashDay2());
		stmt.setByte(index++,buPreWash.getPreWashDay3());
		stmt.setByte(index++,buPreWash.getPreWashDay4());
		stmt.setByte(index++,buPreWash.getPreWashDay5());
		stmt.setByte(index++,buPreWash.getPreWashDay6());
		stmt.setByte(index++,buPreWash.getPreWashDay7());
		stmt.setLong(index++, sysUserID);		
        // The written timestamp is the current server time, not the one held by the object, and
        // SYSTEMUSER_ID is the caller's user ID.
        stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(index++, po.getID());
        
        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND; the row count of an insert is not
        // checked.
        if (!createOperation)
            if(rows == 0)
                throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
          return id;
    }
    
    @Override
	public long create(PreparedStatement stmt, 
                                      BUPreWashDaysDefinition po, 
                                      long sysUserID) 
                                      throws Exception{
       return createOrStore(stmt,po, sysUserID,true);
    }
    @Override
	public void store(PreparedStatement stmt, 
                                 BUPreWashDaysDefinition po, 
                                 long sysUserID) 
                                 throws Exception{
       createOrStore(stmt,po, sysUserID,false);
    }
    
    private static String getSQLSelectAll(){
	    return "SELECT BUPREWASHDAYSDEFINITION_ID, STARTDATE, BUSINESSUNIT_ID, " +
    	       "PREWASH_DAY1, PREWASH_DAY2, PREWASH_DAY3, " +
    	       " PREWASH_DAY4, PREWASH_DAY5, PREWASH_DAY6, PREWASH_DAY7, SYSTEMUSER_ID, " +
    	       "TIMESTAMP FROM BUPREWASHDAYSDEFINITION WHERE 0 = 0 ";
	}

    private static String getSQLSelectOneRecord(){
	    return "SELECT BUPREWASHDAYSDEFINITION_ID, STARTDATE, BUSINESSUNIT_ID, " +
    	       "PREWASH_DAY1, PREWASH_DAY2, PREWASH_DAY3, " +
    	       " PREWASH_DAY4, PREWASH_DAY5, PREWASH_DAY6, PREWASH_DAY7, SYSTEMUSER_ID, " +
    	       "TIMESTAMP FROM BUPREWASHDAYSDEFINITION WHERE BUPREWASHDAYSDEFINITION_ID = ? ";
	}
	
	private static String getSQLInsert(){
	    return "INSERT INTO BUPREWASHDAYSDEFINITION (BUPREWASHDAYSDEFINITION_ID, STARTDATE, " +
	           "BUSINESSUNIT_ID, PREWASH_DAY1, PREWASH_DAY2, PREWASH_DAY3,  PREWASH_DAY4, " +
	           "PREWASH_DAY5, PREWASH_DAY6, PREWASH_DAY7, SYSTEMUSER_ID, TIMESTAMP) " +
	           "values ( "+getParams(12)+" )";
	}
    
    private static String getSQLUpdate(){
	    return "UPDATE BUPREWASHDAYSDEFINITION SET STARTDATE = ?, BUSINESSUNIT_ID = ?, " +
	           "PREWASH_DAY1 = ?, PREWASH_DAY2 = ?, PREWASH_DAY3 = ?, " +
	           " PREWASH_DAY4 = ?, PREWASH_DAY5 = ?, PREWASH_DAY6 = ?, PREWASH_DAY7 = ?, " +
	           "SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
	           "where BUPREWASHDAYSDEFINITION_ID = ? ";
	}
	
	private static String getSQLDelete(){
	    return "DELETE FROM BUPREWASHDAYSDEFINITION WHERE BUPREWASHDAYSDEFINITION_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo(){
	    return "select SYSTEMUSER_ID, TIMESTAMP from BUPREWASHDAYSDEFINITION where BUPREWASHDAYSDEFINITION_ID = ? for update ";
	}

	/**
	 * Only the property name businessunit_id maps to a column, returned padded with spaces; any
	 * other name gives null, and a null name throws NullPointerException.
	 */
	@Override
    public String getDBColumnByProperty(String property){
        if(property.equals("businessunit_id"))
            return " businessunit_id ";
        return null;
    }
}
