/*
 * Selects a plant's final invoices whose export marker column in INVOICEHEADER is still empty, and
 * loads each one through the invoice header delegate. The Itella and PDF lookups use the
 * EXPORTITELLA marker, while the Saperion archiving run uses PDFARCHIVED. The archiving run
 * renders each selected invoice with the report sender and sets PDFARCHIVED to today only after
 * its export returns, so an invoice whose export throws ServerArchipelException is left for the
 * next run. The statement-level create, store and loadInfo throw, since the class keeps no table
 * of its own.
 */
package obvatia.dal.billing;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SendReportsFromServer;

import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The delegate that selects the invoices (INVOICEHEADER) for the exports of the invoices to other
 * systems; it reads the invoices through the invoice header delegate and stores no objects of its
 * own.
 */
@Repository
@SuppressWarnings("rawtypes")
public class PDGenericInvoiceHeaderForExport extends PersistenceDelegate implements IPDGenericInvoiceHeaderForExport {

	/**
	 * Bound as IH.DOCUMENTTYPE, so only rows of this document type are selected.
	 */
	private static final int DOCUMENT_TYPE_INVOICE = 1;

	/**
	 * All invoice loading goes through this delegate.
	 */
	private IPDInvoiceHeader pdInvoiceHeader;

	@Override
	public long create(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " stores no objects");
	}

	@Override
	public void store(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " stores no objects");
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PersistentObject po) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " reads invoices through the invoice header delegate");
	}

	/**
	 * The final invoices of the business units of the plant not exported yet (EXPORTITELLA empty),
	 * by invoice number, loaded with their details.
	 */
	private List<InvoiceHeader> getInvoicesNotExported(long plantID) throws ServerArchipelException {
		// Both the Itella lookup and the PDF lookup reach this overload, so they share the
		// EXPORTITELLA marker.
		return getInvoicesNotExported(plantID, "EXPORTITELLA");
	}

	/**
	 * The final invoices of the business units of the plant whose export date column is empty.
	 */
	private List<InvoiceHeader> getInvoicesNotExported(long plantID, String exportDateColumn) throws ServerArchipelException {
		// IDs are collected first and the statement is closed before any invoice is loaded, so no
		// result set stays open while pdInvoiceHeader runs its own queries.
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The column name is concatenated rather than bound because JDBC parameters can stand
			// only for values; it must be a column of INVOICEHEADER.
			stmt = Transaction.getConnection().prepareStatement("select IH.INVOICEHEADER_ID from INVOICEHEADER IH"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = IH.INVOICEBUSINESSUNIT_ID"
					+ " where BU.PLANT_ID = ? and IH.DOCUMENTTYPE = ? and IH.STATUS_ID = ? and IH." + exportDateColumn + " is null order by IH.INVOICENUMBER");
			stmt.setLong(1, plantID);
			stmt.setInt(2, DOCUMENT_TYPE_INVOICE);
			// The status ID is looked up for the codes "IN" and "1" in the locale of the current
			// session.
			stmt.setLong(3, appServerCache.getStatusID("IN", "1", getSession().getLocale()));
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			// If the handler returns, the IDs read before the failure are still loaded below.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		List<InvoiceHeader> invoices = new ArrayList<>();
		// Each invoice is loaded in full, one at a time, in invoice number order; an empty
		// selection gives an empty list.
		for (long id : ids) {
			InvoiceHeader invoice = new InvoiceHeader(id);
			pdInvoiceHeader.load(invoice);
			invoices.add(invoice);
		}
		return invoices;
	}

	/**
	 * @return the final invoices of the plant (the callers pass the plant) not yet sent to Itella
	 */
	@Override
	public List<InvoiceHeader> getInvoicesForItella(long plantID) throws ServerArchipelException {
		return getInvoicesNotExported(plantID);
	}

	/**
	 * @return the final invoices of the plant not yet exported to PDF
	 */
	@Override
	public List<InvoiceHeader> getInvoicesForExportToPDF(long plantID) throws ServerArchipelException {
		return getInvoicesNotExported(plantID);
	}

	@Override
	public ArrayList getInvoicesForPosExport() throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForPosExport");
	}

	@Override
	public ArrayList getInvoiceLinesForPosExport(long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLinesForPosExport");
	}

	@Override
	public void updateInvoiceForPosExport(long invHeadId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceForPosExport");
	}

	@Override
	public ArrayList getDailyInvoicesForPosExport(Plant currentPlant, OutputStreamWriter errorLog, FileWriter generalLog) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDailyInvoicesForPosExport");
	}

	@Override
	public ArrayList getInvoicesForEDIFaktOIO(PlantProcess currentProcess, long plantProcessID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForEDIFaktOIO");
	}

	@Override
	public ArrayList getInvoicesForEDIFaktOIO(int invoiceType, Date startDate, Date endDate, long status, long customer, long reportersBillingContact, long division, long collectingSalesPerson, long collectingEmployee, String filterSenderID1, String filterSenderID2, long filterPlantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForEDIFaktOIO");
	}

	@Override
	public ArrayList getInvoiceHeadersForUnitexPrinting(ArrayList invHeadIDs, boolean reprint) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceHeadersForUnitexPrinting");
	}

	@Override
	public ArrayList getInvoiceLinesForUnitexPrinting(long invoiceID, int rentReceiptType, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLinesForUnitexPrinting");
	}

	@Override
	public ArrayList getSpecialChargeInvoiceLinesForUnitexPrinting(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialChargeInvoiceLinesForUnitexPrinting");
	}

	@Override
	public ArrayList getChildInvoicesForPrintInvoiceJob(long parentInvoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getChildInvoicesForPrintInvoiceJob");
	}

	@Override
	public ArrayList getInvoicesForPrintInvoiceJob(String format, String printer, String dialog, String username, long plantCode, Date dateFrom, Date dateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForPrintInvoiceJob");
	}

	@Override
	public ArrayList getInvoicesForProteus(long businessUnitID, long customerID, long plantID, int printedSetting, int invoiceType, Date invoiceDate, boolean isRemitable) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesForProteus");
	}

	@Override
	public void updateEDIForConsolidatedInvoices(long invoiceOrParentInvoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateEDIForConsolidatedInvoices");
	}

	@Override
	public void updateInvoiceForSmgExport(long invoiceID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceForSmgExport");
	}

	@Override
	public ArrayList<InvoiceHeader> getCollectionForProcessExportInvoicesSmg(long plantID, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForProcessExportInvoicesSmg");
	}

	@Override
	public void updateInvoiceHeaderEmailStatus(ArrayList<Long> invoiceIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeaderEmailStatus");
	}

	/**
	 * Writes the PDF of each final invoice of the plant not yet archived (PDFARCHIVED empty) with
	 * the report sender, into its folder and named after the invoice number, and marks the invoice
	 * archived; an invoice whose export fails is logged and left for the next run.
	 *
	 * @return the invoices written
	 */
	@Override
	public ArrayList<InvoiceHeader> exportToSaperionPDFArchiving(SendReportsFromServer currentRepSender, Plant currentPlant) throws ServerArchipelException {
		ArrayList<InvoiceHeader> archived = new ArrayList<>();
		// The selection filters on an empty PDFARCHIVED, so an invoice already marked is not
		// exported again by this run.
		for (InvoiceHeader invoice : getInvoicesNotExported(currentPlant.getID(), "PDFARCHIVED")) {
			try {
				// The customer's language is used when both the customer and its language are set;
				// otherwise the plant's language is used.
				String languageCode = invoice.getCustomer() != null && invoice.getCustomer().getLanguage() != null
						? invoice.getCustomer().getLanguage().getCode() : currentPlant.getLanguage().getCode();
				List<ReportParam> params = new ArrayList<>();
				// One report parameter row carries the invoice ID, and createReportParams returns
				// the run ID that is passed to the export.
				params.add(new ReportParam(invoice.getID(), 0));
				long reportRunID = Main.getBean(ReportParamCreator.class).createReportParams(params);
				// An invoice without an invoice frequency passes 0.
				int frequency = invoice.getInvoiceFrequency() != null ? invoice.getInvoiceFrequency().getInvoiceFrequencyNumber() : 0;
				// The type chooses the exporter: 1 goes to the consolidated export, 3 to the
				// direct US export, 4 to the periodical export, and any other value to the direct
				// EU export.
				switch (SendReportsFromServer.getInvoiceType(invoice.getID(), invoice.getParentInvoiceHeaderID(), frequency, false)) {
				case 1:
					currentRepSender.exportConsolidatedInvoice(invoice, reportRunID, languageCode);
					break;
				case 3:
					currentRepSender.exportDirectInvoiceUS(invoice, reportRunID, languageCode, true);
					break;
				case 4:
					currentRepSender.exportPeriodicalInvoice(invoice, reportRunID, languageCode, false);
					break;
				default:
					currentRepSender.exportDirectInvoiceEU(invoice, reportRunID, languageCode, true);
				}
				// The invoice is marked only after the export returned, so a failed export leaves
				// PDFARCHIVED empty and the invoice is picked up again.
				updateColumn("INVOICEHEADER", "PDFARCHIVED", invoice.getID(), new Date(System.currentTimeMillis()));
				archived.add(invoice);
			} catch (ServerArchipelException ex) {
				// Only ServerArchipelException is caught, logged and skipped; any other exception
				// ends the loop and the method.
				ExceptionHandlerServer.handleWithLogOnly(ex, "Invoice " + invoice.getInvoiceNumber() + " not archived");
			}
		}
		// Holds only the invoices that were both exported and marked.
		return archived;
	}

	@Override
	public void updateInvoiceHeaderEdiInfoForResendOIOUBL(ArrayList<InvoiceHeader> invoices) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeaderEdiInfoForResendOIOUBL");
	}

	@Override
	public void exportToPocWin4(long plantID, String itemsFilePath, String warehouseId) throws SQLException {
		throw new UnsupportedOperationException("exportToPocWin4");
	}

	@Override
	public void exportInvoicesOIOUBL(long plantID) throws SQLException {
		throw new UnsupportedOperationException("exportInvoicesOIOUBL");
	}

	@Override
	public Map<Integer, Object> exportToFinanceSun(long plantID, int lastDaysCount) throws SQLException {
		throw new UnsupportedOperationException("exportToFinanceSun");
	}

	@Override
	public Map<Integer, Object> exportARExchecker(long plantID, String filePath, long businessUnitID) throws SQLException {
		throw new UnsupportedOperationException("exportARExchecker");
	}

	@Override
	public void exportInvoicesToEDIFakt(Customer customer, Date startDate, Date endDate) throws SQLException {
		throw new UnsupportedOperationException("exportInvoicesToEDIFakt");
	}

	@Override
	public void exportInvoiceData(boolean isHeaderTablesExport, String warehouseId, String separatedLine, long plantID, long businessUnitID, Date selectedDate, Date closingDate, long definitionFormatId) throws ServerArchipelException {
		throw new UnsupportedOperationException("exportInvoiceData");
	}

	@Override
	public Map<Integer, Object> exportToBGG(long plantID, int lastDaysCount) throws SQLException {
		throw new UnsupportedOperationException("exportToBGG");
	}

	@Override
	public Map<Integer, Object> exportARToMamut(long plantID) throws SQLException {
		throw new UnsupportedOperationException("exportARToMamut");
	}
}
