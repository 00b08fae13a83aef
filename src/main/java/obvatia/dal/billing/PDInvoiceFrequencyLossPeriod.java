/*
 * Reads and writes InvoiceFrequencyLossPeriod objects as rows of the INVOICEFREQUENCYLOSSPERIOD
 * table over JDBC, using the connection returned by Transaction.getConnection(). The constructor
 * fills the inherited CREATE, STORE, LOAD and REMOVE SQL strings, and loadInfo and createOrStore
 * bind values to statements built from those strings, so the placeholder order in each SQL builder
 * and the bind order in those methods must change together. The two list queries build their own
 * statements, turn each row into an object with only the parent frequency's ID set, and pass any
 * exception to ExceptionHandlerServer.handle. Each method closes its result set, and the list
 * queries also close their statements, but none of them closes the connection.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceFrequencyLossPeriod;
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

/**
 * Spring's stereotype annotation, so component scanning can register this class as a bean.
 */
@Repository
public final class PDInvoiceFrequencyLossPeriod extends PersistenceDelegate<InvoiceFrequencyLossPeriod> 
    implements IPDInvoiceFrequencyLossPeriod  {    

    /**
     * The private static builders run once per instance, and their SQL is stored in the inherited
     * statement fields.
     */
    public PDInvoiceFrequencyLossPeriod() {
        CREATE = getSQLInsert();
        STORE  = getSQLUpdate();
        LOAD   = getSQLSelectOneRecord();
        REMOVE = getSQLDelete();       
    }    
    
    @Override
    public String getDBColumnByProperty(String property){
        // Property names map to identical column names, and only these two are accepted; anything
        // else raises IllegalArgumentException, and a null property raises NullPointerException
        // from equals.
        if (property.equals("INVOICEFREQUENCY_ID"))
            return "INVOICEFREQUENCY_ID";
        else if (property.equals("ENDDATE"))
            return "ENDDATE";
        else 
            throw new IllegalArgumentException("Wrong property : " + property);
    }  

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // The always-true "0 = 0" lets the optional criteria be appended with a plain " AND "
            // whether or not other conditions exist.
            String sqlStatement = 
                    " select INVOICEFREQUENCYLOSSPERIOD_ID, INVOICEFREQUENCY_ID, ENDDATE, CUTOFFDATE, YEAR, PERIOD, SYSTEMUSER_ID, TIMESTAMP "
                + " from INVOICEFREQUENCYLOSSPERIOD "
                + " where 0 = 0 ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere !=null) 
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt  = con.prepareStatement(sqlStatement);
            // Values are bound only when a where clause was produced; doBindVariables must fill
            // the placeholders in the order getSQLWhere wrote them.
            if (sqlWhere !=null) 
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The list is created only after the query succeeds, so if handle returns instead of
            // throwing, the caller receives null (early failure) or the rows read so far.
            al = new ArrayList();
            InvoiceFrequencyLossPeriod invoiceFrequencyLossPeriod = null;
            while (rs.next()) { 
                // Each getter advances index in select-list order: 1 is the loss-period ID, 2 is
                // INVOICEFREQUENCY_ID, and so on up to 8 for TIMESTAMP; reordering the select list
                // means reordering these reads.
                int index = 1; 
                invoiceFrequencyLossPeriod = new InvoiceFrequencyLossPeriod(rs.getLong(index ++));
                // The parent is a new InvoiceFrequency holding only its ID; none of its other
                // fields are loaded here.
                invoiceFrequencyLossPeriod.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
                invoiceFrequencyLossPeriod.setEndDate(rs.getDate(index ++));
                invoiceFrequencyLossPeriod.setCutOffDate(rs.getDate(index ++));
                invoiceFrequencyLossPeriod.setYear(rs.getInt(index ++));
                invoiceFrequencyLossPeriod.setPeriod(rs.getInt(index ++));
                invoiceFrequencyLossPeriod.setSystemUserID(rs.getLong(index ++));
                invoiceFrequencyLossPeriod.setTimestamp(rs.getTimestamp(index++));
                al.add(invoiceFrequencyLossPeriod);
           }
        } catch (Exception e) {
           ExceptionHandlerServer.handle(e);
        } finally {
            try {
              DbUtils.close(rs, stmt);
            }catch(Exception e) {
               ExceptionHandlerServer.handle(e);
            }
        }
        return al;        
    }
    
    @Override
    public ArrayList loadAllInvoiceFrequencyLossPeriods(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // INVOICEFREQUENCY_ID is not selected because it equals parentID, so column 2 here is
            // ENDDATE, not the parent ID as in getCollection.
            String sqlStatement = 
                      " select INVOICEFREQUENCYLOSSPERIOD_ID, ENDDATE, CUTOFFDATE, YEAR, PERIOD, SYSTEMUSER_ID, TIMESTAMP "
                    + " from INVOICEFREQUENCYLOSSPERIOD "
                    + " where INVOICEFREQUENCY_ID = ? ";
            stmt  = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);
            rs = stmt.executeQuery();
            al = new ArrayList();
            InvoiceFrequencyLossPeriod invoiceFrequencyLossPeriod = null;
            // One parent instance is shared by every period returned, so a change to it through
            // one period shows in all of them.
            InvoiceFrequency parent = new InvoiceFrequency(parentID);
            while (rs.next()) { 
                int index = 1; 
                invoiceFrequencyLossPeriod = new InvoiceFrequencyLossPeriod(rs.getLong(index ++));
                invoiceFrequencyLossPeriod.setInvoiceFrequency(parent);
                invoiceFrequencyLossPeriod.setEndDate(rs.getDate(index ++));
                invoiceFrequencyLossPeriod.setCutOffDate(rs.getDate(index ++));
                invoiceFrequencyLossPeriod.setYear(rs.getInt(index ++));
                invoiceFrequencyLossPeriod.setPeriod(rs.getInt(index ++));
                invoiceFrequencyLossPeriod.setSystemUserID(rs.getLong(index ++));
                invoiceFrequencyLossPeriod.setTimestamp(rs.getTimestamp(index++));
                al.add(invoiceFrequencyLossPeriod);
           }
        } catch (Exception e) {
           ExceptionHandlerServer.handle(e);
        } finally {
            try {              
              DbUtils.close(rs, stmt);
            }catch(Exception e) {
               ExceptionHandlerServer.handle(e);
            }
        }
        return al;        
    }
    @Override
    public void loadInfo(PreparedStatement stmt, 
                                InvoiceFrequencyLossPeriod po) throws Exception {
        int index = 1; 
        InvoiceFrequencyLossPeriod invoiceFrequencyLossPeriod = po;
        ResultSet rs = null;
        try {
            // Binds the ID to the single placeholder of the LOAD statement; the following
            // increment has no further effect because index is reset before reading.
            stmt.setLong(index++, invoiceFrequencyLossPeriod.getID());
            index ++;
            rs = stmt.executeQuery();
            // No matching row is reported as an SQLException whose vendor code is NO_DATA_FOUND,
            // with empty reason and SQL state.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Starts at column 2 to skip the ID column, since po already holds that ID.
            index=2;
            invoiceFrequencyLossPeriod.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
            invoiceFrequencyLossPeriod.setEndDate(rs.getDate(index ++));
            invoiceFrequencyLossPeriod.setCutOffDate(rs.getDate(index ++));
            invoiceFrequencyLossPeriod.setYear(rs.getInt(index ++));
            invoiceFrequencyLossPeriod.setPeriod(rs.getInt(index ++));
            invoiceFrequencyLossPeriod.setSystemUserID(rs.getLong(index ++));
            invoiceFrequencyLossPeriod.setTimestamp(rs.getTimestamp(index++));
        }finally {
            try {
                DbUtils.close(rs);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }  

    public long createOrStore(PreparedStatement stmt, 
                      PersistentObject po, 
                      long sysUserID, 
                      boolean createOperation) throws Exception {
         long id = 0;
         InvoiceFrequencyLossPeriod invoiceFrequencyLossPeriod = (InvoiceFrequencyLossPeriod)po;
         int index = 1;
         // On create, the ID is bound first because the insert lists it as column 1. Example:
         // create binds ID at 1 and TIMESTAMP at 8, while store binds INVOICEFREQUENCY_ID at 1,
         // TIMESTAMP at 7 and the ID at 8 for the update's where clause.
         if (createOperation) {
             try {  
                id = getTableNextID(Transaction.getConnection(), "INVOICEFREQUENCYLOSSPERIOD");
             } catch (Exception ex) {
                // Any failure to get the next ID is rethrown as SQLException with a localized
                // message, keeping the original as the cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
             }
             // The new ID is set on the object before executeUpdate runs, so the object keeps it
             // even if the insert fails.
             invoiceFrequencyLossPeriod.setID(id);
             stmt.setLong(index++, invoiceFrequencyLossPeriod.getID());
        }
         // The object must have a non-null InvoiceFrequency, or this line throws
         // NullPointerException.
         stmt.setLong(index++, invoiceFrequencyLossPeriod.getInvoiceFrequency().getID());
         stmt.setDate(index++, invoiceFrequencyLossPeriod.getEndDate());
         stmt.setDate(index++, invoiceFrequencyLossPeriod.getCutOffDate());
         stmt.setInt(index++, invoiceFrequencyLossPeriod.getYear());
         stmt.setInt(index++, invoiceFrequencyLossPeriod.getPeriod());
         // The caller's sysUserID and the current server time are written, not the values already
         // held on the object, and the object is not updated with them.
         stmt.setLong(index++, sysUserID);                           
         stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
         if (!createOperation)
            stmt.setLong(index++, po.getID());
         int rows = stmt.executeUpdate();
         // Only an update checks the row count; zero rows means the ID no longer exists and is
         // reported as NO_DATA_FOUND.
         if (!createOperation && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
         }  
         // Returns the new ID on create and 0 on store.
         return id;                         
    }

    @Override    
    public long create(PreparedStatement stmt, 
                      InvoiceFrequencyLossPeriod po, 
                      long sysUserID) throws Exception {
         return createOrStore(stmt, po, sysUserID, true);
    }

    @Override    
    public void store(PreparedStatement stmt, 
                      InvoiceFrequencyLossPeriod po, 
                      long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    public long getParentID(PersistentObject po) {
        long parentID;
        InvoiceFrequencyLossPeriod invoiceFrequencyLossPeriod = (InvoiceFrequencyLossPeriod)po;
        // Like createOrStore, this requires a non-null InvoiceFrequency on the object.
        parentID = invoiceFrequencyLossPeriod.getInvoiceFrequency().getID();
        return parentID;
    }

    public String getErrorMessage(PersistentObject po) {
        String errorMessage = null;
        InvoiceFrequencyLossPeriod invoicefrequencylossperiod = (InvoiceFrequencyLossPeriod)po;
        // The message is the object's own toString text.
        errorMessage = invoicefrequencylossperiod.toString();
        return errorMessage;
    }    


    private static String getSQLSelectOneRecord() {
        return 
    	               " select INVOICEFREQUENCYLOSSPERIOD_ID, INVOICEFREQUENCY_ID, ENDDATE, CUTOFFDATE, YEAR, PERIOD, SYSTEMUSER_ID, TIMESTAMP "
                    + " from   INVOICEFREQUENCYLOSSPERIOD "
                    + " where  INVOICEFREQUENCYLOSSPERIOD_ID = ? ";
    }    

    private static String getSQLInsert() {
        return " insert into INVOICEFREQUENCYLOSSPERIOD "
                    + " (INVOICEFREQUENCYLOSSPERIOD_ID, INVOICEFREQUENCY_ID, ENDDATE, CUTOFFDATE, YEAR, PERIOD, SYSTEMUSER_ID, TIMESTAMP )"
                    + " values ( " +  getParams(8)   + " )";
    }
    private static String getSQLUpdate() {
        // The ID placeholder comes last, matching the store path of createOrStore, which binds
        // po.getID() after the seven column values.
        return " update INVOICEFREQUENCYLOSSPERIOD "
             + " set  INVOICEFREQUENCY_ID = ?, ENDDATE = ?, CUTOFFDATE = ?, YEAR = ?, PERIOD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
             + " where INVOICEFREQUENCYLOSSPERIOD_ID = ? ";             
    }
    private static String getSQLDelete() {
        return " delete from INVOICEFREQUENCYLOSSPERIOD where INVOICEFREQUENCYLOSSPERIOD_ID = ? ";
    }         
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from INVOICEFREQUENCYLOSSPERIOD where INVOICEFREQUENCYLOSSPERIOD_ID = ? for update ";
    }   

}
