package obvatia.dal.billing;

import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Basic persistence delegate for garment replacement and renewal, walking employments, inventories
 * and garments.
 */
public interface IPDReplacementRenewal extends IPersistenceDelegateBasic
{
  /**
   * Finds the wearer inventory that receives the replacement for this employment.
   */
  public WearerInventory getDestinationInventory(long employmentID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  public List<WearerEmployment> getAllEmployments(long customerID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  public List<WearerInventory> getAllInventories(long employmentId, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  /**
   * Tells whether an active inventory of the customer under this renewal has a circulating inventory
   * that differs from its maximum inventory.
   */
  public boolean circInvDiffersFromMaxInv(ReplacementRenewal replace, long custID) throws ServerArchipelException;

  /**
   * The wearer employment, product, size and finishing method ids together select which work
   * orders are checked.
   */
  public boolean existsWorkOrdersInProgress(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;
  /**
   * The short sequence number chooses which modification of the product in the inventory is returned.
   */
  public WearerInventoryModification getModification(long wiId, long prodId, short seqNr) throws ServerArchipelException;
  /**
   * With the smart barcode module, garments of status 70 are listed too; a garment with a replacement
   * is listed only when the replacement work order has the cancel status.
   */
  public List<UniqueItemNonPool> getAllUniqueGarments(WearerInventory wi, ReplacementRenewal replacementRenewal,
      boolean hasSmartBarcodeModule, Status statusCancel) throws ServerArchipelException;

  public List<NonUniqueItem> getAllNonUniqueGarments(long wearerInventoryID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
}
