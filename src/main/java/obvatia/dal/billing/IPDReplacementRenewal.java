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
   * Finds the wearer inventory that receives the replacement for this wearer.
   */
  public WearerInventory getDestinationInventory(long employmentID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  public List<WearerEmployment> getAllEmployments(long customerID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  public List<WearerInventory> getAllInventories(long employmentId, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
  /**
   * Tells whether the wearer's circulating inventory differs from the maximum inventory under this
   * renewal.
   */
  public boolean circInvDiffersFromMaxInv(ReplacementRenewal repRenewal, long custID) throws ServerArchipelException;

  /**
   * The invoice, company, wearer and cost center ids together select which work orders are
   * checked.
   */
  public boolean existsWorkOrdersInProgress(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;
  /**
   * The short action id chooses which modification of the product in the inventory is returned.
   */
  public WearerInventoryModification getModification(long wiId, long prodId, short seqNr) throws ServerArchipelException;
  /**
   * The flag and remaining status change which unique garments are listed and how their amounts
   * are signed.
   */
  public List<UniqueItemNonPool> getAllUniqueGarments(WearerInventory wi, ReplacementRenewal replacementRenewal,
      boolean hasSmartBarcodeModule, Status remainingStatus) throws ServerArchipelException;

  public List<NonUniqueItem> getAllNonUniqueGarments(long wearerInventoryID, ReplacementRenewal replacementRenewal) throws ServerArchipelException;
}
