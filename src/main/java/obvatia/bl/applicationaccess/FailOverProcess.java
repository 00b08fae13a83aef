package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A plant process that runs under load balancing, with the application server executing it
 * (FAILOVERPROCESS); its ID is the ID of the plant process. Two are equal when their IDs are.
 */
public class FailOverProcess extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ApplicationServer applicationServer;

	public FailOverProcess() {
		super();
		fillDefaultValues();
	}

	public FailOverProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		applicationServer = null;
	}

	public ApplicationServer getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(ApplicationServer applicationServer) {
		this.applicationServer = applicationServer;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the ID counts: the application server is ignored, and null or an object of another
		// class gives false.
		return obj instanceof FailOverProcess && ((FailOverProcess) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes the ID alone to match equals; an ID changed while the object sits in a hash set
		// or map leaves it in the wrong bucket.
		return Long.hashCode(getID());
	}
}
