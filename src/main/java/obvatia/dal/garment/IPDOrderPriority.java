/*
 * Declares persistence operations for order priorities, which are handled as child objects through
 * IPDPOChild. Most lookups and updates are split by OrderPriority.OrderType, while two others work
 * from a purchase order category passed as an int. The highest sequence is returned as a short.
 */
package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.garment.OrderPriority;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.OrderPriorityDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Default template for OrderPriority class</i>
 * Persistence delegate class for table PT_ORDER_PRIORITY
 */
public interface IPDOrderPriority extends IPDPOChild<OrderPriority> {
    /**
     * Takes the IDs of two priority rows to exchange and returns a POUpdateInfo rather than void.
     */
    POUpdateInfo swapRows(long ID_First, long ID_Second) throws ServerArchipelException;
    short getMaxSequenceOrderPriority(OrderPriority.OrderType orderType) throws ServerArchipelException;
    OrderPriority getOrderPriorityForOrders(OrderPriority.OrderType orderType, long[] orderID) throws ServerArchipelException;
    /**
     * orderID is an array, so one call applies a single priority ID to several orders of the same
     * type.
     */
    void updateOrderPriority(OrderPriority.OrderType orderType, long[] orderID, long ID_OrderPriority) throws ServerArchipelException;
    long countOrderPriorities(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    OrderPriority getDefaultPriority(OrderPriority.OrderType orderType, boolean showDefaultPriorities) throws ServerArchipelException;
    OrderPriority getDefaultPriorityForPurchaseOrderCategory(int poCategory) throws ServerArchipelException;
    OrderPriority getPriorityForPurchaseOrderCategory(int poCategory) throws ServerArchipelException;
    List<OrderPriorityDTO> getAllOrderPrioritiesForRA() throws ServerArchipelException;

}
