/*
 * Maps PackingNoteExchangeCart objects to rows of PACKINGNOTEEXCHANGECART, each linking a packing
 * note ID to an exchange cart ID along with the writing user and a write time. The constructor
 * stores the SQL texts in the inherited CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO
 * fields. create and store bind parameters through createOrStore in the placeholder order of those
 * texts, and loadInfo binds the LOAD key and fills the given object in place. The query methods
 * take their connection from Transaction.getConnection, so they must run inside an open
 * transaction, and they pass failures to ExceptionHandlerServer.handle.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.PackingNoteExchangeCart;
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
 * Rows are keyed by PACKINGNOTE_ID, which createOrStore takes from the object's own ID instead of
 * generating a new one.
 */
@Repository
public final class PDPackingNoteExchangeCart extends PersistenceDelegate<PackingNoteExchangeCart> implements IPDPackingNoteExchangeCart {
       
    /**
     * Sets the inherited SQL fields once per instance; the placeholder order of each text must
     * match the binding order in createOrStore and loadInfo.
     */
    public PDPackingNoteExchangeCart() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }
    
    /**
     * Get Collection<PackingNoteExchangeCart> of persistent objects from database.     
     * @param sc - selection criteria, used when creating where condition
     * @return Type-safe ArrayList
     */
    @Override
    public ArrayList<PackingNoteExchangeCart> getCollection(SelectionCriteria sc) throws ServerArchipelException{

        // Must be in transactional context !!!            
        Connection con = Transaction.getConnection();
        String sqlStatement;
        String sqlWhere;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PackingNoteExchangeCart> al = null;

        try {
            // getSQLSelectAll ends in "where 0=0", so any criteria clause can be appended with
            // AND; with no clause every row is read and nothing is bound.
            sqlStatement = getSQLSelectAll();
            sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint; the list grows as rows are added.
            al = new ArrayList<PackingNoteExchangeCart>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 is PACKINGNOTE_ID, already read as id, so reading starts at column 2
                // (EXCHANGECART_ID), then 3 (SYSTEMUSER_ID) and 4 (TIMESTAMP).
                int index = 1;
                index ++;
                PackingNoteExchangeCart packingnoteexchangecart = new PackingNoteExchangeCart(id);
                // Only the cart's ID is read from this row.
                packingnoteexchangecart.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
                packingnoteexchangecart.setSystemUserID(rs.getLong(index++));
                packingnoteexchangecart.setTimestamp(rs.getTimestamp(index++));                
                al.add(packingnoteexchangecart);                
            }
        } catch (Exception e) {       
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and statement are closed; the connection is left open for the
            // transaction that supplied it.
            DbUtils.close(rs, stmt);
        }        
        return al;
    }

    /**
     * Binds the object's ID to the single placeholder of LOAD and copies the row into the same
     * object. A missing row raises SQLException with NO_DATA_FOUND as its vendor code. The caller
     * owns the statement, so only the result set is closed.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PackingNoteExchangeCart packingnoteexchangecart) throws Exception{

        int index = 1;
        ResultSet rs = null;

        try {         
            stmt.setLong(index, packingnoteexchangecart.getID());                      
            rs = stmt.executeQuery();
            if(rs.next()) 
            {
                // LOAD repeats PACKINGNOTE_ID as column 1, so reading starts at column 2.
                index = 2;
                
                packingnoteexchangecart.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
                packingnoteexchangecart.setSystemUserID(rs.getLong(index++));
                packingnoteexchangecart.setTimestamp(rs.getTimestamp(index++));                
            }else
            {
                throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);                                        
            }      
        } finally {         
            DbUtils.close(rs);
        }
    }
    
    @Override
    public void loadDetails(PackingNoteExchangeCart packingnoteexchangecart) throws ServerArchipelException{       }
    
    /**
     * Inserts or updates the database record.
     * @param stmt
     * @param packingnoteexchangecart
     * @param sysUserID
     * @param createOperation - true for insert, false for update
     * @return 
     * @throws Exception 
     */    
    public long createOrStore(PreparedStatement stmt, PackingNoteExchangeCart packingnoteexchangecart, long sysUserID, boolean createOperation) throws Exception{
        
        long id = 0;
        int index = 1;
        
        // Insert and update order their placeholders differently. Insert puts the key first (1 ID,
        // 2 cart, 3 user, 4 time), while update puts it last in the WHERE clause (1 cart, 2 user,
        // 3 time, 4 ID).
        if (createOperation) { 
            // The key is the packing note's own ID, so the object must already carry it before
            // create.
            stmt.setLong(index,packingnoteexchangecart.getID());                      
            index++;
        }
        // An object without an exchange cart fails here with NullPointerException before anything
        // is written.
        stmt.setLong(index++, packingnoteexchangecart.getExchangeCart().getID());
        stmt.setLong(index++, sysUserID);
        // The user and time columns come from the sysUserID argument and the server clock, not
        // from the object's fields.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if(!createOperation){ stmt.setLong(index++,packingnoteexchangecart.getID());}      
        int rows = stmt.executeUpdate();    
        // An update that matches no row is reported as NO_DATA_FOUND; row counts from inserts are
        // not checked.
        if(!createOperation){
            if(rows == 0){
                throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND); 
            } 
        }        
        return id;
    }
    
    /**
     * Create database record.
     * @param stmt
     * @param packingnoteexchangecart - container holding data
     * @param sysUserID
     * @return PK of the newly created record
     */
    @Override
    public long create(PreparedStatement stmt,PackingNoteExchangeCart packingnoteexchangecart, long sysUserID) throws Exception{      
        
        // create = true
        return createOrStore(stmt, packingnoteexchangecart, sysUserID, true);        
    }
        
    /**
     * Update database record.
     * @param stmt
     * @param packingnoteexchangecart - container holding data
     * @param sysUserID
     */
    @Override
    public void store(PreparedStatement stmt, PackingNoteExchangeCart packingnoteexchangecart, long sysUserID) throws Exception{
        
        // create = false
        createOrStore(stmt, packingnoteexchangecart, sysUserID, false);
    }    
       
    private static String getSQLSelectAll() {
             
        return " select" +
            " PACKINGNOTE_ID" + 
            ", EXCHANGECART_ID" + 
            ", SYSTEMUSER_ID" + 
            ", TIMESTAMP " + 
            " from PACKINGNOTEEXCHANGECART " +
            " where 0=0";
    }

    /**
     * Same column list as getSQLSelectAll, so loadInfo and getCollection read the same column
     * positions.
     */
    private static String getSQLSelectOneRecord() {

        return " select" +
            " PACKINGNOTE_ID" + 
            ", EXCHANGECART_ID" + 
            ", SYSTEMUSER_ID" + 
            ", TIMESTAMP " + 
            " from PACKINGNOTEEXCHANGECART " +
            " where PACKINGNOTE_ID = ? ";
    }

    private static String getSQLInsert() {

        return " insert into PACKINGNOTEEXCHANGECART " +
            " (PACKINGNOTE_ID" + 
            ", EXCHANGECART_ID" + 
            ", SYSTEMUSER_ID" + 
            ", TIMESTAMP ) " + 
            " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
         
        return " update PACKINGNOTEEXCHANGECART " +
            " set "  + 
            " EXCHANGECART_ID = ?" + 
            ", SYSTEMUSER_ID = ?" + 
            ", TIMESTAMP = ? " +
            " where PACKINGNOTE_ID = ? ";               
    }

    private static String getSQLDelete() {
       
        return " delete from PACKINGNOTEEXCHANGECART where PACKINGNOTE_ID = ? ";
    }
    
    /**
     * FOR UPDATE locks the matched row until the transaction ends; only the user and time columns
     * are returned.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTEEXCHANGECART where PACKINGNOTE_ID = ? for update ";
    }

    /**
     * Answers whether a row pairs exactly this packing note with this exchange cart. SELECT 1
     * reads no data, so only the presence of a first row counts. If the handler returns instead of
     * throwing, the answer is false.
     */
    @Override
    public boolean existsPackingNoteExchangeCartForPN(long packingNoteID, long exchangeCartID) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
                
        try {
            
            sqlStatement = " SELECT 1 "
                    + "FROM PACKINGNOTEEXCHANGECART PNEC "
                    + " WHERE PNEC.PACKINGNOTE_ID = ? "
                    + "   AND PNEC.EXCHANGECART_ID = ? ";
             
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, packingNoteID);
            stmt.setLong(2, exchangeCartID);
            rs = stmt.executeQuery();
            if(!rs.next()) // Just check for existance
            {
               return false;
            }
            return true;
        } catch (Exception e) {          
           ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return false;
    }

    /**
     * Returns the exchange cart ID linked to the packing note, or -1 when no row matches. With no
     * ORDER BY, several matching rows would yield whichever one the database returns first. After
     * a handled failure that does not throw, -1 is returned.
     */
    @Override
    public long getExchangeCartIdFromPackingNoteExchangeCart(long packingNoteID) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
                
        try {
            
            sqlStatement = " SELECT PNEC.EXCHANGECART_ID "
                    + "FROM PACKINGNOTEEXCHANGECART PNEC "
                    + " WHERE PNEC.PACKINGNOTE_ID = ? ";
             
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, packingNoteID);
            rs = stmt.executeQuery();
            if(!rs.next())
            {
               return -1;
            }
            return rs.getLong(1);
        } catch (Exception e) {          
           ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return -1;
    }
}
