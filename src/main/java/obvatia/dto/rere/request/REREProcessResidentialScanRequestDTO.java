package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * A residential item scan of the repair registration app.
 */
public class REREProcessResidentialScanRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only value of a scan request; null until set.
	 */
	private String idCode;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
