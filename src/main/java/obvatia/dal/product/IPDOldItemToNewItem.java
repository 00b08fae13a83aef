package obvatia.dal.product;

import obvatia.bl.product.OldItemToNewItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.product.DTOOldNewProduct;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Persistence contract for the old-item-to-new-item product conversion.
 */
public interface IPDOldItemToNewItem extends IPersistenceDelegate<OldItemToNewItem> {


	public int getNrItemsWithStatusOne() throws ServerArchipelException;
	
	/**
	 * Long-running step; progress is reported through the listener.
	 */
	public void fillAuxiliaryStatus(ProxyCallbackProgressListener progressListener)	throws ServerArchipelException;
	
	/**
	 * Each inner list is one row of the tables that can be converted.
	 */
	public ArrayList<ArrayList<Object>> getConvertProductTableList() throws ServerArchipelException;
	
	/**
	 * Converts rows of one table from the old product, size and finishing method to the new ones;
	 * returns the number of rows converted.
	 */
	public long convertForSelectedTable(ProxyCallbackProgressListener progressDTO, int tableType, String tableName,
			long sizeStarID, Timestamp batchDate, long oldProductID, long oldSizeID, long oldFinishingMethodID,
			long newProductID,long newSizeID, long newFinishingMethodID, SelectionCriteria sc)throws ServerArchipelException;
	
	public void createMissingBusinessUnitActivities() throws ServerArchipelException;

	/**
	 * These steps take the id of the product being converted.
	 */
	public void inactivateProduct(long productID) throws ServerArchipelException;

	public void insertProductGroup(long oldProductID) throws ServerArchipelException;

	public void createCustomerActivities(long oldProductID) throws ServerArchipelException;

	public void updateStatus(long id) throws ServerArchipelException;

	public ArrayList<DTOOldNewProduct> getOldItems() throws ServerArchipelException;
	
	/**
	 * Checks one table before conversion for rows of the new item next to rows of the old one.
	 */
	public void doExtraCheckForSelectedTable(ProxyCallbackProgressListener progressDTO, String tableName, long newProductID, long newSizeID,long newFinishingMethodID, long oldProductID, long oldSizeID, long oldFinishingMethodID, SelectionCriteria sc) throws ServerArchipelException;

}
