/*
 * Stores BACKORDERWOL rows, the back orders of work order lines with their stock reservation per
 * grade, ordered quantity and quantity filled, and maps them to BackOrderWOL objects. Single-row
 * loads and writes run through the inherited persistence flow with the constructor's SQL: loadInfo
 * and getCollection read through readRow, and create and store share createOrStore. Other methods
 * work on whole lines or on quantities directly. getBackOrderWOL finds and loads a line's back
 * order, the quantity updates stamp the user and time, and deleteBackOrderWOLForWOL removes a
 * line's back orders together with their executions and links in a fixed order. The helpers
 * countFor and execute run one-off statements on the current Transaction's connection.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderWOL;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrderLine;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the back orders of work order lines (BACKORDERWOL), the counterpart
 * of PDBackOrderWOLE for the lines themselves.
 */
@Repository
public class PDBackOrderWOL extends PersistenceDelegate<BackOrderWOL> implements IPDBackOrderWOL {

    /**
     * CREATE inserts into exactly this list, so createOrStore must bind values in this order, ID
     * first.
     */
    private static final String COLUMNS = "BACKORDERWOL_ID, WORKORDERLINE_ID, STOCKRESERVATIONPERGRADE_ID, QUANTITY, QUANTITYFILLED, SYSTEMUSER_ID, TIMESTAMP";

    public PDBackOrderWOL() {
        // Seven placeholders, one per column in COLUMNS.
        CREATE = "insert into BACKORDERWOL (" + COLUMNS + ") values (" + getParams(7) + ")";
        LOAD = "select " + COLUMNS + " from BACKORDERWOL where BACKORDERWOL_ID = ?";
        // STORE sets the six data columns and binds the ID last, for the where clause.
        STORE = "update BACKORDERWOL set WORKORDERLINE_ID = ?, STOCKRESERVATIONPERGRADE_ID = ?, QUANTITY = ?, QUANTITYFILLED = ?,"
                + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDERWOL_ID = ?";
        REMOVE = "delete from BACKORDERWOL where BACKORDERWOL_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BACKORDERWOL where BACKORDERWOL_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Maps the four data properties to their columns; any other name is returned unchanged.
        if ("workOrderLine".equals(property)) {
            return "WORKORDERLINE_ID";
        } else if ("stockReservationPerGrade".equals(property)) {
            return "STOCKRESERVATIONPERGRADE_ID";
        } else if ("quantity".equals(property)) {
            return "QUANTITY";
        } else if ("quantityFilled".equals(property)) {
            return "QUANTITYFILLED";
        }
        return property;
    }

    @Override
    public ArrayList<BackOrderWOL> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderWOL> al = new ArrayList<BackOrderWOL>();
        try {
            // The always-true 0=0 lets an optional condition be appended with " and " without
            // checking whether a where clause already exists.
            String sqlStatement = "select " + COLUMNS + " from BACKORDERWOL where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by BACKORDERWOL_ID");
            // Bind variables exist only when a condition was added, so binding is skipped
            // otherwise.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Rows arrive ordered by ID; criteria that match nothing give an empty list.
                BackOrderWOL backOrderWOL = new BackOrderWOL(rs.getLong(1));
                readRow(rs, backOrderWOL);
                al.add(backOrderWOL);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, BackOrderWOL backOrderWOL) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, backOrderWOL.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row raises NO_DATA_FOUND instead of leaving the object unfilled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, backOrderWOL);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Reads the columns after the ID, in the order of COLUMNS.
     */
    private void readRow(ResultSet rs, BackOrderWOL backOrderWOL) throws SQLException {
        int index = 2;
        // getLong returns 0 for NULL, so wasNull turns a NULL reference into null rather than into
        // an object with ID 0.
        long workOrderLineID = rs.getLong(index++);
        backOrderWOL.setWorkOrderLine(rs.wasNull() ? null : new WorkOrderLine(workOrderLineID));
        long srgID = rs.getLong(index++);
        backOrderWOL.setStockReservationPerGrade(rs.wasNull() ? null : new StockReservationPerGrade(srgID));
        // getInt also returns 0 for NULL, and no wasNull check follows, so a NULL quantity or
        // quantity filled is read as 0.
        backOrderWOL.setQuantity(rs.getInt(index++));
        backOrderWOL.setQuantityFilled(rs.getInt(index++));
        backOrderWOL.setSystemUserID(rs.getLong(index++));
        backOrderWOL.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * The work order line must be set; it is loaded with the back order.
     */
    @Override
    public void loadDetails(BackOrderWOL backOrderWOL) throws ServerArchipelException {
        // A back order without a line is left as it is.
        if (backOrderWOL.getWorkOrderLine() != null) {
            genericLoadInfo(backOrderWOL.getWorkOrderLine());
        }
    }

    /**
     * Bind order: create binds the ID at 1, line at 2, reservation at 3, quantity at 4, filled at
     * 5, user at 6 and timestamp at 7. Store binds the same six data values at 1 to 6 and the ID
     * at 7.
     */
    private long createOrStore(PreparedStatement stmt, BackOrderWOL backOrderWOL, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // The new ID is set on the object before the insert runs.
            id = getTableNextID(Transaction.getConnection(), "BACKORDERWOL");
            backOrderWOL.setID(id);
            stmt.setLong(index++, id);
        }
        if (backOrderWOL.getWorkOrderLine() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, backOrderWOL.getWorkOrderLine().getID());
        }
        if (backOrderWOL.getStockReservationPerGrade() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, backOrderWOL.getStockReservationPerGrade().getID());
        }
        stmt.setInt(index++, backOrderWOL.getQuantity());
        stmt.setInt(index++, backOrderWOL.getQuantityFilled());
        stmt.setLong(index++, sysUserID);
        // The timestamp is the server's current time, not the one on the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, backOrderWOL.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero rows on an update raise NO_DATA_FOUND; insert counts are not checked, and store
        // returns 0.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, BackOrderWOL backOrderWOL, long sysUserID) throws Exception {
        return createOrStore(stmt, backOrderWOL, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, BackOrderWOL backOrderWOL, long sysUserID) throws Exception {
        createOrStore(stmt, backOrderWOL, sysUserID, false);
    }

    /**
     * The back order of the work order line with the given ID (the first one when there are
     * several), loaded with its line, or null when the line has none.
     */
    @Override
    public BackOrderWOL getBackOrderWOL(long workOrderLineID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        BackOrderWOL backOrderWOL = null;
        try {
            // Only the ID is selected, and when a line has several back orders the lowest ID wins.
            stmt = con.prepareStatement("select BACKORDERWOL_ID from BACKORDERWOL where WORKORDERLINE_ID = ? order by BACKORDERWOL_ID");
            stmt.setLong(1, workOrderLineID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                backOrderWOL = new BackOrderWOL(rs.getLong(1));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // The full load runs only when a row was found, and only after this statement and result
        // set are closed.
        if (backOrderWOL != null) {
            load(backOrderWOL);
        }
        return backOrderWOL;
    }

    /**
     * True when an execution of the back order is on a purchase requisition.
     */
    @Override
    public boolean isBOWOLLinkedToPurchaseRequisition(long backOrderWOLID) throws ServerArchipelException {
        // Joins the back order's executions to their requisition links; one linked execution is
        // enough to return true.
        return countFor("select count(1) from BACKORDEREXECUTIONWOL BOE, BACKORDERREQUISITIONWOL BOR"
                + " where BOE.BACKORDEREXECUTIONWOL_ID = BOR.BACKORDEREXECUTIONWOL_ID and BOE.BACKORDERWOL_ID = ?", backOrderWOLID) > 0;
    }

    /**
     * The quantity still open on the replenishment executions of the back orders of the work
     * order line whose work order goes to the distribution point.
     */
    @Override
    public int getBOWOLReplenishmentQTY(long workOrderLineID, long distributionPointID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int quantity = 0;
        try {
            // The inner nvl counts an unfilled execution as open in full, and the outer nvl turns
            // an empty sum into 0. Example: two replenishment executions, one ordered 10 with 4
            // filled and one ordered 5 with none filled, give 6 + 5 = 11.
            stmt = con.prepareStatement("select nvl(sum(BOE.QUANTITYORDERED - nvl(BOE.QUANTITYFILLED, 0)), 0)"
                    + " from BACKORDERWOL BO, BACKORDEREXECUTIONWOL BOE, WORKORDERLINE WOL, WORKORDER WO"
                    + " where BO.BACKORDERWOL_ID = BOE.BACKORDERWOL_ID and BO.WORKORDERLINE_ID = WOL.WORKORDERLINE_ID"
                    + " and WOL.WORKORDER_ID = WO.WORKORDER_ID and BOE.REPLENISHMENT = 'Y'"
                    + " and BO.WORKORDERLINE_ID = ? and WO.DISTRIBUTIONPOINT_LINK_ID = ?");
            stmt.setLong(1, workOrderLineID);
            stmt.setLong(2, distributionPointID);
            rs = stmt.executeQuery();
            // The aggregate returns one row even when nothing matches, and that row then holds 0.
            if (rs.next()) {
                quantity = rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return quantity;
    }

    /**
     * Deletes the back orders of the work order line with their executions and the links of
     * these to requisitions and purchase orders.
     */
    @Override
    public void deleteBackOrderWOLForWOL(long workOrderLineID) throws ServerArchipelException {
        // Shared subquery for the first two deletes; it finds the line's executions through
        // BACKORDERWOL.
        String executions = "select BOE.BACKORDEREXECUTIONWOL_ID from BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
                + " where BOE.BACKORDERWOL_ID = BO.BACKORDERWOL_ID and BO.WORKORDERLINE_ID = ?";
        // Order matters: the link deletes find their executions through BACKORDERWOL. Deleting the
        // executions or the back orders first would leave those links unmatched and in place.
        execute("delete from BACKORDERREQUISITIONWOL where BACKORDEREXECUTIONWOL_ID in (" + executions + ")", workOrderLineID);
        execute("delete from BACKORDERPURCHASEORDERWOL where BACKORDEREXECUTIONWOL_ID in (" + executions + ")", workOrderLineID);
        // Executions are deleted next, while their back orders still exist to be matched by line.
        execute("delete from BACKORDEREXECUTIONWOL where BACKORDERWOL_ID in (select BACKORDERWOL_ID from BACKORDERWOL where WORKORDERLINE_ID = ?)",
                workOrderLineID);
        // Each statement binds the line ID once, because each has exactly one placeholder.
        execute("delete from BACKORDERWOL where WORKORDERLINE_ID = ?", workOrderLineID);
    }

    @Override
    public void updateBOWOLQuantity(long backOrderWOLID, int quantity) throws ServerArchipelException {
        // Overwrites the quantity; the values bind in the listed order to the four placeholders.
        execute("update BACKORDERWOL set QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDERWOL_ID = ?", quantity, getSysUserID(),
                new Timestamp(System.currentTimeMillis()), backOrderWOLID);
    }

    /**
     * Adds the quantity to the quantity filled of the back order.
     */
    @Override
    public void updateBOWOLQuantityFilled(long backOrderWOLID, int quantityFilled) throws ServerArchipelException {
        // nvl makes a NULL quantity filled start from 0: from NULL, adding 3 gives 3, and adding 2
        // more gives 5. A negative argument lowers the value.
        execute("update BACKORDERWOL set QUANTITYFILLED = nvl(QUANTITYFILLED, 0) + ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BACKORDERWOL_ID = ?",
                quantityFilled, getSysUserID(), new Timestamp(System.currentTimeMillis()), backOrderWOLID);
    }

    @Override
    public void deleteBackOrderWOLForStockReservationPerGradeId(long stockReservationPerGradeID) {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Removes only the BACKORDERWOL rows; unlike deleteBackOrderWOLForWOL, it leaves the
            // executions and links of these back orders untouched.
            stmt = con.prepareStatement("delete from BACKORDERWOL where STOCKRESERVATIONPERGRADE_ID = ?");
            stmt.setLong(1, stockReservationPerGradeID);
            stmt.executeUpdate();
        } catch (Exception e) {
            // the caller carries on; the failure is logged only
            ExceptionHandlerServer.handleWithLogOnly(e, "");
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * The SQL must have exactly one placeholder, which is bound to id; if no row comes back, the
     * count stays 0.
     */
    private int countFor(String sql, long id) throws ServerArchipelException {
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

    /**
     * Values bind by position with setObject, starting at 1, so their order must match the
     * placeholders. setObject takes the SQL type from each Java type, such as Integer, Long or
     * Timestamp.
     */
    private void execute(String sql, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            // The affected row count is ignored, so an update or delete that matches nothing
            // passes silently.
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
