/*
 * Persists templates of characteristics as CHARACTERISTICSTEMPLATE rows. Their descriptions go
 * through a DescriptionObjectPDHelper that is bound to CHARACTERISTICSTEMPLATE_DESC once injection
 * is done, and their lines go through the line delegate. The constructor sets the create, load,
 * store, remove and lock statements, and createOrStore and loadInfo fill and read them in the same
 * column order. The action hooks write the descriptions after a template row is created or stored,
 * and delete its lines and descriptions before the row is removed. Every read fills the template
 * with readRow and then loads its descriptions with one further query per template.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.Dialogs;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the templates of characteristics (CHARACTERISTICSTEMPLATE) with their
 * descriptions (CHARACTERISTICSTEMPLATE_DESC); their lines are stored by
 * PDCharacteristicsTemplateLine. A template is known by its code within its dialog.
 */
@Repository
public class PDCharacteristicsTemplate extends PersistenceDelegate<CharacteristicsTemplate> implements IPDCharacteristicsTemplate {

    /**
     * The CT alias must match the table alias in every select that uses these columns, and their
     * order fixes the indexes in readRow.
     */
    private static final String COLUMNS = "CT.CHARACTERISTICSTEMPLATE_ID, CT.CODE, CT.DIALOG_ID, CT.ACTIVE, CT.TYPE, CT.SYSTEMUSER_ID, CT.TIMESTAMP";

    /**
     * Bound to the description table in postConstruct. Descriptions are read and written through
     * it, except for the delete in actionsBeforeRemovePO.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    /**
     * Line delegate, used to remove, load and query the lines of a template.
     */
    private IPDCharacteristicsTemplateLine pdCharacteristicsTemplateLine;

    @Autowired
    public PDCharacteristicsTemplate(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // The 7 passed to getParams matches the seven listed columns, which createOrStore binds in
        // this order.
        CREATE = "insert into CHARACTERISTICSTEMPLATE (CHARACTERISTICSTEMPLATE_ID, CODE, DIALOG_ID, ACTIVE, TYPE, SYSTEMUSER_ID, TIMESTAMP) values ("
                + getParams(7) + ")";
        LOAD = "select " + COLUMNS + " from CHARACTERISTICSTEMPLATE CT where CT.CHARACTERISTICSTEMPLATE_ID = ?";
        // The ID comes last here, after the six set columns, which is why createOrStore binds it
        // at the end when storing.
        STORE = "update CHARACTERISTICSTEMPLATE set CODE = ?, DIALOG_ID = ?, ACTIVE = ?, TYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where CHARACTERISTICSTEMPLATE_ID = ?";
        REMOVE = "delete from CHARACTERISTICSTEMPLATE where CHARACTERISTICSTEMPLATE_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CHARACTERISTICSTEMPLATE where CHARACTERISTICSTEMPLATE_ID = ? for update";
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after construction and injection, so the helper knows its table before any
        // description is read or written.
        pdDescriptionObject.initialize("CHARACTERISTICSTEMPLATE_DESC");
    }

    /**
     * Maps a property of the selection criteria to its column, ignoring case; for example,
     * "Dialog" and "dialog_id" both give CT.DIALOG_ID. Unknown names are passed on unchanged, so a
     * caller may give a column directly.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("code".equalsIgnoreCase(property)) {
            return "CT.CODE";
        } else if ("dialog".equalsIgnoreCase(property) || "DIALOG_ID".equalsIgnoreCase(property)) {
            return "CT.DIALOG_ID";
        } else if ("active".equalsIgnoreCase(property)) {
            return "CT.ACTIVE";
        } else if ("type".equalsIgnoreCase(property)) {
            return "CT.TYPE";
        } else if ("description".equalsIgnoreCase(property)) {
            // The description is not a column of CT, so it becomes a sub-select built for the ID
            // of the session's current language.
            return getCFsDescriptionSubSelect("CT.CHARACTERISTICSTEMPLATE_ID", "CHARACTERISTICSTEMPLATE", "" + getSession().getCurrentLanguage().getID());
        }
        return property;
    }

    private void readRow(ResultSet rs, CharacteristicsTemplate template) throws SQLException {
        int index = 1;
        template.setID(rs.getLong(index++));
        template.setCode(rs.getString(index++));
        // getLong gives 0 for SQL NULL, so wasNull is what tells a template without a dialog
        // (null) from one whose dialog has ID 0.
        long dialogID = rs.getLong(index++);
        template.setDialog(rs.wasNull() ? null : new Dialogs(dialogID));
        template.setActive("Y".equals(rs.getString(index++)));
        template.setType(rs.getInt(index++));
        template.setSystemUserID(rs.getLong(index++));
        template.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Shared body of create and store. An insert binds the new ID at 1 and the six columns at 2 to
     * 7; an update binds the six columns at 1 to 6 and the ID at 7. Returns the new ID on create
     * and 0 on store.
     */
    private long createOrStore(PreparedStatement stmt, CharacteristicsTemplate template, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "CHARACTERISTICSTEMPLATE");
            // Set before the insert so the template carries its new ID afterwards, which
            // actionsAfterCreatePO needs in order to store the descriptions.
            template.setID(id);
            stmt.setLong(index++, id);
        }
        stmt.setString(index++, template.getCode());
        if (template.getDialog() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, template.getDialog().getID());
        }
        stmt.setString(index++, template.isActive() ? "Y" : "N");
        stmt.setInt(index++, template.getType());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, template.getID());
        }
        int rows = stmt.executeUpdate();
        // No updated row means there is no template with this ID, which is reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, CharacteristicsTemplate template, long sysUserID) throws Exception {
        return createOrStore(stmt, template, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, CharacteristicsTemplate template, long sysUserID) throws Exception {
        createOrStore(stmt, template, sysUserID, false);
    }

    /**
     * A new template stores all its descriptions.
     */
    @Override
    protected void actionsAfterCreatePO(CharacteristicsTemplate template) throws ServerArchipelException {
        // A new template has no stored descriptions, so each description not marked 'D' is flagged
        // 'I' and written as an insert, whatever flag it had before. Those marked 'D' keep their
        // flag.
        for (DescriptionObject description : template.getAllDescriptions()) {
            if (description.getDbFlag() != 'D') {
                description.setDbFlag('I');
            }
        }
        pdDescriptionObject.storeDescriptions(template.getID(), getSysUserID(), template.getAllDescriptions());
    }

    @Override
    protected void actionsAfterStorePO(CharacteristicsTemplate template) throws ServerArchipelException {
        // Here the flags stay as the caller set them, so the helper applies each description's own
        // change.
        pdDescriptionObject.storeDescriptions(template.getID(), getSysUserID(), template.getAllDescriptions());
    }

    /**
     * A template is removed with its lines and descriptions.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // The lines and description rows carry the template's ID, so they go first. Only SQL
        // errors from the delete below are caught here; failures in removeAll come back as
        // ServerArchipelException.
        pdCharacteristicsTemplateLine.removeAll(id);
        PreparedStatement stmt = null;
        try {
            stmt = Transaction.getConnection().prepareStatement("delete from CHARACTERISTICSTEMPLATE_DESC where CHARACTERISTICSTEMPLATE_ID = ?");
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CharacteristicsTemplate template) throws Exception {
        ResultSet rs = null;
        try {
            // The statement is prepared by the caller, with the ID as its only parameter. Only the
            // result set is closed here.
            stmt.setLong(1, template.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row raises NO_DATA_FOUND to the caller instead of leaving the template
                // half filled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, template);
            // Descriptions are read after the row, using the ID that readRow just set.
            template.setAllDescriptions(pdDescriptionObject.loadDescriptions(template.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * The lines of the template.
     */
    @Override
    public void loadDetails(CharacteristicsTemplate template) throws ServerArchipelException {
        template.setCharacteristicsTemplateLines(pdCharacteristicsTemplateLine.loadAll(template.getID()));
    }

    @Override
    public ArrayList<CharacteristicsTemplate> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CharacteristicsTemplate> al = new ArrayList<CharacteristicsTemplate>();
        try {
            // where 0=0 lets criteria be joined with " and " whether or not there are any.
            String sqlStatement = "select " + COLUMNS + " from CHARACTERISTICSTEMPLATE CT where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by CT.CODE");
            // Binds only when a condition was added, since the bare statement has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                CharacteristicsTemplate template = new CharacteristicsTemplate();
                readRow(rs, template);
                al.add(template);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Descriptions are loaded after the result set and statement are closed, one query per
        // template. If the handler returns after an error, the templates read until then still get
        // their descriptions.
        for (CharacteristicsTemplate template : al) {
            template.setAllDescriptions(pdDescriptionObject.loadDescriptions(template.getID()));
        }
        return al;
    }

    /**
     * The templates the criteria select; the delegate keeps no cache, so they are always read
     * anew.
     */
    @Override
    public List<CharacteristicsTemplate> getCollection(SelectionCriteria sc, boolean force) throws ServerArchipelException {
        return getCollection(sc);
    }

    @Override
    public List getAllCharacteristicTemplatesLinesActive(long templateID, boolean active) throws ServerArchipelException {
        // With active true only lines of active characteristics come back; with false, all lines
        // of the template come back.
        return pdCharacteristicsTemplateLine.getAllCharacteristicTemplatesLinesActive(templateID, active);
    }

    @Override
    public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active, boolean regardOnLapReg)
            throws ServerArchipelException {
        // The line delegate throws UnsupportedOperationException when regardOnLapReg is true.
        return pdCharacteristicsTemplateLine.getAllCharacteristicTemplatesLinesActive(templateID, active, regardOnLapReg);
    }

    /**
     * Removes the group of flex fields (the template) with its lines and descriptions.
     */
    @Override
    public void deleteFlexFieldGroup(long templateID) throws ServerArchipelException {
        remove(templateID);
    }

    /**
     * The template of the dialog with the code, or null when there is none.
     */
    @Override
    public CharacteristicsTemplate getCharacteristicsTemplateForCodeAndDialog(String code, long dialogID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        CharacteristicsTemplate template = null;
        try {
            // Only the first matching row is read. The template stays null when none matches or
            // when the handler returns after an error.
            stmt = con.prepareStatement("select " + COLUMNS + " from CHARACTERISTICSTEMPLATE CT where CT.CODE = ? and CT.DIALOG_ID = ?");
            stmt.setString(1, code);
            stmt.setLong(2, dialogID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                template = new CharacteristicsTemplate();
                readRow(rs, template);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        if (template != null) {
            // Descriptions are read only for a template that was found, after the statement is
            // closed.
            template.setAllDescriptions(pdDescriptionObject.loadDescriptions(template.getID()));
        }
        return template;
    }
}
