/*
 * Creates the free clean charge lines, with subtype 44, for a customer product. There is one line
 * per key of the report map for free clean charges, using that key's price and budget. For each
 * key, the report list gives the quantity, the matching invoice list gives the amount, and the
 * matching activity list gives the processing business unit and any per-unit activity lines.
 * doGenerateDirectLines does nothing.
 */
package obvatia.bl.invgen.line.wash;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.KeyStructure;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineWashFreeCleanCharge extends AbstractInvoiceLineGenerator
{
	InvoiceLineWashFreeCleanCharge()
	{
		super(2,44);
	}
	
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		
	}
	
	
	/**
	 *@param iew invoice entities wash class
	 */
	public void generateFreeCleanCharge(InvoiceHeader invoiceHeader, InvoiceEntitiesWash iew, ProductListPerCustomer plpc) throws ServerArchipelException
	{
		// Computed but not used further in this method.
		boolean wash = plpc.getProduct().getTypeOfMerchandise() != 3
		&& plpc.getChargeWashesOnlyForCOG() != 4;
		boolean zeroLines = settingsAndModules.isZeroLines();
		boolean zeroLinesOrRevenue = zeroLines || invoiceHeader.getDocumentType() == 4
				|| invoiceHeader.getDocumentType() == 5;

		custInvGen.writeDebugMessage(3, "create FreeCleanChange Line");
		// The invoice and activity maps are read with the same key as the report map; a key
		// missing from them yields a null list.
		Iterator ity = iew.getCostCenterReportLinesFreeCleanChange().keySet().iterator();
		while (ity.hasNext())
		{
			KeyStructure key = (KeyStructure) ity.next();
			ArrayList costCenterReportLinesFreeCleanChange = (ArrayList) iew.getCostCenterReportLinesFreeCleanChange().get(key);
			ArrayList costCenterInvoiceLinesFreeCleanChange = (ArrayList) iew.getCostCenterInvoiceLinesFreeCleanChange().get(key);
			// If the whole activity map is absent, every key gets a null activity list.
			ArrayList invoicelineActivitiesPerProcBUFreeCleanChange = iew.getInvoicelineActivitiesPerProcBU_FreeCleanChange() != null ? (ArrayList) iew.getInvoicelineActivitiesPerProcBU_FreeCleanChange().get(key) : null;
			double price = key.getPrice();
			double quantity = ccrp.processCostCenterReport(costCenterReportLinesFreeCleanChange, price, 0,
					invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,
					plpc.getFinishingMethod().getPriceFactor());
			// Activities are processed with the plain invoice decimals rather than plus two, and
			// before the quantity check, so they are processed even when no line results.
			ilap.processInvoiceLineActivitiesPerProc(invoicelineActivitiesPerProcBUFreeCleanChange,
					price, 0,
					invoiceHeader.getCurrency().getInvoiceAmountDecimals(),
					plpc.getFinishingMethod().getPriceFactor(), 1.0);
			// Same rule as wash lines: a non-zero quantity, or zero lines enabled, or document
			// type 4 or 5.
			if (quantity != 0 || zeroLinesOrRevenue)
			{
				double notRoundedAmount = 0.0;
				if (price != -999.0)
					notRoundedAmount = ccil
							.processCostCenterInvoice(costCenterInvoiceLinesFreeCleanChange, price, 0,
									invoiceHeader.getCurrency().getInvoiceAmountDecimals()
									+ 2,
									plpc.getFinishingMethod().getPriceFactor(), 1.0);
				// The discount is 0, and the quantity is passed again truncated, so 3.6 becomes 3.
				InvoiceLine invLine = createProductInvoiceLine(invoiceHeader, plpc.getProduct(),
						plpc.getSizeDefinition(), plpc.getFinishingMethod(), plpc.getCustomCode(),
						plpc.getCustomDescription(), plpc.getBillingMethod(),
						plpc.getSoilCountMethod(), price, 0, quantity,
						(int) quantity, 0, notRoundedAmount, iew.getProcessBU_ID(), 0,
						key.getBudget(), plpc, 0, 0);
				invLine.setInvoiceLineSubType(44L);// freeCleanChange
				invLine.setAllCostCenterReportLines(costCenterReportLinesFreeCleanChange);
				invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLinesFreeCleanChange);

				// The processing business unit comes from the first activity, when there is one.
				if (invoicelineActivitiesPerProcBUFreeCleanChange != null
						&& !invoicelineActivitiesPerProcBUFreeCleanChange.isEmpty())
					invLine.setProcessingBusinessUnit(
							((InvoiceLineActivity) invoicelineActivitiesPerProcBUFreeCleanChange.get(0)).getProcessingBusinessUnit());

				// Per-business-unit activity lines are created only when the activities span more
				// than one unit.
				boolean hasMoreBU = hasMoreBU(invoicelineActivitiesPerProcBUFreeCleanChange);
				if (hasMoreBU)
					ilap.createInvoiceLineActivitiesPerProcBU(invoicelineActivitiesPerProcBUFreeCleanChange,invLine);
			}
		}
	}
}
