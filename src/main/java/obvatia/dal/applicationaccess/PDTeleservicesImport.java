/*
 * Copies task notes delivered by the teleservices system into TELESERVICESIMPORT and prepares
 * their text. processBringDataFromTeleservicesOracleIntoDB copies the not yet imported interface
 * rows of one plant's market center, with PROCESSED 0 and the cleaned note columns left empty.
 * cleanTeleserviceEmailData fills those cleaned columns from the raw ones through cleanEmailText,
 * so only rows copied before it runs are cleaned. The key INCIDENT_ID comes with the delivered
 * data and is not generated. The SQL strings, bind and read share the order of COLUMNS.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.applicationaccess.TeleservicesImport;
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
 * The persistence delegate of the task notes imported from the teleservices system (table
 * TELESERVICESIMPORT, keyed by INCIDENT_ID). The teleservices system delivers its rows into the
 * interface table TELESERVICESINTERFACE, which has the columns of the import without the cleaned
 * note details and the processed flag; the import copies the new rows of a market center (the code
 * of the plant) and cleans the e-mail text of their notes.
 */
@Repository
public class PDTeleservicesImport extends PersistenceDelegate<TeleservicesImport> implements IPDTeleservicesImport {

	/**
	 * This order is shared by CREATE, STORE, bind and read. The raw note details are not in it, so
	 * loading and storing leave those columns untouched.
	 */
	private static final String COLUMNS = "SR_NUMBER, TASK_ID, NOTE_ID, CUSTOMER_ID, MARKET_CENTER, STATUS_CODE, PROBLEM_CODE, SR_SUMMARY, SR_NOTES, SR_CONTACT, SR_CONTACT_PHONE, SR_CONTACT_EMAIL, SUBJECT, TASK_CREATION_DATE, TASK_SCH_END_DATE, TASK_NOTE_CREATION_DATE, SR_NOTE_DETAILS1_CLEAN, SR_NOTE_DETAILS2_CLEAN, PROCESSED";

	/**
	 * The columns the teleservices system delivers, with the raw note details.
	 */
	private static final String INTERFACE_COLUMNS = "INCIDENT_ID, SR_NUMBER, TASK_ID, NOTE_ID, CUSTOMER_ID, MARKET_CENTER, STATUS_CODE, PROBLEM_CODE,"
			+ " SR_SUMMARY, SR_NOTES, SR_CONTACT, SR_CONTACT_PHONE, SR_CONTACT_EMAIL, SUBJECT, TASK_CREATION_DATE, TASK_SCH_END_DATE,"
			+ " TASK_NOTE_CREATION_DATE, SR_NOTE_DETAILS1, SR_NOTE_DETAILS2";

	/**
	 * Column 1 is INCIDENT_ID, columns 2 to 20 follow COLUMNS, and column 21 is TIMESTAMP.
	 */
	private static final String SELECT = "select INCIDENT_ID, " + COLUMNS + ", TIMESTAMP from TELESERVICESIMPORT";

	public PDTeleservicesImport() {
		// 21 placeholders: INCIDENT_ID, the 19 columns of COLUMNS, and TIMESTAMP.
		CREATE = "insert into TELESERVICESIMPORT (INCIDENT_ID, " + COLUMNS + ", TIMESTAMP) values (" + getParams(21) + ")";
		LOAD = SELECT + " where INCIDENT_ID = ?";
		// Each comma of COLUMNS becomes " = ?," and the appended " = ?" closes the last column, so
		// "SR_NUMBER, TASK_ID" turns into "SR_NUMBER = ?, TASK_ID = ?". INCIDENT_ID ends up as
		// parameter 21.
		STORE = "update TELESERVICESIMPORT set " + COLUMNS.replace(",", " = ?,") + " = ?, TIMESTAMP = ? where INCIDENT_ID = ?";
		REMOVE = "delete from TELESERVICESIMPORT where INCIDENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select 0, TIMESTAMP from TELESERVICESIMPORT where INCIDENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TeleservicesImport po, long sysUserID) throws Exception {
		// The incident ID is taken from the object as delivered and no ID is generated; sysUserID
		// is not stored.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TeleservicesImport po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 20 and returns 21, the INCIDENT_ID of the where clause.
		stmt.setLong(bind(stmt, 1, po), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 19 columns of COLUMNS plus TIMESTAMP, which is always the current time, and
	 * returns the next index. TASK_ID, NOTE_ID and CUSTOMER_ID are bound as longs, so this path
	 * never writes them as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, TeleservicesImport po) throws SQLException {
		stmt.setString(index++, po.getSrNumber());
		stmt.setLong(index++, po.getTaskID());
		stmt.setLong(index++, po.getNoteID());
		stmt.setLong(index++, po.getCustomerID());
		stmt.setString(index++, po.getMarketCenter());
		stmt.setString(index++, po.getStatusCode());
		stmt.setString(index++, po.getProblemCode());
		stmt.setString(index++, po.getSrSummary());
		stmt.setString(index++, po.getSrNotes());
		stmt.setString(index++, po.getSrContact());
		stmt.setString(index++, po.getSrContactPhone());
		stmt.setString(index++, po.getSrContactEmail());
		stmt.setString(index++, po.getSubject());
		stmt.setTimestamp(index++, po.getTaskCreationDate());
		stmt.setTimestamp(index++, po.getTaskSchEndDate());
		stmt.setTimestamp(index++, po.getTaskNoteCreationDate());
		stmt.setString(index++, po.getSrNoteDetails1Clean());
		stmt.setString(index++, po.getSrNoteDetails2Clean());
		stmt.setInt(index++, po.getProcessed());
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TeleservicesImport po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Starts at column 2; getCollection reads column 1 into the constructor, and loadInfo relies
	 * on the ID already set.
	 */
	private static TeleservicesImport read(ResultSet rs, TeleservicesImport po) throws SQLException {
		po.setSrNumber(rs.getString(2));
		po.setTaskID(rs.getLong(3));
		po.setNoteID(rs.getLong(4));
		po.setCustomerID(rs.getLong(5));
		po.setMarketCenter(rs.getString(6));
		po.setStatusCode(rs.getString(7));
		po.setProblemCode(rs.getString(8));
		po.setSrSummary(rs.getString(9));
		po.setSrNotes(rs.getString(10));
		po.setSrContact(rs.getString(11));
		po.setSrContactPhone(rs.getString(12));
		po.setSrContactEmail(rs.getString(13));
		po.setSubject(rs.getString(14));
		po.setTaskCreationDate(rs.getTimestamp(15));
		po.setTaskSchEndDate(rs.getTimestamp(16));
		po.setTaskNoteCreationDate(rs.getTimestamp(17));
		po.setSrNoteDetails1Clean(rs.getString(18));
		po.setSrNoteDetails2Clean(rs.getString(19));
		po.setProcessed(rs.getInt(20));
		po.setTimestamp(rs.getTimestamp(21));
		return po;
	}

	@Override
	public ArrayList<TeleservicesImport> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<TeleservicesImport> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Oldest tasks come first, and INCIDENT_ID breaks ties among equal creation dates.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by TASK_CREATION_DATE, INCIDENT_ID");
			// The criteria are bound only when they produced a where clause with placeholders to
			// fill.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new TeleservicesImport(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Copies the rows of the market center of the plant that the teleservices system delivered
	 * and that are not imported yet, as not processed.
	 */
	@Override
	public void processBringDataFromTeleservicesOracleIntoDB(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The not exists test means a rerun copies only rows with new incident IDs, so
			// repeated runs add no duplicates. All rows copied in one run share the bound
			// timestamp. The raw note details are copied while the cleaned columns stay null for
			// cleanTeleserviceEmailData.
			stmt = Transaction.getConnection().prepareStatement("insert into TELESERVICESIMPORT (" + INTERFACE_COLUMNS + ", PROCESSED, TIMESTAMP)"
					+ " select " + INTERFACE_COLUMNS + ", 0, ? from TELESERVICESINTERFACE TI where TI.MARKET_CENTER = ?"
					+ " and not exists (select 1 from TELESERVICESIMPORT I where I.INCIDENT_ID = TI.INCIDENT_ID)");
			stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			stmt.setString(2, plantProcess.getPlant().getCode());
			// executeUpdate gives the number of rows copied, and that count is what gets logged.
			log.addMessageLinePlusNewLine(stmt.executeUpdate() + " teleservice records imported for market center " + plantProcess.getPlant().getCode());
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Fills the cleaned note details of the rows not processed yet from their raw text (see
	 * {@link #cleanEmailText(String)}).
	 */
	@Override
	public void cleanTeleserviceEmailData() throws ServerArchipelException {
		PreparedStatement select = null;
		PreparedStatement update = null;
		ResultSet rs = null;
		try {
			// Selects only unprocessed rows whose cleaned columns are both still null. A row whose
			// two raw texts are null stays null after cleaning, so it is selected again on every
			// run.
			select = Transaction.getConnection().prepareStatement("select INCIDENT_ID, SR_NOTE_DETAILS1, SR_NOTE_DETAILS2 from TELESERVICESIMPORT"
					+ " where PROCESSED = 0 and SR_NOTE_DETAILS1_CLEAN is null and SR_NOTE_DETAILS2_CLEAN is null");
			update = Transaction.getConnection().prepareStatement(
					"update TELESERVICESIMPORT set SR_NOTE_DETAILS1_CLEAN = ?, SR_NOTE_DETAILS2_CLEAN = ? where INCIDENT_ID = ?");
			rs = select.executeQuery();
			while (rs.next()) {
				// Each row is updated as it is read, while the select is still open on the same
				// connection.
				update.setString(1, cleanEmailText(rs.getString(2)));
				update.setString(2, cleanEmailText(rs.getString(3)));
				update.setLong(3, rs.getLong(1));
				update.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, select);
			DbUtils.close(update);
		}
	}

	/**
	 * The text of an e-mail without its markup: HTML tags, scripts and styles removed, entities
	 * replaced and white space collapsed; null for null.
	 */
	static String cleanEmailText(String text) {
		if (text == null) {
			return null;
		}
		// Scripts and styles are removed first, content included, because the general tag pattern
		// would leave their text behind. The backreference requires the matching closing tag, and
		// (?is) makes the match case-insensitive and lets it span lines. Entities are decoded only
		// after tags are gone, so "&lt;b&gt;" survives as the text "<b>". "&amp;" is replaced
		// last, so "&amp;lt;" becomes "&lt;", not "<".
		String clean = text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("(?s)<[^>]*>", " ").replace("&nbsp;", " ")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		// Example: "<p>A&amp;B&nbsp;<b>x</b></p>" becomes " A&B  x  " after the replacements, then
		// "A&B x" after collapsing and trimming.
		return clean.replaceAll("\\s+", " ").trim();
	}
}
