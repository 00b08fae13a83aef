/*
 * Persists MRP codes in the MRPCODE table. The constructor installs insert, update, delete,
 * single-row select and row-lock SQL into the inherited PersistenceDelegate fields. create, store
 * and loadInfo fill those statements' placeholders in a fixed column order, through createOrStore
 * for writes. getCollection builds a filtered list query, joining PRODUCT only when a supplier,
 * product-group or stock-room filter is present, and binds its parameters in the order the SQL
 * fragments were appended. The remaining queries read the products linked to a code and check for
 * duplicate codes or referencing products, passing failures to ExceptionHandlerServer.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Product;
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
public final class PDMRPCode extends PersistenceDelegate<MRPCode> implements IPDMRPCode {

    /**
     * The column order in each statement string set here must match the index order used by
     * loadInfo and createOrStore, or values land in the wrong columns.
     */
    public PDMRPCode() {
        this.CREATE = getSQLInsert();
        this.STORE = getSQLUpdate();
        this.REMOVE = getSQLDelete();
        this.LOAD = getSQLSelectOneRecord();
        this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

    }

    @Override
    public ArrayList<MRPCode> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MRPCode> al = null;
        // -1 marks a filter as absent; later checks test for > 0, so zero or negative IDs passed
        // in the criteria also count as no filter.
        long supplierID = -1;
        String productGroups = null;
        long stockRoomID = -1;
        long defaultSupplierID = -1;

        if (sc != null) {
            SelectionCriteria.ConditionObject co = sc.getConditionForField("filterOnProductSupplier");

            if (co != null) {
                // The custom conditions are removed from sc before getSQLWhere runs so they are
                // not turned into generic column conditions; this changes the caller's criteria
                // object.
                sc.removeCondition(co);

                // The value must be a Long; any other type throws ClassCastException here, before
                // the try block, so it is not passed to the exception handler below.
                supplierID = (Long) co.value;
            }

            co = sc.getConditionForField("filterOnProductGroups");
            if (co != null) {
                sc.removeCondition(co);
                // Expected as a comma-separated list of numeric IDs such as "3, 7", which
                // parseIDList turns into bind values.
                productGroups = (String) co.value;
            }

            //the filter holds 2 values: the stock room ID and the default supplier ID
            co = sc.getConditionForField("filterSDISupplier");

            if (co != null) {
                sc.removeCondition(co);

                ArrayList<Long> filter = (ArrayList) co.value;
                // A list whose size is not exactly 2 is ignored, leaving both IDs at -1 so the
                // stock-room filter is skipped.
                if (filter != null && filter.size() == 2) {
                    stockRoomID = filter.get(0);
                    defaultSupplierID = filter.get(1);
                }
            }
        }

        // PRODUCT is joined only when a product-level filter is active; distinct in the select
        // collapses the repeated MRP code rows the join yields when several products share one
        // code.
        boolean addProductTable = (stockRoomID > 0 && defaultSupplierID > 0)
                || supplierID > 0
                || productGroups != null;
        try {
            // A non-numeric entry makes Long.parseLong throw, which the catch below hands to
            // ExceptionHandlerServer, so al stays null.
            long[] productGroupIDs = productGroups != null ? parseIDList(productGroups) : null;
            String sqlStatement = " select distinct(M.MRPCODE_ID), M.CODE, M.DESCRIPTION, M.ACTIVE, M.SYSTEMUSER_ID, M.TIMESTAMP "
                    + " from MRPCODE M "
                    + (addProductTable ? " ,PRODUCT P " : " ")
                    + " WHERE 0=0 "
                    + (addProductTable ? " and M.MRPCODE_ID = P.MRPCODE_ID " : " ")
                    + (productGroupIDs != null ? " and P.productgroup_id in (" + getParams(productGroupIDs.length) + ")" : " ");


            // With both stock-room values and a supplier, a product matches if it has that
            // supplier or is stocked in that room with that default supplier; e.g. supplierID 5,
            // stockRoomID 2, defaultSupplierID 9 append one or-group with three placeholders bound
            // as 5, 2, 9.
            if (stockRoomID > 0 && defaultSupplierID > 0) {
                if (supplierID > 0)
                    sqlStatement = sqlStatement.concat(" and (p.supplier_id = ?"
                            + " or (p.product_id in (select distinct(sdi.product_id) from stockdefinitionperitem sdi"
                            + " where sdi.stockroom_id = ? and sdi.defaultsupplier_id = ?) ))");
                else
                    sqlStatement = sqlStatement.concat(" and (p.product_id in (select distinct(sdi.product_id) from stockdefinitionperitem sdi"
                            + " where sdi.stockroom_id = ? and sdi.defaultsupplier_id = ?) )");
            } else if (supplierID > 0) {
                sqlStatement = sqlStatement.concat(" and p.supplier_id = ? ");
            }

            // getSQLWhere sees only the conditions left after the three custom ones were removed
            // above.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            // i is the next placeholder index, and binding must follow the append order: group
            // IDs, then supplier, stock room, default supplier, then generic conditions. Example:
            // two groups and only a supplier use indices 1 and 2 for the groups and 3 for the
            // supplier, so doBindVariables starts at 4.
            int i = 1;
            if (productGroupIDs != null) {
                for (long groupID : productGroupIDs) {
                    stmt.setLong(i++, groupID);
                }
            }
            if (stockRoomID > 0 && defaultSupplierID > 0) {
                if (supplierID > 0) {
                    stmt.setLong(i++, supplierID);
                    stmt.setLong(i++, stockRoomID);
                    stmt.setLong(i++, defaultSupplierID);
                } else {
                    stmt.setLong(i++, stockRoomID);
                    stmt.setLong(i++, defaultSupplierID);
                }
            } else if (supplierID > 0) {
                stmt.setLong(i++, supplierID);
            }

            if (sqlWhere != null)
                doBindVariables(i, stmt, sc);

            rs = stmt.executeQuery();
            al = new ArrayList<MRPCode>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // index is moved past column 1, the ID already read, so the remaining fields are
                // read from column 2 on.
                int index = 1;
                ++index;
                MRPCode mrpcode = new MRPCode(id);
                mrpcode.setCode(rs.getString(index++));
                mrpcode.setDescription(rs.getString(index++));
                // Only the exact string "Y" counts as active; null, "y" or "N" all give false.
                mrpcode.setActive("Y".equals(rs.getString(index++)));
                mrpcode.setSystemUserID(rs.getLong(index++));
                mrpcode.setTimestamp(rs.getTimestamp(index++));

                al.add(mrpcode);
            }
        } catch (Exception e) {
            // If the handler returns normally, al is returned as it stands: null when the failure
            // came before the list was created, otherwise possibly partly filled.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, MRPCode po) throws Exception {
        int index = 1;
        MRPCode mrpcode = po;
        ResultSet rs = null;

        try {
            stmt.setLong(1, mrpcode.getID());
            rs = stmt.executeQuery();

            // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code instead
            // of leaving the object unfilled.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            index = 2; //skip ID
            mrpcode.setCode(rs.getString(index++));
            mrpcode.setDescription(rs.getString(index++));
            mrpcode.setActive("Y".equals(rs.getString(index++)));
            mrpcode.setSystemUserID(rs.getLong(index++));
            mrpcode.setTimestamp(rs.getTimestamp(index++));

        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Shared by create and store. The insert binds the ID first and then five data columns; the
     * update binds the same five columns and then the ID for its WHERE clause. On create, index
     * moves to 2, so the data columns go to 2..6 for the insert and to 1..5 for the update.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,
                              boolean createOperation) throws Exception {
        long id = 0L;
        int index = 1;
        MRPCode mrpcode = (MRPCode) po;

        if (createOperation) {
            //retrieve ID from DB
            try {
                // The new ID is written back into the object so the caller sees it; a lookup
                // failure is rethrown as SQLException with a localized message.
                id = getTableNextID(Transaction.getConnection(), "MRPCODE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            mrpcode.setID(id);
            stmt.setLong(1, mrpcode.getID());
            index++;
        }

        stmt.setString(index++, mrpcode.getCode());
        stmt.setString(index++, mrpcode.getDescription());
        stmt.setString(index++, mrpcode.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server clock at write time, not the timestamp held by the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) stmt.setLong(index++, po.getID());

        int rows = stmt.executeUpdate();

        // An update that touches no row means the ID no longer exists, reported with
        // NO_DATA_FOUND; on store the method returns 0 because id is set only on create.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, MRPCode po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, MRPCode po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public void remove(long id, boolean logNoDataFoundException, boolean executeActions)
            throws ServerArchipelException {
        super.remove(id, logNoDataFoundException, executeActions);
    }

    /**
     * Splits on commas and trims each piece, so "4, 12" gives {4, 12}; an empty piece such as the
     * one in "4,,12" makes parsing throw.
     */
    private static long[] parseIDList(String list) {
        String[] parts = list.split(",");
        long[] ids = new long[parts.length];
        for (int k = 0; k < parts.length; k++) {
            ids[k] = Long.parseLong(parts[k].trim());
        }
        return ids;
    }

    private static String getSQLSelectAll() {
        return " select MRPCODE_ID,"
                + " CODE,"
                + " DESCRIPTION,"
                + " ACTIVE,"
                + " SYSTEMUSER_ID,"
                + " TIMESTAMP "
                + " from MRPCODE "
                + " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select MRPCODE_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP  from MRPCODE  where MRPCODE_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into MRPCODE "
                + " (MRPCODE_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        return " update MRPCODE "
                + " set "
                + " CODE = ?,"
                + " DESCRIPTION = ?,"
                + " ACTIVE = ?,"
                + " SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ? "
                + " where MRPCODE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from MRPCODE where MRPCODE_ID = ? ";
    }

    /**
     * FOR UPDATE locks the row and returns SYSTEMUSER_ID and TIMESTAMP for the inherited
     * LOCK_AND_GET_UPD_INFO field.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from MRPCODE where MRPCODE_ID = ? for update ";
    }

    /**
     * Inquiry information - returns the name of the db column that
     * corresponds to the passed object property, or null
     * if no DB column name can be matched with the passed property name
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only the ACTIVE property maps to a column; a null property throws NullPointerException.
        if (property.equals("ACTIVE"))
            return "ACTIVE";
        else return null;
    }

    /**
     * returns the given mrpcode and the products referencing it
     */
    @Override
    public ArrayList getExtendedDTOMRPCode(long id) throws ServerArchipelException {
        // Index 0 holds the loaded MRPCode and index 1 the list of referencing products; if the
        // product query fails and the handler returns, index 1 is not added.
        ArrayList result = new ArrayList(2);
        MRPCode code = new MRPCode(id);

        loadInfo(code);
        result.add(code);

        //fetch products that are attached to this MRPCode
        ArrayList productsHavingMRPCode = new ArrayList();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = "SELECT p.product_id, "
                    + "p.code,"
                    + PersistenceDelegate.getCFsDescriptionSubSelect("p.product_id", "product")
                    + ", p.active FROM product p WHERE p.mrpcode_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            // The description sub-select's placeholder comes before the mrpcode_id placeholder in
            // the SQL text, so the language ID is bound first and the MRP code ID second.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, id);
            rs = stmt.executeQuery();
            while (rs.next()) {
                int index = 1;
                Product p = new Product(rs.getLong(index++));
                p.setCode(rs.getString(index++));
                // Each product gets one description, in the session's current language, taken from
                // the sub-select column.
                p.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
                // Unlike the MRP code mapping above, the active flag is compared
                // case-insensitively here.
                p.setActive("Y".equalsIgnoreCase(rs.getString(index++)));
                productsHavingMRPCode.add(p);
            }

            result.add(productsHavingMRPCode);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return result;
    }

    /**
     * search if Products that uses this MRPCode exists
     */
    @Override
    public boolean existsProductsHavingThisMRPCode(long MRPCodeID, boolean checkForActive)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The constant 'x' only signals that a row exists; with checkForActive, only products
        // whose active is 'Y' count.
        String sqlStatement = "select 'x' from product p where p.mrpcode_id = ? "
                + (checkForActive ? "and p.active = 'Y'" : "");

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, MRPCodeID);
            rs = stmt.executeQuery();
            // True as soon as one row is found; no count is needed.
            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        // Reached only when an exception went to the handler and the handler returned, so the
        // answer is then false.
        return false;
    }

    @Override
    public boolean existsMRPCode(MRPCode code) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Codes are compared case-insensitively through upper(), and the object's own row is
        // excluded by its ID, so re-saving a code under a different letter case is not a
        // duplicate.
        String sqlStatement = "select 'x' from mrpcode m where upper(m.code) = upper(?) and m.mrpcode_id <> ?";

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, code.getCode());
            stmt.setLong(2, code.getID());
            rs = stmt.executeQuery();
            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return false;
    }

}
