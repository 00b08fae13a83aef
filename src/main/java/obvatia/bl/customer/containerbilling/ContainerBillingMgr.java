package obvatia.bl.customer.containerbilling;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.bl.customer.GenericPrice;
import obvatia.cache.CacheManager;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.containerbilling.IPDContainerCharge;
import obvatia.dal.customer.containerbilling.IPDContainerRent;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerDelPrice;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerRentPrice;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerRetCredit;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerDelPrice;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerRentPrice;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerRetCredit;
import obvatia.dal.delivery.IPDContainer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Facade for container billing. Methods marked doCommit commit their transaction. The rest run
 * under the class-level transactional setting without it.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ContainerBillingMgr extends GenericManager implements IContainerBillingMgr {

    private IPDContainerRent pdContainerRent;

    private IPDGeneralContainerRentPrice pdGeneralContainerRentPrice;

    private IPDCustomerContainerRentPrice pdCustomerContainerRentPrice;

    private IPDGeneralContainerDelPrice pdGeneralContainerDelPrice;

    private IPDCustomerContainerDelPrice pdCustomerContainerDelPrice;

    private IPDGeneralContainerRetCredit pdGeneralContainerRetCredit;

    private IPDCustomerContainerRetCredit pdCustomerContainerRetCredit;

    private IPDContainerCharge pdContainerCharge;

    private IPDContainer pdContainer;


    /**
     * Load all the ContainerBillPerCustomer records matching the selection criteria, with their current prices
     *
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<ContainerBillPerCustomer> getAllContainerBillsPerCustomer(SelectionCriteria sc) throws ServerArchipelException {
        // Object caching is switched on for this transaction, because the price lookup runs once
        // per loaded bill.
        Transaction.startCaching(CacheManager.OBJECTS);
        return Main.getBean(ContainerBillPerCustomerProcessing.class).getAllContainerBillsPerCustomer(sc);
    }


    /**
     * Load container bill per customer
     *
     * @param id
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public ContainerBillPerCustomer loadContainerBillPerCustomer(long id) throws ServerArchipelException {
        return Main.getBean(ContainerBillPerCustomerProcessing.class).loadContainerBillPerCustomer(id);
    }


    /**
     * Load the linked current container price for the given type
     *
     * @param containerBillperCustomer
     * @param currentDate
     * @param type
     * @throws ServerArchipelException
     */
    @Override
    public GenericPrice getCurrentContainerPrice(ContainerBillPerCustomer containerBillperCustomer, long currentDate, int type) throws ServerArchipelException {
        // The date arrives as a long and is converted with ABSDateUtils before the price lookup.
        return Main.getBean(ContainerPricesProcessing.class).getCurrentContainerPriceForType(containerBillperCustomer, ABSDateUtils.fromLongToDate(currentDate), type);
    }


    /**
     * Save container prices
     *
     * @param priceType
     * @param priceList
     * @param contBillperCustomer
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void saveCustomerContainerPrices(int priceType, List<CustomerContainerPrice> priceList, ContainerBillPerCustomer contBillperCustomer) throws ServerArchipelException {
        Main.getBean(ContainerPricesProcessing.class).saveCustomerContainerPrices(priceType, priceList, contBillperCustomer);
    }


    /**
     * Load specific customer container prices
     *
     * @param priceType
     * @throws ServerArchipelException
     */
    @Override
    public List<CustomerContainerPrice> loadCustomerContainerPrices(int priceType, long parentID) throws ServerArchipelException {
        return Main.getBean(ContainerPricesProcessing.class).loadCustomerContainerPrices(priceType, parentID);
    }


    /**
     * Create new ContainerBillPerCustomer record and store the changes to the Specific Container Prices
     *
     * @param cbpc
     * @param startRentForContainersOnSite
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public long createContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException, SQLException {
        return Main.getBean(ContainerBillPerCustomerProcessing.class).createContainerBillPerCustomer(cbpc,startRentForContainersOnSite);
    }


    /**
     * Update existing ContainerBillPerCustomer record
     *
     * @param cbpc
     * @param startRentForContainersOnSite
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void updateContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException, SQLException {
        Main.getBean(ContainerBillPerCustomerProcessing.class).updateContainerBillPerCustomer(cbpc, startRentForContainersOnSite);
    }


    /**
     * Delete customer specific price given the price type and the price
     *
     * @param priceType
     * @param price
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void deleteCustomerContainerPrice(int priceType, GenericPrice price) throws ServerArchipelException {
        Main.getBean(ContainerPricesProcessing.class).deleteCustomerPrice(priceType, price);
    }


    /**
     * Get General prices for rent container for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<GeneralContainerPrice> getGeneralContainerRentPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException {
        return pdGeneralContainerRentPrice.getGeneralContainerRentPricesForCustomer(customerID, showOnlyActive);
    }


    /**
     * Get Customer Specific prices for rent container for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<CustomerContainerPrice> getCustomerSpecificContainerRentPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException {
        return pdCustomerContainerRentPrice.getCustomerSpecificContainerRentPricesForCustomer(customerID, showOnlyActive);
    }


    /**
     * Update the CustomerContainerRentPrices record in the database
     *
     * @param containerRentPricesList
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void updateCustomerContainerRentPrices(List<CustomerContainerRentPrice> containerRentPricesList) throws ServerArchipelException {
        // Each price row is saved separately through genericUpdate within the single committing
        // transaction. An empty list commits nothing.
        for (CustomerContainerRentPrice crp : containerRentPricesList)
            genericUpdate(crp);
    }


    /**
     * Check if there are container rent or container charge entries linked with ContainerBillPerCustomer entry given ID
     * @param containerBillPerCustomerID
     * @return
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public boolean existBillingLinesForContainerBillPerCustomer(long containerBillPerCustomerID) throws ServerArchipelException {
        // The rent check runs first, and the charge query only runs when no rent rows exist.
        return pdContainerRent.existContainerRentForContainerBillPerCustomer(containerBillPerCustomerID) ||
                pdContainerCharge.existsContainerChargeForContainerBillPerCustomer(containerBillPerCustomerID);
    }


    /**
     * Get General prices for container delivery for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<GeneralContainerPrice> getGeneralContainerDeliveryPricesForCustomer(long customerID, boolean showOnlyActive)
            throws ServerArchipelException {
        return pdGeneralContainerDelPrice.getGeneralContainerDeliveryPricesForCustomer(customerID, showOnlyActive);
    }


    /**
     * Get Customer Specific prices for container delivery for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<CustomerContainerPrice> getCustomerSpecificContainerDelPricesForCustomer(long customerID, boolean showOnlyActive)
            throws ServerArchipelException {
        return pdCustomerContainerDelPrice.getCustomerSpecificContainerDelPricesForCustomer(customerID, showOnlyActive);
    }


    /**
     * Update the CustomerContainerDelPrices record in the database
     *
     * @param updatedPrices
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void updateCustomerContainerDelPrices(List<CustomerContainerDelPrice> updatedPrices) throws ServerArchipelException {
        // Each row is updated separately in one committing transaction.
        for (CustomerContainerDelPrice cdp : updatedPrices)
            genericUpdate(cdp);
    }


    /**
     * Get General prices for container return credit for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<GeneralContainerPrice> getGeneralContainerRetCreditForCustomer(long customerID, boolean showOnlyActive)
            throws ServerArchipelException {
        return pdGeneralContainerRetCredit.getGeneralContainerRetCreditForCustomer(customerID, showOnlyActive);
    }


    /**
     * Get Customer Specific prices for container return credit for a customer
     *
     * @param customerID
     * @param showOnlyActive
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public List<CustomerContainerPrice> getCustomerSpecificContainerRetCreditForCustomer(long customerID, boolean showOnlyActive)
            throws ServerArchipelException {
        return pdCustomerContainerRetCredit.getCustomerSpecificContainerRetCreditForCustomer(customerID, showOnlyActive);
    }


    /**
     * Update the CustomerContainerRetCredit record in the database
     *
     * @param updatedPrices
     * @throws ServerArchipelException
     */
    @Override
    @AbsTransactional(doCommit = true)
    public void updateCustomerContainerRetCredit(List<CustomerContainerRetCredit> updatedPrices) throws ServerArchipelException {
        // Each return credit row is updated separately in one committing transaction.
        for (CustomerContainerRetCredit crc : updatedPrices)
            genericUpdate(crc);
    }


    /**
     * Given a ContainerBillPerCustomer get the specific priority mapping for each field in customer
     *
     * @param cbpc
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public Map<Integer, Integer> getSpecificPriorityForFields(ContainerBillPerCustomer cbpc) throws ServerArchipelException {
        return Main.getBean(ContainerPricesProcessing.class).getSpecificPriorityForFields(cbpc);
    }


    /**
     * Given a ContainerBillPerCustomer and a date get the current container prices
     *
     * @param cbpc
     * @param currentDate
     * @return
     * @throws ServerArchipelException
     */
    @Override
    public Map<Integer, GenericPrice> getCurrentContainerPrices(ContainerBillPerCustomer cbpc, long currentDate) throws ServerArchipelException {
        // The long date is converted through ABSDateUtils, the same way as in
        // getCurrentContainerPrice.
        return Main.getBean(ContainerPricesProcessing.class).getCurrentContainerPrices(cbpc, ABSDateUtils.fromLongToDate(currentDate));
    }


    /**
     * Given customerID and containerTypeID get the count of active containers On Site at Customer for specified
     * container type
     *
     * @param customerID
     * @param containerTypeID
     * @return
     */
    @Override
    public int getCountOfActiveContainersOnSiteAtCustomerForContainerType(long customerID, long containerTypeID) throws ServerArchipelException {
        return pdContainer.getCountOfActiveContainersOnSiteAtCustomerForContainerType(customerID,containerTypeID);
    }

}
