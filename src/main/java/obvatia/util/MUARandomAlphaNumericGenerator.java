package obvatia.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Random codes for the My Uniform Assistant: first passwords of wearers and password reset tokens.
 * The characters are digits and upper and lower case letters, drawn from the DRBG random source of the runtime.
 */
public final class MUARandomAlphaNumericGenerator {

	private static final String CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private MUARandomAlphaNumericGenerator() {
	}

	/**
	 * A random code of the length.
	 *
	 * @throws NoSuchAlgorithmException when the runtime has no DRBG random source
	 */
	public static String randomDigitsAlphaNumeric(int length) throws NoSuchAlgorithmException {
		// A new DRBG instance is taken on every call. A runtime without DRBG throws
		// NoSuchAlgorithmException; there is no other source to fall back on.
		SecureRandom random = SecureRandom.getInstance("DRBG");
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) is uniform, so each of the 62 characters is equally likely. Length 0
			// gives "", and a negative length throws from the StringBuilder.
			sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return sb.toString();
	}
}
