package obvatia.dto.eca.response;

import java.io.Serializable;

import obvatia.dto.eca.ECAPrintNoteDTO;

/**
 * The answer to the counts of the exchange cart assistant: the packing note made from them.
 */
public class ECAProcessCountsResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when nothing sets it. Nothing here ties this field to printNote.
	 */
	private String errorCode;

	/**
	 * The same object is stored and returned, not a copy.
	 */
	private ECAPrintNoteDTO printNote;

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
}
