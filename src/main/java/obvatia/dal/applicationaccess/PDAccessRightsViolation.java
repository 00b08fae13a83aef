/*
 * Persists access-rights violation records in ACCESSRIGHTSVIOLATION and lists them by selection
 * criteria, newest first. Dialog, plant and user group are written through setID, which turns an
 * ID below 1 into NULL. They are read back through readID, which turns NULL into -1.
 * SELECT_VIOLATION, CREATE and read all use the ID followed by COLUMNS in the same order, so read
 * serves both the single load and the list.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AccessRightsViolation;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.UserGroup;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the access rights violations (ACCESSRIGHTSVIOLATION). The dialog,
 * plant and user group are stored by their ID, NULL for none (an ID below 1); the user and time of
 * the record are those of the violation.
 */
@Repository
public class PDAccessRightsViolation extends PersistenceDelegate<AccessRightsViolation> implements IPDAccessRightsViolation {

	/**
	 * read takes these columns by position after the ID, so their order here fixes the order of
	 * the setters there.
	 */
	private static final String COLUMNS = "DIALOG_ID, PLANT_ID, USERGROUP_ID, TARGET, SIGNATURE, ARGUMENTS, DIALOGINFO, DIALOGSOPENINREADONLY, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT_VIOLATION = "select ACCESSRIGHTSVIOLATION_ID, " + COLUMNS + " from ACCESSRIGHTSVIOLATION";

	public PDAccessRightsViolation() {
		// There are eleven placeholders: the ID plus the ten names in COLUMNS.
		CREATE = "insert into ACCESSRIGHTSVIOLATION (ACCESSRIGHTSVIOLATION_ID, " + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = SELECT_VIOLATION + " where ACCESSRIGHTSVIOLATION_ID = ?";
		STORE = "update ACCESSRIGHTSVIOLATION set DIALOG_ID = ?, PLANT_ID = ?, USERGROUP_ID = ?, TARGET = ?, SIGNATURE = ?, ARGUMENTS = ?,"
				+ " DIALOGINFO = ?, DIALOGSOPENINREADONLY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACCESSRIGHTSVIOLATION_ID = ?";
		REMOVE = "delete from ACCESSRIGHTSVIOLATION where ACCESSRIGHTSVIOLATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACCESSRIGHTSVIOLATION where ACCESSRIGHTSVIOLATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AccessRightsViolation po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ACCESSRIGHTSVIOLATION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, AccessRightsViolation po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, AccessRightsViolation po, long sysUserID) throws SQLException {
		// A missing dialog, plant or group passes -1, which setID writes as NULL.
		setID(stmt, index++, po.getDialog() != null ? po.getDialog().getID() : -1);
		setID(stmt, index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		setID(stmt, index++, po.getUserGroup() != null ? po.getUserGroup().getID() : -1);
		stmt.setString(index++, po.getTarget());
		stmt.setString(index++, po.getSignature());
		stmt.setString(index++, po.getArguments());
		stmt.setString(index++, po.getDialogInfo());
		stmt.setString(index++, po.getDialogsOpenInReadOnly());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * An ID of 0 or below is written as NULL; 7 is written as 7.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AccessRightsViolation po) throws Exception {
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

	private static AccessRightsViolation read(ResultSet rs, AccessRightsViolation violation) throws SQLException {
		int index = 1;
		violation.setID(rs.getLong(index++));
		// A dialog or plant always gets an object, with ID -1 when the column is NULL, while a
		// NULL user group gives no object. A plant read as -1 is written back by bind as NULL
		// again.
		violation.setDialog(new Dialogs(readID(rs, index++)));
		violation.setPlant(new Plant(readID(rs, index++)));
		long userGroupID = readID(rs, index++);
		violation.setUserGroup(userGroupID > 0 ? new UserGroup(userGroupID) : null);
		violation.setTarget(rs.getString(index++));
		violation.setSignature(rs.getString(index++));
		violation.setArguments(rs.getString(index++));
		violation.setDialogInfo(rs.getString(index++));
		violation.setDialogsOpenInReadOnly(rs.getString(index++));
		violation.setSystemUserID(rs.getLong(index++));
		violation.setTimestamp(rs.getTimestamp(index++));
		return violation;
	}

	/**
	 * @return the ID in the column, -1 for NULL
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull is what tells a NULL apart from a stored 0.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public ArrayList<AccessRightsViolation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AccessRightsViolation> violations = new ArrayList<>();
		try {
			// The always-true "0 = 0" lets any criteria clause be joined with " and " without
			// checking whether it comes first.
			String sql = SELECT_VIOLATION + " where 0 = 0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Newest first; when timestamps tie, the higher ID comes first, which gives a stable
			// order.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by TIMESTAMP desc, ACCESSRIGHTSVIOLATION_ID desc");
			// Variables are bound only when a clause was added; with null criteria neither step
			// runs and every row is returned.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				violations.add(read(rs, new AccessRightsViolation()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return violations;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case. There is no entry for the ID or the text columns, so names such
		// as "target" throw IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "dialog":
		case "dialog_id":
			return "DIALOG_ID";
		case "plant":
		case "plant_id":
			return "PLANT_ID";
		case "usergroup":
		case "usergroup_id":
			return "USERGROUP_ID";
		case "systemuser":
		case "systemuser_id":
			return "SYSTEMUSER_ID";
		case "timestamp":
			return "TIMESTAMP";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
