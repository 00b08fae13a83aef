/*
 * Persistence delegate for printers assigned to workstations, adding removal of one link by
 * workstation id and label printer id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkstationPrinter;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWorkstationPrinter extends IPDPOChild<WorkstationPrinter>
{
	public void removeWorkstationPrinter(long workstationId, long labelprinter_id) throws ServerArchipelException;
}
