/*
 * Declares the Cart-specific persistence operations on top of the generic
 * IPersistenceDelegate<Cart> contract, so callers code against this type while an implementation
 * supplies the bodies. Every method reports failure through the checked ServerArchipelException.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.Cart;
import obvatia.bl.ors.CartInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Common interface for persisting Cart.
 * 
 */

public interface IPDCart extends IPersistenceDelegate<Cart>
{
    /**
     * Returns a raw ArrayList, so the element type is not fixed here and callers must cast what
     * they read.
     */
    public ArrayList getCurrentContents(SelectionCriteria selection, long loadID) throws ServerArchipelException;
    public int getNextValueForCartNumber(long customerID) throws ServerArchipelException;
    public void updateCartForPackScan(Cart cart) throws ServerArchipelException;
    /**
     * First of three overloads. Here the cart is identified by a String, while most other methods
     * in this interface take a long cartID.
     */
    public CartInfo getCartByIDCodeOrNumberCheck(String cartID) throws ServerArchipelException;
    /**
     * Takes a CartInfo as well as returning one, and the declaration does not fix whether the same
     * instance comes back.
     */
    public CartInfo getCartByIDCodeOrNumberCheck(String cartID, long customerID, CartInfo cartInfo) throws ServerArchipelException;
    public void unload(long cartID) throws ServerArchipelException;
    public boolean isCartLoaded(long cartID) throws ServerArchipelException;
    public void updateCartToAvailable(long cartID) throws ServerArchipelException;
    public void updateCartStatusForScan(long scanInRouteID, long cartStatus, String location) throws ServerArchipelException;
    /**
     * Adds the alsoSearchInCleanroom flag to the three-argument overload above.
     */
    public CartInfo getCartByIDCodeOrNumberCheck(String cartID, long customerID, CartInfo cartInfo, boolean alsoSearchInCleanroom) throws ServerArchipelException;
    public void disconnectCart(long inscanID) throws ServerArchipelException;
    public void updateCartForSterilizationRun(long scanoutRouteID, long sterilizationRunID) throws ServerArchipelException;
    public Cart getFirstCartForSterilizationRun(long sterilizationRunID) throws ServerArchipelException;
    /**
     * The carts list is a raw ArrayList, so its element type is not checked at compile time.
     */
    public void connectCartToSterilizationRun(long sterilizationRunID, ArrayList carts) throws ServerArchipelException;
    public boolean isCartStillAvailable(long cartID) throws ServerArchipelException;
    public List<Cart> getCollectionForComboBox(SelectionCriteria selection) throws ServerArchipelException;
    public List<Cart> getCollectionForComboBoxModifyBatch(SelectionCriteria selection,long CBatchID) throws ServerArchipelException;
    public boolean disconnectCartFromCleanroombatch(long CBatchID, long cartID) throws ServerArchipelException;
    public boolean connectCartToCleanroombatch(long CBatchID, long cartID) throws ServerArchipelException;
    public boolean checkCartLinkedToCleanroomBatch(long cartID) throws ServerArchipelException;
    public void disconnectCartFromCleanroombatches(List<Long> ids) throws ServerArchipelException;
}
