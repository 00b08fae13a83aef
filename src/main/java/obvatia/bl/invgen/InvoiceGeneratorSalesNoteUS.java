/*
 * US sales-note variant of the per-customer generator. Initialization adds log files for missing
 * prices, unprocessed notes and finalization, plus unclosed batches when the PWB module is on. For
 * each customer it then requires the sales invoice line type and loads extended customer data:
 * comment, delivery days, state and tax authorities, and special charges. For each invoicing
 * business unit it runs a weekly duplicate check before a US customer-level generator. The run
 * locks the consignment sequence rather than the invoice sequence and returns the inherited
 * invoicesGenerated list.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorSalesNoteUS;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantService;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDCityCounty;
import obvatia.dal.billing.IPDCustomerBillingComment;
import obvatia.dal.billing.IPDCustomerSpecialCharge;
import obvatia.dal.billing.IPDStates;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceGeneratorSalesNoteUS extends InvoiceGeneratorSalesNote{

	protected IPDWorkOrder		pdWorkOrder;
	/**
	 * Data access objects used by loadCustomerAndBillingInfo to enrich the customer.
	 */
	IPDCustomerSpecialCharge	pdCustomerSpecialCharge;
	IPDCustomerBillingComment	pdCustomerBillingComment;
	IPDStates					pdStates;
	IPDCityCounty				pdCityCounty;

	@Override
	protected void initializeFixedData(	List<PersistentObject> inputParams,
			InvoiceParametersForGlobalUseDTO param)
					throws ServerArchipelException {
		super.initializeFixedData(inputParams, param);
		// Counted in input work orders here, while the parent counted customers on the proxy.
		setNoOfUnitsBar(inputParams.size());

		int debugLevel = getInvoiceSettingAndModulesReader().getDEBUG_LEVEL();

		String dialogCode = invoiceParametersForGlobalUseDTO.getDialogcode();
		// All log files share the callback, dialog code, debug level and job ID of the current
		// process log.
		logMissingPrices = initializeInvoiceLogger(param.getCallbackobject(), DIRECT_MISSING_PRICE_FILE_NAME,
				dialogCode, debugLevel, invoiceLog.getAbsLogProcessJobID());
		logNotProcessedNotes = initializeInvoiceLogger(param.getCallbackobject(), DIRECT_NOT_PROCESSED_FILE_NAME,
				dialogCode,	debugLevel, invoiceLog.getAbsLogProcessJobID());
		logFinalization = initializeInvoiceLogger(param.getCallbackobject(),PROCESSING_FILE_NAME_FINALIZATION,
				dialogCode, debugLevel, invoiceLog.getAbsLogProcessJobID());


		logSystemSettingsAndModules(false);

		if(getInvoiceSettingAndModulesReader().isModulePWBBasis()){
			// The not-closed-batches log is created only when the PWB basis module is on.
			logNotClosedBatches = initializeInvoiceLogger(param.getCallbackobject(), DIRECT_NOT_CLOSED_BATCHES_FILE_NAME,
					dialogCode, debugLevel, invoiceLog.getAbsLogProcessJobID());
		}

		setNoOfUnitsBar(inputParams.size());
	}

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList doGenerate(PersistentObject cu)
			throws ServerArchipelException {
		try{
			PlantService.lockBUSequence(session.getCurrentBusinessUnit(), "SEQ_CONSIGNMENT");
			session.lock();
			Customer customer = (Customer)cu;

			loadCustomerAndBillingInfo(customer);

			//Customer level
			HashMap<BusinessUnit, ArrayList<WorkOrder>> workOrdersPerCustomerAndBU = workOrdersPerCustomer.get(cu);
			getProxyPL().setNoOfSubunitsBar(workOrdersPerCustomerAndBU.keySet().size());
			Iterator<BusinessUnit> itCustomerAndBU = workOrdersPerCustomerAndBU.keySet().iterator();
			while(itCustomerAndBU.hasNext()){

				BusinessUnit invoiceBU = itCustomerAndBU.next();
				ArrayList<WorkOrder> workOrdersPerCustomer = workOrdersPerCustomerAndBU.get(invoiceBU);

				CustomerInvoiceGeneratorSalesNoteUS cig = Main.getBean(CustomerInvoiceGeneratorSalesNoteUS.class);
				cig.setParentAbstractInvoiceGenerator(this);
				InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();
				setParameters(  customer,
						invoiceBU,
						workOrdersPerCustomer,
						custParams);

				cig.setGlobalParam(invoiceParametersForGlobalUseDTO);

				// The result is not used: generation proceeds either way, and the check only
				// writes a debug message.
				validateParameters(customer, invoiceBU); //US: logs an invoice already generated this week
				cig.doGenerate(customer, invoiceEntities, custParams);

				getProxyPL().incrementSubUnitsBar();
			}
			getProxyPL().incrementBar();

		} finally {
			// Released in finally so that a failed customer does not leave the sequence or the
			// session locked.
			PlantService.unlockBUSequence(session.getCurrentBusinessUnit(), "SEQ_CONSIGNMENT");
			session.unlock();
		}
		// Returns the inherited list rather than null, as the EU variant does.
		return invoicesGenerated;
	}

	@Override
	protected void initializeFixedDataPersistentObjectDependent(
			PersistentObject obj) throws ServerArchipelException {
		// Unlike the parent, which only records an error message, a missing line-type table or
		// sales line type here aborts processing of this customer with an exception.
		if (invoiceEntities.getInvoiceLineTypes() == null)
			throw new ServerArchipelException("InvoiceLineTypes not defined!");

		if(invoiceEntities.getInvoiceLineTypes().get(5) == null)//SALES
			throw new ServerArchipelException("Sales invoice line type not defined per plant!");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<?> collect(PersistentObject po, GlobalCollection name,
			InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO)
					throws ServerArchipelException {
		return null;
	}

	@Override
	public void doUpdateStatusOfPersistentObject(PersistentObject obj)
			throws ServerArchipelException {
	}

	@Override
	protected void loadCustomerAndBillingInfo(Customer customer)
			throws ServerArchipelException {
		super.loadCustomerAndBillingInfo(customer);

		if(customer.getDebtor().getCustomerBillingInfo() != null){
			pdPaymentTerms.loadInfo(customer.getDebtor().getCustomerBillingInfo().getPaymentTerms());
		}

		//CUSTOMER INVOICE COMMENT
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));

		//GARMENT DELIVERY DAYS
		customer.setGarmentDeliveryDays(pdCustomer.getAllDeliveryDays(customer.getID(), 2));
		//LINEN DELIVERY DAYS
		customer.setLinenDeliveryDays(pdCustomer.getAllDeliveryDays(customer.getID(), 1));
		writeDebugMessage(6, "Customer GARMENT DELIVERY DAYS="+ customer.getGarmentDeliveryDays());
		writeDebugMessage(6, "Customer LINNEN DELIVERY DAYS="+ customer.getLinenDeliveryDays());
		// State and tax authorities load only when the customer references them.
		if(customer.getStates() != null){
			pdStates.loadInfo(customer.getStates());
		}

		if(customer.getCityTaxAuthority() != null){
			pdCityCounty.load(customer.getCityTaxAuthority());
		}

		if(customer.getCountyTaxAuthority() != null){
			pdCityCounty.load(customer.getCountyTaxAuthority());
		}

		// Special charges load only when the special-charge line type exists; otherwise they are
		// set to null, so no earlier value is carried into the invoice.
		if (invoiceEntities.getInvoiceLineTypes().get(16) != null){
			customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID(), false, false, false, true, false));
		}else{
			customer.setAllSpecialCharges(null);
		}

	}


	/**
	 * Looks for an invoice already generated for this customer and business unit between the first
	 * and last day of the invoice date's week, but only when the delivery-days setting is off.
	 * existsGeneratedInvoice returns -1 for none, so 0 or any higher number counts as found. Both
	 * outcomes return false; a find is only logged at debug level 2.
	 */
	protected boolean validateParameters(PersistentObject customer, BusinessUnit bu) throws ServerArchipelException{
		boolean existsAnotherInvoice = false;
		long existingIHNr = -1;
		if(!getInvoiceSettingAndModulesReader().isDeliveryDaysUS()){//only weekly invoices - look for an invoice already generated in the week of the invoice date
			existingIHNr = pdInvoiceHeader.existsGeneratedInvoice(customer.getID(), bu.getID(), ABSDateUtils.getDateFirstDayOfWeek(invoiceParametersForGlobalUseDTO.getInvoiceDate()),
					ABSDateUtils.getDateLastDayOfWeek(invoiceParametersForGlobalUseDTO.getInvoiceDate()));
			existsAnotherInvoice = existingIHNr > -1;
		}
		if(existsAnotherInvoice){
			writeDebugMessage(2, "Another invoice ( " + existingIHNr + ") found this week for customer "+((Customer)customer).getNumber());
			return false;
		}
		return existsAnotherInvoice;

	}
}
