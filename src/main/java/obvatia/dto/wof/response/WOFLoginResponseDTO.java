/*
 * Returns to a device at login the identity of its workstation and business unit as IDs, codes and
 * a description, plus its label printing flag and the label printer it uses first. Each value is
 * set on its own, and the bean checks none of them against the others.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to the login of a work order fulfillment device: its workstation and business unit,
 * whether labels can be printed there and the label printer used first.
 */
public class WOFLoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long ID is 0 when never set, so through this bean alone an unset ID cannot be told apart
	 * from a stored 0.
	 */
	private long workstationID;

	private String workstationCode;

	private String workstationDescription;

	private long businessUnitID;

	private String businessUnitCode;

	private boolean printLabels;

	/**
	 * Only the printer ID travels in this answer; the configuration answer also carries the
	 * printer's code.
	 */
	private long labelPrinterID;

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public String getWorkstationDescription() {
		return workstationDescription;
	}

	public void setWorkstationDescription(String workstationDescription) {
		this.workstationDescription = workstationDescription;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}

	public boolean isPrintLabels() {
		return printLabels;
	}

	public void setPrintLabels(boolean printLabels) {
		this.printLabels = printLabels;
	}

	public long getLabelPrinterID() {
		return labelPrinterID;
	}

	public void setLabelPrinterID(long labelPrinterID) {
		this.labelPrinterID = labelPrinterID;
	}
}
