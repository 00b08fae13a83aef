package obvatia.dal.garment;

import obvatia.bl.garment.LockerSortGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for LockerSortGroup</i>
 * Persistence delegate for class LockerSortGroup
 */
public interface IPDLockerSortGroup extends IPersistenceDelegate<LockerSortGroup> {
    /**
     * Returns the next free sort group number for the customer; the number is computed per
     * customer, not globally.
     */
    long getNextSortGroupNumberForCustomer(long ID_Customer) throws ServerArchipelException;
    /**
     * Lookup by customer and bank code, leaving out the locker lockerID, so lockers of the same
     * bank can share a sort group.
     */
    LockerSortGroup getLockerSortGroupNumberForSameBank(long ID_Customer,long lockerID,String bankCode)throws ServerArchipelException;
}
