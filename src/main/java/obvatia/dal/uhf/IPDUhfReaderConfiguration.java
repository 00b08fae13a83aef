package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the UhfReaderConfiguration objects.
 */
public interface IPDUhfReaderConfiguration extends IPersistenceDelegate<UhfReaderConfiguration> {

    /**
     * Retrieves the UhfReaderConfiguration for given workstation
     *
     * @param idWorkstation the workstation's id
     * @throws ServerArchipelException
     */
    UhfReaderConfiguration getUhfReaderConfigForWorkstation(long idWorkstation) throws ServerArchipelException;
}
