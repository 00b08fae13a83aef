package obvatia.bl.webservice.errors;

import obvatia.util.ABSResourceBundle;

import java.util.Arrays;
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
	 * The message of the code with its %s filled by the details in order, empty where no detail
	 * is given; an empty text for no code and the code itself for a code without a message.
	 */
	public String getMessage(String code, Object... details) {
		if (code == null || code.trim().isEmpty()) {
			return "";
		}
		try {
			String message = messages.getString(code.trim());
			// The -1 limit keeps trailing empty parts, so the count of %s is parts minus one: "a
			// %s b %s" splits into "a ", " b ", "" and so takes 2 values.
			Object[] values = new Object[message.split("%s", -1).length - 1];
			Arrays.fill(values, "");
			// Extra details are dropped and missing ones stay "" from the fill above, so
			// String.format never lacks an argument.
			System.arraycopy(details, 0, values, 0, Math.min(details.length, values.length));
			// A message without %s is not passed through format, so a literal % in it is returned
			// as written.
			return values.length == 0 ? message : String.format(message, values);
		} catch (MissingResourceException ex) {
			return code;
		}
	}
}
