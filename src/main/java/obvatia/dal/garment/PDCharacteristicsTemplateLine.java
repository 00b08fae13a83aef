/*
 * Persists the lines of templates of characteristics as CHARACTERISTICSTEMPLATELINE rows, each
 * keyed by template ID and characteristic ID, with no ID of its own. Every read of lines goes
 * through query. It joins CHARACTERISTIC and fills each line from the characteristic columns
 * through PDCharacteristic.readCharacteristic. It then takes the template ID and sequence number
 * from the two columns after those, and finally loads each line's descriptions from
 * CHARACTERISTIC_DESC. The bulk methods append characteristics after a template's highest sequence
 * number, remove listed characteristics, or delete one characteristic from every template.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the lines of the templates of characteristics
 * (CHARACTERISTICSTEMPLATELINE), children of their template. A line is known by its template and
 * its characteristic (the ID of the line object is that of the characteristic) and has its place
 * (SEQUENCENUMBER) in the template; it is read with the fields of its characteristic.
 */
@Repository
public class PDCharacteristicsTemplateLine extends PDPOChild<CharacteristicsTemplateLine> implements IPDCharacteristicsTemplateLine {

    /**
     * The characteristic's columns come first, so in query the template ID and sequence number sit
     * at PDCharacteristic.COLUMN_COUNT + 1 and + 2. The statement ends in the template
     * placeholder, so callers can append further conditions or an order.
     */
    private static final String SELECT_LINES = "select " + PDCharacteristic.COLUMNS + ", CTL.CHARACTERISTICSTEMPLATE_ID, CTL.SEQUENCENUMBER"
            + " from CHARACTERISTICSTEMPLATELINE CTL, CHARACTERISTIC C where CTL.CHARACTERISTIC_ID = C.CHARACTERISTIC_ID"
            + " and CTL.CHARACTERISTICSTEMPLATE_ID = ?";

    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDCharacteristicsTemplateLine(DescriptionObjectPDHelper pdDescriptionObject) {
        // The update and delete are keyed by template ID and then characteristic ID, the order in
        // which store and remove bind them.
        super("insert into CHARACTERISTICSTEMPLATELINE (CHARACTERISTICSTEMPLATE_ID, CHARACTERISTIC_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(5) + ")",
                "update CHARACTERISTICSTEMPLATELINE set SEQUENCENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where CHARACTERISTICSTEMPLATE_ID = ? and CHARACTERISTIC_ID = ?",
                "delete from CHARACTERISTICSTEMPLATELINE where CHARACTERISTICSTEMPLATE_ID = ? and CHARACTERISTIC_ID = ?");
        this.pdDescriptionObject = pdDescriptionObject;
        // This adds a second placeholder, so load binds the template ID first and the
        // characteristic ID second.
        LOAD = SELECT_LINES + " and CTL.CHARACTERISTIC_ID = ?";
        REMOVE_ALL = "delete from CHARACTERISTICSTEMPLATELINE where CHARACTERISTICSTEMPLATE_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CHARACTERISTICSTEMPLATELINE where CHARACTERISTIC_ID = ? for update";
    }

    @PostConstruct
    public void postConstruct() {
        // Line descriptions are those of the characteristic, read by the line's ID, which is the
        // characteristic ID.
        pdDescriptionObject.initialize("CHARACTERISTIC_DESC");
    }

    @Override
    protected long create(PreparedStatement stmt, long templateID, CharacteristicsTemplateLine line, long sysUserID) throws Exception {
        int index = 1;
        stmt.setLong(index++, templateID);
        // The line's ID is the characteristic ID and goes into the second column. The insert's row
        // count is not checked.
        stmt.setLong(index++, line.getID());
        stmt.setShort(index++, line.getSequenceNumber());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.executeUpdate();
        // the line is known by its template and characteristic
        return 0;
    }

    @Override
    protected void store(PreparedStatement stmt, long templateID, CharacteristicsTemplateLine line, long sysUserID) throws Exception {
        int index = 1;
        stmt.setShort(index++, line.getSequenceNumber());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // The set columns are bound first, then the two key columns of the where clause. A line
        // that is not on the template updates no row and raises NO_DATA_FOUND.
        stmt.setLong(index++, templateID);
        stmt.setLong(index++, line.getID());
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected void remove(PreparedStatement stmt, long templateID, CharacteristicsTemplateLine line) throws Exception {
        // Unlike store, this does not check the count of deleted rows, so removing a line that is
        // not on the template raises nothing here.
        stmt.setLong(1, templateID);
        stmt.setLong(2, line.getID());
        stmt.executeUpdate();
    }

    @Override
    protected long getParentID(PersistentObject po) {
        CharacteristicsTemplateLine line = (CharacteristicsTemplateLine) po;
        // -1 when the line has no template; load binds that value as the template ID.
        return line.getCharacteristicsTemplate() != null ? line.getCharacteristicsTemplate().getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        CharacteristicsTemplateLine line = (CharacteristicsTemplateLine) po;
        // For example, a line at sequence 2 with code COLOR gives "CharacteristicsTemplateLine 2
        // (COLOR)".
        return "CharacteristicsTemplateLine " + line.getSequenceNumber() + " (" + line.getCode() + ")";
    }

    private ArrayList<CharacteristicsTemplateLine> select(String sqlStatement, Object... values) throws ServerArchipelException {
        // Without criteria, the values are bound in order.
        return query(sqlStatement, null, values);
    }

    /**
     * The lines that the statement (the columns of PDCharacteristic, then the template and the
     * sequence number) reads, with the variables of sc bound, or else the values.
     */
    private ArrayList<CharacteristicsTemplateLine> query(String sqlStatement, SelectionCriteria sc, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CharacteristicsTemplateLine> al = new ArrayList<CharacteristicsTemplateLine>();
        try {
            stmt = con.prepareStatement(sqlStatement);
            // Criteria take precedence: when sc is given, its variables are bound and values are
            // ignored. Otherwise the values fill the placeholders in order through setObject.
            if (sc != null) {
                doBindVariables(stmt, sc);
            } else {
                for (int i = 0; i < values.length; i++) {
                    stmt.setObject(i + 1, values[i]);
                }
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CharacteristicsTemplateLine line = new CharacteristicsTemplateLine();
                // The characteristic columns are read from index 1 onward into the line itself.
                PDCharacteristic.readCharacteristic(rs, 1, line);
                line.setCharacteristicsTemplate(new CharacteristicsTemplate(rs.getLong(PDCharacteristic.COLUMN_COUNT + 1)));
                line.setSequenceNumber(rs.getShort(PDCharacteristic.COLUMN_COUNT + 2));
                al.add(line);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Descriptions are loaded after the statement is closed, one query per line, so lines read
        // before a handled failure still get theirs.
        for (CharacteristicsTemplateLine line : al) {
            line.setAllDescriptions(pdDescriptionObject.loadDescriptions(line.getID()));
        }
        return al;
    }

    /**
     * Maps criteria properties to columns, ignoring case. The two keys and the sequence go to the
     * line table CTL, while code and active go to the characteristic C. Unknown names pass through
     * unchanged.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("characteristicsTemplate".equalsIgnoreCase(property) || "CHARACTERISTICSTEMPLATE_ID".equalsIgnoreCase(property)) {
            return "CTL.CHARACTERISTICSTEMPLATE_ID";
        } else if ("characteristic".equalsIgnoreCase(property) || "CHARACTERISTIC_ID".equalsIgnoreCase(property)) {
            return "CTL.CHARACTERISTIC_ID";
        } else if ("sequenceNumber".equalsIgnoreCase(property)) {
            return "CTL.SEQUENCENUMBER";
        } else if ("code".equalsIgnoreCase(property)) {
            return "C.CODE";
        } else if ("active".equalsIgnoreCase(property)) {
            return "C.ACTIVE";
        }
        return property;
    }

    /**
     * The lines that the criteria select, by template and sequence.
     */
    @Override
    public ArrayList<CharacteristicsTemplateLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        String sqlStatement = "select " + PDCharacteristic.COLUMNS + ", CTL.CHARACTERISTICSTEMPLATE_ID, CTL.SEQUENCENUMBER"
                + " from CHARACTERISTICSTEMPLATELINE CTL, CHARACTERISTIC C where CTL.CHARACTERISTIC_ID = C.CHARACTERISTIC_ID";
        String sqlWhere = getSQLWhere(sc);
        // Ordering by template and then sequence groups the lines per template. sc is passed only
        // when it added a condition, so the bare join gets no binds.
        return query(sqlStatement + (sqlWhere != null ? " and " + sqlWhere : "") + " order by CTL.CHARACTERISTICSTEMPLATE_ID, CTL.SEQUENCENUMBER",
                sqlWhere != null ? sc : null);
    }

    /**
     * Reads the line by its template and characteristic.
     */
    @Override
    public void load(CharacteristicsTemplateLine line) throws ServerArchipelException {
        // Keyed by template and characteristic, so the line must have its template set. The
        // template itself is not copied, since it is part of the key.
        List<CharacteristicsTemplateLine> lines = select(LOAD, getParentID(line), line.getID());
        if (lines.isEmpty()) {
            ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
            return;
        }
        CharacteristicsTemplateLine loaded = lines.get(0);
        // Everything read is copied onto the caller's object, so existing references to it see the
        // loaded state.
        line.setCode(loaded.getCode());
        line.setDialog(loaded.getDialog());
        line.setActive(loaded.isActive());
        line.setMandatory(loaded.isMandatory());
        line.setKeepValue(loaded.isKeepValue());
        line.setDatatype(loaded.getDatatype());
        line.setLength(loaded.getLength());
        line.setDecimals(loaded.getDecimals());
        line.setMinValue(loaded.getMinValue());
        line.setMaxValue(loaded.getMaxValue());
        line.setDefNumberValue(loaded.getDefNumberValue());
        line.setDefStringValue(loaded.getDefStringValue());
        line.setDefDateValue(loaded.isDefDateValue());
        line.setTooltip(loaded.getTooltip());
        line.setAllDescriptions(loaded.getAllDescriptions());
        line.setSequenceNumber(loaded.getSequenceNumber());
        line.setSystemUserID(loaded.getSystemUserID());
        line.setTimestamp(loaded.getTimestamp());
    }

    /**
     * The lines of the template, in their sequence.
     */
    @Override
    public List<CharacteristicsTemplateLine> loadAll(long templateID) throws ServerArchipelException {
        return select(SELECT_LINES + " order by CTL.SEQUENCENUMBER", templateID);
    }

    @Override
    public List loadAllCharacteristicsTemplateLines(long templateID) throws ServerArchipelException {
        return loadAll(templateID);
    }

    /**
     * Puts the characteristics of the list that are not on the template yet at its end.
     */
    @Override
    public void addAllCharacteristicsTemplateLines(long templateID, List characteristicsList) throws ServerArchipelException {
        // A null or empty list changes nothing and skips the reads.
        if (characteristicsList == null || characteristicsList.isEmpty()) {
            return;
        }
        // Read once before the loop. Membership is checked by characteristic ID, since line IDs
        // are characteristic IDs.
        List<CharacteristicsTemplateLine> present = loadAll(templateID);
        // Starts at the highest number in use (0 for an empty template) and is raised before each
        // new line. For example, with lines at 1 and 2 and a list of A (already present), B and C,
        // A is skipped, B gets 3 and C gets 4.
        short sequenceNumber = getMaxSequenceNumberForCharacteristicTemplateID(templateID);
        CharacteristicsTemplate template = new CharacteristicsTemplate(templateID);
        for (Object element : characteristicsList) {
            // Each element must be a Characteristic, or the cast fails.
            long characteristicID = ((Characteristic) element).getID();
            if (present.stream().anyMatch(line -> line.getID() == characteristicID)) {
                continue;
            }
            CharacteristicsTemplateLine line = new CharacteristicsTemplateLine(characteristicID);
            // Setting the template makes getParentID give templateID for the new line.
            line.setCharacteristicsTemplate(template);
            line.setSequenceNumber(++sequenceNumber);
            create(line);
        }
    }

    /**
     * Takes the characteristics of the list off the template.
     */
    @Override
    public void removeAllCharacteristicsTemplateLines(long templateID, List characteristicsList) throws ServerArchipelException {
        // Only a null list returns early; an empty list simply never enters the loop.
        if (characteristicsList == null) {
            return;
        }
        CharacteristicsTemplate template = new CharacteristicsTemplate(templateID);
        for (Object element : characteristicsList) {
            CharacteristicsTemplateLine line = new CharacteristicsTemplateLine(((Characteristic) element).getID());
            // The template makes getParentID give templateID for the removal of this
            // characteristic's line.
            line.setCharacteristicsTemplate(template);
            remove(line);
        }
    }

    /**
     * The lines of the template; with active only those of active characteristics.
     */
    @Override
    public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active) throws ServerArchipelException {
        // The active filter goes before the order by. With active false, lines of inactive
        // characteristics are returned too.
        return select(SELECT_LINES + (active ? " and C.ACTIVE = 'Y'" : "") + " order by CTL.SEQUENCENUMBER", templateID);
    }

    /**
     * The lines keep no setting for the registration of laps; regardOnLapReg can only be false.
     */
    @Override
    public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active, boolean regardOnLapReg)
            throws ServerArchipelException {
        if (regardOnLapReg) {
            throw new UnsupportedOperationException("getAllCharacteristicTemplatesLinesActive regarding the registration of laps");
        }
        return getAllCharacteristicTemplatesLinesActive(templateID, active);
    }

    @Override
    public short getMaxSequenceNumberForCharacteristicTemplateID(long templateID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        short max = 0;
        try {
            // nvl gives 0 for a template without lines, so addAllCharacteristicsTemplateLines
            // starts numbering at 1. max also stays 0 when the handler returns after an error.
            stmt = con.prepareStatement("select nvl(max(SEQUENCENUMBER), 0) from CHARACTERISTICSTEMPLATELINE where CHARACTERISTICSTEMPLATE_ID = ?");
            stmt.setLong(1, templateID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                max = rs.getShort(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return max;
    }

    @Override
    public void deleteAllTempLinesForCharacteristicID(long characteristicID) throws ServerArchipelException {
        PreparedStatement stmt = null;
        try {
            // Takes the characteristic off every template at once; only SQL errors are caught.
            stmt = Transaction.getConnection().prepareStatement("delete from CHARACTERISTICSTEMPLATELINE where CHARACTERISTIC_ID = ?");
            stmt.setLong(1, characteristicID);
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Gives each template of the map (by its ID) its lines of active characteristics.
     */
    @Override
    public void loadAllCharacteristicTemplatesLinesActive(Map<Long, CharacteristicsTemplate> mPOs) throws ServerArchipelException {
        // A null map is ignored.
        if (mPOs == null) {
            return;
        }
        for (Map.Entry<Long, CharacteristicsTemplate> entry : mPOs.entrySet()) {
            // The map key, not the template's own ID, selects the lines. Each template's lines are
            // replaced by those of active characteristics, with one query per template.
            entry.getValue().setCharacteristicsTemplateLines(getAllCharacteristicTemplatesLinesActive(entry.getKey(), true));
        }
    }
}
