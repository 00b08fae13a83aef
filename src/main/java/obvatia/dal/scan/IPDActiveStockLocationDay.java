package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocationDay;
import obvatia.dal.IPDPOChild;

/**
 * Persistence Delegate for ActiveStockLocationDay
 */
public interface IPDActiveStockLocationDay extends IPDPOChild<ActiveStockLocationDay> {
}
