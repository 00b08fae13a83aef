/*
 * Persists compressed image rows in the COMPRESSEDIMAGE table, with the image bytes held in a blob
 * column written apart from the other columns. An insert puts an empty blob in place, and the
 * bytes are written afterwards by the blob helper in the post-create and post-store hooks. Reading
 * follows the same split: loadInfo and getCollection fill the key and metadata, and loadDetails
 * reads the bytes on request. getImagesToCompress finds image and purpose pairs still lacking a
 * row, and deleteOldEmptyCompressedImages clears rows whose blob was never filled.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.CompressedImage;
import obvatia.dal.BlobPDHelper;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCompressedImage extends PersistenceDelegate<CompressedImage>
                                     implements IPDCompressedImage {
    /**
     * Writes only the blob column for one row; used by the blob helper after the row itself has
     * been inserted or updated.
     */
    private static final String STORE_BLOB = "update COMPRESSEDIMAGE set COMPRESSEDIMAGE = ? " +
                                             "where COMPRESSEDIMAGE_ID = ? ";
    private static final String LOAD_BLOB = "select COMPRESSEDIMAGE from COMPRESSEDIMAGE " +
                                            "where COMPRESSEDIMAGE_ID = ? ";
    /**
     * Built once in the constructor from LOAD_BLOB and STORE_BLOB, so every blob read and write in
     * this class goes through these two statements.
     */
    private final BlobPDHelper blobHelper;

    /**
     * Fills the inherited statement fields with this table's SQL, so create, store, remove, load
     * and lock use the column orders that the bind code below expects.
     */
    public PDCompressedImage() {
        super();
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
        blobHelper = new BlobPDHelper(LOAD_BLOB,STORE_BLOB);
    }
    
    /**
     * Appends the criteria as " AND ..." to the select-all query; this works because that query
     * already ends in "where 0 = 0". Variables are bound only when a where clause was produced.
     * Columns are read in the select-all order: id, image, purpose, user, timestamp. The blob is
     * not read here. If the handler returns after a failure, the result may be null or only partly
     * filled.
     */
    @Override
    public ArrayList<CompressedImage> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CompressedImage> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if(sqlWhere!=null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if(sqlWhere!=null) {
                doBindVariables(stmt, sc); // SelectionCriteria
            }
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint; the list still grows to hold every
            // row.
            al = new ArrayList<>(rs.getFetchSize());
            CompressedImage compressedImage;
            while(rs.next()){
                int index = 1;
                compressedImage = new CompressedImage(rs.getLong(index++));
                compressedImage.setImageID(rs.getLong(index++));
                compressedImage.setImagePurposeID(rs.getLong(index++));
                //Set Security Info
                compressedImage.setSystemUserID(rs.getLong(index++));
                compressedImage.setTimestamp(rs.getTimestamp(index));
                al.add(compressedImage);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs,stmt);
        }
        return al;
    }

    /**
     * The select-one statement takes the id as parameter 1, which leaves index at 2. That matches
     * IMAGE_ID and IMAGEPURPOSE_ID in columns 2 and 3, then SYSTEMUSER_ID in 4 and TIMESTAMP in 5.
     * A missing row raises an SQLException carrying the NO_DATA_FOUND code.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, CompressedImage compressedImage) 
                          throws SQLException {   
        int index = 1;
        ResultSet rs=null;
        try {
            // set parameters
            stmt.setLong(index++, compressedImage.getID());
            rs = stmt.executeQuery();
            if(rs.next()) {
                compressedImage.setImageID(rs.getLong(index++));
                compressedImage.setImagePurposeID(rs.getLong(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            //Set Security Info
            compressedImage.setSystemUserID(rs.getLong(index++));
            compressedImage.setTimestamp(rs.getTimestamp(index));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Loads the blob bytes by id; when the helper returns null, any image already on the object is
     * left unchanged.
     */
    @Override
    public void loadDetails(CompressedImage compressedImage) throws ServerArchipelException {
        byte[] buffer = blobHelper.loadInfo(compressedImage.getID());
        if(buffer!=null){
            compressedImage.setImage(buffer);
        }
    }
    
    /**
     * Shared bind logic for the insert and update statements. Create asks for the next table id,
     * stores it on the object and binds it first, giving id, image, purpose, user, timestamp (1 to
     * 5). Store binds the same four values as 1 to 4 and the id last as 5, matching the update's
     * where clause. A store that updates no row throws NO_DATA_FOUND. The new id is returned for
     * create and 0 for store.
     */
    public long createOrStore(PreparedStatement stmt, CompressedImage compressedImage,
                              long sysUserID, boolean createOperation)throws SQLException{
        long id = 0;
        int index = 1;
        //get Next ID && Set parameters
        if (createOperation) {
            try {
                id = getTableNextID("COMPRESSEDIMAGE"); //get nextID
            } catch (Exception ex) {
                // Any failure getting the id is replaced by an SQLException with a localized
                // message, so callers see only SQLException.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
            }
            compressedImage.setID(id);
            stmt.setLong(index++, compressedImage.getID());
        }
        stmt.setLong(index++, compressedImage.getImageID());
        stmt.setLong(index++, compressedImage.getImagePurposeID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
        if(!createOperation){
            stmt.setLong(index, compressedImage.getID());
        }
        int rows = stmt.executeUpdate();
        if(!createOperation && rows==0){
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }    
    
    @Override
    public long create(PreparedStatement stmt, CompressedImage compressedImage, 
                       long sysUserID) throws SQLException {
        return createOrStore(stmt, compressedImage, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, CompressedImage compressedImage, 
                      long sysUserID) throws SQLException {
        createOrStore(stmt, compressedImage, sysUserID, false);
    }

    /**
     * Runs after the row insert, whose blob column holds empty_blob(); this writes the real bytes
     * into that row.
     */
    @Override
    protected void actionsAfterCreatePO(CompressedImage compressedImage)
              throws ServerArchipelException {
        blobHelper.storeBlob(compressedImage.getID(), compressedImage.getImageData());
    }            

    /**
     * A store also rewrites the blob, because the update statement does not touch the blob column.
     */
    @Override
    protected void actionsAfterStorePO(CompressedImage compressedImage)
              throws ServerArchipelException {
        actionsAfterCreatePO(compressedImage);
    }            
    
    private static String getSQLSelectAll() {
        return     " select COMPRESSEDIMAGE_ID, IMAGE_ID, IMAGEPURPOSE_ID,"
                + " SYSTEMUSER_ID, TIMESTAMP "
                + "   from COMPRESSEDIMAGE   where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return     " select COMPRESSEDIMAGE_ID, IMAGE_ID, IMAGEPURPOSE_ID,"
                + " SYSTEMUSER_ID, TIMESTAMP "
                + "   from COMPRESSEDIMAGE   where COMPRESSEDIMAGE_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into COMPRESSEDIMAGE "
                + " (COMPRESSEDIMAGE_ID, IMAGE_ID, IMAGEPURPOSE_ID, COMPRESSEDIMAGE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values (?, ?, ?, empty_blob(), ?, ?)";
    }
    
    private static String getSQLUpdate() {
           return " update COMPRESSEDIMAGE  "
                + "   set  IMAGE_ID = ?, IMAGEPURPOSE_ID = ?, SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ? "
                + "  where COMPRESSEDIMAGE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from COMPRESSEDIMAGE where COMPRESSEDIMAGE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Locks the row with "for update" and returns the user and timestamp that the base class
        // can compare for concurrent changes.
        return " select SYSTEMUSER_ID, TIMESTAMP from COMPRESSEDIMAGE" 
                + " where COMPRESSEDIMAGE_ID = ? for update ";
    }

    /**
     * Pairs each image with every in-use purpose of the same image type that has no compressed row
     * yet. Results are ordered by image id and capped at the given count, for example 10 gives at
     * most 10 pairs. The returned objects carry only image and purpose ids; no compressed image id
     * is set.
     */
    @Override
    public List<CompressedImage> getImagesToCompress(int numberOfMissingCompressedImages)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CompressedImage> imagesToCompress = null;
        //<editor-fold defaultstate="collapsed" desc=">> SQL Statement">
        String sqlStatement =   "select I.IMAGE_ID, IP.IMAGEPURPOSE_ID\n" +
                                "  from IMAGE I\n" +
                                "  join IMAGEPURPOSE IP\n" +
                                "    on IP.IMAGETYPE = I.IMAGETYPE\n" +
                                " where IP.INUSE = 'Y'\n" +
                                "   and not exists\n" +
                                " (select 1\n" +
                                "          from COMPRESSEDIMAGE CI\n" +
                                "         where CI.IMAGE_ID = I.IMAGE_ID\n" +
                                "           and CI.IMAGEPURPOSE_ID = IP.IMAGEPURPOSE_ID)\n" +
                                " order by IMAGE_ID\n" +
                                " fetch first ? ROWS only";
        //</editor-fold>
        try {        
            stmt = con.prepareStatement(sqlStatement);
            //<editor-fold defaultstate="collapsed" desc=">> Bind Variables">
            int index = 1;
            stmt.setLong(index, numberOfMissingCompressedImages);
            //</editor-fold>
            rs = stmt.executeQuery();
            imagesToCompress = new ArrayList<>();
            CompressedImage compressedImage = null;
            while(rs.next()){
                index = 1;
                compressedImage = new CompressedImage();
                compressedImage.setImageID(rs.getLong(index++));
                compressedImage.setImagePurposeID(rs.getLong(index));
                imagesToCompress.add(compressedImage);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs,stmt);
        }
        return imagesToCompress;        
    }
    
    
    /**
     * Deletes every compressed row of one image, across all purposes; no row found is not treated
     * as an error.
     */
    @Override
    public void removeAll(long imageID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        
        //<editor-fold defaultstate="collapsed" desc=">> SQL Statement">
        String sqlStatement = "delete from COMPRESSEDIMAGE CI where CI.IMAGE_ID = ?";
        //</editor-fold>

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, imageID);
            stmt.executeUpdate();
            
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally{
            DbUtils.close(stmt);
        }
    }
    
    /**
     * Removes rows whose blob still has length 0 and whose timestamp is more than 15 minutes
     * before the database time function's value. These are rows inserted with empty_blob() whose
     * bytes were never written. Returns the deleted row count, or 0 if the handler returns after
     * an error.
     */
    @Override
    public int deleteOldEmptyCompressedImages() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        
        //<editor-fold defaultstate="collapsed" desc=">> SQL Statement">
        String sqlStatement ="delete from COMPRESSEDIMAGE CI\n" +
                            "where LENGTH(CI.COMPRESSEDIMAGE) = 0\n" +
                            "   and CI.TIMESTAMP < GETSYSDATEFORTIMEZONE() - interval '15' MINUTE";
        //</editor-fold>

        try {
            stmt = con.prepareStatement(sqlStatement);
            return stmt.executeUpdate();
            
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally{
            DbUtils.close(stmt);
        }
        return 0;
    }
}
