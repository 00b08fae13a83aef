/*
 * Reads and writes UHFANTENNACONFIGURATION rows, each antenna being a child of a
 * UhfReaderConfiguration. The constructor passes the insert, update and delete texts to PDPOChild
 * and sets the load, remove-all and lock texts. read builds a complete antenna from one SELECT
 * row. select runs any query with a single long parameter and serves both loadAll and load. bind
 * is shared by create and store and writes the parent ID given by the caller rather than the one
 * held by the antenna.
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.uhf.UhfAntennaConfiguration;
import obvatia.bl.uhf.UhfAntennaModel;
import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the antennas of the UHF reader configurations (table UHFANTENNACONFIGURATION),
 * the children of the configurations.
 */
@Repository
public final class PDUhfAntennaConfiguration extends PDPOChild<UhfAntennaConfiguration> implements IPDUhfAntennaConfiguration {

	/**
	 * read consumes these seven columns in this order.
	 */
	private static final String SELECT = "select UHFANTENNACONFIGURATION_ID, UHFREADERCONFIGURATION_ID, ANTENNANUMBER, POWER, UHFANTENNAMODEL_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from UHFANTENNACONFIGURATION";

	public PDUhfAntennaConfiguration() {
		// Seven placeholders: the ID at 1 and the six values bind writes from 2.
		super("insert into UHFANTENNACONFIGURATION (UHFANTENNACONFIGURATION_ID, UHFREADERCONFIGURATION_ID, ANTENNANUMBER, POWER, UHFANTENNAMODEL_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update UHFANTENNACONFIGURATION set UHFREADERCONFIGURATION_ID = ?, ANTENNANUMBER = ?, POWER = ?, UHFANTENNAMODEL_ID = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where UHFANTENNACONFIGURATION_ID = ?",
				"delete from UHFANTENNACONFIGURATION where UHFANTENNACONFIGURATION_ID = ?");
		LOAD = SELECT + " where UHFANTENNACONFIGURATION_ID = ?";
		// Removes every antenna of one reader configuration, keyed by the parent ID.
		REMOVE_ALL = "delete from UHFANTENNACONFIGURATION where UHFREADERCONFIGURATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFANTENNACONFIGURATION where UHFANTENNACONFIGURATION_ID = ? for update";
	}

	private static UhfAntennaConfiguration read(ResultSet rs) throws SQLException {
		int index = 1;
		UhfAntennaConfiguration antenna = new UhfAntennaConfiguration(rs.getLong(index++));
		// The configuration is a new object carrying only its ID.
		antenna.setUhfReaderConfiguration(new UhfReaderConfiguration(rs.getLong(index++)));
		antenna.setAntennaNumber(rs.getInt(index++));
		antenna.setPower(rs.getDouble(index++));
		long modelID = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so wasNull is checked so that a missing model becomes
		// null rather than a model with ID 0.
		antenna.setUhfAntennaModel(rs.wasNull() ? null : new UhfAntennaModel(modelID));
		antenna.setSystemUserID(rs.getLong(index++));
		antenna.setTimestamp(rs.getTimestamp(index++));
		return antenna;
	}

	/**
	 * Expects SQL with exactly one long placeholder. On SQLException, handle is called, and if it
	 * returns, the rows read so far are returned.
	 */
	private List<UhfAntennaConfiguration> select(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<UhfAntennaConfiguration> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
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

	private void bind(PreparedStatement stmt, long parentID, UhfAntennaConfiguration antenna, long sysUserID, int index) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, antenna.getAntennaNumber());
		stmt.setDouble(index++, antenna.getPower());
		// A missing model or an ID of 0 or less is written as NULL. For example, a model with ID 0
		// is stored as NULL and read back as a null model.
		if (antenna.getUhfAntennaModel() != null && antenna.getUhfAntennaModel().getID() > 0) {
			stmt.setLong(index++, antenna.getUhfAntennaModel().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current time, not the one held by the antenna.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, UhfAntennaConfiguration antenna, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "UHFANTENNACONFIGURATION");
		antenna.setID(id);
		stmt.setLong(1, id);
		// bind starting at 2 fills placeholders 2 to 7.
		bind(stmt, parentID, antenna, sysUserID, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, UhfAntennaConfiguration antenna, long sysUserID) throws Exception {
		bind(stmt, parentID, antenna, sysUserID, 1);
		// bind fills 1 to 6 and returns no index, so the ID is placed at 7, the update's last
		// placeholder. Adding a column means changing this number too.
		stmt.setLong(7, antenna.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		UhfReaderConfiguration configuration = ((UhfAntennaConfiguration) po).getUhfReaderConfiguration();
		// -1 stands for an antenna with no configuration.
		return configuration != null ? configuration.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "UhfAntennaConfiguration " + ((UhfAntennaConfiguration) po).getAntennaNumber();
	}

	/**
	 * @return the antennas of the reader configuration in the order of their numbers
	 */
	@Override
	public List<UhfAntennaConfiguration> loadAll(long uhfReaderConfigurationID) throws ServerArchipelException {
		return select(SELECT + " where UHFREADERCONFIGURATION_ID = ? order by ANTENNANUMBER", uhfReaderConfigurationID);
	}

	@Override
	public void load(UhfAntennaConfiguration antenna) throws ServerArchipelException {
		// Reads into a new object, then copies each field onto the given antenna, whose ID stays
		// unchanged.
		List<UhfAntennaConfiguration> found = select(LOAD, antenna.getID());
		if (found.isEmpty()) {
			// If handle returns, the antenna is left as it was.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		UhfAntennaConfiguration row = found.get(0);
		antenna.setUhfReaderConfiguration(row.getUhfReaderConfiguration());
		antenna.setAntennaNumber(row.getAntennaNumber());
		antenna.setPower(row.getPower());
		antenna.setUhfAntennaModel(row.getUhfAntennaModel());
		antenna.setSystemUserID(row.getSystemUserID());
		antenna.setTimestamp(row.getTimestamp());
	}
}
