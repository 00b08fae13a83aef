package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer of the repair registration app to a call that returns no data of its own: create
 * repairs, print a label, update flags or a charges-monitor repair.
 */
public class REREBasicResponseDTO implements Serializable {

	/**
	 * Serialization version; keep it while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses inherit this code next to their own data; it stays null until set.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
