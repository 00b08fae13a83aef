/*
 * Reads and writes rows of BACKORDERPURCHASEORDERWOL, each linking a back order execution to a
 * purchase order line detail and a purchase requisition, and answers yes/no questions about those
 * links. The constructor fills the inherited SQL strings, and loadInfo and createOrStore read and
 * bind columns in the order of COLUMNS, so the three must change together. Each exists method
 * builds a count query, most of them from the shared OF_WORKORDERLINE_WITH_POLINE prefix plus
 * NOT_APPROVED, and hands it with one bound ID to count, which runs it on the transaction's
 * connection.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.BackOrderPurchaseOrderWOL;
import obvatia.bl.garment.PurchaseOrderLineDetail;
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
 * to the purchase orders that order them (BACKORDERPURCHASEORDERWOL): the detail of the purchase
 * order line, and the purchase requisition the order was made from. A purchase order is approved
 * once it has an approval (PURCHASEORDERAPPROVAL).
 */
@Repository
public class PDBackOrderPurchaseOrderWOL extends PersistenceDelegate<BackOrderPurchaseOrderWOL> implements IPDBackOrderPurchaseOrderWOL {

    /**
     * Column order matters: the ID comes first, which is why loadInfo starts reading at column 2
     * and createOrStore binds the ID first when inserting.
     */
    private static final String COLUMNS = "BACKORDERPURCHASEORDERWOL_ID, BACKORDEREXECUTIONWOL_ID, PURCHASEORDERLINEDETAIL_ID, PURCHASEREQUISITION_ID,"
            + " SYSTEMUSER_ID, TIMESTAMP";

    /**
     * The links of the executions of the back orders of a work order line (bound) to purchase
     * orders, joined to the purchase order line (POL) of their detail.
     */
    private static final String OF_WORKORDERLINE_WITH_POLINE = "select count(1) from BACKORDERPURCHASEORDERWOL BOP, BACKORDEREXECUTIONWOL BOE,"
            + " BACKORDERWOL BO, PURCHASEORDERLINEDETAIL POLD, PURCHASEORDERLINE POL"
            + " where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
            + " and BOP.PURCHASEORDERLINEDETAIL_ID = POLD.PURCHASEORDERLINEDETAIL_ID and POLD.PURCHASEORDERLINE_ID = POL.PURCHASEORDERLINE_ID";

    /**
     * Correlated on the POL alias, so it only works appended to a query that joins
     * PURCHASEORDERLINE as POL, such as OF_WORKORDERLINE_WITH_POLINE; it adds no parameter, so the
     * query keeps a single ?.
     */
    private static final String NOT_APPROVED = " and not exists (select 1 from PURCHASEORDERAPPROVAL POA where POA.PURCHASEORDERHEADER_ID = POL.PURCHASEORDERHEADER_ID)";

    public PDBackOrderPurchaseOrderWOL() {
        // Six placeholders, one per name in COLUMNS, bound in that order by createOrStore.
        CREATE = "insert into BACKORDERPURCHASEORDERWOL (" + COLUMNS + ") values (" + getParams(6) + ")";
        LOAD = "select " + COLUMNS + " from BACKORDERPURCHASEORDERWOL where BACKORDERPURCHASEORDERWOL_ID = ?";
        // The ID goes last here, matching the where clause, so createOrStore binds it after the
        // timestamp on an update.
        STORE = "update BACKORDERPURCHASEORDERWOL set BACKORDEREXECUTIONWOL_ID = ?, PURCHASEORDERLINEDETAIL_ID = ?, PURCHASEREQUISITION_ID = ?,"
                + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDERPURCHASEORDERWOL_ID = ?";
        REMOVE = "delete from BACKORDERPURCHASEORDERWOL where BACKORDERPURCHASEORDERWOL_ID = ?";
        // The for update clause locks the row for the rest of the transaction while its last user
        // and timestamp are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDERPURCHASEORDERWOL where BACKORDERPURCHASEORDERWOL_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Maps the three reference properties to their foreign key columns; any other name is
        // returned exactly as given.
        if ("backOrderExecutionWOL".equals(property)) {
            return "BACKORDEREXECUTIONWOL_ID";
        } else if ("purchaseOrderLineDetail".equals(property)) {
            return "PURCHASEORDERLINEDETAIL_ID";
        } else if ("purchaseRequisition".equals(property)) {
            return "PURCHASEREQUISITION_ID";
        }
        return property;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, BackOrderPurchaseOrderWOL bop) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, bop.getID());
            rs = stmt.executeQuery();
            // An ID with no row is reported as NO_DATA_FOUND through an SQLException instead of
            // leaving the object half filled.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is the ID already set on the object, so reading starts at column 2.
            int index = 2;
            long boeID = rs.getLong(index++);
            // getLong gives 0 for SQL NULL, so wasNull must be checked right after each read to
            // tell a missing reference from ID 0; a NULL column leaves the reference null.
            bop.setBackOrderExecutionWOL(rs.wasNull() ? null : new BackOrderExecutionWOL(boeID));
            long poldID = rs.getLong(index++);
            bop.setPurchaseOrderLineDetail(rs.wasNull() ? null : new PurchaseOrderLineDetail(poldID));
            long preqID = rs.getLong(index++);
            bop.setPurchaseRequisition(rs.wasNull() ? null : new PurchaseRequisition(preqID));
            bop.setSystemUserID(rs.getLong(index++));
            bop.setTimestamp(rs.getTimestamp(index++));
        } finally {
            // Only the result set is closed; the statement was passed in and is left to the
            // caller.
            DbUtils.close(rs);
        }
    }

    /**
     * Binds the same fields for the insert and the update: on create parameters 1 to 6 are ID,
     * execution, detail, requisition, user, timestamp; on store they are execution, detail,
     * requisition, user, timestamp, ID. Returns the new ID on create and 0 on store.
     */
    private long createOrStore(PreparedStatement stmt, BackOrderPurchaseOrderWOL bop, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // The new ID is taken on the transaction's connection and set on the object before the
            // insert runs, so the caller finds it on bop as well as in the return value.
            id = getTableNextID(Transaction.getConnection(), "BACKORDERPURCHASEORDERWOL");
            bop.setID(id);
            stmt.setLong(index++, id);
        }
        // Each missing reference is written as NULL rather than as ID 0, mirroring the wasNull
        // checks in loadInfo.
        if (bop.getBackOrderExecutionWOL() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bop.getBackOrderExecutionWOL().getID());
        }
        if (bop.getPurchaseOrderLineDetail() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bop.getPurchaseOrderLineDetail().getID());
        }
        if (bop.getPurchaseRequisition() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, bop.getPurchaseRequisition().getID());
        }
        // The user comes from the argument and the time from the server clock, not from the
        // object, so every write stamps who changed the row and when.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, bop.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matched no row means the ID no longer exists and is reported as
        // NO_DATA_FOUND; the insert's row count is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, BackOrderPurchaseOrderWOL bop, long sysUserID) throws Exception {
        return createOrStore(stmt, bop, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, BackOrderPurchaseOrderWOL bop, long sysUserID) throws Exception {
        createOrStore(stmt, bop, sysUserID, false);
    }

    /**
     * Links each execution of the list to the purchase order made from the purchase requisition.
     */
    @Override
    public void createBackOrderPurchaseWOLForPreqExecutionList(long purchaseRequisitionID, ArrayList<Long> executionIDs) throws ServerArchipelException {
        // A null list returns at once and an empty one creates nothing; every element, duplicates
        // included, gets its own new link row.
        if (executionIDs == null) {
            return;
        }
        for (Long executionID : executionIDs) {
            BackOrderPurchaseOrderWOL bop = new BackOrderPurchaseOrderWOL();
            // Only the execution and the requisition are set, so the link is created without a
            // purchase order line detail.
            bop.setBackOrderExecutionWOL(new BackOrderExecutionWOL(executionID));
            bop.setPurchaseRequisition(new PurchaseRequisition(purchaseRequisitionID));
            create(bop);
        }
    }

    @Override
    public boolean existsBackOrderPurchaseOrderWOLForWorkOrderLine(long workOrderLineID) throws ServerArchipelException {
        // Unlike the queries built on OF_WORKORDERLINE_WITH_POLINE, this one does not join the
        // purchase order line detail, so it also counts links made only from a requisition.
        return count("select count(1) from BACKORDERPURCHASEORDERWOL BOP, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
                + " where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                + " and BO.WORKORDERLINE_ID = ?", workOrderLineID) > 0;
    }

    @Override
    public boolean existsBackOrderPurchaseOrderWOLForWorkOrderLineForNotApprovedPO(long workOrderLineID) throws ServerArchipelException {
        // The inner joins to the detail and its line leave out links with no detail; NOT_APPROVED
        // then keeps only lines whose purchase order header has no approval row.
        return count(OF_WORKORDERLINE_WITH_POLINE + " and BO.WORKORDERLINE_ID = ?" + NOT_APPROVED, workOrderLineID) > 0;
    }

    @Override
    public boolean existsBackOrderExecutionWOLOnPurchaseOrderForWO(long workOrderID) throws ServerArchipelException {
        // Reaches the work order through the work order line joined in the from clause; like the
        // line check above, it needs no purchase order line detail.
        return count("select count(1) from BACKORDERPURCHASEORDERWOL BOP, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO, WORKORDERLINE WOL"
                + " where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                + " and BO.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID and WOL.WORKORDER_ID = ?", workOrderID) > 0;
    }

    /**
     * True when an execution of the back orders of the work order is on a purchase order that
     * has no approval yet.
     */
    @Override
    public boolean existsBackOrderExecutionWOLOnPurchaseOrderWaitingForApprovalForWO(long workOrderID) throws ServerArchipelException {
        // The line check for unapproved orders widened to every line of the work order through the
        // subquery, which carries the single bound parameter.
        return count(OF_WORKORDERLINE_WITH_POLINE + " and BO.WORKORDERLINE_ID in (select WOL.WORKORDERLINE_ID from WORKORDERLINE WOL where WOL.WORKORDER_ID = ?)"
                + NOT_APPROVED, workOrderID) > 0;
    }

    @Override
    public boolean existReplenishmentBackOrderExecutionsForPO(long purchaseOrderHeaderID) throws ServerArchipelException {
        // Counts only executions flagged REPLENISHMENT = 'Y', matched by the header of the
        // purchase order line rather than by a work order.
        return count(OF_WORKORDERLINE_WITH_POLINE + " and BOE.REPLENISHMENT = 'Y' and POL.PURCHASEORDERHEADER_ID = ?", purchaseOrderHeaderID) > 0;
    }

    /**
     * Runs a count query with exactly one ? bound to id and returns the first column of the first
     * row, or 0 when there is no row. A failure goes to ExceptionHandlerServer.handle, and if that
     * returns the result is 0. The statement and result set are closed here; the connection from
     * Transaction is not.
     */
    private int count(String sql, long id) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int count = 0;
        try {
            stmt = con.prepareStatement(sql);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return count;
    }
}
