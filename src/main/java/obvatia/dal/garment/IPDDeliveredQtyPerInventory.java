/*
 * Declares persistence for DeliveredQtyPerInventory records per customer and inventory date, using
 * java.sql.Date for every date argument.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.DeliveredQtyPerInventory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDDeliveredQtyPerInventory extends IPersistenceDelegate<DeliveredQtyPerInventory> {
  public ArrayList<DeliveredQtyPerInventory> getDeliveredQuantitiesPerInventoryPerCustomer(long customerId,
      Date inventoryDate) throws ServerArchipelException;

  public void updateDeliveredQuantitiesPerInventory(ArrayList<DeliveredQtyPerInventory> deliveredQuantities,
      Date inventoryDate) throws ServerArchipelException;

  /**
   * shipCommitIDs is a raw ArrayList, so the compiler does not check its element type.
   */
  public void setLinesToInvoiced(long customerId, ArrayList shipCommitIDs, Date invDate) throws
      ServerArchipelException;

}
