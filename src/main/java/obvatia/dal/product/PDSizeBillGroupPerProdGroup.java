/*
 * Persists SizeBillGroupPerProdGroup rows, which tie a size billing group to a product group with
 * a surcharge percentage, as children of that product group, with PRODUCTGROUP_ID as the parent
 * key. The constructor hands insert, update and delete SQL to PDPOChild, while loadAll reads rows
 * by parent ID and load reads one row by its own ID. create and store both delegate to
 * createOrStore, which binds the same five values and puts the ID first for an insert or last for
 * an update. getParentID returns the parent ID from an object's product group.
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
public final class PDSizeBillGroupPerProdGroup extends PDPOChild<SizeBillGroupPerProdGroup>
        implements IPDSizeBillGroupPerProdGroup {

    public PDSizeBillGroupPerProdGroup() {
        // The SQL builders are static because instance methods cannot be called before the super
        // constructor runs.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Obtain an ArrayList of objects derived from the table SizeBillGroupPerProdGroup
     * @param parentID Parent ID. SizeBillGroupPerProdGroup is an entity dependent on another table (called parent). The objects in the database are returned if they belong to the parent whose identification is specified
     * @return the list of objects loaded in ArrayList
     * @throws ServerArchipelException
     */
    @Override
    public ArrayList<SizeBillGroupPerProdGroup> loadAll(long parentID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<SizeBillGroupPerProdGroup> al = null;
        try {
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            // An empty result gives an empty list; a failure before this line leaves the returned
            // value null unless ExceptionHandlerServer.handle throws.
            al = new ArrayList<>();
            while (rs.next()) {
                int index = 1;
                SizeBillGroupPerProdGroup sizebillgroupperprodgroup =
                        new SizeBillGroupPerProdGroup(rs.getLong(index++));
                sizebillgroupperprodgroup.setSizeBillingGroup(
                        new SizeBillingGroup(rs.getLong(index++)));
                // Only the size billing group is filled beyond its ID, through genericLoadInfo;
                // the product group keeps just its ID.
                genericLoadInfo(sizebillgroupperprodgroup.getSizeBillingGroup());
                sizebillgroupperprodgroup.setProductGroup(new ProductGroup(rs.getLong(index++)));
                // Columns are read by position, so this order must match getSQLSelectAll.
                sizebillgroupperprodgroup.setSurchargePercentage(rs.getInt(index++));
                sizebillgroupperprodgroup.setSystemUserID(rs.getLong(index++));
                sizebillgroupperprodgroup.setTimestamp(rs.getTimestamp(index++));

                al.add(sizebillgroupperprodgroup);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }
        return al;
    }

    @Override
    public void load(SizeBillGroupPerProdGroup sizebillgroupperprodgroup)
            throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, sizebillgroupperprodgroup.getID());
            index++;
            rs = stmt.executeQuery();
            // No row with this ID raises a SQLException with NO_DATA_FOUND as its vendor code,
            // which then goes to ExceptionHandlerServer.handle like any other failure.
            if (!rs.next()) {
                throw new SQLException(
                        "", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Reading starts at column 2 because column 1 is the ID the object already holds.
            index = 2;
            sizebillgroupperprodgroup.setSizeBillingGroup(
                    new SizeBillingGroup(rs.getLong(index++)));
            sizebillgroupperprodgroup.setProductGroup(new ProductGroup(rs.getLong(index++)));
            sizebillgroupperprodgroup.setSurchargePercentage(rs.getInt(index++));
            sizebillgroupperprodgroup.setSystemUserID(rs.getLong(index++));
            sizebillgroupperprodgroup.setTimestamp(rs.getTimestamp(index++));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Create or update a SizeBillGroupPerProdGroup
     *
     * @param stmt The prepared insert or update statement
     * @param sizebillgroupperprodgroup Object to create or update
     * @return the ID of the object created, or 0 when updating
     * @throws SQLException
     */
    public long createOrStore(PreparedStatement stmt,
            long parentID,
            SizeBillGroupPerProdGroup sizebillgroupperprodgroup,
            long sysUserID,
            boolean createOperation)
            throws SQLException {
        long id = 0;
        int index = 1;
        // Insert and update share their bindings but place the ID differently. Create binds 1 ID,
        // 2 size billing group, 3 parent, 4 surcharge, 5 user, 6 timestamp. Update binds those
        // five values at 1 to 5 and the ID at 6, for the WHERE clause.
        if (createOperation) {
            try {
                id = this.getTableNextID("SIZEBILLGROUPPERPRODGROUP");
            } catch (Exception ex) {
                // A failure to draw the next ID is rethrown as a SQLException with a message from
                // the resource bundle and the original exception as its cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            sizebillgroupperprodgroup.setID(id);
            stmt.setLong(1, sizebillgroupperprodgroup.getID());
            index++;
        }
        stmt.setLong(index++, sizebillgroupperprodgroup.getSizeBillingGroup().getID());
        // PRODUCTGROUP_ID is taken from parentID, not from the object's own product group, so the
        // parent passed in decides the row's owner.
        stmt.setLong(index++, parentID);
        stmt.setInt(index++, sizebillgroupperprodgroup.getSurchargePercentage());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, sizebillgroupperprodgroup.getID());
        }
        int rows = stmt.executeUpdate();
        // Only updates check the row count, where zero rows means no row has that ID; inserts
        // return the new ID and updates return 0.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * @see #createOrStore(PreparedStatement, long, SizeBillGroupPerProdGroup, long, boolean)
     */
    @Override
    public long create(PreparedStatement stmt, long parentID,
            SizeBillGroupPerProdGroup sizebillgroupperprodgroup, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, sizebillgroupperprodgroup, sysUserID, true);
    }

    /**
     * @see #createOrStore(PreparedStatement, long, SizeBillGroupPerProdGroup, long, boolean)
     */
    @Override
    public void store(PreparedStatement stmt, long parentID,
            SizeBillGroupPerProdGroup sizebillgroupperprodgroup, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, sizebillgroupperprodgroup, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        SizeBillGroupPerProdGroup sizebillgroupperprodgroup = (SizeBillGroupPerProdGroup) po;
        // po must be a SizeBillGroupPerProdGroup with a non-null product group; any other type
        // fails the cast.
        return sizebillgroupperprodgroup.getProductGroup().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        SizeBillGroupPerProdGroup sizebillgroupperprodgroup = (SizeBillGroupPerProdGroup) po;
        return sizebillgroupperprodgroup.toString();
    }

    /**
     * Filters on PRODUCTGROUP_ID, the parent key, and lists the columns in the order loadAll reads
     * them.
     */
    private static String getSQLSelectAll() {
        return " select SIZEBILLGROUPPERPRODGROUP_ID, SIZEBILLINGGROUP_ID, PRODUCTGROUP_ID, "
                + "SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "
                + " from SIZEBILLGROUPPERPRODGROUP "
                + " where PRODUCTGROUP_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
        return " select SIZEBILLGROUPPERPRODGROUP_ID, SIZEBILLINGGROUP_ID, "
                + "PRODUCTGROUP_ID, SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "
                + " from SIZEBILLGROUPPERPRODGROUP "
                + " where SIZEBILLGROUPPERPRODGROUP_ID = ? ";
    }

    /**
     * The column order here is the create binding order in createOrStore; getParams(6) supplies
     * the values list for the six columns.
     */
    private static String getSQLInsert() {
        return " insert into SIZEBILLGROUPPERPRODGROUP "
                + " (SIZEBILLGROUPPERPRODGROUP_ID, SIZEBILLINGGROUP_ID, PRODUCTGROUP_ID,"
                + " SURCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(6) + " )";
    }

    /**
     * PRODUCTGROUP_ID is also set, so a store rewrites the owner to the parentID passed in; the ID
     * placeholder comes last.
     */
    private static String getSQLUpdate() {
        return " update SIZEBILLGROUPPERPRODGROUP "
                + " set "
                + " SIZEBILLINGGROUP_ID = ?, PRODUCTGROUP_ID = ?, SURCHARGEPERCENTAGE = ?,"
                + " SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where SIZEBILLGROUPPERPRODGROUP_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from SIZEBILLGROUPPERPRODGROUP"
                + " where SIZEBILLGROUPPERPRODGROUP_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP "
                + "from SIZEBILLGROUPPERPRODGROUP "
                + "where SIZEBILLGROUPPERPRODGROUP_ID = ? "
                + "for update ";
    }

}
