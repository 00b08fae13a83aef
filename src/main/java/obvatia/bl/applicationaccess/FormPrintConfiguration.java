/*
 * Holds one print setup of a workstation as plain fields, reset by both constructors through
 * fillDefaultValues, and marks itself as a child record by implementing IPOChild. The workstation
 * is kept only as a numeric ID, while the report and the printer are held as objects.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * How a workstation prints a predefined report of a dialog: the printer, the number of copies and
 * whether a preview is shown first.
 */
public class FormPrintConfiguration extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long workstationID;

	private PredefinedReport predefinedReportSettings;

	private Printer printer;

	private boolean preview;

	private int numberOfCopies;

	public FormPrintConfiguration() {
		super();
		fillDefaultValues();
	}

	public FormPrintConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Starts at -1 rather than 0 and keeps that value until setWorkstationID is called.
		workstationID = -1;
		predefinedReportSettings = null;
		printer = null;
		preview = false;
		// One copy by default, so a new configuration prints once; the setter accepts any int.
		numberOfCopies = 1;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public PredefinedReport getPredefinedReportSettings() {
		return predefinedReportSettings;
	}

	public void setPredefinedReportSettings(PredefinedReport predefinedReportSettings) {
		this.predefinedReportSettings = predefinedReportSettings;
	}

	public Printer getPrinter() {
		return printer;
	}

	public void setPrinter(Printer printer) {
		this.printer = printer;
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
