package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientRentAdjustment;
import obvatia.bl.pwb.ClientRentAdjustmentView;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Persistence delegate for client rent adjustments, managed as children of a client.
 */
public interface IPDClientRentAdjustment extends IPDPOChild<ClientRentAdjustment> {
    
    /**
     * Deletes every rent adjustment for the client, whatever its product, finishing method or
     * size.
     */
    public void deleteRentAdjustmentForClient(long clientID) throws ServerArchipelException;
    
    /**
     * Narrower than deleteRentAdjustmentForClient: only rows matching product, finishing method
     * and size are deleted.
     */
    public void deleteRentAdjustmentForClientAndProduct(long clientID, long prodID, long finMethodID, long sizeID) throws ServerArchipelException;
    
    /*
     * Returns collection for screen ClientRoomRentAdjusmentsCompositeScreen with all data
     * and pricing model "Room rent" in first position
     */
    public ArrayList<ClientRentAdjustmentView> loadAllForClientScreen(long clientID)throws ServerArchipelException;
    
    /*
     * Returns collection of ClientRentAdjustment for the screen ClientRentAdjustmentsScreen
     */
    public ArrayList<ClientRentAdjustment> loadAllForClientRentAdjustmentsScreen(long parentID, long prodID, long finMethodID, long sizeID)throws ServerArchipelException;
    /*
     * Checks if there are records ClientRentAdjustment for the specified client
     */
    public boolean existsClientRentAdjustment(long clientID, long prodID, long finMethodID, long sizeID)throws ServerArchipelException;
    /*
     * Loads a ClientRentAdjustmentView based on the specified value for id translation.
     * Returns object with all data included
     */
    public ClientRentAdjustmentView loadClientRentAdjustmentView(long clientRentAdjustmentViewID)throws ServerArchipelException;
    
    /**
     * Returns a raw HashMap of adjustments for invoicing, grouped per product, size and finishing
     * method, year and week; callers must know the key and value types the implementation uses.
     */
    public HashMap getClientRentAdjustmentsForInvoicePerPSFMYearWeek(long prodID, long sizeID, java.sql.Date vatDate, java.sql.Date prodDepDelivDate,long clientInvCatID, java.sql.Date cdnDate) throws ServerArchipelException ;
    
    /**
     * Takes the invoice date and a CDN item so a rent can be checked against the residential
     * customer and short category.
     */
    public boolean verifyNegativeRent(long productID, long sizeID, long finishingMethodID, long itemCDN, java.sql.Date invoiceDate, long residentialCustomerID, int shortCategory) throws ServerArchipelException;
    
    /*
     * Loads ClientRentAdjustment object base on id
     */
    public ClientRentAdjustment loadClientRentAdjustment(long clientRentAdjustmentID)throws ServerArchipelException ;
    
    /*
     * Select price from the ClientRentAdjustment table to deduct from the rent value
     */
    public double findPriceForClientRentAdjustment(long clientID, long productID, long sizeID, long finishingMethodID)throws ServerArchipelException;
    
    /**
     * Return a list of client rent adjustment based on productID and sizeID param.
     * @param _productID
     * @param _sizeID
     * @return
     * @throws ServerArchipelException 
     */
    public List<ClientRentAdjustment> getDistinctProductSizeFm(long _productID, long _sizeID) throws ServerArchipelException;
    
    /**
     * Return list of ClientRentAdjustmentView for the given product, size and finishing method.
     * @param _productID
     * @param _sizeID
     * @param _finishingMethodID
     * @return
     * @throws ServerArchipelException 
     */
    public List<ClientRentAdjustmentView> loadAllForProductSizeFM(long _productID, long _sizeID, long _finishingMethodID) throws ServerArchipelException;
    
    /**
     * Returns a double price for the view, matched by product, size, finishing method and client.
     */
    public double getPriceForClientRentAdjustmentView(long _productID, long _sizeID, long _finishingMethodID, long _clientID) throws ServerArchipelException;
}
