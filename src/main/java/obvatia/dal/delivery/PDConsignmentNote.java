/*
 * Maps ConsignmentNote objects to rows of CONSIGNMENTNOTE and answers several queries over them
 * through JDBC. create, store and loadInfo share the bind and read helpers, which walk the COLUMNS
 * order, so that order, the SQL strings and both helpers must change together. Customer, status,
 * employee, route and business unit are stored as IDs, with NULL for a missing one. They are read
 * back as objects that hold only an ID, and loadDetails fills the customer and status. List
 * queries go through select and single values through selectValue, both on the connection of the
 * current Transaction.
 */
package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.SendReportsByEmail;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.product.DTOProductForConsNote;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the consignment notes (CONSIGNMENTNOTE). A new note without a
 * number gets the next one of SEQ_CONSIGNMENTNOTENUMBER.
 */
@Repository
public final class PDConsignmentNote extends PersistenceDelegate<ConsignmentNote> implements IPDConsignmentNote {

	/** E-mail status of a consignment note that waits to be mailed. */
	private static final int EMAIL_TO_SEND = 1;

	/**
	 * Column 1 is the ID and the other 12 follow bind and read order. CREATE, LOAD and select all
	 * use this list, so a change here must be mirrored in both helpers and in STORE.
	 */
	private static final String COLUMNS = "CONSIGNMENTNOTE_ID, CONSIGNMENTNOTENUMBER, CUSTOMER_ID, STATUS_ID, EMPLOYEE_ID, REMARK, DELIVERYDATE, ROUTE_ID,"
			+ " STOPNUMBER, BUSINESSUNIT_ID, EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDConsignmentNote() {
		CREATE = "insert into CONSIGNMENTNOTE (" + COLUMNS + ") values (" + getParams(13) + ")";
		// bind fills parameters 1 to 12 and returns 13, the index of the ID in the where clause.
		STORE = "update CONSIGNMENTNOTE set CONSIGNMENTNOTENUMBER = ?, CUSTOMER_ID = ?, STATUS_ID = ?, EMPLOYEE_ID = ?, REMARK = ?, DELIVERYDATE = ?,"
				+ " ROUTE_ID = ?, STOPNUMBER = ?, BUSINESSUNIT_ID = ?, EMAILSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONSIGNMENTNOTE_ID = ?";
		LOAD = "select " + COLUMNS + " from CONSIGNMENTNOTE where CONSIGNMENTNOTE_ID = ?";
		REMOVE = "delete from CONSIGNMENTNOTE where CONSIGNMENTNOTE_ID = ?";
		// Locks the row and reads the user and time that bind stamps on each write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONSIGNMENTNOTE where CONSIGNMENTNOTE_ID = ? for update";
	}

	/**
	 * Exact, case-sensitive lookup of the columns that may be queried by property name. Employee,
	 * remark, stop number and the audit columns have no entry and raise IllegalArgumentException
	 * like any unknown name.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONSIGNMENTNOTE_ID";
		case "noteNumber":
			return "CONSIGNMENTNOTENUMBER";
		case "customer":
			return "CUSTOMER_ID";
		case "status":
			return "STATUS_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "route":
			return "ROUTE_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "emailStatus":
			return "EMAILSTATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ConsignmentNote po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is written into the object before binding.
		po.setID(getTableNextID(Transaction.getConnection(), "CONSIGNMENTNOTE"));
		// A note keeps a number it already has; with 0 or less it gets the next value of
		// SEQ_CONSIGNMENTNOTENUMBER. So a note number of 0 is replaced by the sequence value,
		// while 4711 stays 4711.
		if (po.getNoteNumber() <= 0) {
			po.setNoteNumber(getSequenceNextVal("SEQ_CONSIGNMENTNOTENUMBER"));
		}
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ConsignmentNote po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that changes no row is reported as NO_DATA_FOUND rather than ignored.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the 12 data columns from index on and returns the next free index: 14 when create calls
	 * it with 2, and 13 when store calls it with 1. A null reference is passed as -1 so that setID
	 * writes NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, ConsignmentNote po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getNoteNumber());
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		setID(stmt, index++, po.getStatus() != null ? po.getStatus().getID() : -1);
		setID(stmt, index++, po.getEmployee() != null ? po.getEmployee().getID() : -1);
		stmt.setString(index++, po.getRemark());
		stmt.setDate(index++, po.getDeliveryDate());
		setID(stmt, index++, po.getRoute() != null ? po.getRoute().getID() : -1);
		// The stop number is written as a plain number, so 0 is stored as 0, not NULL.
		stmt.setLong(index++, po.getStopNumber());
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		stmt.setInt(index++, po.getEmailStatus());
		stmt.setLong(index++, sysUserID);
		// The row is stamped with the current server time on every create and store.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes an ID only when it is positive. 0 and negative values, such as the -1 that bind uses
	 * for a null reference, become SQL NULL of type NUMERIC.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ConsignmentNote po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// A missing row raises NO_DATA_FOUND, and the finally block still closes the result
			// set.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns 2 to 13 of a row into po in COLUMNS order; the caller reads column 1, the ID.
	 * Each foreign key is read with getLong and checked with wasNull, because getLong gives 0 for
	 * NULL. A NULL key sets the reference to null, and any other value sets it to a new object
	 * that holds only the ID.
	 */
	private static void read(ResultSet rs, ConsignmentNote po) throws SQLException {
		int index = 2;
		po.setNoteNumber(rs.getLong(index++));
		long id = rs.getLong(index++);
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(index++);
		po.setStatus(rs.wasNull() ? null : new Status(id));
		id = rs.getLong(index++);
		po.setEmployee(rs.wasNull() ? null : new Employee(id));
		po.setRemark(rs.getString(index++));
		po.setDeliveryDate(rs.getDate(index++));
		id = rs.getLong(index++);
		po.setRoute(rs.wasNull() ? null : new Route(id));
		// A NULL stop number reads as 0.
		po.setStopNumber(rs.getLong(index++));
		id = rs.getLong(index++);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		po.setEmailStatus(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Loads the customer and the status of the note, whose codes and settings the processing
	 * reads.
	 */
	@Override
	public void loadDetails(ConsignmentNote po) throws ServerArchipelException {
		// read leaves the customer and status as objects with only an ID. genericLoadInfo fills
		// their other fields, and a null reference is skipped. The employee, route and business
		// unit stay as bare IDs.
		if (po.getCustomer() != null) {
			genericLoadInfo(po.getCustomer());
		}
		if (po.getStatus() != null) {
			genericLoadInfo(po.getStatus());
		}
	}

	/**
	 * Runs a query over COLUMNS with the given where fragment and returns the notes sorted by note
	 * number; no match gives an empty list. The fragment is pasted into the SQL text and values
	 * are bound in order with setObject, so its placeholders must match the values one to one.
	 */
	private ArrayList<ConsignmentNote> select(String where, Object... values) throws ServerArchipelException {
		ArrayList<ConsignmentNote> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONSIGNMENTNOTE where " + where + " order by CONSIGNMENTNOTENUMBER");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a note built from its ID in column 1 and filled by read from
				// column 2 on.
				ConsignmentNote note = new ConsignmentNote(rs.getLong(1));
				read(rs, note);
				result.add(note);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the notes gathered so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The consignment notes of the customer for the delivery date.
	 */
	@Override
	public List<ConsignmentNote> getConsignmentNotesForCustomerAndDate(Date date, long customerID) throws ServerArchipelException {
		return select("DELIVERYDATE = ? and CUSTOMER_ID = ?", date, customerID);
	}

	@Override
	public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, long routeID) throws ServerArchipelException {
		return select("DELIVERYDATE = ? and ROUTE_ID = ?", date, routeID);
	}

	/**
	 * The consignment notes of customers whose business unit belongs to the plant that wait to be
	 * mailed, to the e-mail address of the customer in the customer's language.
	 */
	@Override
	public ArrayList<SendReportsByEmail.POEmailEntity> getConsignmentNotesToBeSendByEmail(long plantID) throws ServerArchipelException {
		ArrayList<SendReportsByEmail.POEmailEntity> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner joins drop notes without a business unit or a customer, and the email
			// filter drops customers without an address. The outer join keeps customers without a
			// language, whose code then comes back null.
			stmt = Transaction.getConnection().prepareStatement("select CN.CONSIGNMENTNOTE_ID, CN.CONSIGNMENTNOTENUMBER, C.EMAIL, L.CODE from CONSIGNMENTNOTE CN"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = CN.BUSINESSUNIT_ID join CUSTOMER C on C.CUSTOMER_ID = CN.CUSTOMER_ID"
					+ " left outer join LANGUAGES L on L.LANGUAGE_ID = C.LANGUAGE_ID"
					+ " where BU.PLANT_ID = ? and CN.EMAILSTATUS = ? and C.EMAIL is not null order by CN.CONSIGNMENTNOTENUMBER");
			stmt.setLong(1, plantID);
			// Only notes in e-mail status EMAIL_TO_SEND are picked.
			stmt.setInt(2, EMAIL_TO_SEND);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The entity gets the note ID, the note number, the address and the language code,
				// in that order.
				result.add(new SendReportsByEmail.POEmailEntity(rs.getLong(1), rs.getLong(2), rs.getString(3), rs.getString(4)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The status ID of the consignment note, or -1 when it does not exist.
	 */
	@Override
	public long getConsignmentStateFroNoteNumber(long consignmentNoteID) throws ServerArchipelException {
		// The query filters by CONSIGNMENTNOTE_ID, the primary key, so at most one row comes back.
		Object status = selectValue("select STATUS_ID from CONSIGNMENTNOTE where CONSIGNMENTNOTE_ID = ?", consignmentNoteID);
		// selectValue gives null both for a missing note and for a NULL STATUS_ID, so both cases
		// yield -1. The Number check accepts whatever numeric type the driver returns.
		return status instanceof Number ? ((Number) status).longValue() : -1;
	}

	/**
	 * The code of the language of the customer of the consignment note, or null.
	 */
	@Override
	public String getLanguageCodeForConsignmentNote(long consignmentNoteID) throws ServerArchipelException {
		// The joins are inner, so a note without a customer, or a customer without a language,
		// gives no row and therefore null.
		Object code = selectValue("select L.CODE from CONSIGNMENTNOTE CN join CUSTOMER C on C.CUSTOMER_ID = CN.CUSTOMER_ID"
				+ " join LANGUAGES L on L.LANGUAGE_ID = C.LANGUAGE_ID where CN.CONSIGNMENTNOTE_ID = ?", consignmentNoteID);
		return code != null ? code.toString() : null;
	}

	/**
	 * Runs a query with one long parameter and returns column 1 of the first row as the driver
	 * delivers it; further rows are ignored. It returns null when there is no row, or when handle
	 * returns from an SQLException.
	 */
	private static Object selectValue(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<ConsignmentNote> getConsignmentNotesForCustomerAndDate(Date date, long customerID, String pickupClear, String deliveryClear, String confirmClear)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNotesForCustomerAndDate");
	}

	@Override
	public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, long routeID, String pickupClearing, String deliveryClearing)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNotesForRouteAndDate");
	}

	@Override
	public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, int routeID, int pickupDeliveryNotes, String pickupClear, String deliveryClear)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNotesForRouteAndDate");
	}

	@Override
	public void cancelConsignmentNote(long consignmentNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("cancelConsignmentNote");
	}

	@Override
	public ArrayList<ConsignmentNote> getConsignmentNotesForWeb(SelectionCriteria sc, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNotesForWeb");
	}

	@Override
	public List<DTOProductForConsNote> getAllProductsOnConsignmentNote(long consignmentNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsOnConsignmentNote");
	}

	@Override
	public List<ConsignmentNote> getNotesForExportToSaperionPDFArchiving(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotesForExportToSaperionPDFArchiving");
	}

	@Override
	public long[] hasCleanrommBatchPNAndInvoice(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCleanrommBatchPNAndInvoice");
	}
}
