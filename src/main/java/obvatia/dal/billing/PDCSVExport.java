/*
 * Builds CSV appendix lines for an invoice in four formats, types 0 to 3, as CSVExport objects
 * with their numbers already formatted as text. Type 3 lines also get the session number from
 * getCsvExportSessionNo. Staged rows come back through getCollection, each with the bill-to
 * customer's separator as an extra 46th column. They are then sorted and either handed to
 * ExportInvoiceAppendixToCSV one by one or returned to the caller. The update helper then marks
 * single rows exported or deletes a session's rows. COLUMNS, bind and read share one column order,
 * so a new column has to go into all three at the same position, and getParams(45) has to grow
 * with it.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CSVExport;
import obvatia.bl.billing.ExportInvoiceAppendixToCSV;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice appendix lines staged for the CSV export (CSVEXPORT):
 * it reads the appendix lines of an invoice from the invoice tables, stages them per export
 * session and hands them to the export. The bill-to customer's CSV separator is read with each
 * staged line.
 */
@Repository
public class PDCSVExport extends PersistenceDelegate<CSVExport> implements IPDCSVExport {

	/**
	 * The ID stays first because STORE cuts it off at the first comma. Every name is separated by
	 * ", ", including across the string joins, so that SELECT can prefix each name with "X.".
	 */
	private static final String COLUMNS = "CSVEXPORT_ID, CSVEXPORTSESSIONNO, CSVEXPORTTYPE, EXPORTED, INVOICENO, LINENUMBER, BILLTOCUSTOMERNO, DELTOCUSTOMERNO,"
			+ " DELTOCUSTOMERNAME, YEAR, WEEK, COSTCENTERCODE, COSTCENTERNAME, COSTSPECIFICATIONCODE, COSTSPECIFICATIONDESCRIPTION, INVOICELINETYPECODE,"
			+ " INVOICELINETYPEDESC, ACTIVITYCODE, ACTIVITYDESC, CODE, DESCRIPTION, SIZEDESCRIPTION, FINISHINGMETHODDESCRIPTION, QUANTITY,"
			+ " REGISTRATIONUNITCODE, PRICE, AMOUNT, TAXPERCENTAGE, DISCOUNTPERCENTAGE, ADMINNUMBER, CLIENTNUMBER, CLIENTNAME, CLIENTINVOICECATEGORYCODE,"
			+ " CLIENTREMARK, CLIENTSIGNAL, CLIENTDELIVERYNOTENUMBER, PRICEINBETWEENTABLE, PUBLICSERVICENUMBER, WEARERNUMBER, WEARERNAME, STARTDATE,"
			+ " ENDDATE, DELIVERYDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Column 46 is the separator. CUSTOMERNUMBER is compared as text with BILLTOCUSTOMERNO, max
	 * reduces several matches to one value, and no match gives NULL.
	 */
	private static final String SELECT = "select X." + COLUMNS.replace(", ", ", X.")
			+ ", (select max(C.CSVFILESEPARATOR) from CUSTOMER C where to_char(C.CUSTOMERNUMBER) = X.BILLTOCUSTOMERNO) from CSVEXPORT X";

	/** The lines of an invoice with its customers and line type, bound to the language and then the invoice header ID. */
	private static final String INVOICE_LINES = "select IH.INVOICENUMBER, IL.LINENUMBER, CB.CUSTOMERNUMBER, CD.CUSTOMERNUMBER, CD.NAME, IH.INVOICEDATE,"
			+ " ILT.CODE, " + getCFsDescriptionSubSelect("ILT.INVOICELINETYPE_ID", "INVOICELINETYPE") + ", IL.CODE, IL.DESCRIPTION, IL.BILLEDQTY, IL.PRICE,"
			+ " IL.AMOUNT, IL.DISCOUNTPERCENTAGE";

	/**
	 * These are inner joins, so an invoice missing its bill-to or delivery customer, or a line
	 * without a line type, yields no rows.
	 */
	private static final String INVOICE_LINES_FROM = " from INVOICELINE IL join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID"
			+ " join INVOICELINETYPE ILT on ILT.INVOICELINETYPE_ID = IL.INVOICELINETYPE_ID join CUSTOMER CB on CB.CUSTOMER_ID = IH.BILLTOCUSTOMER_LINK_ID"
			+ " join CUSTOMER CD on CD.CUSTOMER_ID = IH.DELTOCUSTOMER_LINK_ID";

	/**
	 * Type 3 is named because the delete for wash costs needs it. Types 0 to 2 are written as
	 * literals below.
	 */
	private static final int TYPE_WASH_COSTS_PER_CLIENT = 3;

	/**
	 * Orders strings naturally but puts null keys first instead of throwing.
	 */
	private static final Comparator<String> NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

	public PDCSVExport() {
		// The 45 placeholders are the ID followed by the 44 columns that bind fills.
		CREATE = "insert into CSVEXPORT (" + COLUMNS + ") values (" + getParams(45) + ")";
		// Loading goes through SELECT, so the separator of the bill-to customer is filled on load
		// as well.
		LOAD = SELECT + " where X.CSVEXPORT_ID = ?";
		// The set list is built as in the other delegates, with " = ?" after each of the 44 names,
		// so the ID becomes parameter 45.
		STORE = "update CSVEXPORT set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where CSVEXPORT_ID = ?";
		REMOVE = "delete from CSVEXPORT where CSVEXPORT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CSVEXPORT where CSVEXPORT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CSVExport po, long sysUserID) throws Exception {
		// The ID is drawn and set on the object before the insert, so a failed insert leaves it on
		// the object.
		long id = getTableNextID(Transaction.getConnection(), "CSVEXPORT");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CSVExport po, long sysUserID) throws Exception {
		// bind returns 45, the slot of the row ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row has this ID, this is reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 44 columns after the ID in COLUMNS order. Quantities, prices and amounts are
	 * already formatted strings and are written unchanged.
	 */
	private static int bind(PreparedStatement stmt, int index, CSVExport po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCsvExportSessionNo());
		stmt.setInt(index++, po.getCsvExportType());
		stmt.setString(index++, po.isExported() ? "Y" : "N");
		stmt.setString(index++, po.getInvoiceNo());
		stmt.setInt(index++, po.getLineNumber());
		// These three come between LINENUMBER and YEAR in COLUMNS.
		for (String value : new String[] { po.getBillToCustomerNo(), po.getDelToCustomerNo(), po.getDelToCustomerName() }) {
			stmt.setString(index++, value);
		}
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getWeek());
		// The 29 text columns from COSTCENTERCODE to WEARERNAME, in COLUMNS order.
		for (String value : new String[] { po.getCostcenterCode(), po.getCostcenterName(), po.getCostspecificationCode(), po.getCostspecificationDescription(),
				po.getInvoiceLineTypeCode(), po.getInvoiceLineTypeDesc(), po.getActivityCode(), po.getActivityDesc(), po.getCode(), po.getDescription(),
				po.getSizeDescription(), po.getFinishingmethodDescription(), po.getQuantity(), po.getRegistrationunitCode(), po.getPrice(), po.getAmount(),
				po.getTaxpercentage(), po.getDiscountpercentage(), po.getAdminNumber(), po.getClientNumber(), po.getClientName(),
				po.getClientInvoiceCategoryCode(), po.getClientRemark(), po.getClientSignal(), po.getClientDeliveryNoteNumber(), po.getPriceInBetweenTable(),
				po.getPublicServiceNumber(), po.getWearerNumber(), po.getWearerName() }) {
			stmt.setString(index++, value);
		}
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setLong(index++, sysUserID);
		// Each write overwrites TIMESTAMP with the current time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CSVExport po) throws Exception {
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
	}

	/**
	 * Reads the 45 table columns and then the separator as column 46, so it fits only result sets
	 * built from SELECT.
	 */
	private static CSVExport read(ResultSet rs, CSVExport po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCsvExportSessionNo(rs.getLong(index++));
		po.setCsvExportType(rs.getInt(index++));
		// Only 'Y' counts as exported; NULL reads as false.
		po.setExported("Y".equals(rs.getString(index++)));
		po.setInvoiceNo(rs.getString(index++));
		po.setLineNumber(rs.getInt(index++));
		po.setBillToCustomerNo(rs.getString(index++));
		po.setDelToCustomerNo(rs.getString(index++));
		po.setDelToCustomerName(rs.getString(index++));
		// getInt returns 0 for a NULL year or week.
		po.setYear(rs.getInt(index++));
		po.setWeek(rs.getInt(index++));
		po.setCostcenterCode(rs.getString(index++));
		po.setCostcenterName(rs.getString(index++));
		po.setCostspecificationCode(rs.getString(index++));
		po.setCostspecificationDescription(rs.getString(index++));
		po.setInvoiceLineTypeCode(rs.getString(index++));
		po.setInvoiceLineTypeDesc(rs.getString(index++));
		po.setActivityCode(rs.getString(index++));
		po.setActivityDesc(rs.getString(index++));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setSizeDescription(rs.getString(index++));
		po.setFinishingmethodDescription(rs.getString(index++));
		po.setQuantity(rs.getString(index++));
		po.setRegistrationunitCode(rs.getString(index++));
		po.setPrice(rs.getString(index++));
		po.setAmount(rs.getString(index++));
		po.setTaxpercentage(rs.getString(index++));
		po.setDiscountpercentage(rs.getString(index++));
		po.setAdminNumber(rs.getString(index++));
		po.setClientNumber(rs.getString(index++));
		po.setClientName(rs.getString(index++));
		po.setClientInvoiceCategoryCode(rs.getString(index++));
		po.setClientRemark(rs.getString(index++));
		po.setClientSignal(rs.getString(index++));
		po.setClientDeliveryNoteNumber(rs.getString(index++));
		po.setPriceInBetweenTable(rs.getString(index++));
		po.setPublicServiceNumber(rs.getString(index++));
		po.setWearerNumber(rs.getString(index++));
		po.setWearerName(rs.getString(index++));
		po.setStartDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setDeliveryDate(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		// The index is 46 here and is not incremented.
		po.setCsvFileSeparator(rs.getString(index));
		return po;
	}

	/**
	 * The staged lines the criteria select (on the columns of CSVEXPORT), in the order they were
	 * staged.
	 */
	@Override
	public ArrayList<CSVExport> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<CSVExport> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// A null from getSQLWhere means no criteria, so every staged row is read and no
			// variables are bound.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by X.CSVEXPORT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new CSVExport()));
			}
		} catch (SQLException ex) {
			// If handle returns normally, the caller gets the rows read before the error.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The criteria name the columns of CSVEXPORT themselves.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		// A property becomes its column by upper-casing it, so "csvExportSessionNo" becomes
		// X.CSVEXPORTSESSIONNO. Any name is accepted, and a name that matches no column fails only
		// when the SQL runs.
		return "X." + property.toUpperCase();
	}

	@Override
	public long getCsvExportSessionNo() throws ServerArchipelException {
		// A database sequence gives each call its own session number, so two exports never share
		// one.
		return getSequenceNextVal("SEQ_CSVEXPORTSESSIONNO");
	}

	/**
	 * Removes the staged lines of a bill-to customer of an export session and type once its file
	 * is written.
	 */
	@Override
	public void deleteExportedCSV(String billToCustomerNo, long csvExportSessionNo, byte csvExportType) throws ServerArchipelException {
		// All three keys must match, so the rows of the other customers in the session stay.
		update("delete from CSVEXPORT where BILLTOCUSTOMERNO = ? and CSVEXPORTSESSIONNO = ? and CSVEXPORTTYPE = ?", billToCustomerNo, csvExportSessionNo,
				csvExportType);
	}

	@Override
	public void markCsvExportAsExported(long csvExportID) throws ServerArchipelException {
		// Only the flag changes; SYSTEMUSER_ID and TIMESTAMP keep their old values.
		update("update CSVEXPORT set EXPORTED = 'Y' where CSVEXPORT_ID = ?", csvExportID);
	}

	@Override
	public void deleteCsvExportForWashCostsPerClient(long csvExportSessionNo) throws ServerArchipelException {
		// Removes every type 3 row of the session, whatever the customer.
		update("delete from CSVEXPORT where CSVEXPORTSESSIONNO = ? and CSVEXPORTTYPE = ?", csvExportSessionNo, TYPE_WASH_COSTS_PER_CLIENT);
	}

	/**
	 * Runs one write with positional parameters bound through setObject. The number of rows
	 * affected is ignored, so touching no row is not an error.
	 */
	private void update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Hands the staged costs per wearer lines the criteria select to the export one by one, by
	 * bill-to customer and invoice.
	 */
	@Override
	public void exportCollectionForCostsPerWearerAppendixCSV(SelectionCriteria cri, ExportInvoiceAppendixToCSV export) throws ServerArchipelException {
		List<CSVExport> lines = getCollection(cri);
		// The lines are re-sorted by bill-to customer and then by invoice number, nulls first.
		// Numbers compare as strings, so "10" comes before "9". The sort is stable, so the lines
		// of one invoice keep their staging order.
		lines.sort(Comparator.comparing(CSVExport::getBillToCustomerNo, NULLS_FIRST).thenComparing(CSVExport::getInvoiceNo, NULLS_FIRST));
		// Reset runs once before the first line, even when there are no lines at all.
		export.resetValuesForExportToCostsPerWearerCSV();
		for (CSVExport line : lines) {
			export.exportToCostsPerWearerCSV(line);
		}
	}

	/**
	 * @return the staged wash costs per client lines the criteria select, by client and delivery
	 *         date
	 */
	@Override
	public List<CSVExport> getCollectionForDetailsWashCostsPerClientAppendixCSV(SelectionCriteria cri, ExportInvoiceAppendixToCSV export)
			throws ServerArchipelException {
		List<CSVExport> lines = getCollection(cri);
		// Client numbers compare as strings and delivery dates as dates, with nulls first in both;
		// lines with equal keys keep their staging order.
		lines.sort(Comparator.comparing(CSVExport::getClientNumber, NULLS_FIRST).thenComparing(CSVExport::getDeliveryDate, Comparator.nullsFirst(Comparator.naturalOrder())));
		return lines;
	}

	/**
	 * The invoice appendix lines (type 0) of an invoice: one per invoice line, in the week of the
	 * invoice date, with the amounts to the given number of decimals.
	 */
	@Override
	public ArrayList getInvoiceAppendixCSV(long invoiceHeaderID, int decimals) throws ServerArchipelException {
		// Type 0 reads only the 14 shared columns; readInvoiceLines binds the language as
		// parameter 1 and this header ID as parameter 2.
		return readInvoiceLines(INVOICE_LINES + INVOICE_LINES_FROM + " where IL.INVOICEHEADER_ID = ? order by IL.LINENUMBER", invoiceHeaderID, decimals, 0);
	}

	/**
	 * The client delivery note lines (type 1) of an invoice: per invoice line, the quantity and
	 * amount of each client on it, with the client and the delivery note of the client the line
	 * invoices.
	 */
	@Override
	public ArrayList getClientDeliveryNotesAppendixCSV(InvoiceHeader curHeader, int decimals) throws ServerArchipelException {
		// Adds columns 15 to 19. The inner joins drop invoice lines that have no client, and a
		// line with two clients yields two rows. max picks one delivery note number per client and
		// line, or NULL when there is none.
		return readInvoiceLines(INVOICE_LINES + ", ILC.QUANTITY, ILC.AMOUNT, CL.CLIENTNUMBER, CL.NAME,"
				+ " (select max(CDN.CLIENTDELIVERYNOTENUMBER) from CLIENTDELIVERYNOTE CDN where CDN.INVOICELINE_ID = IL.INVOICELINE_ID"
				+ " and CDN.CLIENT_LINK_ID = CL.CLIENT_ID)" + INVOICE_LINES_FROM
				+ " join INVOICELINECLIENT ILC on ILC.INVOICELINE_ID = IL.INVOICELINE_ID join CLIENT CL on CL.CLIENT_ID = ILC.CLIENT_ID"
				+ " where IL.INVOICEHEADER_ID = ? order by IL.LINENUMBER, CL.CLIENTNUMBER", curHeader.getID(), decimals, 1);
	}

	/**
	 * The costs per wearer lines (type 2) of an invoice: per wearer the amount of its invoice
	 * lines over the period of their details.
	 */
	@Override
	public ArrayList getCostsPerWearerAppendixCSV(InvoiceHeader curHeader, int decimals) throws ServerArchipelException {
		ArrayList<CSVExport> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines without a wearer drop out through the inner join. The detail dates are first
			// reduced to one row per line, so the join cannot repeat a line and sum(IL.AMOUNT)
			// counts each line once. The left join keeps lines without details, and
			// min(INVOICEDATE) lets the ungrouped date be selected.
			stmt = Transaction.getConnection().prepareStatement("select IH.INVOICENUMBER, CB.CUSTOMERNUMBER, W.WEARERNUMBER, W.FULLNAME, sum(IL.AMOUNT),"
					+ " min(ILD.STARTDATE), max(ILD.ENDDATE), min(IH.INVOICEDATE)"
					+ " from INVOICELINE IL join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID"
					+ " join CUSTOMER CB on CB.CUSTOMER_ID = IH.BILLTOCUSTOMER_LINK_ID join WEARER W on W.WEARER_ID = IL.WEARER_ID"
					+ " left join (select INVOICELINE_ID, min(STARTDATE) STARTDATE, max(ENDDATE) ENDDATE from INVOICELINEDETAIL group by INVOICELINE_ID) ILD on ILD.INVOICELINE_ID = IL.INVOICELINE_ID where IL.INVOICEHEADER_ID = ?"
					+ " group by IH.INVOICENUMBER, CB.CUSTOMERNUMBER, W.WEARERNUMBER, W.FULLNAME order by W.WEARERNUMBER");
			stmt.setLong(1, curHeader.getID());
			rs = stmt.executeQuery();
			int lineNumber = 0;
			while (rs.next()) {
				CSVExport line = new CSVExport();
				line.setInvoiceNo(rs.getString(1));
				line.setBillToCustomerNo(rs.getString(2));
				line.setWearerNumber(rs.getString(3));
				line.setWearerName(rs.getString(4));
				// Only the amount is formatted; for example, 12.345 with 2 decimals gives "12.35".
				line.setAmount(format(rs.getDouble(5), decimals));
				Date invoiceDate = rs.getDate(8);
				// When none of the wearer's lines has details, the start and end dates fall back
				// to the invoice date.
				line.setStartDate(rs.getDate(6) != null ? rs.getDate(6) : invoiceDate);
				line.setEndDate(rs.getDate(7) != null ? rs.getDate(7) : invoiceDate);
				// The numbers run 1, 2, ... in wearer-number order; they are not invoice line
				// numbers.
				line.setLineNumber(++lineNumber);
				result.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The wash costs per client lines (type 3) of an invoice for the export session: per invoice
	 * line the quantity and amount of each client on it, on the closing date of the client's
	 * delivery note (the invoice date when it has none).
	 */
	@Override
	public List<CSVExport> getWashCostsPerClientAppendixCSV(InvoiceHeader curHeader, long csvExportSessionNo, int decimals) throws ServerArchipelException {
		// Same extra columns as type 1, except that column 19 is the latest closing date of the
		// client's delivery notes on the line. Rows are ordered by client first.
		List<CSVExport> lines = readInvoiceLines(INVOICE_LINES + ", ILC.QUANTITY, ILC.AMOUNT, CL.CLIENTNUMBER, CL.NAME,"
				+ " (select max(CDN.CLOSINGDATE) from CLIENTDELIVERYNOTE CDN where CDN.INVOICELINE_ID = IL.INVOICELINE_ID and CDN.CLIENT_LINK_ID = CL.CLIENT_ID)"
				+ INVOICE_LINES_FROM + " join INVOICELINECLIENT ILC on ILC.INVOICELINE_ID = IL.INVOICELINE_ID join CLIENT CL on CL.CLIENT_ID = ILC.CLIENT_ID"
				+ " where IL.INVOICEHEADER_ID = ? order by CL.CLIENTNUMBER, IL.LINENUMBER", curHeader.getID(), decimals, TYPE_WASH_COSTS_PER_CLIENT);
		for (CSVExport line : lines) {
			// Among the appendix readers, only this one sets the session number on its lines.
			line.setCsvExportSessionNo(csvExportSessionNo);
		}
		return lines;
	}

	/**
	 * Reads lines of INVOICE_LINES; for the client types (1 and 3) the columns after them are the
	 * quantity and amount of the client, its number and name, and the delivery note number (type 1)
	 * or delivery date (type 3).
	 */
	private ArrayList<CSVExport> readInvoiceLines(String sql, long invoiceHeaderID, int decimals, int type) throws ServerArchipelException {
		ArrayList<CSVExport> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Every query passed in must take the language as its first placeholder and the header
			// ID as its second.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, invoiceHeaderID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				CSVExport line = new CSVExport();
				line.setCsvExportType(type);
				line.setInvoiceNo(rs.getString(1));
				line.setLineNumber(rs.getInt(2));
				line.setBillToCustomerNo(rs.getString(3));
				line.setDelToCustomerNo(rs.getString(4));
				line.setDelToCustomerName(rs.getString(5));
				Date invoiceDate = rs.getDate(6);
				// Without an invoice date, year and week stay unset, and type 3 lines without a
				// closing date get no delivery date either.
				if (invoiceDate != null) {
					line.setYear(ABSDateUtils.getYearNumberOfWeek(invoiceDate));
					line.setWeek(ABSDateUtils.getWeekNumber(invoiceDate));
				}
				line.setInvoiceLineTypeCode(rs.getString(7));
				line.setInvoiceLineTypeDesc(rs.getString(8));
				line.setCode(rs.getString(9));
				line.setDescription(rs.getString(10));
				// Quantity, price and amount use the given decimals; the discount always uses 2. A
				// NULL column reads as 0, so with 2 decimals it becomes "0.00".
				line.setQuantity(format(rs.getDouble(11), decimals));
				line.setPrice(format(rs.getDouble(12), decimals));
				line.setAmount(format(rs.getDouble(13), decimals));
				line.setDiscountpercentage(format(rs.getDouble(14), 2));
				if (type == 1 || type == TYPE_WASH_COSTS_PER_CLIENT) {
					// The client types replace the line's quantity and amount with the client's
					// share, while the price stays the line's own.
					line.setQuantity(format(rs.getDouble(15), decimals));
					line.setAmount(format(rs.getDouble(16), decimals));
					line.setClientNumber(rs.getString(17));
					line.setClientName(rs.getString(18));
					if (type == 1) {
						line.setClientDeliveryNoteNumber(rs.getString(19));
					} else {
						// A client with no delivery note on the line, or one with no closing date,
						// gets the invoice date instead.
						line.setDeliveryDate(rs.getDate(19) != null ? rs.getDate(19) : invoiceDate);
					}
				}
				result.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static String format(double value, int decimals) {
		// Negative decimals count as 0. HALF_UP rounds 2.5 with 0 decimals to "3".
		// BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1,
		// and toPlainString never produces exponent notation.
		return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
	}
}
