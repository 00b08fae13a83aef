/*
 * Stores the product links of a wearer invoice category in WEARERINVOICECATEGORYPRODUCT, where a
 * row is keyed by category ID plus product ID. It works as a child delegate: the parent class gets
 * insert, update and delete statements, and the create, store and remove overrides bind them.
 * loadAll reads every link of one category, with each product's code and its description in the
 * session's current language. load refreshes only the audit fields of one link. Because the key is
 * composite, no ID is generated, and create returns 0.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInvoiceCategory;
import obvatia.bl.garment.WearerInvoiceCategoryProduct;
import obvatia.bl.product.Product;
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
public final class PDWearerInvoiceCategoryProduct
        extends PDPOChild<WearerInvoiceCategoryProduct> implements IPDWearerInvoiceCategoryProduct {

    public PDWearerInvoiceCategoryProduct() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Both query texts are built once when the class loads and are prepared again on every call.
     */
    private static final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList list = null;
        try {

            stmtLoadAll = con.prepareStatement(loadAll);
            // The language ID is parameter 1 because the description subquery in the select list
            // comes before the WHERE clause; the parent ID is parameter 2.
            stmtLoadAll.setLong(1, this.getSession().getCurrentLanguage().getID());

            stmtLoadAll.setLong(2, parentID);

            rs = stmtLoadAll.executeQuery();
            list = new ArrayList();
            int index = 1;
            while (rs.next()) {
                index = 1;
                // Column 1 is the category ID, which is the parent, not a key of the link itself;
                // it becomes a bare category reference.
                long id = rs.getLong(index++); //1
                WearerInvoiceCategoryProduct de = new WearerInvoiceCategoryProduct();
                de.setWearerInvoiceCategory(new WearerInvoiceCategory(id));
                de.setProduct(new Product(rs.getLong(index++)));
                de.getProduct().setCode(rs.getString(index++));
                // The subquery yields null when the product has no description in the current
                // language, so the description text can be null.
                DescriptionObject desc = new DescriptionObject('X', this.getSession().getCurrentLanguage(), rs.getString(index++));  
                de.getProduct().addDescription(desc);                                                               
                de.setSystemUserID(rs.getLong(index++));
                de.setTimestamp(rs.getTimestamp(index++));
                list.add(de);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
               DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return list;
    }

    @Override
    public void load(WearerInvoiceCategoryProduct po) throws ServerArchipelException {
        int index = 1;
        WearerInvoiceCategoryProduct de = po;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            stmt = con.prepareStatement(LOAD);
            stmt.setLong(index++, de.getWearerInvoiceCategory().getID());
            stmt.setLong(index++, de.getProduct().getID());

            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
            }

            // result columns start at 1, independent of the bound parameters
            index = 1;
            de.setSystemUserID(rs.getLong(index++));
            de.setTimestamp(rs.getTimestamp(index++));

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        
        } finally {
            try {
               DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
              
            }
        }

    }

    /**
     * Binds insert and update, which differ in where the key goes. On create: 1 category, 2
     * product, 3 user, 4 timestamp. On store: 1 user, 2 timestamp, 3 category, 4 product, matching
     * the update's trailing WHERE. Always returns 0 because the key is composite.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0L;
        WearerInvoiceCategoryProduct de = (WearerInvoiceCategoryProduct) po;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, de.getProduct().getID());
        }
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current server time.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, de.getProduct().getID());
        }

        int result = stmt.executeUpdate();
        // An update that matches no link is reported as NO_DATA_FOUND; inserts are not checked.
        if (!createOperation && result == 0) {
            throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, WearerInvoiceCategoryProduct po, long sysUserID) throws SQLException {
        return this.createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, WearerInvoiceCategoryProduct po) throws SQLException {
        WearerInvoiceCategoryProduct de = po;

        stmt.setLong(1, de.getWearerInvoiceCategory().getID());
        stmt.setLong(2, de.getProduct().getID());

        int result = stmt.executeUpdate();
        if (result < 1) {
            throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
        }

    }

    @Override
    public void store(PreparedStatement stmt, long parentID, WearerInvoiceCategoryProduct po, long sysUserID) throws SQLException {
        this.createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        WearerInvoiceCategoryProduct de = (WearerInvoiceCategoryProduct) po;
        return de.getWearerInvoiceCategory().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        WearerInvoiceCategoryProduct de = (WearerInvoiceCategoryProduct) po;

        return de.toString();
    }

    /**
     * The select list holds six columns in the order loadAll reads them; the description is a
     * correlated subquery filtered by language.
     */
    private static String getSQLSelectAll() {
        return " select WICP.WEARERINVOICECATEGORY_ID, WICP.PRODUCT_ID, P.CODE, (select pd.description from product_desc pd where pd.product_id = P.PRODUCT_ID and pd.language_id = ?), " 
                + "WICP.SYSTEMUSER_ID, WICP.TIMESTAMP "
                + " from WEARERINVOICECATEGORYPRODUCT WICP, PRODUCT P where WEARERINVOICECATEGORY_ID = ? AND WICP.PRODUCT_ID = P.PRODUCT_ID";
    }

    /**
     * Returns only the audit columns, because load already knows both key parts.
     */
    private static String getSQLSelectOneRecord() {
        return " select SYSTEMUSER_ID, TIMESTAMP "
                + " from WEARERINVOICECATEGORYPRODUCT "
                + " where WEARERINVOICECATEGORY_ID = ? and PRODUCT_ID = ?";
    }

    /**
     * The 4 passed to getParams matches the four listed columns bound on create.
     */
    private static String getSQLInsert() {
        return " insert into WEARERINVOICECATEGORYPRODUCT "
                + " ( WEARERINVOICECATEGORY_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( "+ getParams(4) + " )" ;
    }

    /**
     * Only the audit columns can change; the two key columns are the trailing placeholders.
     */
    private static String getSQLUpdate() {
        return " update WEARERINVOICECATEGORYPRODUCT "
                + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where WEARERINVOICECATEGORY_ID = ? and PRODUCT_ID = ?";
    }

    /**
     * Both key parts are required, so each call removes at most one link.
     */
    private static String getSQLDelete() {
        return " delete from WEARERINVOICECATEGORYPRODUCT "
                + "where WEARERINVOICECATEGORY_ID = ? and PRODUCT_ID = ?";
    }

}
