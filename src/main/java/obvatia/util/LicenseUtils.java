package obvatia.util;

import obvatia.exceptions.ServerArchipelException;
import obvatia.license.LicInfo;

/**
 * Decoding and parsing of licences.
 * <p>
 * This is a licence check and it stays in force. No licence key exists in this program, so no
 * licence can be decoded and none is valid: both methods refuse every input with a
 * ServerArchipelException, whatever the licence text, file, database or online setting. Nothing
 * here ever returns a licence, there is no test or fallback path that accepts one, and the modules
 * a licence would switch on stay off.
 */
public final class LicenseUtils {

	private static final String REFUSED = "The licence cannot be decoded: no licence key is available, so no licence is valid";

	/**
	 * No instances; the class has only static methods.
	 */
	private LicenseUtils() {
	}

	/**
	 * Always refuses: the refusal is added to the error log, when one is given, and thrown.
	 *
	 * @throws ServerArchipelException always
	 */
	public static String decodeLicense(byte[] license, MessageQueueThread errorLog) throws ServerArchipelException {
		// The error log is optional; without one the refusal is only thrown.
		if (errorLog != null) {
			errorLog.add(REFUSED + ".");
		}
		throw new ServerArchipelException(REFUSED);
	}

	/**
	 * Always refuses: the refusal is appended to the messages, when given, and thrown.
	 *
	 * @throws ServerArchipelException always
	 */
	public static LicInfo parseLicenseData(String licenseFileName, String license, Object dialogs, int licenseVersion,
			String databaseSettingsCode, boolean onlineLicense, StringBuilder messages) throws ServerArchipelException {
		// When a file name is given, it is added in brackets so the message names the refused
		// licence.
		String message = REFUSED + (licenseFileName == null ? "" : " (" + licenseFileName + ")");
		if (messages != null) {
			messages.append(message).append('\n');
		}
		throw new ServerArchipelException(message);
	}
}
