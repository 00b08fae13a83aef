package obvatia.dal.customer;

import obvatia.bl.customer.Day;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for weekday records.
 */
public interface IPDDay extends IPersistenceDelegate<Day> {
    /**
     * Returns all days full information 
     * @return list of Day objects
     * @throws ServerArchipelException
     */
    public ArrayList<Day> getAllDaysFullInfo() throws ServerArchipelException;

    /**
     * Retrieves the day id for a given byte day code.
     *
     * @param dayCode byte day code
     * @return ID for the day of the week
     * @throws ServerArchipelException
     */
    public long getID(byte dayCode)throws ServerArchipelException;

    /**
     * Returns a list of days for DeliveryOrderDeadLine
     * @param deliveryOrderDeadLineID delivery order dead line ID
     * @return a list of days for DeliveryOrderDeadLine
     */
    public List<Day> getDeliveryDaysForOrderDeadLine(long deliveryOrderDeadLineID)throws ServerArchipelException;

    /**
     * Days linked to the given plant operating hours record.
     */
    public List<Day> getDaysForPlantOperatingHours(long plantOperatingHoursID) throws ServerArchipelException;

    /**
     * Returns the description of one day by its id.
     */
    public String getDayDescription(long dayID) throws ServerArchipelException ;

}
