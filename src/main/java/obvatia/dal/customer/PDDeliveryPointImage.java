/*
 * Reads and writes delivery point images, each row holding a file name, the picture bytes and an
 * active flag. Writes go through createOrStore, bound in the column order of the statements given
 * to PDPOChild. All reads map a row through read, which builds a new image object, and load copies
 * such an object onto the caller's. The delete methods remove images by a list of IDs or by file
 * name within one delivery point.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryPointImage;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.DeliveryPointImageDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the images of the delivery points (table DELIVERYPOINTIMAGE, the
 * picture in a BLOB), children of the delivery point.
 */
@Repository
public final class PDDeliveryPointImage extends PDPOChild<DeliveryPointImage> implements IPDDeliveryPointImage {

	/**
	 * Seven columns with the ID first; the insert, LOAD, the binding in createOrStore and the
	 * indexes in read follow this order.
	 */
	private static final String COLUMNS = "DELIVERYPOINTIMAGE_ID, DELIVERYPOINT_ID, FILENAME, IMAGE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	public PDDeliveryPointImage() {
		super("insert into DELIVERYPOINTIMAGE (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update DELIVERYPOINTIMAGE set DELIVERYPOINT_ID = ?, FILENAME = ?, IMAGE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where DELIVERYPOINTIMAGE_ID = ?",
				"delete from DELIVERYPOINTIMAGE where DELIVERYPOINTIMAGE_ID = ?");
		LOAD = "select " + COLUMNS + " from DELIVERYPOINTIMAGE where DELIVERYPOINTIMAGE_ID = ?";
		// Removes every image of one delivery point at once, keyed by DELIVERYPOINT_ID.
		REMOVE_ALL = "delete from DELIVERYPOINTIMAGE where DELIVERYPOINT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYPOINTIMAGE where DELIVERYPOINTIMAGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * These columns carry no alias, as the image queries select from DELIVERYPOINTIMAGE alone;
	 * unknown names throw IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("ID".equals(property)) {
			return "DELIVERYPOINTIMAGE_ID";
		} else if ("deliveryPoint".equals(property) || "deliveryPoint.ID".equals(property)) {
			return "DELIVERYPOINT_ID";
		} else if ("fileName".equals(property)) {
			return "FILENAME";
		} else if ("active".equals(property)) {
			return "ACTIVE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * On create the parameters run 1 ID, 2 delivery point, 3 file name, 4 image bytes, 5 active, 6
	 * user and 7 timestamp. On store the ID moves to parameter 7 after the six others. An update
	 * that matches no row throws NO_DATA_FOUND.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, DeliveryPointImage po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DELIVERYPOINTIMAGE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getFileName());
		// The whole picture is bound as one byte array, and read returns it whole as well.
		stmt.setBytes(index++, po.getImage());
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DeliveryPointImage po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DeliveryPointImage po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent is the delivery point; -1 when none is set.
		DeliveryPointImage image = (DeliveryPointImage) po;
		return image.getDeliveryPoint() != null ? image.getDeliveryPoint().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Reads all seven columns from index 1; the delivery point comes back as an object holding
	 * only its ID.
	 */
	private static DeliveryPointImage read(ResultSet rs) throws SQLException {
		int index = 1;
		DeliveryPointImage image = new DeliveryPointImage(rs.getLong(index++));
		image.setDeliveryPoint(new DeliveryPoint(rs.getLong(index++)));
		image.setFileName(rs.getString(index++));
		image.setImage(rs.getBytes(index++));
		image.setActive("Y".equals(rs.getString(index++)));
		image.setSystemUserID(rs.getLong(index++));
		image.setTimestamp(rs.getTimestamp(index++));
		return image;
	}

	/**
	 * setObject picks the JDBC type from the Java type of each value; the long IDs passed by the
	 * callers arrive boxed as Long.
	 */
	private ArrayList<DeliveryPointImage> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryPointImage> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<DeliveryPointImage> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryPointImage> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from DELIVERYPOINTIMAGE where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Sorted by delivery point, then file name.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by DELIVERYPOINT_ID, FILENAME");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<DeliveryPointImage> loadAll(long parentID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from DELIVERYPOINTIMAGE where DELIVERYPOINT_ID = ? order by FILENAME", parentID);
	}

	@Override
	public void load(DeliveryPointImage po) throws ServerArchipelException {
		// The row is fetched by po's ID through select, which builds a new object, so its fields
		// are copied onto po to fill the caller's instance.
		List<DeliveryPointImage> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// With no row, the NO_DATA_FOUND error goes to the handler with the logging flag and
			// po is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		DeliveryPointImage loaded = found.get(0);
		po.setDeliveryPoint(loaded.getDeliveryPoint());
		po.setFileName(loaded.getFileName());
		po.setImage(loaded.getImage());
		po.setActive(loaded.isActive());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	@Override
	public void deleteMultipleDeliveryPointImages(List<Long> imageIds) throws ServerArchipelException {
		// A null or empty list returns at once, without building a condition that has no IDs.
		if (imageIds == null || imageIds.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from DELIVERYPOINTIMAGE where "
					+ prepareConditionsForSqlInSplitted("DELIVERYPOINTIMAGE_ID", imageIds.size()));
			// Expects the condition from prepareConditionsForSqlInSplitted to hold one placeholder
			// per ID in list order: for IDs 7, 9 and 12, parameters 1, 2 and 3 get 7, 9 and 12.
			for (int i = 0; i < imageIds.size(); i++) {
				stmt.setLong(i + 1, imageIds.get(i));
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The images of the delivery point, by file name; the inactive ones only with showInactive.
	 */
	@Override
	public List<DeliveryPointImage> getAllDeliveryPointsImages(long deliveryPointID, boolean showInactive) throws ServerArchipelException {
		return select("select " + COLUMNS + " from DELIVERYPOINTIMAGE where DELIVERYPOINT_ID = ?" + (showInactive ? "" : " and ACTIVE = 'Y'")
				+ " order by FILENAME", deliveryPointID);
	}

	@Override
	public void deleteDeliveryPointImageByNameAndDeliveryPointID(String fileName, long delpointId) throws ServerArchipelException {
		// Passes removeRecords the table and two column and value pairs, the file name and the
		// delivery point ID.
		removeRecords("DELIVERYPOINTIMAGE", "FILENAME", fileName, "DELIVERYPOINT_ID", delpointId);
	}

	@Override
	public List<DeliveryPointImageDTO> getAllDeliveryPointsImagesForRA(long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryPointsImagesForRA");
	}

	@Override
	public List<DeliveryPointImageDTO> getDeliveryPointImagesForSync(List<Long> imageUIDs, long delPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointImagesForSync");
	}
}
