/*
 * Persists the per-dialog options of flags in FLAGOPTIONS. Every select joins DIALOGS so that each
 * row also carries the dialog code. create and store share createOrStore, which writes the
 * booleans as Y/N. All reads go through query and read, which turn them back into booleans. The
 * finder methods differ only in their where clause and bound values, and
 * getFlagsForMultipleDialogs runs getFlagsForDialog once per dialog code.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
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
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the options of the flags per dialog (table FLAGOPTIONS).
 */
@Repository
public final class PDFlagOptions extends PersistenceDelegate<FlagOptions> implements IPDFlagOptions {

	/**
	 * D.CODE is the 11th column and comes from the joined DIALOGS table, so CREATE lists its own
	 * ten FLAGOPTIONS columns instead of reusing this string.
	 */
	private static final String COLUMNS = "FO.FLAGOPTIONS_ID, FO.FLAG_ID, FO.DIALOG_ID, FO.SHOW, FO.REMOVE, FO.SELECTABLE, FO.CONFIRM, FO.ASKACCEPT,"
			+ " FO.SYSTEMUSER_ID, FO.TIMESTAMP, D.CODE";

	private static final String SELECT = "select " + COLUMNS + " from FLAGOPTIONS FO join DIALOGS D on D.DIALOG_ID = FO.DIALOG_ID";

	public PDFlagOptions() {
		// There are ten placeholders, one for each insert column; D.CODE is not written.
		CREATE = "insert into FLAGOPTIONS (FLAGOPTIONS_ID, FLAG_ID, DIALOG_ID, SHOW, REMOVE, SELECTABLE, CONFIRM, ASKACCEPT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(10) + ")";
		STORE = "update FLAGOPTIONS set FLAG_ID = ?, DIALOG_ID = ?, SHOW = ?, REMOVE = ?, SELECTABLE = ?, CONFIRM = ?, ASKACCEPT = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where FLAGOPTIONS_ID = ?";
		LOAD = SELECT + " where FO.FLAGOPTIONS_ID = ?";
		REMOVE = "delete from FLAGOPTIONS where FLAGOPTIONS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FLAGOPTIONS where FLAGOPTIONS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The results carry the table aliases because every select joins DIALOGS. "dialog.code"
		// filters on the joined dialog code rather than on a FLAGOPTIONS column.
		switch (property) {
		case "ID":
			return "FO.FLAGOPTIONS_ID";
		case "flag":
		case "flag.ID":
			return "FO.FLAG_ID";
		case "dialog":
		case "dialog.ID":
			return "FO.DIALOG_ID";
		case "dialog.code":
			return "D.CODE";
		case "show":
			return "FO.SHOW";
		case "remove":
			return "FO.REMOVE";
		case "selectable":
			return "FO.SELECTABLE";
		case "confirm":
			return "FO.CONFIRM";
		case "askAccept":
			return "FO.ASKACCEPT";
		default:
			return property;
		}
	}

	/**
	 * Each boolean is stored as 'Y' or 'N'; read turns only "Y" back into true.
	 */
	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	private long createOrStore(PreparedStatement stmt, FlagOptions options, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		// Only create generates an ID and binds it first; store binds the ID last, for its where
		// clause, so there are ten binds either way.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "FLAGOPTIONS");
			stmt.setLong(index++, id);
			options.setID(id);
		}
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
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, FlagOptions po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, FlagOptions po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private FlagOptions read(ResultSet rs, FlagOptions options) throws SQLException {
		// Reading starts at column 2 because the caller builds the FlagOptions from the ID in
		// column 1.
		int index = 2;
		options.setFlag(new Flag(rs.getLong(index++)));
		Dialogs dialog = new Dialogs(rs.getLong(index++));
		options.setDialog(dialog);
		options.setShow("Y".equals(rs.getString(index++)));
		options.setRemove("Y".equals(rs.getString(index++)));
		options.setSelectable("Y".equals(rs.getString(index++)));
		options.setConfirm("Y".equals(rs.getString(index++)));
		options.setAskAccept("Y".equals(rs.getString(index++)));
		options.setSystemUserID(rs.getLong(index++));
		options.setTimestamp(rs.getTimestamp(index++));
		// The dialog code is in column 11 and goes onto the Dialogs object created from column 3.
		dialog.setCode(rs.getString(index++));
		return options;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, FlagOptions po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<FlagOptions> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<FlagOptions> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional values are bound from index 1. Each caller here passes either values or
			// criteria, never both.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// A null sc is allowed, and criteria are bound only when they produce a where clause,
			// in line with getCollection.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new FlagOptions(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<FlagOptions> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by FO.FLAG_ID, D.CODE", sc);
	}

	/**
	 * The options of the flags on the dialog with the given code.
	 */
	@Override
	public ArrayList<FlagOptions> getFlagsForDialog(final String dialog) throws ServerArchipelException {
		return query(SELECT + " where D.CODE = ? order by FO.FLAG_ID", null, dialog);
	}

	@Override
	public HashMap<String, ArrayList<FlagOptions>> getFlagsForMultipleDialogs(final ArrayList<String> dialogs) throws ServerArchipelException {
		HashMap<String, ArrayList<FlagOptions>> flagsPerDialog = new HashMap<>();
		// A null list gives an empty map. Otherwise there is one query per code, and a code that
		// appears twice just replaces its key with the same result.
		if (dialogs == null) {
			return flagsPerDialog;
		}
		for (String dialog : dialogs) {
			flagsPerDialog.put(dialog, getFlagsForDialog(dialog));
		}
		return flagsPerDialog;
	}

	/**
	 * The options of the flag on every dialog.
	 */
	@Override
	public ArrayList<FlagOptions> getFlagOptionsForFlag(long flagIDToSelect) throws ServerArchipelException {
		return query(SELECT + " where FO.FLAG_ID = ? order by D.CODE", null, flagIDToSelect);
	}

	/**
	 * True when the dialog with the given code shows the flag.
	 */
	@Override
	public boolean isFlagUsedForDialog(long flagID, String propertyDialog) throws ServerArchipelException {
		// Only option rows with SHOW 'Y' count, so a flag configured on the dialog with SHOW 'N'
		// gives false.
		return !query(SELECT + " where FO.FLAG_ID = ? and D.CODE = ? and FO.SHOW = ?", null, flagID, propertyDialog, "Y").isEmpty();
	}

	@Override
	public void fillTable(long flagId, short flagTypeNbr) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFlagOptions.fillTable");
	}

	@Override
	public ArrayList getScreens4FlagType(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFlagOptions.getScreens4FlagType");
	}
}
