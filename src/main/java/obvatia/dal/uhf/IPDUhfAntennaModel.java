package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfAntennaModel;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence Delegate for the UhfAntennaModel objects.
 */
public interface IPDUhfAntennaModel extends IPersistenceDelegate<UhfAntennaModel> {
}
