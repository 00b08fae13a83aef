/*
 * Persists COMPORTCONFIGURATION rows, each holding a workstation's port number, its attached
 * serial device and four integer sort settings. The constructor passes insert, update and delete
 * SQL to PDPOChild and builds the LOAD query used for single-row reads. create and store come in
 * pairs: one version takes the workstation ID as an argument, the other uses the object's
 * Workstation or is inherited. Each create obtains a fresh ID from getTableNextID and writes it
 * into the object before the insert runs. Reads build a SerialDevice from its ID and fill it with
 * genericLoadInfo.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ComportConfiguration;
import obvatia.bl.applicationaccess.SerialDevice;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDComportConfiguration extends PDPOChild<ComportConfiguration> implements IPDComportConfiguration {

	public PDComportConfiguration() {
		super(PDComportConfiguration.getInsertStatement(), PDComportConfiguration.getUpdateStatement(), PDComportConfiguration.getDeleteStatement());

		// LOAD is assigned after super; its column order matches the sequence in which load reads
		// columns through index.
		LOAD = "select COMPORTCONFIGURATION_ID,\r\n"
		       + "       WORKSTATION_ID,\r\n"
		       + "       COMPORT,\r\n"
		       + "       SERIALDEVICE_ID,\r\n"
		       + "       SYSTEMUSER_ID,\r\n"
		       + "       timestamp,\r\n"
		       + "       SORTROWS,\r\n"
		       + "       SORTBOXESPERROW,\r\n"
		       + "       SORTDEVICENUMBER,\r\n"
		       + "       SORTDEVICELOGMESSAGES\r\n"
		       + "  from COMPORTCONFIGURATION\r\n"
		       + " where COMPORTCONFIGURATION_ID = ?\r\n";
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDComportConfiguration#store(java.sql.PreparedStatement, obvatia.bl.applicationaccess.ComportConfiguration, long)
	 */
	@Override
	public void store(PreparedStatement stmt, ComportConfiguration obj, long sysUserID) throws Exception {
		// The object's Workstation must be set, because its ID is used as the parent key.
		store(stmt, obj.getWorkstation().getID(), obj, sysUserID);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDComportConfiguration#store(java.sql.PreparedStatement, long, obvatia.bl.applicationaccess.ComportConfiguration, long)
	 */
	@Override
	public void store(PreparedStatement stmt, long workstationID, ComportConfiguration obj, long sysUserID) throws SQLException {
		ComportConfiguration cc = obj;
		// The update has ten placeholders: nine SET values in column order, then
		// COMPORTCONFIGURATION_ID last in the where clause.
		int index = 1;
		stmt.setLong(index++, workstationID);
		stmt.setInt(index++, cc.getComport());
		stmt.setLong(index++, cc.getSerialDevice().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.setInt(index++, cc.getSortRows());
		stmt.setInt(index++, cc.getSortBoxesPerRow());
		stmt.setInt(index++, cc.getSortDeviceNumber());
		stmt.setInt(index++, cc.getSortDeviceLogMessages());
		stmt.setLong(index++, obj.getID());
		int rows = stmt.executeUpdate();
		// An ID that matches no row is reported as NO_DATA_FOUND.
		if (rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDBase#load(obvatia.bl.PersistentObject)
	 */
	@Override
	public void load(ComportConfiguration obj) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// index is used first for the single parameter (1). It then continues from 2 for result
		// columns, which skips column 1, the ID the object already holds.
		int index = 1;
		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(LOAD);
			ComportConfiguration cc = obj;
			stmt.setLong(index++, cc.getID());
			rs = stmt.executeQuery();
			if (rs.next() == false) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			cc.setWorkstation(new Workstation(rs.getLong(index++)));
			cc.setComport(rs.getInt(index++));
			cc.setSerialDevice(new SerialDevice(rs.getLong(index++)));
			// The serial device is created with only its ID and then filled through
			// genericLoadInfo while this result set is still open.
			genericLoadInfo(cc.getSerialDevice());
			cc.setSystemUserID(rs.getLong(index++));
			cc.setTimestamp(rs.getTimestamp(index++));
			cc.setSortRows(rs.getInt(index++));
			cc.setSortBoxesPerRow(rs.getInt(index++));
			cc.setSortDeviceNumber(rs.getInt(index++));
			cc.setSortDeviceLogMessages(rs.getInt(index++));
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDBase#create(java.sql.PreparedStatement, obvatia.bl.PersistentObject, long)
	 */
	@Override
	public long create(PreparedStatement stmt, ComportConfiguration obj, long sysUserID) throws Exception {
		ComportConfiguration cc = obj;
		long id = 0L;
		int index = 1;
		id = getTableNextID(Transaction.getConnection(), "COMPORTCONFIGURATION");
		stmt.setLong(index++, id);
		obj.setID(id);
		stmt.setLong(index++, cc.getWorkstation().getID());
		stmt.setInt(index++, cc.getComport());
		stmt.setLong(index++, cc.getSerialDevice().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.setInt(index++, cc.getSortRows());
		stmt.setInt(index++, cc.getSortBoxesPerRow());
		stmt.setInt(index++, cc.getSortDeviceNumber());
		stmt.setInt(index, cc.getSortDeviceLogMessages());
		stmt.execute();
		return id;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDComportConfiguration#create(java.sql.PreparedStatement, long, obvatia.bl.applicationaccess.ComportConfiguration, long)
	 */
	@Override
	public long create(PreparedStatement stmt, long workstationID, ComportConfiguration obj, long sysUserID) throws SQLException {
		// Differs from the other create in taking the workstation ID as a parameter. It also wraps
		// a failure to get the next ID in an SQLException with a localized message, so the method
		// can declare only SQLException.
		ComportConfiguration cc = obj;
		long id = 0L;
		int index = 1;
		
		try {
			id = getTableNextID(Transaction.getConnection(), "COMPORTCONFIGURATION");
		}
		catch (Exception ex) {
			throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
		}
		
		stmt.setLong(index++, id);
		obj.setID(id);
		stmt.setLong(index++, workstationID);
		stmt.setInt(index++, cc.getComport());
		stmt.setLong(index++, cc.getSerialDevice().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.setInt(index++, cc.getSortRows());
		stmt.setInt(index++, cc.getSortBoxesPerRow());
		stmt.setInt(index++, cc.getSortDeviceNumber());
		stmt.setInt(index++, cc.getSortDeviceLogMessages());
		stmt.execute();
		return id;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDBase#getCollection(obvatia.util.SelectionCriteria)
	 */
	@Override
	public ArrayList<ComportConfiguration> getCollection(SelectionCriteria obj) throws ServerArchipelException {
		return null;
	}

	/**
	 * Loads the comport configurations of the given workstation.
	 */
	public ArrayList<ComportConfiguration> getInfoCollection(long workstationID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ComportConfiguration> al = new ArrayList<ComportConfiguration>();
		try {
			// Selects fewer columns than LOAD: workstation, system user and timestamp are not
			// read, so those fields stay unset on the returned objects.
			String sqlStatement = "select COMPORTCONFIGURATION_ID,\r\n"
			                      + "       COMPORT,\r\n"
			                      + "       SERIALDEVICE_ID,\r\n"
			                      + "       SORTROWS,\r\n"
			                      + "       SORTBOXESPERROW,\r\n"
			                      + "       SORTDEVICENUMBER,\r\n"
			                      + "       SORTDEVICELOGMESSAGES\r\n"
			                      + "  from COMPORTCONFIGURATION\r\n"
			                      + " where WORKSTATION_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, workstationID);
			rs = stmt.executeQuery();
			ComportConfiguration cc = null;
			while (rs.next()) {
				// The column counter is reset for each row; the parameter binding above already
				// used idx.
				idx = 1;
				cc = new ComportConfiguration(rs.getLong(idx++));
				cc.setComport(rs.getInt(idx++));
				cc.setSerialDevice(new SerialDevice(rs.getLong(idx++)));
				genericLoadInfo(cc.getSerialDevice());
				cc.setSortRows(rs.getInt(idx++));
				cc.setSortBoxesPerRow(rs.getInt(idx++));
				cc.setSortDeviceNumber(rs.getInt(idx++));
				cc.setSortDeviceLogMessages(rs.getInt(idx++));
				al.add(cc);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		// Returns an empty list when the workstation has no configurations.
		return al;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDComportConfiguration#loadAll(long)
	 */
	@Override
	public ArrayList<ComportConfiguration> loadAll(long workstationID) throws ServerArchipelException {
		return getInfoCollection(workstationID);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDPOChild#getErrorMessage(obvatia.bl.PersistentObject)
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		ComportConfiguration cc = (ComportConfiguration) po;
		// The message is the localized "ComportConfiguration" label followed by the ID, e.g. the
		// label plus " 15" for ID 15.
		return getResourceBundle().getString("ComportConfiguration") + " " + cc.getID();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDPOChild#getParentID(obvatia.bl.PersistentObject)
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		ComportConfiguration cc = (ComportConfiguration) po;
		// The parent key is the workstation's ID, so the object must have a Workstation set.
		return cc.getWorkstation().getID();
	}

	private static String getInsertStatement() {
		// create binds values in this column order, starting with the newly drawn ID.
		return "insert into COMPORTCONFIGURATION\r\n"
		       + "  (COMPORTCONFIGURATION_ID,\r\n"
		       + "   WORKSTATION_ID,\r\n"
		       + "   COMPORT,\r\n"
		       + "   SERIALDEVICE_ID,\r\n"
		       + "   SYSTEMUSER_ID,\r\n"
		       + "   timestamp,\r\n"
		       + "   SORTROWS,\r\n"
		       + "   SORTBOXESPERROW,\r\n"
		       + "   SORTDEVICENUMBER,\r\n"
		       + "   SORTDEVICELOGMESSAGES)\r\n"
		       + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

	private static String getUpdateStatement() {
		return "update COMPORTCONFIGURATION\r\n"
		       + "   set WORKSTATION_ID        = ?,\r\n"
		       + "       COMPORT               = ?,\r\n"
		       + "       SERIALDEVICE_ID       = ?,\r\n"
		       + "       SYSTEMUSER_ID         = ?,\r\n"
		       + "       timestamp             = ?,\r\n"
		       + "       SORTROWS              = ?,\r\n"
		       + "       SORTBOXESPERROW       = ?,\r\n"
		       + "       SORTDEVICENUMBER      = ?,\r\n"
		       + "       SORTDEVICELOGMESSAGES = ?\r\n" + " where COMPORTCONFIGURATION_ID = ?\r\n";
	}

	private static String getDeleteStatement() {
		return "delete from COMPORTCONFIGURATION where COMPORTCONFIGURATION_ID = ?\r\n";
	}
}
