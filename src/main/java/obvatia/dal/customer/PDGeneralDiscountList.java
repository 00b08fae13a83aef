/*
 * Persists general discount lists in GENERALDISCOUNTLIST together with their discounts, whose
 * class is chosen from the list's numeric discount type. The list row follows the usual delegate
 * flow: the constructor builds the SQL, create and store bind through bindValues, and loadInfo and
 * getCollection read through readRow. The discounts are handled by hooks. After the list is
 * created or stored they are written with genericStoreAll, and before it is removed they are
 * deleted from all three discount tables. loadDetails reads them with genericLoadAll, using the
 * class picked by getDiscountClass. The ratification methods throw UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.bl.customer.GeneralRentDiscount;
import obvatia.bl.customer.GeneralWashDiscount;
import obvatia.bl.customer.GeneralWeightDiscount;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the general discount lists (table GENERALDISCOUNTLIST). The
 * discounts of a list are kept in the table of its discount type (GENERALWASHDISCOUNT,
 * GENERALRENTDISCOUNT, GENERALWEIGHTDISCOUNT) and are stored and removed with it.
 */
@Repository
public final class PDGeneralDiscountList extends PersistenceDelegate<GeneralDiscountList> implements IPDGeneralDiscountList {

    /**
     * The ID is column 1, and the remaining six columns are bound and read from index 2 in this
     * order.
     */
    private static final String COLUMNS = "GENERALDISCOUNTLIST_ID, CODE, DESCRIPTION, DISCOUNTTYPE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

    /**
     * The discount tables, to remove the discounts of a list whatever its type.
     */
    private static final String[] DISCOUNT_TABLES = { "GENERALWASHDISCOUNT", "GENERALRENTDISCOUNT", "GENERALWEIGHTDISCOUNT" };

    public PDGeneralDiscountList() {
        super();
        // getParams(7) must match the seven columns of COLUMNS.
        CREATE = "insert into GENERALDISCOUNTLIST (" + COLUMNS + ") values (" + getParams(7) + ")";
        // The six set values are bound by bindValues from 1, and store binds the ID at 7.
        STORE = "update GENERALDISCOUNTLIST set CODE = ?, DESCRIPTION = ?, DISCOUNTTYPE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where GENERALDISCOUNTLIST_ID = ?";
        LOAD = "select " + COLUMNS + " from GENERALDISCOUNTLIST where GENERALDISCOUNTLIST_ID = ?";
        REMOVE = "delete from GENERALDISCOUNTLIST where GENERALDISCOUNTLIST_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALDISCOUNTLIST where GENERALDISCOUNTLIST_ID = ? for update";
    }

    /**
     * The class of the discounts of a discount type: 1 wash, 2 rent, 5 weight; null for another
     * type.
     */
    private static Class<? extends PersistentObject> getDiscountClass(int discountType) {
        // Types 1, 2 and 5 map to a discount class. Any other number, such as 3, returns null,
        // which loadDetails treats as no discounts.
        switch (discountType) {
        case 1:
            return GeneralWashDiscount.class;
        case 2:
            return GeneralRentDiscount.class;
        case 5:
            return GeneralWeightDiscount.class;
        default:
            return null;
        }
    }

    @Override
    public long create(PreparedStatement stmt, GeneralDiscountList list, long sysUserID) throws Exception {
        // The ID is taken from the table and set on the list before binding, so the discounts
        // written after creation can use it.
        long id = getTableNextID(Transaction.getConnection(), "GENERALDISCOUNTLIST");
        list.setID(id);
        stmt.setLong(1, id);
        // Index 1 holds the ID, so the remaining values start at 2.
        bindValues(stmt, 2, list, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    public void store(PreparedStatement stmt, GeneralDiscountList list, long sysUserID) throws Exception {
        int index = bindValues(stmt, 1, list, sysUserID);
        stmt.setLong(index, list.getID());
        // No updated row means the list ID is unknown, reported as NO_DATA_FOUND.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * The discount type is stored as a number and the active flag as "Y" or "N". The current time
     * becomes the change timestamp. Returns the next free index: 8 from a start of 2, 7 from a
     * start of 1.
     */
    private int bindValues(PreparedStatement stmt, int index, GeneralDiscountList list, long sysUserID) throws SQLException {
        stmt.setString(index++, list.getCode());
        stmt.setString(index++, list.getDescription());
        stmt.setInt(index++, list.getDiscountType());
        stmt.setString(index++, list.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, GeneralDiscountList list) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, list.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, list);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Fills only the list's own columns from index 2. Discounts are not read here; loadDetails has
     * to be called for them. Active is true only for exactly "Y".
     */
    private void readRow(ResultSet rs, GeneralDiscountList list) throws SQLException {
        int index = 2;
        list.setCode(rs.getString(index++));
        list.setDescription(rs.getString(index++));
        list.setDiscountType(rs.getInt(index++));
        list.setActive("Y".equals(rs.getString(index++)));
        list.setSystemUserID(rs.getLong(index++));
        list.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Loads the discounts of the list from the table of its discount type.
     */
    @Override
    public void loadDetails(GeneralDiscountList list) throws ServerArchipelException {
        // The discount type decides which class, and so which table, genericLoadAll reads.
        Class<? extends PersistentObject> discountClass = getDiscountClass(list.getDiscountType());
        if (discountClass == null) {
            // An unknown type gives an empty discount list rather than an error.
            list.setAllDiscounts(new ArrayList<>());
            return;
        }
        // The loaded discounts are copied into a new ArrayList before being set on the list.
        list.setAllDiscounts(new ArrayList<>(genericLoadAll(list.getID(), discountClass)));
    }

    @Override
    protected void actionsAfterCreatePO(GeneralDiscountList list) throws ServerArchipelException {
        // This runs once the list row exists, so the discounts are stored under its new ID.
        storeDiscounts(list);
    }

    /**
     * Stores the discounts of the list after the list, when they are loaded: they replace the ones
     * in the database.
     */
    @Override
    public void actionsAfterStorePO(GeneralDiscountList list) throws ServerArchipelException {
        storeDiscounts(list);
    }

    private void storeDiscounts(GeneralDiscountList list) throws ServerArchipelException {
        List<PersistentObject> discounts = list.getAllDiscounts();
        // A null discount list leaves the stored discounts untouched.
        if (discounts == null) {
            return;
        }
        // An empty list deletes every stored discount of this list. A non-empty one is handed to
        // genericStoreAll with the list ID.
        if (discounts.isEmpty()) {
            removeDiscounts(list.getID());
        } else {
            genericStoreAll(list.getID(), discounts);
        }
    }

    private void removeDiscounts(long listID) throws ServerArchipelException {
        // Deletes from each of the three tables, so the list's type need not be known.
        for (String table : DISCOUNT_TABLES) {
            removeRecords(table, "GENERALDISCOUNTLIST_ID", Long.valueOf(listID));
        }
    }

    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // The discounts are removed before the list row itself.
        removeDiscounts(id);
    }

    @Override
    public ArrayList<GeneralDiscountList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralDiscountList> lists = new ArrayList<>();
        try {
            String sqlStatement = "select " + COLUMNS + " from GENERALDISCOUNTLIST where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Lists are returned grouped by discount type, then by code.
            stmt = con.prepareStatement(sqlStatement + " order by DISCOUNTTYPE, CODE");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralDiscountList list = new GeneralDiscountList(rs.getLong(1));
                readRow(rs, list);
                lists.add(list);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return lists;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Translates criteria properties into columns. Any other name throws
        // IllegalArgumentException.
        switch (property) {
        case "code":
            return "CODE";
        case "description":
            return "DESCRIPTION";
        case "discountType":
            return "DISCOUNTTYPE";
        case "active":
            return "ACTIVE";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public List<DTOPriceRatification> getGeneralDiscountsForRatificationDialog(int paymentType, long customerId) throws ServerArchipelException {
        // This and the next three methods are not supported here and throw
        // UnsupportedOperationException when called.
        throw new UnsupportedOperationException("getGeneralDiscountsForRatificationDialog");
    }

    @Override
    public void confirmRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException {
        throw new UnsupportedOperationException("confirmRatification");
    }

    @Override
    public void deleteForRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException {
        throw new UnsupportedOperationException("deleteForRatification");
    }

    @Override
    public ArrayList loadBothDiscountlists(SelectionCriteria sc, long customerId) throws ServerArchipelException {
        throw new UnsupportedOperationException("loadBothDiscountlists");
    }
}
