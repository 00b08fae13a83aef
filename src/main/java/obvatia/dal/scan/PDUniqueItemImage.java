/*
 * Reads and writes UNIQUEITEMIMAGE rows, each tying a unique item link to an image and an optional
 * scan under a single UNIQUEITEMIMAGE_ID key. The constructor assigns the SQL strings to inherited
 * fields, including a SELECT ... FOR UPDATE of user and timestamp as LOCK_AND_GET_UPD_INFO. create
 * draws a new ID from getTableNextID and writes it back to the object, while store updates by that
 * ID. A missing scan is stored as SQL NULL and read back as a null Scan. getNumberOfImages counts
 * image rows per link.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.UniqueItemImage;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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

@Repository
public final class PDUniqueItemImage extends PersistenceDelegate<UniqueItemImage> implements IPDUniqueItemImage {

    /**
     * LOCK_AND_GET_UPD_INFO locks the row by its ID and returns only SYSTEMUSER_ID and TIMESTAMP.
     */
    public PDUniqueItemImage() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Appends the criteria after the always-true "where 0=0" and binds only when there is a
     * fragment. Columns are read in select-list order. Closing is wrapped in its own try, so a
     * failure while closing also goes to ExceptionHandlerServer.
     */
    @Override
    public ArrayList<UniqueItemImage> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<UniqueItemImage> al = null;

        try {
            String sqlStatement = " select UNIQUEITEMIMAGE_ID, UNIQUEITEM_LINK_ID, IMAGE_ID, SCAN_ID, SYSTEMUSER_ID, TIMESTAMP "
                    + " from UNIQUEITEMIMAGE "
                    + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            al = new ArrayList<>(rs.getFetchSize());

            UniqueItemImage uniqueItemImage = null;
            while (rs.next()) {
                int index = 1;
                uniqueItemImage = new UniqueItemImage(rs.getLong(index++));
                uniqueItemImage.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));
                uniqueItemImage.setImage(new Image(rs.getLong(index++)));
                // getLong returns 0 for a NULL column, so wasNull is the only way to tell "no
                // scan" from scan ID 0.
                long scanID = rs.getLong(index++);
                if (rs.wasNull()) {
                    uniqueItemImage.setScan(null);
                } else {
                    uniqueItemImage.setScan(new Scan(scanID));
                }
                uniqueItemImage.setSystemUserID(rs.getLong(index++));
                uniqueItemImage.setTimestamp(rs.getTimestamp(index++));

                al.add(uniqueItemImage);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

        return al;
    }

    /**
     * Binds only the image-row ID, so stmt must come from LOAD. No row raises an SQLException with
     * NO_DATA_FOUND as its vendor code. Only the result set is closed, because the caller owns the
     * statement.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, UniqueItemImage po) throws Exception {
        int index = 1;
        UniqueItemImage uniqueItemImage = po;
        ResultSet rs = null;

        try {
            stmt.setLong(index++, uniqueItemImage.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // the first column is the ID itself, so reading continues at column 2
                uniqueItemImage.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));
                uniqueItemImage.setImage(new Image(rs.getLong(index++)));
                long scanID = rs.getLong(index++);
                if (rs.wasNull()) {
                    uniqueItemImage.setScan(null);
                } else {
                    uniqueItemImage.setScan(new Scan(scanID));
                }
                uniqueItemImage.setSystemUserID(rs.getLong(index++));
                uniqueItemImage.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Loads the referenced Image fully through genericLoad, so getImage() must already be set, as
     * loadInfo and getCollection do.
     */
    @Override
    public void loadDetails(UniqueItemImage po) throws ServerArchipelException {
        UniqueItemImage uniqueItemImage = po;
        genericLoad(uniqueItemImage.getImage());
    }

    /**
     * On create, failure to get the next ID becomes an SQLException with a localized message and
     * the original cause. The ID is stored on the object before binding, so the caller sees it
     * even without using the return value. Insert order is 1 ID, 2 link, 3 image, 4 scan, 5 user,
     * 6 time. Update order is 1 link, 2 image, 3 scan, 4 user, 5 time, 6 ID. The method returns
     * the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
            long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        UniqueItemImage uniqueItemImage = (UniqueItemImage) po;
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(),
                        "UNIQUEITEMIMAGE");
            } catch (Exception ex) {
                throw new SQLException(
                        getResourceBundle().getString("msgFail_to_get_nextID"),
                        ex);
            }
            uniqueItemImage.setID(id);
            stmt.setLong(1, uniqueItemImage.getID());
            // The ID was bound at position 1 directly, so index is moved to 2 to stay aligned with
            // the INSERT's column list.
            index++;
        }
        stmt.setLong(index++, uniqueItemImage.getUniqueItemLink().getID());
        stmt.setLong(index++, uniqueItemImage.getImage().getID());
        // A null scan is written as NUMERIC NULL, matching how the readers treat a NULL SCAN_ID.
        if (uniqueItemImage.getScan() == null) {
            stmt.setNull(index++,
                    Types.NUMERIC);
        } else {
            stmt.setLong(index++, uniqueItemImage.getScan().getID());
        }

        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server's current time, not a value kept on the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update matching no ID is reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, UniqueItemImage po, long sysUserID)
            throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, UniqueItemImage po, long sysUserID)
            throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * The ID is selected as column 1, which is why loadInfo starts reading at column 2.
     */
    private static String getSQLSelectOneRecord() {
        return " select UNIQUEITEMIMAGE_ID, UNIQUEITEM_LINK_ID, IMAGE_ID, SCAN_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from UNIQUEITEMIMAGE "
                + " where UNIQUEITEMIMAGE_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into UNIQUEITEMIMAGE "
                + " (UNIQUEITEMIMAGE_ID, UNIQUEITEM_LINK_ID, IMAGE_ID, SCAN_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( "
                + getParams(6)
                + " )";
    }

    private static String getSQLUpdate() {
        return " update UNIQUEITEMIMAGE "
                + " set "
                + " UNIQUEITEM_LINK_ID = ?, IMAGE_ID = ?, SCAN_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where UNIQUEITEMIMAGE_ID = ? ";
    }

    /**
     * Unlike the fabric-charge delete, this removes one image row by its own ID.
     */
    private static String getSQLDelete() {
        return " delete from UNIQUEITEMIMAGE where UNIQUEITEMIMAGE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP"
                + " from UNIQUEITEMIMAGE"
                + " where UNIQUEITEMIMAGE_ID = ?"
                + " for update ";
    }

    /**
     * Get number of images associated to an Unique Items.
     * 
     * @param itemId the id of the object.
     *
     * @return the number of images linked to the item.
     *
     * @throws ServerArchipelException exception
     */
    @Override
    public int getNumberOfImages(long itemId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int noOfItems = 0;
        try {
            // The argument is compared with UNIQUEITEM_LINK_ID, so callers must pass a link ID,
            // not a unique item ID. If an exception is handled without being rethrown, the method
            // returns 0.
            String sqlStatement = " SELECT COUNT(1) "
                    + "FROM UNIQUEITEMIMAGE u "
                    + "WHERE u.UNIQUEITEM_LINK_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, itemId);
            rs = stmt.executeQuery();
            if (rs.next()) {
                noOfItems = rs.getInt(1);
                if (rs.wasNull()) {
                    noOfItems = 0;
                }
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return noOfItems;
    }

}
