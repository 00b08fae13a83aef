/*
 * Maps SQLeaseDetail objects to and from the SQLEASEDETAIL table, joining UNIQUEITEM on reads to
 * tell pool items from non-pool items. The insert, update and delete SQL is built once in the
 * constructor and handed to PDPOChild, whose prepared statements create and store fill through
 * createOrStore. loadAll reads every detail row of one lease into a new list, while load fills an
 * existing object found by its ID. Both reads take the connection from Transaction and pass any
 * failure to ExceptionHandlerServer.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.SQLease;
import obvatia.bl.garment.SQLeaseDetail;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSQLeaseDetail extends PDPOChild<SQLeaseDetail> implements IPDSQLeaseDetail {

    /**
     * Built once per class load; loadAll binds a lease ID as its only parameter, LOAD binds a
     * detail ID.
     */
    private static final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();

    public PDSQLeaseDetail() {
        // The column order of each statement must match the binding order used in createOrStore.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        // If the handler returns without throwing, a failure before the list is created leaves al
        // null, and null is returned.
        ArrayList al = null;

        try {
            stmtLoadAll = con.prepareStatement(PDSQLeaseDetail.loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();

            al = new ArrayList();
            while (rs.next()) {
                // SQLEASEDETAIL_ID, SQLEASE_ID, UNIQUEITEM_LINK_ID, ui.poolitem, RESIDUALVALUE, sq.SYSTEMUSER_ID, sq.TIMESTAMP
                long id = rs.getLong(1);
                // Column 1, the detail ID, is already read, so reading moves on from column 2 in
                // the order of the select list.
                int index = 1;
                index++;
                SQLeaseDetail sqleasedetail = new SQLeaseDetail(id);
                long leaseID = rs.getLong(index++);
                sqleasedetail.setSQLease(new SQLease(leaseID));
                long itemID = rs.getLong(index++);
                // Any other value, including an SQL NULL that getInt reads as 0, yields a pool
                // item.
                if (rs.getInt(index++) == 2) { //2 non pool
                    sqleasedetail.setUniqueItem(new UniqueItemNonPool(itemID));
                } else { // otherwise pool
                    sqleasedetail.setUniqueItem(new UniqueItemPool(itemID));
                }
                sqleasedetail.setResidualValue(rs.getDouble(index++));
                sqleasedetail.setSystemUserID(rs.getLong(index++));
                sqleasedetail.setTimestamp(rs.getTimestamp(index++));
                al.add(sqleasedetail);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // Close failures go to the same handler; the connection is not closed here, since
                // it comes from Transaction.
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void load(SQLeaseDetail po) throws ServerArchipelException {
        int index = 1;
        SQLeaseDetail sqleasedetail = po;
        Connection con = Transaction.getConnection();
        getSysUserID();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // index: 1
            stmt = con.prepareStatement(PDSQLeaseDetail.LOAD);

            // index: 1
            stmt.setLong(1, sqleasedetail.getID());
            // index: 2
            index++;

            rs = stmt.executeQuery();
            // A missing row becomes an SQLException whose vendor code is NO_DATA_FOUND, which the
            // catch below passes to the handler.
            if ( rs.next() == false ) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // SQLEASEDETAIL_ID, SQLEASE_ID, UNIQUEITEM_LINK_ID, ui.poolitem, RESIDUALVALUE, sq.SYSTEMUSER_ID, sq.TIMESTAMP
            index = 2;
            long leaseID = rs.getLong(index++);
            sqleasedetail.setSQLease(new SQLease(leaseID));
            long itemID = rs.getLong(index++);
            if (rs.getInt(index++) == 2) { //2 non pool
                sqleasedetail.setUniqueItem(new UniqueItemNonPool(itemID));
            } else { // otherwise pool
                sqleasedetail.setUniqueItem(new UniqueItemPool(itemID));
            }
            sqleasedetail.setResidualValue(rs.getDouble(index++));
            sqleasedetail.setSystemUserID(rs.getLong(index++));
            sqleasedetail.setTimestamp(rs.getTimestamp(index++));

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Both modes bind six parameters, shifted by the ID's position. Create binds ID=1, parent=2,
     * item=3, residual=4, user=5, timestamp=6. Store binds parent=1 through timestamp=5, then ID=6
     * for the WHERE clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        SQLeaseDetail sqleasedetail = (SQLeaseDetail) po;
        int index = 1;
        if (createOperation) {
            try {
                Connection con = Transaction.getConnection();
                // The new ID is set on the object before the insert runs, so it stays set even if
                // executeUpdate then fails.
                id = getTableNextID(con, "SQLEASEDETAIL");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            sqleasedetail.setID(id);
            //SQLEASEDETAIL_ID
            stmt.setLong(index, sqleasedetail.getID());
            index++;
        }
        // parentID is written as SQLEASE_ID on update too, so a store with a different parent
        // moves the detail to that lease.
        stmt.setLong(index, parentID);
        index++;
        stmt.setLong(index, sqleasedetail.getUniqueItem().getID());
        index++;
        stmt.setDouble(index++, sqleasedetail.getResidualValue());
        //SYSTEMUSER_ID
        stmt.setLong(index++, sysUserID);
        //TIMESTAMP
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (createOperation == false) {
            //WHERE SQLEASEDETAIL_ID
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero updated rows means no row has that ID and is reported as NO_DATA_FOUND; the insert
        // row count is not checked.
        if (createOperation == false && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, SQLeaseDetail po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SQLeaseDetail po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        return -1;
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        return "formatted message here";
    }

    private static String getSQLSelectAll() {
        // The inner join leaves out any detail whose UNIQUEITEM_LINK_ID has no matching uniqueitem
        // row.
        return "select SQLEASEDETAIL_ID, SQLEASE_ID, UNIQUEITEM_LINK_ID, ui.poolitem, RESIDUALVALUE, "
                + "     sq.SYSTEMUSER_ID, sq.TIMESTAMP "
                + " from sqleasedetail sq, uniqueitem ui "
                + " where sq.uniqueitem_link_id = ui.uniqueitem_id and SQLEASE_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
        return "select SQLEASEDETAIL_ID, SQLEASE_ID, UNIQUEITEM_LINK_ID, ui.poolitem, RESIDUALVALUE, "
                + "     sq.SYSTEMUSER_ID, sq.TIMESTAMP "
                + " from sqleasedetail sq, uniqueitem ui "
                + " where sq.uniqueitem_link_id = ui.uniqueitem_id and SQLEASEDETAIL_ID = ?";
    }

    private static String getSQLInsert() {
        // Columns are listed in the order createOrStore binds them when creating.
        return "insert into SQLEASEDETAIL (SQLEASEDETAIL_ID, SQLEASE_ID, UNIQUEITEM_LINK_ID, RESIDUALVALUE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        // The SET order matches the store bindings, with the ID bound last for the WHERE clause.
        return "update SQLEASEDETAIL set SQLEASE_ID = ?, UNIQUEITEM_LINK_ID = ?, RESIDUALVALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where SQLEASEDETAIL_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from SQLEASEDETAIL where SQLEASEDETAIL_ID = ? ";
    }
}
