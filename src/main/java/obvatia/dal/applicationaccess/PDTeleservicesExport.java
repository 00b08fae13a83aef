/*
 * Keeps the queue of contact follow-up notes bound for the teleservices system in
 * TELESERVICESEXPORT and reads it back with the note text joined in.
 * createTeleservicesExportRecord queues a row with status STATUS_TO_SEND. getRecordsForProcessing
 * returns the queued rows of one plant with their contacts loaded.
 * updateStatusAndProcessedTimestamp then writes the outcome of a row. The SQL strings set in the
 * constructor, bind and read share one column order: the ID, then contact, note, status, creation
 * and processed timestamps, user and change timestamp.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.TeleservicesExport;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contact changes to be e-mailed to the teleservices system (table
 * TELESERVICESEXPORT); the text of the follow-up note is read with the record.
 */
@Repository
public class PDTeleservicesExport extends PersistenceDelegate<TeleservicesExport> implements IPDTeleservicesExport {

	/**
	 * Status of a queued row. getRecordsForProcessing selects only rows with this status, so any
	 * other status written by updateStatusAndProcessedTimestamp takes a row out of that selection.
	 */
	private static final int STATUS_TO_SEND = 0;

	/**
	 * The left outer join keeps a row that has no follow-up note, with a null note ID and text.
	 * The column positions are the ones read uses, with column 1 being the ID.
	 */
	private static final String SELECT = "select TE.TELESERVICESEXPORT_ID, TE.CONTACT_ID, TE.CONTACTFOLLOWUPNOTE_ID, N.NOTE, TE.STATUS, TE.CREATIONTIMESTAMP,"
			+ " TE.PROCESSEDTIMESTAMP, TE.SYSTEMUSER_ID, TE.TIMESTAMP"
			+ " from TELESERVICESEXPORT TE left outer join CONTACTFOLLOWUPNOTE N on N.CONTACTFOLLOWUPNOTE_ID = TE.CONTACTFOLLOWUPNOTE_ID";

	private IPDContact pdContact;

	public PDTeleservicesExport() {
		// Eight placeholders: the ID that create sets, then the seven values that bind sets from
		// index 2.
		CREATE = "insert into TELESERVICESEXPORT (TELESERVICESEXPORT_ID, CONTACT_ID, CONTACTFOLLOWUPNOTE_ID, STATUS, CREATIONTIMESTAMP, PROCESSEDTIMESTAMP,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = SELECT + " where TE.TELESERVICESEXPORT_ID = ?";
		STORE = "update TELESERVICESEXPORT set CONTACT_ID = ?, CONTACTFOLLOWUPNOTE_ID = ?, STATUS = ?, CREATIONTIMESTAMP = ?, PROCESSEDTIMESTAMP = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where TELESERVICESEXPORT_ID = ?";
		REMOVE = "delete from TELESERVICESEXPORT where TELESERVICESEXPORT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TELESERVICESEXPORT where TELESERVICESEXPORT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TeleservicesExport po, long sysUserID) throws Exception {
		// The key is taken from the table's next ID before binding, and the object keeps it for
		// the caller.
		po.setID(getTableNextID(Transaction.getConnection(), "TELESERVICESEXPORT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TeleservicesExport po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 7 and returns 8, which is the position of the ID in the where
		// clause of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the ID no longer exists, and this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven data columns from index on and returns the next free index. The change
	 * timestamp is always the current time, not the object's own.
	 */
	private static int bind(PreparedStatement stmt, int index, TeleservicesExport po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContact().getID());
		if (po.getContactFollowUpNote() != null) {
			stmt.setLong(index++, po.getContactFollowUpNote().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getStatus());
		stmt.setTimestamp(index++, po.getCreationTimestamp());
		stmt.setTimestamp(index++, po.getProcessedTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TeleservicesExport po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public void loadDetails(TeleservicesExport po) throws ServerArchipelException {
		pdContact.loadInfo(po.getContact());
	}

	/**
	 * Fills po from the current row, starting at column 2; the caller reads column 1, the ID. The
	 * contact gets only its ID here, and loadDetails fills in the rest.
	 */
	private static TeleservicesExport read(ResultSet rs, TeleservicesExport po) throws SQLException {
		po.setContact(new Contact(rs.getLong(2)));
		long noteID = rs.getLong(3);
		// wasNull tells a NULL note ID apart from 0. The note shares the record's contact object
		// rather than a copy.
		if (!rs.wasNull()) {
			ContactFollowUpNote note = new ContactFollowUpNote(noteID);
			note.setContact(po.getContact());
			note.setNote(rs.getString(4));
			po.setContactFollowUpNote(note);
		}
		po.setStatus(rs.getInt(5));
		po.setCreationTimestamp(rs.getTimestamp(6));
		po.setProcessedTimestamp(rs.getTimestamp(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public ArrayList<TeleservicesExport> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return query(getSQLWhere(sc), sc);
	}

	/**
	 * Runs SELECT with the optional where clause, ordered by ID. Given values are bound in order
	 * and the criteria are then ignored; with no values, the criteria are bound only if they
	 * produced a where clause.
	 */
	private ArrayList<TeleservicesExport> query(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<TeleservicesExport> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by TE.TELESERVICESEXPORT_ID");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null && values.length == 0 && where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new TeleservicesExport(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The TE prefix makes the criteria name the export table's columns in the joined SELECT.
		// Any other property is passed through unchanged, so it must already be a column name.
		switch (property) {
		case "contact":
			return "TE.CONTACT_ID";
		case "status":
			return "TE.STATUS";
		default:
			return property;
		}
	}

	/**
	 * The records waiting to be sent of the contacts of the business units of the plant, with
	 * their contacts loaded.
	 */
	@Override
	public ArrayList<TeleservicesExport> getRecordsForProcessing(long plantID) throws ServerArchipelException {
		// The values bind in order: STATUS_TO_SEND to TE.STATUS and plantID to BU.PLANT_ID.
		ArrayList<TeleservicesExport> records = query("TE.STATUS = ? and TE.CONTACT_ID in (select C.CONTACT_ID from CONTACT C, BUSINESSUNIT BU"
				+ " where BU.BUSINESSUNIT_ID = C.BUSINESSUNIT_ID and BU.PLANT_ID = ?)", null, STATUS_TO_SEND, plantID);
		// Contacts are loaded one record at a time, after the query's statement has been closed.
		for (TeleservicesExport record : records) {
			loadDetails(record);
		}
		return records;
	}

	/**
	 * Records that the follow-up note of the contact is to be sent to the teleservices system.
	 */
	@Override
	public void createTeleservicesExportRecord(Contact contact, ContactFollowUpNote contactFollowUpNote) throws ServerArchipelException {
		// The new record gets its ID only when create stores it; the processed timestamp stays as
		// the new object has it.
		TeleservicesExport record = new TeleservicesExport();
		record.setContact(contact);
		record.setContactFollowUpNote(contactFollowUpNote);
		record.setStatus(STATUS_TO_SEND);
		record.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		create(record);
	}

	@Override
	public void updateStatusAndProcessedTimestamp(long teleservicesExportID, int status) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// One time value is used for both the processed timestamp and the change timestamp, so
			// the two are equal.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			stmt = Transaction.getConnection().prepareStatement(
					"update TELESERVICESEXPORT set STATUS = ?, PROCESSEDTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TELESERVICESEXPORT_ID = ?");
			stmt.setInt(1, status);
			stmt.setTimestamp(2, now);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, now);
			stmt.setLong(5, teleservicesExportID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
