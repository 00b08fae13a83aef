/*
 * Declares child persistence for PackContentsAlternative through IPDPOChild rather than
 * IPersistenceDelegate. Its lookup returns a raw ArrayList, so callers must cast the elements.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.PackContentsAlternative;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPackContentsAlternative extends IPDPOChild<PackContentsAlternative>
{
    public ArrayList getPackContentsAlternativeForScanUniqueItemInGivenPack(long customerId, long packContentsId, long articleID)throws ServerArchipelException;
    public boolean existAlternativeProducts(long productSizeID)throws ServerArchipelException ;
}
