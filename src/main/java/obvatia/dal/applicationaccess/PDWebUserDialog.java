/*
 * Maps WEBUSERDIALOG rows, each granting one web user one web menu dialog with a read-only flag.
 * The constructor sets the SQL fields of PersistenceDelegate, and create, store and loadInfo fill
 * statements built from them. create and store share bind, so the columns are set in one order.
 * read rebuilds the web user and the dialog as objects that carry only their IDs. select runs
 * SELECT with any where clause and long parameters, and the lookups by web user and dialog go
 * through it.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.applicationaccess.WebUserDialog;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOWebUserPerDialog;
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
 * The persistence delegate of the web menu dialogs that web users may open (WEBUSERDIALOG), one
 * row per web user and web menu dialog.
 */
@Repository
public class PDWebUserDialog extends PersistenceDelegate<WebUserDialog> implements IPDWebUserDialog {

	/**
	 * Its column order is the order read expects.
	 */
	private static final String SELECT = "select WEBUSERDIALOG_ID, WEBUSER_ID, WEBMENUDIALOG_ID, READONLY, SYSTEMUSER_ID, TIMESTAMP from WEBUSERDIALOG";

	public PDWebUserDialog() {
		CREATE = "insert into WEBUSERDIALOG (WEBUSERDIALOG_ID, WEBUSER_ID, WEBMENUDIALOG_ID, READONLY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = SELECT + " where WEBUSERDIALOG_ID = ?";
		STORE = "update WEBUSERDIALOG set WEBUSER_ID = ?, WEBMENUDIALOG_ID = ?, READONLY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSERDIALOG_ID = ?";
		REMOVE = "delete from WEBUSERDIALOG where WEBUSERDIALOG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSERDIALOG where WEBUSERDIALOG_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebUserDialog dialog, long sysUserID) throws Exception {
		// The new ID is set on the dialog before the insert, so the caller sees it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSERDIALOG");
		dialog.setID(id);
		stmt.setLong(1, id);
		// From index 2, bind fills 2 to 6.
		bind(stmt, 2, dialog, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WebUserDialog dialog, long sysUserID) throws Exception {
		int index = bind(stmt, 1, dialog, sysUserID);
		stmt.setLong(index, dialog.getID());
		// Zero updated rows means the ID has no row, reported as an SQLException with
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Takes the IDs from the web user and menu dialog objects, so both must be set; from index 1
	 * it fills 1 to 5 and returns 6, where store puts the row ID.
	 */
	private static int bind(PreparedStatement stmt, int index, WebUserDialog dialog, long sysUserID) throws SQLException {
		stmt.setLong(index++, dialog.getWebUser().getID());
		stmt.setLong(index++, dialog.getWebMenuDialog().getID());
		// The flag is stored as Y or N.
		stmt.setString(index++, dialog.isReadOnly() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebUserDialog dialog) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, dialog.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, dialog);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static WebUserDialog read(ResultSet rs, WebUserDialog dialog) throws SQLException {
		int index = 1;
		dialog.setID(rs.getLong(index++));
		// Only the IDs are set; the web user and the menu dialog are not loaded.
		dialog.setWebUser(new WEBUser(rs.getLong(index++)));
		dialog.setWebMenuDialog(new WebMenuDialog(rs.getLong(index++)));
		// Any value but Y, including NULL, reads as not read-only.
		dialog.setReadOnly("Y".equals(rs.getString(index++)));
		dialog.setSystemUserID(rs.getLong(index++));
		dialog.setTimestamp(rs.getTimestamp(index++));
		return dialog;
	}

	/**
	 * where must start with a space and hold one placeholder per entry of params, which are bound
	 * in order from 1.
	 */
	private ArrayList<WebUserDialog> select(String where, long... params) throws ServerArchipelException {
		ArrayList<WebUserDialog> dialogs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				dialogs.add(read(rs, new WebUserDialog()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// If handle returns instead of throwing, the rows read so far are returned.
		return dialogs;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, and both the property name and the column-style name map to the
		// column; any other name throws.
		switch (property.toLowerCase()) {
		case "webuser":
		case "webuser_id":
			return "WEBUSER_ID";
		case "webmenudialog":
		case "webmenudialog_id":
			return "WEBMENUDIALOG_ID";
		case "readonly":
			return "READONLY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public void deleteWebUserDialog(long webuserId, long dialogId) throws ServerArchipelException {
		// Deletes by the web user and dialog pair rather than by row ID, so every row of that pair
		// goes.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("delete from WEBUSERDIALOG where WEBUSER_ID = ? and WEBMENUDIALOG_ID = ?")) {
			stmt.setLong(1, webuserId);
			stmt.setLong(2, dialogId);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	@Override
	public void updateWebUserDialog(WebUserDialog webUserDialog) throws ServerArchipelException {
		// Goes through store of the base class, so the row is found by the ID of the object.
		store(webUserDialog);
	}

	/**
	 * The row of the web user and web menu dialog of the given object, or null when the web user
	 * may not open that dialog.
	 */
	@Override
	public WebUserDialog loadWebUserDialog(WebUserDialog webUserDialog) throws ServerArchipelException {
		// The lookup is by the pair; the query has no order, so if several rows share the pair,
		// which one comes first is up to the database.
		List<WebUserDialog> dialogs = select(" where WEBUSER_ID = ? and WEBMENUDIALOG_ID = ?", webUserDialog.getWebUser().getID(),
				webUserDialog.getWebMenuDialog().getID());
		return dialogs.isEmpty() ? null : dialogs.get(0);
	}

	@Override
	public ArrayList getAllWebDialogs(long webUserId) throws ServerArchipelException {
		// Sorted by menu dialog ID, so the list comes out in a fixed order.
		return select(" where WEBUSER_ID = ? order by WEBMENUDIALOG_ID", webUserId);
	}

	// ---- members that nothing calls yet; the licensed dialogs need the dialogs of the licence

	@Override
	public ArrayList getAllLicensedWebDialogs(WEBUser webUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLicensedWebDialogs");
	}

	@Override
	public ArrayList<DTOWebUserPerDialog> getWebUsersPerWebDialog(long dialogId, boolean isWeb) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUsersPerWebDialog");
	}

	@Override
	public void addDialogToWebUsers(long dialogId, long plantId, boolean addAllDialogs) throws ServerArchipelException {
		throw new UnsupportedOperationException("addDialogToWebUsers");
	}

	@Override
	public ArrayList<WebMenuGroup> getWebMenuDialogs(long menuGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebMenuDialogs");
	}

	@Override
	public List<WebMenuGroup> getAllWebDialogsForDevelopemnt() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWebDialogsForDevelopemnt");
	}

	@Override
	public boolean existsNotLicensedDialogsForPlant(WEBUser webUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsNotLicensedDialogsForPlant");
	}

	@Override
	public void deleteNotLicensedDialogsForPlant(WEBUser webUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteNotLicensedDialogsForPlant");
	}
}
