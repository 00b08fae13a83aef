/*
 * Reads and writes the per-plant overrides of a flag's dialog options in PLANTFLAGOPTIONS, storing
 * the five boolean options as "Y"/"N" text. The constructor sets the inherited CREATE, STORE,
 * LOAD, REMOVE and lock statement texts. create, store and loadInfo receive a prepared statement
 * and bind or read it in the column order of those texts. query runs a select and turns each row
 * into an object through read, serving both getCollection and getPlantFlagOptionsForFlag.
 * fillTable copies a flag's default dialog options from FLAGOPTIONS into the plant's rows, and
 * removeAllPlantFlagOptions deletes a plant's rows for a flag.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.PlantFlagOptions;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the options of the flags per dialog in a plant (table
 * PLANTFLAGOPTIONS), which override the options of the flag for the dialog (FLAGOPTIONS).
 */
@Repository
public final class PDPlantFlagOptions extends PersistenceDelegate<PlantFlagOptions> implements IPDPlantFlagOptions {

	/**
	 * Column 1 is the ID and the rest follow in the order read consumes them from index 2, so a
	 * column added or moved here must be matched in read.
	 */
	private static final String SELECT = "select PLANTFLAGOPTIONS_ID, PLANT_ID, FLAG_ID, DIALOG_ID, SHOW, REMOVE, SELECTABLE, CONFIRM, ASKACCEPT,"
			+ " SYSTEMUSER_ID, TIMESTAMP from PLANTFLAGOPTIONS";

	/**
	 * CREATE lists 11 columns to match getParams(11). STORE has ten set columns plus the ID in its
	 * where clause, eleven parameters in all. Both orders must match the binds in createOrStore.
	 */
	public PDPlantFlagOptions() {
		CREATE = "insert into PLANTFLAGOPTIONS (PLANTFLAGOPTIONS_ID, PLANT_ID, FLAG_ID, DIALOG_ID, SHOW, REMOVE, SELECTABLE, CONFIRM, ASKACCEPT,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update PLANTFLAGOPTIONS set PLANT_ID = ?, FLAG_ID = ?, DIALOG_ID = ?, SHOW = ?, REMOVE = ?, SELECTABLE = ?, CONFIRM = ?, ASKACCEPT = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTFLAGOPTIONS_ID = ?";
		LOAD = SELECT + " where PLANTFLAGOPTIONS_ID = ?";
		REMOVE = "delete from PLANTFLAGOPTIONS where PLANTFLAGOPTIONS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTFLAGOPTIONS where PLANTFLAGOPTIONS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names used in selection criteria into columns. An object property
		// and its ".ID" path give the same foreign key column, and any unlisted name is returned
		// unchanged, so "TIMESTAMP" is used as the column TIMESTAMP as it stands.
		switch (property) {
		case "ID":
			return "PLANTFLAGOPTIONS_ID";
		case "plant":
		case "plant.ID":
			return "PLANT_ID";
		case "flag":
		case "flag.ID":
			return "FLAG_ID";
		case "dialog":
		case "dialog.ID":
			return "DIALOG_ID";
		case "show":
			return "SHOW";
		case "remove":
			return "REMOVE";
		case "selectable":
			return "SELECTABLE";
		case "confirm":
			return "CONFIRM";
		case "askAccept":
			return "ASKACCEPT";
		default:
			return property;
		}
	}

	/**
	 * The boolean options are stored as "Y" or "N". read turns only "Y" back into true, so NULL or
	 * any other text reads as false.
	 */
	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Binds CREATE or STORE in column order. For a create, the ID from getTableNextID goes into
	 * position 1 and onto the object. For a store, the object's ID goes last, into the where
	 * clause at position 11. Both write the given user and the current time to the audit columns.
	 * Returns the new ID, or 0 for a store.
	 */
	private long createOrStore(PreparedStatement stmt, PlantFlagOptions options, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PLANTFLAGOPTIONS");
			stmt.setLong(index++, id);
			options.setID(id);
		}
		stmt.setLong(index++, options.getPlant().getID());
		stmt.setLong(index++, options.getFlag().getID());
		stmt.setLong(index++, options.getDialog().getID());
		stmt.setString(index++, yn(options.isShow()));
		stmt.setString(index++, yn(options.isRemove()));
		stmt.setString(index++, yn(options.isSelectable()));
		stmt.setString(index++, yn(options.isConfirm()));
		stmt.setString(index++, yn(options.isAskAccept()));
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, options.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the ID no longer exists, reported as an SQLException
		// whose vendor code is NO_DATA_FOUND; inserts skip this check.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PlantFlagOptions po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PlantFlagOptions po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private PlantFlagOptions read(ResultSet rs, PlantFlagOptions options) throws SQLException {
		// Starts at 2 because the ID in column 1 is already on the object: loadInfo receives it
		// with its ID, and query passes rs.getLong(1) to the constructor.
		int index = 2;
		options.setPlant(new Plant(rs.getLong(index++)));
		options.setFlag(new Flag(rs.getLong(index++)));
		options.setDialog(new Dialogs(rs.getLong(index++)));
		options.setShow("Y".equals(rs.getString(index++)));
		options.setRemove("Y".equals(rs.getString(index++)));
		options.setSelectable("Y".equals(rs.getString(index++)));
		options.setConfirm("Y".equals(rs.getString(index++)));
		options.setAskAccept("Y".equals(rs.getString(index++)));
		options.setSystemUserID(rs.getLong(index++));
		options.setTimestamp(rs.getTimestamp(index++));
		return options;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PlantFlagOptions po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises the same NO_DATA_FOUND vendor code as a store that matched
			// nothing.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<PlantFlagOptions> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PlantFlagOptions> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional values fill the placeholders from 1 in order. Criteria are bound only
			// when they yield a where clause, the same condition under which getCollection adds
			// one.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlantFlagOptions(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read before the failure are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PlantFlagOptions> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// The where clause from the criteria is added only when there is one, and rows come sorted
		// by plant, flag and dialog.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PLANT_ID, FLAG_ID, DIALOG_ID", sc);
	}

	/**
	 * Gives the plant the options of the flag on every dialog that it has no options for yet,
	 * copied from the options of the flag for the dialog.
	 */
	@Override
	public void fillTable(long ID_Plant, long FlagNr, short ID_User) throws ServerArchipelException {
		PreparedStatement select = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			// Selects only the flag's dialogs that have no plant row yet. With FLAGOPTIONS rows
			// for dialogs 10, 20 and 30 and a plant row for dialog 20, only 10 and 30 are copied,
			// and a repeated call copies nothing.
			select = Transaction.getConnection().prepareStatement("select FO.DIALOG_ID, FO.SHOW, FO.REMOVE, FO.SELECTABLE, FO.CONFIRM, FO.ASKACCEPT"
					+ " from FLAGOPTIONS FO where FO.FLAG_ID = ?"
					+ " and not exists (select 1 from PLANTFLAGOPTIONS PFO where PFO.PLANT_ID = ? and PFO.FLAG_ID = FO.FLAG_ID and PFO.DIALOG_ID = FO.DIALOG_ID)");
			select.setLong(1, FlagNr);
			select.setLong(2, ID_Plant);
			rs = select.executeQuery();
			// One insert statement is reused for every row. Each pass through createOrStore draws
			// its own ID and stamps the user, whose short ID is widened to long.
			insert = Transaction.getConnection().prepareStatement(CREATE);
			while (rs.next()) {
				PlantFlagOptions options = new PlantFlagOptions();
				options.setPlant(new Plant(ID_Plant));
				options.setFlag(new Flag(FlagNr));
				options.setDialog(new Dialogs(rs.getLong(1)));
				options.setShow("Y".equals(rs.getString(2)));
				options.setRemove("Y".equals(rs.getString(3)));
				options.setSelectable("Y".equals(rs.getString(4)));
				options.setConfirm("Y".equals(rs.getString(5)));
				options.setAskAccept("Y".equals(rs.getString(6)));
				createOrStore(insert, options, ID_User, true);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, select);
			DbUtils.close(insert);
		}
	}

	@Override
	public void removeAllPlantFlagOptions(long ID_Plant, long flagNr) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes the flag's rows for every dialog of the plant. Unlike store, matching no row
			// is not an error.
			stmt = Transaction.getConnection().prepareStatement("delete from PLANTFLAGOPTIONS where PLANT_ID = ? and FLAG_ID = ?");
			stmt.setLong(1, ID_Plant);
			stmt.setLong(2, flagNr);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList getAllFlagsForPlantFlagOptions(long flagNumber, short idLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPlantFlagOptions.getAllFlagsForPlantFlagOptions");
	}

	/**
	 * The options of the flags in the plant, by flag and dialog.
	 */
	@Override
	public ArrayList<PlantFlagOptions> getPlantFlagOptionsForFlag(long ID_Plant) throws ServerArchipelException {
		// Filters on the plant only, so rows of every flag come back. The one value binds the
		// single placeholder, and the null criteria skip criteria binding.
		return query(SELECT + " where PLANT_ID = ? order by FLAG_ID, DIALOG_ID", null, ID_Plant);
	}
}
