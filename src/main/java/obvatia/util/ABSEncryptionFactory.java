package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Gives the password encryption of an algorithm name: "SHA256", "SHA384" or "SHA512" (also written
 * "SHA-512" and in any case), the SHA-2 digests of the text, salted with the user ID as
 * ABSEncryption describes.
 */
public class ABSEncryptionFactory {

	/**
	 * The encryption of the algorithm.
	 *
	 * @throws ServerArchipelException for a missing or unknown algorithm name
	 */
	public ABSEncryption getABSEncryption(String algorithm) throws ServerArchipelException {
		// Null falls through to the default case and throws; dropping hyphens and the case lets
		// "sha-512" and "SHA512" both match.
		String name = algorithm == null ? "" : algorithm.trim().toUpperCase(Locale.ROOT).replace("-", "");
		switch (name) {
		case "SHA256":
			return new DigestEncryption("SHA-256");
		case "SHA384":
			return new DigestEncryption("SHA-384");
		case "SHA512":
			return new DigestEncryption("SHA-512");
		default:
			throw new ServerArchipelException("Unknown password encryption: " + algorithm);
		}
	}

	/**
	 * Encryption by a message digest of "salt:text", or of the text alone for a negative salt.
	 */
	private static final class DigestEncryption extends ABSEncryption {

		private static final char[] HEX = "0123456789abcdef".toCharArray();

		private final String digestName;

		DigestEncryption(String digestName) {
			this.digestName = digestName;
		}

		@Override
		public String encrypt(String text, long salt) throws ServerArchipelException {
			MessageDigest digest;
			try {
				// A new MessageDigest for each call, because an instance holds state and is not
				// thread-safe; the encryption object itself can then be shared.
				digest = MessageDigest.getInstance(digestName);
			} catch (NoSuchAlgorithmException ex) {
				throw new ServerArchipelException("Password encryption " + digestName + " not available", ex.getMessage(), ex);
			}
			// A salt of 0 is still mixed in: salt 42 and text "pw" digest "42:pw", salt 0 digests
			// "0:pw", and -1 digests "pw" alone.
			String input = salt >= 0 ? salt + ":" + text : text;
			// UTF-8 makes a password with non-ASCII characters give the same digest on every
			// platform.
			byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
			// Two hex digits per byte, so SHA-256 (32 bytes) gives 64 characters and SHA-512 gives
			// 128.
			char[] hex = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				// The mask is needed because >> keeps the sign of a byte: 0xAB is -85, -85 >> 4 is
				// -6, and -6 & 0x0f is 10, which gives 'a'.
				hex[2 * i] = HEX[(hash[i] >> 4) & 0x0f];
				hex[2 * i + 1] = HEX[hash[i] & 0x0f];
			}
			return new String(hex);
		}
	}
}
