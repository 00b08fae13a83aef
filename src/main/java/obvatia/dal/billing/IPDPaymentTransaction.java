package obvatia.dal.billing;

import obvatia.bl.billing.PaymentTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for payment transactions.
 */
public interface IPDPaymentTransaction extends IPersistenceDelegate<PaymentTransaction>
{
  /**
   * Each flag changes how the collection is loaded, such as read-only, single, check or with field
   * managers off.
   */
  public ArrayList getCollection(SelectionCriteria selCrit, boolean isNew, boolean isCorrected, boolean isError, boolean isProcessed) throws ServerArchipelException;
}
