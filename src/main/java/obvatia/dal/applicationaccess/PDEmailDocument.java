/*
 * Persists the queue of outgoing e-mails in EMAILDOCUMENT. The delegate is raw, so create, store
 * and loadInfo cast the PersistentObject they get to EmailDocument and pass it to createOrStore or
 * read, which both follow the column order in COLUMNS. Queries go through select, which appends an
 * optional condition and binds either SelectionCriteria or positional values.
 * getProcessDataCollection uses it to find the ready-to-send mails of the plant that a plant
 * process belongs to.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.EmailDocument;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.Plant;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the queue of e-mails to send (EMAILDOCUMENT). Its interface extends
 * the raw IPersistenceDelegate, so this delegate is raw as well and casts to EmailDocument.
 */
@SuppressWarnings("rawtypes")
@Repository
public final class PDEmailDocument extends PersistenceDelegate implements IPDEmailDocument {

	/**
	 * read and the insert binding follow this order, with the ID first and the writer and
	 * timestamp last.
	 */
	private static final String COLUMNS = "EMAILDOCUMENT_ID, PLANT_ID, FROMADDRESS, TOADDRESS, CCADDRESS, BCCADDRESS, SUBJECT, BODY,"
			+ " EMAILSETTING_ID, STATUS, SOURCE, CUSTOMER_LINK_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDEmailDocument() {
		CREATE = "insert into EMAILDOCUMENT (" + COLUMNS + ") values (" + getParams(14) + ")";
		STORE = "update EMAILDOCUMENT set PLANT_ID = ?, FROMADDRESS = ?, TOADDRESS = ?, CCADDRESS = ?, BCCADDRESS = ?, SUBJECT = ?, BODY = ?,"
				+ " EMAILSETTING_ID = ?, STATUS = ?, SOURCE = ?, CUSTOMER_LINK_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMAILDOCUMENT_ID = ?";
		LOAD = "select " + COLUMNS + " from EMAILDOCUMENT where EMAILDOCUMENT_ID = ?";
		REMOVE = "delete from EMAILDOCUMENT where EMAILDOCUMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMAILDOCUMENT where EMAILDOCUMENT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * On create the ID takes position 1 and the data 2 to 14; on store the data take 1 to 13 and
	 * the ID goes to 14 for the WHERE. The return value is the new ID on create and 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, EmailDocument po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "EMAILDOCUMENT");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The plant is required here, while the e-mail setting and customer link below may be
		// absent and are stored as NULL.
		stmt.setLong(index++, po.getPlant().getID());
		stmt.setString(index++, po.getFromAddress());
		stmt.setString(index++, po.getToAddress());
		stmt.setString(index++, po.getCcAddress());
		stmt.setString(index++, po.getBccAddress());
		stmt.setString(index++, po.getSubject());
		stmt.setString(index++, po.getBody());
		setID(stmt, index++, po.getEmailSetting());
		stmt.setInt(index++, po.getStatus());
		stmt.setString(index++, po.getSource());
		setID(stmt, index++, po.getCustomerLink());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update is checked: no row changed means the document no longer exists and is
		// reported with NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Binds the ID of a referenced object, or NULL when there is none; read turns NULL back into a
	 * null reference through wasNull.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public long create(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
		// Anything other than an EmailDocument fails here with a ClassCastException.
		return createOrStore(stmt, (EmailDocument) po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
		createOrStore(stmt, (EmailDocument) po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PersistentObject po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the ResultSet is closed below; the statement belongs to the caller.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, (EmailDocument) po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the document from a row in the order of COLUMNS.
	 */
	private static EmailDocument read(ResultSet rs, EmailDocument po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The plant is built from the column without a wasNull check, unlike the e-mail setting
		// and customer link.
		po.setPlant(new Plant(rs.getLong(index++)));
		po.setFromAddress(rs.getString(index++));
		po.setToAddress(rs.getString(index++));
		po.setCcAddress(rs.getString(index++));
		po.setBccAddress(rs.getString(index++));
		po.setSubject(rs.getString(index++));
		po.setBody(rs.getString(index++));
		// getLong gives 0 for NULL, so wasNull right after it separates "no setting" from an ID of
		// 0.
		long emailSettingID = rs.getLong(index++);
		po.setEmailSetting(rs.wasNull() ? null : new EmailSetting(emailSettingID));
		po.setStatus(rs.getInt(index++));
		po.setSource(rs.getString(index++));
		long customerID = rs.getLong(index++);
		po.setCustomerLink(rs.wasNull() ? null : new CustomerLink(customerID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Both the criteria and the positional values bind from position 1, so a caller passes one or
	 * the other: getCollection passes criteria, getProcessDataCollection passes values.
	 */
	private ArrayList<EmailDocument> select(String sqlWhere, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmailDocument> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from EMAILDOCUMENT where 0=0";
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by EMAILDOCUMENT_ID");
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				// setObject takes the SQL type from each value's class; for
				// getProcessDataCollection, position 1 gets STATUS_READYTOSEND and position 2 the
				// boxed plant process ID.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new EmailDocument()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// The criteria are passed only when they produced a condition, so select binds nothing
		// into a statement that has no placeholders.
		return select(sqlWhere, sqlWhere != null ? sc : null);
	}

	/**
	 * The documents waiting to be sent in the plant of the plant process, oldest first.
	 */
	@Override
	public List<EmailDocument> getProcessDataCollection(long plantProcessId) throws ServerArchipelException {
		// The subquery looks up the plant of the plant process, so the caller needs no plant ID;
		// an unknown plant process matches no rows.
		return select("STATUS = ? and PLANT_ID = (select PP.PLANT_ID from PLANTPROCESS PP where PP.PLANTPROCESS_ID = ?)", null,
				EmailDocument.STATUS_READYTOSEND, plantProcessId);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names match exactly and case-sensitively; "plant" gives PLANT_ID, and any other name
		// outside these four throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "EMAILDOCUMENT_ID";
		case "plant":
			return "PLANT_ID";
		case "status":
			return "STATUS";
		case "source":
			return "SOURCE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
