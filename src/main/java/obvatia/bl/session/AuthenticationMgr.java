package obvatia.bl.session;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.dal.AbsServerTransactional;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSCripto;
import obvatia.util.ABSEncryptionFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Checks the user name and password of a system user who logs in to the REST API against the
 * system user table. A user is looked up by the hash of the name (see {@link #getUsernameHash});
 * the stored password is the ABSCripto encryption of the password. Runs before any session
 * exists, so it works in server transactions.
 */
@Service
@AbsServerTransactional
public class AuthenticationMgr implements IABSInjectable {

	private static final Logger logger = LogManager.getLogger();

	private static final String MSG_INVALID_LOGIN = "Invalid user name or password";

	private IPDSysUserProfile pdSysUserProfile;

	/**
	 * @throws ServerArchipelException
	 *             when no system user has the name, the user or the login has no password, or
	 *             the password is not the user's
	 */
	public void checkUserPassCombination(String userName, String password) throws ServerArchipelException {
		// A null name skips the lookup, because getUsernameHash would throw on trim.
		SysUserProfile sysUser = userName == null ? null : getSysUserDetailsForAuthentication(userName);
		// Every failure gives the same message, so the answer doesn't reveal whether the name
		// exists. An empty password is refused before any decryption.
		if (sysUser == null || password == null || password.isEmpty() || !passwordMatches(password, sysUser.getPassword())) {
			logger.warn("Failed login of system user {}", userName);
			throw new ServerArchipelException(MSG_INVALID_LOGIN);
		}
	}

	/**
	 * @return the system user of the name with what a login checks (active, locked out, password),
	 *         or null when there is none
	 */
	public SysUserProfile getSysUserDetailsForAuthentication(String userName) throws ServerArchipelException {
		return pdSysUserProfile.getSysUserDetailsForAuthentication(getUsernameHash(userName));
	}

	/**
	 * The hash a system user is looked up by: the SHA-256 digest of the name, trimmed and in upper
	 * case (so the name matches in any case), as lower case hexadecimal.
	 */
	public static String getUsernameHash(String userName) throws ServerArchipelException {
		// Trimming and upper-casing in the root locale make " admin" and "ADMIN" hash alike, and
		// keep the hash independent of the JVM's locale.
		return new ABSEncryptionFactory().getABSEncryption("SHA256").encrypt(userName.trim().toUpperCase(Locale.ROOT), -1L);
	}

	private static boolean passwordMatches(String password, String storedPassword) throws ServerArchipelException {
		// A user without a stored password can never log in.
		if (storedPassword == null || storedPassword.isEmpty()) {
			return false;
		}
		String expected;
		try {
			expected = ABSCripto.decryptPassword(storedPassword);
		} catch (ServerArchipelException ex) {
			logger.error("The stored password of a system user cannot be decrypted: {}", ex.getMessage());
			return false;
		}
		// MessageDigest.isEqual compares all bytes rather than stopping at the first difference. A
		// null decryption result is a mismatch.
		return expected != null
				&& MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
	}
}
