/*
 * Maps UniqueORPackCart objects to rows of UNIQUEORPACKCART, where each row, selected by
 * UNIQUEITEM_ID, holds a cart ID, the ID of the system user who last wrote it and a write
 * timestamp. The constructor stores the insert, update, delete, single-row select and lock SQL
 * texts in fields inherited from PersistenceDelegate. create, store and loadInfo receive a
 * prepared statement and bind values in exactly the parameter order those texts define.
 * getCollection and the two exist lookups open their own statements on the connection from
 * Transaction, close them through DbUtils and pass any error to ExceptionHandlerServer.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.Cart;
import obvatia.bl.ors.UniqueORPackCart;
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

@Repository
public final class PDUniqueORPackCart extends PersistenceDelegate<UniqueORPackCart> implements IPDUniqueORPackCart {

    /**
     * Fills the inherited SQL fields once per instance; the placeholders in these texts must stay
     * in step with the binding order in createOrStore and loadInfo.
     */
    public PDUniqueORPackCart() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * @param sc Some parameters of selection
     * @throws ServerArchipelException
     * @return the selected records
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList al = null;
        try {
            // The base query ends in where 0=0, so an optional filter can be appended with AND
            // without checking whether a WHERE clause already exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement += " AND " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement);
            // Parameters are bound only when getSQLWhere produced a clause, because the unfiltered
            // query has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            // The fetch size only sets the list's starting capacity; the list still grows to hold
            // every row.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                UniqueORPackCart o;
                int index = 1;
                // -------------- id ---------------
                long id = rs.getLong(index++);
                o = new UniqueORPackCart(id);

                // getLong returns 0 for SQL NULL, so wasNull is what separates a missing cart (set
                // to null) from a real cart ID.
                long Cart_ID = rs.getLong(index++);
                if (rs.wasNull()) {
                    o.setCart(null);
                } else {
                    o.setCart(new Cart(Cart_ID));
                }

                o.setSystemUserID(rs.getLong(index++));

                o.setTimestamp(rs.getTimestamp(index++));

                al.add(o);
            }
        } catch (Exception e) {
            // If handle returns, the method returns null when the failure came before the list was
            // created, otherwise the rows read so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }

        return al;
    }

    /*  Select the given record
     *
     */
    public void loadInfo(PreparedStatement stmt, UniqueORPackCart po) throws Exception {
        int index = 1;
        UniqueORPackCart uniqueORPackCart = po;

        // The object's ID fills the single placeholder of the one-record select, UNIQUEITEM_ID =
        // ?.
        stmt.setLong(index++, uniqueORPackCart.getID());

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            // An empty result becomes an SQLException carrying the NO_DATA_FOUND code instead of
            // leaving the object unchanged.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 is the UNIQUEITEM_ID already known from the object, so reading starts at
            // column 2.
            index = 2;
            // Cart_ID ....
            long Cart_ID = rs.getLong(index++);
            if (rs.wasNull()) {
                uniqueORPackCart.setCart(null);
            } else {
                uniqueORPackCart.setCart(new Cart(Cart_ID));
            }

            // SystemUser_ID ....
            uniqueORPackCart.setSystemUserID(rs.getLong(index++));

            // Timestamp ....
            uniqueORPackCart.setTimestamp(rs.getTimestamp(index++));


        } finally {
            if (rs != null) {
                rs.close(); // close the current result set
            }
        }
    }

    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        UniqueORPackCart o = (UniqueORPackCart) po;
        // Insert puts the key in the first of its four placeholders, while update puts it last in
        // the WHERE clause; so the cart lands in slot 2 for insert and slot 1 for update.
        if (createOperation) {
            // UniqueItem_ID ....
            stmt.setLong(index++, o.getID());
        }

        // Cart_ID ....
        if (o.getCart() == null) {
            // A null cart is written as SQL NULL; index is advanced once after both branches, so
            // the next slot is the same either way.
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setLong(index, o.getCart().getID());
        }
        index++;

        // SystemUser_ID ....
        stmt.setLong(index++, sysUserID);

        // Timestamp ....
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // For update the key fills the fourth placeholder, in the WHERE clause: cart 1, user 2,
        // timestamp 3, key 4.
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        // Update database and throw an exception if no record was updated
        int rows = stmt.executeUpdate();
        // Only an update that matched no row is reported as NO_DATA_FOUND; the row count of an
        // insert is not checked.
        if (!createOperation && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // id is never assigned, so 0 is returned for both insert and update; the key comes from
        // the object, not from the database.
        return id;
    }

    /**
     * Check if there is a link between the unique item and the cart.
     * @param uniqueItemID
     * @param cartID
     * @return true if the link exists
     * @throws ServerArchipelException
     */
    public boolean existUniqueORPackCartForUniqueItem(long uniqueItemID, long cartID) throws
            ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Selects a constant, so the only thing that matters is whether a row matching both
            // the cart and the unique item exists; the first row is enough.
            String sqlStatement =
                    " select 1\n" +
                    " from uniqueorpackcart uc\n" +
                    " where uc.cart_id = ?\n" +
                    " and uc.uniqueitem_id = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, cartID);
            stmt.setLong(2, uniqueItemID);

            rs = stmt.executeQuery();

            if (!rs.next()) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
            // If ExceptionHandlerServer.handle returns after an SQL error, the link is reported as
            // absent.
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Возвращает ID упаковки для заданного UniqueItemID
     * @param uniqueItemID UniqueItemID
     * @return -1 если не найдено, иначе возвращает ID упаковки
     * @throws ServerArchipelException
     */
    public long existUniqueORPackForUniqueItem(long uniqueItemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Returns the cart_id of the first row found for the unique item; a NULL cart_id comes
            // back as 0, because getLong maps NULL to 0.
            String sqlStatement =
                " select uc.cart_id \n" +
                " from uniqueorpackcart uc\n" +
                " where uc.uniqueitem_id = ?\n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, uniqueItemID);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return -1L;
            } else {
                return rs.getLong(1);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
            // -1 stands both for "not found" and for the result after a handled SQL error.
            return -1L;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Insert with prepared statement
     */
    public long create(PreparedStatement stmt, UniqueORPackCart po, long sysUserID) throws Exception {
        // create and store share createOrStore; the flag picks the placeholder layout and whether
        // an empty update counts as an error.
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, UniqueORPackCart po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /** SQL text for select all records
     *
     * @return SQL text for select all records
     */
    private static String getSQLSelectAll() {
        return " select UNIQUEITEM_ID, CART_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from UNIQUEORPACKCART " + " where 0=0";
    }

    /** SQL text for select one record of all fields
     *
     * @return SQL text
     */
    private static String getSQLSelectOneRecord() {
        return " select UNIQUEITEM_ID, CART_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from UNIQUEORPACKCART " + " where UNIQUEITEM_ID = ? ";
    }

    /** SQL insert statement
     *
     * @return SQL insert statement
     */
    private static String getSQLInsert() {
        return " insert into UNIQUEORPACKCART " +
                " (UNIQUEITEM_ID, CART_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(4) + " )";
    }

    /** SQL update statement
     *
     * @return SQL update statement
     */
    private static String getSQLUpdate() {
        // The update leaves UNIQUEITEM_ID itself unchanged and takes it as the last parameter.
        return " update UNIQUEORPACKCART " +
                " set  CART_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where UNIQUEITEM_ID = ? ";
    }

    /**
     *
     * @return SQL delete statement
     */
    private static String getSQLDelete() {
        return " delete from UNIQUEORPACKCART where UNIQUEITEM_ID = ? ";
    }

    /** SQL statement for locking the records
     *
     * @return SQL statement for locking the records
     */
    private static String getLockAndGetUpdateInfo() {
        // Reads the last writer and timestamp while FOR UPDATE holds a lock on the row until the
        // transaction ends.
        return " select SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACKCART where UNIQUEITEM_ID = ? for update ";
    }

}
