/*
 * Resolves which price applies to a customer's container bill on a given date for each of the
 * three price codes, and loads, saves, creates and deletes the customer-specific price rows. Each
 * lookup fetches the active general price by customer and container type, asks the per-customer
 * price list for the priority of an active customer-specific list of that code, and returns the
 * bill's customer-specific price only when that list outranks the general price and actually has
 * an active price. getPricePDForType maps a code to its customer-specific persistence delegate for
 * the save and delete paths. Unknown codes yield null, an empty list or no action rather than an
 * exception.
 */
package obvatia.bl.customer.containerbilling;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.GenericPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.customer.IPDPriceListPerCustomer;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerDelPrice;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerRentPrice;
import obvatia.dal.customer.containerbilling.IPDCustomerContainerRetCredit;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerDelPrice;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerRentPrice;
import obvatia.dal.customer.containerbilling.IPDGeneralContainerRetCredit;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ContainerPricesProcessing implements MethodObject {

    // price types: 13 = rent, 14 = delivery, 15 = return credit
    private IPDGeneralContainerRentPrice pdGeneralContainerRentPrice;
    /**
     * Shared by all three lookups and by getSpecificPriorityForField; it supplies the priority of
     * the customer's active customer-specific list for a code, which
     * isCustomerSpecificListHighestPriority treats as absent when it is 0.
     */
    private IPDPriceListPerCustomer pdPriceListPerCustomer;
    private IPDCustomerContainerRentPrice pdCustomerContainerRentPrice;

    private IPDGeneralContainerDelPrice pdGeneralContainerDelPrice;
    private IPDCustomerContainerDelPrice pdCustomerContainerDelPrice;

    private IPDGeneralContainerRetCredit pdGeneralContainerRetCredit;
    private IPDCustomerContainerRetCredit pdCustomerContainerRetCredit;

    /**
     * The general price is looked up by customer and container type, but the customer-specific one
     * by the bill's own ID, so customer-specific prices belong to one bill. When the
     * customer-specific list wins but has no active price for the date, the general price is
     * returned instead, and that can itself be null.
     */
    private GenericPrice getCurrentContainerRentPrice(ContainerBillPerCustomer containerBillPerCustomer, Date date) throws ServerArchipelException {
        GeneralContainerRentPrice generalContainerRentPrice = pdGeneralContainerRentPrice.getActivePriceFromGeneralPriceList(containerBillPerCustomer.getCustomer().getID(), containerBillPerCustomer.getContainerType().getID(), date);
        int customerSpecificListPriority = pdPriceListPerCustomer.getPriorityForActiveCustomerSpecificList(containerBillPerCustomer.getCustomer().getID(), 13, date);

        if (isCustomerSpecificListHighestPriority(generalContainerRentPrice, customerSpecificListPriority)) {
            CustomerContainerRentPrice customerSpecificPrice = pdCustomerContainerRentPrice.getActivePriceFromCustomerSpecific(containerBillPerCustomer.getID(), date);
            if (customerSpecificPrice != null) {
                return customerSpecificPrice;
            }
        }
        return generalContainerRentPrice;
    }

    /**
     * Same resolution as the rent price, for code 14, with the same fallback to the general price.
     */
    private GenericPrice getCurrentContainerDeliveryPrice(ContainerBillPerCustomer containerBillPerCustomer, Date date) throws ServerArchipelException {
        GeneralContainerDelPrice generalContDeliveryPrice = pdGeneralContainerDelPrice.getActiveContainerDelPriceFromGeneralPriceList(containerBillPerCustomer.getCustomer().getID(), containerBillPerCustomer.getContainerType().getID(), date);
        int customerSpecificListPriority = pdPriceListPerCustomer.getPriorityForActiveCustomerSpecificList(containerBillPerCustomer.getCustomer().getID(), 14, date);

        if (isCustomerSpecificListHighestPriority(generalContDeliveryPrice, customerSpecificListPriority)) {
            CustomerContainerDelPrice customerSpecificPrice = pdCustomerContainerDelPrice.getActivePriceFromCustomerSpecific(containerBillPerCustomer.getID(), date);
            if (customerSpecificPrice != null) {
                return customerSpecificPrice;
            }
        }
        return generalContDeliveryPrice;
    }

    /**
     * Same resolution for code 15, the return credit.
     */
    private GenericPrice getCurrentContainerReturnPrice(ContainerBillPerCustomer containerBillPerCustomer, Date date) throws ServerArchipelException {
        GeneralContainerRetCredit generalContainerReturnPrice = pdGeneralContainerRetCredit.getActivePriceFromGeneralPriceList(containerBillPerCustomer.getCustomer().getID(), containerBillPerCustomer.getContainerType().getID(), date);
        int customerSpecificListPriority = pdPriceListPerCustomer.getPriorityForActiveCustomerSpecificList(containerBillPerCustomer.getCustomer().getID(), 15, date);

        if (isCustomerSpecificListHighestPriority(generalContainerReturnPrice, customerSpecificListPriority)) {
            CustomerContainerRetCredit customerSpecificPrice = pdCustomerContainerRetCredit.getActivePriceFromCustomerSpecific(containerBillPerCustomer.getID(), date);
            if (customerSpecificPrice != null) {
                return customerSpecificPrice;
            }
        }
        return generalContainerReturnPrice;
    }

    /**
     * Any code other than 13, 14 or 15 returns null instead of failing, so callers must handle a
     * null result.
     */
    public GenericPrice getCurrentContainerPriceForType(ContainerBillPerCustomer containerBillperCustomer, Date date, int type) throws ServerArchipelException {
        switch (type) {
            case 13:
                return getCurrentContainerRentPrice(containerBillperCustomer, date);
            case 14:
                return getCurrentContainerDeliveryPrice(containerBillperCustomer, date);
            case 15:
                return getCurrentContainerReturnPrice(containerBillperCustomer, date);
        }

        return null;
    }

    /**
     * Always holds the keys 13, 14 and 15, each resolved against the same date; a value is null
     * when neither a general nor a usable customer-specific price exists.
     */
    public Map<Integer, GenericPrice> getCurrentContainerPrices(ContainerBillPerCustomer cbpc, Date currentDate) throws ServerArchipelException {


        Map<Integer, GenericPrice> prices = new HashMap<>();

        prices.put(13, getCurrentContainerRentPrice(cbpc, currentDate));
        prices.put(14, getCurrentContainerDeliveryPrice(cbpc, currentDate));
        prices.put(15, getCurrentContainerReturnPrice(cbpc, currentDate));

        return prices;
    }

    /**
     * Returns 0 when the price is customer-specific or an active customer-specific list would
     * outrank it, and -1 otherwise. The priority is fetched for today's date, not the date the
     * price was resolved for. A null price fails every instanceof test, so it gives 0 if the
     * customer has a customer-specific list for the code and -1 if not.
     */
    private int getSpecificPriorityForField(GenericPrice price, int type, long customerID) throws ServerArchipelException {
        int customerSpecificListPriority = pdPriceListPerCustomer.getPriorityForActiveCustomerSpecificList(customerID, type, Date.valueOf(LocalDate.now()));


        if (!(price instanceof CustomerContainerRentPrice) && !(price instanceof CustomerContainerDelPrice) && !(price instanceof CustomerContainerRetCredit) && !isCustomerSpecificListHighestPriority(price, customerSpecificListPriority)) {
            return -1;
        }
        return 0;
    }

    /**
     * Flags per code whether the bill's current price is or would be customer-specific (0) or
     * stays general (-1); it reads the prices already held on the bill rather than resolving them
     * again.
     */
    public Map<Integer, Integer> getSpecificPriorityForFields(ContainerBillPerCustomer cbpc) throws ServerArchipelException {
        Map<Integer, Integer> map = new HashMap<>();

        map.put(13, getSpecificPriorityForField(cbpc.getCurrentPrice(13), 13, cbpc.getCustomer().getID()));
        map.put(14, getSpecificPriorityForField(cbpc.getCurrentPrice(14), 14, cbpc.getCustomer().getID()));
        map.put(15, getSpecificPriorityForField(cbpc.getCurrentPrice(15), 15, cbpc.getCustomer().getID()));

        return map;
    }

    /**
     * Lower numbers mean higher priority, and 0 means no active customer-specific list. Example:
     * list priority 2 against a general price of priority 5 gives true; priority 0 gives false
     * whatever the general price; with no general price any nonzero priority gives true.
     */
    private boolean isCustomerSpecificListHighestPriority(GenericPrice generalPrice, int customerSpecificListPriority) {
        return customerSpecificListPriority != 0 && (generalPrice == null || (customerSpecificListPriority < generalPrice.getPriority()));
    }

    /**
     * Applies each price's DB flag: 'D' removes by ID, 'I' creates, 'U' stores, and any other flag
     * is skipped. A null or empty list returns before any lookup.
     */
    public void saveCustomerContainerPrices(int priceType, List<CustomerContainerPrice> pricesList, ContainerBillPerCustomer contBillPerCustomer) throws ServerArchipelException {
        if (pricesList == null || pricesList.isEmpty()) {
            return;
        }

        // Used as a raw type so that create and store accept the list's CustomerContainerPrice
        // elements.
        IPersistenceDelegate pd = getPricePDForType(priceType);

        // Every price is linked to the bill before any write, so inserted and updated rows
        // reference this parent; the linking happens even when the code has no delegate.
        pricesList.forEach(l -> l.setContainerBillperCustomer(contBillPerCustomer));

        for (CustomerContainerPrice custContainerPrice : pricesList) {

            if (pd != null) {

                switch (custContainerPrice.getDbFlag()) {
                    case 'D':
                        pd.remove(custContainerPrice.getID());
                        break;
                    case 'I':
                        pd.create(custContainerPrice);
                        break;
                    case 'U':
                        pd.store(custContainerPrice);
                        break;
                }

            }

        }
    }

    /**
     * Any code other than 13, 14 or 15 returns null, which the save and delete methods treat as
     * nothing to do.
     */
    private IPersistenceDelegate<? extends CustomerContainerPrice> getPricePDForType(int priceType) {
        switch (priceType) {
            case 13:
                return pdCustomerContainerRentPrice;
            case 14:
                return pdCustomerContainerDelPrice;
            case 15:
                return pdCustomerContainerRetCredit;
        }

        return null;
    }

    /**
     * Copies the delegate's result into a new mutable list typed by the common base class; an
     * unknown code returns Collections.emptyList(), which is immutable.
     */
    public List<CustomerContainerPrice> loadCustomerContainerPrices(int priceType, long parentID) throws ServerArchipelException {
        switch (priceType) {
            case 13:
                return new ArrayList<>(pdCustomerContainerRentPrice.loadAll(parentID));
            case 14:
                return new ArrayList<>(pdCustomerContainerDelPrice.loadAll(parentID));
            case 15:
                return new ArrayList<>(pdCustomerContainerRetCredit.loadAll(parentID));
        }

        return Collections.emptyList();
    }

    /**
     * Inserts every price the bill holds for each code and writes the generated ID back onto the
     * price object, so later saves can update or remove it by ID. Each price is cast to the class
     * for its code, so a price of another class under that code throws ClassCastException. Null or
     * empty lists are skipped.
     */
    public void createCustomerContainerPrices(ContainerBillPerCustomer containerBillPerCustomer) throws SQLException {
        List<GenericPrice> customerContainerRentPrices = containerBillPerCustomer.getAllPrices(13);

        if (customerContainerRentPrices != null && !customerContainerRentPrices.isEmpty()) {
            for (GenericPrice price : customerContainerRentPrices) {
                price.setID(pdCustomerContainerRentPrice.createCustomerContainerRentPrice((CustomerContainerRentPrice) price, containerBillPerCustomer.getID()));
            }
        }

        List<GenericPrice> customerContainerDelPrices = containerBillPerCustomer.getAllPrices(14);

        if (customerContainerDelPrices != null && !customerContainerDelPrices.isEmpty()) {
            for (GenericPrice price : customerContainerDelPrices) {
                price.setID(pdCustomerContainerDelPrice.createCustomerContainerDelPrice((CustomerContainerDelPrice) price, containerBillPerCustomer.getID()));
            }
        }

        List<GenericPrice> customerContainerRetPrices = containerBillPerCustomer.getAllPrices(15);

        if (customerContainerRetPrices != null && !customerContainerRetPrices.isEmpty()) {
            for (GenericPrice price : customerContainerRetPrices) {
                price.setID(pdCustomerContainerRetCredit.createCustomerContainerRetCredit((CustomerContainerRetCredit) price, containerBillPerCustomer.getID()));
            }
        }

    }

    /**
     * Removes by the price's ID only; an unknown code does nothing.
     */
    public void deleteCustomerPrice(int priceType, GenericPrice price) throws ServerArchipelException {
        IPersistenceDelegate<? extends CustomerContainerPrice> pd = getPricePDForType(priceType);

        if (pd != null) {
            pd.remove(price.getID());
        }
    }

}
