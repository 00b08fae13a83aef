/*
 * Reads and writes DWH_STRING definitions and their per-language descriptions in DWH_STRING_DESC.
 * The constructor fills the SQL fields inherited from PersistenceDelegate; loadInfo, create and
 * store work on statements prepared from that SQL, and createOrStore draws a new ID from the table
 * sequence on create. getCollection returns one Dwh_StringDesc per joined string and description
 * row, filtered through SelectionCriteria, for which getDBColumnByProperty accepts only the
 * languageCode property. storeAllStringDesc writes description objects according to their DB flag,
 * with an insert for 'I' and an update for 'U'.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DwhString;
import obvatia.bl.applicationaccess.Dwh_StringDesc;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDwhString extends PersistenceDelegate<DwhString> implements IPDDwhString {

    public PDDwhString() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Builds the outer-join select, adds the criteria condition, binds it only when a condition
     * exists, and maps every result row.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Loads the strings joined with their descriptions, one element per description row
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base SQL ends in the ON clause, so appending with AND adds the condition to
                // the outer join: a language filter narrows which descriptions join, while every
                // DWH_STRING row still appears, with null description columns when none match.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            sqlStatement += " order by dwh.DIMENSION_TABLE asc, dwh.DIMENSION_COLUMN asc ";
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity of the list; the list grows as rows
            // are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 1;
                // Column 1 is the ID passed to the constructor, so field mapping starts at column
                // 2.
                index++;
                // A string with descriptions in three languages gives three elements that share
                // the same ID.
                Dwh_StringDesc dwh_StringDesc = new Dwh_StringDesc(id);
                dwh_StringDesc.setFactorydescription(rs.getString(index++));
                dwh_StringDesc.setMaxstringlength(rs.getInt(index++));
                dwh_StringDesc.setDimension_table(rs.getString(index++));
                dwh_StringDesc.setDimension_column(rs.getString(index++));
                dwh_StringDesc.setLanguageCode(rs.getString(index++));
                dwh_StringDesc.setStringDesc(rs.getString(index++));

                // User and timestamp come from the description row; for a string without
                // descriptions JDBC gives 0 and null.
                dwh_StringDesc.setSystemUserID(rs.getLong(index++));
                dwh_StringDesc.setTimestamp(rs.getTimestamp(index++));
                al.add(dwh_StringDesc);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Runs the one-record select on a statement owned by the caller, filling the object's fields
     * from columns 2 to 7; only the result set is closed here.
     */
    public void loadInfo(PreparedStatement stmt, DwhString po) throws Exception {
        int index = 1;
        DwhString dwhString = po;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, dwhString.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 2;
                dwhString.setFactorydescription(rs.getString(index++));
                dwhString.setMaxstringlength(rs.getInt(index++));
                dwhString.setDimension_table(rs.getString(index++));
                dwhString.setDimension_column(rs.getString(index++));
                dwhString.setSystemUserID(rs.getLong(index++));
                dwhString.setTimestamp(rs.getTimestamp(index++));
            } else {
                // No row for the ID is reported as an SQLException carrying NO_DATA_FOUND.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    public void loadDetails(DwhString po) throws ServerArchipelException {
    }

    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;
        DwhString dwhString = (DwhString) po;
        // For create operation get the next ID to be used
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "DWH_STRING");
            } catch (Exception ex) {
                // Any failure to get the next ID is rethrown as an SQLException with a localized
                // message and the original cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // Set next ID returned into just created object
            dwhString.setID(id);
            stmt.setLong(index++, dwhString.getID());
        }
        stmt.setString(index++, dwhString.getFactorydescription());
        stmt.setInt(index++, dwhString.getMaxstringlength());
        stmt.setString(index++, dwhString.getDimension_table());
        stmt.setString(index++, dwhString.getDimension_column());
        stmt.setLong(index++, sysUserID);
        // Every write stamps the current time rather than the object's own timestamp.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // For an update the ID is the seventh and last parameter, after the six SET values bound
        // above.
        if (!createOperation) stmt.setLong(index, po.getID());
        int rows = stmt.executeUpdate();
        if (!createOperation && (rows == 0))
            throw new SQLException("", "",
                    ExceptionHandlerServer.NO_DATA_FOUND);
        // Returns the new ID on create and 0 on store.
        return id;
    }

    public long create(PreparedStatement stmt, DwhString po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, DwhString po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    // statics
    private static String getSQLSelectAll() {
        return " select dwh.DWH_STRING_ID, dwh.FACTORYDESCRIPTION, dwh.MAXSTRINGLENGTH,  " +
                "dwh.DIMENSION_TABLE, dwh.DIMENSION_COLUMN,  " +
                "dwh_desc.LANGUAGECODE, dwh_desc.STRING, " +
                "dwh_desc.SYSTEMUSER_ID, dwh_desc.TIMESTAMP " +
                "from DWH_STRING dwh left outer join DWH_STRING_DESC dwh_desc " +
                "on dwh.DWH_STRING_ID = dwh_desc.DWH_STRING_ID ";

    }

    private static String getSQLSelectOneRecord() {
        return " select DWH_STRING_ID, FACTORYDESCRIPTION, MAXSTRINGLENGTH, " +
                "DIMENSION_TABLE, DIMENSION_COLUMN, SYSTEMUSER_ID, TIMESTAMP " +
                " from DWH_STRING " +
                " where DWH_STRING_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into DWH_STRING " +
                " (DWH_STRING_ID, FACTORYDESCRIPTION, MAXSTRINGLENGTH, DIMENSION_TABLE, DIMENSION_COLUMN, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return " update DWH_STRING " +
                " set  FACTORYDESCRIPTION = ?, MAXSTRINGLENGTH = ?, DIMENSION_TABLE = ?, DIMENSION_COLUMN = ?, " +
                "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where DWH_STRING_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from DWH_STRING " +
                "where DWH_STRING_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP " +
                "from DWH_STRING where DWH_STRING_ID = ? for update ";
    }

    //---- Methods for DWH_STRING_DESC.
    private static String getSQLInsertDesc() {
        return "insert into DWH_STRING_DESC (DWH_STRING_ID, LANGUAGECODE, STRING,"
                + " SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdateDesc() {
        return "update DWH_STRING_DESC set STRING = ?, SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ?  where DWH_STRING_ID = ? and LANGUAGECODE = ?";
    }

    private static String getSQLDeleteDesc() {
        return "delete from DWH_STRING_DESC where DWH_STRING_ID = ? and LANGUAGECODE = ? ";
    }

    // For find by PK
    private static String getSQLSelectOneRowDesc() {
        return "select DWH_STRING_ID, LANGUAGECODE, STRING, SYSTEMUSER_ID, TIMESTAMP"
                + " from DWH_STRING_DESC where DWH_STRING_ID = ? and LANGUAGECODE = ?";
    }


    // Returns the column name used in the SQL for the given property name
    public String getDBColumnByProperty(String propertyName) {
        //Overrides the method from PersistenceDelegate
        if (propertyName.equals("languageCode")) {
            return "dwh_desc.LANGUAGECODE";
        } else {
            throw new IllegalArgumentException("Wrong column property name : " + propertyName);
        }
    }

    public void storeAllStringDesc(ArrayList objectList) throws ServerArchipelException {
        //-------------------------------------------------------------------------------------
        // attempts to store all objects into their table ( DWH_STRING_DESC)
        //-------------------------------------------------------------------------------------
        if ((objectList == null) || (objectList.size() < 1)) return;
        Connection con = Transaction.getConnection();
        long sysUserID = getSysUserID();
        PreparedStatement stmtCreate = null;
        PreparedStatement stmtStore = null;
        try {
            // Both statements are prepared once and reused for every element, each call rebinding
            // all of its parameters.
            stmtCreate = con.prepareStatement(getSQLInsertDesc());
            stmtStore = con.prepareStatement(getSQLUpdateDesc());
            Iterator it = objectList.iterator();
            Dwh_StringDesc dwh_StringDesc;
            while (it.hasNext()) {
                dwh_StringDesc = (Dwh_StringDesc) it.next();
                // Only flags 'I' and 'U' cause a write; objects with any other flag value are
                // skipped.
                switch (dwh_StringDesc.getDbFlag()) {
                    case 'I':
                        createOrStoreStringDesc(stmtCreate, dwh_StringDesc, sysUserID, true);
                        break;
                    case 'U':
                        createOrStoreStringDesc(stmtStore, dwh_StringDesc, sysUserID, false);
                        break;
                    default:
                        // other flags: nothing to do
                        break;
                }
            }
        } catch (Exception sqle) {
            // The first failing element, such as an update that finds no row, ends the loop;
            // writes already run for earlier elements stay in the current transaction.
            ExceptionHandlerServer.handle(sqle);
        } finally {
            try {
                if (stmtCreate != null) stmtCreate.close();
                if (stmtStore != null) stmtStore.close();
            } catch (Exception ex) {
                // Errors while closing the statements are only logged, so they don't hide the
                // outcome of the writes.
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
    }

    /**
     * Binds five parameters either way: insert takes ID, language, text, user and time, while
     * update takes text, user and time followed by ID and language as the key.
     */
    private long createOrStoreStringDesc(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;
        Dwh_StringDesc dwh_stringDesc = (Dwh_StringDesc) po;
        if (createOperation) {
            stmt.setLong(index++, dwh_stringDesc.getID());
            stmt.setString(index++, dwh_stringDesc.getLanguageCode());
        }
        stmt.setString(index++, dwh_stringDesc.getStringDesc());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // Key of the row to update
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
            stmt.setString(index++, dwh_stringDesc.getLanguageCode());
        }
        int rows = stmt.executeUpdate();
        if (!createOperation && (rows == 0))
            throw new SQLException("", "",
                    ExceptionHandlerServer.NO_DATA_FOUND);
        // The description key comes from the object, so the returned value is always 0.
        return id;
    }

}
