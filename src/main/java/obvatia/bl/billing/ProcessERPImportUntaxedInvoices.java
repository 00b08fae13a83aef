/*
 * Runs as a scheduled processor that finds a plant's ERP-imported invoices not yet taxed, taxes
 * each one in its own transaction, sets its INVOICETYPE column to 2, and then attaches it to the
 * customer's next route control, creating that route control from the next route stop when none
 * exists. validateSettings must run before execute, because it fills the shared fields (plant
 * process, log, resource bundle, tax-line flag) that the later methods read. A failure on one
 * invoice is logged and does not stop the loop over the rest. Route assignment happens only after
 * taxInvoice returns true.
 */
package obvatia.bl.billing;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.contract.ContractService;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.TransactionShouldNotBeCommittedException;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessERPImportUntaxedInvoices implements MethodObject, IScheduledProcessProcessor
{
	private IPDInvoiceHeader pdInvoiceHeader;
	private IPDInvoiceLine pdInvoiceLine;
	private BillingService billingService;
	private IPDRouteControl pdRouteControl;
	private ContractService contractService;
	private PlantProcess plantProcess;
	private ScheduledProcessLogFile processingLog;
	private ABSResourceBundle res;
	/**
	 * Set in validateSettings from whether invoice line type 18 is defined for the plant, and
	 * passed on to every tax-line, header-amount and route-control update.
	 */
	private boolean updateTaxLines;

	@Override
	public boolean validateSettings(PlantProcess inPlantProcess, ScheduledProcessLogFile inProcessingLog) throws ServerArchipelException
	{
		// These assignments make validateSettings a required first call: taxInvoice, the route
		// methods and createRouteControl all read these fields instead of taking them as
		// arguments.
		plantProcess = inPlantProcess;
		processingLog = inProcessingLog;
		res = ABSResourceBundle.getBundle("ProcessERPImportUntaxedInvoices_Res", getCurrentLocale());
		updateTaxLines = billingService.isInvoiceLineTypeDefinedForPlant(18);
		return true;
	}

	@Override
	public void execute(PlantProcess inPlantProcess, ScheduledProcessLogFile inProcessingLog) throws ServerArchipelException
	{
		//log
		inProcessingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgProcessERPImportUntaxedInvoicesStart"), inPlantProcess.getPlant().getCode()));

		// An empty result only logs that there is nothing to tax for the plant code and returns.
		List<InvoiceHeader> erpInvoiceIDsNotYetTaxed = pdInvoiceHeader.getAllERPInvoicesNotYetTaxed(inPlantProcess.getPlant());
		
		if(erpInvoiceIDsNotYetTaxed.isEmpty())
		{
			// register no invoice to tax
			inProcessingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgNoInvoiceToTax"), inPlantProcess.getPlant().getCode()));
			return;
		}
		else
		{
			taxERPInvoicesAndAssignToRoute(erpInvoiceIDsNotYetTaxed);
		}

	}

	/**
	 * Processes invoices one at a time in list order. Taxing and route assignment run separately,
	 * so a route failure never undoes the invoice's committed tax.
	 */
	public void taxERPInvoicesAndAssignToRoute(List<InvoiceHeader> erpInvoiceIDsNotYetTaxed) throws ServerArchipelException
	{
		for (InvoiceHeader invoiceHeader : erpInvoiceIDsNotYetTaxed)
		{
			
			//run tax in a new transaction object
			boolean isInvoiceTaxed;
			try
			{
				// The call goes through runThroughProxy so that taxInvoice's REQUIRES_NEW
				// transaction applies, and each invoice commits or rolls back on its own.
				isInvoiceTaxed = runThroughProxy(this).taxInvoice(invoiceHeader);
			}
			catch (TransactionShouldNotBeCommittedException e)
			{
				// already logged in taxInvoice; the invoice's own transaction is not committed
				isInvoiceTaxed = false;
			}
			
			if(isInvoiceTaxed)
			{
				//assign the taxed invoice to the next route control
				assignInvoiceToRoute(invoiceHeader);
			}

		}
	}

	@AbsTransactional(propagation=AbsPropagation.REQUIRES_NEW,doCommit=true)
	public boolean taxInvoice(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{

		// An invoice with no lines skips the loop, still has its type set to 2, and returns true.
		List<InvoiceLine> invoiceLines = invoiceHeader.getInvoiceLines();

		try
		{
			for (InvoiceLine invoiceLine : invoiceLines)
			{
				// Each line is loaded in full and given its header back-reference before the tax
				// code reads the customer through it.
				pdInvoiceLine.loadDetails(invoiceLine);
				invoiceLine.setInvoiceHeader(invoiceHeader);

				InvoiceManualMaintenance invoiceManualMaintenance = Main.getBean(InvoiceManualMaintenance.class);
				// Refreshes the customer-specific data before tax group lines are created or
				// updated for this line. The header totals are then recalculated after each line,
				// not once at the end.
				invoiceManualMaintenance.refreshDBInfoForManualIH(invoiceLine.getInvoiceHeader().getCustomer()
						.getID());
				invoiceManualMaintenance.createOrUpdateTaxGroupLines(invoiceLine, true, updateTaxLines);

				pdInvoiceHeader.updateInvoiceHeaderAmounts(invoiceLine.getInvoiceHeader(), true, true, true, updateTaxLines);

			}
		} catch (Exception e)
		{
			// Any failure in the line loop is logged with the invoice number and rethrown as
			// TransactionShouldNotBeCommittedException. The caller treats that as not taxed, so
			// the invoice is not routed.
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgInvoiceFailedToTax"),invoiceHeader.getInvoiceNumber()+""));
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			throw new TransactionShouldNotBeCommittedException(e.getMessage());
		}

		try
		{
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgInvoiceUpdatedToManual"),invoiceHeader.getInvoiceNumber()+""));
			// A failure here returns false instead of throwing, so the caller skips route
			// assignment for this invoice.
			pdInvoiceHeader.updateColumn("INVOICEHEADER","INVOICETYPE", invoiceHeader.getID(),Integer.valueOf(2));
		} catch (Exception e)
		{
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgInvoiceFailedToUpdateToManual"),invoiceHeader.getInvoiceNumber()+""));
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			return false;
		}
		processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgInvoiceTaxed"), String.valueOf(invoiceHeader.getCustomer().getNumber()), String.valueOf(invoiceHeader.getInvoiceNumber()), String.valueOf(invoiceHeader.getInvoiceDate())));
		return true;
	}

	/**
	 * A null route control from the lookup passes through; assignToRoute then returns without
	 * logging.
	 */
	public void assignInvoiceToRoute(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		RouteControl nextRouteControl = findOrCreateNextRouteControlToAssign(invoiceHeader);
		assignToRoute(invoiceHeader, nextRouteControl);
	}

	public void assignToRoute(InvoiceHeader invoiceHeader, RouteControl nextRouteControl) throws ServerArchipelException
	{
		try
		{
			if(nextRouteControl==null)
				return;
			
			// updateRouteControlForSelection takes a list, so the single invoice is wrapped in
			// one.
			List<InvoiceHeader> assignToRouteInvoiceList = new ArrayList<>();
			assignToRouteInvoiceList.add(invoiceHeader);
			
			billingService.updateRouteControlForSelection(assignToRouteInvoiceList, nextRouteControl, true, false);
			
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgProcessSuccessfull"), String.valueOf(invoiceHeader.getCustomer().getNumber()), String.valueOf(invoiceHeader.getInvoiceNumber()), String.valueOf(invoiceHeader.getInvoiceDate()), String.valueOf(nextRouteControl.getRoute().getRouteNumber()), String.valueOf(nextRouteControl.getOriginalDrivingDate())));
		}
		catch (Exception e)
		{
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgProcessFailed"), String.valueOf(invoiceHeader.getCustomer().getNumber()), String.valueOf(invoiceHeader.getInvoiceNumber()), String.valueOf(invoiceHeader.getInvoiceDate())));
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
		}
	}
	
	public RouteControl findOrCreateNextRouteControlToAssign(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		try
		{
			// A returned ID of -1 means the customer has no next route control. The RouteControl
			// object is built from the ID first, so in the -1 case it is filled in by
			// createRouteControl.
			long routeControlID = pdRouteControl.getNextRouteControlForCustomer(invoiceHeader.getCustomer().getID());
			RouteControl routeControl = new RouteControl(routeControlID);
			
			if(routeControlID==-1)
			{
				DeliverySchemeProcedures deliverySchemeProcedures = Main.getBean(DeliverySchemeProcedures.class);
				// The next delivery date and the next route stop are both looked up from today for
				// the same customer, with the same extra arguments. The date becomes the new route
				// control's driving date, and the stop supplies its route.
				Date nextDrivingDate = contractService.getNextDeliveryDateWithRouteStop(Date.valueOf(LocalDate.now()),invoiceHeader.getCustomer().getID(),-1,0 , false, -1);
				RouteStop routeStop = deliverySchemeProcedures.getNextRouteStopForCustomer(Date.valueOf(LocalDate.now()),invoiceHeader.getCustomer().getID(),-1,0 , false, -1);

				if(routeStop!=null)
				{
					runThroughProxy(this).createRouteControl(routeControl, nextDrivingDate, routeStop);
					return routeControl;
				}
				else
				{
					processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgProcessFailedRouteStopNotFound"), String.valueOf(invoiceHeader.getInvoiceNumber())));
					// Without a route stop no route control can be built, so the invoice stays
					// taxed but unassigned.
					return null;
				}
			}
			else
			{
				pdRouteControl.load(routeControl);
				return routeControl;
			}
		}
		catch(Exception e)
		{
			// Any lookup or creation failure is logged and results in null, which leaves the
			// invoice unrouted.
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgRouteControlProcessFailed"), String.valueOf(invoiceHeader.getCustomer().getNumber()), String.valueOf(invoiceHeader.getInvoiceNumber()), String.valueOf(invoiceHeader.getInvoiceDate())));
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
		}
		return null;
	}

	@AbsTransactional(propagation=AbsPropagation.REQUIRES_NEW,doCommit=true)
	public void createRouteControl(RouteControl routeControl, Date nextDrivingDate, RouteStop routeStop) throws ServerArchipelException
	{
		// The driving date and the original driving date start out equal. The plant comes from the
		// plant process stored by validateSettings.
		routeControl.setRoute(routeStop.getRoute());
		routeControl.setDrivingDate(nextDrivingDate);
		routeControl.setOriginalDrivingDate(nextDrivingDate);
		routeControl.setPlant(plantProcess.getPlant());
		billingService.createRouteControl(routeControl, updateTaxLines);
	}

}
