/*
 * Persistence contract for ContainerType objects that adds one list query over container types.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainerType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDContainerType extends IPersistenceDelegate<ContainerType> {


    /**
     * onlyActive limits the result to active container types.
     */
    public List<ContainerType> getAllContainerTypes(final boolean onlyActive) throws ServerArchipelException;

}
