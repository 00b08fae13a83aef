/*
 * Child persistence contract for StockCountScheduleMobileDevice that adds one lookup of all device
 * records for a schedule ID, returned as a raw ArrayList.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.StockCountScheduleMobileDevice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDStockCountScheduleMobileDevice extends IPDPOChild<StockCountScheduleMobileDevice>{

	public ArrayList getAllStockCountScheduleDevices(long stockCountScheduleId) throws ServerArchipelException;
}
