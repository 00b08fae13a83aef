/*
 * Stores and reads general repair prices, each a row of GENERALREPAIRPRICE that belongs to one
 * general price list and refers to one repair type. The constructor passes insert, update and
 * delete SQL to the PDPOChild base and sets the single-row load, remove-by-list and lock
 * statements. create and store fill their statements through bindValues, whose order matches the
 * insert after its ID and the update before its where clause. Every read selects COLUMNS with FROM
 * and fills objects through readRow, which depends on that column order.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRepairPrice;
import obvatia.bl.scan.RepairType;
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
 * The persistence delegate of the repair prices of the general price lists (table GENERALREPAIRPRICE).
 */
@Repository
public final class PDGeneralRepairPrice extends PDPOChild<GeneralRepairPrice> implements IPDGeneralRepairPrice {

    /**
     * Nine columns in a fixed order: the table's own eight at 1 to 8, with the ID first and
     * TIMESTAMP last, then the repair type code at 9.
     */
    private static final String COLUMNS = "A.GENERALREPAIRPRICE_ID, A.GENERALPRICELIST_ID, A.REPAIRTYPE_ID, A.PRICEPERMINUTE, A.PRICE, A.STARTDATE,"
            + " A.SYSTEMUSER_ID, A.TIMESTAMP"
            + ", R.CODE";

    /**
     * The outer join keeps a price whose repair type row is missing, and R.CODE then reads as
     * null.
     */
    private static final String FROM = " from GENERALREPAIRPRICE A"
            + " left outer join REPAIRTYPE R on R.REPAIRTYPE_ID = A.REPAIRTYPE_ID";

    public PDGeneralRepairPrice() {
        // The insert takes 8 parameters with the ID first, while the update binds the same 7
        // values in the same order and puts the ID last as parameter 8.
        super("insert into GENERALREPAIRPRICE (GENERALREPAIRPRICE_ID, GENERALPRICELIST_ID, REPAIRTYPE_ID, PRICEPERMINUTE, PRICE, STARTDATE, SYSTEMUSER_ID,"
                + " TIMESTAMP)"
                + " values (" + getParams(8) + ")",
                "update GENERALREPAIRPRICE set GENERALPRICELIST_ID = ?, REPAIRTYPE_ID = ?, PRICEPERMINUTE = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?,"
                        + " TIMESTAMP = ?"
                        + " where GENERALREPAIRPRICE_ID = ?",
                "delete from GENERALREPAIRPRICE where GENERALREPAIRPRICE_ID = ?");
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALREPAIRPRICE_ID = ?";
        REMOVE_ALL = "delete from GENERALREPAIRPRICE where GENERALPRICELIST_ID = ?";
        // The for update clause locks the row until the transaction ends while its user ID and
        // timestamp are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALREPAIRPRICE where GENERALREPAIRPRICE_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, GeneralRepairPrice price, long sysUserID) throws Exception {
        // The ID is taken from getTableNextID and set on price before the insert, so the object
        // carries its key once the insert succeeds.
        long id = getTableNextID(Transaction.getConnection(), "GENERALREPAIRPRICE");
        price.setID(id);
        stmt.setLong(1, id);
        // bindValues fills parameters 2 to 8.
        bindValues(stmt, 2, parentID, price, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, GeneralRepairPrice price, long sysUserID) throws Exception {
        // From index 1, bindValues fills parameters 1 to 7 and returns 8, where the ID of the
        // where clause goes.
        int index = bindValues(stmt, 1, parentID, price, sysUserID);
        stmt.setLong(index, price.getID());
        // No updated row means no row with this ID, which is reported with the NO_DATA_FOUND
        // vendor code.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds 7 values and returns the next free index: starting at 2 it returns 9, and starting at
     * 1 it returns 8. The repair type must be set, since its getID is called without a check.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, GeneralRepairPrice price, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, price.getRepairType().getID());
        stmt.setDouble(index++, price.getPricePerMinute());
        stmt.setDouble(index++, price.getPrice());
        stmt.setDate(index++, price.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The current time replaces whatever timestamp price holds.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(GeneralRepairPrice price) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, price.getID());
            rs = stmt.executeQuery();
            // An absent row is raised as NO_DATA_FOUND and handled together with the
            // isLogNoDataFoundException() flag.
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
    private void readRow(ResultSet rs, GeneralRepairPrice price) throws SQLException {
        // Column 1, the ID, is skipped because load already has it and the list readers pass it to
        // the constructor.
        int index = 2;
        price.setGeneralPriceList(new GeneralPriceList(rs.getLong(index++)));
        price.setRepairType(new RepairType(rs.getLong(index++)));
        price.setPricePerMinute(rs.getDouble(index++));
        price.setPrice(rs.getDouble(index++));
        price.setStartDate(rs.getDate(index++));
        price.setSystemUserID(rs.getLong(index++));
        price.setTimestamp(rs.getTimestamp(index++));
        // Column 9 goes onto the RepairType created two steps earlier, so that step must come
        // first.
        price.getRepairType().setCode(rs.getString(index++));
    }

    @Override
    public List<GeneralRepairPrice> loadAll(long parentID) throws ServerArchipelException {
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
        ArrayList<GeneralRepairPrice> prices = new ArrayList<>();
        try {
            // The price list ID takes parameter 1, so the criteria condition follows with AND and
            // binds from 2.
            String sqlStatement = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows are grouped by repair type code, with the newest start date first within each
            // code.
            stmt = con.prepareStatement(sqlStatement + " order by R.CODE, A.STARTDATE desc");
            stmt.setLong(1, parent);
            if (sqlWhere != null) {
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralRepairPrice price = new GeneralRepairPrice(rs.getLong(1));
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
    public ArrayList<GeneralRepairPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralRepairPrice> prices = new ArrayList<>();
        try {
            // The always-true 0=0 allows appending the criteria with AND, and reads the whole
            // table when there are none.
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows are grouped by price list first, then by repair type code.
            stmt = con.prepareStatement(sqlStatement + " order by A.GENERALPRICELIST_ID, R.CODE, A.STARTDATE desc");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralRepairPrice price = new GeneralRepairPrice(rs.getLong(1));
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
        // Only these five properties have columns qualified with the alias A; any other name
        // throws IllegalArgumentException.
        switch (property) {
        case "repairType":
            return "A.REPAIRTYPE_ID";
        case "pricePerMinute":
            return "A.PRICEPERMINUTE";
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
    protected long getParentID(PersistentObject po) {
        // Returns -1 when no price list is set.
        GeneralPriceList priceList = ((GeneralRepairPrice) po).getGeneralPriceList();
        return priceList != null ? priceList.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralRepairPrice price = (GeneralRepairPrice) po;
        // A missing repair type prints as empty text; for example, code R1 with 0.5 per minute and
        // no start date gives "GeneralRepairPrice R1/0.5/null".
        return "GeneralRepairPrice " + (price.getRepairType() != null ? price.getRepairType().getCode() : "")
                + "/" + price.getPricePerMinute()
                + "/" + price.getStartDate();
    }
}
