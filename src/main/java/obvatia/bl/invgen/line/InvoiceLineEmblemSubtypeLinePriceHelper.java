/*
 * Resolves the default price for code labels and for name labels of one invoice's customer, then
 * gives that price for each print queue item by its label type. computePricesFromDatabase must run
 * first: it stores the generator and header that getPOPrice reads, and it fills both cached
 * prices. For each label layout the customer-specific price is tried first, then the general price
 * for that layout. getFinalPrice only reads the two cached prices and returns null when none
 * applies.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.dal.customer.IPDCustomerLabelLayoutPrice;
import obvatia.dal.garment.IPDLabelLayoutPrice;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Helper for getting default prices per emblem subtype
 */
@Service
@Scope("prototype")
public class InvoiceLineEmblemSubtypeLinePriceHelper {

	/**
	 * Customer prices are tried first; general label layout prices are the fallback in getPOPrice.
	 */
	protected IPDCustomerLabelLayoutPrice pdCustomerLabelLayoutPrice;
	protected IPDLabelLayoutPrice pdLabelLayoutPrice;
	
	/**
	 * Set by computePricesFromDatabase; getPOPrice dereferences both, so calling it earlier fails.
	 */
	protected AbstractCustomerInvoiceGenerator<?> custInvGen;
	protected InvoiceHeader invoiceHeader;
	/**
	 * Both stay null until computePricesFromDatabase runs, or if no price is found; getFinalPrice
	 * then returns null.
	 */
	protected IPOPrice poPriceCodeDefaultLOG;
	protected IPOPrice poPriceNameDefaultLOG;
	
	protected void computePricesFromDatabase(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader) throws ServerArchipelException
	{
		this.custInvGen = custInvGen;
		this.invoiceHeader = invoiceHeader;

		//default code and name label prices
		poPriceCodeDefaultLOG = getPOPrice(1);
		poPriceNameDefaultLOG = getPOPrice(2);	
	}
	
	protected IPOPrice getPOPrice(int customerLabelLayoutPriceType) throws ServerArchipelException 
	{
		IPOPrice poPrice = null;
		LabelLayout labelLayout = null;
		// Types 1 and 4 use the code label layout, and types 2 and 6 use the name layout. Any
		// other type returns null without a lookup, although only 1 and 2 are requested here.
		switch(customerLabelLayoutPriceType)
		{
			case 1:
			case 4:
				labelLayout = invoiceHeader.getCustomer().getCodeLabelLayout();
				break;
			case 2:
			case 6:
				labelLayout = invoiceHeader.getCustomer().getNameLabelLayout();
				break;		
			default:
				custInvGen.writeDebugMessage(2, "Getting price is not implemented for customerLabelLayoutPriceType = " + customerLabelLayoutPriceType);
				return poPrice;
		}
		
		// A customer without a layout of this kind gets null, and no lookup is made.
		if(labelLayout != null)
		{
			// The customer price is looked up by customer ID, end date and price type, not by
			// layout ID; the layout is used only for the fallback and the messages.
			poPrice = pdCustomerLabelLayoutPrice.getActualPrice(invoiceHeader.getCustomer().getID(), invoiceHeader.getEndDate(), customerLabelLayoutPriceType, true);
			if(poPrice == null)
			{
				custInvGen.writeDebugMessage(2, "CustomerLabelLayoutPrice not defined for label layout " + labelLayout.getCode());
				poPrice = pdLabelLayoutPrice.getActualPrice(labelLayout.getID(), invoiceHeader.getEndDate());
				if(poPrice == null)
				{
					custInvGen.writeDebugMessage(2, "LabelLayoutPrice not defined for label layout " + labelLayout.getCode());
				}
			}
			if(poPrice != null)
				custInvGen.writeDebugMessage(2, "Price for label layout " + labelLayout.getCode() + "=" + poPrice.getPrice());
		}
		
		return poPrice;
	}
	
	public Double getFinalPrice(PrintQueue printQueue)
	{
		
		Double result = null;
		int labeltype = printQueue.getLabelLayout().getLabelType();
		// Label type 1 gives the code price and 2 gives the name price; any other type, or a
		// missing cached price, gives null.
		if(labeltype == 1 && poPriceCodeDefaultLOG != null)
		{
			result = poPriceCodeDefaultLOG.getPrice();
		}
		
		if(labeltype == 2 && poPriceNameDefaultLOG != null)
		{
			result = poPriceNameDefaultLOG.getPrice();
		}
		return result;
	}
}
