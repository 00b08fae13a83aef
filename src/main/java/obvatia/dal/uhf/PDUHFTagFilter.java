/*
 * Maps tag filter records to and from the UHFTAGFILTER table: a scan prefix filter, a replacement
 * prefix and value, an RSSI offset, and a container flag stored as 'Y' or 'N'. The constructor
 * fills the inherited statement fields with their SQL. loadInfo and createOrStore bind and read by
 * position in those strings' column order, and an insert takes its new ID from getTableNextID.
 * getCollection adds a hand-built prefix match to the usual SelectionCriteria filtering, and
 * getDBColumnByProperty maps properties to columns under the alias h of the select-all query.
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.uhf.UHFTagFilter;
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
public final class PDUHFTagFilter extends PersistenceDelegate<UHFTagFilter> implements IPDUHFTagFilter  
{
	public PDUHFTagFilter()
    { 
    	CREATE                   = getSQLInsert();
    	STORE                    = getSQLUpdate();
    	REMOVE                   = getSQLDelete();                 
        LOAD                     = getSQLSelectOneRecord();   
        LOCK_AND_GET_UPD_INFO    = getLockAndGetUpdateInfo();     	
    }
    
    /**
     * Lists filters that match the criteria. A SCANPREFIXFILTER_INSTR condition is removed from
     * the caller's criteria object, so the call changes it, and becomes a prefix match instead of
     * a standard WHERE term.
     */
    public ArrayList<UHFTagFilter> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
		Connection     con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UHFTagFilter> al  = null;
		try{
			SelectionCriteria.ConditionObject co = sc != null ? sc.getConditionForField("SCANPREFIXFILTER_INSTR") : null;
			String inStrConditionValue = null;
			if (co != null) {
				inStrConditionValue = (String) co.value;
				sc.removeCondition(co);
			}
			
	    	String sqlStatement = getSQLSelectAll();
			String sqlWhere     = getSQLWhere (sc);
			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			// A null or blank value adds no filter, even though its condition was already removed.
			boolean hasInstrCondition = inStrConditionValue != null && !"".equalsIgnoreCase(inStrConditionValue.trim());
			int instrParamIndex = 0;
			if (hasInstrCondition) {
				// The two extra placeholders follow all those already in the statement: with two
				// from the criteria, the LIKE value binds at 3 and the INSTR value at 4. Every '?'
				// character is counted, so a literal question mark in the SQL would shift these
				// positions.
				instrParamIndex = countPlaceholders(sqlStatement) + 1;
				// A row matches if its filter starts with the scanned value or occurs inside it.
				// For the value ABC, the filter ABCD matches through LIKE and BC matches through
				// INSTR.
				String sqlInstr = " (h.scanprefixfilter LIKE ?  "
						+ " OR  INSTR(?, h.scanprefixfilter) > 0  ) ";
				sqlStatement = sqlStatement.concat(" AND " + sqlInstr );
			}
			stmt = con.prepareStatement (sqlStatement);
			  
			if (sqlWhere != null){
				doBindVariables (stmt, sc);
			}
			if (hasInstrCondition) {
				stmt.setString(instrParamIndex, inStrConditionValue + "%");
				stmt.setString(instrParamIndex + 1, inStrConditionValue);
			}
			  
			rs = stmt.executeQuery ();
		
	        al = new ArrayList<UHFTagFilter>(rs.getFetchSize());
	        while (rs.next()){
	            UHFTagFilter uhftagfilter;
	            long id = rs.getLong(1);
	            int index = 1;
	            ++index;
	            uhftagfilter = new UHFTagFilter(id);
	            uhftagfilter.setScanPrefixFilter(rs.getString(index++));
	            uhftagfilter.setReplacePrefix(rs.getString(index++));
	            String replaceWith = rs.getString(index++);
	            // A null REPLACEWITH becomes an empty string in listed objects. CONTAINERTAG maps
	            // to true only for 'Y', so null and 'N' both read as false.
	            uhftagfilter.setReplaceWith(replaceWith != null ? replaceWith : "");
	            uhftagfilter.setRSSIOffset(rs.getInt(index++));
	            uhftagfilter.setContainerTag("Y".equals(rs.getString(index++)));
	            uhftagfilter.setSystemUserID(rs.getLong (index++));
	            uhftagfilter.setTimestamp(rs.getTimestamp(index++));
	            al.add(uhftagfilter);
	        }
	          
	    } catch(Exception e){
	    	// If the handler returns normally, the method returns the list built so far, or null.
	    	ExceptionHandlerServer.handle(e);
	    } finally{
	    	DbUtils.close(rs, stmt);
	    }
			
		return al;	
    }
    
    /**
     * True when at least one filter is flagged as a container tag. False when none is, or when a
     * handled exception does not propagate.
     */
    @Override
    public boolean existsUHFTagForContainers() throws ServerArchipelException {
    	Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	
    	try {
			String sqlStatement = "select 1 from UHFTAGFILTER F where F.CONTAINERTAG = ?";
			stmt = con.prepareStatement (sqlStatement);
			stmt.setString(1, "Y");
			rs = stmt.executeQuery ();
			return rs.next();
			
    	} catch(Exception e){
        	ExceptionHandlerServer.handle(e);
        } finally{
        	DbUtils.close(rs, stmt);
        }
		return false;
    }
    
	/**
	 * Fills the object from the single-row query, binding its ID at 1 and throwing NO_DATA_FOUND
	 * when no row exists. Unlike getCollection, it keeps a null REPLACEWITH as null.
	 */
	public void loadInfo(PreparedStatement stmt, UHFTagFilter po) throws Exception {
		int index = 1;
		UHFTagFilter uhftagfilter = po;
		
	    stmt.setLong (1, po.getID());
	    
		ResultSet rs = null;
		try{
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			index = 2;        
		    uhftagfilter.setScanPrefixFilter(rs.getString(index++));
	        uhftagfilter.setReplacePrefix(rs.getString(index++));
	        uhftagfilter.setReplaceWith(rs.getString(index++));
	        uhftagfilter.setRSSIOffset(rs.getInt(index++));
	        uhftagfilter.setContainerTag("Y".equals(rs.getString(index++)));
		    uhftagfilter.setSystemUserID(rs.getLong (index++));
		    uhftagfilter.setTimestamp(rs.getTimestamp(index++)); 
		}
	    finally
	    {
	      	DbUtils.close(rs);
	    }

	}
	
	/**
	 * On insert it draws the next UHFTAGFILTER ID, writes it onto the object and binds it at 1,
	 * then binds the seven data columns at 2 to 8. A failure to get the ID becomes an SQLException
	 * with a resource-bundle message. On update the data columns take 1 to 7 and po's ID binds at
	 * 8. Returns the new ID on insert and 0 on update.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
	{
		long id = 0;
	    int index = 1;
	    UHFTagFilter uhftagfilter = (UHFTagFilter)po;                  
	        
	    if (createOperation)
	    {
			try{
			  id = getTableNextID (Transaction.getConnection(), "UHFTAGFILTER");
			} catch (Exception ex) {
			  throw new SQLException (getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
	
	        uhftagfilter.setID(id);
		    stmt.setLong (1, uhftagfilter.getID());
			index++;
	    }
	    
	    stmt.setString(index++, uhftagfilter.getScanPrefixFilter());
        stmt.setString(index++, uhftagfilter.getReplacePrefix());
        stmt.setString(index++, uhftagfilter.getReplaceWith());
        stmt.setInt(index++, uhftagfilter.getRSSIOffset());
        stmt.setString(index++, uhftagfilter.isContainerTag() ? "Y" : "N");
	    stmt.setLong (index++, sysUserID);
	    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 

	    if (!createOperation)
	    { 	
	    	stmt.setLong (index++, po.getID()); 	
	    }

	    int rows = stmt.executeUpdate(); 
	    
	    if (!createOperation && rows == 0)
	    {
	    	// No row matched the ID, so the record no longer exists.
	    	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	    }       

	    return id;          
	}
	
	/**
	 * The columns carry the alias h, so they fit getSQLSelectAll and the INSTR clause but not the
	 * unaliased single-row query.
	 */
	public String getDBColumnByProperty(String property) {
		if (property.equals("UHFTagFilter_ID")) return "h.UHFTAGFILTER_ID";
		if (property.equals("scanprefixfilter")) return "h.SCANPREFIXFILTER";
		if (property.equals("replaceprefix")) return "h.REPLACEPREFIX";
		if (property.equals("replacewith")) return "h.REPLACEWITH";
		if (property.equals("rssiOffset")) return "h.RSSIOFFSET";
		if (property.equals("containertag")) return "h.CONTAINERTAG";
		
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	public long create(PreparedStatement stmt, UHFTagFilter po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	public void store(PreparedStatement stmt, UHFTagFilter po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}	
	 
	private static int countPlaceholders(String sql)
	{
		int count = 0;
		for (int i = 0; i < sql.length(); i++) {
			if (sql.charAt(i) == '?') count++;
		}
		return count;
	}
	
	private static String getSQLSelectAll()
	{
		return "select h.UHFTAGFILTER_ID, h.SCANPREFIXFILTER, h.REPLACEPREFIX, h.REPLACEWITH, h.RSSIOFFSET, h.CONTAINERTAG, " + 
				" h.SYSTEMUSER_ID, h.TIMESTAMP from UHFTAGFILTER h where 0=0";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return "select UHFTAGFILTER_ID, SCANPREFIXFILTER, REPLACEPREFIX, REPLACEWITH, RSSIOFFSET, CONTAINERTAG, " + 
				" SYSTEMUSER_ID, TIMESTAMP from UHFTAGFILTER where UHFTAGFILTER_ID = ?";
	}
	
	/**
	 * Eight placeholders match the eight columns in createOrStore's insert order.
	 */
	private static String getSQLInsert()
	{
		return "insert into UHFTAGFILTER (UHFTAGFILTER_ID, SCANPREFIXFILTER, REPLACEPREFIX, REPLACEWITH, RSSIOFFSET, CONTAINERTAG, SYSTEMUSER_ID, TIMESTAMP ) values ( " +
	           getParams(8) + " )";  	
	}
	
	private static String getSQLUpdate()
	{	
		return "update UHFTAGFILTER set SCANPREFIXFILTER = ?, REPLACEPREFIX = ?, REPLACEWITH = ?, RSSIOFFSET = ?, CONTAINERTAG =?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
	           " where UHFTAGFILTER_ID = ? ";
	}
	       
	private static String getSQLDelete()
	{
		return "delete from UHFTAGFILTER where UHFTAGFILTER_ID = ? ";
	}
				 
	/**
	 * FOR UPDATE locks the row until the transaction ends while it reads the last writer and
	 * timestamp.
	 */
	private static String getLockAndGetUpdateInfo()
	{
		return "select SYSTEMUSER_ID, TIMESTAMP from UHFTAGFILTER where UHFTAGFILTER_ID = ? for update ";
	}
}
