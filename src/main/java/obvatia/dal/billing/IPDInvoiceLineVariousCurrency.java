/*
 * Child persistence delegate for invoice line various-currency records, adding a load whose
 * boolean result tells whether a matching record was found.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineVariousCurrency;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDInvoiceLineVariousCurrency extends IPDPOChild<InvoiceLineVariousCurrency>
{
  public boolean loadIfExists(InvoiceLineVariousCurrency invLnVarCurrency) throws ServerArchipelException;
}
