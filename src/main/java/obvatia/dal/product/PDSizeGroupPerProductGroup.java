/*
 * Persists the surcharge rows that tie a size billing group to a product group, kept as children
 * of that product group. The constructor passes the insert, update and delete statements to the
 * PDPOChild base, while the select statements stay local to loadAll and load. loadAll returns
 * every row for one parent product group id, and load refreshes a single row by its own id. create
 * and store share createOrStore, which takes the parent id as a separate argument and writes it as
 * PRODUCTGROUP_ID. getParentID reads that parent id back from the object's product group.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeBillGroupPerProdGroup;
import obvatia.bl.product.SizeBillingGroup;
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
public final class PDSizeGroupPerProductGroup extends PDPOChild<SizeBillGroupPerProdGroup> implements IPDSizeGroupPerProductGroup {
    public PDSizeGroupPerProductGroup() {
        // The SQL comes from static methods because Java allows no instance method calls in the
        // arguments to super.
        super(getSQLInsert(),getSQLUpdate(),getSQLDelete());
    }

    @Override
    public ArrayList<SizeBillGroupPerProdGroup> loadAll(long parentID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<SizeBillGroupPerProdGroup> al = null;
        try {
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            // Parameter 1 is the parent PRODUCTGROUP_ID, so every row of that product group is
            // returned.
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<SizeBillGroupPerProdGroup>();
            while (rs.next()) {
                int index = 1;
                // Columns follow getSQLSelectAll: row id, SIZEGROUPINGCODE_ID used as the billing
                // group id, product group id, surcharge, user and timestamp.
                SizeBillGroupPerProdGroup sizegroupperproductgroup = new SizeBillGroupPerProdGroup(rs.getLong(index++));
                sizegroupperproductgroup.setSizeBillingGroup(new SizeBillingGroup(rs.getLong(index++)));
                // genericLoad is called on each row's billing group before the row is added, while
                // the product group below receives only its id.
                genericLoad(sizegroupperproductgroup.getSizeBillingGroup());
                sizegroupperproductgroup.setProductGroup(new ProductGroup(rs.getLong(index++)));
                sizegroupperproductgroup.setSurchargePercentage(rs.getInt(index++));
                sizegroupperproductgroup.setSystemUserID(rs.getLong(index++));
                sizegroupperproductgroup.setTimestamp(rs.getTimestamp(index++));
                al.add(sizegroupperproductgroup);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }
        return al;
    }

    @Override
    public void load(SizeBillGroupPerProdGroup sizegroupperproductgroup) throws ServerArchipelException{
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // Parameter 1 is this row's own id.
            stmt.setLong(1, sizegroupperproductgroup.getID());
            ++index;
            rs = stmt.executeQuery();
            // A missing row is raised as an SQLException with the NO_DATA_FOUND vendor code, which
            // then goes to the handler below like any other failure.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is the id already on the object, so reading starts at 2; here the billing
            // group and product group get ids only, with no genericLoad.
            index = 2;
            sizegroupperproductgroup.setSizeBillingGroup(new SizeBillingGroup(rs.getLong(index++)));
            sizegroupperproductgroup.setProductGroup(new ProductGroup(rs.getLong(index++)));
            sizegroupperproductgroup.setSurchargePercentage(rs.getInt(index++));
            sizegroupperproductgroup.setSystemUserID(rs.getLong(index++));
            sizegroupperproductgroup.setTimestamp(rs.getTimestamp(index++));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds one row into the insert or update statement supplied by the base class and runs it. A
     * create fetches the next SIZEGROUPPERPRODUCTGROUP id, sets it on the object and binds it
     * first. A store binds the id last for the WHERE clause, so both paths fill six placeholders.
     * The product group column takes parentID rather than the object's own product group. The user
     * and timestamp come from sysUserID and the current time. It returns the new id, or 0 for an
     * update.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, SizeBillGroupPerProdGroup sizegroupperproductgroup, long sysUserID, boolean createOperation) throws SQLException{
        long id = 0L;
        int index = 1;
        if(createOperation){
            try {
                id = getTableNextID("SIZEGROUPPERPRODUCTGROUP");
            } catch (Exception ex) {
                // A failure to get the next id is wrapped in an SQLException with a localized
                // message and the original cause, since this method declares only SQLException.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), (Throwable)ex);
            }
            sizegroupperproductgroup.setID(id);
            stmt.setLong(1, sizegroupperproductgroup.getID());
            ++index;
        }
        // A null billing group throws NullPointerException here; its id fills SIZEGROUPINGCODE_ID.
        stmt.setLong(index++, sizegroupperproductgroup.getSizeBillingGroup().getID());
        stmt.setLong(index++, parentID);
        // The int surcharge is widened to long for binding.
        stmt.setLong(index++, sizegroupperproductgroup.getSurchargePercentage());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if(!createOperation){
            stmt.setLong(index++, sizegroupperproductgroup.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero updated rows means the id is gone, and this is reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, SizeBillGroupPerProdGroup sizegroupperproductgroup, long sysUserID) throws SQLException{
        return createOrStore(stmt, parentID, sizegroupperproductgroup, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SizeBillGroupPerProdGroup sizegroupperproductgroup, long sysUserID) throws SQLException{
        createOrStore(stmt, parentID, sizegroupperproductgroup, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po){
        SizeBillGroupPerProdGroup sizegroupperproductgroup = (SizeBillGroupPerProdGroup)po;
        // Throws NullPointerException if the object has no product group set.
        return sizegroupperproductgroup.getProductGroup().getID();
    }

    @Override
    public String getErrorMessage( PersistentObject po){
        SizeBillGroupPerProdGroup sizegroupperproductgroup = (SizeBillGroupPerProdGroup)po;
        return sizegroupperproductgroup.toString();
    }

    private static String getSQLSelectAll(){
        return " select SIZEGROUPPERPRODUCTGROUP_ID, SIZEGROUPINGCODE_ID, PRODUCTGROUP_ID, SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
                " from SIZEGROUPPERPRODUCTGROUP " +
                " where PRODUCTGROUP_ID = ?";
    }

    private static String getSQLSelectOneRecord(){
        return " select SIZEGROUPPERPRODUCTGROUP_ID, SIZEGROUPINGCODE_ID, PRODUCTGROUP_ID, SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
                " from SIZEGROUPPERPRODUCTGROUP " +
                " where SIZEGROUPPERPRODUCTGROUP_ID = ? ";
    }

    private static String getSQLInsert(){
        // getParams(6) builds the values list for the six listed columns, with the id first to
        // match the order createOrStore binds on create.
        return " insert into SIZEGROUPPERPRODUCTGROUP " + 
               " (SIZEGROUPPERPRODUCTGROUP_ID, SIZEGROUPINGCODE_ID, PRODUCTGROUP_ID, SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " +
                getParams(6)+
               " )";
    }

    private static String getSQLUpdate() {
        // The id comes last here, matching the order createOrStore binds on store.
        return " update SIZEGROUPPERPRODUCTGROUP " +
               " set  SIZEGROUPINGCODE_ID = ?, PRODUCTGROUP_ID = ?, SURCHARGEPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where SIZEGROUPPERPRODUCTGROUP_ID = ? ";
    }

    private static String getSQLDelete(){
        return " delete from SIZEGROUPPERPRODUCTGROUP where SIZEGROUPPERPRODUCTGROUP_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from SIZEGROUPPERPRODUCTGROUP where SIZEGROUPPERPRODUCTGROUP_ID = ? for update ";
    }
}
