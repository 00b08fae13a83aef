/*
 * Maps SetContents rows, each linking a set product to a contained product with an amount, to and
 * from the SETCONTENTS table. The constructor fixes the inherited SQL statements, and create,
 * store and loadInfo bind or read their placeholders in the matching column order.
 */
package obvatia.dal.product;

import obvatia.bl.product.Product;
import obvatia.bl.product.SetContents;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSetContents extends PersistenceDelegate<SetContents> implements IPDSetContents {

    public PDSetContents() {
        // Both set_id and product_id hold product IDs; the column order here is the bind order
        // used by create, store and loadInfo.
        CREATE = "insert into SETCONTENTS (setcontents_id, set_id, amount, product_id, "
                + "systemuser_id, timestamp \t) values (?, ?, ?, ?, ?, ?)";
        LOAD = "select setcontents_id, set_id, amount, product_id, systemuser_id, timestamp \t"
                + " from SETCONTENTS where setcontents_id = ? ";
        STORE = "update SETCONTENTS set set_id = ?, amount = ?, product_id = ?, "
                + "systemuser_id = ?, "
                + " \ttimestamp = ? "
                + "  where setcontents_id = ?";
        REMOVE = "delete from SETCONTENTS where setcontents_id = ?";
    }

    @Override
    public void store(PreparedStatement stmt, SetContents sc, long sysUserID) throws Exception {
        int index = 1;
        // getSet() and getProduct() must be non-null, since their IDs are read directly; the row's
        // own ID is bound last for the WHERE clause.
        stmt.setLong(index++, sc.getSet().getID());
        stmt.setDouble(index++, sc.getAmount());
        stmt.setLong(index++, sc.getProduct().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, sc.getID());
        int rows = stmt.executeUpdate();
        // A missing setcontents_id gives zero rows and a SQLException with NO_DATA_FOUND as its
        // vendor code.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    public void loadInfo(PreparedStatement stmt, SetContents obj) throws Exception {
        SetContents sc = obj;
        ResultSet rs = null;
        try {
            stmt.setLong(1, sc.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Set and product come back as Product objects that hold only their IDs; no other
            // product fields are loaded here.
            sc.setSet(new Product(rs.getLong(2)));
            sc.setAmount(rs.getDouble(3));
            sc.setProduct(new Product(rs.getLong(4)));
            sc.setSystemUserID(rs.getLong(5));
            sc.setTimestamp(rs.getTimestamp(6));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, SetContents obj, long sysUserID) throws Exception {
        SetContents sc = obj;
        long id = 0;
        // The new ID is set on the object before the insert and also returned; no row count is
        // checked after execution.
        id = this.getTableNextID(Transaction.getConnection(), "SETCONTENTS");
        stmt.setLong(1, id);
        obj.setID(id);
        stmt.setLong(2, sc.getSet().getID());
        stmt.setDouble(3, sc.getAmount());
        stmt.setLong(4, sc.getProduct().getID());
        stmt.setLong(5, sysUserID);
        stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
        stmt.execute();
        return id;
    }

    @Override
    public ArrayList<SetContents> getCollection(SelectionCriteria obj) throws ServerArchipelException {
        throw new UnsupportedOperationException("Method getCollection() not yet implemented.");
    }
}
