/*
 * Declares data access for residential rent per customer, product, size and finishing method:
 * moving rent between customers, loading rent views for new clients, drilling down products, sizes
 * and finishing methods for a rent date, and existence checks.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientRentAdjustmentView;
import obvatia.bl.pwb.ResidentialRent;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDResidentialRent extends IPersistenceDelegate<ResidentialRent> {
    
    /**
     * residentialRentStatus is an int code passed alongside the product and size being moved.
     */
    public void moveRentForCustomer(long _fromCustomerID, long _toCustomerID, long productID, long productSizeID, int residentialRentStatus)throws ServerArchipelException;
    
    /**
     * Create and load the collection of ClientRentAdjustmentView that will be used to add all clients to
     * the ClientRoomRentAdjustment and ClientRentAdjustment
     * @param _customerID
     * @param _rentAddedOn
     * @return
     * @throws ServerArchipelException 
     */   
    public ArrayList<ClientRentAdjustmentView> loadResidentialRentForNewClient(long _customerID, java.sql.Date _rentAddedOn)throws ServerArchipelException;
    
    /**
     * Each step of the drill-down takes the previous step's selection: products per customer and
     * date, then sizes for a product, then finishing methods for product and size. All three
     * return raw ArrayLists.
     */
    public ArrayList loadResidentialRentProducts(long customerID, java.sql.Date rentDate) throws ServerArchipelException;
    
    public ArrayList loadResidentialRentSizeDefinitionsForProduct(long customerID, java.sql.Date rentDate, long productID) throws ServerArchipelException;
    
    public ArrayList loadResidentialRentFinMethodsForProductAndSize(long customerID, java.sql.Date rentDate, long productID, long sizeID) throws ServerArchipelException;
    
    public void updateResidentialRentBU(long _residentialRentID,  long productID, long productSizeID)throws ServerArchipelException;
    
    /**
     * _previousRent separates this check from hasResidentialRentPrice, which takes the same four
     * IDs without it.
     */
    public boolean hasResidentialRent(long customerID, long productID, long sizeID, long finishingMethodID, boolean _previousRent)throws ServerArchipelException;
    
    public boolean hasResidentialRentPrice(long customerID, long productID, long sizeID, long finishingMethodID)throws ServerArchipelException;
}
