/*
 * Declares persistence for plant statement handling prices, adding a lookup of the price for a
 * plant on an order date.
 */
package obvatia.dal.plant;

import obvatia.bl.garment.IPOPrice;
import obvatia.bl.plant.PlantStmtHandlingPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDPlantStmtHandlingPrice
		extends
		IPDPOChild<PlantStmtHandlingPrice> {
	public IPOPrice getActualPrice(long iPlantID, Date orderDate)
			throws ServerArchipelException;
}
