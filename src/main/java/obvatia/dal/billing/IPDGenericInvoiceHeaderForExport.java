/*
 * Declares export and print queries over invoice headers and lines for many output formats. These
 * include POS, EDI, OIOUBL, print jobs, PDF, archiving and several finance or AR targets. Most
 * methods are keyed by plant ID, business unit or invoice ID. Several update methods record export
 * or email state for invoices. It extends raw IPersistenceDelegate with no type argument.
 * Exceptions are mixed: most methods throw ServerArchipelException, but several export methods
 * throw SQLException, so callers must handle both kinds.
 */
package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SendReportsFromServer;

import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDGenericInvoiceHeaderForExport extends IPersistenceDelegate
{
  /**
   * Takes no arguments; the line query below then takes a single invoice header ID.
   */
  ArrayList getInvoicesForPosExport() throws ServerArchipelException;

  ArrayList getInvoiceLinesForPosExport(long invoiceHeaderID) throws ServerArchipelException;

  void updateInvoiceForPosExport(long invHeadId) throws ServerArchipelException;

  /**
   * The caller supplies the plant and two open writers, an OutputStreamWriter for errors and a
   * FileWriter for general logging.
   */
  ArrayList getDailyInvoicesForPosExport(Plant currentPlant, OutputStreamWriter errorLog, FileWriter generalLog)
      throws ServerArchipelException;

  /**
   * The first overload takes a process context; the second takes explicit filter values in a fixed
   * positional order of invoice type, date range, ids and two sender-ID strings.
   */
  ArrayList getInvoicesForEDIFaktOIO(PlantProcess currentProcess, long plantProcessID) throws ServerArchipelException;

  ArrayList getInvoicesForEDIFaktOIO(int invoiceType, Date startDate, Date endDate, long status, long customer,
      long reportersBillingContact, long division, long collectingSalesPerson, long collectingEmployee,
      String filterSenderID1, String filterSenderID2, long filterPlantID) throws ServerArchipelException;

  /**
   * Takes a raw ArrayList of invoice header IDs and a reprint flag.
   */
  ArrayList getInvoiceHeadersForUnitexPrinting(ArrayList invHeadIDs, boolean reprint) throws ServerArchipelException;

  ArrayList getInvoiceLinesForUnitexPrinting(long invoiceID, int rentReceiptType, long plantID)
      throws ServerArchipelException;

  ArrayList getSpecialChargeInvoiceLinesForUnitexPrinting(long invoiceID) throws ServerArchipelException;

  ArrayList getChildInvoicesForPrintInvoiceJob(long parentInvoiceID) throws ServerArchipelException;

  ArrayList getInvoicesForPrintInvoiceJob(String format, String printer, String dialog, String username,
      long plantCode, Date dateFrom, Date dateTo) throws ServerArchipelException;

  ArrayList getInvoicesForProteus(long businessUnitID, long customerID, long plantID, int printedSetting, int invoiceType,
      Date invoiceDate, boolean isRemitable) throws ServerArchipelException;

  void updateEDIForConsolidatedInvoices(long invoiceOrParentInvoiceID) throws ServerArchipelException;

  List<InvoiceHeader> getInvoicesForItella(long plantID) throws ServerArchipelException;

  List<InvoiceHeader> getInvoicesForExportToPDF(long plantID) throws ServerArchipelException;

  void updateInvoiceForSmgExport(long invoiceID, long plantID) throws ServerArchipelException;

  ArrayList<InvoiceHeader> getCollectionForProcessExportInvoicesSmg(long plantID, long batchID) throws ServerArchipelException;

  /**
   * Takes a typed list of invoice IDs.
   */
  void updateInvoiceHeaderEmailStatus(ArrayList<Long> invoiceIDs) throws ServerArchipelException;

  ArrayList<InvoiceHeader> exportToSaperionPDFArchiving(SendReportsFromServer currentRepSender, Plant currentPlant)
      throws ServerArchipelException;

  void updateInvoiceHeaderEdiInfoForResendOIOUBL(ArrayList<InvoiceHeader> invoices) throws ServerArchipelException;

  /**
   * From here most export methods throw SQLException, not ServerArchipelException.
   */
  void exportToPocWin4(long plantID, String itemsFilePath, String warehouseId) throws SQLException;

  void exportInvoicesOIOUBL(long plantID) throws SQLException;

  /**
   * Returns a Map keyed by Integer with Object values, so callers must cast what they read.
   */
  Map<Integer, Object> exportToFinanceSun(long plantID, int lastDaysCount) throws SQLException;

  Map<Integer, Object> exportARExchecker(long plantID, String filePath, long businessUnitID) throws SQLException;

  void exportInvoicesToEDIFakt(Customer customer, Date startDate, Date endDate) throws SQLException;

  /**
   * Unlike its neighbours, this export throws ServerArchipelException.
   */
  void exportInvoiceData(boolean isHeaderTablesExport, String warehouseId, String separatedLine, long plantID,
      long businessUnitID, Date selectedDate, Date closingDate, long definitionFormatId) throws ServerArchipelException;

  Map<Integer, Object> exportToBGG(long plantID, int lastDaysCount) throws SQLException;

  Map<Integer, Object> exportARToMamut(long plantID) throws SQLException;
}
