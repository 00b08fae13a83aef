package obvatia.dal.pwb;

import obvatia.bl.garment.LabelLayout;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for the residential settings of a customer, exposing single setting
 * lookups.
 */
public interface IPDCustomerResidentialSettings extends IPersistenceDelegate<CustomerResidentialSettings> {

    /**
     * The isNew flag selects which code label layout applies, one for a new item and one for an
     * existing item.
     */
    public LabelLayout getCodeLabelLayoutForResidentialItem(long _customerID, boolean isNew) throws ServerArchipelException;

    /**
     * Retrieve the customer for which the end user price list is defined.
     *
     * @param _customerID
     * @return
     * @throws ServerArchipelException
     */
    public long getCustomerForEndUserPriceListDefined(long _customerID) throws ServerArchipelException;

    /**
     * Checks if the client has a presort customer defined
     *
     * @param _clientID
     * @return
     * @throws ServerArchipelException
     */
    public boolean clientHasPresortCustomer(long _clientID) throws ServerArchipelException;

    /**
     * Tells whether stickers are printed at the packing station for this customer.
     */
    public boolean getCustomerPrintStickerAtPackingStation(long _customerID) throws ServerArchipelException;

    /**
     * Returns an int code, not a count or an amount, so callers must compare it against the
     * implementation's values.
     */
    public int getRentForClients(long _customerID) throws ServerArchipelException;

    /**
     * Looks up the assign-product filter setting by client; the overload below looks it up by
     * customer.
     */
    public int getClientFilterAssignProduct(long _clientID) throws ServerArchipelException;
    
    /**
     * Same setting as getClientFilterAssignProduct, looked up by customer.
     */
    public int getClientFilterAssignProductForCustomer(long _customerID) throws ServerArchipelException;

    public boolean isResidentialCustomer(long _customerID) throws ServerArchipelException;
}
