/*
 * Maps SortBatchDefinition objects to and from the SORTBATCHDEFINITION table and keeps their
 * per-route-stop rows in SORTBATCHDEFINITIONDETAIL in step. The constructor fills the inherited
 * CREATE, LOAD, STORE and REMOVE SQL strings, and create, store and loadInfo bind or read columns
 * by position in exactly the order those strings list them, so a column change must be made in
 * both places. getCollection builds a filtered, batch-number-ordered query from selection
 * criteria, using getDBColumnByProperty to turn property names into columns. After a store, the
 * actionsAfterStorePO hook replaces changed detail rows, and a separate merge renumbers detail
 * sequence numbers for one batch. Every statement runs on the connection returned by
 * Transaction.getConnection().
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.Day;
import obvatia.bl.delivery.SortBatchDefinition;
import obvatia.bl.delivery.SortBatchDefinitionContentDTO;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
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
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; the base class supplies the statement handling that
 * calls create, store and loadInfo with statements prepared from the strings set below.
 */
@Repository
public final class PDSortBatchDefinition extends PersistenceDelegate<SortBatchDefinition> implements IPDSortBatchDefinition {
    public PDSortBatchDefinition() {
        // Twelve placeholders, bound by create in this column order starting with the generated
        // ID.
        CREATE = "insert into SORTBATCHDEFINITION "
                + "(SORTBATCHDEFINITION_ID, PLANT_ID, DAY_ID, BATCHNUMBER, DESCRIPTION, "
                + "SHAREDBUFFERRAIL, BYPASSSORTING, SYSTEMUSER_ID , TIMESTAMP, COLOR, "
                + "DEFAULTSORTLINE, ACTIVABILITYRANGE) "
                + "values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        LOAD = "select SORTBATCHDEFINITION_ID, PLANT_ID, DAY_ID, BATCHNUMBER, DESCRIPTION, "
                + "SHAREDBUFFERRAIL, BYPASSSORTING, SYSTEMUSER_ID , TIMESTAMP, COLOR, "
                + "DEFAULTSORTLINE, ACTIVABILITYRANGE "
                + "from SORTBATCHDEFINITION "
                + "where SORTBATCHDEFINITION_ID = ? ";

        // Eleven set columns followed by the ID in the where clause, so store binds the ID as the
        // twelfth parameter.
        STORE = "update SORTBATCHDEFINITION "
                + "set PLANT_ID = ?, DAY_ID = ?, BATCHNUMBER = ?, DESCRIPTION = ?, SHAREDBUFFERRAIL= ?, BYPASSSORTING = ?,  SYSTEMUSER_ID = ?, TIMESTAMP = ? ,"
                + " COLOR = ?, "
                + " DEFAULTSORTLINE = ?,"
                + " ACTIVABILITYRANGE = ? "
                + "where SORTBATCHDEFINITION_ID = ?";

        REMOVE = "delete from SORTBATCHDEFINITION where SORTBATCHDEFINITION_ID = ?";
    }

    @Override
    public long create(PreparedStatement stmt, SortBatchDefinition obj, long sysUserID) throws Exception {
        SortBatchDefinition sortBatchDefinition = obj;
        long id = 0;

        // The new key comes from the table-next-ID helper on the current transaction's connection
        // and is written back to obj before the insert runs.
        id = getTableNextID(Transaction.getConnection(), "SORTBATCHDEFINITION");
        int index = 1;
        stmt.setLong(index++, id);
        obj.setID(id);
        stmt.setLong(index++, sortBatchDefinition.getPlant().getID());
        stmt.setLong(index++, sortBatchDefinition.getDay().getID());
        stmt.setLong(index++, sortBatchDefinition.getBatchNumber());
        stmt.setString(index++, sortBatchDefinition.getDescription());
        // Booleans are stored as "Y" or "N"; on reading, any value other than "Y", including NULL,
        // becomes false.
        stmt.setString(index++, sortBatchDefinition.isSharedBufferRail() ? "Y" : "N");
        stmt.setString(index++, sortBatchDefinition.isByPasssorting() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The audit timestamp is the server clock at bind time, not a value taken from obj.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, sortBatchDefinition.getColor());
        // A default line of zero or less is stored as NULL; getInt reads NULL back as 0, so for
        // example -1 is saved as NULL and reloads as 0.
        if (sortBatchDefinition.getDefaultSortingLine() > 0) {
            stmt.setInt(index++, sortBatchDefinition.getDefaultSortingLine());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        if (sortBatchDefinition.getActivabilityRange() > 0) {
            // Last parameter, so the index is not advanced.
            stmt.setShort(index, sortBatchDefinition.getActivabilityRange());
        } else {
            stmt.setNull(index, Types.NUMERIC);
        }
        stmt.execute();

        return id;
    }

    @Override
    public void store(PreparedStatement stmt, SortBatchDefinition obj, long sysUserID) throws Exception {
        SortBatchDefinition sortBatchDefinition = obj;

        int index = 1;
        // Same bind order as create minus the leading ID, which moves to the end for the where
        // clause.
        stmt.setLong(index++, sortBatchDefinition.getPlant().getID());
        stmt.setLong(index++, sortBatchDefinition.getDay().getID());
        stmt.setLong(index++, sortBatchDefinition.getBatchNumber());
        stmt.setString(index++, sortBatchDefinition.getDescription());
        stmt.setString(index++, sortBatchDefinition.isSharedBufferRail() ? "Y" : "N");
        stmt.setString(index++, sortBatchDefinition.isByPasssorting() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, sortBatchDefinition.getColor());
        if (sortBatchDefinition.getDefaultSortingLine() > 0) {
            stmt.setInt(index++, sortBatchDefinition.getDefaultSortingLine());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        if (sortBatchDefinition.getActivabilityRange() > 0) {
            stmt.setShort(index++, sortBatchDefinition.getActivabilityRange());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        // Twelfth parameter, matching the where clause of STORE.
        stmt.setLong(index++, obj.getID());

        // No row updated means no row carries this ID; this is reported as an SQLException whose
        // vendor code is NO_DATA_FOUND.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    public void loadInfo(PreparedStatement stmt, SortBatchDefinition obj) throws Exception {
        ResultSet rs = null;
        try {
            SortBatchDefinition sortBatchDefinition = obj;
            int index = 1;
            // After this bind the index is 2, and reading below starts from it, so result column
            // 1, the already known ID, is skipped and reading begins at PLANT_ID.
            stmt.setLong(index++, sortBatchDefinition.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            sortBatchDefinition.setPlant(new Plant(rs.getLong(index++)));
            sortBatchDefinition.setDay(new Day(rs.getLong(index++)));
            sortBatchDefinition.setBatchNumber(rs.getInt(index++));
            sortBatchDefinition.setDescription(rs.getString(index++));
            sortBatchDefinition.setSharedBufferRail("Y".equals(rs.getString(index++)));
            sortBatchDefinition.setByPasssorting("Y".equals(rs.getString(index++)));
            sortBatchDefinition.setSystemUserID(rs.getLong(index++));
            sortBatchDefinition.setTimestamp(rs.getTimestamp(index++));
            sortBatchDefinition.setColor(rs.getString(index++));
            // NULL DEFAULTSORTLINE and ACTIVABILITYRANGE come back as 0 through getInt and
            // getShort, the same value create and store turn into NULL.
            sortBatchDefinition.setDefaultSortingLine(rs.getInt(index++));
            sortBatchDefinition.setActivabilityRange(rs.getShort(index));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public ArrayList<SortBatchDefinition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Initial capacity and the fetch size below are both 100; neither limits how many rows are
        // returned.
        ArrayList<SortBatchDefinition> al = new ArrayList<>(100);

        try {
            String sqlStatement = "select SORTBATCHDEFINITION_ID, PLANT_ID, DAY_ID, BATCHNUMBER, DESCRIPTION, "
                    + "SHAREDBUFFERRAIL, BYPASSSORTING, SYSTEMUSER_ID , TIMESTAMP, COLOR, "
                    + "DEFAULTSORTLINE, ACTIVABILITYRANGE "
                    + "from SORTBATCHDEFINITION\n";
            // A null fragment means no filter, so neither the where clause nor variable binding is
            // added; "order by" is appended directly after the fragment, so a non-null fragment
            // has to end in whitespace.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat("where\n" + sqlWhere);
            }
            sqlStatement += "order by BATCHNUMBER";
            stmt = conn.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            rs.setFetchSize(100);

            while (rs.next()) {
                int index = 1;
                // Unlike loadInfo, column 1 here is read and used as the new object's ID.
                SortBatchDefinition sortBatchDef = new SortBatchDefinition(rs.getLong(index++));
                sortBatchDef.setPlant(new Plant(rs.getLong(index++)));
                sortBatchDef.setDay(new Day(rs.getLong(index++)));
                sortBatchDef.setBatchNumber(rs.getInt(index++));
                sortBatchDef.setDescription(rs.getString(index++));
                sortBatchDef.setSharedBufferRail("Y".equals(rs.getString(index++)));
                sortBatchDef.setByPasssorting("Y".equals(rs.getString(index++)));
                sortBatchDef.setSystemUserID(rs.getLong(index++));
                sortBatchDef.setTimestamp(rs.getTimestamp(index++));
                sortBatchDef.setColor(rs.getString(index++));
                sortBatchDef.setDefaultSortingLine(rs.getInt(index++));
                sortBatchDef.setActivabilityRange(rs.getShort(index));
                al.add(sortBatchDef);
            }
        } catch (Exception e) {
            // Errors go to the shared server handler, and the list built so far is returned only
            // if that handler returns normally.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only six property names are accepted and each maps to one column; any other name throws
        // IllegalArgumentException, and a null name throws NullPointerException from the equals
        // call.
        if (property.equals("PLANT")) {
            return "PLANT_ID";
        } else if (property.equals("DAY")) {
            return "DAY_ID";
        } else if (property.equals("BATCHNUMBER")) {
            return "BATCHNUMBER";
        } else if (property.equals("DESCRIPTION")) {
            return "DESCRIPTION";
        } else if (property.equals("SHAREDBUFFERRAIL")) {
            return "SHAREDBUFFERRAIL";
        } else if (property.equals("BYPASSSORTING")) {
            return "BYPASSSORTING";
        } else {
            throw new IllegalArgumentException("Wrong property : "
                    + property + " in PDSortBatchDefinition");
        }
    }

    @Override
    public boolean existsSortBatchDefinitions() throws ServerArchipelException {
        long count = 0;
        String sqlString = "select count(0) from SORTBATCHDEFINITION";
        // count(0) returns the number of rows, so the result is true as soon as the table holds at
        // least one definition.
        count = ABSNumberUtils.toInt(selectOneColumnGeneric(Transaction.getConnection(), sqlString), 0);
        return count > 0;
    }

    @Override
    public void autoOrderSequenceNumberOnSortBatchDefinitionDetailRecordsForSortBatch(long sortBatchDefinitionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
        try {
            // A route stop belongs to the batch when its specific batch ID equals the argument, or
            // when it has no specific batch and its route's batch does. Those stops are numbered
            // from 1 by route number, stop number, customer number and delivery-point code; for
            // example, stops 3 and 7 on route 5 and stop 1 on route 9 get 1, 2 and 3. The left
            // join keeps stops without a delivery point. Detail rows are matched on ROUTESTOP_ID
            // alone, and only existing rows are updated; stops without a detail row get none.
            sqlStatement = "merge into SORTBATCHDEFINITIONDETAIL SBDD\n"
                    + "using (select RS.ROUTESTOP_ID,\n"
                    + "              ROW_NUMBER() OVER(order by R.ROUTENUMBER, RS.STOPNUMBER, C.CUSTOMERNUMBER, DP.CODE) as SEQUENCENUMBER\n"
                    + "         from ROUTESTOP RS\n"
                    + "         join ROUTE R\n"
                    + "           on R.ROUTE_ID = RS.ROUTE_ID\n"
                    + "         join CUSTOMER C\n"
                    + "           on C.CUSTOMER_ID = RS.CUSTOMER_ID\n"
                    + "         left outer join DELIVERYPOINT DP\n"
                    + "           on DP.DELIVERYPOINT_ID = RS.DELIVERYPOINT_ID\n"
                    + "        where RS.SPECIFICSORTBATCHDEFINITION_ID = ?\n"
                    + "           or (R.SORTBATCHDEFINITION_ID = ? and\n"
                    + "              RS.SPECIFICSORTBATCHDEFINITION_ID is null)) T\n"
                    + "on (SBDD.ROUTESTOP_ID = T.ROUTESTOP_ID)\n"
                    + "when matched then\n"
                    + "  update\n"
                    + "     set SBDD.SEQUENCENUMBER = T.SEQUENCENUMBER,\n"
                    + "         SBDD.SYSTEMUSER     = ?,\n"
                    + "         SBDD.TIMESTAMP      = ? \n";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The batch ID is bound twice because it appears in both branches of the where
            // condition.
            stmt.setLong(index++, sortBatchDefinitionID);
            stmt.setLong(index++, sortBatchDefinitionID);
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    protected void actionsAfterStorePO(SortBatchDefinition obj) throws ServerArchipelException {
        // Hands the stored definition's ID and its content lines to the detail rewrite below.
        updateSortBatchDefintionSeqNumber(obj.getID(), obj.getContentLineList());
    }

    private void updateSortBatchDefintionSeqNumber(long sortBatchDefinitionID, List<SortBatchDefinitionContentDTO> contentLineList) throws ServerArchipelException {
        // A null or empty list leaves the detail rows unchanged.
        if (contentLineList == null || contentLineList.isEmpty()) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // Only lines flagged 'U' are written; lines with any other flag are neither deleted
            // nor inserted here.
            List<SortBatchDefinitionContentDTO> contentToStore = contentLineList.stream().
                    filter((content -> content.getDbFlag() == 'U')).collect(Collectors.toList());
            // delete the updated contents before re-inserting them
            deleteAllContents(contentToStore);
            // Each updated line is deleted by its old detail ID and inserted again with a fresh ID
            // from SEQ_SORTBATCHDEFINITIONDETAIL, so the old IDs held by the DTOs no longer exist
            // in the table afterwards. The delete has to run first so that each line ends up as
            // exactly one row.
            stmt = con.prepareStatement("insert into SORTBATCHDEFINITIONDETAIL\n"
                    + "  (SORTBATCHDEFINITIONDETAIL_ID,\n"
                    + "   SORTBATCHDEFINITION_ID,\n"
                    + "   ROUTESTOP_ID,\n"
                    + "   SEQUENCENUMBER,\n"
                    + "   SYSTEMUSER,\n"
                    + "   TIMESTAMP) values (SEQ_SORTBATCHDEFINITIONDETAIL.NEXTVAL, ?, ?, ?, ?, ?)");
            // One prepared insert is reused and executed once per line; if one fails, the lines
            // after it are not inserted, while the earlier deletes and inserts remain in the
            // current transaction.
            for (SortBatchDefinitionContentDTO content : contentToStore) {
                int i = 1;
                stmt.setLong(i++, sortBatchDefinitionID);
                stmt.setLong(i++, content.getRouteStopID());
                // The sequence number is bound as a short, the same width the DTO returns.
                stmt.setShort(i++, content.getSequenceNumber());
                stmt.setLong(i++, getSysUserID());
                stmt.setTimestamp(i, Timestamp.valueOf(LocalDateTime.now()));
                stmt.executeUpdate();
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }

    }

    private void deleteAllContents(List<SortBatchDefinitionContentDTO> contentLineList) throws ServerArchipelException {
        // Returning on an empty list avoids building a condition with no placeholders.
        if (contentLineList.isEmpty()) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // The loop below binds one detail ID per list element in list order, so the condition
            // built from the column name and the list size must contain exactly that many
            // placeholders.
            stmt = con.prepareStatement("delete from SORTBATCHDEFINITIONDETAIL SBDD where "
                    + prepareConditionsForSqlInSplitted("SBDD.SORTBATCHDEFINITIONDETAIL_ID", contentLineList.size()));
            int i = 1;
            for (SortBatchDefinitionContentDTO content : contentLineList) {

                stmt.setLong(i++, content.getSortBatchDefinitionDetailID());
            }
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
