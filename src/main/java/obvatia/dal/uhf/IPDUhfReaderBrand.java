package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfReaderBrand;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence Delegate for the UhfReaderBrand objects.
 */
public interface IPDUhfReaderBrand extends IPersistenceDelegate<UhfReaderBrand> {
}
