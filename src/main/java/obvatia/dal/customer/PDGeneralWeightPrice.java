/*
 * Maps general weight prices to and from GENERALWEIGHTPRICE, with one row per weighing category
 * and soil flag within a general price list. The constructor fixes the row-level SQL, and create
 * and store bind through bindValues. Every read uses the COLUMNS and FROM select with readRow,
 * which depends on the column order. The soil flag is stored as a Y or N string and turned back
 * into a boolean when read, and criteria queries append getSQLWhere output mapped through
 * getDBColumnByProperty.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralWeightPrice;
import obvatia.bl.product.WeighingCategory;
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
 * The persistence delegate of the weight prices of the general price lists (table GENERALWEIGHTPRICE).
 */
@Repository
public final class PDGeneralWeightPrice extends PDPOChild<GeneralWeightPrice> implements IPDGeneralWeightPrice {

    /**
     * readRow reads by position: the ID is at 1, the price list ID at 2, soil at 4 and the joined
     * category code last, at 9.
     */
    private static final String COLUMNS = "A.GENERALWEIGHTPRICE_ID, A.GENERALPRICELIST_ID, A.WEIGHINGCATEGORY_ID, A.SOIL, A.PRICE, A.STARTDATE,"
            + " A.SYSTEMUSER_ID, A.TIMESTAMP"
            + ", W.CODE";

    /**
     * The outer join keeps prices whose weighing category row is missing, and their code is then
     * null.
     */
    private static final String FROM = " from GENERALWEIGHTPRICE A"
            + " left outer join WEIGHINGCATEGORY W on W.WEIGHINGCATEGORY_ID = A.WEIGHINGCATEGORY_ID";

    public PDGeneralWeightPrice() {
        // The insert has eight placeholders in create's order. The update lists seven columns and
        // then the row ID, which matches store.
        super("insert into GENERALWEIGHTPRICE (GENERALWEIGHTPRICE_ID, GENERALPRICELIST_ID, WEIGHINGCATEGORY_ID, SOIL, PRICE, STARTDATE, SYSTEMUSER_ID,"
                + " TIMESTAMP)"
                + " values (" + getParams(8) + ")",
                "update GENERALWEIGHTPRICE set GENERALPRICELIST_ID = ?, WEIGHINGCATEGORY_ID = ?, SOIL = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?,"
                        + " TIMESTAMP = ?"
                        + " where GENERALWEIGHTPRICE_ID = ?",
                "delete from GENERALWEIGHTPRICE where GENERALWEIGHTPRICE_ID = ?");
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALWEIGHTPRICE_ID = ?";
        REMOVE_ALL = "delete from GENERALWEIGHTPRICE where GENERALPRICELIST_ID = ?";
        // Reads the last modifier and timestamp and locks the row with for update.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALWEIGHTPRICE where GENERALWEIGHTPRICE_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, GeneralWeightPrice price, long sysUserID) throws Exception {
        // The new ID is put on price before the insert, so the caller's object carries it
        // afterwards.
        long id = getTableNextID(Transaction.getConnection(), "GENERALWEIGHTPRICE");
        price.setID(id);
        stmt.setLong(1, id);
        // With the ID at placeholder 1, the shared values fill placeholders 2 to 8.
        bindValues(stmt, 2, parentID, price, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, GeneralWeightPrice price, long sysUserID) throws Exception {
        // The values fill placeholders 1 to 7, and bindValues returns 8, the ID placeholder of the
        // where clause.
        int index = bindValues(stmt, 1, parentID, price, sysUserID);
        stmt.setLong(index, price.getID());
        // No updated row means the ID does not exist, which is raised as NO_DATA_FOUND.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds the parent ID, weighing category ID, soil flag, price, start date, user and current
     * time, and returns the next index. From 2 it returns 9; from 1 it returns 8. The weighing
     * category must be set, as its ID is read without a null check.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, GeneralWeightPrice price, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, price.getWeighingCategory().getID());
        // true is stored as "Y" and false as "N".
        stmt.setString(index++, price.isSoil() ? "Y" : "N");
        stmt.setDouble(index++, price.getPrice());
        stmt.setDate(index++, price.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The server clock replaces the timestamp on every create and store.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(GeneralWeightPrice price) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, price.getID());
            rs = stmt.executeQuery();
            // An empty result becomes NO_DATA_FOUND for the handler, which is told whether to log
            // it.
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
    private void readRow(ResultSet rs, GeneralWeightPrice price) throws SQLException {
        // Column 1, the ID, is set by the caller, so reading starts at the price list ID.
        int index = 2;
        price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
        price.setWeighingCategory(new WeighingCategory(rs.getLong(index++)));
        // Only an exact "Y" reads as true; "N", null or any other value reads as false.
        price.setSoil("Y".equals(rs.getString(index++)));
        price.setPrice(rs.getDouble(index++));
        price.setStartDate(rs.getDate(index++));
        price.setSystemUserID(rs.getLong(index++));
        price.setTimestamp(rs.getTimestamp(index++));
        price.getWeighingCategory().setCode(rs.getString(index++));
    }

    @Override
    public List<GeneralWeightPrice> loadAll(long parentID) throws ServerArchipelException {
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
        ArrayList<GeneralWeightPrice> prices = new ArrayList<>();
        try {
            String sqlStatement = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows are grouped by category code, then by soil flag, with the newest start date
            // first in each group.
            stmt = con.prepareStatement(sqlStatement + " order by W.CODE, A.SOIL, A.STARTDATE desc");
            stmt.setLong(1, parent);
            if (sqlWhere != null) {
                // Placeholder 1 holds the parent ID, so the criteria start at 2.
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // The ID comes from column 1, which readRow skips.
                GeneralWeightPrice price = new GeneralWeightPrice(rs.getLong(1));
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
    public ArrayList<GeneralWeightPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralWeightPrice> prices = new ArrayList<>();
        try {
            // The 0=0 lets criteria join with AND. When getSQLWhere returns null, every row is
            // returned.
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Sorted by price list first, then the same way as within loadAll.
            stmt = con.prepareStatement(sqlStatement + " order by A.GENERALPRICELIST_ID, W.CODE, A.SOIL, A.STARTDATE desc");
            if (sqlWhere != null) {
                // There is no parent placeholder, so the overload without a start index binds the
                // criteria.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralWeightPrice price = new GeneralWeightPrice(rs.getLong(1));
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

    /**
     * Maps criteria property names to aliased columns of FROM. The soil column holds the Y or N
     * strings written by bindValues, not booleans.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "weighingCategory":
            return "A.WEIGHINGCATEGORY_ID";
        case "soil":
            return "A.SOIL";
        case "generalPriceList":
            return "A.GENERALPRICELIST_ID";
        case "startDate":
            return "A.STARTDATE";
        case "price":
            return "A.PRICE";
        default:
            // An unknown name fails with an IllegalArgumentException that names it.
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    protected long getParentID(PersistentObject po) {
        GeneralPriceList priceList = ((GeneralWeightPrice) po).getGeneralPriceList();
        // Returns -1 when the price has no price list.
        return priceList != null ? priceList.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralWeightPrice price = (GeneralWeightPrice) po;
        // Joins the category code, soil flag and start date with slashes, e.g. "GeneralWeightPrice
        // KG1/true/null". The flag prints as true or false, not as Y or N.
        return "GeneralWeightPrice " + (price.getWeighingCategory() != null ? price.getWeighingCategory().getCode() : "")
                + "/" + price.isSoil()
                + "/" + price.getStartDate();
    }
}
