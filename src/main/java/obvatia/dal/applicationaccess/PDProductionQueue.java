/*
 * Maps rows of the PRODUCTIONQUEUE table to ProductionQueue objects and back through JDBC, always
 * on the connection returned by Transaction.getConnection(). The constructor stores the insert,
 * update, delete, single-row select and lock statements in inherited fields, and loadInfo, create
 * and store bind values into statements prepared from those texts in the exact placeholder order
 * of each text. A workstation query joins queue entries with customer, department and distribution
 * point data into DTOs, and two direct statements change an entry's status and delete old entries.
 * Methods that open their own statements route failures to ExceptionHandlerServer.handle and close
 * resources in finally.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ProductionQueue;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.ProductionQueueCustomerDTO;
import obvatia.rest.entities.ProductionQueueResource;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductionQueue extends PersistenceDelegate<ProductionQueue>
        implements IPDProductionQueue {

    /**
     * Assigns the inherited statement texts once per instance; each placeholder order here fixes
     * the bind order that loadInfo and createOrStore use, so a text and its binding code must
     * change together.
     */
    public PDProductionQueue() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Builds the select-all text, optionally extended with the criteria clause, and reads every
     * row by column position in the order of getSQLSelectAll. The list stays null until the query
     * has run, so if the handler returns after a failure before that point the caller receives
     * null.
     */
    @Override
    public ArrayList<ProductionQueue> getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ProductionQueue> al = null;

        try {

            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            // The base text ends in "where 0 = 0", so a criteria clause such as "X = ?" can always
            // be appended as "... where 0 = 0 AND X = ?" without checking whether a WHERE already
            // exists.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);

            // Bind variables exist only when a criteria clause was added; binding with no clause
            // would target placeholders that are not in the text.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();

            al = new ArrayList<>();

            while (rs.next()) {

                // Index restarts at 1 for each row; column 1 is PRODUCTIONQUEUE_ID, which goes
                // into the constructor, and columns 2 to 11 follow the select list.
                int index = 1;
                ProductionQueue productionQueue = new ProductionQueue(rs.getLong(index++));

                productionQueue.setPlantDepartmentMachineID(rs.getLong(index++));
                productionQueue.setProductionCustomerID(rs.getLong(index++));
                productionQueue.setProcessStatus(rs.getInt(index++));
                productionQueue.setPrevProductionQueueID(rs.getInt(index++));
                productionQueue.setCreationUserID(rs.getInt(index++));
                productionQueue.setCreationTimestamp(rs.getTimestamp(index++));
                productionQueue.setStartProcessTimestamp(rs.getTimestamp(index++));
                productionQueue.setEndProcessTimestamp(rs.getTimestamp(index++));
                productionQueue.setSystemUserID(rs.getLong(index++));
                productionQueue.setTimestamp(rs.getTimestamp(index));

                al.add(productionQueue);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Binds the object's ID into the single placeholder of the LOAD text and fills the remaining
     * fields from the one matching row.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, ProductionQueue productionQueue) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, productionQueue.getID());
            rs = stmt.executeQuery();

            // An empty result is turned into an SQLException whose vendor code is NO_DATA_FOUND,
            // so callers can tell a missing row from other SQL failures.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Index is already 2 after binding the ID, so reading starts at
            // PLANTDEPARTMENTMACHINE_ID and skips the ID column the object already holds.
            productionQueue.setPlantDepartmentMachineID(rs.getInt(index++));
            productionQueue.setProductionCustomerID(rs.getInt(index++));
            productionQueue.setProcessStatus(rs.getInt(index++));
            productionQueue.setPrevProductionQueueID(rs.getInt(index++));
            productionQueue.setCreationUserID(rs.getInt(index++));
            productionQueue.setCreationTimestamp(rs.getTimestamp(index++));
            productionQueue.setStartProcessTimestamp(rs.getTimestamp(index++));
            productionQueue.setEndProcessTimestamp(rs.getTimestamp(index++));
            productionQueue.setSystemUserID(rs.getLong(index++));
            productionQueue.setTimestamp(rs.getTimestamp(index));

        } finally {
            // Only the result set is closed here; the statement was passed in and stays with the
            // caller.
            DbUtils.close(rs);
        }
    }

    /**
     * Shared by create and store because the insert puts the ID first and the update puts it last.
     * On create the ID goes to parameter 1 and the fields to 2 to 11; on store the fields take 1
     * to 10 and the ID goes to 11. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, ProductionQueue productionQueue, long sysUserID,
            boolean createOperation) throws SQLException {

        long id = 0;
        int index = 1;

        if (createOperation) {
            try {
                // Any failure while fetching the next ID becomes an SQLException carrying a
                // message from the resource bundle; the original exception is not attached.
                id = getTableNextID("PRODUCTIONQUEUE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
            }

            // The object receives its new ID before the insert runs, so it keeps that ID even if
            // the insert then fails.
            productionQueue.setID(id);
            stmt.setLong(index++, productionQueue.getID());
        }

        stmt.setLong(index++, productionQueue.getPlantDepartmentMachineID());
        stmt.setLong(index++, productionQueue.getProductionCustomerID());
        stmt.setInt(index++, productionQueue.getProcessStatus());
        stmt.setLong(index++, productionQueue.getPrevProductionQueueID());
        stmt.setLong(index++, productionQueue.getCreationUserID());
        stmt.setTimestamp(index++, productionQueue.getCreationTimestamp());
        stmt.setTimestamp(index++, productionQueue.getStartProcessTimestamp());
        stmt.setTimestamp(index++, productionQueue.getEndProcessTimestamp());
        // SYSTEMUSER_ID comes from the sysUserID argument and TIMESTAMP from the current time, not
        // from the object's own values.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));

        if (!createOperation) {
            stmt.setLong(index, productionQueue.getID());
        }

        int rows = stmt.executeUpdate();

        // Zero updated rows means no row has that ID, reported as NO_DATA_FOUND; the insert's row
        // count is not checked.
        if (!createOperation && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ProductionQueue productionQueue, long sysUserID) throws SQLException {
        return createOrStore(stmt, productionQueue, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ProductionQueue productionQueue, long sysUserID) throws SQLException {
        createOrStore(stmt, productionQueue, sysUserID, false);
    }

    /**
     * getCollection reads columns by position, so this select list must stay in the same order as
     * its reads.
     */
    private static String getSQLSelectAll() {
        return " select PRODUCTIONQUEUE_ID, PLANTDEPARTMENTMACHINE_ID, PRODUCTIONCUSTOMER_ID, PROCESSSTATUS, PREVPRODUCTIONQUEUE_ID, " +
               "CREATIONUSER_ID, CREATIONTIMESTAMP, STARTPROCESSTIMESTAMP, ENDPROCESSTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP  from PRODUCTIONQUEUE  " +
               "where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select PRODUCTIONQUEUE_ID, PLANTDEPARTMENTMACHINE_ID, PRODUCTIONCUSTOMER_ID, PROCESSSTATUS, PREVPRODUCTIONQUEUE_ID, " +
               "CREATIONUSER_ID, CREATIONTIMESTAMP, STARTPROCESSTIMESTAMP, ENDPROCESSTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP  from PRODUCTIONQUEUE  " +
               "where PRODUCTIONQUEUE_ID = ? ";
    }

    /**
     * The count 11 has to match both the column list and the 11 binds createOrStore makes on
     * create; the split "EN" + "DPROCESSTIMESTAMP" joins into ENDPROCESSTIMESTAMP.
     */
    private static String getSQLInsert() {
        return " insert into PRODUCTIONQUEUE  (PRODUCTIONQUEUE_ID, PLANTDEPARTMENTMACHINE_ID, PRODUCTIONCUSTOMER_ID, " +
               "PROCESSSTATUS, PREVPRODUCTIONQUEUE_ID, CREATIONUSER_ID, CREATIONTIMESTAMP, STARTPROCESSTIMESTAMP, EN" +
               "DPROCESSTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP )  values ( " + getParams(11) + " )";
    }

    /**
     * CREATIONUSER_ID and CREATIONTIMESTAMP are in the set list, so a store rewrites them from
     * whatever the object holds.
     */
    private static String getSQLUpdate() {
        return " update PRODUCTIONQUEUE  set  PLANTDEPARTMENTMACHINE_ID = ?, PRODUCTIONCUSTOMER_ID = ?, PROCESSSTATUS = ?, PREVPRODUCTIONQUEUE_ID = ?, " +
               "CREATIONUSER_ID = ?, CREATIONTIMESTAMP = ?, STARTPROCESSTIMESTAMP = ?, ENDPROCESSTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where PRODUCTIONQUEUE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from PRODUCTIONQUEUE where PRODUCTIONQUEUE_ID = ? ";
    }

    /**
     * "for update" locks the selected row until the current transaction ends and returns its
     * SYSTEMUSER_ID and TIMESTAMP.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from PRODUCTIONQUEUE where PRODUCTIONQUEUE_ID = ? for update ";
    }

    /**
     * Binds must follow the placeholders of the generated text: with isInitialLoad true there are
     * five (workstation, 1, workstation, 0, now), otherwise three (workstation, 0, now).
     */
    @Override
    public List<ProductionQueueCustomerDTO> getProductionQueuesForWorkstation(long workstationID,
                                                                              boolean isInitialLoad) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<ProductionQueueCustomerDTO> productionQueueCustomerDTOList = new ArrayList<>();

        try {
            String sqlStatement = getSQLSelectProductionQueuesForWorkstation(isInitialLoad);
            stmt = conn.prepareStatement(sqlStatement);

            int index = 1;
            if (isInitialLoad) {
                stmt.setLong(index++, workstationID);
                // process status of the queue entry currently in progress
                stmt.setInt(index++, 1);
            }

            stmt.setLong(index++, workstationID);
            // process status of newly created queue entries
            stmt.setInt(index++, 0);
            // The current time feeds TRUNC in the query, so only entries created on today's date
            // are returned as new entries.
            stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));

            rs = stmt.executeQuery();

            while (rs.next()) {

                // Index starts at 2 because column 1 is LINETYPE, which is only used for ordering;
                // the reads follow the outer select list from PRODUCTIONQUEUE_ID to NAME.
                index = 2;
                ProductionQueueCustomerDTO prodQueueCustomerDTO = new ProductionQueueCustomerDTO();

                ProductionQueueResource productionQueueResource = new ProductionQueueResource();
                productionQueueResource.setId(rs.getLong(index++));
                productionQueueResource.setProductionCustomerID(rs.getLong(index++));
                productionQueueResource.setPlantDepartmentMachineID(rs.getLong(index++));
                productionQueueResource.setProcessStatus(rs.getInt(index++));
                productionQueueResource.setTimestamp(rs.getTimestamp(index++));
                productionQueueResource.setSystemUserID(rs.getLong(index++));

                prodQueueCustomerDTO.setProductionQueueResource(productionQueueResource);

                prodQueueCustomerDTO.setDistributionPointID(rs.getLong(index++));
                prodQueueCustomerDTO.setDepartmentNumber(rs.getLong(index++));
                prodQueueCustomerDTO.setDepartmentDescription(rs.getString(index++));
                prodQueueCustomerDTO.setCustomerNumber(rs.getLong(index++));
                prodQueueCustomerDTO.setInternalCustomerNumber(rs.getLong(index++));
                prodQueueCustomerDTO.setCustomerName(rs.getString(index));

                productionQueueCustomerDTOList.add(prodQueueCustomerDTO);
            }

        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // Returns an empty list, never null, when no entries match.
        return productionQueueCustomerDTOList;
    }

    /**
     * The optional LINETYPE 1 branch picks at most one entry of the workstation's machine with the
     * first status value, namely the one with the latest STARTPROCESSTIMESTAMP. LINETYPE 2 adds
     * every entry with the second status created on the bound date. The workstation is mapped to
     * its machine through WORKSTATIONEXTRAINFO, and the inner joins drop any entry whose customer,
     * distribution point, department or customer chain is incomplete. Sorting by LINETYPE then
     * CREATIONTIMESTAMP puts the in-progress row first.
     */
    private static String getSQLSelectProductionQueuesForWorkstation(boolean isInitialLoad) {
        return "with PROD_QUEUE as (\n" +
               (isInitialLoad ?
                       " select 1 LINETYPE, IN_PROGRESS.*\n" +
                       "    from (select PQ.PRODUCTIONQUEUE_ID,\n" +
                       "                 PQ.PRODUCTIONCUSTOMER_ID,\n" +
                       "                 PQ.PLANTDEPARTMENTMACHINE_ID,\n" +
                       "                 PQ.PROCESSSTATUS,\n" +
                       "                 PQ.CREATIONTIMESTAMP,\n" +
                       "                 PQ.TIMESTAMP,\n" +
                       "                 PQ.SYSTEMUSER_ID\n" +
                       "            from PRODUCTIONQUEUE PQ\n" +
                       "            join WORKSTATIONEXTRAINFO WEI\n" +
                       "              on PQ.PLANTDEPARTMENTMACHINE_ID = WEI.PLANTDEPARTMENTMACHINE_ID\n" +
                       "             and WEI.WORKSTATION_ID = ?\n" +
                       "           where PQ.PROCESSSTATUS = ?\n" +
                       "           order by PQ.STARTPROCESSTIMESTAMP desc\n" +
                       "           fetch first row only) IN_PROGRESS\n" +
                       "  union all\n" : "") +
               "  select 2 LINETYPE, CREATED.*\n" +
               "    from (select PQ.PRODUCTIONQUEUE_ID,\n" +
               "                 PQ.PRODUCTIONCUSTOMER_ID,\n" +
               "                 PQ.PLANTDEPARTMENTMACHINE_ID,\n" +
               "                 PQ.PROCESSSTATUS,\n" +
               "                 PQ.CREATIONTIMESTAMP,\n" +
               "                 PQ.TIMESTAMP,\n" +
               "                 PQ.SYSTEMUSER_ID\n" +
               "            from PRODUCTIONQUEUE PQ\n" +
               "            join WORKSTATIONEXTRAINFO WEI\n" +
               "              on PQ.PLANTDEPARTMENTMACHINE_ID = WEI.PLANTDEPARTMENTMACHINE_ID\n" +
               "             and WEI.WORKSTATION_ID = ?\n" +
               "           where PQ.PROCESSSTATUS = ?\n" +
               "             and TRUNC(PQ.CREATIONTIMESTAMP) = TRUNC(?)) CREATED)\n" +
               "select PROD_QUEUE.LINETYPE,\n" +
               "       PROD_QUEUE.PRODUCTIONQUEUE_ID,\n" +
               "       PROD_QUEUE.PRODUCTIONCUSTOMER_ID,\n" +
               "       PROD_QUEUE.PLANTDEPARTMENTMACHINE_ID,\n" +
               "       PROD_QUEUE.PROCESSSTATUS,\n" +
               "       PROD_QUEUE.TIMESTAMP,\n" +
               "       PROD_QUEUE.SYSTEMUSER_ID,\n" +
               "       DP.DISTRIBUTIONPOINT_ID,\n" +
               "       D.DEPARTMENTNUMBER,\n" +
               "       D.DESCRIPTION,\n" +
               "       CUST.CUSTOMERNUMBER,\n" +
               "       PC.INTERNALCUSTOMERNUMBER,\n" +
               "       CUST.NAME\n" +
               "  FROM PROD_QUEUE\n" +
               "  join PRODUCTIONCUSTOMER PC\n" +
               "    on PROD_QUEUE.PRODUCTIONCUSTOMER_ID = PC.PRODUCTIONCUSTOMER_ID\n" +
               "  join DISTRIBUTIONPOINT DP\n" +
               "    on PC.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\n" +
               "  join DEPARTMENT D\n" +
               "    on DP.DEPARTMENT_ID = D.DEPARTMENT_ID\n" +
               "  join CUSTOMER CUST\n" +
               "    on D.CUSTOMER_ID = CUST.CUSTOMER_ID\n" +
               " order by PROD_QUEUE.LINETYPE,\n" +
               "          PROD_QUEUE.CREATIONTIMESTAMP     asc\n";
    }

    /**
     * Sets status, the current system user and the current time on one entry; the affected row
     * count is not checked, so an unknown ID changes nothing and raises no error.
     */
    @Override
    public void updateProductionQueueStatus(long productionQueueID, int processStatus) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            String sqlStatement = "update PRODUCTIONQUEUE PQ\r\n" +
                                  "   set PQ.PROCESSSTATUS = ?, PQ.SYSTEMUSER_ID = ?, PQ.TIMESTAMP = ?\r\n" +
                                  " where PQ.PRODUCTIONQUEUE_ID = ?";

            stmt = conn.prepareStatement(sqlStatement);

            int index = 1;
            stmt.setInt(index++, processStatus);
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index, productionQueueID);

            stmt.executeUpdate();

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Deletes entries of the workstation's machine whose creation date lies more than seven days
     * before today; for example, run on day D, an entry from D-8 is removed while one from D-7
     * stays because both sides are truncated to whole days.
     */
    @Override
    public void cleanUpOldProductionQueues(long workstationID) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // The subquery is compared with "=", so it must yield at most one machine for the
            // workstation; if it yields none the comparison matches no rows and nothing is
            // deleted.
            String sqlStatement = "delete from PRODUCTIONQUEUE PQ\r\n" +
                                  " where PQ.PLANTDEPARTMENTMACHINE_ID =\r\n" +
                                  "       (select WEI.PLANTDEPARTMENTMACHINE_ID\r\n" +
                                  "          from WORKSTATIONEXTRAINFO WEI\r\n" +
                                  "         where WEI.WORKSTATION_ID = ?)\r\n" +
                                  "   and TRUNC(PQ.CREATIONTIMESTAMP) < TRUNC(? - 7)";

            stmt = conn.prepareStatement(sqlStatement);

            int index = 1;
            stmt.setLong(index++, workstationID);
            stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));

            stmt.executeUpdate();

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
