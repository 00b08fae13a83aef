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
     * productCPW and productMaxInventory together select the price tier; onlyPriceRelevant
     * restricts the search to price-relevant entries.
     */
    CustomerRentPrice findCustomerRentPricePerChangesPerWeekAndMaxInventory(ProductListPerCustomer productList, Date strategicalDate, int productCPW, int productMaxInventory, boolean onlyPriceRelevant) throws ServerArchipelException;

    /**
     * Checks whether a rent price exists for one CPW and max-inventory pair, scoped by product,
     * customer, plant and BU.
     */
    boolean existsRentPriceForCPWMax(int CPW, int maxInv, long _productID, long _customerID,long plantID,long buID) throws ServerArchipelException;

    /**
     * Picks the active price and coefficient from the given price lists using the criteria carried
     * in the DTO.
     */
    PriceAndCoefficientDTO getActivePriceForChangesPerWeekAndMaxInventory(long plantID, List<PriceListPerCustomer> priceListPerCustomerList, PriceRetrivalForMaxInventoryAndChangesPerWeekDTO DTO) throws ServerArchipelException;

}
