/*
 * Reads and writes rows of SORTINGRULECOMPONENT, each keyed by a sorting rule ID plus a sort field
 * number and holding a reference ID, an optional weight limit and an optional tolerance. The
 * constructor hands the insert, update and delete statements to PDPOChild, which calls create,
 * store and remove with prepared statements whose placeholder order those methods must match.
 * Reads use the current Transaction connection and pass every failure to ExceptionHandlerServer.
 * getCollection also resolves each reference to a display number and name that depend on the sort
 * field, and copySortingRuleComponents duplicates one rule's components onto another in a single
 * insert-select.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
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
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortingRuleComponent extends PDPOChild<SortingRuleComponent> implements IPDSortingRuleComponent {

    /**
     * The three statements go to PDPOChild, which prepares them for create, store and remove. LOAD
     * is set to the same two-key select that load uses.
     */
    public PDSortingRuleComponent() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * Returns every component of one sorting rule. The "sortingRule" property resolves to
     * SORTINGRULE_ID through getDBColumnByProperty, so both must change together if the property
     * name changes.
     */
    @Override
    public ArrayList<SortingRuleComponent> loadAll(long sortingRuleID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("sortingRule", 1, sortingRuleID, 9);
        return getCollection(sc);
    }

    /**
     * Runs one query that returns the stored columns plus REF_NO and REF_NAME. REF_NAME comes from
     * a different table for each sort field, and fields 1, 2 and 7 to 10 use language-aware
     * description sub-selects.
     */
    @Override
    public ArrayList<SortingRuleComponent> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SortingRuleComponent> al = null;
        try {
            // A sort field outside 1 to 10 gives a null REF_NAME, and any field other than 3 or 4
            // gives a null REF_NO. The trailing "0 = 0" lets criteria be appended with " AND "
            // without checking for an existing where clause.
            String sqlStatement = "select SORTINGRULE_ID," + "\r\n" +
                    "       SORTFIELD," + "\r\n" +
                    "       REFERENCE_ID," + "\r\n" +
                    "       WEIGHTLIMIT," + "\r\n" +
                    "       TOLERANCE," + "\r\n" +
                    "       SYSTEMUSER_ID," + "\r\n" +
                    "       timestamp," + "\r\n" +
                    "       case" + "\r\n" +
                    "         when SORTFIELD in (3, 4) then" + "\r\n" +
                    "          (select C.CUSTOMERNUMBER from CUSTOMER C where C.CUSTOMER_ID = REFERENCE_ID)" + "\r\n" +
                    "       end as REF_NO," + "\r\n" +
                    "       case" + "\r\n" +
                    "         when SORTFIELD = 1 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "WASHINGPROCESS") +
                    "         when SORTFIELD = 2 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "MARKETSEGMENT") +
                    "         when SORTFIELD in (3, 4) then" + "\r\n" +
                    "          (select C.NAME from CUSTOMER C where C.CUSTOMER_ID = REFERENCE_ID)" + "\r\n" +
                    "         when SORTFIELD = 5 then" + "\r\n" +
                    "          (select D.DESCRIPTION from DEPARTMENT D where D.DEPARTMENT_ID = REFERENCE_ID)" + "\r\n" +
                    "         when SORTFIELD = 6 then" + "\r\n" +
                    "          (select DP.DESCRIPTION from DISTRIBUTIONPOINT DP where DP.DISTRIBUTIONPOINT_ID = REFERENCE_ID)" + "\r\n" +
                    "         when SORTFIELD = 7 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "FINISHINGMETHOD") +
                    "         when SORTFIELD = 8 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "FABRIC") +
                    "         when SORTFIELD = 9 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "COLOR") +
                    "         when SORTFIELD = 10 then" + "\r\n" +
                    getCFsDescriptionSubSelectForWeb("REFERENCE_ID", "PRODUCTGROUP") +
                    "       end as REF_NAME" + "\r\n" +
                    "  from SORTINGRULECOMPONENT" + "\r\n" +
                    " where 0 = 0" + "\r\n";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            // The description placeholders come before any criteria placeholders because the
            // sub-selects appear in the select list, ahead of the appended where text.
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // Binds twelve values, a current-language and plant-language pair for each of the six
            // getCFsDescriptionSubSelectForWeb calls above, in the order they appear. Adding or
            // removing such a sort field means changing the count 6, or every later placeholder
            // shifts.
            for (int i = 0; i < 6; i++) {
                stmt.setLong(index++, getSession().getCurrentLanguage().getID());
                stmt.setLong(index++, getSession().getCurrentBusinessUnit().getPlant().getLanguage().getID());
            }
            if (sqlWhere != null) {
                // Criteria binding continues at index 13, right after the twelve description
                // values.
                doBindVariables(index, stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<>();
            while (rs.next()) {
                index = 1;
                SortingRuleComponent sortingRuleComponent = new SortingRuleComponent(rs.getLong(index++));
                sortingRuleComponent.setSortField(rs.getInt(index++));
                sortingRuleComponent.setReferenceID(rs.getLong(index++));
                // getDouble returns 0 for SQL NULL, so wasNull is checked. A null weight limit or
                // tolerance is left unset rather than stored as 0.0.
                Double wieghtLimit = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setWeightLimit(wieghtLimit);
                }
                Double tolerance = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setTolerance(tolerance);
                }
                sortingRuleComponent.setSystemUserID(rs.getLong(index++));
                sortingRuleComponent.setTimestamp(rs.getTimestamp(index++));
                // REF_NO is null for sort fields other than 3 and 4, and getLong turns that into
                // 0. For example, a department component with sort field 5 gets reference number
                // 0.
                sortingRuleComponent.setReferenceNumber(rs.getLong(index++));
                sortingRuleComponent.setReferenceName(rs.getString(index));
                al.add(sortingRuleComponent);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Only "sortingRule" is recognised. Any other name throws IllegalArgumentException, and a null
     * property throws NullPointerException from equals.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("sortingRule")) {
            return "SORTINGRULE_ID";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    /**
     * Refreshes a component in place, looking it up by its ID, which is the sorting rule ID,
     * together with its sort field. These are the two halves of the table key.
     */
    @Override
    public void load(SortingRuleComponent sortingRuleComponent) throws
            ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, sortingRuleComponent.getID());
            stmt.setInt(index, sortingRuleComponent.getSortField());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Reading starts at column 2 because column 1 is the rule ID already held by the
                // object.
                index = 2;
                sortingRuleComponent.setSortField(rs.getInt(index++));
                sortingRuleComponent.setReferenceID(rs.getLong(index++));
                Double wieghtLimit = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setWeightLimit(wieghtLimit);
                }
                Double tolerance = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setTolerance(tolerance);
                }
                sortingRuleComponent.setSystemUserID(rs.getLong(index++));
                sortingRuleComponent.setTimestamp(rs.getTimestamp(index));
            } else {
                // A missing row is raised as an SQLException carrying NO_DATA_FOUND, which goes to
                // the handler below like any other failure.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Shared by create and store because the insert and update bind the same five value columns.
     * The insert puts the two key columns first, giving the order ID, sort field, reference,
     * weight, tolerance, user, timestamp. The update puts them last, giving the order reference,
     * weight, tolerance, user, timestamp, ID, sort field. The returned id stays 0, since the key
     * comes from the component itself.
     */
    public long createOrStore(PreparedStatement stmt, SortingRuleComponent sortingRuleComponent, long sysUserID, boolean createOperation) throws
            SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, sortingRuleComponent.getID());
            stmt.setInt(index++, sortingRuleComponent.getSortField());
        }
        stmt.setLong(index++, sortingRuleComponent.getReferenceID());
        if (sortingRuleComponent.getWeightLimit() != null) {
            stmt.setDouble(index++, sortingRuleComponent.getWeightLimit());
        } else {
            // A missing weight limit or tolerance is written as SQL NULL, which the readers turn
            // back into an unset value through wasNull.
            stmt.setNull(index++, Types.NULL);
        }
        if (sortingRuleComponent.getTolerance() != null) {
            stmt.setDouble(index++, sortingRuleComponent.getTolerance());
        } else {
            stmt.setNull(index++, Types.NULL);
        }
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the current time, not the timestamp held on the component.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, sortingRuleComponent.getID());
            stmt.setInt(index, sortingRuleComponent.getSortField());
        }
        int rows = stmt.executeUpdate();
        // Only the update checks the row count. Zero rows means the rule and sort field pair no
        // longer exists, which is reported as NO_DATA_FOUND. An insert that fails raises its own
        // SQLException from executeUpdate.
        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        return id;
    }

    /**
     * parentID is ignored here and in store. The rule ID used as the key is taken from the
     * component's own ID.
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, SortingRuleComponent sortingRuleComponent, long sysUserID) throws SQLException {
        return createOrStore(stmt, sortingRuleComponent, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SortingRuleComponent sortingRuleComponent, long sysUserID) throws SQLException {
        createOrStore(stmt, sortingRuleComponent, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        return -1;
    }

    /**
     * Binds the same two keys as the delete statement. Removing a pair that matches no row is
     * reported as NO_DATA_FOUND instead of passing silently.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, SortingRuleComponent sortingRuleComponent) throws SQLException {
        stmt.setLong(1, sortingRuleComponent.getID());
        stmt.setLong(2, sortingRuleComponent.getSortField());
        int result = stmt.executeUpdate();
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * The cast throws ClassCastException if called with any object that is not a
     * SortingRuleComponent.
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        SortingRuleComponent sortingrulecomponent = (SortingRuleComponent) po;
        return (sortingrulecomponent.toString());
    }

    /**
     * Loads the plain stored columns for several rules in one query, without REF_NO and REF_NAME.
     * The rule ID condition is appended to the select text, and no parameters are bound. If no
     * rows match, the result is an empty list, not null.
     */
    @Override
    public List<SortingRuleComponent> getAllComponentsForSortingRules(List<Long> sortingRulesIDs) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<SortingRuleComponent> sortingRuleComponents = new ArrayList<>();
        try {
            String sqlStatement = getSQLSelectAll()
                    + " and " + prepareConditionsForSqlInSplitted("SORTINGRULE_ID", sortingRulesIDs, sortingRulesIDs.size());
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            while (rs.next()) {
                int index = 1;
                SortingRuleComponent sortingRuleComponent = new SortingRuleComponent(rs.getLong(index++));
                sortingRuleComponent.setSortField(rs.getInt(index++));
                sortingRuleComponent.setReferenceID(rs.getLong(index++));
                // The primitive double is read as 0 for SQL NULL, so wasNull decides whether the
                // value is set at all.
                double wieghtLimit = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setWeightLimit(wieghtLimit);
                }
                double tolerance = rs.getDouble(index++);
                if (!rs.wasNull()) {
                    sortingRuleComponent.setTolerance(tolerance);
                }
                sortingRuleComponent.setSystemUserID(rs.getLong(index++));
                sortingRuleComponent.setTimestamp(rs.getTimestamp(index));
                sortingRuleComponents.add(sortingRuleComponent);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return sortingRuleComponents;
    }

    /**
     * The trailing "where 0 = 0" lets callers append a condition that starts with " and ".
     */
    private static String getSQLSelectAll() {
        return " select SORTINGRULE_ID, SORTFIELD, REFERENCE_ID, WEIGHTLIMIT, TOLERANCE, SYSTEMUSER_ID, TIMESTAMP "
                + " from SORTINGRULECOMPONENT "
                + " where 0 = 0 ";
    }

    /**
     * Both placeholders are needed because a rule can have several components, one per sort field.
     * Bind order is the rule ID, then the sort field.
     */
    private static String getSQLSelectOneRecord() {

        return " select SORTINGRULE_ID, SORTFIELD, REFERENCE_ID, WEIGHTLIMIT, TOLERANCE, SYSTEMUSER_ID, TIMESTAMP "
                + " from SORTINGRULECOMPONENT "
                + " where SORTINGRULE_ID = ? and SORTFIELD = ? ";
    }

    /**
     * The 7 passed to getParams matches the seven listed columns and the seven values
     * createOrStore binds when creating.
     */
    private static String getSQLInsert() {
        return " insert into SORTINGRULECOMPONENT "
                + " (SORTINGRULE_ID, SORTFIELD, REFERENCE_ID, WEIGHTLIMIT, TOLERANCE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(7) + " )";
    }

    /**
     * The key columns come after the five set values, which is why createOrStore binds the ID and
     * sort field last when storing.
     */
    private static String getSQLUpdate() {
        return " update SORTINGRULECOMPONENT "
                + " set REFERENCE_ID = ?, WEIGHTLIMIT = ?, TOLERANCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where SORTINGRULE_ID = ? and SORTFIELD = ? ";
    }

    private static String getSQLDelete() {
        return " delete from SORTINGRULECOMPONENT where "
                + " SORTINGRULE_ID = ? and SORTFIELD = ? ";
    }

    /**
     * Deletes the listed sort fields of one rule in a single statement. Only the rule ID is bound,
     * so the sort field condition must be complete text from prepareConditionsForSqlInSplitted. No
     * row-count check is made, so fields that are already absent are not an error.
     */
    @Override
    public void deleteForSortRuleIDAndSortFieldsList(long sortRuleID, List<Integer> sortFieldsList) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        java.sql.Timestamp tc = new java.sql.Timestamp(System.currentTimeMillis());
        try {
            String sqlStatement = " delete from SORTINGRULECOMPONENT "
                    + "  where SORTINGRULE_ID = ? "
                    + "   and " + prepareConditionsForSqlInSplitted("SORTFIELD", sortFieldsList, sortFieldsList.size());
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, sortRuleID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Inserts the destination rule's rows directly from the source rule's rows in the database.
     * The current plant and user come from the session, so the result depends on who runs it.
     */
    @Override
    public void copySortingRuleComponents(long sourceSortingRule, long destinationSortingRule) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // This copies every component of the source rule to the destination rule. References
            // that point to another plant are replaced with 0. Sort fields 3 and 4 keep their
            // reference only when the customer's default business unit, or one of its process
            // business units, belongs to the current plant. Sort field 10 keeps its reference only
            // when the product group's activity is offered by a business unit of that plant. All
            // other fields are copied as they are.
            String sqlStatement = "insert into SORTINGRULECOMPONENT DEST_SRC\n" +
                    "  (DEST_SRC.SORTINGRULE_ID,\n" +
                    "   DEST_SRC.SORTFIELD,\n" +
                    "   DEST_SRC.REFERENCE_ID,\n" +
                    "   DEST_SRC.WEIGHTLIMIT,\n" +
                    "   DEST_SRC.TOLERANCE,\n" +
                    "   DEST_SRC.SYSTEMUSER_ID,\n" +
                    "   DEST_SRC.TIMESTAMP)\n" +
                    "  select ?,\n" +
                    "         SRC.SORTFIELD,\n" +
                    "         case\n" +
                    "           when SRC.SORTFIELD in (3, 4) then\n" +
                    "            (case\n" +
                    "              when ((select BU.PLANT_ID\n" +
                    "                       from CUSTOMER C\n" +
                    "                       join BUSINESSUNIT BU\n" +
                    "                         on C.DEFAULTBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID\n" +
                    "                      where C.CUSTOMER_ID = SRC.REFERENCE_ID) = ? or exists\n" +
                    "                    (select 1\n" +
                    "                       from CUSTOMERACTIVITIES CA\n" +
                    "                       join BUSINESSUNIT BU\n" +
                    "                         on CA.PROCESSBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID\n" +
                    "                      where CA.CUSTOMER_ID = SRC.REFERENCE_ID\n" +
                    "                        and BU.PLANT_ID = ?))\n" +
                    "               then\n" +
                    "               SRC.REFERENCE_ID\n" +
                    "              else\n" +
                    "               0\n" +
                    "            end)\n" +
                    "           when SRC.SORTFIELD = 10 then\n" +
                    "            (case\n" +
                    "              when exists\n" +
                    "               (select 1\n" +
                    "                      from PRODUCTGROUP PG\n" +
                    "                     where PG.PRODUCTGROUP_ID = SRC.REFERENCE_ID\n" +
                    "                       and PG.ACTIVITY_ID in\n" +
                    "                           (select BUA.ACTIVITY_ID\n" +
                    "                              from BUSINESSUNITACTIVITIES BUA\n" +
                    "                              join BUSINESSUNIT BU\n" +
                    "                                on BUA.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID\n" +
                    "                             where BU.PLANT_ID = ?)) then\n" +
                    "               SRC.REFERENCE_ID\n" +
                    "              else\n" +
                    "               0\n" +
                    "            end)\n" +
                    "           else\n" +
                    "            SRC.REFERENCE_ID\n" +
                    "         end,\n" +
                    "         SRC.WEIGHTLIMIT,\n" +
                    "         SRC.TOLERANCE,\n" +
                    "         ?,\n" +
                    "         ?\n" +
                    "    from SORTINGRULECOMPONENT SRC\n" +
                    "   where SRC.SORTINGRULE_ID = ?\n";
            stmt = con.prepareStatement(sqlStatement);
            // Seven placeholders are bound in text order. These are the destination rule, the
            // plant for the customer default business unit test, the plant for the customer
            // activities test, the plant for the product group test, the user, the timestamp, and
            // finally the source rule in the where clause. As an example, take a source with sort
            // field 3 for a customer whose default unit is in another plant and who has no
            // activity here, plus sort field 5. The destination gets field 3 with reference 0 and
            // field 5 unchanged.
            int index = 1;
            stmt.setLong(index++, destinationSortingRule);
            stmt.setLong(index++, getSession().getCurrentPlantID());
            stmt.setLong(index++, getSession().getCurrentPlantID());
            stmt.setLong(index++, getSession().getCurrentPlantID());
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            // Each copied row gets the same timestamp and the current user instead of the source
            // row's values, while the weight limit and tolerance are carried over unchanged.
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index, sourceSortingRule);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
