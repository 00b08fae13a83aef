package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.PriceAndCoefficientDTO;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.PriceRetrivalForMaxInventoryAndChangesPerWeekDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Helper for rent prices based on changes per week (CPW) and maximum inventory.
 */
public interface IPricePerChangesPerWeekAndMaxInventoryPDHelper {
    /**
     * changesPerWeek and productMaxInventory together select the price tier; when priorStartDate
     * is true, only prices that start on or before strategicalDate are considered.
     */
    CustomerRentPrice findCustomerRentPricePerChangesPerWeekAndMaxInventory(ProductListPerCustomer plpc, Date strategicalDate, int changesPerWeek, int productMaxInventory, boolean priorStartDate) throws ServerArchipelException;

    /**
     * Checks whether a rent price exists for one CPW and max-inventory pair, scoped by customer,
     * product, size and finishing method.
     */
    boolean existsRentPriceForCPWMax(int CPW, int maxInv, long customerID, long prodID,long sizeID,long fmID) throws ServerArchipelException;

    /**
     * Picks the active price and coefficient from the given price lists using the criteria carried
     * in the DTO.
     */
    PriceAndCoefficientDTO getActivePriceForChangesPerWeekAndMaxInventory(long plpcID, List<PriceListPerCustomer> priceListPerCustomerList, PriceRetrivalForMaxInventoryAndChangesPerWeekDTO DTO) throws ServerArchipelException;

}
