/*
 * Stores and reads the follow-up notes of a contact in CONTACTFOLLOWUPNOTE, as children of the
 * contact through the PDPOChild base. The constructor gives the base its insert, update and delete
 * statements and sets the remove-all, load and lock queries. create and store both fill the shared
 * columns through bind, in the order of COLUMNS, with the note ID first on insert and last on
 * update. load and loadAll both go through query, which maps each row in that same column order.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ContactFollowUpNoteDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the follow-up notes of the contacts (CONTACTFOLLOWUPNOTE), children
 * of their contact.
 */
@Repository
public class PDContactFollowUpNote extends PDPOChild<ContactFollowUpNote> implements IPDContactFollowUpNote {

	/**
	 * The order here sets both the insert parameter order used by create and bind and the read
	 * order in query, so a column added or moved must be followed in both.
	 */
	private static final String COLUMNS = "CONTACTFOLLOWUPNOTE_ID, CONTACT_ID, NOTE, CREATIONTIMESTAMP, CREATEDBYUSER_ID, CREATEDBYUSERNAME,"
			+ " CREATEDBYUSERFULLNAME, SYSTEMUSERNAME, SYSTEMUSER_ID, TIMESTAMP";

	public PDContactFollowUpNote() {
		// The count 10 must stay equal to the number of columns in COLUMNS. The update sets the
		// nine other columns and keys on the ID last, which is why store binds the ID after bind
		// returns.
		super("insert into CONTACTFOLLOWUPNOTE (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update CONTACTFOLLOWUPNOTE set CONTACT_ID = ?, NOTE = ?, CREATIONTIMESTAMP = ?, CREATEDBYUSER_ID = ?, CREATEDBYUSERNAME = ?,"
						+ " CREATEDBYUSERFULLNAME = ?, SYSTEMUSERNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACTFOLLOWUPNOTE_ID = ?",
				"delete from CONTACTFOLLOWUPNOTE where CONTACTFOLLOWUPNOTE_ID = ?");
		// Removes every note of one contact, matched by CONTACT_ID rather than by note ID.
		REMOVE_ALL = "delete from CONTACTFOLLOWUPNOTE where CONTACT_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTACTFOLLOWUPNOTE where CONTACTFOLLOWUPNOTE_ID = ?";
		// Locks the note row until the transaction ends and reads who last changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACTFOLLOWUPNOTE where CONTACTFOLLOWUPNOTE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContactFollowUpNote note, long sysUserID) throws Exception {
		// The new ID is set on the note before binding, so the caller's object carries it even
		// though only the ID is also returned.
		long id = getTableNextID(Transaction.getConnection(), "CONTACTFOLLOWUPNOTE");
		note.setID(id);
		stmt.setLong(1, id);
		// Starting at 2 because parameter 1 is the ID; bind fills parameters 2 to 10.
		bind(stmt, 2, parentID, note, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContactFollowUpNote note, long sysUserID) throws Exception {
		// Starting at 1, bind fills nine parameters and returns 10, the position of the ID in the
		// where clause.
		int index = bind(stmt, 1, parentID, note, sysUserID);
		stmt.setLong(index, note.getID());
		// No row updated means no note with this ID exists; this is raised as an SQLException with
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * A note without a creation time is created now, by the user that stores it unless another
	 * is given; a note written in the name of a user (SystemUserID set) is stored as changed by it.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ContactFollowUpNote note, long sysUserID) throws SQLException {
		// One time value serves both as the fallback creation time and as TIMESTAMP, so a note
		// created now gets equal values in both columns.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		stmt.setLong(index++, parentID);
		stmt.setString(index++, note.getNote());
		stmt.setTimestamp(index++, note.getCreationTimestamp() != null ? note.getCreationTimestamp() : now);
		// A creator ID of 0 or less counts as not given and the storing user is recorded instead.
		stmt.setLong(index++, note.getCreatedByUserID() > 0 ? note.getCreatedByUserID() : sysUserID);
		stmt.setString(index++, note.getCreatedByUserName());
		stmt.setString(index++, note.getCreatedByUserFullName());
		stmt.setString(index++, note.getSystemUserName());
		// The same rule as for the creator: 0 or less falls back to sysUserID.
		stmt.setLong(index++, note.getSystemUserID() > 0 ? note.getSystemUserID() : sysUserID);
		// TIMESTAMP is set to the time of this write on every create and store, unlike
		// CREATIONTIMESTAMP, which keeps a value already on the note.
		stmt.setTimestamp(index++, now);
		// Returns the next free position: 11 when started at 2 for the insert, 10 when started at
		// 1 for the update.
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Contact contact = ((ContactFollowUpNote) po).getContact();
		// A note with no contact yields -1 as its parent ID.
		return contact != null ? contact.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "CONTACTFOLLOWUPNOTE " + po.getID();
	}

	@Override
	public void load(ContactFollowUpNote note) throws ServerArchipelException {
		// LOAD binds only the note ID; if several rows came back only the first would be used.
		List<ContactFollowUpNote> notes = query(LOAD, note.getID());
		if (notes.isEmpty()) {
			// Whether the missing row is logged depends on isLogNoDataFoundException; if the
			// handler returns, the note is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		ContactFollowUpNote read = notes.get(0);
		// Values are copied into the caller's object rather than replacing it, so other holders of
		// that object see the loaded state; its ID is kept.
		note.setContact(read.getContact());
		note.setNote(read.getNote());
		note.setCreationTimestamp(read.getCreationTimestamp());
		note.setCreatedByUserID(read.getCreatedByUserID());
		note.setCreatedByUserName(read.getCreatedByUserName());
		note.setCreatedByUserFullName(read.getCreatedByUserFullName());
		note.setSystemUserName(read.getSystemUserName());
		note.setSystemUserID(read.getSystemUserID());
		note.setTimestamp(read.getTimestamp());
	}

	/**
	 * The notes of the contact in the order they were written.
	 */
	@Override
	public List<ContactFollowUpNote> loadAll(long parentID) throws ServerArchipelException {
		// The note ID breaks ties between notes with the same creation time, so their order stays
		// stable.
		return query("select " + COLUMNS + " from CONTACTFOLLOWUPNOTE where CONTACT_ID = ? order by CREATIONTIMESTAMP, CONTACTFOLLOWUPNOTE_ID", parentID);
	}

	private List<ContactFollowUpNote> query(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The list stays empty when no row matches, and may be empty or partial if the handler
		// returns after an SQLException.
		List<ContactFollowUpNote> notes = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns are read in the order of COLUMNS, which both LOAD and the loadAll query
				// select.
				int index = 1;
				ContactFollowUpNote note = new ContactFollowUpNote(rs.getLong(index++));
				// The contact is built from its ID alone; no other contact data is read.
				note.setContact(new Contact(rs.getLong(index++)));
				note.setNote(rs.getString(index++));
				note.setCreationTimestamp(rs.getTimestamp(index++));
				note.setCreatedByUserID(rs.getLong(index++));
				note.setCreatedByUserName(rs.getString(index++));
				note.setCreatedByUserFullName(rs.getString(index++));
				note.setSystemUserName(rs.getString(index++));
				note.setSystemUserID(rs.getLong(index++));
				note.setTimestamp(rs.getTimestamp(index++));
				notes.add(note);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes the result set and statement whether the query succeeded or failed.
			DbUtils.close(rs, stmt);
		}
		return notes;
	}

	@Override
	public List<ContactFollowUpNoteDTO> getContactFollowUpNotesDTO(long sessionUserIdx, double currentTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactFollowUpNotesDTO");
	}

	@Override
	public void createFollowUpNoteForApprovedOrRejectedWearerTransferTransaction(long contactFollowUpTransactionID, int transactionStatus)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("createFollowUpNoteForApprovedOrRejectedWearerTransferTransaction");
	}

	@Override
	public List<ContactFollowUpNoteDTO> getNewContactFollowUpNotes(List<Long> businessUnits, long sessionUserIdx, long applicationServerIdx, double currentTime)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getNewContactFollowUpNotes");
	}
}
