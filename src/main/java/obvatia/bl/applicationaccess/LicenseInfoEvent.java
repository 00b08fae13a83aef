/*
 * Records one activation of a licence on an application server as a persistent child object. It
 * refers to the licence info, the server and the connection type by plain IDs rather than by
 * objects, and it keeps a sequence number and the activation time. Both constructors call
 * fillDefaultValues, which marks each of the three IDs as unset with -1.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The activation of a licence on an application server: when, over which connection type, and
 * its sequence number among the events of that licence and server. A child of the licence info.
 */
public class LicenseInfoEvent extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long licenseInfoID;

	private long applicationServerID;

	private long sequenceNumber;

	private long connectionTypeID;

	private Timestamp activationTimestamp;

	public LicenseInfoEvent() {
		super();
		fillDefaultValues();
	}

	public LicenseInfoEvent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		licenseInfoID = -1;
		applicationServerID = -1;
		// The sequence number defaults to 0, while the three IDs default to -1, so the sequence
		// number has no separate marker of its own for "unset".
		sequenceNumber = 0;
		connectionTypeID = -1;
		activationTimestamp = null;
	}

	public long getLicenseInfoID() {
		return licenseInfoID;
	}

	public void setLicenseInfoID(long licenseInfoID) {
		this.licenseInfoID = licenseInfoID;
	}

	public long getApplicationServerID() {
		return applicationServerID;
	}

	public void setApplicationServerID(long applicationServerID) {
		this.applicationServerID = applicationServerID;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getConnectionTypeID() {
		return connectionTypeID;
	}

	public void setConnectionTypeID(long connectionTypeID) {
		this.connectionTypeID = connectionTypeID;
	}

	public Timestamp getActivationTimestamp() {
		return activationTimestamp;
	}

	public void setActivationTimestamp(Timestamp activationTimestamp) {
		this.activationTimestamp = activationTimestamp;
	}
}
