/*
 * Persists service teams, each belonging to a plant, in the SERVICETEAM table. Plant is treated as
 * the parent, so create and store have variants that take the parent ID directly. The constructor
 * hands the insert, update and delete SQL to the superclass. The create and store methods bind
 * values in the column order of those statements. Reads build ServiceTeam objects whose plant is
 * known only by ID, except in getAllServiceTeamsForCustomersBU, which also fills the plant code.
 * loadAll and getCollection filter through SelectionCriteria, whose property names
 * getDBColumnByProperty maps to columns.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.ServiceTeam;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
public final class PDServiceTeam extends PDPOChild<ServiceTeam> implements IPDServiceTeam {

    /**
     * Used by load, which reads columns 2 to 7 by position; changing the column order here means
     * changing those reads too.
     */
    private static final String LOAD
            = "select serviceteam_id, code, description, sortaddress, plant_id, systemuser_id "
            + "\t, timestamp "
            + "from SERVICETEAM "
            + "where serviceteam_id = ? ";

    public PDServiceTeam() {
        // The insert has seven placeholders, bound by both create methods in column order. The
        // update binds its ID seventh, in the protected store. The delete binds only the ID.
        super("insert into SERVICETEAM (serviceteam_id, code, description, sortaddress, plant_id, systemuser_id "
                + "\t, timestamp) values (?, ?, ?, ?, ?, ?, ?)",
                "update SERVICETEAM set code = ?, description = ?, sortaddress = ?, plant_id = ?, "
                + " \tsystemuser_id = ?, timestamp = ? "
                + "  where serviceteam_id = ?",
                "delete from SERVICETEAM where serviceteam_id = ?");
    }

    /**
     * Stores object in a database.
     *
     * @param stmt Prepared statement.
     *
     * @param obj stored object
     * @param sysUserID The logged user
     * @throws java.lang.Exception
     */
    @Override
    public void store(PreparedStatement stmt, ServiceTeam obj, long sysUserID) throws Exception {
        // Delegates with the plant's ID as parent ID, so obj must already have a plant set.
        store(stmt, obj.getPlant().getID(), obj, sysUserID);
    }

    /**
     * Binds code, description, sortaddress, parent ID, user and current time, then the team ID in
     * position 7, following the update statement's placeholders. The plant column is set from
     * parentID, not from the team's own plant. Zero updated rows is reported as NO_DATA_FOUND.
     */
    @Override
    protected void store(PreparedStatement stmt, long parentID, ServiceTeam po, long sysUserID) throws SQLException {
        // Set variables
        ServiceTeam st = po;
        int index = 1;
        stmt.setString(index++, st.getCode());
        stmt.setString(index++, st.getDescription());
        stmt.setString(index++, st.getSortAddress());
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, po.getID());
        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Get master table data collection.
     *
     * @param sc Selection criteria
     * @return result
     * @exception obvatia.exceptions.ServerArchipelException
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Unlike the base select of other delegates, this statement has no where clause of its
        // own, so the criteria are joined with " WHERE ". Example: a plant condition gives "...
        // FROM SERVICETEAM  WHERE <clause>". Returns null if a handled exception occurs before the
        // list is created.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            String sqlStatement = "SELECT SERVICETEAM_ID, CODE, DESCRIPTION "
                    + ",SORTADDRESS, PLANT_ID, SYSTEMUSER_ID, TIMESTAMP FROM SERVICETEAM ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity of the list.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                ServiceTeam st = new ServiceTeam(rs.getLong(1));
                st.setCode(rs.getString(2));
                st.setDescription(rs.getString(3));
                st.setSortAddress(rs.getString(4));
                // Only the plant ID is set; the other plant fields stay unloaded.
                st.setPlant(new Plant(rs.getLong(5)));
                st.setSystemUserID(rs.getLong(6));
                st.setTimestamp(rs.getTimestamp(7));

                al.add(st);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Load details for a persistent object.
     *
     * @param obj persistent object
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public void load(ServiceTeam obj) throws ServerArchipelException {
        // Fills obj in place from the row with its ID. A missing row becomes SQLException with
        // NO_DATA_FOUND, which is passed to the exception handler rather than thrown directly from
        // here.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long sysUserID = 0;

        try {
            // Get cursor
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(PDServiceTeam.LOAD);

            // Set variables
            ServiceTeam st = obj;
            stmt.setLong(1, st.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 is the ID the object already carries, so reading starts at column 2.
            st.setCode(rs.getString(2));
            st.setDescription(rs.getString(3));
            st.setSortAddress(rs.getString(4));
            st.setPlant(new Plant(rs.getLong(5)));
            st.setSystemUserID(rs.getLong(6));
            st.setTimestamp(rs.getTimestamp(7));

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    /**
     * Creates a new object based on the specified parameters and return the object
     * ID.
     *
     * @param stmt Prepared statement
     * @param obj created object
     * @param sysUserID The logged user
     * @return The object ID
     * @throws java.lang.Exception
     */
    @Override
    public long create(PreparedStatement stmt, ServiceTeam obj, long sysUserID) throws Exception {
        // Takes the plant from obj, unlike the parent-ID variant. Any failure to get the next ID
        // propagates as thrown, without the localized wrapper.
        ServiceTeam st = obj;
        long id = 0;

        // Get the newest team ID
        id = getTableNextID(Transaction.getConnection(), "SERVICETEAM");

        // Set variables
        stmt.setLong(1, id);
        stmt.setString(2, st.getCode());
        stmt.setString(3, st.getDescription());
        stmt.setString(4, st.getSortAddress());
        stmt.setLong(5, st.getPlant().getID());
        stmt.setLong(6, sysUserID);
        stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));

        // Execute the insert
        stmt.execute();

        // The new ID is only returned; this method does not set it on obj.
        return id;

    }

    /**
     * Creates a new object based on the specified parameters and return the object
     * ID.
     *
     * @param stmt Prepared statement
     * @param sysUserID The logged user
     * @param parentID ID of plant
     * @param obj created object
     *
     * @throws SQLException
     * @return id of object
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, ServiceTeam obj, long sysUserID) throws SQLException {

        // Same insert as the other create method, but the plant column comes from parentID. A
        // failure to get the next ID is wrapped in SQLException with a localized message, as the
        // method's signature requires.
        ServiceTeam st = obj;
        long id = 0;

        // Get the newest team ID
        try {
            id = getTableNextID(Transaction.getConnection(), "SERVICETEAM");
        } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
        }
        // Set variables
        stmt.setLong(1, id);
        stmt.setString(2, st.getCode());
        stmt.setString(3, st.getDescription());
        stmt.setString(4, st.getSortAddress());
        stmt.setLong(5, parentID);
        stmt.setLong(6, sysUserID);
        stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));

        // Execute the insert
        stmt.execute();

        return id;
    }

    /**
     * Loads all service teams of a plant.
     *
     * @param parentID ID of plant
     * @return ArrayList
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // The "plant" property is turned into the PLANT_ID column by getDBColumnByProperty when
        // getCollection builds its where clause.
        SelectionCriteria sc = new SelectionCriteria();

        // Add condition
        sc.addCondition("plant", 1, Long.valueOf(parentID), 9);

        // Execute the select
        return getCollection(sc);
    }

    /**
     * Get db column name by property.
     *
     * @param property the name of property
     * @return db table column name
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only "plant" and "code" are mapped; any other name throws IllegalArgumentException. A
        // null property passes the first check and then fails on property.equals with
        // NullPointerException.
        if ("plant".equals(property)) {
            return "PLANT_ID";
        } else if (property.equals("code")) {
            return "code";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        ServiceTeam st = (ServiceTeam) po;
        // Joins the localized team label, the team code and the localized failure text, separated
        // by spaces.
        return getResourceBundle().getString("Serviceteam") + " " + st.getCode() + " " + getResourceBundle().getString("cannot_be_saved_1");
    }

    @Override
    protected long getParentID(PersistentObject po) {
        ServiceTeam st = (ServiceTeam) po;
        // Requires a plant on the object; the parent ID is that plant's ID.
        return st.getPlant().getID();

    }

    /**
     * Get first serviceteam for plant id
     *
     * @param plantId ID of plant
     * @return PersistentObject(ServiceTeam)
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public PersistentObject getFirstTeamForPlant(long plantId) throws ServerArchipelException {
        Customer customer = null;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;


        try {
            // Returns a team holding only its ID, the one whose code sorts first within the plant.
            // It returns null when the plant has no team, or when the handler returns after an
            // exception.
            String sqlStatement = "select serviceteam_id "
                    + "from SERVICETEAM where plant_id = ? order by code ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantId);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // Returning inside try still runs the finally block, so the result set and
                // statement are closed on every path.
                return null;
            }
            return new ServiceTeam(rs.getLong(1));

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return null;
    }

    /**
     * Returns the Customers ServiceTeams and Default Business Unit ServiceTeams.
     *
     * @param customerID Customer id
     * @param defaultBusinessUnitID Default business unit
     * @return ServiceTeam list
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public ArrayList getAllServiceTeamsForCustomersBU(long customerID, long defaultBusinessUnitID) throws ServerArchipelException {
        // Returns the teams of every plant reachable from the default business unit and, when
        // customerID is positive, from the business units that process that customer's activities.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            // The join to plant adds the plant code as column 6, which shifts the user and
            // timestamp columns to 7 and 8.
            String sqlStatement = " select st.serviceteam_id, st.code, st.description, st.sortaddress, st.plant_id, p.code, st.systemuser_id, st.timestamp "
                    + "   from serviceteam st, plant p "
                    + " where st.plant_id = p.plant_id "
                    + " and st.plant_id in "
                    + "       ( "
                    + "         select bu.plant_id "
                    + "           from businessunit bu "
                    + "         where bu.businessunit_id = ? ";

            // Example: with customerID 0 the subquery selects only the default unit's plant and
            // has one placeholder; with customerID 42 a union all branch is added and 42 is bound
            // as the second parameter.
            if (customerID > 0) {

                sqlStatement = sqlStatement + "       union all "
                        + "         select bu.plant_id "
                        + "           from businessunit bu, customeractivities ca, customer c "
                        + "         where bu.businessunit_id = ca.processbusinessunit_id "
                        + "           and ca.customer_id = c.customer_id "
                        + "           and c.customer_id = ? ";
            }
            // Closes the parenthesis of the IN subquery opened above, for both forms of the query.
            sqlStatement = sqlStatement + " ) ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, defaultBusinessUnitID);
            if (customerID > 0) {
                stmt.setLong(2, customerID);
            }

            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                ServiceTeam st = new ServiceTeam(rs.getLong(1));
                st.setCode(rs.getString(2));
                st.setDescription(rs.getString(3));
                st.setSortAddress(rs.getString(4));
                st.setPlant(new Plant(rs.getLong(5)));
                st.getPlant().setCode(rs.getString(6));
                st.setSystemUserID(rs.getLong(7));
                st.setTimestamp(rs.getTimestamp(8));

                al.add(st);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // After a handled exception, al is returned as it stands: null if the failure came
            // before the list was created, or else the teams read so far.
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

}
