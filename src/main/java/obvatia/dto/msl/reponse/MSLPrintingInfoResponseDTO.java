/*
 * Adds a printer name, label layout ID, and print server host and port to the inherited error
 * code, all as unchecked getter and setter pairs.
 */
package obvatia.dto.msl.reponse;


/**
 * The printing set-up of a workstation for the mat shipment list app.
 */
public class MSLPrintingInfoResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private String printerName;

	/**
	 * A primitive long, reading 0 when unset.
	 */
	private long labelLayoutId;

	private String printServerHostName;

	/**
	 * An int stored as given, with no range check in this class.
	 */
	private int printServerPort;

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public long getLabelLayoutId() {
		return labelLayoutId;
	}

	public void setLabelLayoutId(long labelLayoutId) {
		this.labelLayoutId = labelLayoutId;
	}

	public String getPrintServerHostName() {
		return printServerHostName;
	}

	public void setPrintServerHostName(String printServerHostName) {
		this.printServerHostName = printServerHostName;
	}

	public int getPrintServerPort() {
		return printServerPort;
	}

	public void setPrintServerPort(int printServerPort) {
		this.printServerPort = printServerPort;
	}
}
