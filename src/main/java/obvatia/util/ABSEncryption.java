package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * A one-way password encryption (a hash), got from ABSEncryptionFactory by the algorithm name a
 * user record stores. A password is checked by encrypting it again and comparing the results.
 */
public abstract class ABSEncryption {

	/**
	 * The text encrypted, as lower case hexadecimal. A salt of 0 or more (the ID of the user the
	 * password belongs to) is mixed in, so equal passwords of different users give different
	 * results; a negative salt, -1, encrypts the text alone.
	 *
	 * @throws ServerArchipelException when the algorithm is not available in the runtime
	 */
	public abstract String encrypt(String text, long salt) throws ServerArchipelException;

	/**
	 * True when the text encrypts to the stored value with the same salt; the case of the stored
	 * hexadecimal digits does not matter. A null text or stored value never matches.
	 *
	 * @throws ServerArchipelException when the algorithm is not available in the runtime
	 */
	public boolean verify(String text, String encrypted, long salt) throws ServerArchipelException {
		// A missing value is a mismatch rather than an exception.
		if (text == null || encrypted == null) {
			return false;
		}
		// encrypt always gives lower case hexadecimal, so the stored value is trimmed and
		// lower-cased first; "AB12" and "ab12 " then compare equal.
		byte[] expected = encrypted.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
		byte[] actual = encrypt(text, salt).getBytes(StandardCharsets.US_ASCII);
		// MessageDigest.isEqual does not stop at the first differing byte; values of different
		// lengths are unequal.
		return MessageDigest.isEqual(expected, actual);
	}
}
