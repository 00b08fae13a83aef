/*
 * Creates sales invoices for the delivery notes of a single customer, invoiced directly. The
 * global parameters must be an InvoiceParametersForDirectInvoiceEUDTO, because several methods
 * cast to it. initializeFixedData reads the invoicing business unit, makes the first note's
 * customer the only input object and sizes the bar by note count. It also opens loggers for
 * missing prices and for notes that were not processed. doGenerate loads that customer's data and
 * passes either all notes or one note at a time to a per-customer generator bean. endOperations
 * reports the error counts and totals.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorDeliveryNoteEU;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Creates sales invoices for the delivery notes of one customer, either one
 * invoice for all notes or one invoice per note.
 */
@Service
@Scope("prototype")
public class InvoiceGeneratorDeliveryNoteEU
		extends AbstractInvoiceGenerator<PersistentObject> {

	/**
	 * Set in initializeFixedData. It is the unit for the one-for-all invoice and the default unit
	 * that setParameters writes.
	 */
	private BusinessUnit invoiceBU;

	@Override
	protected List<?> collect(PersistentObject po, GlobalCollection name,
			InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO)
			throws ServerArchipelException {

		// No global collections are built, and no status is updated afterwards.
		return null;
	}

	@Override
	public void doUpdateStatusOfPersistentObject(PersistentObject obj)
			throws ServerArchipelException {

	}

	@Override
	protected void initializeFixedData(List<PersistentObject> deliveryNotes,
			InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO)
			throws ServerArchipelException {

		// A parameter object of any other type throws ClassCastException here.
		this.invoiceBU = ((InvoiceParametersForDirectInvoiceEUDTO) invoiceParametersForGlobalUseDTO)
				.getInvoiceBU();

		inputPersistentObjects = new ArrayList<PersistentObject>();

		// Only the first note's customer is used, and an empty note list throws
		// IndexOutOfBoundsException.
		Customer cust = ((PackingNote) deliveryNotes.get(0)).getCustomer();

		inputPersistentObjects.add(cust);

		getProxyPL().setNoOfUnitsBar(deliveryNotes.size());

		initialLogMessages();

	}

	/**
	 * Writes the header of the log and opens the loggers for missing prices
	 * and not processed notes.
	 */
	private void initialLogMessages() {
		// This reads the inherited field, not the argument passed to initializeFixedData, so the
		// field must already hold the same parameter object.
		BusinessUnit bu = ((InvoiceParametersForDirectInvoiceEUDTO) this.invoiceParametersForGlobalUseDTO)
				.getInvoiceBU();
		writeMessageLOG(res.getString("Invoice_Business_Unit") + " "
				+ bu.getCode() + " " + bu.getDescription());
		String dialogCode = this.invoiceParametersForGlobalUseDTO
				.getDialogcode();
		int debugLevel = getInvoiceSettingAndModulesReader().getDEBUG_LEVEL();
		// Both loggers share the dialog code, debug level and job ID of invoiceLog. endOperations
		// reads their log file names, so they must exist before it runs.
		logMissingPrices = initializeInvoiceLogger(
				invoiceParametersForGlobalUseDTO.getCallbackobject(),
				DIRECT_MISSING_PRICE_FILE_NAME, dialogCode, debugLevel,
				this.invoiceLog.getAbsLogProcessJobID());

		logNotProcessedNotes = initializeInvoiceLogger(
				invoiceParametersForGlobalUseDTO.getCallbackobject(),
				DIRECT_NOT_PROCESSED_FILE_NAME, dialogCode, debugLevel,
				this.invoiceLog.getAbsLogProcessJobID());

	}

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList doGenerate(PersistentObject po)
			throws ServerArchipelException {

		// The only input object is the customer that initializeFixedData added.
		Customer customer = ((Customer) po);
		loadCustomerInformation(customer);

		CustomerInvoiceGeneratorDeliveryNoteEU cig = Main
				.getBean(CustomerInvoiceGeneratorDeliveryNoteEU.class);
		cig.setParentAbstractInvoiceGenerator(this);
		InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();
		custParams.setFromDeliveryNote(true);
		custParams.setDirect(true);
		custParams.setCheckFreeOfCharge(false);
		// The notes are read from the parameter object, not from the list that sized the bar.
		ArrayList deliveryNotes = ((InvoiceParametersForDirectInvoiceEUDTO) this.invoiceParametersForGlobalUseDTO)
				.getDeliveryNotes();
		cig.setGlobalParam(invoiceParametersForGlobalUseDTO);
		// one invoice for all delivery notes, otherwise one invoice per note
		if (((InvoiceParametersForDirectInvoiceEUDTO) this.invoiceParametersForGlobalUseDTO)
				.isOneInvoiceForAll()) {
			custParams.setInvoiceBU(invoiceBU);
			custParams.setDeliveryNotes(deliveryNotes);
			// setParameters writes the same unit again, so the unit set just before is kept.
			setParameters(customer, invoiceBU, custParams);
			cig.doGenerate(customer, invoiceEntities, custParams);
			// Counting this step and the one after the branch, one-for-all mode moves the bar
			// twice. Per-note mode moves it once per note plus one, so three notes move it four
			// times.
			getProxyPL().incrementBar();
		} else {
			Iterator<PackingNote> it = deliveryNotes.iterator();
			while (it.hasNext()) {
				// The same parameter object is reused for every note. setParameters resets the
				// unit to invoiceBU, and the next lines then replace it with the note's own unit;
				// swapping that order would bill every note to invoiceBU.
				setParameters(customer, invoiceBU, custParams);
				PackingNote pn = it.next();
				custParams.setInvoiceBU(pn.getInvoiceBU());
				ArrayList oneDeliveryNote = new ArrayList<PackingNote>();
				oneDeliveryNote.add(pn);
				// A fresh one-element list is built, so each call sees only the current note.
				custParams.setDeliveryNotes(oneDeliveryNote);
				cig.doGenerate(customer, invoiceEntities, custParams);
				getProxyPL().incrementBar();
			}
		}
		getProxyPL().incrementBar();

		return null;
	}

	/**
	 * @param customer
	 * @throws ServerArchipelException
	 */
	private void loadCustomerInformation(Customer customer)
			throws ServerArchipelException {
		// Payment terms are loaded only when the debtor has billing info. All activities are then
		// fetched by customer ID.
		this.pdCustomer.loadInfo(customer);
		this.pdCustomer.loadCustomerInfoForInvoice(customer);
		if (customer.getDebtor().getCustomerBillingInfo() != null) {
			this.pdPaymentTerms.loadInfo(customer.getDebtor()
					.getCustomerBillingInfo().getPaymentTerms());
		}
		customer.setAllCustomerActivities(this.pdCustomerActivities
				.getAllCustomerActivities(customer.getID()));

	}

	@Override
	protected void initializeFixedDataPersistentObjectDependent(
			PersistentObject obj) throws ServerArchipelException {
		// do nothing
	}

	/**
	 * @param customer
	 * @param invoiceBU
	 * @param custParams
	 */
	private void setParameters(Customer customer, BusinessUnit invoiceBU,
			InvoiceParametersForCustomerDTO custParams) {
		custParams.setCustomer(customer);
		// Address and both extra names come from the customer when it has its own invoice address,
		// otherwise from the debtor. All three use the same test, so they never mix sources.
		custParams.setAddress((customer.getInvoiceAddress() != null) ? customer
				.getInvoiceAddress() : customer.getDebtor().getInvoiceAddress());

		custParams
				.setExtraName1((customer.getInvoiceAddress() != null) ? customer
						.getExtraname1() : customer.getDebtor().getExtraname1());
		custParams
				.setExtraName2((customer.getInvoiceAddress() != null) ? customer
						.getExtraname2() : customer.getDebtor().getExtraname2());

		custParams.setInvoiceBU(invoiceBU);
		// This is true only when the setting equals exactly 1.
		custParams.setParam1Boolean(getInvoiceSettingAndModulesReader()
				.getSettingEmblemsOnSalesNote() == 1);
	}

	@Override
	protected void endOperations(List<PersistentObject> inputParams)
			throws ServerArchipelException {
		// Each error line is written only for a nonzero count. It points to the matching logger's
		// file name, closed with ">".
		if (this.noOfMissingPrices > 0)
			writeErrorLOG(res.getString(" proxyPL_ErrorMessage2")
					+ " "
					+ this.noOfMissingPrices
					+ " "
					+ res.getString("missing_prices_see_")
					+ this.logMissingPrices.getLogProcessing().getLogFileName()
					+ ">");

		if (this.noOfNotProcessedNotes > 0)
			writeErrorLOG(res.getString(" proxyPL_ErrorMessage2")
					+ " "
					+ this.noOfNotProcessedNotes
					+ " "
					+ res.getString("not_processed_notes")
					+ this.logNotProcessedNotes.getLogProcessing()
							.getLogFileName() + ">");

		// The invoice count and total amount are written every time, even when no invoice was
		// generated.
		writeMessage(res.getString("Number_of_invoices") + " "
				+ this.noOfInvoicesGenerated);
		writeMessage(res.getString("Total_invoice_amount") + " "
				+ ABSNumberUtils.round(generatedAmount, 7));

	}
}
