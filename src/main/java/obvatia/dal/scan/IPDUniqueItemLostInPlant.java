/*
 * Declares the child-persistence contract for UniqueItemLostInPlant, adding three operations
 * scoped to one business unit id, each returning a long.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemLostInPlant;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDUniqueItemLostInPlant extends IPDPOChild<UniqueItemLostInPlant> {


    long markAllUiAsLostForBU(long businessUnitId) throws ServerArchipelException;

    long findAllUiLostForBU(long businessUnitId) throws ServerArchipelException;

    long findAllUiLostWhileRaggedForBU(long businessUnitId) throws ServerArchipelException;

}
