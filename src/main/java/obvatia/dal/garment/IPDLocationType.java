package obvatia.dal.garment;

import obvatia.bl.garment.LocationType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for LocationType</i>
 * Persistence delegate for class LocationType
 */
public interface IPDLocationType extends IPersistenceDelegate<LocationType> {
    /**
     * Answers by location type ID only; callers pass an existing type's ID.
     */
    boolean existStockroomLocation(long ID_LocationType) throws ServerArchipelException;
    /**
     * Reports whether the priority is free for this location type, so the check is meant to run
     * before saving a changed priority.
     */
    boolean isUniquePriority(long ID_LocationType, int priority) throws ServerArchipelException;
}
