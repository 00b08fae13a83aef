/*
 * Declares the persistence delegate for GeneralSpecSizeChargePrice children, adding one loader
 * that takes an id and SelectionCriteria and returns a raw ArrayList.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralSpecSizeChargePrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDGeneralSpecSizeChargePrice extends IPDPOChild<GeneralSpecSizeChargePrice> {
    public ArrayList loadAll(long lBPLPCId, SelectionCriteria sc)
            throws ServerArchipelException;
}
