package obvatia.bl.applicationaccess;

import obvatia.exceptions.ServerArchipelException;

/**
 * The log of a run of a scheduled process, as the exporters that write into it see it.
 */
public interface IScheduledProcessLogFile {

	/**
	 * Adds the message as a line of its own.
	 */
	void addMessageLinePlusNewLine(String message) throws ServerArchipelException;
}
