/*
 * Reads and writes the rows of BUSINESSUNITSPECIALSCAN, each linking a business unit, a special
 * scan and a product, along with the user and the time of the last change. The constructor fills
 * the inherited SQL fields from the static builders near the end. create and store both go through
 * createOrStore, which binds values in the column order of those insert and update strings.
 * getCollection and loadInfo read rows together with the product code and a description for the
 * session's current language, then swap in a fully loaded SpecialScan from
 * pdWorkstationSpecialScans. The remaining queries check or list special scans not yet assigned to
 * a business unit, and check customer product lists for a product and business unit.
 */
package obvatia.dal.plant;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.BusinessUnitSpecialScan;
import obvatia.bl.product.Product;
import obvatia.bl.scan.SpecialScan;
import obvatia.bl.scan.TransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.scan.IPDWorkstationSpecialScans;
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
public final class PDBusinessUnitSpecialScan extends PersistenceDelegate<BusinessUnitSpecialScan> implements IPDBusinessUnitSpecialScan {

    /**
     * getCollection and loadInfo call this for every row they read, so it must be set before
     * either is used.
     */
    private IPDWorkstationSpecialScans pdWorkstationSpecialScans;

    /**
     * The order of the parameters in the insert and update strings set here must match the order
     * that createOrStore binds them in, so change the two together.
     */
    public PDBusinessUnitSpecialScan() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<BusinessUnitSpecialScan> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<BusinessUnitSpecialScan> al = null;
        try {
            // The description sub-select has its own placeholder, which comes before any filter
            // placeholders; "where 0 = 0" lets an optional filter always be appended with AND.
            String loadAll = " select BUSINESSUNITSPECIALSCAN_ID, BUSINESSUNIT_ID, SPECIALSCANS_ID, PRODUCT_ID, (select PRODUCT.CODE from PRODUCT where PRODUCT.PRODUCT_ID = BUSINESSUNITSPECIALSCAN.PRODUCT_ID), " + getCFsDescriptionSubSelect("BUSINESSUNITSPECIALSCAN.PRODUCT_ID", "PRODUCT", "?") + ", SYSTEMUSER_ID, TIMESTAMP  from BUSINESSUNITSPECIALSCAN where 0 = 0 ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                loadAll = loadAll.concat(" AND " + sqlWhere);
            }
            stmtLoadAll = con.prepareStatement(loadAll);
            // The language ID takes parameter 1 for the description sub-select, so the selection
            // criteria are bound starting at 2.
            stmtLoadAll.setLong(1, getSession().getCurrentLanguage().getID());
            if (sqlWhere != null) {
                doBindVariables(2, stmtLoadAll, sc);
            }
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<BusinessUnitSpecialScan>();
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 was already read as the ID, so reading starts at 2: the business unit,
                // special scan and product IDs, then the product code, the description, the user
                // ID and the timestamp in columns 2 to 8.
                int index = 1;
                index++;
                BusinessUnitSpecialScan businessunitspecialscan = new BusinessUnitSpecialScan(id);
                businessunitspecialscan.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                businessunitspecialscan.setSpecialScan(new SpecialScan(rs.getLong(index++)));
                businessunitspecialscan.setProduct(new Product(rs.getLong(index++)));
                businessunitspecialscan.getProduct().setCode(rs.getString(index++));
                String productDesc = rs.getString(index++);
                // A description is only added when one was found for the current language; a null
                // leaves the product's description list unchanged.
                if (productDesc != null) {
                    businessunitspecialscan.getProduct().addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), productDesc));
                }
                businessunitspecialscan.setSystemUserID(rs.getLong(index++));
                businessunitspecialscan.setTimestamp(rs.getTimestamp(index++));

                // replace the id-only special scan with the fully loaded one
                businessunitspecialscan.setSpecialScan(this.pdWorkstationSpecialScans.getSpecialScan(businessunitspecialscan.getSpecialScan().getID()));
                al.add(businessunitspecialscan);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the caller gets null when the failure
            // comes before the list is created, or a partly filled list after that.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, BusinessUnitSpecialScan businessunitspecialscan) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        ResultSet rs = null;
        try {
            String sqlStatement = " select BUSINESSUNITSPECIALSCAN_ID, BUSINESSUNIT_ID, SPECIALSCANS_ID, PRODUCT_ID, (select PRODUCT.CODE from PRODUCT where PRODUCT.PRODUCT_ID = BUSINESSUNITSPECIALSCAN.PRODUCT_ID), " + getCFsDescriptionSubSelect("BUSINESSUNITSPECIALSCAN.PRODUCT_ID", "PRODUCT", "?") + ", SYSTEMUSER_ID, TIMESTAMP  from BUSINESSUNITSPECIALSCAN where BUSINESSUNITSPECIALSCAN_ID = ?";
            // A new statement is prepared here and assigned to the stmt parameter, so the
            // statement passed in is not executed; the new one is closed in the finally block.
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            // The record ID is parameter 2 because the language ID in the sub-select takes
            // parameter 1.
            stmt.setLong(2, businessunitspecialscan.getID());
            index++;
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row becomes an SQLException with the NO_DATA_FOUND code, which the
                // catch block passes to the handler.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            } else {
                // The column layout is the same as in getCollection, so reading starts at column
                // 2.
                index = 2;
                businessunitspecialscan.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                businessunitspecialscan.setSpecialScan(new SpecialScan(rs.getLong(index++)));
                businessunitspecialscan.setProduct(new Product(rs.getLong(index++)));
                businessunitspecialscan.getProduct().setCode(rs.getString(index++));
                // Unlike getCollection, the description is set directly, even when it is null.
                businessunitspecialscan.getProduct().setDescription(rs.getString(index++));
                businessunitspecialscan.setSystemUserID(rs.getLong(index++));
                businessunitspecialscan.setTimestamp(rs.getTimestamp(index++));

                // replace the id-only special scan with the fully loaded one
                businessunitspecialscan.setSpecialScan(this.pdWorkstationSpecialScans.getSpecialScan(businessunitspecialscan.getSpecialScan().getID()));

            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * On create the bindings are 1 new ID, 2 business unit, 3 special scan, 4 product, 5 user, 6
     * timestamp. On store they are 1 business unit through 5 timestamp, then 6 the record ID for
     * the WHERE clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, BusinessUnitSpecialScan businessunitspecialscan, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                // A failure to get the next ID is wrapped in an SQLException with a localized
                // message, so the insert is never run.
                id = getTableNextID(stmt.getConnection(), "BUSINESSUNITSPECIALSCAN");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The object gets its new ID before the insert runs, so it keeps that ID even if
            // executeUpdate fails.
            businessunitspecialscan.setID(id);
            stmt.setLong(1, businessunitspecialscan.getID());
            index++;
        }
        stmt.setLong(index++, businessunitspecialscan.getBusinessUnit().getID());
        stmt.setLong(index++, businessunitspecialscan.getSpecialScan().getID());
        stmt.setLong(index++, businessunitspecialscan.getProduct().getID());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server's current time, not a value taken from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, businessunitspecialscan.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update is checked: zero affected rows means no record has that ID, which is
        // reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, BusinessUnitSpecialScan businessunitspecialscan, long sysUserID) throws SQLException {
        return createOrStore(stmt, businessunitspecialscan, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, BusinessUnitSpecialScan businessunitspecialscan, long sysUserID) throws SQLException {
        createOrStore(stmt, businessunitspecialscan, sysUserID, false);
    }

    /**
     * Passing any object that is not a BusinessUnitSpecialScan throws ClassCastException at the
     * cast.
     */
    public String getErrorMessage(PersistentObject po) {
        BusinessUnitSpecialScan businessunitspecialscan = (BusinessUnitSpecialScan) po;
        return businessunitspecialscan.toString();
    }

    // query
    private static String getSQLSelectAll() {
        return " select BUSINESSUNITSPECIALSCAN_ID, BUSINESSUNIT_ID, SPECIALSCANS_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP  from BUSINESSUNITSPECIALSCAN  where BUSINESSUNIT_ID = ? ";
    }

    private static String getSQLSelectOneRecord() {
        return " select BUSINESSUNITSPECIALSCAN_ID, BUSINESSUNIT_ID, SPECIALSCANS_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP  from BUSINESSUNITSPECIALSCAN  where BUSINESSUNITSPECIALSCAN_ID = ? ";
    }

    /**
     * The six placeholders match the six values that createOrStore binds on create.
     */
    private static String getSQLInsert() {
        return " insert into BUSINESSUNITSPECIALSCAN  (BUSINESSUNITSPECIALSCAN_ID, BUSINESSUNIT_ID, SPECIALSCANS_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP )  values ( " + getParams(6) + " )";
    }

    /**
     * The record ID is the last parameter, which is why createOrStore binds it after the timestamp
     * when storing.
     */
    private static String getSQLUpdate() {
        return " update BUSINESSUNITSPECIALSCAN  set  BUSINESSUNIT_ID = ?, SPECIALSCANS_ID = ?, PRODUCT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where BUSINESSUNITSPECIALSCAN_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from BUSINESSUNITSPECIALSCAN where BUSINESSUNITSPECIALSCAN_ID = ? ";
    }

    /**
     * "for update" locks the row while returning its last user and timestamp.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from BUSINESSUNITSPECIALSCAN where BUSINESSUNITSPECIALSCAN_ID = ? for update ";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // BUSINESSUNIT_ID is the only property accepted; any other name throws
        // IllegalArgumentException.
        if (property.equals("BUSINESSUNIT_ID")) {
            return "BUSINESSUNIT_ID";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    public boolean existSpecialScansNotDefinedInBU(long businessUnitID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            // Returns a row for each special scan with no assignment to the given business unit.
            String sqlStatement = " select 1 from SPECIALSCANS SSC where not exists (select 1 from BUSINESSUNITSPECIALSCAN BUSS where BUSS.SPECIALSCANS_ID = SSC.SPECIALSCANS_ID and BUSS.BUSINESSUNIT_ID = ?)";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, businessUnitID);
            rs = stmt.executeQuery();
            // One row is enough, so only the first next() is checked: true if at least one special
            // scan is still unassigned.
            result = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Errors while closing go to the same handler, so they do not escape the finally block
            // directly.
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return result;
    }

    @Override
    public boolean existPLPCForProductAndBU(long productID, long businessUnitID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean ret = false;
        try {
            // Matches customer product list entries for the product whose customer has an activity
            // with the given business unit as its processing business unit.
            String sqlStatement = "select 1 from PRODUCTLISTPERCUSTOMER PLPC, CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = PLPC.CUSTOMER_ID and PLPC.PRODUCT_ID = ? and CA.PROCESSBUSINESSUNIT_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, productID);
            stmt.setLong(2, businessUnitID);
            rs = stmt.executeQuery();
            // True if any such entry exists.
            ret = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return ret;
    }

    @Override
    public ArrayList<SpecialScan> getAvailableSpecialScansForBU(long businessUnitID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SpecialScan> al = null;
        try {
            // Lists each special scan not yet assigned to the business unit, with its transaction
            // type's factory description and current-language description.
            String sqlStatement =
                    " select SS.SPECIALSCANS_ID, SS.TRANSACTIONTYPE_ID, TT.FACTORYDESCRIPTION,\n" +
                    getCFsDescriptionSubSelect("TT.TRANSACTIONTYPE_ID", "TRANSACTIONTYPE", "?") + "  from SPECIALSCANS SS, TRANSACTIONTYPE TT\n" +
                    " where SS.TRANSACTIONTYPE_ID = TT.TRANSACTIONTYPE_ID\n" +
                    "   and not exists (select 1\n" +
                    "          from BUSINESSUNITSPECIALSCAN BUSS\n" +
                    "         where BUSS.SPECIALSCANS_ID = SS.SPECIALSCANS_ID\n" +
                    "           and BUSS.BUSINESSUNIT_ID = ?) ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            // The business unit is parameter 2 because the language placeholder in the sub-select
            // comes first in the text.
            stmt.setLong(index, businessUnitID);
            rs = stmt.executeQuery();
            al = new ArrayList<SpecialScan>();
            while (rs.next()) {
                // The index is reset for each row: special scan ID, transaction type ID, factory
                // description, then the localized description in columns 1 to 4.
                index = 1;
                SpecialScan specialscan = new SpecialScan(rs.getLong(index++));
                specialscan.setTransactionType(new TransactionType(rs.getLong(index++)));
                specialscan.getTransactionType().setFactoryDescription(rs.getString(index++));
                String transactionTypeDesc = rs.getString(index++);
                // As in getCollection, a localized description is added only when it is not null.
                if (transactionTypeDesc != null) {
                    specialscan.getTransactionType().addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), transactionTypeDesc));
                }
                al.add(specialscan);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
}
