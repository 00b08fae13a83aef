package obvatia.bl.webservice.errors;

import obvatia.util.ABSResourceBundle;

import java.util.MissingResourceException;

/**
 * The messages of the error codes the web services answer with (ErrorMessages_Res.properties);
 * a message may hold %s for the values an error names.
 */
public final class ErrorMessages {

	private static final ErrorMessages instance = new ErrorMessages();

	private final ABSResourceBundle messages = ABSResourceBundle.getBundle("ErrorMessages_Res");

	private ErrorMessages() {
	}

	public static ErrorMessages getInstance() {
		return instance;
	}

	/**
	 * The message of the code; an empty text for no code and the code itself for a code without
	 * a message.
	 */
	public String getMessage(String code) {
		if (code == null || code.trim().isEmpty()) {
			return "";
		}
		try {
			return messages.getString(code.trim());
		} catch (MissingResourceException ex) {
			return code;
		}
	}
}
