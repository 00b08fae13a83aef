/*
 * Maps dialogs to DIALOGS rows and their per-language texts to DIALOGS_DESC rows, working on the
 * connection of the current Transaction. create, store and loadInfo bind and run the statements
 * they are handed, which fit the SQL the constructor puts in the inherited CREATE, STORE and LOAD
 * fields. bindDialog is shared by create and store, and readDialog by every query built on
 * SELECT_DIALOG. Descriptions are handled apart from the dialog row: loadDetails reads them,
 * actionsBeforeRemovePO deletes them, and synchronizeDialogDescriptions writes the licence texts
 * against the map that retrieveDialogsDescriptions returns, updating that map as it writes. The
 * remaining readers give code and ID lookups, the descriptions of dialogs open read-only in the
 * session, and copy licensed data into a dialog.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.DialogDescriptionDTO;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the dialogs (DIALOGS) and of their descriptions in the licence
 * languages (DIALOGS_DESC, by LICENSE_LANGUAGE_ID). The descriptions come with the licence and
 * are kept in step with it, except those a user has changed.
 */
@Repository
public class PDDialogs extends PersistenceDelegate<Dialogs> implements IPDDialogs {

	/**
	 * The column order here is the order readDialog reads by position, so a column added or moved
	 * must be matched there; LOAD, getCollection and getDialogForCode all build on this select.
	 */
	private static final String SELECT_DIALOG = "select D.DIALOG_ID, D.CODE, D.DIALOGTYPE, D.REPORTSERVERCLUSTER_ID, D.SYSTEMUSER_ID, D.TIMESTAMP"
			+ " from DIALOGS D";

	/**
	 * Source of the licensed dialogs per plant that loadInfoFromLicense walks through.
	 */
	private ServerMgr serverMgr;

	/**
	 * LOCK_AND_GET_UPD_INFO reads the writer and timestamp of the row with "for update", which
	 * locks that row for the rest of the transaction.
	 */
	public PDDialogs() {
		CREATE = "insert into DIALOGS (DIALOG_ID, CODE, DIALOGTYPE, REPORTSERVERCLUSTER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = SELECT_DIALOG + " where D.DIALOG_ID = ?";
		STORE = "update DIALOGS set CODE = ?, DIALOGTYPE = ?, REPORTSERVERCLUSTER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DIALOG_ID = ?";
		REMOVE = "delete from DIALOGS where DIALOG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DIALOGS where DIALOG_ID = ? for update";
	}

	// ---- create, store, load

	@Override
	public long create(PreparedStatement stmt, Dialogs po, long sysUserID) throws Exception {
		// The new ID is set on the dialog before binding, so the caller sees it on the object as
		// well as in the return value.
		long id = getTableNextID(Transaction.getConnection(), "DIALOGS");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// Fills positions 2 to 6 after the ID at 1; the returned next position, 7, is not needed
		// afterwards.
		index = bindDialog(stmt, index, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Dialogs po, long sysUserID) throws Exception {
		// STORE lists its SET columns in the same order CREATE lists them after the ID, so the
		// same binder fills positions 1 to 5 and returns 6, the place of the WHERE ID.
		int index = bindDialog(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update that touches no row means the dialog no longer exists; this is reported as an
		// SQLException with NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bindDialog(PreparedStatement stmt, int index, Dialogs po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setInt(index++, po.getDialogType());
		// A cluster is bound only when present with a positive ID; a missing cluster or one with
		// ID 0 or below is stored as NULL, which readDialog turns back into a null cluster.
		if (po.getReportServerCluster() != null && po.getReportServerCluster().getID() > 0) {
			stmt.setLong(index++, po.getReportServerCluster().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// The writer is the sysUserID argument and the time is now, not the values the dialog
		// carries, so every write restamps the row.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the next free position: 7 when called from 2 by create, 6 when called from 1 by
		// store.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Dialogs po) throws Exception {
		// Only the ResultSet is closed here; the statement itself belongs to the caller that
		// handed it in.
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An unknown ID is reported the same way as a failed store, with NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readDialog(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns of SELECT_DIALOG into dialog.
	 */
	private static Dialogs readDialog(ResultSet rs, Dialogs dialog) throws SQLException {
		int index = 1;
		dialog.setID(rs.getLong(index++));
		dialog.setCode(rs.getString(index++));
		dialog.setDialogType(rs.getInt(index++));
		// getLong gives 0 for a NULL column, so wasNull right after it is what tells "no cluster"
		// apart from an ID of 0.
		long clusterID = rs.getLong(index++);
		dialog.setReportServerCluster(rs.wasNull() ? null : new ReportServerCluster(clusterID));
		dialog.setSystemUserID(rs.getLong(index++));
		dialog.setTimestamp(rs.getTimestamp(index++));
		return dialog;
	}

	/**
	 * Reads the descriptions of the dialog in all licence languages.
	 */
	@Override
	public void loadDetails(Dialogs po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Joins the licence languages so each description carries its language code as well as
			// its ID; the rows come sorted by that code.
			stmt = Transaction.getConnection().prepareStatement("select DD.LICENSE_LANGUAGE_ID, LL.CODE, DD.DESCRIPTION, DD.SYSTEMUSER_ID, DD.TIMESTAMP"
					+ " from DIALOGS_DESC DD join LICENSE_LANGUAGES LL on LL.LICENSE_LANGUAGE_ID = DD.LICENSE_LANGUAGE_ID"
					+ " where DD.DIALOG_ID = ? order by LL.CODE");
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// The list replaces the dialog's descriptions as a whole, so a dialog without any rows
			// ends up with an empty list rather than keeping older ones.
			List<DescriptionObject> descriptions = new ArrayList<>();
			while (rs.next()) {
				Language language = new Language(rs.getLong(1));
				language.setCode(rs.getString(2));
				DescriptionObject description = new DescriptionObject();
				description.setLanguage(language);
				description.setDescription(rs.getString(3));
				description.setSystemUserID(rs.getLong(4));
				description.setTimestamp(rs.getTimestamp(5));
				descriptions.add(description);
			}
			po.setAllDescriptions(descriptions);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The descriptions go with their dialog.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every description row of the dialog so none are left behind for a DIALOG_ID
			// that is being removed.
			stmt = Transaction.getConnection().prepareStatement("delete from DIALOGS_DESC where DIALOG_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<Dialogs> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Dialogs> dialogs = new ArrayList<>();
		try {
			// "0 = 0" lets an optional condition always be appended with " and "; with null
			// criteria, or criteria that give no condition, every dialog is returned.
			String sql = SELECT_DIALOG + " where 0 = 0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by D.CODE");
			// Variables are bound only when a condition was added, since otherwise the statement
			// has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				dialogs.add(readDialog(rs, new Dialogs()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dialogs;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names match case-insensitively and several aliases share a column:
		// "ReportServerCluster" lowers to "reportservercluster" and gives
		// D.REPORTSERVERCLUSTER_ID; any other name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "code":
			return "D.CODE";
		case "dialogtype":
			return "D.DIALOGTYPE";
		case "reportservercluster":
		case "reportservercluster_id":
			return "D.REPORTSERVERCLUSTER_ID";
		case "dialog_id":
		case "id":
			return "D.DIALOG_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- the dialogs by their code

	/**
	 * All dialogs with their ID, code, type and report server cluster, by code.
	 */
	@Override
	public List<Dialogs> getAllDialogsMinimalInfo() throws ServerArchipelException {
		// Null criteria give every dialog ordered by code, read only from DIALOGS, so no
		// descriptions are loaded.
		return getCollection(null);
	}

	/**
	 * @return the ID of each dialog by its code
	 */
	@Override
	public Map<String, Long> getDialogCodeToIDMapping() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// A HashMap keeps no order; if two rows share a code, the one read last wins.
		Map<String, Long> mapping = new HashMap<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select CODE, DIALOG_ID from DIALOGS");
			rs = stmt.executeQuery();
			while (rs.next()) {
				mapping.put(rs.getString(1), rs.getLong(2));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return mapping;
	}

	/**
	 * @return the code of the dialog, or null when there is no such dialog
	 */
	@Override
	public String getDialogCode(long dialogId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select CODE from DIALOGS where DIALOG_ID = ?");
			stmt.setLong(1, dialogId);
			rs = stmt.executeQuery();
			// Reads at most one row; an unknown ID gives null.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Null is returned if the handler returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the dialog with the code, or null when there is none
	 */
	@Override
	public Dialogs getDialogForCode(String dialogCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT_DIALOG + " where D.CODE = ?");
			stmt.setString(1, dialogCode);
			rs = stmt.executeQuery();
			// Only the first matching row is read, so if several dialogs shared a code, which one
			// comes back depends on the database.
			return rs.next() ? readDialog(rs, new Dialogs()) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- the descriptions

	/**
	 * The stored descriptions of all dialogs: by dialog ID, then by licence language ID, the
	 * description with the user who wrote it last.
	 */
	@Override
	public Map<Long, Map<Long, DialogDescriptionDTO>> retrieveDialogsDescriptions() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<Long, Map<Long, DialogDescriptionDTO>> descriptions = new HashMap<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select DIALOG_ID, LICENSE_LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID from DIALOGS_DESC");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The inner map of a dialog is made on its first row; later rows of the same
				// dialog add their language to it.
				descriptions.computeIfAbsent(rs.getLong(1), id -> new HashMap<>()).put(rs.getLong(2), new DialogDescriptionDTO(rs.getLong(4), rs.getString(3)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return descriptions;
	}

	/**
	 * Brings the descriptions of the dialog in DIALOGS_DESC in step with those of the licence,
	 * which the dialog carries (each with a language that has the code of a licence language). A
	 * missing description is added; one that differs is replaced, unless a user has changed it
	 * (it was last written by another user than the server). Descriptions in languages that are
	 * not licence languages are skipped.
	 *
	 * @param dialogToBeUpdated
	 *            the dialog, with its ID and the descriptions of the licence
	 * @param licenseLanguagesIDs
	 *            the IDs of the licence languages by their code
	 * @param dialogDescriptionsMap
	 *            the stored descriptions, as {@link #retrieveDialogsDescriptions()} gives them
	 */
	@Override
	public void synchronizeDialogDescriptions(Dialogs dialogToBeUpdated, Map<String, Long> licenseLanguagesIDs,
			Map<Long, Map<Long, DialogDescriptionDTO>> dialogDescriptionsMap) throws ServerArchipelException {
		// When the dialog has no stored descriptions a fresh map is used; otherwise the caller's
		// inner map is changed below, so later calls with the same outer map see what this call
		// wrote.
		Map<Long, DialogDescriptionDTO> stored = dialogDescriptionsMap.getOrDefault(dialogToBeUpdated.getID(), new HashMap<>());
		Connection con = Transaction.getConnection();
		PreparedStatement insert = null;
		PreparedStatement update = null;
		long sysUserID = getSysUserID();
		// One timestamp serves every row written in this call.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try {
			for (DescriptionObject description : dialogToBeUpdated.getAllDescriptions()) {
				// Entries without a language or text are skipped, which keeps the equals check
				// below free of null.
				if (description.getLanguage() == null || description.getDescription() == null) {
					continue;
				}
				// Languages are matched by code; a code that is not a key of licenseLanguagesIDs
				// is skipped.
				Long languageID = licenseLanguagesIDs.get(description.getLanguage().getCode());
				if (languageID == null) {
					continue;
				}
				DialogDescriptionDTO current = stored.get(languageID);
				if (current == null) {
					// Each statement is prepared only on first need and then reused for every row
					// of its kind in this call.
					if (insert == null) {
						insert = con.prepareStatement("insert into DIALOGS_DESC (DIALOG_ID, LICENSE_LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values ("
								+ getParams(5) + ")");
					}
					insert.setLong(1, dialogToBeUpdated.getID());
					insert.setLong(2, languageID);
					insert.setString(3, description.getDescription());
					insert.setLong(4, sysUserID);
					insert.setTimestamp(5, now);
					insert.executeUpdate();
					// Recording the insert means a second description with the same language in
					// the list is compared with this one instead of being inserted twice.
					stored.put(languageID, new DialogDescriptionDTO(sysUserID, description.getDescription()));
				} else if (current.getSystemUserID() <= ServerSessionMgr.SERVER_SYSUSER_ID
						&& !description.getDescription().equals(current.getDescription())) {
					if (update == null) {
						update = con.prepareStatement("update DIALOGS_DESC set DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
								+ " where DIALOG_ID = ? and LICENSE_LANGUAGE_ID = ?");
					}
					update.setString(1, description.getDescription());
					update.setLong(2, sysUserID);
					update.setTimestamp(3, now);
					update.setLong(4, dialogToBeUpdated.getID());
					update.setLong(5, languageID);
					update.executeUpdate();
					// Keeps the stored map in step with the row, so a repeated description in the
					// list is compared against the new text.
					current.setDescription(description.getDescription());
				}
			}
		} catch (SQLException ex) {
			// The dialog code is passed along with the exception so the message names the dialog.
			ExceptionHandlerServer.handle(ex, dialogToBeUpdated.getCode() + " ");
		} finally {
			// Both lazily prepared statements are released here whatever happened in the loop.
			DbUtils.close(insert);
			DbUtils.close(update);
		}
	}

	/**
	 * The descriptions of the dialogs that the user of the current session has open read-only,
	 * in the language of the session (the code of the dialog where it has none), joined by ", ".
	 */
	@Override
	public String getOpenedDialogsInReadOnlyModeDescriptions() throws ServerArchipelException {
		// No read-only dialogs gives an empty string without a query.
		List<String> codes = ServerSessionMgr.getOpenedDialogsInReadOnlyMode();
		if (codes == null || codes.isEmpty()) {
			return "";
		}
		Session session = ServerSessionMgr.getCurrentSession();
		// Without a session or a session language no query is run and the codes themselves are
		// joined.
		String languageCode = session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getCode() : null;
		// Each code first maps to itself as the fallback text; the LinkedHashMap keeps the order
		// of the list, and a code listed twice appears once.
		Map<String, String> descriptions = new LinkedHashMap<>();
		for (String code : codes) {
			descriptions.put(code, code);
		}
		if (languageCode != null) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// prepareConditionsForSqlInSplitted is given the number of codes; the loop below
				// binds the language code first and then one code per placeholder in list order.
				stmt = Transaction.getConnection().prepareStatement("select D.CODE, DD.DESCRIPTION"
						+ " from DIALOGS D, DIALOGS_DESC DD, LICENSE_LANGUAGES LL"
						+ " where DD.DIALOG_ID = D.DIALOG_ID and LL.LICENSE_LANGUAGE_ID = DD.LICENSE_LANGUAGE_ID and LL.CODE = ?"
						+ " and " + prepareConditionsForSqlInSplitted("D.CODE", codes.size()));
				int index = 1;
				stmt.setString(index++, languageCode);
				for (String code : codes) {
					stmt.setString(index++, code);
				}
				rs = stmt.executeQuery();
				while (rs.next()) {
					// A NULL description leaves the code as the text for that dialog.
					if (rs.getString(2) != null) {
						descriptions.put(rs.getString(1), rs.getString(2));
					}
				}
			} catch (SQLException ex) {
				ExceptionHandlerServer.handle(ex);
			} finally {
				DbUtils.close(rs, stmt);
			}
		}
		// Example: codes [A, B] where only A has the text "Orders" in the session language give
		// "Orders, B".
		return String.join(", ", descriptions.values());
	}

	// ---- members that nothing calls yet

	@Override
	public void setDialogsToInactive(ArrayList<Long> dialogsIdxs) throws ServerArchipelException {
		// Throws UnsupportedOperationException naming the method, as does every other member in
		// this section except loadInfoFromLicense.
		throw new UnsupportedOperationException("setDialogsToInactive");
	}

	@Override
	public List<Dialogs> getCollectionLicensed(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionLicensed");
	}

	@Override
	public List<Dialogs> getCollectionLicensedForPlant(SelectionCriteria selectionCriteria, long plantIdx) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionLicensedForPlant");
	}

	@Override
	public ArrayList<Dialogs> getAllDialogsPredefinedReport() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDialogsPredefinedReport");
	}

	@Override
	public ArrayList<PredefinedReport> getAllPredefinedReportForDialog(long dialogIdx) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPredefinedReportForDialog");
	}

	@Override
	public List<Dialogs> getDialogsForComboBox(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDialogsForComboBox");
	}

	@Override
	public ArrayList<Dialogs> getWebDialogsForComboBox(int menuIdx) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebDialogsForComboBox");
	}

	@Override
	public ArrayList<WebMenuDialog> getAllWebDialogsForComboBox() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWebDialogsForComboBox");
	}

	@Override
	public String getDialogDescription(Connection connection, String languageCode, long parentDialogID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDialogDescription");
	}

	/**
	 * Gives the dialog the code, type and descriptions the licence of the current plant holds for
	 * it (found by ID or code), with its description in the language of the session; a dialog
	 * the licence does not grant stays as it is.
	 */
	@Override
	public void loadInfoFromLicense(Dialogs usedDialog) {
		Session session = getSession();
		// With no dialog, session or current plant the dialog is left as it is.
		if (usedDialog == null || session == null || session.getCurrentPlant() == null) {
			return;
		}
		for (Dialogs licensed : serverMgr.getDialogsPerPlant(session.getCurrentPlantID())) {
			// A licensed dialog matches by equal ID or by equals; the first match is copied and
			// the search ends.
			if (licensed.getID() == usedDialog.getID() || licensed.equals(usedDialog)) {
				usedDialog.setCode(licensed.getCode());
				usedDialog.setDialogType(licensed.getDialogType());
				usedDialog.setAllDescriptions(licensed.getAllDescriptions());
				// The licensed description is the fallback; the loop below replaces it with the
				// text whose language code matches the session language, and since it does not
				// stop, the last such match wins.
				usedDialog.setDescription(licensed.getDescription());
				Language language = session.getCurrentLanguage();
				for (DescriptionObject description : licensed.getAllDescriptions()) {
					if (language != null && description.getLanguage() != null && language.getCode() != null
							&& language.getCode().equals(description.getLanguage().getCode())) {
						usedDialog.setDescription(description.getDescription());
					}
				}
				return;
			}
		}
	}

	@Override
	public String getLanguageCodeForCurrentBusinessUnit() throws ServerArchipelException {
		throw new UnsupportedOperationException("getLanguageCodeForCurrentBusinessUnit");
	}
}
