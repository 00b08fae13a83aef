package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.FileWriter;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The delegate of the headers kept in INVOICEHEADER (invoices, statements, client invoices): the
 * payments booked on them, the selection and clean-up of the invoices to delete and the exports
 * and history data read with them.
 */
public interface IPDGenericInvoiceHeader extends IPersistenceDelegate<InvoiceHeader> {

	/**
	 * Books the imported payment on the open items of its customer, in the log part given.
	 */
	void processPaymentTransaction(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException;

	/**
	 * Books the imported payment as an open credit of its customer, in the log part given.
	 */
	void processOpenCredit(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException;

	/**
	 * The invoices that the clean-up of the action type deletes, selected by cluster, frequency,
	 * customer, invoice and client number ranges and invoice dates.
	 */
	ArrayList getInvoicesToDelete(int actionType, long clusterID, long invoiceFrequencyID, long minCustomerNr, long maxCustomerNr, long minInvoiceNr,
			long maxInvoiceNr, Date fromDate, Date toDate, boolean excludeCustInACluster, boolean pwbCustomers, int pwbSelection, boolean allCustomers,
			boolean pwbClients, boolean allClients, long minClientNo, long maxClientNo, boolean cleanRevenueInvoices) throws ServerArchipelException;

	/**
	 * The invoices of the invoice job schedule in the business unit, the final ones or the test
	 * ones.
	 */
	ArrayList getInvoiceHeadersForSchedule(long invoiceJobScheduleID, long invoiceBusinessUnitID, boolean finalInvoices) throws ServerArchipelException;

	/**
	 * @return the number of progress steps of cleanAdditionalInfo
	 */
	int countStepsCleanAdditionalInfo();

	/**
	 * @return the number of progress steps of cleanAdditionalInfoOldFinal
	 */
	int countStepsCleanAdditionalInfoOldFinal();

	/**
	 * Runs before the clean-up methods on the same list of invoice headers and reports its
	 * progress to the listener.
	 */
	void actionsBeforeCleanUp(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders) throws ServerArchipelException;

	/**
	 * Deletes the invoices (test invoices with testInvoices) with the data that hangs on them; with
	 * restore the documents invoiced are opened again.
	 */
	void cleanAdditionalInfo(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean testInvoices, boolean restore)
			throws ServerArchipelException;

	/**
	 * Deletes final invoices with the data that hangs on them; with restore the documents invoiced
	 * are opened again. Each invoice deleted is written to the log.
	 */
	void cleanAdditionalInfoFinal(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean restore, FileWriter log)
			throws ServerArchipelException;

	/**
	 * Deletes old final invoices from the list given; countStepsCleanAdditionalInfoOldFinal gives
	 * the number of its progress steps.
	 */
	void cleanAdditionalInfoOldFinal(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders) throws ServerArchipelException;

	/**
	 * Runs after the clean-up on the same list of invoice headers; oldFinalInvoices marks a list
	 * that was cleaned as old final invoices.
	 */
	void actionsAfterCleanUp(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean oldFinalInvoices)
			throws ServerArchipelException;

	/**
	 * Sets the invoicing cut-off dates back to before the revenue invoices deleted.
	 */
	void restoreCutOffDate() throws ServerArchipelException;

	/**
	 * Removes from the list the invoices that have service event charges still outstanding.
	 */
	void removeInvoicesWithOustandingSERfromCollection(ArrayList invoiceHeaders);

	/**
	 * The invoices of the master account between the two dates, for the Avenance export.
	 */
	ArrayList<InvoiceHeader> getInvoicesForAvenanceExport(long masterAccountID, Date fromDate, Date toDate) throws ServerArchipelException;

	void deleteTempTableInvoiceHeadersForCleanUpHistInvData() throws ServerArchipelException;

	void updateCostCenterHistInvDataStatus(long invoiceHeaderID, long status) throws ServerArchipelException;

	/**
	 * The invoices whose parent is the consolidated invoice with the given header ID.
	 */
	ArrayList<InvoiceHeader> getChildrenOfConsolidatedInvoice(long parentInvoiceHeaderID) throws ServerArchipelException;

	ArrayList getInvoiceHeadersForCleanUpHistInvData(ScheduledProcessLogFile log) throws ServerArchipelException;

	/**
	 * The flags choose which amounts of the header are written and whether pre-billed amounts and
	 * taxes count in them.
	 */
	void updateInvoiceHeaderAmounts(InvoiceHeader invoiceHeader, boolean updateTotal, boolean updatePayThisAmount, boolean withPreBilled, boolean withTaxes)
			throws ServerArchipelException;

	void updateStatus(long invoiceHeaderID, long statusID) throws ServerArchipelException;

	void exportOracleAccountReceivableInvoiceInfo(PlantProcess plantProcess, NumberFormat numberFormat) throws ServerArchipelException;
}
