/*
 * Maps HiveLog objects to and from the HIVELOG table through JDBC. The constructor places its SQL
 * texts in the CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields inherited from
 * PersistenceDelegate. getCollection and loadInfo read columns by position in the same order as
 * the select texts. Each referenced Route, SysUserProfile, Customer or Plant is built holding only
 * its ID, and nullable keys become null references. loadDetails then fills those references
 * through the four injected delegates. create and store share one binder, whose parameter order
 * must match the insert and update texts.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.HiveLog;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.plant.IPDPlant;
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
public final class PDHiveLog extends PersistenceDelegate<HiveLog> implements IPDHiveLog {

    /**
     * Delegates that loadDetails uses to fill the ID-only references, so they must be set before
     * loadDetails is called.
     */
    private IPDRoute pdRoute;
    private IPDCustomer pdCustomer;
    private IPDSysUserProfile pdSysUserProfile;
    private IPDPlant pdPlant;

    /**
     * The SQL texts are built once per instance and handed to the base class, which prepares and
     * runs them around loadInfo, create and store.
     */
    public PDHiveLog() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<HiveLog> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<HiveLog> al = null;
        try {
            // The select ends in "where 0 = 0", so a criteria clause can always be appended with
            // AND without checking whether a where clause already exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat((new StringBuilder()).append(" AND ").append(sqlWhere).toString());
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a where clause was added, because the plain select has
            // no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the initial capacity, and the list still grows for any
            // number of rows.
            al = new ArrayList<HiveLog>(rs.getFetchSize());
            int index;
            while (rs.next()) {
                // The index restarts at 1 for each row and follows the select order: column 1 is
                // HIVELOG_ID, 2 is ROUTE_ID, and 10 is ALREADYOCCUPIEDBYROUTE_ID.
                index = 1;
                HiveLog hiveLog = new HiveLog(rs.getLong(index++));
                hiveLog.setRoute(new Route(rs.getLong(index++)));
                hiveLog.setType(rs.getInt(index++));
                hiveLog.setLocationRequested(rs.getInt(index++));
                hiveLog.setLocationReturned(rs.getInt(index++));
                hiveLog.setLocationOccupied(rs.getInt(index++));
                hiveLog.setOptimisationMeasure(rs.getInt(index++));
                hiveLog.setFragmentationMeasure(rs.getInt(index++));
                hiveLog.setReservationsDeleted(rs.getInt(index++));

                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing route apart
                // from a route with ID 0.
                long alreadyOccuppiedByRouteID = rs.getLong(index++);
                if (rs.wasNull()) {
                    hiveLog.setAlreadyOccupiedByRoute(null);
                } else {
                    hiveLog.setAlreadyOccupiedByRoute(new Route(alreadyOccuppiedByRouteID));
                }
                hiveLog.setDistanceOutOfPlace(rs.getInt(index++));
                hiveLog.setStoredByUser(new SysUserProfile(rs.getLong(index++)));

                long shortedCustomerID = rs.getLong(index++);
                if (rs.wasNull()) {
                    hiveLog.setShortedCustomer(null);
                } else {
                    hiveLog.setShortedCustomer(new Customer(shortedCustomerID));
                }
                hiveLog.setPlant(new Plant(rs.getLong(index++)));
                hiveLog.setLoggedDate(rs.getDate(index++));
                hiveLog.setSystemUserID(rs.getLong(index++));
                hiveLog.setTimestamp(rs.getTimestamp(index++));
                al.add(hiveLog);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns whatever al holds,
            // which is null when the failure came before the list was created.
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and statement are closed, because the connection belongs to the
            // current Transaction.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, HiveLog hiveLog) throws SQLException {
        // The same counter serves the parameter and the columns, so after binding the ID to
        // parameter 1 it is 2, and reading starts at ROUTE_ID, skipping the HIVELOG_ID the object
        // already holds.
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, hiveLog.getID());
            rs = stmt.executeQuery();
            // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            hiveLog.setRoute(new Route(rs.getLong(index++)));
            hiveLog.setType(rs.getInt(index++));
            hiveLog.setLocationRequested(rs.getInt(index++));
            hiveLog.setLocationReturned(rs.getInt(index++));
            hiveLog.setLocationOccupied(rs.getInt(index++));
            hiveLog.setOptimisationMeasure(rs.getInt(index++));
            hiveLog.setFragmentationMeasure(rs.getInt(index++));
            hiveLog.setReservationsDeleted(rs.getInt(index++));
            long alreadyOccuppiedByRouteID = rs.getLong(index++);
            if (rs.wasNull()) {
                hiveLog.setAlreadyOccupiedByRoute(null);
            } else {
                hiveLog.setAlreadyOccupiedByRoute(new Route(alreadyOccuppiedByRouteID));
            }
            hiveLog.setDistanceOutOfPlace(rs.getInt(index++));
            hiveLog.setStoredByUser(new SysUserProfile(rs.getLong(index++)));
            long shortedCustomerID = rs.getLong(index++);
            if (rs.wasNull()) {
                hiveLog.setShortedCustomer(null);
            } else {
                hiveLog.setShortedCustomer(new Customer(shortedCustomerID));
            }
            hiveLog.setPlant(new Plant(rs.getLong(index++)));
            hiveLog.setLoggedDate(rs.getDate(index++));
            hiveLog.setSystemUserID(rs.getLong(index++));
            hiveLog.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(HiveLog hiveLog) throws ServerArchipelException {
        pdRoute.loadInfo(hiveLog.getRoute());
        // The already-occupied route and the shorted customer are null when their columns were
        // NULL, and they are passed on as they are.
        pdRoute.loadInfo(hiveLog.getAlreadyOccupiedByRoute());
        pdSysUserProfile.loadInfo(hiveLog.getStoredByUser());
        pdCustomer.loadInfo(hiveLog.getShortedCustomer());
        pdPlant.loadInfo(hiveLog.getPlant());
    }

    /**
     * On create the new ID is bound first, followed by 16 columns, for 17 placeholders; on store
     * the same 16 columns come first and the ID comes last for the where clause, also 17
     * placeholders.
     */
    public long createOrStore(PreparedStatement stmt, HiveLog hiveLog, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                // Any failure to get the next ID is wrapped, so callers see only SQLException.
                id = getTableNextID("HIVELOG");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is set on the object before the insert runs, so the object carries it even if
            // executeUpdate then fails.
            hiveLog.setID(id);

            stmt.setLong(index++, hiveLog.getID());
        }
        // Route, stored-by user and plant are dereferenced without a check and must not be null.
        stmt.setLong(index++, hiveLog.getRoute().getID());
        stmt.setInt(index++, hiveLog.getType());
        stmt.setInt(index++, hiveLog.getLocationRequested());
        stmt.setInt(index++, hiveLog.getLocationReturned());
        stmt.setInt(index++, hiveLog.getLocationOccupied());
        stmt.setInt(index++, hiveLog.getOptimisationMeasure());
        stmt.setInt(index++, hiveLog.getFragmentationMeasure());
        stmt.setInt(index++, hiveLog.getReservationsDeleted());
        if (hiveLog.getAlreadyOccupiedByRoute() == null) {
            // A null reference is written as a NUMERIC NULL, which the loaders read back as null.
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, hiveLog.getAlreadyOccupiedByRoute().getID());
        }
        stmt.setInt(index++, hiveLog.getDistanceOutOfPlace());
        stmt.setLong(index++, hiveLog.getStoredByUser().getID());
        if (hiveLog.getShortedCustomer() != null) {
            stmt.setLong(index++, hiveLog.getShortedCustomer().getID());
        } else {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        }
        stmt.setLong(index++, hiveLog.getPlant().getID());
        stmt.setDate(index++, hiveLog.getLoggedDate());
        // SYSTEMUSER_ID and TIMESTAMP come from the caller's user ID and the current clock, not
        // from the object; the lock query reads back exactly these two columns.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, hiveLog.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero rows from an update means no row has that ID. The insert count is not checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Store returns 0, because id is only assigned on create.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, HiveLog hivelog, long sysUserID) throws SQLException {
        return createOrStore(stmt, hivelog, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, HiveLog hivelog, long sysUserID) throws SQLException {
        createOrStore(stmt, hivelog, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        // Column order here must match the positional reads in getCollection.
        return (new StringBuilder()).append(" select ").append("HIVELOG_ID, ").append("ROUTE_ID, ").append("TYPE, ").append("LOCATIONSREQUESTED, ").append("LOCATIONSRETURNED, ").append("LOCATIONSOCCUPIED, ").append("OPTIMISATIONMEASURE, ").append("FRAGMENTATIONMEASURE, ").append("RESERVATIONSDELETED, ").append("ALREADYOCCUPIEDBYROUTE_ID, ").append("DISTANCEOUTOFPLACE, ").append("STOREDBYUSER, ").append("SHORTEDCUSTOMER_LINK_ID, ").append("PLANT_ID, ").append("LOGGEDDATE, ").append("SYSTEMUSER_ID, ").append("TIMESTAMP ").append(" from HIVELOG ").append(" where 0 = 0 ").toString();
    }

    private static String getSQLSelectOneRecord() {
        // HIVELOG_ID stays in column 1 because loadInfo starts reading at column 2.
        return (new StringBuilder()).append(" select ").append("HIVELOG_ID, ").append("ROUTE_ID, ").append("TYPE, ").append("LOCATIONSREQUESTED, ").append("LOCATIONSRETURNED, ").append("LOCATIONSOCCUPIED, ").append("OPTIMISATIONMEASURE, ").append("FRAGMENTATIONMEASURE, ").append("RESERVATIONSDELETED, ").append("ALREADYOCCUPIEDBYROUTE_ID, ").append("DISTANCEOUTOFPLACE, ").append("STOREDBYUSER, ").append("SHORTEDCUSTOMER_LINK_ID, ").append("PLANT_ID, ").append("LOGGEDDATE, ").append("SYSTEMUSER_ID, ").append("TIMESTAMP ").append(" from HIVELOG ").append(" where HIVELOG_ID = ? ").toString();
    }

    private static String getSQLInsert() {
        // The 17 placeholders match the 17 listed columns and the create binding order.
        return (new StringBuilder()).append(" insert into HIVELOG ").append(" (HIVELOG_ID, ROUTE_ID, TYPE, LOCATIONSREQUESTED, LOCATIONSRETURNED, LOCATIONSOCCUPIED, OPTIMISATIONMEASURE, FRAGMENTATIONMEASURE, RESERVATIONSDELETED, ALREADYOCCUPIEDBYROUTE_ID, DISTANCEOUTOFPLACE, STOREDBYUSER, SHORTEDCUSTOMER_LINK_ID, PLANT_ID, LOGGEDDATE, SYSTEMUSER_ID, TIMESTAMP ) ").append(" values ( ").append(getParams(17)).append(" )").toString();
    }

    private static String getSQLUpdate() {
        // The set list follows the binder's order, and the ID is bound last for the where clause.
        return (new StringBuilder()).append(" update HIVELOG ").append(" set ").append(" ROUTE_ID = ?, TYPE = ?, LOCATIONSREQUESTED = ?, LOCATIONSRETURNED = ?, LOCATIONSOCCUPIED = ?, OPTIMISATIONMEASURE = ?, FRAGMENTATIONMEASURE = ?, RESERVATIONSDELETED = ?, ALREADYOCCUPIEDBYROUTE_ID = ?, DISTANCEOUTOFPLACE = ?, STOREDBYUSER = ?, SHORTEDCUSTOMER_LINK_ID = ?, PLANT_ID = ?, LOGGEDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ").append(" where HIVELOG_ID = ? ").toString();
    }

    private static String getSQLDelete() {
        return (new StringBuilder()).append(" delete from ").append("HIVELOG").append(" where HIVELOG_ID = ? ").toString();
    }

    private static String getLockAndGetUpdateInfo() {
        // "for update" locks the row for the rest of the transaction while its audit columns are
        // read.
        return (new StringBuilder()).append(" select SYSTEMUSER_ID, ").append("TIMESTAMP").append(" from HIVELOG").append(" where HIVELOG_ID = ?").append(" for update ").toString();
    }
}
