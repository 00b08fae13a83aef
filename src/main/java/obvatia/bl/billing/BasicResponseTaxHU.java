package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The result of a call of the web service of the Hungarian tax authority that the objects built
 * from its answers share: the function code (OK, WARN or ERROR), the error code and the message.
 */
public abstract class BasicResponseTaxHU extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String status;
	private String errorCode;
	private String message;

	/**
	 * Unlike the concrete records, these constructors do not call fillDefaultValues; the fields
	 * stay at Java's null until a subclass resets them.
	 */
	protected BasicResponseTaxHU() {
		super();
	}

	protected BasicResponseTaxHU(long ID) {
		super(ID);
	}

	/**
	 * Resets the result; the subclasses call it from their own fillDefaultValues.
	 */
	@Override
	public void fillDefaultValues() {
		status = null;
		errorCode = null;
		message = null;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
