package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DwhString;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for DwhString. storeAllStringDesc takes a raw ArrayList, so the element
 * type is not checked at compile time.
 */
public interface IPDDwhString extends IPersistenceDelegate<DwhString> {
    /**
     * Insert into AB_DWH_STRING table new records with string desc.
     * @param separators
     * @throws ServerArchipelException  exception.
     */
    void storeAllStringDesc(ArrayList separators) throws ServerArchipelException;
}
