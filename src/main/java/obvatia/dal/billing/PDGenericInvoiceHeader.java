/*
 * Routes every persistence call for an invoice-type header to one invoice header delegate held in
 * pdInvoiceHeader. Subclasses thus share the same INVOICEHEADER reads and writes, payment
 * processing, clean-up steps and exports. The object-level create, store and loadInfo forward
 * before any statement is prepared here. Their statement-level forms inherited from
 * PersistenceDelegate are overridden to throw, so any change that routes a write through the
 * statement path fails at run time.
 */
package obvatia.dal.billing;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Base of the delegates of the headers that are kept in INVOICEHEADER beside the invoices
 * (statements, client invoices): the record of the header is read and written, and the payments,
 * clean-ups and exports run, by the invoice header delegate; a subclass adds what its kind of
 * header has in addition.
 */
public abstract class PDGenericInvoiceHeader extends PersistenceDelegate<InvoiceHeader> implements IPDGenericInvoiceHeader {

	/**
	 * Every forwarding method dereferences this field, so it must be set before any of them is
	 * called; results and exceptions are those of the invoice header delegate.
	 */
	protected IPDInvoiceHeader pdInvoiceHeader;

	@Override
	public long create(InvoiceHeader ob) throws ServerArchipelException {
		// The ID returned is the one the invoice header delegate assigns.
		return pdInvoiceHeader.create(ob);
	}

	@Override
	public void store(InvoiceHeader ob) throws ServerArchipelException {
		pdInvoiceHeader.store(ob);
	}

	@Override
	public void loadInfo(InvoiceHeader ob) throws ServerArchipelException {
		// Reads the header record only; loadDetails is the separate call that fills the details.
		pdInvoiceHeader.loadInfo(ob);
	}

	@Override
	public void loadDetails(InvoiceHeader ob) throws ServerArchipelException {
		pdInvoiceHeader.loadDetails(ob);
	}

	@Override
	public void remove(long id) throws ServerArchipelException {
		pdInvoiceHeader.remove(id);
	}

	@Override
	public POUpdateInfo lockAndGetUpdateInfo(InvoiceHeader ob) throws ServerArchipelException {
		// Forwarded, so the lock and the user and timestamp returned are those the invoice header
		// delegate reads.
		return pdInvoiceHeader.lockAndGetUpdateInfo(ob);
	}

	@Override
	public POUpdateInfo getPOUpdateInfo(long id) throws ServerArchipelException {
		return pdInvoiceHeader.getPOUpdateInfo(id);
	}

	@Override
	public ArrayList<InvoiceHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The selection criteria are passed on unchanged, so the criteria handling of the invoice
		// header delegate applies here.
		return pdInvoiceHeader.getCollection(sc);
	}

	/**
	 * Not reached: create, store and loadInfo of an object go to the invoice header delegate.
	 */
	@Override
	public long create(PreparedStatement stmt, InvoiceHeader po, long sysUserID) throws Exception {
		throw new IllegalStateException(getClass().getSimpleName() + " writes through the invoice header delegate");
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceHeader po, long sysUserID) throws Exception {
		// The statement form of store is not used by this class, because store(InvoiceHeader)
		// forwards before any statement exists.
		throw new IllegalStateException(getClass().getSimpleName() + " writes through the invoice header delegate");
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceHeader po) throws Exception {
		// loadInfo(InvoiceHeader) forwards, so this statement form is not reached from here
		// either.
		throw new IllegalStateException(getClass().getSimpleName() + " reads through the invoice header delegate");
	}

	@Override
	public void processPaymentTransaction(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException {
		// The payment transaction, process job part ID, remark and user are passed on as given;
		// processOpenCredit below does the same.
		pdInvoiceHeader.processPaymentTransaction(paymentTransaction, absLogProcessJobPartID, remark, systemUserID);
	}

	@Override
	public void processOpenCredit(PaymentTransaction paymentTransaction, long absLogProcessJobPartID, String remark, long systemUserID)
			throws ServerArchipelException {
		pdInvoiceHeader.processOpenCredit(paymentTransaction, absLogProcessJobPartID, remark, systemUserID);
	}

	@Override
	public ArrayList getInvoicesToDelete(int actionType, long clusterID, long invoiceFrequencyID, long minCustomerNr, long maxCustomerNr,
			long minInvoiceNr, long maxInvoiceNr, Date fromDate, Date toDate, boolean excludeCustInACluster, boolean pwbCustomers, int pwbSelection,
			boolean allCustomers, boolean pwbClients, boolean allClients, long minClientNo, long maxClientNo, boolean cleanRevenueInvoices)
			throws ServerArchipelException {
		// All eighteen selection arguments are passed in the same order, so adding or moving one
		// means changing this override and the call together.
		return pdInvoiceHeader.getInvoicesToDelete(actionType, clusterID, invoiceFrequencyID, minCustomerNr, maxCustomerNr, minInvoiceNr, maxInvoiceNr,
				fromDate, toDate, excludeCustInACluster, pwbCustomers, pwbSelection, allCustomers, pwbClients, allClients, minClientNo, maxClientNo,
				cleanRevenueInvoices);
	}

	@Override
	public ArrayList getInvoiceHeadersForSchedule(long invoiceJobScheduleID, long invoiceBusinessUnitID, boolean finalInvoices)
			throws ServerArchipelException {
		return pdInvoiceHeader.getInvoiceHeadersForSchedule(invoiceJobScheduleID, invoiceBusinessUnitID, finalInvoices);
	}

	@Override
	public int countStepsCleanAdditionalInfo() {
		// The step counts come from the same delegate that runs the clean-up methods, so counts
		// and work stay in one place.
		return pdInvoiceHeader.countStepsCleanAdditionalInfo();
	}

	@Override
	public int countStepsCleanAdditionalInfoOldFinal() {
		return pdInvoiceHeader.countStepsCleanAdditionalInfoOldFinal();
	}

	@Override
	public void actionsBeforeCleanUp(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders) throws ServerArchipelException {
		// The progress listener and the list of headers are passed on as they are; the clean-up
		// methods below do the same.
		pdInvoiceHeader.actionsBeforeCleanUp(progressListener, invoiceHeaders);
	}

	@Override
	public void cleanAdditionalInfo(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean testInvoices, boolean restore)
			throws ServerArchipelException {
		pdInvoiceHeader.cleanAdditionalInfo(progressListener, invoiceHeaders, testInvoices, restore);
	}

	@Override
	public void cleanAdditionalInfoFinal(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean restore, FileWriter log)
			throws ServerArchipelException {
		// The log writer is passed on; this class neither opens nor closes it.
		pdInvoiceHeader.cleanAdditionalInfoFinal(progressListener, invoiceHeaders, restore, log);
	}

	@Override
	public void cleanAdditionalInfoOldFinal(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders) throws ServerArchipelException {
		pdInvoiceHeader.cleanAdditionalInfoOldFinal(progressListener, invoiceHeaders);
	}

	@Override
	public void actionsAfterCleanUp(ProxyCallbackProgressListener progressListener, ArrayList invoiceHeaders, boolean oldFinalInvoices)
			throws ServerArchipelException {
		pdInvoiceHeader.actionsAfterCleanUp(progressListener, invoiceHeaders, oldFinalInvoices);
	}

	@Override
	public void restoreCutOffDate() throws ServerArchipelException {
		pdInvoiceHeader.restoreCutOffDate();
	}

	@Override
	public void removeInvoicesWithOustandingSERfromCollection(ArrayList invoiceHeaders) {
		// Nothing is returned, so any removal acts on the list passed in.
		pdInvoiceHeader.removeInvoicesWithOustandingSERfromCollection(invoiceHeaders);
	}

	@Override
	public ArrayList<InvoiceHeader> getInvoicesForAvenanceExport(long masterAccountID, Date fromDate, Date toDate) throws ServerArchipelException {
		// The master account and date range are forwarded unchanged, and the list returned is the
		// delegate's own.
		return pdInvoiceHeader.getInvoicesForAvenanceExport(masterAccountID, fromDate, toDate);
	}

	@Override
	public void deleteTempTableInvoiceHeadersForCleanUpHistInvData() throws ServerArchipelException {
		pdInvoiceHeader.deleteTempTableInvoiceHeadersForCleanUpHistInvData();
	}

	@Override
	public void updateCostCenterHistInvDataStatus(long invoiceHeaderID, long status) throws ServerArchipelException {
		pdInvoiceHeader.updateCostCenterHistInvDataStatus(invoiceHeaderID, status);
	}

	@Override
	public ArrayList<InvoiceHeader> getChildrenOfConsolidatedInvoice(long parentInvoiceHeaderID) throws ServerArchipelException {
		return pdInvoiceHeader.getChildrenOfConsolidatedInvoice(parentInvoiceHeaderID);
	}

	@Override
	public ArrayList getInvoiceHeadersForCleanUpHistInvData(ScheduledProcessLogFile log) throws ServerArchipelException {
		return pdInvoiceHeader.getInvoiceHeadersForCleanUpHistInvData(log);
	}

	@Override
	public void updateInvoiceHeaderAmounts(InvoiceHeader invoiceHeader, boolean updateTotal, boolean updatePayThisAmount, boolean withPreBilled,
			boolean withTaxes) throws ServerArchipelException {
		// The four flags are forwarded unchanged and choose which amounts the delegate updates.
		pdInvoiceHeader.updateInvoiceHeaderAmounts(invoiceHeader, updateTotal, updatePayThisAmount, withPreBilled, withTaxes);
	}

	@Override
	public void updateStatus(long invoiceHeaderID, long statusID) throws ServerArchipelException {
		// Both IDs are passed through as given; no check of the status is made here.
		pdInvoiceHeader.updateStatus(invoiceHeaderID, statusID);
	}

	@Override
	public void exportOracleAccountReceivableInvoiceInfo(PlantProcess plantProcess, NumberFormat numberFormat) throws ServerArchipelException {
		// The number format is passed on for use by the export.
		pdInvoiceHeader.exportOracleAccountReceivableInvoiceInfo(plantProcess, numberFormat);
	}
}
