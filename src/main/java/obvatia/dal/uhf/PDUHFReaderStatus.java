/*
 * Maps reader status records to and from the UHFREADERSTATUS table, keyed by reader configuration
 * ID. The constructor fills the inherited statement fields with their SQL. loadInfo and
 * createOrStore then bind and read by position in the column order those strings define, so the
 * SQL builders and the index steps in those methods must change together. getCollection adds
 * SelectionCriteria filters to a select that ends in 'where 0=0'. The other finders run their own
 * queries on the transaction's connection: status by configuration, by workstation through
 * multi-reader configurations, and the lowest status across a production process buffer's
 * workstations.
 */
package obvatia.dal.uhf;

import obvatia.bl.uhf.UHFReaderStatus;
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
public final class PDUHFReaderStatus extends PersistenceDelegate<UHFReaderStatus> implements IPDUHFReaderStatus  
{
	/**
	 * Each SQL text goes into an inherited statement field, and the placeholder order in these
	 * strings is the order loadInfo and createOrStore bind by position.
	 */
	public PDUHFReaderStatus()
    { 
    	CREATE                   = getSQLInsert();
    	STORE                    = getSQLUpdate();
    	REMOVE                   = getSQLDelete();                 
        LOAD                     = getSQLSelectOneRecord();   
        LOCK_AND_GET_UPD_INFO    = getLockAndGetUpdateInfo();     	
    }
    
    /**
     * Returns every status row that matches the criteria, or all rows when getSQLWhere yields
     * null. Exceptions go to ExceptionHandlerServer.handle. If that returns normally, the method
     * returns the list built so far, or null when the failure came before the list was created.
     */
    public ArrayList<UHFReaderStatus> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
		Connection     con      = Transaction.getConnection();
		PreparedStatement stmt  = null;
		ResultSet      rs       = null;
		ArrayList<UHFReaderStatus> al  = null;
		try{
    	  String sqlStatement = getSQLSelectAll();
		  String sqlWhere     = getSQLWhere (sc);
		 
		  // The base query ends in 'where 0=0', so the criteria can always be joined with AND.
		  if (sqlWhere != null){
			sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			  
		  }

		  stmt = con.prepareStatement (sqlStatement);
		  
		  if (sqlWhere != null){
			  doBindVariables (stmt, sc);
		  }
		  
		  rs = stmt.executeQuery ();
          al = new ArrayList<UHFReaderStatus>(rs.getFetchSize());
          while (rs.next()){
              UHFReaderStatus uhfreaderstatus;
              // Column 1 is the configuration ID, and index moves to 2 so the remaining reads
              // follow the select order: status, last seen, user and timestamp at 2 to 5.
              long id = rs.getLong(1);
              int index = 1;
              ++index;
              uhfreaderstatus = new UHFReaderStatus(id);
              uhfreaderstatus.setStatus(rs.getInt(index++));
              uhfreaderstatus.setTimeStampLastSeen(rs.getTimestamp(index++));
              uhfreaderstatus.setSystemUserID(rs.getLong (index++));
              uhfreaderstatus.setTimestamp(rs.getTimestamp(index++));
              al.add(uhfreaderstatus);
          }
          
          return al;    
  
		}catch(Exception e){
		  ExceptionHandlerServer.handle(e);
		}finally{
		  try{
              DbUtils.close(rs, stmt);
          } catch (Exception e){
              ExceptionHandlerServer.handle(e);
          }
		}
		
		return al;	
    }
    
 
/**
 * Fills an existing object from the single-row load query, binding its ID to the only placeholder.
 * When no row exists it throws an SQLException carrying the NO_DATA_FOUND code. The result set is
 * closed either way, and the statement is left to the caller.
 */
public void loadInfo(PreparedStatement stmt, UHFReaderStatus uhfreaderstatus) throws Exception
{
	int index = 1;
	UHFReaderStatus po = uhfreaderstatus;
    stmt.setLong (1, po.getID());
	ResultSet rs = null;
	try
	{
		rs = stmt.executeQuery();
		if (!rs.next())
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		index = 2;        

	    po.setStatus(rs.getInt(index++));
	    po.setTimeStampLastSeen(rs.getTimestamp(index++));
	    po.setSystemUserID(rs.getLong (index++));
	    po.setTimestamp(rs.getTimestamp(index++));
    }
    finally
    {
    	DbUtils.close(rs);
    }
}

@Override
public void loadDetails(UHFReaderStatus uhfreaderstatus) throws ServerArchipelException
{

}
 
/**
 * The insert binds ID, status, last seen, user and timestamp at 1 to 5. The update puts the ID
 * last, so with createOperation false the status lands at 1, the timestamp at 4 and the ID at 5.
 * The ID is taken from the object as it is, and the returned value stays 0 in both modes.
 */
public long createOrStore(PreparedStatement stmt, UHFReaderStatus uhfreaderstatus, long sysUserID, boolean createOperation) throws Exception
{
	long id = 0;
    int index = 1;
    UHFReaderStatus po = uhfreaderstatus;                  
        
    if (createOperation)
    {
	    stmt.setLong (1, po.getID());
		index++;
    }
    
    stmt.setInt(index++, po.getStatus());
    stmt.setTimestamp(index++, po.getTimeStampLastSeen());
    stmt.setLong (index++, sysUserID);
    // The stored timestamp is the server clock at binding time, not a value from the object.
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


 
public long create(PreparedStatement stmt, UHFReaderStatus uhfreaderstatus, long sysUserID) throws Exception
{
	return createOrStore(stmt, uhfreaderstatus, sysUserID, true);
}

public void store(PreparedStatement stmt, UHFReaderStatus uhfreaderstatus, long sysUserID) throws Exception
{
	createOrStore(stmt, uhfreaderstatus, sysUserID, false);
}

/**
 * Finds the status of the reader linked to a workstation through a configuration whose singlemulti
 * flag is 'M'. Only the first row is read, and only ID, status and last-seen time are set. Returns
 * null when nothing matches.
 */
@Override
public UHFReaderStatus getUHFReaderStatusForWorkstation(long workstationId) throws ServerArchipelException{
	UHFReaderStatus uhfReaderStatus = null;
	Connection     con   = Transaction.getConnection();
	PreparedStatement stmt   = null;
    ResultSet      rs     = null;
    try{
    	
    	String sql =  "select ur.uhfreaderconfiguration_id, ur.status, ur.timestamplastseen\n"
    	 + "  from workstation w\n"
    	 + "  join workstationuhfreader wu\n"
    	 + "    on wu.workstation_id = w.workstation_id\n"
    	 + "  join uhfreaderconfiguration u\n"
    	 + "    on u.uhfreaderconfiguration_id = wu.uhfreaderconfiguration_id\n"
    	 + "   and u.singlemulti = 'M'\n"
    	 + "  join uhfreaderstatus ur\n"
    	 + "    on ur.uhfreaderconfiguration_id = u.uhfreaderconfiguration_id\n"
    	 + " where w.workstation_id = ? ";
    	stmt = con.prepareStatement(sql);
    	stmt.setLong(1, workstationId);
    	rs = stmt.executeQuery();
    	if(rs.next()){
    		uhfReaderStatus = new UHFReaderStatus(rs.getLong(1));
    		uhfReaderStatus.setStatus(rs.getInt(2));
    		uhfReaderStatus.setTimeStampLastSeen(rs.getTimestamp(3));
    	}
    	
    }catch (Exception e){
    	  ExceptionHandlerServer.handle(e);
    }finally{
    	  DbUtils.close(rs, stmt);
   }	
	return uhfReaderStatus;
}

/**
 * Reads one status by configuration ID with all five columns, or returns null when none exists.
 */
@Override
public UHFReaderStatus findUHFReaderStatus(long uhfRaderConfiguration) throws ServerArchipelException {
	UHFReaderStatus uhfReaderStatus = null;
	Connection     con   = Transaction.getConnection();
	PreparedStatement stmt   = null;
    ResultSet      rs     = null;
    try{
    	String sql  =  "SELECT S.UHFREADERCONFIGURATION_ID, S.STATUS, S.TIMESTAMPLASTSEEN, S.SYSTEMUSER_ID, S.TIMESTAMP \n" +
    	               "FROM UHFREADERSTATUS S \n" +
                       "WHERE S.UHFREADERCONFIGURATION_ID = ?";
        stmt = con.prepareStatement(sql);
        stmt.setLong(1, uhfRaderConfiguration);
    	rs = stmt.executeQuery();
    	if(rs.next()){
    		uhfReaderStatus = new UHFReaderStatus(rs.getLong(1));
    		uhfReaderStatus.setStatus(rs.getInt(2));
    		uhfReaderStatus.setTimeStampLastSeen(rs.getTimestamp(3));
    		uhfReaderStatus.setSystemUserID(rs.getLong(4));
    		uhfReaderStatus.setTimestamp(rs.getTimestamp(5));
    	}
    }
    catch (Exception e){
        ExceptionHandlerServer.handle(e);
    } finally{
        try{
            if(rs != null) rs.close();
            DbUtils.close(stmt);
        } catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }
    }
	return uhfReaderStatus;
}

/**
 * Returns the lowest status across readers attached to the buffer's workstations. MIN without
 * GROUP BY always yields one row, and with no matching readers its value is SQL NULL, which getInt
 * reads as 0. So 0 means either no readers or a lowest status of 0. The final return 0 is reached
 * only when a handled exception does not propagate.
 */
@Override
public int findUhfReaderStatusForProductionProcessBuffer(long productionProcessBufferID) throws ServerArchipelException {
	String sql = "SELECT MIN(urs.status) \n  FROM workstation w, workstationuhfreader wur, uhfreaderstatus urs \n WHERE wur.workstation_id = w.workstation_id \n   AND urs.uhfreaderconfiguration_id = wur.uhfreaderconfiguration_id \n   AND w.productionprocessbuffer_id = ? ";
	Connection     con   = Transaction.getConnection();
	PreparedStatement stmt   = null;
    ResultSet      rs     = null;
    try{
    	stmt = con.prepareStatement(sql);
    	stmt.setLong(1, productionProcessBufferID);
    	rs = stmt.executeQuery();
    	if(rs.next()){
    		return rs.getInt(1);
    	}
    	
    	
    }catch (Exception e){
        ExceptionHandlerServer.handle(e);
    } finally{
        try{
            if(rs != null) rs.close();
            DbUtils.close(stmt);
        } catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }
    }
	return 0;
	
}

 
private static String getSQLSelectAll()
{
	return " select UHFREADERCONFIGURATION_ID, STATUS, TIMESTAMPLASTSEEN, SYSTEMUSER_ID, TIMESTAMP " + 
		   " from UHFREADERSTATUS " + 
		   " where 0=0";
}

private static String getSQLSelectOneRecord()
{
	return " select UHFREADERCONFIGURATION_ID, STATUS, TIMESTAMPLASTSEEN, SYSTEMUSER_ID, TIMESTAMP " + 
		   " from UHFREADERSTATUS " + 
		   " where UHFREADERCONFIGURATION_ID = ? ";
}

/**
 * Five placeholders, one for each listed column, in the order createOrStore binds them on insert.
 */
private static String getSQLInsert()
{
	return " insert into UHFREADERSTATUS  (UHFREADERCONFIGURATION_ID, STATUS, TIMESTAMPLASTSEEN, SYSTEMUSER_ID, TIMESTAMP ) " +
           " values ( " + getParams(5) + " )";  	
}

/**
 * The key comes last here, so createOrStore binds the ID after the timestamp when updating.
 */
private static String getSQLUpdate()
{	
	return " update UHFREADERSTATUS " +
	         " set  STATUS = ?, TIMESTAMPLASTSEEN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
           " where UHFREADERCONFIGURATION_ID = ? ";
}
       
private static String getSQLDelete()
{
	return " delete from UHFREADERSTATUS where UHFREADERCONFIGURATION_ID = ? ";
}
			 
/**
 * FOR UPDATE locks the row until the transaction ends while it reads the last writer and
 * timestamp.
 */
private static String getLockAndGetUpdateInfo()
{
	return " select SYSTEMUSER_ID, TIMESTAMP from UHFREADERSTATUS where UHFREADERCONFIGURATION_ID = ? for update ";
}

/**
 * Only these two properties have a column; any other name, including one that differs only in
 * case, throws IllegalArgumentException.
 */
@Override
public String getDBColumnByProperty(String property) {
	if (property.equals("UHFReaderStatus.status")) return "STATUS";
	if (property.equals("UHFReaderStatus.timeStampLastSeen")) return "TIMESTAMPLASTSEEN";
	throw new IllegalArgumentException("Wrong property : " + property);
}

}
