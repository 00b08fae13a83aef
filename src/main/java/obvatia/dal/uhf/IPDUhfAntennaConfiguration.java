package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfAntennaConfiguration;
import obvatia.dal.IPDPOChild;

/**
 * Persistence Delegate for the UhfAntennaConfiguration objects.
 */
public interface IPDUhfAntennaConfiguration extends IPDPOChild<UhfAntennaConfiguration> {
}
