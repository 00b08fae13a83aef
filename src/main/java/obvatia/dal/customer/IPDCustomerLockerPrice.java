/*
 * Price delegate for CustomerLockerPrice, built on IPDPOChild. Its dated lookup, full load and
 * bulk delete are each scoped to one customer and one price type.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerLockerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerLockerPrice extends IPDPOChild<CustomerLockerPrice> {


     /**
      * Gives an IPOPrice for the customer and type as of onDate.
      */
     public IPOPrice getActualPrice(long customerID, Date onDate, int type) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so callers must cast its elements.
     */
    public ArrayList loadAll(long customerID, int type) throws ServerArchipelException;


    /**
     * Removes every price of one price type for one customer.
     */
    public void deleteAllPrices(long customerID, int type) throws ServerArchipelException;
    
}
