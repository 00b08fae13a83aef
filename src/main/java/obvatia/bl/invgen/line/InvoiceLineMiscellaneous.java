/*
 * Turns the customer's miscellaneous charges (the MISCLINES initial collection) into invoice
 * lines, with line type 15 checked on both paths. The direct path builds one line per charge from
 * a per-customer special-charge map and an extend flag, then sets discount, billed quantity and
 * the next number from the shared line counter. The periodical path builds "various" lines, copies
 * reference, discount, turnover and tax group onto them, and books cost center records by the week
 * of each charge's creation date. It then hands the whole list to the processed entities. Both
 * paths return early when the customer has no line type 15.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.MiscellaneousCharge;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineMiscellaneous extends AbstractInvoiceLineGenerator {
	
	
	InvoiceLineMiscellaneous()
	{
		// The 15 passed here is the same line type that both generate methods check before doing
		// any work.
		super(15, 0);
	}
	
	

	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		if (!custInvGen.isInvoiceLineTypeDefined(15))
			return;
		// A null collection means this path creates nothing.
		ArrayList miscLines = custInvGen.getInitialCollection(CustomerCollection.MISCLINES);
		if (miscLines != null)
		{
			custInvGen.writeDebugMessage(2, "CREATE MISCELLANEOUS LINES "); 
			Iterator<MiscellaneousCharge> itMiscLines = miscLines.iterator();
			HashMap<SpecialCharge,Double> custSpecChargeAmounts = (HashMap)invoiceEntities.getCustSpecChargeAmounts(invoiceHeader.getCustomer());
			// Extend is true whenever the delivery-days-US setting is on; otherwise it is true
			// only for payment method 1.
			boolean extend = settingsAndModules.isDeliveryDaysUS() ? true : invoiceHeader.getCustomer().getPaymentMethod() == 1;
			while(itMiscLines.hasNext())
			{
				MiscellaneousCharge mc = itMiscLines.next();
				// Amount and price come from the charge, while the business unit is the session's
				// current one, unlike the periodical path, which prefers the charge's own unit.
				InvoiceLine invLine = createVariousInvoiceLine(invoiceHeader, null,
						mc.getDescription(), mc.getAmount(), 0,
						extend, mc.getTaxGroup(), null,
						mc.getTurnoverGroup(), mc.getPrice(),
						invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(15),
						custSpecChargeAmounts, session.getCurrentBusinessUnit().getID(), 
						0, 0);
				invLine.setDiscountPercentage(mc.getDiscount());
				invLine.setBilledQty(mc.getQuantity());
				// Numbers are drawn from the shared counter after each line is built, so they
				// follow the collection's iteration order.
				invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber() );
			}
		}
	}
	
	
	public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		if (!custInvGen.isInvoiceLineTypeDefined(15))
			return;
		// With invoices split per activity and activities loaded, the whole step is skipped unless
		// at least one activity accepts charges not related to an activity.
		boolean isInvoicePerActivity = invoiceHeader.getCustomer().isSplitInvoicesPerActivity() && settingsAndModules.hasModule(ABSModules.INVOICEPERACTIVITY);
		if(isInvoicePerActivity && invoiceEntities.getCustomerActivities() != null){
			if(!existsActivityWithNotRelatedCharge())
				return;
		}	
		ArrayList miscLines = custInvGen.getInitialCollection(CustomerCollection.MISCLINES);
		custInvGen.writeDebugMessage(2, "CREATE MISCELLANEOUS LINES "); 
		// Fetched once per customer and used for every charge that has no cost center of its own.
		CostCenter defaultCostCenter = custInvGen.getInvoiceEntities().getDefaultCostCenter(invoiceHeader.getCustomer().getID());
		Iterator itMiscLines = miscLines.iterator();
		while( itMiscLines.hasNext() ){
			MiscellaneousCharge mc = (MiscellaneousCharge)itMiscLines.next();
			InvoiceLineVarious invLine = createVariousInvoiceLine(invoiceHeader, "",
																						mc.getDescription(), mc.getQuantity(), 0.0,
																						0.0, mc.getAmount(), mc.getPrice(),
																						mc.getBusinessUnit() != null ? mc.getBusinessUnit().getID() : invoiceHeader.getInvoiceBusinessUnit().getID(),
																						"",
																						0.0, 0.0, 0, 0.0);
			invLine.setPnReference(mc.getCustomerReference());
			invLine.setDiscountPercentage(mc.getDiscount());
			invLine.setTurnoverGroup( mc.getTurnoverGroup() );
			invLine.setTaxGroup(mc.getTaxGroup());	
			// Records are keyed by the week-year and week number of the charge's creation date,
			// not the invoice date.
			createDefaultCostCenterRecords( (InvoiceLine)invLine, 
					                        mc.getCostCenter() == null ? defaultCostCenter : mc.getCostCenter(),
					                        ABSDateUtils.getYearNumberOfWeek(mc.getCreationDate()),
					                        ABSDateUtils.getWeekNumber(mc.getCreationDate()));	
		}	
		// The full input list is recorded as processed, not only the lines built in this loop.
		invoiceEntities.getProcessedInvoiceEntities().setMiscLines(miscLines);
		
	}

	/**
	 * True as soon as one activity has the include flag set; an empty activity list gives false.
	 */
	private boolean existsActivityWithNotRelatedCharge(){
		return invoiceEntities.getCustomerActivities()
							   .stream()
							   .anyMatch(a -> ((CustomerActivities)a).isIncludeNotActivityRelCharges());
	}
}
