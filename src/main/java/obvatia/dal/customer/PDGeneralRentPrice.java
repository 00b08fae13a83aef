/*
 * Stores and reads general rent prices, each a row of GENERALRENTPRICE that belongs to one general
 * price list. The constructor hands insert, update and delete SQL to the PDPOChild base and also
 * sets the single-row load, remove-by-list and lock statements. create and store fill those
 * prepared statements through the shared bindValues, so both rely on its parameter order. load,
 * loadAll and getCollection all select COLUMNS with FROM and hand each row to readRow, so a column
 * added to COLUMNS needs a matching read in readRow at the same position.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the rent prices of the general price lists (table GENERALRENTPRICE).
 */
@Repository
public final class PDGeneralRentPrice extends PDPOChild<GeneralRentPrice> implements IPDGeneralRentPrice {

    /**
     * Seventeen columns in a fixed order: the table's own fourteen at 1 to 14, with the ID first
     * and TIMESTAMP last, then the product, size definition and finishing method codes at 15 to
     * 17; readRow reads by these positions.
     */
    private static final String COLUMNS = "A.GENERALRENTPRICE_ID, A.GENERALPRICELIST_ID, A.PRODUCT_ID, A.SIZEDEFINITION_ID, A.FINISHINGMETHOD_ID,"
            + " A.TYPEOFRENT, A.CHANGESPERWEEK, A.INVOICEFREQUENCYNUMBER, A.MAXINVENTORY, A.CONTRACTCOEFFICIENT, A.PRICE,"
            + " A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP"
            + ", P.CODE, S.CODE, F.CODE";

    /**
     * Outer joins keep a price row even when its product, size definition or finishing method row
     * is missing, and the matching code column then reads as null.
     */
    private static final String FROM = " from GENERALRENTPRICE A"
            + " left outer join PRODUCT P on P.PRODUCT_ID = A.PRODUCT_ID"
            + " left outer join SIZEDEFINITION S on S.SIZEDEFINITION_ID = A.SIZEDEFINITION_ID"
            + " left outer join FINISHINGMETHOD F on F.FINISHINGMETHOD_ID = A.FINISHINGMETHOD_ID";

    public PDGeneralRentPrice() {
        // The insert takes 14 parameters with the ID first, while the update binds the same 13
        // values in the same order and puts the ID last as parameter 14; this shared order is what
        // lets create and store both use bindValues.
        super("insert into GENERALRENTPRICE (GENERALRENTPRICE_ID, GENERALPRICELIST_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, TYPEOFRENT,"
                + " CHANGESPERWEEK, INVOICEFREQUENCYNUMBER, MAXINVENTORY, CONTRACTCOEFFICIENT, PRICE, STARTDATE, SYSTEMUSER_ID,"
                + " TIMESTAMP)"
                + " values (" + getParams(14) + ")",
                "update GENERALRENTPRICE set GENERALPRICELIST_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, TYPEOFRENT = ?,"
                        + " CHANGESPERWEEK = ?, INVOICEFREQUENCYNUMBER = ?, MAXINVENTORY = ?, CONTRACTCOEFFICIENT = ?, PRICE = ?,"
                        + " STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                        + " where GENERALRENTPRICE_ID = ?",
                "delete from GENERALRENTPRICE where GENERALRENTPRICE_ID = ?");
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALRENTPRICE_ID = ?";
        REMOVE_ALL = "delete from GENERALRENTPRICE where GENERALPRICELIST_ID = ?";
        // The for update clause locks the selected row until the transaction ends, so the user ID
        // and timestamp it returns cannot change under the caller before commit.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALRENTPRICE where GENERALRENTPRICE_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, GeneralRentPrice price, long sysUserID) throws Exception {
        // The new ID comes from getTableNextID on the transaction's connection and is written into
        // price before the insert, so the caller's object already carries its key.
        long id = getTableNextID(Transaction.getConnection(), "GENERALRENTPRICE");
        price.setID(id);
        stmt.setLong(1, id);
        // bindValues fills parameters 2 to 14 after the ID at 1.
        bindValues(stmt, 2, parentID, price, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, GeneralRentPrice price, long sysUserID) throws Exception {
        // Starting at 1, bindValues fills parameters 1 to 13 and returns 14, the position of the
        // ID in the where clause.
        int index = bindValues(stmt, 1, parentID, price, sysUserID);
        stmt.setLong(index, price.getID());
        // Zero updated rows means no row has this ID, which is raised as an SQLException with
        // NO_DATA_FOUND as its vendor code.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds 13 values from index on and returns the next free index, so index 2 ends at 15 and
     * index 1 at 14. Product, size definition and finishing method must be set, since their getID
     * is called without a null check.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, GeneralRentPrice price, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, price.getProduct().getID());
        stmt.setLong(index++, price.getSizeDefinition().getID());
        stmt.setLong(index++, price.getFinishingMethod().getID());
        stmt.setInt(index++, price.getTypeOfRent());
        stmt.setInt(index++, price.getChangesPerWeek());
        stmt.setInt(index++, price.getInvoiceFrequencyNumber());
        stmt.setInt(index++, price.getMaxInventory());
        stmt.setDouble(index++, price.getCoefficient());
        stmt.setDouble(index++, price.getPrice());
        stmt.setDate(index++, price.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the time of binding, not the one held by price, so every create
        // or store writes a new one.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(GeneralRentPrice price) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, price.getID());
            rs = stmt.executeQuery();
            // A missing row becomes NO_DATA_FOUND and goes to ExceptionHandlerServer with the
            // isLogNoDataFoundException() flag, in the same catch as any other failure.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, price);
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
        } finally {
            // The result set and statement are closed on every path, including after a failed
            // query.
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Fills price from a row of COLUMNS; the referred objects get their ID and code.
     */
    private void readRow(ResultSet rs, GeneralRentPrice price) throws SQLException {
        // Reading starts at column 2 because the caller handles the ID in column 1: load already
        // has it set, and loadAll and getCollection pass it to the GeneralRentPrice constructor.
        int index = 2;
        price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
        price.setProduct(new Product(rs.getLong(index++)));
        price.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
        price.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
        price.setTypeOfRent(rs.getInt(index++));
        price.setChangesPerWeek(rs.getInt(index++));
        price.setInvoiceFrequencyNumber(rs.getInt(index++));
        price.setMaxInventory(rs.getInt(index++));
        price.setCoefficient(rs.getDouble(index++));
        price.setPrice(rs.getDouble(index++));
        price.setStartDate(rs.getDate(index++));
        price.setSystemUserID(rs.getLong(index++));
        price.setTimestamp(rs.getTimestamp(index++));
        // The codes at columns 15 to 17 go onto the Product, SizeDefinition and FinishingMethod
        // objects created above, so those setters must run first.
        price.getProduct().setCode(rs.getString(index++));
        price.getSizeDefinition().setCode(rs.getString(index++));
        price.getFinishingMethod().setCode(rs.getString(index++));
    }

    @Override
    public List<GeneralRentPrice> loadAll(long parentID) throws ServerArchipelException {
        return loadAll(parentID, null);
    }

    /**
     * The prices of the general price list that meet the criteria as well (all of them without
     * criteria), the newest first.
     */
    @Override
    public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralRentPrice> prices = new ArrayList<>();
        try {
            // Parameter 1 is the price list ID, so the criteria condition is appended with AND and
            // its variables are bound from 2 on.
            String sqlStatement = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Sorting by the three codes groups the rows per product, size and finishing
            // combination before STARTDATE orders them inside each group.
            stmt = con.prepareStatement(sqlStatement + " order by P.CODE, S.CODE, F.CODE, A.STARTDATE desc");
            stmt.setLong(1, parent);
            if (sqlWhere != null) {
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralRentPrice price = new GeneralRentPrice(rs.getLong(1));
                readRow(rs, price);
                prices.add(price);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return prices;
    }

    @Override
    public ArrayList<GeneralRentPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralRentPrice> prices = new ArrayList<>();
        try {
            // The always-true 0=0 lets the criteria text be appended with AND in every case; when
            // getSQLWhere returns null, every row of the table is read.
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows are grouped by price list first, then by the three codes, with the newest start
            // date first inside each group.
            stmt = con.prepareStatement(sqlStatement + " order by A.GENERALPRICELIST_ID, P.CODE, S.CODE, F.CODE, A.STARTDATE desc");
            if (sqlWhere != null) {
                // No parameter precedes the criteria here, so they are bound through the overload
                // without a start index.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralRentPrice price = new GeneralRentPrice(rs.getLong(1));
                readRow(rs, price);
                prices.add(price);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return prices;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Maps a property name to a column qualified with the alias A; note that coefficient maps
        // to CONTRACTCOEFFICIENT. A name not listed throws IllegalArgumentException, and a null
        // name throws NullPointerException from the switch.
        switch (property) {
        case "product":
            return "A.PRODUCT_ID";
        case "sizeDefinition":
            return "A.SIZEDEFINITION_ID";
        case "finishingMethod":
            return "A.FINISHINGMETHOD_ID";
        case "typeOfRent":
            return "A.TYPEOFRENT";
        case "changesPerWeek":
            return "A.CHANGESPERWEEK";
        case "invoiceFrequencyNumber":
            return "A.INVOICEFREQUENCYNUMBER";
        case "maxInventory":
            return "A.MAXINVENTORY";
        case "coefficient":
            return "A.CONTRACTCOEFFICIENT";
        case "generalPriceList":
            return "A.GENERALPRICELIST_ID";
        case "startDate":
            return "A.STARTDATE";
        case "price":
            return "A.PRICE";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public ArrayList<GeneralRentPrice> getSizeSpecialRentPricesForToolTip(GeneralRentPrice sp) throws ServerArchipelException {
        throw new UnsupportedOperationException("getSizeSpecialRentPricesForToolTip");
    }

    @Override
    public List<GeneralRentPrice> getGeneralRentPriceList(PersistentObject po, ProductListPerCustomer plpc) throws ServerArchipelException {
        throw new UnsupportedOperationException("getGeneralRentPriceList");
    }

    @Override
    protected long getParentID(PersistentObject po) {
        // A price without a price list yields -1 instead of failing.
        GeneralPriceList priceList = ((GeneralRentPrice) po).getGeneralPriceList();
        return priceList != null ? priceList.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralRentPrice price = (GeneralRentPrice) po;
        // Missing references print as empty text. For example, codes A1, M and F with type 1, 2
        // changes, frequency 4, max inventory 10, coefficient 1.5 and no start date give
        // "GeneralRentPrice A1/M/F/1/2/4/10/1.5/null".
        return "GeneralRentPrice " + (price.getProduct() != null ? price.getProduct().getCode() : "")
                + "/" + (price.getSizeDefinition() != null ? price.getSizeDefinition().getCode() : "")
                + "/" + (price.getFinishingMethod() != null ? price.getFinishingMethod().getCode() : "")
                + "/" + price.getTypeOfRent()
                + "/" + price.getChangesPerWeek()
                + "/" + price.getInvoiceFrequencyNumber()
                + "/" + price.getMaxInventory()
                + "/" + price.getCoefficient()
                + "/" + price.getStartDate();
    }
}
