package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfReaderFrequency;
import obvatia.dal.IPDPOChild;

/**
 * Persistence Delegate for the UhfReaderFrequency objects.
 */
public interface IPDUhfReaderFrequency extends IPDPOChild<UhfReaderFrequency> {
}
