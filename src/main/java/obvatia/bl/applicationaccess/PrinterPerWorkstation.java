/*
 * Links a workstation to the name of a printer on it; as an IPOChild its workstation field refers
 * to the parent, and both constructors clear both fields through fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A printer installed on a workstation, known by its name there; a child of the workstation.
 */
public class PrinterPerWorkstation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	private String printerName;

	public PrinterPerWorkstation() {
		super();
		fillDefaultValues();
	}

	public PrinterPerWorkstation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both fields start null, so a record needs setWorkstation and setPrinterName before it
		// names a printer.
		workstation = null;
		printerName = null;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
}
