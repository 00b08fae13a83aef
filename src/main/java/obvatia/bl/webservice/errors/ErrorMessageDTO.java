/*
 * Holds an error code and optional extra message, and the three-argument setter can also raise
 * ServerArchipelException carrying that code.
 */
package obvatia.bl.webservice.errors;

import obvatia.exceptions.ServerArchipelException;

public class ErrorMessageDTO {

	private String code;
	
	private String additionalMessage;
	
	/**
	 * Passes false, so the checked exception cannot occur and the empty catch only satisfies the
	 * compiler; additionalMessage is reset to null.
	 */
	public void setCode(String code) {
		try {
			setCode(code, null, false);
		} catch (ServerArchipelException e) {
		}
	}
	
	public void setCode(String code, String additionalMessage) {
		try {
			setCode(code, additionalMessage, false);
		} catch (ServerArchipelException e) {
		}
	}
	
	/**
	 * Both fields are stored before the optional throw, so they keep the new values even when the
	 * exception is raised.
	 */
	public void setCode(String code, String additionalMessage, boolean throwingError) throws ServerArchipelException {
		this.code = code;
		this.additionalMessage = additionalMessage;
		if(throwingError)
			throw new ServerArchipelException(code);
	}
	
	public void setAdditionalMessage(String additionalMessage) {
		this.additionalMessage = additionalMessage;
	}
	public String getAdditionalMessage() {
		return additionalMessage;
	}
	public String getCode() {
		return code;
	}
}
