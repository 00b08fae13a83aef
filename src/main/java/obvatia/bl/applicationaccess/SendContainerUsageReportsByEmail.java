/*
 * Container usage report variant of SendReportsByEmail. It loads the plant's stops due for the
 * report and names the report type. Marking a stop sent updates two records: the stop's
 * EMAILSTATUSCNTUSAGERPT becomes 3, and the route control that owns the stop has its
 * container-usage email flag set to false. Client-chosen ID lists give null.
 */
package obvatia.bl.applicationaccess;

import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDStop;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class SendContainerUsageReportsByEmail extends SendReportsByEmail
{
	private IPDStop pdStop;
	private IPDRouteControl pdRouteControl;
	
	@Override
	protected ReportType getReportType()
	{
		return ReportType.CONTAINERUSAGE;
	}
	
	@Override
	protected ArrayList<POEmailEntity> getDataToProcess(long plantId) throws Exception
	{
		return pdStop.getStopsForContainerUsageReport(plantId);
	}

	@Override
	protected ArrayList<POEmailEntity> getDataToProcessFromClient(ArrayList persistentObjectId) throws Exception
	{
		return null;
	}

	@Override
	protected void updateEmailStatusToSent(long persistentObjectId) throws ServerArchipelException
	{
		this.pdStop.updateColumn("STOP", "EMAILSTATUSCNTUSAGERPT", persistentObjectId, Integer.valueOf(3)); // emailstatus - sent
		// helperService is inherited. It looks up the stop's ROUTECONTROL_ID so that the owning
		// route control is updated right after the stop.
		this.pdRouteControl.updateEmailCNTUsageRpt(helperService.getIDByCode("STOP", "STOP_ID", "ROUTECONTROL_ID", persistentObjectId), false);
	}		
}
