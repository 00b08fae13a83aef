package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A licence as it was added to the database: the licence file (as read, still encoded), its file
 * name, when it was added and a remark. Two licence infos are equal when their IDs are.
 */
public class LicenseInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The raw bytes of the licence file; the getter and setter hand out and take this array
	 * itself, so a change to it changes the licence info.
	 */
	private byte[] license;

	private String licenseFilename;

	private Timestamp creationTimestamp;

	private String remark;

	private boolean latestLicense;

	public LicenseInfo() {
		super();
		fillDefaultValues();
	}

	public LicenseInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		license = null;
		licenseFilename = null;
		creationTimestamp = null;
		remark = null;
		// A new licence info is not the valid one until it is set as latest.
		latestLicense = false;
	}

	public byte[] getLicense() {
		return license;
	}

	public void setLicense(byte[] license) {
		this.license = license;
	}

	public String getLicenseFilename() {
		return licenseFilename;
	}

	public void setLicenseFilename(String licenseFilename) {
		this.licenseFilename = licenseFilename;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * True for the licence that is valid now (the one activated last).
	 */
	public boolean isLatestLicense() {
		return latestLicense;
	}

	public void setLatestLicense(boolean latestLicense) {
		this.latestLicense = latestLicense;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the IDs count: two licence infos with the same ID are equal even when their files,
		// names or remarks differ.
		return obj instanceof LicenseInfo && ((LicenseInfo) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes the same ID that equals compares, so equal licence infos fall in the same bucket
		// of a hash set or map.
		return Long.hashCode(getID());
	}
}
