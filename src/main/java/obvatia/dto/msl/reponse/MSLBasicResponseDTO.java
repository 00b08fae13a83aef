package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer of the mat shipment list app to a call that returns no data of its own: complete,
 * close or delete a list.
 */
public class MSLBasicResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the other answers of this app inherit this field.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
