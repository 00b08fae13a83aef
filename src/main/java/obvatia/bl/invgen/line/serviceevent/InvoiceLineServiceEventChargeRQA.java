/*
 * Turns the rental quantity adjustments in an invoice period into service event charge invoice
 * lines. doGeneratePeriodicalLines runs only when line type 37 is configured and the customer
 * charges increases, decreases or both. For each enabled direction it loads the adjustments with
 * selector 1 or 2 and the price stored under the same key. It then builds one product invoice line
 * per adjustment through createServiceEventChargeRQAInvoiceLines and appends the adjustments to
 * the processed invoice entities. The line description comes from getDescription, which tries the
 * customer language and then the plant language.
 */
package obvatia.bl.invgen.line.serviceevent;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.serviceevent.ServiceEventPricesProcessing;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.dal.customer.serviceevent.IPDSECRentalQtyAdjustment;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineServiceEventChargeRQA extends AbstractInvoiceLineGenerator
{
	/**
	 * Data access for the adjustments to invoice; doGeneratePeriodicalLines calls it directly, so
	 * it must be set before that method runs.
	 */
	private IPDSECRentalQtyAdjustment pdSECRentalQtyAdjustment;

	protected InvoiceLineServiceEventChargeRQA()
	{
		super(37, 0);
	}
	
	
	/**
	 * If line type 37 is not defined, or neither the increase flag nor the decrease flag is set,
	 * no line is created. Increases are handled before decreases, and both append to the same
	 * processed list.
	 */
	public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		//check if service event charges are needed to be invoiced
		if (custInvGen.isInvoiceLineTypeDefined(37) &&
				(invoiceHeader.getCustomer().getCustomerGeneral().isChargeIncreaseOfCircInv()
				|| invoiceHeader.getCustomer().getCustomerGeneral().isChargeDecreaseOfCircInv()))
		{
			
			if (invoiceHeader.getInvoiceType() == 1)
			{
				custInvGen.writeDebugMessage(1, "Create SERVICE EVENT CHARGE Invoice Line");
			}
			// The map is keyed by line subtype: 1 for increases and 2 for decreases, as read
			// below. A missing key yields a null price, which
			// createServiceEventChargeRQAInvoiceLines turns into the -999.0 marker.
			Map<Integer, GenericPrice> activeServiceEventPricesMap = getBean(ServiceEventPricesProcessing.class).getCurrentServiceEventPricesMap(invoiceHeader.getCustomer().getID());
			if (invoiceHeader.getCustomer().getCustomerGeneral().isChargeIncreaseOfCircInv())
			{
				List<SECRentalQtyAdjustmentForInvoiceDTO> positiveSECRQAForInvoiceList = pdSECRentalQtyAdjustment.getServiceEventChargeRQAForInvoice(invoiceHeader.getCustomer().getID(), invoiceHeader.getStartDate(), invoiceHeader.getEndDate(), 1);
				createServiceEventChargeRQAInvoiceLines(invoiceHeader, positiveSECRQAForInvoiceList, activeServiceEventPricesMap.get(1), 1);
				// The adjustments are added only after createServiceEventChargeRQAInvoiceLines has
				// attached a line to each one, so every processed entry carries its invoice line.
				invoiceEntities.getProcessedInvoiceEntities().getSECRentalQuantityAdjustmentList().addAll(positiveSECRQAForInvoiceList);
			}
			if (invoiceHeader.getCustomer().getCustomerGeneral().isChargeDecreaseOfCircInv())
			{
				List<SECRentalQtyAdjustmentForInvoiceDTO> negativeSECRQAForInvoiceList = pdSECRentalQtyAdjustment.getServiceEventChargeRQAForInvoice(invoiceHeader.getCustomer().getID(), invoiceHeader.getStartDate(), invoiceHeader.getEndDate(), 2);
				createServiceEventChargeRQAInvoiceLines(invoiceHeader,negativeSECRQAForInvoiceList, activeServiceEventPricesMap.get(2), 2);
				invoiceEntities.getProcessedInvoiceEntities().getSECRentalQuantityAdjustmentList().addAll(negativeSECRQAForInvoiceList);
			}
		}

	}

	/**
	 * Each adjustment gets its own cost center report list and cost center invoice list. An empty
	 * list creates no lines.
	 */
	private void createServiceEventChargeRQAInvoiceLines(InvoiceHeader invoiceHeader,
			List<SECRentalQtyAdjustmentForInvoiceDTO> secRQAForInvoiceList, GenericPrice genericPrice, int invoiceLineSubtype) throws ServerArchipelException
	{
		for (SECRentalQtyAdjustmentForInvoiceDTO secRQA : secRQAForInvoiceList)
		{
            // -999.0 marks a missing price; the amount calculation below compares against it
            // exactly.
            double price = genericPrice != null ? genericPrice.getPrice() : -999.0;
			// Decreases can carry negative quantities. Using the absolute value keeps the report
			// and the billed quantity positive, while the signed quantity is still passed on to
			// the invoice line. For example, -5 gives 5.
			double rqaAmount = Math.abs(secRQA.getQuantity());
			List<CostCenterReport> costCenterReportLines = new ArrayList<CostCenterReport>();
			// The report entry is keyed by cost center and by the week-based year and week number
			// of the adjustment date.
			ccrp.insertOrUpdateCostCenterReport(costCenterReportLines, secRQA.getCostCenter(), ABSDateUtils.getYearNumberOfWeek(secRQA.getAdjustmentDate()), ABSDateUtils.getWeekNumber(secRQA.getAdjustmentDate()),
			rqaAmount, rqaAmount);
            double billedQty = ccrp.processCostCenterReport(costCenterReportLines, price, 0.0, 0, false, 0, false, false, 1.0);
            // With a billed quantity of 5 and a price of 2.40, the amount is 12.0. Without a
            // price, the amount is 0.
            double amount = price != -999.0? billedQty * price:0;
			List<CostCenterInvoiceLine> costCenterInvoiceLines = new ArrayList<CostCenterInvoiceLine>();
			ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLines, secRQA.getCostCenter(), billedQty, amount);
            ProductListPerDistributionPoint plpd = secRQA.getProductListPerDistributionPoint();
			// getDescription may return null when neither language has a description.
			InvoiceLineProduct ilp = createProductInvoiceLine(invoiceHeader, plpd.getProduct(), plpd.getSizeDefinition(), plpd.getFinishingMethod(), plpd.getProduct().getCode(), getDescription(plpd.getProduct(), invoiceHeader.getCustomer().getLanguage()), 
					0, 0, price, 0, billedQty, secRQA.getQuantity(), 0, amount, invoiceHeader.getCustomer().getDefaultBU().getID(), 0, "", null, 0, 0);
			ilp.setInvoiceLineSubType(invoiceLineSubtype);
			ilp.setStartdate(secRQA.getAdjustmentDate());
			ilp.setAllCostCenterReportLines(costCenterReportLines);
			ilp.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
			// The counter lives in the shared invoice entities, so lines created in one run get
			// distinct temporary IDs.
			ilp.setTemporarDummyID(custInvGen.getInvoiceEntities().getAndIncrementCrtTemporarDummyID());
			// Links the adjustment back to its line so the processed adjustment can be tied to
			// what was invoiced.
			secRQA.setInvoiceLine(ilp);
		}
	}
	
	/**
	 * Tries the customer language first and then the plant language. Returns null if neither has a
	 * description.
	 */
	private String getDescription(PersistentObjectDesc persistentObjectDesc, Language customerLanguage) throws ServerArchipelException
	{
		DescriptionObject descObjCustomerLang = persistentObjectDesc.getDescription(customerLanguage);
		if (descObjCustomerLang != null)
		{
			return descObjCustomerLang.getDescription();
		}
		else
		{
			DescriptionObject descObjPlantLang = persistentObjectDesc.getDescription(invoiceEntities.getPlantLanguage());
			if (descObjPlantLang != null)
			{
				return descObjPlantLang.getDescription();
			}
			else
			{
				return null;
			}
		}
	}

}
