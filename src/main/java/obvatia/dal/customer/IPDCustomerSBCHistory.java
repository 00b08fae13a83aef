package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSBCHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOCustomerSBCHistory;
import obvatia.dto.ra.CustomerSBCHistoryDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for customer smart barcode history.
 */
public interface IPDCustomerSBCHistory extends IPersistenceDelegate<CustomerSBCHistory> {
    /**
     * Gets the customer smart barcode history for the stops of the given route controls and
     * returns it as a list of CustomerSBCHistoryDTO. 
     * @param routeControlIDList route controls whose stops are searched
     * @param daysKept days a deactivated history record still counts
     * @return list of CustomerSBCHistoryDTO
     * @throws ServerArchipelException
     */
    public List<CustomerSBCHistoryDTO> getCustomerSmartBarcodeHistoryForRA(List<Long> routeControlIDList, int daysKept) throws ServerArchipelException;

    /**
     * Returns all the customer id and the sbc title (only first five characters)
     * @return List of DTOCustomerSBCHistory with customer id and the sbc title (only first five characters)
     * @throws ServerArchipelException
     */
    public List<DTOCustomerSBCHistory> getCustomerAndSmartBarcodeFirstFiveChar() throws ServerArchipelException;

    /**
     * Checks if exists a CustomerSBCHistory record for the selected customerID and a
     * specific characters sequence.
     * The operation also checks specifically for an empty set of chars (+= '', which can appear for customers migrated from other archipel installations)
     * @param customerID customer id to be searched
     * @param charSequence char sequence to be searched
     * @return true if there is a record for the selected customer and char sequence, false otherwise
     * @throws ServerArchipelException
     */
    public boolean existsCustomerSBCHistoryForCustomerIDAndCharSeq(long customerID, String charSequence) throws ServerArchipelException;

    /**
     * Update InactiveDate to actual date for all CustomerSBCHistory with null inactivedate for customerID
     * @param customerID customer id
     * @throws ServerArchipelException
     */
    public void updateCustomerSBCHistoryInactiveDate(long customerID) throws ServerArchipelException;

    /**
     * Gets customer ids with active sbc for the smart barcode prefix idCode
     * @param daysKept
     * @param idCode
     * @return List of Long customer ids
     * @throws ServerArchipelException
     */
    public List<Long> getCustomerIDForRouteReturns(int daysKept, String idCode) throws ServerArchipelException;
}
