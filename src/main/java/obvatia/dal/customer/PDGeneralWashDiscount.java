/*
 * Maps GeneralWashDiscount objects to rows of the GENERALWASHDISCOUNT table, each row being a
 * discount for one product, size definition and finishing method combination within a general
 * discount list. The constructor gives the insert, update and delete SQL to PDPOChild and sets
 * LOAD. The create and store methods bind values in the column order of those statements, while
 * load and getInfoCollection read rows back by position. Write methods receive a prepared
 * statement from the caller and only bind and execute it. Read methods take their connection from
 * Transaction and close only their own statement and result set.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.bl.customer.GeneralWashDiscount;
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

import org.springframework.stereotype.Repository;

/**
 * Class used to manipulate a GeneralWashDiscount object in the database.
 */
@Repository
public final class PDGeneralWashDiscount extends PDPOChild<GeneralWashDiscount> implements IPDGeneralWashDiscount {

    /**
     * The insert takes twelve placeholders: the new ID first, then eleven data columns. The update
     * binds the same eleven data columns and puts the row ID last, as the twelfth parameter.
     */
    public PDGeneralWashDiscount() {
        super(
                "insert into GENERALWASHDISCOUNT (generalwashdiscount_id, generaldiscountlist_id, product_id, sizedefinition_id, finishingmethod_id" +
                        ", discount " +
                        "\t, startdate, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp" +
                        ") values (" + getParams(12) + ")",
                "update GENERALWASHDISCOUNT set generaldiscountlist_id = ?, product_id = ?, sizedefinition_id = ?, finishingmethod_id = ?,  " +
                        "\tdiscount = ?, startdate = ?, systemuser_id = ?, timestamp = ?, ratificationstartdate = ?, ratificationuser_id = ?, ratificationtimestamp = ?  " +
                        " where generalwashdiscount_id = ? ",
                "delete from GENERALWASHDISCOUNT where generalwashdiscount_id = ?");

        // LOAD also selects creationuser_id and creationtimestamp, which neither the insert nor
        // the update writes, so this class reads those columns but never sets them.
        LOAD = "select generalwashdiscount_id, generaldiscountlist_id, product_id, sizedefinition_id, finishingmethod_id, discount " +
                "\t, startdate, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp, creationuser_id, creationtimestamp from GENERALWASHDISCOUNT " +
                "where generalwashdiscount_id = ? ";
    }

    /**
     * Delegates to the parent-aware overload, taking the parent ID from the discount's own general
     * discount list.
     */
    @Override
    public void store(PreparedStatement stmt, GeneralWashDiscount obj, long sysUserID) throws Exception {
        store(stmt, obj.getGeneralDiscountList().getID(), obj, sysUserID);
    }

    /**
     * Binds parameters 1 to 11 in the SET order of the update and parameter 12 with the row ID.
     * systemuser_id and timestamp always get the calling user and the current time, so each store
     * stamps the row again.
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, GeneralWashDiscount obj, long sysUserID) throws SQLException {
        GeneralWashDiscount gwd = obj;
        int idx = 1;
        stmt.setLong(idx++, parentID);
        stmt.setLong(idx++, gwd.getProduct().getID());
        stmt.setLong(idx++, gwd.getSizeDefinition().getID());
        stmt.setLong(idx++, gwd.getFinishingMethod().getID());
        stmt.setDouble(idx++, gwd.getDiscount());
        stmt.setDate(idx++, gwd.getStartDate());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, gwd.getRatificationStartDate());
        // A ratification user ID of 0 is stored as SQL NULL rather than 0; JDBC getLong reads NULL
        // back as 0, so the value round-trips through load.
        if (gwd.getRatificationUserID() != 0)
            stmt.setLong(idx++, gwd.getRatificationUserID());
        else
            stmt.setNull(idx++, java.sql.Types.NUMERIC);
        stmt.setTimestamp(idx++, gwd.getRatificationTimestamp());

        stmt.setLong(idx++, obj.getID());

        // Zero updated rows means no row has this ID, and that is reported as an SQLException
        // carrying the NO_DATA_FOUND code instead of passing silently.
        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Fills the given object in place from the row with its ID, so the object must already hold
     * that ID.
     */
    @Override
    public void load(GeneralWashDiscount obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        long sysUserID = 0;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(LOAD);
            GeneralWashDiscount gwd = obj;
            int idx = 1;
            stmt.setLong(idx++, gwd.getID());

            rs = stmt.executeQuery();

            // idx is 2 after binding the ID, which matches the select list: column 1 is the ID
            // that is already known, so reading starts at generaldiscountlist_id in column 2.
            if (rs.next()) {
                // At this point the list, product, size definition and finishing method are built
                // from their IDs alone.
                gwd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));
                gwd.setProduct(new Product(rs.getLong(idx++)));
                gwd.setSizeDefinition(new SizeDefinition(rs.getLong(idx++)));
                gwd.setFinishingMethod(new FinishingMethod(rs.getLong(idx++)));
                gwd.setDiscount(rs.getDouble(idx++));
                gwd.setStartDate(rs.getDate(idx++));
                gwd.setSystemUserID(rs.getLong(idx++));
                gwd.setTimestamp(rs.getTimestamp(idx++));
                gwd.setRatificationStartDate(rs.getDate(idx++));
                gwd.setRatificationUserID(rs.getLong(idx++));
                gwd.setRatificationTimestamp(rs.getTimestamp(idx++));
                gwd.setCreationUserID(rs.getLong(idx++));
                gwd.setCreationTimestamp(rs.getTimestamp(idx++));

                // Only the product, size definition and finishing method are passed to
                // genericLoadInfo; the general discount list keeps only its ID.
                genericLoadInfo(gwd.getProduct());
                genericLoadInfo(gwd.getSizeDefinition());
                genericLoadInfo(gwd.getFinishingMethod());
            } else {
                // A missing row is raised inside the try, so it goes through the same handler as
                // any other failure.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception ex) {
            // Every exception, including the missing-row case, is passed to
            // ExceptionHandlerServer.handle; a failure partway through the reads can leave the
            // object partly filled.
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            // Only the result set and statement are closed; the connection comes from
            // Transaction.getConnection and is not closed here.
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Takes the next GENERALWASHDISCOUNT ID from the transaction's connection, writes it to the
     * object and binds it as parameter 1, then binds the eleven data columns in insert order, with
     * the parent taken from the object's general discount list.
     */
    @Override
    public long create(PreparedStatement stmt, GeneralWashDiscount obj, long sysUserID) throws Exception {
        GeneralWashDiscount gwd = obj;
        long id = 0;

        id = getTableNextID(Transaction.getConnection(), "GENERALWASHDISCOUNT");

        int idx = 1;
        stmt.setLong(idx++, id);
        obj.setID(id);
        stmt.setLong(idx++, gwd.getGeneralDiscountList().getID());
        stmt.setLong(idx++, gwd.getProduct().getID());
        stmt.setLong(idx++, gwd.getSizeDefinition().getID());
        stmt.setLong(idx++, gwd.getFinishingMethod().getID());
        stmt.setDouble(idx++, gwd.getDiscount());
        stmt.setDate(idx++, gwd.getStartDate());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, gwd.getRatificationStartDate());
        if (gwd.getRatificationUserID() != 0)
            stmt.setLong(idx++, gwd.getRatificationUserID());
        else
            stmt.setNull(idx++, java.sql.Types.NUMERIC);
        stmt.setTimestamp(idx++, gwd.getRatificationTimestamp());

        stmt.execute();

        return id;
    }

    /**
     * Works like the other create, but the parent list ID is passed in. A failure to get the next
     * ID is wrapped in an SQLException with a message from the resource bundle, so the method
     * keeps its narrower throws clause.
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, GeneralWashDiscount obj, long sysUserID) throws SQLException {
        GeneralWashDiscount gwd = obj;
        long id = 0;

        try {
            id = getTableNextID(Transaction.getConnection(), "GENERALWASHDISCOUNT");
        } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
        }

        int idx = 1;
        stmt.setLong(idx++, id);
        obj.setID(id);
        stmt.setLong(idx++, parentID);
        stmt.setLong(idx++, gwd.getProduct().getID());
        stmt.setLong(idx++, gwd.getSizeDefinition().getID());
        stmt.setLong(idx++, gwd.getFinishingMethod().getID());
        stmt.setDouble(idx++, gwd.getDiscount());
        stmt.setDate(idx++, gwd.getStartDate());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, gwd.getRatificationStartDate());
        if (gwd.getRatificationUserID() != 0)
            stmt.setLong(idx++, gwd.getRatificationUserID());
        else
            stmt.setNull(idx++, java.sql.Types.NUMERIC);
        stmt.setTimestamp(idx++, gwd.getRatificationTimestamp());

        stmt.execute();

        return id;
    }

    @Override
    public ArrayList getCollection(SelectionCriteria obj) throws ServerArchipelException {
        return null;
    }

    /**
     * Reads all wash discounts of one general discount list in a single join with PRODUCT,
     * SIZEDEFINITION and FINISHINGMETHOD, so each result carries the code and current-language
     * description of its product, size and finishing method without further queries.
     */
    public ArrayList getInfoCollection(long generalDiscountListID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        getSession().getCurrentLanguage().getID();

        try {
            // Rows are sorted by product code, then size code, then finishing method code, and
            // within one combination by start date descending. For example, two rows for the same
            // combination come out with the later start date first.
            String sqlStatement = "SELECT A.GENERALWASHDISCOUNT_ID, A.GENERALDISCOUNTLIST_ID, A.STARTDATE, A.DISCOUNT, A.SYSTEMUSER_ID, A.TIMESTAMP, "
                    + "PRODUCT.PRODUCT_ID, PRODUCT.CODE, " + getCFsDescriptionSubSelect("PRODUCT.PRODUCT_ID", "PRODUCT") + ", "
                    + "SIZEDEFINITION.SIZEDEFINITION_ID, SIZEDEFINITION.CODE, " + getCFsDescriptionSubSelect("SIZEDEFINITION.SIZEDEFINITION_ID",
                    "SIZEDEFINITION") + ", " + "FINISHINGMETHOD.FINISHINGMETHOD_ID, FINISHINGMETHOD.CODE, " + getCFsDescriptionSubSelect(
                    "FINISHINGMETHOD.FINISHINGMETHOD_ID", "FINISHINGMETHOD") +
                    ", A.RATIFICATIONSTARTDATE, A.RATIFICATIONUSER_ID, A.RATIFICATIONTIMESTAMP, A.CREATIONUSER_ID, A.CREATIONTIMESTAMP "
                    + "FROM GENERALWASHDISCOUNT A, PRODUCT, SIZEDEFINITION, FINISHINGMETHOD " + "WHERE GENERALDISCOUNTLIST_ID = ? and "
                    + " A.PRODUCT_ID = PRODUCT.PRODUCT_ID AND A.SIZEDEFINITION_ID = SIZEDEFINITION.SIZEDEFINITION_ID AND "
                    + "A.FINISHINGMETHOD_ID = FINISHINGMETHOD.FINISHINGMETHOD_ID  ORDER BY PRODUCT.CODE, "
                    + "SIZEDEFINITION.CODE, FINISHINGMETHOD.CODE ASC, A.STARTDATE DESC";
            stmt = con.prepareStatement(sqlStatement);
            // one language parameter per description sub-select, then the list id
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, getSession().getCurrentLanguage().getID());
            stmt.setLong(3, getSession().getCurrentLanguage().getID());
            // The list ID is bound after the three language parameters because the description
            // sub-selects come before the WHERE clause in the SQL text.
            stmt.setLong(4, generalDiscountListID);
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint; if the driver returns 0, the list still
            // starts valid and empty and grows as rows are added.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                // The reads follow the select list, so inserting or moving a column in the SQL
                // means shifting every read after it.
                int idx = 1;
                GeneralWashDiscount gwd = new GeneralWashDiscount(rs.getLong(idx++));

                gwd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));
                gwd.setStartDate(rs.getDate(idx++));
                gwd.setDiscount(rs.getDouble(idx++));
                gwd.setSystemUserID(rs.getLong(idx++));
                gwd.setTimestamp(rs.getTimestamp(idx++));

                Product product = new Product(rs.getLong(idx++));
                product.setCode(rs.getString(idx++));
                product.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(idx++));

                SizeDefinition sd = new SizeDefinition(rs.getLong(idx++));
                sd.setCode(rs.getString(idx++));
                sd.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(idx++));

                FinishingMethod fm = new FinishingMethod(rs.getLong(idx++));
                fm.setCode(rs.getString(idx++));
                fm.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(idx++));

                gwd.setRatificationStartDate(rs.getDate(idx++));
                gwd.setRatificationUserID(rs.getLong(idx++));
                gwd.setRatificationTimestamp(rs.getTimestamp(idx++));
                gwd.setCreationUserID(rs.getLong(idx++));
                gwd.setCreationTimestamp(rs.getTimestamp(idx++));
                
                // The references are attached only after all of their columns are read, so each
                // row yields a fully built object.
                gwd.setProduct(product);
                gwd.setSizeDefinition(sd);
                gwd.setFinishingMethod(fm);
                
                al.add(gwd);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The argument is passed on as the general discount list ID in the WHERE clause of
     * getInfoCollection.
     */
    @Override
    public ArrayList loadAll(long customerID) throws ServerArchipelException {
        return getInfoCollection(customerID);
    }

    /**
     * Joins the resource-bundle prefix with the product, size and finishing method codes, the
     * start date and the discount, separated by slashes, for example prefix + "P1/M/DRY/" + start
     * date + "/5.0"; all three references must be set.
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralWashDiscount gwd = (GeneralWashDiscount) po;
        return getResourceBundle().getString("msgGeneralWashDiscount") + gwd.getProduct().getCode() + "/" + gwd.getSizeDefinition().getCode() +
                "/" + gwd.getFinishingMethod().getCode() + "/" + gwd.getStartDate() + "/" + gwd.getDiscount();
    }

    /**
     * The parent of a wash discount is its general discount list.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        GeneralWashDiscount gwd = (GeneralWashDiscount) po;
        return gwd.getGeneralDiscountList().getID();
    }
}
