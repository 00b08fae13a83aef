/*
 * Maps general special charge prices to and from the GENERALSPECIALCHARGEPRICE table, one row per
 * price, with each row owned by a general price list through GENERALPRICELIST_ID. The constructor
 * fixes the statements for insert, update, delete, single-row load, removal by price list and
 * locking. create and store bind the same nine values through bindValues and differ only in where
 * the row ID goes. Every read selects COLUMNS from FROM and hands each row to readRow, which
 * depends on the column order of COLUMNS. Criteria queries append the output of getSQLWhere, whose
 * property names getDBColumnByProperty translates into columns.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralSpecialChargePrice;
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
 * The persistence delegate of the special charge prices of the general price lists (table
 * GENERALSPECIALCHARGEPRICE).
 */
@Repository
public final class PDGeneralSpecialChargePrice extends PDPOChild<GeneralSpecialChargePrice> implements IPDGeneralSpecialChargePrice {

    /**
     * readRow reads by position: the row ID is column 1, the price list ID column 2 and the joined
     * special charge code column 11. Adding or moving a column here means changing readRow too.
     */
    private static final String COLUMNS = "A.GENERALSPECIALCHARGEPRICE_ID, A.GENERALPRICELIST_ID, A.SPECIALCHARGE_ID, A.PERCENTAGE, A.MINIMUMAMOUNT,"
            + " A.MAXIMUMAMOUNT, A.PRICE, A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP"
            + ", SC.CODE";

    /**
     * The outer join keeps prices whose special charge row is missing. SC.CODE is then null, and
     * so is the code that readRow sets.
     */
    private static final String FROM = " from GENERALSPECIALCHARGEPRICE A"
            + " left outer join SPECIALCHARGE SC on SC.SPECIALCHARGE_ID = A.SPECIALCHARGE_ID";

    public PDGeneralSpecialChargePrice() {
        // The insert has ten placeholders in the order create binds them. The update puts the nine
        // changed columns first and the row ID last, which matches store.
        super("insert into GENERALSPECIALCHARGEPRICE (GENERALSPECIALCHARGEPRICE_ID, GENERALPRICELIST_ID, SPECIALCHARGE_ID, PERCENTAGE, MINIMUMAMOUNT, MAXIMUMAMOUNT,"
                + " PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(10) + ")",
                "update GENERALSPECIALCHARGEPRICE set GENERALPRICELIST_ID = ?, SPECIALCHARGE_ID = ?, PERCENTAGE = ?, MINIMUMAMOUNT = ?, MAXIMUMAMOUNT = ?, PRICE = ?,"
                        + " STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                        + " where GENERALSPECIALCHARGEPRICE_ID = ?",
                "delete from GENERALSPECIALCHARGEPRICE where GENERALSPECIALCHARGEPRICE_ID = ?");
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALSPECIALCHARGEPRICE_ID = ?";
        REMOVE_ALL = "delete from GENERALSPECIALCHARGEPRICE where GENERALPRICELIST_ID = ?";
        // Reads the last modifier and timestamp and locks the row with for update.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALSPECIALCHARGEPRICE where GENERALSPECIALCHARGEPRICE_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, GeneralSpecialChargePrice price, long sysUserID) throws Exception {
        // The new ID comes from getTableNextID on the transaction's connection. It is written into
        // price before the insert, so the caller's object carries its database ID afterwards.
        long id = getTableNextID(Transaction.getConnection(), "GENERALSPECIALCHARGEPRICE");
        price.setID(id);
        stmt.setLong(1, id);
        // Placeholder 1 already holds the ID, so binding starts at 2 and fills placeholders 2 to
        // 10 of the insert.
        bindValues(stmt, 2, parentID, price, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, GeneralSpecialChargePrice price, long sysUserID) throws Exception {
        // Here the nine values take placeholders 1 to 9, and bindValues returns 10, the index of
        // the where clause's ID placeholder.
        int index = bindValues(stmt, 1, parentID, price, sysUserID);
        stmt.setLong(index, price.getID());
        // Zero updated rows means no row has this ID, which is reported as a NO_DATA_FOUND
        // SQLException.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds the parent ID, special charge ID, percentage, minimum, maximum, price, start date,
     * user and a fresh timestamp from index on, and returns the next free index. Starting at 2 it
     * returns 11; starting at 1 it returns 10. The special charge must be set, as its ID is read
     * without a null check.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, GeneralSpecialChargePrice price, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, price.getSpecialCharge().getID());
        stmt.setDouble(index++, price.getPercentage());
        stmt.setDouble(index++, price.getMinimumAmount());
        stmt.setDouble(index++, price.getMaximumAmount());
        stmt.setDouble(index++, price.getPrice());
        stmt.setDate(index++, price.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server clock at binding time, so every create and store
        // replaces it, whatever the object holds.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(GeneralSpecialChargePrice price) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, price.getID());
            rs = stmt.executeQuery();
            // A missing row becomes a NO_DATA_FOUND SQLException, so it goes through the same
            // handler as other failures. The handler is told whether to log that case.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // The ID is not read back, as price already holds the one searched for.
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
    private void readRow(ResultSet rs, GeneralSpecialChargePrice price) throws SQLException {
        // Column 1 is the row ID, which callers handle themselves, so reading starts at the price
        // list ID.
        int index = 2;
        // The referred price list and special charge are new objects that hold only their ID. The
        // special charge also gets its code from the last column.
        price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
        price.setSpecialCharge(new SpecialCharge(rs.getLong(index++)));
        price.setPercentage(rs.getDouble(index++));
        price.setMinimumAmount(rs.getDouble(index++));
        price.setMaximumAmount(rs.getDouble(index++));
        price.setPrice(rs.getDouble(index++));
        price.setStartDate(rs.getDate(index++));
        price.setSystemUserID(rs.getLong(index++));
        price.setTimestamp(rs.getTimestamp(index++));
        price.getSpecialCharge().setCode(rs.getString(index++));
    }

    @Override
    public List<GeneralSpecialChargePrice> loadAll(long parentID) throws ServerArchipelException {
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
        ArrayList<GeneralSpecialChargePrice> prices = new ArrayList<>();
        try {
            // The first placeholder is always the parent price list ID.
            String sqlStatement = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // Criteria are added with AND, so they narrow the rows of this price list and do
                // not replace the filter.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows are grouped by special charge code, and within each code they are ordered by
            // descending start date.
            stmt = con.prepareStatement(sqlStatement + " order by SC.CODE, A.STARTDATE desc");
            stmt.setLong(1, parent);
            if (sqlWhere != null) {
                // Criteria variables start at placeholder 2 because placeholder 1 holds the parent
                // ID.
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // The ID is read from column 1 here because readRow skips it.
                GeneralSpecialChargePrice price = new GeneralSpecialChargePrice(rs.getLong(1));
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
    public ArrayList<GeneralSpecialChargePrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralSpecialChargePrice> prices = new ArrayList<>();
        try {
            // The always-true 0=0 lets criteria be appended with AND either way. When getSQLWhere
            // returns null, every row of the table is returned.
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Sorted by price list first, then the same way loadAll sorts within one list.
            stmt = con.prepareStatement(sqlStatement + " order by A.GENERALPRICELIST_ID, SC.CODE, A.STARTDATE desc");
            if (sqlWhere != null) {
                // No parent placeholder comes before the criteria here, so the overload without a
                // start index is used.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralSpecialChargePrice price = new GeneralSpecialChargePrice(rs.getLong(1));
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
     * Translates a criteria property name into the aliased column that getSQLWhere can put into
     * the where clause. The returned names use the alias A of FROM.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "specialCharge":
            return "A.SPECIALCHARGE_ID";
        case "percentage":
            return "A.PERCENTAGE";
        case "minimumAmount":
            return "A.MINIMUMAMOUNT";
        case "maximumAmount":
            return "A.MAXIMUMAMOUNT";
        case "generalPriceList":
            return "A.GENERALPRICELIST_ID";
        case "startDate":
            return "A.STARTDATE";
        case "price":
            return "A.PRICE";
        // An unknown property fails with an IllegalArgumentException naming it, and no query is
        // built.
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    protected long getParentID(PersistentObject po) {
        GeneralPriceList priceList = ((GeneralSpecialChargePrice) po).getGeneralPriceList();
        // A price without a price list yields -1 instead of a NullPointerException.
        return priceList != null ? priceList.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralSpecialChargePrice price = (GeneralSpecialChargePrice) po;
        // Joins the code, percentage, minimum, maximum and start date with slashes. For example,
        // code ABC with 5.0, 10.0, 50.0 and no start date gives "GeneralSpecialChargePrice
        // ABC/5.0/10.0/50.0/null". A missing special charge leaves the code empty.
        return "GeneralSpecialChargePrice " + (price.getSpecialCharge() != null ? price.getSpecialCharge().getCode() : "")
                + "/" + price.getPercentage()
                + "/" + price.getMinimumAmount()
                + "/" + price.getMaximumAmount()
                + "/" + price.getStartDate();
    }
}
