/*
 * Declares the IPDPOChild delegate for PatientDay. It reads patient days for a customer and plant
 * per year, by month, by week or for web use. It counts patient days for one period or per cost
 * centre, and writes lists back. Many methods are overloaded and take long positional lists of
 * ints, booleans and Strings, so argument order decides which overload runs and what each value
 * means.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PatientDay;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Locale;

public interface IPDPatientDay extends IPDPOChild<PatientDay> {

    /**
     * The monthly reader and the weekly reader below each have an overload that adds a trailing
     * boolean bIsOld.
     */
    public ArrayList getAllMonthlyPatientDaysPerYearCustomer(int iYear, long lCustomerId, long lPlantId, boolean bIsBudget)
            throws ServerArchipelException;

    public ArrayList getAllMonthlyPatientDaysPerYearCustomer(int iYear, long lCustomerId, long lPlantId, boolean bIsBudget, boolean bIsOld)
            throws ServerArchipelException;

    public ArrayList getAllWeeklyPatientDaysPerYearCustomer(int iYear, long lCustomerId, int iWeekFrom, int iWeekTo, long lPlantId, boolean bIsBudget)
            throws ServerArchipelException;

    public ArrayList getAllWeeklyPatientDaysPerYearCustomer(int iYear, long lCustomerId, int iWeekFrom, int iWeekTo, long lPlantId, boolean bIsBudget, boolean bIsOld)
            throws ServerArchipelException;

    /**
     * This overload and the next differ only in the order of bIsWeb and iCalendarType. Because one
     * is boolean and the other int, the argument order at the call site picks the implementation,
     * and swapping the two values selects the other overload.
     */
    public ArrayList<PatientDay> getAllPatientDaysPerYearCustomerWeb(int iYear, long lCustomerId, boolean bIsBudget,int iMonthFrom,int iMonthTo, long lPlantId,boolean bIsActual, boolean bIsWeb,int iCalendarType,boolean bIsCumulative,boolean bAllowEntering,Locale locale) 	throws ServerArchipelException;
    
    public ArrayList<PatientDay> getAllPatientDaysPerYearCustomerWeb(int iYear, long lCustomerId, boolean bIsBudget,int iMonthFrom,int iMonthTo, long lPlantId,boolean bIsActual, int iCalendarType,boolean bIsWeb,boolean bIsCumulative,boolean bAllowEntering,Locale locale) 	throws ServerArchipelException;
    
    /**
     * updatePatientDays and updatePatientDaysWeb both take a raw ArrayList, so element types are
     * not checked at compile time.
     */
    public void updatePatientDays(ArrayList patientDayslist)throws ServerArchipelException;
    
    public void updatePatientDaysWeb(ArrayList patientDayslist)throws ServerArchipelException;
    
    public int getNoOfPatientDays(long lCustomerId, long lPlantId,int iYear, int iMonth,int iWeek,int iCalendarType, long lDepartmentId,long lCostCentreId,boolean bIsBudget)throws ServerArchipelException;
    
    /**
     * Differs from the overload above only by the trailing long[] listBoolValues.
     */
    public int getNoOfPatientDays(long lCustomerId, long lPlantId,int iYear, int iMonth,int iWeek,int iCalendarType, long lDepartmentId,long lCostCentreId,boolean bIsBudget,long [] listBoolValues)throws ServerArchipelException;

    /**
     * In both cost centre overloads, neighbouring boolean and String parameters share types, so a
     * misplaced argument still compiles. This one takes a month range and calendar type, and the
     * next takes a week range plus from and to dates.
     */
    public ArrayList getNoOfPatientDaysPerCostCentre(long lCustomerId, long lPlantId,int iYear, int iFromMonth,int iToMonth, int iCalendarType, long lDepartmentId,long lCostCentreId,boolean bCheckJanuary,boolean bCheckFebruary, String sJanuary, String sFebruary, boolean bCheckMarch,String sMarch,String sApril,boolean bCheckMay, String sMay, String sJune,boolean bCheckJuly,String sJuly, String sAugust,boolean bCheckSeptember,String sSeptember, String sOctober) throws ServerArchipelException;

    public ArrayList getNoOfPatientDaysPerCostCentre(long lCustomerId, long lPlantId,int iYear, int iFromWeek,int iToWeek, long lDepartmentId,long lCostCentreId,boolean bCheckJanuary,boolean bCheckFebruary, String sJanuary, String sFebruary, boolean bCheckMarch,String sMarch,String sApril,boolean bCheckMay, String sMay, String sJune,boolean bCheckJuly,String sJuly, String sAugust,boolean bCheckSeptember,String sSeptember, String sOctober,java.sql.Date fromDate,java.sql.Date toDate) throws ServerArchipelException;

    /**
     * The web variant replaces the many boolean and String parameters with one long[]
     * listBoolValues.
     */
    public ArrayList getNoOfPatientDaysPerCostCentreNewWeb(long lCustomerId, long lPlantId,int iYear, int iFromMonth,int iToMonth, int iCalenderType,long [] listBoolValues) throws ServerArchipelException;

    /**
     * Acts on one cost centre and year and returns nothing.
     */
    public void updateBudgetNotRelevantPatientInfoForCustomer(long lCostCentreId,int iYear)throws ServerArchipelException;
}
