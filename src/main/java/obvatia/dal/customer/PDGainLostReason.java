/*
 * Maps gain and lost reasons to rows of GAINLOSTREASON and keeps their descriptions in several
 * languages in GAINLOSTREASON_DESC, through a description helper that is pointed at that table
 * after construction. The constructor fills the inherited SQL strings. create and store bind the
 * shared fields through bindValues and then write the descriptions. loadInfo and getCollection
 * turn rows into objects through readRow, which also loads the descriptions. The three flags are
 * held as "Y"/"N" text, and removal deletes the description rows first.
 * getAllGainLostReasonCodesForPDA reads only active reasons, each with a single description in the
 * session language.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.GainLostReason;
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
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the gain and lost reasons (table GAINLOSTREASON, descriptions in
 * GAINLOSTREASON_DESC).
 */
@Repository
public final class PDGainLostReason extends PersistenceDelegate<GainLostReason> implements IPDGainLostReason {

    /**
     * The order here is the one bindValues and readRow count on: the ID is column 1, and CODE to
     * TIMESTAMP are columns 2 to 7.
     */
    private static final String COLUMNS = "GAINLOSTREASON_ID, CODE, GAINREASON, LOSTREASON, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDGainLostReason(DescriptionObjectPDHelper pdDescriptionObject) {
        super();
        this.pdDescriptionObject = pdDescriptionObject;
        // getParams(7) has to match the seven columns of COLUMNS, because create binds the ID at 1
        // and bindValues binds 2 to 7.
        CREATE = "insert into GAINLOSTREASON (" + COLUMNS + ") values (" + getParams(7) + ")";
        // bindValues fills the six set values at indexes 1 to 6, and store binds the ID of the
        // where clause at 7.
        STORE = "update GAINLOSTREASON set CODE = ?, GAINREASON = ?, LOSTREASON = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where GAINLOSTREASON_ID = ?";
        LOAD = "select " + COLUMNS + " from GAINLOSTREASON where GAINLOSTREASON_ID = ?";
        REMOVE = "delete from GAINLOSTREASON where GAINLOSTREASON_ID = ?";
        // The select with for update locks the row while it reads the user and timestamp of the
        // last change.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GAINLOSTREASON where GAINLOSTREASON_ID = ? for update";
    }

    @PostConstruct
    public void postConstruct() {
        // Spring calls this once the helper is injected, so the helper has its table name before
        // create, store or readRow call it.
        pdDescriptionObject.initialize("GAINLOSTREASON_DESC");
    }

    @Override
    public long create(PreparedStatement stmt, GainLostReason reason, long sysUserID) throws Exception {
        // The next ID is taken from the table on the transaction's connection. It is set on the
        // object before binding, so the caller and the description rows get the same ID.
        long id = getTableNextID(Transaction.getConnection(), "GAINLOSTREASON");
        reason.setID(id);
        stmt.setLong(1, id);
        // Starting at 2 leaves index 1 for the ID; bindValues then fills 2 to 7.
        bindValues(stmt, 2, reason, sysUserID);
        stmt.executeUpdate();
        // The descriptions are written after the main row and keyed by the new ID.
        pdDescriptionObject.storeDescriptions(id, sysUserID, reason.getAllDescriptions());
        return id;
    }

    @Override
    public void store(PreparedStatement stmt, GainLostReason reason, long sysUserID) throws Exception {
        // Starting at 1, bindValues returns 7, which is the index of the where clause ID.
        int index = bindValues(stmt, 1, reason, sysUserID);
        stmt.setLong(index, reason.getID());
        // When no row is updated, no reason with this ID exists. That is reported as
        // NO_DATA_FOUND, and the descriptions are then not written.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        pdDescriptionObject.storeDescriptions(reason.getID(), sysUserID, reason.getAllDescriptions());
    }

    /**
     * Binds code, gain flag, lost flag, active flag, user ID and the current time in that order,
     * and returns the next free index. For example, a start of 2 returns 8 and a start of 1
     * returns 7.
     */
    private int bindValues(PreparedStatement stmt, int index, GainLostReason reason, long sysUserID) throws SQLException {
        stmt.setString(index++, reason.getCode());
        stmt.setString(index++, reason.isGainReason() ? "Y" : "N");
        stmt.setString(index++, reason.isLostReason() ? "Y" : "N");
        stmt.setString(index++, reason.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // Deletes the description rows keyed by this ID, so none outlive the reason.
        removeRecords("GAINLOSTREASON_DESC", "GAINLOSTREASON_ID", Long.valueOf(id));
    }

    @Override
    public void loadInfo(PreparedStatement stmt, GainLostReason reason) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, reason.getID());
            rs = stmt.executeQuery();
            // An empty result means the ID is unknown; it is raised as NO_DATA_FOUND.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, reason);
        } finally {
            // Only the result set is closed here, because the statement is passed in by the
            // caller.
            DbUtils.close(rs);
        }
    }

    /**
     * Reading starts at column 2 because the ID is already on the object. A flag is true only for
     * exactly "Y", so NULL or any other text gives false. Each call also loads the descriptions
     * through the helper, one lookup per row.
     */
    private void readRow(ResultSet rs, GainLostReason reason) throws SQLException, ServerArchipelException {
        int index = 2;
        reason.setCode(rs.getString(index++));
        reason.setGainReason("Y".equals(rs.getString(index++)));
        reason.setLostReason("Y".equals(rs.getString(index++)));
        reason.setActive("Y".equals(rs.getString(index++)));
        reason.setSystemUserID(rs.getLong(index++));
        reason.setTimestamp(rs.getTimestamp(index++));
        reason.setAllDescriptions(pdDescriptionObject.loadDescriptions(reason.getID()));
    }

    @Override
    public ArrayList<GainLostReason> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GainLostReason> list = new ArrayList<>();
        try {
            // The always-true 0=0 lets criteria be appended with AND whether there are any or not.
            String sqlStatement = "select " + COLUMNS + " from GAINLOSTREASON where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement + " order by CODE");
            if (sqlWhere != null) {
                // Variables are bound only when a criteria clause was added, so a query without
                // criteria has no placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GainLostReason reason = new GainLostReason(rs.getLong(1));
                readRow(rs, reason);
                list.add(reason);
            }
        } catch (Exception e) {
            // Any failure, including one from readRow, goes to the server handler.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Translates the property names used in criteria into columns. Any other name throws
        // IllegalArgumentException.
        switch (property) {
        case "code":
            return "CODE";
        case "gainReason":
            return "GAINREASON";
        case "lostReason":
            return "LOSTREASON";
        case "active":
            return "ACTIVE";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * The active reasons with their code and their description in the language of the session
     * (the code where there is none), as the hand-held devices list them.
     */
    @Override
    public List<GainLostReason> getAllGainLostReasonCodesForPDA() throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<GainLostReason> list = new ArrayList<>();
        try {
            // nvl falls back to the reason code when the reason has no description in the session
            // language. The subquery runs once per reason.
            stmt = Transaction.getConnection().prepareStatement("select R.GAINLOSTREASON_ID, R.CODE, R.GAINREASON, R.LOSTREASON,"
                    + " nvl((select D.DESCRIPTION from GAINLOSTREASON_DESC D where D.GAINLOSTREASON_ID = R.GAINLOSTREASON_ID and D.LANGUAGE_ID = ?), R.CODE)"
                    + " from GAINLOSTREASON R where R.ACTIVE = 'Y' order by R.CODE");
            // The session language ID is bound to the only placeholder, the one in the subquery.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            rs = stmt.executeQuery();
            while (rs.next()) {
                GainLostReason reason = new GainLostReason(rs.getLong(1));
                reason.setCode(rs.getString(2));
                reason.setGainReason("Y".equals(rs.getString(3)));
                reason.setLostReason("Y".equals(rs.getString(4)));
                // The object gets only this one description, in the session language, not all the
                // ones stored.
                reason.addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(5)));
                list.add(reason);
            }
        } catch (SQLException ex) {
            // Only SQLException is caught here. Other runtime failures go to the caller.
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }
}
