/*
 * Stores the flex field values in DIALOGFLEXFIELDS as children of the record they belong to, whose
 * ID is ENTITY_ID. On write each value goes into one of four value columns chosen by its Java
 * type; on read the column is chosen by the data type of its characteristic. Every read goes
 * through select, which builds on SELECT and binds a language code first, then the condition's
 * values. storeAll clears values per dialog before writing them again.
 * insertDialogFlexFieldPerDialogEntity fills default values for a record in a single
 * insert-select.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FlexObject;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The child delegate of the flex field values (DIALOGFLEXFIELDS): one row per dialog, record of the
 * dialog (ENTITY_ID, the parent) and characteristic, the value in the column of its data type.
 */
@Repository
public final class PDDialogFlexFields extends PDPOChild<DialogFlexFields> implements IPDDialogFlexFields {

	/**
	 * The description join is a left outer join restricted to the language with the bound code; a
	 * null code matches no language, so values are still returned but without descriptions.
	 * Columns 11 to 14 follow the ten table columns.
	 */
	private static final String SELECT = "select F.DIALOGFLEXFIELDS_ID, F.DIALOG_ID, F.ENTITY_ID, F.CHARACTERISTIC_ID, F.NUMBERVALUE, F.STRINGVALUE,"
			+ " F.DATEVALUE, F.CHARACTERISTICPREDEFVALUE_ID, F.SYSTEMUSER_ID, F.TIMESTAMP, C.CODE, C.DATATYPE, D.LANGUAGE_ID, D.DESCRIPTION"
			+ " from DIALOGFLEXFIELDS F join CHARACTERISTIC C on C.CHARACTERISTIC_ID = F.CHARACTERISTIC_ID"
			+ " left outer join CHARACTERISTIC_DESC D on D.CHARACTERISTIC_ID = C.CHARACTERISTIC_ID"
			+ " and D.LANGUAGE_ID = (select L.LANGUAGE_ID from LANGUAGES L where L.CODE = ?)";

	public PDDialogFlexFields() {
		// Ten placeholders for the ten columns; the update keys on the ID last, which
		// createOrStore binds last on a store.
		super("insert into DIALOGFLEXFIELDS (DIALOGFLEXFIELDS_ID, DIALOG_ID, ENTITY_ID, CHARACTERISTIC_ID, NUMBERVALUE, STRINGVALUE, DATEVALUE,"
				+ " CHARACTERISTICPREDEFVALUE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")",
				"update DIALOGFLEXFIELDS set DIALOG_ID = ?, ENTITY_ID = ?, CHARACTERISTIC_ID = ?, NUMBERVALUE = ?, STRINGVALUE = ?, DATEVALUE = ?,"
						+ " CHARACTERISTICPREDEFVALUE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DIALOGFLEXFIELDS_ID = ?",
				"delete from DIALOGFLEXFIELDS where DIALOGFLEXFIELDS_ID = ?");
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DIALOGFLEXFIELDS where DIALOGFLEXFIELDS_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, long parentID, DialogFlexFields po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DIALOGFLEXFIELDS");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The entity ID is set from the parent so the object matches the row written.
		po.setEntityID(parentID);
		stmt.setLong(index++, po.getDialog().getID());
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getCharacteristic().getID());
		// Exactly one of the four value columns receives the value and the others get NULL: a
		// String value "abc" gives NUMBERVALUE null, STRINGVALUE "abc", DATEVALUE null and
		// CHARACTERISTICPREDEFVALUE_ID null. A missing FlexObject writes all four as NULL.
		Object value = po.getFlexObject() != null ? po.getFlexObject().getValue() : null;
		setValue(stmt, index++, value instanceof Number ? value : null, Types.NUMERIC);
		setValue(stmt, index++, value instanceof String ? value : null, Types.VARCHAR);
		// Any java.util.Date, including its java.sql subclasses, is converted to a java.sql.Date
		// from its milliseconds.
		setValue(stmt, index++, value instanceof java.util.Date ? new java.sql.Date(((java.util.Date) value).getTime()) : null, Types.DATE);
		// A predefined value with ID 0 or less is written as NULL.
		setValue(stmt, index++, value instanceof CharacteristicPredefValue && ((CharacteristicPredefValue) value).getID() > 0
				? ((CharacteristicPredefValue) value).getID() : null, Types.NUMERIC);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	private static void setValue(PreparedStatement stmt, int index, Object value, int sqlType) throws SQLException {
		// NULL is bound with the column's SQL type rather than through setObject.
		if (value == null) {
			stmt.setNull(index, sqlType);
		} else {
			stmt.setObject(index, value);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DialogFlexFields po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DialogFlexFields po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Replaces the values of the record for the dialogs of the given values only, since ENTITY_ID
	 * alone does not tell the records of different dialogs apart.
	 */
	@Override
	public void storeAll(long parentID, List<DialogFlexFields> rowList, boolean isRemoveAll) throws ServerArchipelException {
		// With isRemoveAll, the values of this record are deleted only for the dialogs that appear
		// in rowList; dialogs not in the list keep theirs. An empty or null list removes nothing.
		// Every row then gets ID -1, so none keeps the ID of a deleted row.
		if (isRemoveAll && rowList != null) {
			// Each dialog is cleared once: rows of dialogs 3, 3 and 5 cause deletes for 3 and 5.
			for (long dialogID : rowList.stream().mapToLong(f -> f.getDialog().getID()).distinct().toArray()) {
				removeAllDialogFlexFields(dialogID, parentID);
			}
			rowList.forEach(f -> f.setID(-1));
		}
		// false is passed so the base does not also remove by parent, which would delete the
		// values of every dialog of the record.
		super.storeAll(parentID, rowList, false);
	}

	@Override
	public void load(DialogFlexFields po) throws ServerArchipelException {
		// A null language code means the characteristic comes back without a description.
		List<DialogFlexFields> list = select("F.DIALOGFLEXFIELDS_ID = ?", null, po.getID());
		if (list.isEmpty()) {
			throw new ServerArchipelException("No flex field value " + po.getID());
		}
		DialogFlexFields loaded = list.get(0);
		// Values are copied into the caller's object; its ID is kept.
		po.setDialog(loaded.getDialog());
		po.setEntityID(loaded.getEntityID());
		po.setCharacteristic(loaded.getCharacteristic());
		po.setFlexObject(loaded.getFlexObject());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	/**
	 * The values selected by the condition, with the code, data type and (in the language with the
	 * code, when given) description of their characteristic.
	 */
	private List<DialogFlexFields> select(String condition, String languageCode, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<DialogFlexFields> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where " + condition + " order by F.ENTITY_ID, C.CODE");
			// The language code is always parameter 1 and the condition's values start at 2; a
			// condition with three "?" takes parameters 2, 3 and 4.
			stmt.setString(1, languageCode);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 2, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private static DialogFlexFields read(ResultSet rs) throws SQLException {
		// Columns 1 to 10 are the table columns and 11 to 14 the characteristic code, data type
		// and description.
		DialogFlexFields po = new DialogFlexFields(rs.getLong(1));
		po.setDialog(new Dialogs(rs.getLong(2)));
		po.setEntityID(rs.getLong(3));
		Characteristic characteristic = new Characteristic(rs.getLong(4));
		characteristic.setCode(rs.getString(11));
		characteristic.setDatatype(rs.getInt(12));
		long languageID = rs.getLong(13);
		// getLong gives 0 for NULL, so wasNull is what tells that the outer join found no
		// description.
		if (!rs.wasNull()) {
			characteristic.addDescription(new DescriptionObject(' ', new Language(languageID), rs.getString(14)));
		}
		po.setCharacteristic(characteristic);
		FlexObject flexObject = new FlexObject();
		flexObject.setDatatype(characteristic.getDatatype());
		// The value column is read by the characteristic's data type, not by which column holds
		// data; any other data type leaves the FlexObject value unset.
		switch (characteristic.getDatatype()) {
		case FlexObject.DATATYPE_NUMBER:
			double number = rs.getDouble(5);
			// getDouble gives 0 for NULL, so wasNull keeps an empty number apart from a stored 0.
			flexObject.setValue(rs.wasNull() ? null : number);
			break;
		case FlexObject.DATATYPE_STRING:
			flexObject.setValue(rs.getString(6));
			break;
		case FlexObject.DATATYPE_DATE:
			flexObject.setValue(rs.getDate(7));
			break;
		case FlexObject.DATATYPE_PREDEFINED:
			long predefValueID = rs.getLong(8);
			// An empty predefined value stays null instead of becoming a predefined value with ID
			// 0.
			flexObject.setValue(rs.wasNull() ? null : new CharacteristicPredefValue(predefValueID));
			break;
		default:
			break;
		}
		po.setFlexObject(flexObject);
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public List<DialogFlexFields> loadAll(long parentID) throws ServerArchipelException {
		// Values of the record for all dialogs, without descriptions.
		return select("F.ENTITY_ID = ?", null, parentID);
	}

	@Override
	public ArrayList<DialogFlexFields> loadAll(long currentDialog, String currentLanguageCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll(dialog, languageCode)");
	}

	@Override
	public Map<Long, List<DialogFlexFields>> loadAllForMultipleParents(List<Long> entityIds, String languageCode) throws ServerArchipelException {
		// Insertion order follows entityIds, every ID gets a list even if it has no values, and a
		// repeated ID is kept as one key.
		Map<Long, List<DialogFlexFields>> result = new LinkedHashMap<>();
		if (entityIds == null || entityIds.isEmpty()) {
			return result;
		}
		for (Long entityID : entityIds) {
			result.put(entityID, new ArrayList<>());
		}
		for (DialogFlexFields flexField : select(prepareConditionsForSqlInSplitted("F.ENTITY_ID", entityIds.size()), languageCode, entityIds.toArray())) {
			// Each row's entity ID is one of the requested IDs, so its list was created above.
			result.get(flexField.getEntityID()).add(flexField);
		}
		return result;
	}

	@Override
	public void removeAllDialogFlexFields(long dialogIdx, long dialogEntityIdx) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes the values of one dialog for the record; the record's values in other
			// dialogs stay.
			stmt = Transaction.getConnection().prepareStatement("delete from DIALOGFLEXFIELDS where DIALOG_ID = ? and ENTITY_ID = ?");
			stmt.setLong(1, dialogIdx);
			stmt.setLong(2, dialogEntityIdx);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The value of the characteristic with the ID serviceFlexFieldId for the record of the dialog;
	 * null when there is none.
	 */
	@Override
	public DialogFlexFields loadDialogFlexField(long dialogIdx, long dialogEntityIdx, long serviceFlexFieldId) throws ServerArchipelException {
		List<DialogFlexFields> list = select("F.DIALOG_ID = ? and F.ENTITY_ID = ? and F.CHARACTERISTIC_ID = ?", null, dialogIdx, dialogEntityIdx,
				serviceFlexFieldId);
		// The first value if the query returns more than one.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public void loadFlexFieldsForRouteStops(List<RouteStop> routeStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadFlexFieldsForRouteStops");
	}

	/**
	 * Gives the record of the dialog a value for each active characteristic of the dialog that it
	 * has none for yet, set to the default of the characteristic (today for a date that defaults).
	 */
	@Override
	public void insertDialogFlexFieldPerDialogEntity(long dialogIdx, long dialogEntityIdx) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Inserts one row per active characteristic of the dialog that has no value yet for
			// this record, with its ID from the sequence instead of getTableNextID. The date
			// default is the database's current date cut to the day, and the predefined default is
			// the lowest ID among the characteristic's values flagged as default, or NULL if none.
			stmt = Transaction.getConnection().prepareStatement("insert into DIALOGFLEXFIELDS (DIALOGFLEXFIELDS_ID, DIALOG_ID, ENTITY_ID,"
					+ " CHARACTERISTIC_ID, NUMBERVALUE, STRINGVALUE, DATEVALUE, CHARACTERISTICPREDEFVALUE_ID, SYSTEMUSER_ID, TIMESTAMP)"
					+ " select SEQ_DIALOGFLEXFIELDS.NEXTVAL, C.DIALOG_ID, ?, C.CHARACTERISTIC_ID, C.DEFNUMBERVALUE, C.DEFSTRINGVALUE,"
					+ " case when C.DEFDATEVALUE = 'Y' then trunc(sysdate) end,"
					+ " (select min(P.CHARACTERISTICPREDEFVALUE_ID) from CHARACTERISTICPREDEFVALUE P where P.CHARACTERISTIC_ID = C.CHARACTERISTIC_ID"
					+ " and P.DEFAULTVALUE = 'Y'), ?, ?"
					+ " from CHARACTERISTIC C where C.DIALOG_ID = ? and C.ACTIVE = 'Y' and not exists (select 1 from DIALOGFLEXFIELDS F"
					+ " where F.DIALOG_ID = C.DIALOG_ID and F.ENTITY_ID = ? and F.CHARACTERISTIC_ID = C.CHARACTERISTIC_ID)");
			// Parameters follow the statement: record, user and time for the values, then the
			// dialog and the record again for the "not exists" check.
			stmt.setLong(1, dialogEntityIdx);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, dialogIdx);
			stmt.setLong(5, dialogEntityIdx);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent of a value is its record, ENTITY_ID.
		return ((DialogFlexFields) po).getEntityID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		DialogFlexFields flexField = (DialogFlexFields) po;
		// The characteristic code, or the value's ID when no characteristic is set.
		return flexField.getCharacteristic() != null ? flexField.getCharacteristic().getCode() : String.valueOf(po.getID());
	}
}
