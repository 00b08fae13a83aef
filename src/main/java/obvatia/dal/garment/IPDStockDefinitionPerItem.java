/*
 * Declares persistence for StockDefinitionPerItem via IPersistenceDelegate. It covers per-stock
 * loads of unique items and work order reservations, lookup of a definition by stock room,
 * product, size and customer ownership, supplier queries and updates, reads and updates of minimum
 * quantities, lookups by service request line, creation from a PurchaseRequisition, and loading
 * packing note products. Every method except deleteStockDefinitionPerItem declares
 * ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.TruckReplenishmentProduct;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.product.Supplier;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDStockDefinitionPerItem extends IPersistenceDelegate<StockDefinitionPerItem>{

	public ArrayList getUniqueItemsPerStock(long stockId) throws ServerArchipelException;
	
	public ArrayList getWorkOrderReservationsPerStock(long stockId, SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Returns the broader PersistentObject, so callers that need StockDefinitionPerItem must cast.
	 */
	public PersistentObject getStockDefinitionPerItem(long stockRoomID, long productId, long sizeId, boolean customerOwned, long customerID) throws ServerArchipelException;

	/**
	 * Adds forceActive: an inactive definition found is made active again.
	 */
	public PersistentObject getStockDefinitionPerItem(long stockRoomID, long productId, long sizeId, boolean customerOwned, long customerID, boolean forceActive) throws ServerArchipelException;

	/**
	 * updateSupplier and updateMinQtyNew both take a long synchId first and then the new long
	 * value.
	 */
	public void updateSupplier(long synchId, long supplierId) throws ServerArchipelException;

	public void putDefaultSupplier(StockDefinitionPerItem dtoStockDefinitionPerItem) throws ServerArchipelException;

	/**
	 * Places a boolean active between the product id and the stock id.
	 */
	public Supplier getDefaultSupplier(long plantId, long productId, boolean active, long stockId) throws ServerArchipelException ;
	
	public long getMinQuantityForWorkOrderLine(long workOrderLineId) throws ServerArchipelException;

	public ArrayList getWorkOrderReservationsPerStockTransitItems(StockDefinitionPerItem sdl, boolean includeTransit) throws ServerArchipelException;

	/**
	 * Returns void, and the StockDefinitionPerItem passed in is its only argument.
	 */
	public void getAdditionalInformation(StockDefinitionPerItem sc) throws ServerArchipelException ;

	/**
	 * Takes seven parameters, and most of them are long ids, so the compiler cannot catch swapped
	 * positions; customerBeforePlant is the only boolean and qty the only int.
	 */
	public Supplier getAlternativeSupplier(long plantId, long productId, long defaultSupplierId, boolean customerBeforePlant, long customerBUId, int qty, long materialId) throws ServerArchipelException;

	public ArrayList getSuppliersQtyPerSDI(long synchPK, long iSupplierId, long iCustomerId) throws ServerArchipelException;

	public StockDefinitionPerItem getStockDefintionPerItemPerSRG(long serviceReqLineId) throws ServerArchipelException; 
	
	/**
	 * Takes the same service request line id as getStockDefintionPerItemPerSRG but returns a long
	 * instead of the object.
	 */
	public long getStockDefintionPerItemID(long serviceReqLineId)  throws ServerArchipelException;

	public StockDefinitionPerItem createSDIForPurchaseRequisition(PurchaseRequisition dtoPR) throws ServerArchipelException;
	
	public void updateMinQtyNew(long synchId, long newQty) throws ServerArchipelException; 

	public List<TruckReplenishmentProduct> getPackingNoteLinesProducts(long packingNoteId) throws ServerArchipelException;


	/**
	 * Unlike the other methods here, declares no checked exception, so implementations can raise
	 * only unchecked ones.
	 */
	public void deleteStockDefinitionPerItem(long id);
	
}
