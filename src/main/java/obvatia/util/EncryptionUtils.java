package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of values the program stores in the database (passwords of outside services and
 * users, the module list of GLOBALMODULES). Values are encrypted with AES-256 in GCM mode with a
 * random 12-byte nonce per value and stored as Base64 of nonce and cipher text.
 * <p>
 * Each use has its own key, selected by a name ("Password", "GlobalModule", ...). The key is
 * derived (SHA-256) from the system property obvatia.key.&lt;name&gt; or the environment variable
 * OBVATIA_KEY_&lt;NAME&gt; when one is set; otherwise it is the random key in the file
 * keys/&lt;name&gt;.key of the config folder, which is created on first use. Servers that share a
 * database must use the same keys, so for a cluster the key is set by property or by copying the
 * key file.
 */
public final class EncryptionUtils {

	private static final String CIPHER = "AES/GCM/NoPadding";

	/**
	 * Every value needs a fresh nonce. GCM must never use the same nonce twice with one key.
	 */
	private static final int NONCE_LENGTH = 12;

	/**
	 * GCM appends a 16-byte tag to the cipher text, so a stored value is never shorter than 12 +
	 * 16 = 28 bytes.
	 */
	private static final int TAG_BITS = 128;

	/**
	 * 32 bytes gives AES-256, and it is also the length of a SHA-256 digest.
	 */
	private static final int KEY_LENGTH = 32;

	/**
	 * A key is loaded once per name and process and is never reloaded. A changed key only takes
	 * effect after a restart.
	 */
	private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

	private static final SecureRandom RANDOM = new SecureRandom();

	private EncryptionUtils() {
	}

	/**
	 * The text encrypted with the key of the name; the encrypted value is the description of the
	 * result.
	 *
	 * @throws ServerArchipelException when the key cannot be read or created
	 */
	public static EncryptionDTO getEncryptionDTO(String keyName, String text) throws ServerArchipelException {
		return new EncryptionDTO(encrypt(keyName, text));
	}

	/**
	 * The text encrypted with the key of the name, as Base64; null stays null.
	 */
	static String encrypt(String keyName, String text) throws ServerArchipelException {
		if (text == null) {
			return null;
		}
		try {
			byte[] nonce = new byte[NONCE_LENGTH];
			RANDOM.nextBytes(nonce);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(keyName), new GCMParameterSpec(TAG_BITS, nonce));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// The layout is nonce followed by cipher text and tag. For example, a 5-byte UTF-8
			// text gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
			byte[] result = new byte[nonce.length + encrypted.length];
			System.arraycopy(nonce, 0, result, 0, nonce.length);
			System.arraycopy(encrypted, 0, result, nonce.length, encrypted.length);
			return Base64.getEncoder().encodeToString(result);
		} catch (GeneralSecurityException ex) {
			throw new ServerArchipelException("Encryption failed", ex.getMessage(), ex);
		}
	}

	/**
	 * The text of a value that encrypt made with the key of the name; null stays null.
	 *
	 * @throws ServerArchipelException when the value was not made with this key or was altered
	 */
	static String decrypt(String keyName, String encrypted) throws ServerArchipelException {
		if (encrypted == null) {
			return null;
		}
		try {
			// Surrounding whitespace is ignored. Bad Base64 raises IllegalArgumentException, which
			// is caught below.
			byte[] data = Base64.getDecoder().decode(encrypted.trim());
			if (data.length < NONCE_LENGTH + TAG_BITS / 8) {
				throw new ServerArchipelException("Decryption failed", "The value is too short to be encrypted");
			}
			Cipher cipher = Cipher.getInstance(CIPHER);
			// The nonce is the first 12 bytes of the value.
			cipher.init(Cipher.DECRYPT_MODE, getKey(keyName), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
			// GCM checks the tag before it returns any text. A wrong key or an altered value
			// throws instead of giving garbage.
			byte[] plain = cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | GeneralSecurityException ex) {
			throw new ServerArchipelException("Decryption failed", ex.getMessage(), ex);
		}
	}

	private static SecretKey getKey(String keyName) throws ServerArchipelException {
		SecretKey key = KEYS.get(keyName);
		if (key == null) {
			// All names share this lock. The second get catches a key that another thread put
			// while this one waited, so each name is loaded only once.
			synchronized (KEYS) {
				key = KEYS.get(keyName);
				if (key == null) {
					key = new SecretKeySpec(loadKey(keyName), "AES");
					KEYS.put(keyName, key);
				}
			}
		}
		return key;
	}

	private static byte[] loadKey(String keyName) throws ServerArchipelException {
		// The property wins over the environment variable, which wins over the key file. An empty
		// value counts as unset.
		String secret = System.getProperty("obvatia.key." + keyName);
		if (secret == null || secret.isEmpty()) {
			secret = System.getenv("OBVATIA_KEY_" + keyName.toUpperCase(Locale.ROOT));
		}
		try {
			if (secret != null && !secret.isEmpty()) {
				// Hashing turns a secret of any length into 32 key bytes. The same secret gives
				// the same key on every server.
				return MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
			}
			return readOrCreateKeyFile(Paths.get(ABSFolders.getInstance().getConfigFolder(), "keys", keyName + ".key"));
		} catch (GeneralSecurityException | IOException | IllegalArgumentException ex) {
			throw new ServerArchipelException("The key " + keyName + " cannot be read", ex.getMessage(), ex);
		}
	}

	private static byte[] readOrCreateKeyFile(Path file) throws IOException {
		if (!Files.exists(file)) {
			Files.createDirectories(file.getParent());
			byte[] key = new byte[KEY_LENGTH];
			RANDOM.nextBytes(key);
			// The temporary file is in the key's own folder. The key is written completely under a
			// temporary name before it takes the key file's name.
			Path temp = Files.createTempFile(file.getParent(), file.getFileName().toString(), ".tmp");
			try {
				try {
					// Permissions are set before the key bytes are written into the file.
					Files.setPosixFilePermissions(temp, PosixFilePermissions.fromString("rw-------"));
				} catch (UnsupportedOperationException ex) {
					// the file system has no POSIX permissions; the folder's protection applies
				}
				Files.write(temp, Base64.getEncoder().encode(key));
				// Without REPLACE_EXISTING the move fails if the key file appeared meanwhile, so a
				// key already written is never overwritten.
				Files.move(temp, file);
				return key;
			} catch (FileAlreadyExistsException ex) {
				// another server process created the key meanwhile; its key is used
			} finally {
				// Removes the temporary file after a failed write or a lost race. After a
				// successful move it no longer exists.
				Files.deleteIfExists(temp);
			}
		}
		// The file holds the key as Base64 text. The trim allows a trailing newline.
		byte[] key = Base64.getDecoder().decode(new String(Files.readAllBytes(file), StandardCharsets.US_ASCII).trim());
		// AES would also accept a 16- or 24-byte key. This check rejects such a file instead of
		// silently using a different key.
		if (key.length != KEY_LENGTH) {
			throw new IOException("The key file " + file + " does not hold a " + KEY_LENGTH + "-byte key");
		}
		return key;
	}

	/**
	 * The result of getEncryptionDTO: the encrypted text is its description.
	 */
	public static final class EncryptionDTO implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String description;

		EncryptionDTO(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}
}
