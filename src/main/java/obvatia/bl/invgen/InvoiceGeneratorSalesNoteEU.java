/*
 * Generates sales-note invoices for one customer per call, with one run per invoicing business
 * unit taken from the grouping built by the parent class. Each call locks the invoice sequence and
 * the session, loads customer data, and for every business unit hands a filled parameter object to
 * a customer-level generator. Any invoice that generator creates is exported and collected. The
 * remaining hooks do nothing, so validation always passes and no status is changed.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorSalesNoteEU;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantService;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@SuppressWarnings("rawtypes")
@Service
@Scope("prototype")
public class InvoiceGeneratorSalesNoteEU extends InvoiceGeneratorSalesNote {
	/**
	 * Accumulates created invoices across all customers handled by this instance; doGenerate
	 * returns null, so callers read the results here.
	 */
	private ArrayList<InvoiceHeader> invoices = new ArrayList<>();

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList doGenerate(PersistentObject cu) throws ServerArchipelException {
		try{
			// Unlocking happens in the finally block, so the sequence and the session are released
			// even when generation fails.
			PlantService.lockBUSequence(session.getCurrentBusinessUnit(), "SEQ_INVOICE");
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

				// A new customer-level generator is obtained for each business unit and linked
				// back to this one as its parent.
				CustomerInvoiceGeneratorSalesNoteEU cig = Main.getBean(CustomerInvoiceGeneratorSalesNoteEU.class);
				cig.setParentAbstractInvoiceGenerator(this);
				InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();
				setParameters(  customer,
						invoiceBU,
						workOrdersPerCustomer,
						custParams);

				cig.setGlobalParam(invoiceParametersForGlobalUseDTO);
				cig.doGenerate(customer, invoiceEntities, custParams);
				// Only invoices that were actually created are exported and kept; a run that
				// produced nothing just advances the progress bar.
				if(cig.getCreatedInvoice() != null){
					pdInvoiceHeader.export_AxaptaDK(cig.getCreatedInvoice());
					invoices.add(cig.getCreatedInvoice());

				}

				getProxyPL().incrementSubUnitsBar();
			}
			getProxyPL().incrementBar();

		} finally {
			PlantService.unlockBUSequence(session.getCurrentBusinessUnit(), "SEQ_INVOICE");
			session.unlock();
		}
		return null;
	}

	public ArrayList<InvoiceHeader> getInvoices() {
		return invoices;
	}

	public void setInvoices(ArrayList<InvoiceHeader> invoices) {
		this.invoices = invoices;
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
	protected boolean validateParameters(PersistentObject obj)
			throws ServerArchipelException {
		return true;
	}

	@Override
	protected void initializeFixedDataPersistentObjectDependent(PersistentObject customer)
			throws ServerArchipelException {

	}
}
