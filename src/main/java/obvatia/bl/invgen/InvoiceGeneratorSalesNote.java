/*
 * Groups the selected work orders by customer and then by invoicing business unit, and supplies
 * the shared steps that the EU and US sales-note generators build on. initializeFixedData builds
 * the workOrdersPerCustomer map, stops with an exception when no customer remains, and makes the
 * customers the input objects. Subclasses then take one customer at a time, load its data with
 * loadCustomerAndBillingInfo, and fill one parameter object per business unit with setParameters.
 * The map is instance state that lives from initialization through every per-customer call.
 */
package obvatia.bl.invgen;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public abstract class InvoiceGeneratorSalesNote extends
		AbstractInvoiceGenerator<PersistentObject> {
	/**
	 * For each Customer we have WorkOrders for multiple BUs.
	 */
	HashMap<Customer, HashMap<BusinessUnit, ArrayList<WorkOrder>>> workOrdersPerCustomer;

	@Override
	protected void initializeFixedData(List<PersistentObject> workOrders,
			InvoiceParametersForGlobalUseDTO param)
					throws ServerArchipelException {
		workOrdersPerCustomer = new HashMap<Customer, HashMap<BusinessUnit, ArrayList<WorkOrder>>>();

		createHashMapOfWorkOrderForBuAndCustomer(workOrders);

		// Runs after grouping, which skips work orders without a customer, so a list made up only
		// of such orders ends with the exception here.
		checkIfThereAreWorkOrdersPerCustomer();

		// The customers, not the work orders, become the objects processed one by one; subclasses
		// cast each to Customer and look it up in this map.
		inputPersistentObjects = new ArrayList<>(workOrdersPerCustomer.keySet());
		getProxyPL().setNoOfUnitsBar(workOrdersPerCustomer.keySet().size());
		if(invoiceEntities.getInvoiceLineTypes().get(5) == null){//SALES
			// Only records an error message; processing continues without the sales line type.
			invoiceLog.setErrorMessage(res.getString("msgSalesLineNotD"));
		}

	}

	/**
	 * Set all required parameters for customerGenerator class
	 * 
	 * @param customer
	 * @param invoiceBU
	 * @param workOrdersPerCustomer
	 * @param custParams
	 */
	protected void setParameters(
			Customer customer, BusinessUnit invoiceBU,
			ArrayList<WorkOrder> workOrdersPerCustomer,
			InvoiceParametersForCustomerDTO custParams) {

		custParams.setCustomer(customer);
		// The invoice address picks the source of all three values: without one, the address and
		// both extra names come from the debtor, even if the customer has extra names of its own.
		custParams.setAddress(customer.getInvoiceAddress() != null ? customer.getInvoiceAddress()
				: customer.getDebtor().getInvoiceAddress());
		custParams.setExtraName1(customer.getInvoiceAddress() != null ? customer.getExtraname1()
				: customer.getDebtor().getExtraname1());
		custParams.setExtraName2(customer.getInvoiceAddress() != null ? customer.getExtraname2()
				: customer.getDebtor().getExtraname2());

		custParams.setInvoiceBU(invoiceBU);
		custParams.setWorkOrders(workOrdersPerCustomer);
		// True only when the setting is exactly 1; any other value gives false.
		custParams.setParam1Boolean(getInvoiceSettingAndModulesReader().getSettingEmblemsOnSalesNote() == 1);

		custParams.setDirect(true);
		custParams.setCreateMinInvAmountLines(false);
		custParams.setCreateTransactions(true);
	}

	/**
	 * If there isn't any Customer found throw an exception.
	 */
	protected void checkIfThereAreWorkOrdersPerCustomer() {
		if (!(workOrdersPerCustomer == null || workOrdersPerCustomer.isEmpty()))
			return;
		invoiceLog.writeProcessLOG(1,
				"No Customer selected !");
		throw new InvoiceGenerationException("No Customer selected !");
	}

	/**
	 * From all workOrders creates a HashMap for each customer, holding a HashMap
	 * of business units for that customer, and an ArrayList of workOrders for each
	 * BusinessUnit. Work orders without a customer are skipped.
	 * 
	 * @param workOrders
	 */
	protected void createHashMapOfWorkOrderForBuAndCustomer(
			List<PersistentObject> workOrders) {
		HashMap<BusinessUnit, ArrayList<WorkOrder>> workOrdersPerBU = null;
		Iterator<PersistentObject> itWO = workOrders.iterator();
		ArrayList<WorkOrder> custWorkOrders;
		while (itWO.hasNext()) {
			try{
				// A non-WorkOrder element fails this cast; like any other failure within one
				// element, it is caught below and logged, and that element is skipped.
				WorkOrder workOrder = (WorkOrder)itWO.next();
				// Orders without their own invoicing business unit are grouped under the session's
				// current one.
				BusinessUnit bu = (workOrder.getInvoiceBusinessUnit() != null) ? workOrder.getInvoiceBusinessUnit() : session
						.getCurrentBusinessUnit();
				Customer customer = workOrder.getCustomer();
				if (customer == null) {
					continue;
				}

				// Example: orders A (C1, B1), B (C1, B2) and C (C1, B1) give {C1: {B1: [A, C], B2:
				// [B]}}.
				workOrdersPerBU = workOrdersPerCustomer.get(customer);
				if (workOrdersPerBU == null) {
					workOrdersPerBU = new HashMap<BusinessUnit, ArrayList<WorkOrder>>();
				}

				custWorkOrders = workOrdersPerBU.get(bu);
				if (custWorkOrders == null) {
					custWorkOrders = new ArrayList<WorkOrder>();
				}
				custWorkOrders.add(workOrder);
				workOrdersPerBU.put(bu, custWorkOrders);
				workOrdersPerCustomer.put(workOrder.getCustomer(), workOrdersPerBU);
			}
			catch(Exception e){
				ExceptionHandlerServer.handleWithLogOnly(e, "Workorder timestamp already changed. Reload it again !"+ e.getMessage());
			}
		}
	}

	/**
	 * Loads all required info about debitor/customer and billing info
	 *
	 * @param cu
	 * @throws ServerArchipelException
	 */
	protected void loadCustomerAndBillingInfo(Customer cu) throws ServerArchipelException {
		pdCustomer.lockAndGetUpdateInfo(cu);
		pdCustomer.loadCustomerInfoForInvoice(cu);

		// The customer must have a debtor, since getDebtor() is dereferenced unconditionally;
		// payment terms load only when billing info exists.
		if(cu.getDebtor().getCustomerBillingInfo() != null){
			pdPaymentTerms.loadInfo(cu.getDebtor().getCustomerBillingInfo().getPaymentTerms());
		}

		pdCurrency.load(cu.getCurrency());
	}



}
