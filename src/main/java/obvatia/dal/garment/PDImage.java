/*
 * Persists Image rows of table IMAGE, whose binary IMAGE column is handled apart from the other
 * fields. Inserts write empty_blob() into that column; actionsAfterCreatePO and
 * actionsAfterStorePO then write the bytes through BlobPDHelper with STOREBLOB, and loadDetails
 * reads them back with LOADBLOB. Descriptions live outside IMAGE and are loaded and saved through
 * DescriptionObjectPDHelper alongside every row. Before a store or remove, the compressed images
 * for the same ID are removed through pdCompressedImage.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Image;
import obvatia.dal.BlobPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDImage extends PersistenceDelegate<Image> implements IPDImage {

	@Autowired
	public PDImage(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// create closes the statement it receives and prepares CREATE_ORACLE itself, so the text
		// of CREATE is not what inserts the row.
		CREATE = "dummy";		
		// The IMAGE column gets empty_blob() instead of a bound value; its bytes are written after
		// the insert through STOREBLOB.
		CREATE_ORACLE = "insert into IMAGE (IMAGE_ID, IMAGETYPE, CODE, IMAGENAME, IMAGE, CAPTURETIMESTAMP, FREETEXT, SYSTEMUSER_ID, TIMESTAMP ) \n"
				+ "values (?, ?, ?, ?, empty_blob(), ?, ?, ?, ?) ";
		// The IMAGE column is not part of this update; actionsAfterStorePO rewrites it separately.
		STORE = "update IMAGE set "
				+ "IMAGETYPE = ?, CODE = ?, IMAGENAME=?, CAPTURETIMESTAMP = ?, FREETEXT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where IMAGE_ID = ? ";
		// The bytes are left out of LOAD so a plain load stays small; loadDetails fetches them on
		// demand.
		LOAD = "select IMAGE_ID, IMAGETYPE, CODE, IMAGENAME, CAPTURETIMESTAMP, FREETEXT, SYSTEMUSER_ID, TIMESTAMP \n"
				+ "from IMAGE \n"
				+ "where IMAGE_ID = ? ";
		REMOVE = "delete IMAGE where IMAGE_ID = ? ";
		// The helper owns both BLOB statements and works only by image ID.
		blobHelper = new BlobPDHelper(LOADBLOB, STOREBLOB);
	}

	@PostConstruct
    public void postConstruct() {
    	pdDescriptionObject.initialize("IMAGE_DESC");
    }

	@Override
	public ArrayList<Image> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Image> al = null;
		try {
			String sqlStatement = "SELECT IMAGE_ID,IMAGETYPE,CODE,IMAGENAME, CAPTURETIMESTAMP, FREETEXT, SYSTEMUSER_ID, TIMESTAMP FROM IMAGE WHERE 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<Image>(rs.getFetchSize());
			while (rs.next()) {
				int idx = 1;

				Image image = new Image(rs.getLong(idx++));
				image.setImageType(rs.getInt(idx++));
				image.setCode(rs.getString(idx++));
				image.setImageName(rs.getString(idx++));
				image.setCaptureTimestamp(rs.getTimestamp(idx++));
				image.setFreeText(getStrFromReader(rs.getCharacterStream(idx++)));
				image.setSystemUserID(rs.getLong(idx++));
				image.setTimestamp(rs.getTimestamp(idx++));
				image.setAllDescriptions(pdDescriptionObject.loadDescriptions(image.getID()));
				al.add(image);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	@Override
	public void loadInfo(PreparedStatement stmt, Image persistentObject) throws Exception {
		Image image = persistentObject;
		ResultSet rs = null;
		try {
			// After the ID is bound as parameter 1, idx is already 2, which skips column 1 (the
			// ID) when reading the row.
			int idx = 1;
			stmt.setLong(idx++, image.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			image.setImageType(rs.getInt(idx++));
			image.setCode(rs.getString(idx++));
			image.setImageName(rs.getString(idx++));
			image.setCaptureTimestamp(rs.getTimestamp(idx++));
			image.setFreeText(getStrFromReader(rs.getCharacterStream(idx++)));
			image.setSystemUserID(rs.getLong(idx++));
			image.setTimestamp(rs.getTimestamp(idx++));
			image.setAllDescriptions(pdDescriptionObject.loadDescriptions(image.getID()));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(Image persistentObject) throws ServerArchipelException {
		Image image = persistentObject;
		// The bytes are set only when the helper returns some, so an image without stored bytes
		// keeps its current value.
		byte[] buffer = blobHelper.loadInfo(image.getID());
		if (buffer != null)
			image.setImage(buffer);
	}
	
	@Override
	public long create(PreparedStatement stmt, Image persistentObject, long sysUserID) throws Exception {
		Image image = persistentObject;
		long id = -1;
		try {
			try {
				id = getTableNextID(Transaction.getConnection(), "IMAGE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The passed statement is closed before CREATE_ORACLE is prepared on the same
			// transaction connection; the finally block then closes the new one.
			stmt.close();
			stmt = Transaction.getConnection().prepareStatement(CREATE_ORACLE);
			//Special handling for ORACLE BLOB
			image.setID(id);
			if (image.getCode() == null ||  "".equals(image.getCode().trim()))
				image.setCode(Long.toHexString(id));
			int idx = 1;
			stmt.setLong(idx++, id);
			stmt.setInt(idx++, image.getImageType());
			stmt.setString(idx++, image.getCode());
			stmt.setString(idx++, image.getImageName());
			stmt.setTimestamp(idx++, image.getCaptureTimestamp());
			if (image.getFreeText() == null)
				stmt.setNull(idx++, Types.CLOB);
			else {
				String str = image.getFreeText();
				StringReader stringReader = new StringReader(str);
				int length = str.length();
				stmt.setCharacterStream(idx++, stringReader, length);
			}
			stmt.setLong(idx++, sysUserID);
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			stmt.execute();
			pdDescriptionObject.storeDescriptions(image.getID(), sysUserID, image.getAllDescriptions());
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
		return id;
	}

	@Override
	protected void actionsAfterCreatePO(Image persistentObject) throws ServerArchipelException {
		Image image = persistentObject;
		blobHelper.storeBlob(image.getID(), image.getImageData());
	}

	@Override
	protected void actionsBeforeStorePO(Image image) throws ServerArchipelException {
		pdCompressedImage.removeAll(image.getID());
	}

	@Override
	protected void actionsAfterStorePO(Image persistentObject) throws ServerArchipelException {
		actionsAfterCreatePO(persistentObject);
	}
	
	@Override
	protected void actionsBeforeRemovePO(long imageID) throws ServerArchipelException {
		pdCompressedImage.removeAll(imageID);
	}	
	
	@Override
	public void store(PreparedStatement stmt, Image persistentObject, long sysUserID) throws Exception {
		Image image = persistentObject;
		try {
			int idx = 1;
			stmt.setInt(idx++, image.getImageType());
			stmt.setString(idx++, image.getCode());
			stmt.setString(idx++, image.getImageName());
			stmt.setTimestamp(idx++, image.getCaptureTimestamp());
			if (image.getFreeText() == null)
				stmt.setNull(idx++, Types.CLOB);
			else {
				String str = image.getFreeText();
				StringReader stringReader = new StringReader(str);
				int length = str.length();
				stmt.setCharacterStream(idx++, stringReader, length);
			}
			stmt.setLong(idx++, sysUserID);
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(idx++, image.getID());
			int rows = stmt.executeUpdate();
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			pdDescriptionObject.storeDescriptions(image.getID(), sysUserID, image.getAllDescriptions());
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("imageType"))
			return "IMAGETYPE";
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public String getImageCodeForProduct(String productCode) throws ServerArchipelException {
		Connection con = Transaction.getConnection();		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String imageCode = "";
		try {
			String sqlStatement = "select i.code\n"
					+ "  from product p, image i\n"
					+ " where i.image_id = p.image_id\n"
					+ "   and p.code = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, productCode);
			rs = stmt.executeQuery();
			if (rs.next()) {
				imageCode = rs.getString(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return imageCode;
	}	
	
    
    @Override
    public ArrayList<Image> getAvailableEmblemPlacementImage(long emblemTemplateID, long emblemTemplateLineID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Image> al = null;
		try {
			String sqlStatement = "SELECT I.IMAGE_ID,        I.IMAGETYPE,        I.CODE,        I.IMAGENAME,"
					+ "        I.SYSTEMUSER_ID,        I.TIMESTAMP"
					+ "   FROM IMAGE I"
					+ "  WHERE I.IMAGETYPE = ?"
					+ "    AND NOT EXISTS"
					+ "  (SELECT 1" 
					+ "           FROM EMBLEMTEMPLATE EMT, EMBLEMTEMPLATELINE EMTL" 
					+ "          WHERE EMT.EMBLEMTEMPLATE_ID = EMTL.EMBLEMTEMPLATE_ID"
					+ "            AND EMTL.PLACEMENTIMAGE_ID = I.IMAGE_ID"
					+ "            AND EMT.EMBLEMTEMPLATE_ID = ?"
					+ "           AND EMTL.EMBLEMTEMPLATELINE_ID <> ?) ";
			
			stmt = con.prepareStatement(sqlStatement);
			int i = 1;
			stmt.setInt(i++,2);
			stmt.setLong(i++,emblemTemplateID);
			stmt.setLong(i++,emblemTemplateLineID);
			rs = stmt.executeQuery();
			al = new ArrayList<Image>(rs.getFetchSize());
			
			while (rs.next()) {
				long id = rs.getLong(1);
				Image image = new Image(id);
				image.setImageType(rs.getInt(2));
				image.setCode(rs.getString(3));
				image.setImageName(rs.getString(4));
				image.setSystemUserID(rs.getLong(5));
				image.setTimestamp(rs.getTimestamp(6));
				image.setAllDescriptions(pdDescriptionObject.loadDescriptions(image.getID()));
				al.add(image);
			}
		} 
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} 
		finally {
			DbUtils.close(rs, stmt);
		}
		return al;    	
    }

    @Override
    public ArrayList<Image> getAllImagesForUniqueItem(long itemId, int packageType) throws ServerArchipelException {
		Connection con = Transaction.getConnection();		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Image> al = null;
		try {
            String sqlStatement = "SELECT im.image_id, im.imagetype, im.code, im.imagename \n"
				+ "       , im.capturetimestamp, im.freetext, im.systemuser_id, im.timestamp \n"
				+ "FROM image im, uniqueitemimage uii \n"
				+ "WHERE uii.uniqueitem_link_id = ? \n"
				+ "      AND im.image_id = uii.image_id \n"
				+ "      AND im.imagetype = ? \n"
				+ "ORDER BY im.image_id \n";
            if (packageType == 4) {
                sqlStatement = "SELECT im.image_id, im.imagetype, im.code, im.imagename \n"
                        + "       , im.capturetimestamp, im.freetext \n"
                        + "       , im.systemuser_id, im.timestamp \n"
                        + "FROM image im, Uniqueresiditemimage uii \n"
                        + "WHERE uii.uniqueresidentialitem_link_id = ? \n"
                        + "      AND im.image_id = uii.image_id \n"
                        + "      AND im.imagetype = ? \n"
                        + "ORDER BY im.image_id \n";
            }
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, itemId);
			stmt.setInt(idx++, packageType);
			rs = stmt.executeQuery();
			al = new ArrayList<Image>(rs.getFetchSize());
			Image image = null;
			while (rs.next()) {
				// idx is reused and must restart at 1 for every row after binding moved it to 3.
				idx = 1;
				image = new Image(rs.getLong(idx++));
				image.setImageType(rs.getInt(idx++));
				image.setCode(rs.getString(idx++));
				image.setImageName(rs.getString(idx++));
				image.setCaptureTimestamp(rs.getTimestamp(idx++));
				image.setFreeText(getStrFromReader(rs.getCharacterStream(idx++)));
				image.setSystemUserID(rs.getLong(idx++));
				image.setTimestamp(rs.getTimestamp(idx++));
				image.setAllDescriptions(pdDescriptionObject.loadDescriptions(image.getID()));
				byte[] buffer = blobHelper.loadInfo(image.getID());
				if (buffer != null)
					image.setImage(buffer);
				al.add(image);
			}
		} 
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} 
		finally {
			DbUtils.close(rs, stmt);
		}
		return al;
    }


	private IPDCompressedImage pdCompressedImage;

	private final BlobPDHelper blobHelper;
	private final DescriptionObjectPDHelper pdDescriptionObject;
	
	private static final String STOREBLOB = "update image set image = ? where IMAGE_ID = ? ";
	private static final String LOADBLOB = "select IMAGE from IMAGE where IMAGE_ID = ? ";
	private final String CREATE_ORACLE;

}
