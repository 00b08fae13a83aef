/*
 * Persistence delegate for CostPriceList. It adds a detail loader and a maximum-price query across
 * the active lists.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.CostPriceList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCostPriceList extends IPersistenceDelegate<CostPriceList> {
public void loadCostPriceListDetails(PersistentObject pObj, boolean loadDetailTable) throws ServerArchipelException;
/**
 * The boxed Double return type allows a null result, so unboxing it directly can throw a
 * NullPointerException.
 */
public Double getMaxPriceFromActiveCostPriceListForAProduct(long productID, long businessUnitID, long plantID, long customerID, int orderTypeId) throws ServerArchipelException;
}
