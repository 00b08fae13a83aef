/*
 * Persists product images in MUAPRODUCTIMAGE, one row per PRODUCT_ID, handling the metadata (user
 * and timestamp) through the inherited STORE and LOAD statements and the image bytes through a
 * BlobPDHelper built from three blob statements. getCollection and loadInfo read only the
 * metadata, while loadDetails and getImage fetch the bytes. Writes go through store, which updates
 * the metadata and then either inserts a new row with the blob or replaces the existing blob.
 */
package obvatia.dal.product;

import obvatia.bl.product.MUAProductImage;
import obvatia.dal.BlobPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.InternalImage;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Product Image persistence delegate
 */
@Repository
public final class PDMUAProductImage extends PersistenceDelegate<MUAProductImage> implements IPDMUAProductImage {
    private static final String LOADBLOB = "select IMAGE from MUAPRODUCTIMAGE where PRODUCT_ID = ?";
    /**
     * Inserting a row goes only through this statement, which writes the image together with user
     * and timestamp.
     */
    private static final String CREATEBLOB = "insert into MUAPRODUCTIMAGE (PRODUCT_ID, IMAGE, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)";
    private static final String STOREBLOB = "update MUAPRODUCTIMAGE set IMAGE = ? where PRODUCT_ID = ?";

    private static final String SQL_STORE = "update MUAPRODUCTIMAGE set SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCT_ID = ?";
    private static final String SQL_LOAD = "select PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP from MUAPRODUCTIMAGE where PRODUCT_ID = ?";
    private static final String SQL_LOADALL = "select PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP from MUAPRODUCTIMAGE where 0=0";

    protected final BlobPDHelper blobHelper;

    /**
     * Only STORE and LOAD are assigned, since create executes nothing and new rows come from the
     * blob helper.
     */
    public PDMUAProductImage() {
        STORE = SQL_STORE;
        LOAD = SQL_LOAD;
        blobHelper = new BlobPDHelper(LOADBLOB, CREATEBLOB, STOREBLOB);
    }

    //load only the basic data
    @Override
    public ArrayList<MUAProductImage> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MUAProductImage> al = null;

        try {
            String sqlStatement = SQL_LOADALL;
            // SQL_LOADALL has no placeholders of its own, so the generic conditions are bound from
            // the first parameter.
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            al = new ArrayList<MUAProductImage>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                long id = rs.getLong(index++);
                MUAProductImage muaImage = new MUAProductImage(id);
                muaImage.setSystemUserID(rs.getLong(index++));
                muaImage.setTimestamp(rs.getTimestamp(index++));

                al.add(muaImage);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    //load only the basic data
    @Override
    public void loadInfo(PreparedStatement stmt, MUAProductImage obj) throws SQLException {
        ResultSet rs = null;
        try {
            int index = 1;
            // After binding the ID, index is 2, so reading starts at column 2 and skips
            // PRODUCT_ID.
            stmt.setLong(index++, obj.getID());

            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            obj.setSystemUserID(rs.getLong(index++));
            obj.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    //load details
    @Override
    public void loadDetails(MUAProductImage obj) throws ServerArchipelException {
        // A null buffer leaves whatever image obj already holds untouched.
        byte[] buffer = blobHelper.loadInfo(obj.getID());

        if (buffer != null)
            obj.setImage(buffer);
    }

    @Override
    public long create(PreparedStatement stmt, MUAProductImage obj, long sysUserID) throws Exception {
        // rows are inserted by store() when no existing row was updated
        return 0;
    }

    @Override
    public void store(PreparedStatement stmt, MUAProductImage obj, long sysUserID) throws Exception {
        long objId = obj.getID();
        int index = 1;
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index, objId);
        // The metadata update doubles as an existence check: its row count decides between
        // inserting through createBlob and replacing the image through storeBlob.
        int rows = stmt.executeUpdate();
        if (rows == 0)// no row yet: insert it
            blobHelper.createBlob(obj.getID(), obj.getData(), sysUserID);
        else
            blobHelper.storeBlob(obj.getID(), obj.getData());
    }

    @Override
    public InternalImage getImage(long objID) throws ServerArchipelException {
        InternalImage image = null;
        byte[] buffer = blobHelper.loadInfo(objID);
        // Returns null when the helper yields no bytes, so callers must handle a missing image.
        if (buffer != null) {
            image = new InternalImage();
            image.setImage(buffer);
        }

        return image;
    }
}
