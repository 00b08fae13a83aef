package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * A reason why business with a customer is gained or lost, with a description in each language. A
 * reason is offered for gained business, for lost business or for both.
 */
public class GainLostReason extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean gainReason;

	private boolean lostReason;

	private boolean active;

	public GainLostReason() {
		super();
		fillDefaultValues();
	}

	public GainLostReason(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both flags start false, so a new reason is offered for neither gained nor lost business
		// until one is set; it starts active.
		code = null;
		gainReason = false;
		lostReason = false;
		active = true;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isGainReason() {
		return gainReason;
	}

	/**
	 * Independent of lostReason; setting both offers the reason for both.
	 */
	public void setGainReason(boolean gainReason) {
		this.gainReason = gainReason;
	}

	public boolean isLostReason() {
		return lostReason;
	}

	public void setLostReason(boolean lostReason) {
		this.lostReason = lostReason;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
