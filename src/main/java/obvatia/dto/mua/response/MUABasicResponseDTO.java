package obvatia.dto.mua.response;

import java.io.Serializable;

/**
 * The answer of the My Uniform Assistant to a call: an error code, or none when it succeeded.
 */
public class MUABasicResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both login answers extend this class and inherit this field.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
