package obvatia.dal.uhf;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.uhf.HFReaderConfiguration;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the HFReaderConfiguration objects.
 */
public interface IPDHFReaderConfiguration extends IPersistenceDelegate<HFReaderConfiguration> {

    /**
     * Retrieves, if exists, a HF reader configuration for the given workstation.
     *
     * @param ws a workstation
     * @return the HF reader configuration if found, null otherwise
     * @throws ServerArchipelException if any Exception occurred
     */
    HFReaderConfiguration findHFConfigurationForWorkstation(Workstation ws) throws ServerArchipelException;

    /**
     * Updates the HF reader configuration for a given workstation
     *
     * @param ws
     * @throws ServerArchipelException
     */
    void updateHFConfigurationForWorkstation(Workstation ws) throws ServerArchipelException;
}
