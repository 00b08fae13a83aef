package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer of the pallet management app to a call that returns no data of its own.
 */
public class PALBasicResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. Every response subclass inherits this one error field.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
