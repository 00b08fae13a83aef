package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ComportConfiguration;
import obvatia.dal.IPDPOChild;

/**
 * This interface is used as base interface for ComportConfiguration
 * persistence delegate
 *
 * @see obvatia.bl.applicationaccess.ComportConfiguration
 * @see obvatia.dal.IPDPOChild
 */
public interface IPDComportConfiguration extends IPDPOChild<ComportConfiguration> {
}
