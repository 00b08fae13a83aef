/*
 * Creates wearer inventory movement history rows for every business unit of a plant and logs how
 * many rows were made. doProcess first builds a ScheduledProcessLogFile from the plant process and
 * its optional log job. It then collects the plant's business unit IDs, hands them to the data
 * layer and writes the returned count.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.dal.garment.IPDWearerInventoryMovement;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ProcessWearerInventoryMovement implements MethodObject
{
	private IPDWearerInventoryMovement pdWearerInventoryMovement;
	private IPDBusinessUnit pdBusinessUnit;

	public void doProcess(PlantProcess plantProcess) throws ServerArchipelException
	{
		AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
		// Defaults used when the plant process has no log job: ID -1 and destination 1. With a
		// job, the destination becomes 2 when it also writes to a file, otherwise 0.
		long absLogProcessJobID = -1;
		int systemSettingLogDestination = 1;
		ScheduledProcessLogFile logOk = null;
		if(absLogProcessJob != null)
		{
			absLogProcessJobID = absLogProcessJob.getID();
			systemSettingLogDestination = absLogProcessJob.isWriteAlsoInFile() ? 2 : 0;
		}
		logOk = new ScheduledProcessLogFile(plantProcess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), null, 3, absLogProcessJobID, systemSettingLogDestination);
		List<Long> buList = pdBusinessUnit.getAllBusinessUnitsOfPlant(plantProcess.getPlant().getID()).stream().map(
				PersistentObject::getID).collect(Collectors.toList());
		
		// The data layer returns the number of history rows it created, and that number starts the
		// log line.
		int rows = pdWearerInventoryMovement.createWearerInventoryMovementHistory(buList);
		
		logOk.addMessageLinePlusNewLine(rows + " " + ABSResourceBundle.getBundle("WearerInventoryMovements_Res").getString("msgRecordsCreated"));	
	}

}
