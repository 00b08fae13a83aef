/*
 * Reads and writes rows of SORTTUBRELEASEDCONTENTS, each linking a released sort tub ID to a
 * unique item ID, together with the user and time of the last write. The constructor hands the
 * insert, update and delete SQL to the parent delegate and sets the single-row load and remove-all
 * SQL. The parent runs those statements and calls back into create, store and load to bind and
 * read values. Rows are keyed by the pair of tub ID and unique item ID, and the object's own ID
 * holds the tub ID.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.tubsorting.SortTubReleasedContents;
import obvatia.dal.DbUtils;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortTubReleasedContents extends PDPOChild<SortTubReleasedContents> implements
        IPDSortTubReleasedContents {
    /**
     * REMOVE_ALL deletes by tub ID alone, so one statement clears every item of one tub.
     */
    public PDSortTubReleasedContents() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());

        LOAD = getSQLSelectOneRecord();
        REMOVE_ALL = getSQLRemoveAll();
    }

    /**
     * "sortTub" is the only property getDBColumnByProperty accepts, and it maps to
     * SORTTUBRELEASED_ID, so the result is every row of that tub.
     */
    @Override
    public ArrayList<SortTubReleasedContents> loadAll(long sortTubReleasedID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();

        sc.addCondition("sortTub", 1, sortTubReleasedID, 9);

        return getCollection(sc);
    }

    @Override
    public ArrayList<SortTubReleasedContents> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SortTubReleasedContents> al = null;

        try {
            // The select ends in "where 0 = 0", so a criteria clause can be appended with " AND "
            // without checking for an existing where clause; with no criteria, every row of the
            // table is returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);

            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            al = new ArrayList<SortTubReleasedContents>();

            while (rs.next()) {
                int index = 1;
                // Columns are read by position in select-list order: tub ID goes to the
                // constructor, then item, user and timestamp, so reordering the select means
                // reordering these reads.
                SortTubReleasedContents sortTubContents = new SortTubReleasedContents(rs.getLong(index++));

                sortTubContents.setUniqueItemID(rs.getLong(index++));
                sortTubContents.setSystemUserID(rs.getLong(index++));
                sortTubContents.setTimestamp(rs.getTimestamp(index));

                al.add(sortTubContents);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Only "sortTub" is recognised, as used by loadAll; any other name throws
     * IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("sortTub")) {
            return "SORTTUBRELEASED_ID";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public void load(SortTubReleasedContents sortTubReleasedContents) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = getSQLSelectOneRecord();

            stmt = con.prepareStatement(sqlStatement);

            // Both key parts must already be set on the object, because the row is found by tub ID
            // and unique item ID together.
            stmt.setLong(1, sortTubReleasedContents.getID());
            stmt.setLong(2, sortTubReleasedContents.getUniqueItemID());

            rs = stmt.executeQuery();

            if (rs.next()) {
                // Reading starts at column 2 because column 1 is the tub ID the object already
                // holds.
                index = 2;

                sortTubReleasedContents.setUniqueItemID(rs.getLong(index++));
                sortTubReleasedContents.setSystemUserID(rs.getLong(index++));
                sortTubReleasedContents.setTimestamp(rs.getTimestamp(index));
            } else {
                // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code and
                // goes to the same handler as database errors.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The bind order follows the statement the caller prepared: tub ID, item, user, time for the
     * four-placeholder insert; item, user, time, then tub ID and item in the where clause for the
     * five-placeholder update. Because the update sets UNIQUEITEM_ID to the value it filters on, a
     * store only refreshes user and timestamp. The result is always 0, as no ID is generated here.
     */
    public long createOrStore(PreparedStatement stmt, SortTubReleasedContents sortTubReleasedContents, long sysUserID,
            boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;

        if (createOperation) {
            stmt.setLong(index++, sortTubReleasedContents.getID());
        }

        stmt.setLong(index++, sortTubReleasedContents.getUniqueItemID());
        stmt.setLong(index++, sysUserID);
        // The timestamp comes from the application server clock at bind time, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, sortTubReleasedContents.getID());
            stmt.setLong(index, sortTubReleasedContents.getUniqueItemID());
        }

        int rows = stmt.executeUpdate();

        // Only updates check the row count; an update that matched no row raises NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    /**
     * parentID is not bound; the tub ID comes from the object's own ID.
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, SortTubReleasedContents sortTubContents, long sysUserID)
            throws SQLException {
        return createOrStore(stmt, sortTubContents, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SortTubReleasedContents sortTubContents, long sysUserID)
            throws SQLException {
        createOrStore(stmt, sortTubContents, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        return -1;
    }

    /**
     * The cast requires a SortTubReleasedContents; any other PersistentObject throws
     * ClassCastException.
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        SortTubReleasedContents sortTubReleasedContens = (SortTubReleasedContents) po;

        return sortTubReleasedContens.toString();
    }

    private static String getSQLSelectAll() {
        return " select " + "SORTTUBRELEASED_ID, " + "UNIQUEITEM_ID, " + "SYSTEMUSER_ID, " + "TIMESTAMP " + " from "
                + "SORTTUBRELEASEDCONTENTS " + " where " + "0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select " + "SORTTUBRELEASED_ID, " + "UNIQUEITEM_ID, " + "SYSTEMUSER_ID, " + "TIMESTAMP " + " from "
                + "SORTTUBRELEASEDCONTENTS " + " where " + "SORTTUBRELEASED_ID = ? and " + "UNIQUEITEM_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into " + "SORTTUBRELEASEDCONTENTS " + " (" + "SORTTUBRELEASED_ID, " + "UNIQUEITEM_ID, "
                + "SYSTEMUSER_ID, " + "TIMESTAMP" + " ) " + " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
        return " update " + "SORTTUBRELEASEDCONTENTS " + " set " + "UNIQUEITEM_ID = ?, " + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ? "
                + " where " + "SORTTUBRELEASED_ID = ? and " + "UNIQUEITEM_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from " + "SORTTUBRELEASEDCONTENTS " + " where " + "SORTTUBRELEASED_ID = ? and "
                + "UNIQUEITEM_ID = ? ";
    }

    private static String getSQLRemoveAll() {
        return " delete from " + "SORTTUBRELEASEDCONTENTS " + " where " + "SORTTUBRELEASED_ID = ?";
    }
}
