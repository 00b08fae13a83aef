/*
 * Declares persistence for ProductionCustomer objects, plus operations that link a distribution
 * point ID to a long number. There is a lookup from ID to number, a store and a remove keyed by
 * the ID, and a reverse lookup from the number that returns a DistributionPoint.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ProductionCustomer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDProductionCustomer extends IPersistenceDelegate<ProductionCustomer> {

    public long getInternalCustomerNoForDistributionPoint(long pDistPointID)throws ServerArchipelException;
    
    public void storeProductionCustomerNoPerDistributionPoint(long pDistributionPointId, long newInternalCustomerNumber)throws ServerArchipelException;
    
    public void removeProductionCustomerPerDistributionPoint(long pDistributionPointId)throws ServerArchipelException;   
    
    public DistributionPoint getDistributionPointForInternalCustomerNo(long internalCustomerNumber) throws ServerArchipelException;
    
}
