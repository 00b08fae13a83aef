/*
 * Maps invoice headers to INVOICEHEADER for the base persistence delegate: the constructor builds
 * CREATE, STORE, LOAD and REMOVE from COLUMNS, bind writes a header's values in that order and
 * read fills a header from a SELECT row, with lines and the client record created or removed
 * around each header. Small helpers (select, selectValue, selectDate, executeUpdate) run SQL on
 * the transaction's connection and hand SQLExceptions to ExceptionHandlerServer; the lookups,
 * exports and payment booking are built on them. The cleanup keeps state in the database:
 * actionsBeforeCleanUp fills the cleanup table, the clean methods and restoreCutOffDate read it,
 * and actionsAfterCleanUp empties it, so those calls must run in that order within one run.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CashApplication;
import obvatia.bl.billing.ExportAutomaticCollectionFileClieop03;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceHeaderClient;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.pwb.Client;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dto.DTONumber;
import obvatia.dto.ra.InvoiceForRouteStopDTO;
import obvatia.dto.ws.cardconnect.StatementAmountsDTO;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice headers (INVOICEHEADER), with their lines (through the
 * invoice line delegate) and their client (INVOICEHEADERCLIENT). Invoices to be cleaned up are
 * collected in TMPINVOICEHEADERCLEANUP between actionsBeforeCleanUp and actionsAfterCleanUp, those
 * whose cost center history is cleaned up in TMPCLEANUPHISTINVDATA. Document types: 1 invoice, 2
 * statement; invoice type 3 marks invoices imported from the ERP system that are not taxed yet.
 */
@Repository
public class PDInvoiceHeader extends PersistenceDelegate<InvoiceHeader> implements IPDInvoiceHeader {

	/**
	 * The 49 names fix the column order of CREATE and STORE; bind must list its 48 values in
	 * exactly this order after INVOICEHEADER_ID, which is bound separately.
	 */
	private static final String[] COLUMNS = { "INVOICEHEADER_ID", "INVOICENUMBER", "INVOICEDATE", "STARTDATE", "ENDDATE", "STARTYEAR", "STARTMONTH",
			"STARTWEEK", "ENDYEAR", "ENDMONTH", "ENDWEEK", "NEXTPERIODSTARTDATE", "NEXTPERIODENDDATE", "DELTOCUSTOMER_LINK_ID", "BILLTOCUSTOMER_LINK_ID",
			"DEBTOR_ID", "INVOICEADDRESS_ID", "DELIVERYADDRESS_ID", "CONTACTPERSON_ID", "HOUSENUMBER", "INVOICEBUSINESSUNIT_ID", "CURRENCY_ID",
			"INVOICEFREQUENCY_ID", "STATUS_ID", "DOCUMENTTYPE", "INVOICETYPE", "EDIMETHOD", "REALCOLLECTIONTYPE", "PARENTINVOICEHEADER_ID",
			"TOTALAMOUNTEXCLVAT", "PAYTHISAMOUNT", "PREBILLEDAMOUNT", "PAIDAMOUNT", "CASHCOLLECTED", "CHECKNUMBER", "PAYMENTDISCOUNT",
			"PAYMENTDISCOUNTDAYS", "PAYMENTTERMSDUEDATE", "REQUISITIONNUMBER", "FORMLAYOUTCODE", "ACCOUNTINGSTRING", "INVOICECOMMENTS", "COSTCENTER_ID",
			"ROUTECONTROL_ID", "STOP_ID", "ROUTESTOP_ID", "CONTAINRESIDENTIALSERVICE", "SYSTEMUSER_ID", "TIMESTAMP" };

	/**
	 * The stored columns, the number of the bill-to customer and the flags of the cleanup: exported
	 * to the bookkeeping, in a statement, and not the last final invoice of the customer.
	 */
	private static final String SELECT = "select IH." + String.join(", IH.", COLUMNS) + ", CB.CUSTOMERNUMBER BILLTONUMBER, IH.EXPORTEDTOBOOKKEEPING,"
			+ " IH.STATEMENTHEADER_ID, (select max(L.INVOICEDATE) from INVOICEHEADER L where L.DELTOCUSTOMER_LINK_ID = IH.DELTOCUSTOMER_LINK_ID"
			+ " and L.DOCUMENTTYPE = IH.DOCUMENTTYPE and L.STATUS_ID = IH.STATUS_ID) LASTINVOICEDATE"
			+ " from INVOICEHEADER IH left outer join CUSTOMER CB on CB.CUSTOMER_ID = IH.BILLTOCUSTOMER_LINK_ID";

	/**
	 * Work table of the invoice IDs one cleanup run operates on.
	 */
	private static final String CLEANUP_TABLE = "TMPINVOICEHEADERCLEANUP";

	/**
	 * Work table of the invoice IDs whose cost center history data is being cleaned up.
	 */
	private static final String HIST_INV_DATA_TABLE = "TMPCLEANUPHISTINVDATA";

	/**
	 * The tables of the lines of the invoices that the cleanup empties, children first.
	 */
	private static final String[] LINE_TABLES = { "INVOICELINEDETAIL", "INVOICELINEADDITION", "INVOICELINECLIENT", "COSTCENTERINVOICELINE",
			"COSTCENTERREPORT", "INVOICELINEACTIVITY", "INVOICELINEADJUST", "INVOICELINEEXTRAINFO", "INVOICELINECURRENCY", "INVOICELINETAX" };

	/**
	 * The tables of the invoice headers that the cleanup empties.
	 */
	private static final String[] HEADER_TABLES = { "INVOICEHEADERCURRENCY", "INVOICEHEADERREASON", "INVOICEHEADERTAXEXPORT", "INVOICEHEADERCLIENT",
			"INVOICEHEADEREXTRAINFO" };

	/**
	 * Reads the lines in loadDetails and creates them in actionsAfterCreatePO.
	 */
	private IPDInvoiceLine pdInvoiceLine;

	private IPDCustomer pdCustomer;

	/**
	 * Creates the credit AR transactions of payments and updates the debits they are applied to.
	 */
	private IPDARTransaction pdARTransaction;

	/**
	 * Stores the cash applications that link a payment's credit to a debit.
	 */
	private IPDCashApplication pdCashApplication;

	/**
	 * Supplies the plant settings for the accounts-receivable export file name and charset.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public PDInvoiceHeader() {
		// With 49 columns the insert gets 49 placeholders, which create fills with the ID plus the
		// 48 values of bind.
		CREATE = "insert into INVOICEHEADER (" + String.join(", ", COLUMNS) + ") values (" + getParams(COLUMNS.length) + ")";
		StringBuilder store = new StringBuilder("update INVOICEHEADER set ");
		// Starting at 1 skips INVOICEHEADER_ID, so the update sets 48 columns and the ID becomes
		// placeholder 49 in the where clause.
		for (int i = 1; i < COLUMNS.length; i++) {
			store.append(i > 1 ? ", " : "").append(COLUMNS[i]).append(" = ?");
		}
		STORE = store.append(" where INVOICEHEADER_ID = ?").toString();
		LOAD = SELECT + " where IH.INVOICEHEADER_ID = ?";
		REMOVE = "delete from INVOICEHEADER where INVOICEHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEHEADER where INVOICEHEADER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceHeader po, long sysUserID) throws Exception {
		// A new header always takes the next ID of the table's sequence; any ID already on the
		// object is overwritten.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEHEADER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceHeader po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 48 and returns 49, the index of the ID in the where clause
		// of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the header no longer exists, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after INVOICEHEADER_ID in the order of COLUMNS.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceHeader ih, long sysUserID) throws SQLException {
		Object[] values = { ih.getInvoiceNumber(), ih.getInvoiceDate(), ih.getStartDate(), ih.getEndDate(), ih.getStartYear(), ih.getStartMonth(),
				ih.getStartWeek(), ih.getEndYear(), ih.getEndMonth(), ih.getEndWeek(), ih.getNextPeriodStartDate(), ih.getNextPeriodEndDate(),
				id(ih.getCustomer()), id(ih.getBillToCustomer()), id(ih.getDebtor()), id(ih.getAddress()), id(ih.getDeliveryAddress()),
				id(ih.getContactPerson()), ih.getHouseNumber(), id(ih.getInvoiceBusinessUnit()), id(ih.getCurrency()), id(ih.getInvoiceFrequency()),
				id(ih.getStatus()), ih.getDocumentType(), ih.getInvoiceType(), ih.getEDIMethod(), ih.getRealCollectionType(), ih.getParentInvoiceHeaderID(),
				ih.getTotalAmountExclVAT(), ih.getPayThisAmount(), ih.getPreBilledAmount(), ih.getPaidAmount(), ih.getCashCollected(), ih.getCheckNumber(),
				ih.getPaymentDiscount(), ih.getPaymentDiscountDays(), ih.getPaymentTermsDueDate(), ih.getRequisitionNumber(), ih.getFormLayoutCode(),
				ih.getAccountingString(), ih.getInvoiceComments(), id(ih.getCostCenter()), id(ih.getRouteControl()), id(ih.getStop()), id(ih.getRouteStop()),
				ih.getContainResidentialService(), sysUserID, new Timestamp(System.currentTimeMillis()) };
		// setObject lets one loop bind values of mixed types, each at the next index.
		for (Object value : values) {
			stmt.setObject(index++, value);
		}
		return index;
	}

	private static Long id(PersistentObject po) {
		// A missing reference and one whose ID is 0 or negative, that is not stored yet, both
		// become a null column.
		return po != null && po.getID() > 0 ? po.getID() : null;
	}

	private static <T> T ref(ResultSet rs, String column, LongFunction<T> maker) throws SQLException {
		// getLong gives 0 for an SQL NULL, so wasNull is what tells an absent reference apart;
		// present IDs are turned into objects by the given constructor.
		long id = rs.getLong(column);
		return rs.wasNull() ? null : maker.apply(id);
	}

	/**
	 * Fills the header from a row of SELECT.
	 */
	private static InvoiceHeader read(ResultSet rs, InvoiceHeader ih) throws SQLException {
		ih.setID(rs.getLong("INVOICEHEADER_ID"));
		ih.setInvoiceNumber(rs.getLong("INVOICENUMBER"));
		ih.setInvoiceDate(rs.getDate("INVOICEDATE"));
		ih.setStartDate(rs.getDate("STARTDATE"));
		ih.setEndDate(rs.getDate("ENDDATE"));
		ih.setStartYear(rs.getInt("STARTYEAR"));
		ih.setStartMonth(rs.getInt("STARTMONTH"));
		ih.setStartWeek(rs.getInt("STARTWEEK"));
		ih.setEndYear(rs.getInt("ENDYEAR"));
		ih.setEndMonth(rs.getInt("ENDMONTH"));
		ih.setEndWeek(rs.getInt("ENDWEEK"));
		ih.setNextPeriodStartDate(rs.getDate("NEXTPERIODSTARTDATE"));
		ih.setNextPeriodEndDate(rs.getDate("NEXTPERIODENDDATE"));
		ih.setCustomer(ref(rs, "DELTOCUSTOMER_LINK_ID", Customer::new));
		ih.setBillToCustomer(ref(rs, "BILLTOCUSTOMER_LINK_ID", Customer::new));
		// The bill-to customer's number comes from the outer join in SELECT, so it needs no extra
		// query.
		if (ih.getBillToCustomer() != null) {
			ih.getBillToCustomer().setNumber(rs.getLong("BILLTONUMBER"));
		}
		ih.setDebtor(ref(rs, "DEBTOR_ID", Debtor::new));
		ih.setAddress(ref(rs, "INVOICEADDRESS_ID", Address::new));
		ih.setDeliveryAddress(ref(rs, "DELIVERYADDRESS_ID", Address::new));
		ih.setContactPerson(ref(rs, "CONTACTPERSON_ID", ContactPerson::new));
		ih.setHouseNumber(rs.getString("HOUSENUMBER"));
		ih.setInvoiceBusinessUnit(ref(rs, "INVOICEBUSINESSUNIT_ID", BusinessUnit::new));
		ih.setCurrency(ref(rs, "CURRENCY_ID", Currency::new));
		ih.setInvoiceFrequency(ref(rs, "INVOICEFREQUENCY_ID", InvoiceFrequency::new));
		ih.setStatus(ref(rs, "STATUS_ID", Status::new));
		ih.setDocumentType(rs.getInt("DOCUMENTTYPE"));
		ih.setInvoiceType(rs.getInt("INVOICETYPE"));
		ih.setEDIMethod(rs.getInt("EDIMETHOD"));
		ih.setRealCollectionType(rs.getInt("REALCOLLECTIONTYPE"));
		ih.setParentInvoiceHeaderID(rs.getLong("PARENTINVOICEHEADER_ID"));
		ih.setTotalAmountExclVAT(rs.getDouble("TOTALAMOUNTEXCLVAT"));
		ih.setPayThisAmount(rs.getDouble("PAYTHISAMOUNT"));
		ih.setPreBilledAmount(rs.getDouble("PREBILLEDAMOUNT"));
		ih.setPaidAmount(rs.getDouble("PAIDAMOUNT"));
		ih.setCashCollected(rs.getDouble("CASHCOLLECTED"));
		ih.setCheckNumber(rs.getString("CHECKNUMBER"));
		ih.setPaymentDiscount(rs.getDouble("PAYMENTDISCOUNT"));
		ih.setPaymentDiscountDays(rs.getInt("PAYMENTDISCOUNTDAYS"));
		ih.setPaymentTermsDueDate(rs.getDate("PAYMENTTERMSDUEDATE"));
		ih.setRequisitionNumber(rs.getString("REQUISITIONNUMBER"));
		ih.setFormLayoutCode(rs.getString("FORMLAYOUTCODE"));
		ih.setAccountingString(rs.getString("ACCOUNTINGSTRING"));
		ih.setInvoiceComments(rs.getString("INVOICECOMMENTS"));
		ih.setCostCenter(ref(rs, "COSTCENTER_ID", CostCenter::new));
		ih.setRouteControl(ref(rs, "ROUTECONTROL_ID", RouteControl::new));
		ih.setStop(ref(rs, "STOP_ID", Stop::new));
		ih.setRouteStop(ref(rs, "ROUTESTOP_ID", RouteStop::new));
		ih.setContainResidentialService(rs.getInt("CONTAINRESIDENTIALSERVICE"));
		// Only the value Y counts as exported; null or any other value means not exported.
		ih.setAlreadyExportedToBookeepingSystem("Y".equals(rs.getString("EXPORTEDTOBOOKKEEPING")));
		// The paid flag is derived from the amount and not stored: any nonzero paid amount,
		// including a negative one, sets it.
		ih.setAlreadyPaid(ih.getPaidAmount() != 0);
		// The value is discarded; the call is there so that wasNull can tell whether the invoice
		// belongs to a statement.
		rs.getLong("STATEMENTHEADER_ID");
		ih.setStatementGenerated(!rs.wasNull());
		java.sql.Date last = rs.getDate("LASTINVOICEDATE");
		// Compares with the newest invoice of the same delivery customer, document type and
		// status. Example: an invoice dated a day before that newest one is not the last, while
		// the newest itself is, because after is strict; a null date on either side also gives
		// false.
		ih.setNotLastFinalInvoice(last != null && ih.getInvoiceDate() != null && last.after(ih.getInvoiceDate()));
		ih.setSystemUserID(rs.getLong("SYSTEMUSER_ID"));
		ih.setTimestamp(rs.getTimestamp("TIMESTAMP"));
		return ih;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceHeader po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
		// The client is read after the result set is closed, with its own query.
		po.setInvoiceHeaderClient(loadClient(po.getID()));
	}

	private InvoiceHeaderClient loadClient(long invoiceHeaderID) throws ServerArchipelException {
		// An invoice without a row in INVOICEHEADERCLIENT has no client object.
		Object clientID = selectValue("select CLIENT_LINK_ID from INVOICEHEADERCLIENT where INVOICEHEADER_ID = ?", invoiceHeaderID);
		if (clientID == null) {
			return null;
		}
		InvoiceHeaderClient client = new InvoiceHeaderClient(invoiceHeaderID);
		// The value arrives as a generic object from getObject, so it goes through Number to get a
		// long.
		client.setClient(new Client(((Number) clientID).longValue()));
		return client;
	}

	/**
	 * Reads the lines of the invoice, its customer and bill-to customer as an invoice needs them, and
	 * its frequency, business unit, currency and contact person.
	 */
	@Override
	public void loadDetails(InvoiceHeader po) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The lines are selected by this header's ID.
		sc.addCondition("invoiceHeader", 1, po.getID(), 9);
		ArrayList lines = pdInvoiceLine.getCollection(sc, true);
		// Each line gets this header object as its header, so lines and header refer to the same
		// instance.
		for (Object line : lines) {
			((InvoiceLine) line).setInvoiceHeader(po);
		}
		po.setInvoiceLines(lines);
		// A missing customer or bill-to customer is skipped.
		for (Customer customer : new Customer[] { po.getCustomer(), po.getBillToCustomer() }) {
			if (customer != null) {
				pdCustomer.loadCustomerInfoForInvoice(customer);
			}
		}
		for (PersistentObject reference : new PersistentObject[] { po.getInvoiceFrequency(), po.getInvoiceBusinessUnit(), po.getCurrency(),
				po.getContactPerson() }) {
			genericLoadInfo(reference);
		}
	}

	/**
	 * Creates the lines of the new invoice and its client.
	 */
	@Override
	protected void actionsAfterCreatePO(InvoiceHeader po) throws ServerArchipelException {
		// Each line is linked to the header before it is created, so it is stored with the ID that
		// create just assigned.
		if (po.getInvoiceLines() != null) {
			for (Object o : po.getInvoiceLines()) {
				InvoiceLine line = (InvoiceLine) o;
				line.setInvoiceHeader(po);
				pdInvoiceLine.create(line);
			}
		}
		// The client row is written only when both the client record and its client object are
		// present.
		if (po.getInvoiceHeaderClient() != null && po.getInvoiceHeaderClient().getClient() != null) {
			executeUpdate("insert into INVOICEHEADERCLIENT (INVOICEHEADER_ID, CLIENT_LINK_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", po.getID(),
					po.getInvoiceHeaderClient().getClient().getID(), getSysUserID(), new Timestamp(System.currentTimeMillis()));
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Records pointing at the lines are deleted first, in the order of LINE_TABLES, then the
		// lines, then the other records of the header.
		for (String table : LINE_TABLES) {
			executeUpdate("delete from " + table + " where INVOICELINE_ID in (select INVOICELINE_ID from INVOICELINE where INVOICEHEADER_ID = ?)", id);
		}
		removeRecords("INVOICELINE", "INVOICEHEADER_ID", id);
		for (String table : HEADER_TABLES) {
			removeRecords(table, "INVOICEHEADER_ID", id);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The columns carry the alias IH used by SELECT, and a reference property is accepted both
		// as its name and with .ID; anything else throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "IH.INVOICEHEADER_ID";
		case "invoiceNumber":
			return "IH.INVOICENUMBER";
		case "invoiceDate":
			return "IH.INVOICEDATE";
		case "customer":
		case "customer.ID":
			return "IH.DELTOCUSTOMER_LINK_ID";
		case "billToCustomer":
		case "billToCustomer.ID":
			return "IH.BILLTOCUSTOMER_LINK_ID";
		case "debtor":
		case "debtor.ID":
			return "IH.DEBTOR_ID";
		case "invoiceBusinessUnit":
		case "invoiceBusinessUnit.ID":
			return "IH.INVOICEBUSINESSUNIT_ID";
		case "status":
		case "status.ID":
			return "IH.STATUS_ID";
		case "documentType":
			return "IH.DOCUMENTTYPE";
		case "invoiceType":
			return "IH.INVOICETYPE";
		case "routeControl":
		case "routeControl.ID":
			return "IH.ROUTECONTROL_ID";
		case "parentInvoiceHeaderID":
			return "IH.PARENTINVOICEHEADER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Appends the given clause to SELECT, binds params in order and reads each row with read;
	 * after a handled failure the rows read so far are returned.
	 */
	private ArrayList<InvoiceHeader> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<InvoiceHeader> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new InvoiceHeader()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<InvoiceHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<InvoiceHeader> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without criteria every header is returned, ordered by invoice number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by IH.INVOICENUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new InvoiceHeader()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Returns the first column of the first row, or null when there is no row or a handled failure
	 * occurs.
	 */
	private Object selectValue(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * As selectValue, but reads the column as a date; an aggregate over no rows gives null here.
	 */
	private java.sql.Date selectDate(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getDate(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Returns the number of changed rows, or 0 after a handled failure.
	 */
	private int executeUpdate(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	private long invoicedStatusID() throws ServerArchipelException {
		// The status of final invoices, code IN with value 1, looked up for the session's locale.
		return appServerCache.getStatusID("IN", "1", getSession().getLocale());
	}

	/**
	 * The statements of the customer with an amount left to pay: for each its invoice header,
	 * number, the amount left, and the finance charges (lines of type 13) on it.
	 */
	@Override
	public List<StatementAmountsDTO> getStatementOpenAmounts(long customerId) throws ServerArchipelException {
		List<StatementAmountsDTO> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A missing paid amount counts as 0. Example: to pay 100 and paid 40 leaves 60 and is
			// listed; paid 100 leaves 0 and is not. The finance charges are 0 when the statement
			// has no line of type 13.
			stmt = Transaction.getConnection().prepareStatement("select IH.INVOICEHEADER_ID, IH.INVOICENUMBER, IH.PAYTHISAMOUNT - nvl(IH.PAIDAMOUNT, 0),"
					+ " (select nvl(sum(IL.AMOUNT), 0) from INVOICELINE IL join INVOICELINETYPE ILT on ILT.INVOICELINETYPE_ID = IL.INVOICELINETYPE_ID"
					+ " where IL.INVOICEHEADER_ID = IH.INVOICEHEADER_ID and ILT.TYPE = 13)"
					+ " from INVOICEHEADER IH where IH.BILLTOCUSTOMER_LINK_ID = ? and IH.DOCUMENTTYPE = 2 and IH.PAYTHISAMOUNT - nvl(IH.PAIDAMOUNT, 0) > 0"
					+ " order by IH.INVOICEDATE");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StatementAmountsDTO statement = new StatementAmountsDTO();
				statement.setInvoiceHeaderID(rs.getLong(1));
				statement.setInvoiceNumber(rs.getLong(2));
				statement.setPayThisAmount(rs.getDouble(3));
				statement.setFinanceChargeAmount(rs.getDouble(4));
				list.add(statement);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * @return the date of the last statement of the customer, null when it has none
	 */
	@Override
	public java.sql.Date getLastCustomerStatementDate(long customerId) throws ServerArchipelException {
		// Statements are document type 2 and belong to the bill-to customer.
		return selectDate("select max(INVOICEDATE) from INVOICEHEADER where BILLTOCUSTOMER_LINK_ID = ? and DOCUMENTTYPE = 2", customerId);
	}

	/**
	 * @return the end of the period of the last invoice of the customer with a line of the
	 *         product, size and finishing, null when there is none
	 */
	@Override
	public java.sql.Date getLastCustomerInvoicedBillingDateForPLPC(long customerId, long productId, long sizeDefinitionId, long finishingMethodId)
			throws ServerArchipelException {
		// The lines decide the match, while the date is the end of the header's period.
		return selectDate("select max(IH.ENDDATE) from INVOICEHEADER IH join INVOICELINE IL on IL.INVOICEHEADER_ID = IH.INVOICEHEADER_ID"
				+ " where IH.DELTOCUSTOMER_LINK_ID = ? and IL.PRODUCT_ID = ? and IL.SIZEDEFINITION_ID = ? and IL.FINISHINGMETHOD_ID = ?", customerId, productId,
				sizeDefinitionId, finishingMethodId);
	}

	/**
	 * The invoices (not the statements) of the customer that are invoiced and not paid in full.
	 */
	@Override
	public List<InvoiceHeader> getInvoicesForCustomer(long customerId) throws ServerArchipelException {
		// The status is bound as the second parameter; unpaid means to pay minus paid, with
		// missing paid as 0, above 0.
		return select(" where IH.BILLTOCUSTOMER_LINK_ID = ? and IH.DOCUMENTTYPE = 1 and IH.STATUS_ID = ? and IH.PAYTHISAMOUNT - nvl(IH.PAIDAMOUNT, 0) > 0"
				+ " order by IH.INVOICEDATE", customerId, invoicedStatusID());
	}

	/**
	 * Whether an invoice was made for the debtor of the billing information (and, unless
	 * delToCustomerID is -1, for that customer) dated after dateFrom up to dateTo.
	 */
	@Override
	public boolean existsGeneratedInvoiceInPeriod(long billingInfoID, java.sql.Date dateFrom, java.sql.Date dateTo, long delToCustomerID)
			throws ServerArchipelException {
		// dateFrom is exclusive and dateTo inclusive: an invoice dated exactly on dateFrom is not
		// found. The customer ID is appended to the text only when it is not -1, and the query
		// stops at the first match.
		return selectValue("select 1 from INVOICEHEADER where DEBTOR_ID = ? and DOCUMENTTYPE = 1 and INVOICEDATE > ? and INVOICEDATE <= ?"
				+ (delToCustomerID != -1 ? " and DELTOCUSTOMER_LINK_ID = " + delToCustomerID : "") + " and rownum = 1", billingInfoID, dateFrom, dateTo) != null;
	}

	/**
	 * The invoices of the business units of the plant imported from the ERP system and not taxed
	 * yet (invoice type 3), with their lines.
	 */
	@Override
	public List<InvoiceHeader> getAllERPInvoicesNotYetTaxed(Plant plant) throws ServerArchipelException {
		// Each invoice then gets its lines and references through loadDetails, with one set of
		// queries per invoice.
		ArrayList<InvoiceHeader> invoices = select(" where IH.INVOICETYPE = 3 and IH.INVOICEBUSINESSUNIT_ID in"
				+ " (select BUSINESSUNIT_ID from BUSINESSUNIT where PLANT_ID = ?) order by IH.INVOICENUMBER", plant.getID());
		for (InvoiceHeader invoice : invoices) {
			loadDetails(invoice);
		}
		return invoices;
	}

	/**
	 * The invoices of the route control without any extended line have nothing to tax: their tax
	 * status becomes 0 (done).
	 */
	@Override
	public void updateTaxStatusForRouteControlIDBasedOnInvoiceLineExtend(long routeControlID) throws ServerArchipelException {
		// Only invoices of the route control with no line marked EXTEND = 'Y' are changed;
		// invoices without an extra-info row are not affected.
		executeUpdate("update INVOICEHEADEREXTRAINFO set TAXSTATUS = 0 where INVOICEHEADER_ID in (select IH.INVOICEHEADER_ID from INVOICEHEADER IH"
				+ " where IH.ROUTECONTROL_ID = ? and not exists (select 1 from INVOICELINE IL where IL.INVOICEHEADER_ID = IH.INVOICEHEADER_ID"
				+ " and IL.EXTEND = 'Y'))", routeControlID);
	}

	// ---- the cleanup of invoices

	/**
	 * Collects the invoices to clean up in TMPINVOICEHEADERCLEANUP.
	 */
	@Override
	public void actionsBeforeCleanUp(ProxyCallbackProgressListener pl, ArrayList invoiceHeaders) throws ServerArchipelException {
		// The table is emptied first, so that IDs from an earlier run are not cleaned up again.
		executeUpdate("delete from " + CLEANUP_TABLE);
		for (Object ih : invoiceHeaders) {
			// One insert per invoice of the collection.
			executeUpdate("insert into " + CLEANUP_TABLE + " (INVOICEHEADER_ID) values (?)", ((InvoiceHeader) ih).getID());
		}
		if (pl != null) {
			// One progress step for the whole collection.
			pl.incrementBar();
		}
	}

	/**
	 * Leaves the invoices with an outstanding straight even return out of the cleanup.
	 */
	@Override
	public void removeInvoicesWithOustandingSERfromCollection(ArrayList invoiceHeaders) {
		try {
			for (Object ih : invoiceHeaders) {
				// Each listed invoice is taken out of the cleanup table, so the clean methods no
				// longer touch it; failures are logged only.
				executeUpdate("delete from " + CLEANUP_TABLE + " where INVOICEHEADER_ID = ?", ((InvoiceHeader) ih).getID());
			}
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, CLEANUP_TABLE);
		}
	}

	/**
	 * The number of steps of cleanAdditionalInfo: the tables of the lines, the lines, the tables
	 * of the headers and the headers.
	 */
	@Override
	public int countStepsCleanAdditionalInfo() {
		// With 10 line tables and 5 header tables this gives 17, one per step call in
		// cleanAdditionalInfo.
		return LINE_TABLES.length + 1 + HEADER_TABLES.length + 1;
	}

	/**
	 * The number of steps of cleanAdditionalInfoOldFinal: the tables of the lines.
	 */
	@Override
	public int countStepsCleanAdditionalInfoOldFinal() {
		return LINE_TABLES.length;
	}

	/**
	 * Removes what belongs to the collected invoices: the records of their lines, their lines, the
	 * records of the headers and, with deleteInvoices, the headers. With restore the data the
	 * invoices were made from is kept for a new run (the cut-off dates are restored separately).
	 */
	@Override
	public void cleanAdditionalInfo(ProxyCallbackProgressListener pl, ArrayList invoiceHeaders, boolean deleteInvoices, boolean restore)
			throws ServerArchipelException {
		// Every delete below selects its invoices through the cleanup table, not through the list
		// passed in.
		String ofCollected = " where INVOICEHEADER_ID in (select INVOICEHEADER_ID from " + CLEANUP_TABLE + ")";
		for (String table : LINE_TABLES) {
			// The line records go before the lines because they are found through INVOICELINE.
			executeUpdate("delete from " + table + " where INVOICELINE_ID in (select INVOICELINE_ID from INVOICELINE" + ofCollected + ")");
			step(pl);
		}
		executeUpdate("delete from INVOICELINE" + ofCollected);
		step(pl);
		for (String table : HEADER_TABLES) {
			executeUpdate("delete from " + table + ofCollected);
			step(pl);
		}
		// The last step is counted even when the headers stay, so the total still matches
		// countStepsCleanAdditionalInfo.
		if (deleteInvoices) {
			executeUpdate("delete from INVOICEHEADER" + ofCollected);
		}
		step(pl);
	}

	private static void step(ProxyCallbackProgressListener pl) {
		if (pl != null) {
			pl.incrementBar();
		}
	}

	/**
	 * Removes the collected final invoices as cleanAdditionalInfo does and writes the number of
	 * each removed invoice to the log.
	 */
	@Override
	public void cleanAdditionalInfoFinal(ProxyCallbackProgressListener pl, ArrayList invoiceHeaders, boolean restore, FileWriter log)
			throws ServerArchipelException {
		// The headers are always deleted here; the log lines come from the objects in memory
		// afterwards, each ended by CR LF.
		cleanAdditionalInfo(pl, invoiceHeaders, true, restore);
		if (log != null) {
			try {
				for (Object ih : invoiceHeaders) {
					log.write(((InvoiceHeader) ih).getInvoiceNumber() + "\r\n");
				}
			} catch (IOException e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Removes the records of the lines of the collected old final invoices; headers and lines stay.
	 */
	@Override
	public void cleanAdditionalInfoOldFinal(ProxyCallbackProgressListener pl, ArrayList invoiceHeaders) throws ServerArchipelException {
		// One delete and one step per line table, 10 in all, as
		// countStepsCleanAdditionalInfoOldFinal says.
		for (String table : LINE_TABLES) {
			executeUpdate("delete from " + table + " where INVOICELINE_ID in (select IL.INVOICELINE_ID from INVOICELINE IL where IL.INVOICEHEADER_ID in"
					+ " (select INVOICEHEADER_ID from " + CLEANUP_TABLE + "))");
			step(pl);
		}
	}

	/**
	 * Sets the cut-off date of the activities of the customers of the collected invoices back to
	 * the day before the earliest period start of their invoices.
	 */
	@Override
	public void restoreCutOffDate() throws ServerArchipelException {
		// Reads the headers of the cleanup table, so it must run before cleanAdditionalInfo
		// deletes them.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<Long, java.sql.Date> starts = new HashMap<>();
		try {
			// One row per delivery customer with the earliest period start among its collected
			// invoices.
			stmt = Transaction.getConnection().prepareStatement("select IH.DELTOCUSTOMER_LINK_ID, min(IH.STARTDATE) from INVOICEHEADER IH where"
					+ " IH.INVOICEHEADER_ID in (select INVOICEHEADER_ID from " + CLEANUP_TABLE + ") group by IH.DELTOCUSTOMER_LINK_ID");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Customers whose collected invoices all lack a start date are left out.
				if (rs.getDate(2) != null) {
					starts.put(rs.getLong(1), rs.getDate(2));
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		for (Map.Entry<Long, java.sql.Date> start : starts.entrySet()) {
			// A start date S sets the cut-off to S minus one day, only for activities whose
			// cut-off is on or after S; earlier cut-offs stay as they are.
			executeUpdate("update CUSTOMERACTIVITIES set CUTOFFDATE = ? where CUSTOMER_ID = ? and CUTOFFDATE >= ?",
					ABSDateUtils.getDatePlusDays(start.getValue(), -1), start.getKey(), start.getValue());
		}
	}

	/**
	 * Empties TMPINVOICEHEADERCLEANUP.
	 */
	@Override
	public void actionsAfterCleanUp(ProxyCallbackProgressListener pl, ArrayList invoiceHeaders, boolean oldFinalInvoices) throws ServerArchipelException {
		// Ends the run: the next actionsBeforeCleanUp starts from an empty table.
		executeUpdate("delete from " + CLEANUP_TABLE);
		step(pl);
	}

	/**
	 * The children of the consolidated invoice (not the invoice itself).
	 */
	public ArrayList<InvoiceHeader> getChildrenOfConsolidatedInvoice(long parentInvoiceHeaderID) throws ServerArchipelException {
		// The ID is bound twice; the second copy excludes the parent, whose own
		// PARENTINVOICEHEADER_ID may point at itself.
		return select(" where IH.PARENTINVOICEHEADER_ID = ? and IH.INVOICEHEADER_ID <> ? order by IH.INVOICENUMBER", parentInvoiceHeaderID,
				parentInvoiceHeaderID);
	}

	/**
	 * The invoices that an invoice job schedule made for the business unit, the final ones
	 * (status IN 1) or the test ones (IN 2).
	 */
	@Override
	public ArrayList getInvoiceHeadersForSchedule(long invoiceJobScheduleID, long invoiceBusinessUnitID, boolean finalInvoices) throws ServerArchipelException {
		// Relies on INVOICEJOBSCHEDULE_ID, which is not among COLUMNS and so is never written by
		// create or store.
		return select(" where IH.INVOICEJOBSCHEDULE_ID = ? and IH.INVOICEBUSINESSUNIT_ID = ? and IH.STATUS_ID = ? order by IH.INVOICENUMBER",
				invoiceJobScheduleID, invoiceBusinessUnitID, appServerCache.getStatusID("IN", finalInvoices ? "1" : "2", getSession().getLocale()));
	}

	/**
	 * The invoices to clean up: 1 the test (virtual) invoices, 2 the final invoices, 3 the old
	 * final invoices up to toDate; within the cluster and invoice frequency (-1 any), the customer
	 * numbers (unless allCustomers), the invoice numbers (when minInvoiceNr is set) and the
	 * invoice dates, without the customers of a cluster when excludeCustInACluster. With pwbClients
	 * (unless allClients) only invoices of the clients in the number range. With
	 * cleanRevenueInvoices only revenue documents (document type 4), otherwise no revenue
	 * documents. pwbCustomers with pwbSelection 1 keeps only invoices with a client, 2 only
	 * invoices without.
	 */
	@Override
	public ArrayList getInvoicesToDelete(int actionType, long clusterID, long invoiceFrequencyID, long minCustomerNr, long maxCustomerNr, long minInvoiceNr,
			long maxInvoiceNr, java.sql.Date fromDate, java.sql.Date toDate, boolean excludeCustInACluster, boolean pwbCustomers, int pwbSelection,
			boolean allCustomers, boolean pwbClients, boolean allClients, long minClientNo, long maxClientNo, boolean cleanRevenueInvoices)
			throws ServerArchipelException {
		// The join to CUSTOMER provides C for the customer number range.
		StringBuilder where = new StringBuilder(" join CUSTOMER C on C.CUSTOMER_ID = IH.DELTOCUSTOMER_LINK_ID where IH.STATUS_ID = ?");
		List<Object> params = new ArrayList<>();
		// Action type 1 selects status IN 2; types 2 and 3 select IN 1.
		params.add(appServerCache.getStatusID("IN", actionType == 1 ? "2" : "1", getSession().getLocale()));
		where.append(cleanRevenueInvoices ? " and IH.DOCUMENTTYPE = 4" : " and IH.DOCUMENTTYPE <> 4");
		// A cluster above 0 takes precedence; the exclusion of clustered customers applies only
		// without one.
		if (clusterID > 0) {
			where.append(" and IH.DELTOCUSTOMER_LINK_ID in (select CUSTOMER_ID from CUSTOMERSPERCLUSTER where CLUSTER_ID = ?)");
			params.add(clusterID);
		} else if (excludeCustInACluster) {
			where.append(" and IH.DELTOCUSTOMER_LINK_ID not in (select CUSTOMER_ID from CUSTOMERSPERCLUSTER)");
		}
		if (invoiceFrequencyID > 0) {
			where.append(" and IH.INVOICEFREQUENCY_ID = ?");
			params.add(invoiceFrequencyID);
		}
		// The customer range is applied only when maxCustomerNr is above 0.
		if (!allCustomers && maxCustomerNr > 0) {
			where.append(" and C.CUSTOMERNUMBER between ? and ?");
			params.add(minCustomerNr);
			params.add(maxCustomerNr);
		}
		// The invoice range is triggered by minInvoiceNr alone; maxInvoiceNr is bound as given.
		if (minInvoiceNr > 0) {
			where.append(" and IH.INVOICENUMBER between ? and ?");
			params.add(minInvoiceNr);
			params.add(maxInvoiceNr);
		}
		// Type 3 takes every invoice up to toDate. Otherwise a fromDate with no toDate selects
		// that single day.
		if (actionType == 3) {
			where.append(" and IH.INVOICEDATE <= ?");
			params.add(toDate);
		} else if (fromDate != null) {
			where.append(" and IH.INVOICEDATE between ? and ?");
			params.add(fromDate);
			params.add(toDate != null ? toDate : fromDate);
		}
		// The exists clause is left open so that the client number condition can be added inside
		// it before closing.
		String withClient = "exists (select 1 from INVOICEHEADERCLIENT IHC where IHC.INVOICEHEADER_ID = IH.INVOICEHEADER_ID";
		// pwbSelection values other than 1 and 2 add no client condition.
		if (pwbCustomers && pwbSelection == 1) {
			where.append(" and ").append(withClient).append(")");
		} else if (pwbCustomers && pwbSelection == 2) {
			where.append(" and not ").append(withClient).append(")");
		}
		if (pwbClients && !allClients) {
			where.append(" and ").append(withClient).append(" and IHC.CLIENT_LINK_ID in (select CLIENT_ID from CLIENT where CLIENTNUMBER between ? and ?))");
			params.add(minClientNo);
			params.add(maxClientNo);
		}
		// params grew in the same order as the placeholders were appended.
		return select(where.append(" order by IH.INVOICENUMBER").toString(), params.toArray());
	}

	// ---- the history invoice data per cost center

	/**
	 * Empties TMPCLEANUPHISTINVDATA.
	 */
	@Override
	public void deleteTempTableInvoiceHeadersForCleanUpHistInvData() throws ServerArchipelException {
		// Must run before getInvoiceHeadersForCleanUpHistInvData, which adds rows without emptying
		// the table.
		executeUpdate("delete from " + HIST_INV_DATA_TABLE);
	}

	/**
	 * The invoices with history data per cost center (status 1) dated more than a year ago; they
	 * are collected in TMPCLEANUPHISTINVDATA.
	 */
	public ArrayList getInvoiceHeadersForCleanUpHistInvData(ScheduledProcessLogFile log) throws ServerArchipelException {
		// The cut-off is today, truncated, minus one year; an invoice dated on that day is not
		// included, since the comparison is strict.
		executeUpdate("insert into " + HIST_INV_DATA_TABLE + " (INVOICEHEADER_ID) select INVOICEHEADER_ID from INVOICEHEADER"
				+ " where COSTCENTERHISTINVDATASTATUS = 1 and INVOICEDATE < ?", ABSDateUtils.getDatePlusYears(ABSDateUtils.getTruncSysdate(), -1));
		// Reads back every ID in the table, including rows left from earlier inserts.
		ArrayList<InvoiceHeader> invoices = select(" where IH.INVOICEHEADER_ID in (select INVOICEHEADER_ID from " + HIST_INV_DATA_TABLE + ")"
				+ " order by IH.INVOICENUMBER");
		if (log != null) {
			log.addMessageLinePlusNewLine(invoices.size() + " invoices with history data per cost center");
		}
		return invoices;
	}

	/**
	 * Sets the status of the history data per cost center of the invoice (1 present, 2 cleaned
	 * up).
	 */
	@Override
	public void updateCostCenterHistInvDataStatus(long invoiceHeaderID, long status) throws ServerArchipelException {
		// Also changes which invoices a later getInvoiceHeadersForCleanUpHistInvData collects,
		// since that selects status 1.
		executeUpdate("update INVOICEHEADER set COSTCENTERHISTINVDATASTATUS = ? where INVOICEHEADER_ID = ?", status, invoiceHeaderID);
	}

	// ---- amounts, status and exports

	/**
	 * Recomputes the totals of the invoice from its stored lines: with updateTotal the amount
	 * excluding VAT (the sum of the line amounts), with updatePayThisAmount the amount to pay (that
	 * sum, plus the taxes of the lines with withTaxes, minus the pre-billed amount with
	 * withPreBilled). The header object gets the new amounts too.
	 */
	public void updateInvoiceHeaderAmounts(InvoiceHeader invoiceHeader, boolean updateTotal, boolean updatePayThisAmount, boolean withPreBilled,
			boolean withTaxes) throws ServerArchipelException {
		// Sums over no rows give 0, so an invoice without lines or taxes gets totals of 0.
		Object lines = selectValue("select nvl(sum(AMOUNT), 0) from INVOICELINE where INVOICEHEADER_ID = ?", invoiceHeader.getID());
		Object taxes = selectValue("select nvl(sum(T.AMOUNT), 0) from INVOICELINETAX T join INVOICELINE IL on IL.INVOICELINE_ID = T.INVOICELINE_ID"
				+ " where IL.INVOICEHEADER_ID = ?", invoiceHeader.getID());
		double total = lines != null ? ((Number) lines).doubleValue() : 0;
		if (updateTotal) {
			invoiceHeader.setTotalAmountExclVAT(total);
		}
		if (updatePayThisAmount) {
			double pay = total + (withTaxes && taxes != null ? ((Number) taxes).doubleValue() : 0) - (withPreBilled ? invoiceHeader.getPreBilledAmount() : 0);
			invoiceHeader.setPayThisAmount(pay);
		}
		// Both columns are written from the object, so an amount not recomputed is stored as the
		// object currently holds it.
		executeUpdate("update INVOICEHEADER set TOTALAMOUNTEXCLVAT = ?, PAYTHISAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEHEADER_ID = ?",
				invoiceHeader.getTotalAmountExclVAT(), invoiceHeader.getPayThisAmount(), getSysUserID(), new Timestamp(System.currentTimeMillis()),
				invoiceHeader.getID());
	}

	/**
	 * Sets the status of the invoice.
	 */
	public void updateStatus(long invoiceHeaderID, long statusID) throws ServerArchipelException {
		// The user and timestamp are set together with the status.
		executeUpdate("update INVOICEHEADER set STATUS_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEHEADER_ID = ?", statusID, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), invoiceHeaderID);
	}

	/**
	 * The final invoices of the debtors of the master account dated fromDate to toDate, with their
	 * business unit (and its plant) and debtor loaded.
	 */
	@Override
	public ArrayList<InvoiceHeader> getInvoicesForAvenanceExport(long masterAccountID, java.sql.Date fromDate, java.sql.Date toDate) throws ServerArchipelException {
		// The debtors are the customers of the master account; the invoices are ordered by date,
		// then number.
		ArrayList<InvoiceHeader> invoices = select(" where IH.STATUS_ID = ? and IH.DOCUMENTTYPE = 1 and IH.INVOICEDATE between ? and ? and IH.DEBTOR_ID in"
				+ " (select CUSTOMER_ID from CUSTOMER where MASTERACCOUNT_ID = ?) order by IH.INVOICEDATE, IH.INVOICENUMBER", invoicedStatusID(),
				fromDate, toDate, masterAccountID);
		for (InvoiceHeader invoice : invoices) {
			// The plant is reached through the business unit, so the business unit is loaded
			// first.
			genericLoadInfo(invoice.getInvoiceBusinessUnit());
			genericLoadInfo(invoice.getInvoiceBusinessUnit().getPlant());
			genericLoadInfo(invoice.getDebtor());
		}
		return invoices;
	}

	/**
	 * Writes the final invoices of the plant not exported yet to the file of the setting
	 * EXPORTARINVOICEFILE for the accounts receivable of Oracle, one line per invoice with its
	 * fields separated by "|": number, date, bill-to customer number, due date, currency, amount
	 * excluding VAT, amount to pay and document type; the invoices are marked exported.
	 */
	public void exportOracleAccountReceivableInvoiceInfo(PlantProcess plantProcess, NumberFormat numberFormat) throws ServerArchipelException {
		Plant plant = plantProcess.getPlant();
		String fileName = systemSettingsAndModulesMgr.getStringSettingValue(plant, "EXPORTARINVOICEFILE");
		// A missing or blank setting throws before any query runs or any file is touched.
		if (fileName == null || fileName.isBlank()) {
			throw new ServerArchipelException(getResourceBundle().getString("msgErrSysSetting") + " EXPORTARINVOICEFILE");
		}
		int charsetSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "EXPORTCHARSET");
		// An invoice with no export flag counts as not exported.
		String where = " where IH.STATUS_ID = ? and nvl(IH.EXPORTEDTOBOOKKEEPING, 'N') = 'N' and IH.INVOICEBUSINESSUNIT_ID in"
				+ " (select BUSINESSUNIT_ID from BUSINESSUNIT where PLANT_ID = ?)";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Writer writer = null;
		List<Long> exported = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select IH.INVOICENUMBER, IH.INVOICEDATE, CB.CUSTOMERNUMBER, IH.PAYMENTTERMSDUEDATE, CU.CODE,"
					+ " IH.TOTALAMOUNTEXCLVAT, IH.PAYTHISAMOUNT, IH.DOCUMENTTYPE, IH.INVOICEHEADER_ID from INVOICEHEADER IH"
					+ " left outer join CUSTOMER CB on CB.CUSTOMER_ID = IH.BILLTOCUSTOMER_LINK_ID left outer join CURRENCY CU on CU.CURRENCY_ID = IH.CURRENCY_ID"
					+ where + " order by IH.INVOICENUMBER");
			stmt.setLong(1, invoicedStatusID());
			stmt.setLong(2, plant.getID());
			rs = stmt.executeQuery();
			// The file is opened only after the query has run, and is overwritten, not appended
			// to.
			writer = new OutputStreamWriter(new FileOutputStream(fileName, false), ABSStringUtils.getCharsetForSystemSetting(charsetSetting));
			while (rs.next()) {
				// String.valueOf writes an absent date or currency code as the text null; the
				// amounts use the given format.
				writer.write(String.join("|", String.valueOf(rs.getLong(1)), String.valueOf(rs.getDate(2)), String.valueOf(rs.getLong(3)),
						String.valueOf(rs.getDate(4)), String.valueOf(rs.getString(5)), numberFormat.format(rs.getDouble(6)), numberFormat.format(rs.getDouble(7)),
						String.valueOf(rs.getInt(8))) + "\r\n");
				// IDs are collected and marked only after the file is closed.
				exported.add(rs.getLong(9));
			}
		} catch (SQLException | IOException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, fileName);
				}
			}
		}
		// After a handled failure the invoices written before it are still marked exported.
		for (long invoiceId : exported) {
			executeUpdate("update INVOICEHEADER set EXPORTEDTOBOOKKEEPING = 'Y' where INVOICEHEADER_ID = ?", invoiceId);
		}
	}

	/**
	 * Hands the final invoices of the document type dated dateFrom to dateTo of the business units
	 * (BusinessUnit objects or IDs, all of the plant when none are given) to the exporter as
	 * collections from the bank accounts of their debtors, and marks them exported; with
	 * paymentMethod only the debtors paying by automatic collection (payment method 1) count.
	 */
	@Override
	public void collectDataAndCallExportClieop03(ExportAutomaticCollectionFileClieop03 exporter, ArrayList dependents, Date dateFrom, Date dateTo,
			long plantId, long documentTypeId, boolean paymentMethod) throws ServerArchipelException {
		// The IBAN is used when present, else the bank account; the amount is what is left to pay.
		StringBuilder sql = new StringBuilder("select IH.INVOICEHEADER_ID, IH.INVOICENUMBER, IH.PAYTHISAMOUNT - nvl(IH.PAIDAMOUNT, 0), D.NAME,"
				+ " nvl(CBI.IBANNO, CBI.BANKACCOUNT) from INVOICEHEADER IH join CUSTOMER D on D.CUSTOMER_ID = IH.DEBTOR_ID"
				+ " left outer join CUSTOMERBILLINGINFO CBI on CBI.CUSTOMER_ID = IH.DEBTOR_ID where IH.STATUS_ID = ? and IH.DOCUMENTTYPE = ?"
				+ " and IH.INVOICEDATE between ? and ? and nvl(IH.EXPORTCLIEOP03, 'N') = 'N' and IH.INVOICEBUSINESSUNIT_ID in"
				+ " (select BUSINESSUNIT_ID from BUSINESSUNIT where PLANT_ID = ?)");
		// The parameters follow the placeholders: status, document type, both dates converted to
		// SQL dates, plant.
		List<Object> params = new ArrayList<>(List.of(invoicedStatusID(), documentTypeId, new java.sql.Date(dateFrom.getTime()),
				new java.sql.Date(dateTo.getTime()), plantId));
		if (dependents != null && !dependents.isEmpty()) {
			sql.append(" and ").append(prepareConditionsForSqlInSplitted("IH.INVOICEBUSINESSUNIT_ID", dependents.size()));
			for (Object businessUnit : dependents) {
				// Each dependent may be a business unit object or a plain number ID; one parameter
				// is added per dependent, in list order.
				params.add(businessUnit instanceof PersistentObject ? ((PersistentObject) businessUnit).getID() : ((Number) businessUnit).longValue());
			}
		}
		if (paymentMethod) {
			sql.append(" and D.PAYMENTMETHOD = 1");
		}
		List<Long> exported = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.append(" order by IH.INVOICENUMBER").toString());
			for (int i = 0; i < params.size(); i++) {
				stmt.setObject(i + 1, params.get(i));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Invoices with nothing left to pay, or an overpaid one, are skipped and not
				// marked.
				if (rs.getDouble(3) > 0) {
					exporter.addCollection(rs.getString(5), rs.getString(4), rs.getLong(2), rs.getDouble(3));
					exported.add(rs.getLong(1));
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		for (long invoiceId : exported) {
			// Marking happens after the result set is closed, one update per invoice.
			updateExportClieop03(invoiceId);
		}
	}

	@Override
	public void updateExportClieop03(long invoiceId) throws ServerArchipelException {
		executeUpdate("update INVOICEHEADER set EXPORTCLIEOP03 = 'Y' where INVOICEHEADER_ID = ?", invoiceId);
	}

	// ---- payments

	/**
	 * Books the payment: it becomes a credit AR transaction of its customer, applied to the open
	 * debit transactions of the customer, the invoice whose number is the reference of the payment
	 * first, then the oldest; the invoices get the amounts as paid. What is left stays an open
	 * credit. The payment is marked processed (status 3; 4 when booked as an open credit) by the user.
	 */
	@Override
	public void processPaymentTransaction(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException {
		// The credit is created first for the full payment amount, so every cash application can
		// refer to it.
		ARTransaction credit = createCredit(paymentTransaction, remark);
		double remaining = paymentTransaction.getAmount();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Object[]> debits = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select ARTRANSACTION_ID, INVOICEHEADER_ID, AMOUNT - TOTALAPPLIEDAMOUNT from ARTRANSACTION"
					+ " where BILLTOCUSTOMER_LINK_ID = ? and DEBITCREDIT = 'D' and ISOPEN_YN = 'Y'"
					+ " order by case when to_char(INVOICENUMBER) = ? then 0 else 1 end, ARTRANSACTIONDATE, ARTRANSACTION_ID");
			stmt.setLong(1, paymentTransaction.getCustomerLink().getID());
			stmt.setString(2, paymentTransaction.getReference());
			rs = stmt.executeQuery();
			while (rs.next()) {
				debits.add(new Object[] { rs.getLong(1), rs.getLong(2), rs.getDouble(3) });
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		for (Object[] debit : debits) {
			// Stops as soon as the payment is used up; the rest of the debits stay as they are.
			if (remaining <= 0) {
				break;
			}
			// Each debit gets at most its open amount. Example: 150 against open debits of 100
			// (the referenced one) and 80 applies 100, then 50, leaving 30 open on the second; 250
			// would apply 100 and 80 and leave 70 unapplied.
			double applied = Math.min(remaining, (Double) debit[2]);
			CashApplication application = new CashApplication();
			application.setCreditARTransaction(credit);
			application.setDebitARTransaction(new ARTransaction((Long) debit[0]));
			application.setAmount(applied);
			application.setApplyDate(paymentTransaction.getPaymentDate());
			application.setApplyTimestamp(new Timestamp(System.currentTimeMillis()));
			application.setApplySystemUserID(systemUserID);
			pdCashApplication.create(application);
			pdARTransaction.updateAfterCreateCashApplication(application.getDebitARTransaction(), application);
			// The invoice's paid amount grows by what was applied, with a missing paid amount
			// taken as 0.
			executeUpdate("update INVOICEHEADER set PAIDAMOUNT = nvl(PAIDAMOUNT, 0) + ? where INVOICEHEADER_ID = ?", applied, debit[1]);
			remaining -= applied;
		}
		// Status 3 is set even when no open debit was found.
		markProcessed(paymentTransaction, credit, systemUserID, 3);
	}

	/**
	 * Books the payment as an open credit AR transaction of its customer and marks it processed.
	 */
	@Override
	public void processOpenCredit(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException {
		// Status 4 marks a payment booked only as an open credit, with nothing applied.
		markProcessed(paymentTransaction, createCredit(paymentTransaction, remark), systemUserID, 4);
	}

	/**
	 * Builds an open credit for the full payment amount, carrying the payment's reference as remit
	 * identification.
	 */
	private ARTransaction createCredit(PaymentTransaction paymentTransaction, String remark) throws ServerArchipelException {
		ARTransaction credit = new ARTransaction();
		credit.setBusinessUnit(paymentTransaction.getBusinessUnit());
		credit.setBillToCustomerLinK(paymentTransaction.getCustomerLink());
		credit.setDebitCredit("C");
		credit.setArtransactionDate(paymentTransaction.getPaymentDate());
		credit.setCurrency(paymentTransaction.getCurrency());
		credit.setAmount(paymentTransaction.getAmount());
		credit.setIsOpen_YN(true);
		credit.setPaymenttype(paymentTransaction.getPaymenttype());
		credit.setRemitIdentification(paymentTransaction.getReference());
		credit.setRemark(remark);
		pdARTransaction.create(credit);
		return credit;
	}

	private void markProcessed(PaymentTransaction paymentTransaction, ARTransaction credit, long systemUserID, int status) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The database row and the payment object get the same timestamp, status and AR
		// transaction.
		executeUpdate("update PAYMENTTRANSACTION set STATUS = ?, PROCESSINGTIMESTAMP = ?, PROCESSINGUSER_ID = ?, ARTRANSACTION_ID = ?, TIMESTAMP = ?"
				+ " where PAYMENTTRANSACTION_ID = ?", status, now, systemUserID, credit.getID(), now, paymentTransaction.getID());
		paymentTransaction.setStatus(status);
		paymentTransaction.setProcessingTimestamp(now);
		paymentTransaction.setArtransaction(credit);
	}

	@Override
	public void loadInfoForExportFIBU(InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForExportFIBU");
	}

	@Override
	public void loadInvoiceDateForExportFIBU(InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInvoiceDateForExportFIBU");
	}

	@Override
	public int checkInvoiceNumber(long invoiceNumber, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkInvoiceNumber");
	}

	@Override
	public String loadInvoiceInfoForExportAspect4(long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInvoiceInfoForExportAspect4");
	}

	@Override
	public java.sql.Date getInvoiceDateForRouteControlAndCustomer(long ballonRoute, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceDateForRouteControlAndCustomer");
	}

	@Override
	public void updateInvHeaderPaymentTermsDescWithInvoiceNo(long invoiceId, long invoiceNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvHeaderPaymentTermsDescWithInvoiceNo");
	}

	@Override
	public java.sql.Date getLastCustomerInvoicedBillingDateforReplacement(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastCustomerInvoicedBillingDateforReplacement");
	}

	@Override
	public void updateInvoiceHeadersForShowOnWeb(ArrayList<InvoiceHeader> invoiceCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeadersForShowOnWeb");
	}

	@Override
	public void updateInvoiceHeadersForShowOnWeb(InvoiceHeader inh) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeadersForShowOnWeb");
	}

	@Override
	public int getNumberOfInvoicesForRoutes(List<Long> ballonRoutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfInvoicesForRoutes");
	}

	@Override
	public boolean hasDirectInvoicesForNonBusinessDay(long customerId, java.sql.Date openOrdersDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasDirectInvoicesForNonBusinessDay");
	}

	@Override
	public int processLossForPoolItems(long poolGroup) throws SQLException {
		throw new UnsupportedOperationException("processLossForPoolItems");
	}

	@Override
	public int processWmuWebSales(boolean isTestMode, long year) throws SQLException {
		throw new UnsupportedOperationException("processWmuWebSales");
	}

	@Override
	public int genericPurge(long customerId, long typeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("genericPurge");
	}

	@Override
	public int getNextInvoiceLineNumber(long invoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextInvoiceLineNumber");
	}

	@Override
	public int generateDpCostSpecification(long id, long invNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("generateDpCostSpecification");
	}

	@Override
	public List<DTOManageInvoiceRequest> getInvoicesForSchedulerHUTaxExport(PlantProcess invoiceExportHUTax, int plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForSchedulerHUTaxExport");
	}

	@Override
	public List<DTOManageInvoiceRequest> getInvoicesForResendHUTaxExport(int plantId, List<Long> invoiceIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForResendHUTaxExport");
	}

	@Override
	public Map<Long, Long> getContractCustomersForCustomerID(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContractCustomersForCustomerID");
	}

	@Override
	public Map<Long, InvoiceHeader> loadInvoicesForEBiz(List<Long> invoices) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInvoicesForEBiz");
	}

	@Override
	public List<InvoiceHeader> loadInvoiceInfoForTeapps(List<Long> ids) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInvoiceInfoForTeapps");
	}

	@Override
	public long getDelToCustomerID(long invoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDelToCustomerID");
	}

	@Override
	public void updateTaxStatusAndError(long invoiceId, int taxStatus, String errorMessage) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTaxStatusAndError");
	}

	@Override
	public boolean hasToDiscardPrepOrEmblemChargeOnFirstInvoice(long invoiceId, boolean exclude) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasToDiscardPrepOrEmblemChargeOnFirstInvoice");
	}

	@Override
	public boolean hasAllInvoicesTaxed(long ballonRoutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasAllInvoicesTaxed");
	}

	@Override
	public void updateTaxStatusForRouteControlID(long ballonRoutes, int taxStatus, boolean isRetry) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTaxStatusForRouteControlID");
	}

	@Override
	public void updateInvoiceCommentsForCredit(String comments, String creditInvoiceComment, long originalInvoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceCommentsForCredit");
	}

	@Override
	public java.sql.Date getCreditInvoiceDate(long originalInvoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditInvoiceDate");
	}

	@Override
	public void updateOpenPaymentValueUsed(long custId, double aSum) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateOpenPaymentValueUsed");
	}

	@Override
	public boolean existsInvoiceNotSuccessfullyTaxed(List<RouteControl> routeControlList) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInvoiceNotSuccessfullyTaxed");
	}

	@Override
	public boolean existNullTaxAreaIdsForInvoiceLines(long invoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existNullTaxAreaIdsForInvoiceLines");
	}

	@Override
	public void updateIHExtraInfoForInvoicesWithNoExtendedLines(List<Long> list, boolean b) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateIHExtraInfoForInvoicesWithNoExtendedLines");
	}

	@Override
	public java.sql.Date getOldestSettledInvoiceDate(InvoiceHeader customerData) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldestSettledInvoiceDate");
	}

	@Override
	public java.sql.Date getOldestInvoiceDateForAllContractCustomers(long deliverToCustomerID, java.sql.Date dateFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldestInvoiceDateForAllContractCustomers");
	}

	@Override
	public List<DTONumber> getCustomerAndInvoiceNumberForMissingPO(List<InvoiceHeader> customerInvoices) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerAndInvoiceNumberForMissingPO");
	}

	@Override
	public boolean hasAllInvoicesGeneratedAndTaxComplete(long ballonRoutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasAllInvoicesGeneratedAndTaxComplete");
	}

	@Override
	public boolean hasRouteOnlyDeliveryInvoices(long ballonRoutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRouteOnlyDeliveryInvoices");
	}

	@Override
	public int getRouteNumberForCancelInvoiceMoveToSelectedDay(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteNumberForCancelInvoiceMoveToSelectedDay");
	}

	@Override
	public List<String> getUnsettledInvoices(long contractCustomer, java.sql.Date maxAllowedDaysSinceInvoiceDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnsettledInvoices");
	}

	@Override
	public List<InvoiceForRouteStopDTO> getInvoicesForRouteStop(List<String> invoiceNumberList, List<String> routeDateList, List<String> stopDateList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForRouteStop");
	}

	@Override
	public List<InvoiceForRouteStopDTO> getInvoicesWhenRouteStopHasNoInvoice(List<String> invoiceNumbers, List<String> stopNumbers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesWhenRouteStopHasNoInvoice");
	}

	@Override
	public void loadInvoiceLinesForVertexBCITax(InvoiceHeader invoiceHeader, boolean includeDelivery) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInvoiceLinesForVertexBCITax");
	}

	@Override
	public void updateEmailStatusToNotApplicable(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateEmailStatusToNotApplicable");
	}

	@Override
	public List<Long> getInvoiceNumberListWhereExistsVertexTransactionLog(List<Long> invoiceNumberList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceNumberListWhereExistsVertexTransactionLog");
	}

	@Override
	public int updateVertexBatchStatus(List<Long> invoiceNumberList) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateVertexBatchStatus");
	}

	@Override
	public void updateFirstServiceDate(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateFirstServiceDate");
	}

	// ---- invoice generation

	private static java.sql.Date sqlDate(Date date) {
		// A null date stays null and an SQL date is passed through; any other date is converted by
		// its milliseconds.
		return date == null || date instanceof java.sql.Date ? (java.sql.Date) date : new java.sql.Date(date.getTime());
	}

	private long sampleStatusID() throws ServerArchipelException {
		// The status of test invoices, code IN with value 2.
		return appServerCache.getStatusID("IN", "2", getSession().getLocale());
	}

	/**
	 * @return the highest number of the invoices of the customer made by the business unit dated
	 *         dateFrom to dateTo (0 for one without a number), -1 when there is none
	 */
	@Override
	public long existsGeneratedInvoice(long customerID, long businessUnitID, Date dateFrom, Date dateTo) throws ServerArchipelException {
		// Unnumbered invoices count as 0, and no invoice at all gives null, hence -1. Example:
		// numbers 1001 and none give 1001; only unnumbered invoices give 0.
		Object number = selectValue("select max(nvl(INVOICENUMBER, 0)) from INVOICEHEADER where DELTOCUSTOMER_LINK_ID = ? and INVOICEBUSINESSUNIT_ID = ?"
				+ " and DOCUMENTTYPE = 1 and INVOICEDATE between ? and ?", customerID, businessUnitID, sqlDate(dateFrom), sqlDate(dateTo));
		return number != null ? ((Number) number).longValue() : -1;
	}

	/**
	 * Whether the business unit made a final invoice of the customer for the route control.
	 */
	@Override
	public boolean existsGeneratedInvoice(long customerID, long businessUnitID, long routeControlID) throws ServerArchipelException {
		// Stops at the first final invoice found.
		return selectValue("select 1 from INVOICEHEADER where DELTOCUSTOMER_LINK_ID = ? and INVOICEBUSINESSUNIT_ID = ? and ROUTECONTROL_ID = ?"
				+ " and STATUS_ID = ? and rownum = 1", customerID, businessUnitID, routeControlID, invoicedStatusID()) != null;
	}

	/**
	 * Whether the business unit made a sample invoice of the customer for a route control of the
	 * original driving date.
	 */
	@Override
	public boolean existsGeneratedSampleInvoice(long customerID, long businessUnitID, Date originalDrivingDate) throws ServerArchipelException {
		// The driving date is taken from the route control, not from the invoice.
		return selectValue("select 1 from INVOICEHEADER IH join ROUTECONTROL RC on RC.ROUTECONTROL_ID = IH.ROUTECONTROL_ID"
				+ " where IH.DELTOCUSTOMER_LINK_ID = ? and IH.INVOICEBUSINESSUNIT_ID = ? and RC.ORIGINALDRIVINGDATE = ? and IH.STATUS_ID = ? and rownum = 1",
				customerID, businessUnitID, sqlDate(originalDrivingDate), sampleStatusID()) != null;
	}

	/**
	 * The last final invoice, direct or periodical, of the customer dated up to invoiceDate; null
	 * when there is none.
	 */
	@Override
	public InvoiceHeader getPreviousDirectOrPeriodicalInvoice(long customerID, Date invoiceDate) throws ServerArchipelException {
		// A frequency must be set; the newest date wins, with the highest ID breaking ties, and
		// only that first row is returned.
		ArrayList<InvoiceHeader> invoices = select(" where IH.DELTOCUSTOMER_LINK_ID = ? and IH.DOCUMENTTYPE = 1 and IH.INVOICEFREQUENCY_ID is not null"
				+ " and IH.STATUS_ID = ? and IH.INVOICEDATE <= ? order by IH.INVOICEDATE desc, IH.INVOICEHEADER_ID desc", customerID, invoicedStatusID(),
				sqlDate(invoiceDate));
		return invoices.isEmpty() ? null : invoices.get(0);
	}

	/**
	 * The final invoices of the customer made by the business unit for a period overlapping
	 * dateFrom to dateTo, that is in advance; with customer activities (CustomerActivities objects)
	 * only the invoices of one of them. Empty when the period is not known.
	 */
	@Override
	public ArrayList<InvoiceHeader> getGeneratedInvoicesInAdvance(long customerID, long businessUnitID, Date dateFrom, Date dateTo,
			ArrayList customerActivities) throws ServerArchipelException {
		// Without both dates nothing can overlap, so no query runs.
		if (dateFrom == null || dateTo == null) {
			return new ArrayList<>();
		}
		// dateTo is bound before dateFrom to match the overlap test below: a period counts when it
		// starts by dateTo and ends on or after dateFrom, even if it covers the range only partly.
		List<Object> params = new ArrayList<>(List.of(customerID, businessUnitID, invoicedStatusID(), sqlDate(dateTo), sqlDate(dateFrom)));
		StringBuilder where = new StringBuilder(" where IH.DELTOCUSTOMER_LINK_ID = ? and IH.INVOICEBUSINESSUNIT_ID = ? and IH.DOCUMENTTYPE = 1"
				+ " and IH.STATUS_ID = ? and IH.STARTDATE <= ? and IH.ENDDATE >= ?");
		if (customerActivities != null && !customerActivities.isEmpty()) {
			where.append(" and exists (select 1 from ACTIVITYPERINVOICE A where A.INVOICEHEADER_ID = IH.INVOICEHEADER_ID and ")
					.append(prepareConditionsForSqlInSplitted("A.CUSTOMERACTIVITIES_ID", customerActivities.size())).append(")");
			for (Object activity : customerActivities) {
				// Each activity may be an object or a plain number ID, added in list order.
				params.add(activity instanceof PersistentObject ? ((PersistentObject) activity).getID() : ((Number) activity).longValue());
			}
		}
		return select(where.append(" order by IH.INVOICEDATE, IH.INVOICENUMBER").toString(), params.toArray());
	}

	/**
	 * Posts the numbered invoice to Axapta: writes it to AXAPTADKINVOICEEXPORT, the table the ERP
	 * reads, with posting status N (new), replacing a posting not taken yet. An invoice the ERP has
	 * posted (status P) is not posted again.
	 */
	@Override
	public void export_AxaptaDK(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// A pending posting (N) is removed first; a row with any other status stays and keeps the
		// insert below from adding another.
		executeUpdate("delete from AXAPTADKINVOICEEXPORT where INVOICEHEADER_ID = ? and POSTINGSTATUS = 'N'", invoiceHeader.getID());
		// The user and timestamp are cast because they appear in the select list of the insert,
		// not as plain values; invoices without a number above 0 are not written.
		executeUpdate("insert into AXAPTADKINVOICEEXPORT (INVOICEHEADER_ID, INVOICENUMBER, INVOICEDATE, CUSTOMERNUMBER, DEBTORNUMBER, CURRENCYCODE,"
				+ " TOTALAMOUNTEXCLVAT, PAYTHISAMOUNT, PAYMENTTERMSDUEDATE, DOCUMENTTYPE, POSTINGSTATUS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " select IH.INVOICEHEADER_ID, IH.INVOICENUMBER, IH.INVOICEDATE, CD.CUSTOMERNUMBER, CB.CUSTOMERNUMBER, CU.CODE, IH.TOTALAMOUNTEXCLVAT,"
				+ " IH.PAYTHISAMOUNT, IH.PAYMENTTERMSDUEDATE, IH.DOCUMENTTYPE, 'N', cast(? as NUMBER(19)), cast(? as TIMESTAMP) from INVOICEHEADER IH"
				+ " left outer join CUSTOMER CD on CD.CUSTOMER_ID = IH.DELTOCUSTOMER_LINK_ID left outer join CUSTOMER CB on CB.CUSTOMER_ID = IH.BILLTOCUSTOMER_LINK_ID"
				+ " left outer join CURRENCY CU on CU.CURRENCY_ID = IH.CURRENCY_ID where IH.INVOICEHEADER_ID = ? and IH.INVOICENUMBER > 0"
				+ " and not exists (select 1 from AXAPTADKINVOICEEXPORT X where X.INVOICEHEADER_ID = IH.INVOICEHEADER_ID)", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), invoiceHeader.getID());
	}

	/**
	 * The invoice, when it has a number and Axapta has not posted it yet, as a list of one.
	 */
	@Override
	public List<InvoiceHeader> getExportResendPostingToAxapta(long invoiceHeaderID) throws ServerArchipelException {
		// Returns an empty list when the invoice has no number above 0 or has a posted row with
		// status P.
		return select(" where IH.INVOICEHEADER_ID = ? and IH.INVOICENUMBER > 0 and not exists (select 1 from AXAPTADKINVOICEEXPORT X"
				+ " where X.INVOICEHEADER_ID = IH.INVOICEHEADER_ID and X.POSTINGSTATUS = 'P')", invoiceHeaderID);
	}
}
