/*
 * Persistence delegate for CostPriceListPerPlant. It finds the lists active for a business unit,
 * delivery date and order type, then resolves a CostPriceListDetail from them for a product, plant
 * and customer.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.CostPriceListDetail;
import obvatia.bl.plant.CostPriceListPerPlant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCostPriceListPerPlant extends IPersistenceDelegate<CostPriceListPerPlant> {
	public ArrayList<CostPriceListPerPlant> getActiveCostPriceLists(long BusinessUnitID, Date deliveryDate, int orderType) throws ServerArchipelException;
	/**
	 * Overloaded with the method below: this form takes a position number and an order type ID
	 * instead of an already fetched list.
	 */
	public CostPriceListDetail getCostPriceListDetail(
			long positionNumber, long productID, long plantID, long customerID, Date deliveryDate,
			int deliveryOrderTypeID) throws ServerArchipelException;

	/**
	 * The costPriceLists argument is a raw ArrayList, such as a result of getActiveCostPriceLists.
	 * The compiler does not check its element type.
	 */
	public CostPriceListDetail getCostPriceListDetail(ArrayList costPriceLists,
			long productID, long plantID,
			long customerID, Date deliveryDate) throws ServerArchipelException;
}
