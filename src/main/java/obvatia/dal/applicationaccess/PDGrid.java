package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Grid;
import obvatia.bl.applicationaccess.GridColumn;
import obvatia.bl.applicationaccess.GridView;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Data access for the GRID table; the SQL strings passed to the parent in the constructor fix the
 * bind order that createOrStore and loadInfo rely on.
 */
@Repository
public final class PDGrid extends PersistenceDelegate<Grid> implements IPDGrid {

    /**
     * Constructor
     */
    public PDGrid() {
        /*
         *  Initializing values used by parent class PersistenceDelegate
         */
        CREATE = getSQLInsert();
        // The update binds its four set columns first and GRID_ID last, which is why createOrStore
        // binds the id after the timestamp on a store.
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // The lock query reads only SYSTEMUSER_ID and TIMESTAMP, the two values createOrStore
        // rewrites on every create and store.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * This method will return a new ArrayList object, with all records found
     * in the table specified in the SQLStatement "getSQLSelectAll()", which
     * makes use of criteria specified in the object sc, of type SelectionCriteria
     * @param sc Selection Criteria
     * @throws ServerArchipelException for detected errors executing the statements
     * @return Will return all records which match the parameter "Selection Criteria (sc)"
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // The base query ends in "where 0=0", so any condition can be joined with " AND " and
            // no check for an existing WHERE is needed.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement += " AND " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a WHERE fragment was added, so a criteria object that
            // yields no fragment leaves the statement with no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is a driver hint and may be 0; it only sizes the list at the start,
            // and the list still grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // The index starts at 1 and is raised to 2 because column 1 (GRID_ID) is already
                // read into id above.
                int index = 1;
                ++index;
                Grid grid = new Grid(id);
                grid.setName(rs.getString(index++));
                long defaultGridViewID = rs.getLong(index++);
                // wasNull is checked right after getLong because a NULL DEFAULTGRIDVIEW_ID comes
                // back as 0, which would otherwise become a GridView with id 0.
                if (rs.wasNull()) {
                    grid.setDefaultGridView((GridView) null);
                } else {
                    grid.setDefaultGridView(new GridView(defaultGridViewID));
                }
                grid.setSystemUserID(rs.getLong(index++));
                grid.setTimestamp(rs.getTimestamp(index++));
                al.add(grid);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method goes on and returns al, which
            // is null when the failure came before the list was made, or a list holding only the
            // rows read so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Populates the incomplete object po with all persistent attributes
     * @param stmt PreparedStatement, with SQLStatement to load objects from database
     * @param po Incomplete object with ObjectID filled, all other attributes will be filled by this method
     * @throws Exception for any error detected
     */
    @Override
    public void loadInfo(PreparedStatement stmt, Grid po) throws Exception {
        // Expects stmt to hold the single record select; column 1 is GRID_ID, which is already
        // known, so reading starts at column 2.
        int index = 1;
        Grid grid = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, grid.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // No matching row is reported as an SQLException carrying the NO_DATA_FOUND code,
                // not as a silent empty object.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 2;
            grid.setName(rs.getString(index++));
            long defaultGridViewID = rs.getLong(index++);
            // Same NULL check as in getCollection: a missing default view is kept as null and not
            // as id 0.
            if (rs.wasNull()) {
                grid.setDefaultGridView((GridView) null);
            } else {
                grid.setDefaultGridView(new GridView(defaultGridViewID));
            }
            grid.setSystemUserID(rs.getLong(index++));
            grid.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(Grid po) throws ServerArchipelException {
        Grid grid = po;
        // Columns are loaded separately from the grid row, through the generic child loader keyed
        // by the grid id.
        grid.setGridColumns(genericLoadAll(grid.getID(), GridColumn.class));
    }

    /**
     * Implements the Insert (Create) and the Update (Store) of a Grid object.
     * Here only bind variables are set on the PreparedStatement structure, in the
     * order expected by the SQLInsert or SQLUpdate sentences, and the statement is executed
     * @param stmt PreparedStatement containing a Insert or Update Statement
     * @param po Object to be created or updated in database
     * @param createOperation determines if operation will be create (createOperation = true)
     * or if it will be store (createOperation = false)
     * @param sysUserID Current systemuserid to be set into object po and determine who is
     * storing the object or creating it
     * @return the generated id for a create operation, 0 for a store operation
     * @throws Exception for any error detected
     */
    public long createOrStore(PreparedStatement stmt, Grid po, long sysUserID, boolean createOperation) throws Exception {
        // for create operation, holds the generated id ; for store operation stays 0
        long id = 0;
        // The insert has GRID_ID as its first placeholder, the update has it last; index moves
        // past slot 1 only on create so the shared columns line up in both.
        int index = 1;
        Grid grid = po;
        if (createOperation) {
            try {
                // The new id is taken from the GRID sequence before binding, and any failure is
                // wrapped as an SQLException with a localized message.
                id = getTableNextID(Transaction.getConnection(), "GRID");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            //Sets the generated id
            grid.setID(id);
            stmt.setLong(1, grid.getID());
            index++;
        }
        stmt.setString(index++, grid.getName());
        if (grid.getDefaultGridView() == null) {
            // A missing default view is written as SQL NULL; the index is raised once after the
            // branch so both cases move it the same way.
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setLong(index, grid.getDefaultGridView().getID());
        }
        index++;
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server's current time, not the object's stored timestamp.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            //sets the current id for where statement of store operation
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // On a store, zero updated rows means the id no longer exists and is reported as
        // NO_DATA_FOUND; a create does not check the count.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Implements the Create of a Grid object, calling createOrStore method
     * @param stmt PreparedStatement to execute SQLInsert
     * @param po PersistentObject to be created in the database
     * @param sysUserID Current systemuserid
     * @return id
     * @throws Exception for any error detected
     */
    @Override
    public long create(PreparedStatement stmt, Grid po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Implements the Update (PersistenceDelegate store method) of a Grid object, calling createOrStore method
     * @param stmt PreparedStatement to execute SQLUpdate
     * @param po PersistentObject to be updated in the database
     * @param sysUserID Current systemuserid
     * @throws Exception for any error detected
     */
    @Override
    public void store(PreparedStatement stmt, Grid po, long sysUserID) throws Exception {
        //Ignore return value
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * SQL statement for select all records in the table which stores Grid objects
     * @return SQL statement for select all records in the table which stores Grid objects
     */
    private static String getSQLSelectAll() {
        return " select GRID_ID, NAME, DEFAULTGRIDVIEW_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from GRID "
                + " where 0=0";//Where 0=0 -> allows appending further 'AND' conditions
    }

    /**
     * SQL statement for select one records in the table which stores Grid objects
     * @return SQL statement for select one records in the table which stores Grid objects
     */
    private static String getSQLSelectOneRecord() {
        return " select GRID_ID, NAME, DEFAULTGRIDVIEW_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from GRID "
                + " where GRID_ID = ? ";
    }

    /**
     * SQL statement for insert a record in the table which stores Grid objects
     * @return SQL statement for insert a record in the table which stores Grid objects
     */
    private static String getSQLInsert() {
        return " insert into GRID " + " "
                + "(GRID_ID, NAME, DEFAULTGRIDVIEW_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(5) + " )";
    }

    /**
     * SQL statement for update a record in the table which stores Grid objects
     * @return SQL statement for update a record in the table which stores Grid objects
     */
    private static String getSQLUpdate() {
        return " update GRID "
                + " set  NAME = ?, DEFAULTGRIDVIEW_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where GRID_ID = ? ";
    }

    /**
     * SQL statement for delete a record in the table which stores Grid objects
     * @return SQL statement for delete a record in the table which stores Grid objects
     */
    private static String getSQLDelete() {
        return " delete from GRID where GRID_ID = ? ";
    }

    /**
     * SQL statement for lock a record in the table which stores Grid objects
     * @return SQL statement for lock a record in the table which stores Grid objects
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from GRID where GRID_ID = ? for update ";
    }

    /**
     * This method will return the grid with the received name
     * @param gridName Name of the wanted grid
     * @return The grid found, or null if a grid with specified name is not found
     * @throws ServerArchipelException for detected errors executing the statement
     */
    @Override
    public Grid findGridByName(String gridName) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Only id, name and default view are read; SYSTEMUSER_ID and TIMESTAMP stay unset on the
        // returned grid.
        String sqlStatement = "SELECT G.GRID_ID, G.NAME, G.DEFAULTGRIDVIEW_ID "
                + "FROM GRID G "
                + "WHERE G.NAME = ?";
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, gridName);
            rs = stmt.executeQuery();
            Grid grid = null;
            int index = 1;
            // Only the first matching row is used when several grids share the name; a NULL
            // default view is kept as null, as in the other loaders.
            if (rs.next()) {
                grid = new Grid();
                grid.setID(rs.getLong(index++));
                grid.setName(rs.getString(index++));
                long defaultGridViewID = rs.getLong(index++);
                if (rs.wasNull()) {
                    grid.setDefaultGridView((GridView) null);
                } else {
                    grid.setDefaultGridView(new GridView(defaultGridViewID));
                }
            }
            return grid;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // This return is reached only if the handler does not throw, so callers cannot tell a
            // failure from a name that was not found.
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * This method will update the default grid view on the grid table
     * @param gridID Grid to be updated
     * @param defaultGridViewID New default grid view
     * @throws ServerArchipelException in case of a problem with SQL JDBC
     */
    @Override
    public void updateDefaultGridView(long gridID, long defaultGridViewID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = "UPDATE GRID G "
                + "SET G.DEFAULTGRIDVIEW_ID = ? "
                + "WHERE G.GRID_ID = ?";
        try {
            stmt = con.prepareStatement(sqlStatement);
            // The row count is not checked, so an unknown gridID updates nothing and returns
            // normally.
            stmt.setLong(1, defaultGridViewID);
            stmt.setLong(2, gridID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    protected void actionsAfterCreatePO(Grid obj) throws ServerArchipelException {
        Grid g = obj;

        // After the grid row is inserted, its columns are saved under the new id, which
        // createOrStore has already set on the object.
        genericStoreAll(g.getID(), g.getGridColumns());
    }
}
