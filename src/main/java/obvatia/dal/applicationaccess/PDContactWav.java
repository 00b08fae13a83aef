/*
 * Stores two audio byte arrays per contact in CONTACTWAV, the contact recording and a follow-up
 * recording, together with SYSTEMUSER_ID and TIMESTAMP. A write takes two steps: create or store
 * writes the row and its audit columns, then actionsAfterCreatePO or actionsAfterStorePO writes
 * both blob columns through two BlobPDHelper instances, one per column. loadInfo reads only the
 * audit columns, and loadDetails reads both blobs. Listing by criteria throws.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactWav;
import obvatia.dal.BlobPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for ContactWav
 */

@Repository
public final class PDContactWav extends PersistenceDelegate<ContactWav> implements IPDContactWav {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String STOREBLOB = "update contactwav set contactwav = ? where contact_id = ? ";
    private static final String LOADBLOB = "select contactwav from contactwav where contact_id = ? ";
    private static final String STOREBLOB2 = "update contactwav set followupwav = ? where contact_id = ? ";
    private static final String LOADBLOB2 = "select followupwav from contactwav where contact_id = ? ";
    /**
     * Inserts ID, user and timestamp through three placeholders and sets both blob columns with
     * Oracle's empty_blob(), so the row exists with empty blobs before the helpers write their
     * contents.
     */
    private final String CREATE_ORACLE = "insert into contactwav (contact_id, SYSTEMUSER_ID, TIMESTAMP," +
            " contactwav, followupwav ) values ( " + getParams(3) + ", empty_blob(), empty_blob() )";


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private final BlobPDHelper blobHelper;
    /**
     * blobHelper reads and writes the contactwav column, and blobHelper2 the followupwav column,
     * each by contact_id.
     */
    private final BlobPDHelper blobHelper2;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public PDContactWav() {
        CREATE = "dummy";
        // STORE binds user, timestamp and then the ID; LOAD returns ID, user and timestamp in that
        // order.
        STORE = "update contactwav set SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where contact_id = ? ";
        LOAD = "select contact_id, SYSTEMUSER_ID, TIMESTAMP from contactwav" +
                " where contact_id = ? ";
        REMOVE = "delete from contactwav where contact_id =? ";
        blobHelper = new BlobPDHelper("select contactwav from contactwav where contact_id = ? ",
                "update contactwav set contactwav = ? where contact_id = ? ");
        blobHelper2 = new BlobPDHelper("select followupwav from contactwav where contact_id = ? ",
                "update contactwav set followupwav = ? where contact_id = ? ");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Any call throws ServerArchipelException, whatever the criteria.
        throw new ServerArchipelException("Method not implemented !");
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ContactWav po) throws Exception {
        // CONTACT_ID, SYSTEMUSER_ID, TIMESTAMP
        ContactWav sound = po;
        // Column 1 is the ID already on the object, so only columns 2 and 3 are read; a missing
        // row raises NO_DATA_FOUND, and only the result set is closed.
        stmt.setLong(1, sound.getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            sound.setSystemUserID(rs.getLong(2));
            sound.setTimestamp(rs.getTimestamp(3));

        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(ContactWav obj) throws ServerArchipelException {
        ContactWav sound = obj;

        // Each helper runs its own select by ID, so loading details costs two queries.
        byte[] buffer = blobHelper.loadInfo(sound.getID());
        sound.setContactWav(buffer);
        byte[] buffer2 = blobHelper2.loadInfo(sound.getID());
        sound.setFollowUpWav(buffer2);
    }

    @Override
    public long create(PreparedStatement stmt, ContactWav obj, long sysUserID) throws Exception {
        ContactWav sound = obj;

        try {
            // The statement passed in is closed and replaced by one prepared from CREATE_ORACLE on
            // the transaction's connection; the new statement is closed in finally.
            stmt.close();
            stmt = Transaction.getConnection().prepareStatement(CREATE_ORACLE);
            stmt.setLong(1, sound.getID());
            stmt.setLong(2, sysUserID);
            stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            stmt.execute();
        } catch (Exception ex) {
            // If handle returns after an error, the method still returns the object's ID.
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }

        // The key is the ID the caller set on the object; none is generated here.
        return sound.getID();
    }

    @Override
    protected void actionsAfterCreatePO(ContactWav obj) throws ServerArchipelException {
        ContactWav sound = obj;
        // Both blob columns are rewritten on every create and on every store.
        blobHelper.storeBlob(sound.getID(), sound.getContactWav());
        blobHelper2.storeBlob(sound.getID(), sound.getFollowUpWav());
    }

    @Override
    protected void actionsAfterStorePO(ContactWav obj) throws ServerArchipelException {
        actionsAfterCreatePO(obj);
    }

    @Override
    public void store(PreparedStatement stmt, ContactWav obj, long sysUserID) throws Exception {
        ContactWav sound = obj;

        try {
            // Binding follows STORE: user at 1, timestamp at 2, contact ID at 3.
            stmt.setLong(1, sysUserID);
            stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(3, sound.getID());
            int rows = stmt.executeUpdate();
            // NO_DATA_FOUND is thrown inside the try, so it goes through handle like any other
            // error.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
