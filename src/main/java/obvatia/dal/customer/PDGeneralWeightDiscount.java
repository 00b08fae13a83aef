/*
 * Maps GeneralWeightDiscount objects to rows of the GENERALWEIGHTDISCOUNT table, each row a
 * discount for one weighing category and soil flag within a general discount list. The constructor
 * gives the insert, update and delete SQL to PDPOChild and sets LOAD. The create and store methods
 * bind values in the column order of those statements, while load and getInfoCollection read rows
 * back by position. Write methods bind and execute a prepared statement supplied by the caller.
 * Read methods use the Transaction connection and close only their own statement and result set.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.bl.customer.GeneralWeightDiscount;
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

import org.springframework.stereotype.Repository;

/**
 * Class used to manipulate a GeneralWeightDiscount object in the database.
 */
@Repository
public final class PDGeneralWeightDiscount extends PDPOChild<GeneralWeightDiscount> implements IPDGeneralWeightDiscount {

    /**
     * The insert has eleven placeholders: the new ID and ten data columns. The update sets the
     * same ten columns and takes the row ID as parameter 11.
     */
    public PDGeneralWeightDiscount() {
        super("insert into GENERALWEIGHTDISCOUNT (generalweightdiscount_id, generaldiscountlist_id, weighingcategory_id, soil, discount" +
                ", startdate, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp) values (" + getParams(
                11) + ")",
                "update GENERALWEIGHTDISCOUNT set generaldiscountlist_id = ?, weighingcategory_id = ?, soil = ?, discount = ?, startdate = ?, " +
                        "systemuser_id = ?, timestamp = ?, ratificationstartdate = ?, ratificationuser_id = ?, ratificationtimestamp = ? where " +
                        "generalweightdiscount_id = ? ", "delete from GENERALWEIGHTDISCOUNT where generalweightdiscount_id = ? ");

        // LOAD adds creationuser_id and creationtimestamp, which the insert and update never
        // write.
        LOAD = "select generalweightdiscount_id, generaldiscountlist_id, weighingcategory_id, soil, discount, startdate, systemuser_id, " +
                "timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp, creationuser_id, creationtimestamp from GENERALWEIGHTDISCOUNT where generalweightdiscount_id = ? ";
    }

    /**
     * Binds the ten SET columns in order and the row ID as parameter 11, stamping systemuser_id
     * with the caller and timestamp with the current time on each call.
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, GeneralWeightDiscount obj, long sysUserID) throws SQLException {
        GeneralWeightDiscount gwd = obj;
        int idx = 1;
        stmt.setLong(idx++, parentID);
        stmt.setLong(idx++, gwd.getWeighingCategory().getID());
        // The boolean soil flag is stored as the single character "Y" or "N".
        stmt.setString(idx++, gwd.isSoil() ? "Y" : "N");
        stmt.setDouble(idx++, gwd.getDiscount());
        stmt.setDate(idx++, gwd.getStartDate());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setDate(idx++, gwd.getRatificationStartDate());
        // A ratification user ID of 0 is written as SQL NULL; getLong reads NULL back as 0 in
        // load.
        if (gwd.getRatificationUserID() != 0)
            stmt.setLong(idx++, gwd.getRatificationUserID());
        else
            stmt.setNull(idx++, java.sql.Types.NUMERIC);
        stmt.setTimestamp(idx++, gwd.getRatificationTimestamp());

        stmt.setLong(idx++, obj.getID());

        // If no row has this ID, the update touches nothing, and that is raised as an SQLException
        // with the NO_DATA_FOUND code.
        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Fills the given object in place from the row matching its ID, which must already be set.
     */
    @Override
    public void load(GeneralWeightDiscount obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        long sysUserID = 0;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(LOAD);
            GeneralWeightDiscount gwd = obj;
            int idx = 1;
            stmt.setLong(idx++, gwd.getID());

            rs = stmt.executeQuery();

            // idx is 2 after the ID is bound, so reading starts at generaldiscountlist_id and
            // skips the known ID in column 1.
            if (rs.next()) {
                gwd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));
                gwd.setWeighingCategory(new WeighingCategory(rs.getLong(idx++)));
                // Only "Y" gives true; "N", any other text and NULL all give false.
                gwd.setSoil("Y".equals(rs.getString(idx++)));
                gwd.setDiscount(rs.getDouble(idx++));
                gwd.setStartDate(rs.getDate(idx++));
                gwd.setSystemUserID(rs.getLong(idx++));
                gwd.setTimestamp(rs.getTimestamp(idx++));
                gwd.setRatificationStartDate(rs.getDate(idx++));
                gwd.setRatificationUserID(rs.getLong(idx++));
                gwd.setRatificationTimestamp(rs.getTimestamp(idx++));
                gwd.setCreationUserID(rs.getLong(idx++));
                gwd.setCreationTimestamp(rs.getTimestamp(idx++));

                // The weighing category is the only reference passed to genericLoadInfo; the
                // discount list keeps only its ID.
                genericLoadInfo(gwd.getWeighingCategory());
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception ex) {
            // Every failure, including the missing-row SQLException, goes to
            // ExceptionHandlerServer.handle, and a failure partway through can leave the object
            // partly filled.
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Gets the next GENERALWEIGHTDISCOUNT ID, stores it on the object and binds it first, then
     * binds the parent ID and the nine remaining columns in insert order. A failure to get the ID
     * is rethrown as an SQLException with a message from the resource bundle.
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, GeneralWeightDiscount obj, long sysUserID) throws SQLException {
        GeneralWeightDiscount gwd = obj;
        long id = 0;

        try {
            id = getTableNextID(Transaction.getConnection(), "GENERALWEIGHTDISCOUNT");
        } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
        }

        int idx = 1;
        stmt.setLong(idx++, id);
        obj.setID(id);
        stmt.setLong(idx++, parentID);
        stmt.setLong(idx++, gwd.getWeighingCategory().getID());
        stmt.setString(idx++, gwd.isSoil() ? "Y" : "N");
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
     * Reads every weight discount of one list in a single join with WEIGHINGCATEGORY, so each
     * result has its category code and current-language description. The query has no ORDER BY, so
     * rows come back in whatever order the database returns them.
     */
    public ArrayList getInfoCollection(long generalDiscountListID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        getSession().getCurrentLanguage().getID();
        WeighingCategory wc = null;

        try {
            String sqlStatement = "SELECT A.GENERALWEIGHTDISCOUNT_ID, A.GENERALDISCOUNTLIST_ID, A.WEIGHINGCATEGORY_ID, A.SOIL, A.STARTDATE, A" +
                    ".DISCOUNT, " + "A.SYSTEMUSER_ID, A.TIMESTAMP, WEIGHINGCATEGORY.CODE, " + getCFsDescriptionSubSelect(
                    "WEIGHINGCATEGORY.WEIGHINGCATEGORY_ID", "WEIGHINGCATEGORY") + ", A.RATIFICATIONSTARTDATE, A.RATIFICATIONUSER_ID, A" +
                    ".RATIFICATIONTIMESTAMP, A.CREATIONUSER_ID, A.CREATIONTIMESTAMP FROM GENERALWEIGHTDISCOUNT A, WEIGHINGCATEGORY WHERE A" +
                    ".GENERALDISCOUNTLIST_ID = ? and  A.WEIGHINGCATEGORY_ID = WEIGHINGCATEGORY.WEIGHINGCATEGORY_ID ";
            stmt = con.prepareStatement(sqlStatement);
            // Parameter 1 is the language for the one description sub-select, which comes before
            // the WHERE clause; parameter 2 is the list ID.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, generalDiscountListID);
            rs = stmt.executeQuery();
            // The fetch size only sets the list's starting capacity; a value of 0 is valid and the
            // list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                // Columns are read in select-list order: ID, list ID, category ID, soil, start
                // date, discount, user, timestamp, category code and description, then the
                // ratification and creation fields.
                int idx = 1;
                GeneralWeightDiscount gwd = new GeneralWeightDiscount(rs.getLong(idx++));

                gwd.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(idx++)));

                // The category is created here, but its code and description are only set further
                // down, because those columns come after the discount fields in the select list.
                wc = new WeighingCategory(rs.getLong(idx++));
                gwd.setSoil("Y".equals(rs.getString(idx++)));
                gwd.setStartDate(rs.getDate(idx++));
                gwd.setDiscount(rs.getDouble(idx++));
                gwd.setSystemUserID(rs.getLong(idx++));
                gwd.setTimestamp(rs.getTimestamp(idx++));

                wc.setCode(rs.getString(idx++));
                wc.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(idx++));
                gwd.setWeighingCategory(wc);

                gwd.setRatificationStartDate(rs.getDate(idx++));
                gwd.setRatificationUserID(rs.getLong(idx++));
                gwd.setRatificationTimestamp(rs.getTimestamp(idx++));
                gwd.setCreationUserID(rs.getLong(idx++));
                gwd.setCreationTimestamp(rs.getTimestamp(idx++));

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
     * The argument is used as the general discount list ID in getInfoCollection.
     */
    @Override
    public ArrayList loadAll(long customerID) throws ServerArchipelException {
        return getInfoCollection(customerID);
    }

    /**
     * Builds the resource-bundle prefix followed by the category code, soil flag, start date and
     * discount, separated by slashes, for example prefix + "HEAVY/true/" + start date + "/2.5".
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        GeneralWeightDiscount gwd = (GeneralWeightDiscount) po;
        return getResourceBundle().getString("msgGeneralWeightDiscount") + gwd.getWeighingCategory().getCode() + "/" + gwd.isSoil() + "/" +
                gwd.getStartDate() + "/" + gwd.getDiscount();
    }

    /**
     * The parent of a weight discount is its general discount list.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        GeneralWeightDiscount gwd = (GeneralWeightDiscount) po;
        return gwd.getGeneralDiscountList().getID();
    }
}
