package obvatia.bl.invgen.line.wash;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.ObjectKeyValueForSDL;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This bean should be configured as prototype!!!
 * 
 * @see InvoiceLineWash
 */
@Service
@Scope("prototype")
public class InvoiceLineWashBasedOnSoil extends AbstractInvoiceLineGenerator
{
	/**
	 * Prepares cost center data for wash lines (type 2) that are invoiced based on soil.
	 */
	InvoiceLineWashBasedOnSoil()
	{
		super(2, 0);
	}
	
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		
	}
	
	/**
	 * Adds the soiled quantity to the cost center report and invoice lines kept per size definition and
	 * distribution point.
	 * 
	 * @param qtySoiled quantity of items soiled
	 * @param plpc current product list per customer line
	 * @param distributionPointBasis distribution point used in the key of the processed lines
	 * @param dateReceiving receiving date
	 * @param sizeDefBasis size definition used in the key of the processed lines
	 * @return whether wash is invoiced based on soil for the product, false on error
	 */
	public boolean prepareWashBasedOnSoil(AbstractCustomerInvoiceGenerator customerInvoiceGenerator,CostCenter ccPrevious, ProductListPerCustomer plpc,
			DistributionPoint distributionPointBasis, int qtySoiled, int deliveredQty, SizeDefinition sizeDefBasis, HashMap costCenterReportLinesPerPricePerSize,
			HashMap costCenterInvoiceLinesPerPricePerSize, Date dateReceiving, double price, ArrayList distinctCostCenters)
	{
		try
		{
			CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
			CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
			customerInvoiceGenerator.writeDebugMessage(3, "Invoicing wash based on soil for " + ", Product=" + plpc.getProduct().getCode() + ", SizeDef=" + plpc.getSizeDefinition().getCode() + ", FinishingMethod=" + plpc.getFinishingMethod().getCode() + ", DistrPointID=" + distributionPointBasis.getID() + ", CostCenterID=" + ccPrevious.getID() + ", QTY=" + qtySoiled + ", DeliveredAmount=" + deliveredQty + ", dateReceiving=" + dateReceiving);
			// Lines are grouped by size definition plus distribution point, and inside that group
			// by price.
			ObjectKeyValueForSDL objectKeyValueForSDL = new ObjectKeyValueForSDL(sizeDefBasis, distributionPointBasis);
			// put arrayList to be processed
			HashMap costCenterReportLinesPerPrice = (HashMap) costCenterReportLinesPerPricePerSize.get(objectKeyValueForSDL);
			// Missing groups are created here and always stored back below, so later calls for the
			// same key add to the same maps.
			if (costCenterReportLinesPerPrice == null)
				costCenterReportLinesPerPrice = new HashMap();
			HashMap costCenterInvoiceLinesPerPrice = (HashMap) costCenterInvoiceLinesPerPricePerSize.get(objectKeyValueForSDL);
			if (costCenterInvoiceLinesPerPrice == null)
				costCenterInvoiceLinesPerPrice = new HashMap();
			ccrp.insertOrUpdateCostCenterReportHTBudgetPrice(costCenterReportLinesPerPrice, ccPrevious, dateReceiving, qtySoiled, price, "", "");
			// The delivered quantity is used as the invoice basis when it is positive; otherwise
			// the soiled quantity is used.
			ccil.insertOrUpdateCostCenterInvoiceHTBudget(costCenterInvoiceLinesPerPrice, ccPrevious, qtySoiled, price, deliveredQty > 0 ? (double) deliveredQty : qtySoiled, true, false, 0.0, "", "");
			costCenterReportLinesPerPricePerSize.put(objectKeyValueForSDL, costCenterReportLinesPerPrice);
			costCenterInvoiceLinesPerPricePerSize.put(objectKeyValueForSDL, costCenterInvoiceLinesPerPrice);
			// put costCenter to be processed
			if (!distinctCostCenters.contains(ccPrevious))
				distinctCostCenters.add(ccPrevious);
		}
		catch (Exception e)
		{
			// Any failure is only logged. The caller gets false, and the maps may already be
			// partly updated.
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			return false;
		}
		// Returns the product's soil flag even when the data was only collected here.
		return plpc.isInvWashBasedOnSoil();
	}
}
