package obvatia.dal.uhf;

import obvatia.bl.uhf.UHFTagFilter;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the UHFTagFilter objects.
 */
public interface IPDUHFTagFilter extends IPersistenceDelegate<UHFTagFilter> {

    /**
     * Returns whether or not at least one UHF tag filter exists for containers
     *
     * @return
     */
    boolean existsUHFTagForContainers() throws ServerArchipelException;
}
