/*
 * Reads and writes execution rows through private helpers (select, selectWithCriteria, selectLong
 * and execute) and through load. Each of them takes the connection from Transaction, binds values
 * by position, passes any exception to ExceptionHandlerServer.handle and closes what it opened in
 * finally. Create and store both go through createOrStore, which differs only in whether a new key
 * leads the parameters or the existing key ends them. select and selectWithCriteria both build
 * each object from column 1 and let readRow fill the rest in the order of COLUMNS. Sums, counts
 * and next numbers come from selectLong; single-column changes come from updateColumns, which
 * stamps the user and the time.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.BackOrderWOL;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.Supplier;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the executions of the back orders of work order lines
 * (BACKORDEREXECUTIONWOL), children of their back order (BACKORDERWOL). An execution is on a
 * purchase requisition through BACKORDERREQUISITIONWOL and on a purchase order through
 * BACKORDERPURCHASEORDERWOL. An internal supplier is one of SUPPLIERTYPE 1 (a stock room of the
 * plant), as PDSupplier reads it.
 */
@Repository
public class PDBackOrderExecutionWOL extends PDPOChild<BackOrderExecutionWOL> implements IPDBackOrderExecutionWOL {

    /**
     * This value is concatenated straight into the supplier-type filters: internal means equal to
     * it, external means any other type.
     */
    private static final int SUPPLIERTYPE_INTERNAL = 1;

    /**
     * This order is the contract with readRow. Position 1 is the ID, and readRow reads positions 2
     * to 11 in this order.
     */
    private static final String COLUMNS = "BOE.BACKORDEREXECUTIONWOL_ID, BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER, BOE.SUPPLIER_ID, BOE.AGGSUPPLIERPRODUCTSIZE_ID,"
            + " BOE.QUANTITYORDERED, BOE.QUANTITYFILLED, BOE.ERRORCODE, BOE.REPLENISHMENT, BOE.SYSTEMUSER_ID, BOE.TIMESTAMP";

    private static final String SELECT = "select " + COLUMNS + " from BACKORDEREXECUTIONWOL BOE";

    /**
     * The executions of the back orders of a work order line.
     */
    private static final String OF_WORKORDERLINE = "BOE.BACKORDERWOL_ID in (select BO.BACKORDERWOL_ID from BACKORDERWOL BO where BO.WORKORDERLINE_ID = ?)";

    /**
     * The insert has the ID first and the update has it last, and createOrStore binds its
     * parameters in the same way.
     */
    public PDBackOrderExecutionWOL() {
        super("insert into BACKORDEREXECUTIONWOL (BACKORDEREXECUTIONWOL_ID, BACKORDERWOL_ID, SEQUENCENUMBER, SUPPLIER_ID, AGGSUPPLIERPRODUCTSIZE_ID,"
                + " QUANTITYORDERED, QUANTITYFILLED, ERRORCODE, REPLENISHMENT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
                "update BACKORDEREXECUTIONWOL set BACKORDERWOL_ID = ?, SEQUENCENUMBER = ?, SUPPLIER_ID = ?, AGGSUPPLIERPRODUCTSIZE_ID = ?,"
                + " QUANTITYORDERED = ?, QUANTITYFILLED = ?, ERRORCODE = ?, REPLENISHMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDEREXECUTIONWOL_ID = ?",
                "delete from BACKORDEREXECUTIONWOL where BACKORDEREXECUTIONWOL_ID = ?");
        LOAD = SELECT + " where BOE.BACKORDEREXECUTIONWOL_ID = ?";
        // Removes every execution of one back order, keyed by the parent ID.
        REMOVE_ALL = "delete from BACKORDEREXECUTIONWOL where BACKORDERWOL_ID = ?";
        // Reads who changed the row last and when, while for update locks the row.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDEREXECUTIONWOL where BACKORDEREXECUTIONWOL_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Maps property names to BOE-qualified columns; any other name is returned as given.
        if ("backOrderWOL".equals(property)) {
            return "BOE.BACKORDERWOL_ID";
        } else if ("sequenceNumber".equals(property)) {
            return "BOE.SEQUENCENUMBER";
        } else if ("supplier".equals(property)) {
            return "BOE.SUPPLIER_ID";
        } else if ("aggSupplierProductSize".equals(property)) {
            return "BOE.AGGSUPPLIERPRODUCTSIZE_ID";
        } else if ("errorCode".equals(property)) {
            return "BOE.ERRORCODE";
        } else if ("replenishment".equals(property)) {
            return "BOE.REPLENISHMENT";
        }
        return property;
    }

    // ---- create, store, load

    private long createOrStore(PreparedStatement stmt, long parentID, BackOrderExecutionWOL boe, long sysUserID, boolean createOperation) throws Exception {
        // On store, id stays 0, and that is what the method returns. index counts JDBC positions,
        // so the data starts at 2 on insert and at 1 on update.
        long id = 0;
        int index = 1;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "BACKORDEREXECUTIONWOL");
            boe.setID(id);
            stmt.setLong(index++, id);
        }
        // A parent ID of 0 or less is written as NULL, for example the -1 that getParentID gives
        // when there is no back order.
        if (parentID > 0) {
            stmt.setLong(index++, parentID);
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setInt(index++, boe.getSequenceNumber());
        // A missing supplier or supplier product size is stored as NULL, and readRow turns NULL
        // back into null.
        if (boe.getSupplier() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, boe.getSupplier().getID());
        }
        if (boe.getAggSupplierProductSize() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, boe.getAggSupplierProductSize().getID());
        }
        stmt.setInt(index++, boe.getQuantityOrdered());
        stmt.setInt(index++, boe.getQuantityFilled());
        stmt.setInt(index++, boe.getErrorCode());
        // Stored as the text Y or N; readRow treats anything but Y as false.
        stmt.setString(index++, boe.isReplenishment() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // TIMESTAMP is the time of this write, not the timestamp the object carries.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // On update the key is the 11th parameter, after the ten assigned columns.
        if (!createOperation) {
            stmt.setLong(index++, boe.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that hits no row means the execution is gone, reported as NO_DATA_FOUND; the
        // row count of an insert is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, BackOrderExecutionWOL boe, long sysUserID) throws Exception {
        return createOrStore(stmt, parentID, boe, sysUserID, true);
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, BackOrderExecutionWOL boe, long sysUserID) throws Exception {
        createOrStore(stmt, parentID, boe, sysUserID, false);
    }

    @Override
    protected long getParentID(PersistentObject po) {
        BackOrderExecutionWOL boe = (BackOrderExecutionWOL) po;
        // -1 stands for no back order, and createOrStore writes it as NULL.
        return boe.getBackOrderWOL() != null ? boe.getBackOrderWOL().getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        BackOrderExecutionWOL boe = (BackOrderExecutionWOL) po;
        return "BackOrderExecutionWOL " + boe.getID() + " (" + boe.getSequenceNumber() + ")";
    }

    /**
     * Reads the execution by its ID.
     */
    @Override
    public void load(BackOrderExecutionWOL boe) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(1, boe.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row reaches the handler as NO_DATA_FOUND, together with the result of
                // isLogNoDataFoundException.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, boe);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The executions of the back order, in their sequence.
     */
    @Override
    public List<BackOrderExecutionWOL> loadAll(long backOrderWOLID) throws ServerArchipelException {
        // The back order ID is the single parameter of the appended where clause.
        return select(" where BOE.BACKORDERWOL_ID = ? order by BOE.SEQUENCENUMBER", backOrderWOLID);
    }

    @Override
    public ArrayList<BackOrderExecutionWOL> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // where 0=0 lets selectWithCriteria append any criteria with a plain "and".
        return selectWithCriteria(SELECT + " where 0=0", sc);
    }

    private void readRow(ResultSet rs, BackOrderExecutionWOL boe) throws SQLException {
        // Starts at 2 because the caller has already read the ID from column 1 into the
        // constructor.
        int index = 2;
        long backOrderID = rs.getLong(index++);
        // getLong gives 0 for NULL, so wasNull separates no back order from a real one; the same
        // test guards the supplier and the supplier product size.
        boe.setBackOrderWOL(rs.wasNull() ? null : new BackOrderWOL(backOrderID));
        boe.setSequenceNumber(rs.getInt(index++));
        long supplierID = rs.getLong(index++);
        boe.setSupplier(rs.wasNull() ? null : new Supplier(supplierID));
        long aspsID = rs.getLong(index++);
        boe.setAggSupplierProductSize(rs.wasNull() ? null : new AggSupplierProductSize(aspsID));
        boe.setQuantityOrdered(rs.getInt(index++));
        boe.setQuantityFilled(rs.getInt(index++));
        boe.setErrorCode(rs.getInt(index++));
        boe.setReplenishment("Y".equals(rs.getString(index++)));
        boe.setSystemUserID(rs.getLong(index++));
        boe.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * The executions that SELECT with the given rest of the statement reads; the values are bound
     * in their order.
     */
    private ArrayList<BackOrderExecutionWOL> select(String rest, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderExecutionWOL> al = new ArrayList<BackOrderExecutionWOL>();
        try {
            stmt = con.prepareStatement(SELECT + rest);
            // The varargs are bound with setObject in order, so they must match the question marks
            // of rest one for one.
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                BackOrderExecutionWOL boe = new BackOrderExecutionWOL(rs.getLong(1));
                readRow(rs, boe);
                al.add(boe);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    private ArrayList<BackOrderExecutionWOL> selectWithCriteria(String sqlStatement, SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderExecutionWOL> al = new ArrayList<BackOrderExecutionWOL>();
        try {
            // A null from getSQLWhere adds no condition, and then no variables are bound either.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            // Rows come grouped by back order and, within each, in sequence.
            stmt = con.prepareStatement(sqlStatement + " order by BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                BackOrderExecutionWOL boe = new BackOrderExecutionWOL(rs.getLong(1));
                readRow(rs, boe);
                al.add(boe);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    private long selectLong(String sql, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Returns 0 when the query yields no row; the aggregate queries of this class always yield
        // exactly one.
        long result = 0;
        try {
            stmt = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            if (rs.next()) {
                result = rs.getLong(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    private void execute(String sql, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    private void updateColumns(String assignments, long boeID, Object... values) throws ServerArchipelException {
        // The values are followed by user, time and ID, the order of the three trailing
        // placeholders. For example, updateBOEWOLErrorCode(42, 7) binds 7, the system user, the
        // current time and 42.
        Object[] all = new Object[values.length + 3];
        System.arraycopy(values, 0, all, 0, values.length);
        all[values.length] = getSysUserID();
        all[values.length + 1] = new Timestamp(System.currentTimeMillis());
        all[values.length + 2] = boeID;
        // assignments must contain exactly as many question marks as there are values.
        execute("update BACKORDEREXECUTIONWOL set " + assignments + ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDEREXECUTIONWOL_ID = ?", all);
    }

    // ---- queries

    @Override
    public void updateBOEWOLErrorCode(long boeID, int errorCode) throws ServerArchipelException {
        updateColumns("ERRORCODE = ?", boeID, errorCode);
    }

    @Override
    public ArrayList<BackOrderExecutionWOL> getBOExecutionWOLCollectionForExternalSupplier(SelectionCriteria sc) throws ServerArchipelException {
        // The join with SUPPLIER leaves out executions without a supplier, so they appear in
        // neither the external nor the internal list.
        return selectWithCriteria(SELECT + ", SUPPLIER S where BOE.SUPPLIER_ID = S.SUPPLIER_ID and S.SUPPLIERTYPE <> " + SUPPLIERTYPE_INTERNAL, sc);
    }

    @Override
    public ArrayList<BackOrderExecutionWOL> getBOExecutionWOLCollectionForInternalSupplier(SelectionCriteria sc) throws ServerArchipelException {
        return selectWithCriteria(SELECT + ", SUPPLIER S where BOE.SUPPLIER_ID = S.SUPPLIER_ID and S.SUPPLIERTYPE = " + SUPPLIERTYPE_INTERNAL, sc);
    }

    /**
     * The ID of the first execution of the back orders of the work order line at the supplier,
     * or -1 when there is none.
     */
    @Override
    public long getBOExecutionForWOLAndSupplier(long workOrderLineID, long supplierID) throws ServerArchipelException {
        List<BackOrderExecutionWOL> executions = select(" where " + OF_WORKORDERLINE + " and BOE.SUPPLIER_ID = ? order by BOE.SEQUENCENUMBER",
                workOrderLineID, supplierID);
        // With several matches, the one with the lowest sequence number wins.
        return executions.isEmpty() ? -1 : executions.get(0).getID();
    }

    /**
     * The quantity of the back orders of the work order line for the reservation per grade that
     * no execution orders yet.
     */
    @Override
    public long getQtyForBackOrder(long workOrderLineID, int stockReservationPerGradeID) throws ServerArchipelException {
        // nvl turns the empty sum of a line without back orders into 0.
        long backOrdered = selectLong("select nvl(sum(QUANTITY), 0) from BACKORDERWOL where WORKORDERLINE_ID = ? and STOCKRESERVATIONPERGRADE_ID = ?",
                workOrderLineID, stockReservationPerGradeID);
        long executed = selectLong("select nvl(sum(BOE.QUANTITYORDERED), 0) from BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
                + " where BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID and BO.WORKORDERLINE_ID = ? and BO.STOCKRESERVATIONPERGRADE_ID = ?",
                workOrderLineID, stockReservationPerGradeID);
        // Clamped at 0. For example, 10 back-ordered and 12 ordered gives 0, while 10 and 4 gives
        // 6.
        return Math.max(0, backOrdered - executed);
    }

    @Override
    public int getNextBOExecutionSequence(long workOrderLineID) throws ServerArchipelException {
        // The sequence runs over all back orders of the work order line. If the highest number is
        // 3 the result is 4; with no execution yet it is 1.
        return (int) selectLong("select nvl(max(BOE.SEQUENCENUMBER), 0) + 1 from BACKORDEREXECUTIONWOL BOE where " + OF_WORKORDERLINE, workOrderLineID);
    }

    @Override
    public void updateBOEWOLQuantity(long boeID, int quantity) throws ServerArchipelException {
        updateColumns("QUANTITYORDERED = ?", boeID, quantity);
    }

    @Override
    public boolean isBOEWOLLinkedToPurchaseRequisition(long boeID) throws ServerArchipelException {
        // Any link row counts; with none the count is 0 and the result false.
        return selectLong("select count(1) from BACKORDERREQUISITIONWOL where BACKORDEREXECUTIONWOL_ID = ?", boeID) > 0;
    }

    @Override
    public boolean isBOEWOLLinkedToPurchaseOrder(long boeID) throws ServerArchipelException {
        return selectLong("select count(1) from BACKORDERPURCHASEORDERWOL where BACKORDEREXECUTIONWOL_ID = ?", boeID) > 0;
    }

    @Override
    public boolean existsBackOrderExecutionWOLOnPurchaseRequisitionForWO(long workOrderID) throws ServerArchipelException {
        // Joins requisition link, execution, back order and line up to the work order. The result
        // is true when any execution of any of its lines is on a requisition.
        return selectLong("select count(1) from BACKORDERREQUISITIONWOL BOR, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO, WORKORDERLINE WOL"
                + " where BOR.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                + " and BO.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID and WOL.WORKORDER_ID = ?", workOrderID) > 0;
    }

    @Override
    public List<BackOrderExecutionWOL> getBOExecutionForWOL(long workOrderLineID) throws ServerArchipelException {
        return select(" where " + OF_WORKORDERLINE + " order by BOE.SEQUENCENUMBER", workOrderLineID);
    }

    @Override
    public int getQtyOnBackOrderExecutionWOL(long workOrderLineID) throws ServerArchipelException {
        // Sums QUANTITYORDERED over all back orders of the line, 0 when there are none, narrowed
        // to int.
        return (int) selectLong("select nvl(sum(BOE.QUANTITYORDERED), 0) from BACKORDEREXECUTIONWOL BOE where " + OF_WORKORDERLINE, workOrderLineID);
    }

    /**
     * The replenishment executions on the purchase requisition that are not on a purchase order
     * yet.
     */
    @Override
    public List<BackOrderExecutionWOL> getBOExecutionForLinkingPREQToReplenishmentPO(PurchaseRequisition purchaseRequisition) throws ServerArchipelException {
        // The not exists leaves out executions that already have a purchase-order link.
        return select(", BACKORDERREQUISITIONWOL BOR where BOR.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID"
                + " and BOR.PURCHASEREQUISITION_ID = ? and BOE.REPLENISHMENT = 'Y'"
                + " and not exists (select 1 from BACKORDERPURCHASEORDERWOL BOP where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID)"
                + " order by BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER", purchaseRequisition.getID());
    }

    @Override
    public List<BackOrderExecutionWOL> getBOExecutionForPurchaseRequisition(long purchaseRequisitionID) throws ServerArchipelException {
        return select(", BACKORDERREQUISITIONWOL BOR where BOR.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID"
                + " and BOR.PURCHASEREQUISITION_ID = ? order by BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER", purchaseRequisitionID);
    }

    /**
     * Deletes the executions on the purchase requisition with their links to it.
     */
    @Override
    public void deleteBackOrderExecutionsLinkedToPREQ(long purchaseRequisitionID) throws ServerArchipelException {
        // The executions must be read before the requisition links are deleted, because this query
        // finds them through those links.
        List<BackOrderExecutionWOL> executions = getBOExecutionForPurchaseRequisition(purchaseRequisitionID);
        execute("delete from BACKORDERREQUISITIONWOL where PURCHASEREQUISITION_ID = ?", purchaseRequisitionID);
        for (BackOrderExecutionWOL boe : executions) {
            // Each execution's purchase-order links are deleted before its own row, so no link is
            // left pointing at a deleted execution.
            execute("delete from BACKORDERPURCHASEORDERWOL where BACKORDEREXECUTIONWOL_ID = ?", boe.getID());
            execute("delete from BACKORDEREXECUTIONWOL where BACKORDEREXECUTIONWOL_ID = ?", boe.getID());
        }
    }

    @Override
    public List<BackOrderExecutionWOL> getReplenishmentBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException {
        // Returns only the rows with REPLENISHMENT Y that are linked to the purchase order line
        // detail.
        return select(", BACKORDERPURCHASEORDERWOL BOP where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID"
                + " and BOP.PURCHASEORDERLINEDETAIL_ID = ? and BOE.REPLENISHMENT = 'Y' order by BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER",
                purchaseOrderLineDetailID);
    }

    @Override
    public List<BackOrderExecutionWOL> getBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException {
        return select(", BACKORDERPURCHASEORDERWOL BOP where BOP.BACKORDEREXECUTIONWOL_ID = BOE.BACKORDEREXECUTIONWOL_ID"
                + " and BOP.PURCHASEORDERLINEDETAIL_ID = ? order by BOE.BACKORDERWOL_ID, BOE.SEQUENCENUMBER", purchaseOrderLineDetailID);
    }

    /**
     * The executions of the back orders of the work order line at the (internal) supplier that
     * are not filled yet, in their sequence, each with its back order: an issue of the line's
     * goods from the stock fills them.
     */
    @Override
    public List<BackOrderExecutionWOL> getBOExecutionsForIssueSDO(long workOrderLineID, long supplierID) throws ServerArchipelException {
        // For example, ordered 5 and filled 3 is returned, while filled 5 is not; a NULL filled
        // quantity counts as 0.
        return select(" where " + OF_WORKORDERLINE + " and BOE.SUPPLIER_ID = ? and nvl(BOE.QUANTITYFILLED, 0) < BOE.QUANTITYORDERED"
                + " order by BOE.SEQUENCENUMBER", workOrderLineID, supplierID);
    }

    @Override
    public void updateBOEWOLQuantityFilled(long boeID, int quantityFilled) throws ServerArchipelException {
        // Overwrites the filled quantity rather than adding to it.
        updateColumns("QUANTITYFILLED = ?", boeID, quantityFilled);
    }

    /**
     * Sets the supplier product size on the executions that are on the purchase requisition.
     */
    @Override
    public void updateBOEWOLSupplierProductSize(long purchaseRequisitionID, long aggSupplierProductSizeID) throws ServerArchipelException {
        // Changes every execution linked to the requisition in one statement, stamping user and
        // time as updateColumns does.
        execute("update BACKORDEREXECUTIONWOL set AGGSUPPLIERPRODUCTSIZE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDEREXECUTIONWOL_ID in (select BACKORDEREXECUTIONWOL_ID from BACKORDERREQUISITIONWOL where PURCHASEREQUISITION_ID = ?)",
                aggSupplierProductSizeID, getSysUserID(), new Timestamp(System.currentTimeMillis()), purchaseRequisitionID);
    }

    /**
     * The first execution of the back orders of the work order line when the line is of the
     * product, else null.
     */
    @Override
    public BackOrderExecutionWOL getBOExecutionForWOLP(long workOrderLineID, long productID) throws ServerArchipelException {
        // Finds nothing when the line's PRODUCT_LINK_ID differs from productID, even if the line
        // has executions.
        List<BackOrderExecutionWOL> executions = select(", BACKORDERWOL BO, WORKORDERLINE WOL where BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID"
                + " and BO.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID and WOL.WORKORDERLINE_ID = ? and WOL.PRODUCT_LINK_ID = ? order by BOE.SEQUENCENUMBER",
                workOrderLineID, productID);
        return executions.isEmpty() ? null : executions.get(0);
    }
}
