package obvatia.bl.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.exceptions.ServerArchipelException;

/**
 * Interface for a runner executing PlantScheduledProcess.
 *  
 *
 *
 */
public interface IScheduledProcessRunner {
	
	/**
	 * Runs the PlantScheduledProcess.
	 *  
	 * @param process
	 * @param processor
	 */
	public void runProcess(PlantProcess process, IScheduledProcessProcessor processor) throws ServerArchipelException;
	
	/**
	 * Runs the PlantScheduledProcess.
	 *  
	 * @param process
	 * @param processor
	 * @param parentSPLF	ScheduledProcessLogFile of the parent process, if it exists
	 */
	public void runProcess(PlantProcess process, IScheduledProcessProcessor processor, ScheduledProcessLogFile parentSPLF) throws ServerArchipelException;

}
