package obvatia.bl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The version information the build of the program leaves on its class path. The build hash of a
 * program is the commit it was built from; its revision number is the number of commits up to that
 * one. Both come from git.properties (git.commit.id, git.commit.id.abbrev, git.total.commit.count)
 * when the build wrote that file; without it no hash is known.
 */
public final class Version {

	private static final String GIT_PROPERTIES = "git.properties";

	private static final Logger logger = LogManager.getLogger();

	private static volatile Map<String, Integer> hashToRevision;

	private Version() {
	}

	/**
	 * @return the revision number of each build hash known, the full and the abbreviated commit
	 *         id alike; empty when the build recorded none. The map cannot be changed.
	 */
	public static Map<String, Integer> getHashToRevision() {
		// The file is read once, on first use. Two threads may both read it at first; they build
		// equal maps, and the volatile field publishes a complete map.
		Map<String, Integer> result = hashToRevision;
		if (result == null) {
			result = Collections.unmodifiableMap(readHashToRevision());
			hashToRevision = result;
		}
		return result;
	}

	private static Map<String, Integer> readHashToRevision() {
		Map<String, Integer> result = new HashMap<>();
		Properties git = new Properties();
		try (InputStream in = Version.class.getClassLoader().getResourceAsStream(GIT_PROPERTIES)) {
			// Without the file the map is empty, and that empty map is cached; the file is not
			// read again.
			if (in == null) {
				return result;
			}
			git.load(in);
		} catch (IOException ex) {
			logger.warn("Could not read {}: {}", GIT_PROPERTIES, ex.getMessage());
			return result;
		}
		String count = git.getProperty("git.total.commit.count", "").trim();
		// One to nine digits always fits in an int, so valueOf cannot overflow. "1234" gives 1234.
		// An empty count, "-5" or ten digits give no hashes at all.
		if (!count.matches("\\d{1,9}")) {
			return result;
		}
		Integer revision = Integer.valueOf(count);
		// Each id found maps to the same revision, so the abbreviated and the full commit id both
		// give, for example, 1234.
		for (String key : new String[] { "git.commit.id", "git.commit.id.full", "git.commit.id.abbrev" }) {
			String hash = git.getProperty(key, "").trim();
			if (!hash.isEmpty()) {
				result.put(hash, revision);
			}
		}
		return result;
	}
}
