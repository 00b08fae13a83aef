package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A code scanned in the pallet management app, to check before two carry units are merged.
 */
public class MergeCheckScannedCodeRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The unit being merged from. The scanned code in idCode is null until set.
	 */
	private long containerIdFrom;

	private String idCode;

	public long getContainerIdFrom() {
		return containerIdFrom;
	}

	public void setContainerIdFrom(long containerIdFrom) {
		this.containerIdFrom = containerIdFrom;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
