package obvatia.bl.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * Opens and closes the log of a run of a plant process that the caller runs itself (not through
 * the scheduler), e.g. the garment dispenser exchange asked for by the message broker.
 */
@Service
public class ScheduledProcessRunnerWithLog {

	/**
	 * The log of the run of the process (into its log process job, when it has one), with the
	 * start of the run written in it.
	 */
	public ScheduledProcessLogFile getLog(PlantProcess plantProcess) throws ServerArchipelException {
		ScheduledProcessLogFile log = new ScheduledProcessLogFile(plantProcess, "");
		log.addMessageLinePlusNewLine(plantProcess.getProcess().getDescription() + " started " + plantProcess.getLastRun());
		return log;
	}

	/**
	 * Writes the end of the run into the log and closes it.
	 */
	public void endLog(ScheduledProcessLogFile log) throws ServerArchipelException {
		log.addMessageLinePlusNewLine("ended " + new java.sql.Timestamp(System.currentTimeMillis()));
		log.end();
	}
}
