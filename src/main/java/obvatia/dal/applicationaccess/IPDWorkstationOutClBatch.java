/*
 * Persistence delegate for WorkstationOutClBatch children, adding an existence test for rows tied
 * to a workstation id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkstationOutClBatch;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWorkstationOutClBatch extends IPDPOChild<WorkstationOutClBatch>
{
	public boolean existsWorkstationOutClBatchForWorkstation(long workstationId) throws ServerArchipelException;
}
