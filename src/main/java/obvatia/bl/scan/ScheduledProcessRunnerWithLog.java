package obvatia.bl.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * Runs the processor of a plant process in the log of its run, and opens and closes that log for
 * a run the caller makes itself (not through the scheduler), e.g. the garment dispenser exchange
 * asked for by the message broker.
 */
@Service
public class ScheduledProcessRunnerWithLog implements IScheduledProcessRunner {

	/** Status of a plant process that failed. */
	private static final int PROCESS_FAILED = 3;

	/** Priority of an error in the log. */
	private static final int PRIORITY_ERROR = 3;

	@Override
	public void runProcess(PlantProcess process, IScheduledProcessProcessor processor) throws ServerArchipelException {
		// Without a parent log the run gets a log of its own, which the other overload ends once
		// the run is over.
		runProcess(process, processor, null);
	}

	/**
	 * Validates the settings of the processor and executes it, in the log of the parent process
	 * when given, else in a log of its own that is ended after the run. A processor whose settings
	 * are not valid is not executed and the process is marked failed; the error of a processor
	 * that fails is written into the log and thrown on.
	 */
	@Override
	public void runProcess(PlantProcess process, IScheduledProcessProcessor processor, ScheduledProcessLogFile parentSPLF) throws ServerArchipelException {
		// Only a log made here is ended by this method; a parent log stays open so that its owner
		// can go on writing and end it.
		ScheduledProcessLogFile log = parentSPLF != null ? parentSPLF : getLog(process);
		try {
			if (processor.validateSettings(process, log)) {
				processor.execute(process, log);
			} else {
				log.addMessageLinePlusNewLine("The settings of the process are not valid, it is not executed", PRIORITY_ERROR);
				process.setStatus(PROCESS_FAILED);
			}
		} catch (ServerArchipelException | RuntimeException ex) {
			// The message is logged before the exception goes on, so the log records the cause
			// even when a caller catches it.
			log.addMessageLinePlusNewLine("failed: " + ex.getMessage(), PRIORITY_ERROR);
			throw ex;
		} finally {
			// The finally clause ends an own log on every path: success, invalid settings and a
			// thrown error.
			if (parentSPLF == null) {
				endLog(log);
			}
		}
	}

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
		// The end time is taken when the log is closed, not when the processor returned.
		log.addMessageLinePlusNewLine("ended " + new java.sql.Timestamp(System.currentTimeMillis()));
		log.end();
	}
}
