/*
 * Declares the Period delegate. It checks whether periods exist, lists years and periods in a year
 * as raw ArrayList, and returns the start and end java.sql.Date of a given year and period.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Period;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDPeriod extends IPersistenceDelegate<Period> {
    public boolean arePeriodsDefined()throws ServerArchipelException;
    public ArrayList getPeriodYears()throws ServerArchipelException;
    public ArrayList getPeriodsForYear(int iYear)throws ServerArchipelException;
    /**
     * Start and end lookups both take the year first and the period second.
     */
    public Date getPeriodEndDate(int iYear, int iPeriod)throws ServerArchipelException;
    public Date getPeriodStartDate(int iYear,int iPeriod)throws ServerArchipelException;
}
