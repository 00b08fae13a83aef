/*
 * Stores and reads rows of ACTIVESTOCKLOCATIONADJACNT, each linking an active stock location to an
 * adjacent one with a distance factor, keyed by the pair (location ID, adjacent location ID). The
 * constructor gives insert, update and delete SQL to the PDPOChild base, which prepares the
 * statements and passes them to create, store and remove; create and store both go through
 * createOrStore. The object's own ID holds the parent location's ID, not a separate row key.
 * Adjacency is kept two-way: a new non-self link also inserts the mirrored row, and removing one
 * deletes its mirror, with mirror failures only logged.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.ActiveStockLocationAdjacnt;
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

/*
 * ActiveStockLocationAdjacent PersistentDescriptor
 */

@Repository
public final class PDActiveStockLocationAdjacnt extends PDPOChild<ActiveStockLocationAdjacnt> implements IPDActiveStockLocationAdjacnt{

    public PDActiveStockLocationAdjacnt () 
    {
       super(getSQLInsert(),getSQLUpdate(),getSQLDelete()); 
       // The single-record select becomes the base class's LOAD statement; it binds the parent
       // location ID first and the adjacent location ID second.
       LOAD = getSQLSelectOneRecord();
    }

    /**
     * Returns every adjacency of one parent location. The business-unit filter applies to the
     * joined adjacent location, so adjacent locations of other units are left out. If
     * ExceptionHandlerServer.handle returns instead of throwing, the rows read so far are
     * returned.
     */
    @Override
    public ArrayList<ActiveStockLocationAdjacnt> loadAll(long parentID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<ActiveStockLocationAdjacnt> al = new ArrayList<>();

        try
        {
            String loadAll = getSQLSelectAll(); 
            stmtLoadAll = con.prepareStatement(loadAll);
            
            int index = 1;
            // Binding order follows the placeholders in getSQLSelectAll: parent location ID, then
            // the current session's business unit ID.
            stmtLoadAll.setLong(index++, parentID);
            stmtLoadAll.setLong(index++, this.getSession().getCurrentBusinessUnit().getID());
            rs = stmtLoadAll.executeQuery();
            
            while (rs.next())
            {
                index = 1;
                // Columns are read in select order; column 1 becomes the object's ID, so each
                // element's ID equals parentID. The adjacent location is a new ActiveStockLocation
                // carrying only its ID, section and location.
                ActiveStockLocationAdjacnt activeStockLocationAdjacnt = new ActiveStockLocationAdjacnt(rs.getLong(index++));
                activeStockLocationAdjacnt.setAdjActiveStockLocation(new ActiveStockLocation(rs.getLong(index++)));
                activeStockLocationAdjacnt.getAdjActiveStockLocation().setSection(rs.getString(index++));
                activeStockLocationAdjacnt.getAdjActiveStockLocation().setLocation(rs.getString(index++));
                activeStockLocationAdjacnt.setDistanceFactor(rs.getInt(index++));
                activeStockLocationAdjacnt.setSystemUserID(rs.getLong(index++));
                activeStockLocationAdjacnt.setTimestamp(rs.getTimestamp(index++));
                
                al.add(activeStockLocationAdjacnt); 
            }
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }  
        finally
        {
            DbUtils.close(rs, stmtLoadAll);
        }
        return al; 
    }
    
    /**
     * Loads one record identified by the combination (ACTIVESTOCKLOCATION_ID, ADJACTIVESTOCKLOCATION_ID).
     * @param activeStockLocationAdjacent
     * @throws ServerArchipelException 
     */
    @Override
    public void load(ActiveStockLocationAdjacnt activeStockLocationAdjacent) throws ServerArchipelException
    {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try
        {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // The key comes from the object's ID and its adjacent location's ID, so
            // getAdjActiveStockLocation must already be set before calling.
            stmt.setLong(index++, activeStockLocationAdjacent.getID());
            stmt.setLong(index++, activeStockLocationAdjacent.getAdjActiveStockLocation().getID());
            rs = stmt.executeQuery();
            
            // A missing pair becomes an SQLException carrying NO_DATA_FOUND, which the catch
            // passes to ExceptionHandlerServer.handle.
            if (!rs.next())
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);            
            // Only the distance factor, system user and timestamp are copied in; the key fields
            // stay as the caller set them.
            index = 1;
            activeStockLocationAdjacent.setDistanceFactor(rs.getInt(index++));
            activeStockLocationAdjacent.setSystemUserID(rs.getLong(index++));
            activeStockLocationAdjacent.setTimestamp(rs.getTimestamp(index++));
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
    }   
    
    
    /**
     * Key columns come first in the insert and last in the update, so the bind order depends on
     * createOperation. Example: parent 10, adjacent 20, factor 3 binds 10, 20, 3, user, now on
     * create and 3, user, now, 10, 20 on store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, ActiveStockLocationAdjacnt activeStockLocationAdjacent, long sysUserID, boolean createOperation) throws SQLException
    {
        int index = 1;
        // The object's ID is overwritten with parentID, so the returned value is always parentID.
        activeStockLocationAdjacent.setID(parentID);
        if (createOperation)
        {
            stmt.setLong(index++, activeStockLocationAdjacent.getID());
            stmt.setLong(index++, activeStockLocationAdjacent.getAdjActiveStockLocation().getID());        
        }
        stmt.setInt(index++, activeStockLocationAdjacent.getDistanceFactor());
        stmt.setLong(index++, sysUserID);
        // The timestamp is taken from the clock at write time, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation)
        {
            stmt.setLong(index++, activeStockLocationAdjacent.getID());
            stmt.setLong(index++, activeStockLocationAdjacent.getAdjActiveStockLocation().getID());
        }

        int rows = stmt.executeUpdate();

        // An update that matches no row is reported as not found; an insert's row count is not
        // checked.
        if (!createOperation && rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return activeStockLocationAdjacent.getID();
    }
    
    @Override
    public long create(PreparedStatement stmt, long parentID, ActiveStockLocationAdjacnt activeStockLocationAdjacent, long sysUserID) throws SQLException
    {
        return createOrStore(stmt, parentID, activeStockLocationAdjacent, sysUserID, true);    
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, ActiveStockLocationAdjacnt activeStockLocationAdjacent, long sysUserID) throws SQLException
    {
        createOrStore(stmt, parentID, activeStockLocationAdjacent, sysUserID, false);    
    }

    /**
     * Deletes by the pair (object ID, adjacent ID) and then the mirrored pair.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, ActiveStockLocationAdjacnt activeStockLocationAdjacnt) throws SQLException
    {
        stmt.setLong(1, activeStockLocationAdjacnt.getID());
        stmt.setLong(2, activeStockLocationAdjacnt.getAdjActiveStockLocation().getID());
        int result = stmt.executeUpdate();
        // If nothing was deleted the exception is thrown before the mirror delete, so the mirror
        // is left as it is.
        if (result < 1)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
               
        // A location listed as adjacent to itself has no mirrored row, so the reverse delete is
        // skipped.
        if (activeStockLocationAdjacnt.getID() != activeStockLocationAdjacnt.getAdjActiveStockLocation().getID())
            removeOppositeAdjacentLocation(activeStockLocationAdjacnt);
    }

    /**
     * The object's ID is the parent location ID, so that ID is the parent key.
     */
    @Override
    public long getParentID(PersistentObject po)
    {
        ActiveStockLocationAdjacnt activeStockLocationAdjacent = (ActiveStockLocationAdjacnt) po;
        return activeStockLocationAdjacent.getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po)
    {
        ActiveStockLocationAdjacnt activeStockLocationAdjacent = (ActiveStockLocationAdjacnt) po;
        return activeStockLocationAdjacent.toString();
    }
    
    
    /**
     * Column order here must match the reads in loadAll; the two placeholders are the parent
     * location ID and the business unit ID.
     */
    private static String getSQLSelectAll () 
    {
        return "select ASLA.ACTIVESTOCKLOCATION_ID,\r\n" + 
               "        ASLA.ADJACTIVESTOCKLOCATION_ID,\r\n" + 
               "        ASL.SECTION,\r\n" + 
               "        ASL.LOCATION,\r\n" + 
               "        ASLA.DISTANCEFACTOR,\r\n" + 
               "        ASLA.SYSTEMUSER_ID,\r\n" + 
               "        ASLA.TIMESTAMP\r\n" + 
               "   from ACTIVESTOCKLOCATIONADJACNT ASLA, ACTIVESTOCKLOCATION ASL\r\n" + 
               "  where ASLA.ACTIVESTOCKLOCATION_ID = ?\r\n" + 
               "    and ASL.BUSINESSUNIT_ID = ?\r\n" + 
               "    and ASLA.ADJACTIVESTOCKLOCATION_ID = ASL.ACTIVESTOCKLOCATION_ID";
    }   
    
    private static String getSQLSelectOneRecord () 
    {
        return  " select DISTANCEFACTOR, SYSTEMUSER_ID, TIMESTAMP " +
                " from ACTIVESTOCKLOCATIONADJACNT " +
                " where ACTIVESTOCKLOCATION_ID = ?   " +
                " and ADJACTIVESTOCKLOCATION_ID = ? ";
    }

    /**
     * getParams(5) builds the values list for the five listed columns, in the order createOrStore
     * and createOppositeAdjacentLocation bind them.
     */
    private static String getSQLInsert() 
    {
        return " insert into ACTIVESTOCKLOCATIONADJACNT " +
               " (ACTIVESTOCKLOCATION_ID, ADJACTIVESTOCKLOCATION_ID, DISTANCEFACTOR, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " + getParams(5) + " )";
    }

    /**
     * The key columns sit in the where clause after the three set columns, which is why store
     * binds them last.
     */
    private static String getSQLUpdate()
    {
        return " update ACTIVESTOCKLOCATIONADJACNT " +
               " set  DISTANCEFACTOR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where ACTIVESTOCKLOCATION_ID = ?   " +   
               " and ADJACTIVESTOCKLOCATION_ID = ? "; 
    }


    private static String getSQLDelete()
    {
        return " delete from ACTIVESTOCKLOCATIONADJACNT where ACTIVESTOCKLOCATION_ID = ? AND ADJACTIVESTOCKLOCATION_ID = ? ";
    }
    
    /**
     * Looks for an adjacency from the given location to a location in the current business unit
     * with the given section and location and MULTIPLESTORAGEALLOWED 'N'. It returns null when
     * there is no match or when the handler swallows an error.
     */
    @Override
    public ActiveStockLocationAdjacnt getActiveStockLocationAdjacent(long activeStockLocationID, String section, String location) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            String sqlStatement = "select ASLA.ADJACTIVESTOCKLOCATION_ID\r\n" + 
                    "  from ACTIVESTOCKLOCATIONADJACNT ASLA\r\n" + 
                    " where ASLA.ACTIVESTOCKLOCATION_ID = ?\r\n" + 
                    "   and ASLA.ADJACTIVESTOCKLOCATION_ID in\r\n" + 
                    "       (select ASL.ACTIVESTOCKLOCATION_ID\r\n" + 
                    "          from ACTIVESTOCKLOCATION ASL\r\n" + 
                    "         where ASL.SECTION = ?\r\n" + 
                    "           and ASL.LOCATION = ?\r\n" + 
                    "           and ASL.BUSINESSUNIT_ID = ?\r\n" + 
                    "           and ASL.MULTIPLESTORAGEALLOWED = ?)";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, activeStockLocationID);
            stmt.setString(index++, section);
            stmt.setString(index++, location);
            stmt.setLong(index++, this.getSession().getCurrentBusinessUnit().getID());
            stmt.setString(index++, "N");          
            rs = stmt.executeQuery();
            if (!rs.next())
                return null;
            
            // Only the first row is used, and the returned object's ID is the adjacent location's
            // ID, not activeStockLocationID.
            return new ActiveStockLocationAdjacnt(rs.getLong(1));
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return null;        
    }
    
    /**
     * Runs after a create; a link from a location to a different location also gets the reverse
     * row, so both directions can be loaded.
     */
    @Override
    protected void actionsAfterCreate(ActiveStockLocationAdjacnt activeStockLocationAdjacent) throws ServerArchipelException
    {
         if (activeStockLocationAdjacent.getID() != activeStockLocationAdjacent.getAdjActiveStockLocation().getID())
             createOppositeAdjacentLocation(activeStockLocationAdjacent);
    }

    /**
     * Inserts the reverse row by swapping the two IDs and copying the distance factor.
     */
    private  void createOppositeAdjacentLocation(ActiveStockLocationAdjacnt activeStockLocationAdjacent)
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;   
        int index = 1;
        
        try
        {
            String sqlStatement = getSQLInsert();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, activeStockLocationAdjacent.getAdjActiveStockLocation().getID());
            stmt.setLong(index++, activeStockLocationAdjacent.getID());
            stmt.setInt(index++, activeStockLocationAdjacent.getDistanceFactor());
            // The system user comes from the object, not from the sysUserID passed to create.
            stmt.setLong(index++,  activeStockLocationAdjacent.getSystemUserID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            // Errors here are only logged, so a failed mirror insert does not fail the create that
            // triggered it.
            ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Deletes the reverse row by swapping the key pair. A missing mirror row is not checked, and
     * errors are only logged, so the primary delete still counts as done.
     */
    private void removeOppositeAdjacentLocation(ActiveStockLocationAdjacnt activeStockLocationAdjacent)
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;   
        int index = 1;
        
        try
        {
            String sqlStatement = getSQLDelete();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, activeStockLocationAdjacent.getAdjActiveStockLocation().getID());
            stmt.setLong(index++, activeStockLocationAdjacent.getID());
            stmt.executeUpdate();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
    }     
}
