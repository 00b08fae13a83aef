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
   * Each flag takes in the transactions of that status: new, corrected, error or processed; with no
   * flag set, every status is taken.
   */
  public ArrayList getCollection(SelectionCriteria selCrit, boolean isNew, boolean isCorrected, boolean isError, boolean isProcessed) throws ServerArchipelException;
}
