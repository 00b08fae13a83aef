/*
 * Maps rows of BACKORDERREQUISITIONWOL, each tying one back-order execution of a work order line
 * to one purchase requisition, to and from BackOrderRequisitionWOL objects. The inherited
 * persistence flow runs the SQL strings set in the constructor. It calls loadInfo for reads and
 * create or store for writes; both read paths end in readRow, and both write paths share
 * createOrStore. Beyond single rows, the class creates links in bulk from a delimited ID list,
 * looks up a link by work order line and requisition, lists linked execution IDs, and tests
 * whether a line has any link. Every query runs on the connection of the current Transaction.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecution;
import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.BackOrderRequisitionWOL;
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
 * The PersistenceDelegate of the links of the executions of the back orders of work order lines
 * to the purchase requisitions that order them (BACKORDERREQUISITIONWOL).
 */
@Repository
public class PDBackOrderRequisitionWOL extends PersistenceDelegate<BackOrderRequisitionWOL> implements IPDBackOrderRequisitionWOL {

    /**
     * The ID comes first so that readRow can start at column 2. LOAD and the join query in
     * getBackOrderRequisitionWOL both reuse this list, so each must alias the table as BOR.
     */
    private static final String COLUMNS = "BOR.BACKORDERREQUISITIONWOL_ID, BOR.BACKORDEREXECUTIONWOL_ID, BOR.PURCHASEREQUISITION_ID, BOR.SYSTEMUSER_ID, BOR.TIMESTAMP";

    /**
     * Supplies the execution objects returned by
     * getBackOrderExecutionWOLCollectionForPurchaseRequisition.
     */
    private IPDBackOrderExecutionWOL pdBackOrderExecutionWOL;

    public PDBackOrderRequisitionWOL() {
        // CREATE binds the ID first and STORE binds it last; createOrStore depends on exactly
        // these two placeholder orders.
        CREATE = "insert into BACKORDERREQUISITIONWOL (BACKORDERREQUISITIONWOL_ID, BACKORDEREXECUTIONWOL_ID, PURCHASEREQUISITION_ID, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(5) + ")";
        LOAD = "select " + COLUMNS + " from BACKORDERREQUISITIONWOL BOR where BOR.BACKORDERREQUISITIONWOL_ID = ?";
        STORE = "update BACKORDERREQUISITIONWOL set BACKORDEREXECUTIONWOL_ID = ?, PURCHASEREQUISITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDERREQUISITIONWOL_ID = ?";
        REMOVE = "delete from BACKORDERREQUISITIONWOL where BACKORDERREQUISITIONWOL_ID = ?";
        // The for update clause locks the row while its last user and timestamp are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDERREQUISITIONWOL where BACKORDERREQUISITIONWOL_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only the two references are renamed; any other property passes through unchanged, so it
        // must already equal its column name.
        if ("backOrderExecutionWOL".equals(property)) {
            return "BACKORDEREXECUTIONWOL_ID";
        } else if ("purchaseRequisition".equals(property)) {
            return "PURCHASEREQUISITION_ID";
        }
        return property;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, BackOrderRequisitionWOL bor) throws Exception {
        ResultSet rs = null;
        try {
            // The ID must be set on the object before loading, since it is the only bind value of
            // LOAD.
            stmt.setLong(1, bor.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row becomes a SQLException carrying the NO_DATA_FOUND code, instead of
                // leaving the object silently unfilled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, bor);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Starts at column 2 because column 1 is the ID, which each caller has already put on the
     * object.
     */
    private void readRow(ResultSet rs, BackOrderRequisitionWOL bor) throws SQLException {
        int index = 2;
        // getLong returns 0 for a NULL column, so calling wasNull right after each read is what
        // tells a missing reference apart from an ID of 0.
        long boeID = rs.getLong(index++);
        bor.setBackOrderExecutionWOL(rs.wasNull() ? null : new BackOrderExecutionWOL(boeID));
        long preqID = rs.getLong(index++);
        bor.setPurchaseRequisition(rs.wasNull() ? null : new PurchaseRequisition(preqID));
        bor.setSystemUserID(rs.getLong(index++));
        bor.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * One method serves both statements by shifting the bind index. On create the ID is bound at
     * 1, so execution, requisition, user and timestamp land at 2 to 5. On store those four land at
     * 1 to 4, and the ID is bound last at 5 for the where clause.
     */
    private long createOrStore(PreparedStatement stmt, BackOrderRequisitionWOL bor, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // The new ID is written into the object before the insert, so the object carries it
            // once create returns.
            id = getTableNextID(Transaction.getConnection(), "BACKORDERREQUISITIONWOL");
            bor.setID(id);
            stmt.setLong(index++, id);
        }
        if (bor.getBackOrderExecutionWOL() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bor.getBackOrderExecutionWOL().getID());
        }
        if (bor.getPurchaseRequisition() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bor.getPurchaseRequisition().getID());
        }
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server clock at write time; any timestamp already on the
        // object is ignored.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, bor.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update that touches no row counts as missing; the row count of an insert is not
        // checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Store gets 0 here, because id is only assigned on create.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, BackOrderRequisitionWOL bor, long sysUserID) throws Exception {
        return createOrStore(stmt, bor, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, BackOrderRequisitionWOL bor, long sysUserID) throws Exception {
        createOrStore(stmt, bor, sysUserID, false);
    }

    @Override
    public ArrayList<BackOrderExecution> getBackOrderExecutionWOLCollectionForPurchaseRequisition(long purchaseRequisitionID) throws ServerArchipelException {
        // Copies the delegate's result into a new list typed to the BackOrderExecution supertype.
        return new ArrayList<BackOrderExecution>(pdBackOrderExecutionWOL.getBOExecutionForPurchaseRequisition(purchaseRequisitionID));
    }

    /**
     * Puts the executions whose IDs the string lists (separated by any character that is no
     * digit, e.g. "12,15,17") on the purchase requisition.
     */
    @Override
    public void createBackOrderRequisitionWOLForPReqExecutionList(long purchaseRequisitionID, String delimitedStr) throws ServerArchipelException {
        if (delimitedStr == null) {
            return;
        }
        // Example: " 12, 15;;17 " is trimmed and split into 12, 15 and 17. A leading separator, as
        // in ",12", yields an empty first token that is skipped below, while split drops trailing
        // empty tokens. A minus sign is also a separator, so "-5" gives 5.
        for (String id : delimitedStr.trim().split("[^0-9]+")) {
            if (id.isEmpty()) {
                continue;
            }
            BackOrderRequisitionWOL bor = new BackOrderRequisitionWOL();
            // A digit run beyond the range of long makes parseLong throw NumberFormatException,
            // which is not caught here. A repeated ID produces a repeated create.
            bor.setBackOrderExecutionWOL(new BackOrderExecutionWOL(Long.parseLong(id)));
            bor.setPurchaseRequisition(new PurchaseRequisition(purchaseRequisitionID));
            // Each token gets its own create call, in string order, so the IDs before a failing
            // token have already been passed to create.
            create(bor);
        }
    }

    /**
     * The link of an execution of the back orders of the work order line to the purchase
     * requisition, or null when there is none.
     */
    @Override
    public BackOrderRequisitionWOL getBackOrderRequisitionWOL(long workOrderLineID, long purchaseRequisitionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        BackOrderRequisitionWOL bor = null;
        try {
            // Joins the link to its execution, and that execution to its back order, to reach the
            // work order line. When there are several matches, the order by makes the lowest link
            // ID the one returned.
            stmt = con.prepareStatement("select " + COLUMNS + " from BACKORDERREQUISITIONWOL BOR, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
                    + " where BOR.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                    + " and BO.WORKORDERLINE_ID = ? and BOR.PURCHASEREQUISITION_ID = ? order by BOR.BACKORDERREQUISITIONWOL_ID");
            stmt.setLong(1, workOrderLineID);
            stmt.setLong(2, purchaseRequisitionID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // The ID comes from column 1, and readRow fills in the rest.
                bor = new BackOrderRequisitionWOL(rs.getLong(1));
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
    public ArrayList<Long> getBackOrderExecutionWOLIDs(long purchaseRequisitionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Long> ids = new ArrayList<Long>();
        try {
            // Execution IDs come back in ascending order, and an empty list means there are no
            // links. A NULL execution ID would be added as 0, since wasNull is not checked here.
            stmt = con.prepareStatement("select BACKORDEREXECUTIONWOL_ID from BACKORDERREQUISITIONWOL where PURCHASEREQUISITION_ID = ?"
                    + " order by BACKORDEREXECUTIONWOL_ID");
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
    public boolean existsBackOrderRequisitionWOLForWorkOrderLine(long workOrderLineID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean exists = false;
        try {
            stmt = con.prepareStatement("select count(1) from BACKORDERREQUISITIONWOL BOR, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
                    + " where BOR.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                    + " and BO.WORKORDERLINE_ID = ?");
            stmt.setLong(1, workOrderLineID);
            rs = stmt.executeQuery();
            // count(1) returns one row even when nothing matches, so the rs.next guard only covers
            // an empty result.
            exists = rs.next() && rs.getInt(1) > 0;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return exists;
    }
}
