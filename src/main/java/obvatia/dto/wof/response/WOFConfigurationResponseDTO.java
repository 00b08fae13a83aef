/*
 * Reports back the saved configuration of a device's workstation: the label printer it prints on
 * first, by ID and by code, and whether labels are printed there.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to a work order fulfillment device that saved its configuration.
 */
public class WOFConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workstationID;

	private long labelPrinterID;

	private String labelPrinterCode;

	/**
	 * Stays false unless set, and the bean keeps no link between this flag and the label printer
	 * ID or code.
	 */
	private boolean printLabels;

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public long getLabelPrinterID() {
		return labelPrinterID;
	}

	public void setLabelPrinterID(long labelPrinterID) {
		this.labelPrinterID = labelPrinterID;
	}

	public String getLabelPrinterCode() {
		return labelPrinterCode;
	}

	public void setLabelPrinterCode(String labelPrinterCode) {
		this.labelPrinterCode = labelPrinterCode;
	}

	public boolean isPrintLabels() {
		return printLabels;
	}

	public void setPrintLabels(boolean printLabels) {
		this.printLabels = printLabels;
	}
}
