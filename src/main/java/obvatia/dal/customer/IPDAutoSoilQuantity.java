/*
 * Persistence-delegate contract for AutoSoilQuantity. It adds operations to load, store and remove
 * a customer's quantities and to read a quantity for a product-list entry and delivery day. It
 * also removes quantities when a delivery day is deleted, recalculates autosoil values, lists
 * recalculation dates for a plant process, and checks whether all stored values are zero.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.AutoSoilQuantity;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.DTOAutosoilPercentagePplc;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDAutoSoilQuantity extends IPersistenceDelegate<AutoSoilQuantity> {

    public ArrayList loadAutoSoilQuantities(long customer_id) throws ServerArchipelException;
    public void storeAutoSoilQuantities(long customer_id, List<AutoSoilQuantity> autoSoilQuantities) throws ServerArchipelException;
    public void removeAutoSoilQuantities(long customer_id) throws ServerArchipelException;
    public int getQtyForPlpcAndDay(long productListPerCustomer_id, long customerDeliveryDays_id) throws ServerArchipelException;
    public void removeASQOnDeleteCustomerDeliveryDay(long productListPerCustomerId, long customerDeliveryDayId) throws ServerArchipelException;

    /**
     * This overload takes a product-list-per-customer id and returns a DTO, while the overload
     * taking a ProductListPerCustomer returns nothing.
     */
    public DTOAutosoilPercentagePplc updateAutosoil(long productListPerCustomer_id) throws ServerArchipelException;
    public DTOAutosoilPercentagePplc updateAutosoilByProductListPerDistributionPointID(long productListPerDistributionPointId, java.sql.Date updateDate, boolean mustCleanAutosoilperDistributionPoint) throws ServerArchipelException;

    public Map<Long, Date> getAutoSoilRecalculationProcessIterator(PlantProcess plantProcess) throws ServerArchipelException;

    public void updateAutosoil(ProductListPerCustomer plpc) throws ServerArchipelException;
    /**
     * Unlike getQtyForPlpcAndDay, this method identifies the delivery day by a double code rather
     * than a long id.
     */
    public int getAutoSoilQuantity(long productListPerCustomer_id, double deliveryDayCode) throws ServerArchipelException;

    public boolean hasMultipleRecordsInAutoSoilQuantityAndAllValuesAreZero(long productListPerCustomer_id) throws ServerArchipelException;

}
