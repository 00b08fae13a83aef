/*
 * Declares persistence for ProductionProcessBuffer and adds one lookup that takes a buffer id and
 * returns a list of Workstation objects.
 */
package obvatia.dal.scan;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDProductionProcessBuffer extends IPersistenceDelegate<ProductionProcessBuffer>
{
    public List<Workstation> getScanStationsFeedingThisBuffer(long productionProcessBufferId) throws ServerArchipelException;
}
