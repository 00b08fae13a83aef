/*
 * Maps ContactResolution objects to the CONTACTRESOLUTION table and keeps their per-language
 * descriptions in CONTACTRESOLUTION_DESC through the injected DescriptionObjectPDHelper. The
 * constructor fills the inherited statement texts, and create, store and loadInfo bind parameters
 * into statements built from them. getCollection, getDefaultContactResolution and the before/after
 * hooks build and run their own SQL on the transaction's connection. Saving a resolution flagged
 * as default then clears the flag on every other row, leaving the saved one as the only row marked
 * 'Y'. DEFAULTRESOLUTION is written as 'Y' or 'N' and read back as true only for 'Y'.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ContactResolution;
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

/**
 * Persistence delegate for ContactResolution
 */

@Repository
public final class PDContactResolution extends PersistenceDelegate<ContactResolution> implements IPDContactResolution {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private final DescriptionObjectPDHelper pdDescriptionObject;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Autowired
    public PDContactResolution(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;

        // Statement texts for the inherited fields; their placeholder order must match the
        // bindings in createOrStore (ID first on insert, ID last on update) and in loadInfo (ID
        // only).
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // Selects the audit columns of one row with FOR UPDATE, so the row stays locked for the
        // rest of the transaction.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Binds the description helper to the CONTACTRESOLUTION_DESC table
     */
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("CONTACTRESOLUTION_DESC");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ArrayList<ContactResolution> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Builds the select from getSQLSelectAll, whose "where 0=0" lets the criteria text be
        // appended with a leading AND, and sorts with 'Y' before 'N' in DEFAULTRESOLUTION, so the
        // default comes first, then by CODE.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContactResolution> al = new ArrayList<>();
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Order by
            sqlStatement = sqlStatement + " ORDER BY DEFAULTRESOLUTION DESC, CODE ASC";
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a WHERE text was produced, keeping the number of bound
            // values in step with the placeholders in the SQL.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Columns are read by position in select order: ID, CODE, DEFAULTRESOLUTION,
                // SYSTEMUSER_ID, TIMESTAMP; each row also loads its descriptions, one extra query
                // per row.
                int index = 1;
                ContactResolution contactresolution = new ContactResolution(rs.getLong(index++));
                contactresolution.setCode(rs.getString(index++));
                // 'Y' maps to true; 'N', NULL or any other value maps to false.
                contactresolution.setDefaultResolution("Y".equals(rs.getString(index++)));
                contactresolution.setSystemUserID(rs.getLong(index++));
                contactresolution.setTimestamp(rs.getTimestamp(index++));
                contactresolution.setAllDescriptions(pdDescriptionObject.loadDescriptions(contactresolution.getID()));
                al.add(contactresolution);
            }
        } catch (Exception e) {
            // Catching and displaying an error
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // If ExceptionHandlerServer.handle returns after an error, the rows collected before the
        // failure are returned; the result is never null, at worst an empty list.
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ContactResolution contactresolution) throws Exception {
        // index serves twice: it binds the ID at position 1 and is then 2, so reading starts at
        // column 2 (CODE) and skips CONTACTRESOLUTION_ID, which the object already holds.
        int index = 1;
        ResultSet rs = null;

        try {
            stmt.setLong(index++, contactresolution.getID());
            rs = stmt.executeQuery();
            // A missing row becomes an SQLException whose vendor error code is NO_DATA_FOUND.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            contactresolution.setCode(rs.getString(index++));
            contactresolution.setDefaultResolution("Y".equals(rs.getString(index++)));
            contactresolution.setSystemUserID(rs.getLong(index++));
            contactresolution.setTimestamp(rs.getTimestamp(index++));
            contactresolution.setAllDescriptions(pdDescriptionObject.loadDescriptions(contactresolution.getID()));
        } finally {
            // Both the result set and the statement passed in are closed here.
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Nothing to load here; descriptions are already read by loadInfo and getCollection.
     */
    @Override
    public void loadDetails(ContactResolution po) throws ServerArchipelException {
    }

    /**
     * Shared by create and store. The insert binds ID, CODE, flag, user and timestamp at 1 to 5;
     * the update binds CODE at 1 through the timestamp at 4 and the ID at 5 for its WHERE. Returns
     * the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;
        ContactResolution contactresolution = (ContactResolution) po;

        if (createOperation) {
            try {
                // A new ID is taken from getTableNextID for CONTACTRESOLUTION and written back to
                // the object before binding, so the caller sees it after create; a failure here is
                // rethrown with the localized msgFail_to_get_nextID text.
                id = getTableNextID(Transaction.getConnection(), "CONTACTRESOLUTION");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            contactresolution.setID(id);
            stmt.setLong(index++, contactresolution.getID());
        }

        stmt.setString(index++, contactresolution.getCode());
        stmt.setString(index++, contactresolution.isDefaultResolution() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // TIMESTAMP always gets the current server time on write; the object's own timestamp is
        // not used.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND; the row count of an insert
        // is not checked.
        if (!createOperation && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        // Descriptions are saved after the main row under the same key: the new id on create, the
        // object's existing ID on update.
        if (createOperation) {
            pdDescriptionObject.storeDescriptions(id, sysUserID, contactresolution.getAllDescriptions());            
        } else {
            pdDescriptionObject.storeDescriptions(contactresolution.getID(), sysUserID, contactresolution.getAllDescriptions());
        }       

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ContactResolution po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ContactResolution po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * A created resolution gets the same default-flag handling as a stored one.
     */
    @Override
    protected void actionsAfterCreatePO(ContactResolution obj) throws ServerArchipelException {
        actionsAfterStorePO(obj);
    }

    @Override
    protected void actionsAfterStorePO(ContactResolution contactResolution) throws ServerArchipelException {
        // Only a resolution saved as the default requires other rows to be changed.
        if (!contactResolution.isDefaultResolution()) {
            return;
        }
            
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Clears the flag on every other row still marked 'Y' and stamps those rows with the
            // session user and the current time; the saved row is excluded by its ID, so its own
            // 'Y' stays.
            String sqlStatement = "UPDATE CONTACTRESOLUTION " +
                " \tSET DEFAULTRESOLUTION = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ?" +
                " \tWHERE CONTACTRESOLUTION_ID <> ?" +
                " \t\tAND DEFAULTRESOLUTION ='Y' " ;

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(index++, contactResolution.getID());

            stmt.executeUpdate();
        } catch (Exception e) {
            // Catching and displaying an error
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }

    }
    
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // Removes every description row for the ID, in all languages, before the main row is
        // deleted.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlStatement = "delete from CONTACTRESOLUTION_DESC" +
                " \twhere CONTACTRESOLUTION_ID = ?";            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } catch (Exception e) {
            // Catching and displaying an error
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only the "id" property has a column mapping; any other name, including null, throws
        // IllegalArgumentException.
        if ("id".equals(property)) {
            return "CONTACTRESOLUTION_ID";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Private / protected methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private static String getSQLSelectAll() {
        return " select CONTACTRESOLUTION_ID, CODE, DEFAULTRESOLUTION, " +
                "SYSTEMUSER_ID, TIMESTAMP " +
                " from CONTACTRESOLUTION " +
                " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select CONTACTRESOLUTION_ID, CODE, DEFAULTRESOLUTION, " +
                "SYSTEMUSER_ID, TIMESTAMP " +
                " from CONTACTRESOLUTION " +
                " where CONTACTRESOLUTION_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into CONTACTRESOLUTION " +
                " (CONTACTRESOLUTION_ID, CODE, DEFAULTRESOLUTION, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return " update CONTACTRESOLUTION " +
                " set  CODE = ?, DEFAULTRESOLUTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where CONTACTRESOLUTION_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from CONTACTRESOLUTION where CONTACTRESOLUTION_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from CONTACTRESOLUTION where CONTACTRESOLUTION_ID = ? for update ";
    }
    
    @Override
    public ContactResolution getDefaultContactResolution() throws ServerArchipelException {
        // Returns the top resolution, ordered with 'Y' before 'N' and then by CODE, that has a
        // description in the session's current language. ROWNUM <= 1 sits outside the ordered
        // subquery, so the limit is applied after sorting. Returns null when no resolution has a
        // description in that language.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;        
        ContactResolution contactResolution = null;
        int index = 1;
        try {
            String sqlStatement = "select *\n" +
                "  from (select CR.CONTACTRESOLUTION_ID, CR.CODE, CRD.DESCRIPTION, CR.DEFAULTRESOLUTION\n" +
                "          from CONTACTRESOLUTION CR, CONTACTRESOLUTION_DESC CRD\n" +
                "         where CRD.CONTACTRESOLUTION_ID = CR.CONTACTRESOLUTION_ID\n" +
                "           and CRD.LANGUAGE_ID = ?\n" +
                "         order by CR.DEFAULTRESOLUTION desc, CR.CODE)\n" +
                " where ROWNUM <= 1" ;

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());

            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                contactResolution =  new ContactResolution(rs.getLong(index++));
                contactResolution.setCode(rs.getString(index++));
                contactResolution.setDescription(rs.getString(index++));
                // Only code, description and flag are filled in; SYSTEMUSER_ID, TIMESTAMP and the
                // full description set are not loaded.
                contactResolution.setDefaultResolution("Y".equals(rs.getString(index)));
            }            
        } catch (Exception e) {
            // Catching and displaying an error
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return contactResolution;
    }
    
}
