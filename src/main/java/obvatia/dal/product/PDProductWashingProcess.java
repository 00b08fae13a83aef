/*
 * Stores the links between a product and its washing processes in PRODUCTWASHINGPROCESS as child
 * rows handled by PDPOChild. The insert, update and delete texts go to the parent constructor, and
 * the overridden create, store and remove bind parameters in those statements' order. loadAll
 * reads every link of one product joined with WASHINGPROCESS for its type. A link is addressed by
 * product id together with washing process id, while create also writes a generated row id.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.ProductWashingProcess;
import obvatia.bl.product.WashingProcess;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductWashingProcess extends PDPOChild<ProductWashingProcess> implements IPDProductWashingProcess {

    /**
     * Update and delete both match on product_id and washingprocess_id, while LOAD and REMOVE_ALL
     * match on product_id only and so cover every link of one product.
     */
    public PDProductWashingProcess() {
        super("insert into PRODUCTWASHINGPROCESS"
                + " (productwashingprocess_id, product_id, washingprocess_id, systemuser_id, timestamp)"
                + " values (?, ?, ?, ?, ?)",
                "update PRODUCTWASHINGPROCESS set"
                + " product_id = ?, washingprocess_id = ?, systemuser_id = ?, timestamp = ?"
                + " where product_id = ? and washingprocess_id = ?",
                "delete from PRODUCTWASHINGPROCESS where product_id = ? and washingprocess_id = ?");
        LOAD = " select product_id, washingprocess_id, systemuser_id, timestamp"
                + " from PRODUCTWASHINGPROCESS where product_id = ?";
        REMOVE_ALL = "delete from PRODUCTWASHINGPROCESS where product_id = ?";
    }

    @Override
    public void load(ProductWashingProcess po) throws ServerArchipelException {
    }

    @Override
    public ArrayList getCollection(SelectionCriteria obj) throws ServerArchipelException {
        throw new java.lang.UnsupportedOperationException("Method getCollection() not yet implemented.");
    }

    @Override
    public ArrayList<ProductWashingProcess> loadAll(long parentID) throws ServerArchipelException {
        ProductWashingProcess pwp = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection con = Transaction.getConnection();

        ArrayList<ProductWashingProcess> list = null;
        try {
            // The inner join with washingprocess supplies washingprocesstype; a link without a
            // matching washingprocess row is left out of the result.
            String sqlStatement = "select pwp.washingprocess_id, \n"
                    + "       pwp.systemuser_id, \n"
                    + "       pwp.timestamp,\n"
                    + "       wp.washingprocesstype\n"
                    + "  from productwashingprocess pwp,washingprocess wp\n"
                    + " where pwp.product_id = ?\n"
                    + " and wp.washingprocess_id = pwp.washingprocess_id";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);

            rs = stmt.executeQuery();
            list = new ArrayList<ProductWashingProcess>();
            while (rs.next()) {
                // Each object takes the washing process id as its ID. genericLoadInfo runs first,
                // so the user id, timestamp and type set after it come from the link row and the
                // join.
                pwp = new ProductWashingProcess(rs.getLong(1));
                genericLoadInfo(pwp, WashingProcess.class);
                pwp.setSystemUserID(rs.getLong(2));
                pwp.setTimestamp(rs.getTimestamp(3));
                pwp.setType(rs.getByte(4));
                list.add(pwp);
            }
        } catch (SQLException sqle) {
            // On an SQL error the handler is called and null, not an empty list, is returned; a
            // product with no links yields an empty list.
            ExceptionHandlerServer.handle(sqle);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }

        return list;
    }

    @Override
    protected void store(PreparedStatement stmt, long productID, ProductWashingProcess obj,
            long sysUserID) throws SQLException {
        ProductWashingProcess wp = obj;

        // The set clause writes product_id and washingprocess_id with the same values that are
        // bound to the where clause, so only systemuser_id and timestamp actually change. Zero
        // updated rows means the link does not exist.
        stmt.setLong(1, productID);
        stmt.setLong(2, wp.getID());
        stmt.setLong(3, sysUserID);
        stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));

        stmt.setLong(5, productID);
        stmt.setLong(6, wp.getID());

        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected long create(PreparedStatement stmt, long productID, ProductWashingProcess obj,
            long sysUserID) throws SQLException {
        ProductWashingProcess wp = obj;
        long id = 0;
        // The row id comes from getTableNextID on the transaction's connection; the method returns
        // the washing process id rather than this generated id.
        id = getTableNextID(Transaction.getConnection(), "PRODUCTWASHINGPROCESS");
        stmt.setLong(1, id);
        stmt.setLong(2, productID);
        stmt.setLong(3, wp.getID());
        stmt.setLong(4, sysUserID);
        stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
        stmt.execute();
        return wp.getID();
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, ProductWashingProcess po)
            throws SQLException {
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getID());
        // Deleting fewer than one row is reported as NO_DATA_FOUND instead of passing silently.
        int result = stmt.executeUpdate();
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    public void removeProductWashingProcess(long parentID, long idWashingProcess) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // REMOVE is bound as product id then washing process id, the order of the delete text
            // given to the constructor. The close in finally has its own handler, so a close
            // failure is also passed to ExceptionHandlerServer.
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong(1, parentID);
            stmt.setLong(2, idWashingProcess);
            int rows = stmt.executeUpdate();
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        ProductWashingProcess wp = (ProductWashingProcess) po;
        // The washing process code serves as the text identifying this link in error messages.
        return wp.getCode();
    }

    @Override
    protected long getParentID(PersistentObject po) {
        ProductWashingProcess pwp = (ProductWashingProcess) po;
        // The parent id is taken from the product attached to the link object, so getProduct must
        // return a product here.
        return pwp.getProduct().getID();
    }
}
