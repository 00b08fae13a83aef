/*
 * Declares the persistence delegate for NonBusinessDay across several scopes: plant, customer,
 * customer cost centre, department, stockroom and processing business unit. Reads come back as raw
 * ArrayList, typed ArrayList<Date> or List<NonBusinessDay>. Status checks return int or boolean.
 * Writes store, update, delete or add days. Date here is java.sql.Date, imported once and also
 * spelled out fully in some signatures.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Department;
import obvatia.bl.customer.NonBusinessDay;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDNonBusinessDay extends IPersistenceDelegate<NonBusinessDay> {

    public ArrayList getPlantCollection(long lPlantId, int iYear) throws ServerArchipelException;

    public ArrayList getCustomerCollection(long lCustomerId, int iYear)
            throws ServerArchipelException;

    /**
     * Two overloads share this name; the longer one also takes a cost centre id, and the compiler
     * picks one by argument count.
     */
    public ArrayList getNonBusinessDatesForCustomer(long lCustomerId, int iYear, Date dFromActiveDate)
            throws ServerArchipelException;

    public ArrayList getNonBusinessDatesForCustomer(long lCustomerId, int iYear, Date dFromActiveDate,long lCostCentreId)
            throws ServerArchipelException;

    public List<NonBusinessDay> getDepartmentCollection(long lCustomerId, long lDepartmentId, int iYear)
            throws ServerArchipelException;

    /**
     * Both close status methods return an int for one date and one scope, one keyed by customer
     * and one by cost centre.
     */
    public int getCloseStatusForCustomer(long lCustomerId, Date dDate) throws ServerArchipelException ;

    public int getCloseStatusForDepartment(long lCostCentreId, Date dDate) throws ServerArchipelException ;

    public NonBusinessDay getDepartmentNonBusinessDay(Department dep, Date dDate) throws ServerArchipelException ;

    /**
     * The fully qualified java.sql.Date is the same type as the imported Date used elsewhere in
     * this interface.
     */
    public boolean isDateAMovedDeliveryDate(Department dep, java.sql.Date dDate) throws ServerArchipelException;

    /**
     * Takes a list of dates and returns a list of dates; the signature does not say whether the
     * result is a subset of the input.
     */
    public ArrayList<Date> areDatesNonBusinessDatesForCustomer(long lCustomerId, ArrayList<Date> deliveryDateList) throws ServerArchipelException;

    public ArrayList getClosedDaysForCustomer(long lCustomerId, Date dFromDate,Date dToDate) throws ServerArchipelException;

    public boolean isDateNonBusinessDateForCustomer(long lCustomerId, Date dDate) throws ServerArchipelException;

    public void storeAllNonBusinessDays(ArrayList nonBusinessDays) throws ServerArchipelException;

    public ArrayList getClosedDayForCustomerToInvoice(long lCustomerId, Date dFromDate, Date dToDate, int iCheckBudget)  throws ServerArchipelException;

    public boolean hasDeliveriesForNonBusinessDays(int iType, long lDepartmentId, Date dFromDate,Date dToDate)throws ServerArchipelException;

    public boolean isNonBusinessDay(int iType, long lDepartmentId, java.sql.Date dDate)throws ServerArchipelException;

    /**
     * Overloaded with the method below; this variant adds the int iCheckBudget and returns a raw
     * ArrayList, while the other returns ArrayList<Date>.
     */
    public ArrayList getAllClosedDaysForCustomer(long lCustomerId, Date dFromDate, Date dToDate, int iCheckBudget)throws ServerArchipelException;

    public ArrayList<Date> getAllClosedDaysForCustomer(long lCustomerId, Date dFromDate, Date dToDate)throws ServerArchipelException;

    /**
     * Update and delete take the same five parameters in the same order, so a call can move
     * between them without reordering its arguments.
     */
    public void updateNonBusinessDaysForCustomer(long lCostId, long lCustomerId, int year, Date fD, Date tD) throws ServerArchipelException;

    public void deleteNonBusinessDaysForCustomer(long lCostId, long lCustomerId, int year, Date fromDate, Date toDate) throws ServerArchipelException;

    public ArrayList<NonBusinessDay> getNonBusinessDaysForCustomer(long lCustomerId, long lCostCentreId, int iYear, Date dFromDate,Date dToDate) throws ServerArchipelException ;
    
    public ArrayList getStockroomCollection(long lStockroomYearId,
			int iYear) throws ServerArchipelException;
    
    public ArrayList<Date> getNonBusinessDatesForStockroom(long lStockroomYearId,
			int iYear, Date dStartDate) throws ServerArchipelException;
    
    public ArrayList<Date> getNonBusinessDatesForPlant(long lPlantId,
			int iYear, Date dStartDate) throws ServerArchipelException;
    
    /**
     * The stockroom and processing business unit adders share one shape, a mode int, an id and a
     * date, and both return an int.
     */
    public int addNonBusinessDaysForStockroom(int iDeliveryPointMode, long lID, Date date) throws ServerArchipelException;
    
    public int addNonBusinessDaysForProcessingBU(int iDeliveryPointMode, long lID, Date date) throws ServerArchipelException;
    
    /**
     * Unlike the list readers, returns a single Date from a starting date for one stockroom year.
     */
    public Date getFirstBusinessDateForStockroom(long lStockroomYearId, Date dFromDate) throws ServerArchipelException; 
}
