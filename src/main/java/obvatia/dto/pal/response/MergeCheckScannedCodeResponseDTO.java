package obvatia.dto.pal.response;


/**
 * The answer to checking a scanned code before two carry units are merged.
 */
public class MergeCheckScannedCodeResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * These read 0, null and false until set. empty is a stored flag, not worked out from any
	 * contents.
	 */
	private long containerId;

	private String idCode;

	private boolean empty;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
}
