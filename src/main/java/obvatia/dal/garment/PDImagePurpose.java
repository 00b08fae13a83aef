/*
 * Reads and writes image purpose records in the IMAGEPURPOSE table over JDBC. The constructor
 * assigns its insert, update, delete, single-row select and lock-for-update SQL to the inherited
 * statement fields, while create, store and loadInfo receive an already prepared statement and
 * only bind and execute it. getCollection and the two in-use methods prepare their own statements
 * on the connection from Transaction. Every SELECT's column order must match the index sequence
 * used to read rows, and createOrStore's bind order must match the INSERT and UPDATE text; the
 * in-use flag is stored as "Y" or "N".
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ImagePurpose;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDImagePurpose extends PersistenceDelegate<ImagePurpose>
        implements IPDImagePurpose {

    /**
     * Runs once per instance and fills the inherited SQL fields from the static builders below.
     */
    public PDImagePurpose() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<ImagePurpose> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ImagePurpose> al = null;
        try {
            // The select-all text ends in "where 0 = 0" so a filter can always be appended with
            // AND; when getSQLWhere returns null no AND is added and no variables are bound, so
            // every row is returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement += " AND " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint and may be 0; the list grows as rows
            // are added.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                // Columns are read in SELECT order: 1 ID, 2 image type, 3 purpose, 4 remarks, 5
                // in-use, 6 user ID, 7 timestamp, with the last read not incrementing.
                int index = 1;
                ImagePurpose imagePurpose = new ImagePurpose(rs.getLong(index++));
                imagePurpose.setImageType(rs.getInt(index++));
                imagePurpose.setPurpose(rs.getString(index++));
                imagePurpose.setRemarks(rs.getString(index++));
                // Any value other than "Y", including null, reads as not in use.
                imagePurpose.setInUse("Y".equals(rs.getString(index++)));
                imagePurpose.setSystemUserID(rs.getLong(index++));
                imagePurpose.setTimestamp(rs.getTimestamp(index));
                al.add(imagePurpose);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns null when the failure
            // came before the list was built, or the rows collected so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and statement are closed; the connection is left open.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ImagePurpose imagePurpose) throws SQLException {
        // The ID is bound as parameter 1, leaving index at 2, so reading starts at column 2
        // (IMAGETYPE) and skips the ID column the object already holds.
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, imagePurpose.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // No matching row is reported as an SQLException whose vendor code is
                // NO_DATA_FOUND.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            imagePurpose.setImageType(rs.getInt(index++));
            imagePurpose.setPurpose(rs.getString(index++));
            imagePurpose.setRemarks(rs.getString(index++));
            imagePurpose.setInUse("Y".equals(rs.getString(index++)));
            imagePurpose.setSystemUserID(rs.getLong(index++));
            imagePurpose.setTimestamp(rs.getTimestamp(index));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * On create a new ID from getTableNextID is set on the object and bound first, shifting the
     * fields to parameters 2 to 7; on store the fields bind to 1 to 6 and the ID to 7 for the
     * WHERE clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, ImagePurpose imagePurpose, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                id = getTableNextID("IMAGEPURPOSE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
            }
            imagePurpose.setID(id);
            stmt.setLong(index++, imagePurpose.getID());
        }
	   
	   stmt.setInt(index++, imagePurpose.getImageType());
	   stmt.setString(index++, imagePurpose.getPurpose());
	   stmt.setString(index++, imagePurpose.getRemarks());
	   stmt.setString(index++, (imagePurpose.isInUse() ? "Y" : "N"));
	   stmt.setLong(index++, sysUserID);
	   // The timestamp is taken from the clock at write time, not from the object.
	   stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
	   if (!createOperation)
	       stmt.setLong(index, imagePurpose.getID());

        int rows = stmt.executeUpdate();
        // Only updates are checked: zero rows means the ID no longer exists, while an insert's row
        // count is not examined.
        if (!createOperation && rows == 0)
	       throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ImagePurpose imagePurpose, long sysUserID) throws SQLException {
        return createOrStore(stmt, imagePurpose, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ImagePurpose imagePurpose, long sysUserID) throws SQLException {
        createOrStore(stmt, imagePurpose, sysUserID, false);
    }

    /**
     * Shared by getCollection, whose filters are appended after the always-true condition.
     */
    private static String getSQLSelectAll() {
        return " select "
                + "IMAGEPURPOSE_ID, "
                + "IMAGETYPE, "
                + "PURPOSE, "
                + "REMARKS, "
                + "INUSE, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP "
                + " from IMAGEPURPOSE "
                + " where 0 = 0 ";
    }

    /**
     * Its single parameter is the ID that loadInfo binds first.
     */
    private static String getSQLSelectOneRecord() {
        return " select "
                + "IMAGEPURPOSE_ID, "
                + "IMAGETYPE, "
                + "PURPOSE, "
                + "REMARKS, "
                + "INUSE, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP "
                + " from IMAGEPURPOSE "
                + " where IMAGEPURPOSE_ID = ? ";
    }

    /**
     * getParams(7) supplies the placeholders for the seven listed columns, whose order
     * createOrStore binds on create.
     */
    private static String getSQLInsert() {
        return " insert into IMAGEPURPOSE "
                + " ("
                + "IMAGEPURPOSE_ID, "
                + "IMAGETYPE, "
                + "PURPOSE, "
                + "REMARKS, "
                + "INUSE, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP"
                + " ) "
                + " values ( "
                + getParams(7)
                + " )";
    }

    /**
     * The ID placeholder comes last, which is why store binds the ID after the six field values.
     */
    private static String getSQLUpdate() {
        return " update IMAGEPURPOSE "
                + " set "
                + " IMAGETYPE = ?, "
                + "PURPOSE = ?, "
                + "REMARKS = ?, "
                + "INUSE = ?, "
                + "SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ? "
                + " where IMAGEPURPOSE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from IMAGEPURPOSE where IMAGEPURPOSE_ID = ? ";
    }

    /**
     * FOR UPDATE locks the row for the surrounding transaction and returns the user and timestamp
     * of its last write.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, "
                + "TIMESTAMP"
                + " from IMAGEPURPOSE where IMAGEPURPOSE_ID = ? for update ";
    }

    @Override
    public boolean isImagePurposeInUse(long imagePurposeID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select IP.INUSE"
                    + " from IMAGEPURPOSE IP"
                    + " where IP.IMAGEPURPOSE_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, imagePurposeID);
            rs = stmt.executeQuery();
            
            // A missing row is reported the same way as a row marked "N".
            if(!rs.next()) 
                return false;
            return "Y".equals(rs.getString(1));
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only when the handler returns after an exception.
        return false;
    }

    @Override
    public void updateImagePurposeInUse(long imagePurposeID, boolean inUse) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        // Writes the flag with the user from getSysUserID and the current time; the row count is
        // not checked, so an unknown ID changes nothing without error.
        String sqlStatement = "update IMAGEPURPOSE IP\n"
                + "   set IP.INUSE = ?, IP.SYSTEMUSER_ID = ?, IP.TIMESTAMP = ?\n"
                + " where IP.IMAGEPURPOSE_ID = ?";
        try {
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setString(index++, (inUse ? "Y" : "N"));
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index, imagePurposeID);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }


}
