/*
 * Holds one print setting as plain values, keyed by workstation code and dialog code; it has no
 * logic, and DTOListFormPrintConfiguration carries a list of them.
 */
package obvatia.dto.printserver;

import java.io.Serializable;

/**
 * A form print configuration as a local print server receives it: per workstation and dialog, the
 * report, the printer, the copies and the preview.
 */
public class DTOFormPrintConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	private String dialogCode;

	/**
	 * Report and printer are held by name as strings, and both are null until set.
	 */
	private String reportName;

	private String printerName;

	/**
	 * Defaults to false when never set.
	 */
	private boolean preview;

	/**
	 * A plain int with no lower bound: 0 or a negative count is stored as given, and it is 0 until
	 * set.
	 */
	private int numberOfCopies;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public String getDialogCode() {
		return dialogCode;
	}

	public void setDialogCode(String dialogCode) {
		this.dialogCode = dialogCode;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public int getNumberOfCopies() {
		return numberOfCopies;
	}

	public void setNumberOfCopies(int numberOfCopies) {
		this.numberOfCopies = numberOfCopies;
	}
}
