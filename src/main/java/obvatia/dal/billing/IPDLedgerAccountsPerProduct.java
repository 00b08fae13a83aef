/*
 * Persistence delegate that links ledger accounts to products, with lookups, existence checks and
 * removals keyed by product, stock and ledger account type ids, and list results as raw
 * ArrayLists.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LedgerAccountsPerProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDLedgerAccountsPerProduct extends IPersistenceDelegate<LedgerAccountsPerProduct>
{
  public ArrayList getAllLedgerAccPerProd(long productId) throws ServerArchipelException;
  public ArrayList getAllLedgerAccPerProdStock(long productId, long stockId, long ledgerAccountTypeId) throws ServerArchipelException;
  /**
   * Removes the link matching the product, stock type and ledger account type.
   */
  public void removeLedgerAccProduct(long productId, long stockID, long ledgerAccTypeID) throws ServerArchipelException;
  public void deleteLedgerAccntsPerProductStock(long pId, long stockId) throws ServerArchipelException;
  public boolean existLedgerAccPerProdStock(long pId, long stockId) throws ServerArchipelException;
  /**
   * Its parameters are a ledger account type id and a stock id, not the product and stock pair
   * taken by existLedgerAccPerProdStock.
   */
  public boolean existLedgerAccPerProd(long ledAccTypeID, long stockID) throws ServerArchipelException;
}
