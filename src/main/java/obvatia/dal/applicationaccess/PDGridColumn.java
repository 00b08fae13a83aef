package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Grid;
import obvatia.bl.applicationaccess.GridColumn;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Data access for GRIDCOLUMN, a child of GRID; the parent grid id is stored in each column row.
 */
@Repository
public final class PDGridColumn extends PDPOChild<GridColumn> implements IPDGridColumn {

    /**
     * This class prepares its own load statement, so the select is kept in a static field instead
     * of being handed to the parent.
     */
    private final static String LOAD = getSQLSelectOneRecord();

    /**
     * Constructor
     */
    public PDGridColumn() {
        // The three strings set the bind order used in createOrStore; GRID_ID is second on insert
        // and first on update.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * This method will return the list of the columns
     * from the grid
     * @param parentID ID of the grid
     * @return The list of columns of the grid
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GridColumn> al = null;

        try {
            String sqlStatement =
                    " select GRIDCOLUMN_ID, NAME, SYSTEMUSER_ID, TIMESTAMP \n"
                    + " from GRIDCOLUMN \n"
                    + " where GRID_ID = ? \n";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);

            // All rows share one Grid instance built only from parentID; its name and other fields
            // are not loaded.
            Grid grid = new Grid(parentID);
            GridColumn gridColumn = null;
            rs = stmt.executeQuery();
            // Returns null, not an empty list, if the query fails and the handler returns.
            al = new ArrayList();

            while (rs.next()) {
                int index = 1;
                gridColumn = new GridColumn(rs.getLong(index++));
                gridColumn.setGrid(grid);
                gridColumn.setName(rs.getString(index++));
                gridColumn.setSystemUserID(rs.getLong(index++));
                gridColumn.setTimestamp(rs.getTimestamp(index++));
                al.add(gridColumn);
            }
        } catch (Exception e) {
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
     * This method will load the GridColumn from database and set up
     * its attributes in the object received
     * @param po Object to be loaded, with ObjectID filled, to use in the Where clause
     * of the SQL Statement in the getSQLSelectOneRecord method
     * @throws ServerArchipelException for detected errors executing the statement
     */
    @Override
    public void load(GridColumn po) throws ServerArchipelException {
        int index = 1;
        GridColumn gridcolumn = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            //Sets bind variables ("on Where Clause")
            stmt.setLong(1, gridcolumn.getID());
            // This raise has no effect, since the index is set to 2 again before any column is
            // read.
            index++;
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is GRIDCOLUMN_ID, which is already known, so reading starts at GRID_ID in
            // column 2.
            index = 2;
            gridcolumn.setGrid(new Grid(rs.getLong(index++)));
            gridcolumn.setName(rs.getString(index++));
            gridcolumn.setSystemUserID(rs.getLong(index++));
            gridcolumn.setTimestamp(rs.getTimestamp(index++));
        } catch (Exception e) {
            // A missing row is thrown above and handled here, so whether load returns with an
            // unchanged object depends on the handler.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * PDPOChild pattern
     * method create and store defines the way bind variables are put into statement,
     * including the ID of the parent grid; on create the new ID is generated,
     * throwing an exception on failure
     * @param stmt PreparedStatement to bind variables through
     * @param po PersistentObject that holds the variables to be bind
     * @param sysUserID logged user
     * @param createOperation true for create, false for store
     * @return the generated id for a create operation, 0 for a store operation
     * @throws SQLException for any error detected
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        // for create operation, holds the generated id ; for store operation stays 0
        long id = 0;
        GridColumn gridcolumn = (GridColumn) po;
        int index = 1;
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "GRIDCOLUMN");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            //Sets the generated id
            gridcolumn.setID(id);
            // As with Grid, the id takes slot 1 only on create; on store the update's where id is
            // bound last.
            stmt.setLong(1, gridcolumn.getID());
            index++;
        }
        // The parent id is read from the column's Grid object, so that Grid must be set; the
        // parentID arguments of create and store are not used.
        stmt.setLong(index++, gridcolumn.getGrid().getID());
        stmt.setString(index++, gridcolumn.getName());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());

        }

        int rows = stmt.executeUpdate();
        // On a store, zero updated rows is reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Implements the Create of a GridColumn object, calling createOrStore method
     * @param stmt PreparedStatement to execute SQLInsert
     * @param po PersistentObject to be created in the database
     * @param sysUserID Current systemuserid
     * @return id
     * @throws SQLException for any error detected
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, GridColumn po, long sysUserID) throws SQLException {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Implements the Update (PersistenceDelegate store method) of a GridColumn object,
     * calling createOrStore method
     * @param stmt PreparedStatement to execute SQLUpdate
     * @param po PersistentObject to be updated in the database
     * @param sysUserID Current systemuserid
     * @throws SQLException for any error detected
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, GridColumn po, long sysUserID) throws SQLException {
        //ignore return value
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
    * Always returns -1
    * @param po Grid column
    */
    @Override
    public long getParentID(PersistentObject po) {
    	// Fixed value; the parent id is taken from the Grid on the object, not from this method.
    	return -1;
    }

    /**
     * Get an error message, associated to the object po
     * used in case of generated exception, to clarify what
     * is the intended operation + this object
     * @param po The object whose string representation is returned
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        GridColumn gridcolumn = (GridColumn) po;
        return gridcolumn.toString();
    }

    /**
     * SQL statement for select one records in the table which stores GridColumn objects
     * @return SQL statement for select one records in the table which stores GridColumn objects
     */
    private static String getSQLSelectOneRecord() {
        return " select GRIDCOLUMN_ID, GRID_ID, NAME, SYSTEMUSER_ID, TIMESTAMP "
                + " from GRIDCOLUMN "
                + " where GRIDCOLUMN_ID = ? ";
    }

    /**
     * SQL statement for insert a record in the table which stores GridColumn objects
     * @return SQL statement for insert a record in the table which stores GridColumn objects
     */
    private static String getSQLInsert() {
        return " insert into GRIDCOLUMN " + " "
                + "(GRIDCOLUMN_ID, GRID_ID, NAME, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(5) + " )";
    }

    /**
     * SQL statement for update a record in the table which stores GridColumn objects
     * @return SQL statement for update a record in the table which stores GridColumn objects
     */
    private static String getSQLUpdate() {
        return " update GRIDCOLUMN "
                + " set  GRID_ID = ?, NAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where GRIDCOLUMN_ID = ? ";
    }

    /**
     * SQL statement for delete a record in the table which stores GridColumn objects
     * @return SQL statement for delete a record in the table which stores GridColumn objects
     */
    private static String getSQLDelete() {
        return " delete from GRIDCOLUMN where GRIDCOLUMN_ID = ? ";
    }

    /**
     * SQL statement for lock a record in the table which stores GridColumn objects
     * @return SQL statement for lock a record in the table which stores GridColumn objects
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from GRIDCOLUMN where GRIDCOLUMN_ID = ? for update ";
    }

    /**
     * This method will find the first grid column for the received grid
     * and the received name
     * @param name The name of the gridColumn
     * @param gridID The gridColumn will be of this grid
     * @return The column found, or null if not exists
     */
    @Override
    public GridColumn getGridColumnByName(String name, long gridID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GridColumn gridColumn = null;
        String sqlStatement = "SELECT GC.GRIDCOLUMN_ID, GC.GRID_ID, GC.NAME, GC.SYSTEMUSER_ID, GC.TIMESTAMP "
                + "FROM GRIDCOLUMN GC "
                + "WHERE GC.NAME = ? AND GC.GRID_ID = ?";
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, name);
            stmt.setLong(2, gridID);
            rs = stmt.executeQuery();
            int index = 1;
            // Only the first row is read; it is null when there is no match or when the handler
            // returns after an error.
            if (rs.next()) {
                gridColumn = new GridColumn();
                gridColumn.setID(rs.getLong(index++));
                gridColumn.setGrid(new Grid(rs.getLong(index++)));
                gridColumn.setName(rs.getString(index++));
                gridColumn.setSystemUserID(rs.getLong(index++));
                gridColumn.setTimestamp(rs.getTimestamp(index++));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return gridColumn;
    }

    /**
     * This method will return all of the columns associated to the specified grid ;
     * if none column was found, will return an empty list
     * @param gridID Grid to search the columns
     * @return ArrayList with the columns found for the grid; empty if none exists
     * @throws ServerArchipelException for detected errors executing the statements
     */
    @Override
    public ArrayList<GridColumn> getGridColumnsForGrid(long gridID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GridColumn gridColumn = null;
        ArrayList<GridColumn> gridColumns = new ArrayList<GridColumn>();
        // Only id, grid and name are loaded; user and timestamp stay unset.
        String sqlStatement = "SELECT GC.GRIDCOLUMN_ID, GC.GRID_ID, GC.NAME "
                + "FROM GRIDCOLUMN GC "
                + "WHERE GC.GRID_ID = ?";
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, gridID);
            rs = stmt.executeQuery();
            int index = 1;
            while (rs.next()) {
                // The index is reset at the start of every row so that each row reads columns 1 to
                // 3.
                index = 1;
                gridColumn = new GridColumn();
                gridColumn.setID(rs.getLong(index++));
                gridColumn.setGrid(new Grid(rs.getLong(index++)));
                gridColumn.setName(rs.getString(index++));
                gridColumns.add(gridColumn);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return gridColumns;
    }
}
