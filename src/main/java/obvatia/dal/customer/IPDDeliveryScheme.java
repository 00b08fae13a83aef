/*
 * Declares the data-access contract for DeliveryScheme records and extends IPersistenceDelegate
 * rather than IPDPOChild. Its methods take route stop, product, location, delivery point, customer
 * and contract IDs, scheme codes or frequency/offset pairs. They return scheme lists, single
 * schemes, scheme IDs, frequencies, java.sql.Date delivery dates, day-of-week DTOs or an ID-keyed
 * map. Every method can throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.Language;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.delivery.DTODayOfWeekDeliveryScheme;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface IPDDeliveryScheme
        extends IPersistenceDelegate<DeliveryScheme> {

    public ArrayList getDeliverySchemesPerRouteStop(long p_routeStopID) throws ServerArchipelException;

    /**
     * Two overloads share this name. This one takes a customer number, a start date and a
     * Calendar. The next one adds route and delivery-point IDs and moves the customer number to
     * the last position, so the argument order differs between the two.
     */
    public java.sql.Date getDeliveryDateExchangeMethod4(long p_deliverySchemeID, long p_customerNumber, Date p_dateFrom, java.util.Calendar p_cal) throws ServerArchipelException;

    public Date getDeliveryDateExchangeMethod4(long p_deliverySchemeID,
            long p_routeID, long p_deliveryPointID,
            Date p_date, Calendar p_cal, long p_customerNumber) throws ServerArchipelException;

    public int getDeliverySchemeFrequencyForCode(String p_DSCode) throws ServerArchipelException;

    public boolean matchDeliveryScheme(DeliveryScheme p_delSchemeToBeInvestigated, DeliveryScheme p_newDelScheme) throws ServerArchipelException;

    public long getDeliverySchemeWithHighFrequency() throws ServerArchipelException;

    public ArrayList getDeliverySchemesAndRoutesForCustomerScreen(long p_CustomerID, DeliveryScheme p_delScheme, boolean p_onlyActive, long p_distribPointID) throws ServerArchipelException;

    public ArrayList getCollection(SelectionCriteria sc, Language lg) throws ServerArchipelException;

    public ArrayList getDeliverySchemesThroughPLPDP(long p_productID, long p_locationID, long p_delPointID, long p_contID) throws ServerArchipelException;

    public DeliveryScheme getHighestFreqDelSchemePerCustomerPLPC(long p_productID, long p_locationID, long p_customerID, long p_contractID) throws ServerArchipelException;

    /**
     * Takes the frequency and the offset as two separate ints and returns a single scheme ID.
     */
    public long getDeliverySchemeIDForFrequencyAndOffset(int frequency, int offset) throws ServerArchipelException;

    public ArrayList getActiveDeliverySchemesForRouteStop(long p_routeStopID) throws ServerArchipelException;

	List<Integer> getAllDeliveryFrequencies() throws ServerArchipelException;

    List<DTODayOfWeekDeliveryScheme> getNextPossibleDeliveriesBasedOnDayOfWeekAndDeliveryScheme(long deliverySchemeId) throws ServerArchipelException;

    /**
     * Returns a Map keyed by Long rather than a list, so callers can look up a scheme directly by
     * ID; which fields are filled is left to the implementation.
     */
    Map<Long, DeliveryScheme> getDeliverySchemesMinInfo() throws ServerArchipelException;

}
