/*
 * Maps serial devices to rows of SERIALDEVICE and back, using SQL strings the constructor puts in
 * inherited fields and the statements then passed to create, store and loadInfo. create draws a
 * new ID from getTableNextID and binds it first, then the shared bind fills the eight data
 * columns; store calls the same bind from index 1 and puts the ID last, where the where clause
 * expects it. loadInfo and getCollection both read rows through read, so the column order of
 * SELECT and the indexes in read must change together.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SerialDevice;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the serial devices (table SERIALDEVICE).
 */
@Repository
public class PDSerialDevice extends PersistenceDelegate<SerialDevice> implements IPDSerialDevice {

	/**
	 * The column order here fixes the indexes read uses: SERIALDEVICE_ID at 1, CODE at 2, through
	 * TIMESTAMP at 9.
	 */
	private static final String SELECT = "select SERIALDEVICE_ID, CODE, DESCRIPTION, BAUDRATE, DATABITS, STOPBITS, PARITY, SYSTEMUSER_ID, TIMESTAMP from SERIALDEVICE";

	public PDSerialDevice() {
		// Nine placeholders: the ID, followed by the eight columns bind fills in the same order.
		CREATE = "insert into SERIALDEVICE (SERIALDEVICE_ID, CODE, DESCRIPTION, BAUDRATE, DATABITS, STOPBITS, PARITY, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(9) + ")";
		LOAD = SELECT + " where SERIALDEVICE_ID = ?";
		STORE = "update SERIALDEVICE set CODE = ?, DESCRIPTION = ?, BAUDRATE = ?, DATABITS = ?, STOPBITS = ?, PARITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where SERIALDEVICE_ID = ?";
		REMOVE = "delete from SERIALDEVICE where SERIALDEVICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SERIALDEVICE where SERIALDEVICE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SerialDevice po, long sysUserID) throws Exception {
		// The ID is set on po before anything is bound, so po carries it even when executeUpdate
		// then throws.
		po.setID(getTableNextID(Transaction.getConnection(), "SERIALDEVICE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SerialDevice po, long sysUserID) throws Exception {
		// bind returns the index after the timestamp, which is 9 here (1 plus eight values); that
		// is the placeholder of SERIALDEVICE_ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has the ID, and this is reported as a NO_DATA_FOUND
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight data columns from index on and returns the next free index; called with 2
	 * the last value goes to 9 and 10 is returned. The user ID comes from the caller, not from po,
	 * and the timestamp is the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, SerialDevice po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getBaudRate());
		stmt.setInt(index++, po.getDataBits());
		stmt.setInt(index++, po.getStopBits());
		stmt.setString(index++, po.getParity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SerialDevice po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Reads columns 2 to 9 only; column 1 (the ID) is not read here, so callers pass a po that
	 * already holds its ID.
	 */
	private static SerialDevice read(ResultSet rs, SerialDevice po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setBaudRate(rs.getInt(4));
		po.setDataBits(rs.getInt(5));
		po.setStopBits(rs.getInt(6));
		po.setParity(rs.getString(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public ArrayList<SerialDevice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SerialDevice> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows are ordered by CODE; the where part is added only when getSQLWhere returns one,
			// and only then are the criteria's values bound.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new SerialDevice(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any exception is passed to ExceptionHandlerServer.handle, and the finally block
			// closes the result set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the properties used in selection criteria to columns; any other name is returned
		// unchanged, so it must already be a column name.
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}
}
