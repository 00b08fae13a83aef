package obvatia.bl;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * Helps the exception handler explain database errors to the user.
 */
@Service
public class HelperMgr implements IABSInjectable {

	/**
	 * The constraint in an Oracle message, "... constraint (SCHEMA.NAME) violated", or in the
	 * message of the database stand-in, '... "PUBLIC.NAME ON ...'.
	 */
	private static final Pattern CONSTRAINT = Pattern.compile("\\(([\\w$#]+\\.)?([\\w$#]+)\\)|\"(?:\\w+\\.)?([\\w$#]+)[ \"]");

	/**
	 * Names the violated constraint of a unique-key or a foreign-key error, as the start of the
	 * message for the user; "" for other errors.
	 */
	public String getConstraintDescriptionOracle(String message, int sqlErrorCode, Locale locale) {
		String key;
		// A zero code or missing message gives "", as do codes other than the three below.
		if (sqlErrorCode == 0 || message == null) {
			return "";
		} else if (sqlErrorCode == ExceptionHandlerServer.DUP_VAL_ON_INDEX) {
			key = "msgUniqueConstraint";
		} else if (sqlErrorCode == ExceptionHandlerServer.INTEGRITY_CONSTRAINT_PARENT) {
			key = "msgParentKeyNotFound";
		} else if (sqlErrorCode == ExceptionHandlerServer.INTEGRITY_CONSTRAINT_CHILD) {
			key = "msgChildRecordFound";
		} else {
			return "";
		}
		Matcher matcher = CONSTRAINT.matcher(message);
		// Group 2 holds the name of the parenthesised form and group 3 that of the quoted form.
		// From "unique constraint (SCHEMA.UK_X) violated" it takes "UK_X", without the schema.
		// With no match the name is "".
		String constraint = !matcher.find() ? "" : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
		// The trailing space lets the caller append the rest of the message directly.
		return MessageFormat.format(ABSResourceBundle.getBundle("ExceptionHandlerServer_Res", locale).getString(key), constraint) + " ";
	}
}
