package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A numbered tag on a bag of soiled linen (SOILBAGTAG) that belongs to a soil ticket; the status
 * tells whether the tag was scanned.
 */
public class SoilBagTag extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private SoilTicket soilTicket;

	/**
	 * Kept apart from the object ID; 0 is only the default before a number is set.
	 */
	private long soilBagTagNumber;

	private int status;

	public SoilBagTag() {
		super();
		fillDefaultValues();
	}

	public SoilBagTag(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		soilTicket = null;
		soilBagTagNumber = 0;
		// Starts at 0; the status values that mark a scanned tag are defined outside this class.
		status = 0;
	}

	public SoilTicket getSoilTicket() {
		return soilTicket;
	}

	public void setSoilTicket(SoilTicket soilTicket) {
		this.soilTicket = soilTicket;
	}

	public long getSoilBagTagNumber() {
		return soilBagTagNumber;
	}

	public void setSoilBagTagNumber(long soilBagTagNumber) {
		this.soilBagTagNumber = soilBagTagNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
