/*
 * Adds one cash delay charge line for a customer flagged for cash delay charges, priced from the
 * customer's actual price at the invoice date. The AR transaction number and the prebilled amount
 * must be set through the two setters before doGenerateDirectLines runs, as InvoiceLineCashDelay
 * does for each AR transaction. No line is made unless the prebilled amount is positive.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.customer.IPDCustomerCashDelayCharge;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Create an Invoice line for the cash delay charge
 */
@Service
@Scope("prototype")
public  class InvoiceLineCashDelayCharge extends AbstractInvoiceLineGenerator {
	IPDCustomerCashDelayCharge 	pdCustomerCashDelayCharge;
	long 			invoiceNumber;
	double 			cashDelayPrebilledamount;
	
	public InvoiceLineCashDelayCharge( ) {
		super(13, 1);
		
	}

	
	/**
 	* Create the invoice line for the cash delay charge
 	*
 	*@param   invoiceHeader InvoiceHeader OB
 	*/
  public void doGenerateDirectLines( InvoiceHeader invoiceHeader)
      throws obvatia.exceptions.ServerArchipelException {

    if ( !isInvoiceLineTypeDefined( 13))  					return;

	if (invoiceHeader.getCustomer().isCashDelayCharge()) {
	
	    IPOPrice pricePO = pdCustomerCashDelayCharge.getActualPrice(invoiceHeader.getCustomer().getID(), invoiceHeader.getInvoiceDate());
	    // When there is no price, -999 marks its absence: the line amount becomes 0 while -999 is
	    // still passed as the price. Example: a price of 15 gives an amount of 15.
	    double price = (pricePO == null) ? -999: pricePO.getPrice();
	    double amount = (price == -999) ? 0 : price;
	    
	    String description = invoiceLineUtilityBean.getInvLineSubTypeDescription(	custInvGen.getInvoiceEntities().getInvoiceLineSubtypeDescriptionHS(13, 1),
    			invoiceHeader.getCustomer().getLanguage(), invoiceEntities );
	    
	    // Credit transactions reach this point with a negative prebilled amount, so they get no
	    // charge line.
	    if (cashDelayPrebilledamount > 0) {
	    
	    	InvoiceLine invLine;
	    	invLine = createVariousInvoiceLine(invoiceHeader, String.valueOf(invoiceNumber),description,
			    		amount, 0.0, true, null,null,
			    		null, price, null, null, 
			    		session.getCurrentBusinessUnit().getID(), 0.0, 0.0 );
	    	invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
	    	invLine.setInvoiceLineSubType(1L);
		 	attachTaxGroupToInvoiceLine(invoiceHeader,invLine);
	    }
	}
  }
    
    

	public void setArTansaction(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setCashDelayPrebilledamount(double prebilledamount) {
		cashDelayPrebilledamount = prebilledamount;
		
	}
	
}
