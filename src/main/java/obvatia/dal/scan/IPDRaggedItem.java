/*
 * Declares persistence for RaggedItem, with lookups that start from a scanned barcode, a secondary
 * id, a code, a unique item id, a ragged item id or a fabric charge id. Most return a single long
 * id or a boolean rather than an object. Only three return RaggedItem objects or a list of them,
 * and one returns a String.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.RaggedItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDRaggedItem extends IPersistenceDelegate<RaggedItem> {
    public long getUniqueItemID(String barcode) throws ServerArchipelException;

    /**
     * The two RaggedItem lookups share the barcode argument and differ only in whether the second
     * id is a business unit or a customer.
     */
    public RaggedItem getRaggedItem(String scannedBarcode, long currentBusinessUnitId) throws ServerArchipelException;

    public RaggedItem getRaggedItemForCustomer(String scannedBarcode, long currentCustomerId) throws ServerArchipelException;

    public boolean isCurrentBusinessUnitForRaggedItem(String scannedBarcode) throws ServerArchipelException;
    
    public long getFinishingMethodForRagged(long uniqueItemId) throws ServerArchipelException;
    
    public ArrayList<RaggedItem> getRaggedItemsPerFabricCharge(long fabricChargeID) throws ServerArchipelException;
    
    public boolean isRaggedItem(long uniqueItemId) throws ServerArchipelException;
    
    public long getRaggedItemIDbySecondaryIDIfExists(String secondaryId) throws ServerArchipelException;
    
    public long getProduct(long raggedItemID) throws ServerArchipelException;
    
    public long getSizeDefinition(long raggedItemID) throws ServerArchipelException;
    
    public long getRaggedItemIDByCode(String code) throws ServerArchipelException;
    
    public String getBusinessUnitInformationForRaggedItem(String scannedBarcode) throws ServerArchipelException; 
    
}
