package obvatia.dal.customer;

import obvatia.bl.customer.DefResidualValueScheme;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for residual value schemes, handled as child records.
 */
public interface IPDDefResidualValueScheme extends IPDPOChild<DefResidualValueScheme> {
    /**
     * Removes DefResidualValueScheme for a given customer (partner) ID.
     * @param  customerID customer (partner) ID
     * @param  contractPartnerID contract partner ID
     * @throws ServerArchipelException
     */
    public void removeDefResidualValueScheme(long customerID, long contractPartnerID) throws ServerArchipelException;

    /**
     * Gets the residual value ID for age (in months) of the garment for a customer specific residual value scheme 
     * @param customerID
     * @param newAge
     * @return residual valueID for the garment age
     * @throws ServerArchipelException
     */
    public long getDefaultResidualValueID(long customerID, long newAge) throws ServerArchipelException;
    
    /**
     * Gets the residual value for age (in months) of the garment for a  contract partner specific residual value scheme 
     * @param contractPartnerID
     * @param newAge
     * @return residual value for the garment age
     * @throws ServerArchipelException
     */
    public DefResidualValueScheme getDefaultResidualValueScheme(long contractPartnerID, long newAge) throws ServerArchipelException;
}
