package obvatia.bl.scan;

import obvatia.bl.applicationaccess.PrintQueue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of one processed shuttle import line: the labels to print and a warning for the user.
 */
public class ImportShuttleDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; holds the labels to print for the processed line.
	 */
	private ArrayList<PrintQueue> printQueueList;

	/**
	 * Null until set, so callers must allow for no warning.
	 */
	private String warningMessage;

	public ArrayList<PrintQueue> getPrintQueueList() {
		return printQueueList;
	}

	public void setPrintQueueList(ArrayList<PrintQueue> printQueueList) {
		this.printQueueList = printQueueList;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}
}
