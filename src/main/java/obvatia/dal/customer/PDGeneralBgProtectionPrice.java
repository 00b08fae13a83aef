/*
 * Persists the budget protection prices that belong to a general price list as child rows of
 * GENERALBGPROTECTIONPRICE, keyed by GENERALPRICELIST_ID. The constructor hands the insert, update
 * and delete statements to PDPOChild and sets the load, remove-all and lock queries. create and
 * store take the owning list ID separately from the price and bind through bindValues. All reads
 * join product and size definition to fetch their codes, and readRow fills the price with
 * referenced objects that carry only an ID and a code. getParentID and getErrorMessage give the
 * parent class the list ID and a readable label, and three interface methods throw
 * UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralBgProtectionPrice;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.customer.BudgetProtectionPriceDTO;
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
 * The persistence delegate of the budget protection prices of the general price lists (table
 * GENERALBGPROTECTIONPRICE).
 */
@Repository
public final class PDGeneralBgProtectionPrice extends PDPOChild<GeneralBgProtectionPrice> implements IPDGeneralBgProtectionPrice {

    /**
     * readRow depends on this order: the nine price columns come first, and the product code and
     * size code follow as columns 10 and 11.
     */
    private static final String COLUMNS = "A.GENERALBGPROTECTIONPRICE_ID, A.GENERALPRICELIST_ID, A.PRODUCT_ID, A.SIZEDEFINITION_ID, A.PRICECOMPONENT,"
            + " A.PRICE, A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP"
            + ", P.CODE, S.CODE";

    /**
     * The left outer joins keep a price whose product or size row is missing. The code is then
     * NULL.
     */
    private static final String FROM = " from GENERALBGPROTECTIONPRICE A"
            + " left outer join PRODUCT P on P.PRODUCT_ID = A.PRODUCT_ID"
            + " left outer join SIZEDEFINITION S on S.SIZEDEFINITION_ID = A.SIZEDEFINITION_ID";

    public PDGeneralBgProtectionPrice() {
        // The insert binds the ID at 1 and bindValues fills 2 to 9. The update takes eight set
        // values from bindValues, and store binds the where clause ID at 9.
        super("insert into GENERALBGPROTECTIONPRICE (GENERALBGPROTECTIONPRICE_ID, GENERALPRICELIST_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICECOMPONENT, PRICE,"
                + " STARTDATE, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(9) + ")",
                "update GENERALBGPROTECTIONPRICE set GENERALPRICELIST_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, PRICECOMPONENT = ?, PRICE = ?, STARTDATE = ?,"
                        + " SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                        + " where GENERALBGPROTECTIONPRICE_ID = ?",
                "delete from GENERALBGPROTECTIONPRICE where GENERALBGPROTECTIONPRICE_ID = ?");
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALBGPROTECTIONPRICE_ID = ?";
        // REMOVE_ALL deletes every price of one general price list, by the parent ID.
        REMOVE_ALL = "delete from GENERALBGPROTECTIONPRICE where GENERALPRICELIST_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALBGPROTECTIONPRICE where GENERALBGPROTECTIONPRICE_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, GeneralBgProtectionPrice price, long sysUserID) throws Exception {
        // The new ID comes from the table and is set on the price before it is bound at index 1.
        long id = getTableNextID(Transaction.getConnection(), "GENERALBGPROTECTIONPRICE");
        price.setID(id);
        stmt.setLong(1, id);
        // The list ID comes from the parentID argument, not from the price's own list reference.
        bindValues(stmt, 2, parentID, price, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, GeneralBgProtectionPrice price, long sysUserID) throws Exception {
        // Starting at 1, bindValues fills 1 to 8 and returns 9, the index of the where clause ID.
        int index = bindValues(stmt, 1, parentID, price, sysUserID);
        stmt.setLong(index, price.getID());
        // No updated row means the price ID does not exist, which is raised as NO_DATA_FOUND.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Product and size definition must be set, because their getID is called directly. The current
     * time is written as the change timestamp.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, GeneralBgProtectionPrice price, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, price.getProduct().getID());
        stmt.setLong(index++, price.getSizeDefinition().getID());
        stmt.setInt(index++, price.getPriceComponent());
        stmt.setDouble(index++, price.getPrice());
        stmt.setDate(index++, price.getStartDate());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(GeneralBgProtectionPrice price) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // This class prepares LOAD itself instead of going through a loadInfo hook, so it also
            // closes the statement.
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, price.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, price);
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Fills price from a row of COLUMNS; the referred objects get their ID and code.
     */
    private void readRow(ResultSet rs, GeneralBgProtectionPrice price) throws SQLException {
        // Column 1 is the ID, already on the price, so reading starts at 2. JDBC getLong returns 0
        // for NULL, so a missing product or size reference becomes an object with ID 0.
        int index = 2;
        price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
        price.setProduct(new Product(rs.getLong(index++)));
        price.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
        price.setPriceComponent(rs.getInt(index++));
        price.setPrice(rs.getDouble(index++));
        price.setStartDate(rs.getDate(index++));
        price.setSystemUserID(rs.getLong(index++));
        price.setTimestamp(rs.getTimestamp(index++));
        // Columns 10 and 11, from the joins, put the codes on the objects just created above.
        price.getProduct().setCode(rs.getString(index++));
        price.getSizeDefinition().setCode(rs.getString(index++));
    }

    @Override
    public List<GeneralBgProtectionPrice> loadAll(long parentID) throws ServerArchipelException {
        // No criteria means every price of the list.
        return loadAll(parentID, null);
    }

    /**
     * The prices of the general price list that meet the criteria as well (all of them without
     * criteria), the newest first.
     */
    public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralBgProtectionPrice> prices = new ArrayList<>();
        try {
            // The parent list ID takes placeholder 1, so any criteria come after it.
            String sqlStatement = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Within one product, size and price component, the latest start date comes first. For
            // example, prices starting on two dates for the same product, size and component are
            // returned newer first.
            stmt = con.prepareStatement(sqlStatement + " order by P.CODE, S.CODE, A.PRICECOMPONENT, A.STARTDATE desc");
            stmt.setLong(1, parent);
            if (sqlWhere != null) {
                // Criteria variables are bound from index 2 because index 1 holds the parent ID.
                // getCollection has no parent and uses the overload without an index.
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Column 1 holds the ID, which the price is constructed with before readRow fills
                // the rest.
                GeneralBgProtectionPrice price = new GeneralBgProtectionPrice(rs.getLong(1));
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
    public ArrayList<GeneralBgProtectionPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralBgProtectionPrice> prices = new ArrayList<>();
        try {
            // 0=0 gives a where clause that criteria can extend with AND.
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // This uses the same order as loadAll, preceded by the list ID, so the prices of one
            // list stay together.
            stmt = con.prepareStatement(sqlStatement + " order by A.GENERALPRICELIST_ID, P.CODE, S.CODE, A.PRICECOMPONENT, A.STARTDATE desc");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralBgProtectionPrice price = new GeneralBgProtectionPrice(rs.getLong(1));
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
        // Every column is qualified with A because the query also joins PRODUCT and
        // SIZEDEFINITION, which share column names such as PRODUCT_ID. Unknown properties throw
        // IllegalArgumentException.
        switch (property) {
        case "product":
            return "A.PRODUCT_ID";
        case "sizeDefinition":
            return "A.SIZEDEFINITION_ID";
        case "priceComponent":
            return "A.PRICECOMPONENT";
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
    public List<GeneralBgProtectionPrice> getInfoCollection(SelectionCriteria sc, long customerId) throws ServerArchipelException {
        // These three lookups are not supported here and throw UnsupportedOperationException when
        // called.
        throw new UnsupportedOperationException("getInfoCollection");
    }

    @Override
    public ArrayList<GenericPrice> getAllGeneralBgProtectionPricesForContractProduct(BudgetProtectionPriceDTO dto) throws ServerArchipelException {
        throw new UnsupportedOperationException("getAllGeneralBgProtectionPricesForContractProduct");
    }

    @Override
    public GenericPrice findContractGeneralBudgetProtectionPrice(BudgetProtectionPriceDTO dto) throws ServerArchipelException {
        throw new UnsupportedOperationException("findContractGeneralBudgetProtectionPrice");
    }

    /**
     * The prices that meet the criteria, with the codes of their product and size.
     */
    @Override
    public ArrayList<GeneralBgProtectionPrice> getCollectionExtended(SelectionCriteria selection) throws ServerArchipelException {
        // getCollection already returns the product and size codes through the joins, so the
        // extended collection is the same query.
        return getCollection(selection);
    }

    @Override
    protected long getParentID(PersistentObject po) {
        // A price without a list yields -1 as parent ID.
        GeneralPriceList priceList = ((GeneralBgProtectionPrice) po).getGeneralPriceList();
        return priceList != null ? priceList.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralBgProtectionPrice price = (GeneralBgProtectionPrice) po;
        // Builds the label as product code, size code, price component and start date, separated
        // by "/". A missing product or size gives an empty part. For example, product P1, no size,
        // component 2 and no start date give "GeneralBgProtectionPrice P1//2/null".
        return "GeneralBgProtectionPrice " + (price.getProduct() != null ? price.getProduct().getCode() : "")
                + "/" + (price.getSizeDefinition() != null ? price.getSizeDefinition().getCode() : "")
                + "/" + price.getPriceComponent()
                + "/" + price.getStartDate();
    }
}
