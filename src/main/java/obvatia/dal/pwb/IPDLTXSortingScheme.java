/*
 * Declares how a sort string is built from a sorting scheme and customer address data.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingScheme;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLTXSortingScheme extends IPersistenceDelegate<LTXSortingScheme>{
    
    /**
     * Takes customer and address fields plus a sequence number and returns the built string.
     */
    public String makeSortSTring(long _sortingSchemeDetailID, long _customerID, String _customerCode, long _sortingSchemeID, String _postcode, String _addresscode, long _sequencenumber)throws ServerArchipelException;
    
}
