/*
 * Reads and writes contact attachment rows in the CONTACTATTACHMENT table through JDBC prepared
 * statements on the connection returned by Transaction.getConnection. The constructor hands the
 * insert, update and delete SQL to the PDPOChild base and sets the single-record and locking
 * selects. The create and store overrides both pass through createOrStore, which binds the
 * parameters in column order. The three readers share one nine-column select layout and map each
 * row by advancing a column index, turning null creator ids into null references; their exceptions
 * go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.contact;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.contact.ContactAttachment;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 *
 * PDContactAttachment persistence delegate class implemented with PreparedStatements
 */
@Repository
public final class PDContactAttachment extends PDPOChild<ContactAttachment> implements IPDContactAttachment {

    /**
     * Constructor
     */
    public PDContactAttachment() {
        // The SQL strings come from static methods because Java forbids instance calls in the
        // arguments of super().
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());

        LOAD = getSQLSelectOneRecord();
        // Locks the attachment row and reads the same two columns that createOrStore overwrites on
        // every insert and update.
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from CONTACTATTACHMENT where CONTACTATTACHMENT_ID = ? for update ";

    }

    /**
     * Reuses the per-contact select with its contact condition made always true, so the criteria
     * alone select the attachments and are appended with AND.
     */
    @Override
    public ArrayList<ContactAttachment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContactAttachment> al = new ArrayList<>();
        try {

            // The select list holds CONTACT_ID followed by a comma, so only the where text
            // matches; if that clause's spacing changed, the replace would match nothing and leave
            // an unbound placeholder.
            String sqlStatement = getSQLSelectAll().replace("CONTACT_ID = ?", "0=0");
            // A null result means no extra conditions, so the statement then returns every
            // attachment.
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                // Without an extra where clause the statement has no placeholder to bind.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {

                // The index walks the nine select columns in order and reaches 9 at TIMESTAMP,
                // which is why the last read does not increment it.
                int index = 1;

                ContactAttachment contactAttachment = new ContactAttachment(rs.getLong(index++));
                contactAttachment.setContact(new Contact(rs.getLong(index++)));
                contactAttachment.setAttachmentNumber(rs.getInt(index++));
                contactAttachment.setAttachmentName(rs.getString(index++));

                Blob attachment = rs.getBlob(index++);

                // Blob positions are 1-based, and the int cast limits a readable attachment to
                // Integer.MAX_VALUE bytes.
                contactAttachment.setAttachment(attachment.getBytes(1, (int) attachment.length()));

                long webUserID = rs.getLong(index++);

                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing creator apart
                // from an id of 0.
                if (rs.wasNull()) {
                    contactAttachment.setCreatedByWebUser(null);
                } else {
                    contactAttachment.setCreatedByWebUser(new WEBUser(webUserID));
                }

                long systemUserID = rs.getLong(index++);

                if (rs.wasNull()) {
                    contactAttachment.setCreatedByUser(null);
                } else {
                    contactAttachment.setCreatedByUser(new SysUserProfile(systemUserID));
                }

                // SYSTEMUSER_ID holds the user of the last write, as stamped by createOrStore.
                contactAttachment.setSystemUserID(rs.getLong(index++));
                contactAttachment.setTimestamp(rs.getTimestamp(index));

                al.add(contactAttachment);

            }
        } catch (Exception e) {
            // If handle returns instead of throwing, the method returns the rows mapped before the
            // failure.
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and statement are closed; the connection obtained from
            // Transaction stays open.
            DbUtils.close(rs, stmt);
        }

        return al;

    }

    /**
     * Loads all attachments of the given contact, including their size and
     * the info of the creating users.
     *
     * @param parentID - contact id
     * @return - list of contact attachments
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public List<ContactAttachment> loadAll(long parentID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        List<ContactAttachment> contactAttachments = new ArrayList<>();

        try {

            String loadAll = getSQLSelectAll();

            stmtLoadAll = con.prepareStatement(loadAll);
            // The contact id fills the select's only placeholder.
            stmtLoadAll.setLong(1, parentID);

            rs = stmtLoadAll.executeQuery();
            ContactAttachment contactAttachment;
            while (rs.next()) {

                int index = 1;

                contactAttachment = new ContactAttachment(rs.getLong(index++));

                contactAttachment.setContact(new Contact(rs.getLong(index++)));

                contactAttachment.setAttachmentNumber(rs.getInt(index++));

                contactAttachment.setAttachmentName(rs.getString(index++));

                Blob attachment = rs.getBlob(index++);

                contactAttachment.setAttachment(attachment.getBytes(1, (int) attachment.length()));

                // Only loadAll sets a size, formatted from the blob length in bytes; getCollection
                // and load leave it unset.
                contactAttachment.setSize(ABSStringUtils.formatFileSize(attachment.length()));

                long webUserID = rs.getLong(index++);

                if (rs.wasNull()) {
                    contactAttachment.setCreatedByWebUser(null);
                } else {
                    contactAttachment.setCreatedByWebUser(new WEBUser(webUserID));
                    // Unlike the other readers, loadAll passes each non-null creator to
                    // genericLoadInfo, which means one extra call per row that has one; the other
                    // readers keep creators holding only their id.
                    genericLoadInfo(contactAttachment.getCreatedByWebUser());
                }

                long systemUserID = rs.getLong(index++);

                if (rs.wasNull()) {
                    contactAttachment.setCreatedByUser(null);
                } else {
                    contactAttachment.setCreatedByUser(new SysUserProfile(systemUserID));
                    genericLoadInfo(contactAttachment.getCreatedByUser());
                }

                contactAttachment.setSystemUserID(rs.getLong(index++));

                contactAttachment.setTimestamp(rs.getTimestamp(index));

                contactAttachments.add(contactAttachment);

            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }

        return contactAttachments;
    }

    @Override
    public void load(ContactAttachment contactAttachment) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // After binding, the index is 2, which skips column 1 (the attachment id the object
            // already has).
            stmt.setLong(index++, contactAttachment.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // The third argument is the vendor error code, so the catch block hands a
                // recognisable no-data condition to the handler.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            contactAttachment.setContact(new Contact(rs.getLong(index++)));

            contactAttachment.setAttachmentNumber(rs.getInt(index++));

            contactAttachment.setAttachmentName(rs.getString(index++));

            Blob attachment = rs.getBlob(index++);

            contactAttachment.setAttachment(attachment.getBytes(1, (int) attachment.length()));

            long webUserID = rs.getLong(index++);

            if (rs.wasNull()) {
                contactAttachment.setCreatedByWebUser(null);
            } else {
                contactAttachment.setCreatedByWebUser(new WEBUser(webUserID));
            }

            long systemUserID = rs.getLong(index++);

            if (rs.wasNull()) {
                contactAttachment.setCreatedByUser(null);
            } else {
                contactAttachment.setCreatedByUser(new SysUserProfile(systemUserID));
            }

            contactAttachment.setSystemUserID(rs.getLong(index++));

            contactAttachment.setTimestamp(rs.getTimestamp(index));

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * On create, binds the nine insert columns with the new id first. On store, binds the eight
     * set columns and then the id in the where clause. Returns the new id on create and 0 on
     * store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, ContactAttachment contactAttachment,
            long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {

            try {
                // A failure to get the next id is rethrown as SQLException with a localized
                // message. The id is put on the object before execution, so the caller sees it
                // even if the insert later fails.
                id = getTableNextID("CONTACTATTACHMENT");

            } catch (Exception ex) {
                throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            contactAttachment.setID(id);
            stmt.setLong(index++, contactAttachment.getID());
        }

        stmt.setLong(index++, parentID);

        stmt.setInt(index++, contactAttachment.getAttachmentNumber());

        stmt.setString(index++, contactAttachment.getAttachmentName());

        stmt.setBytes(index++, contactAttachment.getAttachment());

        if (contactAttachment.getCreatedByWebUser() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, contactAttachment.getCreatedByWebUser().getID());
        }

        if (contactAttachment.getCreatedByUser() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, contactAttachment.getCreatedByUser().getID());
        }

        // The writer's sysUserID and the current local time are stamped on every write, regardless
        // of the object's own systemUserID and timestamp.
        stmt.setLong(index++, sysUserID);

        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));

        //Where clause
        if (!createOperation) {
            // In the store case the index is 9 here, after the eight set columns, which matches
            // the where placeholder of getSQLUpdate.
            stmt.setLong(index, contactAttachment.getID());
        }

        int rows = stmt.executeUpdate();

        // Only an update that matches no row raises NO_DATA_FOUND; the insert's row count is not
        // checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    private static String getSQLSelectAll() {
        return " select CONTACTATTACHMENT_ID, CONTACT_ID, ATTACHMENTNUMBER, ATTACHMENTNAME, ATTACHMENT, CREATEDBYWEBUSER_ID, "
                + "CREATEDBYUSER_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from CONTACTATTACHMENT "
                + " where CONTACT_ID = ? ";
    }

    private static String getSQLSelectOneRecord() {
        return " select CONTACTATTACHMENT_ID, CONTACT_ID, ATTACHMENTNUMBER, ATTACHMENTNAME, ATTACHMENT, CREATEDBYWEBUSER_ID, "
                + "CREATEDBYUSER_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from CONTACTATTACHMENT "
                + " where CONTACTATTACHMENT_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into CONTACTATTACHMENT "
                + " (CONTACTATTACHMENT_ID, CONTACT_ID, ATTACHMENTNUMBER, ATTACHMENTNAME, ATTACHMENT, "
                + "CREATEDBYWEBUSER_ID, CREATEDBYUSER_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(9) + " )";
    }

    private static String getSQLUpdate() {
        return " update CONTACTATTACHMENT "
                + " set  CONTACT_ID = ?, ATTACHMENTNUMBER = ?, ATTACHMENTNAME = ?, "
                + "ATTACHMENT = ?, CREATEDBYWEBUSER_ID = ?, CREATEDBYUSER_ID = ?, "
                + "SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where CONTACTATTACHMENT_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from CONTACTATTACHMENT   where CONTACTATTACHMENT_ID = ? ";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, ContactAttachment po, long sysUserID) throws Exception {
        return this.createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, ContactAttachment po, long sysUserID) throws Exception {
        this.createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    protected long getParentID(PersistentObject po) {

        ContactAttachment contactAttachment = (ContactAttachment) po;

        // The parent id comes from the attachment's contact, which must be set before saving.
        return contactAttachment.getContact().getID();
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {

        ContactAttachment contactAttachment = (ContactAttachment) po;
        return contactAttachment.toString();
    }

}
