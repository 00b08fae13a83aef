/*
 * Stores the entries of a web menu group, each of which points at a dialog and has a sequence. It
 * also keeps their per-language descriptions in WEBMENUDIALOG_DESC in step with the dialogs' own
 * descriptions. Writes arrive through the PDPOChild hooks create, store and remove, with the
 * group's ID as parentID, and remove deletes the descriptions before the row itself. load, loadAll
 * and getCollection all fill objects through read, in the column order of SELECT_WEB_MENU_DIALOG.
 * synchronizeWebMenuDialogDescriptions first inserts missing descriptions and then refreshes
 * changed ones, both using LICENSE_DESCRIPTION.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.session.ServerSessionMgr;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the dialogs of the web menu (WEBMENUDIALOG), children of their web
 * menu group, with their descriptions in the languages of the customer (WEBMENUDIALOG_DESC, by
 * LANGUAGE_ID). The descriptions are taken from those of the dialogs in the licence language of
 * the same code, or in English (EN_US) where there is none.
 */
@Repository
public class PDWebMenuDialog extends PDPOChild<WebMenuDialog> implements IPDWebMenuDialog {

	/**
	 * The licence language whose description is taken where the language of the customer has
	 * none.
	 */
	private static final String DEFAULT_LICENSE_LANGUAGE_CODE = "EN_US";

	/**
	 * read depends on this column order: ID, group, dialog, sequence, user, time.
	 */
	private static final String SELECT_WEB_MENU_DIALOG = "select WEBMENUDIALOG_ID, WEBMENUGROUP_ID, DIALOG_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from WEBMENUDIALOG";

	/**
	 * The description of the dialog of WMD in the licence language with the code of L, or in the
	 * default licence language (the one parameter).
	 */
	private static final String LICENSE_DESCRIPTION = "nvl((select DD.DESCRIPTION from DIALOGS_DESC DD, LICENSE_LANGUAGES LL"
			+ " where DD.DIALOG_ID = WMD.DIALOG_ID and LL.LICENSE_LANGUAGE_ID = DD.LICENSE_LANGUAGE_ID and LL.CODE = L.CODE),"
			+ " (select DD.DESCRIPTION from DIALOGS_DESC DD, LICENSE_LANGUAGES LL"
			+ " where DD.DIALOG_ID = WMD.DIALOG_ID and LL.LICENSE_LANGUAGE_ID = DD.LICENSE_LANGUAGE_ID and LL.CODE = ?))";

	public PDWebMenuDialog() {
		// The insert takes six parameters: ID, group, dialog, sequence, user and time. The update
		// binds the same data with the ID last, as parameter 6.
		super("insert into WEBMENUDIALOG (WEBMENUDIALOG_ID, WEBMENUGROUP_ID, DIALOG_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update WEBMENUDIALOG set WEBMENUGROUP_ID = ?, DIALOG_ID = ?, SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBMENUDIALOG_ID = ?",
				"delete from WEBMENUDIALOG where WEBMENUDIALOG_ID = ?");
		LOAD = SELECT_WEB_MENU_DIALOG + " where WEBMENUDIALOG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBMENUDIALOG where WEBMENUDIALOG_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WebMenuDialog po, long sysUserID) throws Exception {
		// The object gets both its new ID and its group, so it matches the row that is written.
		long id = getTableNextID(Transaction.getConnection(), "WEBMENUDIALOG");
		po.setID(id);
		po.setWebMenuGroupID(parentID);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		// The dialog is required, because getDialog() is dereferenced without a check.
		stmt.setLong(index++, po.getDialog().getID());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WebMenuDialog po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getDialog().getID());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// No updated row means the ID does not exist, and that is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The descriptions go with their web menu dialog.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, WebMenuDialog po) throws Exception {
		// The descriptions are deleted first, on the transaction's connection, so no
		// WEBMENUDIALOG_DESC rows remain for the removed ID. try-with-resources closes the
		// statement.
		try (PreparedStatement descriptions = Transaction.getConnection().prepareStatement("delete from WEBMENUDIALOG_DESC where WEBMENUDIALOG_ID = ?")) {
			descriptions.setLong(1, po.getID());
			descriptions.executeUpdate();
		}
		super.remove(stmt, parentID, po);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent of a web menu dialog is its web menu group.
		return ((WebMenuDialog) po).getWebMenuGroupID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WebMenuDialog webMenuDialog = (WebMenuDialog) po;
		// The message shows -1 when no dialog is set.
		return "Web menu dialog " + webMenuDialog.getID() + " (dialog "
				+ (webMenuDialog.getDialog() != null ? webMenuDialog.getDialog().getID() : -1) + ")";
	}

	/**
	 * A web menu dialog is read by its ID as well as for its group.
	 */
	@Override
	public void load(WebMenuDialog po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Prepares LOAD itself instead of receiving a statement. A missing row raises
			// NO_DATA_FOUND, which is passed to handle together with isLogNoDataFoundException().
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static WebMenuDialog read(ResultSet rs, WebMenuDialog webMenuDialog) throws SQLException {
		int index = 1;
		webMenuDialog.setID(rs.getLong(index++));
		webMenuDialog.setWebMenuGroupID(rs.getLong(index++));
		webMenuDialog.setDialog(new Dialogs(rs.getLong(index++)));
		webMenuDialog.setSequence(rs.getInt(index++));
		webMenuDialog.setSystemUserID(rs.getLong(index++));
		webMenuDialog.setTimestamp(rs.getTimestamp(index++));
		return webMenuDialog;
	}

	/**
	 * The dialogs of the web menu group, in their sequence.
	 */
	@Override
	public List<WebMenuDialog> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WebMenuDialog> webMenuDialogs = new ArrayList<>();
		try {
			// WEBMENUDIALOG_ID breaks ties between equal sequences, so the order is repeatable.
			stmt = Transaction.getConnection().prepareStatement(SELECT_WEB_MENU_DIALOG + " where WEBMENUGROUP_ID = ? order by SEQUENCE, WEBMENUDIALOG_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				webMenuDialogs.add(read(rs, new WebMenuDialog()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webMenuDialogs;
	}

	@Override
	public ArrayList<WebMenuDialog> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WebMenuDialog> webMenuDialogs = new ArrayList<>();
		try {
			String sql = SELECT_WEB_MENU_DIALOG + " where 0 = 0";
			// A null sc means no criteria, and the query returns every row.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by WEBMENUGROUP_ID, SEQUENCE, WEBMENUDIALOG_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				webMenuDialogs.add(read(rs, new WebMenuDialog()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webMenuDialogs;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, and each column can be reached by property name or by column
		// name. For example, "webMenuGroup" and "WEBMENUGROUP_ID" both give WEBMENUGROUP_ID. Any
		// other name throws.
		switch (property.toLowerCase()) {
		case "webmenugroup":
		case "webmenugroup_id":
			return "WEBMENUGROUP_ID";
		case "dialog":
		case "dialog_id":
			return "DIALOG_ID";
		case "sequence":
			return "SEQUENCE";
		case "webmenudialog_id":
		case "id":
			return "WEBMENUDIALOG_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Brings the descriptions of the web menu dialogs in step with those of their dialogs: every
	 * web menu dialog gets a description in each language of the customer that has none yet, and
	 * the descriptions last written by the server are replaced where the dialog's description has
	 * changed. Descriptions a user has written are kept.
	 */
	@Override
	public void synchronizeWebMenuDialogDescriptions() throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		long sysUserID = getSysUserID();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		PreparedStatement select = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			// Pairs every web menu dialog with every language in LANGUAGES and keeps only the
			// pairs that have no description row. LICENSE_DESCRIPTION refers to the aliases WMD
			// and L, so it only works inside a query that defines them. Its two subqueries are
			// scalar and must each return at most one row.
			select = con.prepareStatement("select WMD.WEBMENUDIALOG_ID, L.LANGUAGE_ID, " + LICENSE_DESCRIPTION
					+ " from WEBMENUDIALOG WMD, LANGUAGES L"
					+ " where not exists (select 1 from WEBMENUDIALOG_DESC WMDD"
					+ " where WMDD.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID and WMDD.LANGUAGE_ID = L.LANGUAGE_ID)");
			// The only placeholder is the fallback licence language inside LICENSE_DESCRIPTION.
			select.setString(1, DEFAULT_LICENSE_LANGUAGE_CODE);
			rs = select.executeQuery();
			while (rs.next()) {
				String description = rs.getString(3);
				// The dialog has no description in the matching licence language or in EN_US. No
				// row is written, so the same pair is found again on the next run.
				if (description == null) {
					continue;
				}
				// The insert is prepared only when the first row needs it, and it is closed in
				// finally.
				if (insert == null) {
					insert = con.prepareStatement("insert into WEBMENUDIALOG_DESC (WEBMENUDIALOG_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP)"
							+ " values (" + getParams(5) + ")");
				}
				insert.setLong(1, rs.getLong(1));
				insert.setLong(2, rs.getLong(2));
				insert.setString(3, description);
				insert.setLong(4, sysUserID);
				// All rows written in one run share the same user and time.
				insert.setTimestamp(5, now);
				insert.executeUpdate();
			}
			DbUtils.close(rs, select);
			// rs is cleared so that finally does not close the finished result set again. select
			// is then reused for the update, so finally closes that statement instead.
			rs = null;
			// The second step rewrites descriptions whose SYSTEMUSER_ID is not above
			// ServerSessionMgr.SERVER_SYSUSER_ID and whose text differs from the current licence
			// description. When that description is null, the <> test is not true, so no
			// description is ever set to null.
			select = con.prepareStatement("update WEBMENUDIALOG_DESC WMDD set DESCRIPTION = (select " + LICENSE_DESCRIPTION
					+ " from WEBMENUDIALOG WMD, LANGUAGES L where WMD.WEBMENUDIALOG_ID = WMDD.WEBMENUDIALOG_ID and L.LANGUAGE_ID = WMDD.LANGUAGE_ID),"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where WMDD.SYSTEMUSER_ID <= ?"
					+ " and exists (select 1 from WEBMENUDIALOG WMD, LANGUAGES L where WMD.WEBMENUDIALOG_ID = WMDD.WEBMENUDIALOG_ID"
					+ " and L.LANGUAGE_ID = WMDD.LANGUAGE_ID and " + LICENSE_DESCRIPTION + " <> WMDD.DESCRIPTION)");
			int index = 1;
			// The parameters follow the text: the fallback language in the set clause, the writing
			// user, the time, the server user limit, and the fallback language in the exists
			// clause.
			select.setString(index++, DEFAULT_LICENSE_LANGUAGE_CODE);
			select.setLong(index++, sysUserID);
			select.setTimestamp(index++, now);
			select.setLong(index++, ServerSessionMgr.SERVER_SYSUSER_ID);
			select.setString(index++, DEFAULT_LICENSE_LANGUAGE_CODE);
			select.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, select);
			DbUtils.close(insert);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public void updateAllWebMenuDialogsSequences(ArrayList webMenuDialogs) throws Exception {
		throw new UnsupportedOperationException("updateAllWebMenuDialogsSequences");
	}

	@Override
	public int setInactiveWebMenuDialogs() throws ServerArchipelException {
		throw new UnsupportedOperationException("setInactiveWebMenuDialogs");
	}

	@Override
	public boolean existsWebMenuDialog(long webMenuDialogId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsWebMenuDialog");
	}
}
