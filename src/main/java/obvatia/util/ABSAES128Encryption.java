package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key in ECB mode with PKCS#5 padding, Base64 coded: the cipher the exchange
 * token of the tax authority's invoice interface is sent with (decrypted with the replacement key
 * of the plant's tax export settings), also used for the passwords passed to the My Uniform
 * Assistant. A key of 16 bytes (UTF-8) is used as it is; any other key is first reduced to 16
 * bytes with SHA-256.
 */
public final class ABSAES128Encryption {

	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private static final int KEY_LENGTH = 16;

	/**
	 * The class holds no state, so one instance serves all threads. A new Cipher is made on each
	 * call in run.
	 */
	private static final ABSAES128Encryption INSTANCE = new ABSAES128Encryption();

	private ABSAES128Encryption() {
	}

	public static ABSAES128Encryption getInstance() {
		return INSTANCE;
	}

	/**
	 * The text encrypted with the key, in Base64; with urlSafe the URL and file name safe Base64
	 * alphabet is used. Null stays null.
	 *
	 * @throws ServerArchipelException when the cipher fails
	 */
	public String encrypt(String text, String key, boolean urlSafe) throws ServerArchipelException {
		if (text == null) {
			return null;
		}
		byte[] encrypted = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
		// The URL-safe alphabet writes - and _ in place of + and /. Padding is kept in both forms.
		return (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(encrypted);
	}

	/**
	 * The text of a standard Base64 value encrypted with the key.
	 *
	 * @throws ServerArchipelException when the value is not Base64 or was not encrypted with the key
	 */
	public String decrypt(String encrypted, String key) throws ServerArchipelException {
		return decrypt(encrypted, key, false);
	}

	/**
	 * The text of a value encrypted with the key; urlSafe must be as it was for encrypt. Null stays
	 * null.
	 *
	 * @throws ServerArchipelException when the value is not Base64 or was not encrypted with the key
	 */
	public String decrypt(String encrypted, String key, boolean urlSafe) throws ServerArchipelException {
		if (encrypted == null) {
			return null;
		}
		byte[] data;
		try {
			// Surrounding whitespace is trimmed first. The basic decoder still refuses line breaks
			// inside the value.
			data = (urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(encrypted.trim());
		} catch (IllegalArgumentException ex) {
			throw new ServerArchipelException("Decryption failed", ex.getMessage(), ex);
		}
		// A wrong key most often fails the padding check and becomes a ServerArchipelException,
		// but padding alone cannot prove the key was right.
		return new String(run(Cipher.DECRYPT_MODE, key, data), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, String key, byte[] input) throws ServerArchipelException {
		// Checked here because keyBytes would otherwise throw NullPointerException outside the
		// GeneralSecurityException handling.
		if (key == null) {
			throw new ServerArchipelException("No key given for the AES cipher");
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(mode, new SecretKeySpec(keyBytes(key), "AES"));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException ex) {
			throw new ServerArchipelException(mode == Cipher.ENCRYPT_MODE ? "Encryption failed" : "Decryption failed",
					ex.getMessage(), ex);
		}
	}

	private static byte[] keyBytes(String key) throws GeneralSecurityException {
		byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
		// The test is 16 UTF-8 bytes, not 16 characters. A 16-character key with an accented
		// letter is longer and goes through SHA-256.
		if (bytes.length == KEY_LENGTH) {
			return bytes;
		}
		// The first 16 of SHA-256's 32 bytes. Any length but 16 is hashed, so both sides must use
		// the same key text.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(bytes), KEY_LENGTH);
	}
}
