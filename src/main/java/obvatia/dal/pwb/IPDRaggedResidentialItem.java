package obvatia.dal.pwb;

import obvatia.bl.pwb.RaggedResidentialItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for ragged residential items, looked up by code.
 */
public interface IPDRaggedResidentialItem extends IPersistenceDelegate<RaggedResidentialItem> {
    /*
    * Returns the ID of the entered code the raggedResidentialItem
    */
    public long getRaggedResidentialItemID(String code)throws ServerArchipelException;
    
    /*
    * Returns the ID of the entered code the raggedResidentialItem
    */
    public long getRaggedResidentialItemID(String code,boolean isDrcCode)throws ServerArchipelException;
    
    
    /**
     * Despite its name, it returns a long rather than a boolean.
     */
    public long existsRaggedItemForIDcode(String code, long customerID, boolean isDrcCode)throws ServerArchipelException; 
}
