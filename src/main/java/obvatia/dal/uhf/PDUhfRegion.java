/*
 * Maps UhfRegion objects to rows of the UHFREGION table using the JDBC connection that Transaction
 * hands out. The constructor puts the insert, update, delete, single-row select and lock queries
 * into fields inherited from PersistenceDelegate. loadInfo, create and store receive a statement
 * that is already prepared and only bind values and execute it, so their binding order must match
 * the SQL built below. getCollection and getUniqueUhfRegionByName prepare their own statements,
 * read rows in the same seven-column order and close the result set and statement in finally. The
 * fixed-frequency flag is stored as the text "Y" or "N".
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.uhf.UhfRegion;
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
 * Persistence Delegate for UhfRegion data
 *
 */
@Repository
public final class PDUhfRegion extends PersistenceDelegate<UhfRegion> implements IPDUhfRegion {

    /**
     * Fills the inherited SQL fields once per instance; each string's placeholder order is the
     * contract that loadInfo and createOrStore follow.
     */
    public PDUhfRegion() {
        super();
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Return list of registered uhf regions
     * @param sc selection criteria for those regions
     * @return a list with the results
     * @throws ServerArchipelException any exception
     */
    @Override
    public ArrayList<UhfRegion> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        // The connection belongs to the current transaction, so the finally block closes only the
        // result set and statement.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<UhfRegion> al = null;
        try {
            // The base query ends in "where 0=0", so appending " AND " plus the criteria always
            // gives valid SQL; with no criteria every region is returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Placeholders exist only when criteria produced a where clause, so binding is skipped
            // otherwise.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only a driver hint and may be 0; it serves as the initial capacity
            // and the list still grows as rows are added.
            al = new ArrayList<UhfRegion>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                // Columns are read by position in select order: id, name, max power, flag, max
                // total power, user id, timestamp. The index goes up by one after each read.
                UhfRegion uhfregion = new UhfRegion(rs.getLong(index++));
                uhfregion.setName(rs.getString(index++));
                uhfregion.setMaxPower(rs.getDouble(index++));
                // Only "Y" in either case counts as true; "N", any other text or SQL NULL gives
                // false.
                uhfregion.setDisableFixedFreqMode("Y".equalsIgnoreCase(rs.getString(index++)));
                uhfregion.setMaxTotalPower(rs.getDouble(index++));
                uhfregion.setSystemUserID(rs.getLong(index++));
                uhfregion.setTimestamp(rs.getTimestamp(index++));
                al.add(uhfregion);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns al, which is null
            // when the failure came before the list was created.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return al;
    }

    /**
     * Load info data from database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @throws Exception any exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, UhfRegion po) throws Exception {
        int index = 1;
        UhfRegion uhfregion = po;
        ResultSet rs = null;
        try {
            // The single placeholder in LOAD is the id, so the object must already carry its ID
            // before this call.
            stmt.setLong(1, uhfregion.getID());
            rs = stmt.executeQuery();
            // A missing row is signalled as an SQLException whose vendor code is NO_DATA_FOUND,
            // and no fields are changed.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Reading starts at column 2 because column 1 is the id that was just bound.
            index = 2;
            uhfregion.setName(rs.getString(index++));
            uhfregion.setMaxPower(rs.getDouble(index++));
            uhfregion.setDisableFixedFreqMode("Y".equalsIgnoreCase(rs.getString(index++)));
            uhfregion.setMaxTotalPower(rs.getDouble(index++));
            uhfregion.setSystemUserID(rs.getLong(index++));
            uhfregion.setTimestamp(rs.getTimestamp(index++));
        } finally {
            // Only the result set is closed here; the statement was passed in by the caller.
            DbUtils.close(rs);
        }
    }

    /**
     * The main create or store delegate
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @param createOperation true if it is a create operation, false otherwise
     * @throws Exception any exception
     * @return the id
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        UhfRegion uhfregion = (UhfRegion) po;
        // A create first takes a new ID for UHFREGION and writes it into the object, so the
        // caller's object carries the stored key. A failure is rethrown as an SQLException with a
        // localized message.
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "UHFREGION");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            uhfregion.setID(id);
            stmt.setLong(index, uhfregion.getID());
            index++;
        }
        // Create binds id=1, name=2 … timestamp=7, matching the seven insert placeholders. Store
        // binds name=1 … timestamp=6 and the id at 7 for the WHERE clause.
        stmt.setString(index++, uhfregion.getName());
        stmt.setDouble(index++, uhfregion.getMaxPower());
        stmt.setString(index++, uhfregion.isDisableFixedFreqMode()?"Y":"N");
        stmt.setDouble(index++, uhfregion.getMaxTotalPower());
        stmt.setLong(index++, sysUserID);
        // The audit columns get the sysUserID argument and the current server time, not the values
        // held by the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches zero rows means no region has that id, and this is reported as
        // NO_DATA_FOUND. Store discards the returned 0, and create gets the new ID.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * create the mentioned object in the database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @throws Exception any exception
     * @return the id
     */
    @Override
    public long create(PreparedStatement stmt, UhfRegion po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * store the mentioned object in the database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @throws Exception any exception
     */
    @Override
    public void store(PreparedStatement stmt, UhfRegion po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select UHFREGION_ID, NAME, MAXPOWER, DISABLEFIXEDFREQMODE, MAXTOTALPOWER,SYSTEMUSER_ID, TIMESTAMP "
                + " from UHFREGION "
                + " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select UHFREGION_ID, NAME, MAXPOWER, DISABLEFIXEDFREQMODE, MAXTOTALPOWER,SYSTEMUSER_ID, TIMESTAMP "
                + " from UHFREGION "
                + " where UHFREGION_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into UHFREGION "
                + " (UHFREGION_ID, NAME, MAXPOWER, DISABLEFIXEDFREQMODE, MAXTOTALPOWER, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( "
                + getParams(7)
                + " )";
    }

    private static String getSQLUpdate() {
        return " update UHFREGION "
                + " set "
                + " NAME = ?, MAXPOWER = ?, DISABLEFIXEDFREQMODE = ?, MAXTOTALPOWER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where UHFREGION_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from UHFREGION where UHFREGION_ID = ? ";
    }

    /**
     * FOR UPDATE locks the selected row until the enclosing transaction ends and returns its user
     * id and timestamp.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from UHFREGION where UHFREGION_ID = ? for update ";
    }
    
    /**
     * Return the unique uhf region by name
     * @param regionName the region name
     * @return the unique uhf region or null
     * @throws ServerArchipelException any specific exception
     */
    @Override
    public UhfRegion getUniqueUhfRegionByName(String regionName)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        UhfRegion uhfRegion = null;
        try {
            // The name must match exactly; if several rows share the name, only the first one
            // returned is used.
            String sqlStatement = " select UHFREGION_ID, NAME, MAXPOWER, DISABLEFIXEDFREQMODE, MAXTOTALPOWER,SYSTEMUSER_ID, TIMESTAMP "
                    + " from UHFREGION "
                    + " where NAME = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, regionName);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                uhfRegion = new UhfRegion(rs.getLong(index++));
                uhfRegion.setName(rs.getString(index++));
                uhfRegion.setMaxPower(rs.getDouble(index++));
                uhfRegion.setDisableFixedFreqMode("Y".equalsIgnoreCase(rs.getString(index++)));
                uhfRegion.setMaxTotalPower(rs.getDouble(index++));
                uhfRegion.setSystemUserID(rs.getLong(index++));
                uhfRegion.setTimestamp(rs.getTimestamp(index++));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        // Null means no region had that name, or the handler swallowed an error.
        return uhfRegion;
    }
}
