package obvatia.bl.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.exceptions.ServerArchipelException;

/**
 * Interface to run a {@link PlantProcess} processor.
 * 
 *
 */
public interface IScheduledProcessProcessor {
	/**
	 * Validates the settings of the {@link PlantProcess}. 
	 * 
	 * @param scheduledProcess
	 * @param scheduledProcessLog
	 * @return true if processor can continue or false otherwise
	 * @throws ServerArchipelException
	 */
	public boolean validateSettings(PlantProcess scheduledProcess, ScheduledProcessLogFile scheduledProcessLog) throws ServerArchipelException;
	
	/**
	 * Executes the Plant Process.
	 * 
	 * @param scheduledProcess
	 * @param scheduledProcessLog
	 * @throws ServerArchipelException
	 */
	public void execute(PlantProcess scheduledProcess, ScheduledProcessLogFile scheduledProcessLog) throws ServerArchipelException;

}
