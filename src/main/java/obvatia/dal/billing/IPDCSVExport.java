package obvatia.dal.billing;

import obvatia.bl.billing.CSVExport;
import obvatia.bl.billing.ExportInvoiceAppendixToCSV;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDCSVExport extends IPersistenceDelegate<CSVExport> {

	/**
	 * This method is returning all CSV_Export records available for specific
	 * InvoiceHeader
	 * 
	 * @param invoiceHeaderID the InvoiceHeader id to retrieve it's CSV_Export's
	 * @param decimals        the number of decimals of the amounts
	 * @return ArrayList filled with the selected CSV_Exports
	 */
	public ArrayList getInvoiceAppendixCSV(long invoiceHeaderID, int decimals) throws ServerArchipelException;

	/**
	 * The byte type selects which exported CSV rows are deleted for the bill-to customer and export session.
	 */
	public void deleteExportedCSV(String billToCustomerNo, long csvExportSessionNo, byte type) throws ServerArchipelException;

	/**
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getCsvExportSessionNo() throws ServerArchipelException;

	/**
	 * This method is returning all CSV_Export's which are available for specific
	 * InvoiceHeader
	 * 
	 * @param curHeader the current InvoiceHeader to retrieve it's CSV_Export's
	 * @param decimals  the number of decimals of the amounts
	 * @return ArrayList filled with the selected CSV_Export's
	 */
	public ArrayList getClientDeliveryNotesAppendixCSV(InvoiceHeader curHeader, int decimals) throws ServerArchipelException;

	/**
	 * This method is returning all CSV_Export's which are available for specific
	 * InvoiceHeader
	 * 
	 * @param curHeader the current InvoiceHeader to retrieve it's CSV_Export's
	 * @param decimals  the number of decimals of the amounts
	 * @return ArrayList filled with the selected CSV_Export's
	 */
	public ArrayList getCostsPerWearerAppendixCSV(InvoiceHeader curHeader, int decimals) throws ServerArchipelException;

	/**
	 * Rows are handed directly to the exporter passed in rather than returned.
	 */
	public void exportCollectionForCostsPerWearerAppendixCSV(SelectionCriteria cri, ExportInvoiceAppendixToCSV exportInvoiceAppendixToCSV) throws ServerArchipelException;

	/**
	 * This method is returning all CSV_Export for wash and other costs per Client
	 * 
	 * @param curHeader the current InvoiceHeader to retrieve it's CSV_Export's
	 * @param csvExportSessionNo the CSV export session number
	 * @return List filled with the selected CSV_Export's
	 */
	public List<CSVExport> getWashCostsPerClientAppendixCSV(InvoiceHeader curHeader, long csvExportSessionNo, int decimals) throws ServerArchipelException;

	/**
	 * Detail rows for wash costs per client; unlike the cost-per-wearer export, the rows are also
	 * returned.
	 */
	public List<CSVExport> getCollectionForDetailsWashCostsPerClientAppendixCSV(SelectionCriteria cri, ExportInvoiceAppendixToCSV exportInvoiceAppendixToCSV)
			throws ServerArchipelException;


	/**
	 * marks the CSVExport with the given ID as processed for the WashCostsPerClient APXCSV
	 * 
	 * @param csvExportID 
	 * @throws ServerArchipelException
	 */ 
	public void markCsvExportAsExported(long csvExportID)throws ServerArchipelException;
	
	/**
	 * deletes the CSVExport of the export session for the WashCostsPerClient APXCSV
	 * 
	 * @param csvExportSessionNo
	 * @throws ServerArchipelException
	 */
	public void deleteCsvExportForWashCostsPerClient(long csvExportSessionNo) throws ServerArchipelException;
}
