/*
 * Declares billing-info data access on IPersistenceDelegate bound to ClientBillingInfo. It adds
 * two debtor queries keyed by a client ID, a void loader that takes a Client, and a customer-level
 * boolean check.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientBillingInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDClientBillingInfo
        extends IPersistenceDelegate<ClientBillingInfo> {

    ArrayList getAllDebtorsForBookkeeppingSystem(long clientID)
            throws ServerArchipelException;

    void loadDetailsForFibu(Client client)
            throws ServerArchipelException;

    ArrayList getAllDebtorsForBookkeeppingFibu(long onlyCLientID)
            throws ServerArchipelException;

    boolean isInsuranceCompany(long customerID)
            throws ServerArchipelException;

}
