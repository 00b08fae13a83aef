/*
 * Delivery-note variant of SendReportsByEmail, backed by packing notes. The scheduled path and the
 * client path both call getDeliveryNotesToBeSendByEmail, which is told which mode applies by its
 * arguments. Marking a note sent sets PACKINGNOTE.EMAILSTATUS to 2.
 */
package obvatia.bl.applicationaccess;

import obvatia.dal.delivery.IPDPackingNote;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class SendDeliveryNotesByEmail extends SendReportsByEmail
{
	private IPDPackingNote pdPackingNote;

	@Override
	protected ReportType getReportType()
	{
		return ReportType.DELIVERYNOTE;
	}

	@Override
	protected ArrayList<POEmailEntity> getDataToProcess(long plantId) throws ServerArchipelException
	{
		// The scheduled path selects by plant and passes no ID list.
		return pdPackingNote.getDeliveryNotesToBeSendByEmail(plantId, null);
	}

	@Override
	protected void updateEmailStatusToSent(long persistentObjectId) throws ServerArchipelException
	{
		pdPackingNote.updateColumn("PACKINGNOTE", "EMAILSTATUS", persistentObjectId, Integer.valueOf(2)); // emailstatus - sent
	}

	@Override
	protected ArrayList<POEmailEntity> getDataToProcessFromClient(ArrayList persistentObjectId) throws ServerArchipelException
	{
		// The client path passes -1 as the plant, together with the chosen packing note IDs.
		return this.pdPackingNote.getDeliveryNotesToBeSendByEmail(-1, persistentObjectId);
	}

}
