/*
 * Keeps BACKORDERREQUISITIONWOLE rows, each linking one back-order execution of a work order line
 * emblem to one purchase requisition, in step with BackOrderRequisitionWOLE objects. Reads go
 * through loadInfo or the lookup by emblem, and both hand the row to readRow. Inserts and updates
 * share createOrStore, which binds values in the order fixed by the constructor's SQL. The
 * remaining methods link execution IDs taken from a delimited string, list the execution IDs on a
 * requisition, and check whether any link exists for an emblem. Every statement uses the
 * connection of the current Transaction.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecution;
import obvatia.bl.garment.BackOrderExecutionWOLE;
import obvatia.bl.garment.BackOrderRequisitionWOLE;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the links of the executions of the back orders of the emblems of work
 * order lines to the purchase requisitions that order them (BACKORDERREQUISITIONWOLE).
 */
@Repository
public class PDBackOrderRequisitionWOLE extends PersistenceDelegate<BackOrderRequisitionWOLE> implements IPDBackOrderRequisitionWOLE {

    /**
     * The ID is first to match readRow's start at column 2. LOAD and the emblem lookup both select
     * this list through the BOR alias.
     */
    private static final String COLUMNS = "BOR.BACKORDERREQUISITIONWOLE_ID, BOR.BACKORDEREXECUTIONWOLE_ID, BOR.PURCHASEREQUISITION_ID, BOR.SYSTEMUSER_ID, BOR.TIMESTAMP";

    /**
     * Source of the execution objects returned by
     * getBackOrderExecutionWOLECollectionForPurchaseRequisition.
     */
    private IPDBackOrderExecutionWOLE pdBackOrderExecutionWOLE;

    public PDBackOrderRequisitionWOLE() {
        // The placeholder orders differ: CREATE takes the ID at position 1, while STORE takes it
        // at position 5, after the four data columns.
        CREATE = "insert into BACKORDERREQUISITIONWOLE (BACKORDERREQUISITIONWOLE_ID, BACKORDEREXECUTIONWOLE_ID, PURCHASEREQUISITION_ID, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(5) + ")";
        LOAD = "select " + COLUMNS + " from BACKORDERREQUISITIONWOLE BOR where BOR.BACKORDERREQUISITIONWOLE_ID = ?";
        STORE = "update BACKORDERREQUISITIONWOLE set BACKORDEREXECUTIONWOLE_ID = ?, PURCHASEREQUISITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDERREQUISITIONWOLE_ID = ?";
        REMOVE = "delete from BACKORDERREQUISITIONWOLE where BACKORDERREQUISITIONWOLE_ID = ?";
        // Selecting with for update locks the row for the rest of the transaction, while returning
        // who changed it last and when.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDERREQUISITIONWOLE where BACKORDERREQUISITIONWOLE_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only the execution and requisition references are renamed; any other property name is
        // returned as it is.
        if ("backOrderExecutionWOLE".equals(property)) {
            return "BACKORDEREXECUTIONWOLE_ID";
        } else if ("purchaseRequisition".equals(property)) {
            return "PURCHASEREQUISITION_ID";
        }
        return property;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, BackOrderRequisitionWOLE bor) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, bor.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // NO_DATA_FOUND in the SQLException marks an ID that has no row.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, bor);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Column 1 is skipped because the ID is already on the object passed in.
     */
    private void readRow(ResultSet rs, BackOrderRequisitionWOLE bor) throws SQLException {
        int index = 2;
        long boeID = rs.getLong(index++);
        // getLong also returns 0 for NULL, so wasNull is what tells a NULL reference apart from a
        // real ID of 0.
        bor.setBackOrderExecutionWOLE(rs.wasNull() ? null : new BackOrderExecutionWOLE(boeID));
        long preqID = rs.getLong(index++);
        bor.setPurchaseRequisition(rs.wasNull() ? null : new PurchaseRequisition(preqID));
        bor.setSystemUserID(rs.getLong(index++));
        bor.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Worked bind order: create binds the ID at 1, execution at 2, requisition at 3, user at 4 and
     * timestamp at 5. Store binds execution at 1, requisition at 2, user at 3, timestamp at 4, and
     * the ID at 5 for the where clause.
     */
    private long createOrStore(PreparedStatement stmt, BackOrderRequisitionWOLE bor, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // The next table ID is fetched and set on the object before binding, so the caller
            // knows it once create returns.
            id = getTableNextID(Transaction.getConnection(), "BACKORDERREQUISITIONWOLE");
            bor.setID(id);
            stmt.setLong(index++, id);
        }
        if (bor.getBackOrderExecutionWOLE() == null) {
            // A missing reference is written as a NUMERIC NULL.
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bor.getBackOrderExecutionWOLE().getID());
        }
        if (bor.getPurchaseRequisition() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bor.getPurchaseRequisition().getID());
        }
        stmt.setLong(index++, sysUserID);
        // Each write stamps the current server time, regardless of the object's timestamp.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, bor.getID());
        }
        int rows = stmt.executeUpdate();
        // An update of zero rows means the ID has no row, and it is raised as NO_DATA_FOUND;
        // inserts skip this check.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // For store this is 0.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, BackOrderRequisitionWOLE bor, long sysUserID) throws Exception {
        return createOrStore(stmt, bor, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, BackOrderRequisitionWOLE bor, long sysUserID) throws Exception {
        createOrStore(stmt, bor, sysUserID, false);
    }

    @Override
    public ArrayList<BackOrderExecution> getBackOrderExecutionWOLECollectionForPurchaseRequisition(long purchaseRequisitionID) throws ServerArchipelException {
        // Wraps the delegate's result in a fresh list of the BackOrderExecution supertype.
        return new ArrayList<BackOrderExecution>(pdBackOrderExecutionWOLE.getBOExecutionForPurchaseRequisition(purchaseRequisitionID));
    }

    /**
     * Puts the executions whose IDs the string lists (separated by any character that is no
     * digit, e.g. "12,15,17") on the purchase requisition.
     */
    @Override
    public void createBackOrderRequisitionWOLEForPReqExecutionList(long purchaseRequisitionID, String delimitedStr) throws ServerArchipelException {
        if (delimitedStr == null) {
            return;
        }
        // Any run of non-digits separates tokens: "7 / 8,9" gives 7, 8 and 9. An empty string
        // gives one empty token, which is skipped below.
        for (String id : delimitedStr.trim().split("[^0-9]+")) {
            if (id.isEmpty()) {
                continue;
            }
            BackOrderRequisitionWOLE bor = new BackOrderRequisitionWOLE();
            // A token too long for a long throws NumberFormatException out of this method.
            // Duplicate IDs are not filtered.
            bor.setBackOrderExecutionWOLE(new BackOrderExecutionWOLE(Long.parseLong(id)));
            bor.setPurchaseRequisition(new PurchaseRequisition(purchaseRequisitionID));
            // One create per token, in string order.
            create(bor);
        }
    }

    /**
     * The link of an execution of the back orders of the emblem to the purchase
     * requisition, or null when there is none.
     */
    @Override
    public BackOrderRequisitionWOLE getBackOrderRequisitionWOLE(long workOrderLineEmblemID, long purchaseRequisitionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        BackOrderRequisitionWOLE bor = null;
        try {
            // The link reaches the emblem through its execution and that execution's back order.
            // Ordering by link ID makes the first row, the one with the lowest ID, the one kept.
            stmt = con.prepareStatement("select " + COLUMNS + " from BACKORDERREQUISITIONWOLE BOR, BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO"
                    + " where BOR.BACKORDEREXECUTIONWOLE_ID = BOE.BACKORDEREXECUTIONWOLE_ID and BOE.BACKORDERWOLE_ID = BO.BACKORDERWOLE_ID"
                    + " and BO.WORKORDERLINEEMBLEM_ID = ? and BOR.PURCHASEREQUISITION_ID = ? order by BOR.BACKORDERREQUISITIONWOLE_ID");
            stmt.setLong(1, workOrderLineEmblemID);
            stmt.setLong(2, purchaseRequisitionID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Only the first row is read, even when the requisition holds several executions
                // of the emblem.
                bor = new BackOrderRequisitionWOLE(rs.getLong(1));
                readRow(rs, bor);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return bor;
    }

    @Override
    public ArrayList<Long> getBackOrderExecutionWOLEIDs(long purchaseRequisitionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Long> ids = new ArrayList<Long>();
        try {
            // Results are ordered ascending by execution ID; if no row matches, the list stays
            // empty.
            stmt = con.prepareStatement("select BACKORDEREXECUTIONWOLE_ID from BACKORDERREQUISITIONWOLE where PURCHASEREQUISITION_ID = ?"
                    + " order by BACKORDEREXECUTIONWOLE_ID");
            stmt.setLong(1, purchaseRequisitionID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                ids.add(rs.getLong(1));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ids;
    }

    @Override
    public boolean existsBackOrderRequisitionWOLEForWOLE(long workOrderLineEmblemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean exists = false;
        try {
            stmt = con.prepareStatement("select count(1) from BACKORDERREQUISITIONWOLE BOR, BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO"
                    + " where BOR.BACKORDEREXECUTIONWOLE_ID = BOE.BACKORDEREXECUTIONWOLE_ID and BOE.BACKORDERWOLE_ID = BO.BACKORDERWOLE_ID"
                    + " and BO.WORKORDERLINEEMBLEM_ID = ?");
            stmt.setLong(1, workOrderLineEmblemID);
            rs = stmt.executeQuery();
            // The count query yields exactly one row, so the result depends only on the count
            // being above zero.
            exists = rs.next() && rs.getInt(1) > 0;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return exists;
    }
}
