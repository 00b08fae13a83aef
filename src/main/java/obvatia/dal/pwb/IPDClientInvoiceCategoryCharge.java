package obvatia.dal.pwb;

import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.pwb.ClientInvoiceCategoryCharge;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for charges linked to a client invoice category, managed as children of a
 * parent object through IPDPOChild.
 */
public interface IPDClientInvoiceCategoryCharge extends IPDPOChild<ClientInvoiceCategoryCharge> {
    
    /**
     * Removes the link identified by the pair of category and charge, not by the charge row's own
     * ID.
     */
    public void removeClientInvoiceCategoryCharge(long clientInvoiceCategoryID,long chargeID) throws ServerArchipelException;
    
    /**
     * Returns the special charges that are to be invoiced for the given category.
     */
    public ArrayList<SpecialCharge> getLinesToInvoice(long clientInvoiceCategoryID) throws ServerArchipelException;
    
    /**
     * Checks if exists at least one client invoice category charge 
     * that has to be generated for any of the clients in the collection. 
     * @param _chargeID
     * @param _clientIDCol
     * @return 
     */
    public boolean existClientInvoiceCategoryChargerForClientID(long _chargeID, List<Long> _clientIDCol) throws ServerArchipelException;
    
    /**
     * Checks if exists at least one client invoice category charge 
     * that has a frequency different than the one received as parameter and 
     * that has to be generated for the client received. 
     * @param _clientID
     * @param _frequencyID
     * @return 
     */
    public boolean hasFrequncyForClientInvoiceCategoryChargeDifferentThanForClientID(long _clientID, int _frequencyID) throws ServerArchipelException; 
    
    /**
     * Returns every charge attached to the given client invoice category.
     */
    public List<ClientInvoiceCategoryCharge> getClientInvoiceCategoryCharges(long _clientInvoiceCategoryID) throws ServerArchipelException;
    
    /**
        * Retrieve list of client invoice category charge for cdn correction
        * @param _CDNID
        * @return
        * @throws ServerArchipelException 
        */
    public List<ClientInvoiceCategoryCharge> getClientInvoiceCategoryChargesForCorrectionCDN(long _CDNID) throws ServerArchipelException;
}
