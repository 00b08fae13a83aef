/*
 * Maps UniqueORPackRagContents objects to UNIQUEORPACKRAGCONTENTS rows, each of which ties an
 * UNIQUEORPACKCONTENTS_ID to a RAGGEDITEM_ID along with the last writing user and a timestamp. The
 * constructor passes the insert, update and delete texts to PDPOChild. create and store then bind
 * values through createOrStore in the order those texts set. loadAll and load read rows by
 * UNIQUEORPACKCONTENTS_ID, and the two ragged-item methods search or delete by RAGGEDITEM_ID; each
 * of these four takes its connection from Transaction, closes what it opened and sends errors to
 * ExceptionHandlerServer.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.ors.UniqueORPackRagContents;
import obvatia.bl.scan.RaggedItem;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUniqueORPackRagContents extends PDPOChild<UniqueORPackRagContents> implements IPDUniqueORPackRagContents {

    /**
     * Only the insert, update and delete texts reach the parent; load and loadAll build their
     * select texts on each call.
     */
    public PDUniqueORPackRagContents() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /** Return the collection of all the fields values
     *
     * @param parentID The parent's ID
     *
     * @return The collection of all the fields values
     */
    public ArrayList<UniqueORPackRagContents> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;

        ArrayList<UniqueORPackRagContents> al = null;

        try {
            // preaparing the load all statement
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);

            // binding parameters
            stmtLoadAll.setLong(1, parentID);
            // obtain results
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<UniqueORPackRagContents>();
            while (rs.next()) {
                UniqueORPackRagContents o;
                int index = 1;
                // -------------- id ---------------
                long id = rs.getLong(index++);
                // Each object's ID is the UNIQUEORPACKCONTENTS_ID column, so all objects from one
                // call carry parentID as their ID and differ only in their RaggedItem.
                o = new UniqueORPackRagContents(id);
                // RAGGEDITEM_ID is read without a wasNull check, so a NULL column yields a
                // RaggedItem with ID 0.
                o.setRaggedItem(new RaggedItem(rs.getLong(index++)));
                o.setSystemUserID(rs.getLong(index++));
                o.setTimestamp(rs.getTimestamp(index++));

                al.add(o);
            }
        } catch (Exception e) {
            // If handle returns, the caller gets null when the failure came before the list was
            // created, otherwise the rows read so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // close statements and result sets
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }

        return al;
    }

    /**
     *  Select the given record
     *
     * @param uniqueORPackRagContents The record to load
     */
    public void load(UniqueORPackRagContents uniqueORPackRagContents) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // The object's ID fills the only placeholder; the filter is the same as in loadAll, so
            // when a contents record has several ragged items, only the first returned row is
            // copied in.
            stmt.setLong(1, uniqueORPackRagContents.getID());
            index++;

            rs = stmt.executeQuery();
            if (!rs.next()) {
                // No row becomes an SQLException with NO_DATA_FOUND, which the catch below hands
                // to ExceptionHandlerServer instead of propagating.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 repeats the key already on the object, so reading starts at column 2.
            index = 2;
            // RaggedItem_ID ....
            uniqueORPackRagContents.setRaggedItem(new RaggedItem(rs.getLong(index++)));

            // SystemUser_ID ....
            uniqueORPackRagContents.setSystemUserID(rs.getLong(index++));

            // Timestamp ....
            uniqueORPackRagContents.setTimestamp(rs.getTimestamp(index++));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
    }

    /**
     * Binds the fields and executes the insert or update statement.
     */
    public long createOrStore(PreparedStatement stmt, UniqueORPackRagContents uniqueORPackRagContents,
                              long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        // UniqueORPackContents_ID ....
        stmt.setLong(index++, uniqueORPackRagContents.getID());

        // RaggedItem_ID ....
        stmt.setLong(index++, uniqueORPackRagContents.getRaggedItem().getID());

        // SystemUser_ID ....
        stmt.setLong(index++, sysUserID);

        // Timestamp ....
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // Update adds a fifth placeholder for the WHERE key: contents ID 1, ragged item 2, user 3,
        // timestamp 4, key 5; the WHERE matches on contents ID alone, so every row of that record
        // is affected.
        if (!createOperation) {
            stmt.setLong(index++, uniqueORPackRagContents.getID());
        }

        // Update database and throw an exception if no record was updated
        int rows = stmt.executeUpdate();
        // Only an update that matched nothing raises NO_DATA_FOUND; the row count of an insert is
        // not checked.
        if (!createOperation && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // id stays 0, so callers of create receive 0, not a generated key.
        return id;
    }

    /** Insert with prepared statement
     */
    public long create(PreparedStatement stmt, long parentID, UniqueORPackRagContents uniqueORPackRagContents, long sysUserID) throws SQLException {
        // The row's contents ID comes from the object itself through createOrStore, not from
        // parentID.
        return createOrStore(stmt, uniqueORPackRagContents, sysUserID, true);
    }

    /** Update with prepared statement
     */
    public void store(PreparedStatement stmt, long parentID, UniqueORPackRagContents uniqueORPackRagContents, long sysUserID) throws SQLException {
        createOrStore(stmt, uniqueORPackRagContents, sysUserID, false);
    }

    /** Return the ID of the parent record
     *
     */
    public long getParentID(PersistentObject po) {
        // Returns -1 for any object; no parent ID is derived from the record.
        return -1;
    }

    public String getErrorMessage(PersistentObject po) {
        UniqueORPackRagContents uniqueORPackRagContents = (UniqueORPackRagContents) po;
        // The error text is whatever the object's toString renders.
        return uniqueORPackRagContents.toString();
    }

    /** SQL text for select all records
     *
     * @return SQL text for select all records
     */
    private static String getSQLSelectAll() {
        return " select UNIQUEORPACKCONTENTS_ID, RAGGEDITEM_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from UNIQUEORPACKRAGCONTENTS " + " where UNIQUEORPACKCONTENTS_ID = ? ";
    }

    /** SQL text for select one record of all fields
     *
     * @return SQL text
     */
    private static String getSQLSelectOneRecord() {
        return " select UNIQUEORPACKCONTENTS_ID, RAGGEDITEM_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from UNIQUEORPACKRAGCONTENTS " + " where UNIQUEORPACKCONTENTS_ID = ? ";
    }

    /** SQL insert statement
     *
     * @return SQL insert statement
     */
    private static String getSQLInsert() {
        return " insert into UNIQUEORPACKRAGCONTENTS " +
                " (UNIQUEORPACKCONTENTS_ID, RAGGEDITEM_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(4) + " )";
    }

    /** SQL update statement
     *
     * @return SQL update statement
     */
    private static String getSQLUpdate() {
        return " update UNIQUEORPACKRAGCONTENTS " +
                " set  UNIQUEORPACKCONTENTS_ID = ?, RAGGEDITEM_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where UNIQUEORPACKCONTENTS_ID = ? ";
    }

    /**
     *
     * @return SQL delete statement
     */
    private static String getSQLDelete() {
        // Deletes by UNIQUEORPACKCONTENTS_ID alone, so all ragged items of one contents record are
        // removed together; deleteORPackRagContentsForRaggedItem removes a single pair.
        return " delete from UNIQUEORPACKRAGCONTENTS where UNIQUEORPACKCONTENTS_ID = ? ";
    }

    /** SQL statement for locking the records
     *
     * @return SQL statement for locking the records
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACKRAGCONTENTS where null for update ";
    }

    /**
     * Проверка наличия расходников в упаковке
     *
     * @param raggedItemID - id расходника
     * @return список содержимого упаковок с этим расходником
     */
    @Override
    public ArrayList<UniqueORPackRagContents> getAllUniqueORPackRagContentsForRaggedItem(long raggedItemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        // The list exists before the query runs, so an empty list, not null, is returned when
        // nothing matches or when an error is handled and handle returns.
        ArrayList<UniqueORPackRagContents> uniqueORPackRagContents = new ArrayList<>();
        try {
            // Only the contents ID column is selected; the result objects carry the parent link
            // and the searched ragged item, but no user or timestamp.
            String sqlStatement = "SELECT UPRC.UNIQUEORPACKCONTENTS_ID FROM UNIQUEORPACKRAGCONTENTS UPRC " +
                    "WHERE UPRC.RAGGEDITEM_ID = ? \n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, raggedItemID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // The no-argument constructor is used because the row's key goes into
                // setUniqueORPackContents, not into the object's own ID.
                UniqueORPackRagContents uprc = new UniqueORPackRagContents();
                uprc.setUniqueORPackContents(new UniqueORPackContents(rs.getLong(1)));
                uprc.setRaggedItem(new RaggedItem(raggedItemID));
                uniqueORPackRagContents.add(uprc);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return uniqueORPackRagContents;
    }

    /**
     * Удаляет уникальный расходник в упаковке
     *
     * @param uniqueORPackContentsID - id упаковки-комплекта
     * @param raggedItemID - id расходного материала
     */
    @Override
    public void deleteORPackRagContentsForRaggedItem(long uniqueORPackContentsID, long raggedItemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        // Both the contents ID and the ragged item ID must match, so other ragged items in the
        // same contents record stay; zero matching rows is not an error.
        String sqlDelete = "DELETE FROM UNIQUEORPACKRAGCONTENTS UPRC " +
                "WHERE UPRC.UNIQUEORPACKCONTENTS_ID = ? AND UPRC.RAGGEDITEM_ID = ? \n";

        // try-with-resources closes the statement even when executeUpdate fails, before the catch
        // block runs.
        try (PreparedStatement stmt = con.prepareStatement(sqlDelete)) {
            int idx = 1;
            stmt.setLong(idx++, uniqueORPackContentsID);
            stmt.setLong(idx++, raggedItemID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
    }
}
