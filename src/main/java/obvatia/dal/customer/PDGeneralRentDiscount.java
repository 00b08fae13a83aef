/*
 * Maps GeneralRentDiscount objects (a discount for one product, size definition and finishing
 * method within a general discount list, with start date, type of rent and ratification data) to
 * and from the GENERALRENTDISCOUNT table. The constructor hands insert, update and delete SQL to
 * the PDPOChild base and sets a single-row LOAD query. create and store bind their parameters in
 * the exact column order of those statements, taking the parent list id from the caller. load
 * fills one object by id, while getInfoCollection and loadAll read a whole discount list joined to
 * the codes and session-language descriptions of the related objects.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.bl.customer.GeneralRentDiscount;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * this class is responsible exchanging data from the data source and the persistent entity GeneralRentDiscount
 * (Współczynniki wypożyczenia).
 *
 */
@Repository
final public class PDGeneralRentDiscount
        extends PDPOChild<GeneralRentDiscount> implements IPDGeneralRentDiscount {

    /**Create a GeneralRentDiscount Data accessor object
     */
    public PDGeneralRentDiscount(){
        // The insert names 13 columns to match getParams(13) and the 13 values bound in create.
        // The update has 12 SET columns plus the id in WHERE, also 13, matching store. Adding a
        // column means changing both the SQL text and the binding order.
        super("insert into GENERALRENTDISCOUNT " +
                "(generalrentdiscount_id, generaldiscountlist_id, product_id, sizedefinition_id, finishingmethod_id," +
                " discount, startdate, typeofrent, systemuser_id, timestamp, ratificationstartdate," +
                " ratificationuser_id, ratificationtimestamp)" +
                " values (" + getParams(13) + ")",

                "update GENERALRENTDISCOUNT " +
                        "set generaldiscountlist_id = ?, product_id = ?, sizedefinition_id = ?, finishingmethod_id = ?, " +
                        " discount = ?, startdate = ?, typeofrent = ?, systemuser_id = ?, timestamp = ?, ratificationstartdate = ?, ratificationuser_id = ?, ratificationtimestamp = ? " +
                        " where generalrentdiscount_id = ? ",
                "delete from GENERALRENTDISCOUNT " +
                        "where generalrentdiscount_id = ?");

        // LOAD returns 15 columns that load reads by position, so their order must match the
        // setter order there; the creation user and timestamp columns are read here but never
        // written by the insert or update.
        LOAD = "select generalrentdiscount_id, generaldiscountlist_id, product_id, sizedefinition_id, finishingmethod_id, discount " +
                ", startdate, typeofrent, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp, creationuser_id, creationtimestamp from GENERALRENTDISCOUNT where generalrentdiscount_id = ? ";
    }

    /**Store data object
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, GeneralRentDiscount obj, long sysUserID)
            throws SQLException {
        // idx walks the update placeholders in order: generaldiscountlist_id comes first and the
        // record id comes last, for the WHERE clause.
        int idx = 1;
        GeneralRentDiscount grd = obj;
        stmt.setLong(idx++, parentID);
        // Product, size definition and finishing method must all be set, because getID is called
        // on each one.
        stmt.setLong(idx++, grd.getProduct().getID());
        stmt.setLong(idx++, grd.getSizeDefinition().getID());
        stmt.setLong(idx++, grd.getFinishingMethod().getID());
        stmt.setDouble(idx++, grd.getDiscount());
        stmt.setDate(idx++, grd.getStartDate());
        stmt.setInt(idx++, grd.getTypeOfRent());
        stmt.setLong(idx++, sysUserID);
        // The row timestamp is always set to the current time on update; the object's own
        // timestamp is not used.
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, grd.getRatificationStartDate());
        // A ratification user id of 0 is written as SQL NULL. getLong in load reads NULL back as
        // 0, so an unratified record keeps 0 across a save and reload.
        if (grd.getRatificationUserID() != 0) {
            stmt.setLong(idx++, grd.getRatificationUserID());
        } else {
            stmt.setNull(idx++, Types.NUMERIC);
        }
        stmt.setTimestamp(idx++, grd.getRatificationTimestamp());
        stmt.setLong(idx++, obj.getID());
        // Zero affected rows means no record has this id, and this is reported as an SQLException
        // carrying the NO_DATA_FOUND code.
        int rows = stmt.executeUpdate();
        if (rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    /**
     * load content of persistent object
     */
    @Override
    public void load(GeneralRentDiscount obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        long sysUserID = 0;
        ResultSet rs = null;
        try {
            // The connection belongs to the current transaction and stays open; the finally block
            // closes only the result set and the statement.
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(LOAD);
            GeneralRentDiscount grd = obj;
            // idx does double duty here: after binding the id parameter it equals 2, which is the
            // first column after the id that is already known.
            int idx = 1;
            stmt.setLong(idx++, grd.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // Related objects are created holding only their id, and the genericLoadInfo calls
            // below fill in product, size and finishing method details.
            grd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));
            grd.setProduct(new Product(rs.getLong(idx++)));
            grd.setSizeDefinition(new SizeDefinition(rs.getLong(idx++)));
            grd.setFinishingMethod(new FinishingMethod(rs.getLong(idx++)));
            grd.setDiscount(rs.getDouble(idx++));
            grd.setStartDate(rs.getDate(idx++));
            grd.setTypeOfRent(rs.getByte(idx++));
            grd.setSystemUserID(rs.getLong(idx++));
            grd.setTimestamp(rs.getTimestamp(idx++));
            grd.setRatificationStartDate(rs.getDate(idx++));
            grd.setRatificationUserID(rs.getLong(idx++));
            grd.setRatificationTimestamp(rs.getTimestamp(idx++));
            grd.setCreationUserID(rs.getLong(idx++));
            grd.setCreationTimestamp(rs.getTimestamp(idx++));
            genericLoadInfo(grd.getProduct());
            genericLoadInfo(grd.getSizeDefinition());
            genericLoadInfo(grd.getFinishingMethod());
        } catch (Exception ex) {
            // Every failure, including the missing-row case, goes to the handler; if the handler
            // returns, obj may be left partly filled.
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**Create  a data record in tabel GENERALRENTDISCOUNT
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, GeneralRentDiscount obj, long sysUserID)
            throws SQLException {
        long id = 0;
        GeneralRentDiscount grd = obj;
        try {
            // The new key comes from getTableNextID on the transaction connection, and any failure
            // is rewrapped as an SQLException with a localized message.
            id = getTableNextID(Transaction.getConnection(), "GENERALRENTDISCOUNT");
        } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
        }
        int idx = 1;
        stmt.setLong(idx++, id);
        // The id is set on obj before the insert runs, so the caller sees it even if execute then
        // throws.
        obj.setID(id);
        stmt.setLong(idx++, parentID);
        stmt.setLong(idx++, grd.getProduct().getID());
        stmt.setLong(idx++, grd.getSizeDefinition().getID());
        stmt.setLong(idx++, grd.getFinishingMethod().getID());
        stmt.setDouble(idx++, grd.getDiscount());
        stmt.setDate(idx++, grd.getStartDate());
        // Type of rent is narrowed to a byte, so values outside -128..127 wrap around; for
        // example, 200 becomes -56.
        stmt.setByte(idx++, (byte) grd.getTypeOfRent());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, grd.getRatificationStartDate());
        if (grd.getRatificationUserID() != 0) {
            stmt.setLong(idx++, grd.getRatificationUserID());
        } else {
            stmt.setNull(idx++, Types.NUMERIC);
        }
        stmt.setTimestamp(idx++, grd.getRatificationTimestamp());
        // Unlike store, create does not check how many rows were affected.
        stmt.execute();
        return id;
    }

    /**
     * Selection by criteria is not supported; always returns null.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria obj) throws ServerArchipelException {
        return null;
    }

    /**
     * load all records in the datasource specified by the generalDiscountListID
     */
    public ArrayList getInfoCollection(long generalDiscountListID)
            throws ServerArchipelException {
        ArrayList al = null;
        // The connection is fetched outside the try, so a failure here is not passed to
        // ExceptionHandlerServer.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList descr;
        DescriptionObject dob;
        getSession().getCurrentLanguage().getID();
        try {
            // The comma joins are inner joins, so a discount whose product, size or finishing
            // method has no matching row is left out. Rows are sorted by product, size and
            // finishing codes, then by newest start date first within each combination.
            String sqlStatement =
                    "SELECT A.GENERALRENTDISCOUNT_ID, " +
                            "A.GENERALDISCOUNTLIST_ID, " +
                            "A.STARTDATE, " +
                            "A.DISCOUNT, " +
                            "A.TYPEOFRENT, " +
                            "A.SYSTEMUSER_ID, " +
                            "A.TIMESTAMP, " +
                            " PRODUCT.PRODUCT_ID, " +
                            "PRODUCT.CODE, " +
                            getCFsDescriptionSubSelect("PRODUCT.PRODUCT_ID",
                                    "PRODUCT") + ", " +
                            "SIZEDEFINITION.SIZEDEFINITION_ID, " +
                            "SIZEDEFINITION.CODE, " +
                            getCFsDescriptionSubSelect("SIZEDEFINITION.SIZEDEFINITION_ID", "SIZEDEFINITION") + ", " +
                            "FINISHINGMETHOD.FINISHINGMETHOD_ID, " +
                            "FINISHINGMETHOD.CODE, " +
                            getCFsDescriptionSubSelect("FINISHINGMETHOD.FINISHINGMETHOD_ID", "FINISHINGMETHOD") + ", " +
                            "A.RATIFICATIONSTARTDATE, " +
                            "A.RATIFICATIONUSER_ID, " +
                            "A.RATIFICATIONTIMESTAMP, " +
                            "A.CREATIONUSER_ID, " +
                            "A.CREATIONTIMESTAMP " +
                            "FROM GENERALRENTDISCOUNT A, " +
                            "PRODUCT, " +
                            "SIZEDEFINITION, " +
                            "FINISHINGMETHOD " +
                            "WHERE GENERALDISCOUNTLIST_ID = ? and " +
                            " A.PRODUCT_ID = PRODUCT.PRODUCT_ID AND " +
                            "A.SIZEDEFINITION_ID = SIZEDEFINITION.SIZEDEFINITION_ID AND " +
                            "A.FINISHINGMETHOD_ID = FINISHINGMETHOD.FINISHINGMETHOD_ID " +
                            " ORDER BY PRODUCT.CODE, SIZEDEFINITION.CODE, FINISHINGMETHOD.CODE ASC, A.STARTDATE DESC";
            // Because the three description sub-selects sit in the select list ahead of the WHERE
            // clause, the discount list id is parameter 4.
            stmt = con.prepareStatement(sqlStatement);
            // the three description sub-selects each take the language id
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, getSession().getCurrentLanguage().getID());
            stmt.setLong(3, getSession().getCurrentLanguage().getID());
            stmt.setLong(4, generalDiscountListID);
            rs = stmt.executeQuery();
            // The fetch size is only a driver hint used as the starting capacity; the list grows
            // as rows are added, and a size of 0 still works.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Each row is read by position: 7 discount columns, then id, code and description
                // for each of product, size and finishing method, then 5 ratification and creation
                // columns, 21 in total.
                int idx = 1;
                GeneralRentDiscount grd = new GeneralRentDiscount(rs.getLong(idx++));
                grd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));
                grd.setStartDate(rs.getDate(idx++));
                grd.setDiscount(rs.getDouble(idx++));
                grd.setTypeOfRent(rs.getByte(idx++));
                grd.setSystemUserID(rs.getLong(idx++));
                grd.setTimestamp(rs.getTimestamp(idx++));
                // get Product
                Product product = new Product(rs.getLong(idx++));
                product.setCode(rs.getString(idx++));
                // Each related object gets a single description of kind 'U', in the session's
                // current language, taken from its sub-select.
                dob =
                        new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(idx++));
                descr = new ArrayList();
                descr.add(dob);
                product.setAllDescriptions(descr);
                // get SizeDefinition
                SizeDefinition sd = new SizeDefinition(rs.getLong(idx++));
                sd.setCode(rs.getString(idx++));
                dob =
                        new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(idx++));
                descr = new ArrayList();
                descr.add(dob);
                sd.setAllDescriptions(descr);
                // get Finishingmethod
                FinishingMethod fm = new FinishingMethod(rs.getLong(idx++));
                fm.setCode(rs.getString(idx++));
                dob =
                        new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(idx++));
                descr = new ArrayList();
                descr.add(dob);
                fm.setAllDescriptions(descr);
                grd.setRatificationStartDate(rs.getDate(idx++));
                grd.setRatificationUserID(rs.getLong(idx++));
                grd.setRatificationTimestamp(rs.getTimestamp(idx++));
                grd.setCreationUserID(rs.getLong(idx++));
                grd.setCreationTimestamp(rs.getTimestamp(idx++));
                // The related objects are attached only after all columns of the row have been
                // read.
                grd.setProduct(product);
                grd.setSizeDefinition(sd);
                grd.setFinishingMethod(fm);
                al.add(grd);
            }
            return al;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // After a handled failure the result is null if the error came before the query ran,
            // or a partial list if it came while rows were being read.
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * load all records belonging to the given parent id
     */
    @Override
    public ArrayList loadAll(long customerID) throws ServerArchipelException {
        // The value passed as customerID is used as the general discount list id in
        // getInfoCollection.
        return getInfoCollection(customerID);
    }

    /**   Returns GeneralRentDiscount error message
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralRentDiscount grd = (GeneralRentDiscount) po;
        // The message is the localized prefix followed by the product, size and finishing codes
        // and the start date, separated by slashes, so all three related objects must be set.
        return getResourceBundle().getString("msgGeneralRentDiscount") + grd.getProduct().getCode() + "/" +
                grd.getSizeDefinition().getCode() + "/" + grd.getFinishingMethod().getCode() + "/" + grd.getStartDate();
    }

    /**   Returns parrent GeneralDiscountList ID
     */
    @Override
    protected long getParentID(PersistentObject po) {
        GeneralRentDiscount grd = (GeneralRentDiscount) po;
        // The parent is the owning GeneralDiscountList, which must be set. Its id is the value
        // that create and store write to generaldiscountlist_id.
        return grd.getGeneralDiscountList().getID();
    }
}
