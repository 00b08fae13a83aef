/*
 * Child persistence delegate for CostPriceListDetail. It loads the details under a container,
 * finds the single detail for a product, customer, plant and delivery date, and checks that an ID
 * exists.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.CostPriceListDetail;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCostPriceListDetail extends IPDPOChild<CostPriceListDetail> {
/**
 * The raw ArrayList does not fix its element type, so callers cast the elements themselves.
 */
public ArrayList loadAll(long containerID, SelectionCriteria selectionCriteria) throws ServerArchipelException;
/**
 * deliveryDate is a java.sql.Date, so callers holding a java.util.Date or LocalDate must convert
 * it first.
 */
public CostPriceListDetail getCostPriceListDetail(long costPriceListID, long productID, long customerID, long plantID, Date deliveryDate) throws ServerArchipelException;
public boolean existsCostPriceListDetail(long id) throws ServerArchipelException;
}
