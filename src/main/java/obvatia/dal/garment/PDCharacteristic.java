/*
 * Reads and writes characteristics in CHARACTERISTIC, keeps their texts in CHARACTERISTIC_DESC
 * through DescriptionObjectPDHelper, and hands predefined values to pdCharacteristicPredefValue.
 * The constructor sets the create, load, store, remove and lock SQL used by PersistenceDelegate.
 * Creating and storing share one binding routine, and the hooks after create and store and before
 * remove carry the descriptions and predefined values along with the row. Every read goes through
 * readCharacteristic in COLUMNS' order. List queries run through select, which builds
 * CharacteristicsTemplateLine objects with two extra columns (template ID and sequence number);
 * getCollection and selectAllCharacteristicsFromCharacteristicTemplate copy these into plain
 * Characteristic objects. postConstruct points the description helper at CHARACTERISTIC_DESC.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the characteristics (flex fields, CHARACTERISTIC) with their
 * descriptions (CHARACTERISTIC_DESC) and their predefined values (CHARACTERISTICPREDEFVALUE, by
 * PDCharacteristicPredefValue). The lines of the templates (CHARACTERISTICSTEMPLATELINE) give a
 * characteristic its place in a template.
 */
@Repository
public class PDCharacteristic extends PersistenceDelegate<Characteristic> implements IPDCharacteristic {

    /**
     * readCharacteristic reads these seventeen columns by position, and select expects the
     * template ID and sequence number as columns 18 and 19 right after them.
     */
    static final String COLUMNS = "C.CHARACTERISTIC_ID, C.CODE, C.DIALOG_ID, C.ACTIVE, C.MANDATORY, C.KEEPVALUE, C.DATATYPE, C.LENGTH, C.DECIMALS,"
            + " C.MINVALUE, C.MAXVALUE, C.DEFNUMBERVALUE, C.DEFSTRINGVALUE, C.DEFDATEVALUE, C.TOOLTIP, C.SYSTEMUSER_ID, C.TIMESTAMP";

    /**
     * The number of columns of COLUMNS.
     */
    static final int COLUMN_COUNT = 17;

    /**
     * Points at CHARACTERISTIC_DESC once postConstruct has run; it loads and stores the
     * descriptions per characteristic ID.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    /**
     * Takes the CHARACTERISTICPREDEFVALUE rows: create, store and remove one value, storeAll,
     * loadAll and removeAll per characteristic ID.
     */
    private IPDCharacteristicPredefValue pdCharacteristicPredefValue;

    @Autowired
    public PDCharacteristic(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // The insert has CHARACTERISTIC_ID first, followed by the same sixteen columns the update
        // sets. createOrStore can therefore bind both statements with one sequence, putting the ID
        // first for create and last (in the where clause) for store.
        CREATE = "insert into CHARACTERISTIC (CHARACTERISTIC_ID, CODE, DIALOG_ID, ACTIVE, MANDATORY, KEEPVALUE, DATATYPE, LENGTH, DECIMALS, MINVALUE,"
                + " MAXVALUE, DEFNUMBERVALUE, DEFSTRINGVALUE, DEFDATEVALUE, TOOLTIP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(17) + ")";
        LOAD = "select " + COLUMNS + " from CHARACTERISTIC C where C.CHARACTERISTIC_ID = ?";
        STORE = "update CHARACTERISTIC set CODE = ?, DIALOG_ID = ?, ACTIVE = ?, MANDATORY = ?, KEEPVALUE = ?, DATATYPE = ?, LENGTH = ?, DECIMALS = ?,"
                + " MINVALUE = ?, MAXVALUE = ?, DEFNUMBERVALUE = ?, DEFSTRINGVALUE = ?, DEFDATEVALUE = ?, TOOLTIP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where CHARACTERISTIC_ID = ?";
        REMOVE = "delete from CHARACTERISTIC where CHARACTERISTIC_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CHARACTERISTIC where CHARACTERISTIC_ID = ? for update";
    }

    /**
     * Runs after construction and injection, so the helper knows its table before any description
     * is loaded or stored.
     */
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("CHARACTERISTIC_DESC");
    }

    /**
     * Property names are compared case-insensitively, and unknown names are returned unchanged.
     * The template property maps to the CTL alias, so it only works in statements that join
     * CHARACTERISTICSTEMPLATELINE as CTL.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("code".equalsIgnoreCase(property)) {
            return "C.CODE";
        } else if ("dialog".equalsIgnoreCase(property) || "DIALOG_ID".equalsIgnoreCase(property)) {
            return "C.DIALOG_ID";
        } else if ("active".equalsIgnoreCase(property)) {
            return "C.ACTIVE";
        } else if ("mandatory".equalsIgnoreCase(property)) {
            return "C.MANDATORY";
        } else if ("datatype".equalsIgnoreCase(property)) {
            return "C.DATATYPE";
        } else if ("description".equalsIgnoreCase(property)) {
            // Descriptions are filtered through a sub-select in the session's current language;
            // the language ID is passed as a String.
            return getCFsDescriptionSubSelect("C.CHARACTERISTIC_ID", "CHARACTERISTIC", "" + getSession().getCurrentLanguage().getID());
        } else if ("characteristicsTemplate".equalsIgnoreCase(property) || "CHARACTERISTICSTEMPLATE_ID".equalsIgnoreCase(property)) {
            return "CTL.CHARACTERISTICSTEMPLATE_ID";
        }
        return property;
    }

    // ---- reading and writing the columns

    private static void setNullableDouble(PreparedStatement stmt, int index, Double value) throws SQLException {
        // A null value is written as an SQL NULL of type NUMERIC.
        if (value == null) {
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setDouble(index, value);
        }
    }

    private static Double getNullableDouble(ResultSet rs, int index) throws SQLException {
        // getDouble returns 0 for NULL, so wasNull is what tells an empty column (null) from a
        // stored 0 (0.0).
        double value = rs.getDouble(index);
        return rs.wasNull() ? null : value;
    }

    /**
     * Fills the characteristic from the columns of COLUMNS that start at index (its ID).
     */
    static void readCharacteristic(ResultSet rs, int index, Characteristic characteristic) throws SQLException {
        characteristic.setID(rs.getLong(index++));
        characteristic.setCode(rs.getString(index++));
        // getLong also gives 0 for NULL, so wasNull decides whether there is a dialog at all.
        long dialogID = rs.getLong(index++);
        characteristic.setDialog(rs.wasNull() ? null : new Dialogs(dialogID));
        // The flags are stored as "Y"/"N"; anything other than "Y", NULL included, reads as false.
        characteristic.setActive("Y".equals(rs.getString(index++)));
        characteristic.setMandatory("Y".equals(rs.getString(index++)));
        characteristic.setKeepValue("Y".equals(rs.getString(index++)));
        characteristic.setDatatype(rs.getInt(index++));
        characteristic.setLength(rs.getInt(index++));
        characteristic.setDecimals(rs.getInt(index++));
        characteristic.setMinValue(getNullableDouble(rs, index++));
        characteristic.setMaxValue(getNullableDouble(rs, index++));
        characteristic.setDefNumberValue(getNullableDouble(rs, index++));
        characteristic.setDefStringValue(rs.getString(index++));
        // DEFDATEVALUE holds a Y/N flag, not a date.
        characteristic.setDefDateValue("Y".equals(rs.getString(index++)));
        characteristic.setTooltip(rs.getString(index++));
        characteristic.setSystemUserID(rs.getLong(index++));
        characteristic.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * On create, it takes the next ID from getTableNextID, puts it on the characteristic and binds
     * it as parameter 1, then binds the sixteen value columns. On store, it binds the same sixteen
     * from parameter 1 and the ID as parameter 17. It returns the new ID, or 0 on store.
     */
    private long createOrStore(PreparedStatement stmt, Characteristic characteristic, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "CHARACTERISTIC");
            // The characteristic carries its ID from here on, so actionsAfterCreatePO can use it
            // for the descriptions and predefined values.
            characteristic.setID(id);
            stmt.setLong(index++, id);
        }
        stmt.setString(index++, characteristic.getCode());
        // No dialog is written as NULL, which readCharacteristic reads back as null.
        if (characteristic.getDialog() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, characteristic.getDialog().getID());
        }
        stmt.setString(index++, characteristic.isActive() ? "Y" : "N");
        stmt.setString(index++, characteristic.isMandatory() ? "Y" : "N");
        stmt.setString(index++, characteristic.isKeepValue() ? "Y" : "N");
        stmt.setInt(index++, characteristic.getDatatype());
        stmt.setInt(index++, characteristic.getLength());
        stmt.setInt(index++, characteristic.getDecimals());
        setNullableDouble(stmt, index++, characteristic.getMinValue());
        setNullableDouble(stmt, index++, characteristic.getMaxValue());
        setNullableDouble(stmt, index++, characteristic.getDefNumberValue());
        stmt.setString(index++, characteristic.getDefStringValue());
        stmt.setString(index++, characteristic.isDefDateValue() ? "Y" : "N");
        stmt.setString(index++, characteristic.getTooltip());
        stmt.setLong(index++, sysUserID);
        // The time of binding is written, but the characteristic's own timestamp field is not
        // updated here.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, characteristic.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update is checked: zero rows means the ID is not stored, reported as
        // NO_DATA_FOUND. The insert's count is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, Characteristic characteristic, long sysUserID) throws Exception {
        return createOrStore(stmt, characteristic, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, Characteristic characteristic, long sysUserID) throws Exception {
        createOrStore(stmt, characteristic, sysUserID, false);
    }

    /**
     * A new characteristic stores all its descriptions and predefined values.
     */
    @Override
    protected void actionsAfterCreatePO(Characteristic characteristic) throws ServerArchipelException {
        // Every description not flagged 'D' is reflagged 'I' before storeDescriptions gets them,
        // so a new characteristic inserts them whatever their earlier flags were.
        for (DescriptionObject description : characteristic.getAllDescriptions()) {
            if (description.getDbFlag() != 'D') {
                description.setDbFlag('I');
            }
        }
        pdDescriptionObject.storeDescriptions(characteristic.getID(), getSysUserID(), characteristic.getAllDescriptions());
        // A null list of predefined values stores none.
        if (characteristic.getCharacteristicsPredefValues() != null) {
            pdCharacteristicPredefValue.storeAll(characteristic.getID(), characteristic.getCharacteristicsPredefValues());
        }
    }

    /**
     * A stored characteristic writes its descriptions and predefined values by their flags.
     */
    @Override
    protected void actionsAfterStorePO(Characteristic characteristic) throws ServerArchipelException {
        // Descriptions keep their own flags here, unlike after a create.
        pdDescriptionObject.storeDescriptions(characteristic.getID(), getSysUserID(), characteristic.getAllDescriptions());
        storePredefValuesByFlag(characteristic);
    }

    private void storePredefValuesByFlag(Characteristic characteristic) throws ServerArchipelException {
        if (characteristic.getCharacteristicsPredefValues() == null) {
            return;
        }
        for (CharacteristicPredefValue value : characteristic.getCharacteristicsPredefValues()) {
            value.setCharacteristic(characteristic);
            if (value.getDbFlag() == 'D') {
                if (value.getID() > 0) {
                    pdCharacteristicPredefValue.remove(value);
                }
            } else if (value.getDbFlag() == 'I' || (value.getDbFlag() == 'U' && value.getID() <= 0)) {
                pdCharacteristicPredefValue.create(value);
            } else if (value.getDbFlag() == 'U') {
                pdCharacteristicPredefValue.store(value);
            }
            if (value.getDbFlag() != 'D') {
                value.setDbFlag(' ');
            }
        }
        // Deleted values leave the list only after the loop, so the iteration is not disturbed.
        characteristic.getCharacteristicsPredefValues().removeIf(value -> value.getDbFlag() == 'D');
    }

    /**
     * A characteristic is removed with its predefined values and descriptions.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // The predefined values and descriptions are deleted before the characteristic row itself
        // is removed.
        pdCharacteristicPredefValue.removeAll(id);
        removeDescriptions(id);
    }

    private void removeDescriptions(long id) throws ServerArchipelException {
        PreparedStatement stmt = null;
        try {
            // Deletes every description row of the characteristic directly, without going through
            // the helper.
            stmt = Transaction.getConnection().prepareStatement("delete from CHARACTERISTIC_DESC where CHARACTERISTIC_ID = ?");
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * stmt is LOAD with the ID as its only parameter. A missing row is thrown as NO_DATA_FOUND to
     * the caller, not handled here. Only the result set is closed; the statement belongs to the
     * caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, Characteristic characteristic) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, characteristic.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readCharacteristic(rs, 1, characteristic);
            characteristic.setAllDescriptions(pdDescriptionObject.loadDescriptions(characteristic.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * The predefined values of the characteristic.
     */
    @Override
    public void loadDetails(Characteristic characteristic) throws ServerArchipelException {
        // Passes force, so the values and descriptions are always read again.
        loadCharacteristicDetails(characteristic, true);
    }

    /**
     * Loads the predefined values (and descriptions) of the characteristic; without force only
     * when they are not loaded yet.
     */
    @Override
    public void loadCharacteristicDetails(PersistentObject po, boolean force) throws ServerArchipelException {
        Characteristic characteristic = (Characteristic) po;
        // A null list counts as not loaded, while an empty list counts as loaded. Descriptions
        // count as not loaded when empty, so a characteristic without any is read again on each
        // call.
        if (force || characteristic.getCharacteristicsPredefValues() == null) {
            characteristic.setCharacteristicsPredefValues(new ArrayList<CharacteristicPredefValue>(pdCharacteristicPredefValue.loadAll(characteristic.getID())));
        }
        if (force || characteristic.getAllDescriptions().isEmpty()) {
            characteristic.setAllDescriptions(pdDescriptionObject.loadDescriptions(characteristic.getID()));
        }
    }

    @Override
    public ArrayList<Characteristic> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        ArrayList<Characteristic> al = new ArrayList<Characteristic>();
        // select expects two columns after COLUMNS, so "null, 0" stand in for the template ID
        // (read as no template) and the sequence number. copy then keeps only the characteristic's
        // fields, in order of code.
        for (CharacteristicsTemplateLine line : select("select " + COLUMNS + ", null, 0 from CHARACTERISTIC C where 0=0", sc, " order by C.CODE")) {
            Characteristic characteristic = new Characteristic();
            copy(line, characteristic);
            al.add(characteristic);
        }
        return al;
    }

    /**
     * Predefined values are not carried over.
     */
    private static void copy(Characteristic from, Characteristic to) {
        to.setID(from.getID());
        to.setCode(from.getCode());
        to.setDialog(from.getDialog());
        to.setActive(from.isActive());
        to.setMandatory(from.isMandatory());
        to.setKeepValue(from.isKeepValue());
        to.setDatatype(from.getDatatype());
        to.setLength(from.getLength());
        to.setDecimals(from.getDecimals());
        to.setMinValue(from.getMinValue());
        to.setMaxValue(from.getMaxValue());
        to.setDefNumberValue(from.getDefNumberValue());
        to.setDefStringValue(from.getDefStringValue());
        to.setDefDateValue(from.isDefDateValue());
        to.setTooltip(from.getTooltip());
        to.setAllDescriptions(from.getAllDescriptions());
        to.setSystemUserID(from.getSystemUserID());
        to.setTimestamp(from.getTimestamp());
    }

    /**
     * The characteristics that the statement (COLUMNS, then the template ID and the sequence
     * number of the line) with the where clause of sc reads, as template lines with their
     * descriptions.
     */
    private ArrayList<CharacteristicsTemplateLine> select(String sqlStatement, SelectionCriteria sc, String orderBy) throws ServerArchipelException {
        // sqlStatement must already contain a where clause, since criteria are appended with " and
        // "; every caller passes "0=0" or join conditions.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CharacteristicsTemplateLine> al = new ArrayList<CharacteristicsTemplateLine>();
        try {
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + orderBy);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CharacteristicsTemplateLine line = new CharacteristicsTemplateLine();
                readCharacteristic(rs, 1, line);
                // Column 18 is the template ID (NULL gives no template) and column 19 is the
                // line's sequence number.
                long templateID = rs.getLong(COLUMN_COUNT + 1);
                line.setCharacteristicsTemplate(rs.wasNull() ? null : new CharacteristicsTemplate(templateID));
                line.setSequenceNumber(rs.getShort(COLUMN_COUNT + 2));
                al.add(line);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Descriptions are loaded after the result set and statement are closed, one helper call
        // per row.
        for (CharacteristicsTemplateLine line : al) {
            line.setAllDescriptions(pdDescriptionObject.loadDescriptions(line.getID()));
        }
        return al;
    }

    /**
     * The flex fields: the characteristics of the lines of the templates of flex fields (type 2)
     * that sc selects, with their template and place, in the order of the templates.
     */
    @Override
    public ArrayList<CharacteristicsTemplateLine> getAllFlexFields(SelectionCriteria sc) throws ServerArchipelException {
        // A characteristic on several such templates appears once per template line, ordered by
        // template code and then sequence number.
        return select("select " + COLUMNS + ", CTL.CHARACTERISTICSTEMPLATE_ID, CTL.SEQUENCENUMBER"
                + " from CHARACTERISTIC C, CHARACTERISTICSTEMPLATELINE CTL, CHARACTERISTICSTEMPLATE CT"
                + " where C.CHARACTERISTIC_ID = CTL.CHARACTERISTIC_ID and CTL.CHARACTERISTICSTEMPLATE_ID = CT.CHARACTERISTICSTEMPLATE_ID"
                + " and CT.TYPE = 2", sc, " order by CT.CODE, CTL.SEQUENCENUMBER");
    }

    /**
     * The active characteristics of the dialog.
     */
    @Override
    public ArrayList<Characteristic> getAllFlexFieldsForDialog(long dialogID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        // Both conditions pass through getCollection, so the result is ordered by code; "Y"
        // matches the stored form of the active flag.
        sc.addCondition("DIALOG_ID", 1, dialogID, 9);
        sc.addCondition("active", 1, "Y", 9);
        return getCollection(sc);
    }

    /**
     * The characteristics on the lines of the template, in their sequence.
     */
    @Override
    public ArrayList<Characteristic> selectAllCharacteristicsFromCharacteristicTemplate(long templateID) throws ServerArchipelException {
        ArrayList<Characteristic> al = new ArrayList<Characteristic>();
        SelectionCriteria sc = new SelectionCriteria();
        // This criterion maps to CTL.CHARACTERISTICSTEMPLATE_ID, which exists because this
        // statement joins the template lines as CTL.
        sc.addCondition("CHARACTERISTICSTEMPLATE_ID", 1, templateID, 9);
        for (CharacteristicsTemplateLine line : select("select " + COLUMNS + ", CTL.CHARACTERISTICSTEMPLATE_ID, CTL.SEQUENCENUMBER"
                + " from CHARACTERISTIC C, CHARACTERISTICSTEMPLATELINE CTL where C.CHARACTERISTIC_ID = CTL.CHARACTERISTIC_ID", sc,
                " order by CTL.SEQUENCENUMBER")) {
            Characteristic characteristic = new Characteristic();
            // The template and sequence number are dropped, but the list keeps the order of the
            // sequence numbers.
            copy(line, characteristic);
            al.add(characteristic);
        }
        return al;
    }

    /**
     * Loads each characteristic of the map (by its ID) with its details.
     */
    @Override
    public void loadAllForMultipleParents(Map<Long, Characteristic> mapPOs) throws ServerArchipelException {
        // The keys are not used: each characteristic is loaded by its own ID, one load call per
        // value.
        if (mapPOs == null) {
            return;
        }
        for (Characteristic characteristic : mapPOs.values()) {
            load(characteristic);
        }
    }

    @Override
    public void loadDescriptionObjectsForMultipleCharacteristics(Map<Long, CharacteristicsTemplateLine> mapPOs) throws ServerArchipelException {
        if (mapPOs == null) {
            return;
        }
        for (Map.Entry<Long, CharacteristicsTemplateLine> entry : mapPOs.entrySet()) {
            entry.getValue().setAllDescriptions(pdDescriptionObject.loadDescriptions(entry.getKey()));
        }
    }

    @Override
    public void loadCharacteristicsPredefValuesForMultipleCharacteristics(Map<Long, CharacteristicsTemplateLine> mapPOs) throws ServerArchipelException {
        if (mapPOs == null) {
            return;
        }
        for (Map.Entry<Long, CharacteristicsTemplateLine> entry : mapPOs.entrySet()) {
            List<CharacteristicPredefValue> values = pdCharacteristicPredefValue.loadAll(entry.getKey());
            entry.getValue().setCharacteristicsPredefValues(new ArrayList<CharacteristicPredefValue>(values));
        }
    }

    /**
     * Treatment scans are recorded by the scan area; their characteristics are read there.
     */
    @Override
    public ArrayList getAllTreatmentsAndCharacteristicsForTreatmentScan(String supplierCode, Boolean allCharsBoolean) throws ServerArchipelException {
        // Always throws, whatever the arguments.
        throw new UnsupportedOperationException("getAllTreatmentsAndCharacteristicsForTreatmentScan");
    }

    @Override
    public ArrayList getAllCharacteristicsForMaintainTreatmentScans() throws ServerArchipelException {
        // Always throws.
        throw new UnsupportedOperationException("getAllCharacteristicsForMaintainTreatmentScans");
    }
}
