/*
 * Builds a direct invoice for a customer from delivery notes. The header is dated at the global
 * invoice date, its start and end are both that date, and it takes the customer's first cost
 * center and the route and stop of a single delivery note. Lines come from optional periodical
 * rent, then wash, clean and soiled weighing, and then, when the TRADE module is present, sales,
 * discount, postage/transport and handling charges. The save step splits the header into invoices
 * and returns the first; with none, the customer is logged and counted as not invoiced. collect
 * supplies the data sets the line generators request, including the week-based window for SQMAX
 * items.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.DTOSQMaxItemInCirculation;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.comparator.ComparatorPLPC;
import obvatia.bl.invgen.line.AbstractInvoiceLineRentGenerator;
import obvatia.bl.invgen.line.InvoiceLineSoilClean_Weighing;
import obvatia.bl.invgen.line.rent.InvoiceLineRentPeriodical;
import obvatia.bl.invgen.line.sales.InvoiceLineDirectSalesHandlingCharge;
import obvatia.bl.invgen.line.sales.InvoiceLineSales;
import obvatia.bl.invgen.line.sales.InvoiceLineSalesOrderDiscount;
import obvatia.bl.invgen.line.sales.InvoiceLineSalesOrderPostageTransportCost;
import obvatia.bl.invgen.line.wash.InvoiceLineWashGenerator;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorDeliveryNoteEU extends AbstractCustomerInvoiceGenerator<Customer>{

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities,InvoiceParametersForCustomerDTO parameters) throws ServerArchipelException {
		// Stays null when the header has no lines, which sends control to the not-invoiced branch.
		ArrayList<InvoiceHeader> generatedInvoices = null;
		InvoiceHeaderAndLinesCreator ihc = Main.getBean(InvoiceHeaderAndLinesCreator.class);
		if(invoiceHeader.getInvoiceLines() != null && invoiceHeader.getInvoiceLines().size() != 0)
		{
			//invoiceHeader has some direct invoice lines	
			generatedInvoices = ihc.createAndSplitInvoice(this,getParam(),invoiceHeader, false);
		}
		// When the split produces several invoices, only the first is returned to the caller.
		if(generatedInvoices != null && !generatedInvoices.isEmpty()) 
			return generatedInvoices.get(0);
		else
		{
			//update log file for csv: invoice is not created
			addToLog(
					getParentInvoiceGenerator().logNotInvoicedCustomers,
					invoiceHeader.getCustomer().getNumber()+";"+
					invoiceHeader.getCustomer().getName()+";"+
					pdCustomer.getLastInvoiceDate(invoiceHeader.getCustomer().getID()), 3);
			// The parent keeps the running count of customers without an invoice.
			getParentInvoiceGenerator().incrementNoOfNotInvoicedCustomers();
			return null;
		}
	}

	@Override
	protected void doGenerateInvoiceLines(Customer po)throws ServerArchipelException 
	{
		// Periodical rent lines require both the BDE module and the customer's direct-delivery
		// flag.
		if(getSettingOrModule().hasModule(ABSModules.BDE) && invoiceHeader.getCustomer().isDirectInvDeliveries()) {
			//Periodical
			AbstractInvoiceLineRentGenerator l1 = (AbstractInvoiceLineRentGenerator)Main.getBean(InvoiceLineRentPeriodical.class);
			ArrayList<Date> helperDates =  new ArrayList<Date>();
			// The helper dates hold a single date: the last day of the invoice date's week. They
			// are stored before the periodical generation call.
			helperDates.add(ABSDateUtils.getDateLastDayOfWeek(invoiceHeader.getInvoiceDate()));
			getInvoiceEntities().setHelperDates(helperDates);
			l1.doGeneratePeriodicalLines(invoiceHeader);
		}
		InvoiceLineWashGenerator ilWash= Main.getBean(InvoiceLineWashGenerator.class);
		ilWash.doGenerateWashPeriodicalLines(invoiceHeader);

		InvoiceLineSoilClean_Weighing ilClean = Main.getBean(InvoiceLineSoilClean_Weighing.class);
		// The same weighing generator runs twice: here with false for clean items, below with true
		// for soiled tickets.
		ilClean.doGeneratePeriodicalLines(invoiceHeader,false);

		//Soiled Tickets
		InvoiceLineSoilClean_Weighing ilSoil = Main.getBean(InvoiceLineSoilClean_Weighing.class);
		ilSoil.doGeneratePeriodicalLines (invoiceHeader,true);

		if (getSettingOrModule().hasModule(ABSModules.TRADE))
		{
			//DIRECT LINES
			//generate Lines for Sales Product Deliveries
			InvoiceLineSales invoiceLineSales = Main.getBean(InvoiceLineSales.class);
			// Trade lines are generated in a fixed order: sales deliveries, order discount,
			// postage/transport, handling charge.
			invoiceLineSales.doGenerateDirectLinesEU(invoiceHeader);
			
			InvoiceLineSalesOrderDiscount ilDisc = Main.getBean(InvoiceLineSalesOrderDiscount.class);
			ilDisc.doGenerateDirectLines(invoiceHeader);
			
			InvoiceLineSalesOrderPostageTransportCost ilt = Main.getBean(InvoiceLineSalesOrderPostageTransportCost.class);
			ilt.doGenerateDirectLines(invoiceHeader);
			
			InvoiceLineDirectSalesHandlingCharge ilhandling =Main.getBean(InvoiceLineDirectSalesHandlingCharge.class);
			ilhandling.doGenerateDirectLines(invoiceHeader);
		}
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer, InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException 
	{
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, getInvoiceEntities().getDirectInvoiceFrequency());
		// Start and end both equal the global invoice date, so the header covers a single day.
		invoiceHeader.setEndDate(getGlobalParam().getInvoiceDate());
		invoiceHeader.setInvoiceType(1);
		invoiceHeader.setStartDate(getGlobalParam().getInvoiceDate());
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		customer.setSplitInvoices(0);

		// The default cost center is the first in the collection, or null when the customer has
		// none.
		ArrayList<CostCenter > costCenters = (ArrayList<CostCenter>) getInitialCollection(CustomerCollection.COSTCENTERS);
		CostCenter defaultCostCenter = null;
		if(costCenters != null && !costCenters.isEmpty())
			defaultCostCenter = costCenters.get(0);
		invoiceHeader.setCostCenter(defaultCostCenter);
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		ArrayList<PackingNote> deliveryNotes = parameters.getDeliveryNotes();
		// A header built from several notes has no single route, so the route, stop and route-stop
		// fields are cleared. The else branch reads the first note, so the list must hold at least
		// one note.
		if (deliveryNotes.size() > 1)
		{
			//Set to NULL
			invoiceHeader.setRouteControl(null);
			invoiceHeader.setStop(null);
			invoiceHeader.setRouteStop(null);
		}
		else
		{
			//Is a Route/Stop header
			RouteControl routeControl=deliveryNotes.get(0).getRouteControl();
			Stop stop=deliveryNotes.get(0).getStop();
			invoiceHeader.setRouteControl(routeControl);
			if (routeControl != null)
			{
				// The new RouteStop carries only the route; the stop itself is copied from the
				// note.
				RouteStop routeStop = new RouteStop();
				routeStop.setRoute(routeControl.getRoute());
				invoiceHeader.setStop(stop); 
				invoiceHeader.setRouteStop(routeStop);
			}
			else
			{
				invoiceHeader.setStop(null);
				invoiceHeader.setRouteStop(null);
			}
		}
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("2")); 
		return invoiceHeader;
	}


	@Override
	@SuppressWarnings("unchecked")
	protected List<?> collect(CustomerCollection name) throws ServerArchipelException 
	{

		InvoiceParametersForCustomerDTO param = getParam();
		switch (name)
		{
		case SALES_CREDIT_NOTELINES:
			// The emblem setting becomes a boolean by comparison with 1.
			return pdWorkOrderLine.getLinesToInvoiceForSalesOrder(
					param.getInvoiceBU(), param.getCustomer(), -1, getSettingOrModule().getSettingEmblemsOnSalesNote() == 1, null, null, null);

		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(param.getCustomer().getID());

		case COSTCENTERGROUPS:
			return pdCostCenterGroup.getInfoCollection(param.getCustomer().getID());

		case WEIGHINGCATEGORYPERCUSTOMER :

			return pdWeighingCategoryPerCustomer.getWCPCToInvoice(param.getCustomer(), getGlobalParam().getInvoiceDate());

		case DELIVERYNOTE :
			// Only notes that are not invoiced yet are returned, out of the trade-excluded
			// delivery notes.
			return pdPackingNote.getNotInvoicedNotes(param.getDeliveryNotesExcludingTrade());

		case PLPC:

			ArrayList<ProductListPerCustomer> plpcs = pdProductListPerCustomer.getPLPCToInvoice(param.getCustomer(),
					getGlobalParam().getInvoiceDate(),
					invoiceEntities.getPlantLanguage().getID());
			// The product list per customer is sorted with ComparatorPLPC before it is returned.
			Collections.sort(plpcs, new ComparatorPLPC());
			return plpcs;

		case SQMAX : 

			// The default window is the full week of the current invoice date, from its first to
			// its last day.
			Date firstDayOfBillingPeriod =  ABSDateUtils.getDateFirstDayOfWeek(invoiceHeader.getInvoiceDate());
			Date lastDayOffBillingPeriod  = ABSDateUtils.getDateLastDayOfWeek(invoiceHeader.getInvoiceDate());

			InvoiceHeader previousIH = pdInvoiceHeader.getPreviousDirectOrPeriodicalInvoice(param.getCustomer().getID(), invoiceHeader.getInvoiceDate());
			if(previousIH != null)
			{
				// After a previous invoice with a non-zero frequency, the window starts the week
				// after the week holding that invoice's end date.
				if(previousIH.getInvoiceFrequency().getID() != 0)
				{
					firstDayOfBillingPeriod = ABSDateUtils.getDatePlusDays(
							ABSDateUtils.getDateFirstDayOfWeek(previousIH.getEndDate()),7 );
				}else if (previousIH.getInvoiceFrequency().getID() == 0)
				{
					// Week-year and week number are compared so the test works across a year
					// boundary.
					int  previousInvoiceYear      = ABSDateUtils.getYearNumberOfWeek(previousIH.getInvoiceDate());
					int  previousInvoiceWeek      = ABSDateUtils.getWeekNumber(previousIH.getInvoiceDate());
					int  crtInvoiceYear           = ABSDateUtils.getYearNumberOfWeek(invoiceHeader.getInvoiceDate());
					int  crtInvoiceWeek           = ABSDateUtils.getWeekNumber(invoiceHeader.getInvoiceDate());

					if(previousInvoiceYear == crtInvoiceYear && previousInvoiceWeek == crtInvoiceWeek)
					{
						// When the previous invoice falls in the same week, the window is left as
						// it is and only additions are flagged for billing.
						getInvoiceEntities().setBillJustAdditionsForBDEMaxSQ(true);
					}
					else if( previousInvoiceYear < crtInvoiceYear || (previousInvoiceYear == crtInvoiceYear && previousInvoiceWeek < crtInvoiceWeek) )
					{
						// Example: previous invoice in week 10, current one in week 12. The window
						// runs from the first day of week 11 to the last day of week 12. A
						// previous invoice in a later week leaves the window unchanged.
						firstDayOfBillingPeriod = ABSDateUtils.getDatePlusDays(
								ABSDateUtils.getDateFirstDayOfWeek(previousIH.getInvoiceDate()),7 );
					}
				}
			}
			ArrayList<DTOSQMaxItemInCirculation> sqMaxItemLines = pdSQMaxItemInCirculation
			.getLinesToInvoiceForCustomer(invoiceHeader.getCustomer().getID(), invoiceHeader.getInvoiceBusinessUnit().getID(), firstDayOfBillingPeriod, lastDayOffBillingPeriod);

			writeDebugMessage(1 ,"Number of SQMaxItemInCirculation Lines=" + sqMaxItemLines.size() +" between  " + firstDayOfBillingPeriod +", "+ lastDayOffBillingPeriod);
			return sqMaxItemLines;

		default:
			// Names this generator does not handle yield null.
			return null;
		}
	}

	protected void endOperations() throws ServerArchipelException 
	{
		// Export runs only for a header that received an invoice number above zero. Only the first
		// header returned by the lookup is exported.
		if(invoiceHeader.getInvoiceNumber()> 0) 
		{
			List<InvoiceHeader> ihList =  pdInvoiceHeader.getExportResendPostingToAxapta(invoiceHeader.getID());
			if(ihList != null && !ihList.isEmpty())
				pdInvoiceHeader.export_AxaptaDK(ihList.get(0));
		}
	}
	
	
	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities) throws ServerArchipelException 
	{		
		//do nothing
	  }

	@Override
	protected void resetInvoiceEntities() {
		//do nothing
	}

	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		//do nothing
	}
}
