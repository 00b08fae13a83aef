package obvatia.dal.customer;

import obvatia.bl.customer.CustomerInventoryCount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for bag tag inventory counts per customer.
 */
public interface IPDCustomerInventoryCount extends IPersistenceDelegate<CustomerInventoryCount> {
    /**
     * Returns an ArrayList containing the 6 most recent dates when the bag tags
     * were counted.
     * @param customerID
     * @param dateUntil
     * @return ArrayList containing the dates. The list is sorted descending after dates.
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public ArrayList<Date> getLast6BagTagsDatesForCustomer(long customerID, Date dateUntil) throws ServerArchipelException;

    /**
     * Save Customer Inventory Count information for a customer
     * @param customerId customer id
     * @param countingDate counting date
     * @param listCounts list of CustomerInventoryCount objects to be saved
     * @throws ServerArchipelException in case of error
     */
    public void saveCustomerInventoryCount(long customerId, Date countingDate, ArrayList<CustomerInventoryCount> listCounts) throws ServerArchipelException;

    /**
     * Returns a list of CustomerInventoryCount objects containing the most recent values for each garment type code, counted max 6 times ago
     * @param listDates list of dates containing the exact dates when the bag tags were counted
     * @param customerID customer id
     * @param dateUntil key date until which the counts must be used
     * @return list of CustomerInventoryCount objects containing the most recent values for each garment type code, counted max 6 times ago
     * @throws ServerArchipelException
     */
    public List<CustomerInventoryCount> getCustomerInventoryCountForDates(ArrayList<Date> listDates, long customerID, Date dateUntil) throws ServerArchipelException;
}
