/*
 * Persistence delegate for workstation PLC configurations. It offers an existence check and three
 * lookups, Prio1 to Prio3.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkstationPLCConfig;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWorkstationPLCConfig extends IPDPOChild<WorkstationPLCConfig>
{
	public boolean existsPLCConfigForWorkstation(long detailId) throws ServerArchipelException;

	/**
	 * The three Prio lookups share the same key of workstation id and cleaning program id; which
	 * rule each priority applies is left to the implementation.
	 */
	public WorkstationPLCConfig getPLCConfigForWorkorderPrio1(long workstationId, long cleaningProgramId)
			throws ServerArchipelException;

	public WorkstationPLCConfig getPLCConfigForWorkorderPrio2(long workstationId, long cleaningProgramId)
			throws ServerArchipelException;

	public WorkstationPLCConfig getPLCConfigForWorkorderPrio3(long workstationId, long cleaningProgramId)
			throws ServerArchipelException;
}
