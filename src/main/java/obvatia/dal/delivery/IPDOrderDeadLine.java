package obvatia.dal.delivery;

import obvatia.bl.delivery.OrderDeadLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Delegate for order deadlines per plant.
 */
public interface IPDOrderDeadLine extends IPersistenceDelegate<OrderDeadLine> {

    /**
     * orderAppGraceTimeSetting takes part in the check, so the same dates can pass or fail depending on the setting.
     */
    boolean checkDeadLine(Date deliveryDate, Date orderDate, long plantID, int orderAppGraceTimeSetting) throws ServerArchipelException;

    Timestamp getOrderDeadLine(long plantID, Date deliveryDate) throws ServerArchipelException;
}
