package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * What the route assistant's "start my day" recorded for a route control (ROUTECONTROLAD; the ID is
 * the route control's): the user and time of the start, the driver's notes and whether they were
 * reviewed.
 */
public class RouteControlAD extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String adUsername;

	private Timestamp adTimestamp;

	private String notes;

	/**
	 * Starts false, so the notes count as not reviewed until the flag is set.
	 */
	private boolean review;

	public RouteControlAD() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the route control's ID, since the ID of this record is the route control's.
	 */
	public RouteControlAD(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// No user, time or notes until the start is recorded.
		adUsername = null;
		adTimestamp = null;
		notes = null;
		review = false;
	}

	public String getAdUsername() {
		return adUsername;
	}

	public void setAdUsername(String adUsername) {
		this.adUsername = adUsername;
	}

	public Timestamp getAdTimestamp() {
		return adTimestamp;
	}

	public void setAdTimestamp(Timestamp adTimestamp) {
		this.adTimestamp = adTimestamp;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isReview() {
		return review;
	}

	public void setReview(boolean review) {
		this.review = review;
	}
}
