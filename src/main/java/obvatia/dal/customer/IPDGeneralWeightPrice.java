/*
 * Declares the persistence delegate for GeneralWeightPrice children, with one loader taking an id
 * and SelectionCriteria and returning a raw ArrayList.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralWeightPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDGeneralWeightPrice extends IPDPOChild<GeneralWeightPrice> {
    public ArrayList loadAll(long lBPLPCId, SelectionCriteria sc)
            throws ServerArchipelException;
}
