package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Create an credit Invoice line for cash delay if customer prepays
 */
@Service
@Scope("prototype")
public class InvoiceLineCashDelay extends AbstractInvoiceLineGenerator {

	InvoiceLineCashDelay() {
		super(14, 0);
	}
	
  /** Create the invoice line for cash delay
   *
   *@param   invoiceHeader  InvoiceHeader OB
   */
  public void doGenerateDirectLines( InvoiceHeader invoiceHeader  )
      throws obvatia.exceptions.ServerArchipelException {

    if ( isInvoiceLineTypeDefined( 14 ) == false ) {

      return;
    }

    // Only customers with payment method 1 get cash delay lines.
    if (invoiceHeader.getCustomer().getPaymentMethod() == 1) {

        ArrayList<ARTransaction> arTransactions = (ArrayList<ARTransaction>) custInvGen.getInitialCollection(CustomerCollection.ARTRANSACTION);

        if ( arTransactions != null && !arTransactions.isEmpty() ) {

          Iterator itArTrans = arTransactions.iterator();

          while ( itArTrans.hasNext() ) {

              ARTransaction arTransaction        = (ARTransaction)itArTrans.next();
              // Credit AR transactions ("C") flip the sign so they reduce the amount.
              int factor =  ("C".equals(arTransaction.getDebitCredit())) ?  -1 : 1;
              String code = String.valueOf(arTransaction.getInvoiceNumber());
              
              // Only debit transactions are checked; skipping here leaves the remaining
              // transactions in the list to be processed.
              if (factor > 0) {
            	  // skip this debit AR transaction when it belongs to an unfinished custom order
            	  if (isUnfCustomCharged(arTransaction)) {
            		  continue;
            	  }
              }
              
              // The code is cut to at most 12 characters.
              if (code.length() > 12) code = code.substring(0,12);
              InvoiceLine invLine;
          	  invLine = createVariousInvoiceLine(invoiceHeader,code,
        		  getInvLineDescription( 	invoiceHeader.getCustomer().getLanguage(),
        				  					invoiceEntities.getPlantLanguage() ) ,
        				  					factor * (arTransaction.getAmount() - arTransaction.getTotalAppliedAmount()), 0.0, true, null,null, null, 0.0, null,
        				  					null, session.getCurrentBusinessUnit().getID(), 0.0, 0.0 );            	
              invLine.setExtend(false);
              invLine.setBilledQty(0.0);
              invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
              
              // A new prototype bean for each transaction, so the invoice number and prebilled
              // amount are not shared between transactions.
              InvoiceLineCashDelayCharge  invCashDelayCharge = Main.getBean(InvoiceLineCashDelayCharge.class);
              invCashDelayCharge.setArTansaction(arTransaction.getInvoiceNumber());
              invCashDelayCharge.setCashDelayPrebilledamount(factor * (arTransaction.getAmount() - arTransaction.getTotalAppliedAmount()));
              invCashDelayCharge.doGenerateDirectLines(invoiceHeader );
              

          }
        }
      }

  }
/**
 * Check if the UNFCUSTOM module is used and if the real collection type of the invoice header of the AR transaction is not 1.
 */
  private boolean isUnfCustomCharged(ARTransaction arTransaction) throws ServerArchipelException  {
	  boolean hasUNFCUSTOM = custInvGen.hasModule(ABSModules.UNFCUSTOM);
	  // The cast assumes the AR transaction's invoice header is an InvoiceHeader.
	  return hasUNFCUSTOM && ((InvoiceHeader) arTransaction.getInvoiceHeader()).getRealCollectionType() != 1;
}

}
