/*
 * Reads and writes the volume-discount purchase prices of a supplier product, each of which
 * applies from a start date and a minimum quantity. The constructor passes the insert, update and
 * delete SQL to PDPOChild. create and store fill those prepared statements through createOrStore,
 * so the bind order there must match the column order of that SQL. loadAll reads a product's rows,
 * newest start date first, and flags each row as active using the row IDs that getAllActivePrices
 * reports as current. All database work uses the connection returned by Transaction.getConnection.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.SupplierProdVolumeDiscountPrice;
import obvatia.bl.product.SupplierProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSupplierProdVolumeDiscountPrice extends PDPOChild<SupplierProdVolumeDiscountPrice> implements IPDSupplierProdVolumeDiscountPrice {

    /**
     * The insert names the ID first and the update names it last, in its where clause;
     * createOrStore depends on exactly these two orders when it numbers its parameters.
     */
    public PDSupplierProdVolumeDiscountPrice() {
        super("insert into SUPPLIERPRODVOLUMEDISCOUNT (SUPPLIERPRODVOLUMEDISCOUNT_ID, supplierproduct_id, startdate, purchaseprice, fromquantity, systemuser_id, timestamp) values (" + getParams(7) + ")",
              "update SUPPLIERPRODVOLUMEDISCOUNT set supplierproduct_id=?, startdate=?, purchaseprice=?, fromquantity=?, systemuser_id=?, timestamp=?   where SUPPLIERPRODVOLUMEDISCOUNT_ID = ? ",
              "delete from SUPPLIERPRODVOLUMEDISCOUNT where SUPPLIERPRODVOLUMEDISCOUNT_ID = ? ");
        LOAD = "select SUPPLIERPRODVOLUMEDISCOUNT_ID, supplierproduct_id, startdate, purchaseprice, fromquantity, systemuser_id, timestamp from SUPPLIERPRODVOLUMEDISCOUNT where SUPPLIERPRODVOLUMEDISCOUNT_ID = ? ";
    }

    @Override
    public ArrayList<SupplierProdVolumeDiscountPrice> loadAll(long parentID) throws ServerArchipelException {
        // With no date, every row is returned and activeness is judged for the current day.
        return loadAll(parentID, null, false, false);
    }

    /**
     * Returns the product's rows with the newest start date first. A non-null date drops rows that
     * start after it and is also the day on which activeness is judged. With retrieveFirst only
     * the first row of that order is kept; when sortQuantity is set, that is the highest
     * fromquantity among the latest start date.
     */
    @Override
    public ArrayList<SupplierProdVolumeDiscountPrice> loadAll(long parentID, Date date, boolean sortQuantity, boolean retrieveFirst) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        String sqlStatement = "";
        ResultSet rs = null;
        ArrayList<SupplierProdVolumeDiscountPrice> al = new ArrayList<SupplierProdVolumeDiscountPrice>();

        try {
            // The active IDs are fetched before the main query so that each row can be flagged as
            // soon as it is read.
            ArrayList allActivePrices = getAllActivePrices(parentID, date == null ? new Date(System.currentTimeMillis()) : date);

            sqlStatement = "select SUPPLIERPRODVOLUMEDISCOUNT_ID, supplierproduct_id, startdate, purchaseprice, fromquantity, systemuser_id, timestamp " +
                           "from SUPPLIERPRODVOLUMEDISCOUNT where supplierproduct_id = ? ";
            if (date != null) {
                sqlStatement += " and STARTDATE <= ? ";
            }
            sqlStatement += "ORDER BY STARTDATE DESC ";
            // fromquantity only breaks ties within one start date, because STARTDATE DESC is
            // sorted first.
            if (sortQuantity) {
                sqlStatement += ", fromquantity DESC ";
            }
            stmtLoadAll = con.prepareStatement(sqlStatement);
            stmtLoadAll.setLong(1, parentID);
            // The date is bound as parameter 2 only when the clause above has added that
            // placeholder.
            if (date != null) {
                stmtLoadAll.setDate(2, date);
            }

            rs = stmtLoadAll.executeQuery();
            while (rs.next()) {
                SupplierProdVolumeDiscountPrice price = new SupplierProdVolumeDiscountPrice(rs.getLong(1));
                // Only the parent ID is set on the SupplierProduct; none of its other fields is
                // loaded here.
                price.setSupplierProduct(new SupplierProduct(parentID));
                price.setStartDate(rs.getDate(3));
                price.setPrice(rs.getDouble(4));
                price.setQuantity(rs.getDouble(5));
                price.setSystemUserID(rs.getLong(6));
                price.setTimestamp(rs.getTimestamp(7));
                price.setActive(allActivePrices.contains(price.getID()));

                al.add(price);
                if (retrieveFirst) {
                    break;
                }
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
        return al;
    }

    /**
     * Returns the IDs that are current on the given day: for each fromquantity tier of the
     * product, the row with the latest start date not after that day. Example: tier 10 has rows
     * starting on day 1 and day 5, and tier 20 has one row starting on day 3. For day 4 the result
     * holds the day-1 tier-10 row and the tier-20 row; the day-5 row fails r1.STARTDATE <= ?. Two
     * rows of one tier with the same start date are both kept, because the subquery counts only
     * starts that are strictly later.
     */
    private ArrayList getAllActivePrices(long parentID, Date date) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        String sqlStatement = "";
        ResultSet rs = null;
        ArrayList al = new ArrayList();

        try {
            sqlStatement = "select r1.SUPPLIERPRODVOLUMEDISCOUNT_ID " +
                           "from supplierprodvolumediscount r1 " +
                           "where r1.supplierproduct_id = ? and r1.STARTDATE <= ? " +
                           "and 0=(select count(*) from supplierprodvolumediscount r2 " +
                           "where r1.supplierproduct_id=r2.supplierproduct_id and r1.fromquantity=r2.fromquantity and r2.startdate<=? and r2.startdate > r1.startdate) ";


            stmtLoadAll = con.prepareStatement(sqlStatement);
            stmtLoadAll.setLong(1, parentID);
            stmtLoadAll.setDate(2, date);
            // The same day is bound twice, once for r1 and once for r2 inside the count subquery.
            stmtLoadAll.setDate(3, date);

            rs = stmtLoadAll.executeQuery();
            while (rs.next()) {
                Long priceID = rs.getLong(1);
                al.add(priceID);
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

        return al;
    }

    @Override
    public void load(SupplierProdVolumeDiscountPrice po) throws ServerArchipelException {}


    /**
     * Serves both create and store. On create, a new ID from getTableNextID is stored on the
     * object and bound first, so the binds are 1 ID, 2 parent, 3 start date, 4 price, 5 quantity,
     * 6 user and 7 timestamp. On store, the same values go to 1 to 6 and the object's ID goes to 7
     * for the where clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
    	long id=0;
        int index = 1;
        SupplierProdVolumeDiscountPrice price = (SupplierProdVolumeDiscountPrice)po;
        if (createOperation){
            try {
	            id = getTableNextID(Transaction.getConnection(), "SUPPLIERPRODVOLUMEDISCOUNT");
            } catch (Exception ex) {
                // A failure to get an ID becomes an SQLException with the bundled message and the
                // original cause, and the statement is never executed.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            po.setID(id);
            stmt.setLong(index++, price.getID());
        }
        stmt.setLong(index++, parentID);
        stmt.setDate(index++, price.getStartDate());
        stmt.setDouble(index++, price.getPrice());
        stmt.setDouble(index++, price.getQuantity());
        stmt.setLong(index++, sysUserID);
        // The timestamp is the server's current time, not a value held by the price object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
    	if(!createOperation){
    		// An update that matches no row raises an SQLException with an empty reason and state
    		// and NO_DATA_FOUND as its vendor code.
    		if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
    	}
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, SupplierProdVolumeDiscountPrice po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SupplierProdVolumeDiscountPrice po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        // The parent is the supplier product, so getSupplierProduct must be set before this is
        // called.
        SupplierProdVolumeDiscountPrice price = (SupplierProdVolumeDiscountPrice) po;
        return price.getSupplierProduct().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        SupplierProdVolumeDiscountPrice price = (SupplierProdVolumeDiscountPrice) po;
        return price.toString();
    }

}
