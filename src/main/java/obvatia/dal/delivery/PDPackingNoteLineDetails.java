/*
 * Maps PackingNoteLineDetails objects to rows of PACKINGNOTELINEDETAILS, each holding a packing
 * note line ID, item number, quantity, instructions, the writing user and a write time. The
 * constructor sets the inherited CREATE, STORE, REMOVE and LOAD texts. create and store bind
 * parameters through createOrStore in those texts' order, and loadInfo fills an object from LOAD.
 * New rows get their key from getTableNextID, which createOrStore also writes back into the
 * object. getCollection filters through getSQLWhere and getQuantity totals quantities per line;
 * both use the connection of an open transaction.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNoteLineDetails;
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
public final class PDPackingNoteLineDetails extends PersistenceDelegate<PackingNoteLineDetails> implements IPDPackingNoteLineDetails {        
   
    /**
     * Only the four basic statements are set here; LOCK_AND_GET_UPD_INFO is not assigned by this
     * class.
     */
    public PDPackingNoteLineDetails() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }    
    
    /**
     * Get ArrayList of persistent objects from database.
     * @param sc - selection criteria, which is used to create where clause.
     * @return ArrayList of PackingNoteLineDetails
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{

        // Must be in transactional context !!!            
        Connection con = Transaction.getConnection();
        String sqlStatement;
        String sqlWhere;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {                
            // The text has no WHERE clause of its own, so criteria are appended with WHERE rather
            // than AND; with no clause the whole table is read.
            sqlStatement = "select PACKINGNOTELINEDETAILS_ID, PACKINGNOTELINE_ID, ITEMNUMBER, QUANTITY, INSTRUCTIONS, SYSTEMUSER_ID, TIMESTAMP\n" +
                            "                       from PACKINGNOTELINEDETAILS ";
            sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            if (sqlWhere != null) {
                // Binding starts at position 1 because the base text has no placeholders.
                doBindVariables(index, stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<PackingNoteLineDetails>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 is the details ID. Columns 2 to 7 follow the select list: line ID, item
                // number, quantity, instructions, user, time.
                index = 1;
                index++;
                PackingNoteLineDetails packingNoteLineDetails = new PackingNoteLineDetails(id);
                // Only the line's ID is read from this row.
                PackingNoteLine pn = new PackingNoteLine(rs.getLong(index++));
                packingNoteLineDetails.setPackingNoteLine(pn);
                packingNoteLineDetails.setItemNumber(rs.getInt(index++));
                packingNoteLineDetails.setQuantity(rs.getInt(index++));
                packingNoteLineDetails.setInstructions(rs.getString(index++));
                packingNoteLineDetails.setSystemUserID(rs.getLong(index++));
                packingNoteLineDetails.setTimestamp(rs.getTimestamp(index++));                
                al.add(packingNoteLineDetails);
            }
        } catch (Exception e) {       
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }        
        return al;
    }

    /**
     * Binds the details ID and fills po in place. A missing row raises SQLException with vendor
     * code NO_DATA_FOUND. The caller owns the statement, so only the result set is closed.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PackingNoteLineDetails po) throws Exception{

        ResultSet rs = null;

        try {
            int index = 1;   
            PackingNoteLineDetails packingNoteLineDetails = po;
            stmt.setLong(index, packingNoteLineDetails.getID());   
            rs = stmt.executeQuery();
            if(rs.next()) 
            {
                // LOAD leaves PACKINGNOTELINEDETAILS_ID out of its select list, so reading starts
                // at column 1 (line ID) and ends at column 6 (time).
                index = 1;
                packingNoteLineDetails.setPackingNoteLine(new PackingNoteLine(rs.getLong(index++)));
                packingNoteLineDetails.setItemNumber(rs.getInt(index++));
                packingNoteLineDetails.setQuantity(rs.getInt(index++));
                packingNoteLineDetails.setInstructions(rs.getString(index++));
                packingNoteLineDetails.setSystemUserID(rs.getLong(index++));
                packingNoteLineDetails.setTimestamp(rs.getTimestamp(index++));                
            }else{
                throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
            }      
        } finally {
           if(rs!=null) rs.close();           
        }
    }
    
    /**
     * Inserts or updates the database record.
     * @param stmt
     * @param po
     * @param sysUserID
     * @param createOperation - true for insert, false for update
     * @return 
     * @throws Exception 
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
        
        // Holds the generated key on insert and stays 0 on update, where store discards the
        // result.
        long id = 0;
        int index = 1;
        // The cast throws ClassCastException for any other PersistentObject.
        PackingNoteLineDetails packingNoteLineDetails = (PackingNoteLineDetails) po;

        if (createOperation) {
            try {
                // The key comes from getTableNextID on the transaction's connection. A failure
                // there is rethrown as SQLException with a localized message and the original
                // cause, before any parameter is bound.
                id = getTableNextID(Transaction.getConnection(),  "PACKINGNOTELINEDETAILS");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // Writing the key into the object lets the caller read it there as well as from the
            // return value.
            packingNoteLineDetails.setID(id);                  
            stmt.setLong(index,packingNoteLineDetails.getID());                      
            index++;
        }
        // Insert binds 1 key, 2 line, 3 item, 4 quantity, 5 instructions, 6 user, 7 time. Update
        // binds the same six values at positions 1 to 6 and the key at 7. The line must be
        // non-null.
        stmt.setLong(index++, packingNoteLineDetails.getPackingNoteLine().getID());
        stmt.setInt(index++, packingNoteLineDetails.getItemNumber());
        stmt.setInt(index++, packingNoteLineDetails.getQuantity());
        stmt.setString(index++, packingNoteLineDetails.getInstructions());
        stmt.setLong(index++, sysUserID);
        // The write time is taken from the server clock at binding, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if(!createOperation){ stmt.setLong(index++, po.getID());}       
        int rows = stmt.executeUpdate();    
        // An update that matches no row is reported as NO_DATA_FOUND.
        if(!createOperation){
            if(rows == 0){
                throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND); 
            } 
        }
        return id;
    }
    
    /**
    * Creates DB record containing the data from PackingNoteLineDetails
    * @param stmt
    * @param po PackingNoteLineDetails DTO holding the data which need to be saved in the database
    * @param sysUserID
    * @return PK of the newly inserted database record
    */
    @Override
    public long create(PreparedStatement stmt, PackingNoteLineDetails po, long sysUserID) throws Exception{             
        
        // create = true
        return createOrStore(stmt, po, sysUserID, true);
    }
        
    /**
     * Update details record.
     * @param stmt
     * @param po
     * @param sysUserID
     */
    @Override
    public void store(PreparedStatement stmt, PackingNoteLineDetails po, long sysUserID) throws Exception{
        
        // create = false
        createOrStore(stmt, po, sysUserID, false);
    }    

      
    
    /**
     * Only "PACKINGNOTELINE_ID" is accepted and maps to the column of the same name; any other
     * name, null included, throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("PACKINGNOTELINE_ID".equals(property)) {
            return "PACKINGNOTELINE_ID";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }
    
    /**
     * Returns the total quantity over all details rows of one packing note line; for example, rows
     * with quantities 3 and 5 give 8. index is 1 both for the single bind and for the single
     * result column.
     */
    @Override
    public int getQuantity(long packingNoteLineID) throws ServerArchipelException {
        
        // Must be in transactional context !!!            
        Connection con = Transaction.getConnection();
        String sqlStatement;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        
        try {                
            // An aggregate without GROUP BY returns one row even when no details match; SUM is
            // then NULL, which getInt reads as 0.
            sqlStatement =     "select sum(pnld.quantity)\n" +
                                "from packingnotelinedetails pnld\n" +
                                "where pnld.packingnoteline_id = ? ";
                  
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index, packingNoteLineID);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return 0;
            } else {
                return rs.getInt(index);
            }            
        } catch (Exception e) {       
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }        
        return 0;
    }
    
    /**
     * The key column is omitted, which is why loadInfo starts reading at column 1.
     */
    private static String getSQLSelectOneRecord() {

        return "select  PACKINGNOTELINE_ID, ITEMNUMBER, QUANTITY, INSTRUCTIONS, SYSTEMUSER_ID, TIMESTAMP\n"+
                "from PACKINGNOTELINEDETAILS \n" +
               "where PACKINGNOTELINEDETAILS_ID = ?";
    }

    /**
     * The placeholder count passed to getParams equals the seven listed columns, with the key
     * first.
     */
    private static String getSQLInsert() {

        return "insert into PACKINGNOTELINEDETAILS" +
            " (PACKINGNOTELINEDETAILS_ID" + 
            ", PACKINGNOTELINE_ID" + 
            ", ITEMNUMBER" + 
            ", QUANTITY" + 
            ", INSTRUCTIONS" + 
            ", SYSTEMUSER_ID" + 
            ", TIMESTAMP )" + 
            " values ( " + getParams(7) + " )";
    }

    /**
     * The key is the last placeholder, matching the update binding order in createOrStore.
     */
    private static String getSQLUpdate() {
         
        return "update PACKINGNOTELINEDETAILS" +
            " set  PACKINGNOTELINE_ID = ?" + 
            ", ITEMNUMBER = ?" + 
            ", QUANTITY = ?" + 
            ", INSTRUCTIONS = ?" + 
            ", SYSTEMUSER_ID = ?" + 
            ", TIMESTAMP = ? " +
            " where PACKINGNOTELINEDETAILS_ID = ? ";    
    }

    private static String getSQLDelete() {
       
        return "delete from PACKINGNOTELINEDETAILS where PACKINGNOTELINEDETAILS_ID = ? ";
    }
}
