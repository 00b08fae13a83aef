/*
 * Maps reader configurations to rows of UHFREADERCONFIGURATION. Each row holds optional references
 * to a plant, a reader model and a region, plus a single or multi read flag. The shared bind and
 * read helpers keep the column order the same for insert, update, load and both list queries.
 * Through the hooks of the parent class, the antenna configurations and frequencies are saved
 * after every create and store, and deleted before a removal. The one-row queries and the list
 * queries all go through read.
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.bl.uhf.UhfReaderModel;
import obvatia.bl.uhf.UhfRegion;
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
 * Persistence of the UHF reader configurations (table UHFREADERCONFIGURATION) with their antennas
 * and frequencies; SINGLEMULTI is 'M' for a reader that reads many tags at once, 'S' otherwise.
 */
@Repository
public final class PDUhfReaderConfiguration extends PersistenceDelegate<UhfReaderConfiguration> implements IPDUhfReaderConfiguration {

	/**
	 * Used by LOAD, getCollection and the workstation query, so read sees the same column order in
	 * each; any query that uses it must give UHFREADERCONFIGURATION the alias U.
	 */
	private static final String COLUMNS = "U.UHFREADERCONFIGURATION_ID, U.DESCRIPTION, U.PLANT_ID, U.UHFREADERMODEL_ID, U.UHFREGION_ID, U.SINGLEMULTI,"
			+ " U.SYSTEMUSER_ID, U.TIMESTAMP";

	/**
	 * The two child persistence objects are not assigned anywhere in this class. They must be set
	 * before loadDetails, storeDetails or a removal runs.
	 */
	private IPDUhfAntennaConfiguration pdUhfAntennaConfiguration;

	private IPDUhfReaderFrequency pdUhfReaderFrequency;

	public PDUhfReaderConfiguration() {
		CREATE = "insert into UHFREADERCONFIGURATION (UHFREADERCONFIGURATION_ID, DESCRIPTION, PLANT_ID, UHFREADERMODEL_ID, UHFREGION_ID, SINGLEMULTI,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from UHFREADERCONFIGURATION U where U.UHFREADERCONFIGURATION_ID = ?";
		STORE = "update UHFREADERCONFIGURATION set DESCRIPTION = ?, PLANT_ID = ?, UHFREADERMODEL_ID = ?, UHFREGION_ID = ?, SINGLEMULTI = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where UHFREADERCONFIGURATION_ID = ?";
		REMOVE = "delete from UHFREADERCONFIGURATION where UHFREADERCONFIGURATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFREADERCONFIGURATION where UHFREADERCONFIGURATION_ID = ? for update";
	}

	/**
	 * Fills the object from the current row, starting at column 2, because the caller sets the ID
	 * from column 1.
	 */
	private static void read(ResultSet rs, UhfReaderConfiguration configuration) throws SQLException {
		int index = 2;
		configuration.setDescription(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull is checked after each reference is read. A
		// missing plant, model or region then becomes null rather than an object with ID 0.
		long id = rs.getLong(index++);
		configuration.setPlant(rs.wasNull() ? null : new Plant(id));
		id = rs.getLong(index++);
		configuration.setUhfReaderModel(rs.wasNull() ? null : new UhfReaderModel(id));
		id = rs.getLong(index++);
		configuration.setUhfRegion(rs.wasNull() ? null : new UhfRegion(id));
		// Only the exact string M reads as multi-read; S, any other value or NULL read as single.
		configuration.setMultiRead("M".equals(rs.getString(index++)));
		configuration.setSystemUserID(rs.getLong(index++));
		configuration.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the ID of po, or SQL NULL when po is null or its ID is 0 or below. For example, a
	 * Plant with ID 0 writes NULL to PLANT_ID, not 0, which is what read turns back into a null
	 * plant.
	 */
	private static void bindID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		long id = po == null ? -1 : po.getID();
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the seven columns that insert and update share, starting at index, and returns the
	 * next free index. Starting at 1 for STORE it returns 8, the where placeholder; create starts
	 * at 2 because the ID is at 1.
	 */
	private int bind(PreparedStatement stmt, UhfReaderConfiguration configuration, long sysUserID, int index) throws SQLException {
		stmt.setString(index++, configuration.getDescription());
		bindID(stmt, index++, configuration.getPlant());
		bindID(stmt, index++, configuration.getUhfReaderModel());
		bindID(stmt, index++, configuration.getUhfRegion());
		stmt.setString(index++, configuration.isMultiRead() ? "M" : "S");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, UhfReaderConfiguration configuration, long sysUserID) throws Exception {
		// The fresh ID is set on the configuration before the insert, because the after-create
		// hook stores the children under configuration.getID().
		long id = getTableNextID(Transaction.getConnection(), "UHFREADERCONFIGURATION");
		configuration.setID(id);
		stmt.setLong(1, id);
		bind(stmt, configuration, sysUserID, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UhfReaderConfiguration configuration, long sysUserID) throws Exception {
		int index = bind(stmt, configuration, sysUserID, 1);
		stmt.setLong(index, configuration.getID());
		// Zero rows updated means the configuration no longer exists; this is thrown as
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UhfReaderConfiguration configuration) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, configuration.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, configuration);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the antennas and the frequencies of the configuration.
	 */
	@Override
	public void loadDetails(UhfReaderConfiguration configuration) throws ServerArchipelException {
		// Both child lists are queried by the configuration ID, so the ID must already be set, for
		// example by loadInfo.
		configuration.setAllUhfAntennaConfiguration(pdUhfAntennaConfiguration.loadAll(configuration.getID()));
		configuration.setAllUhfReaderFrequency(pdUhfReaderFrequency.loadAll(configuration.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(UhfReaderConfiguration configuration) throws ServerArchipelException {
		// Runs once the row exists and create has set the ID, so the children can be stored under
		// it.
		storeDetails(configuration);
	}

	@Override
	protected void actionsAfterStorePO(UhfReaderConfiguration configuration) throws ServerArchipelException {
		storeDetails(configuration);
	}

	private void storeDetails(UhfReaderConfiguration configuration) throws ServerArchipelException {
		pdUhfAntennaConfiguration.storeAll(configuration.getID(), configuration.getAllUhfAntennaConfiguration());
		pdUhfReaderFrequency.storeAll(configuration.getID(), configuration.getAllUhfReaderFrequency());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The children are deleted first, so no antenna or frequency rows remain under this ID
		// once the configuration row is gone.
		pdUhfAntennaConfiguration.removeAll(id);
		pdUhfReaderFrequency.removeAll(id);
	}

	@Override
	public ArrayList<UhfReaderConfiguration> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The always-true 0 = 0 lets select append the criteria with and, whether or not there are
		// any.
		return select("select " + COLUMNS + " from UHFREADERCONFIGURATION U where 0 = 0", sc, null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these two properties can be used in criteria, case-insensitively; any other name
		// throws IllegalArgumentException.
		if (property.equalsIgnoreCase("plant_id")) {
			return "U.PLANT_ID";
		}
		if (property.equalsIgnoreCase("description")) {
			return "U.DESCRIPTION";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * The first UHF reader attached to the workstation, or null when it has none.
	 */
	@Override
	public UhfReaderConfiguration getUhfReaderConfigForWorkstation(long idWorkstation) throws ServerArchipelException {
		// The join keeps only the configurations linked to the workstation. select orders them by
		// configuration ID, so the first one is the lowest ID.
		ArrayList<UhfReaderConfiguration> found = select("select " + COLUMNS + " from UHFREADERCONFIGURATION U, WORKSTATIONUHFREADER WU"
				+ " where WU.UHFREADERCONFIGURATION_ID = U.UHFREADERCONFIGURATION_ID and WU.WORKSTATION_ID = ?", null, idWorkstation);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Reads the configurations of sql, with the criteria of sc appended, or with id bound to its
	 * one placeholder when given.
	 */
	private ArrayList<UhfReaderConfiguration> select(String sql, SelectionCriteria sc, Long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UhfReaderConfiguration> list = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// The criteria are joined with and, so sql must already end inside a where clause.
			// Every result is ordered by configuration ID.
			stmt = Transaction.getConnection().prepareStatement(sql + (where != null ? " and " + where : "") + " order by U.UHFREADERCONFIGURATION_ID");
			// id and sc are alternatives: when id is given it fills the single placeholder and the
			// criteria variables are not bound.
			if (id != null) {
				stmt.setLong(1, id);
			} else if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Unlike loadInfo, each row creates a new object from the ID in column 1, and read
				// then fills the rest.
				UhfReaderConfiguration configuration = new UhfReaderConfiguration(rs.getLong(1));
				read(rs, configuration);
				list.add(configuration);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// The result set and the statement are closed on every path, including after an error
			// is handled.
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
