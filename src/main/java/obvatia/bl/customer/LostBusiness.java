package obvatia.bl.customer;

import obvatia.bl.contract.Competitor;

import java.io.Serializable;

/**
 * What is recorded when business with a customer is lost: whether the whole customer is lost, the
 * date from which the customer is inactive, the reason and the competitor the business went to,
 * whether all wearers are set inactive, and the start date of the flag that marks the loss. Dates
 * are kept as long numbers in the form yyyyMMdd.
 */
public class LostBusiness implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean lostCompleteCustomer;

	/**
	 * Kept as yyyyMMdd, so day d of month m in year y is y * 10000 + m * 100 + d; 0 is no valid
	 * date in that form.
	 */
	private long linactiveDate;

	private GainLostReason lostReason;

	private Competitor competitor;

	private boolean markAllWearersAsInactive;

	/**
	 * Uses the same yyyyMMdd form as linactiveDate and also starts at 0.
	 */
	private long lflagStartDate;

	/**
	 * A new record loses nothing: the whole customer is not lost, there is no reason or
	 * competitor, and wearers stay active.
	 */
	public LostBusiness() {
		lostCompleteCustomer = false;
		linactiveDate = 0;
		lostReason = null;
		competitor = null;
		markAllWearersAsInactive = false;
		lflagStartDate = 0;
	}

	public boolean isLostCompleteCustomer() {
		return lostCompleteCustomer;
	}

	public void setLostCompleteCustomer(boolean lostCompleteCustomer) {
		this.lostCompleteCustomer = lostCompleteCustomer;
	}

	public long getLinactiveDate() {
		return linactiveDate;
	}

	public void setLinactiveDate(long linactiveDate) {
		this.linactiveDate = linactiveDate;
	}

	public GainLostReason getLostReason() {
		return lostReason;
	}

	public void setLostReason(GainLostReason lostReason) {
		this.lostReason = lostReason;
	}

	public Competitor getCompetitor() {
		return competitor;
	}

	public void setCompetitor(Competitor competitor) {
		this.competitor = competitor;
	}

	public boolean isMarkAllWearersAsInactive() {
		return markAllWearersAsInactive;
	}

	public void setMarkAllWearersAsInactive(boolean markAllWearersAsInactive) {
		this.markAllWearersAsInactive = markAllWearersAsInactive;
	}

	public long getLflagStartDate() {
		return lflagStartDate;
	}

	public void setLflagStartDate(long lflagStartDate) {
		this.lflagStartDate = lflagStartDate;
	}
}
