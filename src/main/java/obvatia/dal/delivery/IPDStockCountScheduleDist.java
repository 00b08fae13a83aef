/*
 * Child persistence contract for StockCountScheduleDist records. It relates distribution points
 * and departments to counting days, packing days and delivery days. It offers a manual and an
 * automatic way of deriving a delivery date. Each method declared here may throw
 * ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.Day;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDStockCountScheduleDist extends IPDPOChild<StockCountScheduleDist> {
        
	/**
	 * Unlike the other day arguments, deliveryDay is passed as a String, while the IDs are long.
	 */
	public ArrayList<DistributionPoint> getAllConsumptionPointsForStockCountSchedule(long customerId, long stockCountScheduleId, String deliveryDay) throws ServerArchipelException;

	/**
	 * Returns ArrayList<Object>, so callers must know the type and position of each element.
	 */
	public ArrayList<Object> getDeliveryDay(long customerId, long distributionPointId, long countDayId) throws ServerArchipelException;
	
	public boolean isPackOnCountDay(long customerId, long distributionPointId, long countDayId) throws ServerArchipelException;
	
    /**
     * Argument order differs from the neighbouring methods: the count day number comes before the
     * distribution point ID.
     */
    public int getDeliveryDayDetermination(long customerId, long countDayNumber, long distributionPointId) throws ServerArchipelException;

    public ArrayList<Day> getCountingDaysForDistribuionPoint(long distribuionPointId) throws ServerArchipelException;

    public boolean isDistribuionPointCounted(long distribuionPointId) throws ServerArchipelException;

    /**
     * Returns a list of Booleans rather than one value, so callers depend on the position of each
     * element.
     */
    public ArrayList<Boolean> isDepartmentPackedOnDay_IsStockCountFound(long departmentId,  long dayId, Date calendar) throws ServerArchipelException;
    
    public boolean isDistribuionPointPackedOnDay(long distribuionPointId, long dayId) throws ServerArchipelException;

    public ArrayList<Day> getCountingDaysForDepartment(long departmentId) throws ServerArchipelException;
    
    public boolean isDepartmentPackedOnDay(long departmentId, long dayId) throws ServerArchipelException;
    
    public ArrayList<DistributionPoint> getConsumptionPointsForSpecificStockCountSchedule(long stockCountScheduleId) throws ServerArchipelException;
    
	/**
	 * Manual variant: takes a DistributionPoint object and a date. The automatic variant below
	 * takes IDs, an int day count and a date. Both return a java.sql.Date.
	 */
	public Date getDeliveryDateVarManualDetermination(DistributionPoint distributionPoint, Date deliveryDate) throws ServerArchipelException;
	
	public Date getDeliveryVarAutomaticalDetermination(long customerId, int noOfDays, Date deliveryDate, long departmentId, long distributionPointId) throws ServerArchipelException;

	/**
	 * Mixes types: the distribution point is a long but the day ID is an int, and the count days
	 * come back as Integers.
	 */
	public List<Integer> getCountDaysForDistributionPointIDAndDayID(long distributionPoint, int dayId) throws ServerArchipelException;

	
}
