package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocationContent;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for ActiveStockLocationContent
 */
public interface IPDActiveStockLocationContent extends IPDPOChild<ActiveStockLocationContent> {
    /**
     * Checks if content is matches the ActiveStockLocationContent's locationID
     * only when the route is occupying the location
     *
     * @param activeStockLocationContent : ActiveStockLocationContent object
     * @throws ServerArchipelException exception
     */
    boolean existsActiveStockLocationContent(ActiveStockLocationContent activeStockLocationContent) throws ServerArchipelException;
}
