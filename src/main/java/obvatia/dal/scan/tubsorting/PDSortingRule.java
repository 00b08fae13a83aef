/*
 * Persists sorting rules in SORTINGRULE, each tied to a plant and ordered by a numeric priority,
 * and closes the priority gap when a rule is removed. The constructor gives the parent delegate
 * its create, store, remove, load and lock SQL. The parent calls back into create, store and
 * loadInfo to bind and read values, and into the before- and after-remove hooks around a delete.
 * Those two hooks share the deleted rule's priority through a session variable. Components are
 * read through a separate component delegate, while plant-wide queries and priority updates run
 * their own statements on the transaction's connection.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.plant.Plant;
import obvatia.bl.scan.tubsorting.SortingRule;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortingRule extends PersistenceDelegate<SortingRule> implements IPDSortingRule {
    /**
     * Delegate that loadDetails uses to read a rule's components by rule ID; it must be set before
     * loadDetails runs.
     */
    private IPDSortingRuleComponent pdSortingRuleComponent;

    public PDSortingRule() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<SortingRule> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SortingRule> al = null;

        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                // The base select ends in "where 0 = 0", so criteria are appended with " AND ",
                // and the order by is added afterwards so it stays the last clause.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement + " order by PRIORITY");

            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            // getFetchSize is only a driver hint used as the initial capacity; the list still
            // grows to hold every row.
            al = new ArrayList<SortingRule>(rs.getFetchSize());

            while (rs.next()) {
                int index = 1;
                // Columns are read in select-list order: ID, plant, priority, description, user,
                // timestamp. Only a Plant carrying the ID is set, not a loaded plant.
                SortingRule sortingRule = new SortingRule(rs.getLong(index++));

                sortingRule.setPlant(new Plant(rs.getLong(index++)));
                sortingRule.setPriority(rs.getShort(index++));
                sortingRule.setDescription(rs.getString(index++));
                sortingRule.setSystemUserID(rs.getLong(index++));
                sortingRule.setTimestamp(rs.getTimestamp(index));

                al.add(sortingRule);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Only "PLANT_ID" is accepted as a criteria property; anything else throws
     * IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("PLANT_ID")) {
            return "PLANT_ID";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * Runs the single-row load statement the caller prepared and closes only the result set, so
     * the statement stays with the caller. Reading starts at column 2 because column 1 is the ID
     * already on the object, and a missing row raises NO_DATA_FOUND.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, SortingRule sortingRule) throws SQLException {
        int index = 1;
        ResultSet rs = null;

        try {
            stmt.setLong(1, sortingRule.getID());

            rs = stmt.executeQuery();

            if (rs.next()) {
                index = 2;

                sortingRule.setPlant(new Plant(rs.getLong(index++)));
                sortingRule.setPriority(rs.getShort(index++));
                sortingRule.setDescription(rs.getString(index++));
                sortingRule.setSystemUserID(rs.getLong(index++));
                sortingRule.setTimestamp(rs.getTimestamp(index));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Replaces the rule's component list with whatever the component delegate loads for this
     * rule's ID.
     */
    @Override
    public void loadDetails(SortingRule sortingRule) throws ServerArchipelException {
        sortingRule.setSortingRuleComponentList(pdSortingRuleComponent.loadAll(sortingRule.getID()));
    }

    /**
     * On create, a new ID is drawn via getTableNextID, written back into the object so the caller
     * sees it, and bound first, giving the insert six values. On store, the five column values
     * come first and the ID goes last into the where clause. The return value is the new ID on
     * create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, SortingRule sortingRule, long sysUserID, boolean createOperation)
            throws SQLException {
        long id = 0;
        int index = 1;

        if (createOperation) {
            try {
                id = getTableNextID("SORTINGRULE");
            } catch (Exception ex) {
                // Any failure to get the next ID surfaces as an SQLException with the
                // resource-bundle message, so it passes through create's SQLException signature.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
            }

            sortingRule.setID(id);

            stmt.setLong(index++, sortingRule.getID());
        }

        stmt.setLong(index++, sortingRule.getPlant().getID());
        stmt.setInt(index++, sortingRule.getPriority());
        stmt.setString(index++, sortingRule.getDescription());
        stmt.setLong(index++, sysUserID);
        // The timestamp is the application server's current time, not the object's value.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index, sortingRule.getID());
        }

        int rows = stmt.executeUpdate();

        // Only updates check the row count; an update that matched no rule raises NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, SortingRule sortingRule, long sysUserID) throws SQLException {
        return createOrStore(stmt, sortingRule, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, SortingRule sortingRule, long sysUserID) throws SQLException {
        createOrStore(stmt, sortingRule, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select " + "SORTINGRULE_ID, " + "PLANT_ID, " + "PRIORITY, " + "DESCRIPTION, "
                + "SYSTEMUSER_ID, " + "TIMESTAMP " + " from " + "SORTINGRULE " + " where " + "0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select " + "SORTINGRULE_ID, " + "PLANT_ID, " + "PRIORITY, " + "DESCRIPTION, "
                + "SYSTEMUSER_ID, " + "TIMESTAMP " + " from " + "SORTINGRULE " + " where " + "SORTINGRULE_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into " + "SORTINGRULE " + " (" + "SORTINGRULE_ID, " + "PLANT_ID, " + "PRIORITY, "
                + "DESCRIPTION, " + "SYSTEMUSER_ID, " + "TIMESTAMP" + " ) " + " values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        return " update " + "SORTINGRULE " + " set " + " PLANT_ID = ?, " + "PRIORITY = ?, " + "DESCRIPTION = ?, "
                + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ? " + " where " + "SORTINGRULE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from " + "SORTINGRULE " + " where " + "SORTINGRULE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // The for update clause locks the selected rule row, so other writers to that row wait
        // until this transaction commits or rolls back.
        return " select " + "SYSTEMUSER_ID, " + "TIMESTAMP" + " from " + "SORTINGRULE" + " where " + "SORTINGRULE_ID = ? "
                + "for update ";
    }

    @Override
    public boolean existsSortingRuleLinkedToPlant(long plantID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // fetch first row only stops at the first match, so at most one row is read however
            // many rules the plant has.
            String sqlStatement = "select 1 from SORTINGRULE SR where SR.PLANT_ID = ? fetch first row only";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, plantID);

            rs = stmt.executeQuery();

            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // Reached only when the handler returns instead of throwing.
        return false;
    }

    /**
     * Writes the given priority to one rule and stamps the session user and current time; other
     * rules' priorities are not shifted here.
     */
    @Override
    public void changePriority(long sortingRuleID, int toPriority) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;

        try {
            sqlStatement = "update SORTINGRULE R \nset R.PRIORITY = ?, R.SYSTEMUSER_ID = ?, R.TIMESTAMP = ? \nwhere R.SORTINGRULE_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);

            int idx = 1;

            stmt.setInt(idx++, toPriority);
            stmt.setLong(idx++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(idx, sortingRuleID);

            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * The rule is loaded before deletion because its priority cannot be read once the row is gone.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        SortingRule sortingRule = new SortingRule(id);

        loadInfo(sortingRule);

        // Keep the removed priority so the following rules can be shifted up afterwards
        setSessionVariable("lastDeletedPriority", sortingRule.getPriority());
    }

    /**
     * Reads the priority stored by actionsBeforeRemovePO; if none was stored, the default 9999
     * shifts only rules above 9999. Example: priorities 1, 2, 3, 4 on the plant, rule 2 deleted,
     * so 3 and 4 become 2 and 3.
     */
    @Override
    protected void actionsAfterRemovePO(long id) throws ServerArchipelException {
        decreaseAllSequences(getSessionVariableIntegerType("lastDeletedPriority", 9999));
    }

    /**
     * Lowers by 1 every priority above the given one, within the session's current plant rather
     * than the deleted rule's plant, and stamps user and time on each shifted row.
     */
    public void decreaseAllSequences(int priority) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;

        try {
            sqlStatement = "update SORTINGRULE SR \nset SR.PRIORITY = SR.PRIORITY-1, SR.SYSTEMUSER_ID = ?, SR.TIMESTAMP = ? \nwhere SR.PRIORITY > ? \nand SR.PLANT_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);

            int idx = 1;

            stmt.setLong(idx++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
            stmt.setInt(idx++, priority);
            stmt.setLong(idx, getSession().getCurrentPlantID());

            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Deletes every rule of the session's current plant in one statement; component rows are not
     * touched here and the remove hooks do not run, so no priorities are shifted.
     */
    @Override
    public void deleteAllSortingRulesFromCurrentPlant() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            String sqlStatement = "delete from SORTINGRULE S \nwhere S.PLANT_ID = ?";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, getSession().getCurrentPlantID());

            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public List<SortingRule> getSortingRulesWithComponentsFromPlant(long plantID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<SortingRule> sortingRules = new ArrayList<SortingRule>();

        try {
            // The exists subquery keeps only rules with at least one SORTINGRULECOMPONENT row.
            // There is no order by, so row order is left to the database, and no match gives an
            // empty list, not null.
            String sqlStatement = "select SR.SORTINGRULE_ID, SR.PRIORITY, SR.DESCRIPTION, SR.SYSTEMUSER_ID, SR.TIMESTAMP, SR.PLANT_ID\n" +
                    "  from SORTINGRULE SR\n" +
                    " where SR.PLANT_ID = ? \n" +
                    " and exists (select 1\n" +
                    "          from SORTINGRULECOMPONENT SRC\n" +
                    "         where SRC.SORTINGRULE_ID = SR.SORTINGRULE_ID)";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, plantID);

            rs = stmt.executeQuery();

            while (rs.next()) {
                int index = 1;
                // Column order differs from getSQLSelectAll, with priority second; PLANT_ID is
                // selected last but not read, since the plant comes from the plantID argument, and
                // no components are loaded into these rules.
                SortingRule sortingRule = new SortingRule(rs.getLong(index++));

                sortingRule.setPlant(new Plant(plantID));
                sortingRule.setPriority(rs.getShort(index++));
                sortingRule.setDescription(rs.getString(index++));
                sortingRule.setSystemUserID(rs.getLong(index++));
                sortingRule.setTimestamp(rs.getTimestamp(index));

                sortingRules.add(sortingRule);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return sortingRules;
    }
}
