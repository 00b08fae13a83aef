/*
 * Maps reader frequencies to rows of UHFREADERFREQUENCY, each tied to a reader configuration as
 * its parent. The parent class receives the insert, update and delete SQL, and calls create and
 * store with the parent ID it resolves through getParentID. All reads go through select and read,
 * which build new objects. load then copies the first row into the caller's object. loadAll and
 * REMOVE_ALL act on every frequency of one configuration.
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.bl.uhf.UhfReaderFrequency;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the frequencies of the UHF reader configurations (table UHFREADERFREQUENCY), the
 * children of the configurations.
 */
@Repository
public final class PDUhfReaderFrequency extends PDPOChild<UhfReaderFrequency> implements IPDUhfReaderFrequency {

	/**
	 * Shared by LOAD and loadAll, so read finds the same five columns in the same order in both.
	 */
	private static final String SELECT = "select UHFREADERFREQUENCY_ID, UHFREADERCONFIGURATION_ID, FREQUENCY, SYSTEMUSER_ID, TIMESTAMP from UHFREADERFREQUENCY";

	public PDUhfReaderFrequency() {
		// The insert, update and delete statements are handed to the parent class. The one-row
		// load, the delete of all of one configuration's frequencies and the locking query are set
		// as fields.
		super("insert into UHFREADERFREQUENCY (UHFREADERFREQUENCY_ID, UHFREADERCONFIGURATION_ID, FREQUENCY, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")",
				"update UHFREADERFREQUENCY set UHFREADERCONFIGURATION_ID = ?, FREQUENCY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UHFREADERFREQUENCY_ID = ?",
				"delete from UHFREADERFREQUENCY where UHFREADERFREQUENCY_ID = ?");
		LOAD = SELECT + " where UHFREADERFREQUENCY_ID = ?";
		REMOVE_ALL = "delete from UHFREADERFREQUENCY where UHFREADERCONFIGURATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFREADERFREQUENCY where UHFREADERFREQUENCY_ID = ? for update";
	}

	/**
	 * Starts at column 1 because it builds a new frequency from the ID. The configuration it sets
	 * is a new object that carries only the ID.
	 */
	private static UhfReaderFrequency read(ResultSet rs) throws SQLException {
		int index = 1;
		UhfReaderFrequency frequency = new UhfReaderFrequency(rs.getLong(index++));
		frequency.setUhfReaderConfiguration(new UhfReaderConfiguration(rs.getLong(index++)));
		frequency.setFrequency(rs.getDouble(index++));
		frequency.setSystemUserID(rs.getLong(index++));
		frequency.setTimestamp(rs.getTimestamp(index++));
		return frequency;
	}

	/**
	 * Binds id to the single placeholder of sql, so it serves both the one-row LOAD and the
	 * per-configuration list.
	 */
	private List<UhfReaderFrequency> select(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<UhfReaderFrequency> list = new ArrayList<>();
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

	@Override
	protected long create(PreparedStatement stmt, long parentID, UhfReaderFrequency frequency, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "UHFREADERFREQUENCY");
		frequency.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// The parent column takes parentID, not the configuration that the frequency holds.
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, frequency.getFrequency());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, UhfReaderFrequency frequency, long sysUserID) throws Exception {
		int index = 1;
		// The update also rewrites the parent column, so storing with another parentID moves the
		// frequency to that configuration.
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, frequency.getFrequency());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, frequency.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		UhfReaderConfiguration configuration = ((UhfReaderFrequency) po).getUhfReaderConfiguration();
		// Returns -1 when the frequency has no configuration.
		return configuration != null ? configuration.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "UhfReaderFrequency " + ((UhfReaderFrequency) po).getFrequency();
	}

	/**
	 * @return the frequencies of the reader configuration, lowest first
	 */
	@Override
	public List<UhfReaderFrequency> loadAll(long uhfReaderConfigurationID) throws ServerArchipelException {
		return select(SELECT + " where UHFREADERCONFIGURATION_ID = ? order by FREQUENCY", uhfReaderConfigurationID);
	}

	@Override
	public void load(UhfReaderFrequency frequency) throws ServerArchipelException {
		// The row is read into a new object, then its values are copied into the caller's object,
		// which is updated in place rather than replaced.
		List<UhfReaderFrequency> found = select(LOAD, frequency.getID());
		if (found.isEmpty()) {
			// When no row is found, NO_DATA_FOUND goes to the handler with the logging flag of the
			// parent class, and the fields are left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		frequency.setUhfReaderConfiguration(found.get(0).getUhfReaderConfiguration());
		frequency.setFrequency(found.get(0).getFrequency());
		frequency.setSystemUserID(found.get(0).getSystemUserID());
		frequency.setTimestamp(found.get(0).getTimestamp());
	}
}
