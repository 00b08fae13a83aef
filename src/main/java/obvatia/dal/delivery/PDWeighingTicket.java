/*
 * Maps WeighingTicket objects to rows of WEIGHINGTICKET through the statement texts set in the
 * constructor and the create, store and loadInfo callbacks, which receive prepared statements
 * built from those texts. bind writes the fifteen non-key columns in one fixed order shared by
 * insert and update, and readRow reads the sixteen columns of COLUMNS back in that same order, so
 * the column list, bind, readRow and STORE must change together. References to customer, status,
 * employee and business units travel as nullable IDs and come back as objects holding only their
 * ID. getCollection lists filtered tickets, and loadDetails adds a ticket's lines through the
 * separate line delegate.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.Status;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.delivery.WeightInfo;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SendReportsFromServer;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the weighing tickets (WEIGHINGTICKET); their lines are stored by
 * PDWeighingTicketLine.
 */
@Repository
public class PDWeighingTicket extends PersistenceDelegate<WeighingTicket> implements IPDWeighingTicket {

	/**
	 * Column order here is the order of the insert placeholders and of the readRow indexes 1 to
	 * 16, so adding a column means changing this list, getParams(16), bind, readRow and STORE
	 * together.
	 */
	private static final String COLUMNS = "WEIGHINGTICKET_ID, TICKETNUMBER, SOILTICKET, CUSTOMER_ID, WEIGHINGDATE, DELIVERYDATE, DAYNUMBER, STATUS_ID,"
			+ " EMPLOYEE_ID, PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID, INTERNALPROCESSINGBU_ID, ORIGIN,"
			+ " CORRECTEDNOTENUMBER, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Delegate through which loadDetails reads the lines of a ticket.
	 */
	private IPDWeighingTicketLine pdWeighingTicketLine;

	public PDWeighingTicket() {
		// The insert has one placeholder per column of COLUMNS, sixteen in all, with the ID first.
		CREATE = "insert into WEIGHINGTICKET (" + COLUMNS + ") values (" + getParams(16) + ")";
		LOAD = "select " + COLUMNS + " from WEIGHINGTICKET where WEIGHINGTICKET_ID = ?";
		// The update sets the fifteen non-key columns in bind order, so the sixteenth placeholder
		// is the ID in the where clause.
		STORE = "update WEIGHINGTICKET set TICKETNUMBER = ?, SOILTICKET = ?, CUSTOMER_ID = ?, WEIGHINGDATE = ?,"
				+ " DELIVERYDATE = ?, DAYNUMBER = ?, STATUS_ID = ?, EMPLOYEE_ID = ?, PROCESSBUSINESSUNIT_ID = ?,"
				+ " INVOICEBUSINESSUNIT_ID = ?, INTERNALPROCESSINGBU_ID = ?, ORIGIN = ?, CORRECTEDNOTENUMBER = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEIGHINGTICKET_ID = ?";
		REMOVE = "delete from WEIGHINGTICKET where WEIGHINGTICKET_ID = ?";
		// Reads back the user and timestamp that bind writes, taking a row lock with FOR UPDATE.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEIGHINGTICKET where WEIGHINGTICKET_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WeighingTicket weighingTicket, long sysUserID) throws Exception {
		// The ID comes from getTableNextID for this table and is put on the object before binding,
		// so the caller sees the new ID both on the object and as the return value.
		long id = getTableNextID(Transaction.getConnection(), "WEIGHINGTICKET");
		weighingTicket.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 16 after the ID in 1.
		bind(stmt, 2, weighingTicket, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WeighingTicket weighingTicket, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 15 and returns 16, the index of the where clause ID.
		stmt.setLong(bind(stmt, 1, weighingTicket, sysUserID), weighingTicket.getID());
		// No updated row means the ID is not in the table, which is raised as a SQLException whose
		// vendor code is ExceptionHandlerServer.NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the fifteen non-key values from index onward in COLUMNS order and returns the next
	 * free index; started at 2 it ends at 16 and returns 17. SYSTEMUSER_ID and TIMESTAMP are not
	 * taken from the object but from sysUserID and the current clock, so every insert or update
	 * restamps the row.
	 */
	private int bind(PreparedStatement stmt, int index, WeighingTicket weighingTicket, long sysUserID) throws SQLException {
		stmt.setLong(index++, weighingTicket.getTicketNumber());
		// The flag is stored as Y or N, and readRow turns any value other than Y, including NULL,
		// back into false.
		stmt.setString(index++, weighingTicket.isSoilTicket() ? "Y" : "N");
		setID(stmt, index++, weighingTicket.getCustomer());
		stmt.setDate(index++, weighingTicket.getWeighingDate());
		stmt.setDate(index++, weighingTicket.getDeliveryDate());
		stmt.setInt(index++, weighingTicket.getDayNumber());
		setID(stmt, index++, weighingTicket.getStatus());
		setID(stmt, index++, weighingTicket.getEmployee());
		setID(stmt, index++, weighingTicket.getProcessBU());
		setID(stmt, index++, weighingTicket.getInvoiceBU());
		setID(stmt, index++, weighingTicket.getInternalProcessingBu());
		stmt.setInt(index++, weighingTicket.getOrigin());
		stmt.setLong(index++, weighingTicket.getCorrectedNoteNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference becomes a NUMERIC NULL instead of an ID, which readRow's wasNull checks
	 * turn back into null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WeighingTicket weighingTicket) throws Exception {
		// stmt is the LOAD statement, with the ID as its only parameter.
		stmt.setLong(1, weighingTicket.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row is reported with the same NO_DATA_FOUND vendor code as an update that
			// touched no row.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, weighingTicket);
		} finally {
			// Only the result set is closed here; the statement was passed in and is left open.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WeighingTicket> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WeighingTicket> result = new ArrayList<>();
		try {
			// A null where clause means no filter, and then there are no bind variables to set
			// either.
			String sqlWhere = getSQLWhere(sc);
			// Rows are always ordered by ticket number.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEIGHINGTICKET"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by TICKETNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WeighingTicket weighingTicket = new WeighingTicket();
				readRow(rs, weighingTicket);
				result.add(weighingTicket);
			}
		} catch (SQLException e) {
			// SQL failures are handed to ExceptionHandlerServer.handle, and the finally block
			// closes the result set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Reads one row in COLUMNS order into the given ticket. getLong gives 0 for a NULL column, so
	 * each reference ID is followed by wasNull to tell NULL from ID 0; a non-null ID yields an
	 * object built from that ID alone, with none of its other fields loaded.
	 */
	private void readRow(ResultSet rs, WeighingTicket weighingTicket) throws SQLException {
		weighingTicket.setID(rs.getLong(1));
		weighingTicket.setTicketNumber(rs.getLong(2));
		weighingTicket.setSoilTicket("Y".equals(rs.getString(3)));
		long id = rs.getLong(4);
		weighingTicket.setCustomer(rs.wasNull() ? null : new Customer(id));
		weighingTicket.setWeighingDate(rs.getDate(5));
		weighingTicket.setDeliveryDate(rs.getDate(6));
		weighingTicket.setDayNumber(rs.getInt(7));
		id = rs.getLong(8);
		weighingTicket.setStatus(rs.wasNull() ? null : new Status(id));
		id = rs.getLong(9);
		weighingTicket.setEmployee(rs.wasNull() ? null : new Employee(id));
		id = rs.getLong(10);
		weighingTicket.setProcessBU(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(11);
		weighingTicket.setInvoiceBU(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(12);
		weighingTicket.setInternalProcessingBu(rs.wasNull() ? null : new BusinessUnit(id));
		weighingTicket.setOrigin(rs.getInt(13));
		weighingTicket.setCorrectedNoteNumber(rs.getLong(14));
		// The last two columns return the stored user and timestamp, the same pair
		// LOCK_AND_GET_UPD_INFO reads under lock.
		weighingTicket.setSystemUserID(rs.getLong(15));
		weighingTicket.setTimestamp(rs.getTimestamp(16));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "WEIGHINGTICKET_ID";
		case "ticketNumber":
			return "TICKETNUMBER";
		case "soilTicket":
			return "SOILTICKET";
		case "customer":
			return "CUSTOMER_ID";
		case "weighingDate":
			return "WEIGHINGDATE";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "dayNumber":
			return "DAYNUMBER";
		case "status":
			return "STATUS_ID";
		case "employee":
			return "EMPLOYEE_ID";
		case "processBU":
			return "PROCESSBUSINESSUNIT_ID";
		case "invoiceBU":
			return "INVOICEBUSINESSUNIT_ID";
		case "internalProcessingBu":
			return "INTERNALPROCESSINGBU_ID";
		case "origin":
			return "ORIGIN";
		case "correctedNoteNumber":
			return "CORRECTEDNOTENUMBER";
		default:
			return property;
		}
	}

	/**
	 * A ticket without a number takes the next one of SEQ_WEIGHINGTICKETNUMBER.
	 */
	@Override
	protected void actionsBeforeCreatePO(WeighingTicket weighingTicket) throws ServerArchipelException {
		// A number of zero or below counts as unset: a ticket with 0 gets the next
		// SEQ_WEIGHINGTICKETNUMBER value, while a ticket with 1234 keeps 1234.
		if (weighingTicket.getTicketNumber() <= 0) {
			weighingTicket.setTicketNumber(getSequenceNextVal("SEQ_WEIGHINGTICKETNUMBER"));
		}
	}

	/**
	 * Loads the lines of the ticket and the list of their IDs, separated by commas.
	 */
	@Override
	public void loadDetails(WeighingTicket weighingTicket) throws ServerArchipelException {
		// loadAll delivers the lines in SEQUENCENUMBER order, then by line ID.
		ArrayList<WeighingTicketLine> lines = new ArrayList<>(pdWeighingTicketLine.loadAll(weighingTicket.getID()));
		weighingTicket.setWeighingTicketLines(lines);
		// Lines with IDs 7 and 9 give the ID string 7,9, in the same order as the list.
		weighingTicket.setWeighingTicketLinesIds(lines.stream().map(line -> String.valueOf(line.getID())).collect(Collectors.joining(",")));
	}

	@Override
	public boolean isTicketInvoiced(long weightingTicketID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isTicketInvoiced");
	}

	@Override
	public boolean isTicketAlreadyCorrected(long weighingTicketID, long reuseItemID, boolean includeOnlyCast) throws ServerArchipelException {
		throw new UnsupportedOperationException("isTicketAlreadyCorrected");
	}

	@Override
	public ArrayList getCollectionForTSSearchField(SelectionCriteria criteria, ArrayList closedDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForTSSearchField");
	}

	@Override
	public List<WeighingTicket> getWeighingTicketsForCleanUp(boolean includeA, boolean includeB, boolean includeC, boolean includeD, boolean includeE,
			Date ticketDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingTicketsForCleanUp");
	}

	@Override
	public List<WeighingTicket> getCollectionForCancel(SelectionCriteria criteria, boolean retrieveOnlyInvoiced) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCancel");
	}

	@Override
	public ArrayList getCollectionForReprint(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForReprint");
	}

	@Override
	public void setWeighingTicketsToInvoiced(List weighingTicketList, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("setWeighingTicketsToInvoiced");
	}

	@Override
	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date weightingDate,
			boolean isManualInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotInvoicedTickets");
	}

	@Override
	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date startDate, Date endDate,
			boolean onlyUndeliverable, ArrayList closedDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotInvoicedTickets");
	}

	@Override
	public ArrayList getOldNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date ticketDate,
			int isCastBillable) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldNotInvoicedTickets");
	}

	@Override
	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date startDate, Date endDate,
			boolean onlyUndeliverable) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotInvoicedTickets");
	}

	@Override
	public ArrayList getOutstandingTickets(long customerID, long startingNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingTickets");
	}

	@Override
	public ArrayList getOutstandingNotInvoicedTickets(long customerID, long startingNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingNotInvoicedTickets");
	}

	@Override
	public void setTransferWeighingTicketsToInvoiced(List weighingTicketList, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("setTransferWeighingTicketsToInvoiced");
	}

	@Override
	public boolean isTransferTicket(long weightingTicketID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isTransferTicket");
	}

	@Override
	public WeighingTicketLine existOrCreateWeighingTicketAndLine(WeighingTicketLine ticketLine) throws ServerArchipelException {
		throw new UnsupportedOperationException("existOrCreateWeighingTicketAndLine");
	}

	@Override
	public List<WeightInfo> getWeightsForExchangeCart(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeightsForExchangeCart");
	}

	@Override
	public ArrayList<WeighingTicket> exportToSaperionPDFArchiving(SendReportsFromServer reportSender, long gs1BarcodeId,
			ProcessSaperionPDFArchiving paramProcess) throws ServerArchipelException {
		throw new UnsupportedOperationException("exportToSaperionPDFArchiving");
	}

	@Override
	public void cancelWeighingTickets(long[] weighingTicketIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("cancelWeighingTickets");
	}

	@Override
	public String getDeliveryNoteNumber(long weighingTicketId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryNoteNumber");
	}

	@Override
	public void loadDetailsForMaintain(WeighingTicket weighingTicket) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadDetailsForMaintain");
	}

	@Override
	public boolean existsNotInvoicedWeighingTicket(long stopID, long customerID, Date stopDate, int isCastBillable) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsNotInvoicedWeighingTicket");
	}

	@Override
	public List<WeighingTicket> getCollectionForCleanUpAndBlockForUpdate(Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCleanUpAndBlockForUpdate");
	}

	@Override
	public boolean existsCleanReturnWeighingTicket(ExchangeCart exchangeCart) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCleanReturnWeighingTicket");
	}
}
