package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The configuration a work order fulfillment device asks to save: the label printer its workstation
 * prints on first.
 */
public class WOFConfigurationRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	/**
	 * The printer the workstation prints on first. It is 0 when not set, because a primitive long
	 * cannot be null.
	 */
	private long labelPrinterID;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public long getLabelPrinterID() {
		return labelPrinterID;
	}

	public void setLabelPrinterID(long labelPrinterID) {
		this.labelPrinterID = labelPrinterID;
	}
}
