/*
 * Maps rows of the CLEANROOMBATCHPKBOXQTY table to CleanroomBatchPKBoxQty objects and back through
 * JDBC. The constructor puts the table's insert, update, delete, single-row select and row-lock
 * SQL into inherited fields. getCollection and loadInfo read the columns in the order given by the
 * fields constant. They build the box, product, finishing method, size definition and optional
 * customer references as objects holding only an ID, which loadDetails can fill in later. create
 * and store both go through createOrStore, which binds values in that same column order: the ID
 * comes first for an insert and last for an update.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.ors.CleanroomBatchPKBox;
import obvatia.bl.ors.CleanroomBatchPKBoxQty;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence Delegate for <br><b>CleanroomBatchPKBoxQty</b> entity.
 *
 */
@Repository
public final class PDCleanroomBatchPKBoxQty extends PersistenceDelegate<CleanroomBatchPKBoxQty> implements IPDCleanroomBatchPKBoxQty {

    /**
     * Builds the SQL text once for each instance and stores it in the statement fields inherited
     * from PersistenceDelegate.
     */
    public PDCleanroomBatchPKBoxQty() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Get collection of <code>CleanroomBatchPKBoxQty</code> objects filtered by specified
     * selection criteria.
     *
     */
    @Override
    public ArrayList<CleanroomBatchPKBoxQty> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Reads every matching row on the connection of the current Transaction; each row becomes
        // a new object whose referenced entities carry only their IDs.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CleanroomBatchPKBoxQty> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base query ends in "where 0=0", so any criteria clause can be appended with
                // " AND " without checking whether a WHERE is already present.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Placeholders exist only when a criteria clause was appended, so binding is skipped
            // otherwise.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint for the list and does not limit how
            // many rows are read.
            al = new ArrayList<CleanroomBatchPKBoxQty>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 (the ID) has already been read, so index is stepped to 2 before reading
                // CLEANROOMBATCHPKBOX_ID; the remaining reads follow the order of the fields
                // constant.
                int index = 1;
                CleanroomBatchPKBoxQty cleanroombatchpkboxqty = new CleanroomBatchPKBoxQty(id);
                index++;
                cleanroombatchpkboxqty.setCleanroomBatchPKBox(new CleanroomBatchPKBox(rs.getLong(index++)));
                cleanroombatchpkboxqty.setProduct(new Product(rs.getLong(index++)));
                cleanroombatchpkboxqty.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
                cleanroombatchpkboxqty.setQuantity(rs.getLong(index++));
                cleanroombatchpkboxqty.setSystemUserID(rs.getLong(index++));
                cleanroombatchpkboxqty.setTimestamp(rs.getTimestamp(index++));
                // CLEANROOMBATCHCUSTOMER_ID may be NULL, and getLong returns 0 for NULL, so
                // wasNull decides whether a customer reference is set; when it is NULL the setter
                // is not called.
                id = rs.getLong(index++);
                if (!rs.wasNull()) {
                    cleanroombatchpkboxqty.setCleanroomBatchCustomer(new CleanroomBatchCustomer(id));
                }
                cleanroombatchpkboxqty.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
                al.add(cleanroombatchpkboxqty);
            }
        } catch (Exception e) {
            // The exception goes to the handler; if the handler returns, the result is null when
            // the failure came before the list was created, or holds the rows added so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Load the data of the specified <code>CleanroomBatchPKBoxQty</code> object from the database.
     *
     */
    @Override
    public void loadInfo(PreparedStatement stmt, CleanroomBatchPKBoxQty cleanroombatchpkboxqty) throws Exception {
        ResultSet rs = null;
        int index = 1;
        try {
            // The caller's statement must have the ID as its single placeholder; a missing row is
            // reported as an SQLException whose vendor code is NO_DATA_FOUND.
            stmt.setLong(1, cleanroombatchpkboxqty.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 2;
            cleanroombatchpkboxqty.setCleanroomBatchPKBox(new CleanroomBatchPKBox(rs.getLong(index++)));
            cleanroombatchpkboxqty.setProduct(new Product(rs.getLong(index++)));
            cleanroombatchpkboxqty.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
            cleanroombatchpkboxqty.setQuantity(rs.getLong(index++));
            cleanroombatchpkboxqty.setSystemUserID(rs.getLong(index++));
            cleanroombatchpkboxqty.setTimestamp(rs.getTimestamp(index++));
            long id = rs.getLong(index++);
            if (!rs.wasNull()) {
                cleanroombatchpkboxqty.setCleanroomBatchCustomer(new CleanroomBatchCustomer(id));
            } else {
                // Unlike getCollection, a NULL customer column explicitly clears any customer
                // reference the object already held.
                cleanroombatchpkboxqty.setCleanroomBatchCustomer(null);
            }
            cleanroombatchpkboxqty.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
        } finally {
            // Only the result set is closed here; the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }

    /**
     * Load owned (child) objects of <code>CleanroomBatchPKBoxQty</code>.
     *
     */
    @Override
    public void loadDetails(CleanroomBatchPKBoxQty cleanroombatchpkboxqty) throws ServerArchipelException {
        // Loads each ID-only reference through genericLoad, skipping references that are null; the
        // customer reference is not loaded by this method.
        if (cleanroombatchpkboxqty.getCleanroomBatchPKBox() != null) {
            genericLoad(cleanroombatchpkboxqty.getCleanroomBatchPKBox());
        }
        if (cleanroombatchpkboxqty.getProduct() != null) {
            genericLoad(cleanroombatchpkboxqty.getProduct());
        }
        if (cleanroombatchpkboxqty.getFinishingMethod() != null) {
            genericLoad(cleanroombatchpkboxqty.getFinishingMethod());
        }
        if (cleanroombatchpkboxqty.getSizeDefinition() != null) {
            genericLoad(cleanroombatchpkboxqty.getSizeDefinition());
        }
    }

    /**
     * Create or store function.
     *
     */
    public long createOrStore(PreparedStatement stmt, CleanroomBatchPKBoxQty cleanroombatchpkboxqty, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        // Binds in insert order, with the new ID first, so the references start at parameter 2.
        // For an update there is no leading ID, so the references start at 1 and the ID is bound
        // last, at 9, which matches the where clause of the update SQL.
        if (createOperation) {
            // Create new object
            try {
                id = getTableNextID("CLEANROOMBATCHPKBOXQTY");
            } catch (Exception ex) {
                // Any failure to get the next ID is rethrown as an SQLException carrying the
                // localized message text and the original cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            cleanroombatchpkboxqty.setID(id);
            stmt.setLong(1, cleanroombatchpkboxqty.getID());
            index++;
        }
        // The box, product, finishing method and size definition must be non-null, because their
        // IDs are read without a check.
        stmt.setLong(index++, cleanroombatchpkboxqty.getCleanroomBatchPKBox().getID());
        stmt.setLong(index++, cleanroombatchpkboxqty.getProduct().getID());
        stmt.setLong(index++, cleanroombatchpkboxqty.getFinishingMethod().getID());
        stmt.setLong(index++, cleanroombatchpkboxqty.getQuantity());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current time, whatever timestamp the object holds.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (cleanroombatchpkboxqty.getCleanroomBatchCustomer() != null) {
            stmt.setLong(index++, cleanroombatchpkboxqty.getCleanroomBatchCustomer().getID());
        } else {
            // A missing customer is written as SQL NULL of type NUMERIC.
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setLong(index++, cleanroombatchpkboxqty.getSizeDefinition().getID());
        if (!createOperation) {
            stmt.setLong(index++, cleanroombatchpkboxqty.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND; an insert returns the new ID, and an
        // update returns 0.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Calls function createOrStore with the last parameter set to true.
     *
     */
    @Override
    public long create(PreparedStatement stmt, CleanroomBatchPKBoxQty cleanroombatchpkboxqty, long sysUserID) throws Exception {
        return createOrStore(stmt, cleanroombatchpkboxqty, sysUserID, true);
    }

    /**
     * Calls function createOrStore with the last parameter set to false.
     *
     */
    @Override
    public void store(PreparedStatement stmt, CleanroomBatchPKBoxQty cleanroombatchpkboxqty, long sysUserID) throws Exception {
        createOrStore(stmt, cleanroombatchpkboxqty, sysUserID, false);
    }

    private static String getSQLSelectAll () {
        return " select " + fields + " " + 
            " from CLEANROOMBATCHPKBOXQTY " + 
            " where 0=0";
    }

    private static String getSQLSelectOneRecord () {
        return " select " + fields + " " + 
            " from CLEANROOMBATCHPKBOXQTY " + 
            " where CLEANROOMBATCHPKBOXQTY_ID = ? ";
    }

    private static String getSQLInsert () {
        // Because it uses the full fields list, the insert needs nine placeholders in that same
        // column order, with the ID first.
        return " insert into CLEANROOMBATCHPKBOXQTY " + 
            " (" + fields + " ) " + 
            " values ( " + getParams(9) + " )";
    }

    private static String getSQLUpdate () {
        // Sets eight columns and keys on the ID as the ninth parameter, which is why createOrStore
        // binds the ID last when storing.
        return " update CLEANROOMBATCHPKBOXQTY " + 
            " set  CLEANROOMBATCHPKBOX_ID = ?, PRODUCT_LINK_ID = ?, FINISHINGMETHOD_ID = ?, " + 
                "QUANTITY = ?, SYSTEMUSER_ID = ?, " + 
            "TIMESTAMP = ?, CLEANROOMBATCHCUSTOMER_ID = ?, SIZEDEFINITION_ID = ? " + 
            " where CLEANROOMBATCHPKBOXQTY_ID = ? ";
    }

    private static String getSQLDelete () {
        return " delete from CLEANROOMBATCHPKBOXQTY" + " where CLEANROOMBATCHPKBOXQTY_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo () {
        // With "for update", the row stays locked until the transaction ends, while its last user
        // and timestamp are returned.
        return " select SYSTEMUSER_ID, TIMESTAMP" + 
            " from CLEANROOMBATCHPKBOXQTY" + 
            " where CLEANROOMBATCHPKBOXQTY_ID = ? for update ";
    }

    /**
     * A compile-time constant, so the static methods above can use it even though it is declared
     * after them.
     */
    private static final String fields = "CLEANROOMBATCHPKBOXQTY_ID, CLEANROOMBATCHPKBOX_ID, PRODUCT_LINK_ID, " + 
        "FINISHINGMETHOD_ID, QUANTITY, SYSTEMUSER_ID, " + 
        "TIMESTAMP, CLEANROOMBATCHCUSTOMER_ID, SIZEDEFINITION_ID";
}
