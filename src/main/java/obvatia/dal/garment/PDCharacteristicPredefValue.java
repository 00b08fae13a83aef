/*
 * Reads and writes the predefined values a characteristic can take, one CHARACTERISTICPREDEFVALUE
 * row each, kept as children keyed by their characteristic. The constructor passes the insert,
 * update and delete statements to PDPOChild and sets the load, remove-all and lock statements;
 * their column order must match the binds in createOrStore and the reads in readRow. The reads by
 * ID, by characteristic, by string, by number and by default flag all go through select. It
 * appends a condition to the COLUMNS select, binds the arguments in order and builds each row into
 * a new value with readRow. The number-or-string lookup and the default lookup order by
 * SEQUENCENUMBER and take the first row.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the predefined values of the characteristics
 * (CHARACTERISTICPREDEFVALUE), children of their characteristic.
 */
@Repository
public class PDCharacteristicPredefValue extends PDPOChild<CharacteristicPredefValue> implements IPDCharacteristicPredefValue {

    /**
     * This column order fixes the read indexes in readRow and the insert binds in createOrStore,
     * so a column added here needs a matching bind and a matching read.
     */
    private static final String COLUMNS = "CHARACTERISTICPREDEFVALUE_ID, CHARACTERISTIC_ID, SEQUENCENUMBER, STRINGVALUE, NUMBERVALUE, DEFAULTVALUE,"
            + " SYSTEMUSER_ID, TIMESTAMP";

    public PDCharacteristicPredefValue() {
        // The 8 passed to getParams matches the eight columns of COLUMNS. The update binds its
        // seven set columns first and the ID last, which is the order createOrStore follows when
        // storing.
        super("insert into CHARACTERISTICPREDEFVALUE (" + COLUMNS + ") values (" + getParams(8) + ")",
                "update CHARACTERISTICPREDEFVALUE set CHARACTERISTIC_ID = ?, SEQUENCENUMBER = ?, STRINGVALUE = ?, NUMBERVALUE = ?, DEFAULTVALUE = ?,"
                + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CHARACTERISTICPREDEFVALUE_ID = ?",
                "delete from CHARACTERISTICPREDEFVALUE where CHARACTERISTICPREDEFVALUE_ID = ?");
        LOAD = "select " + COLUMNS + " from CHARACTERISTICPREDEFVALUE where CHARACTERISTICPREDEFVALUE_ID = ?";
        REMOVE_ALL = "delete from CHARACTERISTICPREDEFVALUE where CHARACTERISTIC_ID = ?";
        // The for update clause locks the row until the transaction ends while its last user and
        // timestamp are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CHARACTERISTICPREDEFVALUE where CHARACTERISTICPREDEFVALUE_ID = ? for update";
    }

    /**
     * Shared body of create and store, since the two statements differ only in where the ID goes.
     * An insert binds the new ID at index 1 and then seven columns up to TIMESTAMP at 8. An update
     * binds the same seven at 1 to 7 and the existing ID at 8 for its where clause. Returns the
     * new ID on create and 0 on store.
     */
    private long createOrStore(PreparedStatement stmt, long characteristicID, CharacteristicPredefValue value, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // The new ID is set on the value before the insert runs, so the caller's object
            // carries it afterwards.
            id = getTableNextID(Transaction.getConnection(), "CHARACTERISTICPREDEFVALUE");
            value.setID(id);
            stmt.setLong(index++, id);
        }
        stmt.setLong(index++, characteristicID);
        stmt.setInt(index++, value.getSequenceNumber());
        stmt.setString(index++, value.getStringValue());
        // The number is boxed and may be absent. For example, a value with only the string "XL"
        // gets SQL NULL here rather than 0, and readRow reads that back as null.
        if (value.getNumberValue() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setDouble(index++, value.getNumberValue());
        }
        // This code writes only "Y" or "N"; readRow treats anything but "Y" as false.
        stmt.setString(index++, value.isDefaultValue() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The timestamp comes from the JVM clock at write time, not from the database.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, value.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches no row means no stored value has this ID, which is reported as
        // NO_DATA_FOUND. The insert's row count is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    protected long create(PreparedStatement stmt, long characteristicID, CharacteristicPredefValue value, long sysUserID) throws Exception {
        return createOrStore(stmt, characteristicID, value, sysUserID, true);
    }

    @Override
    protected void store(PreparedStatement stmt, long characteristicID, CharacteristicPredefValue value, long sysUserID) throws Exception {
        createOrStore(stmt, characteristicID, value, sysUserID, false);
    }

    @Override
    protected long getParentID(PersistentObject po) {
        CharacteristicPredefValue value = (CharacteristicPredefValue) po;
        // -1 stands for a value not yet attached to a characteristic.
        return value.getCharacteristic() != null ? value.getCharacteristic().getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        CharacteristicPredefValue value = (CharacteristicPredefValue) po;
        // The string wins over the number. For example, sequence 3 with number 42.0 and no string
        // gives "CharacteristicPredefValue 3 (42.0)", and with neither set it prints null.
        return "CharacteristicPredefValue " + value.getSequenceNumber() + " (" + (value.getStringValue() != null ? value.getStringValue()
                : value.getNumberValue()) + ")";
    }

    private void readRow(ResultSet rs, CharacteristicPredefValue value) throws SQLException {
        int index = 1;
        value.setID(rs.getLong(index++));
        value.setCharacteristic(new Characteristic(rs.getLong(index++)));
        value.setSequenceNumber(rs.getInt(index++));
        value.setStringValue(rs.getString(index++));
        // getDouble gives 0 for SQL NULL, so wasNull must be asked right after it to tell a stored
        // 0 from no number at all.
        double number = rs.getDouble(index++);
        value.setNumberValue(rs.wasNull() ? null : number);
        value.setDefaultValue("Y".equals(rs.getString(index++)));
        value.setSystemUserID(rs.getLong(index++));
        value.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Reads the value by its ID.
     */
    @Override
    public void load(CharacteristicPredefValue value) throws ServerArchipelException {
        // Looks the row up by the ID the caller already set and copies the other fields onto the
        // caller's object, so existing references to it see the loaded state. The ID itself stays
        // as given.
        List<CharacteristicPredefValue> values = select(" where CHARACTERISTICPREDEFVALUE_ID = ?", value.getID());
        if (values.isEmpty()) {
            // The return leaves the object unchanged in case the handler does not throw.
            ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
            return;
        }
        CharacteristicPredefValue loaded = values.get(0);
        value.setCharacteristic(loaded.getCharacteristic());
        value.setSequenceNumber(loaded.getSequenceNumber());
        value.setStringValue(loaded.getStringValue());
        value.setNumberValue(loaded.getNumberValue());
        value.setDefaultValue(loaded.isDefaultValue());
        value.setSystemUserID(loaded.getSystemUserID());
        value.setTimestamp(loaded.getTimestamp());
    }

    /**
     * The predefined values of the characteristic, in their sequence.
     */
    @Override
    public List<CharacteristicPredefValue> loadAll(long characteristicID) throws ServerArchipelException {
        return select(" where CHARACTERISTIC_ID = ? order by SEQUENCENUMBER", characteristicID);
    }

    /**
     * rest is appended right after the table name, so it must begin with a space. Its placeholders
     * are filled from values in order by setObject, so the two counts must match. If the handler
     * returns after a failure, the rows read so far are returned, possibly none.
     */
    private ArrayList<CharacteristicPredefValue> select(String rest, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CharacteristicPredefValue> al = new ArrayList<CharacteristicPredefValue>();
        try {
            stmt = con.prepareStatement("select " + COLUMNS + " from CHARACTERISTICPREDEFVALUE" + rest);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CharacteristicPredefValue value = new CharacteristicPredefValue();
                readRow(rs, value);
                al.add(value);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closing in finally frees the result set and statement on failure too; the connection
            // belongs to the transaction and is left open.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public int getMaxSequenceNumberForCharacteristicID(long characteristicID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int max = 0;
        try {
            // nvl turns the NULL max of a characteristic without values into 0. max also stays 0
            // when no row comes back or when the handler returns after an error.
            stmt = con.prepareStatement("select nvl(max(SEQUENCENUMBER), 0) from CHARACTERISTICPREDEFVALUE where CHARACTERISTIC_ID = ?");
            stmt.setLong(1, characteristicID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                max = rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return max;
    }

    @Override
    public boolean existsPredefinedValueForCharacteristicIDAndStringValue(long characteristicID, String stringValue) throws ServerArchipelException {
        return !select(" where CHARACTERISTIC_ID = ? and STRINGVALUE = ?", characteristicID, stringValue).isEmpty();
    }

    /**
     * The ID of the value of the characteristic that is the number or (when the string is not
     * empty) the string, or -1 when there is none.
     */
    @Override
    public long getPredefinedValueForCharacteristicID(long characteristicID, double doubleValue, String stringValue) throws ServerArchipelException {
        List<CharacteristicPredefValue> values;
        // A null or empty string leaves the string out of the match, so only the number is
        // compared.
        if (stringValue != null && !stringValue.isEmpty()) {
            // Either column may match, and the lowest sequence wins. For example, with "S" at
            // sequence 1 and 38 at sequence 2, asking for 38.0 and "S" returns the ID of the
            // sequence-1 value.
            values = select(" where CHARACTERISTIC_ID = ? and (STRINGVALUE = ? or NUMBERVALUE = ?) order by SEQUENCENUMBER", characteristicID,
                    stringValue, doubleValue);
        } else {
            values = select(" where CHARACTERISTIC_ID = ? and NUMBERVALUE = ? order by SEQUENCENUMBER", characteristicID, doubleValue);
        }
        return values.isEmpty() ? -1 : values.get(0).getID();
    }

    /**
     * The default value of the characteristic; without one a value with ID -1.
     */
    @Override
    public CharacteristicPredefValue getDefaultValueForCharacteristicID(long characteristicID) throws ServerArchipelException {
        // If several values carry the flag, the one with the lowest sequence is returned.
        List<CharacteristicPredefValue> values = select(" where CHARACTERISTIC_ID = ? and DEFAULTVALUE = 'Y' order by SEQUENCENUMBER", characteristicID);
        if (values.isEmpty()) {
            // The placeholder keeps its characteristic, so callers still know whose default is
            // missing, while its ID of -1 shows that no row stands behind it.
            CharacteristicPredefValue none = new CharacteristicPredefValue(-1);
            none.setCharacteristic(new Characteristic(characteristicID));
            return none;
        }
        return values.get(0);
    }
}
