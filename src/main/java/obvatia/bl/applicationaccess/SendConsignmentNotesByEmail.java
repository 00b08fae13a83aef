/*
 * Consignment-note variant of SendReportsByEmail. It names the report type and loads the plant's
 * consignment notes waiting for email. After sending, it marks each note by setting
 * CONSIGNMENTNOTE.EMAILSTATUS to 2. Its getDataToProcessFromClient returns null for any
 * client-chosen ID list.
 */
package obvatia.bl.applicationaccess;

import obvatia.dal.delivery.IPDConsignmentNote;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class SendConsignmentNotesByEmail extends SendReportsByEmail
{
	private IPDConsignmentNote pdConsignmentNote;

	@Override
	protected ReportType getReportType()
	{
		return ReportType.CONSIGNMENTNOTE;
	}
	
	@Override
	protected ArrayList<POEmailEntity> getDataToProcess(long plantId) throws ServerArchipelException
	{
		return pdConsignmentNote.getConsignmentNotesToBeSendByEmail(plantId);
	}

	@Override
	protected void updateEmailStatusToSent(long persistentObjectId) throws ServerArchipelException
	{
		// Updates only this row's EMAILSTATUS column, keyed by the persistent object's ID.
		pdConsignmentNote.updateColumn("CONSIGNMENTNOTE", "EMAILSTATUS", persistentObjectId, Integer.valueOf(2)); // emailstatus - sent
	}

	@Override
	protected ArrayList<POEmailEntity> getDataToProcessFromClient(ArrayList persistentObjectId) throws ServerArchipelException
	{
		return null;
	}
}
