/*
 * Maps ReferenceWeighingDetails objects to and from the REFERENCEWEIGHINGDETAILS table using plain
 * JDBC on the connection held by Transaction. The constructor hands the insert, update and delete
 * SQL to PDPOChild and fills the inherited statement fields, which the base class presumably
 * prepares before calling create or store. Both of those go through createOrStore, which binds
 * parameters in the same column order the SQL strings declare. loadAll reads every detail row of
 * one parent weighing, with localized descriptions and a piece weight. getPieceWeight computes
 * that same piece weight for a single product and size.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.ReferenceWeighing;
import obvatia.bl.delivery.ReferenceWeighingDetails;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDReferenceWeighingDetails
        extends PDPOChild<ReferenceWeighingDetails>
        implements IPDReferenceWeighingDetails {

    /**
     * The same insert, update and delete strings go both to the parent constructor and into the
     * inherited CREATE, STORE and REMOVE fields, so any edit to a SQL builder reaches both places.
     */
    public PDReferenceWeighingDetails() {
        super(getSQLInsert(),
                getSQLUpdate(),
                getSQLDelete());

        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Fills an object that already carries its ID from the single-row select; ReferenceWeighing,
     * ProductLink, SizeDefinitionLink and FinishingMethod receive new objects that hold only their
     * IDs.
     */
    public void loadInfo(ReferenceWeighingDetails po) throws ServerArchipelException {
        int index = 1;

        ReferenceWeighingDetails referenceweighingdetails = po;

        Connection con = Transaction.getConnection();

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(1, referenceweighingdetails.getID());

            rs = stmt.executeQuery();

            // With no matching row, an SQLException carrying the NO_DATA_FOUND code goes to
            // ExceptionHandlerServer instead of leaving the object half filled.
            if(!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 is the record's own ID, which the caller already supplied, so reading
            // starts at column 2 (REFERENCEWEIGHING_ID) and follows the select list through
            // TIMESTAMP at column 8.
            index = 2;

            referenceweighingdetails.setReferenceWeighing(new ReferenceWeighing(rs.getLong(index++)));
            referenceweighingdetails.setProductLink(new ProductLink(rs.getLong(index++)));
            referenceweighingdetails.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(index++)));
            referenceweighingdetails.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
            referenceweighingdetails.setQuantity(rs.getInt(index++));
            referenceweighingdetails.setSystemUserID(rs.getLong(index++));
            referenceweighingdetails.setTimestamp(rs.getTimestamp(index++));

        } catch(Exception e) {
            ExceptionHandlerServer.handle(e);
            return;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Only the product link gets its details loaded here, through the inherited genericLoadInfo;
     * the size definition and finishing method keep just their IDs.
     */
    public void loadDetails(ReferenceWeighingDetails referenceweighingdetails) throws ServerArchipelException {
        ReferenceWeighingDetails referenceWeighingDetails = referenceweighingdetails;

    genericLoadInfo(referenceWeighingDetails.getProductLink());
    }

    /**
     * Shared by every create and store overload; createOperation picks whether stmt is the
     * 8-parameter insert or the 8-parameter update.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
        throws Exception {
        long id = 0;
        int index = 1;

        ReferenceWeighingDetails referenceweighingdetails = (ReferenceWeighingDetails) po;

        // On create, a new ID is taken from getTableNextID for this table, written back onto the
        // object and bound as parameter 1, so the data columns start at 2. Any failure is rethrown
        // as an SQLException with a localized message.
        if(createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "REFERENCEWEIGHINGDETAILS");
            } catch(Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            referenceweighingdetails.setID(id);
            stmt.setLong(1, referenceweighingdetails.getID());
            index++;
        }

        // The four link objects must be non-null, because their IDs are read directly. On create
        // these bind to parameters 2 to 5; on update, to 1 to 4.
        stmt.setLong(index++, referenceweighingdetails.getReferenceWeighing().getID());
        stmt.setLong(index++, referenceweighingdetails.getProductLink().getID());
        stmt.setLong(index++, referenceweighingdetails.getSizeDefinitionLink().getID());
        stmt.setLong(index++, referenceweighingdetails.getFinishingMethod().getID());
        stmt.setInt(index++, referenceweighingdetails.getQuantity());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the server's current time, not the value held on the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // The update's WHERE clause takes the ID as its last parameter. For example, in a store,
        // parameters 1 to 7 are the data columns and parameter 8 is the ID.
        if(!createOperation) {
            stmt.setLong(index++, referenceweighingdetails.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that touches no rows means the record is gone, and this is reported as
        // NO_DATA_FOUND. An insert has no such check.
        if((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Returns the newly assigned ID on create and 0 on store.
        return id;
    }

    protected void actionsAfterCreate(ReferenceWeighingDetails obj) throws ServerArchipelException {
        ReferenceWeighingDetails referenceWeighingDetails = obj;
    }

    /**
     * parentID is not used, because the parent reference is already bound from the object's
     * ReferenceWeighing.
     */
    protected long create(PreparedStatement stmt, long parentID, ReferenceWeighingDetails po, long sysUserID)
        throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public long create(PreparedStatement stmt, ReferenceWeighingDetails referenceweighingdetails, long sysUserID)
        throws Exception {
        return createOrStore(stmt, referenceweighingdetails, sysUserID, true);
    }


    public void store(PreparedStatement stmt, ReferenceWeighingDetails referenceweighingdetails, long sysUserID)
        throws Exception {
        createOrStore(stmt, referenceweighingdetails, sysUserID, false);
    }

    protected void store(PreparedStatement stmt, long parentID, ReferenceWeighingDetails po, long sysUserID)
        throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select REFERENCEWEIGHINGDETAILS_ID, REFERENCEWEIGHING_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP " +
               " from REFERENCEWEIGHINGDETAILS " +
               " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select REFERENCEWEIGHINGDETAILS_ID, REFERENCEWEIGHING_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP " +
               " from REFERENCEWEIGHINGDETAILS " +
               " where REFERENCEWEIGHINGDETAILS_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into REFERENCEWEIGHINGDETAILS " +
               " (REFERENCEWEIGHINGDETAILS_ID, REFERENCEWEIGHING_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " + getParams(8) + " )";
    }

    /**
     * The parameter order here (seven data columns, then the ID) must match the binding order in
     * createOrStore.
     */
    private static String getSQLUpdate() {
        return " update REFERENCEWEIGHINGDETAILS " +
               " set " +
               " REFERENCEWEIGHING_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where REFERENCEWEIGHINGDETAILS_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from REFERENCEWEIGHINGDETAILS where REFERENCEWEIGHINGDETAILS_ID = ? ";
    }

    /**
     * The FOR UPDATE clause locks the row while returning the last user and timestamp that wrote
     * it.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from REFERENCEWEIGHINGDETAILS where REFERENCEWEIGHINGDETAILS_ID = ? for update ";
    }

    protected String getErrorMessage(PersistentObject po) {
        return null;
    }

    /**
     * The parent is the ReferenceWeighing the detail points to, so that reference must be set
     * before this is called.
     */
    protected long getParentID(PersistentObject po) {
        ReferenceWeighingDetails rwd = (ReferenceWeighingDetails) po;
        return rwd.getReferenceWeighing().getID();
    }

    /**
     * Returns an ArrayList that is empty when the parent has no details or when the query fails
     * after the handler returns.
     */
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();

        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;

        ArrayList objectList = new ArrayList();

        try {
            // Each getCFsDescriptionSubSelect call brings in one placeholder for the language.
            // Together with the final referenceweighing_id, this gives four parameters. The result
            // columns are: ID; then ID, code and description for each of the product link, size
            // and finishing method; then quantity, user and timestamp; then the size weight
            // (column 14) and the product weight (column 15).
            String strSelect = "select rwd.referenceweighingdetails_id, pro.product_link_id, pro.code,\n" + getCFsDescriptionSubSelect("rwd.product_link_id", "product_link", String.valueOf("?")) + "     , sdl.sizedefinition_link_id, sdl.code,\n" + getCFsDescriptionSubSelect("rwd.sizedefinition_link_id", "sizedefinition_link", String.valueOf("?")) + "     , fm.finishingmethod_id,\n       fm.code,\n" + getCFsDescriptionSubSelect("rwd.finishingmethod_id", "finishingmethod", String.valueOf("?")) + "     , rwd.quantity,\n       rwd.systemuser_id,\n       rwd.timestamp\n     , (select ps.theoreticalweight\r\n          from productsize ps\r\n         where ps.product_id = rwd.product_link_id\r\n           and ps.sizedefinition_id = rwd.sizedefinition_link_id)\r\n      , (select p.theoreticalweight\r\n          from product p\r\n         where p.product_id = rwd.product_link_id) " +
                               " from referenceweighingdetails rwd,\n       product_link             pro,\n       sizedefinition_link      sdl,\n       finishingmethod          fm,\n       referenceweighing        rw\n" +
                               " where rwd.referenceweighing_id = rw.referenceweighing_id\n" +
                               "   and rwd.product_link_id = pro.product_link_id\n" +
                               "   and rwd.sizedefinition_link_id = sdl.sizedefinition_link_id\n" +
                               "   and rwd.finishingmethod_id = fm.finishingmethod_id\n" +
                               "   and rw.referenceweighing_id = ? \n";

            stmtLoadAll = con.prepareStatement(strSelect);
            // Parameters 1 to 3 are the session language for the three description subselects, so
            // their order must follow the order the subselects appear in the SQL.
            stmtLoadAll.setLong(1, getSession().getCurrentLanguage().getID());
            stmtLoadAll.setLong(2, getSession().getCurrentLanguage().getID());
            stmtLoadAll.setLong(3, getSession().getCurrentLanguage().getID());
            stmtLoadAll.setLong(4, parentID);

            rs = stmtLoadAll.executeQuery();

            while(rs.next()) {
                int index = 1;

                ReferenceWeighingDetails referenceWeighingDetails = new ReferenceWeighingDetails(rs.getLong(index++));
                // The parent is rebuilt from parentID instead of being read from a column, because
                // the select does not return referenceweighing_id.
                referenceWeighingDetails.setReferenceWeighing(new ReferenceWeighing(parentID));
                referenceWeighingDetails.setProductLink(new ProductLink(rs.getLong(index++)));
                referenceWeighingDetails.getProductLink().setCode(rs.getString(index++));
                referenceWeighingDetails.getProductLink().setDescription(rs.getString(index++));
                referenceWeighingDetails.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(index++)));
                referenceWeighingDetails.getSizeDefinitionLink().setCode(rs.getString(index++));
                referenceWeighingDetails.getSizeDefinitionLink().setDescription(rs.getString(index++));
                referenceWeighingDetails.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
                referenceWeighingDetails.getFinishingMethod().setCode(rs.getString(index++));
                referenceWeighingDetails.getFinishingMethod().setDescription(rs.getString(index++));
                referenceWeighingDetails.setQuantity(rs.getInt(index++));
                referenceWeighingDetails.setSystemUserID(rs.getLong(index++));
                referenceWeighingDetails.setTimestamp(rs.getTimestamp(index++));

                //pieceWeight will be associated the one of Product if not defined into ProductSize
                double pieceWeight = 0.0;
                double pieceWeightProductSize = rs.getDouble(index++);
                // getDouble returns 0 for SQL NULL, so a missing ProductSize weight falls back to
                // the product weight. For example, a size weight of 0 or NULL with a product
                // weight of 1.2 gives 1.2. Column 15 is read only on that fallback path.
                if (pieceWeightProductSize > 0)
                  pieceWeight = pieceWeightProductSize;
                else {
                  double pieceWeightProduct = rs.getDouble(index++);
                  pieceWeight = pieceWeightProduct;
                }
                referenceWeighingDetails.setPieceWeight(pieceWeight);

                objectList.add(referenceWeighingDetails);
            }
        } catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // The result set and the statement are closed separately, and errors while closing go
            // to the same handler.
            try {
                DbUtils.close(rs);
                if(stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch(Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

        return objectList;
    }

    /**
     * Gives the same size-then-product fallback as loadAll, for a product and size that need not
     * have a detail row. If neither weight exists, the result is 0.0.
     */
    public double getPieceWeight(long productID, long sizeID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        double pieceWeight = 0.0;

        try {
            // The two scalar subselects over DUAL always produce exactly one row. productID is
            // bound twice, as parameters 1 and 3.
            String sqlStatement = "select        (select ps.theoreticalweight\r\n          from productsize ps\r\n         where ps.product_id = ? \r\n           and ps.sizedefinition_id = ? ),\r\n" + "       (select p.theoreticalweight\r\n          from product p\r\n         where p.product_id = ? )\r\n  from dual ";
            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, productID);
            stmt.setLong(2, sizeID);
            stmt.setLong(3, productID);
            rs = stmt.executeQuery();

            while (rs.next()) {
              int index = 1;
              
              double pieceWeightProductSize = rs.getDouble(index++);
              // A positive size weight such as 2.5 is used as is, and continue skips reading the
              // product weight. Otherwise, the product weight from column 2 is used.
              if (pieceWeightProductSize > 0){
                pieceWeight = pieceWeightProductSize;
                continue;
              }
              double pieceWeightProduct = rs.getDouble(index++);
              pieceWeight = pieceWeightProduct;
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return pieceWeight;
    }



}
