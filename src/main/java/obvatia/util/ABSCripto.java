package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

/**
 * Reversible encryption of the passwords the program has to store and use again: credentials of
 * payment gateways and the LDAP bind user, wearer passwords of the My Uniform Assistant, and the
 * passwords the mobile apps send. The passwords are encrypted with the "Password" key of
 * EncryptionUtils (AES-256-GCM); the mobile apps are given the same key.
 */
public final class ABSCripto {

	/**
	 * Stored passwords decrypt only with the key of this name, and the mobile apps use the same
	 * one.
	 */
	private static final String KEY_NAME = "Password";

	private ABSCripto() {
	}

	/**
	 * The password encrypted for storage, as Base64; null stays null. Encrypting the same
	 * password twice gives different texts.
	 *
	 * @throws ServerArchipelException when the key is not available
	 */
	public static String encryptPassword(String password) throws ServerArchipelException {
		return EncryptionUtils.encrypt(KEY_NAME, password);
	}

	/**
	 * The password of a text encryptPassword made; null stays null and an empty text stays empty.
	 *
	 * @throws ServerArchipelException when the text was not made with this key or was altered
	 */
	public static String decryptPassword(String encryptedPassword) throws ServerArchipelException {
		// An empty stored value is passed through rather than decrypted, so an empty column reads
		// as an empty password.
		if (encryptedPassword == null || encryptedPassword.isEmpty()) {
			return encryptedPassword;
		}
		return EncryptionUtils.decrypt(KEY_NAME, encryptedPassword);
	}
}
