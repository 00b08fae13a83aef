/*
 * Declares the persistence delegate for UniqueItemLink objects, adding one batch update that takes
 * and returns raw, untyped ArrayList collections.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDUniqueItemLink extends IPersistenceDelegate<UniqueItemLink> {
    public ArrayList updateForLCTTransaction(ArrayList uniqueLinkIDs) throws ServerArchipelException;
}
