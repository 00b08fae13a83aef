package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocationDelScheme;
import obvatia.dal.IPDPOChild;

/**
 * Persistence Delegate for ActiveStockLocationDelScheme
 */
public interface IPDActiveStockLocationDelScheme extends IPDPOChild<ActiveStockLocationDelScheme> {
}
