/*
 * Runs the route status control fill for a plant process and converts its result code into a
 * process status.
 */
package obvatia.bl.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.dal.billing.IPDRouteControl;

import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class ProcessFillRouteStatusControl
{
	private IPDRouteControl pdRouteControl;

	public void callFillRouteStatusControl(PlantProcess inPlantProcess) throws SQLException
	{
		int processStatus = pdRouteControl.processFillRouteStatusControl(inPlantProcess);	
		// Result 0 sets status 2, 1 sets 6, and 2 sets 3. Any other result leaves the status
		// unchanged, but the processing server is always cleared.
		switch (processStatus)
		{
			case 0: 
				inPlantProcess.setStatus(2);
				break;
			case 1: 
				inPlantProcess.setStatus(6);
				break;
			case 2: 
				inPlantProcess.setStatus(3);
				break;
		}
		inPlantProcess.setProcessedByAppSrv(null);
	}
}
