package obvatia.bl.webservices.rest.inwatec;

import java.io.Serializable;

/**
 * Result of processing an Inwatec packing note: the validation code found (0 when valid, 2 for a
 * missing transport item, 3 for an unknown container).
 */
public class DTOPackingNoteProcessResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A new result holds 0, which reads as valid until another code is set.
	 */
	private short validationCode;

	public short getValidationCode() {
		return validationCode;
	}

	public void setValidationCode(short validationCode) {
		this.validationCode = validationCode;
	}
}
