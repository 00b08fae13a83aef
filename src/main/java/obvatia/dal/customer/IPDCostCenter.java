package obvatia.dal.customer;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for CostCenter business object. The interface that declares the methods that
 * each Persistence Delegate class for the CostCenter business object must implement.
 */
public interface IPDCostCenter extends IPDPOChild<CostCenter> {
    /**
     * Loads info collection of cost centers that belong to specified customer.
     * 
     * @param customerId is the id of the customer to locate cost centers for
     * @return the ArrayList with CostCenter objects.
     * @throws ServerArchipelException
     */
    public ArrayList<CostCenter> getInfoCollection(long customerId) throws ServerArchipelException;

    /**
     * This method is used to get the InfoCollection for the given CutomerID
     * 
     * @param customerId
     * @param flag
     * @return Info Collection For CostCenter
     * @throws ServerArchipelException
     */
    public ArrayList getCostCenterOverview(long customerId, int flag) throws ServerArchipelException;

    /**
     * Returns true, if there are any Costcenters fot given Customer otherwise false.
     * 
     * @param customerId of the customer
     * @param flag
     * @return true if cost centers exist for the customer
     * @throws ServerArchipelException
     */
    public boolean existsCostCenterOverview(long customerId, int flag) throws ServerArchipelException;

    /**
     * This method is used to get the History of the CostCenter.
     * 
     * @param costcenterID
     * @param customerID
     * @return ArrayList of CostCenterActivity
     * @throws ServerArchipelException
     */
    public ArrayList getHistoryCostCenter(long costcenterID, long customerID) throws ServerArchipelException;

    /**
     * Gets the cost centers of the given customer which have the given special charge available.
     * 
     * @param customerID
     * @param active <B>TRUE</B>: Load only acitve cost centers, <B>FALSE</B>: Load only inactive
     *        cost centers
     * @param specialChargeID
     * @return an ArrayList of CostCenter objects
     * @throws ServerArchipelException
     */
    public ArrayList<CostCenter> getInfoCollection(long customerID, boolean active, long specialChargeID) throws ServerArchipelException;

    /**
     * Updates the invoice address of all cost centers of the given customer.
     * 
     * @param customerID
     * @param newAddressID
     * @throws ServerArchipelException
     */
    public void updateCostCenterInvoiceAddressForCustomer(long customerID, long newAddressID) throws ServerArchipelException;

	/**
	 * Get all cost centers for web customer for customer and contact person.
	 * @param customerId CustomerID
	 * @param contactPersonId ContactPersonID selected on footer
	 * @return Returns list of all cost centers for web customer.
	 * @throws ServerArchipelException
	 */
    public ArrayList<CostCenter> getAllCostCentersForCustomerForWeb(long customerId, long contactPersonId) throws ServerArchipelException;
    
    /**
     * Returns <B>TRUE</B> when a cost center is used with the given address.
     *
     * @param addressId Address to check costcenter for 
     * @return  <B>TRUE</B> when a cost center is used with the given address otherwise <B>FALSE</B>.
     * @throws ServerArchipelException
     */
    public boolean existsCostCenterWithAddress(long addressId) throws ServerArchipelException;
    
    /**
     * Bring first cost center from PLPC
     * @param plpc PLPC object to get costcemter from
     * @return CostCenter
     */
    public CostCenter getFirstCostCenterForPLPC(ProductListPerCustomer plpc) throws ServerArchipelException;

    /**
     * Updates any cost centers having the old person as the addressdefault contact person. Sets the default contact person
     * to the new person.
     * 
     * @param oldPersonId  ID of person that has ceased to be part of the organization.
     * @param newPersonId ID of person that has taken the place of ea contact person
     * @throws ServerArchipelException
     */
	public void updateCostCenterForReplacedPerson(long oldPersonId, long newPersonId) throws ServerArchipelException;

	/**
	 * Check if customer has cost centers that have specific cost center special charges defined or not.
	 * @param customerID
	 * @return TRUE = customer has cost centers with cost center specific special charges defined
	 * FALSE customer does not have such cost centers
	 */
	public boolean customerHasCostCenterSpecificSpecialCharge (long customerID) throws ServerArchipelException;
	
	/**
	 * Find cost center that has no cost center specific special charge definitions
	 */
	public CostCenter getNoSpecificSpecialChargeCostCenter(long customerId) throws ServerArchipelException;

	/**
	 * Updates the invoiceaddress of all Cost Centers that are within a Cost Center Group with the customer with customerid
	 * The new invoiceaddress is addressid
	 */
	public void updateCostCenterGroupInvoiceAddressForCustomer(long customerid, long addressid) throws ServerArchipelException;

	/**
	 * Based upon the default special charges of the customer and the already existing cost center specific special charges,
	 * the algorithm will connect those cost centers to the default special charges of the Cost Center Group
	 * 
	 * This algorithm is typically called when connecting a Cost Center to a Cost Center Group
	 */
	public void connectUnlinkedCostCentersToCostCenterGroup(long costCenterGroupId) throws ServerArchipelException;

	/**
	 * Get all the cost centers for a customer but filter by the cost center group too.
	 * 
	 * @param customerId the customer to filter on
	 * @param costCenterGroupId the cost center group to filter on
	 * @return Collection of cost centers
	 * @throws ServerArchipelException
	 */
	public ArrayList<CostCenter> getAllCostCentersPerCustomerAndCostCenterGroup(long customerId, long costCenterGroupId) throws ServerArchipelException;

	/**
	 * Removes all cost centers, that are related to the given customer, from
	 * the given address
	 * @param customerId the customer to filter on
	 * @param addressID The addressID of the cost center to be deleted
	 * @throws ServerArchipelException
	 */
	public abstract void removeInvoiceAddressForCustomer(long customerId, long addressID) throws ServerArchipelException;
	
	/**
	 * Gets the address which is the default address of the given costcenter.
	 * 
	 * @param costCenterID
	 * @return address with the given costCenterID
	 * @throws ServerArchipelException
	 */
	public abstract Address getDefaultAddressForCostCenter(long costCenterID) throws ServerArchipelException;
}
