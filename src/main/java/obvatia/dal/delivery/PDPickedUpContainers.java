/*
 * Reads and writes picked-up container rows in the PICKEDUPCONTAINERS table for the persistence
 * base class it extends. The constructor stores the insert, update, delete, single-row select and
 * lock statements in inherited fields. create, store and loadInfo then bind values to statements
 * built from those strings, so their parameter and column order must stay aligned with the SQL
 * builders at the bottom. The finder methods run their own SQL on the connection from
 * Transaction.getConnection(), joining STOP to filter by route control or customer. Loaded rows
 * become PickedUpContainers whose stop, distribution point and container type carry only an ID.
 */
package obvatia.dal.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.PickedUpContainers;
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
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPickedUpContainers extends PersistenceDelegate<PickedUpContainers> implements IPDPickedUpContainers {

    /**
     * The column order in these strings fixes the bind order in createOrStore and the read order
     * in loadInfo and getCollection, so changing one means changing the others.
     */
    public PDPickedUpContainers() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Returns the rows matching the criteria, or every row when getSQLWhere yields null. If
     * ExceptionHandlerServer.handle returns instead of throwing, the result is null when the
     * failure happens before the list is created, and otherwise holds the rows read so far.
     */
    @Override
    public ArrayList<PickedUpContainers> getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PickedUpContainers> al = null;

        try {

            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            // The base select ends in "where 0=0", so the criteria can always be joined with " AND
            // " without checking for an existing where clause.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Variables are bound only when a where clause was added, since the plain select has
            // no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size serves only as an initial capacity, and the list grows past it as
            // needed.
            al = new ArrayList<>(rs.getFetchSize());

            while (rs.next()) {

                // The ID is read from column 1 and index moves to 2, so the loop reads STOP_ID
                // through TIMESTAMP as columns 2 to 7 in select order.
                long id = rs.getLong(1);
                int index = 1;
                index++;
                PickedUpContainers pickedupcontainers = new PickedUpContainers(id);
                pickedupcontainers.setStop(new Stop(rs.getLong(index++)));
                pickedupcontainers.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
                pickedupcontainers.setPickedUpQuantity(rs.getInt(index++));
                pickedupcontainers.setContainerType(new ContainerType(rs.getLong(index++)));
                pickedupcontainers.setSystemUserID(rs.getLong(index++));
                pickedupcontainers.setTimestamp(rs.getTimestamp(index++));
                al.add(pickedupcontainers);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Expects stmt to be the LOAD statement, whose only parameter is the record ID, and copies
     * columns 2 to 7 onto the given object. A missing row raises SQLException carrying
     * NO_DATA_FOUND. Only the result set is closed here, and the statement stays with the caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PickedUpContainers pickedupcontainers) throws Exception {

        ResultSet rs = null;
        
        int index = 1;

        try {

            stmt.setLong(1, pickedupcontainers.getID());
            rs = stmt.executeQuery();

            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 2;

            pickedupcontainers.setStop(new Stop(rs.getLong(index++)));
            pickedupcontainers.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
            pickedupcontainers.setPickedUpQuantity(rs.getInt(index++));
            pickedupcontainers.setContainerType(new ContainerType(rs.getLong(index++)));
            pickedupcontainers.setSystemUserID(rs.getLong(index++));
            pickedupcontainers.setTimestamp(rs.getTimestamp(index++));

        } finally {
            DbUtils.close(rs);
        }
    }
    
    @Override
    public void loadDetails(PickedUpContainers pickedupcontainers) throws ServerArchipelException {
    }

    /**
     * The insert takes the ID first and the update takes it last in its where clause. On create
     * the ID goes to parameter 1 and the six fields to 2 to 7; on store the fields go to 1 to 6
     * and the ID to 7. The user column gets sysUserID and the timestamp the current time, not the
     * values held by the object. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PickedUpContainers pickedupcontainers,
            long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int index = 1;

        if (createOperation) {

            try {
                // A failure to get the next ID is rethrown as SQLException with a localized
                // message and the original cause.
                id = getTableNextID(Transaction.getConnection(), "PICKEDUPCONTAINERS");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }

            // The ID is set on the object before the insert runs, so it stays set even if
            // executeUpdate then fails.
            pickedupcontainers.setID(id);
            stmt.setLong(1, pickedupcontainers.getID());
            index++;

        }

        stmt.setLong(index++, pickedupcontainers.getStop().getID());
        stmt.setLong(index++, pickedupcontainers.getDistributionPoint().getID());
        stmt.setInt(index++, pickedupcontainers.getPickedUpQuantity());
        stmt.setLong(index++, pickedupcontainers.getContainerType().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, pickedupcontainers.getID());
        }

        // An insert's row count is not inspected, while an update that touches no row raises
        // NO_DATA_FOUND.
        int rows = stmt.executeUpdate();

        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }

        return id;
    }    

    /**
     * Returns the pickups on stops that belong to both the given customer and route control. No
     * match gives an empty list, and after a handled SQL error the rows read before it are
     * returned.
     */
    @Override
    public List<PickedUpContainers> findContainersForCustomer(RouteControl routeControl, Customer customer) throws ServerArchipelException {
        List<PickedUpContainers> pickedUpContainers = new ArrayList<>();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PickedUpContainers p = null;
        try {
            String sql = "SELECT P.PICKEDUPCONTAINERS_ID,\n"
                    + "       P.STOP_ID,\n"
                    + "       P.DISTRIBUTIONPOINT_LINK_ID,\n"
                    + "       P.PICKEDUPQUANTITY,\n"
                    + "       P.CONTAINERTYPE_ID,\n"
                    + "       P.Systemuser_Id,\n"
                    + "       P.Timestamp\n"
                    + "  FROM PICKEDUPCONTAINERS P, STOP S\n"
                    + " WHERE S.STOP_ID = P.STOP_ID\n"
                    + "   AND S.CUSTOMER_LINK_ID = ?"
                    + "   AND S.ROUTECONTROL_ID = ?";
            stmt = con.prepareStatement(sql);
            stmt.setLong(1, customer.getID());
            stmt.setLong(2, routeControl.getID());
            rs = stmt.executeQuery();
            while (rs.next()) {
                p = new PickedUpContainers(rs.getLong(1));
                p.setStop(new Stop(rs.getLong(2)));
                p.setDistributionPoint(new DistributionPoint(rs.getLong(3)));
                p.setPickedUpQuantity(rs.getInt(4));
                p.setContainerType(new ContainerType(rs.getLong(5)));
                p.setSystemUserID(rs.getLong(6));
                p.setTimestamp(rs.getTimestamp(7));
                pickedUpContainers.add(p);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return pickedUpContainers;
    }

    /**
     * Uses the same mapping as findContainersForCustomer, but every stop of the route control
     * counts, whatever its customer.
     */
    @Override
    public List<PickedUpContainers> findContainersForRouteControl(RouteControl routeControl) throws ServerArchipelException {
        List<PickedUpContainers> pickedUpContainers = new ArrayList<>();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PickedUpContainers p = null;
        try {
            String sql = "SELECT P.PICKEDUPCONTAINERS_ID,\n"
                    + "       P.STOP_ID,\n"
                    + "       P.DISTRIBUTIONPOINT_LINK_ID,\n"
                    + "       P.PICKEDUPQUANTITY,\n"
                    + "       P.CONTAINERTYPE_ID,\n"
                    + "       P.Systemuser_Id,\n"
                    + "       P.Timestamp\n"
                    + "  FROM PICKEDUPCONTAINERS P, STOP S\n"
                    + " WHERE P.STOP_ID = S.STOP_ID\n"
                    + "   AND S.ROUTECONTROL_ID = ?";
            stmt = con.prepareStatement(sql);
            stmt.setLong(1, routeControl.getID());
            rs = stmt.executeQuery();
            while (rs.next()) {
                p = new PickedUpContainers(rs.getLong(1));
                p.setStop(new Stop(rs.getLong(2)));
                p.setDistributionPoint(new DistributionPoint(rs.getLong(3)));
                p.setPickedUpQuantity(rs.getInt(4));
                p.setContainerType(new ContainerType(rs.getLong(5)));
                p.setSystemUserID(rs.getLong(6));
                p.setTimestamp(rs.getTimestamp(7));
                pickedUpContainers.add(p);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return pickedUpContainers;
    }
    /**
     * Sets the quantity directly and records the session's system user profile ID and the current
     * time. The row count is not checked, so an unknown ID changes nothing and raises no error.
     */
    @Override
    public void updatePickedUpContainersQuantity(PickedUpContainers pickedUpContainers, int quantity) throws ServerArchipelException {
        String sql = "UPDATE PICKEDUPCONTAINERS P "
                + "SET P.PICKEDUPQUANTITY = ?, "
                + "P.SYSTEMUSER_ID = ?, "
                + "P.TIMESTAMP = ? "
                + "WHERE P.PICKEDUPCONTAINERS_ID = ? "; 
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sql);
            stmt.setInt(1, quantity);
            stmt.setLong(2, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(4, pickedUpContainers.getID());
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Builds unsaved pickup candidates for the route control, one for each combination of a
     * customer container type and a matching distribution point, for every stop in status 0 or 3.
     * When a stop has no delivery point, nvl compares a distribution point's delivery point with
     * itself, so every distribution point of the customer that has one matches. For example, such
     * a stop with two distribution points and three container types yields six objects.
     */
    @Override
    public List<PickedUpContainers> findContainerPickupToAddToRouteControl(RouteControl routeControl) throws ServerArchipelException {
        String sql = "select DP.DISTRIBUTIONPOINT_ID, CCT.CONTAINERTYPE_ID, S.STOP_ID \n"
                + "  from DISTRIBUTIONPOINT DP, DEPARTMENT D, CUSTOMER C, STOP S \n"
                + "  left outer join DELIVERYPOINT DEP \n"
                + "    ON S.DELIVERYPOINT_ID = DEP.DELIVERYPOINT_ID, CUSTOMERCONTAINERTYPE CCT \n"
                + " where DP.DEPARTMENT_ID = D.DEPARTMENT_ID \n"
                + "   AND D.CUSTOMER_ID = C.CUSTOMER_ID \n"
                + "   AND S.CUSTOMER_LINK_ID = C.CUSTOMER_ID \n"
                + "   AND DP.DELIVERYPOINT_ID = nvl(S.DELIVERYPOINT_ID, DP.DELIVERYPOINT_ID) \n"
                + "   AND CCT.CUSTOMER_ID = S.CUSTOMER_LINK_ID \n"
                + "   AND S.STATUS IN (0,3) \n"
                + "   AND S.ROUTECONTROL_ID = ?";
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        List<PickedUpContainers> pickedUpContainers = new ArrayList<>();
        ResultSet rs;
        try {
            stmt = con.prepareStatement(sql);
            stmt.setLong(1, routeControl.getID());
            rs = stmt.executeQuery();
            PickedUpContainers pickedUpContainer;
            while(rs.next()) {
                int index = 1;
                // These objects have no ID and a quantity of 0, and nothing is written to the
                // table here.
                pickedUpContainer = new PickedUpContainers();
                pickedUpContainer.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
                pickedUpContainer.setContainerType(new ContainerType(rs.getLong(index++)));
                pickedUpContainer.setStop(new Stop(rs.getLong(index++)));
                pickedUpContainer.setPickedUpQuantity(0);
                pickedUpContainers.add(pickedUpContainer);
            }
            return pickedUpContainers;
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
        // Reached only when the handler returns after an SQL error, and the list from
        // Collections.emptyList() cannot be added to.
        return Collections.emptyList();
    }

    /**
     * Runs createOrStore in insert mode and returns the newly assigned ID.
     */
    @Override
    public long create(PreparedStatement stmt, PickedUpContainers pickedupcontainers, long sysUserID) throws Exception {

        return createOrStore(stmt, pickedupcontainers, sysUserID, true);
    }

    /**
     * Runs createOrStore in update mode, which raises NO_DATA_FOUND when no row has the object's
     * ID.
     */
    @Override
    public void store(PreparedStatement stmt, PickedUpContainers pickedupcontainers, long sysUserID) throws Exception {

        createOrStore(stmt, pickedupcontainers, sysUserID, false);
    }

    /**
     * 0=0 is always true and only gives getCollection a where clause to extend.
     */
    private static String getSQLSelectAll() {
        return " select PICKEDUPCONTAINERS_ID, STOP_ID, DISTRIBUTIONPOINT_LINK_ID, PICKEDUPQUANTITY, "
                + "CONTAINERTYPE_ID, SYSTEMUSER_ID, TIMESTAMP " + " from PICKEDUPCONTAINERS "
                + " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select PICKEDUPCONTAINERS_ID, STOP_ID, DISTRIBUTIONPOINT_LINK_ID, PICKEDUPQUANTITY, "
                + "CONTAINERTYPE_ID, SYSTEMUSER_ID, TIMESTAMP  "
                + "from PICKEDUPCONTAINERS  "
                + "where PICKEDUPCONTAINERS_ID = ? ";
    }

    /**
     * The ID column comes first so createOrStore can bind it to parameter 1 on create, and
     * getParams(7) supplies the values list for the seven columns.
     */
    private static String getSQLInsert() {
        return " insert into PICKEDUPCONTAINERS "
                + " (PICKEDUPCONTAINERS_ID, STOP_ID, DISTRIBUTIONPOINT_LINK_ID, PICKEDUPQUANTITY, "
                + "CONTAINERTYPE_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(7) + " )";
    }

    /**
     * The ID is the last parameter, matching the store branch of createOrStore.
     */
    private static String getSQLUpdate() {
        return " update PICKEDUPCONTAINERS "
                + " set  STOP_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?, PICKEDUPQUANTITY = ?, CONTAINERTYPE_ID = ?, "
                + "SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where PICKEDUPCONTAINERS_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from PICKEDUPCONTAINERS where PICKEDUPCONTAINERS_ID = ? ";
    }

    /**
     * The for update clause locks the selected row for the current transaction, and only the user
     * and timestamp columns come back.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from PICKEDUPCONTAINERS where PICKEDUPCONTAINERS_ID = ? for update ";
    }

}
