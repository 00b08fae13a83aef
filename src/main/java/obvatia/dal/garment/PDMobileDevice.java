/*
 * Maps MobileDevice objects to rows of the MOBILEDEVICE table through JDBC statements on the
 * connection of the current Transaction. The constructor fills the inherited CREATE, STORE, LOAD,
 * REMOVE and LOCK_AND_GET_UPD_INFO statements, whose column order follows COLUMNS. getCollection
 * and loadInfo both fill objects through readMobileDevice, and create and store both bind their
 * parameters through createOrStore. Plant and packing-assistant workstation are held as objects
 * built from their ID alone, with SQL NULL standing for none. getMobileDeviceConfigurationForRA
 * and lockMobileDeviceRecord reuse the inherited load and lock calls.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of MobileDevice: table MOBILEDEVICE.
 */
@Repository
public final class PDMobileDevice extends PersistenceDelegate<MobileDevice> implements IPDMobileDevice {

	/**
	 * Column order shared by CREATE, LOAD and the reader: position 1 is the ID, so
	 * readMobileDevice starts at 2 (CODE) and ends at 7 (TIMESTAMP). A new column must go into
	 * createOrStore and readMobileDevice at the same position.
	 */
	private static final String COLUMNS = "MOBILEDEVICE_ID, CODE, DESCRIPTION, PLANT_ID, PACKINGASSISTANTWORKSTATION_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDMobileDevice() {
		// Seven placeholders, one per column of COLUMNS, which createOrStore binds with the ID
		// first.
		CREATE = "insert into MOBILEDEVICE (" + COLUMNS + ") values (" + getParams(7) + ")";
		// Here the ID is the last parameter, after the six data columns, which is why
		// createOrStore binds it at the end on update.
		STORE = "update MOBILEDEVICE set CODE = ?, DESCRIPTION = ?, PLANT_ID = ?, PACKINGASSISTANTWORKSTATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MOBILEDEVICE_ID = ?";
		LOAD = "select " + COLUMNS + " from MOBILEDEVICE where MOBILEDEVICE_ID = ?";
		REMOVE = "delete from MOBILEDEVICE where MOBILEDEVICE_ID = ?";
		// The row lock taken by for update lasts until the transaction ends; the query also
		// returns who changed the row last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MOBILEDEVICE where MOBILEDEVICE_ID = ? for update";
	}

	@Override
	public ArrayList<MobileDevice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<MobileDevice> al = new ArrayList<>();
		try {
			// The condition 0=0 is true for every row and lets the criteria clause be appended
			// with and, whether or not there is one.
			String sqlStatement = "select " + COLUMNS + " from MOBILEDEVICE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			sqlStatement += " order by CODE";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binds only when a clause was built, since the statement has no placeholders
				// otherwise.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID, which the constructor takes; the remaining columns are
				// filled in by readMobileDevice.
				MobileDevice mobileDevice = new MobileDevice(rs.getLong(1));
				readMobileDevice(rs, mobileDevice);
				al.add(mobileDevice);
			}
		} catch (Exception e) {
			// If the handler returns, the caller gets whatever rows were added before the failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MobileDevice mobileDevice) throws Exception {
		ResultSet rs = null;
		try {
			// The statement must have the ID as its only parameter, as LOAD has; only the result
			// set is closed here, so the statement stays with the caller.
			stmt.setLong(1, mobileDevice.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code
				// rather than as an empty object.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readMobileDevice(rs, mobileDevice);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after MOBILEDEVICE_ID in the order of COLUMNS.
	 */
	private void readMobileDevice(ResultSet rs, MobileDevice mobileDevice) throws SQLException {
		int index = 2;
		mobileDevice.setCode(rs.getString(index++));
		mobileDevice.setDescription(rs.getString(index++));
		long plantID = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so wasNull tells an empty plant from a real one; NULL
		// becomes a null plant, not a Plant with ID 0. The workstation below follows the same
		// rule.
		mobileDevice.setPlant(rs.wasNull() ? null : new Plant(plantID));
		long packingAssistantWorkstationID = rs.getLong(index++);
		mobileDevice.setPackingAssistantWorkstation(rs.wasNull() ? null : new Workstation(packingAssistantWorkstationID));
		mobileDevice.setSystemUserID(rs.getLong(index++));
		mobileDevice.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, MobileDevice mobileDevice, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// On create the ID comes from getTableNextID and is set on the object before
				// binding, so the caller sees the new ID after the insert.
				id = getTableNextID(Transaction.getConnection(), "MOBILEDEVICE");
			} catch (Exception ex) {
				// Any failure getting the ID is rethrown as an SQLException with the bundle
				// message, keeping the cause.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			mobileDevice.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, mobileDevice.getCode());
		stmt.setString(index++, mobileDevice.getDescription());
		// A missing plant or one with an ID of 0 or less is written as NULL, which
		// readMobileDevice reads back as a null plant.
		if (mobileDevice.getPlant() == null || mobileDevice.getPlant().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mobileDevice.getPlant().getID());
		}
		if (mobileDevice.getPackingAssistantWorkstation() == null || mobileDevice.getPackingAssistantWorkstation().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mobileDevice.getPackingAssistantWorkstation().getID());
		}
		// The user passed in and the current time are written, not the values held on the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the six data columns took positions 1 to 6, so the ID goes to 7, the where
			// parameter of STORE.
			stmt.setLong(index, mobileDevice.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that hits no row means the device is gone and fails with NO_DATA_FOUND; the
		// insert count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on create and 0 on store.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, MobileDevice mobileDevice, long sysUserID) throws Exception {
		return createOrStore(stmt, mobileDevice, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, MobileDevice mobileDevice, long sysUserID) throws Exception {
		createOrStore(stmt, mobileDevice, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps SelectionCriteria property names to qualified columns; only these four can be
		// filtered on. Any other name throws IllegalArgumentException, and a null name throws
		// NullPointerException from the string switch.
		switch (property) {
		case "id":
			return "MOBILEDEVICE.MOBILEDEVICE_ID";
		case "code":
			return "MOBILEDEVICE.CODE";
		case "description":
			return "MOBILEDEVICE.DESCRIPTION";
		case "plant":
			return "MOBILEDEVICE.PLANT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the device with the given ID, read for a route tablet
	 */
	@Override
	public MobileDevice getMobileDeviceConfigurationForRA(long pdaID) throws ServerArchipelException {
		MobileDevice mobileDevice = new MobileDevice(pdaID);
		// Fills the object through the inherited one-argument loadInfo, starting from the given ID
		// only.
		loadInfo(mobileDevice);
		return mobileDevice;
	}

	/**
	 * Locks the record of the device until the transaction ends.
	 */
	@Override
	public void lockMobileDeviceRecord(MobileDevice mobileDevice) throws ServerArchipelException {
		lockAndGetUpdateInfo(mobileDevice);
	}

	@Override
	public ArrayList getMobileDeviceDescriptions(long plant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMobileDeviceDescriptions");
	}

	@Override
	public ArrayList getAllMobileDevicesForEmployee(long ID_Employee, boolean useServiceType, long serviceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMobileDevicesForEmployee");
	}

	@Override
	public boolean isUsedByWS(long mobileID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUsedByWS");
	}

	@Override
	public String getWorkstationCodeForMobileDevice(long ID_Employment, String currentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationCodeForMobileDevice");
	}

	@Override
	public MobileDevice getMobileDevice(String mobileDeviceIndex, Long ID_Plant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMobileDevice");
	}

	@Override
	public void callExportBGGStockCount(Plant plant, String pcName, String lotCode, long ID_Employee) throws ServerArchipelException {
		throw new UnsupportedOperationException("callExportBGGStockCount");
	}
}
