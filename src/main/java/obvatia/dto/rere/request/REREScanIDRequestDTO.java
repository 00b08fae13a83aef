package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's scan of a residential item ID.
 */
public class REREScanIDRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; this request carries no value but the ID code.
	 */
	private String idCode;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
