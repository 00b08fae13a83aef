/*
 * Maps Stay objects to the STAY table and keeps their translated descriptions through
 * DescriptionObjectPDHelper, which is set up for STAY_DESC after construction. The constructor
 * fills CREATE, LOAD, STORE and REMOVE. create, store and loadInfo bind or read statements
 * prepared elsewhere from those strings, and create and store then write the descriptions.
 * getCollection builds a filtered query from a SelectionCriteria and leaves out stay types of
 * modules that are not present. The other queries look up stay ids by type and number, build a
 * type to number to id map, or list stays referenced by special scans.
 */
package obvatia.dal.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.garment.Stay;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDStay extends PersistenceDelegate<Stay> implements IPDStay {

    /**
     * Reads and writes the per-language descriptions keyed by stay id; only usable after
     * postConstruct has initialized it.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;
    
    /**
     * Queried in getCollection to decide which stay types to exclude.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    
    @Autowired
    public PDStay(DescriptionObjectPDHelper pdDescriptionObject) {
        
        this.pdDescriptionObject = pdDescriptionObject;
        
    	// stay_id is the first placeholder because create assigns the id itself from
    	// getTableNextID.
    	CREATE = "insert into STAY " +
                "(stay_id, " + 
                "staytype, " +
                "staynr, " +
                "factorydescription, " +
                "systemuser_id, " +
                "timestamp, " +
                "includedraginbatch, " +
                "location) " +
                "values " + 
                "(?, ?, ?, ?, ?, ?, ?, ?)";
    	            
    	LOAD = "select stay_id, " +
    	             "staytype, " +
    	             "staynr, " + 
                     "factorydescription, " + 
                     "systemuser_id, " +
    	             "timestamp, " +
                     "includedraginbatch, " +
                     "location " +
    	             "from STAY " +
    	       "where stay_id = ? ";

    	// The id is the last placeholder, bound after the seven data columns in store.
    	STORE = "update STAY " +
                   "set staytype = ?, " + 
                       "staynr = ?, " + 
                       "factorydescription = ?, "+
                       "systemuser_id = ?, " +
                       " timestamp = ?, " +
                       "includedraginbatch = ?, " +
                       "location = ? " + 
                       "where stay_id = ?";  
    	
        REMOVE = "delete from STAY " +
                 "where stay_id = ?";
    }
    
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("STAY_DESC");
    }
    
    /**
     * Descriptions are written only after the row update succeeds; a zero update count raises
     * NO_DATA_FOUND before any description is touched.
     */
    public void store(PreparedStatement stmt, Stay obj, long sysUserID) throws Exception {
        Stay stay = obj;

        int index = 1;

        stmt.setShort(index++, stay.getStayType());
        stmt.setInt(index++, stay.getStayNr());
        stmt.setString(index++, stay.getFactoryDescription());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        // The flag is stored as 'Y' or 'N' and read back with a case-insensitive 'Y' check.
        stmt.setString(index++, stay.isIncludedRagInBatch() ? "Y" : "N");
        stmt.setShort(index++, stay.getLocation());
        
        stmt.setLong(index++, obj.getID());                

        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        
        pdDescriptionObject.storeDescriptions(stay.getID(), sysUserID, stay.getAllDescriptions());
    }
    
	/**
	 * Turns special criteria into SQL, appends the where clause from getSQLWhere, then binds the
	 * language ids first and the remaining criteria after them, because the description subselect
	 * comes before FROM. Stays come back with one web description when both language conditions
	 * are present, otherwise with all descriptions. al stays null if the query fails and the
	 * handler returns.
	 */
	public ArrayList<Stay> getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Stay> al = null;
        
        boolean hasBagTags = systemSettingsAndModulesMgr.hasModule(ABSModules.BAGTAGS);
        boolean hasCurtains = systemSettingsAndModulesMgr.hasModule(ABSModules.CURTAINS);
        try {
            String sqlStatement = "SELECT st.STAY_ID, "
                    + "st.STAYTYPE, st.STAYNR, st.FACTORYDESCRIPTION, "
                    + " st.SYSTEMUSER_ID, st.TIMESTAMP, st.INCLUDEDRAGINBATCH, "
                    + "st.LOCATION "; 
            
            // This field is not a column: it becomes a literal stay type 1 or 3 clause and is
            // removed so getSQLWhere does not see it.
            SelectionCriteria.ConditionObject co = sc.getConditionForField("staytype_is_GARMENT_or_OR_PACK");
            
            StringBuilder additionalCondition = new StringBuilder();
            
            if (co != null) {
                ABSStringUtils.concatenateStringsToStringBuilder(additionalCondition, new String[] {" (st.staytype = 1", " or st.staytype = 3", ") "});
                sc.removeCondition(co);
            }
            
            // leave out the stay types of modules that are not present
            if(!hasBagTags){
            	// Example: with the type 1 or 3 clause and neither module present, the condition
            	// becomes " (st.staytype = 1 or st.staytype = 3)  and  st.staytype <> 6 and
            	// st.staytype <> 7".
            	appendExcludingStayConditions(additionalCondition, 6);
            }
            
            if(!hasCurtains) {
            	appendExcludingStayConditions(additionalCondition, 7);
            }
            
            SelectionCriteria.ConditionObject co2 = sc.getConditionForField("webUserLanguageId");
            SelectionCriteria.ConditionObject co3 = sc.getConditionForField("webUserPlantLanguageId");
            
            long webUserLanguageId = -1;
            long webUserPlantLanguageId = -1;
            // The subselect is added only when both language conditions are present; their values
            // must be Long. Both are removed from the criteria so they are not bound again as
            // where conditions.
            if (co2 != null && co3 != null) {
                
                webUserLanguageId = (Long)co2.value;
                webUserPlantLanguageId = (Long)co3.value;
                
                sqlStatement += "," + getCFsDescriptionSubSelectForWeb("st.stay_id", "STAY");
                
                sc.removeCondition(co2);
                sc.removeCondition(co3);
            }
        
            sqlStatement += " FROM STAY st ";
            
            String sqlWhere = getSQLWhere(sc);
            
            if (sqlWhere != null) {
                // The extra condition is joined with " and" after the caller's where clause, or
                // becomes the whole where clause when the criteria produce none.
                sqlStatement = sqlStatement.concat("WHERE " + sqlWhere + (!"".equals(additionalCondition.toString())
                                                                          ? " and" + additionalCondition.toString() : ""));
            }
            else if (!"".equals(additionalCondition.toString())) {
                sqlStatement = sqlStatement.concat("WHERE " + additionalCondition.toString());
            }
                                     
            stmt = conn.prepareStatement(sqlStatement);            
            
            int idx = 1;
            // Only positive ids are bound; they stay -1 unless both language conditions were
            // found.
            if (webUserLanguageId > 0) {
                stmt.setLong(idx++, webUserLanguageId);
            }
    
            if (webUserPlantLanguageId > 0) {
                stmt.setLong(idx++, webUserPlantLanguageId);
            }
            
           
            if (sqlWhere != null) {
                    // Criteria variables start at idx, after any language ids already bound.
                    doBindVariables(idx, stmt, sc);
            }
            
            rs = stmt.executeQuery();
            
            al = new ArrayList<Stay>();
            while (rs.next()) {
                idx = 1;
                Stay stay = new Stay(rs.getLong(idx++));
                stay.setStayType(rs.getShort(idx++));
                stay.setStayNr(rs.getInt(idx++));
                stay.setFactoryDescription(rs.getString(idx++)); 
                stay.setSystemUserID(rs.getLong(idx++));
                stay.setTimestamp(rs.getTimestamp(idx++));
                stay.setIncludedRagInBatch("Y".equalsIgnoreCase(rs.getString(idx++)));
                stay.setLocation(rs.getShort(idx++));
                
                // With a web language the ninth column is the single description; otherwise
                // descriptions are loaded with one extra query per stay.
                if (webUserLanguageId > 0) { 
                    stay.addDescription(new DescriptionObject('X', null, rs.getString(idx++))); 
                } else {
                    idx++;
                    stay.setAllDescriptions(pdDescriptionObject.loadDescriptions(stay.getID()));
                }
                
                al.add(stay);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
            
        return al;
	}    
    
    /**
     * Adds " and " only when the builder already holds text. Example: empty builder and type 6
     * give " st.staytype <> 6".
     */
    private void appendExcludingStayConditions(final StringBuilder additionalCondition, final int stayType){
    	if (!"".equals(additionalCondition.toString()))
            additionalCondition.append(" and ");
        additionalCondition.append(" st.staytype <> ");
        additionalCondition.append(stayType);
    }
    
    /**
     * index is 2 after binding the id, so the reads start at column 2, staytype. No row raises
     * NO_DATA_FOUND. Only the result set is closed here; the statement belongs to the caller.
     */
    public void loadInfo(PreparedStatement stmt, Stay obj) throws Exception {
        Stay stay = obj;
        
        int index = 1;

        stmt.setLong(index++, stay.getID());
        
        ResultSet rs = null;
        
        try {
            rs = stmt.executeQuery();
            
            if (rs.next()) {
                    stay.setStayType(rs.getShort(index++));
                    stay.setStayNr(rs.getInt(index++));
                    stay.setFactoryDescription(rs.getString(index++)); 
                    stay.setSystemUserID(rs.getLong(index++));
                    stay.setTimestamp(rs.getTimestamp(index++));
                    stay.setIncludedRagInBatch("Y".equalsIgnoreCase(rs.getString(index++)));
                    stay.setLocation(rs.getShort(index));
                    stay.setAllDescriptions(pdDescriptionObject.loadDescriptions(stay.getID()));
                    
            } else {
                    throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
        	DbUtils.close(rs);
        }   
    }
    
    public long create(PreparedStatement stmt, Stay stay, long sysUserID) throws Exception {
        int index = 1;
        
		// The new id is set on the object before binding, so the caller and the description rows
		// both use it.
		stay.setID(getTableNextID(Transaction.getConnection(), "STAY"));
		stmt.setLong(index++, stay.getID());
        stmt.setShort(index++, stay.getStayType());
        stmt.setInt(index++, stay.getStayNr());
        stmt.setString(index++, stay.getFactoryDescription());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, stay.isIncludedRagInBatch() ? "Y" : "N");
        stmt.setShort(index, stay.getLocation());

        stmt.execute();
        
        pdDescriptionObject.storeDescriptions(stay.getID(), sysUserID, stay.getAllDescriptions());
        
        return (stay.getID());
    }

    /**
     * Maps property names to columns with the st alias used in getCollection; any other name
     * throws IllegalArgumentException.
     */
    public String getDBColumnByProperty(String property) {
        String pr = null;
        switch (property) {
            case "stayType":
                pr = "st.STAYTYPE";
                break;
            case "stayNr":
                pr = "st.STAYNR";
                break;
            case "includedRagInBatch":
                pr = "st.INCLUDEDRAGINBATCH";
                break;
            case "location":
                pr = "st.LOCATION";
                break;
            default:
                throw new IllegalArgumentException("Wrong property : " + property + " in PDStay");
        }
        return pr;
    }    
	
    /**
     * Relies on ORDER BY STAYTYPE so rows of one type are contiguous. A change of type stores the
     * finished inner map and starts a new one, with 0 meaning no type seen yet. Example: rows
     * (10,1,1), (11,1,2), (20,3,1) as id, type, nr give {1={1=10, 2=11}, 3={1=20}}. A repeated
     * number within a type keeps the last id.
     */
    public ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> getInnitialCollection() throws Exception {
        
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> staysMap = null;

        try {
            stmt = conn.prepareStatement("SELECT STAY_ID, STAYTYPE, STAYNR FROM STAY ORDER BY STAYTYPE ");

            rs = stmt.executeQuery();
            staysMap = new ConcurrentHashMap<Integer, ConcurrentMap<Integer, Long>>();
            ConcurrentMap<Integer, Long> innerHT = new ConcurrentHashMap<Integer, Long>();
            short stayType = 0;
            
            while (rs.next()) {   
                if (stayType != rs.getShort(2)) {
                    if (stayType != 0) {
                        staysMap.put((int)stayType, innerHT);
                    }
                    innerHT = new ConcurrentHashMap<>();
                    stayType = rs.getShort(2);
                }
                innerHT.put(rs.getInt(3), rs.getLong(1));
            }
            
            // Stores the last group, which the loop never reaches a type change for.
            if (stayType != 0) {
                staysMap.put((int)stayType, innerHT);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        } 

        return (staysMap);
    }
    
    @Override
    public long getStayID(int stayType, int stayNr) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "SELECT STAY_ID FROM STAY WHERE STAYTYPE = ? AND STAYNR = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setInt(1, stayType);
            stmt.setInt(2, stayNr);

            rs = stmt.executeQuery();
            if (!rs.next()) {
                return -1;
            }
            return rs.getLong(1);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    @Override
    public String getAllStaysForSpecialScans() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String stays = "";
        try {
            String sqlStatement = "select distinct ss.stay_id " +
                                  "  from specialscans ss " +
                                  " where ss.stay_id is not null";

            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            StringBuilder stayBuilder = new StringBuilder();
            while (rs.next()) {
                ABSStringUtils.concatenateStringsToStringBuilder(stayBuilder, new String[]{", " + rs.getLong(1)});
            }
            
            stays = stayBuilder.toString();
            stays = stays.replaceFirst(",", "");
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return stays;
    }
    
    @Override
    public long getStayForPrintLabels() throws SQLException {
        Connection con = Transaction.getConnection();
        String sqlString = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            sqlString = "select stay_id " +
                        " from stay where staynr = ? " +
                        "  and staytype = ? ";
            stmt = con.prepareStatement(sqlString);
            stmt.setInt(1, 10);
            stmt.setInt(2, 3);
            rs = stmt.executeQuery();
            if(!rs.next()) {
                return -1;
            }
            return rs.getLong(1);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
}
