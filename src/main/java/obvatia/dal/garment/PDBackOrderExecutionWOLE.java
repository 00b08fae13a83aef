/*
 * Reads and writes emblem back order execution rows through the private helpers select,
 * selectWithCriteria, selectLong and execute, and through load. Each of them takes its connection
 * from Transaction, binds by position, hands exceptions to ExceptionHandlerServer.handle and
 * closes its resources in finally. create and store both run createOrStore, which puts a newly
 * drawn key first on insert and the existing key last on update. Every row read builds the object
 * from column 1, and readRow fills the remaining columns in the order of COLUMNS. Single-column
 * changes go through updateColumns, which appends the user, the time and the key to the bound
 * values.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.BackOrderExecutionWOLE;
import obvatia.bl.garment.BackOrderWOLE;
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
 * The PersistenceDelegate of the executions of the back orders of the emblems of work order lines
 * (BACKORDEREXECUTIONWOLE), children of their back order (BACKORDERWOLE). An execution is on a
 * purchase requisition through BACKORDERREQUISITIONWOLE and on a purchase order through
 * BACKORDERPURCHASEORDERWOLE. An internal supplier is one of SUPPLIERTYPE 1 (a stock room of the
 * plant), as PDSupplier reads it.
 */
@Repository
public class PDBackOrderExecutionWOLE extends PDPOChild<BackOrderExecutionWOLE> implements IPDBackOrderExecutionWOLE {

    /**
     * Inserted as a literal into the supplier-type filters; internal means equal to this value,
     * external means any other.
     */
    private static final int SUPPLIERTYPE_INTERNAL = 1;

    /**
     * readRow depends on this order: the ID at position 1, then positions 2 to 11 exactly as
     * listed.
     */
    private static final String COLUMNS = "BOE.BACKORDEREXECUTIONWOLE_ID, BOE.BACKORDERWOLE_ID, BOE.SEQUENCENUMBER, BOE.SUPPLIER_ID, BOE.AGGSUPPLIERPRODUCTSIZE_ID,"
            + " BOE.QUANTITYORDERED, BOE.QUANTITYFILLED, BOE.ERRORCODE, BOE.REPLENISHMENT, BOE.SYSTEMUSER_ID, BOE.TIMESTAMP";

    private static final String SELECT = "select " + COLUMNS + " from BACKORDEREXECUTIONWOLE BOE";

    /**
     * The executions of the back orders of an emblem of a work order line.
     */
    private static final String OF_WORKORDERLINEEMBLEM = "BOE.BACKORDERWOLE_ID in (select BO.BACKORDERWOLE_ID from BACKORDERWOLE BO where BO.WORKORDERLINEEMBLEM_ID = ?)";

    /**
     * The key is the first insert parameter and the last update parameter; createOrStore binds in
     * that same layout.
     */
    public PDBackOrderExecutionWOLE() {
        super("insert into BACKORDEREXECUTIONWOLE (BACKORDEREXECUTIONWOLE_ID, BACKORDERWOLE_ID, SEQUENCENUMBER, SUPPLIER_ID, AGGSUPPLIERPRODUCTSIZE_ID,"
                + " QUANTITYORDERED, QUANTITYFILLED, ERRORCODE, REPLENISHMENT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
                "update BACKORDEREXECUTIONWOLE set BACKORDERWOLE_ID = ?, SEQUENCENUMBER = ?, SUPPLIER_ID = ?, AGGSUPPLIERPRODUCTSIZE_ID = ?,"
                + " QUANTITYORDERED = ?, QUANTITYFILLED = ?, ERRORCODE = ?, REPLENISHMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDEREXECUTIONWOLE_ID = ?",
                "delete from BACKORDEREXECUTIONWOLE where BACKORDEREXECUTIONWOLE_ID = ?");
        LOAD = SELECT + " where BOE.BACKORDEREXECUTIONWOLE_ID = ?";
        // Deletes all executions of one emblem back order by the parent ID.
        REMOVE_ALL = "delete from BACKORDEREXECUTIONWOLE where BACKORDERWOLE_ID = ?";
        // Locks the row while reading its last user and time.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDEREXECUTIONWOLE where BACKORDEREXECUTIONWOLE_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Translates property names into BOE-qualified columns; unknown names are passed back
        // unchanged.
        if ("backOrderWOLE".equals(property)) {
            return "BOE.BACKORDERWOLE_ID";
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

    private long createOrStore(PreparedStatement stmt, long parentID, BackOrderExecutionWOLE boe, long sysUserID, boolean createOperation) throws Exception {
        // id remains 0 for store and is returned as such. index tracks the JDBC position: data
        // begins at 2 on insert and at 1 on update.
        long id = 0;
        int index = 1;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "BACKORDEREXECUTIONWOLE");
            boe.setID(id);
            stmt.setLong(index++, id);
        }
        // A parent ID that is not positive, such as the -1 from getParentID, is bound as NULL.
        if (parentID > 0) {
            stmt.setLong(index++, parentID);
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setInt(index++, boe.getSequenceNumber());
        // A null supplier or supplier product size becomes a NULL column; readRow maps NULL back
        // to null.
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
        // Kept as Y or N text; only Y reads back as true.
        stmt.setString(index++, boe.isReplenishment() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // Stamped with the time of this write, whatever timestamp the object holds.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // For update, the key follows the ten assigned columns as parameter 11.
        if (!createOperation) {
            stmt.setLong(index++, boe.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero updated rows means the execution no longer exists; inserts are not checked this
        // way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, BackOrderExecutionWOLE boe, long sysUserID) throws Exception {
        return createOrStore(stmt, parentID, boe, sysUserID, true);
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, BackOrderExecutionWOLE boe, long sysUserID) throws Exception {
        createOrStore(stmt, parentID, boe, sysUserID, false);
    }

    @Override
    protected long getParentID(PersistentObject po) {
        BackOrderExecutionWOLE boe = (BackOrderExecutionWOLE) po;
        // -1 means no back order; createOrStore stores it as NULL.
        return boe.getBackOrderWOLE() != null ? boe.getBackOrderWOLE().getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        BackOrderExecutionWOLE boe = (BackOrderExecutionWOLE) po;
        return "BackOrderExecutionWOLE " + boe.getID() + " (" + boe.getSequenceNumber() + ")";
    }

    /**
     * Reads the execution by its ID.
     */
    @Override
    public void load(BackOrderExecutionWOLE boe) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(1, boe.getID());
            rs = stmt.executeQuery();
            // A missing row is passed to the handler as NO_DATA_FOUND, along with whether such
            // misses are logged.
            if (!rs.next()) {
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
    public List<BackOrderExecutionWOLE> loadAll(long backOrderWOLEID) throws ServerArchipelException {
        // Binds the back order ID into the single placeholder of the appended clause.
        return select(" where BOE.BACKORDERWOLE_ID = ? order by BOE.SEQUENCENUMBER", backOrderWOLEID);
    }

    @Override
    public ArrayList<BackOrderExecutionWOLE> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // where 0=0 gives selectWithCriteria a clause it can always extend with "and".
        return selectWithCriteria(SELECT + " where 0=0", sc);
    }

    private void readRow(ResultSet rs, BackOrderExecutionWOLE boe) throws SQLException {
        // Begins at 2 because the caller already read column 1 as the ID.
        int index = 2;
        long backOrderID = rs.getLong(index++);
        // wasNull is needed because getLong returns 0 for NULL; the supplier and supplier product
        // size columns are handled the same way.
        boe.setBackOrderWOLE(rs.wasNull() ? null : new BackOrderWOLE(backOrderID));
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
    private ArrayList<BackOrderExecutionWOLE> select(String rest, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderExecutionWOLE> al = new ArrayList<BackOrderExecutionWOLE>();
        try {
            stmt = con.prepareStatement(SELECT + rest);
            // The varargs are bound in order with setObject and must line up with the placeholders
            // of rest.
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                BackOrderExecutionWOLE boe = new BackOrderExecutionWOLE(rs.getLong(1));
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

    private ArrayList<BackOrderExecutionWOLE> selectWithCriteria(String sqlStatement, SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderExecutionWOLE> al = new ArrayList<BackOrderExecutionWOLE>();
        try {
            // When getSQLWhere returns null, nothing is appended and doBindVariables is skipped.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            // Results are ordered by back order, then by sequence.
            stmt = con.prepareStatement(sqlStatement + " order by BOE.BACKORDERWOLE_ID, BOE.SEQUENCENUMBER");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                BackOrderExecutionWOLE boe = new BackOrderExecutionWOLE(rs.getLong(1));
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
        // Stays 0 when there is no row; the aggregate queries here return one row even when
        // nothing matches.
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
        // The values come first, then user, time and key, matching the three placeholders the
        // update text adds. For example, updateBOEWOLEErrorCode(9, 3) binds 3, the system user,
        // the current time and 9.
        Object[] all = new Object[values.length + 3];
        System.arraycopy(values, 0, all, 0, values.length);
        all[values.length] = getSysUserID();
        all[values.length + 1] = new Timestamp(System.currentTimeMillis());
        all[values.length + 2] = boeID;
        // Each question mark in assignments must have one value.
        execute("update BACKORDEREXECUTIONWOLE set " + assignments + ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDEREXECUTIONWOLE_ID = ?", all);
    }

    // ---- queries

    @Override
    public void updateBOEWOLEErrorCode(long boeID, int errorCode) throws ServerArchipelException {
        updateColumns("ERRORCODE = ?", boeID, errorCode);
    }

    @Override
    public ArrayList<BackOrderExecutionWOLE> getBOExecutionWOLECollectionForExternalSupplier(SelectionCriteria sc) throws ServerArchipelException {
        // Executions without a supplier drop out of the join with SUPPLIER and so appear in
        // neither supplier list.
        return selectWithCriteria(SELECT + ", SUPPLIER S where BOE.SUPPLIER_ID = S.SUPPLIER_ID and S.SUPPLIERTYPE <> " + SUPPLIERTYPE_INTERNAL, sc);
    }

    @Override
    public ArrayList<BackOrderExecutionWOLE> getBOExecutionWOLECollectionForInternalSupplier(SelectionCriteria sc) throws ServerArchipelException {
        return selectWithCriteria(SELECT + ", SUPPLIER S where BOE.SUPPLIER_ID = S.SUPPLIER_ID and S.SUPPLIERTYPE = " + SUPPLIERTYPE_INTERNAL, sc);
    }

    /**
     * The quantity of the back orders of the emblem for the reservation per grade that no
     * execution orders yet.
     */
    @Override
    public long getQtyForBackOrder(long workOrderLineEmblemID, int stockReservationPerGradeID) throws ServerArchipelException {
        // An emblem with no back orders sums to 0 through nvl.
        long backOrdered = selectLong("select nvl(sum(QUANTITY), 0) from BACKORDERWOLE where WORKORDERLINEEMBLEM_ID = ? and STOCKRESERVATIONPERGRADE_ID = ?",
                workOrderLineEmblemID, stockReservationPerGradeID);
        long executed = selectLong("select nvl(sum(BOE.QUANTITYORDERED), 0) from BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO"
                + " where BOE.BACKORDERWOLE_ID = BO.BACKORDERWOLE_ID and BO.WORKORDERLINEEMBLEM_ID = ? and BO.STOCKRESERVATIONPERGRADE_ID = ?",
                workOrderLineEmblemID, stockReservationPerGradeID);
        // Never negative. For example, 8 back-ordered and 3 ordered leaves 5, while 8 and 9 leaves
        // 0.
        return Math.max(0, backOrdered - executed);
    }

    /**
     * The ID of the first execution of the back orders of the emblem at the supplier, or -1 when
     * there is none.
     */
    @Override
    public long getBOExecutionForWOLEAndSupplier(long workOrderLineEmblemID, long supplierID) throws ServerArchipelException {
        List<BackOrderExecutionWOLE> executions = select(" where " + OF_WORKORDERLINEEMBLEM + " and BOE.SUPPLIER_ID = ? order by BOE.SEQUENCENUMBER",
                workOrderLineEmblemID, supplierID);
        // The execution with the lowest sequence number is chosen; an empty result gives -1.
        return executions.isEmpty() ? -1 : executions.get(0).getID();
    }

    @Override
    public int getNextBOExecutionSequence(long workOrderLineEmblemID) throws ServerArchipelException {
        // Numbering is shared by all back orders of the emblem. A highest number of 2 yields 3; no
        // executions yields 1.
        return (int) selectLong("select nvl(max(BOE.SEQUENCENUMBER), 0) + 1 from BACKORDEREXECUTIONWOLE BOE where " + OF_WORKORDERLINEEMBLEM,
                workOrderLineEmblemID);
    }

    @Override
    public void updateBOEWOLEQuantity(long boeID, int quantity) throws ServerArchipelException {
        updateColumns("QUANTITYORDERED = ?", boeID, quantity);
    }

    @Override
    public void updateBOEWOLQuantity(long boeID, int quantity) throws ServerArchipelException {
        // The line-level name is served by the emblem update, so both write QUANTITYORDERED of the
        // same table.
        updateBOEWOLEQuantity(boeID, quantity);
    }

    @Override
    public boolean isBOEWOLELinkedToPurchaseRequisition(long boeID) throws ServerArchipelException {
        // True as soon as one link row exists.
        return selectLong("select count(1) from BACKORDERREQUISITIONWOLE where BACKORDEREXECUTIONWOLE_ID = ?", boeID) > 0;
    }

    @Override
    public boolean isBOEWOLELinkedToPurchaseOrder(long boeID) throws ServerArchipelException {
        return selectLong("select count(1) from BACKORDERPURCHASEORDERWOLE where BACKORDEREXECUTIONWOLE_ID = ?", boeID) > 0;
    }

    @Override
    public boolean existsBackOrderExecutionWOLEOnPurchaseRequisitionForWO(long workOrderID) throws ServerArchipelException {
        // Walks requisition link, execution, emblem back order, emblem and line up to the work
        // order. The result is true when any emblem execution of the order is on a requisition.
        return selectLong("select count(1) from BACKORDERREQUISITIONWOLE BOR, BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO, WORKORDERLINEEMBLEM WOLE,"
                + " WORKORDERLINE WOL where BOR.BACKORDEREXECUTIONWOLE_ID = BOE.BACKORDEREXECUTIONWOLE_ID and BOE.BACKORDERWOLE_ID = BO.BACKORDERWOLE_ID"
                + " and BO.WORKORDERLINEEMBLEM_ID = WOLE.WORKORDERLINEEMBLEM_ID and WOLE.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID"
                + " and WOL.WORKORDER_ID = ?", workOrderID) > 0;
    }

    /**
     * The quantity ordered by the executions of the back orders of the emblem.
     */
    @Override
    public int getQtyOnBackOrderExecutionWOLE(long workOrderLineEmblemID) throws ServerArchipelException {
        // 0 when the emblem has no executions; the long sum is narrowed to int.
        return (int) selectLong("select nvl(sum(BOE.QUANTITYORDERED), 0) from BACKORDEREXECUTIONWOLE BOE where " + OF_WORKORDERLINEEMBLEM,
                workOrderLineEmblemID);
    }

    @Override
    public List<BackOrderExecutionWOLE> getBOExecutionForPurchaseRequisition(long purchaseRequisitionID) throws ServerArchipelException {
        return select(", BACKORDERREQUISITIONWOLE BOR where BOR.BACKORDEREXECUTIONWOLE_ID = BOE.BACKORDEREXECUTIONWOLE_ID"
                + " and BOR.PURCHASEREQUISITION_ID = ? order by BOE.BACKORDERWOLE_ID, BOE.SEQUENCENUMBER", purchaseRequisitionID);
    }

    /**
     * Deletes the executions on the purchase requisition with their links to it.
     */
    @Override
    public void deleteBackOrderExecutionsLinkedToPREQ(long purchaseRequisitionID) throws ServerArchipelException {
        // The executions are collected first because this lookup joins through the requisition
        // links that the next statement deletes.
        List<BackOrderExecutionWOLE> executions = getBOExecutionForPurchaseRequisition(purchaseRequisitionID);
        execute("delete from BACKORDERREQUISITIONWOLE where PURCHASEREQUISITION_ID = ?", purchaseRequisitionID);
        for (BackOrderExecutionWOLE boe : executions) {
            // The purchase-order links of an execution are removed before the execution row
            // itself.
            execute("delete from BACKORDERPURCHASEORDERWOLE where BACKORDEREXECUTIONWOLE_ID = ?", boe.getID());
            execute("delete from BACKORDEREXECUTIONWOLE where BACKORDEREXECUTIONWOLE_ID = ?", boe.getID());
        }
    }

    @Override
    public List<BackOrderExecutionWOLE> getBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException {
        return select(", BACKORDERPURCHASEORDERWOLE BOP where BOP.BACKORDEREXECUTIONWOLE_ID = BOE.BACKORDEREXECUTIONWOLE_ID"
                + " and BOP.PURCHASEORDERLINEDETAIL_ID = ? order by BOE.BACKORDERWOLE_ID, BOE.SEQUENCENUMBER", purchaseOrderLineDetailID);
    }

    /**
     * Sets the supplier product size on the executions that are on the purchase requisition.
     */
    @Override
    public void updateBOEWOLESupplierProductSize(long purchaseRequisitionID, long aggSupplierProductSizeID) throws ServerArchipelException {
        // One statement sets the supplier product size on all executions linked to the requisition
        // and stamps user and time like updateColumns.
        execute("update BACKORDEREXECUTIONWOLE set AGGSUPPLIERPRODUCTSIZE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where BACKORDEREXECUTIONWOLE_ID in (select BACKORDEREXECUTIONWOLE_ID from BACKORDERREQUISITIONWOLE where PURCHASEREQUISITION_ID = ?)",
                aggSupplierProductSizeID, getSysUserID(), new Timestamp(System.currentTimeMillis()), purchaseRequisitionID);
    }
}
