/*
 * Declares data-access operations for Supplier. They cover combo lists, lookups by number, stock
 * room or purchase order line, internal and external supplier queries, a supplier's language and
 * its delivery days. Criteria-based loads take a SelectionCriteria object, while the other methods
 * take plain ids, numbers or a stockroom code. Every method declares ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.customer.Language;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.garment.StockRoomSupplier;
import obvatia.bl.product.Supplier;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDSupplier extends IPersistenceDelegate<Supplier> {
	/**
	 * Filters come from a SelectionCriteria object, as in getAllSuppliersCollection. The fields
	 * the implementation reads decide the result.
	 */
	public ArrayList<Supplier> getCollectionForCombo(SelectionCriteria criteria) throws ServerArchipelException;
	public StockRoomSupplier getSupplierForApparelCenter() throws ServerArchipelException;
	/**
	 * The supplier is chosen from stock room, product, size, customer and whether the garment is
	 * customer owned.
	 */
	public Supplier getSupplierForWorkOrderLine(long stockRoomID, long productId, boolean customerOwned, long customerID, long sizeDefinitionID) throws ServerArchipelException ;
	public boolean existsStockRoomSupplier(long stockRoomID, long supplierID) throws ServerArchipelException ;
        public ArrayList<Supplier> getSupplierForCombo(long stockRoomID, boolean onlyActives) throws ServerArchipelException ;
	/**
	 * Looks up by an int supplier number, not the long supplier id used elsewhere.
	 * getSupplierLanguage takes the same number.
	 */
	public Supplier getSupplierByNumber(int supplierNumber) throws ServerArchipelException;

	/**
	 * Selects the internal suppliers of the stock room not in a supply chain for the grade category.
	 */
	public ArrayList<Supplier> getAllInternalSuppliersForSupplyChains(long stockRoomID, long sdiID, int gradeCategory)throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList. typeOfNotifications is an int code whose allowed values the
	 * interface does not fix.
	 */
	public ArrayList getSupplierAndCustomerForStockRoom(long stockRoomID, int typeOfNotifications)throws ServerArchipelException;
	/**
	 * Returns a bare long id rather than an object, so the caller has to load the stock room
	 * separately if it needs one.
	 */
	public long getSupplyingStockroomForSupplier(long supplierId)throws ServerArchipelException ;
	public Supplier getInternalSupplierForStockroomCode(String stockroomCode)throws ServerArchipelException;
	public long getSupplierType(long supplierId)throws ServerArchipelException ;
	public List<Supplier> getExternalSuppliersWithLinkedSupplierProducts(long stockroomID, long laundryProductID, long laundrySizeID)throws ServerArchipelException;
	public Supplier getInternalSupplierForStockroom(long stockRoomId)throws ServerArchipelException;
	public Supplier getSupplierMinimalInfo(long supplierId)throws ServerArchipelException;
	/**
	 * Takes a SupplierDelDays object rather than ids; the fields used for the match are chosen by
	 * the implementation.
	 */
	public boolean existsSupplierForDelDay(SupplierDelDays  sdd)throws ServerArchipelException;
	public Language getSupplierLanguage(int supplierNumber)throws ServerArchipelException;
	public Supplier getSupplierForPurchaseOrderLine(long poLineId)throws ServerArchipelException;
	public List<Supplier>  getAllSuppliersCollection(SelectionCriteria schSupplierCriteria)throws ServerArchipelException;
}
