/*
 * Maps rows of the LASTUSEDGRIDVIEW table, keyed by the pair GRID_ID and SYSTEMUSER_ID, to
 * LastUsedGridView objects and back. The constructor builds the insert, update, delete and
 * single-row select strings once, and create, store and loadInfo bind parameters in exactly the
 * placeholder order of those strings; both create and store go through createOrStore. The other
 * query methods open their own statements on the connection from Transaction.getConnection() and
 * close them in finally blocks. One method reads the stored view for a single grid and user, and
 * another checks whether any row points at a given view.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Grid;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.LastUsedGridView;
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
 * Persistence delegate for LASTUSEDGRIDVIEW.
 */
@Repository
public final class PDLastUsedGridView extends PersistenceDelegate<LastUsedGridView> implements IPDLastUsedGridView{
    /**
     * Fills the inherited CREATE, STORE, REMOVE and LOAD strings; every method that receives a
     * PreparedStatement relies on the column and placeholder order fixed here.
     */
    public PDLastUsedGridView() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * From LASTUSEDGRIDVIEW
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Reads all four columns of every matching row; each row becomes an object holding only
        // the grid and view IDs, not the fully loaded Grid and GridView.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            //prepare the select SQL statement
            String sqlStatement =
            " select GRID_ID, SYSTEMUSER_ID, VIEW_ID, TIMESTAMP \n" + 
            " from LASTUSEDGRIDVIEW \n" + 
            " where 0 = 0 \n";
            // The base query ends in "where 0 = 0", so optional criteria can always be appended
            // with " AND " and no check for an existing where clause is needed.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when criteria produced a where fragment; otherwise the
            // statement has no placeholders.
            if (sqlWhere != null) doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list still grows with every row
            // added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Column order follows the select: 1 GRID_ID, 2 SYSTEMUSER_ID, 3 VIEW_ID, 4
                // TIMESTAMP.
                int index = 1;
                LastUsedGridView lastusedgridview = new LastUsedGridView();
                lastusedgridview.setGrid(new Grid(rs.getLong(index++)));
                lastusedgridview.setSystemUserID(rs.getLong(index++));
                lastusedgridview.setView(new GridView(rs.getLong(index++)));
                lastusedgridview.setTimestamp(rs.getTimestamp(index++));
                al.add(lastusedgridview);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns the list built so
            // far, or null if the failure came before it was created.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs,stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Select one record with the given PK from LASTUSEDGRIDVIEW.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, LastUsedGridView po) throws Exception {
        //PK attributes
        LastUsedGridView lastusedgridview = po;
        ResultSet rs = null;
        try {
            int index = 1;
            // The key is bound in the order of the LOAD where clause: grid at position 1, user at
            // position 2.
            stmt.setLong(index++, lastusedgridview.getGrid().getID());
            stmt.setLong(index++, lastusedgridview.getSystemUserID());
            rs = stmt.executeQuery();
            if ( !rs.next() ) {
                // A missing row is reported as an SQLException whose vendor code is
                // ExceptionHandlerServer.NO_DATA_FOUND, which lets callers tell it apart from
                // other SQL errors.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            } else {
                // The LOAD select returns VIEW_ID and TIMESTAMP as columns 1 and 2.
                index = 1;
                lastusedgridview.setView(new GridView(rs.getLong(index++)));
                lastusedgridview.setTimestamp(rs.getTimestamp(index++));
            }
        }
        finally {
            DbUtils.close(rs);
        }
    }

    /**
     * No details to load for LASTUSEDGRIDVIEW.
     */
    @Override
    public void loadDetails(LastUsedGridView po) throws ServerArchipelException {
        LastUsedGridView lastusedgridview = po;
    }

    /**
     * Create or Store LASTUSEDGRIDVIEW.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        // The key is the grid and user pair, not a generated ID, so id stays 0 for both create and
        // store.
        long id = 0;
        int index = 1;
        LastUsedGridView lastusedgridview = (LastUsedGridView)po;
        // Worked order for create: grid 1, user 2, view 3, timestamp 4. For update: view 1,
        // timestamp 2, grid 3, user 4, matching "set VIEW_ID, TIMESTAMP where GRID_ID,
        // SYSTEMUSER_ID".
        if (createOperation) {
            //All primary key attributes are set in CREATE operation
            stmt.setLong(index++, lastusedgridview.getGrid().getID());
            // The user in the key comes from the sysUserID argument, not from the object's own
            // systemUserID.
            stmt.setLong(index++, sysUserID);
        }
        stmt.setLong(index++, lastusedgridview.getView().getID());
        // The stored timestamp is always the current time; any timestamp set on the object is
        // ignored.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (! createOperation) {
            //All primary key attributes are set in STORE/UPDATE operation in WHERE clause
            stmt.setLong(index++, lastusedgridview.getGrid().getID());
            stmt.setLong(index++, sysUserID);
        }
        int rows = stmt.executeUpdate();
        // An update that matches no row throws NO_DATA_FOUND; an insert's row count is not
        // checked.
        if ( ! createOperation && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Create new record in LASTUSEDGRIDVIEW.
     */
    @Override
    public long create(PreparedStatement stmt, LastUsedGridView po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Update LASTUSEDGRIDVIEW by the given PK.
     */
    @Override
    public void store(PreparedStatement stmt, LastUsedGridView po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Select one record with the given PK string from LASTUSEDGRIDVIEW.
     */
    private static String getSQLSelectOneRecord() {
        return " select VIEW_ID, TIMESTAMP "
             + " from LASTUSEDGRIDVIEW "
             + " where GRID_ID = ? and SYSTEMUSER_ID = ? ";
    }

    /**
     * Create new LASTUSEDGRIDVIEW record with the given attributes.
     */
    private static String getSQLInsert() {
        return " insert into LASTUSEDGRIDVIEW "
             + " (GRID_ID, SYSTEMUSER_ID, VIEW_ID, TIMESTAMP ) "
             + " values ( " + getParams(4) + " )";
    }

    /**
     * Update LASTUSEDGRIDVIEW by the given PK.
     */
    private static String getSQLUpdate() {
        return " update LASTUSEDGRIDVIEW "
             + " set  VIEW_ID = ?, TIMESTAMP = ? "
             + " where GRID_ID = ? and SYSTEMUSER_ID = ? ";
    }

    /**
     * Delete LASTUSEDGRIDVIEW by the given PK.
     */
    private static String getSQLDelete() {
        return " delete from LASTUSEDGRIDVIEW where GRID_ID = ? and SYSTEMUSER_ID = ? ";
    }
    
    
    /**
     * 
     * Get the LastUsedGridView based on the current grid and systemuser.
     * Returns null if there is no entry.
     * 
     */
    @Override
    public LastUsedGridView getLastUsedGridViewForGrid(long gridID, long systemUserID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        LastUsedGridView lugv = null;
        try {
            //Get the lastusedgridview entry for the current user and grid
            String sqlStatement = "SELECT LUGV.VIEW_ID, LUGV.TIMESTAMP \nFROM LASTUSEDGRIDVIEW LUGV \n" +
                                  "WHERE LUGV.GRID_ID = ? \n" +
                                  "      AND LUGV.SYSTEMUSER_ID = ? \n" ;
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, gridID);
            stmt.setLong(2, systemUserID);
            rs = stmt.executeQuery();
            int index = 1;
            if (rs.next()) {
                lugv = new LastUsedGridView();
                // Grid and user are taken from the arguments, since the query returns only VIEW_ID
                // and TIMESTAMP; with no row the method returns null.
                lugv.setGrid(new Grid(gridID));
                lugv.setSystemUserID(systemUserID);
                lugv.setView(new GridView(rs.getLong(index++)));
                lugv.setTimestamp(rs.getTimestamp(index++));    
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return lugv;
    }

    

    
    /**
     * Check if the specified gridViewId is contained in the table lastusedgridview. 
     */
    @Override
    public boolean existsLastUsedGridView(long gridViewId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "SELECT GRID_ID FROM lastusedgridview lugv where lugv.view_id = ?" ;
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, gridViewId);
            rs = stmt.executeQuery();
            // One matching row is enough, however many rows refer to the same view.
            if (rs.next()) {
                return true;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return false;
    }

	
}
