package obvatia.dal.delivery;

import obvatia.bl.delivery.OrderDeadLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Delegate for order deadlines per distribution point.
 */
public interface IPDOrderDeadLine extends IPersistenceDelegate<OrderDeadLine> {

    /**
     * shipMode takes part in the check, so the same dates can pass or fail depending on the mode.
     */
    boolean checkDeadLine(Date orderDate, Date deliveryDate, long distributionPointID, int shipMode) throws ServerArchipelException;

    Timestamp getOrderDeadLine(long distributionPointID, Date deliveryDate) throws ServerArchipelException;
}
