/*
 * Maps WearerInvoiceCategory objects to and from the WEARERINVOICECATEGORY table and hands their
 * product list to the child delegate's table through the inherited generic helpers. The
 * constructor puts the insert, update, delete, single-row select and lock statements into
 * inherited fields; create, store and loadInfo then bind and run whichever statement they receive.
 * getCollection, getCollectionForCombo and existsWearerInvoiceCategory run their own queries on
 * the connection from Transaction. Each of these three sends failures to ExceptionHandlerServer
 * instead of declaring them. Column order in every select must match the order of the getters and
 * setters that read or bind it.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerInvoiceCategory;
import obvatia.bl.garment.WearerInvoiceCategoryProduct;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWearerInvoiceCategory
        extends PersistenceDelegate<WearerInvoiceCategory>
        implements IPDWearerInvoiceCategory {

    /**
     * Fills the inherited statement fields from the static SQL builders, so the parent class can
     * prepare them; each text's placeholder order matches what create, store and loadInfo bind.
     */
    public PDWearerInvoiceCategory() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Returns every category row, with a filter appended when the criteria produce a WHERE
     * fragment. Each object gets its customer only as an ID reference. If an exception occurs
     * before the list is created and the handler does not rethrow, the method returns null.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList list = null;

        try {

            String sqlStatement = getSQLSelectAll();
            //asa se pot folosi parametri de sortare sau filtru
            String sqlWhere = this.getSQLWhere(sc);
           // The base query ends in "where 0=0", so the fragment can always be joined with " AND "
           // without checking for an existing WHERE.
           if (sqlWhere!=null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a fragment was added, because without it the statement
            // has no placeholders.
            if (sqlWhere!=null) this.doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list grows past it as rows are
            // added.
            list = new ArrayList(rs.getFetchSize());
            int index;
            while (rs.next()) {
                index = 1;
                // Reads columns by position in the order of getSQLSelectAll (ID, customer, code,
                // description, percentage, max amount, user, timestamp), so both must change
                // together.
                long id = rs.getLong(index++); //1
                WearerInvoiceCategory der = new WearerInvoiceCategory(id);
                der.setCustomer(new obvatia.bl.customer.Customer(rs.getLong(index++)));
                der.setCode(rs.getString(index++));
                der.setDescription(rs.getString(index++));
                der.setEmployeePercentage(rs.getInt(index++));
                der.setMaxEmployerAmount(rs.getDouble(index++));
                der.setSystemUserID(rs.getLong(index++));
                der.setTimestamp(rs.getTimestamp(index++));
               list.add(der);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
               DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return list;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, WearerInvoiceCategory po) throws Exception {
        int index = 1;
        WearerInvoiceCategory dealerRetailer = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, dealerRetailer.getID());

            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
            }
            // Reading starts at column 2 because column 1 is the ID, which the object already
            // holds.
            index = 2;

            dealerRetailer.setCustomer(new Customer(rs.getLong(index++)));
            dealerRetailer.setCode(rs.getString(index++));
            dealerRetailer.setDescription(rs.getString(index++));
            dealerRetailer.setEmployeePercentage(rs.getInt(index++));
            dealerRetailer.setMaxEmployerAmount(rs.getDouble(index++));
            dealerRetailer.setSystemUserID(rs.getLong(index++));
            dealerRetailer.setTimestamp(rs.getTimestamp(index++));

        } finally {
            DbUtils.close(rs);
        }

    }

    @Override
    public void loadDetails(WearerInvoiceCategory po) throws ServerArchipelException {
        WearerInvoiceCategory deatilsPO = po;

        deatilsPO.setAllWearerInventoryCategoryProducts(
                (ArrayList<WearerInvoiceCategoryProduct>) this.genericLoadAll(deatilsPO.getID(),
                                                                              WearerInvoiceCategoryProduct.class));

    }

    /**
     * Binds the same fields for insert and update, and only the ID's position differs. On create,
     * ID is parameter 1, customer is 2 and timestamp is 8. On store, customer is 1, timestamp is 7
     * and ID is 8, matching the update's trailing WHERE. Returns the new ID on create and 0 on
     * store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0L;
        int index = 1;

        WearerInvoiceCategory dealerRetailer = (WearerInvoiceCategory) po;

        if (createOperation) {

            try {
                // The new ID comes from getTableNextID for this table, and any failure is
                // rewrapped as an SQLException with a localized message.
                id = getTableNextID(Transaction.getConnection(), "WEARERINVOICECATEGORY");
            } catch (Exception ex) {
                throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // Sets the ID on the object itself, so later steps that call getID(), such as storing
            // the child products, see the new key.
            dealerRetailer.setID(id);
            stmt.setLong(index++, dealerRetailer.getID());
        }

        stmt.setLong(index++, dealerRetailer.getCustomer().getID());
        stmt.setString(index++, dealerRetailer.getCode());
        stmt.setString(index++, dealerRetailer.getDescription());
        stmt.setInt(index++, dealerRetailer.getEmployeePercentage());
        stmt.setDouble(index++, dealerRetailer.getMaxEmployerAmount());
        stmt.setLong(index++, sysUserID);
        // The row timestamp is always the server's current time, whatever the object holds.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int result = stmt.executeUpdate();
        // An update that matches no row (wrong or deleted ID) is reported as NO_DATA_FOUND;
        // inserts are not checked this way.
        if (!createOperation && result == 0) {
            throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, WearerInvoiceCategory po, long sysUserID) throws Exception {
        return this.createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, WearerInvoiceCategory po, long sysUserID) throws Exception {
        this.createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    protected void actionsAfterCreatePO(WearerInvoiceCategory obj) throws ServerArchipelException {

        super.actionsAfterCreatePO(obj);

        WearerInvoiceCategory dealerRetailer = obj;
        if (dealerRetailer.getAllWearerInventoryCategoryProducts() != null) {
            genericStoreAll(dealerRetailer.getID(), dealerRetailer.getAllWearerInventoryCategoryProducts());
        }

    }

    @Override
    protected void actionsAfterStorePO(WearerInvoiceCategory obj) throws ServerArchipelException {

        super.actionsAfterStorePO(obj);

        WearerInvoiceCategory dealerRetailer = obj;
        if (dealerRetailer.getAllWearerInventoryCategoryProducts() != null) {
            genericStoreAll(dealerRetailer.getID(), dealerRetailer.getAllWearerInventoryCategoryProducts());
        }

    }

    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("CUSTOMER")) {
            return "CUSTOMER_ID";
        } else {
            throw new IllegalArgumentException("Wrong column property " + property);
        }
    }
    
     @Override
    public ArrayList<WearerInvoiceCategory> getCollectionForCombo(long customerID, long productID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<WearerInvoiceCategory> list = null;
        try {
            String sqlStatement = 
                    "select wic.wearerinvoicecategory_id, wic.code, wic.description\n" + 
                    "  from wearerinvoicecategory wic\n" + 
                    " where wic.customer_id = ?\n" + 
                    (productID > 0 ? "   and exists\n" +
                    " (select 1\n" + 
                    "          from wearerinvoicecategoryproduct wicp\n" + 
                    "         where wicp.wearerinvoicecategory_id = wic.wearerinvoicecategory_id\n" + 
                    "           and wicp.product_id = ?)" : "");
            
             stmt = con.prepareStatement(sqlStatement);
         
            stmt.setLong(1, customerID);
            // The second placeholder exists only when the product subquery was added, so it is
            // bound under the same productID > 0 test.
            if (productID > 0) stmt.setLong(2, productID);
            
            rs = stmt.executeQuery();
            list = new ArrayList<WearerInvoiceCategory>(rs.getFetchSize());
            int index;
            while (rs.next()) {
                index = 1;
                long id = rs.getLong(index++); 
                WearerInvoiceCategory ri = new WearerInvoiceCategory(id);
                 ri.setCode(rs.getString(index++));    
                 ri.setDescription(rs.getString(index++));    
          
                list.add(ri);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return list;
    }
    
    @Override
    public boolean existsWearerInvoiceCategory(long customerID, long productID, String code)  throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean exists = false;
        try {
            String sqlStatement = 
                    "select wic.wearerinvoicecategory_id\n" + 
                    "  from wearerinvoicecategory wic, wearerinvoicecategoryproduct wicp\n" + 
                    " where wic.customer_id = ?\n" +
                    " and wicp.wearerinvoicecategory_id = wic.wearerinvoicecategory_id\n" +
                    " and wicp.product_id = ?\n" + 
                    " and wic.code = ?";
            
             stmt = con.prepareStatement(sqlStatement);
         
            stmt.setLong(1, customerID);
            stmt.setLong(2, productID);
            stmt.setString(3, code);
            rs = stmt.executeQuery();
            if  (rs.next()){
                exists = true;                                   
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return exists;
    }
   
    /**
     * "where 0=0" is always true and exists so that getCollection can append " AND <filter>".
     */
    private static String getSQLSelectAll() {
        return " select WEARERINVOICECATEGORY_ID, CUSTOMER_ID, CODE, DESCRIPTION, EMPLOYERPERCENTAGE, MAXEMPLOYERAMOUNT, SYSTEMUSER_ID, TIMESTAMP "
                + " from WEARERINVOICECATEGORY "
                + " where 0=0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select WEARERINVOICECATEGORY_ID, CUSTOMER_ID, CODE, DESCRIPTION, EMPLOYERPERCENTAGE, MAXEMPLOYERAMOUNT, SYSTEMUSER_ID, TIMESTAMP "
                + " from WEARERINVOICECATEGORY "
                + " where WEARERINVOICECATEGORY_ID = ? ";
    }

    /**
     * The 8 passed to getParams matches the eight listed columns and the eight values
     * createOrStore binds on create.
     */
    private static String getSQLInsert() {
        return " insert into WEARERINVOICECATEGORY "
                + " (WEARERINVOICECATEGORY_ID, CUSTOMER_ID, CODE, DESCRIPTION, EMPLOYERPERCENTAGE, MAXEMPLOYERAMOUNT, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( "+ getParams(8) + " )" ;
             
    }

    /**
     * The key is the last placeholder, which is why createOrStore binds the ID after the timestamp
     * on store.
     */
    private static String getSQLUpdate() {
        return " update WEARERINVOICECATEGORY "
                + " set  CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, EMPLOYERPERCENTAGE = ?, MAXEMPLOYERAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where WEARERINVOICECATEGORY_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from WEARERINVOICECATEGORY where WEARERINVOICECATEGORY_ID = ? ";
    }

    /**
     * Reads the last user and timestamp of one row; "for update" locks that row for the rest of
     * the transaction.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from WEARERINVOICECATEGORY where WEARERINVOICECATEGORY_ID = ? for update ";
    }
}
