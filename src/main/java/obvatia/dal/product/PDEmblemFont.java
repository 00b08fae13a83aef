/*
 * Reads and writes emblem font rows in the EMBLEMFONT table, storing the active flag as "Y" or
 * "N". The constructor fills the inherited statement fields from private SQL builders. The
 * statements later passed to create, store and loadInfo must therefore bind parameters in the same
 * column order as those strings. create and store both go through createOrStore, which binds one
 * shared column list: the id comes first for an insert and last for an update. getCollection
 * builds its own query from the select-all text plus an optional criteria clause and maps each row
 * to a new EmblemFont.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.EmblemFont;
import obvatia.dal.DbUtils;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDEmblemFont extends PersistenceDelegate<EmblemFont> implements IPDEmblemFont {

    public PDEmblemFont()
    {
        // Each inherited statement field gets its SQL text here. The parameter order used in
        // createOrStore and loadInfo depends on these exact column lists.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // This query reads the user and timestamp of one row with "for update", so the database
        // locks that row for the rest of the transaction.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<EmblemFont> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        con = Transaction.getConnection();
        ArrayList<EmblemFont> al = null;
        try {
            // The base query ends in "where 0=0", so a criteria clause can always be attached with
            // " AND " without checking whether a where already exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a clause was added, because the plain select-all has
            // no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<EmblemFont>(rs.getFetchSize());
            EmblemFont emblemfont;
            while (rs.next()) {
                emblemfont = new EmblemFont(rs.getLong(1));
                emblemfont.setDescription(rs.getString(2));
                // Any value other than "Y", including null, gives an inactive font.
                emblemfont.setActive("Y".equals(rs.getString(3)));
                emblemfont.setSystemUserID(rs.getLong(4));
                emblemfont.setTimestamp(rs.getTimestamp(5));
                al.add(emblemfont);
            }
        }
        catch (Exception ex) {
            // On failure, the outcome depends on ExceptionHandlerServer.handle. If that call
            // returns, al is null when the failure came before the query ran, or partly filled
            // otherwise.
            ExceptionHandlerServer.handle(ex);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, EmblemFont po) throws Exception {
        int index = 1;
        EmblemFont emblemfont = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, emblemfont.getID());
            rs = stmt.executeQuery();
            // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND, the
            // same signal store uses for a missing id.
            if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // Column 1 is the id the caller already set, so reading starts at column 2.
            index = 2;
            emblemfont.setDescription(rs.getString(index++));
            emblemfont.setActive("Y".equals(rs.getString(index++)));
            emblemfont.setSystemUserID(rs.getLong(index++));
            emblemfont.setTimestamp(rs.getTimestamp(index++));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(EmblemFont po) throws ServerArchipelException {
        EmblemFont emblemfont = po;
    }

    /**
     * Shared binder for insert and update. A create binds 1 id, 2 description, 3 active, 4 user, 5
     * time, matching getParams(5). A store binds 1 description, 2 active, 3 user, 4 time, then the
     * id as parameter 5 for the where clause.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long  id = 0;
        int index = 1;
        EmblemFont emblemfont = (EmblemFont) po;
        if (createOperation) {
            try {
                // The new id is drawn from the EMBLEMFONT sequence before binding. Any failure is
                // rethrown as an SQLException with the localized message and the cause.
                id = getTableNextID(Transaction.getConnection(), "EMBLEMFONT");
            } catch (Exception e) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), e);
            }
            // The id is set on the object before the insert executes, so the object carries it
            // even if the insert then fails.
            emblemfont.setID(id);
            stmt.setLong(index++, emblemfont.getID());
        }
        stmt.setString(index++, emblemfont.getDescription());
        stmt.setString(index++, emblemfont.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp comes from the server clock at write time, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) stmt.setLong(index++, po.getID());
        int rows = stmt.executeUpdate();
        // Only an update checks the row count, where zero rows means no record with that id. A
        // store always returns 0.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, EmblemFont po, long sysUserID)
            throws Exception {
        return createOrStore(stmt, (PersistentObject) po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, EmblemFont po, long sysUserID)
            throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll()
    {
        return "select EMBLEMFONT_ID, " +
            "DESCRIPTION, " +
            "ACTIVE, " +
            "SYSTEMUSER_ID, " +
            "TIMESTAMP " +
            "from " +
            "EMBLEMFONT " +
            "where 0=0";
    }

    private static String getSQLSelectOneRecord()
    {
        return "select EMBLEMFONT_ID, " +
            "DESCRIPTION, " +
            "ACTIVE, " +
            "SYSTEMUSER_ID, " +
            "TIMESTAMP " +
            "from " +
            "EMBLEMFONT " +
            "where EMBLEMFONT_ID = ?";
    }

    private static String getSQLInsert()
    {
        return "insert into EMBLEMFONT (" +
            "EMBLEMFONT_ID, " +
            "DESCRIPTION, " +
            "ACTIVE, " +
            "SYSTEMUSER_ID, " +
            "TIMESTAMP " +
            ") values ( " + getParams(5) +" )";
    }

    private static String getSQLUpdate()
    {
        return "update EMBLEMFONT set " +
                        "DESCRIPTION = ?, " +
                        "ACTIVE = ?, " +
                        "SYSTEMUSER_ID = ?, " +
                        "TIMESTAMP = ? " +
                " where EMBLEMFONT_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return "delete from EMBLEMFONT where" +
                " EMBLEMFONT_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMFONT" + " where" +
                " EMBLEMFONT_ID = ? for update ";
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        return getDBColumnByPropertyName(property);
    }

    public String getDBColumnByPropertyName(String property)
    {
        // "active" is the only property that can be used in criteria. Any other name throws
        // IllegalArgumentException, and a null name throws NullPointerException.
        if (property.equals("active"))
		    return "ACTIVE";
	    throw new IllegalArgumentException("Wrong column property " + property);
    }
}
