package obvatia.dto.eca.response;

import java.io.Serializable;
import java.util.List;

import obvatia.dto.eca.ECACountLineDTO;
import obvatia.dto.eca.ECAPrintNoteDTO;

/**
 * The answer to a container scan of the exchange cart assistant: the lines to count at the
 * container's distribution point, or an error code (with the existing note where there is one).
 */
public class ECAScanContainerResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Per the class comment, an error can still come with printNote filled when a note already
	 * exists, so read both fields.
	 */
	private String errorCode;

	private ECAPrintNoteDTO printNote;

	private String consumptionPointDescription;

	private String customerName;

	/**
	 * Null or empty when an error is returned without lines. The list is stored as given.
	 */
	private List<ECACountLineDTO> countLines;

	private long containerID;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ECAPrintNoteDTO getPrintNote() {
		return printNote;
	}

	public void setPrintNote(ECAPrintNoteDTO printNote) {
		this.printNote = printNote;
	}

	public String getConsumptionPointDescription() {
		return consumptionPointDescription;
	}

	public void setConsumptionPointDescription(String consumptionPointDescription) {
		this.consumptionPointDescription = consumptionPointDescription;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public List<ECACountLineDTO> getCountLines() {
		return countLines;
	}

	public void setCountLines(List<ECACountLineDTO> countLines) {
		this.countLines = countLines;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}
}
