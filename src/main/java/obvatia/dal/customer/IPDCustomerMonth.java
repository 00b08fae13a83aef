/*
 * Persistence delegate for CustomerMonth records, grouped per customer and year. Months are
 * created or updated a year at a time and listed by year. The years in use can be listed, and the
 * start and end dates of one month can be looked up.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerMonth;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerMonth extends IPersistenceDelegate<CustomerMonth>{

    public void createMonthsPerYear(long customerID, int year) throws ServerArchipelException;

    /**
     * Takes a raw ArrayList of months, so element types are not checked at compile time.
     */
    public void updateMonthsPerYear(long customerID, ArrayList months) throws ServerArchipelException;


    /**
     * Returns a raw ArrayList, so callers must cast its elements.
     */
    public ArrayList getMonthsPerYear(long customerID, int year)throws ServerArchipelException;
    /**
     *
     * Check if any months are defined for the customer
     * @param customerID
     * @return
     * @throws ServerArchipelException
     */
    public boolean areMonthsDefinedforCustomer(long customerID) throws  ServerArchipelException;

    /**
     * Raw ArrayList result; the type of each year entry is not declared.
     */
    public ArrayList getYears(long customerID)throws ServerArchipelException;

    /**
     * Returns java.sql.Date, a date value with no time-of-day part.
     */
    public Date getCustomerMonthEndDate(long customerID, int year, int month)throws ServerArchipelException;

    public Date getCustomerMonthStartDate(long customerID, int year, int month) throws ServerArchipelException;

}
