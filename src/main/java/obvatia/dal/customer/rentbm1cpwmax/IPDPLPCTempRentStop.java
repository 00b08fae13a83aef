/*
 * Basic persistence delegate contract for PLPCTempRentStop records, adding one lookup that fetches
 * a record by its plpcID.
 */
package obvatia.dal.customer.rentbm1cpwmax;

import obvatia.bl.customer.rentbm1cpwmax.PLPCTempRentStop;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPLPCTempRentStop extends IPersistenceDelegateBasic
{

    public PLPCTempRentStop getPLPCTempRentStop(final long plpcID) throws ServerArchipelException;
}
