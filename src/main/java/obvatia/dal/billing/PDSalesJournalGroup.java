/*
 * Maps sales journal groups between SALESJOURNALGROUP rows and SalesJournalGroup objects, together
 * with each group's language descriptions kept through a DescriptionObjectPDHelper. The
 * constructor fills the inherited SQL templates. The statements passed to loadInfo, create and
 * store must come from LOAD, CREATE and STORE, because those methods bind parameters in exactly
 * the templates' order. getCollection builds its own filtered query, and every read uses the
 * TABLE_FIELDS column order. The helper is initialized for the description table in postConstruct,
 * before any load or store touches descriptions.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SalesJournalGroup;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDSalesJournalGroup extends PersistenceDelegate<SalesJournalGroup> implements IPDSalesJournalGroup {
    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDSalesJournalGroup(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // LOAD reuses this column list, and readDataIntoObject reads columns by position, so
        // reordering it shifts every value read back.
        TABLE_FIELDS = "salesjournalgroup_id, code, active, systemuser_id, timestamp";
        CREATE       = "insert into SALESJOURNALGROUP (salesjournalgroup_id, code, active, systemuser_id, timestamp) values (?, ?, ?, ?, ?)";
        // The key is the last placeholder here but the first in CREATE, which is why createOrStore
        // binds the ID at a different position in each case.
        STORE        = "update SALESJOURNALGROUP set code = ?, active = ?, systemuser_id = ?, timestamp = ?   where salesjournalgroup_id = ?";
        LOAD         = "select " + TABLE_FIELDS + " from SALESJOURNALGROUP where salesjournalgroup_id = ? ";
        REMOVE       = "delete from SALESJOURNALGROUP where salesjournalgroup_id = ?";
    }

    /**
     * Runs after the helper has been injected, so the helper is bound to the description table
     * before getCollection, loadInfo or createOrStore ask it for descriptions.
     */
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("SALESJOURNALGROUP_DESC");
    }

    /**
     * Returns all groups matching the criteria, sorted by CODE, each with its descriptions loaded.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement;
            // The always-true 0=0 lets an optional criteria clause be appended with a plain AND.
            sqlStatement = "SELECT SALESJOURNALGROUP_ID, CODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP "
                    + "FROM SALESJOURNALGROUP WHERE 0=0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            sqlStatement = sqlStatement + " ORDER BY CODE";

            stmt = con.prepareStatement(sqlStatement);

            // Parameters are bound only when getSQLWhere produced a clause; otherwise the
            // statement has no placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size is only a sizing hint for the list, which still grows as rows arrive;
            // a fetch size of 0 simply starts it empty.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                SalesJournalGroup salesjournalgroup = new SalesJournalGroup(id);
                salesjournalgroup.setCode(rs.getString(2));
                // Only the exact string "Y" counts as active, so null or any other stored value
                // reads as inactive.
                salesjournalgroup.setActive("Y".equals(rs.getString(3)));
                salesjournalgroup.setSystemUserID(rs.getLong(4));
                salesjournalgroup.setTimestamp(rs.getTimestamp(5));
                // Descriptions are fetched with one helper call per row, so a result of n groups
                // makes n extra description loads.
                salesjournalgroup.setAllDescriptions(pdDescriptionObject.loadDescriptions(salesjournalgroup.getID()));
                al.add(salesjournalgroup);
            }

            return al;
        } catch (Exception e) {
            // If handle returns without throwing, the caller gets the list built so far, which is
            // still null when the failure happened before the query ran.
            ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Fills po from its row, located by the ID already set on po, then replaces its descriptions;
     * a missing row raises an SQLException carrying NO_DATA_FOUND.
     */
    public void loadInfo(PreparedStatement stmt, SalesJournalGroup po) throws Exception {
        ResultSet rs = null;
        try {
            SalesJournalGroup salesjournalgroup = po;
            stmt.setLong(1, salesjournalgroup.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Read information into business objects
            readDataIntoObject(rs, po, 1);

            // Load all language descriptions
            salesjournalgroup.setAllDescriptions(pdDescriptionObject.loadDescriptions(salesjournalgroup.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Reads five consecutive columns starting at idx and returns the next unread index. For
     * example, idx 1 reads columns 1 to 5 and returns 6, letting a caller continue with further
     * columns of a joined row.
     */
    public int readDataIntoObject(ResultSet rs, SalesJournalGroup po, int idx) throws SQLException {
        SalesJournalGroup salesjournalgroup = po;
        salesjournalgroup.setID(rs.getLong(idx++));
        salesjournalgroup.setCode(rs.getString(idx++));
        salesjournalgroup.setActive("Y".equals(rs.getString(idx++)));
        salesjournalgroup.setSystemUserID(rs.getLong(idx++));
        salesjournalgroup.setTimestamp(rs.getTimestamp(idx++));

        return idx;
    }

    /**
     * Shared by create and store. On create the new ID is bound first and also set on po; on store
     * it is bound last, to match the WHERE clause. The user ID comes from sysUserID and the
     * timestamp from the server clock, not from po. Returns the new ID, or 0 for a store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int rows;
        int index = 1;
        SalesJournalGroup salesjournalgroup = (SalesJournalGroup) po;

        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "SALESJOURNALGROUP");
            stmt.setLong(index++, id);
            po.setID(id);
        }

        stmt.setString(index++, salesjournalgroup.getCode());
        stmt.setString(index++, salesjournalgroup.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        rows = stmt.executeUpdate();

        // An update that matched no row means the group no longer exists, which is reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Both branches pass the same ID, because on create po's ID was already set to id;
        // descriptions are written only after the main row succeeded.
        if (createOperation) {
            pdDescriptionObject.storeDescriptions(id, sysUserID, salesjournalgroup.getAllDescriptions());
        } else {
            pdDescriptionObject.storeDescriptions(salesjournalgroup.getID(), sysUserID, salesjournalgroup.getAllDescriptions());
        }

        return id;
    }

    public long create(PreparedStatement stmt, SalesJournalGroup po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, SalesJournalGroup po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Only the "active" property has a column mapping; any other name, including null, raises
     * IllegalArgumentException.
     */
    public String getDBColumnByProperty(String property) {
        if ("active".equals(property)) {
            return "ACTIVE";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
}
