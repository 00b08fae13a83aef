/*
 * Maps FieldsPerDialog objects to rows of FIELDSPERDIALOG, where each row ties a field name to a
 * dialog ID. The constructor fills the inherited SQL templates. create, store and loadInfo receive
 * a statement that is already prepared and only bind its parameters, so their binding order must
 * follow those templates. Every read goes through read(), which takes columns by position in
 * COLUMNS order. getCollection and loadInfoMultiple build their own queries on the connection of
 * the current Transaction.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FieldsPerDialog;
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
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the fields of the dialogs whose access can be restricted
 * (FIELDSPERDIALOG).
 */
@Repository
public final class PDFieldsPerDialog extends PersistenceDelegate<FieldsPerDialog> implements IPDFieldsPerDialog {

	/**
	 * read() and the insert both depend on this column order, so reordering it means changing
	 * both.
	 */
	private static final String COLUMNS = "FIELDSPERDIALOG_ID, DIALOG_ID, FIELD, SYSTEMUSER_ID, TIMESTAMP";

	public PDFieldsPerDialog() {
		// The 5 must stay equal to the number of columns in COLUMNS.
		CREATE = "insert into FIELDSPERDIALOG (" + COLUMNS + ") values (" + getParams(5) + ")";
		// The ID comes last here, which is why createOrStore binds it after the other values when
		// storing.
		STORE = "update FIELDSPERDIALOG set DIALOG_ID = ?, FIELD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where FIELDSPERDIALOG_ID = ?";
		LOAD = "select " + COLUMNS + " from FIELDSPERDIALOG where FIELDSPERDIALOG_ID = ?";
		REMOVE = "delete from FIELDSPERDIALOG where FIELDSPERDIALOG_ID = ?";
		// The for update clause locks the row in the current transaction while its user and
		// timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FIELDSPERDIALOG where FIELDSPERDIALOG_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Shared by create and store. On create it binds 1=new ID, 2=dialog, 3=field, 4=user, 5=now;
	 * on store it binds 1=dialog … 4=now and 5=ID for the where clause. It returns the new ID on
	 * create and 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, FieldsPerDialog po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on po before the insert runs, so po holds it even if the insert
			// fails.
			id = getTableNextID(Transaction.getConnection(), "FIELDSPERDIALOG");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// po must have a dialog, or this throws a NullPointerException.
		stmt.setLong(index++, po.getDialog().getID());
		stmt.setString(index++, po.getField());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server's clock at write time, not a value taken from po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the ID does not exist, and this is reported as
		// NO_DATA_FOUND. The row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, FieldsPerDialog po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, FieldsPerDialog po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, FieldsPerDialog po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the field from a row in the order of COLUMNS.
	 */
	private static FieldsPerDialog read(ResultSet rs, FieldsPerDialog po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The dialog carries only its ID; none of its other data is loaded.
		po.setDialog(new Dialogs(rs.getLong(index++)));
		po.setField(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<FieldsPerDialog> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<FieldsPerDialog> list = new ArrayList<>();
		try {
			// "where 0=0" lets an optional criteria clause be appended with " and ".
			String sql = "select " + COLUMNS + " from FIELDSPERDIALOG where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by DIALOG_ID, FIELD");
			// Variables are bound only when getSQLWhere gave a clause, since only then does the
			// SQL hold placeholders from sc.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new FieldsPerDialog()));
			}
		} catch (Exception e) {
			// If the handler returns without throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Puts the loaded field under each ID key of the map; keys without a record keep their value.
	 */
	@Override
	public void loadInfoMultiple(Map<Long, FieldsPerDialog> fieldsPerDialogs) throws ServerArchipelException {
		// A null or empty map returns at once, with no query run.
		if (fieldsPerDialogs == null || fieldsPerDialogs.isEmpty()) {
			return;
		}
		// The keys are copied into a list so that the i-th key is bound to placeholder i+1.
		List<Long> ids = new ArrayList<>(fieldsPerDialogs.keySet());
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The condition is built for ids.size() placeholders on FIELDSPERDIALOG_ID, and they
			// are bound below in list order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from FIELDSPERDIALOG where "
					+ prepareConditionsForSqlInSplitted("FIELDSPERDIALOG_ID", ids.size()));
			for (int i = 0; i < ids.size(); i++) {
				stmt.setLong(i + 1, ids.get(i));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				FieldsPerDialog field = read(rs, new FieldsPerDialog());
				// The caller's objects are not filled in; a new object replaces the value under
				// its ID.
				fieldsPerDialogs.put(field.getID(), field);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only ID, dialog and field are accepted; any other name throws. A null property throws a
		// NullPointerException from the switch.
		switch (property) {
		case "ID":
			return "FIELDSPERDIALOG_ID";
		case "dialog":
			return "DIALOG_ID";
		case "field":
			return "FIELD";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
