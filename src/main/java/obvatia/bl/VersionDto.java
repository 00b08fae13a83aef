package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A version of the database or of the database server: its build version, the hash of the build
 * (e.g. the commit it was built from), its build date and revision date. The version checks of the
 * server fill it; what the database does not record stays null.
 */
public class VersionDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String buildVersion;

	private String hash;

	private Timestamp buildDate;

	private Timestamp revisionDate;

	/**
	 * Every field stays null until set, which is what the version checks leave for values the
	 * database does not record.
	 */
	public VersionDto() {
	}

	public VersionDto(String buildVersion, String hash, Timestamp buildDate, Timestamp revisionDate) {
		this.buildVersion = buildVersion;
		this.hash = hash;
		this.buildDate = buildDate;
		this.revisionDate = revisionDate;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}

	/**
	 * @return the hash that identifies the build; {@link Version#getHashToRevision()} gives the
	 *         revision number of a known one
	 */
	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public Timestamp getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(Timestamp buildDate) {
		this.buildDate = buildDate;
	}

	public Timestamp getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(Timestamp revisionDate) {
		this.revisionDate = revisionDate;
	}

	@Override
	public String toString() {
		// A null build version prints as "unknown"; each other part is appended only when set, so
		// a version with only the hash "a1" prints as "unknown [a1]".
		StringBuilder text = new StringBuilder(buildVersion != null ? buildVersion : "unknown");
		// An empty hash is left out like a null one, so empty brackets are never printed.
		if (hash != null && !hash.isEmpty()) {
			text.append(" [").append(hash).append(']');
		}
		if (buildDate != null) {
			text.append(" built ").append(buildDate);
		}
		if (revisionDate != null) {
			text.append(", revision of ").append(revisionDate);
		}
		return text.toString();
	}
}
